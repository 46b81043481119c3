/*
 * Holds shared string keys (a preferences name and role-related values) as mutable public statics.
 */
package com.weltemex.doushijiaoyan.wheelview;

public class KeyConstants {

    public static String MySharedPreference = "MySharedPreference";
    public static String xieyi = "xieyi";

    public static String Dealers_0 = "Dealers_0";
    public static String Manager_1 = "Manager_1";

}

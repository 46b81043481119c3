/*
 * Holds the web-service settings: the namespace, the endpoint address and the names of the
 * verification-code and login operations.
 */
package com.weltemex.doushijiaoyan.utils;

public class Constant {

    /**
     * 命名空间
     */
    public static final String NAME_SAPCE = "http://tempuri.org/";

    /**
     * webservice 地址
     */
    public static final String WEB_SERVICE = "http://api.example/service1.asmx";

    /**
     * 验证码方法
     */
    public final static String VERIFICATION_FUNCTION = "VerificationCode";

    /**
     * 登陆方法
     */
    public final static String LOGIN_FUNCTION = "Login";
}

/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.weltemex.doushijiaoyan;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.weltemex.doushijiaoyan.permission.JPUSH_MESSAGE";
    }
}

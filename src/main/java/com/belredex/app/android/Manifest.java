/*
 * Holds custom permission name strings as constants so code can refer to them without repeating
 * the literals.
 */
package com.belredex.app.android;

/**
 * 
 * @ClassName: Manifest
 * @Description: 用于存储Manifest相关信息的静态类
 */
public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.belredex.app.android.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.ralrira.im.permission.MIPUSH_RECEIVE";
    }
}

/*
 * Shared constants: two user-facing network error messages and an integer delay value.
 */
package com.belredex.app.android.utils;

/**
 * 一些静态变量
 */
public class Consts {

    public static final String NETWORK_ERROR = "网络异常，请检查网络连接";
    public static final String NETWORK_RETRY_ERROR = "当前网络不可用";
    public static final int DELAY = 10;

}

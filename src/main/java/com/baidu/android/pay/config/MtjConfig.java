/*
 * Exposes one public constant, APPID.
 */
package com.baidu.android.pay.config;

public class MtjConfig {
	/**
     * 该属性值在使用时，请修改为sdk包内的appid
     */
    public final static String APPID = "YOUR_MTJ_APP_ID";
}

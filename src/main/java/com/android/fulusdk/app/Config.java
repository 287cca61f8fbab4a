/*
 * Holds global, mutable SDK settings in static fields. These are the server base URL, read from
 * the fulu.server system property with a local default, and the customer-service and gesture click
 * listeners that FuluSDKApplication installs for other code to read.
 */
package com.android.fulusdk.app;

import android.view.View;

public class Config {
    public static final boolean LQGN1 = true;
    public static String curVersion = "A";
    public static final boolean PHB = true;

    public static String Fulugou = System.getProperty("fulu.server", "http://127.0.0.1:8080/");//正式

    //客服[是否显示]
    public static boolean isShowKefu = false;
    //客服主浮窗点击的监听器
    public static View.OnClickListener onKefuClickListener = null;
    public static View.OnClickListener onGestureClickListener = null;
    public static View.OnClickListener onGestureEditClickListener = null;

    public static void setCurVersion(String curVersion) {
        Config.curVersion = curVersion;
        if("A".equals(curVersion)){
            Config.Fulugou = System.getProperty("fulu.server", "http://127.0.0.1:8080/");//开发
        }else {
            Config.Fulugou = System.getProperty("fulu.server", "http://127.0.0.1:8080/");//正式
        }
    }

}

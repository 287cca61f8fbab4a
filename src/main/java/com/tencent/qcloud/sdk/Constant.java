package com.tencent.qcloud.sdk;

/**
 * The app member logged in to IM: its member id and key, set by FuluIMAPI.login and used to sign
 * the IM module's server requests.
 */
public class Constant {

    public static String MID = "";
    public static String YZ_MKEY = "";
}

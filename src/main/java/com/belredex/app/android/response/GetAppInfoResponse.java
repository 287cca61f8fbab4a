package com.belredex.app.android.response;

/**
 * Not derived from a base response, so code, msg and data are all declared here.
 */
public class GetAppInfoResponse {

    /**
     * code : 0
     * msg :
     * data : {"appName":"Android","appVersion":"v3.0.req.3332","appVersionNo":"6180","appFileSize":"32","appUpdateDescription":"提示\nandroid最新版本信息"}
     */


    public String code;
    public String msg;
    public AppInfo data;

    /** App info */
    public class AppInfo {
        /**
         * appName : Android
         * appVersion : v3.0.req.3332
         * appVersionNo : 6180
         * appFileSize : 32
         * appUpdateDescription : 提示
         android最新版本信息
         */
        public String appName;
        public String appVersion;
        /**
         * appVersionNo is a numeric string such as "6180". Compare it as a number, because as text
         * "10000" sorts before "6180".
         */
        public String appVersionNo;
        public String appFileSize;
        public String appUpdateDescription;
    }
}

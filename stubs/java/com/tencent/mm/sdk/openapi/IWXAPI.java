// Stand-in for the old WeChat SDK IWXAPI: WeChat is not installed here, so nothing is sent and a pay request answers unpaid (false).
package com.tencent.mm.sdk.openapi;

public class IWXAPI {
    private String appId;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    public boolean isWXAppInstalled() {
        return false;
    }

    public boolean sendReq(PayReq req) {
        return false;
    }
}

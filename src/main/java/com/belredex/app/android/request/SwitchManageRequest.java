/*
 * Holds boom, os, version, mid and a LogInfo on top of BaseRequest.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

public class SwitchManageRequest extends BaseRequest {
    public String boom;
    public String os;
    public String version;
    public String mid;
    public LogInfo logInfo;
}

/*
 * Holds an int array of supply ids, mid and a LogInfo; supplyIdArr is null until assigned.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

public class PlatformFramework5_ToPayPageInfoRequest extends BaseRequest {

    public int[] supplyIdArr;
    public String mid;
    public LogInfo logInfo;
}

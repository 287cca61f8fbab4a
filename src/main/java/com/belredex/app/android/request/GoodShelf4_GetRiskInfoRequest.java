/*
 * Holds a LogInfo, mid and two account strings for a risk-info lookup.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

public class GoodShelf4_GetRiskInfoRequest {
    public LogInfo logInfo;
    public String mid;
    public String tbAccount;
    public String chargeAccount;
}

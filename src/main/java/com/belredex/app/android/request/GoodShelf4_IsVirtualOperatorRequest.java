/*
 * Holds a LogInfo, mid and a phoneNo string for an operator check.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

public class GoodShelf4_IsVirtualOperatorRequest {
    public LogInfo logInfo;
    public String mid;
    public String phoneNo;
}

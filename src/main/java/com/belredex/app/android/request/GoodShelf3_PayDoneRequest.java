/*
 * Plain holder of oid, mid and a LogInfo, extending no base class.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

public class GoodShelf3_PayDoneRequest {
    public String oid;
    public String mid;
    public LogInfo logInfo;
}

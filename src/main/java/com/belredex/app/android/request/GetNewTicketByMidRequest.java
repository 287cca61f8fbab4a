/*
 * Plain holder, extending no base class, that pairs an mid with client version strings and a
 * LogInfo.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

public class GetNewTicketByMidRequest {
    public String mid;
    public String systemName;
    public String currentVersionNumber;
    public String versionName;
    public LogInfo logInfo;
}

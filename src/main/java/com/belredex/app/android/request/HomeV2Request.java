/*
 * Plain holder, extending no base class, of mid, a LogInfo and the client system and version
 * strings.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

public class HomeV2Request {
    public String mid;
    public LogInfo logInfo;
    public String versionName;
    public String systemName;
    public String currentVersionNumber;
}

/*
 * BaseRequest subclass reporting a payment by order id oid, with client platform and version
 * fields plus its own mid and logInfo.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

public class AccountBox1_payDoneV2Request extends BaseRequest {
	public String mid;
    public String oid;
    
    /** windows=1, apple=2, android=3*/
    public String systemName;
    public String currentVersionNumber;
    public String versionName;
    public LogInfo logInfo;
}

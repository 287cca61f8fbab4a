/*
 * BaseRequest subclass carrying mid, accountBoxId and logInfo, all declared here rather than
 * inherited.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

public class AccountBox1_GetSupplierRequest extends BaseRequest {

	public String mid;
    public String accountBoxId;
    
    public LogInfo logInfo;
	
}

/*
 * Delete parameters keyed by chargeAccountId; as a BaseRequest subclass it declares its own mid
 * and logInfo.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.bean.LogInfo;

/**
 * 删除当前显示的账号
 */
public class AccountBox1_DeleteAccountRequest extends BaseRequest {
	public String mid;
	public String chargeAccountId;
	
	public LogInfo logInfo;
}

/*
 * Request keyed by chargeAccountId that sets sysName to Android and versionCode from
 * Util.getVersionCode() when created.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.utils.Util;

/**
 * 获取充值下拉列表电话等信息
 */
public class AccountBox3_GetChargeAccountMenuRequest extends AsyncTaskCommRequest {
	public String chargeAccountId;
	
	public String sysName = "Android";
	public String versionCode = Util.getVersionCode();
}

/*
 * Request whose only own field is chargeAccountId; mid and logInfo come from the parent.
 */
package com.belredex.app.android.request;

/**
 * 首页切换账号
 */
public class AccountBoxHomeAccountDataRequest extends AsyncTaskCommRequest {
	public String chargeAccountId;
	
}

/*
 * Request carrying accountBoxId, serviceId and chargeAccount strings, with mid and logInfo
 * inherited.
 */
package com.belredex.app.android.request;

public class AccountBox_ChargeAccountExistsRequest extends AsyncTaskCommRequest {
	public String accountBoxId;
	public String serviceId;
	/** 充值账号  */
	public String chargeAccount;

}

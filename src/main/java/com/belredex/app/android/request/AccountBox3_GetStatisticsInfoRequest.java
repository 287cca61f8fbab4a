/*
 * Request carrying accountBoxId, chargeAccountId and region strings plus inherited mid and
 * logInfo.
 */
package com.belredex.app.android.request;

public class AccountBox3_GetStatisticsInfoRequest extends AsyncTaskCommRequest {

	public String accountBoxId;
	public String chargeAccountId;
	public String region;

}

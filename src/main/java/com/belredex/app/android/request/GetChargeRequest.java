/*
 * Extends BaseRequest and carries a GetCharge object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetCharge;

public class GetChargeRequest extends BaseRequest {
	public GetCharge appkey;

}

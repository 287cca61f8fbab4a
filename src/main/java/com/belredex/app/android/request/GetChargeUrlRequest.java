/*
 * Extends BaseRequest and carries a GetChargeUrl object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetChargeUrl;

public class GetChargeUrlRequest extends BaseRequest {
	
	public GetChargeUrl appkey;

}

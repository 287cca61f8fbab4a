/*
 * Extends BaseRequest and carries a GetTokenUrl object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetTokenUrl;

public class GetTokenUrlRequest extends BaseRequest {
	
	public GetTokenUrl appkey;

}

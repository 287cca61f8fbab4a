/*
 * Extends BaseRequest and carries a GetAutoLoginUrl object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetAutoLoginUrl;

public class GetAutoLoginUrlRequest extends BaseRequest {
	
	public GetAutoLoginUrl appkey;

}

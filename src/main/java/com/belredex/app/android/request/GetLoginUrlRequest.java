/*
 * Extends BaseRequest and carries a GetLoginUrl object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetLoginUrl;

public class GetLoginUrlRequest extends BaseRequest {
	public GetLoginUrl appkey;

}

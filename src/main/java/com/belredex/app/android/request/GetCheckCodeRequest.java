/*
 * Extends BaseRequest and carries a GetCheckCodeUrl object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetCheckCodeUrl;

public class GetCheckCodeRequest extends BaseRequest {
	public GetCheckCodeUrl appkey;

}

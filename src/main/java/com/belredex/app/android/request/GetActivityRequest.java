/*
 * Extends BaseRequest and carries a GetActivity object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetActivity;

public class GetActivityRequest extends BaseRequest {
	public GetActivity appkey;

}

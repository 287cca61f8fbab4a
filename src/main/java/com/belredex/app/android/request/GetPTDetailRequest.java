/*
 * Extends BaseRequest and carries a GetPTDetail object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetPTDetail;

public class GetPTDetailRequest extends BaseRequest {
	public GetPTDetail appkey;

}

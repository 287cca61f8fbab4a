/*
 * Extends BaseRequest and carries a GetJiFenDetail object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetJiFenDetail;

public class GetJiFenDetailRequest extends BaseRequest {
	public GetJiFenDetail appkey;

}

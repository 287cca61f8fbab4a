/*
 * Extends BaseRequest and carries a GetAwardDetail object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetAwardDetail;

public class GetAwardDetailRequest extends BaseRequest{
	public GetAwardDetail appkey;

}

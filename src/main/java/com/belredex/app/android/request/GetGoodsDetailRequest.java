/*
 * Extends BaseRequest and carries a GetGoodsDetail object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetGoodsDetail;

public class GetGoodsDetailRequest extends BaseRequest {
	public GetGoodsDetail appkey;

}

/*
 * Extends BaseRequest and carries a GetPhoneGoods object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetPhoneGoods;

public class GetPhoneGoodsRequest extends BaseRequest {
	
	public GetPhoneGoods appkey;

}

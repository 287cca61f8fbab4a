/*
 * Extends BaseRequest and carries a GetQQGoods object in its public appkey field.
 */
package com.belredex.app.android.request;

import com.belredex.app.android.domain.GetQQGoods;

public class GetQQGoodsRequest extends BaseRequest{
	public GetQQGoods appkey;

}

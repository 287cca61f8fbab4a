package com.belredex.app.android.domain;

import com.belredex.app.android.request.BaseRequest;

/**
 * <p>
 * Description: 获取淘宝订单 请求
 * </p>
 */
public class GetTaobaoOrderRequest extends BaseRequest {
	/**
	 * The order list parameters sit under appkey, which starts out null.
	 */
	public GetTaobaoOrder appkey;
}

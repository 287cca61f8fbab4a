package com.belredex.app.android.domain;

import com.belredex.app.android.request.BaseRequest;

/**
 * <p>
 * Description: 获取淘宝订单详情 请求
 * </p>
 */
public class GetTaobaoOrderDetailRequest extends BaseRequest {
	/**
	 * Wraps the detail parameters under the field name appkey; null until assigned.
	 */
	public GetTaobaoOrderDetail appkey;
}

/*
 * Carries the points spent and the new order's ID, both as strings.
 */
package com.belredex.app.android.response;

public class AddOrderResponse extends BaseResponse {

	public String SubPoints;// : 消耗的积分数
	public String OrderID;// : 新添加订单的订单号

}

package com.belredex.app.android.domain;

/**
 * <p>
 * Description: 获取淘宝订单详情
 * </p>
 */
public class GetTaobaoOrderDetail extends BaseDomain {
	/**
	 * Picks one order by OrderID; LoginModeID travels alongside it.
	 */
	public String OrderID,  LoginModeID;

}

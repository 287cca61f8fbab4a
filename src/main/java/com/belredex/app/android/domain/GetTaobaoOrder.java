package com.belredex.app.android.domain;

/**
 * <p>
 * Title: GetTaobaoOrder
 * </p>
 * <p>
 * Description: 获取淘宝订单
 * </p>
 */
public class GetTaobaoOrder extends BaseDomain {
	/**
	 * Paging is by page number only, with no page size.
	 */
	public String PageNo, LoginModeID;

}

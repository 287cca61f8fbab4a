package com.belredex.app.android.domain;

/**
 * <p>
 * Description:历史订单请求
 * </p>
 */
public class GetOrderList extends BaseDomain {
	/**
	 * Paging holds only a page number; there is no page size field.
	 */
	public String PageNo;
}

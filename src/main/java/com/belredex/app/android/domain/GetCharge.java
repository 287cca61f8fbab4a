package com.belredex.app.android.domain;

/**
 * <p>
 * Description:走游服信息 订单接口
 * </p>
 */
public class GetCharge extends BaseDomain {
	/**
	 * Only the column id is added here to the inherited fields.
	 */
	public String ColumnID;// 接口字段
}

package com.belredex.app.android.domain;

/**
 * <p>
 * Description:积分 商城参数
 * </p>
 */
public class GetJiFenShop extends BaseDomain {
	/**
	 * Paging values and the type code are strings, null until set.
	 */
	public String PageNo, PageSize, TypeCode;

}

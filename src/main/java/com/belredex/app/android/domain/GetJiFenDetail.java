package com.belredex.app.android.domain;

/**
 * <p>
 * Description: 积分流水
 * </p>
 */
public class GetJiFenDetail extends BaseDomain {
	/**
	 * Carries a page number but, unlike GetJiFenShop, no page size.
	 */
	public String PageNo;
}

/*
 * Paged coupon request, with page number and page size both sent as strings.
 */
package com.belredex.app.android.domain;

/**
 * <p>
 * Description:获取优惠券参数
 * </p>
 */
public class GetCoupon extends BaseDomain {

	public String PageNo, PageSize;

}

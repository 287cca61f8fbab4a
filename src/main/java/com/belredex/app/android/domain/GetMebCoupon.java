package com.belredex.app.android.domain;

/**
 * <p>
 * Description: 获取商品 优惠券
 * </p>
 */
public class GetMebCoupon extends BaseDomain {

	/**
	 * Coupons are asked for one goods id at a time.
	 */
	public String GoodsID;
}

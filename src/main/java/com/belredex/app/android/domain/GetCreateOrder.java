package com.belredex.app.android.domain;

/**
 * <p>
 * Title: GetCreateOrder.java
 * </p>
 * <p>
 * Description: 订单接口
 * </p>
 */
public class GetCreateOrder extends BaseDomain {
	/**
	 * Carries no TBGoodsID, unlike GetCreateIphoneOrder and GetCreateOrder2.
	 */
	public String CouponObjectID, Ecode, GoodsID, ChargeAccount, Token;
}

/*
 * Order-creation request whose identifiers, token and account are all plain strings.
 */
package com.belredex.app.android.domain;

/**
 * <p>
 * Description: 订单接口
 * </p>
 */
public class GetCreateIphoneOrder extends BaseDomain {
	public String CouponObjectID, Ecode, TBGoodsID, GoodsID, ChargeAccount, Token;
}

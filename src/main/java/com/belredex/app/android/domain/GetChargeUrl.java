/*
 * String request fields for a point-card charge, held as public fields on a BaseDomain subclass.
 */
package com.belredex.app.android.domain;

/**
 * <p>
 * Description:点卡密封包
 * </p>
 */
public class GetChargeUrl extends BaseDomain {

	public String ChargeRegionID, ChargeServerID, ChargeTypeID, TBGoodsID, Token, ChargeAccount, Ecode;
}

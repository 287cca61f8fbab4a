/*
 * Serializable record of one bought goods item. Its price, marketPrice and count are strings, so
 * comparing or summing them needs parsing first.
 */
package com.belredex.app.android.domain;

import java.io.Serializable;

/**
 * 已经购买过的游戏商品
 */
public class PayedGoods implements Serializable {
	private static final long serialVersionUID = 1L;
	public String orderID;
	public String imgAddr;
	public String goodsName;
	public String price;
	public String marketPrice;
	public String count;
	public String chargeRegion;
	public String chargeAccount;
	public String chargeType;

	public boolean isGameAgent;
}

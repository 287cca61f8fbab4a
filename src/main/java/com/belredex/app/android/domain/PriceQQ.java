/*
 * An ORMLite row holding one price for a mode. The goodsId column links it to the PriceTableQQ
 * that lists it among its priceList.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

public class PriceQQ {
	// 会员价格表
	@DatabaseField(id = true)
	public String id;
	// 会员ID
	@DatabaseField
	public String cID;

	// 定义外键
	@DatabaseField(columnName = "goodsId", foreign = true, foreignAutoRefresh = true)
	public PriceTableQQ priceTable;

	// 用户级别
	@DatabaseField
	public String mode;
	// 用户金额
	@DatabaseField
	public Double price;

	@Override
	public String toString() {
		// A null field prints as "null"; priceTable prints Object's default form, since
		// PriceTableQQ declares no toString.
		return "Price [mode=" + mode + ", price=" + price + ", priceTable="
				+ priceTable + "]";
	}

}

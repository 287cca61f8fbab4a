/*
 * A parent ORMLite row keyed by a supplied gID. It points through goodsId to a GameGoods2 and owns
 * the Price rows whose foreign field refers back to it.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.util.Collection;

public class PriceTable {
	// 会员价格表
	@DatabaseField(id = true)
	public String gID;
	// 会员ID
	@DatabaseField
	public String cID;

	// 定义外键
	@DatabaseField(columnName = "goodsId", foreign = true, foreignAutoRefresh = true)
	public GameGoods2 gameGoods2;

	// 用户级别
	@DatabaseField
	public String mode;

	/**
	 * The collection is lazy by default, so ORMLite queries the Price rows when it is iterated; it
	 * stays null on objects built by hand.
	 */
	@ForeignCollectionField
	public Collection<Price> priceList;
}

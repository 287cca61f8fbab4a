/*
 * A parent ORMLite row keyed by a supplied gID. Its goodsId column holds the generated genId of a
 * ShortcutGoods, and its priceList gathers the PriceShort rows pointing back at it.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.util.Collection;

public class PriceTableShort {
	// 会员价格表
	@DatabaseField(id = true)
	public String gID;
	// 会员ID
	@DatabaseField
	public String cID;

	// 定义外键
	@DatabaseField(columnName = "goodsId", foreign = true, foreignAutoRefresh = true)
	public ShortcutGoods shortGoods;

	// 用户级别
	@DatabaseField
	public String mode;

	@ForeignCollectionField
	public Collection<PriceShort> priceList;
}

/*
 * An ORMLite parent row for phone prices with a database-generated int key, so gID here is an
 * ordinary column that may repeat. Its PricePhone rows arrive through priceList.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.util.Collection;

public class PriceTablePhone {
	// 会员价格表
	@DatabaseField(generatedId = true)
	public int id;

	// 定义外键
	@DatabaseField(columnName = "goodsId", foreign = true, foreignAutoRefresh = true)
	public PhoneGoods qqCoinGoods;

	@DatabaseField
	public String gID;
	@DatabaseField
	public String cID;

	@DatabaseField
	public String phoneNo;

	// 用户级别
	@DatabaseField
	public String mode;

	@ForeignCollectionField
	public Collection<PricePhone> priceList;
}

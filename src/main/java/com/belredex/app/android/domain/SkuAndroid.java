/*
 * An ORMLite row keyed by a supplied string id and linked through the goodsId column to a
 * PListAndroid parent.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * 5、（手机充值表）
 * 
 */
public class SkuAndroid {
	public SkuAndroid() {
		super();
	}

	// 主键
	@DatabaseField(id = true)
	public String id;
	@DatabaseField
	public String name;

	@DatabaseField
	public String cID;
	// 构造外键对象
	@DatabaseField(columnName = "goodsId", foreign = true, foreignAutoRefresh = true)
	public PListAndroid pList;

	@Override
	public String toString() {
		// Labels itself Sku2 in the output, the same as ShortcutSku2.
		return "Sku2 [id=" + id + ", name=" + name + "]";
	}
}

package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * One SKU of a price list (PListWeb), stored with its list's id in column goodsId.
 */
public class SkuWeb {

	@DatabaseField(id = true)
	public String id;
	@DatabaseField
	public String name;
	@DatabaseField
	public String cID;
	@DatabaseField(columnName = "goodsId", foreign = true, foreignAutoRefresh = true)
	public PListWeb pList;

	@Override
	public String toString() {
		return "SkuWeb [id=" + id + ", name=" + name + "]";
	}
}

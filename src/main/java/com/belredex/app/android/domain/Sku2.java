package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * One SKU of a price list (PList), stored with its list's id in column goodsId.
 */
public class Sku2 {

	@DatabaseField(id = true)
	public String id;
	@DatabaseField
	public String name;
	@DatabaseField
	public String cID;
	@DatabaseField(columnName = "goodsId", foreign = true, foreignAutoRefresh = true)
	public PList pList;

	@Override
	public String toString() {
		return "Sku2 [id=" + id + ", name=" + name + "]";
	}
}

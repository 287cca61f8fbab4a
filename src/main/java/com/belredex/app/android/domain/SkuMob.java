package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * One SKU of a price list (PListMob), stored with its list's id in column goodsId.
 */
public class SkuMob {

	@DatabaseField(id = true)
	public String id;
	@DatabaseField
	public String name;
	@DatabaseField
	public String cID;
	@DatabaseField
	public String accTitle;
	@DatabaseField
	public String pwdTitle;
	@DatabaseField(columnName = "goodsId", foreign = true, foreignAutoRefresh = true)
	public PListMob pList;

	@Override
	public String toString() {
		return "SkuMob [id=" + id + ", name=" + name + "]";
	}
}

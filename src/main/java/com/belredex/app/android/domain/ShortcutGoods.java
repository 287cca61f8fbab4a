/*
 * An ORMLite child row of a Shortcut, keyed by a generated genId, so the string id may repeat
 * across rows. toString leaves out both genId and the shortcutId link.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

public class ShortcutGoods {
	@Override
	public String toString() {
		return "ShortcutGoods [id=" + id + ", tbID=" + tbID + ", price="
				+ price + ", parvalue=" + parvalue + ", typeID=" + typeID + "]";
	}

	/**
	 * Filled in by the database when the row is created, so it stays 0 on new objects.
	 */
	@DatabaseField(generatedId = true)
	public int genId;

	@DatabaseField
	public String id;
	@DatabaseField
	public String typeID;
	@DatabaseField
	public String price;
	@DatabaseField
	public String parvalue;
	@DatabaseField
	public String tbID;
	@DatabaseField
	public String amount;
	@DatabaseField
	public String unit;
	@DatabaseField
	public String IsLocal;
	@DatabaseField
	public String RewardPoints;

	// 定义外键
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	public Shortcut shortcutId;

}

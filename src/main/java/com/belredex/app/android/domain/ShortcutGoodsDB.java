/*
 * A flat ORMLite goods row keyed by a supplied string id, storing every attribute as a string with
 * no foreign links.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

public class ShortcutGoodsDB {

	/**
	 * Supplied by the caller rather than generated, so rows sharing an id map to the same key.
	 */
	@DatabaseField(id = true)
	public String id;
	@DatabaseField
	public String cID;
	@DatabaseField
	public String name;
	@DatabaseField
	public String tbID;
	@DatabaseField
	public String vName;
	@DatabaseField
	public String pName;
	@DatabaseField
	public String price;
	@DatabaseField
	public String parvalue;
	@DatabaseField
	public String shortName;
	/**
	 * isHot and isPoints are kept as text flags, not booleans.
	 */
	@DatabaseField
	public String isHot;
	@DatabaseField
	public String isPoints;
	@DatabaseField
	public String rewardPoints;
	@DatabaseField
	public String unit;
	@DatabaseField
	public String bnPass;
	@DatabaseField
	public String typeId;
	@DatabaseField
	public String typeName;

	
	@Override
	public String toString() {
		// Prints every field, with the typeId field labelled typeID in the output.
		return "ShortcutGoodsDB [id=" + id + ", cID=" + cID + ", name=" + name
				+ ", tbID=" + tbID + ", vName=" + vName + ", pName=" + pName
				+ ", price=" + price + ", parvalue=" + parvalue
				+ ", shortName=" + shortName + ", isHot=" + isHot
				+ ", isPoints=" + isPoints + ", rewardPoints=" + rewardPoints
				+ ", unit=" + unit + ", bnPass=" + bnPass + ", typeID="
				+ typeId + ", typeName=" + typeName + "]";
	}

}

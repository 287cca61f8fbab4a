/*
 * A flat ORMLite copy of a shortcut keyed by a supplied string id. Every value, ids included, is
 * stored as a string, with no foreign links or child collections.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

public class ShortcutDB {

	/**
	 * The key is set by the caller; ORMLite does not generate it.
	 */
	@DatabaseField(id = true)
	public String id;
	@DatabaseField
	public String account;
	@DatabaseField
	public String goodsID;
	@DatabaseField
	public String parvalue;
	@DatabaseField
	public String price;
	@DatabaseField
	public String memo;
	@DatabaseField
	public String categoryCode;
	/**
	 * Region, type and server each keep an id and a name side by side.
	 */
	@DatabaseField
	public String regionId;
	@DatabaseField
	public String regionName;
	@DatabaseField
	public String typeId;
	@DatabaseField
	public String typeName;
	@DatabaseField
	public String serverId;
	@DatabaseField
	public String serverName;
	@DatabaseField
	public String accountExtra;
	@DatabaseField
	public String gameName;
	@DatabaseField
	public String catalogID;
	@DatabaseField
	public String tbGoodsID;
	@DatabaseField
	public String pName;
	@DatabaseField
	public String vName;
	@DatabaseField
	public String unit;
	@DatabaseField
	public String isStick;
	@DatabaseField
	public String updateTime;

}

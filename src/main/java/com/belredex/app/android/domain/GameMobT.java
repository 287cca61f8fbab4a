/*
 * ORMLite row for one entry under a mobile platform, keyed by its string id.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * <p>
 * Description:手游 服
 * </p>
 */
public class GameMobT {

	@DatabaseField(id = true)
	public String id; // 服务器id
	@DatabaseField
	public String name;// 服名字
	@DatabaseField
	public String cID; // 角色id 即接口currencyId(或者叫.channelId)
	/**
	 * Holds GameMobP's generated id_ rather than its string id, because ORMLite writes the foreign
	 * object's id field. This link fills GameMobP.tList.
	 */
	@DatabaseField(columnName = "gameMobP", foreign = true, foreignAutoRefresh = true)
	public GameMobP gameMobP;

	@Override
	public String toString() {
		return "GameServer2 [id=" + id + ", name=" + name + "]";
	}

}

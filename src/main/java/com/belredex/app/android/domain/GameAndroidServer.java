/*
 * ORMLite row for one server, keyed by its string id and attached to its area through the areaId
 * column.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * <p>
 * Description: 服
 * </p>
 */
public class GameAndroidServer {

	@DatabaseField(id = true)
	public String id; // 服务器id
	@DatabaseField
	public String name;// 服名字
	@DatabaseField
	public String cID; // 角色id 即接口currencyId(或者叫.channelId)
	/**
	 * The areaId value links this server into GameAndroidArea.sList, and foreignAutoRefresh loads
	 * the area when a server is read.
	 */
	@DatabaseField(columnName = "areaId", foreign = true, foreignAutoRefresh = true)
	public GameAndroidArea gameArea;

	@Override
	public String toString() {
		return "GameServer2 [id=" + id + ", name=" + name + "]";
	}

}

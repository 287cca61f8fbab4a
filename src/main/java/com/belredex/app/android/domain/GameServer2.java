package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * <p>
 * Title: GameServer2.java
 * </p>
 * <p>
 * Description: 服
 * </p>
 */
public class GameServer2 {

	@DatabaseField(id = true)
	public String id; // 服务器id
	@DatabaseField
	public String name;// 服名字
	@DatabaseField
	public String cID; // 角色id 即接口currencyId(或者叫.channelId)
	/**
	 * Column areaId holds the area id; GameArea2.sList collects its servers through this link.
	 */
	@DatabaseField(columnName = "areaId", foreign = true, foreignAutoRefresh = true)
	public GameArea2 gameArea;

	@Override
	public String toString() {
		return "GameServer2 [id=" + id + ", name=" + name + "]";
	}

}

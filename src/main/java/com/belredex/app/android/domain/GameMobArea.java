/*
 * ORMLite row for one mobile-game area, keyed by its string id. It links to a GameMobGoodsResponse
 * through columnId and to GameMobServer rows through sList.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.belredex.app.android.response.GameMobGoodsResponse;

import java.util.Collection;

/**
 * <p>
 * Description:手游区 实体
 * </p>
 */
public class GameMobArea {
	@DatabaseField(id = true)
	public String id;// 区id
	@DatabaseField
	public String name; // 区名
	@DatabaseField
	public String cID; // 角色id 即接口currencyId(或者叫.channelId)
	/**
	 * ORMLite fills this from GameMobServer rows whose areaId column holds this area's id.
	 */
	@ForeignCollectionField
	public Collection<GameMobServer> sList;// 服务器列表
	/**
	 * Stores the response's id in columnId, and the response is loaded automatically when an area
	 * is read.
	 */
	@DatabaseField(columnName = "columnId", foreign = true, foreignAutoRefresh = true)
	public GameMobGoodsResponse gameResponse;

	@Override
	public String toString() {
		return "GameArea2 [id=" + id + ", name=" + name + ", sList=" + sList + "]";
	}
}

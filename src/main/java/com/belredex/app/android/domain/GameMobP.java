/*
 * ORMLite row for one mobile platform. The database generates its key, and the row groups GameMobT
 * entries through tList under a response linked by columnId.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.belredex.app.android.response.GameMobGoodsResponse;

import java.util.Collection;

/**
 * <p>
 * Description:手游平台实体
 * </p>
 */
public class GameMobP {

	/**
	 * Key assigned by the database. ORMLite sets it on create, and GameMobT rows store this value.
	 */
	@DatabaseField(generatedId = true)
	public int id_;
	/**
	 * A plain column rather than the key, so several rows may share the same platform id.
	 */
	@DatabaseField
	public String id; // 平台id
	@DatabaseField
	public String name;// 平台名字
	@DatabaseField
	public String cID; // 角色id 即接口currencyId(或者叫.channelId)
	/**
	 * ORMLite fills this from GameMobT rows whose gameMobP column holds this row's id_.
	 */
	@ForeignCollectionField
	public Collection<GameMobT> tList;// 服务器列表
	@DatabaseField
	public String gID;
	@DatabaseField(columnName = "columnId", foreign = true, foreignAutoRefresh = true)
	public GameMobGoodsResponse gameResponse;

	@Override
	public String toString() {
		return "GameArea2 [id=" + id + ", name=" + name + ", sList=" + tList + "]";
	}
}

/*
 * Doubles as an ORMLite entity. id is the primary key, time and remarks are stored columns, and
 * rList and gList are foreign collections of GameAndroidArea and GameAndroidGoods rows.
 */
package com.belredex.app.android.response;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.belredex.app.android.domain.GameAndroidArea;
import com.belredex.app.android.domain.GameAndroidGoods;

import java.util.Collection;

public class GameAndroidGoodsResponse extends BaseResponse {
	@DatabaseField(id = true)
	public String id;// 游戏的id 一个游戏id对应多个区 多个点卡
	@DatabaseField
	public String time;// id:客户端当前缓存版本号 time:服务返回的最新版本号，判断是否需要刷新数据
						// 两个不一样则刷新数据
	@DatabaseField
	public String remarks;// 货币名称
	/**
	 * ORMLite fills this collection from child rows whose foreign field refers back to this
	 * record's id.
	 */
	@ForeignCollectionField
	public Collection<GameAndroidArea> rList;
	@ForeignCollectionField
	public Collection<GameAndroidGoods> gList;

	/**
	 * Prints time, id, remarks and both lists under the label GameGoodsResponse2. An unset list
	 * shows as null.
	 */
	@Override
	public String toString() {
		return "GameGoodsResponse2 [time=" + time + ", id=" + id + ", remarks="
				+ remarks + ", gList=" + gList + ", rList=" + rList + "]";
	}

}

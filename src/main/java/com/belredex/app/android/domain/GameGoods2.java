/*
 * ORMLite row for one game-currency product, keyed by the string id. It links to a response
 * through columnId and to PList rows through pList. All stored values are strings, so prices and
 * amounts need parsing before any arithmetic, and only the annotated fields reach the database.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.belredex.app.android.response.GameGoodsResponse2;

import java.util.Collection;

/**
 * <p>
 * Title: GameGoods2.java
 * </p>
 * <p>
 * Description:游戏币实体
 * </p>
 */
public class GameGoods2 {
	/**
	 * Primary key; saving another product with the same id targets the same row.
	 */
	@DatabaseField(id = true)
	public String id; // 商品id
	@DatabaseField
	public String tbID; // 淘宝id
	@DatabaseField
	public String name;// 游戏名
	@DatabaseField
	public String vName;// 渠道名
	@DatabaseField
	public String pName;// 单位名
	@DatabaseField
	public String price;// 点数购买价
	@DatabaseField
	public String parvalue;// 点卡价格
	@DatabaseField
	public String amount;// 游戏币余量
	@DatabaseField
	public String shortName; // 显示名
	@DatabaseField
	public String isPoints;// 是否点卡
	@DatabaseField
	public String supplier;// 充值厂家
	@DatabaseField
	public String rewardPoints;// 配送点数
	@DatabaseField
	public String bnPass;// 绑定
	@DatabaseField
	public String remarks;// 备注(游戏字段)
	@DatabaseField
	public String isHot;// 热销游戏类型 1热销 0正常

	@DatabaseField
	public String unit;// 单位
	@DatabaseField
	public String cID; // 角色id 即接口currencyId(或者叫.channelId)
	@DatabaseField
	public String IsLocal;// 本地配货
	public int isMin = 0;

	/**
	 * ORMLite fills this from PList rows whose foreign field refers to this product.
	 */
	@ForeignCollectionField
	public Collection<PList> pList;
	@DatabaseField(columnName = "columnId", foreign = true, foreignAutoRefresh = true)
	public GameGoodsResponse2 gameResponse;

	@Override
	public String toString() {
		return "GameGoods2 [id=" + id + ", name=" + name + ", tbID=" + tbID + ", vName=" + vName + ", pName=" + pName + ", price="
				+ price + ", parvalue=" + parvalue + ", shortName=" + shortName + ", isHot=" + isHot + ", isPoints="
				+ isPoints + ", rewardPoints=" + rewardPoints + ", unit=" + unit + ", pList=" + pList + "]";
	}

}

/*
 * ORMLite row for one game shortcut in quick recharge: product, server and area, shop price and
 * face value, SKU, category IDs and flags for favourite, web origin, custom type and URL use.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * 快捷充值的 游戏的信息
 * 
 *  
 */
public class DBQuickGame {
	@DatabaseField(generatedId = true)
	public int id; // 自动生成id
	@DatabaseField
	public String name; // 商品名称
	@DatabaseField
	public long createTime; // 记录创建时间

	/**
	 * A favourite is the string "0", so a test for favourites compares against "0", not "1".
	 */
	@DatabaseField
	public String isFav;// 是否常用，0常用，1不常用
	@DatabaseField
	public String goodsId;// 商品id
	@DatabaseField
	public String serverId;//服
	@DatabaseField
	public String serverName;
	@DatabaseField
	public String areaId;//区
	
	@DatabaseField
	public String areaName;
	@DatabaseField
	public String goodsPrice;	//淘宝价格
	
	@DatabaseField
	public String parValue;	//淘宝面值价格
	
	@DatabaseField
	public String otherMsg;// 其它信息
	
	@DatabaseField
	public String skuId;
	
	@DatabaseField
	public String updated;// 网页添加的 ,1 ,其余的0

	@DatabaseField
	public String type;		// 0 普通游戏  ， 1 自定义游戏
	
	@DatabaseField
	public String tbUrl;	// 是否可淘宝URL
	
	@DatabaseField
	public String Tbcid;// 商品的品名ID
	@DatabaseField
	public String Tbpid;// 商品的品类型名ID
	@DatabaseField
	public String Tbvid;// 商品的品规格ID
	@DatabaseField
	public String Tbpidname;// 商品的品名

	@DatabaseField
	public String Tbvidname;// 商品的品规格名
	
	/**
	 * Prints only id, name, createTime, isFav, parValue, tbUrl, goodsId and updated.
	 */
	@Override
	public String toString() {
		return "DBQuickGame [id=" + id + ", name=" + name
				+ ", createTime=" + createTime + ", isFav=" + isFav
				+ ", parValue=" + parValue + ", tbUrl=" + tbUrl + ", goodsId="
				+ goodsId + ", updated=" + updated + "]";
	}

}

/*
 * ORMLite row for one phone-credit shortcut in quick recharge, keyed to a phone number and goods
 * ID, with price, face value, category IDs and flags for favourite, web origin, type and URL use.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * 快捷充值的 话费的信息
 * 
 *  
 */
public class DBQuickHuafei {
	@DatabaseField(generatedId = true)
	public int id; // 自增ID
	@DatabaseField
	public String name; // 商品名称
	@DatabaseField
	public long createTime; // 记录创建时间

	/**
	 * Favourites are "0" here as well, so filters match "0", not "1".
	 */
	@DatabaseField
	public String isFav;// 是否常用，0常用，1不常用
	@DatabaseField
	public String goodsId;// 商品id
	@DatabaseField
	public String phoneNo;// 手机号码
	@DatabaseField
	public String goodsPrice;	//淘宝价格
	@DatabaseField
	public String parValue;	//淘宝面值价格
	
	@DatabaseField
	public String updated;// 网页添加的 ,1 ,其余的0
	
	@DatabaseField
	public String type;		// 0 普通游戏  ， 1 自定义游戏
	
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
	@DatabaseField
	public String tbUrl;	// 是否可淘宝URL
	/**
	 * Prints id, name, phoneNo, createTime, isFav, parValue, tbUrl, goodsId and updated.
	 */
	@Override
	public String toString() {
		return "DBQuickHuafei [id=" + id + ", name=" + name
				+ ", phoneNo=" + phoneNo + ", createTime=" + createTime
				+ ", isFav=" + isFav + ", parValue=" + parValue
				+ ", tbUrl=" + tbUrl
				+ ", goodsId=" + goodsId + ", updated=" + updated + "]";
	}

}

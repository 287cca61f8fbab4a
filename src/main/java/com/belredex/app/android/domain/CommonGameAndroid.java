/*
 * ORMLite row remembering one game recharge the user reuses: game, SKU, server, section, account,
 * goods ID and extra text, stamped with a long createTime.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * 常用游戏信息--手机
 * 
 * 
 */
public class CommonGameAndroid  {
	/**
	 * Assigned by the database on insert, so a new object holds 0 until saved.
	 */
	@DatabaseField(generatedId = true )
	public int id; // 自增ID
	@DatabaseField
	public String gameId;
	@DatabaseField
	public String gameName; // 常用游戏名
	@DatabaseField
	public long createTime; // 游戏创建时间
	@DatabaseField
	public String Skuid;
	@DatabaseField
	public String Skuvalue;
	@DatabaseField
	public String serverId;// 服务器ID
	@DatabaseField
	public String serverName;// 服务器名
	@DatabaseField
	public String sectionId; // 操作区域ID
	@DatabaseField
	public String sectionName; // 操作区域名
	@DatabaseField
	public String account;// 帐号
	@DatabaseField
	public String goodsId;// 商品id
	@DatabaseField
	public String isChange;
	@DatabaseField
	public String otherMsg;// 其它信息
	
		
}

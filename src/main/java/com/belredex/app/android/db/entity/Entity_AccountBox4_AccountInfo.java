package com.belredex.app.android.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "Entity_AccountBox4_AccountInfo")
public class Entity_AccountBox4_AccountInfo implements Serializable {
	/**
	 * OrmLite fills id on insert, so new objects are created with id left at 0.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String mid;// 商户id
	@DatabaseField
	public String account;// 账号
	@DatabaseField
	public String pwd;// 密码
	@DatabaseField
	public String type;// 类型
	@DatabaseField
	public String accountId;// 接口id
	@DatabaseField
	public String balance;// 余额
	@DatabaseField
	public String flowBalance;// 流量币余额
	@DatabaseField
	public String uin;// uin QQ账号
	@DatabaseField
	public String skey;// skey QQ skey
	
	public static String TYPE_QQ="TYPE_QQ";//qq会员
}

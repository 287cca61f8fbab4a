/*
 * ORMLite row for one card-and-board game entry: a generated id, its name, a long creation time
 * and an isChange flag, all printed by toString.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * 棋牌游戏的 信息
 * 
 *  
 */
public class DBAccount  {
	@DatabaseField(generatedId = true )
	public int id; // 自增ID
	@DatabaseField
	public String name;// 游戏名称
	@DatabaseField
	public long createTime;// 记录创建时间
	@DatabaseField
	public String isChange;
	
	
	
	@Override
	public String toString() {
		return "DBAccount [id=" + id + ", name=" + name + ", createTime="
				+ createTime + ", isChange=" + isChange + "]";
	}

}

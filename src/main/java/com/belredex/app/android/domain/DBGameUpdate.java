/*
 * ORMLite row pairing a game ID with an isSuccess flag; toString prints only those two, under the
 * label DBAccount.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * 常用的 游戏更新
 * 
 *  
 */
public class DBGameUpdate  {
	@DatabaseField(generatedId = true )
	public int id; // 自增ID
	@DatabaseField
	public String gameId;// 游戏
	@DatabaseField
	public String isSuccess;
	
	
	@Override
	public String toString() {
		return "DBAccount [gameId=" + gameId + ", isSuccess="
				+ isSuccess  + "]";
	}

}

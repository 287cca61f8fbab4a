/*
 * ORMLite row that records, for one column ID, the time its cached content was last refreshed.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * 栏目缓存更新
 * 
 */
public class CacheUpdate {
	@DatabaseField(generatedId = true)
	public int id; // 自增ID
	
	@DatabaseField
	public String ColumnID;// 栏目ID

	@DatabaseField
	public String time;// 此栏目缓存的更新时间
	
	@Override
	public String toString() {
		return "CacheUpdate [id=" + id + ", ColumnID=" + ColumnID + ", time="
				+ time + "]";
	}

	public CacheUpdate(String columnID, String time) {
		super();
		ColumnID = columnID;
		this.time = time;
	}
 
	/**
	 * ORMLite needs this no-argument constructor to build objects for rows read back from the
	 * database.
	 */
	public CacheUpdate() {
		super();
	}

}

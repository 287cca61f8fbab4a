/*
 * ORMLite row for one QQ number the user has used, with its creation time and an isChange flag.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * 常用的QQ
 * 
 *  
 */
public class CommonQQ {
	
	@DatabaseField(generatedId = true)
	public int id; // 自增ID
	
	@DatabaseField
	public String qqNo;// qq号
	@DatabaseField
	public long createTime; // 记录创建时间
	@DatabaseField
	public String isChange;

	/**
	 * Omits id and isChange.
	 */
	@Override
	public String toString() {
		return "CommonQQ [qqNo=" + qqNo + ", createTime="
				+ createTime + "]";
	}

}

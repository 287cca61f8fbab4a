/*
 * ORMLite row that adds a generated id and a creation time to a Contact, whose displayName,
 * phoneNum and sortKey it inherits and prints.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * 常用的联系人
 * 
 *  
 */
public class CommonUseContacts extends Contact{
	 
	@DatabaseField(generatedId = true )
	public int id; // 自增ID

	@DatabaseField
	public long createTime; // 记录创建时间

	@Override
	public String toString() {
		return "CommonUseContacts [createTime=" + createTime + ", displayName="
				+ displayName + ", phoneNum=" + phoneNum + ", sortKey="
				+ sortKey + "]";
	}

}

/*
 * ORMLite row for one column node, linked to its parent by ParentColumnID and placed by level,
 * sort order and pin flag, with display fields for name, URL, abbreviation and image.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * 栏目
 * 
 */
public class Column {
	@DatabaseField(generatedId = true)
	public int id; // 自增ID

	@DatabaseField
	public String ColumnID;// 栏目ID
	@DatabaseField
	public String ParentColumnID;// 父栏目ID
	@DatabaseField
	public String ColumnLevel;// 栏目级次
	@DatabaseField
	public String ColumnName;// 栏目名称

	/**
	 * Stored as text, so ordering on it compares strings and "10" comes before "9".
	 */
	@DatabaseField
	public String Sort;// 排序号(原来):整形
	@DatabaseField
	public String Stick;// 是否置顶
	@DatabaseField
	public String Url;// Url地址

	@DatabaseField
	public String Abbr;// Abbr简称
	@DatabaseField
	public String Img;// Img图片地址
	@DatabaseField
	public String ToolTips;// 提示1为是，0为否
	
	@DatabaseField
	public String TotalCount;// 配置标签数量
	
	@DatabaseField
	public String TotalAmount;// 配置标签是否被其他用户使用
	
	
	
	/**
	 * Leaves out id, Img, ToolTips, TotalCount and TotalAmount.
	 */
	@Override
	public String toString() {
		return "Column [ColumnID=" + ColumnID + ", ParentColumnID="
				+ ParentColumnID + ", ColumnLevel=" + ColumnLevel
				+ ", ColumnName=" + ColumnName + ", Sort=" + Sort + ", Stick="
				+ Stick + ", Url=" + Url + ", Abbr=" + Abbr + "]";
	}

}

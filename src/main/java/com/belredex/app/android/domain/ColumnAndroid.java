/*
 * ORMLite row for one column node with parent ID, level, name, sort, pin flag, URL, abbreviation,
 * image and two tag-count fields; it has Column's fields except ToolTips.
 */
package com.belredex.app.android.domain;

import com.j256.ormlite.field.DatabaseField;

/**
 * 栏目
 * 
 */
public class ColumnAndroid {
 
	
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String ColumnID;// 栏目ID
	@DatabaseField
	public String ParentColumnID;// 父栏目ID
	@DatabaseField
	public String ColumnLevel;// 栏目级次
	@DatabaseField
	public String ColumnName;// 栏目名称

	/**
	 * Held as text, so ordering on it puts "10" before "9".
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
	public String TotalCount;// 配置标签数量
	
	@DatabaseField
	public String TotalAmount;// 配置标签是否被其他用户使用
	
	/**
	 * Omits id, Img, TotalCount and TotalAmount, and prints under the label Column.
	 */
	@Override
	public String toString() {
		return "Column [ColumnID=" + ColumnID + ", ParentColumnID="
				+ ParentColumnID + ", ColumnLevel=" + ColumnLevel
				+ ", ColumnName=" + ColumnName + ", Sort=" + Sort + ", Stick="
				+ Stick + ", Url=" + Url + ", Abbr=" + Abbr + "]";
	}

}

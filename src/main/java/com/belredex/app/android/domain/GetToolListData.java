/*
 * Plain holder for one tool entry's fields. Only id is an int, and every other field is a string
 * that stays null until set.
 */
package com.belredex.app.android.domain;

public class GetToolListData {
	public String brief;
	public String code;
	public int id;
	public String isActive;
	public String isread;
	public String name;
	public String powerCode;
	public String powerName;
	public String remarks;
	public String riskRemarks;
}

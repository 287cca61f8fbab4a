/*
 * Holds one points transaction, with the balance before and after, the amount moved, its time and
 * its type, all as Strings; toString prints them under the label JiFenDetail.
 */
package com.belredex.app.android.domain;

/***
 * 积分详情对象 统计数据
 */
public class AwardDetail {
	public String AfterPoints;
	public String BeforePoints;
	public String TransPoints;
	public String TransTime;
	public String TransType;
	
	
	@Override
	public String toString() {
		return "JiFenDetail [AfterPoints=" + AfterPoints + ", BeforePoints="
				+ BeforePoints + ", TransPoints=" + TransPoints
				+ ", TransTime=" + TransTime + ", TransType=" + TransType + "]";
	}
	 
	 
 

}

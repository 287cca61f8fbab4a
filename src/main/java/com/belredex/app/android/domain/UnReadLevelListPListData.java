package com.belredex.app.android.domain;

/**
 * One entry of UnreadLevelListData.pList, holding its brief, icon, codes and name as strings.
 */
public class UnReadLevelListPListData {
	public String brief;
	public String iconUrl;
	public String remarks;
	public String code;
	public String levelCode;
	public String name;
}

/*
 * Unread level entry with three icon URLs, an int sort key that defaults to zero, and nested pList
 * entries.
 */
package com.belredex.app.android.domain;

import java.util.ArrayList;

public class UnreadLevelListData {
	public String exp;
	public String iconUrl1;
	public String iconUrl2;
	public int sort;
	public String remarks;
	public String code;
	public String iconUrl3;
	public String name;
	public ArrayList<UnReadLevelListPListData> pList;

}

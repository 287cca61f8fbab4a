package com.belredex.app.android.domain;

/**
 * Unread medal entry holding remarks, two icon URLs, code, brief and name, all as strings.
 */
public class UnreadMedalListData {
	public String remarks;
	public String iconUrl1;
	public String iconUrl2;
	public String code;
	public String brief;
	public String name;
}

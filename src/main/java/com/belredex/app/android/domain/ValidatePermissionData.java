/*
 * Permission check result with three flags kept as strings rather than booleans, plus lists of
 * unread level and medal entries.
 */
package com.belredex.app.android.domain;

import java.util.ArrayList;

/**
 * 用户等级实体
 *
 */
public class ValidatePermissionData {
	public String isRead;
	public String isSetPayPass;
	public String isExp;
	public ArrayList<UnreadLevelListData> unreadLevelList;
	public ArrayList<UnreadMedalListData> unreadMedalList;
}

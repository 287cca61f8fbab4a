/*
 * A plain sign-in result holder; every count stays a string, and tag data comes both as a list and
 * as one item.
 */
package com.belredex.app.android.domain;

import java.util.ArrayList;

public class SignInData {

	public String SignStatus; // 签到状态：1已签到，0未签到
	public String CallTime; //签到时间
	public String AddPoints; // 每次签到获得积分
	public String AddExp;		// 每次获得经验

	public String SumPoints; // 总会员积分
	public String SumExp; // 总会员经验
	
	public ArrayList<ItemTagData> list;
	public ItemTagData item;
}

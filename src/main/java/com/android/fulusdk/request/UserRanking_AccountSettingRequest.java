/*
 * Filled field by field in UserRankingManager.accountSetting, and sent without LogInfo. Because
 * getAccountSetting turns blank inputs into null, any of those fields may be null.
 */
package com.android.fulusdk.request;

/**
 * 排行榜账户设置请求类
 */

public class UserRanking_AccountSettingRequest {

	public String sex;
	public String constellation;
	public String mid;
	public String age;
	public String iconUrl; //头像地址
	public String nickName;
	public String coordinate; //坐标
	public String address; //地址名称
	public String birth; //生日

}

/*
 * Holds one feedback record; every field, times and order-type code included, is a public String.
 */
package com.belredex.app.android.common;

/** 意见建议data **/
public class Suggest {
	public String TBaccount;
	public String SuggestTypeNo;

	public String PutTime;
	public String Suggestmem;
	public String Result;
	public String ResultTime;
	public String OrderType;// 订单的类型（0话费订单，1游戏订单，2会员密码订单）
}

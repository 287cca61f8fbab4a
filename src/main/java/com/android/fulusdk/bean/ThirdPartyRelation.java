/*
 * Plain holder of six public string fields describing a third-party account binding.
 */
package com.android.fulusdk.bean;

public class ThirdPartyRelation {

	public String NickName;
	public String Id;
	public String Thirdparty_Type;
	public String AccountId;
	public String Thirdparty_Uid;
	public String CreateTime;

}

package com.belredex.app.android.response;

//  - 0000：登录成功
/**
 * 游戏登陆接口data的返回
 * @fileName FuluLoginResponse.java
 */
public class FuluLoginResponse extends OKHttpBaseRespnse {
	
	public FuluLoginResponseInfo data;


	/*
	mid	String	会员id
	mkey	String	钥匙
	signStatus	String	签到状态(-1未知，其他表示签到天数)
	signTimes	String	总签到次数
	points	String	积分
	isNew	String	是否为新注册的号
	*/
	//"isB2C": "0",  (0:非新用户，1：新用户)
	public class FuluLoginResponseInfo {

		/**
		 * All fields, including points and counts, are strings.
		 */
		public String mid;
		public String mkey;
		public String signStatus;
		public String signTimes;
		public String points;
		public String isNew;
		/**
		 * Compare isB2C against "1" as a string.
		 */
		public String isB2C;
		
	}
}

/*
 * Holds the mid, points, mkey and isB2C strings under data, on top of OKHttpBaseRespnse.
 */
package com.belredex.app.android.response;

/**
 * 点击我的界面游客登录-封装实体类
 * 
 *
 */
public class GuestLoginResponse extends OKHttpBaseRespnse {
	
	public GuestLoginResponseInfo data;

	public class GuestLoginResponseInfo {
		public String mid;
		public String points;
		public String mkey;
		public String isB2C;
	}
}

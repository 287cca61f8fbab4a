/*
 * Login reply fields on top of BaseResponse, with toString as the only method.
 */
package com.belredex.app.android.response;

/**
 * 登陆接口json数据返回java实体类
 * 字段说明：signstatus--字段的1签到，0未签到
 */
public class LoginResponse extends BaseResponse {
	
	/**
	 * memberid
	 */
	public String MemberID;
	/**
	 * mkey
	 */
	public String YzmKey;
	/**
	 * 用户积分
	 */
	public String Points;
	/**
	 * 视频签到(1-已签到；0-未签到)
	 */
	public String SignStatus;
	/**
	 * 融云的token
	 */
	public String RYToken;
	/**
	 * 用来判断是否是B2C用户
	 */
	public String IsB2C;

	public String CallTime;
	
	@Override
	public String toString() {
		// Prints only MemberID, YzmKey and Points. Unset values appear as the text null, for
		// example LoginResponse [MemberID=null, YzmKey=null, Points=null].
		return "LoginResponse [MemberID=" + MemberID + ", YzmKey=" + YzmKey
				+ ", Points=" + Points + "]";
	}
	
	

}

package com.belredex.app.android.request;

/**
 * 获取用户角色信息
 */
public class GetGameRoleOfGOKRequest extends AsyncTaskCommRequest {

	/**
	 * qq or 微信
	 */
	public String platform;
	/**
	 * 游戏的具体大区和分区
	 */
	public String partition;
	/**
	 * qq openid or 微信 openid
	 */
	public String openid;
	/**
	 * 1-3，1为二级渠道，2为一级渠道 (目前普通渠道id都要传这个)
	 */
	public String type;
	/**
	 * qq skey/微信登录的code
	 */
	public String skey;
	/**
	 * qq uin/微信登录的access_token
	 */
	public String uin;
	/**
	 * accessToken is a separate field from uin, whose note also mentions the WeChat access_token.
	 */
	public String accessToken;

}

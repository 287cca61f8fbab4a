/*
 * Extends BaseResponse with ten flat string fields, such as userId, nick, autoLoginToken, expires
 * and sid.
 */
package com.belredex.app.android.response;

public class DeLoginResponse3 extends BaseResponse {

	public String time;
	public String userId;
	public String headPicLink;
	public String nick;
	public String autoLoginToken;
	public String sta;
	public String expires;
	public String ecode;

	public String phone;
	public String sid;

}

/*
 * Flat login response: instead of wrapping a data object, it repeats AutoLogin's fields directly
 * beside a status code.
 */
package com.belredex.app.android.ptbresponse;

public class LoginV2Response extends BaseResponse {
	public String status;// 状态码
	public String checkCodeId;
	public String checkCodeUrl;
	public String topSession;
	public String logintime;
	public String loginKey;
	public String nick;
	public String phone;
	public String userId;
	public String time;
	public String sid;
	public String token;
	public String ecode;
}

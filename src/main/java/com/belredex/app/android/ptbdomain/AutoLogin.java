/*
 * Plain data holder for an automatic login result, carrying session, user and check code fields;
 * AutoLoginData wraps it as its model.
 */
package com.belredex.app.android.ptbdomain;

public class AutoLogin {

	public String checkCodeId;
	public String checkCodeUrl;
	public String topSession;
	public String logintime;
	public String loginKey;
	public String nick;// 会员昵称
	public String phone;// 绑定手机号码
	public String userId;// 会员Id
	public String time;// 系统服务器时间
	public String sid;
	public String token;// 登陆凭证id
	public String ecode;
}

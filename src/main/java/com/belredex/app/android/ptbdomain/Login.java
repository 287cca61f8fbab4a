/*
 * Login result read from LoginResponse.data; it has the same fields as AutoLogin plus _cookies.
 */
package com.belredex.app.android.ptbdomain;

public class Login {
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
	public String _cookies;
}

/*
 * Plain holder of login result fields with no methods; cookies stays null until a list is
 * assigned.
 */
package com.belredex.app.android.thirdomain;

import java.util.ArrayList;

public class LoginResponseJsonData {
	public String expires;
	public String ecode;
	public String sid;
	public String nick;
	public String email;
	public String userId;
	public String phone;
	public String autoLoginToken;
	public int autoLoginToken_expire_in;
	public ArrayList<String> cookies;
}

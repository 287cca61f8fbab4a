/*
 * Login envelope of api, version and ret messages that carries Login data.
 */
package com.belredex.app.android.ptbresponse;

import com.belredex.app.android.ptbdomain.Login;

import java.util.List;

public class LoginResponse extends BaseResponse {
	public String api;
	public String v;
	public List<String> ret;
	public Login data;
}

/*
 * Response envelope of api name, version v and ret message list, whose data holds the auto-login
 * result.
 */
package com.belredex.app.android.ptbresponse;

import com.belredex.app.android.ptbdomain.AutoLoginData;

import java.util.List;

public class AutoLoginV1Response extends BaseResponse {
	public String api;
	public String v;
	public List<String> ret;
	public AutoLoginData data;
}

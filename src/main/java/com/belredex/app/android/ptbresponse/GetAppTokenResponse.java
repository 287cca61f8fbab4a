/*
 * Envelope of api, version and ret messages whose data field holds an AppKey.
 */
package com.belredex.app.android.ptbresponse;

import com.belredex.app.android.ptbdomain.AppKey;

import java.util.List;

public class GetAppTokenResponse extends BaseResponse {

	public String api;
	public String v;
	public List<String> ret;
	public AppKey data;
}

/*
 * Uses the same api, v and ret envelope as the other versioned responses, with a CheckCode as its
 * data payload.
 */
package com.belredex.app.android.ptbresponse;

import com.belredex.app.android.ptbdomain.CheckCode;

import java.util.List;

/**
 * 
 * 校验码
 *
 */
public class CheckCodeResponse extends BaseResponse {
	public String api;
	public String v;
	public List<String> ret;
	public CheckCode data;
}

/*
 * Envelope of api, version and ret messages whose data is an Order2.
 */
package com.belredex.app.android.ptbresponse;

import com.belredex.app.android.ptbdomain.Order2;

import java.util.List;

public class OrderResponse2 extends BaseResponse {

	public String api;
	public String v;
	public List<String> ret;
	public Order2 data;
}

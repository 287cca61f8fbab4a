/*
 * Holds api and v strings and an OrderData object, without extending BaseResponse.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.OrderData;

public class GetOrderIdResponse {
	public String api;
	public String v;
	public OrderData data;
}

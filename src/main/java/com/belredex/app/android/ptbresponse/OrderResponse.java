/*
 * Order response carrying a status string and a Result of orders.
 */
package com.belredex.app.android.ptbresponse;

import com.belredex.app.android.ptbdomain.Result;

public class OrderResponse extends BaseResponse {

	public String status;
	public Result results;
}

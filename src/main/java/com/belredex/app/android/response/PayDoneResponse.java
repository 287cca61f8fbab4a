/*
 * Holds code, msg and a PayDoneData object, without extending BaseResponse.
 */
package com.belredex.app.android.response;

import com.belredex.app.android.domain.PayDoneData;

public class PayDoneResponse {
	public String code;// 200
	public String msg;// success
	public PayDoneData data;
}

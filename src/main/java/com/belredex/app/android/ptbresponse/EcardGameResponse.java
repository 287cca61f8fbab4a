/*
 * Card game query response holding a status code plus the card list wrapper in results.
 */
package com.belredex.app.android.ptbresponse;

import com.belredex.app.android.ptbdomain.ECardResult;

public class EcardGameResponse extends BaseResponse {
	public String status;// 状态码
	public ECardResult results;
}

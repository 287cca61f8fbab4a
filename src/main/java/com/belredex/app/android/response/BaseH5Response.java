/*
 * Adds a code string to the status and msg inherited from BaseResponse.
 */
package com.belredex.app.android.response;

public class BaseH5Response extends BaseResponse {
	// 0000成功，其它的就failed
	public String code;
}

/*
 * Response adding only a time string to the fields inherited from BaseResponse.
 */
package com.belredex.app.android.response;

public class UploadRepayResponse extends BaseResponse {
	public String time;
}

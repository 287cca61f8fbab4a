/*
 * Extends BaseResponse with a single data string.
 */
package com.belredex.app.android.response;

public class DeLoginResponse4Base extends BaseResponse {

	public String data;
}

/*
 * Holds the boolean that BaseHttpManager builds from a bare True/False reply body.
 */
package com.sdk.fululogin.data.response;

public class CheckResponse extends BaseResponse{
	public boolean result;
}

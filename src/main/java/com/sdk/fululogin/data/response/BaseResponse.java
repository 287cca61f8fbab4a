/*
 * Error fields every reply class inherits; BaseHttpManager treats a non-negative error as failure.
 */
package com.sdk.fululogin.data.response;

public class BaseResponse {
	public String error;
	public String error_description;
}

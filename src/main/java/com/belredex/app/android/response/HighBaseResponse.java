/*
 * The minimal reply shape: only a code and msg string pair.
 */
package com.belredex.app.android.response;

/**
 * 返回的标准给
 * 
 */
public class HighBaseResponse {
	public String code;
	public String msg;
}

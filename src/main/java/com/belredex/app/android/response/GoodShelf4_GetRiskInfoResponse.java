/*
 * Wraps a GoodShelf4_RiskInfo result under a code and msg pair.
 */
package com.belredex.app.android.response;

public class GoodShelf4_GetRiskInfoResponse {
	public String code;
	public String msg;
	public GoodShelf4_RiskInfo data;
}

/*
 * Extends OKHttpBaseRespnse with a status string and a GoodShelf4_MsgInfo message.
 */
package com.belredex.app.android.response;

public class GoodShelf4_GetGoodIsRightResponse extends OKHttpBaseRespnse {
	public String status;
	public GoodShelf4_MsgInfo data;
}

/*
 * Sends a code check as a GET to the checkRedeemDayCode endpoint. The caller's callback is passed
 * straight to httpGet without wrapping.
 */
package com.android.fulusdk.manager;

import com.android.fulusdk.app.Config;
import com.android.fulusdk.request.CheckRedeemDayCodeRequest;

public class CDKEYManager {
	/**
	 * 检查礼品码
	 * 
	 */
	public static void checkRedeemDayCode(String cdkey_memo, final AsyncTaskCommManager.CallBack callback) {
		String url = Config.Fulugou + "fuluTicketApi/checkRedeemDayCode";
		CheckRedeemDayCodeRequest request = new CheckRedeemDayCodeRequest();
		request.code = cdkey_memo;
		AsyncTaskCommManager.httpGet(url, request, null, callback);
	}
}

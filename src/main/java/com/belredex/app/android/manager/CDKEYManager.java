package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.RedeemDayCodeRequest;
import com.belredex.app.android.response.RedeemDayCodeResponse;

/**
 * 兑换码
 */


public class CDKEYManager {
    /**
     * Redeems a code through a base64 GET. channelCode is always "12".
     */
    public static void redeemDayCode(Context context, String cdkey, AsyncTaskCommManager.OKHttpCallBack callback) {
        String urlString = Config.API_FULUGOU + "fuluTicketApi/redeemDayCodeV2";
        RedeemDayCodeRequest request = new RedeemDayCodeRequest();
        request.code = cdkey;
        request.channelCode = "12";
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, RedeemDayCodeResponse.class, callback);
    }
}

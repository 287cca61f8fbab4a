/*
 * Fetches card information as request 41218 from a get type, card number, channel number and a
 * transfer flag, and posts the outcome to the caller's Handler. On success the response is parsed
 * as a GetCardInfoResponse and sent with REQUEST_OK under extra_pay_result, or ERROR_CODE_NOT_DATA
 * is sent when parsing fails. Cache failures go through the base mapping first, then fall back to
 * ERROR_CODE_BASE with the raw code.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.ApiRequest;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.GetCardInfoResponse;
import com.baidu.android.pay.util.JsonUtil;

import org.json.JSONException;

public class GetCardInfoReq extends BaseRequest {

    public GetCardInfoReq(Context context) {
        super(context);
    }
    
    public void getCardInfo(String get_type, String card_no, String channel_no, String is_set_transfer, Handler handler) {
        mHandler = handler;
        
        mCacheManager.register(41218, 
                ApiRequest.getCardInfo(get_type, card_no, channel_no, is_set_transfer), this);
    }

    @Override
    public void onCacheFailed(int requestId, RequestInfo requestInfo,
            CacheException e) {
        boolean ret = super.doCacheFailed(requestId, requestInfo, e);

        if (!ret) {
            onResult(ERROR_CODE_BASE, requestId, e.getErrorCode(), e.getLocalizedMessage());
        }
    }

    @Override
    public void onCacheSuccess(int requestId, RequestInfo requestInfo,
            Object response) {
        GetCardInfoResponse result = null;
        try {
            // A JSONException is swallowed and leaves result null.
            result = JsonUtil.fromJson((String) response, GetCardInfoResponse.class);
        } catch (JSONException e) {
        }

        if (result != null) {
            Bundle data = new Bundle();
            data.putSerializable("extra_pay_result", result);
            onResult(REQUEST_OK, requestId, data);
        } else {
            onResult(ERROR_CODE_NOT_DATA, requestId, "");
        }
    }
}

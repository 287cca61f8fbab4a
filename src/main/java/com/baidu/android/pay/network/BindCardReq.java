/*
 * Sends a bind-card request and reports the outcome to the caller's Handler. bindCard stores the
 * handler and registers request id 40999 with the card, identity, SMS code, password and channel
 * values. onCacheSuccess parses the response string as a BaseResponse. It sends REQUEST_OK with
 * the result under extra_pay_result, or ERROR_CODE_NOT_DATA when parsing fails. onCacheFailed runs
 * the base mapping first and sends ERROR_CODE_BASE with the raw code only when nothing matched.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.ApiRequest;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.BaseResponse;
import com.baidu.android.pay.util.JsonUtil;

import org.json.JSONException;

public class BindCardReq extends BaseRequest {

    public BindCardReq(Context context) {
        super(context);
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
        BaseResponse result = null;
        try {
            // A JSONException is printed and leaves result null, which leads to the
            // ERROR_CODE_NOT_DATA branch.
            result = JsonUtil.fromJson((String) response, BaseResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (result != null) {
            Bundle data = new Bundle();
            data.putSerializable("extra_pay_result", result);
            onResult(REQUEST_OK, requestId, data);
        } else {
            onResult(ERROR_CODE_NOT_DATA, requestId, "");
        }

    }

    public void bindCard(String card_no, String true_name, String identity_code, String phone_number, 
            String vcode, String mobile_pass, String mobile_pass_confirm, String valid_date, 
            String cvv2, String channel_no, Handler handler) {
        // The handler is stored before register so that onResult has a target when the callbacks
        // arrive.
        mHandler = handler;
        
        mCacheManager.register(40999, 
                ApiRequest.bindCard(card_no, true_name, identity_code, phone_number, 
                vcode, mobile_pass, mobile_pass_confirm, valid_date, cvv2, channel_no), this);
    }
}

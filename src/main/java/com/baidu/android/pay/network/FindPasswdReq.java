/*
 * Sends a password-reset request as request 41001. The request carries the card number, name,
 * identity code, phone number, SMS code, the new password with its confirmation, expiry, CVV2 and
 * channel. On success the response is parsed as a BaseResponse and posted with REQUEST_OK under
 * extra_pay_result, or ERROR_CODE_NOT_DATA is posted when parsing fails. Cache failures go through
 * the base mapping first, then fall back to ERROR_CODE_BASE with the raw code.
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

public class FindPasswdReq extends BaseRequest {

    public FindPasswdReq(Context context) {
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
            result = JsonUtil.fromJson((String)response, BaseResponse.class);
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
    
    public void findPassword(String card_no, String true_name, String identity_code, String phone_number, 
            String vcode, String mobile_pass, String mobile_pass_confirm, String valid_date, 
            String cvv2, String channel_no, Handler handler) {
        // The handler is stored before register so that the callbacks have a target.
        mHandler = handler;
        
        mCacheManager.register(41001, 
                ApiRequest.findPassword(card_no, true_name, identity_code, phone_number, 
                vcode, mobile_pass, mobile_pass_confirm, valid_date, cvv2, channel_no), this);
    }
}

/*
 * Checks an SMS verification code for an order. verifySms stores the caller's Handler and
 * registers id 41000 with mCacheManager. Any reply that parses as a BaseResponse is reported as
 * -57344 with the parsed object in a Bundle. The reply is passed on even when its ret field is
 * non-zero, so the handler must check ret itself. Parse failures report -57348, and fetch failures
 * that doCacheFailed does not handle report -57345 with the exception's code and message.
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

/**
 * <p>
 * desc：验证短信
 * </p>
 */
public class VerifySmsReq extends BaseRequest {

    public VerifySmsReq(Context context) {
        super(context);
    }

    public void verifySms(String phone_number, String smsCode, String order_no, String sp_no,
            String total_fee, Handler handler) {
        mHandler = handler;
        RequestInfo requestInfo = ApiRequest.verifySms(phone_number, smsCode, order_no, sp_no,
                total_fee);
        // The order number, merchant number and total fee go with the phone number and code, so
        // the check is tied to that order.
        mCacheManager.register(41000, requestInfo, this);
    }

    @Override
    public void onCacheFailed(int requestId, RequestInfo requestInfo, CacheException exception) {
        if (!super.doCacheFailed(requestId, requestInfo, exception)) {
            int code = -57345;
            int errCode = exception.getErrorCode();
            String errMsg = exception.getLocalizedMessage();
            onResult(code, requestId, errCode, errMsg);
        }
    }

    @Override
    public void onCacheSuccess(int requestId, RequestInfo requestInfo, Object result) {
        // requestId is not checked here, so any reply delivered to this listener is parsed the
        // same way.
        BaseResponse bindVerifyResponse = null;
        try {
            bindVerifyResponse = JsonUtil
                    .fromJson((String) result, BaseResponse.class);
        } catch (JSONException e) {
        }

        // Success means only that the body parsed; the ret value inside is not checked here.
        if (bindVerifyResponse != null) {
            Bundle bun = new Bundle();
            bun.putSerializable("extra_pay_result", bindVerifyResponse);
            onResult(-57344, requestId, bun);
        } else {
            onResult(-57348, requestId, "");
        }
    }

}

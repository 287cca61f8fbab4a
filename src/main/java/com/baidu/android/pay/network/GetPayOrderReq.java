/*
 * Loads a pay order by order number and flag as request 41217 and posts the parsed
 * DirectPayContentResponse to the caller's Handler. On success the response is logged in chunks of
 * at most 2000 characters. It is then parsed, and the user and easy-pay sections are decrypted in
 * place before the result goes into the bundle under extra_pay_result with REQUEST_OK. A parse
 * failure posts ERROR_CODE_NOT_DATA. Cache failures go through the base mapping, with
 * ERROR_CODE_BASE and the raw code as the fallback.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.ApiRequest;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.DirectPayContentResponse;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;

import org.json.JSONException;

public class GetPayOrderReq extends BaseRequest {

    public GetPayOrderReq(Context context) {
        super(context);
    }

    public void getPayOrder(String orderNo, String mFlag, Handler handler) {
        mHandler = handler;
        mCacheManager.register(41217, ApiRequest.getPayOrder(orderNo, mFlag), this);
    }

    @Override
    public void onCacheFailed(int requestId, RequestInfo requestInfo, CacheException e) {
        boolean ret = super.doCacheFailed(requestId, requestInfo, e);

        if (!ret) {
            onResult(ERROR_CODE_BASE, requestId, e.getErrorCode(), e.getLocalizedMessage());
        }
    }

    @Override
    public void onCacheSuccess(int requestId, RequestInfo requestInfo, Object response) {
        String str = (String) response;
        // 分段输出日志，每段最多2000个字符
        for (int i = 0; i < str.length(); i += 2000) {
            // The end index is capped at the string length, so the last piece can be shorter than
            // 2000 characters.
            int end = i + 2000 < str.length() ? i + 2000 : str.length();
            LogUtil.d("onCacheSuccess. response = " + str.substring(i, end));
        }

        DirectPayContentResponse result = null;
        try {
            result = JsonUtil.fromJson((String) response,
                    DirectPayContentResponse.class);
        } catch (JSONException e) {
        }

        if (result != null) {
            Bundle data = new Bundle();
            // implement in decrypt() function
            if(result.content != null){
                if(result.content.user != null){
                    result.content.user.decrypt();
                }
                if(result.content.pay != null && result.content.pay.easypay != null){
                    result.content.pay.easypay.decrypt();
                }
            }
            data.putSerializable("extra_pay_result", result);
            onResult(REQUEST_OK, requestId, data);
        } else {
            onResult(ERROR_CODE_NOT_DATA, requestId, "");
        }
    }
}

/*
 * Looks up bank information for a card number as request 40977 and posts the parsed
 * BankInfoResponse to the caller's Handler. checkCard stores the handler and registers the request
 * built from the card and the isBind flag. On success the response is parsed and REQUEST_OK is
 * posted with the result under extra_pay_result, or ERROR_CODE_NOT_DATA when parsing fails.
 * Failures go through the base mapping, with ERROR_CODE_BASE and the raw code as the fallback.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.ApiRequest;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.BankInfoResponse;
import com.baidu.android.pay.util.JsonUtil;

import org.json.JSONException;

/**
 * Desc: 根据当前card查询该card的信息
 */
public class CheckCardQuery extends BaseRequest {

    public CheckCardQuery(Context context) {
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
        // A parse exception is swallowed and leaves result null.
        BankInfoResponse result = null;
        try {
            result = JsonUtil.fromJson((String)response, BankInfoResponse.class);
        } catch (JSONException ex) {
            
        }

        if (result != null) {
            Bundle data = new Bundle();
            data.putSerializable("extra_pay_result", result);
            onResult(REQUEST_OK, requestId, data);
        } else {
            onResult(ERROR_CODE_NOT_DATA, requestId, "");
        }
    }

    public void checkCard(String card, boolean isBind, Handler handler) {
        mHandler = handler;
        mCacheManager.register(40977, 
                ApiRequest.getBankInfoRequest(card, isBind), this);
    }

}

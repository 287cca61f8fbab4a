/*
 * Queries the result of a payment by order number and bank number as request 40969. It posts the
 * parsed QueryTransResponse to the caller's Handler under extra_pay_result with REQUEST_OK, or
 * posts ERROR_CODE_NOT_DATA when the response does not parse. Failures go through the base
 * mapping, with ERROR_CODE_BASE and the raw code as the fallback.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.ApiRequest;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.QueryTransResponse;
import com.baidu.android.pay.util.JsonUtil;

import org.json.JSONException;

public class FastPayQueryReq extends BaseRequest {

    public FastPayQueryReq(Context context) {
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
        QueryTransResponse result = null;
        try {
            result = JsonUtil.fromJson((String)response, QueryTransResponse.class);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        if (result != null) {
            Bundle data = new Bundle();
            data.putSerializable("extra_pay_result", result);
            onResult(REQUEST_OK, requestId, data);
        } else {
            onResult(ERROR_CODE_NOT_DATA, requestId, "");
        }
        
    }

    /**
     * mHandler is replaced on each call, so any result still pending on this instance goes to the
     * newest handler.
     */
    public void checkPayReslut(String order_no, String band_no, Handler handler) {

        mHandler = handler;
        mCacheManager.register(40969, 
                ApiRequest.getPayResultRequest(order_no, band_no), this);

    }

}

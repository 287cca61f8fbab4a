/*
 * Unbinds a bank card and reports the outcome to an UnBindCompleteListener given at construction,
 * not through a Handler. unBindCard registers id 40997 with mCacheManager. onCacheSuccess parses a
 * BaseResponse and calls onSuccess only when ret is 0. Fetch failures and any other reply go to
 * onFailed.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pay.api.ApiRequest;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.BaseResponse;
import com.baidu.android.pay.util.JsonUtil;

import org.json.JSONException;

/**
 * <p>
 * desc：解绑
 * </p>
 */
public class UnBindCardReq extends BaseRequest {

    public UnBindCardReq(Context context, UnBindCompleteListener listener) {
        super(context);
        // The listener may be null, and every callback below checks for that, so an unbind can be
        // sent without anyone hearing the result.
        mCallBack = listener;
    }

    public interface UnBindCompleteListener {
        public void onSuccess();

        public void onFailed(String msg);
    }

    public void unBindCard(String cardNo, String phoneNo, String vCode, String mobilePWD) {
        RequestInfo requestInfo = ApiRequest.getUnbindCardRequestInfo(cardNo, phoneNo, vCode,
                mobilePWD);
        // No handler is set here, so results reach the caller only through mCallBack.
        mCacheManager.register(40997, requestInfo, this);
    }

    private UnBindCompleteListener mCallBack;

    @Override
    public void onCacheFailed(int requestId, RequestInfo requestInfo, CacheException exception) {
        // Failures go straight to the listener with the exception message; doCacheFailed is not
        // consulted, unlike in the other requests.
        Log.v("UnBindCardReq", "onCacheFailed-error:" + exception);
        if (mCallBack != null) {
            mCallBack.onFailed(exception.getMessage());
        }
    }

    @Override
    public void onCacheSuccess(int requestId, RequestInfo requestInfo, Object result) {
        Log.v("UnBindCardReq", "onCacheSuccess-response:" + result);
        BaseResponse unBinderResp = null;
        switch (requestId) {
            case 40997:
                try {
                    unBinderResp = JsonUtil.fromJson((String) result, BaseResponse.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (mCallBack != null) {
                    // A parse failure leaves unBinderResp null, so onFailed receives null; a
                    // parsed reply with a non-zero ret passes its msg on.
                    if (unBinderResp != null && unBinderResp.ret == 0) {
                        mCallBack.onSuccess();
                    } else {
                        mCallBack.onFailed(unBinderResp != null ? unBinderResp.msg : null);
                    }
                }

                break;
        }
    }
}

/*
 * Asks the server to send an SMS verification code to a mobile number for an account id, as
 * request 40998. The outcome goes to a GetBfbSmsCodeListener instead of a Handler. onSuccess is
 * called only when the response parses and its ret is 0. A nonzero ret calls onFailed with the
 * response's msg, and a parse failure calls onFailed with null.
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
 * Desc: 网银支付+百付宝 获取短信验证码
 */
public class GetBfbSmsCodeReq extends BaseRequest {

    private GetBfbSmsCodeListener mCallBack;
    /**
     * This field hides the base class's mContext and holds the context exactly as passed, not the
     * application context. getBfbSmsCode passes it on to ApiRequest.
     */
    private Context mContext;

    public GetBfbSmsCodeReq(Context context, GetBfbSmsCodeListener callback) {
        super(context);
        this.mCallBack = callback;
        this.mContext = context;
    }

    public void getBfbSmsCode(String mobile, String bfb_id) {
        mCacheManager.register(40998, ApiRequest.getBfbSmsCode(
                mContext, mobile, bfb_id), this);
    }

    @Override
    public void onCacheFailed(int requestId, RequestInfo requestInfo, CacheException e) {
        // Failures are logged and reported to the listener with a null msg. doCacheFailed is not used.
        Log.v("pay_debug", "onCacheFailed" + e);
        // Callbacks for any other request id are ignored, and nothing is reported when no listener
        // was given.
        if (requestId == 40998 && mCallBack != null) {
            mCallBack.onFailed(null);
        }
    }

    @Override
    public void onCacheSuccess(int requestId, RequestInfo requestInfo, Object response) {
        if (requestId == 40998) {
            BaseResponse result = null;
            try {
                result = JsonUtil.fromJson((String) response, BaseResponse.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mCallBack != null) {
                // For example, a parsed response with ret 0 calls onSuccess. A response with ret 3
                // calls onFailed with its msg.
                if (result != null && result.ret == 0) {
                    mCallBack.onSuccess();
                } else {
                    mCallBack.onFailed(result != null ? result.msg : null);
                }
            }
        }
    }

    public interface GetBfbSmsCodeListener {
        public void onSuccess();

        public void onFailed(String msg);
    }
}

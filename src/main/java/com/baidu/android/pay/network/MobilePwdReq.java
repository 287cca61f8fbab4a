/*
 * Verifies, checks or modifies the mobile payment password by registering one of three request ids
 * with mCacheManager, with this object as the listener. The id chosen at send time later decides
 * which response class onCacheSuccess parses. A parsed body is delivered through onResult with
 * -57344 and a Bundle under "extra_pay_result". A failed fetch, when doCacheFailed does not handle
 * it, goes out with -57345 and the exception's code and message.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.ApiRequest;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.BaseResponse;
import com.baidu.android.pay.model.CheckMPwdResponse;
import com.baidu.android.pay.util.JsonUtil;

import org.json.JSONException;

/**
 * <p>
 * desc：验证手机密码
 * </p>
 */
public class MobilePwdReq extends BaseRequest {

    public MobilePwdReq(Context context) {
        super(context);
    }

    public void verifyPwd(String pwd, String key, String seed, Handler handler) {
        mHandler = handler;
        RequestInfo requestInfo = ApiRequest.getVerifyMPwdRequest(pwd, key, seed);
        // Id 40993 is parsed as a plain BaseResponse on success.
        mCacheManager.register(40993, requestInfo, this);
    }

    /**
     * 
     * @param pwd 密码
     * @param handler handler
     */
    public void checkPwd(String pwd, String key, String seed, Handler handler) {
        mHandler = handler;
        RequestInfo requestInfo = ApiRequest.getCheckMPwdRequest(pwd, key, seed);
        // Id 40994 is the only one parsed as a CheckMPwdResponse, so callers of checkPwd can read
        // the extra fields of that class.
        mCacheManager.register(40994, requestInfo, this);
    }

    /**
     * 修改支付密码
     * 
     * @param pwd 密码
     * @param handler handler
     */
    public void modifyPwd(String pwd, String confirmPwd, String key, String seed,
            String sessKey, Handler handler) {
        mHandler = handler;
        RequestInfo requestInfo = ApiRequest.getModifyMPwdRequest(pwd, confirmPwd, key, seed,
                sessKey);
        // Id 40995 shares the BaseResponse parsing path with verifyPwd.
        mCacheManager.register(40995, requestInfo, this);
    }

    @Override
    public void onCacheFailed(int requestId, RequestInfo requestInfo, CacheException exception) {
        if (!super.doCacheFailed(requestId, requestInfo, exception)) {
            int code = -57345;
            onResult(code, requestId, exception.getErrorCode(), exception.getLocalizedMessage());
        }
    }

    @Override
    public void onCacheSuccess(int requestId, RequestInfo requestInfo, Object result) {
        // Stays null when the id matches no case or when JSON parsing throws, and both cases are
        // reported as -57348 below.
        BaseResponse payResult = null;
        switch (requestId) {
            case 40993:
            case 40995:
                try {
                    // The JSONException is swallowed silently, unlike in GetSmsCodeReq, so a
                    // malformed body leaves no trace in the log.
                    payResult = JsonUtil.fromJson((String) result, BaseResponse.class);
                } catch (JSONException e) {
                }
                break;

            case 40994:
                try {
                    String easyResponse = (String) result;
                    payResult = JsonUtil.fromJson(easyResponse, CheckMPwdResponse.class);
                } catch (JSONException e) {
                }
                break;
        }
        // One shared reporting step serves all three operations, so the handler tells them apart
        // only by the requestId passed along.
        if (payResult != null) {
            Bundle bun = new Bundle();
            bun.putSerializable("extra_pay_result", payResult);
            onResult(-57344, requestId, bun);
        } else {
            onResult(-57348, requestId, "");
        }
    }

}

/*
 * Requests the cashdesk data for a merchant number, payment type and sign as request 40963. On
 * success it passes the raw response string back together with those three values. The values are
 * kept in fields by request and read back in onCacheSuccess, so a second call before the first
 * answers overwrites them.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.ApiRequest;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.exception.CacheException;

/**
 * Desc: 支付Req
 */
public class CashdeskReq extends BaseRequest {

    public CashdeskReq(Context context) {
        super(context);
    }

    // delcare for paytype and sign
    private int mPayType;
    private String mSign;
    private String mSpNo;

    public void request(String sp_no, int paytype, String sign, Handler handler) {
        mPayType = paytype;
        // A null sign is stored as an empty string for the result bundle. The value as given,
        // including null, is passed to getCashdeskRequest.
        mSign = (sign == null) ? "" : sign;
        mSpNo = sp_no;

        mHandler = handler;

        mCacheManager.register(40963,
                ApiRequest.getCashdeskRequest(sp_no, paytype, sign), this);
    }

     // Sp no
     public static final String RESULT_SP_NO = "sp_no";
     // Sign 签名
     public static final String RESULT_SIGN = "sign";
     // Paytype 支付类型
     public static final String RESULT_TYPE = "type";

    @Override
    public void onCacheSuccess(int requestId, RequestInfo requestInfo, Object response) {
        // 此处将结果回调出去
        // 成功获取cashdesk
        Bundle data = new Bundle();
        // The response is not parsed here. It is forwarded as a String, and the caller reads the
        // other keys from the same bundle.
        data.putString("extra_pay_result", (String) response);
        data.putInt(RESULT_TYPE, mPayType);
        data.putString(RESULT_SIGN,mSign);
        data.putString(RESULT_SP_NO,mSpNo);
        onResult(REQUEST_OK, requestId, data);
    }

    @Override
    public void onCacheFailed(int requestId, RequestInfo requestInfo,
            CacheException e) {
        boolean ret = super.doCacheFailed(requestId, requestInfo, e);

        if (!ret) {
            onResult(ERROR_CODE_BASE, requestId, e.getErrorCode(), e.getMessage());
        }

    }

}

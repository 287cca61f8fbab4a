/*
 * Requests an SMS verification code and checks a bank's payment result, both through mCacheManager
 * with this object as the listener. Each public call stores the caller's Handler in mHandler
 * before registering, so results go to the handler given by the most recent call. Replies come
 * back to onCacheFailed or onCacheSuccess keyed by request id. Parsed success bodies are passed to
 * onResult with -57344 and a Bundle under "extra_pay_result", and -57348 is sent when parsing
 * yields no object.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.ApiRequest;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.NoEasyResponse;
import com.baidu.android.pay.model.QueryTransResponse;
import com.baidu.android.pay.util.JsonUtil;

import org.json.JSONException;

/**
 * <p>
 * desc：获取短信验证码
 * </p>
 */
public class GetSmsCodeReq extends BaseRequest {

    public GetSmsCodeReq(Context context) {
        super(context);
    }

    public void get(String phone, String cardno, String cardtype, boolean isBinded,
            String name, String id, String orderNo, String spNo, String totalAmount,
            Handler handler) {
        // The handler is assigned before registering so it is already in place whichever callback
        // follows.
        mHandler = handler;
        mCacheManager
                .register(
                        40966,
                        ApiRequest.getSendSmsRequest(mContext, phone, cardno,
                                cardtype, isBinded, name, id, orderNo, spNo,
                                totalAmount), this);
    }

    @Override
    public void onCacheFailed(int requestId, RequestInfo requestInfo, CacheException exception) {
        if (!super.doCacheFailed(requestId, requestInfo, exception)) {
            // Reached only when the base class's doCacheFailed returns false; this request reports
            // -57351, whereas the other requests here use -57345.
            int code = -57351;
            onResult(code, requestId, exception.getErrorCode(), exception.getLocalizedMessage());
        }
    }

    @Override
    public void onCacheSuccess(int requestId, RequestInfo requestInfo, Object result) {
        // Ids 40969 and 40981 are never sent by get; they arrive only through checkPayReslut,
        // whose type argument becomes the request id.
        if (requestId == 40969) {
            String easyResponse = (String) result;
            QueryTransResponse payResult = null;
            try {
                payResult = JsonUtil.fromJson(easyResponse, QueryTransResponse.class);
            } catch (JSONException e) {
                // A parse error is only printed; payResult stays null, and the null branch below
                // reports -57348.
                e.printStackTrace();
            }
            if (payResult != null) {
                Bundle bun = new Bundle();
                bun.putSerializable("extra_pay_result", payResult);
                onResult(-57344, requestId, bun);
            } else {
                // Both a JSON error and a null parse result end here, with an empty message.
                onResult(-57348, requestId, "");
            }
        } else if (requestId == 40981) {
            NoEasyResponse noEasyRes = null;
            try {
                String easyResponse = (String) result;
                noEasyRes = JsonUtil.fromJson(easyResponse, NoEasyResponse.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (noEasyRes != null) {
                Bundle bun = new Bundle();
                bun.putSerializable("extra_pay_result", noEasyRes);
                onResult(-57344, requestId, bun);
            } else {
                onResult(-57348, requestId, "");
            }
        } else {
            // Any other id, including 40966 from get, is reported as success with no payload, so
            // the SMS send returns no parsed body.
            onResult(-57344, requestId);
        }
    }

    /**
     * 检查银行的支付结果
     * 
     * @param handler
     */
    public void checkPayReslut(int type, String orderNo, String instId, Handler handler) {
        mHandler = handler;
        // The caller's type picks the parser in onCacheSuccess: 40969 yields a QueryTransResponse,
        // 40981 a NoEasyResponse, and any other value a bare success.
        mCacheManager
                .register(type, ApiRequest.getPayResultRequest(orderNo, instId), this);
    }

}

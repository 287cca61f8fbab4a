/*
 * Builds the form parameters for a card-information check, sends them as request 41219, and
 * reports the parsed CheckCardInfoResponse or an error to the caller's Handler. check stores the
 * handler and assembles the name-value list. The card number, phone number and identity code go
 * through ApiRequest.encrypt, and so do CVV2 and expiry when card_type is "1". On success the
 * response is logged in chunks and parsed, then REQUEST_OK is posted with the result under
 * extra_pay_result. A parse failure posts ERROR_CODE_NOT_DATA, and cache failures go through the
 * base error mapping first.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.android.pay.api.ApiRequest;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.CheckCardInfoResponse;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class CheckCardInfoReq extends BaseRequest {

    public CheckCardInfoReq(Context context) {
        super(context);
    }

    public void check(String card_no, String card_type, String cvv2, String valid_date, 
            String true_name, String phone_number, String identity_code, String channel_no, 
            String without_pay, String bind_flag, String order_no, String sp_no, 
            String total_amount, Handler handler) {
        
        mHandler = handler;
        
        List<NameValuePair> parmas = new ArrayList<NameValuePair>();
        parmas.add(new BasicNameValuePair("card_no", ApiRequest.encrypt("card_no", card_no)));
        parmas.add(new BasicNameValuePair("card_type", card_type));

        // Only card type "1" adds cvv2 and valid_date; any other type sends neither. card_type
        // must not be null, because equals is called on it.
        if (card_type.equals("1")) {
            parmas.add(new BasicNameValuePair("cvv2", ApiRequest.encrypt("cvv2", cvv2)));
            parmas.add(new BasicNameValuePair("valid_date", ApiRequest.encrypt("valid_date", valid_date)));
        }

        parmas.add(new BasicNameValuePair("true_name", true_name));
        parmas.add(new BasicNameValuePair("phone_number", ApiRequest.encrypt("phone_number", phone_number)));
        // identity_type is sent as the literal "1" for every call.
        parmas.add(new BasicNameValuePair("identity_type", "1"));
        parmas.add(new BasicNameValuePair("identity_code", ApiRequest.encrypt("identity_code", identity_code)));

        // channel_no is left out when it is null or empty.
        if (!TextUtils.isEmpty(channel_no)) {
            parmas.add(new BasicNameValuePair("channel_no", channel_no));
        }

        parmas.add(new BasicNameValuePair("without_pay", without_pay));
        parmas.add(new BasicNameValuePair("bind_flag", bind_flag));

        // sp_no and total_amount are sent only with a non-empty order_no. When order_no is null or
        // empty, all three are left out, whatever the other two hold.
        if (!TextUtils.isEmpty(order_no)) {
            parmas.add(new BasicNameValuePair("order_no", order_no));
            parmas.add(new BasicNameValuePair("sp_no", sp_no));
            parmas.add(new BasicNameValuePair("total_amount", total_amount));
        }
        
        mCacheManager.register(41219, 
                ApiRequest.checkCardInfo(parmas), this);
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
        String str = (String) response;

        // 分段输出日志，每段最多2000个字符
        for (int i = 0; i < str.length(); i += 2000) {
            int end = i + 2000 < str.length() ? i + 2000 : str.length();
            LogUtil.d("onCacheSuccess. response = " + str.substring(i, end));
        }

        // A JSONException is swallowed and leaves result null, which leads to ERROR_CODE_NOT_DATA.
        CheckCardInfoResponse result = null;
        try {
            result = JsonUtil
                    .fromJson((String) response, CheckCardInfoResponse.class);
        } catch (JSONException e) {
        }

        if (result != null) {
            Bundle data = new Bundle();
            
            // 记录content部分返回的send_sms_by_bfb
            if(result.content != null) {
                LogUtil.logd("df=="+result.content.send_sms_by_bfb);
            }
            
            data.putSerializable("extra_pay_result", result);
            onResult(REQUEST_OK, requestId, data);
        } else {
            onResult(ERROR_CODE_NOT_DATA, requestId, "");
        }
       
    }

}

/*
 * Fetches the cashier-desk payment information for a merchant and stores the user's repaired flag
 * in preferences before passing the data on. request registers id 40964 with the caller's Handler
 * stored in mHandler. onCacheSuccess accepts the reply only when it parses and holds both content
 * and content.user. It then writes the flag through PreferencesManager and reports -57344 with a
 * Bundle; every other outcome reports -57348.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.ApiRequest;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.util.JsonUtil;
import com.baidu.android.pay.util.PreferencesManager;

import org.json.JSONException;

/**
 * <p>
 * desc：获取收银台
 * </p>
 */
public class UserPayInfoReq extends BaseRequest {

    public UserPayInfoReq(Context context) {
        super(context);
    }

    public void request(String sp_no, String sign, Handler handler) {
        mHandler = handler;
        // The fixed 24 is passed through with the merchant number and signature to build the
        // request.
        RequestInfo requestInfo = ApiRequest.getUserPayInfoRequest(sp_no, 24, sign);
        mCacheManager.register(40964, requestInfo, this);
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
        CashdeskResponse payInfoReponse = null;
        // A null result skips parsing and leaves payInfoReponse null, which leads to the -57348
        // branch.
        if (result != null) {
            try {
                payInfoReponse = JsonUtil.fromJson((String) result, CashdeskResponse.class);
            } catch (JSONException e) {
            }
        }
        // content.user is required because the repaired flag is read from it; a reply without user
        // is treated like a parse failure.
        if (payInfoReponse != null && payInfoReponse.content != null
                && payInfoReponse.content.user != null) {
            boolean bRepaired = false;
            // Only the value 1 counts as repaired; 0 or any other value stores false.
            if (payInfoReponse.content.user.is_repaired == 1) {
                bRepaired = true;
            }
            PreferencesManager pm = PreferencesManager.getPreferencesManager(mContext);
            // The preference is written before onResult, so code run by the result already sees
            // the new value.
            pm.setRepaired(bRepaired);
            Bundle bun = new Bundle();
            bun.putSerializable("extra_pay_result", payInfoReponse);
            // This call passes an explicit error code of 0 and an empty message along with the
            // Bundle, unlike the other success reports here.
            onResult(-57344, requestId, 0, "", bun);
        } else {
            onResult(-57348, requestId, "");
        }
    }

}

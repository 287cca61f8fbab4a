/*
 * Fetches the list of supported banks and delivers it to the caller's Handler. query registers id
 * 40978 with mCacheManager, and onCacheSuccess passes the raw string to parseBanks. parseBanks
 * unwraps the content of a BankInfoResultResponse and exchanges its credit and debit arrays before
 * it is returned. A non-null result goes out through onResult with -57344 in a Bundle, and
 * anything else as -57348 with an empty message.
 */
package com.baidu.android.pay.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.api.ApiRequest;
import com.baidu.android.pay.cache.RequestInfo;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.model.BankInfo;
import com.baidu.android.pay.model.BankInfoResult;
import com.baidu.android.pay.model.BankInfoResultResponse;
import com.baidu.android.pay.util.JsonUtil;

import org.json.JSONException;

/**
 * <p>
 * desc：查询所有的银行
 * </p>
 */
public class QueryBanksReq extends BaseRequest {

    public QueryBanksReq(Context context) {
        super(context);
    }

    public void query(Handler handler) {
        mHandler = handler;
        RequestInfo requestInfo = ApiRequest.getBankInfoListRequest();
        mCacheManager.register(40978, requestInfo, this);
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
        // A null result skips parsing entirely and falls through to the -57348 report.
        if (result != null) {
            BankInfoResult banks = parseBanks(result);
            if (banks != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_pay_result", banks);
                onResult(-57344, requestId, bundle);
                // The return keeps the failure report below from also firing after a success.
                return;
            }
        }
        onResult(-57348, requestId, "");
    }

    /**
     * Returns null when the JSON cannot be parsed or the parsed response has no content; otherwise
     * returns the content object itself, modified in place.
     */
    private BankInfoResult parseBanks(Object result) {
        BankInfoResultResponse mBankInfoResult;
        try {
            mBankInfoResult = JsonUtil.fromJson((String) result, BankInfoResultResponse.class);
        } catch (JSONException e) {
            mBankInfoResult = null;
        }
        BankInfoResult banks = null;
        if (mBankInfoResult != null) {
            banks = mBankInfoResult.content;
        }
        if (banks != null) {
            BankInfo[] staticTypeBanks = null;
            BankInfo[] dynamicTypeBanks = null;
            if (banks.credit != null) {
                staticTypeBanks = banks.credit;
            }
            if (banks.debit != null) {
                dynamicTypeBanks = banks.debit;
            }
            // The arrays are exchanged: if the server sent credit=[A] and debit=[B, C], the result
            // holds credit=[B, C] and debit=[A]; a missing side becomes null on the opposite
            // field.
            banks.credit = dynamicTypeBanks;
            banks.debit = staticTypeBanks;
        }
        return banks;
    }
}

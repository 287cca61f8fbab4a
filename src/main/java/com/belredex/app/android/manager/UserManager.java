/*
 * Fetches the wallet balance in two chained POSTs. getToken exchanges the app key and secret plus
 * the logged-in user's mid and key for a uid and token. loadMoney then posts these to the balance
 * endpoint. Both go through BaseHttpManager.postWithBase64, and pListener ends up with either the
 * balance response or the token failure.
 */
package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.GetUserTokenData;
import com.belredex.app.android.domain.YuEData;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.UserBalanceResponse;
import com.belredex.app.android.response.UserTokenResponse;
import com.belredex.app.android.utils.LoginUtil;

public class UserManager {


    /**
     * 获取余额
     */
    public static void loadMoney(final Context context,
                                 final BaseHttpManager.ApiCallListener pListener) {

        getToken(context, new BaseHttpManager.ApiCallListener() {
            @Override
            public void onSuccess(BaseResponse pResponse) {
                // The cast holds because getToken asks postWithBase64 for UserTokenResponse.
                UserTokenResponse tmpResponse = (UserTokenResponse) pResponse;
                YuEData yuEData = new YuEData();
                yuEData.uid = tmpResponse.data.uid;
                yuEData.token = tmpResponse.data.token;
                yuEData.extra = "0";

                String api = Config.API_PUBLIC + "wallet/getUserBalance/";

                // The balance result, success or failure, goes straight to the caller's pListener.
                BaseHttpManager.postWithBase64(context, api, yuEData,
                        UserBalanceResponse.class, true, pListener);
            }

            @Override
            public void onFail(BaseResponse pResponse) {
                if (pListener != null) {
                    pListener.onFail(pResponse);
                }
            }
        });


    }

    public static void getToken(Context context, BaseHttpManager.ApiCallListener pListener) {
        // With a null context nothing is sent and the listener is never called, so loadMoney then
        // never reports back either.
        if (context != null) {
            String api = Config.API_PUBLIC + "wallet/getToken/";
            GetUserTokenData data = new GetUserTokenData();
            data.appkey = Config.appKey;
            data.appsecret = Config.appsecret;
            data.mid = LoginUtil.getMid(context);
            data.mkey = LoginUtil.getCurrentKey(context);
            data.mname = "";
            BaseHttpManager.postWithBase64(context, api, data,
                    UserTokenResponse.class, false, pListener);
        }
    }
}

/*
 * Sends cashback withdrawal details over the TCP channel in two steps. postDollarByTCP, called
 * unqualified from the TCPBaseManager subclass, first fetches a value; on success it is
 * Base64-decoded and stored in the static AESCliper.DOLLAR_KEY. Only then is a
 * SafeControl2_CashbackTransRequest carrying mid, uid and token sent with command "04" through
 * tcpGet, whose result goes to the caller's callback.
 */
package com.belredex.app.android.manager;

import android.text.TextUtils;
import android.util.Base64;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.request.SafeControl2_CashbackTransRequest;
import com.belredex.app.android.utils.AESCliper;
import com.belredex.app.android.utils.LoginUtil;

public class SafeControl2Manager extends TCPBaseManager {
    //提交提现信息到平台
    public static void submitCashbackTransByTCP(final String uid, final String token, final AsyncTaskCommManager.CallBack callBack) {
        postDollarByTCP(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // 返回内容经Base64解码后作为加密密钥
                String resultString = new String(Base64.decode(result, Base64.DEFAULT));
                // An empty decoded value leaves the previous DOLLAR_KEY in place, and the request
                // is still sent. The key is stored before tcpGet, so the send that follows sees
                // the new value.
                if (!TextUtils.isEmpty(resultString)) {
                    AESCliper.DOLLAR_KEY = resultString;
                }
                SafeControl2_CashbackTransRequest request = new SafeControl2_CashbackTransRequest();
                request.mid = LoginUtil.getMid(FuluApplication.getContext());
                request.uid = uid;
                request.token = token;
                AsyncTaskCommManager.tcpGet("04",request,callBack);
            }

            @Override
            public void onFailure() {
                // If the first step fails, tcpGet is never called and the caller only gets
                // onFailure.
                callBack.onFailure();
            }
        });
    }
}

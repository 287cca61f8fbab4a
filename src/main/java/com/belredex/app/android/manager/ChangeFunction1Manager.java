package com.belredex.app.android.manager;

import android.text.TextUtils;
import android.util.Base64;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.ChangeFunction1_PayBalanceRequest;
import com.belredex.app.android.request.ChangeFunction1_SubmitCashOutRequest;
import com.belredex.app.android.utils.AESCliper;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

/**
 * 钱
 */


public class ChangeFunction1Manager  extends  TCPBaseManager{

    ///////////////////////////////////发送钱短连//////////////////////////////////////////////////
    public static void payBalance(String payType, String amount, final AsyncTaskCommManager.CallBack callBack) {
        String urlString;
        // Both branches build the same URL string.
        if (Config.curVersion==Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + "userBalance/payBalance";
        }else{
            urlString = Config.API_FULUGOU + "userBalance/payBalance"
                    .replace("","");
        }
        Log.i("fulu","urlString :"+urlString);

        ChangeFunction1_PayBalanceRequest request = new ChangeFunction1_PayBalanceRequest();
        request.mid = LoginUtil.getMid(FuluApplication.getContext());
        request.payType = payType;
        request.amount = amount;
        // The local IP is sent with the payment request.
        request.ipAddress = Util.getLocalIpAddress();
        Log.i("fulu","ipAddress :"+request.ipAddress);
        request.logInfo = new LogInfo();
        request.logInfo.log_time = "" + System.currentTimeMillis();
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    //提现
    public static void submitCashOutV1(String uid,String token,String cashAccount ,String realName, String amount,String payPwd,final AsyncTaskCommManager.CallBack callBack) {
        String urlString  = Config.API_FULUGOU + "userBalance/submitCashOutV1";
        ChangeFunction1_SubmitCashOutRequest request = new ChangeFunction1_SubmitCashOutRequest();
        request.mid =  LoginUtil.getMid(FuluApplication.getContext());
        request.uid = uid;
        request.token =token;
        request.cashAccount = cashAccount;
        request.realName = realName;
        request.amount = amount;
        request.payPwd = payPwd;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = "" + System.currentTimeMillis();
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    ///////////////////////////////////发送钱长连//////////////////////////////////////////////////
    public static void payBalanceByTCP(final String payType, final String amount, final AsyncTaskCommManager.CallBack callBack) {
        // First fetches a value over TCP. Its base64-decoded text replaces AESCliper.DOLLAR_KEY
        // before the "01" request is built. An empty result keeps the previous key.
        postDollarByTCP(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // Base64.decode throws IllegalArgumentException on malformed input, and nothing
                // here catches it. new String(byte[]) uses the platform default charset.
                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                if (!TextUtils.isEmpty(responseJson)) AESCliper.DOLLAR_KEY = responseJson;
                ChangeFunction1_PayBalanceRequest request = new ChangeFunction1_PayBalanceRequest();
                request.mid = LoginUtil.getMid(FuluApplication.getContext());
                request.payType = payType;
                request.amount = amount;
                request.ipAddress = Util.getLocalIpAddress();
                Log.i("fulu_safe","ipAddress :"+request.ipAddress);
                request.logInfo = new LogInfo();
                request.logInfo.log_time = "" + System.currentTimeMillis();
                AsyncTaskCommManager.tcpGet("01", request, callBack);
            }

            @Override
            public void onFailure() {
                // If the key step fails, the caller gets onFailure and no request is sent.
                callBack.onFailure();
            }
        });
    }


    /**
     * Same two steps as payBalanceByTCP: refresh DOLLAR_KEY, then send on command "07".
     */
    public static void submitCashOutV1ByTCP(final String uid, final String token, final String cashAccount , final String realName, final String amount, final String payPwd, final AsyncTaskCommManager.CallBack callBack) {
        postDollarByTCP(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {

                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                if (!TextUtils.isEmpty(responseJson)) AESCliper.DOLLAR_KEY = responseJson;

                ChangeFunction1_SubmitCashOutRequest request = new ChangeFunction1_SubmitCashOutRequest();
                request.mid = LoginUtil.getMid(FuluApplication.getContext());
                request.uid = uid;
                request.token = token;
                request.cashAccount = cashAccount;
                request.realName = realName;
                request.amount = amount;
                request.payPwd = payPwd;
                request.logInfo = new LogInfo();
                request.logInfo.log_time = "" + System.currentTimeMillis();
                AsyncTaskCommManager.tcpGet("07", request, callBack);
            }

            @Override
            public void onFailure() {
                callBack.onFailure();
            }
        });
    }





    //验证支付密码(提现)
    public static void checkPayPwd(String payPwd,final AsyncTaskCommManager.CallBack callback) {
        String urlString = Config.API_FULUGOU + "userBalance/checkPayPwd";
        Log.i("fulu","urlString :"+urlString);
        // Reuses the pay-balance request type with only mid, payPwd and logInfo filled.
        ChangeFunction1_PayBalanceRequest request = new ChangeFunction1_PayBalanceRequest();
        request.mid = LoginUtil.getMid(FuluApplication.getContext());
        request.payPwd = payPwd;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = "" + System.currentTimeMillis();
        AsyncTaskCommManager.httpGet(urlString, request, null, callback);
    }

    //验证支付密码(交易)  余额支付接口用
    public static void pwdVerification(String orderId, String subject, String totalFee, String security,
                                       String payPwd, final AsyncTaskCommManager.CallBack callback) {
        String urlString;
        if (Config.curVersion==Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + "payment/pwdVerification";
        }else{
            urlString = Config.API_FULUGOU + "payment/pwdVerification"
                    .replace("","");
        }
        Log.i("fulu","urlString :"+urlString);

        //将request的内部字段都写上
        ChangeFunction1_PayBalanceRequest request = new ChangeFunction1_PayBalanceRequest();
        request.mid = LoginUtil.getMid(FuluApplication.getContext());
        request.orderId = orderId;
        request.subject = subject;
        request.totalFee = totalFee;
        request.security = security;
        request.payPwd = payPwd;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = "" + System.currentTimeMillis();
        AsyncTaskCommManager.httpGet(urlString, request, null, callback);
    }

    //验证用户是否已经有余额支付密码了
    public static  void payPwdExists(final AsyncTaskCommManager.CallBack callback){
        String urlString;
        if (Config.curVersion==Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + "userBalance/payPwdExists";
        }else{
            urlString = Config.API_FULUGOU + "userBalance/payPwdExists"
                    .replace("","");
        }

        //将request的内部字段都写上
        ChangeFunction1_PayBalanceRequest request = new ChangeFunction1_PayBalanceRequest();
        request.mid = LoginUtil.getMid(FuluApplication.getContext());
        request.logInfo = new LogInfo();
        request.logInfo.log_time = "" + System.currentTimeMillis();
        AsyncTaskCommManager.httpGet(urlString, request, null, callback);
    }

}

package com.belredex.app.android.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.QQPayRequest;
import com.belredex.app.tools.CommToast;

import org.json.JSONObject;

/**
 * QQ账号：登录取 skey、查Q币与QQ服务、QQ钱包下单与查单。均经服务端 QQPay/* 完成。
 * 回复为 Base64 的 {code,msg,data}，code "10000" 成功。
 */
public class AccountBox4_TXLoginManager {

    public interface TXLoginCallBack {
        void onSuccess(String account, Object result);

        void onFaild(String account, String msg);

        void onLoginSuccess(String account, String skey, String uin);
    }

    private Context context;
    private String account;
    private String pwd;
    /** 交互登录时把失败原因提示给用户 */
    private boolean showTips;
    private TXLoginCallBack callBack;

    /**
     * @param type 1 查Q币，2 下单，3 查单
     */
    public AccountBox4_TXLoginManager(Context context, int type) {
        this.context = context;
    }

    public AccountBox4_TXLoginManager(Context context, String account, String pwd, boolean showTips, TXLoginCallBack callBack) {
        this.context = context;
        this.account = account;
        this.pwd = pwd;
        this.showTips = showTips;
        this.callBack = callBack;
    }

    /**
     * 登录，成功回调 onLoginSuccess(account, skey, uin)；需要验证码时 onFaild(account, "验证码")
     */
    public void Login() {
        QQPayRequest request = new QQPayRequest();
        request.account = account;
        request.pwd = pwd;
        send("QQPay/qqPayLogin", request, new DataCallBack() {
            @Override
            public void onData(JSONObject data) {
                callBack.onLoginSuccess(account, data.optString("skey"), data.optString("uin"));
            }

            @Override
            public void onFaild(String msg) {
                if (showTips && !TextUtils.isEmpty(msg) && !"验证码".equals(msg)) {
                    CommToast.showToast(context, msg);
                }
                callBack.onFaild(account, msg);
            }
        });
    }

    /**
     * Q币余额，成功回调 onLoginSuccess(account, "qb_num" + 余额, uin)
     */
    public void go2Info(Context context, final String account, String skey, final TXLoginCallBack callBack) {
        QQPayRequest request = new QQPayRequest();
        request.account = account;
        request.skey = skey;
        send("QQPay/qqPayGetFee", request, new DataCallBack() {
            @Override
            public void onData(JSONObject data) {
                callBack.onLoginSuccess(account, "qb_num" + data.optString("qbNum"), data.optString("uin"));
            }

            @Override
            public void onFaild(String msg) {
                callBack.onFaild(account, msg);
            }
        });
    }

    /**
     * QQ服务（会员等）信息，成功回调 onLoginSuccess(account, GoodShelf6_QQInfoResponse 的JSON, account)
     */
    public static void checkQQInfo(Context context, final String account, String skey, final TXLoginCallBack callBack) {
        QQPayRequest request = new QQPayRequest();
        request.account = account;
        request.skey = skey;
        send("QQPay/qqServiceInfo", request, new DataCallBack() {
            @Override
            public void onData(JSONObject data) {
                callBack.onLoginSuccess(account, data.toString(), account);
            }

            @Override
            public void onFaild(String msg) {
                callBack.onFaild(account, msg);
            }
        });
    }

    /**
     * QQ钱包/微信 下单，成功回调 onLoginSuccess("uuid", {uuid,checkurl} 的JSON, account)
     */
    public void qqPayOrder(String goodsNo, String goodsId, String price, String amount, String payType,
                           final String account, String skey, final TXLoginCallBack callBack) {
        QQPayRequest request = new QQPayRequest();
        request.goodsNo = goodsNo;
        request.goodsId = goodsId;
        request.price = price;
        request.amount = amount;
        request.payType = payType;
        request.account = account;
        request.skey = skey;
        send("QQPay/qqPayCreateOrder", request, new DataCallBack() {
            @Override
            public void onData(JSONObject data) {
                callBack.onLoginSuccess("uuid", data.toString(), account);
            }

            @Override
            public void onFaild(String msg) {
                callBack.onFaild(account, msg);
            }
        });
    }

    /**
     * 查单，已支付回调 onLoginSuccess(null, "成功", null)，否则 onFaild(null, 原因)
     */
    public void qqPayCheckOrder(String checkurl, final TXLoginCallBack callBack) {
        QQPayRequest request = new QQPayRequest();
        request.checkurl = checkurl;
        send("QQPay/qqPayCheckOrder", request, new DataCallBack() {
            @Override
            public void onData(JSONObject data) {
                if ("1".equals(data.optString("isPay"))) {
                    callBack.onLoginSuccess(null, "成功", null);
                } else {
                    callBack.onFaild(null, "未支付");
                }
            }

            @Override
            public void onFaild(String msg) {
                callBack.onFaild(null, msg);
            }
        });
    }

    private interface DataCallBack {
        void onData(JSONObject data);

        void onFaild(String msg);
    }

    private static void send(String path, QQPayRequest request, final DataCallBack callBack) {
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + path, request, null, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(new String(Base64.decode(response, Base64.DEFAULT)));
                    if ("10000".equals(json.optString("code"))) {
                        JSONObject data = json.optJSONObject("data");
                        callBack.onData(data == null ? new JSONObject() : data);
                    } else {
                        callBack.onFaild(json.optString("msg"));
                    }
                } catch (Exception e) {
                    callBack.onFaild("请求失败");
                }
            }

            @Override
            public void onFailure() {
                callBack.onFaild("请求失败");
            }
        });
    }
}

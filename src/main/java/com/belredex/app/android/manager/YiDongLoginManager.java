package com.belredex.app.android.manager;

import android.content.Context;
import android.util.Base64;

import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.YiDongLoginRequest;

import org.json.JSONObject;

/**
 * 中国移动账号：登录后查话费余额与剩余流量（与 LianTongLoginManager 同一回调形式）。
 * 登录与查账单经服务端 Mobile/ydLoginV1、Mobile/ydGetBillV1 完成。
 */
public class YiDongLoginManager {

    public interface YiDongCallBack {
        void onCallBack(String money, String liuliang, String account);

        void onFaild(String account, String errMsg);
    }

    private String account;
    private String pwd;
    private YiDongCallBack callBack;

    public YiDongLoginManager(Context context, String account, String pwd, YiDongCallBack callBack) {
        this.account = account;
        this.pwd = pwd;
        this.callBack = callBack;
    }

    public void ydLogin() {
        YiDongLoginRequest request = new YiDongLoginRequest();
        request.account = account;
        request.pwd = pwd;
        send(ApiConstants.ydLoginV1, request, new DataCallBack() {
            @Override
            public void onData(JSONObject data) {
                getBill(data.optString("cookie"));
            }
        });
    }

    private void getBill(String cookie) {
        YiDongLoginRequest request = new YiDongLoginRequest();
        request.account = account;
        request.cookie = cookie;
        send(ApiConstants.ydGetBillV1, request, new DataCallBack() {
            @Override
            public void onData(JSONObject data) {
                callBack.onCallBack(data.optString("money"), data.optString("liuliang"), account);
            }
        });
    }

    private interface DataCallBack {
        void onData(JSONObject data);
    }

    private void send(String path, YiDongLoginRequest request, final DataCallBack dataCallBack) {
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + path, request, null, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(new String(Base64.decode(response, Base64.DEFAULT)));
                    if ("10000".equals(json.optString("code"))) {
                        JSONObject data = json.optJSONObject("data");
                        dataCallBack.onData(data == null ? new JSONObject() : data);
                    } else {
                        callBack.onFaild(account, json.optString("msg"));
                    }
                } catch (Exception e) {
                    callBack.onFaild(account, "请求失败");
                }
            }

            @Override
            public void onFailure() {
                callBack.onFaild(account, "请求失败");
            }
        });
    }
}

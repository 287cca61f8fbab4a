package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.event.EventBus_WxPayResult;
import com.belredex.app.tools.CommToast;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 微信支付：chargeData 为服务端下发的支付参数（JSON）。
 * 结果以 EventBus_WxPayResult 通告，type 为调用方传入的请求标识，result 为微信的 errCode（"0" 成功）。
 */
public class WxPayManager {

    /** 微信未发起支付（未安装或请求未送出）时的结果码 */
    private static final String ERR_COMM = "-1";

    public static void wxPay(Context context, String chargeData, int type) {
        EventBus_WxPayResult result = new EventBus_WxPayResult();
        result.type = "" + type;
        result.result = ERR_COMM;
        try {
            JSONObject json = new JSONObject(chargeData);
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            result.prepayId = req.prepayId;
            IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
            api.registerApp(req.appId);
            if (!api.isWXAppInstalled()) {
                CommToast.showToast(context, "请先安装微信客户端");
            } else if (api.sendReq(req)) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(result);
    }
}

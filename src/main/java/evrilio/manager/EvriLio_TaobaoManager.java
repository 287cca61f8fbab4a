package evrilio.manager;

import android.content.Context;
import android.util.Base64;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.httpdefault.FuluHttpClient;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.MD5;
import com.belredex.app.android.utils.Util;
import com.google.gson.Gson;

import java.net.URLEncoder;

import evrilio.bean.EvriLio_CreateOrderBean;
import evrilio.bean.EvriLio_InsertOrderBean;
import evrilio.bean.EvriLio_LoopData;
import evrilio.bean.EvriLio_TaobaoResponseData;

/**
 * 淘宝下单：服务端按当前步骤（step/response/cookie）给出下一个要请求的淘宝地址，
 * 直到 end："1" 下单完成（带淘宝订单号与支付宝交易号），"2" 需要重新登录淘宝。
 */
public class EvriLio_TaobaoManager {

    /**
     * 建单并开始轮询。结果透传 EvriLio_TaobaoLoopManager 的值（成功为返回数据的JSON，"2" 价格变动，"4" 提示后关闭）。
     */
    public static void createTaobaoOrder(Context context, EvriLio_CreateOrderBean bean,
                                         final LoopRequestManager.OnLoopRequestListener listener) {
        EvriLio_InsertOrderBean order = new EvriLio_InsertOrderBean();
        order.mid = LoginUtil.getMid(context);
        order.mKey = LoginUtil.getCurrentKey(context);
        order.logInfo = new LogInfo();
        order.deviceSerNo = Util.getUUID(context);
        order.tbAccount = FuluSharePreference.getTBNick(context);
        order.account = bean.account;
        order.itemId = bean.itemId;
        order.goodsId = bean.goodsId;
        order.GoodsID = bean.goodsId;
        order.regionId = bean.regionId;
        order.serverId = bean.serverId;
        order.orderType = bean.orderType;
        order.TbName = bean.payName;
        order.price = bean.price;
        order.tradeId = bean.parvalue;
        order.OrderEntrance = bean.OrderEntrance;
        order.Memo = bean.Memo;
        order.IP = Util.getLocalIpAddress();
        EvriLio_LoopData data = new EvriLio_LoopData();
        data.orderData = order;
        new EvriLio_TaobaoLoopManager().doRequest(context, data, new EvriLio_TaobaoLoopManager.OnLoopRequestListener() {
            @Override
            public void onResult(String result) {
                listener.onResult(result);
            }
        });
    }

    /**
     * 同步：把当前步骤交给服务端（TBWT/taobaoLoop），取回下一步
     */
    public static EvriLio_TaobaoResponseData Loop(EvriLio_LoopData data) {
        try {
            String body = new FuluHttpClient().get(signedUrl(Config.API_FULUGOU + "TBWT/taobaoLoop", data));
            EvriLio_TaobaoResponseData response = new Gson().fromJson(
                    new String(Base64.decode(body, Base64.DEFAULT)), EvriLio_TaobaoResponseData.class);
            if (response != null) {
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new EvriLio_TaobaoResponseData();
    }

    /**
     * 淘宝下单完成后登记订单。回复为 AES 文本，解密后为 {"Code":"0|1|...","Message":...}
     */
    public static void insertOrder(EvriLio_InsertOrderBean orderData, AsyncTaskCommManager.CallBack callBack) {
        AsyncTaskCommManager.httpPost(Config.API_FULUGOU + "transplant/insertTbOrder", orderData, null, callBack);
    }

    private static String signedUrl(String url, Object request) throws Exception {
        String json = new Gson().toJson(request);
        String sign = MD5.getMessageDigest((json + LoginUtil.getCurrentKey(FuluApplication.getContext())).getBytes());
        String reqData = Base64.encodeToString(json.getBytes("utf-8"), Base64.NO_WRAP);
        return url + "?reqData=" + URLEncoder.encode(reqData, "utf-8") + "&sign=" + sign;
    }
}

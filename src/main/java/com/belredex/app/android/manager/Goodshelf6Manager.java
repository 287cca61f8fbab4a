package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.GoodShelf3_PayPageInfoRequest;
import com.belredex.app.android.request.InsertTXOrderRequest;
import com.belredex.app.android.request.UpdateTXOrderRequest;
import com.belredex.app.android.response.InsertTXOrderResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;

/**
 * 下单页：支付页信息、QQ钱包订单
 */
public class Goodshelf6Manager {

    /**
     * 支付页信息（回复：Base64 的 GoodShelf5_toPayPageInfoV5Response）
     */
    public static void toPayPageInfoV7(Context context, String goodsId, String supplyId, String type, String oldGoodsId,
                                       String count, AsyncTaskCommManager.CallBack callBack) {
        GoodShelf3_PayPageInfoRequest request = payPageInfoRequest(context, goodsId, supplyId, type, oldGoodsId, count);
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.toPayPageInfoV7, request, null, callBack);
    }

    public static void toPayPageInfoV9(Context context, String enterType, String goodsId, String supplyId, String type,
                                       String oldGoodsId, String count, String groupId, String specialOfferId,
                                       AsyncTaskCommManager.CallBack callBack) {
        GoodShelf3_PayPageInfoRequest request = payPageInfoRequest(context, goodsId, supplyId, type, oldGoodsId, count);
        request.enterType = enterType;
        request.groupId = groupId;
        request.specialOfferId = specialOfferId;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.toPayPageInfoV9, request, null, callBack);
    }

    private static GoodShelf3_PayPageInfoRequest payPageInfoRequest(Context context, String goodsId, String supplyId,
                                                                    String type, String oldGoodsId, String count) {
        GoodShelf3_PayPageInfoRequest request = new GoodShelf3_PayPageInfoRequest();
        request.mid = LoginUtil.getMid(context);
        request.logInfo = new LogInfo();
        request.goodsId = goodsId;
        request.supplyId = supplyId;
        request.type = type;
        request.oldGoodsId = oldGoodsId;
        request.count = count;
        request.systemName = "android";
        request.versionName = Config.getVersionTypeName();
        request.currentVersionNumber = Util.getVersionName();
        return request;
    }

    /**
     * QQ钱包/微信 充Q币下单
     *
     * @param paymentMode "101" QQ钱包，"102" 微信
     */
    public static void insertTXOrder(Context context, String goodsId, String buyNumber, String chargeAccount,
                                     String orderAmount, String nickName, String paymentMode,
                                     AsyncTaskCommManager.OKHttpCallBack callBack) {
        InsertTXOrderRequest request = new InsertTXOrderRequest();
        request.mkey = LoginUtil.getCurrentKey(context);
        request.goodsId = goodsId;
        request.buyNumber = buyNumber;
        request.chargeAccount = chargeAccount;
        request.orderAmount = orderAmount;
        request.nickName = nickName;
        request.paymentMode = paymentMode;
        request.device = "1";
        request.version = Util.getVersionName();
        request.edition = Config.getVersionTypeName();
        AsyncTaskCommManager.okHttpBase64Get(context, Config.API_FULUGOU + ApiConstants.insertTXOrder_Java, request,
                InsertTXOrderResponse.class, callBack);
    }

    /**
     * 更新QQ钱包订单状态（"2" 已支付）
     */
    public static void updateTXOrder(Context context, String orderId, String orderStatus,
                                     AsyncTaskCommManager.OKHttpCallBack callBack) {
        UpdateTXOrderRequest request = new UpdateTXOrderRequest();
        request.mkey = LoginUtil.getCurrentKey(context);
        request.orderId = orderId;
        request.orderStatus = orderStatus;
        AsyncTaskCommManager.okHttpBase64Get(context, Config.API_FULUGOU + ApiConstants.updateTXOrder, request,
                OKHttpBaseRespnse.class, callBack);
    }
}

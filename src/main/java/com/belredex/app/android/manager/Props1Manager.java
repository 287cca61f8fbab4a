/*
 * Static wrappers for the category-entry, game-agent, order and DNF endpoints. Each method builds
 * a new request object, fills it from its arguments and from values read from Config, LoginUtil or
 * Util, and hands it to AsyncTaskCommManager together with the caller's callback. Each URL is
 * Config.API_FULUGOU plus a fixed path under framework, gameAgent, myOrder or dnf. The two
 * queryChildEntrys methods go through httpGet with a String-based CallBack; every other method
 * goes through okHttpBase64Get and names the response class for the reply. Several endpoints share
 * request and response classes, so changing a field in one of those classes affects every method
 * that uses it.
 */
package com.belredex.app.android.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.DnfRequest;
import com.belredex.app.android.request.Props1CalAgentPriceRequest;
import com.belredex.app.android.request.Props1DoOrderRequest;
import com.belredex.app.android.request.Props1GameAgentIndexRequest;
import com.belredex.app.android.request.Props1OrderListRequest;
import com.belredex.app.android.request.Props1PayDoneRequest;
import com.belredex.app.android.request.Props1QueryChildEntrysRequest;
import com.belredex.app.android.response.DnfCalPriceResponse;
import com.belredex.app.android.response.DnfHomeResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.Props1CalAgentPriceResponse;
import com.belredex.app.android.response.Props1DoOrderResponse;
import com.belredex.app.android.response.Props1GameAgentIndexResponse;
import com.belredex.app.android.response.Props1GameToOrderResponse;
import com.belredex.app.android.response.Props1OrderDetailResponse;
import com.belredex.app.android.response.Props1OrderListResponse;
import com.belredex.app.android.response.Props1PayDoneResponse;
import com.belredex.app.android.response.Props1PayOrderResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.litesuits.android.log.Log;

/**
 * Has no fields, so calls share no state of their own beyond what Config, LoginUtil and Util
 * return at the moment of each call.
 */
public class Props1Manager {

    //查询游戏的点卡，道具，号卡，代练
    public static void queryChildEntrys(Context context, String parentId, AsyncTaskCommManager.CallBack callBack) {
        String urlString = Config.API_FULUGOU + "framework/queryChildEntrys";
        Log.i("fulu_props", "urlString :" + urlString);
        Props1QueryChildEntrysRequest request = new Props1QueryChildEntrysRequest();
        // Only this V1 variant sends the logged-in member id, and it attaches no LogInfo;
        // queryChildEntrysV2 does the reverse.
        request.mid = LoginUtil.getMid(context);
        request.parentId = parentId;
        // deviceCode is the fixed string "1" here and in queryChildEntrysV2, and the version
        // fields come from the same two helpers in both methods.
        request.deviceCode = "1";
        request.pkgversion = Util.getVersionName();
        request.edition = Config.getVersionTypeName();
        // The null third argument means no response class is given; the reply reaches the caller
        // as the String passed to CallBack.onSuccess, unlike the typed okHttpBase64Get calls
        // below.
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

        //查询游戏的点卡，道具，号卡，代练
    public static void queryChildEntrysV2(Context context, String parentId, AsyncTaskCommManager.CallBack callBack) {
        String urlString = Config.API_FULUGOU + "framework/queryChildEntrysV2";
        Log.i("fulu_props", "urlString :" + urlString);
        Props1QueryChildEntrysRequest request = new Props1QueryChildEntrysRequest();
        request.parentId = parentId;
        request.deviceCode = "1";
        request.pkgversion = Util.getVersionName();
        request.edition = Config.getVersionTypeName();
        request.logInfo = new LogInfo();
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    //根据道具编号得到道具信息
    public static void gameAgentIndexV1(Context context, String goodsId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "gameAgent/gameAgentIndexV1";
        Log.i("fulu_props", "urlString :" + urlString);
        Props1GameAgentIndexRequest request = new Props1GameAgentIndexRequest();
        request.goodsId = goodsId;
        request.logInfo = new LogInfo();
        // Props1GameAgentIndexResponse also parses the gameAgentIndexV2 reply, so both endpoints
        // are read through one class.
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, Props1GameAgentIndexResponse.class, callBack);
    }

    //查询代练价格
    //根据订单，计算代练价格
    public static void calAgentPriceV1(Context context, String ruleId, String initialLevelId,
                                       String targetLevelId, String areaId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "gameAgent/calAgentPriceV1";
        Log.i("fulu_props", "urlString :" + urlString);
        // calAgentPriceV1 and toOrderV1 send the same four fields in the same request class; they
        // differ only in path and response class.
        Props1CalAgentPriceRequest request = new Props1CalAgentPriceRequest();
        request.ruleId = ruleId;
        request.initialLevelId = initialLevelId;
        request.targetLevelId = targetLevelId;
        request.areaId = areaId;
        request.logInfo = new LogInfo();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, Props1CalAgentPriceResponse.class, callBack);
    }

    //将游戏代练的订单提交到服务器
    public static void toOrderV1(Context context, String ruleId, String initialLevelId,
                                     String targetLevelId, String areaId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "gameAgent/toOrderV1";
        Log.i("fulu_props", "urlString :" + urlString);
        Props1CalAgentPriceRequest request = new Props1CalAgentPriceRequest();
        request.ruleId = ruleId;
        request.initialLevelId = initialLevelId;
        request.targetLevelId = targetLevelId;
        request.areaId = areaId;
        request.logInfo = new LogInfo();
        // The reply is parsed as Props1GameToOrderResponse, the same class used by toOrderV2 and
        // dnfToOrderV1.
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, Props1GameToOrderResponse.class, callBack);
    }

    //请求提交代练订单
    public static void doOrderV1(Context context, String ruleId, String initialLevelId,
                                 String targetLevelId, String areaId, String gameAccount, String gamePwd,
                                 String mobile, String agentRequire, String agentAmount,
                                 String payAmount, String couponObjectId, String usePoint, String paymentModeID,
                                 String agentType, String inscriptionLevel, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "gameAgent/doOrderV1";
        Log.i("fulu_props", "urlString :" + urlString);
        // Every parameter is copied into the request unchanged, with no empty check, unlike the
        // DNF methods, so a null or empty argument is passed on as it is.
        Props1DoOrderRequest request = new Props1DoOrderRequest();
        request.ruleId = ruleId;
        request.initialLevelId = initialLevelId;
        request.targetLevelId = targetLevelId;
        request.areaId = areaId;
        request.gameAccount = gameAccount;
        request.gamePwd = gamePwd;
        request.mobile = mobile;
        request.agentRequire = agentRequire;
        request.agentAmount = agentAmount;
        request.payAmount = payAmount;
        request.couponObjectId = couponObjectId;
        request.usePoint = usePoint;
        request.paymentModeID = paymentModeID;
        request.agentType = agentType;
        request.inscriptionLevel = inscriptionLevel;
        request.logInfo = new LogInfo();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, Props1DoOrderResponse.class, callBack);
    }

    //通知服务器是否成功支付
    public static void payDoneV1(Context context, String orderId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "gameAgent/payDoneV1";
        Log.i("fulu_props", "urlString :" + urlString);
        Props1PayDoneRequest request = new Props1PayDoneRequest();
        request.orderId = orderId;
        request.logInfo = new LogInfo();
        // Only orderId is sent; the parsed Props1PayDoneResponse is shared with
        // getAgentOrderCountOfDayList and dnfPayDoneV1.
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, Props1PayDoneResponse.class, callBack);
    }


    public static void getAgentOrderCountOfDayList(Context context, String orderId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "gameAgent/getAgentOrderCountOfDayList";
        Log.i("fulu_props", "urlString :" + urlString);
        // Reuses Props1PayDoneRequest, so orderId is the only business field sent, and the reply
        // is read as Props1PayDoneResponse.
        Props1PayDoneRequest request = new Props1PayDoneRequest();
        request.orderId = orderId;
        request.logInfo = new LogInfo();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, Props1PayDoneResponse.class, callBack);
    }

    public static void payOrderV2(Context context, String orderId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "myOrder/payOrderV2";
        Log.i("fulu_props", "urlString :" + urlString);
        Props1PayDoneRequest request = new Props1PayDoneRequest();
        request.orderId = orderId;
        request.logInfo = new LogInfo();
        // The reply is parsed as Props1PayOrderResponse, the only method here that uses that
        // class.
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, Props1PayOrderResponse.class, callBack);
    }


    public static void cancelOrderV2(Context context, String orderId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "myOrder/cancelOrderV2";
        Log.i("fulu_props", "urlString :" + urlString);
        Props1PayDoneRequest request = new Props1PayDoneRequest();
        request.orderId = orderId;
        request.logInfo = new LogInfo();
        // The reply is parsed only as the base OKHttpBaseRespnse, so the callback gets no
        // order-specific fields; delOrderV2 does the same.
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, OKHttpBaseRespnse.class, callBack);
    }

    public static void delOrderV2(Context context, String orderId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "myOrder/delOrderV2";
        Log.i("fulu_props", "urlString :" + urlString);
        Props1PayDoneRequest request = new Props1PayDoneRequest();
        request.orderId = orderId;
        request.logInfo = new LogInfo();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, OKHttpBaseRespnse.class, callBack);
    }

    /**
     * isHistory is a varargs flag and only its first element is read, so callers can leave it out
     * entirely to get the normal order list.
     */
    public static void orderListV2(Context context, int pageSize, int pageIndex, String searchTime,
                                   int is48Hour, String orderType, String ostatus, String goodsId,
                                   AsyncTaskCommManager.OKHttpCallBack callBack, boolean... isHistory) {
        String urlString = Config.API_FULUGOU + "myOrder/orderListV2";
        // The URL logged here is always the orderListV2 one; the URL actually requested is
        // reassigned below from isHistory.
        Log.i("fulu_props", "urlString :" + urlString);
        Props1OrderListRequest request = new Props1OrderListRequest();
        // The int arguments are sent as decimal strings: pageSize 20, pageIndex 1 and is48Hour 1
        // become "20", "1" and "1".
        request.is48Hour = is48Hour + "";
        request.orderType = orderType;
        request.ostatus = ostatus;
        // currentVersionNumber and version both receive Util.getVersionName(), and versionName and
        // edition both receive Config.getVersionTypeName().
        request.currentVersionNumber = Util.getVersionName();
        request.pageIndex = pageIndex + "";
        request.version = Util.getVersionName();
        request.versionName = Config.getVersionTypeName();
        request.systemName = "android";
        request.platform = "android";
        request.edition = Config.getVersionTypeName();
        // Always sent as the string "false", never a boolean.
        request.isSpecifiedSuperSaleorder = "false";
        request.pageSize = pageSize + "";
        request.searchTime = searchTime;
        request.goodsId = goodsId;
        request.logInfo = new LogInfo();
        // 历史订单走单独的接口
        if(isHistory!=null&&isHistory.length>0&&isHistory[0]){
            urlString =Config.API_FULUGOU+ ApiConstants.hisOrderList;
        }else{
            urlString = Config.API_FULUGOU + "myOrder/orderListV2";
        }
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, Props1OrderListResponse.class, callBack);
    }


    public static void getOrderDetailV3(Context context, String oid, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "myOrder/getOrderDetailV3";
        Log.i("fulu_props", "urlString :" + urlString);
        Props1PayDoneRequest request = new Props1PayDoneRequest();
        // This sets oid, not orderId, on the shared Props1PayDoneRequest, so the detail lookup
        // uses a different field from the other order calls.
        request.oid = oid;
        request.logInfo = new LogInfo();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, Props1OrderDetailResponse.class, callBack);
    }

    //根据道具编号得到道具信息
    public static void gameAgentIndexV2(Context context, String goodsId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        // Same request and response classes as gameAgentIndexV1; only the path differs.
        String urlString = Config.API_FULUGOU + "gameAgent/gameAgentIndexV2";
        Log.i("fulu_props", "urlString :" + urlString);
        Props1GameAgentIndexRequest request = new Props1GameAgentIndexRequest();
        request.goodsId = goodsId;
        request.logInfo = new LogInfo();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, Props1GameAgentIndexResponse.class, callBack);
    }

    //根据订单，计算代练价格
    public static void calAgentPriceV2(Context context, String ruleId, String initialLevelId,
                                       String targetLevelId, String areaId, String goodsId,String agentType,String groupType,
                                       String isAdditionalPT,String succNumber, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "gameAgent/calAgentPriceV2";
        Log.i("fulu_props", "urlString :" + urlString);
        Props1CalAgentPriceRequest request = new Props1CalAgentPriceRequest();
        request.ruleId = ruleId;
        request.initialLevelId = initialLevelId;
        request.targetLevelId = targetLevelId;
        request.areaId = areaId;
        request.logInfo = new LogInfo();
        // Besides the four V1 fields, V2 also sends goodsId, agentType, groupType, isAdditionalPT
        // and succNumber, all as strings passed straight through.
        request.goodsId = goodsId;
        request.agentType = agentType;
        request.groupType = groupType;
        request.isAdditionalPT = isAdditionalPT;
        request.succNumber = succNumber;
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, Props1CalAgentPriceResponse.class, callBack);
    }

    //将游戏代练的订单提交到服务器
    public static void toOrderV2(Context context, String ruleId, String initialLevelId,
                                 String targetLevelId, String areaId, String goodsId,String agentType,String groupType,
                                 String isAdditionalPT,String succNumber, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "gameAgent/toOrderV2";
        Log.i("fulu_props", "urlString :" + urlString);
        // Fills the same nine fields as calAgentPriceV2 in the same request class; only the path
        // and the Props1GameToOrderResponse reply differ.
        Props1CalAgentPriceRequest request = new Props1CalAgentPriceRequest();
        request.ruleId = ruleId;
        request.initialLevelId = initialLevelId;
        request.targetLevelId = targetLevelId;
        request.areaId = areaId;
        request.logInfo = new LogInfo();
        request.goodsId = goodsId;
        request.agentType = agentType;
        request.groupType = groupType;
        request.isAdditionalPT = isAdditionalPT;
        request.succNumber = succNumber;
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, Props1GameToOrderResponse.class, callBack);
    }
    /**
     * dnf初始化
     *
     * @param context
     * @param goodsId
     * @param callBack
     */
    public static void dnfIndexV1(Context context, String goodsId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        // Unlike most methods here, the DNF index and price calls log no URL.
        String urlString = Config.API_FULUGOU + "dnf/dnfIndexV1";
        DnfRequest request = new DnfRequest();
        // The goodsId argument is sent under the field name supplyId; dnfCalPriceV1 and
        // dnfToOrderV1 do the same.
        request.supplyId = goodsId;
        request.logInfo = new LogInfo();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, DnfHomeResponse.class, callBack);
    }
    /**
     * 计算DNF价格
     *
     * @param context
     * @param goodsId
     * @param groupId
     * @param serverId
     * @param calType
     * @param buyNum
     * @param buyAmount
     * @param callBack
     */
    public static void dnfCalPriceV1(Context context, String goodsId, String groupId, String serverId, String calType, String buyNum, String buyAmount, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "dnf/calPriceV1";
        DnfRequest request = new DnfRequest();
        request.supplyId = goodsId;
        request.groupId = groupId;
        request.serverId = serverId;
        request.calType = calType;
        // buyNum and buyAmount are set only when non-empty, since TextUtils.isEmpty is true for
        // both null and "". For example, buyNum "" and buyAmount "100" leave buyNum unset and send
        // buyAmount.
        if (!TextUtils.isEmpty(buyNum)) {
            request.buyNum = buyNum;
        }
        if (!TextUtils.isEmpty(buyAmount)) {
            request.buyAmount = buyAmount;
        }
        request.logInfo = new LogInfo();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, DnfCalPriceResponse.class, callBack);
    }

    /**
     * 提交dnf订单
     *
     * @param context
     * @param goodsId
     * @param groupId
     * @param serverId
     * @param calType
     * @param buyNum
     * @param buyAmount
     * @param coinPerPrice
     * @param dnfGoodsId
     * @param callBack
     */
    public static void dnfToOrderV1(Context context, String goodsId, String groupId, String serverId, String calType,
                                    String buyNum, String buyAmount, String coinPerPrice,
                                    String dnfGoodsId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "dnf/toOrderV1";
        Log.i("fulu_props", "urlString :" + urlString);
        DnfRequest request = new DnfRequest();
        // logInfo is attached first here, but the order of field assignment does not change what
        // is sent.
        request.logInfo = new LogInfo();
        request.supplyId = goodsId;
        request.groupId = groupId;
        request.serverId = serverId;
        request.calType = calType;
        if (!TextUtils.isEmpty(buyNum)) {
            request.buyNum = buyNum;
        }
        if (!TextUtils.isEmpty(buyAmount)) {
            request.buyAmount = buyAmount;
        }
        // coinPerPrice follows the same non-empty rule as buyNum and buyAmount, while dnfGoodsId
        // on the next lines is copied even when null or empty.
        if (!TextUtils.isEmpty(coinPerPrice)) {
            request.coinPerPrice = coinPerPrice;
        }
        request.dnfGoodsId = dnfGoodsId;

        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, Props1GameToOrderResponse.class, callBack);
    }

    public static void dnfPayDoneV1(Context context, String orderId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "dnf/payDoneV1";
        Log.i("fulu_props", "urlString :" + urlString);
        Props1PayDoneRequest request = new Props1PayDoneRequest();
        request.orderId = orderId;
        request.logInfo = new LogInfo();
        // Same request and response classes as payDoneV1; only the dnf path differs.
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, Props1PayDoneResponse.class, callBack);
    }
}

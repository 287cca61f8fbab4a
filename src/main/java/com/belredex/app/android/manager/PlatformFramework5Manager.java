package com.belredex.app.android.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.bean.PlatformFramework5_OrderItem;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.DnfDoOrderRequest;
import com.belredex.app.android.request.PlatformFramework5_OrderRequest;
import com.belredex.app.android.request.PlatformFramework5_ToPayPageInfoRequest;
import com.belredex.app.android.request.PlatformFramework5_getActivitiesRequest;
import com.belredex.app.android.request.Props1DoOrderRequest;
import com.belredex.app.android.response.PlatformFramework5_GetActivitiesResponse;
import com.belredex.app.android.utils.AESCliper;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;

import java.util.List;

/**
 * 活动、活动套餐与下单（下单走长连）
 */
public class PlatformFramework5Manager extends TCPBaseManager {

    /**
     * 活动列表（回复：Base64 的 PlatformFramework5_GetActivitiesResponse）
     */
    public static void getActivities(AsyncTaskCommManager.CallBack callBack) {
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getActivities2, activitiesRequest(null), null, callBack);
    }

    public static void getActivities(Context context, AsyncTaskCommManager.OKHttpCallBack callBack) {
        AsyncTaskCommManager.okHttpBase64Get(context, Config.API_FULUGOU + ApiConstants.getActivities2, activitiesRequest(null),
                PlatformFramework5_GetActivitiesResponse.class, callBack);
    }

    /**
     * 往期活动
     */
    public static void getOldActivities(AsyncTaskCommManager.CallBack callBack) {
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getActivities, activitiesRequest(null), null, callBack);
    }

    /**
     * 活动详情（回复：Base64 的 GetActivityDetailResponse）
     */
    public static void getActivityDetail(String activityId, AsyncTaskCommManager.CallBack callBack) {
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getActivityDetailV2, activitiesRequest(activityId), null, callBack);
    }

    private static PlatformFramework5_getActivitiesRequest activitiesRequest(String activityId) {
        PlatformFramework5_getActivitiesRequest request = new PlatformFramework5_getActivitiesRequest();
        request.activityId = activityId;
        request.systemName = "android";
        request.sysName = "android";
        request.versionName = Config.getVersionTypeName();
        request.currentVersionNumber = Util.getVersionName();
        return request;
    }

    /**
     * 活动套餐的支付页信息
     */
    public static void toPayPageInfo(int[] supplyIdArr, AsyncTaskCommManager.CallBack callBack) {
        PlatformFramework5_ToPayPageInfoRequest request = new PlatformFramework5_ToPayPageInfoRequest();
        request.supplyIdArr = supplyIdArr;
        request.mid = LoginUtil.getMid(FuluApplication.getContext());
        request.logInfo = new LogInfo();
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.activityToPayPageInfo, request, null, callBack);
    }

    /**
     * 套餐下单（长连 "02"，回复：Base64 的 InsertPackageOrderResponse）
     */
    public static void insertPackageOrderByTCP(Context context, String enterType, String payTypeCode, String packageTypeCode,
                                               String packageChargeId, String orderEntrance,
                                               List<PlatformFramework5_OrderItem> items, String typeName, int chargeOS,
                                               AsyncTaskCommManager.CallBack callBack) {
        PlatformFramework5_OrderRequest request = new PlatformFramework5_OrderRequest();
        request.mid = LoginUtil.getMid(context);
        request.mkey = LoginUtil.getCurrentKey(context);
        request.enterType = enterType;
        request.payTypeCode = payTypeCode;
        request.packageTypeCode = packageTypeCode;
        request.packageChargeId = packageChargeId;
        request.orderEntrance = orderEntrance;
        request.items = items;
        request.typeName = typeName;
        request.chargeOS = chargeOS;
        request.device = "1";
        request.channelCode = Util.getChannel(context);
        request.version = Util.getVersionName();
        request.edition = Config.getVersionTypeName();
        request.ipAddress = Util.getLocalIpAddress();
        request.deviceSerNo = Util.getUUID(context);
        request.logInfo = new LogInfo();
        sendByTCP("02", request, callBack);
    }

    /**
     * 代练下单（长连 "03"）
     */
    public static void insertPackageOrderByTCPV9(Context context, String ruleId, String initialLevelId, String targetLevelId,
                                                 String areaId, String gameAccount, String gamePwd, String mobile,
                                                 String agentRequire, String agentAmount, String payAmount,
                                                 String couponObjectId, String usePoint, String paymentModeID,
                                                 String agentType, String inscriptionLevel, String roleName, String goodsId,
                                                 String groupType, String isAdditionalPT, String succNumber,
                                                 AsyncTaskCommManager.CallBack callBack) {
        Props1DoOrderRequest request = new Props1DoOrderRequest();
        request.mid = LoginUtil.getMid(context);
        request.mkey = LoginUtil.getCurrentKey(context);
        request.logInfo = new LogInfo();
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
        request.roleName = roleName;
        request.goodsId = goodsId;
        request.groupType = groupType;
        request.isAdditionalPT = isAdditionalPT;
        request.succNumber = succNumber;
        sendByTCP("03", request, callBack);
    }

    /**
     * DNF点券下单（长连 "05"）
     */
    public static void insertPackageOrderByTCP_DNF(Context context, String supplyId, String dnfGoodsId, String groupId,
                                                   String serverId, String calType, String buyNum, String buyAmount,
                                                   String coinPerPrice, String chargeAccount, String roleName,
                                                   String roleLevel, String mobile, String orderAmount, String payAmount,
                                                   String couponObjectId, String usePoint, String paymentModeID,
                                                   AsyncTaskCommManager.CallBack callBack) {
        DnfDoOrderRequest request = new DnfDoOrderRequest();
        request.mid = LoginUtil.getMid(context);
        request.mkey = LoginUtil.getCurrentKey(context);
        request.logInfo = new LogInfo();
        request.supplyId = supplyId;
        request.dnfGoodsId = dnfGoodsId;
        request.groupId = groupId;
        request.serverId = serverId;
        request.calType = calType;
        request.buyNum = buyNum;
        request.buyAmount = buyAmount;
        request.coinPerPrice = coinPerPrice;
        request.chargeAccount = chargeAccount;
        request.roleName = roleName;
        request.roleLevel = roleLevel;
        request.mobile = mobile;
        request.orderAmount = orderAmount;
        request.payAmount = payAmount;
        request.couponObjectId = couponObjectId;
        request.usePoint = usePoint;
        request.paymentModeID = paymentModeID;
        sendByTCP("05", request, callBack);
    }

    /**
     * Same two steps as ChangeFunction1Manager: refresh DOLLAR_KEY, then send on the given command.
     */
    private static void sendByTCP(final String type, final Object request, final AsyncTaskCommManager.CallBack callBack) {
        postDollarByTCP(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                String key = new String(Base64.decode(result, Base64.DEFAULT));
                if (!TextUtils.isEmpty(key)) AESCliper.DOLLAR_KEY = key;
                AsyncTaskCommManager.tcpGet(type, request, callBack);
            }

            @Override
            public void onFailure() {
                callBack.onFailure();
            }
        });
    }
}

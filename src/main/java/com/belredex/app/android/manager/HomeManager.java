package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.FuliRequest;
import com.belredex.app.android.request.GetGoodsListBySpecialOfferIdRequest;
import com.belredex.app.android.request.GetLimitTimeSpecialOfferListRequest;
import com.belredex.app.android.request.HomeRequest;
import com.belredex.app.android.request.OperatorRequest;
import com.belredex.app.android.request.SendMsgRemainRequest;
import com.belredex.app.android.request.ShenqiRequest;
import com.belredex.app.android.request.VerificationCodeRequest;
import com.belredex.app.android.response.GetGoodsListBySpecialOfferIdResponse;
import com.belredex.app.android.response.GetLimitTimeSpecialOfferListResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.utils.Util;

/**
 * 首页、福利、神器、限时专区的请求
 */
public class HomeManager {

    /**
     * 校验区号并获取归属地（回复为未编码的JSON：CodeResponse）
     */
    public static void verificationCode(String code, AsyncTaskCommManager.CallBack callBack) {
        String urlString = Config.API_FULUGOU + ApiConstants.verificationCode;
        VerificationCodeRequest request = new VerificationCodeRequest();
        request.code = code;
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    /**
     * 获取运营商（回复：Base64 的 OperatorResponse）
     */
    public static void getOperator(String type, AsyncTaskCommManager.CallBack callBack) {
        String urlString = Config.API_FULUGOU + ApiConstants.getOperator;
        OperatorRequest request = new OperatorRequest();
        request.type = type;
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    /**
     * 首页数据（回复：Base64 的 HomeResponse）
     */
    public static void getIndexInfo(AsyncTaskCommManager.CallBack callBack) {
        String urlString;
        if (Config.curVersion == Config.IS_ALPHA)
            urlString = Config.API_FULUGOU + ApiConstants.getIndexInfoV4;
        else
            urlString = Config.API_FULUGOU + ApiConstants.getIndexInfoV4.replace("", "");
        HomeRequest request = new HomeRequest();
        request.systemCode = "1";
        request.version = Util.getVersionName();
        request.edition = Config.getVersionTypeName();
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    /**
     * 福利页数据（回复：Base64 的 HomeResponse）
     */
    public static void getBenefitData(AsyncTaskCommManager.CallBack callBack) {
        String urlString = Config.API_FULUGOU + ApiConstants.getBenefitDataV2;
        FuliRequest request = new FuliRequest();
        request.systemCode = "1";
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    /**
     * 解锁神器
     */
    public static void unLockShenQi(String artifactId, AsyncTaskCommManager.CallBack callBack) {
        String urlString = Config.API_FULUGOU + ApiConstants.unlockArtifactInfo;
        ShenqiRequest request = new ShenqiRequest();
        request.artifactId = artifactId;
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    /**
     * 限时专区列表
     */
    public static void getLimitTimeSpecialOfferList(Context context, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + ApiConstants.getLimitTimeSpecialOfferList;
        GetLimitTimeSpecialOfferListRequest request = new GetLimitTimeSpecialOfferListRequest();
        request.systemName = "android";
        request.versionName = Config.getVersionTypeName();
        request.currentVersionNumber = Util.getVersionName();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GetLimitTimeSpecialOfferListResponse.class, callBack);
    }

    /**
     * 通过专区id得到卡密列表
     */
    public static void getGoodsListBySpecialOfferId(Context context, String specialOfferId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + ApiConstants.getGoodsListBySpecialOfferId;
        GetGoodsListBySpecialOfferIdRequest request = new GetGoodsListBySpecialOfferIdRequest();
        request.specialOfferId = specialOfferId;
        request.systemName = "android";
        request.versionName = Config.getVersionTypeName();
        request.currentVersionNumber = Util.getVersionName();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GetGoodsListBySpecialOfferIdResponse.class, callBack);
    }

    /**
     * 开抢提醒
     */
    public static void sendMsgRemain(Context context, String specialOfferId, String goodsId, String supplyId,
                                     AsyncTaskCommManager.OKHttpCallBack callBack) {
        msgRemain(context, ApiConstants.sendMsgRemain, specialOfferId, goodsId, supplyId, callBack);
    }

    /**
     * 取消开抢提醒
     */
    public static void cancelMsgRemain(Context context, String specialOfferId, String goodsId, String supplyId,
                                       AsyncTaskCommManager.OKHttpCallBack callBack) {
        msgRemain(context, ApiConstants.cancelMsgRemain, specialOfferId, goodsId, supplyId, callBack);
    }

    private static void msgRemain(Context context, String path, String specialOfferId, String goodsId, String supplyId,
                                  AsyncTaskCommManager.OKHttpCallBack callBack) {
        SendMsgRemainRequest request = new SendMsgRemainRequest();
        request.specialOfferId = specialOfferId;
        request.goodsId = goodsId;
        request.supplyId = supplyId;
        request.systemName = "android";
        request.versionName = Config.getVersionTypeName();
        request.currentVersionNumber = Util.getVersionName();
        AsyncTaskCommManager.okHttpBase64Get(context, Config.API_FULUGOU + path, request, OKHttpBaseRespnse.class, callBack);
    }
}

package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.AsyncTaskCommRequest;
import com.belredex.app.android.request.TmallSearchUrlRequest;
import com.belredex.app.android.request.TmallUpdateGoodsRequest;

/**
 * 天猫代充
 */
public class Tmall1Manager {

    /**
     * 得到面值
     */
    public static void getAllParValue(Context context, AsyncTaskCommManager.CallBack callBack) {
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getAllParValue, new AsyncTaskCommRequest(), null, callBack);
    }

    /**
     * 得到搜索页地址（回复：Base64 的 TmallQCoinsSearchUrlResponse）
     */
    public static void getSearchUrl(Context context, String type, String value, AsyncTaskCommManager.CallBack callBack) {
        TmallSearchUrlRequest request = new TmallSearchUrlRequest();
        request.type = type;
        request.value = value;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getSearchUrl, request, null, callBack);
    }

    /**
     * 修改充值信息（上报搜索结果）
     */
    public static void updateGoodsInfo(Context context, String type, String value, String item,
                                       AsyncTaskCommManager.CallBack callBack) {
        TmallUpdateGoodsRequest request = new TmallUpdateGoodsRequest();
        request.type = type;
        request.value = value;
        request.item = item;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.updateGoodsInfo, request, null, callBack);
    }
}

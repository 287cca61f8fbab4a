package com.belredex.app.android.manager;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.Stj_getGoodsListRequest;
import com.belredex.app.android.utils.LoginUtil;

/**
 * 神特假
 */
public class OperationalTools5Manager {

    /**
     * 神特假商品与未支付订单（回复：Base64 的 OperationalTools5_GetGoodsListResponse）
     */
    public static void getGoodsList(AsyncTaskCommManager.CallBack callBack) {
        Stj_getGoodsListRequest request = new Stj_getGoodsListRequest();
        request.mid = LoginUtil.getMid(FuluApplication.getContext());
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getGoodsList, request, null, callBack);
    }
}

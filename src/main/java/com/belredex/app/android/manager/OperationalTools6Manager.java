package com.belredex.app.android.manager;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.OperationalTools6_GetOrderDataRequest;
import com.belredex.app.android.utils.LoginUtil;

/**
 * 充值包（包月）
 */
public class OperationalTools6Manager {

    /**
     * 充值包下单页数据（回复：Base64 的 OperationalTools6_GetOrderDataResponse）
     */
    public static void getOrderData(String packageId, AsyncTaskCommManager.CallBack callBack) {
        send(ApiConstants.getOrderData, packageId, callBack);
    }

    /**
     * 添加到包月表
     */
    public static void addPackageBuyTime(String packageId, AsyncTaskCommManager.CallBack callBack) {
        send(ApiConstants.addPackageBuyTime, packageId, callBack);
    }

    private static void send(String path, String packageId, AsyncTaskCommManager.CallBack callBack) {
        OperationalTools6_GetOrderDataRequest request = new OperationalTools6_GetOrderDataRequest();
        request.mid = LoginUtil.getMid(FuluApplication.getContext());
        request.packageId = packageId;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + path, request, null, callBack);
    }
}

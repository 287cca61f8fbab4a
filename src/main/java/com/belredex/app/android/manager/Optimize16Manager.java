package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.CommonUserDelRequest;
import com.belredex.app.android.utils.LoginUtil;

/**
 * 首页常用入口
 */
public class Optimize16Manager {

    /**
     * 删除常用入口
     */
    public static void commonUseDel(Context context, String entryId, AsyncTaskCommManager.CallBack callBack) {
        CommonUserDelRequest request = new CommonUserDelRequest();
        request.mid = LoginUtil.getMid(context);
        request.entryId = entryId;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.commonUseDel, request, null, callBack);
    }
}

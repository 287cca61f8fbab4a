package com.belredex.app.android.manager;

import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.PushLogRequest;

/**
 * 接口日志上报
 */
public class LogManager {

    public static void sendLog(String json, String apiName, AsyncTaskCommManager.CallBack callBack) {
        PushLogRequest request = new PushLogRequest();
        request.logs = json;
        request.apiName = apiName;
        AsyncTaskCommManager.httpPost(Config.API_FULUGOU + ApiConstants.pushLog, request, null, callBack);
    }
}

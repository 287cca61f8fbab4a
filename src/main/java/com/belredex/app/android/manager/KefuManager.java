/*
 * Sends a user feedback record to ApiConstants.userFeedback under Config.API_FULUGOU through
 * AsyncTaskCommManager.httpGet, and returns the result only through the callback.
 */
package com.belredex.app.android.manager;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.KefuUserFeedbackRequest;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.Log;

public class KefuManager {

    public static void userFeedback(String processType, String resultCode, String remark, String questionId, AsyncTaskCommManager.CallBack callBack) {
        String urlString = null;
        if (Config.curVersion == Config.IS_ALPHA)
            urlString = Config.API_FULUGOU + ApiConstants.userFeedback;
        else
            urlString = Config.API_FULUGOU + ApiConstants.userFeedback.replace("", "");
        Log.i("fulu", "urlString :" + urlString);
        KefuUserFeedbackRequest request = new KefuUserFeedbackRequest();
        // The mid is read through the application context from FuluApplication, so callers need
        // not pass a Context.
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        request.mid = mid;
        request.processType = processType;
        request.resultCode = resultCode;
        request.remark = remark;
        request.questionId = questionId;
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }
}

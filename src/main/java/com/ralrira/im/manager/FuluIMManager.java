package com.ralrira.im.manager;

import com.ralrira.im.api.ApiConstants;
import com.ralrira.im.request.IMSystemMessageRequest;
import com.ralrira.im.request.IMUserSigRequest;
import com.ralrira.im.request.MedalAndPowerRequest;
import com.tencent.qcloud.sdk.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM module's calls to the app server (signed GET, reply is Base64 JSON handed to the callback).
 */
public class FuluIMManager {

    /** one page of the server's system notices for otherMid */
    public static void getSystemMessageNotifiy(String otherMid, String pageSize, String currentPage, AsyncTaskCommManager.CallBack callBack) {
        IMSystemMessageRequest request = new IMSystemMessageRequest();
        request.otherMid = otherMid;
        request.pageSize = pageSize;
        request.currentPage = currentPage;
        AsyncTaskCommManager.httpGet(Config.API_PUBLIC + ApiConstants.getSystemMessage, request, null, callBack);
    }

    /** the member id registered with a phone number */
    public static void searchMidByPhone(String phone, AsyncTaskCommManager.CallBack callBack) {
        Map<String, String> request = new HashMap<>();
        request.put("mid", Constant.MID);
        request.put("phone", phone);
        AsyncTaskCommManager.httpGet(Config.API_PUBLIC + ApiConstants.getMidByPhone, request, null, callBack);
    }

    /** level, medals and powers of a member */
    public static void getMedalAndPower(String otherMid, AsyncTaskCommManager.CallBack callBack) {
        MedalAndPowerRequest request = new MedalAndPowerRequest();
        request.otherMid = otherMid;
        AsyncTaskCommManager.httpGet(Config.API_PUBLIC + ApiConstants.getMedalAndPower, request, null, callBack);
    }

    /** the IM signature of the logged-in member */
    static void getUserSig(String identifier, AsyncTaskCommManager.CallBack callBack) {
        IMUserSigRequest request = new IMUserSigRequest();
        request.identifier = identifier;
        AsyncTaskCommManager.httpGet(Config.API_PUBLIC + ApiConstants.getUserSig, request, null, callBack);
    }
}

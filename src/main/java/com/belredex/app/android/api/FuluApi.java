package com.belredex.app.android.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.AddSign;
import com.belredex.app.android.domain.BaseNewRequest;
import com.belredex.app.android.httpdefault.FuluHttpClient;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.request.AddSignRequest;
import com.belredex.app.android.request.AsyncTaskCommRequest;
import com.belredex.app.android.request.GetQQInfoRequest;
import com.belredex.app.android.request.GuestLoginRequest;
import com.belredex.app.android.response.GetPointsResponse;
import com.belredex.app.android.response.GuestLoginResponse;
import com.belredex.app.android.response.ValidatePermissionResponse;
import com.belredex.app.android.utils.ActivityUtility;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.MD5;
import com.belredex.app.android.utils.TOPUtils;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class FuluApi extends Api {

    public static FuluHttpClient httpClient = new FuluHttpClient();
    public static byte[] key = Base64.decode("YWJjZGVmZ2hpamtsbW5vcHFyc3R1dnd4".getBytes(), Base64.DEFAULT);
    public static String hostNew = "https://service.example/";


    /**
     * 游客登录
     *
     * @param context
     * @param callBack
     */
    public static void guestLogin(Context context, AsyncTaskCommManager.OKHttpCallBack callBack) {

        GuestLoginRequest qqInfoRequest = new GuestLoginRequest();
        qqInfoRequest.refMemberId = ActivityUtility.getChannel(context);
        qqInfoRequest.uniqueCode = DES3.encode(TOPUtils.getDeviceId(context));

        String url = Config.API_FULUGOU + "transplant/guestLogin";
        AsyncTaskCommManager.okHttpBase64Get(context, url, qqInfoRequest, GuestLoginResponse.class, callBack);
    }


    public static GetPointsResponse getPoints(Context context) {


        AddSign appKey = new AddSign();
        GetPointsResponse response = null;
        if (context == null) {
            return response;
        } else {
            appKey.YzmKey = LoginUtil.getCurrentKey(context);
            appKey.MemberID = LoginUtil.getCurrentUid(context);
            appKey.Usertype = DES3.encode(LoginUtil.getCurrentUserType(context));
            appKey.UniqueCode = DES3.encode(TOPUtils.getDeviceId(context));

            AddSignRequest addSignRequest = new AddSignRequest();
            addSignRequest.appkey = appKey;

            String param = null;
            try {
                param = gson.toJson(addSignRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("http", "request getPoints");
            HttpEntity entity = null;
            try {
                entity = new StringEntity(param, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String result = null;
            System.currentTimeMillis();

            Util.getCurrentHour();

            try {
                result = httpClient.post(context, Config.API_SERVER_HOST + "/GetPoints/", entity, "application/json");
                Log.i("http", "result getPoints= " + result);
            } catch (Exception e) {
                Log.i("http", "" + e);

            }
            try {
                response = gson.fromJson(result, GetPointsResponse.class);
            } catch (Exception e) {
            }
            return response;
        }
    }


    public static String getQQInfo(Context context, String qqCode) {
        String response = null;
        try {
            String reqData = "";
            GetQQInfoRequest request = new GetQQInfoRequest();
            request.qq = qqCode;
            request.mid = LoginUtil.getMid(context);
            String request1 = gson.toJson(request);
            reqData = com.belredex.app.android.pay.Base64.encode(request1.getBytes());
            String url2 = request1 + LoginUtil.getCurrentKey(context);
            String sign = MD5.getMessageDigest(url2.getBytes());

            url2 = Config.API_FULUGOU;
            if (Config.curVersion == Config.IS_ALPHA) {
            }

            url2 += "qqcharge/getQQInfo";
            url2 = url2 + "?reqData=" + reqData + "&sign=" + sign;
            url2 = url2.replace(":8002", "");
            String data = "";
            try {
                data = httpClient.get(url2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(data)) {
                response = new String(com.belredex.app.android.pay.Base64.decode(data));
            }
        } catch (Exception e) {
        }
        return response;
    }


    /**
     * 我的-我的勋章
     * @param context
     * @return
     */
    public static String getMyMedal(Context context) {
        String response = null;
        try {
            String reqData = "";
            BaseNewRequest request = new BaseNewRequest();
            request.mid = LoginUtil.getMid(context);
            String request1 = gson.toJson(request);
            Log.i("test", "addQQ" + request1);
            reqData = com.belredex.app.android.pay.Base64.encode(request1.getBytes());
            reqData = URLEncoder.encode(reqData, "utf-8");
            String url2 = request1 + LoginUtil.getCurrentKey(context);
            String sign = MD5.getMessageDigest(url2.getBytes());
            if (Config.curVersion == Config.IS_ALPHA) {
                url2 = "https://dev.service.example/memberServiceApi/myMedalInfos";
            }else{
                url2 = hostNew + "memberServiceApi/myMedalInfos";
            }
            url2 = url2 + "?reqData=" + reqData + "&sign=" + sign;
            Log.i("test", "urlStr" + url2);
            String data = "";
            try {
                data = httpClient.get(url2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(data)) {
                response = new String(com.belredex.app.android.pay.Base64.decode(data));
            }
            Log.i("test", "result1" + response);
        } catch (Exception e) {
        }
        return response;

    }


    /**
     * 校验权限（异步）
     * @param context
     * @param callBack
     */
    public static void validatePermission(Context context, AsyncTaskCommManager.OKHttpCallBack callBack) {

        AsyncTaskCommRequest qqInfoRequest = new AsyncTaskCommRequest();

        String url = Config.API_FULUGOU + ApiConstants.validatePermission;
        AsyncTaskCommManager.okHttpBase64Get(context, url, qqInfoRequest, ValidatePermissionResponse.class, callBack);
    }




    /**
     * 校验权限（同步）
     * @param context
     * @return
     */
    public static String validatePermission(Context context) {
        String response = null;
        try {
            String reqData = "";
            BaseNewRequest request = new BaseNewRequest();
            request.mid = LoginUtil.getMid(context);
            String request1 = gson.toJson(request);
            Log.i("test", "addQQ" + request1);
            reqData    = Base64.encodeToString(request1.getBytes(),Base64.DEFAULT);
            reqData    = reqData.replace("\n","");

            reqData = URLEncoder.encode(reqData, "utf-8");
            String url2 = request1 + LoginUtil.getCurrentKey(context);
            String sign = MD5.getMessageDigest(url2.getBytes());
            url2 = Config.API_FULUGOU;
            url2 += ApiConstants.validatePermission;
            url2 = url2 + "?reqData=" + reqData + "&sign=" + sign;
            Log.i("test", "urlStr" + url2);
            String data = "";
            try {
                data = httpClient.get(url2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(data)) {
                response = new String(com.belredex.app.android.pay.Base64.decode(data));
            }
        } catch (Exception e) {
        }
        return response;

    }

    /**
     * 选择对象-开通成长值权益接口
     * @param context
     * @return
     */
    public static String affirmOpenPower(Context context) {
        String response = null;
        try {
            String reqData = "";
            BaseNewRequest request = new BaseNewRequest();
            request.mid = LoginUtil.getMid(context);
            String request1 = gson.toJson(request);
            Log.i("test", "addQQ" + request1);
            reqData = com.belredex.app.android.pay.Base64.encode(request1.getBytes());
            reqData = URLEncoder.encode(reqData, "utf-8");
            String url2 = request1 + LoginUtil.getCurrentKey(context);
            String sign = MD5.getMessageDigest(url2.getBytes());
            if (Config.curVersion == Config.IS_ALPHA) {
                url2 = "https://dev.service.example/memberServiceApi/affirmOpenPower";
            }else{
                url2 = hostNew + "memberServiceApi/affirmOpenPower";
            }
            url2 = url2 + "?reqData=" + reqData + "&sign=" + sign;
            Log.i("test", "urlStr" + url2);
            String data = "";
            try {
                data = httpClient.get(url2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(data)) {
                response = new String(com.belredex.app.android.pay.Base64.decode(data));
            }
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * 选择对象-获取未读成长值接口
     * @param context
     * @return
     */
    public static String getUnreadGrowth(Context context) {
        String response = null;
        try {
            String reqData = "";
            BaseNewRequest request = new BaseNewRequest();
            request.mid = LoginUtil.getMid(context);
            String request1 = gson.toJson(request);
            Log.i("test", "addQQ" + request1);
            reqData = com.belredex.app.android.pay.Base64.encode(request1.getBytes());
            reqData = URLEncoder.encode(reqData, "utf-8");
            String url2 = request1 + LoginUtil.getCurrentKey(context);
            String sign = MD5.getMessageDigest(url2.getBytes());
            if (Config.curVersion == Config.IS_ALPHA) {
                url2 = "https://dev.service.example/memberServiceApi/getUnreadGrowth";
            }else{
                url2 = hostNew + "memberServiceApi/getUnreadGrowth";
            }
            url2 = url2 + "?reqData=" + reqData + "&sign=" + sign;
            Log.i("test", "urlStr" + url2);
            String data = "";
            try {
                data = httpClient.get(url2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(data)) {
                response = new String(com.belredex.app.android.pay.Base64.decode(data));
            }
        } catch (Exception e) {
        }
        return response;
    }

}

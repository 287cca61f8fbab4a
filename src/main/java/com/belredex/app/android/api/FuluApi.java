/*
 * Wraps the app's server calls as static methods: each one builds a request from the current
 * member's stored login data and device, sends it, and returns a parsed response, the raw reply
 * text or null. Two request styles are used. The sign-based GET calls send the request JSON in
 * Base64 as reqData, with an MD5 sign over that JSON plus the member's current key, and they
 * decode a Base64 reply. The "/Name/" calls post JSON to API_SERVER_HOST through postRaw, the post
 * overloads and the params, b2c and request helpers. Methods that return a value run on the
 * caller's thread, while guestLogin and one validatePermission overload hand their result to a
 * callback.
 */
package com.belredex.app.android.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.AddSign;
import com.belredex.app.android.domain.BaseDomain;
import com.belredex.app.android.domain.CheckUpdate;
import com.belredex.app.android.domain.CheckUpdateResponse;
import com.belredex.app.android.domain.GetAwardDetail;
import com.belredex.app.android.domain.GetCoupon;
import com.belredex.app.android.domain.GetGoodsDetail;
import com.belredex.app.android.domain.GetJiFenDetail;
import com.belredex.app.android.domain.GetMebCoupon;
import com.belredex.app.android.domain.GetOrderList;
import com.belredex.app.android.domain.GetPTDetail;
import com.belredex.app.android.domain.GetPTOrder;
import com.belredex.app.android.domain.GetPhoneGoods;
import com.belredex.app.android.domain.GetQQGoods;
import com.belredex.app.android.domain.GetSuggest;
import com.belredex.app.android.domain.GetTaobaoOrder;
import com.belredex.app.android.domain.GetTaobaoOrderDetail;
import com.belredex.app.android.domain.HomeDataRequest;
import com.belredex.app.android.domain.InsertB2COrder;
import com.belredex.app.android.domain.InsertTBOrder;
import com.belredex.app.android.domain.KMOrder;
import com.belredex.app.android.domain.Login;
import com.belredex.app.android.domain.NoteShortcut;
import com.belredex.app.android.domain.OneKeyUpdate;
import com.belredex.app.android.domain.ScratchCardAward;
import com.belredex.app.android.domain.ScratchCardResult;
import com.belredex.app.android.domain.ShortDelItem;
import com.belredex.app.android.domain.SortShortcut;
import com.belredex.app.android.domain.Submit;
import com.belredex.app.android.domain.TbAutoLogin;
import com.belredex.app.android.domain.TbLogin;
import com.belredex.app.android.manager.ComonManager;
import com.belredex.app.android.request.NoteShortcutRequest;
import com.belredex.app.android.request.SortShortcutRequest;
import com.belredex.app.android.response.ADResponse;
import com.belredex.app.android.response.AliResponse;
import com.belredex.app.android.response.ActivityResponse;
import com.belredex.app.android.response.AddOrderResponse;
import com.belredex.app.android.response.AddSignResponse;
import com.belredex.app.android.response.B2COrderResponse;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.ColumnAndroidResponse;
import com.belredex.app.android.response.ColumnMobResponse;
import com.belredex.app.android.response.ColumnResponse;
import com.belredex.app.android.response.ColumnWebResponse;
import com.belredex.app.android.response.CouponMebResponse;
import com.belredex.app.android.response.CouponResponse;
import com.belredex.app.android.response.GameAndroidGoodsResponse;
import com.belredex.app.android.response.GameGoodsResponse2;
import com.belredex.app.android.response.GameMobGoodsResponse;
import com.belredex.app.android.response.GameWebGoodsResponse;
import com.belredex.app.android.response.GetScratchCardResponse;
import com.belredex.app.android.response.GetSignResponse;
import com.belredex.app.android.response.GetSuggestResponse;
import com.belredex.app.android.response.GoodsDetailResponse;
import com.belredex.app.android.response.JiFenDetailResponse;
import com.belredex.app.android.response.JiFenJiluResponse;
import com.belredex.app.android.response.JiFenOrderListResponse;
import com.belredex.app.android.response.JiFenShopResponse;
import com.belredex.app.android.response.LoginResponse;
import com.belredex.app.android.response.PTDetailResponse;
import com.belredex.app.android.response.PTOrderDetailResponse;
import com.belredex.app.android.response.PhoneCoinGoodsResponse;
import com.belredex.app.android.response.QQCoinGoodsResponse;
import com.belredex.app.android.response.ShortcutResponse;
import com.belredex.app.android.response.TaobaoOrderDetailResponse;
import com.belredex.app.android.response.TaobaoOrderSimpleResponse;
import com.ralrira.im.FuluAccountPreference;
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
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * Every member is static, so callers use the class directly without creating an instance.
 */
public class FuluApi extends Api {

    /**
     * This single client is shared by every synchronous call here: getPoints and postRaw post
     * through it, and the sign-based methods issue their GETs through it.
     */
    public static FuluHttpClient httpClient = new FuluHttpClient();
    public static byte[] key = Base64.decode("YWJjZGVmZ2hpamtsbW5vcHFyc3R1dnd4".getBytes(), Base64.DEFAULT);
    /**
     * Base address for the memberServiceApi calls, read once from the fulu.server system property
     * when the class loads, with a fallback when the property is unset. It ends in a slash, so
     * paths are appended without one, and setting the property after class load has no effect.
     */
    public static String hostNew = System.getProperty("fulu.server", "http://127.0.0.1:8080/");


    /**
     * 游客登录
     *
     * @param context
     * @param callBack
     */
    public static void guestLogin(Context context, AsyncTaskCommManager.OKHttpCallBack callBack) {

        // Only two fields are filled: the install channel as refMemberId and the DES3-encoded
        // device id as uniqueCode. No member id or key is set here.
        GuestLoginRequest qqInfoRequest = new GuestLoginRequest();
        qqInfoRequest.refMemberId = ActivityUtility.getChannel(context);
        // The device id gets the same DES3 encoding that getPoints, tBLogin and HomeList apply
        // before sending it.
        qqInfoRequest.uniqueCode = DES3.encode(TOPUtils.getDeviceId(context));

        String url = Config.API_FULUGOU + "transplant/guestLogin";
        // Nothing is returned. The reply reaches callBack as a GuestLoginResponse through
        // okHttpBase64Get.
        AsyncTaskCommManager.okHttpBase64Get(context, url, qqInfoRequest, GuestLoginResponse.class, callBack);
    }


    /**
     * Fetches the member's points synchronously. It builds an AddSign appkey from the stored key,
     * the member id, the DES3-encoded user type and the device id, wraps it in an AddSignRequest,
     * posts it as JSON to API_SERVER_HOST + "/GetPoints/" and parses the reply into
     * GetPointsResponse. It returns null for a null context, a failed post or an unparsable body.
     */
    public static GetPointsResponse getPoints(Context context) {


        AddSign appKey = new AddSign();
        GetPointsResponse response = null;
        // A null context returns null before any lookup, because each LoginUtil and TOPUtils call
        // below takes the context.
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
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();
            }
            String result = null;
            System.currentTimeMillis();

            Util.getCurrentHour();

            try {
                // The path uses the same "/Name/" form with a trailing slash that postRaw builds
                // for the other legacy calls.
                result = httpClient.post(context, Config.API_SERVER_HOST + "/GetPoints/", entity, "application/json");
                Log.i("http", "result getPoints= " + result);
            } catch (Exception e) {
                Log.i("http", "" + e);

            }
            // If the post failed, result is still null, and Gson returns null for a null string,
            // so response stays null. A malformed body is caught here with the same outcome.
            try {
                response = gson.fromJson(result, GetPointsResponse.class);
            } catch (Exception e) {
            }
            return response;
        }
    }


    /**
     * Looks up the given number with the sign-based GET. The request holds qq and the member's
     * mid, and the method returns the decoded reply text, or null when the body is empty or any
     * step throws, because the outer catch swallows every exception.
     */
    public static String getQQInfo(Context context, String qqCode) {
        String response = null;
        try {
            String reqData = "";
            GetQQInfoRequest request = new GetQQInfoRequest();
            request.qq = qqCode;
            request.mid = LoginUtil.getMid(context);
            String requestJson = gson.toJson(request);
            reqData = com.belredex.app.android.pay.Base64.encode(requestJson.getBytes());
            // URL-encoding is required because Base64 output can contain '+', '/' and '=', which
            // would otherwise change meaning inside a query string.
            reqData = URLEncoder.encode(reqData, "utf-8");
            // The sign covers the raw JSON, not the encoded reqData. If requestJson is J and the
            // current key is K, the MD5 input is the string J followed by K. After this, url2 is
            // reused to hold the address.
            String url2 = requestJson + LoginUtil.getCurrentKey(context);
            String sign = MD5.getMessageDigest(url2.getBytes());

            url2 = Config.API_FULUGOU;
            if (Config.curVersion == Config.IS_ALPHA) {
            }

            url2 += "qqcharge/getQQInfo";
            url2 = url2 + "?reqData=" + reqData + "&sign=" + sign;
            // Any ":8002" in the address is removed, so this call goes to the host's default port
            // even when API_FULUGOU names that port.
            url2 = url2.replace(":8002", "");
            String data = "";
            try {
                // A failed GET leaves data empty, and the emptiness check below then leaves
                // response null.
                data = httpClient.get(url2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(data)) {
                // The reply body is Base64 too. It is decoded with the pay package's Base64 and
                // turned into text with the platform default charset.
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
        // Uses the same reqData and sign scheme as getQQInfo, with a request that carries only
        // mid. The address is hostNew + "memberServiceApi/myMedalInfos", and unlike getQQInfo it
        // keeps any port. It returns the decoded reply text or null.
        String response = null;
        try {
            String reqData = "";
            BaseNewRequest request = new BaseNewRequest();
            request.mid = LoginUtil.getMid(context);
            String requestJson = gson.toJson(request);
            Log.i("test", "addQQ" + requestJson);
            reqData = com.belredex.app.android.pay.Base64.encode(requestJson.getBytes());
            reqData = URLEncoder.encode(reqData, "utf-8");
            String url2 = requestJson + LoginUtil.getCurrentKey(context);
            String sign = MD5.getMessageDigest(url2.getBytes());
            if (Config.curVersion == Config.IS_ALPHA) {
                url2 = hostNew + "memberServiceApi/myMedalInfos";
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

        // The AsyncTaskCommRequest is passed with no fields set here. The result reaches callBack
        // as a ValidatePermissionResponse, and the path comes from the same ApiConstants entry the
        // synchronous overload uses.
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
        // Synchronous counterpart of the callback overload, built on API_FULUGOU plus
        // ApiConstants.validatePermission. It returns the decoded reply text, or null on an empty
        // body or any exception.
        String response = null;
        try {
            String reqData = "";
            BaseNewRequest request = new BaseNewRequest();
            request.mid = LoginUtil.getMid(context);
            String requestJson = gson.toJson(request);
            Log.i("test", "addQQ" + requestJson);
            // This call encodes with android.util.Base64 instead of the pay package. Its DEFAULT
            // flag inserts a line break after every 76 output characters and at the end.
            reqData    = Base64.encodeToString(requestJson.getBytes(),Base64.DEFAULT);
            // Removing every newline leaves plain unwrapped Base64. For example, a 60-byte JSON
            // encodes to 80 characters, and without this line a break would sit after the 76th
            // character and another at the end, inside the URL.
            reqData    = reqData.replace("\n","");

            reqData = URLEncoder.encode(reqData, "utf-8");
            String url2 = requestJson + LoginUtil.getCurrentKey(context);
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
        // Same sign-based GET as getMyMedal, sent to hostNew + "memberServiceApi/affirmOpenPower"
        // with only mid in the request. It returns the decoded reply text, or null on an empty
        // body or any exception.
        String response = null;
        try {
            String reqData = "";
            BaseNewRequest request = new BaseNewRequest();
            request.mid = LoginUtil.getMid(context);
            String requestJson = gson.toJson(request);
            Log.i("test", "addQQ" + requestJson);
            reqData = com.belredex.app.android.pay.Base64.encode(requestJson.getBytes());
            reqData = URLEncoder.encode(reqData, "utf-8");
            String url2 = requestJson + LoginUtil.getCurrentKey(context);
            String sign = MD5.getMessageDigest(url2.getBytes());
            if (Config.curVersion == Config.IS_ALPHA) {
                url2 = hostNew + "memberServiceApi/affirmOpenPower";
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
        // Same sign-based GET as getMyMedal, sent to hostNew + "memberServiceApi/getUnreadGrowth"
        // with only mid. It returns the decoded reply text, or null when the body is empty or
        // anything throws.
        String response = null;
        try {
            String reqData = "";
            BaseNewRequest request = new BaseNewRequest();
            request.mid = LoginUtil.getMid(context);
            String requestJson = gson.toJson(request);
            Log.i("test", "addQQ" + requestJson);
            reqData = com.belredex.app.android.pay.Base64.encode(requestJson.getBytes());
            reqData = URLEncoder.encode(reqData, "utf-8");
            String url2 = requestJson + LoginUtil.getCurrentKey(context);
            String sign = MD5.getMessageDigest(url2.getBytes());
            if (Config.curVersion == Config.IS_ALPHA) {
                url2 = hostNew + "memberServiceApi/getUnreadGrowth";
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

    // ------------------------------------------------------------------------------------------
    // The older "/Name/" interface on API_SERVER_HOST: {"appkey":{…}} JSON in, plain JSON out.
    // Each call is synchronous and gives null on a network or parse error.

    /** The body of a "/Name/" post, or null. */
    private static String postRaw(Context context, String name, Object request) {
        // The start time is taken before serialization, so the reported duration includes building
        // the JSON as well as the network round trip.
        long start = System.currentTimeMillis();
        String result = null;
        // Serialization, the post and logging share one try block, so a failure at any of these
        // steps leaves result null instead of throwing.
        try {
            String param = gson.toJson(request);
            Log.i("http", "request " + name + " " + param);
            // For name "GetSign" the address becomes API_SERVER_HOST + "/GetSign/".
            result = httpClient.post(context, Config.API_SERVER_HOST + "/" + name + "/",
                    new StringEntity(param, "UTF-8"), "application/json");
            Log.i("http", "result " + name + "= " + result);
        } catch (Exception e) {
            Log.i("http", "" + e);
        }
        // Timing is reported for every call, success or not. The success flag only means a
        // non-null body came back, not that it will parse.
        Util.uploadInterfaceTimeToMta(start, "/" + name + "/", result != null);
        return result;
    }

    /**
     * Parses the postRaw body into responseClass. A null body gives null from Gson, and malformed
     * JSON is caught and also gives null, so callers cannot tell a network failure from a bad
     * reply.
     */
    private static <T> T post(Context context, String name, Object request, Class<T> responseClass) {
        String result = postRaw(context, name, request);
        try {
            return gson.fromJson(result, responseClass);
        } catch (Exception e) {
            return null;
        }
    }

    /** Posts the domain with the member's common fields filled in. */
    private static <T> T post(Context context, String name, BaseDomain domain, Class<T> responseClass) {
        // addBaseData runs before getBaseRequest wraps the domain, so whatever it sets is part of
        // the serialized body. This call sits outside any try, so an exception from it reaches the
        // caller instead of becoming null.
        ComonManager.addBaseData(context, domain);
        return post(context, name, ComonManager.getBaseRequest(domain), responseClass);
    }

    /** Posts plain parameters with the member's common fields added. */
    private static <T> T post(String name, HashMap<String, Object> params, Class<T> responseClass) {
        try {
            // This overload goes through HttpReq.getHttpData instead of postRaw. It passes the
            // full address and the bare "/Name/" path, and any exception is logged with the name
            // and turned into null.
            return HttpReq.getHttpData(params, responseClass, Config.API_SERVER_HOST + "/" + name + "/", "/" + name + "/");
        } catch (Exception e) {
            Log.i("http", name + " " + e);
            return null;
        }
    }

    /**
     * Builds a map from alternating keys and values, so params("A", 1, "B", 2) gives {A=1, B=2}. A
     * trailing key without a value is dropped because the loop needs i + 1 in range. A repeated
     * key keeps its last value, a non-String key throws ClassCastException, and params() gives an
     * empty map.
     */
    private static HashMap<String, Object> params(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Third-party (QQ, Sina, WeChat) members are sent with LoginModeID "1". */
    private static HashMap<String, Object> b2c(HashMap<String, Object> params, boolean b2c) {
        // With b2c false the map comes back unchanged. With b2c true the same map instance gains
        // the entry and is returned, so the caller's map is modified too.
        if (b2c) {
            params.put("LoginModeID", "1");
        }
        return params;
    }

    // --- login

    public static LoginResponse login(Context context) {
        Login login = new Login();
        // The install channel goes out as RefMemberID, and the other common fields come from
        // addBaseData inside post.
        login.RefMemberID = ActivityUtility.getChannel(context);
        return post(context, "Login", login, LoginResponse.class);
    }

    public static LoginResponse tBLogin(Context context) {
        // Apart from the encoded device id, every field is read from FuluAccountPreference, so the
        // login sends whatever session token, ecode, user name and cookie are stored there when it
        // runs.
        TbLogin login = new TbLogin();
        login.TBUniqueCode = DES3.encode(TOPUtils.getDeviceId(context));
        login.Token = FuluAccountPreference.getSessionToken();
        login.Ecode = FuluAccountPreference.getEcode();
        login.TBname = FuluAccountPreference.getUserName();
        login.Cookie = FuluAccountPreference.getCookie();
        return post(context, "TBLogin", login, LoginResponse.class);
    }

    public static LoginResponse TaoBaoAutoLogin(Context context) {
        TbAutoLogin login = new TbAutoLogin();
        // Only the stored Ecode is set here, and addBaseData adds the common fields.
        login.Ecode = FuluAccountPreference.getEcode();
        return post(context, "TaoBaoAutoLogin", login, LoginResponse.class);
    }

    public static CheckUpdateResponse checkUpdate(Context context, int curVersionCode) {
        CheckUpdate update = new CheckUpdate();
        // The version code is sent as a decimal string, so 42 becomes "42".
        update.EditionNo = String.valueOf(curVersionCode);
        return post(context, "GetEdition", update, CheckUpdateResponse.class);
    }

    /** The home data as JSON text. */
    public static String HomeList(Context context) {
        // Builds the body the same way as the BaseDomain post overload, addBaseData and then
        // getBaseRequest, but returns the postRaw text without parsing it.
        HomeDataRequest request = new HomeDataRequest();
        request.ClientUniqueCode = DES3.encode(TOPUtils.getDeviceId(context));
        request.v = FuluAccountPreference.getHomeListVersion();
        ComonManager.addBaseData(context, request);
        return postRaw(context, "HomeList", ComonManager.getBaseRequest(request));
    }

    public static ADResponse GetImageList(Context context, String type) {
        return post("GetImageList", params("Type", type), ADResponse.class);
    }

    public static AliResponse GetPayUrlTemplate(Context context) {
        // An empty map is passed, so no parameters of its own are sent.
        return post("GetPayUrlTemplate", params(), AliResponse.class);
    }

    public static ActivityResponse GetActivityList(Context context, String pageNo) {
        return post("GetActivityList", params("PageNo", pageNo, "VersionType", Config.getVersionTypeName()), ActivityResponse.class);
    }

    // --- goods and catalogue

    public static ColumnResponse getColumn(Context context, String columnId, String time) {
        // The four column calls differ only in endpoint and response class, and each sends
        // ColumnID and Time exactly as given.
        return post("GetColumn", params("ColumnID", columnId, "Time", time), ColumnResponse.class);
    }

    public static ColumnMobResponse getColumnMob(Context context, String columnId, String time) {
        return post("GetColumnMob", params("ColumnID", columnId, "Time", time), ColumnMobResponse.class);
    }

    public static ColumnAndroidResponse getColumnAndroid(Context context, String columnId, String time) {
        return post("GetColumnAndroid", params("ColumnID", columnId, "Time", time), ColumnAndroidResponse.class);
    }

    public static ColumnWebResponse getColumnWeb(Context context, String columnId, String time) {
        return post("GetColumnWeb", params("ColumnID", columnId, "Time", time), ColumnWebResponse.class);
    }

    public static GameGoodsResponse2 getGoodsList(Context context, String columnId, String time, boolean b2c) {
        // When b2c is true, b2c() adds LoginModeID "1" to the same parameter map. The goods lists
        // below follow the same pattern.
        return post("GetGameGoodsList", b2c(params("ColumnID", columnId, "Time", time), b2c), GameGoodsResponse2.class);
    }

    public static GameMobGoodsResponse getMobGoodsList(Context context, String columnId, String time, boolean b2c) {
        return post("GetGameMobGoodsList", b2c(params("ColumnID", columnId, "Time", time), b2c), GameMobGoodsResponse.class);
    }

    public static GameMobGoodsResponse getPhomeGameGoodsDetail(Context context, String columnId, String time, boolean b2c) {
        return post("GetPhoneGameGoodsDetail", b2c(params("ColumnID", columnId, "Time", time), b2c), GameMobGoodsResponse.class);
    }

    public static GameAndroidGoodsResponse getAndroidGoodsList(Context context, String columnId, String time, boolean b2c) {
        return post("GetGameAndroidGoodsList", b2c(params("ColumnID", columnId, "Time", time), b2c), GameAndroidGoodsResponse.class);
    }

    public static GameWebGoodsResponse getWebGoodsList(Context context, String columnId, String time, boolean b2c) {
        return post("GetGameWebGoodsList", b2c(params("ColumnID", columnId, "Time", time), b2c), GameWebGoodsResponse.class);
    }

    public static PhoneCoinGoodsResponse getPhoneGoodsList(Context context, String phoneNo, String time, boolean b2c) {
        // The phone number is sent under PhoneNum where the other lists send ColumnID.
        return post("GetPhoneGoodsList", b2c(params("PhoneNum", phoneNo, "Time", time), b2c), PhoneCoinGoodsResponse.class);
    }

    public static QQCoinGoodsResponse getPointGoodsList(Context context, String columnId) {
        // Unlike the lists above, this call posts a domain object through the BaseDomain overload,
        // so addBaseData fills it and no b2c flag is applied.
        GetQQGoods goods = new GetQQGoods();
        goods.ColumnID = columnId;
        return post(context, "GetPointGoodsList", goods, QQCoinGoodsResponse.class);
    }

    /** The special-price goods list as JSON text. */
    public static String getGoodsList(Context context) {
        // base(context) yields a BaseDomain holding only the common fields, so the body has no
        // parameters of its own. The reply comes back as unparsed text.
        return postRaw(context, "GetShentejiaGoodsList", ComonManager.getBaseRequest(base(context)));
    }

    /** A goods' details; b2c asks the third-party-member interface. */
    public static GoodsDetailResponse getGoods(Context context, String goodsId, boolean b2c) {
        GetGoodsDetail detail = new GetGoodsDetail();
        detail.GoodsID = goodsId;
        // Here b2c picks the endpoint instead of adding LoginModeID: true posts to
        // GetB2CGoodsDetail and false to GetGoodsDetail.
        return post(context, b2c ? "GetB2CGoodsDetail" : "GetGoodsDetail", detail, GoodsDetailResponse.class);
    }

    /** The nickname of a QQ number as JSON text. */
    public static String GetQQNike(Context context, String qq) {
        // request() merges the common fields and the QQ entry into one map under "appkey", and
        // postRaw returns the reply unparsed.
        return postRaw(context, "GetQQNike", request(context, params("QQ", qq)));
    }

    /** Saves a recharged QQ number with its nickname; the reply as JSON text. */
    public static String addQQ(Context context, String qq, String nick) {
        // Both values sit beside the common fields inside the single appkey map, and the reply
        // text is returned as is.
        return postRaw(context, "AddQQ", request(context, params("QQ", qq, "NickName", nick)));
    }

    // --- shortcuts (one-key recharge records)

    public static ShortcutResponse GetShortcutList(Context context, boolean b2c) {
        // The column id is a fixed literal sent unchanged on every call, and b2c can add
        // LoginModeID as in the goods lists.
        return post("GetShortcutListV2", b2c(params("ColumnID", "gHYYJJmWLN0="), b2c), ShortcutResponse.class);
    }

    public static BaseResponse SortShortcutList(Context context, String sequence) {
        SortShortcut sort = new SortShortcut();
        // The member id, key and DES3-encoded user type are set by hand, and the object travels
        // inside SortShortcutRequest, so the plain Object post is used and addBaseData is not
        // applied.
        sort.MemberID = LoginUtil.getCurrentUid(context);
        sort.YzmKey = LoginUtil.getCurrentKey(context);
        sort.Usertype = DES3.encode(LoginUtil.getCurrentUserType(context));
        sort.Sequence = sequence;
        SortShortcutRequest request = new SortShortcutRequest();
        request.appkey = sort;
        return post(context, "SortShortcut", request, BaseResponse.class);
    }

    public static BaseResponse NoteShortcut(Context context, String shortcutId, String memo) {
        NoteShortcut note = new NoteShortcut();
        // Built by hand like SortShortcutList: the member fields are set here and the object goes
        // under the request's appkey without passing through addBaseData.
        note.MemberID = LoginUtil.getCurrentUid(context);
        note.YzmKey = LoginUtil.getCurrentKey(context);
        note.Usertype = DES3.encode(LoginUtil.getCurrentUserType(context));
        note.ShortcutID = shortcutId;
        note.Memo = memo;
        NoteShortcutRequest request = new NoteShortcutRequest();
        request.appkey = note;
        return post(context, "NoteShortcut", request, BaseResponse.class);
    }

    public static BaseResponse UpdateShortcut(Context context, String account, String goodsId, String areaId,
                                              String areaName, String serverId, String serverName, String isFav,
                                              String typeId) {
        OneKeyUpdate update = new OneKeyUpdate();
        update.account = account;
        update.goodsId = goodsId;
        update.areaId = areaId;
        update.areaName = areaName;
        update.serverId = serverId;
        update.serverName = serverName;
        update.isFav = isFav;
        update.typeId = typeId;
        // OneKeyUpdate is a domain, so addBaseData adds the common fields to these eight values
        // before sending.
        return post(context, "UpdateShortcut", update, BaseResponse.class);
    }

    public static BaseResponse DeleteShortcutV2(Context context, String shortcutId, String isAll) {
        ShortDelItem item = new ShortDelItem();
        item.ShortcutID = shortcutId;
        item.IsAll = isAll;
        // Both values are passed as the strings given, and addBaseData supplies the member fields.
        return post(context, "DeleteShortcutV2", item, BaseResponse.class);
    }

    // --- orders

    /**
     * Records a Taobao-paid order: payOrderId is the payment number, orderId the Taobao order,
     * the rest the recharge details.
     */
    public static BaseResponse InsertTBOrder(Context context, String payOrderId, String goodsId, String account,
                                             String otherMsg, String gameName, String gameId, String region,
                                             String regionId, String server, String serverId, String password,
                                             String character, String balance, String level, String contact,
                                             String orderId, String memo, String type, String typeId,
                                             String accTitle, String pwdTitle, String couponObjectId) {
        // Each argument is copied into its matching field, with payOrderId going to AlipayNo and
        // orderId to TbOrder. The session token and ecode are then read from
        // FuluAccountPreference, and the call goes to the V5 endpoint name.
        InsertTBOrder order = new InsertTBOrder();
        order.AlipayNo = payOrderId;
        order.GoodsID = goodsId;
        order.ChargeAccount = account;
        order.OtherMsg = otherMsg;
        order.ChargeGame = gameName;
        order.ChargeGameID = gameId;
        order.ChargeRegion = region;
        order.ChargeRegionID = regionId;
        order.ChargeServer = server;
        order.ChargeServerID = serverId;
        order.ChargePassword = password;
        order.Character = character;
        order.Balance = balance;
        order.Level = level;
        order.Contact = contact;
        order.TbOrder = orderId;
        order.Memo = memo;
        order.ChargeType = type;
        order.ChargeTypeID = typeId;
        order.AccTitle = accTitle;
        order.PwdTitle = pwdTitle;
        order.CouponObjectID = couponObjectId;
        order.Token = FuluAccountPreference.getSessionToken();
        order.Ecode = FuluAccountPreference.getEcode();
        return post(context, "InsertTBOrderV5", order, BaseResponse.class);
    }

    public static B2COrderResponse InsertB2COrder(Context context, InsertB2COrder order) {
        // The caller builds the whole order, and this call only lets addBaseData add the common
        // fields before posting.
        return post(context, "InsertB2COrder", order, B2COrderResponse.class);
    }

    /** Asks the server to look at an order's state again; the reply as JSON text. */
    public static String RefreshOrder(Context context, String orderId) {
        // The order id travels inside appkey together with the common fields, and the reply comes
        // back as unparsed text.
        return postRaw(context, "RefreshOrder", request(context, params("OrderID", orderId)));
    }

    public static TaobaoOrderSimpleResponse GetTBOrderSimpleList(Context context, String pageNo, boolean b2c) {
        // Paged by PageNo, and b2c adds LoginModeID "1" as in the goods lists.
        return post("GetTBOrderSimpleList", b2c(params("PageNo", pageNo), b2c), TaobaoOrderSimpleResponse.class);
    }

    public static TaobaoOrderDetailResponse GetTBOrderDetail(Context context, String orderId, boolean b2c) {
        return post("GetTBOrderDetail", b2c(params("OrderID", orderId), b2c), TaobaoOrderDetailResponse.class);
    }

    public static TaobaoOrderDetailResponse GetTBOrderDetail2(Context context, String orderId, boolean b2c) {
        // Same parameters as GetTBOrderDetail, sent to the V2 endpoint and parsed into the same
        // response class.
        return post("GetTBOrderDetailV2", b2c(params("OrderID", orderId), b2c), TaobaoOrderDetailResponse.class);
    }

    /** Sends the verification code an order asks for. */
    public static BaseResponse submitCode(Context context, String orderId, String tbOrderId, String verifyCode) {
        Submit submit = new Submit();
        submit.OrderID = orderId;
        submit.TBOrderID = tbOrderId;
        submit.VerifyCode = verifyCode;
        // The code is sent with both order ids, OrderID and TBOrderID, in one SubmitCode domain.
        return post(context, "SubmitCode", submit, BaseResponse.class);
    }

    public static BaseResponse feedBack(Context context, String orderId, String gameName, String suggestType,
                                        String content, String contactType, String contact, String orderType) {
        // Some argument names differ from the keys sent: suggestType goes as SuggestTypeNo and
        // content as Suggestmem, while the other values keep their own names.
        return post("FeedBack", params("OrderID", orderId, "GameName", gameName, "SuggestTypeNo", suggestType,
                "Suggestmem", content, "ContactType", contactType, "Contact", contact, "OrderType", orderType),
                BaseResponse.class);
    }

    public static GetSuggestResponse getSuggest(Context context, String orderId) {
        GetSuggest suggest = new GetSuggest();
        suggest.OrderID = orderId;
        return post(context, "GetSuggest", suggest, GetSuggestResponse.class);
    }

    // --- points shop, sign-in, coupons, scratch cards

    public static AddSignResponse addSign(Context context) {
        // A fresh AddSign with no fields set here, so its content comes from addBaseData.
        return post(context, "AddSign", new AddSign(), AddSignResponse.class);
    }

    public static GetSignResponse getSign(Context context) {
        return post(context, "GetSign", base(context), GetSignResponse.class);
    }

    public static JiFenDetailResponse GetPointsRecord(Context context, String pageNo) {
        GetJiFenDetail detail = new GetJiFenDetail();
        detail.PageNo = pageNo;
        return post(context, "GetPointsRecord", detail, JiFenDetailResponse.class);
    }

    public static JiFenShopResponse getJiFenShop(Context context, String type, String pageSize, String pageNo) {
        // Paging uses PageSize and PageNo, both sent as the strings given, alongside Type.
        return post("GetPTGoodsList", params("Type", type, "PageSize", pageSize, "PageNo", pageNo), JiFenShopResponse.class);
    }

    public static JiFenJiluResponse getJiFenJiluShop(Context context, String type, String pageSize, String pageNo) {
        return post("GetPTOrderList", params("Type", type, "PageSize", pageSize, "PageNo", pageNo), JiFenJiluResponse.class);
    }

    public static JiFenOrderListResponse getJiFenOrder(Context context, String pageNo) {
        GetOrderList list = new GetOrderList();
        list.PageNo = pageNo;
        // The page number is set on the domain, and addBaseData fills the member fields.
        return post(context, "GetPointsOrderList", list, JiFenOrderListResponse.class);
    }

    public static PTDetailResponse GetPTGoodsDetail(Context context, String goodsId) {
        GetPTDetail detail = new GetPTDetail();
        detail.GoodsID = goodsId;
        return post(context, "GetPTGoodsDetail", detail, PTDetailResponse.class);
    }

    public static PTOrderDetailResponse GetPTOrderDetail(Context context, String orderId) {
        GetPTOrder order = new GetPTOrder();
        order.OrderID = orderId;
        return post(context, "GetPTOrderDetail", order, PTOrderDetailResponse.class);
    }

    /** Exchanges points for a goods (account may be empty). */
    public static AddOrderResponse addOder(Context context, String goodsId, String account) {
        KMOrder order = new KMOrder();
        order.GoodsID = goodsId;
        order.ChargeAccount = account;
        // The account is copied as passed, including an empty string.
        return post(context, "AddOrder", order, AddOrderResponse.class);
    }

    public static CouponResponse GetMemberCouponList(Context context, String pageNo) {
        GetCoupon coupon = new GetCoupon();
        coupon.PageNo = pageNo;
        return post(context, "GetMemberCouponList", coupon, CouponResponse.class);
    }

    public static CouponMebResponse GetMemberGoodsCouponList(Context context, String goodsId) {
        GetMebCoupon coupon = new GetMebCoupon();
        coupon.GoodsID = goodsId;
        return post(context, "GetMemberGoodsCouponList", coupon, CouponMebResponse.class);
    }

    public static GetScratchCardResponse GetScratchCardList(Context context) {
        // All four scratch-card calls parse into GetScratchCardResponse, whatever endpoint they
        // hit.
        return post(context, "GetScratchCardList", base(context), GetScratchCardResponse.class);
    }

    public static GetScratchCardResponse GetScratchCardAward(Context context, String scratchCardId) {
        ScratchCardAward award = new ScratchCardAward();
        award.ScratchCardID = scratchCardId;
        return post(context, "GetScratchCardAward", award, GetScratchCardResponse.class);
    }

    public static GetScratchCardResponse GetAwardContent(Context context, String awardId) {
        ScratchCardResult result = new ScratchCardResult();
        result.AwardID = awardId;
        return post(context, "GetAwardContent", result, GetScratchCardResponse.class);
    }

    public static GetScratchCardResponse GetMemberAwardList(Context context, String pageIndex) {
        GetAwardDetail detail = new GetAwardDetail();
        detail.PageIndex = pageIndex;
        // These pages are counted by PageIndex, while the other paged calls here use PageNo.
        return post(context, "GetMemberAwardList", detail, GetScratchCardResponse.class);
    }

    /** {"appkey":{common fields + params}}. */
    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> request(Context context, HashMap<String, Object> params) {
        // Turns base(context) into a map by a JSON round trip, so its fields become entries under
        // their serialized names. putAll then lets a parameter overwrite a common field with the
        // same name. With a QQ entry, for example, the result is {"appkey":{common fields...,
        // "QQ": value}}.
        HashMap<String, Object> appkey = gson.fromJson(gson.toJson(base(context)), HashMap.class);
        appkey.putAll(params);
        return params("appkey", appkey);
    }

    /**
     * A new BaseDomain is created on each call, so no member data is shared between requests
     * through this object.
     */
    private static BaseDomain base(Context context) {
        BaseDomain domain = new BaseDomain();
        ComonManager.addBaseData(context, domain);
        return domain;
    }

}

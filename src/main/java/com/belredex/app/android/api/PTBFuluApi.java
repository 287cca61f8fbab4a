/*
 * Builds JSON requests, sends them to the remote API and returns a URL-bearing response: an app
 * token, an auto login, a charge link and several order creation variants. Each method follows one
 * path. A null context returns null at once. Otherwise it fills an appkey payload, mostly with
 * DES3-encoded values from the device, LoginUtil and FuluAccountPreference, and wraps it in a
 * request object. It serializes that with the gson inherited from Api, posts it through the shared
 * static httpClient to Config.API_SERVER_HOST plus an endpoint path, and parses the reply into
 * GetUrlResponse. Serialization, network and parse exceptions are logged here and not rethrown.
 */
package com.belredex.app.android.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.GetAutoLoginUrl;
import com.belredex.app.android.domain.GetChargeUrl;
import com.belredex.app.android.domain.GetCreateIphoneOrder;
import com.belredex.app.android.domain.GetCreateOrder;
import com.belredex.app.android.domain.GetCreateOrder2;
import com.belredex.app.android.domain.GetTokenUrl;
import com.belredex.app.android.httpdefault.FuluHttpClient;
import com.belredex.app.android.request.GetAutoLoginUrlRequest;
import com.belredex.app.android.request.GetChargeUrlRequest;
import com.belredex.app.android.request.GetCreateOrder2Request;
import com.belredex.app.android.request.GetCreateOrderIphoneRequest;
import com.belredex.app.android.request.GetCreateOrderlRequest;
import com.belredex.app.android.request.GetTokenUrlRequest;
import com.belredex.app.android.response.GetUrlResponse;
import com.belredex.app.android.utils.DES3;
import com.belredex.app.android.utils.HashEncrypt;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Logs;
import com.belredex.app.android.utils.TOPUtils;
import com.belredex.app.android.utils.Util;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * api 接口调用类
 */
public class PTBFuluApi extends Api {

    /**
     * One client instance is held statically, so every request in this class goes through the same
     * FuluHttpClient object.
     */
    private static FuluHttpClient httpClient = new FuluHttpClient();

    /**
     * 获取安全凭证
     * 
     * @param context
     * @param username
     * @return 解析后的响应, context 为 null 或解析失败时为 null
     */
    public static GetUrlResponse getAppTokenUrl(Context context, String username) {
        GetUrlResponse loginResult = null;
        GetTokenUrl appkey = new GetTokenUrl();
        // The device id needs a context, so without one the method returns null before building
        // anything.
        if (context == null) {
            return loginResult;

        } else {
            // UniqueCode carries the device id encrypted with DES3; every method in this class
            // sends it this way.
            appkey.UniqueCode = DES3.encode(TOPUtils.getDeviceId(context));
            // The other methods send the stored login key. This one derives YzmKey locally as the
            // MD5 hash of the lower-cased device id, so it reads no login state.
            appkey.YzmKey = HashEncrypt.encode(HashEncrypt.CryptType.MD5, TOPUtils.getDeviceId(context).toLowerCase());
            // MemberID and Usertype are fixed here as "0" and "1", each DES3-encoded, instead of
            // being read from LoginUtil as in the later methods.
            appkey.MemberID = DES3.encode("0");
            appkey.Usertype = DES3.encode("1");
            // The caller's username is the only per-user value in this request.
            appkey.UserName = DES3.encode(username);
            // The request wrapper holds the payload in its appkey field, so the JSON body nests
            // every field above under that key.
            GetTokenUrlRequest request = new GetTokenUrlRequest();
            request.appkey = appkey;
            String json = null;
            try {
                // If serialization throws, the stack trace is printed and json stays null, and
                // that null is then handed to StringEntity.
                json = gson.toJson(request);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpEntity postEntity = null;
            try {
                // The body is encoded as UTF-8; the "application/json" content type is passed to
                // the post call, not set on the entity.
                postEntity = new StringEntity(json, "UTF-8");
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();

            }
            long start = System.currentTimeMillis();
            Log.i("http", "request login" + json);
            String resultStr = null;
            String currentHour = Util.getCurrentHour();
            try {
                // post returns the reply body as a string, so from this method's side the call is
                // synchronous and resultStr is ready on the next line.
                resultStr = httpClient.post(context, Config.API_SERVER_HOST + "/GetTBApiRequest_GetAppToken/", postEntity, "application/json");

                Log.i("http", "result login= " + resultStr);
            } catch (Exception e) {
                // A network exception is only logged; resultStr stays null and still goes to the
                // parser below.
                Log.i("http", "" + e);

            }

            try {
                // The reply is mapped onto GetUrlResponse; if parsing throws, the error is logged
                // and loginResult keeps its null.
                loginResult = gson.fromJson(resultStr, GetUrlResponse.class);
               
            } catch (Exception e) {
               Logs.i("JSON 解析错误" );
            }

            return loginResult;
        }
    }

    /**
     * 用自动登录接口获取url
     * 
     * @param context
     * @return 解析后的响应, context 为 null 或解析失败时为 null
     */
    public static GetUrlResponse getAutoLoginV1Url(Context context) {
        GetUrlResponse loginResult = null;
        GetAutoLoginUrl appkey = new GetAutoLoginUrl();
        // Only a non-null context builds and sends the request; a null one falls through to the
        // final return of null.
        if (context != null) {
            appkey.UniqueCode = DES3.encode(TOPUtils.getDeviceId(context));
            // YzmKey and MemberID are sent exactly as LoginUtil returns them, with no further DES3
            // pass, while the user type is encoded here.
            appkey.YzmKey = LoginUtil.getCurrentKey(context);
            appkey.MemberID = LoginUtil.getCurrentUid(context);
            appkey.Usertype = DES3.encode(LoginUtil.getCurrentUserType(context));
            // The stored user id is DES3-encoded, but the session token is sent as stored; the
            // charge and order methods instead send the DES3-encoded sid as Token.
            appkey.UserId = DES3.encode(FuluAccountPreference.getUserId());
            appkey.Token = FuluAccountPreference.getSessionToken();
            GetAutoLoginUrlRequest request = new GetAutoLoginUrlRequest();
            request.appkey = appkey;
            String json = null;
            try {
                json = gson.toJson(request);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpEntity postEntity = null;
            try {
                postEntity = new StringEntity(json, "UTF-8");
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();

            }
            long start = System.currentTimeMillis();
            // the request body carries the session token, so it is not logged
            Log.i("http", "request login");
            String resultStr = null;
            String currentHour = Util.getCurrentHour();
            try {
                // Posts to the auto login path; the reply is parsed into the same GetUrlResponse
                // shape as the token request.
                resultStr = httpClient.post(context, Config.API_SERVER_HOST + "/GetTBApiRequest_AutoLogin/", postEntity, "application/json");

                Log.i("http", "result login= " + resultStr);
            } catch (Exception e) {
                Log.i("http", "" + e);

            }

            try {
                loginResult = gson.fromJson(resultStr, GetUrlResponse.class);
            } catch (Exception e) {
                Logs.i("JSON 解析错误");
            }

            return loginResult;
        }
        // Reached only when context is null.
        return loginResult;
    }

    /**
     * 获取充值地址
     * 
     * @param context
     * @return 解析后的响应, context 为 null 或解析失败时为 null
     */
    public static GetUrlResponse getChargeUrl(Context context, String gameId, String account, String area, String server, String amount) {
        GetUrlResponse loginResult = null;
        GetChargeUrl appkey = new GetChargeUrl();
        // Same null-context rule as the other methods: nothing is read from preferences and
        // nothing is sent.
        if (context == null) {
            return loginResult;

        } else {
            appkey.UniqueCode = DES3.encode(TOPUtils.getDeviceId(context));
            appkey.YzmKey = LoginUtil.getCurrentKey(context);
            appkey.MemberID = LoginUtil.getCurrentUid(context);
            appkey.Usertype = DES3.encode(LoginUtil.getCurrentUserType(context));
            // Ecode and Token come from FuluAccountPreference and are DES3-encoded. Together with
            // the three LoginUtil values they form the login block that every charge and order
            // request here repeats.
            appkey.Ecode = DES3.encode(FuluAccountPreference.getEcode());
            appkey.Token = DES3.encode(FuluAccountPreference.getSid());
            // The charge arguments map onto the server's field names, each DES3-encoded: gameId to
            // TBGoodsID, account to ChargeAccount, area to ChargeRegionID, server to
            // ChargeServerID and amount to ChargeTypeID.
            appkey.TBGoodsID = DES3.encode(gameId);
            appkey.ChargeAccount = DES3.encode(account);
            appkey.ChargeRegionID = DES3.encode(area);
            appkey.ChargeServerID = DES3.encode(server);
            appkey.ChargeTypeID = DES3.encode(amount);

            GetChargeUrlRequest request = new GetChargeUrlRequest();
            request.appkey = appkey;
            String json = null;
            try {
                json = gson.toJson(request);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpEntity postEntity = null;
            try {
                postEntity = new StringEntity(json, "UTF-8");
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();

            }
            long start = System.currentTimeMillis();
            // the request body carries the login key and token, so it is not logged
            Log.i("http", "request login");
            String resultStr = null;
            String currentHour = Util.getCurrentHour();
            try {
                // Although this method returns a charge address, it posts to the order creation
                // path that has no version suffix.
                resultStr = httpClient.post(context, Config.API_SERVER_HOST + "/GetTBApiRequest_CreateOrder/", postEntity, "application/json");

                Log.i("http", "result login= " + resultStr);
            } catch (Exception e) {
                Log.i("http", "" + e);

            }

            try {
                loginResult = gson.fromJson(resultStr, GetUrlResponse.class);
                     
            } catch (Exception e) {
                Logs.i("JSON 解析错误");
            }

            return loginResult;
        }
    }

    /**
     * 获取充值地址 v2接口
     * 
     * @param context
     * @return 解析后的响应, context 为 null 或解析失败时为 null
     */
    public static GetUrlResponse CreateOrderV2Task(Context context, String TBGoodsID, String CouponObjectID, String ChargeAccount) {
        GetUrlResponse loginResult = null;
        // The GetCreateOrder payload adds goods, coupon and charge account fields to the shared
        // login block.
        GetCreateOrder appkey = new GetCreateOrder();
        if (context == null) {
            return loginResult;

        } else {
            appkey.UniqueCode = DES3.encode(TOPUtils.getDeviceId(context));
            appkey.YzmKey = LoginUtil.getCurrentKey(context);
            appkey.MemberID = LoginUtil.getCurrentUid(context);
            appkey.Usertype = DES3.encode(LoginUtil.getCurrentUserType(context));
            appkey.Ecode = DES3.encode(FuluAccountPreference.getEcode());
            appkey.Token = DES3.encode(FuluAccountPreference.getSid());
            // GoodsID and CouponObjectID go out unencoded, as passed, while the charge account is
            // DES3-encoded.
            appkey.GoodsID = TBGoodsID;
            appkey.CouponObjectID = CouponObjectID;
            appkey.ChargeAccount = DES3.encode(ChargeAccount);

            GetCreateOrderlRequest request = new GetCreateOrderlRequest();
            request.appkey = appkey;
            String json = null;
            try {
                json = gson.toJson(request);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpEntity postEntity = null;
            try {
                postEntity = new StringEntity(json, "UTF-8");
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();

            }
            long start = System.currentTimeMillis();
            // the request body carries the login key and token, so it is not logged
            Log.i("http", "request login");
            String resultStr = null;
            String currentHour = Util.getCurrentHour();
            try {
                // Shares the V2 endpoint with CreateOrderV2Task2, which sends the larger
                // GetCreateOrder2 body.
                resultStr = httpClient.post(context, Config.API_SERVER_HOST + "/GetTBApiRequest_CreateOrderV2/", postEntity, "application/json");

                Log.i("http", "result login= " + resultStr);
            } catch (Exception e) {
                Log.i("http", "" + e);

            }

            try {
                loginResult = gson.fromJson(resultStr, GetUrlResponse.class);
               
            } catch (Exception e) {
                Logs.i("JSON 解析错误");
            }

            return loginResult;
        }
    }
    
    /**
     * 下单接口 v3
     * 
     * @param context
     * @return 解析后的响应, context 为 null 或解析失败时为 null
     */
    public static GetUrlResponse CreateOrderV3Task(Context context, String TBGoodsID, String TBLid, String ChargeAccount) {
        GetUrlResponse loginResult = null;
        // This variant fills a GetCreateIphoneOrder payload and posts it to the V3 endpoint.
        GetCreateIphoneOrder appkey = new GetCreateIphoneOrder();
        if (context == null) {
            return loginResult;

        } else {
            appkey.UniqueCode = DES3.encode(TOPUtils.getDeviceId(context));
            appkey.YzmKey = LoginUtil.getCurrentKey(context);
            appkey.MemberID = LoginUtil.getCurrentUid(context);
            appkey.Usertype = DES3.encode(LoginUtil.getCurrentUserType(context));
            appkey.Ecode = DES3.encode(FuluAccountPreference.getEcode());
            appkey.Token = DES3.encode(FuluAccountPreference.getSid());
            appkey.GoodsID = TBGoodsID;
            // This method takes no coupon argument, so the coupon field is always sent as an empty
            // string.
            appkey.CouponObjectID = "";
            appkey.ChargeAccount = DES3.encode(ChargeAccount);
            // The TBLid argument fills the encoded TBGoodsID field, while the TBGoodsID argument
            // goes unencoded into GoodsID.
            appkey.TBGoodsID = DES3.encode(TBLid);

            GetCreateOrderIphoneRequest request = new GetCreateOrderIphoneRequest();
            request.appkey = appkey;
            String json = null;
            try {
                json = gson.toJson(request);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpEntity postEntity = null;
            try {
                postEntity = new StringEntity(json, "UTF-8");
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();

            }
            long start = System.currentTimeMillis();
            // the request body carries the login key and token, so it is not logged
            Log.i("http", "request login");
            String resultStr = null;
            String currentHour = Util.getCurrentHour();
            try {
                // Posts to the V3 path, which CreateOrderV3Task2 also uses with a GetCreateOrder2
                // body.
                resultStr = httpClient.post(context, Config.API_SERVER_HOST + "/GetTBApiRequest_CreateOrderV3/", postEntity, "application/json");

                Log.i("http", "result login= " + resultStr);
            } catch (Exception e) {
                Log.i("http", "" + e);

            }

            try {
                loginResult = gson.fromJson(resultStr, GetUrlResponse.class);
               
            } catch (Exception e) {
                Logs.i("JSON 解析错误");
            }

            return loginResult;
        }
    }
    
    /**
     * 获取充值地址 v2接口
     * 此接口接收长串的参数
     * @param context
     * @return 解析后的响应, context 为 null 或解析失败时为 null
     */
    public static GetUrlResponse CreateOrderV2Task2(Context context, String GoodsId, String CouponObjectID, String ChargeAccount, String OutOrderID, String OrderMsg,
            String ColumnID, String ChargeGame, String ChargeGameID, String ChargeRegion, String ChargeRegionID, String ChargeServer, String ChargeServerID, String ChargeType,
            String ChargeTypeID) {
        GetUrlResponse loginResult = null;
        GetCreateOrder2 appkey = new GetCreateOrder2();
        if (context == null) {
            return loginResult;

        } else {

            // The same login block as the other order methods comes first; the order-specific
            // fields follow.
            appkey.UniqueCode = DES3.encode(TOPUtils.getDeviceId(context));
            appkey.YzmKey = LoginUtil.getCurrentKey(context);
            appkey.MemberID = LoginUtil.getCurrentUid(context);
            appkey.Usertype = DES3.encode(LoginUtil.getCurrentUserType(context));
            appkey.Ecode = DES3.encode(FuluAccountPreference.getEcode());
            appkey.Token = DES3.encode(FuluAccountPreference.getSid());
            appkey.CouponObjectID = CouponObjectID;
            appkey.ChargeAccount = DES3.encode(ChargeAccount);
            // OutOrderID, like CouponObjectID, is passed through unencoded.
            appkey.OutOrderID = OutOrderID;
            // OrderMsg: TBGoodsID|GoodsName|BuyNum
            if (!TextUtils.isEmpty(OrderMsg)) {
                // split takes a regular expression, so the bar is escaped. For "123|Gold|2" it
                // yields ["123", "Gold", "2"], giving encoded TBGoodsID "123", GoodsName "Gold"
                // and BuyNum "2". Fewer than three segments raise ArrayIndexOutOfBoundsException,
                // which nothing here catches. An empty or null OrderMsg skips this block and
                // leaves the three fields unset.
                String[] goodID = OrderMsg.split("\\|");
                appkey.TBGoodsID = DES3.encode(goodID[0]);
                appkey.GoodsName = goodID[1];
                appkey.BuyNum = goodID[2];
            }
            // ColumnID and the region, server and type IDs are DES3-encoded, while ChargeGameID
            // and the display names (ChargeGame, ChargeRegion, ChargeServer, ChargeType) go as
            // given.
            appkey.ColumnID = DES3.encode(ColumnID);
            appkey.ChargeGame = ChargeGame;
            appkey.ChargeGameID = ChargeGameID;
            appkey.ChargeRegion = ChargeRegion;
            appkey.ChargeRegionID = DES3.encode(ChargeRegionID);
            appkey.ChargeServer = ChargeServer;
            appkey.ChargeServerID = DES3.encode(ChargeServerID);
            appkey.ChargeType = ChargeType;
            appkey.ChargeTypeID = DES3.encode(ChargeTypeID);
            // GoodsID is DES3-encoded here, unlike CreateOrderV2Task, which sends it plain.
            appkey.GoodsID = DES3.encode(GoodsId);

            GetCreateOrder2Request request = new GetCreateOrder2Request();
            request.appkey = appkey;
            String json = null;
            try {
                json = gson.toJson(request);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpEntity postEntity = null;
            try {
                postEntity = new StringEntity(json, "UTF-8");
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();

            }
            long start = System.currentTimeMillis();
            // the request body carries the login key and token, so it is not logged
            Log.i("http", "request login");
            String resultStr = null;
            String currentHour = Util.getCurrentHour();
            try {
                // Same V2 path as CreateOrderV2Task, but with the larger GetCreateOrder2 body.
                resultStr = httpClient.post(context, Config.API_SERVER_HOST + "/GetTBApiRequest_CreateOrderV2/", postEntity, "application/json");

                Log.i("http", "result login= " + resultStr);
            } catch (Exception e) {
                Log.i("http", "" + e);

            }

            try {
                // A null or unparsable reply gives the same outcome as in the other methods: the
                // error is logged and the caller gets no exception.
                loginResult = gson.fromJson(resultStr, GetUrlResponse.class);
                 
            } catch (Exception e) {
                Logs.i("JSON 解析错误");
            }

            return loginResult;
        }
    }
    
    /**
     * 获取充值地址 v3接口
     * 此接口接收长串的参数
     * @param context
     * @return 解析后的响应, context 为 null 或解析失败时为 null
     */
    public static GetUrlResponse CreateOrderV3Task2(Context context, String GoodsId, String CouponObjectID, String ChargeAccount, String OutOrderID, String TBGoodsID,
            String ColumnID, String ChargeGame, String ChargeGameID, String ChargeRegion, String ChargeRegionID, String ChargeServer, String ChargeServerID, String ChargeType,
            String ChargeTypeID) {
        GetUrlResponse loginResult = null;
        // Reuses the GetCreateOrder2 payload of the V2 long-parameter call, but takes TBGoodsID as
        // a plain argument instead of parsing it from an OrderMsg string.
        GetCreateOrder2 appkey = new GetCreateOrder2();
        if (context == null) {
            return loginResult;

        } else {

            appkey.UniqueCode = DES3.encode(TOPUtils.getDeviceId(context));
            appkey.YzmKey = LoginUtil.getCurrentKey(context);
            appkey.MemberID = LoginUtil.getCurrentUid(context);
            appkey.Usertype = DES3.encode(LoginUtil.getCurrentUserType(context));
            appkey.Ecode = DES3.encode(FuluAccountPreference.getEcode());
            appkey.Token = DES3.encode(FuluAccountPreference.getSid());
            appkey.CouponObjectID = CouponObjectID;
            appkey.ChargeAccount = DES3.encode(ChargeAccount);
            appkey.OutOrderID = OutOrderID;
            // Encoded the same way as the TBGoodsID parsed from OrderMsg in the V2 variant.
            appkey.TBGoodsID = DES3.encode(TBGoodsID);
            // With no OrderMsg to split, the goods name is sent empty and the quantity is fixed at
            // one.
            appkey.GoodsName = "";
            appkey.BuyNum = "1";

            appkey.ColumnID = DES3.encode(ColumnID);
            appkey.ChargeGame = ChargeGame;
            appkey.ChargeGameID = ChargeGameID;
            appkey.ChargeRegion = ChargeRegion;
            appkey.ChargeRegionID = DES3.encode(ChargeRegionID);
            appkey.ChargeServer = ChargeServer;
            appkey.ChargeServerID = DES3.encode(ChargeServerID);
            appkey.ChargeType = ChargeType;
            appkey.ChargeTypeID = DES3.encode(ChargeTypeID);
            appkey.GoodsID = DES3.encode(GoodsId);

            GetCreateOrder2Request request = new GetCreateOrder2Request();
            request.appkey = appkey;
            String json = null;
            try {
                json = gson.toJson(request);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpEntity postEntity = null;
            try {
                postEntity = new StringEntity(json, "UTF-8");
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                e.printStackTrace();

            }
            long start = System.currentTimeMillis();
            // the request body carries the login key and token, so it is not logged
            Log.i("http", "request login");
            String resultStr = null;
            String currentHour = Util.getCurrentHour();
            try {
                // Posts to the V3 path shared with CreateOrderV3Task.
                resultStr = httpClient.post(context, Config.API_SERVER_HOST + "/GetTBApiRequest_CreateOrderV3/", postEntity, "application/json");

                Log.i("http", "result login= " + resultStr);
            } catch (Exception e) {
                Log.i("http", "" + e);

            }

            try {
                loginResult = gson.fromJson(resultStr, GetUrlResponse.class);
               
            } catch (Exception e) {
                Logs.i("JSON 解析错误");
            }

            // The result is null if the parse threw; otherwise it is whatever the parser produced
            // from resultStr.
            return loginResult;
        }
    }

}

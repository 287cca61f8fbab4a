/*
 * Builds and sends requests to the goods-shelf, home page, authorization, game area and role,
 * group and Alipay binding endpoints under Config.API_FULUGOU. Each static method fills a request
 * object from its arguments and, where needed, from the login mid, the device UUID or the app
 * version. It then hands the request to AsyncTaskCommManager. The two V8 methods use httpGet with
 * a CallBack; every other method uses okHttpBase64Get with an OKHttpCallBack and names the
 * response class expected back. No state is kept between calls, and results reach the caller only
 * through the callback.
 */
package com.belredex.app.android.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.CheckNewCommerV11Request;
import com.belredex.app.android.request.GetAuthorizeQRCodeRequest;
import com.belredex.app.android.request.GetGameAreaByGOKRequest;
import com.belredex.app.android.request.GetGameRoleOfGOKRequest;
import com.belredex.app.android.request.GetGroupInfoRequest;
import com.belredex.app.android.request.GetHomeBannerV11Request;
import com.belredex.app.android.request.GetNewComerListV11Request;
import com.belredex.app.android.request.GetisBindAliAcountRequest;
import com.belredex.app.android.request.GoodShelf8_CheckAppleIdActivatedRequest;
import com.belredex.app.android.response.AuthorizeResponse;
import com.belredex.app.android.response.CheckNewCommerV11Response;
import com.belredex.app.android.response.GetAuthorizeQRCodeResponse;
import com.belredex.app.android.response.GetHomeBannerV11Response;
import com.belredex.app.android.response.GetHomeGroupListV12Response;
import com.belredex.app.android.response.GetPaySuccessCodeResponse;
import com.belredex.app.android.response.GoodShelf11_NewUserGoodInfoResponse;
import com.belredex.app.android.response.GoodShelf12_GetAuthParmResponse;
import com.belredex.app.android.response.GoodShelf12_GetGroupInfoResponse;
import com.belredex.app.android.response.GoodShelf5_GetKmRegionServerResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

public class Goodshelf8Manager {
    /**
     * 判断苹果id是否激活
     *
     * @param chargeAccount 苹果账号
     */
    public static void checkAppleIdActivatedV8(Context context, String chargeAccount, AsyncTaskCommManager.CallBack callBack) {
        // urlString starts null but is set by both branches of the alpha check, so it is never
        // null by the time it is logged and sent.
        String urlString = null;
        if (Config.curVersion == Config.IS_ALPHA)
            urlString = Config.API_FULUGOU + "goodsShelves/checkAppleIdActivatedV8";
        else
            urlString = Config.API_FULUGOU + "goodsShelves/checkAppleIdActivatedV8".replace("", "");
        Log.i("fulu", "urlString :" + urlString);
        GoodShelf8_CheckAppleIdActivatedRequest request = new GoodShelf8_CheckAppleIdActivatedRequest();
        // The mid comes from the stored login through LoginUtil, so the request is tied to the
        // current user rather than to an argument.
        request.mid = LoginUtil.getMid(context);
        request.chargeAccount = chargeAccount;
        // The method returns nothing; the outcome reaches the caller only through callBack.
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }

    /**
     * 身份证激活
     */
    public static void identityCardActivateV8(Context context, String chargeAccount, String password,
                                              String firstName, String lastName,
                                              String telephone,
                                              String identityCard,
                                              AsyncTaskCommManager.CallBack callBack) {
        String urlString = null;
        if (Config.curVersion == Config.IS_ALPHA)
            urlString = Config.API_FULUGOU + "goodsShelves/identityCardActivateV8";
        else
            urlString = Config.API_FULUGOU + "goodsShelves/identityCardActivateV8".replace("", "");
        Log.i("fulu", "urlString :" + urlString);
        // The Apple ID check request type is reused here, but chargeAccount goes into accountName
        // instead of the chargeAccount field that checkAppleIdActivatedV8 fills.
        GoodShelf8_CheckAppleIdActivatedRequest request = new GoodShelf8_CheckAppleIdActivatedRequest();
        request.mid = LoginUtil.getMid(context);
        request.accountName = chargeAccount;
        request.password = password;
        request.firstName = firstName;
        request.lastName = lastName;
        request.telephone = telephone;
        request.identityCard = identityCard;
        AsyncTaskCommManager.httpGet(urlString, request, null, callBack);
    }


    /**
     * 新人上架列表
     */
    public static void getNewComerListV11(Context context, String currentPage, String pageSize, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "goodsShelves/getNewComerListV11";
        GetNewComerListV11Request request = new GetNewComerListV11Request();
        // Paging values are forwarded as strings without checks, so any range rules are left to
        // the server.
        request.currentPage = currentPage;
        request.pageSize = pageSize;
        // The fixed "android" system name plus the version type name and version number form the
        // same trio sent by getHomeBannerV11, getHomeGroupListV11 and getGroupMallListV12.
        request.systemName = "android";
        request.versionName = Config.getVersionTypeName();
        request.currentVersionNumber = Util.getVersionName();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GoodShelf11_NewUserGoodInfoResponse.class, callBack);

    }

    /**
     * 主页——首页横幅
     */
    public static void getHomeBannerV11(Context context, AsyncTaskCommManager.OKHttpCallBack callBack) {
        // The path called is appHomePageIndex/getAppHomeV1, not a path matching the method name.
        String urlString = Config.API_FULUGOU + "appHomePageIndex/getAppHomeV1";
        GetHomeBannerV11Request request = new GetHomeBannerV11Request();
        request.systemName = "android";
        request.versionName = Config.getVersionTypeName();
        request.currentVersionNumber = Util.getVersionName();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GetHomeBannerV11Response.class, callBack);

    }


    /**
     * 主页——团购列表
     */
    public static void getHomeGroupListV11(Context context, String currentPage, String pageSize, AsyncTaskCommManager.OKHttpCallBack callBack) {
        // Despite the V11 method name, this calls getHomeGroupListV12, reuses the new-comer
        // request for its paging fields and expects GetHomeGroupListV12Response.
        String urlString = Config.API_FULUGOU + "appHomePageIndex/getHomeGroupListV12";
        GetNewComerListV11Request request = new GetNewComerListV11Request();
        request.currentPage = currentPage;
        request.pageSize = pageSize;
        request.systemName = "android";
        request.versionName = Config.getVersionTypeName();
        request.currentVersionNumber = Util.getVersionName();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GetHomeGroupListV12Response.class, callBack);

    }


    //判断设备是否为新设备
    public static void checkNewCommerV11(Context context, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "goodsShelves/checkNewCommerV11";
        CheckNewCommerV11Request request = new CheckNewCommerV11Request();
        // The device is identified by Util.getUUID(context) rather than by the login mid.
        request.deviceSerNo = Util.getUUID(context);
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, CheckNewCommerV11Response.class, callBack);
    }

    //获取QQ授权二维码
    public static void getAuthorizeQRCodeByQQ(Context context, String goodsId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        // Apart from the endpoint path, this is identical to getAuthorizeQRCodeByWX; both send
        // only goodsId.
        String urlString = Config.API_FULUGOU + "authorizeController/getAuthorizeQRCodeByQQ";
        GetAuthorizeQRCodeRequest request = new GetAuthorizeQRCodeRequest();
        request.goodsId = goodsId;
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GetAuthorizeQRCodeResponse.class, callBack);
    }

    //获取微信授权二维码
    public static void getAuthorizeQRCodeByWX(Context context, String goodsId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "authorizeController/getAuthorizeQRCodeByWX";
        GetAuthorizeQRCodeRequest request = new GetAuthorizeQRCodeRequest();
        request.goodsId = goodsId;
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GetAuthorizeQRCodeResponse.class, callBack);
    }


    /**
     * Shares GetAuthorizeQRCodeRequest with the QR code calls but also fills authorizeType and
     * uuid, and reads the reply as AuthorizeResponse.
     */
    public static void authorize(Context context, String goodsId, String authorizeType, String uuid, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "authorizeController/authorize";
        GetAuthorizeQRCodeRequest request = new GetAuthorizeQRCodeRequest();
        request.goodsId = goodsId;
        request.authorizeType = authorizeType;
        request.uuid = uuid;
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, AuthorizeResponse.class, callBack);
    }

    //获取订单二维码
    public static void getQRCode(Context context, String orderId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "goodsShelves/getQRCode";
        // Only orderId is filled on the shared request here, so its goods and authorization fields
        // stay unset.
        GetAuthorizeQRCodeRequest request = new GetAuthorizeQRCodeRequest();
        request.orderId = orderId;
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GetPaySuccessCodeResponse.class, callBack);
    }

    //获取游戏大区服务器接口
    public static void getGameAreaByGOK(Context context, int systemType, String type, AsyncTaskCommManager.OKHttpCallBack callBack) {
        // systemType maps 0 to "ios" and 1 to "android"; any other value, such as 2, leaves
        // platformType null.
        String platformType = null;
        switch (systemType){
            case 0:
                platformType = "ios";
                break;
            case 1:
                platformType = "android";
                break;
            default:
                break;
        }
        String urlString = Config.API_FULUGOU + "authorizeController/getGameAreaByGOK";
        GetGameAreaByGOKRequest request = new GetGameAreaByGOKRequest();
        request.type = type;
        // TextUtils.isEmpty is true for null, so an unmapped systemType leaves request.platform
        // unset.
        if(!TextUtils.isEmpty(platformType))
            request.platform = platformType;
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GoodShelf5_GetKmRegionServerResponse.class, callBack);
    }

    //获取游戏角色接口
    public static void getGameRoleOfGOK(Context context, int systemType, String skey, String uin,
                                        String openId, String accessToken, String partition,
                                        String type, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "authorizeController/getGameRoleOfGOK";
        GetGameRoleOfGOKRequest request = new GetGameRoleOfGOKRequest();
        // Each credential is copied only when non-empty, so a null or "" argument leaves that
        // field unset instead of sending an empty value.
        if(!TextUtils.isEmpty(skey))
            request.skey = skey;
        if(!TextUtils.isEmpty(uin))
            request.uin = uin;
        if(!TextUtils.isEmpty(openId))
            request.openid = openId;
        if(!TextUtils.isEmpty(accessToken))
            request.accessToken = accessToken;
        // Unlike the credentials, type and partition are assigned even when null or empty.
        request.type = type;
        request.partition = partition;
        String platformType = null;
        // This is the same systemType mapping as in getGameAreaByGOK; a change to one mapping
        // needs the same change in the other.
        switch (systemType){
            case 0:
                platformType = "ios";
                break;
            case 1:
                platformType = "android";
                break;
            default:
                break;
        }
        if(!TextUtils.isEmpty(platformType))
            request.platform = platformType;
        // The reply is read as GetPaySuccessCodeResponse, the same class that getQRCode uses.
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GetPaySuccessCodeResponse.class, callBack);
    }

    //获取团购上架列表
    public static void getGroupMallListV12(Context context, String currentPage, String pageSize, AsyncTaskCommManager.OKHttpCallBack callBack) {
        // Same request shape and response class as getNewComerListV11; only the endpoint path
        // differs.
        String urlString = Config.API_FULUGOU + "goodsShelves/getGroupMallListV12";
        GetNewComerListV11Request request = new GetNewComerListV11Request();
        request.currentPage = currentPage;
        request.pageSize = pageSize;
        request.systemName = "android";
        request.versionName = Config.getVersionTypeName();
        request.currentVersionNumber = Util.getVersionName();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GoodShelf11_NewUserGoodInfoResponse.class, callBack);
    }

    //绑定支付宝账号
    public static void bindAliAcount(Context context, String aliAccount, AsyncTaskCommManager.OKHttpCallBack callBack) {
        // Binding expects only the base OKHttpBaseRespnse, while the bound-status check below
        // reads GoodShelf12_GetAuthParmResponse.
        String urlString = Config.API_FULUGOU + "BindAliAccount/bindAliAcount";
        GetisBindAliAcountRequest request = new GetisBindAliAcountRequest();
        request.aliAccount = aliAccount;
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, OKHttpBaseRespnse.class, callBack);
    }


    //判断支付宝账号是否已绑定
    public static void isBindAliAcount(Context context, String aliAccount, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "BindAliAccount/isBindAliAcount";
        GetisBindAliAcountRequest request = new GetisBindAliAcountRequest();
        request.aliAccount = aliAccount;
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GoodShelf12_GetAuthParmResponse.class, callBack);
    }

    /**
     * Sends only groupId and reads the reply as GoodShelf12_GetGroupInfoResponse.
     */
    public static void getGroupInfo(Context context, String groupId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "goodsShelves/getGroupInfo";
        GetGroupInfoRequest request = new GetGroupInfoRequest();
        request.groupId = groupId;
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GoodShelf12_GetGroupInfoResponse.class, callBack);
    }
}

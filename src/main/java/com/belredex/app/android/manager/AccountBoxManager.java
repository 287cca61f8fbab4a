/*
 * Static helpers that build and send the account-box requests to the server, one method per
 * endpoint. Each helper resolves an endpoint URL under Config.API_FULUGOU, with a branch on
 * whether Config.curVersion equals Config.IS_ALPHA. It then fills a request object with the
 * caller's arguments and, for many endpoints, the member id from LoginUtil and a LogInfo stamped
 * with the current time, and hands it to AsyncTaskCommManager. Every method returns void, so
 * results arrive only through the supplied callback. Helpers taking a Context send through
 * okHttpBase64Get with a response class, upload signs its own query string and posts a file, and
 * the rest use httpGet.
 */
package com.belredex.app.android.manager;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.bean.AccountBox1_Account;
import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.AccounBox4_HomeRequest;
import com.belredex.app.android.request.AccountBox1_AddAccountRequest;
import com.belredex.app.android.request.AccountBox1_DeleteAccountRequest;
import com.belredex.app.android.request.AccountBox1_GetSupplierRequest;
import com.belredex.app.android.request.AccountBox1_PayDoneAddAccountRequest;
import com.belredex.app.android.request.AccountBox1_UpdateAccountRequest;
import com.belredex.app.android.request.AccountBox1_getAccountsByGoodsIdRequest;
import com.belredex.app.android.request.AccountBox1_payDoneV2Request;
import com.belredex.app.android.request.AccountBox3_GetChargeAccountMenuRequest;
import com.belredex.app.android.request.AccountBox3_GetStatisticsInfoRequest;
import com.belredex.app.android.request.AccountBox3_UploadImgRequest;
import com.belredex.app.android.request.AccountBox3_addAccountToBoxV2Request;
import com.belredex.app.android.request.AccountBox3_updateAccountToBoxV3Request;
import com.belredex.app.android.request.AccountBox4_getRightTrailerByServiceV4Request;
import com.belredex.app.android.request.AccountBox4_getServiceInfoByGoodsIdV4Request;
import com.belredex.app.android.request.AccountBoxHomeAccountDataRequest;
import com.belredex.app.android.request.AccountBox_ChargeAccountExistsRequest;
import com.belredex.app.android.request.AsyncTaskCommRequest;
import com.belredex.app.android.request.Stj_getAccountBoxDataRequest;
import com.belredex.app.android.response.AccountBox1_GetAccountsByGoodsIdResponse;
import com.belredex.app.android.response.AccountBox3_ChargeMenuListResponse;
import com.belredex.app.android.response.AccountBoxHomeResponse3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.MD5;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds no instance state: every member is static, and the only field is the color table below.
 */
public class AccountBoxManager {


    /**
     * Twenty-five #rrggbb color strings ordered by hue from red through orange, yellow, green,
     * blue and purple to pink. The array is public, static and not final, so any caller can swap
     * or edit entries, and every other reader then sees the change.
     */
    public static String[] pieColors = new String[]{
    "#ff6058"
            , "#ff7646"
            , "#ff9d46"
            , "#fac450"
            , "#fee975"
            , "#90d75c"
            , "#aee165"
            , "#d0ee97"
            , "#7adbaa"
            ,"#8bdd9a"
            , "#acefc1"
            , "#70c1f9"
            , "#78d5fc"
            , "#9be9fc"
            , "#b1dbf9"
            , "#8e98f7"
            , "#ae98fe"
            , "#d39bff"
            , "#f3a0ff"
            , "#fcafff"
            , "#f86592"
            , "#fb6ead"
            , "#fe86d2"
            ,"#ffaae0"
            , "#ffccf2"

    };



    /**
     * 获取账单首页数据
     */
    public static void getAccountBoxHome(Context context, AsyncTaskCommManager.OKHttpCallBack callBack){

        // The URL is resolved on each call, so a change to Config.curVersion takes effect on the
        // next request. The helpers below repeat this two-branch pattern, except upload, which
        // uses a single URL.
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.homeV4;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.homeV4.replace("", "");
        }
        // No fields are set on the home request here. With the Context and the response class,
        // okHttpBase64Get takes the OkHttp route and reports through OKHttpCallBack rather than
        // CallBack.
        AccounBox4_HomeRequest request = new AccounBox4_HomeRequest();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString,request, AccountBoxHomeResponse3.class,callBack);
    }

    /**
     * 获取统计信息
     */
    public static void getStatisticsInfo( String chargeAccountId,AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.getStatisticsInfo;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.getStatisticsInfo.replace("", "");
        }
        // Only the charge account id is sent; unlike the listing helpers further down, no mid or
        // LogInfo is attached. The V3 variant below adds the box id and a region.
        AccountBoxHomeAccountDataRequest request = new AccountBoxHomeAccountDataRequest();
        request.chargeAccountId = chargeAccountId;
        // The third httpGet argument is null in this call and in every other httpGet call in this
        // class.
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 获取账单类型列表
     */
    public static void getAccountBoxTypeList(AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.getAccountBoxTypeListV2;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.getAccountBoxTypeListV2.replace("", "");
        }
        // Logs the resolved URL under the "fulu" tag before sending, the same way several helpers
        // below do.
        Log.i("fulu","urlString :" + urlString);
        // A bare AsyncTaskCommRequest is sent, so this method puts no account id, mid or log time
        // on the type-list query.
        AsyncTaskCommRequest request = new AsyncTaskCommRequest();
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 获取账单服务列表
     */
    public static void getAccountServiceList(String accountBoxId, AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.getAccountServiceList;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.getAccountServiceList.replace("", "");
        }
        Log.i("fulu","urlString :" + urlString);
        // The request carries the box id, the mid and a LogInfo. The log time is stamped just
        // before sending, so it records when the request was built rather than when the caller
        // asked.
        AccountBox1_GetSupplierRequest request = new AccountBox1_GetSupplierRequest();
        request.accountBoxId = accountBoxId;
        // The mid is read from login state through the application context, not a caller's
        // Context, so this helper can run without an Activity. Whatever getMid returns is sent as
        // is.
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        request.mid=mid;
        request.logInfo = new LogInfo();
        // log_time is epoch milliseconds turned into a decimal string, e.g. 1234567890123 becomes
        // "1234567890123".
        request.logInfo.log_time = System.currentTimeMillis()+"";
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 账单展示-添加账单
     * @param account
     */
    public static void addAccountToBox(AccountBox1_Account account, AsyncTaskCommManager.CallBack callBack){

        // This targets the same addAccountToBoxV2 endpoint path as the addAccountToBoxV2 method
        // below. It differs by building AccountBox1_AddAccountRequest from an AccountBox1_Account
        // and by attaching mid and LogInfo.
        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.addAccountToBoxV2;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.addAccountToBoxV2.replace("", "");
        }
        Log.i("fulu","urlString :" + urlString);
        AccountBox1_AddAccountRequest request = new AccountBox1_AddAccountRequest();
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        Log.i("fulu","mid :" + mid);
        // Fields are copied one by one, and two names change on the way: iconUrl goes out as
        // userImage and selectIconUrl as selectUserImage. A null account throws
        // NullPointerException here, after the URL and mid have already been logged.
        request.chargeAccount = account.chargeAccount;
        request.chargeAccountIconId = account.chargeAccountIconId;
        request.accountBoxId = account.accountBoxId;
        request.serviceId = account.serviceId;
        request.remarkName = account.remarkName;
        request.userImage = account.iconUrl;
        request.selectUserImage = account.selectIconUrl;
        request.mid = mid;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis()+"";
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 账单展示-删除账单
     */
    public static void deleteAccountToBox(String chargeAccountId, AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.deleteAccountToBox;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.deleteAccountToBox.replace("", "");
        }
        Log.i("fulu","urlString :" + urlString);
        // The account to delete is identified only by chargeAccountId, sent together with mid and
        // a fresh log time.
        AccountBox1_DeleteAccountRequest request = new AccountBox1_DeleteAccountRequest();
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        request.chargeAccountId = chargeAccountId;
        request.mid =  mid;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis()+"";
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 账单页-提交充值后将充值账号提交到服务器中，
     * @param goodsId
     * @param chargeAccount
     */
    public static void payDoneToAddAccount(String goodsId,String chargeAccount,AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.payDoneToAddAccount;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.payDoneToAddAccount.replace("", "");
        }
        Log.i("fulu","urlString :" + urlString);
        // Pairs a paid goods id with the charge account entered for it, sending both with mid and
        // a fresh log time.
        AccountBox1_PayDoneAddAccountRequest request = new AccountBox1_PayDoneAddAccountRequest();
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        request.goodsId = goodsId;
        request.chargeAccount = chargeAccount;
        request.mid = mid;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis()+"";
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 账单展示-修改封面
     */
    public static void updateAccountToBox(String chargeAccountId, String remarkName, String userImage ,String selectUserImage,String chargeAccountIconId,AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.updateAccountToBox;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.updateAccountToBox.replace("", "");
        }
        Log.i("fulu","urlString :" + urlString);
        // Remark name, both cover images and the icon id go out in one request. Null arguments are
        // assigned as null rather than skipped, unlike the goods-id lookups below.
        AccountBox1_UpdateAccountRequest request = new AccountBox1_UpdateAccountRequest();
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        request.remarkName = remarkName;
        request.chargeAccountId = chargeAccountId;
        request.userImage = userImage;
        request.selectUserImage = selectUserImage;
        request.mid =  mid;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis()+"";
        request.chargeAccountIconId = chargeAccountIconId;
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 获取账号图标列表-修改封面
     */
    public static void getChargeAccountIconList(AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountIconList;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountIconList.replace("", "");
        }
        Log.i("fulu","urlString :" + urlString);
        // The generic request type is enough here because the icon list needs only the mid and a
        // log time.
        AsyncTaskCommRequest request = new AsyncTaskCommRequest();
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        Log.i("fulu","mid:" + mid);
        request.mid=mid;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis()+"";
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 充值页-获取改商品配置的账号
     */
    public static void getChargeAccountByGoodsId( String goodsId,String type,String catalogId,AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountByGoodsId;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountByGoodsId.replace("", "");
        }
        // Two overloads hit this endpoint. This one sends through httpGet and includes mid; the
        // Context overload below uses okHttpBase64Get and sets no mid.
        AccountBox1_getAccountsByGoodsIdRequest request = new AccountBox1_getAccountsByGoodsIdRequest();
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        request.mid =  mid;
       // goodsId and type are copied only when non-null, so a null leaves the request object's own
       // initial value in place. catalogId, by contrast, is always assigned, even when it is null.
       if(goodsId != null)
            request.goodsId = goodsId;
        if(type != null)
        request.type = type;
        request.catalogId = catalogId;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis()+"";
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }
    /**
     * 充值页-获取改商品配置的账号
     */
    public static void getChargeAccountByGoodsId(Context context, String goodsId, String type, String catalogId, AsyncTaskCommManager.OKHttpCallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountByGoodsId;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountByGoodsId.replace("", "");
        }
        AccountBox1_getAccountsByGoodsIdRequest request = new AccountBox1_getAccountsByGoodsIdRequest();
        // Same null handling for goodsId and type as the overload above; catalogId is again
        // assigned unconditionally.
        if(goodsId != null)
            request.goodsId = goodsId;
        if(type != null)
            request.type = type;
        request.catalogId = catalogId;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis()+"";
        // AccountBox1_GetAccountsByGoodsIdResponse is passed as the expected response type, and
        // the result reaches the caller through OKHttpCallBack.
        AsyncTaskCommManager.okHttpBase64Get(context, urlString,request,AccountBox1_GetAccountsByGoodsIdResponse.class,callBack);
    }

    /**
     * 账单信息接口
     */
    public static void getAccountBoxData( String accountId,  AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            // This endpoint path is a literal string rather than an ApiConstants entry, so
            // renaming the path means editing both branches here.
            urlString = Config.API_FULUGOU + "shentejia/getAccountBoxData";
        }else{
            urlString = Config.API_FULUGOU + "shentejia/getAccountBoxData".replace("", "");
        }
        Log.i("fulu","urlString :" + urlString);
        Stj_getAccountBoxDataRequest request = new Stj_getAccountBoxDataRequest();
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        request.mid = mid;
        // accountId is copied only when non-null. Unlike most helpers that set mid, this one
        // attaches no LogInfo.
        if(accountId != null)
            request.accountId = accountId;
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 支付完成，跳转账单页
     */
    public static void payDoneV2(String oid, AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.payDoneV2;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.payDoneV2.replace("", "");
        }
        Log.i("fulu","urlString :" + urlString);
        // The order id is sent with mid and a fresh log time, and mid is logged under the "fulu"
        // tag before the call.
        AccountBox1_payDoneV2Request request = new AccountBox1_payDoneV2Request();
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        Log.i("fulu","mid:" + mid);
        request.mid = mid;
        request.oid = oid;
        request.logInfo = new LogInfo();
        request.logInfo.log_time = System.currentTimeMillis()+"";
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 判断用户是否有充值账号
     */
    public static void chargeAccountExistsV2(String accountBoxId, String chargeAccount, String serviceId, AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.chargeAccountExistsV2;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.chargeAccountExistsV2.replace("", "");
        }
        // Sends the box id, charge account and service id to ask whether that charge account is
        // already present. The request carries neither mid nor LogInfo.
        AccountBox_ChargeAccountExistsRequest request = new AccountBox_ChargeAccountExistsRequest();
        request.accountBoxId = accountBoxId;
        request.chargeAccount = chargeAccount;
        request.serviceId = serviceId;
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 获取账单的sop
     */
    public static void getChargeAccountMenuV3(Context context, String chargeAccountId, AsyncTaskCommManager.OKHttpCallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountMenuV3;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountMenuV3.replace("", "");
        }
        // Only chargeAccountId is set, and the menu result is expected as
        // AccountBox3_ChargeMenuListResponse through the OkHttp route.
        AccountBox3_GetChargeAccountMenuRequest request = new AccountBox3_GetChargeAccountMenuRequest();
        request.chargeAccountId = chargeAccountId;
        AsyncTaskCommManager.okHttpBase64Get(context,urlString,request,AccountBox3_ChargeMenuListResponse.class,callBack);
    }

    /**
     * 获取账户统计信息
     */
    public static void getStatisticsInfoV3(String chargeAccountId, String accountBoxId, AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.getStatisticsInfoV3;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.getStatisticsInfoV3.replace("", "");
        }
        AccountBox3_GetStatisticsInfoRequest request = new AccountBox3_GetStatisticsInfoRequest();
        request.chargeAccountId = chargeAccountId;
        request.accountBoxId = accountBoxId;
        // region is read from the shared static Util.address at call time, so it reflects whatever
        // was last stored there. The value is logged under the "test" tag before sending.
        request.region = Util.address;
        Log.i("test","request.region:"+request.region);
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 获取充值账号信息
     */
    public static void getChargeAccountV3(String chargeAccountId,AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountV3;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.getChargeAccountV3.replace("", "");
        }
        // Reuses the statistics request class with only chargeAccountId set, so accountBoxId and
        // region keep the class's initial values.
        AccountBox3_GetStatisticsInfoRequest request = new AccountBox3_GetStatisticsInfoRequest();
        request.chargeAccountId = chargeAccountId;
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 修改充值账号信息
     */
    public static void updateAccountToBoxV3(String chargeAccountId,String remarkName, String userImage,String selectUserImage,String chargeAccountIconId,String userQQIcon,AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.updateAccountToBoxV3;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.updateAccountToBoxV3.replace("", "");
        }
        // Compared with updateAccountToBox above, this update adds userQQIcon but drops mid and
        // LogInfo.
        AccountBox3_updateAccountToBoxV3Request request = new AccountBox3_updateAccountToBoxV3Request();
        request.chargeAccountId = chargeAccountId;
        request.remarkName = remarkName;
        request.userImage = userImage;
        request.selectUserImage = selectUserImage;
        request.chargeAccountIconId = chargeAccountIconId;
        request.userQQIcon = userQQIcon;
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 添加充值账号信息
     */
    public static void addAccountToBoxV2(String accountBoxId,String chargeAccount,String serviceId,String remarkName,String userImage,String selectUserImage,String chargeAccountIconId,String userQQIcon,AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.addAccountToBoxV2;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.addAccountToBoxV2.replace("", "");
        }
        // Builds an AccountBox3 request from loose arguments, including userQQIcon, and sends no
        // mid or LogInfo. The addAccountToBox helper above uses the same endpoint path with a
        // different request class.
        AccountBox3_addAccountToBoxV2Request request = new AccountBox3_addAccountToBoxV2Request();
        request.accountBoxId = accountBoxId;
        request.chargeAccount = chargeAccount;
        request.serviceId = serviceId;
        request.remarkName = remarkName;
        request.userImage = userImage;
        request.selectUserImage = selectUserImage;
        request.chargeAccountIconId = chargeAccountIconId;
        request.userQQIcon = userQQIcon;
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 获取账单类型
     */
    public static void getAccountBoxTagV3(String accountBoxId,AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.getAccountBoxTagV3;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.getAccountBoxTagV3.replace("", "");
        }
        // Again reuses the statistics request class, this time with only accountBoxId set.
        AccountBox3_GetStatisticsInfoRequest request = new AccountBox3_GetStatisticsInfoRequest();
        request.accountBoxId = accountBoxId;
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 图像上传
     */
    public static void upload(File file, String fileType, AsyncTaskCommManager.CallBack callBack){

        // Upload skips the version branch and always uses this one URL. The request parameters
        // travel in the query string, while the file is handed separately to requstByOkHttpPost.
        String urlString = Config.API_FULUGOU + ApiConstants.upload;
        AccountBox3_UploadImgRequest request = new AccountBox3_UploadImgRequest();
        request.fileType = fileType;
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        // The current key from LoginUtil is used only to compute the signature and is never put
        // into the URL.
        String YzmKey = LoginUtil.getCurrentKey(FuluApplication.getContext());
        request.mid = mid;
        request.logInfo = new LogInfo();
        // Gson serializes the request, holding fileType, mid and a LogInfo whose log_time is not
        // set here. This one JSON string feeds both the signature and the reqData payload, so the
        // two must stay derived from the same text.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(request);
        Log.i("test","jsonStr:"+jsonStr);
        // The signature covers the raw JSON followed by the key, not the Base64 form. For example,
        // JSON {"a":1} with key k is hashed as {"a":1}k.
        String md5Str = jsonStr + YzmKey;
        // Base64.DEFAULT breaks its output into lines, so every newline is removed to keep reqData
        // a single token. getBytes uses the platform default charset, which on Android is UTF-8.
        String reqDate = Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT).replace("\n", "");
        String sign = MD5.getMessageDigest(md5Str.getBytes());
        try {
            // Base64 text can contain +, / and =, which a query string would misread, so it is
            // URL-encoded. utf-8 is a charset every Java platform supports, so the catch branch,
            // which would leave reqDate unencoded, is not expected to run.
            reqDate = URLEncoder.encode(reqDate, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The query string is reqData followed by sign, and only reqData goes through URL
        // encoding.
        urlString = urlString + "?reqData=" + reqDate + "&sign=" + sign;
        // The second argument is null and the file is passed last; the outcome reaches the caller
        // through the CallBack.
        AsyncTaskCommManager.requstByOkHttpPost(urlString,null,callBack,file);

    }

    /**
     * 根据serviceId获取预告
     */
    public static void getRightTrailerByServiceV4(String serviceId,AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.getRightTrailerByServiceV4;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.getRightTrailerByServiceV4.replace("", "");
        }
        AccountBox4_getRightTrailerByServiceV4Request request = new AccountBox4_getRightTrailerByServiceV4Request();
        // Only serviceId is sent for the trailer lookup, with no mid or log time.
        request.serviceId = serviceId;
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * 根据goods_id获取服务信息
     */
    public static void getServiceInfoByGoodsIdV4(String goodsId,AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.getServiceInfoByGoodsIdV4;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.getServiceInfoByGoodsIdV4.replace("", "");
        }
        AccountBox4_getServiceInfoByGoodsIdV4Request request = new AccountBox4_getServiceInfoByGoodsIdV4Request();
        // Only goodsId is set on the V4 service-info request.
        request.goodsId = goodsId;
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    /**
     * Looks up service info by catalog id instead of goods id. It reuses the goods-id V4 request
     * class with only catalogId filled and resolves getServiceInfoByCatalogIdV4 through the same
     * version branch as the other helpers.
     */
    public static void getServiceInfoByCatalogIdV4(String catalogId, AsyncTaskCommManager.CallBack callBack){

        String urlString;
        if(Config.curVersion == Config.IS_ALPHA){
            urlString = Config.API_FULUGOU + ApiConstants.getServiceInfoByCatalogIdV4;
        }else{
            urlString = Config.API_FULUGOU + ApiConstants.getServiceInfoByCatalogIdV4.replace("", "");
        }
        AccountBox4_getServiceInfoByGoodsIdV4Request request = new AccountBox4_getServiceInfoByGoodsIdV4Request();
        request.catalogId = catalogId;
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }


}

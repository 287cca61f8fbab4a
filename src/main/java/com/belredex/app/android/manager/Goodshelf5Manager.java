/*
 * Builds requests for the v5-style shelf endpoints on API_FULUGOU: goods lists, pay page info,
 * payment completion, tickets usable on an order, and artifact info. Several calls read the
 * current mid and attach a LogInfo whose log_time is the current time in epoch milliseconds as a
 * string, then send the bean through AsyncTaskCommManager.httpGet with a string callback. The
 * Context-taking getGoodsListV6 and getShenQiData use okHttpBase64Get with a typed response class
 * instead.
 */
package com.belredex.app.android.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.bean.GoodShelf3_GroupsInfo;
import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.AccountBox1_payDoneV2Request;
import com.belredex.app.android.request.GoodShelf3_PayPageInfoRequest;
import com.belredex.app.android.request.Goodshelf5_getGoodsListV5Request;
import com.belredex.app.android.request.HomeRequest;
import com.belredex.app.android.request.OrderUsableTicketRequest;
import com.belredex.app.android.response.ShenQiResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

public class Goodshelf5Manager {


    /**
     * Sends the catalog id and the client's system and version strings, plus the mid and a log
     * timestamp; the reply is passed on to callBack as a string.
     */
    public static void getGoodsListV5(String catalogId
            , String systemName
            , String versionName
            , String currentVersionNumber
            , AsyncTaskCommManager.CallBack callBack) {
        String urlString;
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getGoodsListV5;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getGoodsListV5.replace("", "");
        }
        Log.i("fulu", "urlString :" + urlString);
        Goodshelf5_getGoodsListV5Request accountBox1_categoryV4ReqBean =
                new Goodshelf5_getGoodsListV5Request();
        // mid comes from the application context, so no Context argument is needed.
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        accountBox1_categoryV4ReqBean.mid = mid;
        accountBox1_categoryV4ReqBean.logInfo = new LogInfo();
        accountBox1_categoryV4ReqBean.logInfo.log_time = System.currentTimeMillis() + "";
        accountBox1_categoryV4ReqBean.catalogId = catalogId;
        accountBox1_categoryV4ReqBean.systemName = systemName;
        accountBox1_categoryV4ReqBean.versionName = versionName;
        accountBox1_categoryV4ReqBean.currentVersionNumber = currentVersionNumber;
        AsyncTaskCommManager.httpGet(urlString, accountBox1_categoryV4ReqBean, null, callBack);
    }

    /**
     * Same bean and fields as getGoodsListV5, but it targets goodsShelves/getGoodsListV11.
     */
    public static void getGoodsListV6(String catalogId
            , String systemName
            , String versionName
            , String currentVersionNumber
            , AsyncTaskCommManager.CallBack callBack) {
        String urlString;
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "goodsShelves/getGoodsListV11";
        } else {
            urlString = Config.API_FULUGOU + "goodsShelves/getGoodsListV11".replace("", "");
        }
        Log.i("fulu", "urlString :" + urlString);
        Goodshelf5_getGoodsListV5Request accountBox1_categoryV4ReqBean =
                new Goodshelf5_getGoodsListV5Request();
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        accountBox1_categoryV4ReqBean.mid = mid;
        accountBox1_categoryV4ReqBean.logInfo = new LogInfo();
        accountBox1_categoryV4ReqBean.logInfo.log_time = System.currentTimeMillis() + "";
        accountBox1_categoryV4ReqBean.catalogId = catalogId;
        accountBox1_categoryV4ReqBean.systemName = systemName;
        accountBox1_categoryV4ReqBean.versionName = versionName;
        accountBox1_categoryV4ReqBean.currentVersionNumber = currentVersionNumber;
        AsyncTaskCommManager.httpGet(urlString, accountBox1_categoryV4ReqBean, null, callBack);
    }

    /**
     * OkHttp variant of the V11 list. Only the catalog and version fields are set on the bean, and
     * the reply is parsed as GoodShelf3_GroupsInfo.
     */
    public static void getGoodsListV6(Context context, String catalogId
            , String systemName
            , String versionName
            , String currentVersionNumber
            , AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "goodsShelves/getGoodsListV11";
        Goodshelf5_getGoodsListV5Request request =
                new Goodshelf5_getGoodsListV5Request();
        request.catalogId = catalogId;
        request.systemName = systemName;
        request.versionName = versionName;
        request.currentVersionNumber = currentVersionNumber;
        AsyncTaskCommManager
                .okHttpBase64Get(context, urlString, request, GoodShelf3_GroupsInfo.class,
                        callBack);
    }

    public static void toPayPageInfoV5(Context context, String goodsId, String supplyId,
                                       String type, String oldGoodsId, String count,
                                       AsyncTaskCommManager.CallBack callBack) {
        // A null or empty supplyId ends the call with a toast and sends no request. callBack is
        // never invoked in that case, so callers must not wait on it.
        if (TextUtils.isEmpty(supplyId)) {
            CommToast.getInstance()
                    .showToast(FuluApplication.getContext(), "参数有误,请求失败!");
            return;
        }
        String urlString;
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.toPayPageInfoV5;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.toPayPageInfoV5.replace("", "");
        }
        Log.i("fulu", "urlString :" + urlString);
        GoodShelf3_PayPageInfoRequest accountBox1_inputGameNumV6ReqBean =
                new GoodShelf3_PayPageInfoRequest();
        // Along with the ids, type and count, the bean carries the mid read from the passed
        // context and a log timestamp.
        accountBox1_inputGameNumV6ReqBean.oldGoodsId = oldGoodsId;
        accountBox1_inputGameNumV6ReqBean.type = type;
        accountBox1_inputGameNumV6ReqBean.goodsId = goodsId;
        accountBox1_inputGameNumV6ReqBean.supplyId = supplyId;
        accountBox1_inputGameNumV6ReqBean.count = count;
        accountBox1_inputGameNumV6ReqBean.mid = LoginUtil.getMid(context);
        accountBox1_inputGameNumV6ReqBean.logInfo = new LogInfo();
        accountBox1_inputGameNumV6ReqBean.logInfo.log_time = System.currentTimeMillis() + "";
        AsyncTaskCommManager.httpGet(urlString, accountBox1_inputGameNumV6ReqBean, null, callBack);
    }

    /**
     * Reports payment completion. payId is sent as oid, together with the fixed systemName
     * "android", the edition from Config and the app version name.
     */
    public static void payDoneV12(String payId,
                                  AsyncTaskCommManager.CallBack callBack) {

        String urlString;
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "goodsShelves/payDoneV12";
        } else {
            urlString = Config.API_FULUGOU + "goodsShelves/payDoneV12".replace("", "");
        }
        Log.i("fulu", "urlString :" + urlString);
        AccountBox1_payDoneV2Request accountBox1_payDoneV2Request =
                new AccountBox1_payDoneV2Request();
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        Log.i("fulu", "mid:" + mid);
        accountBox1_payDoneV2Request.mid = mid;
        accountBox1_payDoneV2Request.oid = payId;
        accountBox1_payDoneV2Request.logInfo = new LogInfo();
        accountBox1_payDoneV2Request.logInfo.log_time = System.currentTimeMillis() + "";
        accountBox1_payDoneV2Request.systemName = "android";
        accountBox1_payDoneV2Request.versionName = Config.getVersionTypeName();
        accountBox1_payDoneV2Request.currentVersionNumber = Util.getVersionName();
        AsyncTaskCommManager
                .httpGet(urlString, accountBox1_payDoneV2Request, null, callBack);
    }

    public static void getOrderUsableTicket(String oid, String orderAmount,
                                            String pageIndex, String pageSize,
                                            AsyncTaskCommManager.CallBack callBack) {
        String urlString;
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + ApiConstants.getOrderUsableTicket;
        } else {
            urlString = Config.API_FULUGOU + ApiConstants.getOrderUsableTicket.replace("", "");
        }
        Log.i("fulu", "urlString :" + urlString);
        // Requests one page of tickets usable on order oid for orderAmount. Paging values are sent
        // as the strings given, and no LogInfo is attached.
        OrderUsableTicketRequest request = new OrderUsableTicketRequest();
        String mid = LoginUtil.getMid(FuluApplication.getContext());
        Log.i("fulu", "mid:" + mid);
        request.mid = mid;
        request.id = oid;
        request.orderAmount = orderAmount;
        request.pageIndex = pageIndex;
        request.pageSize = pageSize;
        AsyncTaskCommManager
                .httpGet(urlString, request, null, callBack);
    }

    /**
     * Sends systemCode "1" with the app version and edition and no mid; the reply is parsed as
     * ShenQiResponse.
     */
    public static void getShenQiData(Context context, AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "shenqiApi/getArtifactInfo";
        HomeRequest request = new HomeRequest();
        request.systemCode = "1";
        request.version = Util.getVersionName();
        request.edition = Config.getVersionTypeName();
        AsyncTaskCommManager
                .okHttpBase64Get(context, urlString, request, ShenQiResponse.class, callBack);
    }

}

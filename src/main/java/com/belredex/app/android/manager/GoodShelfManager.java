/*
 * Sends shelf, order and QQ-lookup requests to the Config.API_FULUGOU server, and keeps a small
 * list of recently charged QQ numbers in preferences. Most calls fill a request bean and pass it
 * to AsyncTaskCommManager. Some use okHttpBase64Get with a typed response class and an
 * OKHttpCallBack; the others use httpGet with a string callback, and for those the send/wrap pair
 * adapts this class's CallBack to AsyncTaskCommManager.CallBack. The CallBack overload of
 * getQQInfo signs and encodes its query itself and fetches it through requstByAsyncTask, which
 * runs a plain Apache HttpClient GET on an AsyncTask. getLocalQQInfo, addLocalQQInfo and
 * clearLocalQQInfo share the LOCAL_QQ_INFO preference, which holds a Gson JSON array of strings.
 */
package com.belredex.app.android.manager;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.fulusdk.app.AliBaichuanSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.bean.GoodShelf5_GetKmRegionServer_Region;
import com.belredex.app.android.bean.RegionInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.CheckTaoBaoOrderData;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.request.AsyncTaskCommRequest;
import com.belredex.app.android.request.GetOrderPayStatusRequest;
import com.belredex.app.android.request.GetQQInfoRequest;
import com.belredex.app.android.request.GoodShelf4_GetGoodIsRight;
import com.belredex.app.android.request.GoodShelfRequest;
import com.belredex.app.android.request.UploadGameRegionRequest;
import com.belredex.app.android.response.CheckTaobaoRepeatOrderResponse;
import com.belredex.app.android.response.GetOrderPayStatusResponse;
import com.belredex.app.android.response.GoodShelf4_GetGoodIsRightResponse;
import com.belredex.app.android.response.GuestLoginResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.MD5;
import com.belredex.app.tools.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GoodShelfManager {
    /**
     * String-result callback used by requstByAsyncTask and by the send/wrap path. onSuccess
     * receives the raw response body, and onFailure carries no detail about the cause.
     */
    public interface CallBack {

        public void onSuccess(String httpResponse);

        public void onFailure();
    }

    /**
     * Asks the server whether this combination of goods, account, second account, region, server
     * and type has already been ordered. The request also carries the current login key and the
     * user name reported by AliBaichuanSDK, and the reply is parsed as
     * CheckTaobaoRepeatOrderResponse.
     */
    public static void checkRepeatOrder(Context context, String goodId, String account,
                                         String account2, String regionId, String serverId,
                                         String typeId,
                                         AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "transplant/checkTBOrder";
        CheckTaoBaoOrderData data = new CheckTaoBaoOrderData();
        data.mkey = LoginUtil.getCurrentKey(context);
        data.account = account;
        data.goodsId = goodId;
        data.account2 = account2;
        data.regionId = regionId;
        data.serverId = serverId;
        data.typeId = typeId;
        data.tbAccount = AliBaichuanSDK.getTaobaoUserName();
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, data,
                CheckTaobaoRepeatOrderResponse.class, callBack);
    }

    /**
     * Builds the signed query by hand. reqData is the Base64 of the request's Gson JSON, while
     * sign is the MD5 of that same JSON (not of the Base64) with the current key appended.
     */
    public static void getQQInfo(Context context, String qq,GoodShelfManager.CallBack callBack) {
        GetQQInfoRequest request = new GetQQInfoRequest();
        request.qq = qq;
        request.mid = LoginUtil.getMid(context);
        Gson gson = new Gson();
        String json = gson.toJson(request);
        String url;
        String reqData = Base64.encode(json.getBytes());
        String sign = json + LoginUtil.getCurrentKey(context);
        sign = MD5.getMessageDigest(sign.getBytes());
        url = Config.API_FULUGOU;
        if (Config.curVersion == Config.IS_ALPHA) {
            url += "qqcharge/getQQInfo";
        } else {
            url += "qqcharge/getQQInfo".replace("", "");
        }
        // Base64 output can contain '+', '/' and '=', so reqData goes through Uri.encode; sign is
        // appended as returned by MD5.getMessageDigest.
        String urlStr = url + "?reqData=" + Uri.encode(reqData) + "&sign=" + sign;
        // Strips any ":8002" port from the URL, so the request goes to the scheme's default port
        // on the same host.
        urlStr = urlStr.replace(":8002", "");
        Log.i("test", "urlStr:" + urlStr);
        requstByAsyncTask(urlStr,callBack);

    }
    /**
     * Same lookup through the shared okHttpBase64Get path, which does its own encoding; the reply
     * is parsed as GuestLoginResponse.
     */
    public static void getQQInfo(Context context, String qq,
                                         AsyncTaskCommManager.OKHttpCallBack callBack) {
        GetQQInfoRequest request = new GetQQInfoRequest();
        request.qq = qq;
        request.mid = LoginUtil.getMid(context);
        String urlString = Config.API_FULUGOU + "qqcharge/getQQInfo";
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GuestLoginResponse.class, callBack);
    }

    /**
     * Runs one GET off the UI thread; the callback then fires from onPostExecute on the UI thread.
     * Only status 200 fills the result with the body. Any other status leaves it empty, and an
     * exception sets it to "失败". Both cases end in onFailure, as does a 200 reply whose body is
     * empty or is literally "失败".
     */
    public static void requstByAsyncTask(final String url, final CallBack callBack) {
        AsyncTask<Object, Object, String> task = new AsyncTask<Object, Object, String>() {

            @Override
            protected String doInBackground(Object... params) {
                String result = "";
                HttpGet httpRequest = new HttpGet(url);
                try {
                    // A new DefaultHttpClient is created for every request; nothing is pooled
                    // between calls.
                    HttpClient httpclient = new DefaultHttpClient();
                    //取得HttpResponse
                    HttpResponse httpResponse = httpclient.execute(httpRequest);
                    //若状态码为200,读取返回内容
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        result = EntityUtils.toString(httpResponse.getEntity());
                    }
                } catch (Exception e) {
                    result = "失败";
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(TextUtils.isEmpty(result)||"失败".equals(result)){
                    callBack.onFailure();
                }else{
                    callBack.onSuccess(result);
                }

            }
        };
        // execute() is called without arguments because doInBackground ignores its params and
        // reads the captured url.
        task.execute();
    }
    /**
     * Fetches the saved-money record for the current mid through httpGet; the caller's
     * AsyncTaskCommManager.CallBack receives the string reply directly, without the wrap adapter.
     */
    public static void getSaveMoneyRecrod(Context context,AsyncTaskCommManager.CallBack callBack){
        String urlString;
        if (Config.curVersion == Config.IS_ALPHA) {
            urlString = Config.API_FULUGOU + "myOrder/getSaveMoneyRecrod";
        } else {
            urlString = Config.API_FULUGOU + "myOrder/getSaveMoneyRecrod".replace("", "");
        }
        Log.i("fulu","urlString :"+urlString);
        AsyncTaskCommRequest request = new AsyncTaskCommRequest();
        request.mid = LoginUtil.getMid(context);
        AsyncTaskCommManager.httpGet(urlString,request,null,callBack);
    }

    public static void checkGoodsItem(Context context, GoodShelf4_GetGoodIsRight checkGoodsRequest,
                                      AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "transplant/checkGoodsItem";
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, checkGoodsRequest,
                GoodShelf4_GetGoodIsRightResponse.class, callBack);
    }

    /**
     * Uploads the region list for a goods item. The boolean becomes regionInfo.haveChild, sent as
     * "y" when true and "n" when false, and the reply is parsed as the base OKHttpBaseRespnse.
     */
    public static void uploadGameRegionV9(Context context, String goodsId, boolean type,
                                          List<GoodShelf5_GetKmRegionServer_Region> region,
                                          AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "goodsShelves/uploadGameRegionV9";
        UploadGameRegionRequest request = new UploadGameRegionRequest();
        request.goodsId = goodsId;
        RegionInfo regionInfo = new RegionInfo();
        regionInfo.regionList = region;
        if (type) {
            regionInfo.haveChild = "y";
        } else {
            regionInfo.haveChild = "n";
        }
        request.regionInfo = regionInfo;
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, OKHttpBaseRespnse.class,
                callBack);
    }

    /**
     * Queries the payment status of orderId under the given paymentModeId; the reply is parsed as
     * GetOrderPayStatusResponse.
     */
    public static void getOrderPayStatus(Context context,String orderId, String paymentModeId,
                                         AsyncTaskCommManager.OKHttpCallBack callBack){
        String urlString = Config.API_FULUGOU + "myOrder/getOrderPayStatus";
        GetOrderPayStatusRequest request = new GetOrderPayStatusRequest();
        request.orderId = orderId;
        request.paymentModeId = paymentModeId;
        AsyncTaskCommManager.okHttpBase64Get(context, urlString, request, GetOrderPayStatusResponse.class, callBack);
    }

    /** 本机充过的QQ号，每条为 "qq,昵称"，最近的在前 */
    private static final String LOCAL_QQ_INFO = "LOCAL_QQ_INFO";

    /**
     * Always returns a non-null list that callers may modify. A missing preference, the empty
     * string written by clearLocalQQInfo, or a null Gson result all yield a fresh empty ArrayList.
     */
    public static List<String> getLocalQQInfo(Context context) {
        String json = FuluSharePreference.getStringValue(context, LOCAL_QQ_INFO, "");
        List<String> list = TextUtils.isEmpty(json) ? null
                : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {}.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * Moves qq to the front: every entry whose text before the first comma equals qq is removed,
     * then "qq,nickName" is inserted at index 0 and the list is saved. For example,
     * ["111,a","222,b"] plus (222, "c") gives ["222,c","111,a"]. A null nickName is stored as
     * "qq,".
     */
    public static void addLocalQQInfo(Context context, String qq, String nickName) {
        List<String> list = getLocalQQInfo(context);
        // Walks backwards so that remove(i) only shifts entries that have already been checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).split(",")[0].equals(qq)) {
                list.remove(i);
            }
        }
        list.add(0, qq + "," + (nickName == null ? "" : nickName));
        FuluSharePreference.putValue(context, LOCAL_QQ_INFO, new Gson().toJson(list));
    }

    /**
     * Stores an empty string rather than removing the key; getLocalQQInfo reads that as an empty
     * list.
     */
    public static void clearLocalQQInfo(Context context) {
        FuluSharePreference.putValue(context, LOCAL_QQ_INFO, "");
    }

    /**
     * 货架商品信息（回复：Base64 的 GoodShelf_GoodInfoResponse）
     */
    public static void getShelfGoodInfo(Context context, int goodsId, int catalogId, CallBack callBack) {
        GoodShelfRequest request = new GoodShelfRequest();
        // Numeric ids are sent as decimal strings, so 42 becomes "42".
        request.goodsId = "" + goodsId;
        request.catalogId = "" + catalogId;
        send("goodsShelves/getGoodsList", request, callBack);
    }

    /**
     * 面值（回复：Base64 的 GoodShelf_ParvalueResponse）
     */
    public static void getParList(Context context, int goodsId, CallBack callBack) {
        GoodShelfRequest request = new GoodShelfRequest();
        request.goodsId = "" + goodsId;
        send("goodsShelves/getParListV4", request, callBack);
    }

    /**
     * 面值下的货源价格（回复：Base64 的 GoodShelf_PaystoreResponse）
     */
    public static void getPriceList(Context context, int parId, CallBack callBack) {
        GoodShelfRequest request = new GoodShelfRequest();
        request.parId = "" + parId;
        send("goodsShelves/getCustomPriceListV5", request, callBack);
    }

    /**
     * 分类下的商品（回复：Base64 的 GoodShelf_CatalogInfoResponse）
     */
    public static void getCatelog(Context context, String catalogId, CallBack callBack) {
        GoodShelfRequest request = new GoodShelfRequest();
        request.catalogId = catalogId;
        send("goodsShelves/getCatalog", request, callBack);
    }

    /**
     * 支付页信息（回复：Base64 的 GoodShelf_OrderInfoResponse）
     */
    public static void toPayPageInfo(Context context, String goodsId, String parId, String supplyId, CallBack callBack) {
        GoodShelfRequest request = new GoodShelfRequest();
        request.goodsId = goodsId;
        request.parId = parId;
        request.supplyId = supplyId;
        send("goodsShelves/toPayPageInfoV2", request, callBack);
    }

    /**
     * 活动页地址（回复：Base64 的 CommGetUrlResponse）
     */
    public static void getUrl(Context context, String url, CallBack callBack) {
        // The url is used exactly as given, with no API_FULUGOU prefix, and the request bean is
        // empty.
        AsyncTaskCommManager.httpGet(url, new AsyncTaskCommRequest(), null, wrap(callBack));
    }

    /**
     * Shared path for the goodsShelves getters: prefixes API_FULUGOU, passes null as httpGet's
     * third argument, and adapts the callback.
     */
    private static void send(String path, GoodShelfRequest request, CallBack callBack) {
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + path, request, null, wrap(callBack));
    }

    /**
     * Forwards both outcomes unchanged, so the shelf getters expose this class's CallBack rather
     * than AsyncTaskCommManager's.
     */
    private static AsyncTaskCommManager.CallBack wrap(final CallBack callBack) {
        return new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure() {
                callBack.onFailure();
            }
        };
    }
}

package com.belredex.app.android.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.bean.LogInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.OrderTestData;
import com.belredex.app.android.request.AsyncTaskCommRequest;
import com.belredex.app.android.request.GetPhoneISPRequest;
import com.belredex.app.android.request.GoodShelf3_CheckTBGoodsRequest;
import com.belredex.app.android.request.GoodShelf3_GetParvalueRequest;
import com.belredex.app.android.request.GoodShelf3_GetPriceListRequest;
import com.belredex.app.android.request.GoodShelf3_GetSupplyInfoRequest;
import com.belredex.app.android.request.GoodShelf3_UpdateTMCardRequest;
import com.belredex.app.android.request.GoodShelf4_GetRiskInfoRequest;
import com.belredex.app.android.request.GoodShelf5_GetKmRegionServerRequest;
import com.belredex.app.android.request.GoodShelf7_GetCardDetailRequest;
import com.belredex.app.android.request.GoodShelf7_getChargeAccountInfoV7Request;
import com.belredex.app.android.request.Goodshelf5_GetFlowGoodsRequest;
import com.belredex.app.android.response.GoodShelf5_GetKmRegionServerResponse;
import com.belredex.app.android.response.GoodShelf9_GoodDetailInfoResponse;
import com.belredex.app.android.utils.LoginUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.List;

/**
 * 货架（面值、货源、区服、淘宝货品）的请求
 */
public class GoodShelf3Manager {

    public interface CallBack {
        void onSuccess(String result);

        void onFailure(String errorMsg);
    }

    /**
     * 手机号归属地（回复为未编码的JSON：PhoneIspResponse）
     */
    public static void getPhoneISP(String phone, AsyncTaskCommManager.CallBack callBack) {
        GetPhoneISPRequest request = new GetPhoneISPRequest();
        request.phone = phone;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + "telephone/getPhoneISP", request, null, callBack);
    }

    /**
     * 淘宝商品详情页（HTML）
     */
    public static void getTaobaoGoodInfo(String itemId, AsyncTaskCommManager.CallBack callBack) {
        AsyncTaskCommManager.httpGet(System.getProperty("fulu.server", "http://127.0.0.1:8080/") + "awp/core/detail.htm?id=" + itemId,
                (AsyncTaskCommRequest) null, null, callBack);
    }

    /**
     * 天猫游戏区服；结果为 BaseLoopSubmitResponse 的JSON，失败为"0"
     */
    public static void getTianMaoRegionServer(Context context, String gameId, String itemId, String parentId,
                                              final LoopRequestManager.OnLoopRequestListener listener) {
        OrderTestData data = new OrderTestData();
        data.gameId = gameId;
        data.itemId = itemId;
        data.parentId = parentId;
        data.mkey = LoginUtil.getCurrentKey(context);
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getTbRegionServer, data, null,
                new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        listener.onResult(decode(response));
                    }

                    @Override
                    public void onFailure() {
                        listener.onResult("0");
                    }
                });
    }

    /**
     * 卡密游戏区服
     */
    public static void getKmRegionServer(Context context, String goodsId, AsyncTaskCommManager.OKHttpCallBack callBack) {
        GoodShelf5_GetKmRegionServerRequest request = new GoodShelf5_GetKmRegionServerRequest();
        request.mkey = LoginUtil.getCurrentKey(context);
        request.goodsId = goodsId;
        AsyncTaskCommManager.okHttpBase64Get(context, Config.API_FULUGOU + ApiConstants.getKmRegionServer, request,
                GoodShelf5_GetKmRegionServerResponse.class, callBack);
    }

    /**
     * 面值列表
     *
     * @param concise 精简模式
     * @param tbName  淘宝货品名（手机归属地，如"广东移动"）
     */
    public static void getParListV9(Context context, String enterType, boolean concise, String catalogId, String goodsId,
                                    String type, String tbName, String supplyId,
                                    List<GoodShelf3_GetParvalueRequest.AutoSupplyRequestInfo> autoSupply,
                                    AsyncTaskCommManager.OKHttpCallBack callBack) {
        GoodShelf3_GetParvalueRequest request = new GoodShelf3_GetParvalueRequest();
        request.enterType = enterType;
        request.conciseCode = concise ? "1" : "0";
        request.catalogId = catalogId;
        request.goodsId = goodsId;
        request.type = type;
        request.tbName = tbName;
        request.supplyId = supplyId;
        request.autoSupply = autoSupply;
        AsyncTaskCommManager.okHttpBase64Get(context, Config.API_FULUGOU + ApiConstants.getParListV9, request,
                GoodShelf9_GoodDetailInfoResponse.class, callBack);
    }

    /**
     * 自定义面值的货源价格（回复：Base64 的 GoodShelf5_PaystoreResponse）
     */
    public static void getCustomPriceListV9(String enterType, String parId, String type, String count, String goodsId,
                                            AsyncTaskCommManager.CallBack callBack) {
        GoodShelf3_GetPriceListRequest request = new GoodShelf3_GetPriceListRequest();
        request.enterType = enterType;
        request.parId = parId;
        request.type = type;
        request.count = count;
        request.goodsId = goodsId;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getCustomPriceListV9, request, null, callBack);
    }

    /**
     * 更多面值（回复：Base64 的 GoodShelf3_MoreParResponse）
     */
    public static void getParSortListV5(String goodsId, AsyncTaskCommManager.CallBack callBack) {
        GoodShelf3_GetPriceListRequest request = new GoodShelf3_GetPriceListRequest();
        request.goodsId = goodsId;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getParSortListV5, request, null, callBack);
    }

    /**
     * 淘宝外调货品校验
     */
    public static void checkTBWTGoodsV1(String itemId, String goodsId, String parvalueId, String catalogId,
                                        String channelCode, String price, String shopTitle, String parvalue,
                                        String tbPoints, AsyncTaskCommManager.CallBack callBack) {
        GoodShelf3_CheckTBGoodsRequest request = new GoodShelf3_CheckTBGoodsRequest();
        request.mid = LoginUtil.getMid(FuluApplication.getContext());
        request.itemId = itemId;
        request.btcGoodsId = goodsId;
        request.btcParvalueId = parvalueId;
        request.btcCatalogId = catalogId;
        request.btcChannelCode = channelCode;
        request.price = price;
        request.shopTitle = shopTitle;
        request.parvalue = parvalue;
        request.tbPoints = tbPoints;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.checkTBWTGoodsV1, request, null, callBack);
    }

    /**
     * 货源购买次数限制（回复：Base64 的 GoodShelf3_CheckBuyCountOfTimeResponse）
     */
    public static void checkBuyCountOfTime(String supplyId, AsyncTaskCommManager.CallBack callBack) {
        GoodShelf3_GetSupplyInfoRequest request = new GoodShelf3_GetSupplyInfoRequest();
        request.supplyId = supplyId;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.checkBuyCountOfTimeV6, request, null, callBack);
    }

    /**
     * 货源信息（回复：Base64 的 GoodShelf4_PayStoreInfoResponse）
     */
    public static void getSupplyInfo(String supplyId, String type, String oldGoodsId, AsyncTaskCommManager.CallBack callBack) {
        GoodShelf3_GetSupplyInfoRequest request = new GoodShelf3_GetSupplyInfoRequest();
        request.supplyId = supplyId;
        request.type = type;
        request.oldGoodsId = oldGoodsId;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getSupplyInfoV6, request, null, callBack);
    }

    /**
     * 风控信息（回复：Base64 的 GoodShelf4_GetRiskInfoResponse）
     */
    public static void getRiskInfo(Context context, String tbAccount, String chargeAccount, CallBack callBack) {
        GoodShelf4_GetRiskInfoRequest request = new GoodShelf4_GetRiskInfoRequest();
        request.mid = LoginUtil.getMid(context);
        request.logInfo = new LogInfo();
        request.tbAccount = tbAccount;
        request.chargeAccount = chargeAccount;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getRiskInfoV4, request, null, wrap(callBack));
    }

    /**
     * 卡密详情（回复：Base64 的 GoodShelf7_GetKamiResponse）
     */
    public static void getCardDetailInfoV7(String oid, AsyncTaskCommManager.CallBack callBack) {
        GoodShelf7_GetCardDetailRequest request = new GoodShelf7_GetCardDetailRequest();
        request.oid = oid;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getCardDetailInfoV7, request, null, callBack);
    }

    /**
     * 号箱中的充值账号（回复：Base64 的 Goodshelf7_GetAccountBoxInfoResponse）
     */
    public static void getChargeAccountInfoV7(Context context, String goodsId, String chargeAccount,
                                              AsyncTaskCommManager.CallBack callBack) {
        GoodShelf7_getChargeAccountInfoV7Request request = new GoodShelf7_getChargeAccountInfoV7Request();
        request.goodsId = goodsId;
        request.chargeAccount = chargeAccount;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getChargeAccountInfoV7, request, null, callBack);
    }

    /**
     * 上传天猫卡密（回复：Base64 的 BaseH5Response）
     */
    public static void updateTMCard(Context context, String oid, String cardNumber, String cardPassword, CallBack callBack) {
        GoodShelf3_UpdateTMCardRequest request = new GoodShelf3_UpdateTMCardRequest();
        request.mid = LoginUtil.getMid(context);
        request.logInfo = new LogInfo();
        request.oid = oid;
        request.cardNumber = cardNumber;
        request.cardPassword = cardPassword;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.updateTMCard, request, null, wrap(callBack));
    }

    /**
     * 手机充值的淘宝货品；cookie 为上次保存的令牌
     */
    public static void getPhoneGood(final Context context, String account, final LoopSubmit.OnLoopSubmitListener listener) {
        final String cookie = FuluSharePreference.getStringValue(context, "TAOBAO_GOOD_PHONE_SP", "");
        Goodshelf5_GetFlowGoodsRequest request = new Goodshelf5_GetFlowGoodsRequest();
        request.account = account;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.mobilegoodsFlowV1, request, null,
                new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        listener.onSuccess(decode(response), cookie);
                    }

                    @Override
                    public void onFailure() {
                        listener.onFail("请求失败");
                    }
                });
    }

    /**
     * 流量的淘宝货品；结果为 NewLoopSubmitResponse 的JSON，失败为"0"
     */
    public static void getFlowGoodList(Context context, String account, final NewLoopRequestManager.OnLoopRequestListener listener) {
        Goodshelf5_GetFlowGoodsRequest request = new Goodshelf5_GetFlowGoodsRequest();
        request.account = account;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.flowGoodsListV1, request, null,
                new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        listener.onResult(decode(response));
                    }

                    @Override
                    public void onFailure() {
                        listener.onResult("0");
                    }
                });
    }

    /**
     * 普通的GET（第三方地址）
     */
    public static void getByAsyncTask(final String url, final CallBack callBack) {
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... params) {
                try {
                    HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(url));
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        return EntityUtils.toString(httpResponse.getEntity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                if (TextUtils.isEmpty(result)) {
                    callBack.onFailure("请求失败");
                } else {
                    callBack.onSuccess(result);
                }
            }
        }.execute();
    }

    private static AsyncTaskCommManager.CallBack wrap(final CallBack callBack) {
        return new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure() {
                callBack.onFailure("请求失败");
            }
        };
    }

    private static String decode(String base64) {
        return new String(Base64.decode(base64, Base64.DEFAULT));
    }
}

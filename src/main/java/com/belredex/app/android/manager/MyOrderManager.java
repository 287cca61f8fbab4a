package com.belredex.app.android.manager;

import android.content.Context;

import com.belredex.app.android.api.ApiConstants;
import com.belredex.app.android.bean.MyOrderStatusInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.request.AsyncTaskCommRequest;
import com.belredex.app.android.request.MyOrderCancelOrderRequest;
import com.belredex.app.android.request.MyOrderListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：寄售卡、订单统计、关键字搜索
 */
public class MyOrderManager {

    public interface CallBack {
        void onSuccess(String result);

        void onFailure();
    }

    /**
     * 订单类型下的状态页签（本地固定）。"17"（神特假）分未支付/已支付，其余类型按订单流程分。
     */
    public static List<MyOrderStatusInfo> getOrderStatusList(String typeId) {
        List<MyOrderStatusInfo> list = new ArrayList<MyOrderStatusInfo>();
        if ("17".equals(typeId)) {
            list.add(new MyOrderStatusInfo("0", "未支付"));
            list.add(new MyOrderStatusInfo("1", "已支付"));
        } else {
            list.add(new MyOrderStatusInfo("", "全部"));
            list.add(new MyOrderStatusInfo("1", "待付款"));
            list.add(new MyOrderStatusInfo("2", "待发货"));
            list.add(new MyOrderStatusInfo("3", "已完成"));
        }
        return list;
    }

    /**
     * 寄售卡的卡种（回复：Base64 的 MyOrderJiShouKaResponse）
     */
    public static void getAllRecGoodsList(Context context, CallBack callBack) {
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getAllRecGoodsList,
                new AsyncTaskCommRequest(), null, wrap(callBack));
    }

    /**
     * 寄售卡订单详情（回复：Base64 的 MyOrderJiShouKaDetailResponse）
     */
    public static void getRecOrderDetail(Context context, String orderId, CallBack callBack) {
        MyOrderCancelOrderRequest request = new MyOrderCancelOrderRequest();
        request.orderId = orderId;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getRecOrderDetail, request, null, wrap(callBack));
    }

    /**
     * 订单详情（回复：Base64 的 MyOrderDetailResponse）
     */
    public static void getOrderDetail(Context context, String orderId, CallBack callBack) {
        MyOrderCancelOrderRequest request = new MyOrderCancelOrderRequest();
        request.orderId = orderId;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.getOrderDetail, request, null, wrap(callBack));
    }

    /**
     * 寄售卡按日的张数（回复：Base64 的 MyOrderDayOrderAmountResponse）
     */
    public static void getCardCountOfDayList(Context context, int year, int month, int pageSize, CallBack callBack) {
        getDayList(ApiConstants.getCardCountOfDayList, year, month, pageSize, null, callBack);
    }

    /**
     * 按日的订单数
     */
    public static void getOrderCountList(Context context, int year, int month, int pageSize, CallBack callBack) {
        getDayList(ApiConstants.getOrderCountList, year, month, pageSize, null, callBack);
    }

    /**
     * 按日的订单金额
     */
    public static void getOrderAmountList(Context context, int year, int month, int pageSize, String orderType,
                                          CallBack callBack) {
        getDayList(ApiConstants.getOrderAmountList, year, month, pageSize, orderType, callBack);
    }

    private static void getDayList(String path, int year, int month, int pageSize, String orderType, CallBack callBack) {
        MyOrderListRequest request = new MyOrderListRequest();
        request.searchTime = year + "-" + (month < 10 ? "0" + month : "" + month);
        request.pageSize = "" + pageSize;
        request.orderType = orderType;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + path, request, null, wrap(callBack));
    }

    /**
     * 按关键字搜索订单（回复：Base64 的 MyOrderListResponse）
     */
    public static void orderListByKeywords(Context context, int pageSize, int pageIndex, String searchTime, int is48Hour,
                                           String orderType, String ostatus, String goodsId, String keywords,
                                           CallBack callBack) {
        MyOrderListRequest request = new MyOrderListRequest();
        request.pageSize = "" + pageSize;
        request.pageIndex = "" + pageIndex;
        request.searchTime = searchTime;
        request.is48Hour = "" + is48Hour;
        request.orderType = orderType;
        request.ostatus = ostatus;
        request.goodsId = goodsId;
        request.keywords = keywords;
        AsyncTaskCommManager.httpGet(Config.API_FULUGOU + ApiConstants.orderList, request, null, wrap(callBack));
    }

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

package com.belredex.app.android.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.GetPingOrderData;
import com.belredex.app.android.domain.PayedGoods;
import com.belredex.app.android.event.EventBus_MyOrder_OrderChanged;
import com.belredex.app.android.response.GetPingOrderlResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity;
import com.belredex.app.android.utils.Util;

import de.greenrobot.event.EventBus;

/**
 * Order status codes and helpers for pricing and the payment result screen.
 */
public class GoodsManager {

    public static final int ABNORMAL = 0;  //商品异常
    public static final int WAITING_PAY = 1;  //待支付
    public static final int WAITING_RECHARGE = 2;    //待充值
    public static final int RECHARGING = 3;   //充值中
    public static final int TIMEOUT_CLOSE = 4;  //支付超时关闭
    public static final int SUCCESS_RECHARGE = 5;   //充值成功
    public static final int FAIL_RECHARGE = 6;  //充值失败
    public static final int ORDER_ABNORMAL = 7; //订单异常
    /**
     * 8 and 9 continue the same status sequence; every value must stay distinct because statuses
     * are compared as plain ints.
     */
    public static final int ORDER_CLOSED = 8;
    public static final int ORDER_REFUND = 9;

    /**
     * 结算价格，按分向上取整
     */
    public static double getPrice(double price, double saveMoneyPercent, int buyCount) {
        // Example: price 9.99, saveMoneyPercent 0.02 and buyCount 3 give 100 * 29.97 * 1.02 =
        // 3056.94, which ceils to 3057, so the result is 30.57.
        double newprice = Math.ceil(100 * price * buyCount * (1 + saveMoneyPercent)) / 100;
        return newprice;
    }

    public static void secondPingPay(Activity mContext, String orderId,
            AsyncTaskCommManager.OKHttpCallBack callBack) {
        String urlString = Config.API_FULUGOU + "transplant/getPayParameters";
        GetPingOrderData getOrderID = new GetPingOrderData();
        getOrderID.orderId = orderId;
        AsyncTaskCommManager.okHttpBase64Get(mContext, urlString, getOrderID,
                GetPingOrderlResponse.class, new AsyncTaskCommManager.OKHttpCallBack() {
                    @Override
                    public void onSuccess(OKHttpBaseRespnse okHttpBaseRespnse) {
                        GetPingOrderlResponse response
                                = (GetPingOrderlResponse) okHttpBaseRespnse;
                        // A reply without payParameters counts as a failure, so onSuccess only
                        // fires when parameters are present; onFailure may receive null.
                        if (response == null || TextUtils
                                .isEmpty(response.data.payParameters)) {
                            callBack.onFailure(response);
                        } else {
                            callBack.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(OKHttpBaseRespnse okHttpBaseRespnse) {
                        callBack.onFailure(okHttpBaseRespnse);
                    }
                });
    }

    public static boolean dealPayResultAndroid(Activity mContext, int requestcode, int resultcode,
                                               Intent data,
                                               PayedGoods payedGoods, boolean finishActivity) {
        // Only request code 2001 with RESULT_OK is handled, and data must carry extras in that
        // case; everything else returns false.
        if (requestcode == 2001 && resultcode == Activity.RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            if ("success".equals(result)) {
                // Order-change subscribers are notified before the success screen starts.
                EventBus.getDefault().post(new EventBus_MyOrder_OrderChanged());
                Intent intent = new Intent(mContext, GoodShelf3_PaySuccessActivity.class);
                intent.putExtra("orderId", payedGoods.orderID);
                if (payedGoods.isGameAgent) {
                    intent.putExtra("catalogName", "代练");
                } else {
                    intent.putExtra("catalogName", "");
                }
                intent.putExtra("chongzhi_type", "");
                mContext.startActivity(intent);

                if (finishActivity) {
                    mContext.finish();
                }
                // Returns true only for "success", so callers can tell that the success screen was
                // opened.
                return true;
            } else if (result != null && result.equals("fail")) {
                Util.ShowTips("充值失败,请重试");
            }
        }
        return false;
    }
}

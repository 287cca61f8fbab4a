/*
 * Holds the order-status constants, the settlement price calculation and the Ping++ order-and-pay
 * flow for goods. Special-sale ("super") and ice-price lists and details are posted through
 * BaseHttpManager to Config.API_SERVER_HOST, with common fields first added by
 * ComonManager.addBaseData. Payment parameters come from API_FULUGOU through okHttpBase64Get. The
 * pay flow runs in order: inserPingPay creates the order, secondPingPay fetches the parameters and
 * opens Ping++, and dealPayResultAndroid or dealPayResult handles the result when it returns to
 * onActivityResult with request code 2001. getSuperOrderStatus maps server codes onto the
 * constants, and those values also index SUPER_ORDER_NAMES.
 */
package com.belredex.app.android.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.GetNewSuperListData;
import com.belredex.app.android.domain.GetPingOrderData;
import com.belredex.app.android.domain.GetSuperListData;
import com.belredex.app.android.domain.GetSuperOrderDetailData;
import com.belredex.app.android.domain.GetSuperOrderListData;
import com.belredex.app.android.domain.GoodsInfoData;
import com.belredex.app.android.domain.InsertPingOrderData;
import com.belredex.app.android.domain.PayedGoods;
import com.belredex.app.android.event.EventBus_MyOrder_OrderChanged;
import com.belredex.app.android.response.B2COrderResponse;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.GetPingOrderlResponse;
import com.belredex.app.android.response.GetSuperSalesHeaderResponse;
import com.belredex.app.android.response.GetSuperSalesInfoNewResponse;
import com.belredex.app.android.response.GetSuperSalesOrderDetailResponse;
import com.belredex.app.android.response.GetSuperSalesOrderListResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity;
import com.belredex.app.android.ui.widget.ChoosePayView;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pingplusplus.android.Pingpp;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class GoodsManager {

    /**
     * The constants run from 0 to 9 without gaps because getSuperOrderName uses them as indices
     * into SUPER_ORDER_NAMES. Any new constant needs a name at the same position in that array.
     */
    public static final int ABNORMAL = 0;  //商品异常
    public static final int WAITING_PAY = 1;  //待支付
    public static final int WAITING_RECHARGE = 2;    //待充值
    public static final int RECHARGING = 3;   //充值中
    public static final int TIMEOUT_CLOSE = 4;  //支付超时关闭
    public static final int SUCCESS_RECHARGE = 5;   //充值成功
    public static final int FAIL_RECHARGE = 6;  //充值失败
    public static final int ORDER_ABNORMAL = 7; //订单异常
    public static final int ORDER_CLOSED = 8;
    public static final int ORDER_REFUND = 9;

    /**
     * 结算价格，按分向上取整
     */
    public static double getPrice(double price, double saveMoneyPercent, int buyCount) {
        // Multiplies price × buyCount × (1 + saveMoneyPercent) in BigDecimal, then rounds up to
        // two decimals, so saveMoneyPercent is a fraction. For example, 9.99 × 3 × 1.015 =
        // 30.41955, which becomes 30.42. BigDecimal.valueOf reads each double through its shortest
        // decimal string, so 0.1 counts as exactly 0.1 rather than its binary approximation.
        double newprice = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(buyCount))
                .multiply(BigDecimal.ONE.add(BigDecimal.valueOf(saveMoneyPercent)))
                .setScale(2, RoundingMode.CEILING).doubleValue();
        return newprice;
    }

    /**
     * Overload with no fragment, so the Ping++ result comes back to mContext's onActivityResult.
     */
    public static void secondPingPay(Activity mContext, String orderId,
            AsyncTaskCommManager.OKHttpCallBack callBack) {
        secondPingPay(mContext, null, orderId, callBack);
    }

    /** fragment 不为空时由它打开 Ping++ 支付页，结果回到该 fragment 的 onActivityResult */
    public static void secondPingPay(Activity mContext, final Fragment fragment, String orderId,
            AsyncTaskCommManager.OKHttpCallBack callBack) {
        // Only orderId is sent; data.payParameters in the reply is the payload handed to
        // Pingpp.createPayment.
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
                        // fires when parameters are present; onFailure may receive null. With them the
                        // Ping++ payment opens; its result comes back to the fragment's (else mContext's)
                        // onActivityResult (2001).
                        if (response == null || TextUtils
                                .isEmpty(response.data.payParameters)) {
                            callBack.onFailure(response);
                        } else if (fragment != null) {
                            Pingpp.createPayment(fragment, response.data.payParameters);
                            callBack.onSuccess(response);
                        } else {
                            Pingpp.createPayment(mContext, response.data.payParameters);
                            callBack.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(OKHttpBaseRespnse okHttpBaseRespnse) {
                        callBack.onFailure(okHttpBaseRespnse);
                    }
                });
    }

    /**
     * Acts only on request code 2001 with RESULT_OK and reads the outcome from the "pay_result"
     * extra; data must then carry extras. On "success" it posts EventBus_MyOrder_OrderChanged to
     * subscribers, opens GoodShelf3_PaySuccessActivity for the order, optionally finishes mContext
     * and returns true. On "fail" it shows a retry tip. Every other value or code returns false
     * without any message.
     */
    public static boolean dealPayResultAndroid(Activity mContext, int requestcode, int resultcode,
                                               Intent data,
                                               PayedGoods payedGoods, boolean finishActivity) {
        if (requestcode == 2001 && resultcode == Activity.RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            if ("success".equals(result)) {
                EventBus.getDefault().post(new EventBus_MyOrder_OrderChanged());
                Intent intent = new Intent(mContext, GoodShelf3_PaySuccessActivity.class);
                intent.putExtra("orderId", payedGoods.orderID);
                // catalogName is "代练" for game-agent orders and empty otherwise, while
                // chongzhi_type is always sent empty.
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
                return true;
            } else if (result != null && result.equals("fail")) {
                Util.ShowTips("充值失败,请重试");
            }
        }
        return false;
    }

    /** 状态名，下标为 getSuperOrderStatus 的值 */
    private static final String[] SUPER_ORDER_NAMES = {"商品异常", "待支付", "待充值", "充值中", "支付超时关闭",
            "充值成功", "充值失败", "订单异常", "订单已关闭", "已退款"};

    /**
     * 特价订单状态码（订单状态 * 10 + 卡密状态，如 0、11、22、33、35、30）映射到上面的状态常量
     */
    public static int getSuperOrderStatus(int status) {
        // Codes are the order status × 10 plus the card status. Three exact codes are matched
        // first: 0 gives WAITING_PAY, 30 gives TIMEOUT_CLOSE and 35 gives ORDER_REFUND.
        switch (status) {
            case 0:
                return WAITING_PAY;
            case 30:
                return TIMEOUT_CLOSE;
            case 35:
                return ORDER_REFUND;
            default:
                break;
        }
        // The remaining codes go by their tens digit. 1x gives WAITING_RECHARGE. For 2x, 23 gives
        // success, 24 gives failure and anything else, such as 22, gives RECHARGING. For 3x, 33
        // gives success, 34 gives failure and others, such as 31, give ORDER_CLOSED. Codes 1–9, 40
        // and above, and negatives fall to ORDER_ABNORMAL, so ABNORMAL (0) is never returned.
        switch (status / 10) {
            case 1:
                return WAITING_RECHARGE;
            case 2:
                return status % 10 == 3 ? SUCCESS_RECHARGE : (status % 10 == 4 ? FAIL_RECHARGE : RECHARGING);
            case 3:
                return status % 10 == 3 ? SUCCESS_RECHARGE : (status % 10 == 4 ? FAIL_RECHARGE : ORDER_CLOSED);
            default:
                return ORDER_ABNORMAL;
        }
    }

    public static String getSuperOrderName(int status) {
        // getSuperOrderStatus only returns values 1–9, so the array index stays in bounds; for
        // example, 22 maps to RECHARGING (3), which shows "充值中".
        return SUPER_ORDER_NAMES[getSuperOrderStatus(status)];
    }

    /**
     * 特价订单列表（每页10条）
     */
    public static void loadSuperOrderList(Context context, int pageNo, BaseHttpManager.ApiCallListener listener) {
        GetSuperOrderListData data = new GetSuperOrderListData();
        // Common base fields are added before the page fields; the page size is fixed at 10 and
        // pageNo is passed through unchanged.
        ComonManager.addBaseData(context, data);
        data.pageNo = pageNo;
        data.pageCount = 10;
        BaseHttpManager.post(context, Config.API_SERVER_HOST + "/GetSuperSalesOrderList/", data,
                GetSuperSalesOrderListResponse.class, true, listener);
    }

    /**
     * 特价订单详情
     */
    public static void loadSuperOrderDetail(Context context, String orderID, BaseHttpManager.ApiCallListener listener) {
        GetSuperOrderDetailData data = new GetSuperOrderDetailData();
        // Posts only the base fields plus orderID; the reply is parsed as
        // GetSuperSalesOrderDetailResponse.
        ComonManager.addBaseData(context, data);
        data.orderID = orderID;
        BaseHttpManager.post(context, Config.API_SERVER_HOST + "/GetSuperSalesOrderDetail/", data,
                GetSuperSalesOrderDetailResponse.class, true, listener);
    }

    /**
     * 冰点价的分类头（类型与品类）
     */
    public static void loadIceListHeaderInfo(Context context, BaseHttpManager.ApiCallListener listener) {
        GetSuperListData data = new GetSuperListData();
        ComonManager.addBaseData(context, data);
        // The header request always asks for page 1 of 10 with hasHeaderInfo "1".
        data.PageNo = 1;
        data.PageCount = 10;
        data.hasHeaderInfo = "1";
        BaseHttpManager.post(context, Config.API_SERVER_HOST + "/GetSuperSalesHeader/", data,
                GetSuperSalesHeaderResponse.class, true, listener);
    }

    /**
     * 冰点价商品（按类型与品类分页，每页20条：列表满20条才加载下一页）
     */
    public static void loadNewSuperSalesInfo(Context context, String typeCode, String categoryCode, int pageNo,
                                             BaseHttpManager.ApiCallListener listener) {
        GetNewSuperListData data = new GetNewSuperListData();
        ComonManager.addBaseData(context, data);
        // typeCode and categoryCode select the list, and pageNo is the page index; the reply is
        // parsed as GetSuperSalesInfoNewResponse.
        data.TypeCode = typeCode;
        data.CategoryCode = categoryCode;
        data.PageNo = pageNo;
        data.PageCount = 20;
        BaseHttpManager.post(context, Config.API_SERVER_HOST + "/GetNewSuperSalesInfo/", data,
                GetSuperSalesInfoNewResponse.class, true, listener);
    }

    /**
     * 冰点价列表的一行（ice_price_list_item_new）
     */
    public static void loadGoodsInfoUI(Context context, View view, GoodsInfoData info) {
        // Fills each view by its id; the image loads asynchronously through the shared ImageLoader
        // instance.
        ImageLoader.getInstance().displayImage(info.imgAddr, (ImageView) view.findViewById(R.id.img));
        ((TextView) view.findViewById(R.id.name_tv)).setText(info.goodsName);
        ((TextView) view.findViewById(R.id.icelist_price_textview)).setText(info.marketPrice);
        ((TextView) view.findViewById(R.id.icelist_tianmao_price_textview)).setText(info.tmallPrice);
        ((TextView) view.findViewById(R.id.icelist_disacount_textview)).setText(info.discountInfo);
        ((TextView) view.findViewById(R.id.icelist_type_bottom_textview)).setText(info.goodsTypeName);
        // A null priceWithRate shows as empty text.
        String price = info.priceWithRate == null ? "" : info.priceWithRate;
        // Splits the price at the first '.': "12.50" puts "12" in the big text and ".50" in the
        // small one, while "12" with no dot goes entirely into the big text and leaves the small
        // one empty.
        int dot = price.indexOf('.');
        ((TextView) view.findViewById(R.id.icelist_sellprice_big_textview)).setText(dot < 0 ? price : price.substring(0, dot));
        ((TextView) view.findViewById(R.id.icelist_sellprice_small_textview)).setText(dot < 0 ? "" : price.substring(dot));
    }

    /**
     * Ping++ 下单，path 为 "/InsertPingOrderV2/" 这类接口名；下单成功后（listener 先收到订单）由 secondPingPay 取支付参数、
     * 打开 Ping++ 支付页，其结果以请求码 2001 回到 context 的 onActivityResult（dealPayResultAndroid）
     */
    public static void inserPingPay(final Activity context, ChoosePayView.Paytype paytype, String chargeAccount, String otherMsg,
                                    String chargeRegion, String chargeServer, String chargeType, String goodsID,
                                    String count, String price, String roleName, String customChargeRegion,
                                    String remainingNumber, String chargePWD, String contactType, String parvalueNumber,
                                    String memo, String path, final BaseHttpManager.ApiCallListener listener) {
        InsertPingOrderData data = new InsertPingOrderData();
        ComonManager.addBaseData(context, data);
        // WX maps to payment mode "2", and every other Paytype maps to "1".
        data.PaymentModeID = paytype == ChoosePayView.Paytype.WX ? "2" : "1";
        data.ChargeAccount = chargeAccount;
        data.OtherMsg = otherMsg;
        data.ChargeRegion = chargeRegion;
        data.ChargeServer = chargeServer;
        data.ChargeType = chargeType;
        data.GoodsID = goodsID;
        data.Count = count;
        data.Price = price;
        data.RoleName = roleName;
        data.CustomChargeRegion = customChargeRegion;
        data.RemainingNumber = remainingNumber;
        data.ChargePWD = chargePWD;
        data.ContactType = contactType;
        data.ParvalueNumber = parvalueNumber;
        data.Memo = memo;
        // The client IP, the fixed device "1" and the edition from Config are added to the
        // caller's order fields.
        data.ClientIP = Util.getLocalIpAddress();
        data.Device = "1";
        data.Edition = Config.getVersionTypeName();
        BaseHttpManager.post(context, Config.API_SERVER_HOST + path, data, B2COrderResponse.class, true,
                new BaseHttpManager.ApiCallListener() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The caller's listener receives the created order first, and then payment
                        // parameters are fetched for its OrderID without a fragment, so the result
                        // returns to context. If that second step fails, only a tip is shown; the
                        // listener has already been called and hears nothing more. The pay
                        // callback's onSuccess is empty because the flow continues in
                        // onActivityResult.
                        listener.onSuccess(response);
                        secondPingPay(context, ((B2COrderResponse) response).OrderID, new AsyncTaskCommManager.OKHttpCallBack() {
                            @Override
                            public void onSuccess(OKHttpBaseRespnse pay) {
                            }

                            @Override
                            public void onFailure(OKHttpBaseRespnse pay) {
                                Util.ShowTips("支付失败,请重试");
                            }
                        });
                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        // If order creation fails, the failure goes straight to the caller and no
                        // payment is attempted.
                        listener.onFail(response);
                    }
                });
    }

    /**
     * 支付结果；留在当前页
     */
    public static boolean dealPayResult(Activity mContext, int requestcode, int resultcode, Intent data,
                                        PayedGoods payedGoods) {
        // Same handling as dealPayResultAndroid, but the current activity is never finished after
        // a successful payment.
        return dealPayResultAndroid(mContext, requestcode, resultcode, data, payedGoods, false);
    }
}

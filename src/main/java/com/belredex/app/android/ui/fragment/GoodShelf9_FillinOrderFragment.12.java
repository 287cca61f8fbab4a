package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.bean.PlatformFramework5_OrderItem;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.manager.WxPayManager;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.response.InsertPackageOrderResponse;
import com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity;
import com.belredex.app.android.ui.widget.MyEditText;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import obnevel.android.app.XPay;

public class GoodShelf9_FillinOrderFragment extends AbstractFragment {
    private Context mContext;
    private String catalogName;
    LinearLayout btn_pay;
    RelativeLayout btn_pay_pindan;
    private boolean isAlipay = true; // 是否是支付宝支付，否者是微信支付
    private boolean isScanCodeGoods = false; // 是否扫码充值

    private int countNo = 0; // 购买数量下标，具体个数为counts[countNo]
    private String couponObjectID = "0"; // 下单选择的优惠券
    private boolean hasSelectFuquan = false; // 是否选择了福券
    private String mPrice = "0.00"; // 福券抵扣金额
    private String mOrderLimit = "0.00"; // 福券最低消费额度
    private String mType = ""; // 福券类型，2为折扣
    private String mAmount = ""; // 折扣数（十分制）
    private String mDiscountLimit = ""; // 最高抵扣金额
    private int[] counts;
    private GoodShelf_ParvalueInfo parInfo = null;
    private int parCount = 0;

    private GoodShelf_PaystoreInfo payStoreInfo;
    private GoodShelf5_toPayPageInfoV5Response response;
    TextView tv_fuquan, tv_purchasePrice;

    // 账号信息
    private String account;
    String mAppleIdYzm;
    String mContactType;
    String inputAccount;

    TextView tv_qq_nickname;
    private boolean autoSelectFq = false; // 自动选择福券

    private String skuId = "";
    private String areaName = "";
    private String serverName = "";
    public String openId;
    public String accessToken;
    String uin;
    String userSKey;
    public String chargeType;
    private String mOrderEntrance;// 计费入口
    private String OrderEntrance; // 接口参数
    private String usePoint = "0";

    private int systemType = -1;

    private boolean isDJCoupon = false;
    private double AlipayPrice, WeixinPrice;
    EditText et_account_num2;
    EditText et_pwd;
    MyEditText et_contact_type;
    MyEditText tv_game_role;

    String enterType;
    String groupId;
    String mOrderId;
    InsertPackageOrderResponse orderResponse;
    boolean priceChanged;
    boolean isPindanPay = false;

    public interface CallBack {
        void onResult(String result);

    }

    /**
     * Recomputes the coupon deduction for the current unit price and quantity, using the Alipay or
     * WeChat price depending on isAlipay. The quantity is counts[countNo], or 1 when counts is
     * null or empty.
     */
    private void subDiscountFq() {
        if (isAlipay) {
            // An empty mOrderLimit skips the minimum-spend check. Otherwise it must parse as a
            // number, or parseDouble throws.
            if (!TextUtils.isEmpty(mOrderLimit)
                    && (AlipayPrice * (counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo])) < Double
                    .parseDouble(mOrderLimit))) {
                // 未达到福券最小消费额度
                getOrderUsableTicket(autoSelectFq);
                cleanTicket();
                return;
            }

            // Only discount-type coupons ("2") are recomputed here. For any other type, mPrice
            // keeps the amount it already had.
            if (mType.equals("2")) {
                // mAmount is on a ten-point scale, so the deduction is subtotal × (1 −
                // mAmount/10). For example, price 50, count 2 and mAmount 8 give 100 × 0.2 = 20.
                // mAmount must parse as a number whenever mType is "2".
                if (!TextUtils.isEmpty(mDiscountLimit)
                        && AlipayPrice * (counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo]))
                        * (1 - Double.parseDouble(mAmount) / 10) > Double.parseDouble(mDiscountLimit)) {
                    // The deduction is capped at mDiscountLimit. With a limit of 15, the 20 from
                    // the example above becomes "15.00".
                    mPrice = new DecimalFormat("#0.00").format(Double.parseDouble(mDiscountLimit));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice(true);
                } else {
                    mPrice = new DecimalFormat("#0.00").format(getDouble(AlipayPrice
                            * (counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo]))
                            * (1 - Double.parseDouble(mAmount) / 10)));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice();
                }
            }
        } else {
            // Same rules as the Alipay branch, but based on WeixinPrice.
            if (!TextUtils.isEmpty(mOrderLimit)
                    && WeixinPrice * (counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo])) < Double
                    .parseDouble(mOrderLimit)) {
                // 未达到福券最小消费额度
                getOrderUsableTicket(false);
                cleanTicket();
                return;
            }

            if (mType.equals("2")) {
                if (!TextUtils.isEmpty(mDiscountLimit)
                        && WeixinPrice * (counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo]))
                        * (1 - Double.parseDouble(mAmount) / 10) > Double.parseDouble(mDiscountLimit)) {
                    mPrice = new DecimalFormat("#0.00").format(Double.parseDouble(mDiscountLimit));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice(true);
                } else {
                    mPrice = new DecimalFormat("#0.00").format(getDouble(WeixinPrice
                            * (counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo]))
                            * (1 - Double.parseDouble(mAmount) / 10)));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the EventBus registration so that events are not delivered to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }


    /**
     * type selects the payment route after the order is created: 1 is Alipay through XPay, 2 is
     * WeChat, 3 is showZFMM. Any other value creates the order but starts no payment.
     */
    private void orderAndPay(final int type) {
        // Cleared first so the callbacks below never act on the order id or response from an
        // earlier attempt.
        orderResponse = null;
        mOrderId = null;
        String createType = "";
        String payType = type + "";

        if (mOrderEntrance != null) {
            createType = mOrderEntrance;
        }

        List<PlatformFramework5_OrderItem> list = new ArrayList<PlatformFramework5_OrderItem>();

        PlatformFramework5_OrderItem order = new PlatformFramework5_OrderItem();
        order.account = account;
        order.oldGoodsId = payStoreInfo.oldGoodsID;
        // Same quantity rule as subDiscountFq: counts[countNo], or 1 when counts is null or empty.
        order.count = (counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo])) + "";
        double mPriceNum = Double.valueOf(response.data.supplyDetail.price);
        double countNum = Double.valueOf(order.count);
        // Line total is unit price × count, sent as the double's string form. For example, 12.5 ×
        // 3 gives "37.5".
        order.price = (mPriceNum * countNum) + "";
        // parCount is only sent when parInfo.id is 0, otherwise "0". parInfo must be non-null
        // here.
        order.parvalueNumber = parInfo.id == 0 ? Integer.toString(parCount) : "0";
        order.couponObjectId = couponObjectID;
        order.usePoint = usePoint;
        if (!TextUtils.isEmpty(et_account_num2.getText().toString())) {
            order.accessAccount = et_account_num2.getText().toString();
        }
        if (!TextUtils.isEmpty(areaName)) {
            order.regionName = areaName;
        }
        if (!TextUtils.isEmpty(serverName)) {
            order.serverName = serverName;
        }
        if (!TextUtils.isEmpty(skuId)) {
            order.typeName = skuId;
        }
        if (!TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
            order.password = et_pwd.getText().toString().trim();
            if (!TextUtils.isEmpty(mAppleIdYzm)) {
                // The verification code is appended directly to the password, with no separator.
                order.password = order.password + mAppleIdYzm;
            }
        }
        if (!TextUtils.isEmpty(tv_game_role.getText().toString().trim())) {
            order.roleName = tv_game_role.getText().toString().trim();
        }
        if (!TextUtils.isEmpty(mContactType)) {
            order.contactType = mContactType;
        }
        if (!TextUtils.isEmpty(et_contact_type.getText().toString())) {
            // A non-empty contact field overrides mContactType, because it is assigned after it.
            order.contactType = et_contact_type.getText().toString();
        }
        // Set after the user accepts the old price through the code "99" dialog.
        if (priceChanged) { // 价格变动，使用旧价格
            order.enableOldPrice = "1";
        }

        // The steps below run in order and each can overwrite account, password and uin. A
        // scan-code charge therefore wins over the DJ coupon values.
        if (isDJCoupon) {

            order.account = inputAccount;
            order.password = userSKey;
            order.uin = uin;
        }

        order.specialOfferId = payStoreInfo.specialOfferId;
        // 扫码购买
        if (isScanCodeGoods) {
            if (!TextUtils.isEmpty(chargeType)) {
                // chargeType "1" sends accessToken/openId, and "2" sends userSKey/uin. Any other
                // value keeps the account fields set earlier.
                switch (chargeType) {
                    case "1":
                        order.account = inputAccount;
                        order.password = accessToken;
                        order.uin = openId;

                        break;
                    case "2":
                        order.account = inputAccount;
                        order.password = userSKey;
                        order.uin = uin;
                        break;
                }
            }
        }
        if (isPindanPay) {
            order.isGroup = "1";
            order.groupId = groupId;
            // An empty groupId means a new group is being started. For a free item, points and the
            // coupon are then not sent.
            if (TextUtils.isEmpty(groupId) && "1".equals(response.data.supplyDetail.isFree)) {
                order.usePoint = "0";
                order.couponObjectId = "0";
            }
        }
        list.add(order);


        PlatformFramework5Manager.insertPackageOrderByTCP(mContext, enterType, payType, "0", "0", OrderEntrance, list, tv_qq_nickname.getText().toString(),
                systemType, new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            CommToast.showToast(FuluApplication.getContext(), "请求失败");
                        } else {
                            // 解码
                            String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                            Log.i("fulu_safe", "responseJson :" + responseJson);
                            try {
                                orderResponse = (new Gson()).fromJson(responseJson,
                                        InsertPackageOrderResponse.class);
                                Log.i("fulu_safe", "response gson 解析成功");
                                if((orderResponse != null)
                                        && orderResponse.code.equals("0")){
                                    // With no order ids, this returns before the order dialog is
                                    // dismissed and no payment starts.
                                    if (orderResponse.data.orderIds == null || orderResponse.data.orderIds.size() <= 0) {
                                        return;
                                    }
                                    // Only the first order id is paid, because the list holds a
                                    // single item.
                                    String orderid = orderResponse.data.orderIds.get(0);
                                    mOrderId = orderid;
                                    dismissOrderDialog();
                                    if (type == 1) { // 支付宝
                                        String charge = orderResponse.data.chargeData;
                                        XPay xPay = new XPay();
                                        xPay.pay(catalogName, getActivity(), orderid, charge, new LoopRequestManager.OnLoopRequestListener() {
                                            @Override
                                            public void onResult(String result) {
                                                Log.i("fulu", "淘宝下单返回：" + result);
                                                dismissOrderDialog();
                                                // XPay result codes handled here: "3" closes the
                                                // page, "2" means the price changed and the page
                                                // data is requested again, "0" shows the failure
                                                // dialog, "-1" drops the coupon and opens the order
                                                // detail.
                                                if ("3".equals(result)) {
                                                    getActivity().finish();
                                                } else if ("2".equals(result)) {
                                                    doRequest();
                                                    Log.i("test", "价格变动，重新下单");
                                                } else if ("0".equals(result)) {
                                                    orderFailedDialog();
                                                } else if ("-1".equals(result)) {
                                                    // Resetting the coupon state before reloading
                                                    // tickets keeps the dropped coupon from being sent
                                                    // again.
                                                    couponObjectID = "0";
                                                    hasSelectFuquan = false;
                                                    mPrice = "0.00";
                                                    getOrderUsableTicket(autoSelectFq);
                                                    gotoOrderDetail(mOrderId);
                                                }
                                            }
                                        });
                                    } else if (type == 2) {

                                        // Passed to WxPayManager as the request count for this
                                        // first attempt.
                                        int wx_request_time = 1;

                                        WxPayManager.wxPay(mContext,
                                                orderResponse.data.chargeData, wx_request_time);
                                    } else if (type == 3) {
                                        String charge = orderResponse.data.chargeData;
                                        showZFMM(charge);
                                    }
                                } else if((orderResponse != null)
                                        && orderResponse.code.equals("1")) {
                                    dismissOrderDialog();
                                    // 显示错误提示
                                    if (!TextUtils.isEmpty(orderResponse.msg)) {
                                        CommDialogManager.CommDialogProperty property = new CommDialogManager().new CommDialogProperty();
                                        property.isMsgAlignCenter = true;
                                        CommDialogManager.showCommDialog(mContext, null, "确定", "", orderResponse.msg, null, new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }, property);
                                    } else {
                                        if (!TextUtils.isEmpty(orderResponse.code)) {
                                            CommToast commToast = CommToast.getInstance();
                                            commToast.showToast(mContext, "订单有误");
                                        }
                                    }
                                    return;
                                } else if ((orderResponse != null)
                                        && orderResponse.code.equals("99")) {
                                    dismissOrderDialog();
                                    if (!TextUtils.isEmpty(orderResponse.msg)) {
                                        CommDialogManager.CommDialogProperty property = new CommDialogManager().new CommDialogProperty();
                                        property.isMsgAlignCenter = true;
                                        CommDialogManager.showCommDialog(mContext, null, "确定", "取消", orderResponse.msg,
                                                null, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (!TextUtils.isEmpty(orderResponse.priceChanged)
                                                                && orderResponse.priceChanged.equals("1")) {
                                                            // Makes the repeated order send enableOldPrice =
                                                            // "1".
                                                            priceChanged = true;
                                                            payStoreInfo.purchasePrice = payStoreInfo.oldPrice;
                                                            AlipayPrice = Double.parseDouble(response.data.supplyDetail.oldPrice);
                                                            WeixinPrice = Double.parseDouble(response.data.supplyDetail.oldPrice);
                                                            // Both payment prices and the supply price switch to
                                                            // oldPrice before calculatePrice, so the totals and
                                                            // the next order agree.
                                                            response.data.supplyDetail.price = response.data.supplyDetail.oldPrice; // 价格变动
                                                            tv_purchasePrice.setText(payStoreInfo.oldPrice);
                                                            calculatePrice();
                                                            pay();
                                                        }
                                                    }

                                                }, property);
                                    }
                                    return;
                                } else if ((orderResponse != null)
                                        && orderResponse.code.equals("98")) {// 需要验证码
                                    dismissOrderDialog();
                                    if (!TextUtils.isEmpty(orderResponse.msg)) {
                                        sendYzm(orderResponse.msg);
                                    } else {
                                        CommToast.showToast(mContext, "服务器返回错误");
                                    }
                                    return;
                                } else if ((orderResponse != null)
                                        && orderResponse.code.equals("3")) {
                                    dismissOrderDialog();
                                    if (!TextUtils.isEmpty(orderResponse.msg)) {

                                        CommDialogManager.CommDialogProperty property = new CommDialogManager().new CommDialogProperty();
                                        property.isMsgAlignCenter = true;
                                        // Code "3" adds a button that opens customer service.
                                        CommDialogManager.showCommDialog(mContext, null, "确定", "联系客服", orderResponse.msg, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Util.startKefu("", null);
                                                    }
                                                },
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                }, property);
                                    } else {
                                        if (!TextUtils.isEmpty(orderResponse.code)) {
                                            CommToast commToast = CommToast.getInstance();
                                            commToast.showToast(mContext, "订单有误");
                                        }
                                    }
                                    return;
                                }else if( (orderResponse != null)
                                        && orderResponse.code.equals("101")){
                                    dismissOrderDialog();
                                    // 进入支付成功页面
                                    Intent intent = new Intent(mContext, GoodShelf3_PaySuccessActivity.class);
                                    intent.putExtra("catalogName", catalogName);
                                    intent.putExtra("orderId", orderResponse.data.orderId);
                                    startActivity(intent);
                                    getActivity().finish();
                                }else if( (orderResponse != null)
                                        && orderResponse.code.equals("102")){
                                    dismissOrderDialog();
                                    CommDialogManager.showCommDialog(mContext, "", "确定", "取消", orderResponse.msg, null,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Code "102" places the order again through the
                                                    // normal pay button when confirmed.
                                                    btn_pay.performClick();
                                                }
                                            });
                                }else if( (orderResponse != null)
                                        && orderResponse.code.equals("103")){
                                    dismissOrderDialog();
                                    CommDialogManager.showCommDialog(mContext, "", "确定", "取消", orderResponse.msg, null,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Code "103" clears groupId so the retry starts a
                                                    // new group, which also applies the free-item rule
                                                    // above.
                                                    groupId ="";
                                                    btn_pay_pindan.performClick();
                                                }
                                            });
                                } else { // 下单失败
                                    dismissOrderDialog();
                                    if (!TextUtils.isEmpty(orderResponse.msg)) {
                                        CommToast commToast = CommToast.getInstance();
                                        commToast.showToast(mContext, orderResponse.msg);
                                    } else {
                                        if (!TextUtils.isEmpty(orderResponse.code)) {
                                            CommToast commToast = CommToast.getInstance();
                                            commToast.showToast(mContext, "订单有误");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception during handling only closes the order dialog, with
                                // no message to the user.
                                dismissOrderDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        dismissOrderDialog();
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(),
                                "网络异常，请检查网络连接");
                    }
                });
    }
}

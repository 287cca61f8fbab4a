package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.db.entity.Entity_AccountBox4_AccountInfo;
import com.belredex.app.android.event.EventBus_GoodsSq;
import com.belredex.app.android.manager.AccountBox4_TXLoginManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Goodshelf5Manager;
import com.belredex.app.android.manager.NewLoopRequestManager;
import com.belredex.app.android.manager.NewTaobaoBuyManager;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.response.GoodShelf6_QQInfoResponse;
import com.belredex.app.android.response.OrderUsableTicketResponse;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.text.DecimalFormat;

public class GoodShelf9_FillinOrderFragment extends AbstractFragment {

    private Context mContext;
    private GoodShelf_ParvalueInfo parInfo;
    private GoodShelf_PaystoreInfo payStoreInfo;
    private double AlipayPrice;
    private double WeixinPrice;
    private boolean isAlipay = true;
    private boolean isLqpay = false;
    private int[] counts;
    private int countNo = 0;
    private String couponObjectID = "0";
    private boolean hasSelectFuquan = false;
    private String mPrice = "0.00";
    private String mOrderLimit = "0.00";
    private String mType = "";
    private String mAmount = "";
    private String mDiscountLimit = "";
    private boolean cancleFq = false;
    private boolean autoSelectFq = false;
    private int selectPayType = -1;
    private GoodShelf5_toPayPageInfoV5Response response;
    private boolean isDJCoupon = false;
    private String account;

    String userSKey;
    String uin;
    String inputAccount;
    boolean hasSQ;
    Dao<Entity_AccountBox4_AccountInfo, Integer> dao;
    Entity_AccountBox4_AccountInfo accountBox4_accountInfo;

    RelativeLayout rl_qb_info;
    TextView tv_account_num;
    TextView text_qb;
    TextView text_ysq;
    ImageView image_vip;

    boolean isQQpaygw;
    TextView tv_order_price;//合计：
    LinearLayout btn_pay;
    ImageView iv_pay_icon;//付款图标
    TextView tv_pay_type;//付款类型
    TextView tv_fuquan;
    ImageView iv_arrow;
    TextView tv_count;//数量
    Button btn_sub;//-按钮
    Button btn_add;//+按钮

    //封券接口
    private void getOrderUsableTicket(final boolean autoSelect) {
        // For interfaceCode "10002" or couponUsable "0", the coupon state and price display are
        // left untouched.
        if ("10002".equals(response.data.supplyDetail.interfaceCode) || "0".equals(response.data.supplyDetail.couponUsable)) {
            return;
        }
        String orderAmount = "";
        // The amount sent for coupon lookup is the unit price of the selected pay method times the
        // chosen quantity. A missing or empty counts array means quantity 1. Example: 49.5 × 3
        // gives "148.50".
        if (isAlipay) {
            int goodsNum = 1;
            if (counts == null || counts.length == 0) {
            } else {
                goodsNum = counts[countNo];
            }
            orderAmount = new DecimalFormat("#0.00").format(AlipayPrice * goodsNum);
        } else {
            int goodsNum = 1;
            if (counts == null || counts.length == 0) {
            } else {
                goodsNum = counts[countNo];
            }
            orderAmount = new DecimalFormat("#0.00").format(WeixinPrice * goodsNum);
        }
        Goodshelf5Manager.getOrderUsableTicket(payStoreInfo.oldGoodsID, orderAmount, "0", "10000", new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    // The body is Base64-encoded JSON. Any code other than "10000" changes nothing
                    // on screen.
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("fulu", "responseJson:" + responseJson);
                    Gson gson = new Gson();
                    OrderUsableTicketResponse response = gson.fromJson(responseJson, OrderUsableTicketResponse.class);
                    if (response.code.equals("10000")) {
                        //请求用户券信息成功
                        Log.i("fulu", "usableCount:" + response.data.usableCount);
                        tv_fuquan.setTextColor(Color.parseColor("#ffffff"));
                        tv_fuquan.setTextSize(10);
                        // A null usableCount shows "none" but keeps any earlier selection and only
                        // recalculates. A count of "0" also clears the selection.
                        if (response.data.usableCount != null) {
                            if (response.data.usableCount.equals("0")) {
                                tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_btn_gray);
                                tv_fuquan.setText("无可用优惠券");
                                cleanTicket();
                            } else {
                                // Auto-selection takes the first ticket in the list. It is skipped
                                // once the user has cancelled a coupon (cancleFq).
                                if (!cancleFq && autoSelect) {
                                    if (response.data.ticketList != null && !response.data.ticketList.isEmpty()) {
                                        getBestPriceFq(response.data.ticketList.get(0), autoSelect);
                                    } else {
                                        tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_orange);
                                        tv_fuquan.setText(response.data.usableCount + "张可用");
                                        calculatePrice();
                                    }
                                } else {
                                    tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_orange);
                                    tv_fuquan.setText(response.data.usableCount + "张可用");
                                    calculatePrice();
                                }
                            }
                        } else {
                            tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_btn_gray);
                            tv_fuquan.setText("无可用优惠券");
                            calculatePrice();
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_btn_gray);
                tv_fuquan.setText("无可用优惠券");
                // A network failure drops any selected coupon, so the total is recalculated
                // without it.
                cleanTicket();
            }
        });
    }

    /*
    * 选中优惠券并更新显示
    * */
    private void selectFq(String type, String price, String orderLimit, String amount, String discountLimit, String id, boolean autoSelectFq) {
        this.autoSelectFq = autoSelectFq;
        mType = type;
        if (mType.equals("1")) {
            if (!TextUtils.isEmpty(price)) {
                hasSelectFuquan = true;
                // Under interfaceCode "10000" the coupon is shown as a cashback, so its price is
                // not stored and the total is not recalculated.
                if (response.data.supplyDetail.interfaceCode.equals("10000")) {
                    tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_orange);
                    tv_fuquan.setTextColor(Color.parseColor("#ffffff"));
                    tv_fuquan.setTextSize(10);
                    tv_fuquan.setText("返现¥" + price);
                } else if (response.data.supplyDetail.interfaceCode.equals("10001")) {
                    mPrice = price;
                    mOrderLimit = orderLimit;
                    tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_orange);
                    tv_fuquan.setTextColor(Color.parseColor("#ffffff"));
                    tv_fuquan.setTextSize(10);
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice();
                }
            }
        } else if (mType.equals("2")) {
            if (!TextUtils.isEmpty(price)) {
                mAmount = amount;
                mOrderLimit = orderLimit;
                mDiscountLimit = discountLimit;
                hasSelectFuquan = true;
                mPrice = price;
                if (response.data.supplyDetail.interfaceCode.equals("10000")) {
                    tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_orange);
                    tv_fuquan.setTextColor(Color.parseColor("#ffffff"));
                    tv_fuquan.setTextSize(10);
                    tv_fuquan.setText("返现¥" + mPrice);
                } else if (response.data.supplyDetail.interfaceCode.equals("10001")) {
                    tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_orange);
                    tv_fuquan.setTextColor(Color.parseColor("#ffffff"));
                    tv_fuquan.setTextSize(10);
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice();
                }
            }
        }
        // A non-empty id becomes the coupon sent with the order and lifts an earlier cancellation,
        // allowing auto-selection again.
        if (!TextUtils.isEmpty(id)){
            couponObjectID = id;
            cancleFq = false;
        }
    }

    public interface CallBack {
        void onResult(String result);
    }

    /*
    * 获取最佳优惠券
    * */
    private void getBestPriceFq(OrderUsableTicketResponse.Ticket ticket, boolean autoSelectFq) {
        selectFq(ticket.type, ticket.couponAmount, ticket.orderLimit, ticket.amount, ticket.discountLimit, ticket.id, autoSelectFq);
    }

    /**
     * Resets every coupon field to its initial value. couponObjectID "0" is the same value the
     * field starts with before any coupon is chosen.
     */
    private void cleanTicket() {
        couponObjectID = "0";
        hasSelectFuquan = false;
        mPrice = "0.00";
        mOrderLimit = "0.00";
        mType = "";
        mAmount = "";
        mDiscountLimit = "";
        calculatePrice();
    }

    /**
     * Truncates to two decimals rather than rounding, after first rounding to three decimals with
     * DecimalFormat's default half-even mode. Example: 12.3456 becomes "12.346", then 1234.6 is
     * cast to 1234, giving 12.34.
     */
    private double getDouble(double data) {
        double result;
        String fud = new DecimalFormat("0.000").format(data);
        double fd = Double.parseDouble(fud);
        int fi = (int) (fd * 100);
        result = (double) fi / 100;
        return result;
    }

    private void orderFailedDialog() {
        CommDialogManager.showCommDialog(mContext,
                "抱歉，淘宝订单下单失败，可能由于淘宝的以下限制:",
                "知道了", null,
                "1、您的淘宝未付款订单过多\n2、购买的商品有个数限制\n3、您的淘宝账号被锁定\n4、其他未知原因", null, null);
    }

    /**
     * Does nothing without a stored skey. A result starting with "qb_num" carries the balance
     * after that prefix. Any other non-null result is parsed as membership JSON.
     */
    private void getQbInfo() {
        if (!TextUtils.isEmpty(userSKey)) {
            final AccountBox4_TXLoginManager manager = new AccountBox4_TXLoginManager(mContext, 1);
            manager.go2Info(mContext, inputAccount, userSKey, new AccountBox4_TXLoginManager.TXLoginCallBack() {
                @Override
                public void onLoginSuccess(String account, String result, String uin) {
                    if (result == null || !result.startsWith("qb_num")) {
                        if (result != null && !result.startsWith("qb_num")) {
                            //QQ会员信息返回
                            Gson gson = new Gson();
                            GoodShelf6_QQInfoResponse response = gson.fromJson(result, GoodShelf6_QQInfoResponse.class);
                            boolean isQQhy = false;
                            if (response.service != null && response.service.size() > 0) {
                                for (int i = 0; i < response.service.size(); i++) {
                                    if ("QQ会员".equals(response.service.get(i).service_name)) {
                                        // expire must be an integer string. Any positive value
                                        // counts as an active membership.
                                        if (Integer.valueOf(response.service.get(i).expire) > 0) {
                                            isQQhy = true;
                                        }
                                    } else if ("QQ超级会员".equals(response.service.get(i).service_name)) {
                                        if (Integer.valueOf(response.service.get(i).expire) > 0) {
                                            // 超级会员状态暂未使用
                                        }
                                    }
                                }
                            }
                            //点亮QQ会员图标
                            if (isQQhy) {
                                image_vip.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        String qb = result.replace("qb_num", "");
                        iv_arrow.setVisibility(View.VISIBLE);
                        text_ysq.setVisibility(View.VISIBLE);
                        btn_pay.setEnabled(true);
                        btn_pay.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_true);
                        // The total is recalculated first and then overwritten with officialPrice
                        // × 0.95, unless isDJCoupon is set.
                        calculatePrice();
                        if (!isDJCoupon) {
                            tv_order_price.setText("¥" + new DecimalFormat("#0.00").format(Double.valueOf(parInfo.officialPrice) * (0.95)));
                        }
                        tv_account_num.setText(inputAccount);
                        rl_qb_info.setVisibility(View.VISIBLE);
                        text_qb.setText("余额: " + qb + "Q币");
                        hasSQ = true;
                        EventBus_GoodsSq eventBus_creditSq = new EventBus_GoodsSq();
                        // The event carries the displayed total, so it has to be posted after
                        // tv_order_price is set.
                        eventBus_creditSq.price = tv_order_price.getText().toString();
                        EventBus.getDefault().post(eventBus_creditSq);
                    }
                }

                @Override
                public void onFaild(String account, String msg) {
                    // A failed info request logs in again with the stored password. On success,
                    // the new skey and uin are saved and getQbInfo runs again with them.
                    hasSQ = false;
                    //重新登录逻辑
                    text_ysq.setVisibility(View.GONE);
                    Log.i("test", "重新登陆逻辑");
                    AccountBox4_TXLoginManager txLoginManager = new AccountBox4_TXLoginManager(mContext, account, accountBox4_accountInfo.pwd, false, new AccountBox4_TXLoginManager.TXLoginCallBack() {
                        @Override
                        public void onLoginSuccess(String account, String skey, String uin) {
                            Log.i("test", "重新登陆成功");
                            if (accountBox4_accountInfo != null) {
                                // Only the stored record for the same account is updated. A failed
                                // database write is logged, and the retry still goes ahead with
                                // the new skey.
                                if (accountBox4_accountInfo.account.equals(account)) {
                                    accountBox4_accountInfo.skey = skey;
                                    accountBox4_accountInfo.uin = uin;
                                    Log.i("test", "新的skey");
                                    try {
                                        dao.update(accountBox4_accountInfo);
                                        Log.i("test", "更新数据库");
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                    Log.i("test", "刷新");
                                    userSKey = accountBox4_accountInfo.skey;
                                    getQbInfo();
                                }
                            }
                        }

                        @Override
                        public void onFaild(String account, String msg) {
                            if (accountBox4_accountInfo != null) {
                                if (accountBox4_accountInfo.account.equals(account)) {
                                    // When a captcha is required, the stored account is kept with
                                    // an empty skey, so a later getQbInfo call does nothing. Any
                                    // other login failure deletes the stored account.
                                    if ("验证码".equals(msg)) {
                                        Log.i("test", "自动登录需要验证码");
                                        accountBox4_accountInfo.skey = "";
                                        try {
                                            dao.update(accountBox4_accountInfo);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            dao.delete(accountBox4_accountInfo);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSuccess(String account, Object result) {

                        }
                    });
                    txLoginManager.Login();
                }

                @Override
                public void onSuccess(String account, Object result) {

                }
            });
        }
    }

    /**
     * The NewTaobaoBuyManager call takes the progress dialog down for every loop result. Flag "3"
     * closes the activity, flag "0" shows the failure dialog, and any other flag leaves the page
     * open.
     */
    public void taobaoPay(String itemId, String account, String goodsId, String price, String parvalue, String payName) {
        new NewTaobaoBuyManager(getActivity(), itemId, account, "", "", "", goodsId, price, parvalue, "", payName, new NewLoopRequestManager.OnLoopRequestListener() {

            @Override
            public void onResult(String loopFlag) {
                Log.i("fulu", "onResult");
                dismissOrderDialog();
                if ("3".equals(loopFlag)) {
                    getActivity().finish();
                } else if ("0".equals(loopFlag)) {
                    orderFailedDialog();
                }
            }
        });
    }

    /**
     * counts holds the selectable quantities and countNo is the index into it. The index is moved
     * before the label is refreshed. The add and sub buttons are disabled at either end, which
     * keeps countNo within 0..counts.length−1.
     */
    private void add() {
        countNo++;
        tv_count.setText((counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) + "");
        if (countNo > 0) {
            btn_sub.setEnabled(true);
        }
        if (countNo >= counts.length - 1) {
            btn_add.setEnabled(false);
        }
        if (!isQQpaygw) {
            // An auto-selected coupon, or no coupon at all, triggers a fresh lookup with
            // auto-selection, since the best ticket may change with the amount. A coupon the user
            // picked is kept and only rescaled.
            if (autoSelectFq || !hasSelectFuquan) {
                calculatePrice();
                getOrderUsableTicket(true);
            } else {
                calculatePrice();
                addDiscountFq();
            }
        } else {
            calculatePrice();
            // calculatePrice runs first, so this line overrides the total it set with
            // officialPrice × quantity × 0.95.
            if (!isDJCoupon) {
                tv_order_price.setText("¥" + new DecimalFormat("#0.00").format(Double.valueOf(parInfo.officialPrice) * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) * (0.95)));
            }
        }
    }

    /*
    * 支付方式切换，设置
    * */
    private void paytypeChange() {
        // Reads the total back from the tv_order_price text, so the price must be displayed before
        // this runs. It assumes payType has at least two entries: entry 0 holds the balance, and
        // entry 1 is the fallback.
        if (selectPayType == 4) {
            // When the balance is below the total and entry 1 is an available "微信" method, the
            // payment switches to WeChat. Otherwise the selection is left unchanged.
            if (Double.valueOf(response.data.supplyDetail.payType.get(0).balance) < Double.valueOf(tv_order_price.getText().toString().replace("¥", ""))) {
                if (!TextUtils.isEmpty(response.data.supplyDetail.payType.get(0).availableCode) && response.data.supplyDetail.payType.get(0).availableCode.equals("1")) {
                    if (!TextUtils.isEmpty(response.data.supplyDetail.payType.get(1).name) && response.data.supplyDetail.payType.get(1).name.equals("微信") && !TextUtils.isEmpty(response.data.supplyDetail.payType.get(1).availableCode) && response.data.supplyDetail.payType.get(1).availableCode.equals("1")) {
                        tv_pay_type.setText("微信");
                        iv_pay_icon.setImageResource(R.drawable.weixin_icon);
                        selectPayType = 1;
                        isAlipay = false;
                        isLqpay = false;
                    }
                }
            }
        }
    }

    private void sub() {
        countNo--;
        tv_count.setText((counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) + "");
        // After a decrement, countNo is always below counts.length, so add is always re-enabled
        // here.
        if (countNo < counts.length) {
            btn_add.setEnabled(true);
        }
        if (countNo <= 0) {
            btn_sub.setEnabled(false);
        }
        if (!isQQpaygw) {
            if (autoSelectFq || !hasSelectFuquan) {
                calculatePrice();
                getOrderUsableTicket(true);
            } else {
                calculatePrice();
                subDiscountFq();
            }
        } else {
            calculatePrice();
            if (!isDJCoupon) {
                tv_order_price.setText("¥" + new DecimalFormat("#0.00").format(Double.valueOf(parInfo.officialPrice) * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) * (0.95)));
            }
        }
    }

    /**
     * Recomputes the discount of a manually chosen coupon after the quantity changes. Only type
     * "2" coupons scale with the order amount, so type "1" amounts are left as they are.
     */
    private void addDiscountFq() {
        if (mType.equals("2")) {
            if (isAlipay) {
                // For type "2" coupons, mAmount is a fold rate out of 10, so the discount is price
                // × quantity × (1 − mAmount/10). Example: 50 × 2 × (1 − 9.5/10) = 5.00. With
                // mDiscountLimit "3", the discount is capped at 3.00. An empty mDiscountLimit
                // means no cap.
                if (!TextUtils.isEmpty(mDiscountLimit) && (AlipayPrice * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) * ((1 - Double.parseDouble(mAmount) / 10.0))) > Double.parseDouble(mDiscountLimit)) {
                    mPrice = new DecimalFormat("#0.00").format(Double.parseDouble(mDiscountLimit));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice(true);
                } else {
                    // The uncapped discount goes through getDouble, so it is truncated and never
                    // rounded up to the next cent.
                    mPrice = new DecimalFormat("#0.00").format(getDouble(AlipayPrice * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) * ((1 - Double.parseDouble(mAmount) / 10.0))));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice();
                }
            } else {
                if (!TextUtils.isEmpty(mDiscountLimit) && (WeixinPrice * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) * ((1 - Double.parseDouble(mAmount) / 10.0))) > Double.parseDouble(mDiscountLimit)) {
                    mPrice = new DecimalFormat("#0.00").format(Double.parseDouble(mDiscountLimit));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice(true);
                } else {
                    mPrice = new DecimalFormat("#0.00").format(getDouble(WeixinPrice * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) * (1 - Double.parseDouble(mAmount) / 10.0)));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice();
                }
            }
        }
    }
}

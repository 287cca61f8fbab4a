/*
 * Loads the supply items of one recharge package, lets the user enter a recharge account and
 * optionally attach a coupon for each item, and then places and pays for the order. The flow is
 * bindData, which fills list and the adapter, then creatOrder, which checks the accounts, submits
 * the order and hands the first order id to XPay.pay. The adapter's click handlers and
 * onActivityResult share list, totolPrice and mSelectPosition: a row stores its index before
 * opening a picker, and the returned result is written to that row. A server code "98" starts the
 * captcha loop sendYzm, then showYzmDialog, then verifyYzm, which calls creatOrder again.
 */
package com.belredex.app.android.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.PlatformFramework5_OrderItem;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.AppStore1Manager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.OperationalTools6Manager;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.Appstore1_VerifyYzmResponse;
import com.belredex.app.android.response.CommonResponse;
import com.belredex.app.android.response.InsertPackageOrderResponse;
import com.belredex.app.android.response.OperationalTools6_GetOrderDataResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import obnevel.android.app.XPay;

/**
 * @title 填写充值包订单
 */
public class OperationalTools6_FillOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows one row per Supply in list, through MyAdapter; each row holds its own account input
     * and coupon label.
     */
    private ListView lv_order; // 订单列表

    private MyAdapter adapter;
    /**
     * Filled from response.data in bindData. The row text watchers, the picker results and the
     * coupon results all change these same Supply objects in place, and creatOrder submits
     * whatever they hold when the button is tapped.
     */
    private List<OperationalTools6_GetOrderDataResponse.Supply> list;

    /**
     * Sent to the order-data request, the order insertion and the buy-time report after a
     * successful payment; it stays null if the intent carries no such extra.
     */
    private String packageChargeId; //充值包ID，上个页面有传过来


    private TextView tv_total_orderprice; // 合计价格
    private TextView tv_paytype; //支付方式
    private TextView tv_mergepay; // 支付按钮

    private MultiStateView mMultiStateView;

    private OperationalTools6_GetOrderDataResponse response;
    /**
     * Starts as the sum of all salePrice values. It is reduced by a coupon's mPrice only for
     * channel codes "10001", "10004" and "10005", and the same amount is added back when that
     * coupon is removed or moved to another row.
     */
    private double totolPrice;
    private int noAccountPosition = -1; //输入不合法帐号的位置索引值
    private int noMatchPosition = -1; //输入验证不匹配值的位置索引值

    /**
     * A row's account, contacts and coupon buttons set this before starting another screen, so
     * onActivityResult knows which row to update. While it is -1, contact and account results are
     * ignored.
     */
    private int mSelectPosition = -1; //当前选中优惠券的索引
    private int[] supplyIdArr; //各supplyID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platformframework5_fillorder);

        // initView must run before initData, because the bindData callback writes to the views and
        // the MultiStateView that initView looks up.
        initHead();
        initView();
        initData();
    }

    /**
     * 初始化头布局
     */
    private void initHead() {
        setMidTitle("填写充值包订单");
        setLeftListener();
        setLeftImage(R.drawable.public_title_back);
        // Tapping the back image closes the screen. Accounts and coupons are held only in list, so
        // they are lost when the screen closes.
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        lv_order = (ListView) findViewById(R.id.lv_order);

        tv_total_orderprice = (TextView) findViewById(R.id.tv_total_orderprice);
        tv_paytype = (TextView) findViewById(R.id.tv_paytype);
        tv_mergepay = (TextView) findViewById(R.id.tv_mergepay);
        tv_mergepay.setOnClickListener(this);

        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Starts in LOADING so the list stays hidden until the bindData callback switches to
        // CONTENT or ERROR.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);

        View errorView = mMultiStateView.getView(MultiStateView.ViewState.ERROR);
        TextView error_retry = (TextView) errorView.findViewById(R.id.error_retry);
        // Retry requests again only when the network is available. Otherwise the state view is
        // hidden, and 10 ms later the no-network toast is shown and the view is made visible
        // again.
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    bindData();
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }
        });
    }

    /**
     * 初始化并绑定数据
     */
    private void initData() {
        packageChargeId = getIntent().getStringExtra("packageChargeId");
        bindData();
    }

    private void bindData() {
        // The response body is Base64 text that decodes to JSON and is parsed with Gson; code
        // "10000" is the only success case. An empty body gives a toast and the ERROR state, and
        // any other code or a transport failure gives ERROR with no toast.
        OperationalTools6Manager.getOrderData(packageChargeId, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String responseText) {
                if (TextUtils.isEmpty(responseText)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    String responseJson = new String(Base64.decode(responseText, Base64.DEFAULT));
                    Log.i("fulu", "responseJson :" + responseJson);
                    response = new Gson().fromJson(responseJson, OperationalTools6_GetOrderDataResponse.class);
                    // When response is not null, the parsed JSON must contain code, because equals
                    // is called on it directly.
                    if (response != null && response.code.equals("10000")) {
                        list = response.data;

                        // With exactly one item the pay button is relabelled; with more items it
                        // keeps the text from the layout.
                        if(list.size()==1){
                            tv_mergepay.setText("立即付款");
                        }

                        // The adapter is created only after list is assigned, because getCount and
                        // getView read list directly.
                        adapter = new MyAdapter(OperationalTools6_FillOrderActivity.this);
                        lv_order.setAdapter(adapter);

                        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

                        // For example, items priced "30.00" and "19.90" sum to 49.9, shown as
                        // "¥49.90". Each salePrice must parse as a number, or Double.valueOf
                        // throws NumberFormatException.
                        Double sum = 0.00;
                        for (int i = 0; i < list.size(); i++) {
                            double price = Double.valueOf(list.get(i).salePrice);
                            sum += price;
                        }
                        // A reload resets the total to the plain sum; the new list also carries no
                        // coupons chosen earlier on this screen.
                        totolPrice = sum;
                        tv_total_orderprice.setText("¥" + new DecimalFormat("#0.00").format(sum));
                    } else {
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                }
            }

            @Override
            public void onFailure() {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the pay button registers this activity as its click listener.
        switch (v.getId()) {
            case R.id.tv_mergepay:
                creatOrder();

                break;
        }
    }


    /**
     * Created lazily by showOrderDialog and set to null by dismissOrderDialog, so each show that
     * follows a dismiss builds a new dialog.
     */
    Dialog mDialog;
    /**
     * 校验账号后构建并提交订单，成功后发起支付
     */
    private void creatOrder() {

        // The progress dialog appears before validation, so every early return below must dismiss
        // it.
        showOrderDialog();

        // Fixed request codes, sent unchanged with every order placed from this screen.
        String payTypeCode = "1";
        String packageTypeCode = "1";
        String orderEntrance = "20004";
        //构造订单项
        List<PlatformFramework5_OrderItem> orderItems = new ArrayList<>();

        // Builds one order item per row with count "1", and with parvalueNumber and usePoint set
        // to "0". couponObjectId defaults to "0" and is replaced by the row's coupon id when one
        // is attached. The items are built before validation, so a validation failure simply
        // discards them.
        for (int i = 0; i < list.size(); i++) {
            OperationalTools6_GetOrderDataResponse.Supply supply = list.get(i);
            PlatformFramework5_OrderItem orderItem = new PlatformFramework5_OrderItem();
            Log.i("fulu", "-----" + i);
            orderItem.account = list.get(i).rechargeAccount;
            Log.i("fulu", "item.account --- " + orderItem.account);
            orderItem.oldGoodsId = supply.oldGoodsId;
            orderItem.price = supply.salePrice;
            orderItem.count = "1";
            orderItem.parvalueNumber = "0";
            orderItem.couponObjectId = "0"; // 券码
            orderItem.usePoint = "0";

            if(!TextUtils.isEmpty(supply.couponObjectID)){
                orderItem.couponObjectId = supply.couponObjectID;
            }
            orderItems.add(orderItem);
        }

        // Rows are checked in list order and the method stops at the first failing row. For
        // example, if row 0 is valid and row 1 is empty, the toast names row 1's goods, row 1 is
        // expanded, and nothing is submitted.
        for(int i =0; i<list.size(); i++){ //遍历字段是否为空或是否匹配
            OperationalTools6_GetOrderDataResponse.Supply supply = list.get(i);
            String acc = list.get(i).rechargeAccount;
            if (TextUtils.isEmpty(acc)){
                CommToast.getInstance();
                CommToast.showToast(mContext,supply.goodsName + "账号为空");
                list.get(i).expand = true;
                adapter.notifyDataSetChanged();
                dismissOrderDialog();
                return ;
            }

            // The account is tested against the row's regexArray through Util.match. On a mismatch
            // the account is cleared and the row expanded, so the user sees an empty input to
            // retype.
            if (!Util.match(supply.regexArray, list.get(i).rechargeAccount)) {
                CommToast.getInstance();
                CommToast.showToast(mContext,supply.goodsName + "账号输入不合法");
                list.get(i).rechargeAccount = "";
                list.get(i).expand = true;
                adapter.notifyDataSetChanged();
                dismissOrderDialog();
                return;
            }
        }


        // The reply is again Base64-encoded JSON, parsed into InsertPackageOrderResponse. Code "0"
        // leads to payment, "1" shows the server message, "98" starts captcha entry, and any other
        // code toasts msg if there is one. Each path dismisses the progress dialog.
        PlatformFramework5Manager.insertPackageOrderByTCP(OperationalTools6_FillOrderActivity.this, null, payTypeCode, packageTypeCode, packageChargeId,
                orderEntrance, orderItems, "充值包", -1, new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String responseText) {
                        if (TextUtils.isEmpty(responseText)) {
                            dismissOrderDialog();
                            CommToast.showToast(OperationalTools6_FillOrderActivity.this, "请求失败");
                        } else {
                            String responseJson = new String(Base64.decode(responseText, Base64.DEFAULT));
                            Log.i("test", "string:" + responseJson);
                            InsertPackageOrderResponse response = new Gson().fromJson(responseJson, InsertPackageOrderResponse.class);
                            if (response != null) {
                                if (response.code.equals("0")) { //成功
                                    // Only the first returned order id is paid. If the list is
                                    // missing or empty, the dialog is closed with no message.
                                    if (response.data.orderIds != null && response.data.orderIds.size() > 0) {
                                        String orderId = response.data.orderIds.get(0);

                                        dismissOrderDialog();
                                        // chargeData from the order reply is handed to XPay.pay
                                        // together with the order id, and the listener receives a
                                        // result code string.
                                        new XPay().pay(null, mContext, orderId, response.data.chargeData, new LoopRequestManager.OnLoopRequestListener() {
                                            @Override
                                            public void onResult(String responseCode) {

                                                dismissOrderDialog();
                                                // The buy-time report runs with both of its
                                                // callbacks empty, and the screen held in mContext
                                                // is finished right away without waiting for that
                                                // report.
                                                if ("3".equals(responseCode)) { //表示支付成功
                                                    OperationalTools6Manager.addPackageBuyTime(packageChargeId, new AsyncTaskCommManager.CallBack() {
                                                        @Override
                                                        public void onSuccess(String responseText) {

                                                        }

                                                        @Override
                                                        public void onFailure() {

                                                        }
                                                    });
                                                    mContext.finish();
                                                } else if ("2".equals(responseCode)) { //表示订单价格发生了变动
                                                    Log.i("test", "价格变动，重新下单");
                                                } else if ("0".equals(responseCode)) { //表示支付失败
                                                    orderFailedDialog();
                                                }
                                            }
                                        });
                                    } else {
                                        dismissOrderDialog();
                                    }
                                } else if (response.code.equals("1")) {
                                    // With code "1", a non-empty msg appears in a centred dialog
                                    // with a single confirm button that does nothing further.
                                    // Otherwise a toast shows the code, which here reads as error
                                    // code 1.
                                    dismissOrderDialog();
                                    if (!TextUtils.isEmpty(response.msg)) {
                                        CommDialogManager mCommDialogManager = new CommDialogManager();
                                        CommDialogManager.CommDialogProperty commDialogProperty = mCommDialogManager.new CommDialogProperty();
                                        commDialogProperty.isMsgAlignCenter = true;
                                        CommDialogManager.showCommDialog(mContext, null, "确定", "", response.msg, null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }, commDialogProperty);
                                    } else if (!TextUtils.isEmpty(response.code)) {
                                        CommToast.getInstance();
                                        CommToast.showToast(mContext, "错误码:" + response.code);
                                    }
                                } else if (response.code.equals("98")) { //需要输入验证码
                                    // The server's msg becomes the message text of the captcha
                                    // dialog, which appears only after the code-send request
                                    // succeeds.
                                    dismissOrderDialog();
                                    if (!TextUtils.isEmpty(response.msg)) {
                                        sendYzm(response.msg);
                                    } else {
                                        CommToast.showToast(mContext, "服务器返回错误");
                                    }
                                } else {
                                    dismissOrderDialog();
                                    if (!TextUtils.isEmpty(response.msg)) {
                                        CommToast.getInstance();
                                        CommToast.showToast(mContext, response.msg);
                                    }
                                }
                            } else {
                                dismissOrderDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A transport failure only closes the progress dialog; the user gets no
                        // message.
                        dismissOrderDialog();
                    }
                });
    }


    /**
     * Asks the server to send a verification code. On code "10000" it opens the input dialog with
     * str as its message; on any other code it toasts the server's msg if there is one.
     */
    private void sendYzm(String str) {
        AppStore1Manager.verifyCodeSend(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String responseText) {
                if (TextUtils.isEmpty(responseText)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                }
                //解码
                final String responseJson = new String(Base64.decode(responseText, Base64.DEFAULT));
                CommonResponse responseSend = new Gson().fromJson(responseJson, CommonResponse.class);
                if (responseSend != null) {
                    if (!TextUtils.isEmpty(responseSend.code) && responseSend.code.equals("10000")) { //成功
                        showYzmDialog(str); //若获取成功，显示"填写验证码"的dialog
                    } else {
                        if (!TextUtils.isEmpty(responseSend.msg)) {
                            CommToast.showToast(mContext, responseSend.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                CommToast.showToast(mContext, "网络异常，请检查网络连接");
            }
        });
    }


    private void showYzmDialog(String str) {

        // Nothing is shown when str is empty, so the order flow simply stops there.
        if (!TextUtils.isEmpty(str)) {
            final Dialog dialog = CommDialogManager.showCommYzmDialog(mContext, "填写验证码", "确定", "取消", str);
            TextView pop_cancel = (TextView) dialog.findViewById(R.id.pop_cancel);
            final TextView pop_comit = (TextView) dialog.findViewById(R.id.pop_comit);
            final EditText et_yzm = (EditText) dialog.findViewById(R.id.et_yzm);
            pop_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            //验证码对话框关闭时，一并关闭下单进度框
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissOrderDialog();
                }
            });

            et_yzm.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // For example, "123" keeps the confirm button disabled and grey, while "1234"
                    // enables it and turns it orange; deleting back below four characters disables
                    // it again.
                    if (s.toString().length() >= 4) {  // 输入达到4位时才可提交
                        pop_comit.setEnabled(true);
                        pop_comit.setTextColor(Color.parseColor("#ff7902"));
                    } else {
                        pop_comit.setEnabled(false);
                        pop_comit.setTextColor(Color.parseColor("#999999"));
                    }
                }
            });


            pop_comit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty input only shows a toast and leaves the dialog open.
                    if (TextUtils.isEmpty(et_yzm.getText().toString())) {
                        CommToast.showToast(mContext, "请输入验证码");
                    } else {
                        // Dismissing first also runs the dismiss listener, so the progress dialog
                        // is closed before verification starts.
                        dialog.dismiss();
                        verifyYzm(et_yzm.getText().toString());
                    }
                }
            });

            //防止弹出dialog时，软键盘挡住输入框
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends the typed code for checking. Only code "10000" together with verifyResult "1" calls
     * creatOrder again, which rebuilds the items from the current rows and resubmits; another "98"
     * reply repeats the captcha loop.
     */
    private void verifyYzm(String str) {
        AppStore1Manager.verifyCodeVerify(str, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String responseText) {
                if (TextUtils.isEmpty(responseText)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                }
                //解码
                final String responseJson = new String(Base64.decode(responseText, Base64.DEFAULT));
                Appstore1_VerifyYzmResponse response = new Gson().fromJson(responseJson, Appstore1_VerifyYzmResponse.class);
                if (response != null) {
                    if (!TextUtils.isEmpty(response.code) && response.code.equals("10000")) { //成功
                        if (!TextUtils.isEmpty(response.verifyResult) && response.verifyResult.equals("1")) { //验证通过
                            creatOrder();
                        } else {
                            CommToast.showToast(mContext, "验证码错误");
                        }
                    } else {
                        if (!TextUtils.isEmpty(response.msg)) {
                            CommToast.showToast(mContext, response.msg);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                CommToast.showToast(mContext, "网络异常，请检查网络连接");
            }
        });
    }


    private void showOrderDialog() {
        // Reuses the current dialog if it has not been dismissed yet, so repeated calls do not
        // stack dialogs.
        if (mDialog == null) {
            mDialog = CommDialogManager.createOrderDialog(this);
        }
        mDialog.show();
    }

    /**
     * The dialog is dismissed and cancelled, and the field is cleared so that the next
     * showOrderDialog builds a fresh one; calling this again when no dialog is open does nothing.
     */
    private void dismissOrderDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
            mDialog = null;
        }
    }

    /**
     * Shows a fixed title, a "got it" button and a numbered list of possible causes; it is used
     * only when payment returns "0".
     */
    private void orderFailedDialog() {
        CommDialogManager.showCommDialog(mContext, "抱歉，淘宝订单下单失败，可能由于淘宝的以下限制:"
                , "知道了", null,
                "1、您的淘宝未付款订单过多\n2、购买的商品有个数限制\n3、您的淘宝账号被锁定\n4、其他未知原因", null, null);
    }



    /**
     * 处理选择联系人、选择充值账号、选择优惠券的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from selectContact, 1 from a row's account-select button, and 10010
        // carries the coupon screen's result. Each writes to the row at mSelectPosition.
        switch (requestCode) {
            //联系人选择界面
            case 0:
                if (data != null) {
                    Uri uri = data.getData();
                    try {
                        // getPhoneContacts returns the name and the number, and only the number is
                        // used. A null result or an empty array is reported as missing permission,
                        // and so is any exception thrown while reading the contact.
                        String phone[] = getPhoneContacts(uri);
                        //防止没有权限，获取不到的情况
                        if (null == phone || phone.length == 0) {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), getResources().getString(R.string.no_contact_permission));
                            return;
                        }
                        if (mSelectPosition != -1) {
                            list.get(mSelectPosition).rechargeAccount = phone[1];
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), getResources().getString(R.string.no_contact_permission));
                        return;
                    }
                }

                break;

            //充值账号选择界面
            case 1:
                // The account result is applied only when the returned intent has a non-null
                // "account" extra.
                if (null == data) return;
                if (null != data.getStringExtra("account")) {
                    if (mSelectPosition != -1) {
                        list.get(mSelectPosition).rechargeAccount = data.getStringExtra("account");
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            //领取优惠券界面
            case 10010:

                if (data != null) {

                    //先清除其他项中相同的券id，再给当前选中项设置券id
                    if (data.getStringExtra("oncancel") != null) { //如果是取消该商品的优惠券选择状态，则设置成员变量为空值
                        // Cancelling restores the item's stored deduction to the total in a deducting channel and clears
                        // both the id and mPrice. If no coupon is attached, nothing changes. This
                        // branch returns before the msg, id and type extras are read.
                        if (!TextUtils.isEmpty(list.get(mSelectPosition).couponObjectID)) {

                            list.get(mSelectPosition).couponObjectID = "";
                            if (list.get(mSelectPosition).channelCode.equals("10001") || list.get(mSelectPosition).channelCode.equals("10004") || list.get(mSelectPosition).channelCode.equals("10005")) {
                                totolPrice += Double.valueOf(list.get(mSelectPosition).mPrice);
                            }
                            list.get(mSelectPosition).mPrice = null;
                            tv_total_orderprice.setText("¥" + new DecimalFormat("#0.00").format(totolPrice));
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }

                    // "msg" and, if present, "msg1" are joined with a blank line between them and
                    // shown in a dialog. This does not stop the id and type handling below, so one
                    // result can both show a message and change a coupon.
                    if (data.getStringExtra("msg") != null) { //显示返回的提示语
                        String msg = data.getStringExtra("msg");
                        if (data.getStringExtra("msg1") != null) {
                            String msg1;
                            msg1 = data.getStringExtra("msg1");
                            msg = msg + "\n\n" + msg1;
                        }
                        CommDialogManager.showCommDialog(mContext, null, "确定", "", msg, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                    // One coupon id can be held by only one row. Every row holding the returned id
                    // is cleared, and in the deducting channels its mPrice is added back. For
                    // example, if row 0 holds coupon A with mPrice "5" and the total is 45,
                    // choosing A for row 1 makes the total 50 before row 1 takes A.
                    if (data.getStringExtra("id") != null) {
                        String id = data.getStringExtra("id");
                        //用返回的券id去遍历所有item，让相应的优惠券id都置空，最后单独修改被选中的这一项
                        for (int i = 0; i < list.size(); i++) {
                            if (!TextUtils.isEmpty(list.get(i).couponObjectID) && list.get(i).couponObjectID.equals(id)) {
                                list.get(i).couponObjectID = "";
                                if (list.get(i).channelCode.equals("10001") || list.get(i).channelCode.equals("10004") || list.get(i).channelCode.equals("10005")) { //设置加/减价格为空值
                                    totolPrice += Double.valueOf(list.get(i).mPrice);
                                    list.get(i).mPrice = null;
                                }
                            }
                        }
                        // A different coupon already on the selected row has its deduction
                        // restored here, in the deducting channels, before the new id replaces it,
                        // so the total never counts two coupons for one row.
                        if (!TextUtils.isEmpty(list.get(mSelectPosition).couponObjectID)) { //如果当前选中的那一项的优惠券id已经存在，一样设置加/减价格为空值
                            if (list.get(mSelectPosition).channelCode.equals("10001") || list.get(mSelectPosition).channelCode.equals("10004") || list.get(mSelectPosition).channelCode.equals("10005")) {
                                totolPrice += Double.valueOf(list.get(mSelectPosition).mPrice);
                            }
                            list.get(mSelectPosition).mPrice = null;
                        }
                        list.get(mSelectPosition).couponObjectID = id;
                    }

                    if (data.getStringExtra("type") != null) {
                        String type = data.getStringExtra("type");
                        list.get(mSelectPosition).mType = type;

                        // For a fixed-amount coupon the returned price is the deduction. For
                        // example, a total of 49.90 with price "10" becomes 39.90 in a deducting
                        // channel; on other channels only mPrice is stored.
                        if (type.equals("1")) { //若是金额优惠
                            if (data.getStringExtra("price") != null) {
                                String price = data.getStringExtra("price"); //抵扣的金额
                                list.get(mSelectPosition).mPrice = price;
                                if (list.get(mSelectPosition).channelCode.equals("10001") || list.get(mSelectPosition).channelCode.equals("10004") || list.get(mSelectPosition).channelCode.equals("10005")) {
                                    totolPrice -= Double.valueOf(price);
                                    tv_total_orderprice.setText("¥" + new DecimalFormat("#0.00").format(totolPrice));
                                }
                            }
                        } else if (type.equals("2")) { //若是打折券
                            if (data.getStringExtra("price") != null) {

                                String newprice = "";

                                String amount = data.getStringExtra("amount"); //折扣率
                                String orderLimit = data.getStringExtra("orderLimit"); //订单金额
                                String discountLimit = data.getStringExtra("discountLimit"); //最高抵扣金额

                                String price = data.getStringExtra("price"); //抵扣的金额

                                //进行计算抵扣完之后的价格
                                if (price.equals("")) { //折扣券（返回书面值为空，则需自行计算抵扣的值）
                                    // amount is the discount rate on a base of 10, so "8.5" gives
                                    // deductionRate = 1 - 0.85 = 0.15, the share of salePrice that is taken
                                    // off. amount and discountLimit must parse as numbers here.
                                    double deductionRate = 1 - (Double.parseDouble(amount) / 10);

                                    // For example, a salePrice of 100 with rate 0.15 gives 15,
                                    // which is capped to a discountLimit of 10 and becomes
                                    // "10.00". A salePrice of 50 gives 7.5, which is under the cap
                                    // and becomes "7.50". Locale.US keeps the decimal point as
                                    // '.', so Double.valueOf can parse newprice later.
                                    if (Double.valueOf(list.get(mSelectPosition).salePrice) * deductionRate > Double.parseDouble(discountLimit)) { //若计算出来的抵扣的值如果大于最大抵扣值，则抵扣的值=最大抵扣值
                                        newprice = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(discountLimit));
                                    } else {
                                        newprice = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(getDouble(Double.valueOf(list.get(mSelectPosition).salePrice) * deductionRate));
                                    }
                                } else { //(截取优惠券返回的值)

                                    // When the coupon screen supplies a non-empty price, it is
                                    // used as the deduction without any recalculation.
                                    newprice = data.getStringExtra("price");
                                }

                                list.get(mSelectPosition).mPrice = newprice;

                                if (list.get(mSelectPosition).channelCode.equals("10001") || list.get(mSelectPosition).channelCode.equals("10004") || list.get(mSelectPosition).channelCode.equals("10005")) {
                                    // The deduction is subtracted once here. Clearing or replacing
                                    // this coupon later adds the same mPrice back, so the running
                                    // total returns to the sum of salePrice values.
                                    totolPrice = totolPrice - Double.valueOf(newprice);
                                    tv_total_orderprice.setText("¥" + new DecimalFormat("#0.00").format(totolPrice));
                                }
                            }
                        }
                        // Refreshes the rows so the selected row shows its new cashback or
                        // deduction label from mType and mPrice.
                        adapter.notifyDataSetChanged();

                    }

                }


                break;
        }
    }



    /**
     * 跳转到本机系统的联系人中
     */
    public void selectContact() {
        // The picker opens only when hasPermission reports READ_CONTACTS as granted; the picked
        // contact comes back to onActivityResult under request code 0.
        if (hasPermission("android.permission.READ_CONTACTS", "android.permission.READ_CONTACTS")) {
            //前往通讯录
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 0);
        } else {
            CommToast.getInstance();
            CommToast.showToast(FuluApplication.getContext(), "已禁止访问通讯录");
        }
    }

    /**
     * 获取联系人姓名和手机号
     *
     * @param uri
     * @return
     */
    private String[] getPhoneContacts(Uri uri) {
        // Reads the display name and _ID from the first row of the picked contact, then queries
        // the phone table for that contact id and takes the first number. Spaces, hyphens and
        // every "+86" are removed, so "+86 123-4567-8901" becomes "12345678901". It returns null
        // only when the first query returns no cursor.
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + "=" + ContactId, null, null);
            if (phone != null) {
                phone.moveToFirst();
                contact[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                contact[1] = contact[1].replaceAll(" ", "");
                contact[1] = contact[1].replaceAll("-", "");
                contact[1] = contact[1].replace("+86", "");
            }
            phone.close();
            cursor.close();
        } else {
            return null;
        }
        return contact;
    }

    private double getDouble(double num) {
        // First rounds to three decimals, then cuts to two by casting to int. For example, 7.4567
        // becomes "7.457", then 745.7, then 745, then 7.45. Because of the first step, 7.4999
        // becomes 7.5 and not 7.49.
        num = Double.parseDouble(new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US)).format(num));
        num = (int) (num * 100) / 100.0;
        return num;
    }


    /**
     * Reads the activity's list directly, so notifyDataSetChanged after any change to the rows is
     * enough to redraw them.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // Reports zero rows until bindData has assigned list.
            return list == null ? 0 : list.size();
        }

        @Override
        public OperationalTools6_GetOrderDataResponse.Supply getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.platformframework5_fillorder_item, null);    //获得以下listview的子条目布局
                holder = new ViewHolder();
                holder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
                holder.iv_shrink = (ImageView) convertView.findViewById(R.id.iv_shrink);
                holder.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
                holder.tv_goodsnum = (TextView) convertView.findViewById(R.id.tv_goodsnum);
                holder.tv_supplier = (TextView) convertView.findViewById(R.id.tv_supplier);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.rl_account = (RelativeLayout) convertView.findViewById(R.id.rl_account);
                holder.tv_accounttype = (TextView) convertView.findViewById(R.id.tv_accounttype);
                holder.iv_accountbox_select = (ImageView) convertView.findViewById(R.id.iv_accountbox_select);
                holder.iv_contacts = (ImageView) convertView.findViewById(R.id.iv_contacts);
                holder.et_account = (EditText) convertView.findViewById(R.id.et_account);
                holder.rl_fuquan = (RelativeLayout) convertView.findViewById(R.id.rl_fuquan);
                holder.tv_fuquan = (TextView) convertView.findViewById(R.id.tv_fuquan);
                // The tag holds the row index that the shared text watcher writes to. It is set
                // both on inflate and on reuse, before setText runs further down, so the text
                // written back by setText lands in the row now shown.
                holder.et_account.setTag(position);
                convertView.setTag(holder);
                // Only one watcher is added per inflated view, at creation, so rebinding a
                // recycled view does not stack more watchers.
                holder.et_account.addTextChangedListener(new AttTextWatcher(holder));
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.et_account.setTag(position);
            }
            // The coupon area is shown on every row; its label depends on couponObjectID below.
            holder.rl_fuquan.setVisibility(View.VISIBLE);

            final OperationalTools6_GetOrderDataResponse.Supply supply = getItem(position);

            // With no coupon attached, a null or "0" usableCount gives a grey no-coupon label, and
            // any other count gives an orange label such as "3张可用". All of these use white text at
            // size 10.
            if (TextUtils.isEmpty(supply.couponObjectID)) { //若couponObjectID为空，则代表该商品未添加任何优惠券
                if (supply.usableCount != null) { // 有这个字段，说明有优惠券
                    if (supply.usableCount.equals("0")) {// 可用优惠券为0张
                        holder.tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_btn_gray);
                        holder.tv_fuquan.setText("无可用优惠券");
                        holder.tv_fuquan.setTextColor(Color.parseColor("#ffffff"));
                        holder.tv_fuquan.setTextSize(10);
                    } else {
                        holder.tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_orange);
                        holder.tv_fuquan.setText(supply.usableCount + "张可用");
                        holder.tv_fuquan.setTextColor(Color.parseColor("#ffffff"));
                        holder.tv_fuquan.setTextSize(10);
                    }
                } else {
                    holder.tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_btn_gray);
                    holder.tv_fuquan.setText("无可用优惠券");
                    holder.tv_fuquan.setTextColor(Color.parseColor("#ffffff"));
                    holder.tv_fuquan.setTextSize(10);
                }

            } else { //若couponObjectID不为空，则代表该商品已添加优惠券，接着根据优惠券的类型去计算金额并显示
                // With a coupon attached, the label is chosen by channel once mPrice is set:
                // channel "10000" shows a cashback amount, and the three deducting channels show a
                // deduction amount, both in large orange text with no background.
                String type = supply.mType;
                String price = supply.mPrice;

                if (type.equals("1")) { //若是金额优惠

                    if (price != null) {
                        supply.mPrice = price; //确定好金额之后，再保存当前优惠券的金额（提交订单时使用）

                        if (supply.channelCode.equals("10000")) { //只有这个渠道，红色大字号，无背景，"返现¥10"句子
                            holder.tv_fuquan.setTextColor(Color.parseColor("#ff7902"));
                            holder.tv_fuquan.setTextSize(15);
                            Util.setBackground(holder.tv_fuquan, null);
                            holder.tv_fuquan.setText("返现¥" + price);

                        } else if (supply.channelCode.equals("10001") || supply.channelCode.equals("10004") || supply.channelCode.equals("10005")) { //只有这三个渠道，抵扣

                            holder.tv_fuquan.setTextColor(Color.parseColor("#ff7902"));
                            holder.tv_fuquan.setTextSize(15);
                            Util.setBackground(holder.tv_fuquan, null);
                            holder.tv_fuquan.setText("抵扣¥" + price);

                        }


                    }

                } else if (type.equals("2")) { //若是打折券 ((截取优惠券返回的值)

                    if (price != null) {
                        if (supply.channelCode.equals("10000")) {
                            holder.tv_fuquan.setTextColor(Color.parseColor("#ff7902"));
                            holder.tv_fuquan.setTextSize(15);
                            Util.setBackground(holder.tv_fuquan, null);
                            holder.tv_fuquan.setText("返现¥" + price);
                        } else if (supply.channelCode.equals("10001") || supply.channelCode.equals("10004") || supply.channelCode.equals("10005")) {
                            holder.tv_fuquan.setTextColor(Color.parseColor("#ff7902"));
                            holder.tv_fuquan.setTextSize(15);
                            Util.setBackground(holder.tv_fuquan, null);
                            holder.tv_fuquan.setText("抵扣¥" + price);
                        }
                    }
                }
            }


            //账号
            if (!TextUtils.isEmpty(supply.rechargeAccount)) {
                holder.et_account.setText(supply.rechargeAccount);
            } else {
                holder.et_account.setText("");
            }

            //单击item，展开
            holder.ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.rl_account.getVisibility() == View.GONE) {
                        holder.rl_account.setVisibility(View.VISIBLE);
                        list.get(position).expand = holder.rl_account.getVisibility() == View.VISIBLE ? true : false;
                        if (TextUtils.isEmpty(holder.et_account.getText().toString())) {
                            holder.iv_shrink.setImageResource(R.drawable.ico_noaccount);
                        } else {
                            holder.iv_shrink.setImageResource(R.drawable.ico_hasaccount);
                        }
                    } else if (holder.rl_account.getVisibility() == View.VISIBLE) {
                        holder.rl_account.setVisibility(View.GONE);
                        list.get(position).expand = holder.rl_account.getVisibility() == View.VISIBLE ? true : false;
                        holder.iv_shrink.setImageResource(R.drawable.ico_down);
                    }
                }
            });

            //输入框的空白处，获取焦点
            holder.et_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.et_account.requestFocus();
                }
            });

            // Does the same as tapping the row, and also moves focus into the account input when
            // the area opens.
            holder.iv_shrink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.rl_account.getVisibility() == View.GONE) {
                        holder.rl_account.setVisibility(View.VISIBLE);
                        holder.et_account.requestFocus();
                        list.get(position).expand = holder.rl_account.getVisibility() == View.VISIBLE ? true : false;
                        if (TextUtils.isEmpty(holder.et_account.getText().toString())) {
                            holder.iv_shrink.setImageResource(R.drawable.ico_noaccount);
                        } else {
                            holder.iv_shrink.setImageResource(R.drawable.ico_hasaccount);
                        }
                    } else if (holder.rl_account.getVisibility() == View.VISIBLE) {
                        holder.rl_account.setVisibility(View.GONE);
                        list.get(position).expand = holder.rl_account.getVisibility() == View.VISIBLE ? true : false;
                        holder.iv_shrink.setImageResource(R.drawable.ico_down);
                    }
                }
            });

            // Recycled views keep another row's open or closed state, so each bind sets the
            // visibility again from the item's own expand flag.
            if (supply.expand) {
                holder.rl_account.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(holder.et_account.getText().toString())) {
                    holder.iv_shrink.setImageResource(R.drawable.ico_noaccount);
                } else {
                    holder.iv_shrink.setImageResource(R.drawable.ico_hasaccount);
                }
            } else {
                holder.rl_account.setVisibility(View.GONE);
                holder.iv_shrink.setImageResource(R.drawable.ico_down);
            }

            //商品名
            holder.tv_goodsname.setText(supply.goodsName);
            //面值
            holder.tv_goodsnum.setText(supply.faceName);
            //供货商
            holder.tv_supplier.setText(supply.channelName);
            //价格
            holder.tv_price.setText("¥" + new DecimalFormat("#0.00").format(Double.valueOf(supply.salePrice)));
            //默认账号类型
            holder.tv_accounttype.setText(supply.colName);
            //输入框默认提示语
            holder.et_account.setHint(supply.defaultName);

            //仅指定类目显示通讯录按钮
            if (supply.catalogId.equals("3") || supply.catalogId.equals(Config.curVersion == Config.IS_ALPHA ? "9" : "12")) {
                holder.iv_contacts.setVisibility(View.VISIBLE);
            } else {
                holder.iv_contacts.setVisibility(View.GONE);
            }

            //选择充值账号的按钮
            holder.iv_accountbox_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectPosition = position;
                    Intent intent = new Intent(mContext, SelectAccountActivity.class);
                    intent.putExtra("goodsId", list.get(position).goodsId);
                    intent.putExtra("catalogId", list.get(position).catalogId);
                    intent.putExtra("account", holder.et_account.getText().toString().replace(" ", "").trim());
                    startActivityForResult(intent, 1);
                }
            });

            //选择联系人
            holder.iv_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectPosition = position;
                    selectContact();
                }
            });

            //子item中的优惠券
            holder.rl_fuquan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectPosition = position; //当前选中的item

                    //传给优惠券页面的参数
                    Bundle params = new Bundle();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("goodsId", supply.oldGoodsId);
                        jsonObject.put("price", supply.salePrice);
                        jsonObject.put("isUseCoupon", TextUtils.isEmpty(supply.couponObjectID) ? 0 : 1);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("fulu", "jsonobject :" + jsonObject.toString());

                    String[] jsons = {jsonObject.toString()};
                    params.putStringArray("order", jsons);

                    ReactManager.putParameter(params);

                    ReactManager.startActivity(mContext, "VolumeDiscountsReactNativeActivity", params);
                }
            });

            return convertView;
        }

        /**
         * Holds one row's views so getView can reuse them without looking them up again.
         */
        class ViewHolder {//将布局上的控件抽取到viewholder中复用
            TextView tv_goodsname, tv_goodsnum, tv_supplier, tv_price, tv_accounttype, tv_fuquan;
            RelativeLayout rl_account, rl_fuquan;
            LinearLayout ll_all;
            ImageView iv_shrink, iv_contacts, iv_accountbox_select;
            EditText et_account;
        }

        /**
         * Bound to one row view's holder, it finds its row through the input's tag, because the
         * same view is reused for different positions as the list scrolls.
         */
        private class AttTextWatcher implements TextWatcher {
            ViewHolder holder = null;

            public AttTextWatcher(ViewHolder holder) {
                this.holder = holder;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a tag there is no row index, so the edit is not stored.
                if (holder.et_account.getTag() != null) {
                    int position = (int) holder.et_account.getTag();
                    // Every keystroke is written straight into the row's Supply, which is where
                    // creatOrder and the account picker read it from.
                    list.get(position).rechargeAccount = s.toString();
                    if (TextUtils.isEmpty(s.toString())) {
                        holder.iv_shrink.setImageResource(R.drawable.ico_noaccount);
                    } else {
                        holder.iv_shrink.setImageResource(R.drawable.ico_hasaccount);
                    }
                    //光标右移
                    holder.et_account.setSelection(s.toString().length());
                }
            }
        }
    }


}

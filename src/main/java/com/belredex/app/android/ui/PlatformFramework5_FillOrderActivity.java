/*
 * Shows a checkout screen for a bundle of goods and takes the user through ordering and payment.
 * The screen reads a bundle id and a JSON array of supply ids from the launching Intent, fetches
 * pay-page info for those ids, and lists each item with an account input while summing the prices
 * into a total. On submit, creatOrder builds one order item per row, checks every account against
 * that row's regex array, places the order, and hands the returned charge data to XPay. A server
 * code of "98" starts a verification-code round trip (sendYzm, showYzmDialog, verifyYzm) that ends
 * by calling creatOrder again. The shared list backs both the adapter and the submitted order, so
 * account edits, contact picks and history picks all land in the same objects that get submitted.
 */
package com.belredex.app.android.ui;

import android.Manifest;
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
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.belredex.app.android.manager.AsyncTaskCommManager.CallBack;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.response.Appstore1_VerifyYzmResponse;
import com.belredex.app.android.response.CommonResponse;
import com.belredex.app.android.response.InsertPackageOrderResponse;
import com.belredex.app.android.response.PlatformFramework5_toPayPageInfoResponse;
import com.belredex.app.android.response.PlatformFramework5_toPayPageInfoResponse.PlatformFramework5_PayPageInfo;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import obnevel.android.app.XPay;

/**
 * The activity is its own click listener for the submit button. The list, the adapter and the
 * three position fields are shared between the network callbacks, the row views and
 * onActivityResult.
 */
public class PlatformFramework5_FillOrderActivity extends BaseActivity implements View.OnClickListener{
    private ListView lv_order;
    private TextView tv_total_orderprice;
    private TextView tv_paytype;
    private TextView tv_mergepay;

    private HashMap<String, Object> map = new HashMap<String, Object>();
    /**
     * This is filled from response.data in bindData and stays null until the first successful
     * load. Rows write their account text straight into these objects, and creatOrder reads the
     * same objects back.
     */
    private List<PlatformFramework5_PayPageInfo> list;
    private MyAdapter adapter;
    private MultiStateView mMultiStateView;
    /**
     * creatOrder sets this to the first row whose account is empty. getView shows that row's toast
     * once and resets it to -1, so it works as a one-shot flag carried through
     * notifyDataSetChanged.
     */
    private int noAccountPosition = -1; //默认所有位置都不为空
    /**
     * This works like noAccountPosition but marks the first row whose account fails its regex
     * array. That row's account is cleared before the redraw.
     */
    private int noMatchPosition = -1; //默认所有位置都正则都匹配上
    /**
     * This records the row whose contact or history icon was tapped. onActivityResult writes the
     * picked account into that row, and it ignores results while the value is still -1.
     */
    private int mSelectPosition = -1; //记录选中账号输入框的索引位置

    private String packageChargeId; // 点击确认支付传递的参数，标记套餐活动id
    /**
     * initData builds this from the "supplyId" string of each JSON object. It is sent with the
     * pay-page request and also decides the submit button's label.
     */
    private int[] supplyIdArr; // 点击确认支付传递的参数，标记商品supplyid
    private PlatformFramework5_toPayPageInfoResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platformframework5_fillorder);
        // initView must run before initData, because initData changes the button text and
        // bindData's callback uses the list view and state view looked up there.
        initHead();
        initView();
        initData();
    }

    /**
     * 初始化小标题栏
     */
    private void initHead() {
        setMidTitle("填写套餐订单");
        setLeftListener();
        setLeftImage(R.drawable.public_title_back);
        // The back arrow only closes the screen; no order state is kept.
        findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        lv_order = (ListView) findViewById(R.id.lv_order);
        tv_total_orderprice = (TextView) findViewById(R.id.tv_total_orderprice); // 订单总额
        tv_paytype = (TextView) findViewById(R.id.tv_paytype); // 团购提交显示，在线支付类型
        tv_mergepay = (TextView) findViewById(R.id.tv_mergepay); // 合并结算，提交订单按钮
        tv_mergepay.setOnClickListener(this);

        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // The screen starts in the loading state. bindData's callback moves it to CONTENT on code
        // "10000", or to ERROR on failure.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reloads only when the network is available. Otherwise the state view is
                // hidden, and 10 ms later a toast is shown and the view is made visible again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    bindData();//刷新界面数据
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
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

    private void initData() {
        packageChargeId = getIntent().getStringExtra("packageChargeId"); // 提交数据参数1
        String array = getIntent().getStringExtra("array"); // 提交数据参数2
        try {
            // Each element must be an object with a "supplyId" string. For example,
            // [{"supplyId":"101"},{"supplyId":"205"}] gives supplyIdArr {101, 205}.
            JSONArray mJSONarray = new JSONArray(array);
            supplyIdArr = new int[mJSONarray.length()];
            for (int i=0;i<mJSONarray.length();i++) { // 循环构造提交数据的数组
                supplyIdArr[i] = Integer.valueOf(mJSONarray.getJSONObject(i).getString("supplyId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With exactly one supply id the button reads 立即付款. With more, it keeps the label from the
        // layout.
        if (supplyIdArr.length == 1) { // 单个
            tv_mergepay.setText("立即付款");
        }
        bindData();
    }

    /**
     * 请求数据
     */
    private void bindData() {
        // The server result is Base64 text that decodes to JSON and is parsed with Gson. An empty
        // result only shows a toast and leaves the state view as it was.
        PlatformFramework5Manager.toPayPageInfo(supplyIdArr, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("fulu", "responseJson :" + responseJson);
                    response = new Gson().fromJson(responseJson, PlatformFramework5_toPayPageInfoResponse.class);
                    if (response != null && response.code.equals("10000")) {
                        // The adapter is rebuilt on every successful load, so a retry replaces any
                        // accounts already typed into the old list.
                        list = response.data;
                        adapter = new MyAdapter(PlatformFramework5_FillOrderActivity.this);
                        lv_order.setAdapter(adapter);
                        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        // 计算总价
                        Double price = 0.0;
                        for (int i=0;i<list.size();i++) {
                            price += Double.valueOf(list.get(i).price);
                        }
                        tv_total_orderprice.setText("¥" + new DecimalFormat("#0.00").format(price));
                    }
                }
            }

            @Override
            public void onFailure() {
                // The ERROR state's retry button calls bindData again, as set up in initView.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Only the submit button is routed here; every other id is ignored.
            case R.id.tv_mergepay:
                creatOrder();
                break;
            default:
                break;
        }
    }
    // 提交订单方法抽取
    private void creatOrder() {
        // The progress dialog is shown first, so every exit from creatOrder and from its callbacks
        // has to reach dismissOrderDialog.
        showOrderDialog();
        // These three fixed codes, together with packageChargeId, are passed unchanged to
        // insertPackageOrderByTCP.
        String payTypeCode = "1";
        String packageTypeCode = "0";
        String orderEntrance = "21011";
        // 下单封装数据
        List<PlatformFramework5_OrderItem> items = new ArrayList<PlatformFramework5_OrderItem>();
        PlatformFramework5_PayPageInfo payPageInfo;
        for(int i=0; i<list.size(); i++){
            payPageInfo = list.get(i);
            PlatformFramework5_OrderItem item = new PlatformFramework5_OrderItem();
            item.account = list.get(i).account;
            item.oldGoodsId = payPageInfo.oldGoodsId;
            item.price = payPageInfo.price;
            item.count = "1"; //活动购买数量为1
            item.parvalueNumber = "0";
            item.couponObjectId = "0";
            items.add(item);
        }
        //判断每个请求的账号是不是不为空 其次判断是否符合接口需要的正则
        for( int i=0 ; i<list.size() ; i++ ){
            payPageInfo = list.get(i);
            if( TextUtils.isEmpty(list.get(i).account) ){
                noAccountPosition = i;
                adapter.notifyDataSetChanged();
                dismissOrderDialog();
                return;
            }else if( !Util.match(payPageInfo.regexArray , list.get(i).account) ){
                noMatchPosition = i;
                // The failing account is cleared before the redraw, so the row's input shows empty
                // alongside the "账号输入不合法" toast.
                list.get(i).account = "";
                adapter.notifyDataSetChanged();
                dismissOrderDialog();
                return;
            }
        }

        // The result is decoded the same way as in bindData. Code "0" with order ids goes to
        // payment, "1" shows the server message, "98" starts code verification, and any other code
        // shows msg as a toast.
        PlatformFramework5Manager.insertPackageOrderByTCP(PlatformFramework5_FillOrderActivity.this, null, payTypeCode, packageTypeCode, packageChargeId, orderEntrance, items, "活动套餐", -1,new CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.showToast(PlatformFramework5_FillOrderActivity.this, "请求失败");
                }else {
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    InsertPackageOrderResponse response = new Gson().fromJson(responseJson, InsertPackageOrderResponse.class);
                    if (response != null && response.code.equals("0")) {
                        if (response.data.orderIds != null && response.data.orderIds.size() > 0) {
                            // Only the first returned order id is passed to the payment call,
                            // together with chargeData.
                            String orderId = response.data.orderIds.get(0); //得到第一个商品id号
                            //下单成功后进入支付阶段
                            dismissOrderDialog();
                            // The listener receives the payment result as a string. "3" closes
                            // this screen, "2" is only logged, "0" shows orderFailedDialog, and
                            // any other value just leaves the screen as it is.
                            new XPay().pay(null,mContext, orderId, response.data.chargeData, new LoopRequestManager.OnLoopRequestListener() {
                                @Override
                                public void onResult(String value) {
                                    Log.i("fulu", "淘宝下单返回：" + value);
                                    dismissOrderDialog();
                                    if ("3".equals(value)) {
                                        mContext.finish();
                                    } else if ("2".equals(value)) {
                                        Log.i("test","价格变动，重新下单");
                                    } else if ("0".equals(value)) {
                                        orderFailedDialog();//下单失败弹出Dialog提示详情
                                    }
                                }
                            });
                        }
                    } else if (response != null && response.code.equals("1")) {
                        dismissOrderDialog();
                        // 弹出dialog
                        if (!TextUtils.isEmpty(response.msg)) {
                            // The message is centered and shown with a single 确定 button. Its click
                            // listener does nothing itself.
                            CommDialogManager.CommDialogProperty dialogProperty = new CommDialogManager().new CommDialogProperty();
                            dialogProperty.isMsgAlignCenter = true;
                            CommDialogManager.showCommDialog(
                                    mContext,
                                    null,
                                    "确定",
                                    "",
                                    response.msg,
                                    null,
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }, dialogProperty);
                        } else if (!TextUtils.isEmpty(response.code)) {
                            CommToast.getInstance();
                            CommToast.showToast(mContext, "错误码:" + response.code);
                        }

                    } else if (response != null && response.code.equals("98")) { // 验证码发送
                        // The msg from this response is carried through sendYzm and becomes the
                        // body of the code-entry dialog.
                        dismissOrderDialog();
                        if (!TextUtils.isEmpty(response.msg))
                            sendYzm(response.msg);
                        else
                            CommToast.showToast(mContext, "服务器返回错误");
                    } else {
                        // Every code other than "0", "1" and "98" ends here and shows msg as a
                        // toast only when it is non-empty.
                        if (!TextUtils.isEmpty(response.msg)) {
                            CommToast.getInstance();
                            CommToast.showToast(mContext, response.msg);
                        }
                        dismissOrderDialog();
                    }

                }
            }

            @Override
            public void onFailure() {
                // A transport failure only closes the progress dialog, with no toast, so the user
                // can press submit again.
                dismissOrderDialog();
            }
        });
    }

    /**
     * 验证码发送接口
     */
    private void sendYzm(final String msg) {
        // This asks the server to send a verification code. Only a response with code "10000"
        // opens the entry dialog, and msg is passed through unchanged to showYzmDialog.
        AppStore1Manager.verifyCodeSend(new CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(
                            FuluApplication.getContext(),
                            "请求失败");
                    return;
                }
                String responseJson = new String(Base64.decode(result,
                        Base64.DEFAULT));
                Gson gson = new Gson();
                CommonResponse commonResponse = null;
                commonResponse = gson.fromJson(responseJson,
                        CommonResponse.class);
                // A missing code or any code other than "10000" counts as failure. Failure shows
                // the response's msg when present and otherwise shows nothing.
                if (commonResponse == null
                        || TextUtils.isEmpty(commonResponse.code)
                        || !commonResponse.code.equals("10000")) { // 失败
                    if (!TextUtils.isEmpty(commonResponse.msg))
                        CommToast.showToast(mContext, commonResponse.msg);
                } else { // 成功
                    showYzmDialog(msg);
                }
            }

            @Override
            public void onFailure() {
                CommToast.showToast(mContext, "网络异常，请检查网络连接");
            }
        });
    }

    /**
     * 显示验证码输入dialog
     */
    private void showYzmDialog(String msg) {
        // An empty msg opens no dialog at all, so the flow stops here silently.
        if (!TextUtils.isEmpty(msg)) {
            final Dialog dialog = CommDialogManager.showCommYzmDialog(
                    mContext, "填写验证码", "确定", "取消", msg);
            TextView pop_cancel = (TextView) dialog
                    .findViewById(R.id.pop_cancel);
            final TextView pop_comit = (TextView) dialog
                    .findViewById(R.id.pop_comit);
            final EditText et_yzm = (EditText) dialog.findViewById(R.id.et_yzm);

            pop_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Every way the dialog closes, whether cancel, submit or back, goes through this
            // listener. dismissOrderDialog does nothing when mDialog is already null.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismissOrderDialog();
                }
            });
            et_yzm.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The confirm button becomes active at four or more characters; for example,
                    // "123" keeps it disabled and grey, while "1234" enables it and turns it
                    // orange.
                    if (s.toString().length() >= 4) {
                        pop_comit.setEnabled(true);
                        pop_comit.setTextColor(Color.parseColor("#ff7902"));
                    } else {
                        pop_comit.setEnabled(false);
                        pop_comit.setTextColor(Color.parseColor("#999999"));
                    }
                }
            });
            pop_comit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This guards against an empty field even though the watcher disables the
                    // button below four characters.
                    if (TextUtils.isEmpty(et_yzm.getText().toString())) {
                        CommToast.showToast(mContext, "请输入验证码");
                    } else {
                        // The dialog is closed before verification, which also fires the dismiss
                        // listener above.
                        dialog.dismiss();
                        verifyYzm(et_yzm.getText().toString());
                    }
                }
            });
            // The soft keyboard is forced open so the code can be typed right away.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * 验证码校验接口
     */
    private void verifyYzm(String yzm) {
        // The typed code is sent for checking. Only code "10000" with verifyResult "1" counts as
        // success; any other verifyResult shows "验证码错误".
        AppStore1Manager.verifyCodeVerify(yzm, new CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(
                            FuluApplication.getContext(),
                            "请求失败");
                    return;
                }
                String responseJson = new String(Base64.decode(result,
                        Base64.DEFAULT));
                Gson gson = new Gson();
                Appstore1_VerifyYzmResponse verifyYzmResponse = null;
                verifyYzmResponse = gson.fromJson(responseJson,
                        Appstore1_VerifyYzmResponse.class);
                if (verifyYzmResponse == null
                        || TextUtils.isEmpty(verifyYzmResponse.code)
                        || !verifyYzmResponse.code.equals("10000")) {
                    if (!TextUtils.isEmpty(verifyYzmResponse.msg))
                        CommToast.showToast(mContext, verifyYzmResponse.msg);
                } else {
                    if (!TextUtils.isEmpty(verifyYzmResponse.verifyResult)
                            && verifyYzmResponse.verifyResult.equals("1")) { // 验证成功，重新下单
                        // Placing the order again rebuilds the items from the current list and
                        // runs the account checks again before sending.
                        creatOrder();
                    } else
                        CommToast.showToast(mContext, "验证码错误");
                }
            }

            @Override
            public void onFailure() {
                CommToast.showToast(mContext, "网络异常，请检查网络连接");
            }
        });
    }
    /**
     * 生成订单的对话框
     */
    Dialog mDialog;
    private void showOrderDialog() {
        if (mDialog == null) {
            mDialog = CommDialogManager.createOrderDialog(this);
        }
        mDialog.show();
    }
    /**
     * 消除生成订单的对话框
     */
    private void dismissOrderDialog() {
        // Both dismiss and cancel are called before the field is cleared. Repeated calls do
        // nothing once the field is null.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
            mDialog = null;
        }
    }
    /**
     * 订单失败Dialog显示
     */
    private void orderFailedDialog() {
        // The dialog shows fixed text with no button listeners and is opened only for the "0"
        // payment result.
        CommDialogManager.showCommDialog(mContext,
                "抱歉，淘宝订单下单失败，可能由于淘宝的以下限制:", "知道了", null,
                "1、您的淘宝未付款订单过多\n" + "2、购买的商品有个数限制\n" + "3、您的淘宝账号被锁定\n"
                        + "4、其他未知原因", null, null);
    }

    /**
     * 请求码
     * 0：通讯录
     * 1：账号历史选择
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null data Intent is acted on, and resultCode is not checked. Both branches
        // need mSelectPosition, which the row icons set just before launching the picker.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0: // 联系人
                if (data != null) {
                    Uri uri = data.getData();
                    try {
                        // contact[1] holds the picked phone number. A null or empty result, or any
                        // exception while reading, shows the no-permission message and leaves the
                        // row unchanged.
                        String[] contact = getPhoneContacts(uri);
                        if (contact != null && (contact.length != 0)) {
                            if( mSelectPosition != -1 ){
                                list.get(mSelectPosition).account = contact[1];
                                adapter.notifyDataSetChanged();
                            }
                        } else{
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), getResources().getString(R.string.no_contact_permission));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), getResources().getString(R.string.no_contact_permission));
                    }
                }
                break;
            case 1: // 输入账号历史
                if (data != null ) {
                    // The history picker returns the chosen account under "account"; a missing
                    // extra changes nothing.
                    if( data.getStringExtra("account") != null ){
                        if( mSelectPosition != -1 ){
                            list.get(mSelectPosition).account = data.getStringExtra("account");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开通讯录选择联系人
     */
    public void selectContact() {
        // Without contacts permission the picker is never started and only a toast is shown.
        boolean phonePermission = hasPermission(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CONTACTS);
        if (phonePermission) { // 有通讯录权限
            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 0);
        } else {
            CommToast.getInstance();
            CommToast.showToast(FuluApplication.getContext(), "已禁止访问通讯录");
        }
    }

    /**
     * 从通讯录中获取联系人姓名,号码
     *
     */
    private String[] getPhoneContacts(Uri uri) {
        // The picked contact is read from the first row of its cursor for the display name and
        // _ID. The phone table is then queried for that contact id, and the first number is taken
        // with spaces, hyphens and "+86" removed; for example, "+86 139-1234-5678" becomes
        // "13912345678". The method returns null when the contact query gives no cursor.
        String[] contact = new String[2];
        ContentResolver cr = getContentResolver();
        // 取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            // 取得联系人姓名
            int nameFieldColumnIndex = cursor
                    .getColumnIndex(PhoneLookup.DISPLAY_NAME);
            final String name = cursor.getString(nameFieldColumnIndex);
            contact[0] = name;
            String ContactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID
                            + "=" + ContactId,
                    null, null);

            if (phone != null) {
                phone.moveToFirst();
                contact[1] = phone.getString(phone.getColumnIndex(Phone.NUMBER))
                        .replaceAll(" ", "").replaceAll("-", "").replace("+86", "");
            }
            phone.close();
            cursor.close();
        } else {
            contact = null;
        }
        return contact;
    }


    /**
     * The holder caches a row's child views in the convertView tag, so recycled rows skip the view
     * lookups.
     */
    class ViewHolder{
        LinearLayout ll_all;
        ImageView iv_shrink;
        TextView tv_goodsname;
        TextView tv_goodsnum;
        TextView tv_supplier;
        TextView tv_price;
        RelativeLayout rl_account;
        TextView tv_accounttype;
        ImageView iv_accountbox_select;// 选择历史账号
        ImageView iv_contacts;// 显示是否需要里面的通讯录接口
        EditText et_account;// 账号输入框
    }

    /**
     * 适配器
     *
     */
    class MyAdapter extends BaseAdapter{

        private LayoutInflater inflater;
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
            inflater=LayoutInflater.from(this.context);
        }

        public int getCount() {
            // getCount returns zero while list is still null, before the first load.
            return list == null ? 0 : list.size();
        }

        public PlatformFramework5_PayPageInfo getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A row view can be recycled for a different position, so the account field's tag is reset
         * to the current position on every call. The text watchers read this tag to decide which
         * list entry to write.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.platformframework5_fillorder_item, null);

                holder=new ViewHolder();
                holder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
                holder.iv_shrink=(ImageView) convertView.findViewById(R.id.iv_shrink);
                holder.tv_goodsname=(TextView) convertView.findViewById(R.id.tv_goodsname);
                holder.tv_goodsnum=(TextView) convertView.findViewById(R.id.tv_goodsnum);
                holder.tv_supplier=(TextView) convertView.findViewById(R.id.tv_supplier);
                holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
                holder.rl_account=(RelativeLayout) convertView.findViewById(R.id.rl_account);
                holder.tv_accounttype=(TextView) convertView.findViewById(R.id.tv_accounttype);
                holder.iv_accountbox_select=(ImageView) convertView.findViewById(R.id.iv_accountbox_select);
                holder.iv_contacts=(ImageView) convertView.findViewById(R.id.iv_contacts);
                holder.et_account=(EditText) convertView.findViewById(R.id.et_account);

                convertView.setTag(holder);

                holder.et_account.setTag(position);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.et_account.setTag(position);
            }
            PlatformFramework5_PayPageInfo goods=getItem(position);

            // The validation toasts fire while the row is being drawn and then reset their flags,
            // so each appears once per failed submit.
            if( position == noAccountPosition ){
                CommToast.getInstance();
                CommToast.showToast(context, goods.goodsName + "账号为空");
                noAccountPosition = -1;
            }

            if( position == noMatchPosition ){
                CommToast.getInstance();
                CommToast.showToast(context, goods.goodsName + "账号输入不合法");
                noMatchPosition = -1;
            }

            // The input is refilled from the model on every bind, so a recycled view never shows a
            // previous row's account.
            if( !TextUtils.isEmpty(list.get(position).account) ){
                holder.et_account.setText(list.get(position).account);
            } else {
                holder.et_account.setText("");
            }

            // After each edit, the text is stored into the list entry named by the view's current
            // tag. The icon switches between the no-account and has-account images, and the cursor
            // moves to the end of the text.
            holder.et_account.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if( holder.et_account.getTag() != null ){
                        int pos = (Integer) holder.et_account.getTag();
                        if (TextUtils.isEmpty(holder.et_account.getText().toString())) {
                            holder.iv_shrink.setImageResource(R.drawable.ico_noaccount);
                        } else {
                            holder.iv_shrink.setImageResource(R.drawable.ico_hasaccount);
                        }
                        list.get(pos).account = s.toString();
                        holder.et_account.setSelection(s.toString().length());
                    }
                }
            });

            holder.et_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.et_account.requestFocus();
                }
            });

            // The row's texts come straight from the pay-page info: name, face-value name,
            // supplier, "¥" plus the raw price string, and the account label, with defaultName as
            // the hint.
            holder.tv_goodsname.setText(goods.goodsName);
            holder.tv_goodsnum.setText(goods.parvalueName);
            holder.tv_supplier.setText(goods.supplierName);
            holder.tv_price.setText("¥" + goods.price);
            holder.tv_accounttype.setText(goods.colName);
            holder.et_account.setHint(goods.defaultName);

            // The contacts icon appears for catalogId "3" and for one more id, which is "9" when
            // Config.curVersion is IS_ALPHA and "12" otherwise. All other rows hide it.
            if (goods.catalogId.equals("3") || goods.catalogId.equals(Config.curVersion == Config.IS_ALPHA ? "9" : "12")) { // 这些类目需要通讯录
                holder.iv_contacts.setVisibility(View.VISIBLE);
            } else {
                holder.iv_contacts.setVisibility(View.GONE);
            }

            // 输入账号，点击选择历史下拉输入框
            holder.iv_accountbox_select.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectPosition = position;
                    Intent intent = new Intent(mContext,SelectAccountActivity.class);
                    intent.putExtra("account", holder.et_account.getText().toString().replace(" ", "").trim());
                    intent.putExtra("goodsId", list.get(position).goodsId);
                    intent.putExtra("catalogId", list.get(position).catalogId);
                    startActivityForResult(intent, 1);
                }
            });

            // The contacts icon records the row and goes through selectContact, which uses request
            // code 0.
            holder.iv_contacts.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectPosition = position;
                    selectContact();
                }
            });

            return convertView;

        }

    }

}

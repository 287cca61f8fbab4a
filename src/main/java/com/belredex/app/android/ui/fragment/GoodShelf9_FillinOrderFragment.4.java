package com.belredex.app.android.ui.fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.db.entity.Entity_AccountBox4_AccountInfo;
import com.belredex.app.android.event.EventBus_GoodsDetailData;
import com.belredex.app.android.event.EventBus_Goodshelf9CancelLoading;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Goodshelf6Manager;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.ui.AccountBox4_AuthorizationActivity;
import com.belredex.app.android.ui.Goodshelf11_ScanQRCodeActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyEditText;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Order form screen. It requests pay-page info for one goods item and then sets up the account
 * fields, payment channel, recharge options and coupon label from the reply.
 */
public class GoodShelf9_FillinOrderFragment extends AbstractFragment {

    Dao<Entity_AccountBox4_AccountInfo, Integer> dao = null;
    DatabaseHelper databaseHelper = null;
    View rootView = null;

    private MultiStateView mMultiStateView;
    private GoodShelf5_toPayPageInfoV5Response response;
    private Context mContext;
    private GoodShelf_PaystoreInfo payStoreInfo;
    private GoodShelf_ParvalueInfo parInfo;
    private int parCount;
    private String goodsId;
    /**
     * Lower-case code "1" or "2" sent to the scanner. It is separate from ChargeType, which holds
     * the display text.
     */
    public String chargeType;

    String groupId;
    private String catalogId;
    String enterType;
    private String type;

    private boolean isAlipay = true;
    boolean isQQWXpay;
    private boolean isLqpay = false;
    private boolean isCard = false;
    private double AlipayPrice;
    private double WeixinPrice;
    private HashMap<String, String> spLastAccount;
    private String lastAccount;
    private String account;
    private String skuId = "";

    /**
     * 充值方式
     */
    private String ChargeType = null;

    ScrollView scrollview;
    ImageView iv_goodinfo;
    TextView tv_good_name;
    TextView tv_account_num;
    TextView tv_order_price;

    EditText et_account_num;
    RelativeLayout rl_account2;
    EditText et_account_num2;
    RelativeLayout rl_pay;
    RelativeLayout rl_contact_type;
    LinearLayout ll_apple_fwxy;
    TextView tv_apple_fwxy;
    TextView tv_contact_type;
    ImageView fuquan_right_arrow;
    TextView text_pwd;

    String inputAccount;
    String uin;
    String userSKey;
    Entity_AccountBox4_AccountInfo accountBox4_accountInfo;

    MyEditText tv_game_role;
    TextView tv_game_role_name;

    MyEditText et_contact_type;

    TextView tv_purchasePrice;

    View rl_tip;
    TextView tv_tip_info;

    EditText et_pwd;

    LinearLayout ll_account;
    ImageView iv_locked;
    String isSimpleMode;
    private LinearLayout line_accountbox;

    /**
     * 账号
     */
    TextView text_account;
    TextView text_account2;

    ImageView iv_accountcaption;
    ImageView iv_accountcaption2;

    /**
     * 充值类型
     */
    TextView tv_chongzhi_type;


    /**
     * 充值方式
     */
    TextView tv_recharge_type;

    /**
     * 优惠券
     */
    TextView tv_fuquan;


    RelativeLayout rl_game_role;
    RelativeLayout rl_game_server;
    LinearLayout btn_pay;


    RelativeLayout rl_chongzhi_fangshi;
    TextView tv_charge_type_name;
    TextView tv_pay_type;
    ImageView iv_pay_icon;
    /**
     * -1 none, 0 Alipay, 1 WeChat, 2 WeChat on the 10002 channel, 3 QQ wallet, 4 balance.
     */
    private int selectPayType = -1;


    private RelativeLayout rl_system;
    private TextView tv_system_value;
    /**
     * -1 unset, 0 iOS, 1 Android.
     */
    private int systemType = -1;

    private boolean isDJCoupon = false;


    /**
     * Set only when rechargeType is "4".
     */
    private boolean isScanCodeGoods = false;

    public interface CallBack {
        void onResult(String result);
    }

    private void doRequest() {
        Goodshelf6Manager.toPayPageInfoV9(mContext, enterType, goodsId, payStoreInfo.id + "", type, payStoreInfo.oldGoodsID + "", parCount + "", groupId, payStoreInfo.specialOfferId,
                new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        // On an empty payload only a toast is shown. No event is posted and the
                        // activity stays open.
                        if (TextUtils.isEmpty(data)) {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "请求失败");
                            return;
                        }

                        // The scroll view is shown before the payload is decoded, so it stays
                        // visible whatever the parse result.
                        scrollview.setVisibility(View.VISIBLE);
                        // The payload is Base64 text wrapping JSON and is decoded with the
                        // platform default charset. Only the Gson parse sits inside the try, so a
                        // failed parse leaves the field response holding whatever an earlier call
                        // stored.
                        String respJson = new String(Base64.decode(data, Base64.DEFAULT));
                        Log.i("fulu", "responseJson:" + respJson);
                        try {
                            response = new Gson().fromJson(respJson, GoodShelf5_toPayPageInfoV5Response.class);
                        } catch (Exception e) {
                            Log.e("fulu_order", "e:" + e.getLocalizedMessage());
                        }

                        // Success needs an outer code of "10000", a non-null data and then
                        // data.code "0". Any other outer result goes to the else branch further
                        // down; a data.code other than "0" only shows a toast.
                        if (response != null && !TextUtils.isEmpty(response.code) && response.code.equals("10000") && response.data != null) {
                                if (!TextUtils.isEmpty(response.data.code) && response.data.code.equals("0")) {
                                    if (!TextUtils.isEmpty(response.data.supplyDetail.payPageMsg)) {
                                        CommDialogManager.showCommDialog(mContext, null, "确认", null,
                                                response.data.supplyDetail.payPageMsg, null, null);
                                    }

                                    GoodShelf5_toPayPageInfoV5Response.GoodShelf3_PayPageInfo info = response.data.supplyDetail;

                                    tv_good_name.setText(info.goodsName + " " + parInfo.name);
                                    // Both prices start from the same server value. parseDouble
                                    // throws on a null or non-numeric price.
                                    AlipayPrice = Double.parseDouble(info.price);
                                    WeixinPrice = Double.parseDouble(info.price);

                                    // An empty digits value or "0" means no length limit.
                                    // Otherwise both account fields are capped, e.g. "11" limits
                                    // input to 11 characters. Integer.valueOf throws on
                                    // non-numeric text.
                                    if (!TextUtils.isEmpty(info.digits) && !info.digits.equals("0")) {
                                        et_account_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(info.digits))});
                                        et_account_num2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(info.digits))});
                                    }
                                    if (!TextUtils.isEmpty(info.colName)) {
                                        text_account.setText(info.colName);
                                    }
                                    // The second account row stays hidden for card-password types
                                    // 1 and 5 even when colName2 is set.
                                    if (!TextUtils.isEmpty(info.colName2) && !info.rechargeType.equals("1") && !info.rechargeType.equals("5")) {
                                        rl_account2.setVisibility(View.VISIBLE);
                                        text_account2.setText(info.colName2);
                                    }
                                    if (!TextUtils.isEmpty(info.defaultName2)) {
                                        et_account_num2.setHint(info.defaultName2);
                                    }
                                    // "#0.00" always prints two decimals and at least one integer
                                    // digit: 12.5 gives "¥12.50", 0.5 gives "¥0.50".
                                    tv_purchasePrice.setText("¥" + new DecimalFormat("#0.00").format(AlipayPrice));


                                    getOrderUsableTicket(true);//获取订单可用优惠卷

                                    //计算价格
                                    calculatePrice();

                                    String spLastAccountStr = FuluSharePreference.getStringValue(mContext, "GS4_LAST_ACCOUNT", "");

                                    if (!TextUtils.isEmpty(info.remarks)) {
                                        // The remarks are reduced to plain text, and line breaks
                                        // and every ASCII space are removed. Example: "<p>a
                                        // b</p>\n" becomes "ab".
                                        tv_tip_info.setText(Html.fromHtml(info.remarks).toString().trim().replaceAll("\\r|\\n", "").replaceAll(" ", ""));
                                        rl_tip.setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
                                    }
                                    ImageLoader.getInstance().displayImage(response.data.supplyDetail.goodsIconUrl, iv_goodinfo, Util.getRoundOptions(Util.dip2px(mContext, 4), R.drawable.ico_default));

                                    if (!TextUtils.isEmpty(response.data.supplyDetail.rechargeType)) {
                                        String chongzhiStr;
                                        // rechargeType 0 and unknown values show direct top-up, 1
                                        // and 5 card password, 3 proxy top-up and 4 scan code.
                                        // Only "4" sets isScanCodeGoods, and nothing here clears
                                        // it.
                                        switch (response.data.supplyDetail.rechargeType) {
                                            case "0":
                                                chongzhiStr = "直充";
                                                tv_chongzhi_type.setBackgroundResource(R.drawable.shape_round_0a98ff_conners4);
                                                tv_chongzhi_type.setTextColor(Color.parseColor("#0a98ff"));
                                                break;
                                            case "1":
                                            case "5":
                                                chongzhiStr = "充值密码";
                                                tv_chongzhi_type.setBackgroundResource(R.drawable.shape_round_00d35e_conners4);
                                                tv_chongzhi_type.setTextColor(Color.parseColor("#00d35e"));
                                                break;
                                            case "3":
                                                chongzhiStr = "代充";
                                                tv_chongzhi_type.setBackgroundResource(R.drawable.shape_round_b85cff_conners4);
                                                tv_chongzhi_type.setTextColor(Color.parseColor("#b85cff"));
                                                break;
                                            case "4":
                                                isScanCodeGoods = true;
                                                chongzhiStr = "扫码";
                                                tv_chongzhi_type.setBackgroundResource(R.drawable.shape_round_ffb900_conners4);
                                                tv_chongzhi_type.setTextColor(Color.parseColor("#ffb900"));
                                                break;
                                            default:
                                                chongzhiStr = "直充";
                                                tv_chongzhi_type.setBackgroundResource(R.drawable.shape_round_0a98ff_conners4);
                                                tv_chongzhi_type.setTextColor(Color.parseColor("#0a98ff"));
                                        }

                                        tv_chongzhi_type.setText(chongzhiStr);
                                    }

                                    selectInterfaceCode(info);

                                    bindJiangli();

                                    // Goods with isGOKPoints 1 get a read-only account text with a
                                    // lock icon. isDJCoupon also routes account entry through
                                    // authorization further down and hides the password row.
                                    if (info.isGOKPoints == 1) {
                                        isDJCoupon = true;
                                        et_account_num.setVisibility(View.GONE);
                                        tv_account_num.setVisibility(View.VISIBLE);
                                        line_accountbox.setVisibility(View.GONE);
                                        iv_locked.setVisibility(View.VISIBLE);
                                    }

                                    // This must come after the isGOKPoints block: scan-code goods
                                    // clear isDJCoupon again and force systemType to 0. The
                                    // account row then opens the scanner with request code 10006
                                    // instead of being edited.
                                    if (isScanCodeGoods) {
                                        systemType = 0;
                                        isDJCoupon = false;
                                        et_account_num.setVisibility(View.GONE);
                                        tv_account_num.setVisibility(View.VISIBLE);
                                        tv_account_num.setHint("请授权");
                                        line_accountbox.setVisibility(View.GONE);
                                        iv_locked.setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.rl_account).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, Goodshelf11_ScanQRCodeActivity.class);
                                                intent.putExtra("goodsId", goodsId);
                                                // chargeType is read when the row is tapped, not
                                                // when the listener is set, so later assignments
                                                // further down still reach this intent.
                                                intent.putExtra("type", chargeType);
                                                startActivityForResult(intent, 10006);
                                            }
                                        });
                                    }

                                    // The saved choice is a string keyed by member id and parsed
                                    // with Integer.valueOf, so a stored non-numeric value throws
                                    // here. Codes: -1 none saved, 0 Alipay, 1 WeChat, 2 WeChat on
                                    // the 10002 channel, 3 QQ wallet, 4 balance. The saved code is
                                    // then reconciled with info.interfaceCode, so the code in
                                    // effect can differ from the one stored.
                                    selectPayType = Integer.valueOf(FuluSharePreference.getStringValue(mContext, "selectPayType_" + LoginUtil.getMid(mContext), "-1"));
                                    if (selectPayType == -1) {//没有保存过的支付方式
                                        selectPaytype(info);//选择支付通道
                                    } else {
                                        // A saved value outside 0 to 4 matches no case, so the pay
                                        // label, icon and flags keep whatever they held before
                                        // this call.
                                        switch (selectPayType) {
                                            case 0://0:支付宝
                                                // Alipay is kept only under interface codes 10000
                                                // and 10001; under any other code the choice turns
                                                // into WeChat with code 2 and isQQWXpay set.
                                                if (info.interfaceCode.equals("10000") || info.interfaceCode.equals("10001")) {
                                                    tv_pay_type.setText("支付宝");
                                                    iv_pay_icon.setImageResource(R.drawable.alipay_icon);
                                                    selectPayType = 0;
                                                    isAlipay = true;
                                                    isLqpay = false;
                                                } else {
                                                    isQQWXpay = true;
                                                    tv_pay_type.setText("微信");
                                                    isAlipay = false;
                                                    iv_pay_icon.setImageResource(R.drawable.weixin_icon);
                                                    selectPayType = 2;
                                                    isLqpay = false;
                                                }
                                                break;
                                            case 1://1:微信
                                            case 2:
                                                // Codes 1 and 2 are normalised by channel: 10001
                                                // gives 1, 10002 gives 2 with isQQWXpay, and any
                                                // other code falls back to Alipay.
                                                if (info.interfaceCode.equals("10001")) {
                                                    tv_pay_type.setText("微信");
                                                    iv_pay_icon.setImageResource(R.drawable.weixin_icon);
                                                    selectPayType = 1;
                                                    isAlipay = false;
                                                    isLqpay = false;
                                                } else if (info.interfaceCode.equals("10002")) {
                                                    isQQWXpay = true;
                                                    tv_pay_type.setText("微信");
                                                    isAlipay = false;
                                                    iv_pay_icon.setImageResource(R.drawable.weixin_icon);
                                                    selectPayType = 2;
                                                    isLqpay = false;
                                                } else {
                                                    tv_pay_type.setText("支付宝");
                                                    iv_pay_icon.setImageResource(R.drawable.alipay_icon);
                                                    selectPayType = 0;
                                                    isAlipay = true;
                                                    isLqpay = false;
                                                }
                                                break;
                                            case 4://零钱
                                                // Balance payment is offered only under interface
                                                // code 10001. payType.get(0) is read as the balance
                                                // entry and get(1) as the WeChat entry, so at least
                                                // two entries are assumed.
                                                if (info.interfaceCode.equals("10001")) {
                                                    // The balance must be strictly greater than the
                                                    // price, so an equal amount fails. Example: balance
                                                    // "10.00" against price "10.00" goes to the WeChat
                                                    // branch.
                                                    if (Double.valueOf(info.payType.get(0).balance) > Double.valueOf(info.price) && !TextUtils.isEmpty(info.payType.get(0).availableCode) && info.payType.get(0).availableCode.equals("1")) {
                                                        tv_pay_type.setText("零钱");
                                                        iv_pay_icon.setImageResource(R.drawable.ico_lqfk);
                                                        selectPayType = 4;
                                                        isAlipay = false;
                                                        isLqpay = true;
                                                        // Even with enough balance, a statusCode of 1 or 2
                                                        // moves the choice to WeChat, but only if entry 1 is
                                                        // named 微信 and its availableCode is "1".
                                                        if (!TextUtils.isEmpty(info.payType.get(0).statusCode) && (info.payType.get(0).statusCode.equals("1") || info.payType.get(0).statusCode.equals("2")) && !TextUtils.isEmpty(info.payType.get(1).name) && info.payType.get(1).name.equals("微信") && !TextUtils.isEmpty(info.payType.get(1).availableCode) && info.payType.get(1).availableCode.equals("1")) {
                                                            tv_pay_type.setText("微信");
                                                            iv_pay_icon.setImageResource(R.drawable.weixin_icon);
                                                            selectPayType = 1;//微信
                                                            isAlipay = false;
                                                            isLqpay = false;
                                                        }
                                                    } else {//变微信
                                                        // If WeChat is not usable either, nothing is set and
                                                        // the label and flags stay as they were.
                                                        if (!TextUtils.isEmpty(info.payType.get(1).name) && info.payType.get(1).name.equals("微信") && !TextUtils.isEmpty(info.payType.get(1).availableCode) && info.payType.get(1).availableCode.equals("1")) {
                                                            tv_pay_type.setText("微信");
                                                            iv_pay_icon.setImageResource(R.drawable.weixin_icon);
                                                            selectPayType = 1;//微信
                                                            isAlipay = false;
                                                            isLqpay = false;
                                                        }
                                                    }
                                                } else {
                                                    selectPaytype(info);//选择支付通道
                                                }
                                                break;
                                            case 3:
                                                // QQ wallet is kept only under 10002. This is the
                                                // one branch that sets isQQWXpay back to false; the
                                                // Alipay and code 1 branches leave it untouched.
                                                if (info.interfaceCode.equals("10002")) {
                                                    isQQWXpay = false;
                                                    tv_pay_type.setText("QQ钱包");
                                                    isAlipay = false;
                                                    iv_pay_icon.setImageResource(R.drawable.ico_qqqb);
                                                    selectPayType = 3;
                                                    isLqpay = false;
                                                } else {
                                                    selectPaytype(info);//选择支付通道
                                                }
                                        }
                                    }
                                    if (TextUtils.isEmpty(info.accountCaption)) {
                                        iv_accountcaption.setVisibility(View.GONE);
                                    } else {
                                        iv_accountcaption.setVisibility(View.VISIBLE);
                                    }

                                    if (TextUtils.isEmpty(info.accountCaption2)) {
                                        iv_accountcaption2.setVisibility(View.GONE);
                                    } else {
                                        iv_accountcaption2.setVisibility(View.VISIBLE);
                                    }

                                    // ChargeOS "0" and "2" both mean iOS (systemType 0) and "1"
                                    // means Android (1). Any other value shows the row but leaves
                                    // its text and systemType unchanged.
                                    if (!TextUtils.isEmpty(info.ChargeOS)) {
                                        rl_system.setVisibility(View.VISIBLE);
                                        switch (info.ChargeOS) {
                                            case "0":
                                                rl_system.setClickable(true);
                                                tv_system_value.setText("iOS");
                                                systemType = 0;
                                                break;
                                            case "1":
                                                rl_system.setClickable(true);
                                                tv_system_value.setText("安卓");
                                                systemType = 1;
                                                break;
                                            case "2":
                                                rl_system.setClickable(true);
                                                tv_system_value.setText("iOS");
                                                systemType = 0;
                                                break;
                                        }
                                    } else {
                                        rl_system.setVisibility(View.GONE);
                                    }

                                    // A raw HashMap is used as the Gson target, so JSON string
                                    // values come back as Strings. QQ recharge uses the shared key
                                    // "QQAccount"; every other catalog is keyed by goodsId.
                                    if (!TextUtils.isEmpty(spLastAccountStr)) {
                                        spLastAccount = new Gson().fromJson(spLastAccountStr, HashMap.class);
                                        if (CatalogId.CATALOG_ID_QQ_CONGZHI.equals(catalogId)) {
                                            lastAccount = spLastAccount.get("QQAccount");
                                        } else {
                                            lastAccount = spLastAccount.get(goodsId);
                                        }
                                    }

                                    // An account passed in takes precedence; the last saved
                                    // account fills it only when it is empty.
                                    if (TextUtils.isEmpty(account)) {
                                        account = lastAccount;//最近记录的账号！
                                    }

                                    // Under the 10002 channel, or for coupon goods that are not
                                    // scan-code goods, the account cannot be typed. Tapping the
                                    // row opens authorization with request code 10002.
                                    if ((info.interfaceCode.equals("10002") || isDJCoupon) && !isScanCodeGoods) {//QQ支付,
                                        //不用编辑账号
                                            et_account_num.setFocusableInTouchMode(false);
                                            rootView.findViewById(R.id.rl_account).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(mContext, AccountBox4_AuthorizationActivity.class);
                                                    intent.putExtra("goodsId", goodsId);
                                                    intent.putExtra("account", account);
                                                    startActivityForResult(intent, 10002);
                                                }
                                            });

                                            // ORMLite counts each getHelper call as one usage and
                                            // expects a matching OpenHelperManager.releaseHelper.
                                            databaseHelper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
                                            try {
                                                dao = databaseHelper.getAccountBoxInfoDao();
                                                // Only the first stored QQ entry that matches the
                                                // current member and account supplies uin and skey
                                                // and triggers getQbInfo. If nothing matches, those
                                                // fields keep their previous values.
                                                List<Entity_AccountBox4_AccountInfo> accountInfos = dao.queryBuilder().where().eq("mid", LoginUtil.getMid(mContext)).and().eq("type", Entity_AccountBox4_AccountInfo.TYPE_QQ).and().eq("account", account).query();
                                                if (accountInfos != null && accountInfos.size() > 0) {
                                                    accountBox4_accountInfo = accountInfos.get(0);
                                                    inputAccount = account;
                                                    userSKey = accountBox4_accountInfo.skey;
                                                    uin = accountBox4_accountInfo.uin;
                                                    getQbInfo();
                                                }
                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            }
                                    } else {
                                        // catalogTypeCode 1 and 11 (phone bill and data) show the
                                        // account read-only. A tap on the row only shows the tip
                                        // dialog.
                                        if (info.catalogTypeCode.equals("1") || info.catalogTypeCode.equals("11")) {//话费，流量
                                            iv_locked.setImageResource(R.drawable.locked_icon);
                                            et_account_num.setText(account);
                                            et_account_num.setFocusableInTouchMode(false);
                                            showDialogTip(true, "话费、流量商品不能在此页面修改账号（省份及运营商不同，商品价格不同）\n\n如需修改，请返回话费、流量首页", rootView.findViewById(R.id.rl_account));
                                        } else {
                                            if (info.catalogTypeCode.equals("2")) {
                                                if (!TextUtils.isEmpty(account) && !info.rechargeType.equals("1") && !info.rechargeType.equals("5")) {
                                                    et_account_num.setText(account);
                                                }
                                                et_account_num.setHint(info.defaultName);

                                                // rechargeType 1 and 5 are card-password goods:
                                                // isCard is set and the account row is hidden.
                                                // rechargeType 3 adds the password row.
                                                if (info.rechargeType.equals("1") || info.rechargeType.equals("5")) {
                                                    isCard = true;
                                                    rootView.findViewById(R.id.rl_account).setVisibility(View.GONE);
                                                } else if (info.rechargeType.equals("3")) {
                                                    rootView.findViewById(R.id.rl_pwd).setVisibility(View.VISIBLE);
                                                }

                                            } else {
                                                // The same preference is read again here keyed by
                                                // goodsId alone, even for QQ recharge, and a
                                                // non-empty account then overrides it.
                                                if (!TextUtils.isEmpty(spLastAccountStr)) {
                                                    spLastAccount = new Gson().fromJson(spLastAccountStr, HashMap.class);
                                                    lastAccount = spLastAccount.get(goodsId + "");
                                                }
                                                if (!TextUtils.isEmpty(account)) {
                                                    lastAccount = account;
                                                }

                                                if (!TextUtils.isEmpty(lastAccount) && !info.rechargeType.equals("1") && !info.rechargeType.equals("5")) {
                                                    et_account_num.setText(lastAccount);
                                                }
                                                et_account_num.setHint(info.defaultName);

                                                if (info.rechargeType.equals("1") || info.rechargeType.equals("5")) {
                                                    isCard = true;
                                                    rootView.findViewById(R.id.rl_account).setVisibility(View.GONE);
                                                } else if (info.rechargeType.equals("3")) {
                                                    rootView.findViewById(R.id.rl_pwd).setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }

                                    }
                                    // A ChargePWD block shows the password row whatever was
                                    // decided above, and the text is only replaced when it is
                                    // non-empty.
                                    if (info.ChargePWD != null) {
                                        rootView.findViewById(R.id.rl_pwd).setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(info.ChargePWD.colText)) {
                                            text_pwd.setText(info.ChargePWD.colText);
                                        }
                                        if (!TextUtils.isEmpty(info.ChargePWD.inputText)) {
                                            et_pwd.setHint(info.ChargePWD.inputText);
                                        }
                                    }
                                    // This must stay after the ChargePWD block so that coupon
                                    // goods hide the password row again.
                                    if (isDJCoupon) {
                                        rootView.findViewById(R.id.rl_pwd).setVisibility(View.GONE);
                                    }
                                    // Card-password goods skip server, role and charge-mode rows.
                                    // The content is shown at once and an id 0 detail event is
                                    // posted whatever the mode.
                                    if (info.rechargeType.equals("1") || info.rechargeType.equals("5")) {
                                        rl_game_server.setVisibility(View.GONE);
                                        rl_game_role.setVisibility(View.GONE);
                                        rl_chongzhi_fangshi.setVisibility(View.GONE);
                                        {
                                            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                            // The pay bar shows when isSimpleMode is null, empty
                                            // or "1"; with "0" it stays hidden.
                                            if (TextUtils.isEmpty(isSimpleMode) || "1".equals(isSimpleMode)) {
                                                rl_pay.setVisibility(View.VISIBLE);
                                            }
                                            mMultiStateView.setVisibility(View.VISIBLE);
                                            EventBus_GoodsDetailData eventBus_goodsDetailData = new EventBus_GoodsDetailData();
                                            eventBus_goodsDetailData.id = 0;
                                            if (!TextUtils.isEmpty(response.data.supplyDetail.remarks)) {
                                                eventBus_goodsDetailData.remarks = response.data.supplyDetail.remarks;
                                            }
                                            // msg is whatever tv_order_price holds at this moment,
                                            // so it depends on the price update made earlier in
                                            // this method.
                                            eventBus_goodsDetailData.msg = tv_order_price.getText().toString();
                                            eventBus_goodsDetailData.payStoreInfo = payStoreInfo;
                                            EventBus.getDefault().post(eventBus_goodsDetailData);
                                        }

                                    } else {
                                        // With showGameInfo "1", region and server are fetched for
                                        // normal goods. Scan-code goods need no server and enable
                                        // paying directly.
                                        if ("1".equals(info.showGameInfo)) {
                                            if (!isScanCodeGoods) {//扫码商品是不需要区服
                                                getRegionServer();
                                            } else {
                                                btn_pay.setEnabled(true);
                                                rl_pay.setVisibility(View.VISIBLE);
                                            }

                                            if (info.ContactType != null) {
                                                rl_contact_type.setVisibility(View.VISIBLE);
                                                if (!TextUtils.isEmpty(info.ContactType.colText)) {
                                                    tv_contact_type.setText(info.ContactType.colText);
                                                }
                                                if (!TextUtils.isEmpty(info.ContactType.inputText)) {
                                                    et_contact_type.setHint(info.ContactType.inputText);
                                                }
                                            } else {
                                                rl_contact_type.setVisibility(View.GONE);
                                            }

                                        } else {
                                            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                            mMultiStateView.setVisibility(View.VISIBLE);
                                            EventBus.getDefault().post(new EventBus_Goodshelf9CancelLoading());
                                            if (TextUtils.isEmpty(isSimpleMode) || "1".equals(isSimpleMode)) {
                                                rl_pay.setVisibility(View.VISIBLE);
                                            }
                                            // On this path the id 0 detail event is posted only in
                                            // simple mode "0", unlike the card-password path
                                            // above, which always posts it.
                                            if (isSimpleMode != null && isSimpleMode.equals("0")) {
                                                EventBus_GoodsDetailData eventBus_goodsDetailData = new EventBus_GoodsDetailData();
                                                eventBus_goodsDetailData.id = 0;
                                                if (!TextUtils.isEmpty(response.data.supplyDetail.remarks)) {
                                                    eventBus_goodsDetailData.remarks = response.data.supplyDetail.remarks;
                                                }
                                                eventBus_goodsDetailData.payStoreInfo = payStoreInfo;
                                                eventBus_goodsDetailData.msg = tv_order_price.getText().toString();
                                                EventBus.getDefault().post(eventBus_goodsDetailData);
                                            }
                                        }
                                        if (info.RoleName != null) {
                                            if (!isScanCodeGoods) {
                                                if (!TextUtils.isEmpty(info.RoleName.colText)) {
                                                    tv_game_role_name.setText(info.RoleName.colText);
                                                }

                                                if (!TextUtils.isEmpty(info.RoleName.inputText)) {
                                                    tv_game_role.setHint(info.RoleName.inputText);
                                                }
                                                rl_game_role.setVisibility(View.VISIBLE);
                                                tv_game_role.setCompoundDrawables(null, null, null, null);
                                                // The saved role key is member id + oldGoodsID +
                                                // "gamerole" with no separator. Example: mid "123"
                                                // and oldGoodsID 45 give "12345gamerole".
                                                if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "gamerole", null))) {
                                                    tv_game_role.setText(FuluSharePreference.getStringValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "gamerole", null));
                                                }
                                            }
                                        } else {
                                            rl_game_role.setVisibility(View.GONE);
                                        }

                                        if (info.ChargeType != null) {
                                            tv_charge_type_name.setText(info.ChargeType.name);

                                            if (response.data.supplyDetail.ChargeType.chargeTypeData != null) {

                                                // For scan-code goods chargeType becomes "1" when
                                                // the first option mentions 微信 and "2" when it
                                                // mentions QQ. QQ wins if both appear, because it is
                                                // checked last.
                                                if (isScanCodeGoods) {
                                                    if (response.data.supplyDetail.ChargeType.chargeTypeData != null && !response.data.supplyDetail.ChargeType.chargeTypeData.isEmpty()) {
                                                        if (response.data.supplyDetail.ChargeType.chargeTypeData.get(0).typeDisplay.contains("微信")) {
                                                            chargeType = "1";
                                                        }
                                                        if (response.data.supplyDetail.ChargeType.chargeTypeData.get(0).typeDisplay.contains("QQ")) {
                                                            chargeType = "2";
                                                        }

                                                    }
                                                }


                                                int size = response.data.supplyDetail.ChargeType.chargeTypeData.size();
                                                // The first option is the default: its display text
                                                // goes to ChargeType and the label, and its typeId
                                                // goes to skuId.
                                                if (size >= 1 && (response.data.supplyDetail.ChargeType.chargeTypeData.get(0) != null) && !"".equals(response.data.supplyDetail.ChargeType.chargeTypeData.get(0).typeDisplay)) {
                                                    ChargeType = response.data.supplyDetail.ChargeType.chargeTypeData.get(0).typeDisplay;
                                                    skuId = response.data.supplyDetail.ChargeType.chargeTypeData.get(0).typeId;
                                                    tv_recharge_type.setText(response.data.supplyDetail.ChargeType.chargeTypeData.get(0).typeDisplay);
                                                }
                                            }


                                            rl_chongzhi_fangshi.setVisibility(View.VISIBLE);
                                            // A saved recharge type (key member id + oldGoodsID +
                                            // "_rechargetype") replaces the label and ChargeType.
                                            // skuId keeps the first option's typeId.
                                            if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_rechargetype", null))) {
                                                tv_recharge_type.setText(FuluSharePreference.getStringValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_rechargetype", null));
                                                ChargeType = tv_recharge_type.getText().toString();
                                                // For scan-code goods a saved type also clears the
                                                // account text, hides server and role, and
                                                // recomputes chargeType from the saved text.
                                                if (isScanCodeGoods) {
                                                    tv_account_num.setText("");
                                                    rl_game_server.setVisibility(View.GONE);
                                                    rl_game_role.setVisibility(View.GONE);
                                                    if (ChargeType.contains("微信")) {
                                                        chargeType = "1";
                                                    }
                                                    if (ChargeType.contains("QQ")) {
                                                        chargeType = "2";
                                                    }
                                                }
                                            }
                                        } else {
                                            rl_chongzhi_fangshi.setVisibility(View.GONE);
                                        }

                                    }

                                    // Coupons are never offered under 10002 or when couponUsable
                                    // is "0". Otherwise an empty or "0" usableCount shows none,
                                    // and any other value shows "N张可用" on an orange background.
                                    if (response.data.supplyDetail.interfaceCode.equals("10002")) {
                                        tv_fuquan.setText("该商品不支持使用优惠券");
                                        fuquan_right_arrow.setImageResource(R.drawable.locked_icon);
                                    } else {
                                        if ("0".equals(response.data.supplyDetail.couponUsable)) {
                                            tv_fuquan.setText("该商品不支持使用优惠券");
                                            fuquan_right_arrow.setImageResource(R.drawable.locked_icon);
                                        } else {
                                            if (!TextUtils.isEmpty(response.data.supplyDetail.usableCount)) {
                                                if (response.data.supplyDetail.usableCount.equals("0")) {
                                                    tv_fuquan.setText("无可用优惠券");
                                                } else {
                                                    tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_orange);
                                                    tv_fuquan.setText(response.data.supplyDetail.usableCount + "张可用");
                                                }
                                            } else {
                                                tv_fuquan.setText("无可用优惠券");
                                            }
                                        }
                                    }
                                } else {
                                    if (TextUtils.isEmpty(response.msg)) {
                                        CommToast.getInstance();
                                        CommToast.showToast(FuluApplication.getContext(), "订单有误!");
                                    } else {
                                        CommToast.getInstance();
                                        CommToast.showToast(FuluApplication.getContext(), response.msg);
                                    }
                                }

                            // This block and everything below it up to setIsPindan run whenever
                            // the outer code is "10000", including when data.code is not "0", and
                            // they read response.data.supplyDetail directly.
                            Log.i("fulu", "catalogId:" + catalogId);
                            if (!et_account_num.getText().toString().equals("")) {
                                // When an account is prefilled, catalog "3" and a build-dependent
                                // catalog ("9" on alpha builds, "12" otherwise) lock the field.
                                if ("3".equals(catalogId) || ((Config.curVersion == Config.IS_ALPHA ? "9" : "12").equals(catalogId))) {
                                    iv_locked.setVisibility(View.VISIBLE);
                                    line_accountbox.setVisibility(View.GONE);
                                }
                                if (CatalogId.CATALOG_ID_GUHUA.equals(catalogId)) {
                                    iv_locked.setVisibility(View.VISIBLE);
                                    iv_locked.setImageResource(R.drawable.locked_icon);
                                    line_accountbox.setVisibility(View.GONE);
                                    showDialogTip(true, "话费、流量、固话商品不能在此页面修改账号（省份及运营商不同，商品价格不同）\n\n如需修改，请返回话费、流量、固话首页", rootView.findViewById(R.id.rl_account));
                                }
                            }

                            // For landline, phone bill and data catalogs the editable field is
                            // replaced by a plain text view showing account.
                            if (CatalogId.CATALOG_ID_GUHUA.equals(catalogId) || CatalogId.CATALOG_ID_HUAFEI_CONGZHI.equals(catalogId) || CatalogId.CATALOG_ID_SHOUJI_LIULIANG.equals(catalogId)) {
                                et_account_num.setEnabled(false);
                                et_account_num.setVisibility(View.GONE);
                                TextView tv_account = (TextView) rootView.findViewById(R.id.tv_account);
                                tv_account.setVisibility(View.VISIBLE);
                                tv_account.setText(account);
                            }

                            // The Apple ID check runs only when isAppleId is "1" and the account
                            // field is already filled.
                            if (!TextUtils.isEmpty(response.data.supplyDetail.isAppleId) && response.data.supplyDetail.isAppleId.equals("1") && !TextUtils.isEmpty(et_account_num.getText().toString())) {
                                checkAppleId(0);
                            }

                            // An agreement URL shows the agreement row and hides the bottom
                            // spacer; without one the reverse applies.
                            if (!TextUtils.isEmpty(response.data.supplyDetail.agreementH5Url)) {
                                rootView.findViewById(R.id.view_bottom).setVisibility(View.GONE);
                                ll_apple_fwxy.setVisibility(View.VISIBLE);
                            } else {
                                rootView.findViewById(R.id.view_bottom).setVisibility(View.VISIBLE);
                                ll_apple_fwxy.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(response.data.supplyDetail.protocolTitle)) {
                                tv_apple_fwxy.setText("《" + response.data.supplyDetail.protocolTitle + "》");
                            } else {
                                // An empty title still shows the empty brackets "《》".
                                tv_apple_fwxy.setText("《》");
                            }

                            // This must run after every visibility decision above: the whole
                            // account block is hidden only when both the charge-mode row and the
                            // account row ended up GONE.
                            if (rl_chongzhi_fangshi.getVisibility() == View.GONE && rootView.findViewById(R.id.rl_account).getVisibility() == View.GONE) {
                                ll_account.setVisibility(View.GONE);
                            }

                            setIsPindan();
                        } else {
                            // data.code "1" with a message posts an id 2 event carrying that
                            // message; with no message nothing at all happens.
                            if (response != null && response.data != null && !TextUtils.isEmpty(response.data.code) && response.data.code.equals("1")) {
                                if (!TextUtils.isEmpty(response.data.msg)) {
                                    EventBus_GoodsDetailData eventBus_goodsDetailData = new EventBus_GoodsDetailData();
                                    eventBus_goodsDetailData.id = 2;
                                    eventBus_goodsDetailData.msg = response.data.msg;
                                    EventBus.getDefault().post(eventBus_goodsDetailData);
                                }
                            } else {
                                // Any response with an outer code posts an id 2 event with
                                // response.msg, and msg is not checked for emptiness.
                                if (response != null && !TextUtils.isEmpty(response.code)) {
                                    EventBus_GoodsDetailData eventBus_goodsDetailData = new EventBus_GoodsDetailData();
                                    eventBus_goodsDetailData.id = 2;
                                    eventBus_goodsDetailData.msg = response.msg;
                                    EventBus.getDefault().post(eventBus_goodsDetailData);
                                }
                                // The activity is closed only when response, data or supplyDetail
                                // is null. A non-null reply with a failing code leaves the page
                                // open.
                                if (response == null) {
                                    CommToast.getInstance();
                                    CommToast.showToast(FuluApplication.getContext(), "订单有误!");
                                    getActivity().finish();
                                } else {
                                    if (response.data == null) {
                                        CommToast.getInstance();
                                        CommToast.showToast(FuluApplication.getContext(), "订单有误!");
                                        getActivity().finish();
                                    } else {
                                        if (response.data.supplyDetail == null) {
                                            CommToast.getInstance();
                                            CommToast.showToast(FuluApplication.getContext(), "订单有误!");
                                            getActivity().finish();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // On a network failure the view switches to its error state and an id 2 event
                    // carries the network message. The activity is not closed.
                    @Override
                    public void onFailure() {
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        EventBus_GoodsDetailData eventBus_goodsDetailData = new EventBus_GoodsDetailData();
                        eventBus_goodsDetailData.id = 2;
                        eventBus_goodsDetailData.msg = "网络异常，请检查网络连接";
                        EventBus.getDefault().post(eventBus_goodsDetailData);

                    }
                });
    }
}

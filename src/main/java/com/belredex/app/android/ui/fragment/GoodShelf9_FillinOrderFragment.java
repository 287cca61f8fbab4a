/*
 * Fills in and submits a recharge order. doRequest fetches a Base64 JSON pay page into response,
 * and its supplyDetail decides which account, password, region, role, recharge-type and
 * pay-channel rows show. Price state lives in AlipayPrice, WeixinPrice, counts with countNo,
 * mPrice and usePoint. calculatePrice writes tv_order_price, and that view's watcher then reruns
 * the points deduction and the price breakdown. Paying runs pay, then payNextStep validation, then
 * gotoNext, which saves the entries and routes to a gateway order, taobaoBuy, or orderAndPay with
 * channel 1, 2 or 3. Child screens report back through onActivityResult request codes, and
 * EventBus events arrive while the fragment is registered.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.android.fulusdk.response.ChangeFunction1_SetPwdResponse;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.AliAuthResult;
import com.belredex.app.android.bean.GoodShelf5_GetKmRegionServer_Region;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.db.entity.Entity_AccountBox4_AccountInfo;
import com.belredex.app.android.event.EventBus_GoodsDetailData;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Goodshelf8Manager;
import com.belredex.app.android.response.GetPaySuccessCodeResponse;
import com.belredex.app.android.response.GoodShelf5_GetKmRegionServerResponse;
import com.belredex.app.android.response.GoodShelf5_toPayPageInfoV5Response;
import com.belredex.app.android.response.InsertPackageOrderResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.LeanTextView;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyEditText;
import com.belredex.app.tools.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import android.text.InputType;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import android.view.KeyEvent;
import android.view.animation.RotateAnimation;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.util.Base64;
import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.event.EventBus_Goodshelf9CancelLoading;
import com.belredex.app.android.manager.Goodshelf6Manager;
import com.belredex.app.android.ui.AccountBox4_AuthorizationActivity;
import com.belredex.app.android.ui.Goodshelf11_ScanQRCodeActivity;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommDialogManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.sql.SQLException;
import com.android.fulusdk.app.AliBaichuanSDK;
import com.belredex.app.android.event.EventBus_GoodsSq;
import com.belredex.app.android.manager.AccountBox4_TXLoginManager;
import com.belredex.app.android.response.GoodShelf6_QQInfoResponse;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.response.Goodshelf7_GetAccountBoxInfoResponse;
import com.belredex.app.android.response.Goodshelf8_CheckAppleIdActivatedResponse;
import com.belredex.app.android.response.QQInfoResponse;
import android.content.DialogInterface;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.Props1_GuideActivity;
import com.belredex.app.android.ui.widget.TmallTipDialog;
import com.litesuits.common.data.DataKeeper;
import com.tendcloud.tenddata.TCAgent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.net.Uri;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import com.android.fulusdk.activity.ChangeFunction1_ResetPwdActivity;
import com.belredex.app.android.api.Api;
import com.belredex.app.android.event.EventBus_LoginSuccess;
import com.belredex.app.android.manager.ChangeFunction1Manager;
import com.belredex.app.android.response.InsertTXOrderResponse;
import com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity;
import org.json.JSONException;
import org.json.JSONObject;
import com.belredex.app.android.event.EventBus_Goodshelf5_SelectRegion;
import com.belredex.app.android.event.EventBus_RefreshPaysotes;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.NewLoopRequestManager;
import com.belredex.app.android.manager.NewTaobaoBuyManager;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.request.GoodShelf4_GetGoodIsRight;
import com.belredex.app.android.response.GoodShelf4_GetGoodIsRightResponse;
import com.belredex.app.android.response.GoodShelf4_GetRiskInfoResponse;
import evrilio.bean.EvriLio_CreateOrderBean;
import evrilio.manager.EvriLio_TaobaoManager;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import com.belredex.app.android.response.BaseLoopSubmitResponse;
import java.util.ArrayList;
import com.belredex.app.android.manager.Goodshelf5Manager;
import com.belredex.app.android.response.OrderUsableTicketResponse;
import com.belredex.app.android.bean.PlatformFramework5_OrderItem;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.manager.WxPayManager;
import obnevel.android.app.XPay;
import com.belredex.app.android.event.EventBus_WxPayResult;
import com.belredex.app.android.manager.AppStore1Manager;
import com.belredex.app.android.response.Appstore1_VerifyYzmResponse;
import com.belredex.app.android.response.CommonResponse;
import com.belredex.app.android.response.GetOrderPayStatusResponse;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.ui.Goodshelf5_GameServerActivity;
import com.belredex.app.android.ui.MyWebViewActivity;
import com.belredex.app.android.ui.SelectAccountActivity;
import com.belredex.app.android.ui.VolumeDiscountsReactNativeActivity;
import com.android.fulusdk.event.Event_SetPwdSuccess;
import com.belredex.app.android.event.EventBus_Pay;
import com.belredex.app.android.event.EventBus_ShowPriceDetailsDialog;
import android.graphics.Paint;
import com.belredex.app.android.ui.MyOrderInfoDetailAcitivity;

public class GoodShelf9_FillinOrderFragment extends AbstractFragment {
    public static final String PT_ZFB = "\u652f\u4ed8\u5b9d";
    public static final String PT_WX = "\u5fae\u4fe1";
    public static final String PT_LQ = "\u96f6\u94b1";
    public static final String PT_QQQB = "QQ\u94b1\u5305";

    /**
     * Read only by the role picker. When it is null or its data is empty, tapping the role row
     * shows a "no role" toast. Otherwise its single data string becomes the only entry of the role
     * list dialog.
     */
    GetPaySuccessCodeResponse getRoleResponse;
    private MultiStateView mMultiStateView;


    /**
     * Pay channel flags. isAlipay and isLqpay are set together by every pay-type branch.
     * calculatePrice checks isAlipay first, then isLqpay, and otherwise prices with WeixinPrice.
     * gotoNext maps the same flags to orderAndPay channel 1 for isAlipay, 3 for isLqpay and 2 for
     * everything else.
     */
    private boolean isAlipay = true;
    private boolean isLqpay = false;
    /**
     * Set when rechargeType is "1" or "5". Those goods hide the account row, and payNextStep then
     * skips the empty-account check and both regex checks for them.
     */
    private boolean isCard = false;
    /**
     * Display text of the chosen recharge type, kept apart from the lower-case chargeType. For
     * scan-code goods, chargeType becomes "1" when this text contains 微信 and "2" when it contains
     * QQ.
     */
    private String ChargeType = null;
    /**
     * Pay channel index. 0 goes with the label 支付宝, 1 with 微信, 2 with 微信 under interfaceCode
     * 10002, 3 with QQ钱包 and 4 with 零钱. -1 means nothing has been chosen yet. pay saves the value
     * under a key that holds the member id, and doRequest restores it on the next visit before
     * reconciling it with the goods' interfaceCode.
     */
    private int selectPayType = -1;
    /**
     * Stays -1 until ChargeOS or the scan-code path sets it. After that it is 0 for the iOS label
     * and 1 for 安卓. It is passed both to the region lookup by system and to
     * insertPackageOrderByTCP.
     */
    private int systemType = -1;
    /**
     * Set only when the pay page reports rechargeType "4". The account row then opens the QR
     * scanner instead of an editor, and payNextStep demands hasAuth, a region and, when RoleName
     * exists, a role.
     */
    private boolean isScanCodeGoods = false;
    /**
     * Set when the pay page has isGOKPoints equal to 1, and cleared again for scan-code goods.
     * With it set, payNextStep reads the account from tv_account_num, requires hasSQ, and lets an
     * empty account through. orderAndPay then replaces the account, password and uin with the
     * authorized QQ values.
     */
    private boolean isDJCoupon = false;
    private boolean jiayoukaIsOk = false;
    /**
     * True only on the pindanPay paths. The plain pay button resets it to false before calling
     * pay. While it is true, orderAndPay marks the order with isGroup "1" and attaches groupId.
     */
    boolean isPindanPay = false;
    private RelativeLayout rl_system;
    RelativeLayout rl_account2;
    ImageView iv_account_delete2;
    EditText et_account_num2;
    TextView text_account2;
    ImageView iv_accountbox_select2;
    ImageView iv_accountcaption2;
    RelativeLayout btn_pay_pindan;
    LinearLayout line_sjfk;
    LinearLayout line_accountbox2;
    /**
     * Par value chosen on the previous screen, read from the fragment arguments. An id of 0 means
     * the amount itself is the quantity: parCount takes parInfo.amount, and orderAndPay sends it
     * as parvalueNumber.
     */
    private GoodShelf_ParvalueInfo parInfo;
    private GoodShelf_PaystoreInfo payStoreInfo;
    private String goodsId;
    private String account;
    /**
     * Order entrance sent to insertPackageOrderByTCP and to the first taobaoPay branch.
     * initBundleData fills it from the arguments and falls back to "22000" when it is empty.
     */
    private String OrderEntrance;
    /**
     * Both prices start from supplyDetail.price in doRequest, so they differ only if something
     * later rewrites one of them. The code 99 price-change path resets both to oldPrice.
     */
    private double WeixinPrice;
    private double AlipayPrice;
    /**
     * Fee rate of the second payType entry; alipayValue holds the first entry's rate. A fee tip is
     * rate × price × quantity: a rate of 0.006 on a price of 50 with quantity 2 shows "¥0.60".
     */
    private double weixinValue;
    private int templateCode;
    private String catalogId;
    private String type;
    /**
     * 1 unless parInfo.id is 0, in which case it is parInfo.amount. It is sent to toPayPageInfoV9
     * and toPayPageInfoV7, and used as parvalueNumber in orderAndPay.
     */
    private int parCount;
    /**
     * Scan-code channel marker, "1" or "2", taken from the text of the chosen recharge type.
     * orderAndPay and the SCANCODEGOODS result use it to decide which credentials to send:
     * accessToken and openId for "1", userSKey and uin for "2".
     */
    public String chargeType;
    public String openId;
    private String catalogName;
    private LinearLayout line_accountbox;
    private ImageView iv_accountbox_select;
    ImageView iv_accountcaption;
    TextView text_account;
    View view_tb_point;
    View v_game_role;
    TextView tv_pay_type;
    public String accessToken;
    /**
     * Two-step verification code typed in the identityCardActivate dialog. orderAndPay appends it
     * straight to the password text: password "abc" with code "1234" is sent as "abc1234".
     */
    String mAppleIdYzm;
    ToggleButton tb_userjifen;
    RelativeLayout rl_qb_info;
    TextView tv_userjifentext;
    View rl_count;

    /**
     * Scan-code authorization flag. It is set by the SCANCODEGOODS result and cleared when the
     * user picks a different recharge type. payNextStep refuses scan-code orders while it is
     * false.
     */
    public boolean hasAuth;
    /**
     * QQ session values: userSKey and uin come from the account database, from the authorization
     * screen, or from the scan-code result. getQbInfo needs userSKey, and the DJ-coupon and QQ
     * scan-code orders send them as password and uin.
     */
    String userSKey;
    String uin;
    RelativeLayout rl_jifen;
    TextView tv_jifen_notpay;
    ScrollView scrollview;
    ImageView iv_arrow;
    /**
     * Circle display options for the QQ avatar images loaded by showQQInfo.
     */
    private DisplayImageOptions options;
    /**
     * Inflated once and reused: onCreateView inflates only while it is still null. Every later
     * findViewById call in this class goes through it.
     */
    View rootView = null;
    EditText et_account_num;
    ImageView iv_account_delete;
    TextView tv_account_num;
    MyEditText et_name;
    ImageView et_name_delete;
    MyEditText et_xing;
    ImageView et_xing_delete;
    MyEditText et_idcard;
    ImageView et_idcard_delete;
    MyEditText tv_game_role;
    TextView tv_game_role_name;
    TextView tv_game_server_select;
    LinearLayout ll_account;
    View rl_tip;
    TextView tv_tip_info;
    TextView tv_fare_tip;
    ImageView iv_goodinfo;
    ImageView image_vip;
    RelativeLayout rl_contact_type;
    RelativeLayout rl_chongzhi_fangshi;
    RelativeLayout rl_name;
    RelativeLayout rl_xing;
    RelativeLayout rl_idcard;
    RelativeLayout rl_fuquan;
    RelativeLayout rl_game_server;
    RelativeLayout rl_game_role;
    RelativeLayout rl_pay_type;
    RelativeLayout rl_pay;
    TextView tv_contact_type;
    TextView tv_chongzhi_type;
    ImageView iv_right_arrow;
    MyEditText et_contact_type;
    ImageView fuquan_right_arrow;
    ImageView iv_pay_icon;
    TextView tv_good_name;
    TextView tv_supplierName;
    TextView tv_purchasePrice;
    LinearLayout btn_pay;
    ImageView iv_locked;
    TextView tv_idcard;
    TextView tv_name;
    TextView tv_xing;
    Button btn_sub;
    Button btn_add;
    TextView tv_count;


    TextView tv_recharge_type;
    TextView tv_charge_type_name;


    TextView tv_account_error;
    TextView tv_yuanjiagoumai;
    TextView text_qb;
    TextView text_ysq;


    View qq_info;
    /**
     * Map from goodsId, or from "QQAccount" for the QQ catalog, to the last account used. gotoNext
     * saves it as JSON under "GS4_LAST_ACCOUNT", and doRequest reads it back to prefill the
     * account.
     */
    private HashMap<String, String> spLastAccount;
    private String lastAccount;
    /**
     * Account that the QQ authorization, the database lookup or the scan code confirmed. It is
     * sent instead of the typed text for gateway, DJ-coupon and scan-code orders.
     */
    String inputAccount;



    TextView tv_qq_nickname;


    /**
     * Allowed quantities from the pay page's byCount array, with countNo indexing the current one.
     * Every price formula uses counts[countNo], or 1 when the array is null or empty. With byCount
     * {1, 2, 5} and countNo 2, prices are multiplied by 5.
     */
    private int[] counts;

    /**
     * Starts true and stays true only for interfaceCode 10000. selectInterfaceCode clears it for
     * the other codes, and gotoNext sends true to taobaoBuy.
     */
    private boolean isTaobao = true;
    private int countNo = 0;
    /**
     * Selected coupon id sent with the order. "0" means no coupon, and every reset path writes "0"
     * back.
     */
    private String couponObjectID = "0";
    private boolean hasSelectFuquan = false;
    /**
     * Coupon discount as a decimal string, subtracted from price × quantity by calculatePrice. It
     * is "0.00" when no coupon applies. For type "2" coupons, addDiscountFq and subDiscountFq
     * recompute it whenever the quantity changes.
     */
    private String mPrice = "0.00";
    /**
     * Coupon limits and kind. mOrderLimit is the minimum total, mType is "1" or "2", mAmount feeds
     * the type "2" formula price × quantity × (1 − mAmount/10), and mDiscountLimit caps that
     * result.
     */
    private String mOrderLimit = "0.00";
    private String mType = "";
    private String mAmount = "";
    private String mDiscountLimit = "";
    /**
     * "1" while the points toggle is on, else "0". It is sent with the order and decides whether
     * calculateJIfen writes the reduced price.
     */
    private String usePoint = "0";

    TextView tv_order_price;
    TextView tv_order_price_pindan;
    TextView tv_weixinpindan;
    LinearLayout ll_jiangli;
    private Animation mRotateAnimation;
    private Animation mResetRotateAnimation;
    private TextView tv_system_value;
    private Dialog mPriceDetailsDialog;

    /**
     * Regions offered by the region picker, from the km lookup or from the gateway-region lookup.
     * The region row refuses to open while it is null or empty, and payNextStep requires a region
     * only when it has entries.
     */
    List<GoodShelf5_GetKmRegionServer_Region> currentList;
    EditText et_pwd;
    ImageView iv_pwd_delete;
    TextView text_pwd;
    LeanTextView ltv_pindan_lijian;
    private View v_line1;
    /**
     * Request code of the order guide screen started by pay. Its result continues to payNextStep
     * whatever the result code or data.
     */
    private static final int REQUEST_FOR_DIALOG_CODE = 998;

    /**
     * Progress dialog shared by the order steps. showOrderDialog creates it on demand;
     * dismissOrderDialog closes it and sets it to null, so the next show builds a new one.
     */
    Dialog mDialog;
    /**
     * Agreement checkbox state. Tapping the box flips it and enables or disables btn_pay to match.
     */
    boolean mAgreeFwxy = true;

    /**
     * Authorization flag for interfaceCode 10002 and DJ-coupon goods. It is set when the
     * authorization screen returns an account or getQbInfo reads a balance. payNextStep refuses
     * those orders while it is false.
     */
    boolean hasSQ;
    /**
     * Account database access opened in doRequest. getQbInfo later updates or deletes
     * accountBox4_accountInfo through dao when re-login changes its skey.
     */
    Dao<Entity_AccountBox4_AccountInfo, Integer> dao;
    DatabaseHelper databaseHelper;
    Entity_AccountBox4_AccountInfo accountBox4_accountInfo;
    /**
     * Reply of the last orderAndPay call, reset to null at the start of each call. The WeChat
     * result handler reads its chargeData to match the prepay id.
     */
    InsertPackageOrderResponse orderResponse;
    /**
     * Reply of the pay-password check. It stays null until a check returns, and the password
     * dialog's dismiss listener opens the order detail only while it is null.
     */
    ChangeFunction1_SetPwdResponse setPwdResponse;
    private double alipayValue;
    /**
     * isQQWXpay picks WeChat over QQ for gateway orders; isQQpaygw is set for interfaceCode 10002
     * and sends gotoNext to createTXOrder.
     */
    boolean isQQWXpay;
    boolean isQQpaygw;
    private Context mContext;
    LinearLayout ll_appleid;
    LinearLayout ll_jifen_donotusepay;
    LinearLayout ll_usejifen;
    /**
     * Region selection. It starts as empty strings, clearArea sets it to null, and saved
     * preference values or the region event refill it. orderAndPay sends the names and
     * TaobaoBuyManager sends the ids.
     */
    private String areaId = "";
    private String serverId = "";
    private String skuId = "";
    /**
     * Parsed pay page. Nearly every method dereferences response.data.supplyDetail, so they rely
     * on doRequest having stored a successful reply first.
     */
    private GoodShelf5_toPayPageInfoV5Response response;
    private String areaName = "";
    private String serverName = "";
    /**
     * km region reply, passed as JSON to the region screen when it is present.
     */
    GoodShelf5_GetKmRegionServerResponse kmResponse;

    /**
     * Set when the handler sees a successful auth result.
     */
    boolean hasBindAli;
    ImageView iv_appleid_fwxy;
    LinearLayout ll_apple_fwxy;
    TextView tv_apple_fwxy;
    /**
     * Entry parameters from the arguments. enterType goes to toPayPageInfoV9 and
     * insertPackageOrderByTCP. groupId names a group to join: it is empty when starting a new one
     * and is cleared by the code 103 dialog.
     */
    String enterType;
    String groupId;
    private String mOrderEntrance;
    private static final int SDK_AUTH_FLAG = 100;
    /**
     * Request code for the QR scan screen. Its result fills the scan-code credentials and reloads
     * regions.
     */
    public static final int SCANCODEGOODS = 10006;
    TextView tv_appleid_error;
    /**
     * Set after the user accepts a code 99 price-change dialog that carried priceChanged "1".
     * orderAndPay then adds enableOldPrice "1" to every later order.
     */
    boolean priceChanged = false;
    /**
     * Points toggle. Turning it on sets usePoint to "1", and calculateJIfen writes the reduced
     * price. Turning it off writes yuanjia back to the price view while isJIfenRefresh is true, so
     * the price watcher does not overwrite yuanjia, then refreshes the points text. With yuanjia
     * "50.00", switching off shows "¥50.00".
     */
    ToggleButton.OnToggleChanged onToggleChanged = new ToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(boolean on) {
            Log.i("test", "on:" + on);
            if (on) {
                usePoint = "1";
                calculateJIfen(yuanjia);
            } else {
                usePoint = "0";
                isJIfenRefresh = true;
                tv_order_price.setText("¥" + new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(yuanjia)));
                isJIfenRefresh = false;
                calculateJIfen(yuanjia);
            }

        }
    };
    /**
     * Apple ID real-name data joined as infoId|firstName|lastName|phone|idCard, for example
     * "7|A|B|1|2". orderAndPay sends it as contactType unless the contact field has text, which
     * then replaces it.
     */
    String mContactType;
    /**
     * First order id of the last successful order. It is used for the pay-status queries and the
     * order detail screen.
     */
    String mOrderId;
    RelativeLayout rl_phone;
    TextView tv_phone;
    ImageView et_phone_delete;
    MyEditText et_phone;
    /**
     * "0" gives the compact layout: goods info, account, pay and reward rows are hidden, and the
     * content shows at once. Null or "1" shows rl_pay once the content loads.
     */
    String isSimpleMode;

    /**
     * A long press posts runnableAdd on a new main-thread Handler. Returning true consumes the
     * press, so no click follows.
     */
    View.OnLongClickListener onLongClickListenerAdd = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Handler handler_add = new Handler();

            handler_add.post(runnableAdd);
            return true;
        }
    };
    // Keeps increasing the count while the add button is held down.
    Runnable runnableAdd = new Runnable() {
        @Override
        public void run() {
            // While the button stays pressed, each pass steps countNo, shows counts[countNo] and
            // reposts itself after 100 ms until the last index. At the end, or on release, it
            // steps back once and calls add(), which steps forward again. The price and coupon
            // refresh therefore runs once rather than on every step.
            if (btn_add.isPressed()) {
                countNo++;
                tv_count.setText((counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo])) + "");

                if (countNo > 0) btn_sub.setEnabled(true);
                if (countNo >= counts.length - 1) btn_add.setEnabled(false);
                if (countNo < counts.length - 1) {
                    new Handler().postDelayed(runnableAdd, 100);
                } else {
                    countNo--;
                    add();
                }
            } else {
                countNo--;
                add();
            }
        }
    };

    /**
     * Long press on the minus button, handled the same way as the plus button but through
     * runnableSub.
     */
    View.OnLongClickListener onLongClickListenerSub = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Handler handler_sub = new Handler();

            handler_sub.post(runnableSub);
            return true;
        }
    };
    // Keeps decreasing the count while the sub button is held down.
    Runnable runnableSub = new Runnable() {
        @Override
        public void run() {
            // Mirror of runnableAdd. It counts down every 100 ms while pressed, and at index 0 or
            // on release steps forward once and calls sub(), so the price refresh runs only once.
            if (btn_sub.isPressed()) {
                countNo--;
                tv_count.setText((counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo])) + "");
                if (countNo < counts.length) btn_add.setEnabled(true);
                if (countNo <= 0) btn_sub.setEnabled(false);
                if (countNo > 0) {
                    new Handler().postDelayed(runnableSub, 100);
                } else {
                    countNo++;
                    sub();
                }
            } else {
                countNo++;
                sub();
            }
        }
    };
    /**
     * Main-thread handler for SDK auth results. msg.obj must be the result map that AliAuthResult
     * wraps.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    AliAuthResult authResult = new AliAuthResult((Map) msg.obj, true);
                    // Binding happens only when the result status is "9000" and the result code is
                    // "200". The bind callbacks only log.
                    if (TextUtils.equals(authResult.getResultStatus(), "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.i("test", "msg.obj.toString():" + msg.obj.toString());
                        hasBindAli = true;
                        Goodshelf8Manager.bindAliAcount(mContext, authResult.getAlipayOpenId(),
                                new AsyncTaskCommManager.OKHttpCallBack() {
                                    @Override
                                    public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                                        Log.i("test", "baseRespnse:" + baseRespnse.toString());
                                    }

                                    @Override
                                    public void onFailure(OKHttpBaseRespnse baseRespnse) {
                                    }
                                });
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Watcher on the main account field. It does nothing until response holds a supplyDetail, so
     * it stays idle before the pay page arrives.
     */
    TextWatcher et_account_numWatvher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (response == null || response.data == null || response.data.supplyDetail == null) {
                return;
            }
            // Empty text hides the delete icon and every account info row. Non-empty text shows
            // the delete icon only while the field has focus, and moves the cursor to the end.
            if (TextUtils.isEmpty(s.toString())) {
                iv_account_delete.setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_hx).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.rl_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.rl_qq_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.rl_appleid_error).setVisibility(View.GONE);
            } else {
                if (et_account_num.hasFocus()) {

                    Log.i("test", "et_account_num.hasFocus():" + et_account_num.hasFocus());
                    iv_account_delete.setVisibility(View.VISIBLE);
                }
                rootView.findViewById(R.id.ll_hx).setVisibility(View.VISIBLE);
                et_account_num.setSelection(s.toString().length());
            }
            rootView.findViewById(R.id.rl_account_error).setVisibility(View.GONE);
            // Every change clears the error row and copies the text into account. From 5
            // characters up, showQQInfo looks the account up; "1234" hides the info rows instead.
            account = s.toString();
            if (s.length() >= 5) {
                showQQInfo(s.toString());
            } else {
                rootView.findViewById(R.id.rl_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.rl_qq_info).setVisibility(View.GONE);
            }
        }
    };
    /**
     * Shows the second account's delete icon exactly while that field has text.
     */
    TextWatcher et_account_num2Watvher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                iv_account_delete2.setVisibility(View.GONE);
            } else {
                iv_account_delete2.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Guard used while calculateJIfen or the toggle writes tv_order_price. While it is true, the
     * price watcher keeps yuanjia as it is.
     */
    boolean isJIfenRefresh = false;
    /**
     * Last price typed into tv_order_price before points, without the ¥ sign. calculateJIfen and
     * the toggle start from it.
     */
    String yuanjia = "";

    /**
     * Money the points deduct, shown in the breakdown row when usePoint is "1".
     */
    double dikoujine = 0;
    /**
     * Set by calculateJIfen when the goods allow points. The points row opens its help page only
     * while it is true.
     */
    boolean canUserJIfen = false;
    TextWatcher tv_order_price_Watvher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty price is posted as EventBus_GoodsDetailData id 1 with the price text,
            // once the pay page has loaded.
            if (!TextUtils.isEmpty(s.toString()) && response != null) {
                EventBus_GoodsDetailData eventBus_goodsDetailData = new EventBus_GoodsDetailData();
                eventBus_goodsDetailData.id = 1;
                eventBus_goodsDetailData.msg = s.toString();
                EventBus.getDefault().post(eventBus_goodsDetailData);
            }
            // Only a price written from outside the points logic replaces yuanjia and reruns
            // calculateJIfen. The reduced price that calculateJIfen writes comes back here with
            // the guard set.
            if (!isJIfenRefresh) {
                yuanjia = s.toString().replace("¥", "");
                calculateJIfen(yuanjia);
            }
            // A pre-points price under 0.01 is rewritten as "0.01" without the ¥ sign, which fires
            // this watcher again. The breakdown is then refreshed.
            if (Double.parseDouble(yuanjia) < 0.01) {
                tv_order_price.setText("0.01");
            }
            showPriceDetails();
        }
    };

    TextView tv_fuquan;

    /**
     * True when the current coupon was picked automatically. add and sub then reload the best
     * coupon instead of recomputing the kept one.
     */
    private boolean autoSelectFq = false;

    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    static final int FLIP_ANIMATION_DURATION = 150;
    ImageView iv_contact_delete;
    ImageView iv_qq_icon;
    /**
     * Set when the user cancels the coupon screen, so automatic picking stops. selectFq clears it
     * as soon as a coupon with an id is chosen.
     */
    private boolean cancleFq = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for the EventBus handlers below on every view creation; onDestroy unregisters.
        // The root view is inflated only once, then the arguments are read.
        mContext = getActivity();
        EventBus.getDefault().register(this);
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_goodshelf8_fillin_order, null);
        }
        initBundleData();
        return rootView;
    }

    /**
     * Copies the arguments into fields. parInfo and payStoreInfo must be present, since their
     * toString and fields are used right away. type is "1" for auto-supply stores and "0"
     * otherwise.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            payStoreInfo = (GoodShelf_PaystoreInfo) bundle.getSerializable("payStoreInfo");
            goodsId = bundle.getString("goodsId");
            catalogId = bundle.getString("catalogId");
            catalogName = bundle.getString("catalogName");
            account = bundle.getString("account");
            parInfo = (GoodShelf_ParvalueInfo) bundle.getSerializable("parInfo");
            Log.i("test", "parInfo:" + parInfo.toString());
            Log.i("test", "payStoreInfo:" + payStoreInfo.toString());
            type = payStoreInfo.isAutoSupply ? "1" : "0";
            parCount = parInfo.id == 0 ? parInfo.amount : 1;

            templateCode = bundle.getInt("templateCode", 0);
            OrderEntrance = bundle.getString("OrderEntrance");
            if (TextUtils.isEmpty(OrderEntrance)) {
                // Default entrance when none is passed in
                this.OrderEntrance = "22000";
            }
            Log.i("test", "OrderEntrance:" + OrderEntrance);

            isSimpleMode = bundle.getString("isSimpleMode");
            enterType = bundle.getString("enterType");
            groupId = bundle.getString("groupId");

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the pay page is requested, because the request callback writes
        // into them.
        initView();
        initData();
    }


	private void initView() {

		// Circle image options with the launcher icon, used for the QQ avatars.
		options = Util.getCycleOptions(R.drawable.ic_launcher);

		scrollview = (ScrollView) rootView.findViewById(R.id.scrollview);

		tv_pay_type = (TextView) rootView.findViewById(R.id.tv_pay_type);
		iv_pay_icon = (ImageView) rootView.findViewById(R.id.iv_pay_icon);
		tv_fare_tip = (TextView) rootView.findViewById(R.id.tv_fare_tip);
		text_account = (TextView) rootView.findViewById(R.id.text_account);

		et_account_num = (EditText) rootView.findViewById(R.id.et_account_num);

		// QQ, phone credit, phone data, fuel card and landline catalogs accept digits only in the
		// main account field.
		if (catalogId != null) {
			if (CatalogId.CATALOG_ID_QQ_CONGZHI.equals(catalogId) || CatalogId.CATALOG_ID_HUAFEI_CONGZHI.equals(catalogId)
					|| CatalogId.CATALOG_ID_SHOUJI_LIULIANG.equals(catalogId) || CatalogId.CATALOG_ID_JIAYOUKA.equals(catalogId)
					|| CatalogId.CATALOG_ID_GUHUA.equals(catalogId)) {
				et_account_num.setInputType(InputType.TYPE_CLASS_NUMBER); // 这些类目的账号只能输入数字
			}
		}

		tv_qq_nickname = (TextView) rootView.findViewById(R.id.tv_qq_nickname);
		iv_qq_icon = (ImageView) rootView.findViewById(R.id.iv_qq_icon);
		tv_tip_info = (TextView) rootView.findViewById(R.id.tv_tip_info);

		btn_pay = (LinearLayout) rootView.findViewById(R.id.btn_pay);

		btn_pay.setOnClickListener(this);

		qq_info = rootView.findViewById(R.id.rl_qq_info);

		et_pwd = (EditText) rootView.findViewById(R.id.et_pwd);

		iv_right_arrow = (ImageView) rootView.findViewById(R.id.iv_right_arrow);

		rl_tip = rootView.findViewById(R.id.ll_tip);

		tv_good_name = (TextView) rootView.findViewById(R.id.tv_good_name);
		tv_supplierName = (TextView) rootView.findViewById(R.id.tv_supplierName);
		tv_purchasePrice = (TextView) rootView.findViewById(R.id.tv_purchasePrice);
		tv_order_price = (TextView) rootView.findViewById(R.id.tv_order_price);

		tv_supplierName.setText(payStoreInfo.supplierName + "");

		rl_count = rootView.findViewById(R.id.rl_count);

		btn_add = (Button) rootView.findViewById(R.id.add);
		btn_sub = (Button) rootView.findViewById(R.id.sub);
		tv_count = (TextView) rootView.findViewById(R.id.tv_count);

		iv_locked = (ImageView) rootView.findViewById(R.id.iv_locked);

		btn_add.setOnClickListener(this);
		btn_sub.setOnClickListener(this);
		btn_add.setOnLongClickListener(onLongClickListenerAdd);
		btn_sub.setOnLongClickListener(onLongClickListenerSub);

		iv_accountbox_select = (ImageView) rootView.findViewById(R.id.iv_accountbox_select);
		line_accountbox = (LinearLayout) rootView.findViewById(R.id.line_accountbox);
		iv_accountbox_select.setOnClickListener(this);

		// The form stays hidden until the first successful pay-page reply makes it visible.
		scrollview.setVisibility(View.GONE);

		rl_chongzhi_fangshi = (RelativeLayout) rootView.findViewById(R.id.rl_chongzhi_fangshi);
		rl_chongzhi_fangshi.setOnClickListener(this);

		rl_game_server = (RelativeLayout) rootView.findViewById(R.id.rl_game_server);
		rl_game_server.setOnClickListener(this);

		rl_game_role = (RelativeLayout) rootView.findViewById(R.id.rl_game_role);

		tv_recharge_type = (TextView) rootView.findViewById(R.id.tv_recharge_type);

		tv_game_server_select = (TextView) rootView.findViewById(R.id.tv_game_server_select);
		tv_game_role = (MyEditText) rootView.findViewById(R.id.tv_game_role);
		tv_charge_type_name = (TextView) rootView.findViewById(R.id.tv_charge_type_name);

		tv_game_role_name = (TextView) rootView.findViewById(R.id.tv_game_role_name);

		iv_accountcaption = (ImageView) rootView.findViewById(R.id.iv_accountcaption);
		iv_accountcaption2 = (ImageView) rootView.findViewById(R.id.iv_accountcaption2);

		rl_system = (RelativeLayout) rootView.findViewById(R.id.rl_system);
		tv_system_value = (TextView) rootView.findViewById(R.id.tv_system_value);
		v_line1 = (View) rootView.findViewById(R.id.v_line1);
		rl_system.setOnClickListener(this);

		mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);

		// Compact mode shows the content at once; otherwise a loading state shows until the reply
		// arrives.
		if (isSimpleMode != null && isSimpleMode.equals("0")) {
			mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		} else {
			mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
		}

		// 设置错误页面按键事件。
		TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
		error_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry re-requests while the network is up. Offline, it hides the state view and
				// shows a toast, then makes the view visible again 10 ms later.
				if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
					mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
					doRequest();
				} else {
					mMultiStateView.setVisibility(View.GONE);
					new android.os.Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							CommToast.getInstance().showToast(FuluApplication.getContext(), "当前网络不可用");
							mMultiStateView.setVisibility(View.VISIBLE);
						}
					}, 10);
				}

			}
		});

		rl_fuquan = (RelativeLayout) rootView.findViewById(R.id.rl_fuquan);
		rl_fuquan.setOnClickListener(this);
		fuquan_right_arrow = (ImageView) rootView.findViewById(R.id.fuquan_right_arrow);
		tv_fuquan = (TextView) rootView.findViewById(R.id.tv_fuquan);
		iv_arrow = (ImageView) rootView.findViewById(R.id.iv_arrow);

		line_sjfk = (LinearLayout) rootView.findViewById(R.id.line_sjfk);
		line_sjfk.setOnClickListener(this);

		text_ysq = (TextView) rootView.findViewById(R.id.text_ysq);
		image_vip = (ImageView) rootView.findViewById(R.id.image_vip);

		rl_qb_info = (RelativeLayout) rootView.findViewById(R.id.rl_qb_info);
		text_qb = (TextView) rootView.findViewById(R.id.text_qb);
		text_pwd = (TextView) rootView.findViewById(R.id.text_pwd);

		// 辅助账号
		rl_account2 = (RelativeLayout) rootView.findViewById(R.id.rl_account2);
		text_account2 = (TextView) rootView.findViewById(R.id.text_account2);
		et_account_num2 = (EditText) rootView.findViewById(R.id.et_account_num2);

		line_accountbox2 = (LinearLayout) rootView.findViewById(R.id.line_accountbox2);
		iv_accountbox_select2 = (ImageView) rootView.findViewById(R.id.iv_accountbox_select2);
		iv_accountbox_select2.setOnClickListener(this);

		// 密码
		iv_pwd_delete = (ImageView) rootView.findViewById(R.id.iv_pwd_delete);
		iv_pwd_delete.setOnClickListener(this);

		rl_pay_type = (RelativeLayout) rootView.findViewById(R.id.rl_pay_type);
		rl_pay_type.setOnClickListener(this);
		iv_accountcaption.setOnClickListener(this);

		ll_jifen_donotusepay = (LinearLayout) rootView.findViewById(R.id.ll_jifen_donotusepay);
		ll_usejifen = (LinearLayout) rootView.findViewById(R.id.ll_usejifen);
		tv_userjifentext = (TextView) rootView.findViewById(R.id.tv_userjifentext);
		tb_userjifen = (ToggleButton) rootView.findViewById(R.id.tb_userjifen);
		tv_jifen_notpay = (TextView) rootView.findViewById(R.id.tv_jifen_notpay);

		// The price watcher is attached here, so every later write to tv_order_price recomputes
		// points and the breakdown.
		tv_order_price.addTextChangedListener(tv_order_price_Watvher);
		/** 积分 */
		rl_jifen = (RelativeLayout) rootView.findViewById(R.id.rl_jifen);
		/** 积分选择按钮 */
		view_tb_point = rootView.findViewById(R.id.view_tb_point);
		rl_jifen.setOnClickListener(this);
		view_tb_point.setOnClickListener(this);

		// 删除按钮
		/** 充值账号右边的删除按钮 */
		iv_account_delete = (ImageView) rootView.findViewById(R.id.iv_account_delete);
		iv_account_delete.setOnClickListener(this);
		/** 辅助账号右边的删除按钮 */
		iv_account_delete2 = (ImageView) rootView.findViewById(R.id.iv_account_delete2);
		iv_account_delete2.setOnClickListener(this);

		ll_appleid = (LinearLayout) rootView.findViewById(R.id.ll_appleid);
		rl_xing = (RelativeLayout) rootView.findViewById(R.id.rl_xing);
		rl_name = (RelativeLayout) rootView.findViewById(R.id.rl_name);
		rl_phone = (RelativeLayout) rootView.findViewById(R.id.rl_phone);
		rl_idcard = (RelativeLayout) rootView.findViewById(R.id.rl_idcard);
		/** 姓氏的textview */
		tv_xing = (TextView) rootView.findViewById(R.id.tv_xing);
		/** 名字的textview */
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		/** 手机号的textview */
		tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
		/** 身份证号的textview */
		tv_idcard = (TextView) rootView.findViewById(R.id.tv_idcard);

		et_xing = (MyEditText) rootView.findViewById(R.id.et_xing);
		et_name = (MyEditText) rootView.findViewById(R.id.et_name);
		et_phone = (MyEditText) rootView.findViewById(R.id.et_phone);
		et_idcard = (MyEditText) rootView.findViewById(R.id.et_idcard);

		tv_account_error = (TextView) rootView.findViewById(R.id.tv_account_error);

		// 苹果充值协议
		ll_apple_fwxy = (LinearLayout) rootView.findViewById(R.id.ll_apple_fwxy);
		tv_apple_fwxy = (TextView) rootView.findViewById(R.id.tv_apple_fwxy);
		tv_apple_fwxy.setOnClickListener(this);
		tv_appleid_error = (TextView) rootView.findViewById(R.id.tv_appleid_error);
		iv_appleid_fwxy = (ImageView) rootView.findViewById(R.id.iv_appleid_fwxy);
		iv_appleid_fwxy.setOnClickListener(this);

		tv_account_num = (TextView) rootView.findViewById(R.id.tv_account_num);
		tv_chongzhi_type = (TextView) rootView.findViewById(R.id.tv_chongzhi_type);
		iv_goodinfo = (ImageView) rootView.findViewById(R.id.iv_goodinfo);
		ll_jiangli = (LinearLayout) rootView.findViewById(R.id.ll_jiangli);

		bindEditView();
		// Compact mode also hides goods info, account, pay and reward rows.
		if (isSimpleMode != null && isSimpleMode.equals("0")) {
			rootView.findViewById(R.id.rl_goodinfo).setVisibility(View.GONE);
			rootView.findViewById(R.id.rl_account).setVisibility(View.GONE);
			rootView.findViewById(R.id.rl_pay).setVisibility(View.GONE);
			rootView.findViewById(R.id.rl_jiangli).setVisibility(View.GONE);
		}
		// Coupon and points rows show only for a logged-in user. The login event shows them later.
		if (FuluSdkManager.isFuluLogin(mContext)) {
			rl_fuquan.setVisibility(View.VISIBLE);
			rl_jifen.setVisibility(View.VISIBLE);
		} else {
			rl_fuquan.setVisibility(View.GONE);
			rl_jifen.setVisibility(View.GONE);
		}
		rl_pay = (RelativeLayout) rootView.findViewById(R.id.rl_pay);
		ll_account = (LinearLayout) rootView.findViewById(R.id.ll_account);

		v_game_role = (View) rootView.findViewById(R.id.v_game_role);
		v_game_role.setOnClickListener(this);

		rl_contact_type = (RelativeLayout) rootView.findViewById(R.id.rl_contact_type);
		tv_contact_type = (TextView) rootView.findViewById(R.id.tv_contact_type);
		et_contact_type = (MyEditText) rootView.findViewById(R.id.et_contact_type);

		iv_contact_delete = (ImageView) rootView.findViewById(R.id.iv_contact_delete);

		iv_contact_delete.setOnClickListener(this);
		initListener();

		/** pindan footview --------------------------> */
		btn_pay_pindan = (RelativeLayout) rootView.findViewById(R.id.btn_pay_pindan);
		btn_pay_pindan.setOnClickListener(this);
		ltv_pindan_lijian = (LeanTextView) rootView.findViewById(R.id.ltv_pindan_lijian);
		// Tilts the group-buy badge text by -45 degrees.
		ltv_pindan_lijian.setmDegrees(-45);
		tv_weixinpindan = (TextView) rootView.findViewById(R.id.tv_weixinpindan);
		tv_order_price_pindan = (TextView) rootView.findViewById(R.id.tv_order_price_pindan);
		tv_yuanjiagoumai = (TextView) rootView.findViewById(R.id.tv_yuanjiagoumai);
	}

	private void initListener() {

		// Listeners for the account, password, second account and contact fields. Each delete icon
		// shows only while its field has focus and text.
		et_account_num.addTextChangedListener(et_account_numWatvher);
		
		et_account_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!TextUtils.isEmpty(et_account_num.getText().toString())) {
						iv_account_delete.setVisibility(View.VISIBLE);
					}
				} else {
					// Leaving the account field runs the Apple ID check at step 0 when the goods
					// are Apple ID goods and the field is filled. The delete icon hides at the
					// same moment.
					if (response != null && response.data != null) {
						if (!TextUtils.isEmpty(response.data.supplyDetail.isAppleId) && response.data.supplyDetail.isAppleId.equals("1")&&!TextUtils.isEmpty(et_account_num.getText().toString())) {
							checkAppleId(0);  
						}
						iv_account_delete.setVisibility(View.GONE);
					}
				}
			}
		});

		// The keyboard action runs the same Apple ID check and returns true, so the action counts
		// as handled.
		et_account_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (response != null && response.data != null) {
					if (!TextUtils.isEmpty(response.data.supplyDetail.isAppleId) && response.data.supplyDetail.isAppleId.equals("1")&&!TextUtils.isEmpty(et_account_num.getText().toString())) {
						checkAppleId(0);  
					}
				}
				return true;
			}
		});

		et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					if (et_pwd.getText().toString().length() > 0) {
						iv_pwd_delete.setVisibility(View.VISIBLE);
					}
				} else {
					iv_pwd_delete.setVisibility(View.GONE);
				}
			}
		});

		et_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.toString().length() > 0) {
					iv_pwd_delete.setVisibility(View.VISIBLE);
				} else {
					iv_pwd_delete.setVisibility(View.GONE);
				}
			}
		});
		
		et_account_num2.addTextChangedListener(et_account_num2Watvher);
		
		et_account_num2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_account_num2.getText().toString().length() > 0) {
						iv_account_delete2.setVisibility(View.VISIBLE);
					}
				} else {
					iv_account_delete2.setVisibility(View.GONE);
				}
			}
		});

		et_contact_type.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (et_contact_type.getText().toString().length() > 0) {
						iv_contact_delete.setVisibility(View.VISIBLE);
					}
				} else {
					iv_contact_delete.setVisibility(View.GONE);
				}
			}
		});

		et_contact_type.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.toString().length() > 0) {
					iv_contact_delete.setVisibility(View.VISIBLE);
				} else {
					iv_contact_delete.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Loading starts with the pay-page request. All later setup depends on its reply.
	 */
	private void initData() {
		doRequest();
	}

	/**
	 * 显示旋转动画
	 */
	private void showRotateAnimation() {
		// The rotation is built once and reused. It turns the arrow 180 degrees over
		// FLIP_ANIMATION_DURATION around a pivot at 13 dp and 12.5 dp, and fillAfter keeps the
		// arrow turned.
		if (mRotateAnimation == null) {
			mRotateAnimation = new RotateAnimation(0, 180,
					Util.dip2px(mContext, 13), Util
							.dip2px2float(mContext, 12.5f));
			mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
			mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
			mRotateAnimation.setFillAfter(true);
		}

		iv_arrow.startAnimation(mRotateAnimation);
	}

	/**
	 * 显示恢复旋转动画
	 */
	private void showResetRotateAnimation() {
		// Turns the arrow on from 180 to 360 degrees, back to its starting look, with the same
		// pivot and timing.
		if (mResetRotateAnimation == null) {
			mResetRotateAnimation = new RotateAnimation(180, 360,
					Util.dip2px(mContext, 13), Util.dip2px2float(mContext, 12.5f));
			mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
			mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
			mResetRotateAnimation.setFillAfter(true);
		}
		iv_arrow.startAnimation(mResetRotateAnimation);
	}

	private void showPriceDetailsDialog() {

	}

	/**
	 * 显示价格明细
	 */
	private void showPriceDetails() {
		// Builds the price breakdown from the current state. It runs only after the pay page has
		// loaded and is called by the price watcher after every price change.
		if (response != null) {
			TextView text_goods_amount = (TextView) rootView
					.findViewById(R.id.text_goods_amount);					// 商品总额
			RelativeLayout rela_fqyh = (RelativeLayout) rootView
					.findViewById(R.id.rela_fqyh);							// 券优惠
			TextView text_fqyh_discountamount = (TextView) rootView
					.findViewById(R.id.text_fqyh_discountamount);			// 券优惠金额
			RelativeLayout rela_jfdk = (RelativeLayout) rootView
					.findViewById(R.id.rela_jfdk);							// 积分抵扣
			TextView text_jfdk_discountamount = (TextView) rootView
					.findViewById(R.id.text_jfdk_discountamount);			// 积分抵扣金额
			RelativeLayout rela_pindan = (RelativeLayout) rootView
					.findViewById(R.id.rela_pindan);						// 拼单优惠				
			TextView text_pindan_discountamount = (TextView) rootView
					.findViewById(R.id.text_pindan_discountamount);			// 拼单优惠金额				

			// Goods total is the active channel price × quantity: price 12.5 with counts[countNo]
			// 2 shows "¥25.00".
			if (isAlipay) {
				text_goods_amount.setText("\u00a5"
						+ new DecimalFormat("#0.00").format(AlipayPrice
								* (counts == null ? 1
										: (counts.length == 0 ? 1 : counts[countNo]))));
			} else {
				text_goods_amount.setText("\u00a5"
						+ new DecimalFormat("#0.00").format(WeixinPrice
								* (counts == null ? 1
										: (counts.length == 0 ? 1 : counts[countNo]))));
			}

			// 券优惠
			if (hasSelectFuquan) {
				// The coupon row shows only for interfaceCode 10001 with a selected coupon whose
				// mPrice is above 0.
				if (response.data.supplyDetail.interfaceCode.equals("10001") && Double.valueOf(mPrice) > 0) {
					rela_fqyh.setVisibility(View.VISIBLE);
					text_fqyh_discountamount.setText("-" + "\u00a5"
							+ mPrice);
				} else {
					rela_fqyh.setVisibility(View.GONE);
				}
			} else {
				rela_fqyh.setVisibility(View.GONE);
			}
			
			// 积分抵扣
			if ("1".equals(usePoint)) {
				// The points row shows dikoujine as set by calculateJIfen.
				rela_jfdk.setVisibility(View.VISIBLE);
				text_jfdk_discountamount.setText("-" + "\u00a5" +dikoujine);
			}else {
				rela_jfdk.setVisibility(View.GONE);
			}
			
			// 拼单优惠
			if ("1".equals(response.data.supplyDetail.isGroup)) {
				// Group-buy discount is groupReduceAmount × quantity, and the group price is the
				// shown order price minus it, floored at 0.01. With ¥30.00, reduction 5 and
				// quantity 2, it shows "¥20.00"; with reduction 20 it shows "¥0.01". A parse
				// failure leaves the row visible with its old text.
				try {
					rela_pindan.setVisibility(View.VISIBLE);
					text_pindan_discountamount.setText("-" + "\u00a5" + new DecimalFormat("#0.00").format(Double.parseDouble(response.data.supplyDetail.groupReduceAmount)*(counts == null ? 1: (counts.length == 0 ? 1 : counts[countNo]))));
					double pindanPrice = (Double.parseDouble(tv_order_price.getText().toString().replace("\u00a5", "")) - Double.parseDouble(response.data.supplyDetail.groupReduceAmount)*(counts == null ? 1: (counts.length == 0 ? 1 : counts[countNo])));
					if (pindanPrice < 0.01) {
						pindanPrice = 0.01;
					}
					tv_order_price_pindan.setText("\u00a5" + new DecimalFormat("#0.00").format(pindanPrice));
				} catch (Exception ex) {

				}
			}else {
				rela_pindan.setVisibility(View.GONE);
			}

		}
	}

    /**
     * Requests the pay page with the goods, store, par value and group parameters. The callback
     * then configures the whole form from the reply.
     */
    private void doRequest() {
        Goodshelf6Manager.toPayPageInfoV9(mContext, enterType, goodsId, payStoreInfo.id + "", type, payStoreInfo.oldGoodsID + "", parCount + "", groupId, payStoreInfo.specialOfferId,
                new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        // An empty reply only shows a toast. The loading state stays as it is.
                        if (TextUtils.isEmpty(data)) {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "请求失败");
                            return;
                        }

                        scrollview.setVisibility(View.VISIBLE);
                        // The reply is Base64-encoded JSON. If parsing throws, response keeps its
                        // earlier value, which is null on the first load.
                        String respJson = new String(Base64.decode(data, Base64.DEFAULT));
                        Log.i("fulu", "responseJson:" + respJson);
                        try {
                            response = new Gson().fromJson(respJson, GoodShelf5_toPayPageInfoV5Response.class);
                        } catch (Exception e) {
                            Log.e("fulu_order", "e:" + e.getLocalizedMessage());
                        }

                        // A usable page needs top-level code "10000" with data, and then data.code
                        // "0". A different data.code shows its msg as a toast.
                        if (response != null && !TextUtils.isEmpty(response.code) && response.code.equals("10000") && response.data != null) {
                                if (!TextUtils.isEmpty(response.data.code) && response.data.code.equals("0")) {
                                    if (!TextUtils.isEmpty(response.data.supplyDetail.payPageMsg)) {
                                        CommDialogManager.showCommDialog(mContext, null, "确认", null,
                                                response.data.supplyDetail.payPageMsg, null, null);
                                    }

                                    GoodShelf5_toPayPageInfoV5Response.GoodShelf3_PayPageInfo info = response.data.supplyDetail;

                                    tv_good_name.setText(info.goodsName + " " + parInfo.name);
                                    // Both channel prices start from the page price.
                                    // tv_purchasePrice shows the unit price, not price × quantity.
                                    AlipayPrice = Double.parseDouble(info.price);
                                    WeixinPrice = Double.parseDouble(info.price);

                                    // digits limits both account fields to that many characters.
                                    // An empty value or "0" leaves the length open.
                                    if (!TextUtils.isEmpty(info.digits) && !info.digits.equals("0")) {
                                        et_account_num.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(info.digits))});
                                        et_account_num2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(info.digits))});
                                    }
                                    if (!TextUtils.isEmpty(info.colName)) {
                                        text_account.setText(info.colName);
                                    }
                                    // The second account row shows when colName2 is set and the
                                    // goods are not card types "1" or "5".
                                    if (!TextUtils.isEmpty(info.colName2) && !info.rechargeType.equals("1") && !info.rechargeType.equals("5")) {
                                        rl_account2.setVisibility(View.VISIBLE);
                                        text_account2.setText(info.colName2);
                                    }
                                    if (!TextUtils.isEmpty(info.defaultName2)) {
                                        et_account_num2.setHint(info.defaultName2);
                                    }
                                    tv_purchasePrice.setText("¥" + new DecimalFormat("#0.00").format(AlipayPrice));


                                    // Requests usable coupons with automatic picking; the reply
                                    // arrives later. The price is computed now with quantity 1,
                                    // because counts is filled by selectInterfaceCode further
                                    // down.
                                    getOrderUsableTicket(true);//获取订单可用优惠卷

                                    //计算价格
                                    calculatePrice();

                                    String spLastAccountStr = FuluSharePreference.getStringValue(mContext, "GS4_LAST_ACCOUNT", "");

                                    if (!TextUtils.isEmpty(info.remarks)) {
                                        // Remarks are HTML; line breaks and spaces are stripped
                                        // before display.
                                        tv_tip_info.setText(Html.fromHtml(info.remarks).toString().trim().replaceAll("\\r|\\n", "").replaceAll(" ", ""));
                                        rl_tip.setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
                                    }
                                    ImageLoader.getInstance().displayImage(response.data.supplyDetail.goodsIconUrl, iv_goodinfo, Util.getRoundOptions(Util.dip2px(mContext, 4), R.drawable.ico_default));

                                    // Labels the recharge type. "4" also marks scan-code goods,
                                    // which the blocks below rely on. Unknown values get the same
                                    // label and colors as "0".
                                    if (!TextUtils.isEmpty(response.data.supplyDetail.rechargeType)) {
                                        String chongzhiStr;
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

                                    // selectInterfaceCode sets counts and the pay-type defaults.
                                    // It must run before bindJiangli, which uses counts to pick
                                    // divider lines.
                                    selectInterfaceCode(info);

                                    bindJiangli();

                                    // Points-coupon goods show the account as plain locked text
                                    // instead of an editor.
                                    if (info.isGOKPoints == 1) {
                                        isDJCoupon = true;
                                        et_account_num.setVisibility(View.GONE);
                                        tv_account_num.setVisibility(View.VISIBLE);
                                        line_accountbox.setVisibility(View.GONE);
                                        iv_locked.setVisibility(View.VISIBLE);
                                    }

                                    // This must come after the isGOKPoints block: scan-code goods
                                    // clear isDJCoupon again and force systemType to 0. The
                                    // account row then opens the scanner with request code SCANCODEGOODS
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
                                                intent.putExtra("type", chargeType);
                                                startActivityForResult(intent, SCANCODEGOODS);
                                            }
                                        });
                                    }

                                    // Restores the pay type saved per member id. The switch below
                                    // accepts it only when the goods' interfaceCode supports it.
                                    selectPayType = Integer.valueOf(FuluSharePreference.getStringValue(mContext, "selectPayType_" + LoginUtil.getMid(mContext), "-1"));
                                    if (selectPayType == -1) {//没有保存过的支付方式
                                        selectPaytype(info);//选择支付通道
                                    } else {
                                        switch (selectPayType) {
                                            case 0://0:支付宝
                                                // Saved 支付宝 holds only for interfaceCode 10000 or
                                                // 10001; any other code switches to the 10002 WeChat
                                                // index 2.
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
                                            // Saved 微信 becomes index 1 under 10001, index 2 under
                                            // 10002, and 支付宝 index 0 under any other code.
                                            case 2:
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
                                                if (info.interfaceCode.equals("10001")) {
                                                    // Saved 零钱 holds under 10001 when the first payType
                                                    // balance exceeds the price and its availableCode is
                                                    // "1". Status "1" or "2" still switches to WeChat
                                                    // when the second entry is an available 微信. Balance
                                                    // "10.00" against price "12.00" goes to WeChat.
                                                    if (Double.valueOf(info.payType.get(0).balance) > Double.valueOf(info.price) && !TextUtils.isEmpty(info.payType.get(0).availableCode) && info.payType.get(0).availableCode.equals("1")) {
                                                        tv_pay_type.setText("零钱");
                                                        iv_pay_icon.setImageResource(R.drawable.ico_lqfk);
                                                        selectPayType = 4;
                                                        isAlipay = false;
                                                        isLqpay = true;
                                                        if (!TextUtils.isEmpty(info.payType.get(0).statusCode) && (info.payType.get(0).statusCode.equals("1") || info.payType.get(0).statusCode.equals("2")) && !TextUtils.isEmpty(info.payType.get(1).name) && info.payType.get(1).name.equals("微信") && !TextUtils.isEmpty(info.payType.get(1).availableCode) && info.payType.get(1).availableCode.equals("1")) {
                                                            tv_pay_type.setText("微信");
                                                            iv_pay_icon.setImageResource(R.drawable.weixin_icon);
                                                            selectPayType = 1;//微信
                                                            isAlipay = false;
                                                            isLqpay = false;
                                                        }
                                                    } else {//变微信
                                                        // When the balance does not cover the price and the
                                                        // second entry is not an available 微信, the pay state
                                                        // set by selectInterfaceCode is left as it is.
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
                                            // Saved QQ钱包 holds only under 10002; otherwise
                                            // selectPaytype picks again from the page.
                                            case 3:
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

                                    // ChargeOS sets the system row. "2" shows iOS and systemType 0
                                    // here, while the system picker offers both iOS and 安卓.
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

                                    // QQ catalog accounts are keyed "QQAccount", all others by
                                    // goodsId, which are the same keys gotoNext writes.
                                    if (!TextUtils.isEmpty(spLastAccountStr)) {
                                        spLastAccount = new Gson().fromJson(spLastAccountStr, HashMap.class);
                                        if (CatalogId.CATALOG_ID_QQ_CONGZHI.equals(catalogId)) {
                                            lastAccount = spLastAccount.get("QQAccount");
                                        } else {
                                            lastAccount = spLastAccount.get(goodsId);
                                        }
                                    }

                                    // An account passed in the arguments wins over the remembered
                                    // one.
                                    if (TextUtils.isEmpty(account)) {
                                        account = lastAccount;//最近记录的账号！
                                    }

                                    // Gateway and DJ-coupon goods, except scan-code goods, are not
                                    // typed in. Tapping the row opens the authorization screen
                                    // with request code 10002.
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

                                            // Looks up a saved QQ account for this member with the
                                            // same account. The first match supplies skey and uin,
                                            // and getQbInfo then checks the session and balance.
                                            databaseHelper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
                                            try {
                                                dao = databaseHelper.getAccountBoxInfoDao();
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
                                        // catalogTypeCode "1" and "11" keep the passed account
                                        // locked. Tapping the row only shows a tip.
                                        if (info.catalogTypeCode.equals("1") || info.catalogTypeCode.equals("11")) {//话费，流量
                                            iv_locked.setImageResource(R.drawable.locked_icon);
                                            et_account_num.setText(account);
                                            et_account_num.setFocusableInTouchMode(false);
                                            showDialogTip(true, "话费、流量商品不能在此页面修改账号（省份及运营商不同，商品价格不同）\n\n如需修改，请返回话费、流量首页", rootView.findViewById(R.id.rl_account));
                                        } else {
                                            // Type "2" fills the account unless the goods are card
                                            // types. Card types hide the account row, and type "3"
                                            // shows the password row.
                                            if (info.catalogTypeCode.equals("2")) {
                                                if (!TextUtils.isEmpty(account) && !info.rechargeType.equals("1") && !info.rechargeType.equals("5")) {
                                                    et_account_num.setText(account);
                                                }
                                                et_account_num.setHint(info.defaultName);

                                                if (info.rechargeType.equals("1") || info.rechargeType.equals("5")) {
                                                    isCard = true;
                                                    rootView.findViewById(R.id.rl_account).setVisibility(View.GONE);
                                                } else if (info.rechargeType.equals("3")) {
                                                    rootView.findViewById(R.id.rl_pwd).setVisibility(View.VISIBLE);
                                                }

                                            } else {
                                                // Other catalog types read the last account by
                                                // goodsId, let the passed account win, and then
                                                // apply the same card and password rules.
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
                                    // A ChargePWD block shows the password row with its own
                                    // caption and hint. DJ-coupon goods hide that row again below.
                                    if (info.ChargePWD != null) {
                                        rootView.findViewById(R.id.rl_pwd).setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(info.ChargePWD.colText)) {
                                            text_pwd.setText(info.ChargePWD.colText);
                                        }
                                        if (!TextUtils.isEmpty(info.ChargePWD.inputText)) {
                                            et_pwd.setHint(info.ChargePWD.inputText);
                                        }
                                    }
                                    if (isDJCoupon) {
                                        rootView.findViewById(R.id.rl_pwd).setVisibility(View.GONE);
                                    }
                                    // Card goods need no region, role or recharge type, so the
                                    // content shows now. Event id 0 carries the remarks, the price
                                    // text and payStoreInfo.
                                    if (info.rechargeType.equals("1") || info.rechargeType.equals("5")) {
                                        rl_game_server.setVisibility(View.GONE);
                                        rl_game_role.setVisibility(View.GONE);
                                        rl_chongzhi_fangshi.setVisibility(View.GONE);
                                        {
                                            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                            if (TextUtils.isEmpty(isSimpleMode) || "1".equals(isSimpleMode)) {
                                                rl_pay.setVisibility(View.VISIBLE);
                                            }
                                            mMultiStateView.setVisibility(View.VISIBLE);
                                            // Event id 0 carries the remarks, the current price
                                            // text and payStoreInfo.
                                            EventBus_GoodsDetailData eventBus_goodsDetailData = new EventBus_GoodsDetailData();
                                            eventBus_goodsDetailData.id = 0;
                                            if (!TextUtils.isEmpty(response.data.supplyDetail.remarks)) {
                                                eventBus_goodsDetailData.remarks = response.data.supplyDetail.remarks;
                                            }
                                            eventBus_goodsDetailData.msg = tv_order_price.getText().toString();
                                            eventBus_goodsDetailData.payStoreInfo = payStoreInfo;
                                            EventBus.getDefault().post(eventBus_goodsDetailData);
                                        }

                                    } else {
                                        // Game goods load regions, and getRegionServer reveals the
                                        // content when it finishes. Scan-code goods skip regions
                                        // here and enable pay at once; their regions load after
                                        // authorization.
                                        if ("1".equals(info.showGameInfo)) {
                                            if (!isScanCodeGoods) {//扫码商品是不需要区服
                                                getRegionServer();
                                            } else {
                                                btn_pay.setEnabled(true);
                                                rl_pay.setVisibility(View.VISIBLE);
                                            }

                                            // A ContactType block shows the contact row, which
                                            // payNextStep then requires.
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
                                            // Goods without game info show the content now and
                                            // post EventBus_Goodshelf9CancelLoading. Compact mode
                                            // also posts event id 0 with the price.
                                            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                            mMultiStateView.setVisibility(View.VISIBLE);
                                            EventBus.getDefault().post(new EventBus_Goodshelf9CancelLoading());
                                            if (TextUtils.isEmpty(isSimpleMode) || "1".equals(isSimpleMode)) {
                                                rl_pay.setVisibility(View.VISIBLE);
                                            }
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
                                        // For goods that need a role name, the role row shows and
                                        // is prefilled from the member + oldGoodsID + "gamerole"
                                        // preference that gotoNext writes.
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
                                                if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "gamerole", null))) {
                                                    tv_game_role.setText(FuluSharePreference.getStringValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "gamerole", null));
                                                }
                                            }
                                        } else {
                                            rl_game_role.setVisibility(View.GONE);
                                        }

                                        // For recharge types, scan-code goods derive chargeType
                                        // from the first entry: "1" when its display contains 微信,
                                        // "2" when it contains QQ.
                                        if (info.ChargeType != null) {
                                            tv_charge_type_name.setText(info.ChargeType.name);

                                            if (response.data.supplyDetail.ChargeType.chargeTypeData != null) {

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


                                                // The first non-empty entry becomes the default type
                                                // text and skuId.
                                                int size = response.data.supplyDetail.ChargeType.chargeTypeData.size();
                                                if (size >= 1 && (response.data.supplyDetail.ChargeType.chargeTypeData.get(0) != null) && !"".equals(response.data.supplyDetail.ChargeType.chargeTypeData.get(0).typeDisplay)) {
                                                    ChargeType = response.data.supplyDetail.ChargeType.chargeTypeData.get(0).typeDisplay;
                                                    skuId = response.data.supplyDetail.ChargeType.chargeTypeData.get(0).typeId;
                                                    tv_recharge_type.setText(response.data.supplyDetail.ChargeType.chargeTypeData.get(0).typeDisplay);
                                                }
                                            }


                                            rl_chongzhi_fangshi.setVisibility(View.VISIBLE);
                                            // A saved type text from "_rechargetype" replaces the
                                            // shown text but not skuId. Scan-code goods then clear
                                            // the account, hide region and role, and derive
                                            // chargeType again.
                                            if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_rechargetype", null))) {
                                                tv_recharge_type.setText(FuluSharePreference.getStringValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_rechargetype", null));
                                                ChargeType = tv_recharge_type.getText().toString();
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

                                    // Coupon label: 10002 goods and couponUsable "0" show a locked
                                    // row. Otherwise it shows the usableCount from the page, with
                                    // "0" or empty meaning none.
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

                            // Runs after every reply with code "10000", even when data.code was
                            // not "0".
                            Log.i("fulu", "catalogId:" + catalogId);
                            if (!et_account_num.getText().toString().equals("")) {
                                // A filled account is locked for catalog "3" and for catalog "9"
                                // in alpha builds or "12" otherwise.
                                if ("3".equals(catalogId) || ((Config.curVersion == Config.IS_ALPHA ? "9" : "12").equals(catalogId))) {
                                    iv_locked.setVisibility(View.VISIBLE);
                                    line_accountbox.setVisibility(View.GONE);
                                }
                                // Landline goods with an account are locked too, and tapping shows
                                // a tip.
                                if (CatalogId.CATALOG_ID_GUHUA.equals(catalogId)) {
                                    iv_locked.setVisibility(View.VISIBLE);
                                    iv_locked.setImageResource(R.drawable.locked_icon);
                                    line_accountbox.setVisibility(View.GONE);
                                    showDialogTip(true, "话费、流量、固话商品不能在此页面修改账号（省份及运营商不同，商品价格不同）\n\n如需修改，请返回话费、流量、固话首页", rootView.findViewById(R.id.rl_account));
                                }
                            }

                            // Landline, phone credit and data goods always show the account as
                            // plain text.
                            if (CatalogId.CATALOG_ID_GUHUA.equals(catalogId) || CatalogId.CATALOG_ID_HUAFEI_CONGZHI.equals(catalogId) || CatalogId.CATALOG_ID_SHOUJI_LIULIANG.equals(catalogId)) {
                                et_account_num.setEnabled(false);
                                et_account_num.setVisibility(View.GONE);
                                TextView tv_account = (TextView) rootView.findViewById(R.id.tv_account);
                                tv_account.setVisibility(View.VISIBLE);
                                tv_account.setText(account);
                            }

                            // Apple ID goods with a filled account check activation at step 0 as
                            // soon as the page loads.
                            if (!TextUtils.isEmpty(response.data.supplyDetail.isAppleId) && response.data.supplyDetail.isAppleId.equals("1") && !TextUtils.isEmpty(et_account_num.getText().toString())) {
                                checkAppleId(0);
                            }

                            // An agreement link shows the agreement row in place of the bottom
                            // spacer.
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
                                tv_apple_fwxy.setText("《》");
                            }

                            // With both the recharge type row and the account row gone, the whole
                            // account block hides.
                            if (rl_chongzhi_fangshi.getVisibility() == View.GONE && rootView.findViewById(R.id.rl_account).getVisibility() == View.GONE) {
                                ll_account.setVisibility(View.GONE);
                            }

                            // Group-buy buttons are set last, from isGroup, hasSurplus and isFree.
                            setIsPindan();
                        } else {
                            // data.code "1" with a msg posts event id 2 with that msg for the host
                            // screen.
                            if (response != null && response.data != null && !TextUtils.isEmpty(response.data.code) && response.data.code.equals("1")) {
                                if (!TextUtils.isEmpty(response.data.msg)) {
                                    EventBus_GoodsDetailData eventBus_goodsDetailData = new EventBus_GoodsDetailData();
                                    eventBus_goodsDetailData.id = 2;
                                    eventBus_goodsDetailData.msg = response.data.msg;
                                    EventBus.getDefault().post(eventBus_goodsDetailData);
                                }
                            } else {
                                // Any other reply with a code posts event id 2 with the top-level
                                // msg. A missing response, data or supplyDetail shows a toast and
                                // finishes the activity.
                                if (response != null && !TextUtils.isEmpty(response.code)) {
                                    EventBus_GoodsDetailData eventBus_goodsDetailData = new EventBus_GoodsDetailData();
                                    eventBus_goodsDetailData.id = 2;
                                    eventBus_goodsDetailData.msg = response.msg;
                                    EventBus.getDefault().post(eventBus_goodsDetailData);
                                }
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

                    // Network failure shows the error state with its retry button and posts event
                    // id 2.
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

	/**
	 * Sets channel defaults and quantity options from interfaceCode: 10000 for the isTaobao flow,
	 * 10002 for gateway goods, and the payType list for everything else.
	 */
	private void selectInterfaceCode(GoodShelf5_toPayPageInfoV5Response.GoodShelf3_PayPageInfo data) {
		// interfaceCode 10000 hides the fee tip and starts at pay index 0.
		if(data.interfaceCode.equals("10000")){
			//支付接口：淘宝支付
			tv_fare_tip.setVisibility(View.GONE);
			isTaobao = true;
			selectPayType = 0;
		}else if(data.interfaceCode.equals("10002")){
			//QQ直充接口，默认微信支付
			//显示余额金额
			tv_purchasePrice.setText("¥"+new DecimalFormat("#0.00").format(AlipayPrice));
			// Gateway goods keep pay disabled until authorization sets hasSQ; the handlers that
			// set it re-enable the button. The coupon row stays visible but cannot be tapped.
			btn_pay.setEnabled(false);
			btn_pay.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_false);
			//优惠券
			rl_fuquan.setVisibility(View.VISIBLE);
			rl_fuquan.setClickable(false);
			iv_pay_icon.setImageResource(R.drawable.weixin_icon);
			tv_pay_type.setText("微信");

			iv_right_arrow.setImageResource(R.drawable.goodshelf6_ico_arrow);
			et_account_num.setVisibility(View.GONE);
			tv_account_num.setVisibility(View.VISIBLE);
			selectPayType = 2;
			isTaobao = false;
			isQQpaygw = true;
			isAlipay = false;
			isQQWXpay = true;
			isLqpay = false;
			iv_arrow.setVisibility(View.GONE);
			line_accountbox.setVisibility(View.GONE);
			iv_locked.setVisibility(View.VISIBLE);
			// The quantity row shows only when byCount has two or more entries, and starts at the
			// first with minus disabled.
			counts = data.byCount;
			countNo = 0;

			// {ByCount: 1, 2}
			if(counts==null || counts.length<=1) {
			}else{
				rl_count.setVisibility(View.VISIBLE);
				v_line1.setVisibility(View.VISIBLE);
				tv_count.setText((counts==null?1:counts.length==0? 1 : counts[countNo])+"");
				btn_sub.setEnabled(false);
				btn_add.setEnabled(true);
			}
		}else{
			//支付宝接口。选择支付方式
			alipayValue = Double.parseDouble(data.payType.get(0).rateValue);
			// The fee tip is computed before counts is replaced below, so on the first load it
			// uses a quantity of 1.
			weixinValue = Double.parseDouble(data.payType.get(1).rateValue);
			tv_fare_tip.setText("已含支付宝手续费：¥" + new DecimalFormat("#0.00").format(alipayValue * AlipayPrice * (counts==null?1:counts.length==0? 1 : counts[countNo])));

			iv_right_arrow.setImageResource(R.drawable.goodshelf6_ico_arrow);
			isTaobao = false;
			// Here an empty byCount array still shows the quantity row with count 1, while the
			// 10002 branch needs at least two entries.
			counts = data.byCount;
			countNo = 0;
			// {ByCount: 1, 2}
			if(counts==null || counts.length==1){
			}else{
				rl_count.setVisibility(View.VISIBLE);
				v_line1.setVisibility(View.VISIBLE);
				// Compact mode adds a 10 dp top margin to the quantity row.
				if(!TextUtils.isEmpty(isSimpleMode)&&isSimpleMode.equals("0")) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_count.getLayoutParams();
					lp.setMargins(0, Util.dip2px(mContext,10), 0, 0);
					rl_count.setLayoutParams(lp);
				}
				tv_count.setText((counts==null?1:counts.length==0? 1 : counts[countNo])+"");
				btn_sub.setEnabled(false);
				btn_add.setEnabled(true);
			}
		}
	}

	/**
	 * Picks a pay type from the order of the page's payType list. The checks run in sequence and
	 * later ones overwrite earlier ones, and an empty or null list changes nothing.
	 */
	private void selectPaytype(GoodShelf5_toPayPageInfoV5Response.GoodShelf3_PayPageInfo data) {
		// Only the first entry's name decides. Later ifs overwrite earlier choices, so 微信 first
		// under 10002 ends at index 2.
		if(data.payType!=null && !data.payType.isEmpty()){
			if(!TextUtils.isEmpty(data.payType.get(0).name) && data.payType.get(0).name.equals("零钱")){
				//零钱余额大于价格且可用
				if(Double.valueOf(data.payType.get(0).balance)>Double.valueOf(data.price) && !TextUtils.isEmpty(data.payType.get(0).availableCode) && data.payType.get(0).availableCode.equals("1")){
					// A covering, available 零钱 with status "1" or "2" yields to an available 微信
					// second entry. If that entry is missing, the state is left unchanged.
					if (!TextUtils.isEmpty(data.payType.get(0).statusCode) && data.payType.get(0).statusCode.equals("1")) {
						if(data.payType.size()>1 && !TextUtils.isEmpty(data.payType.get(1).name) && data.payType.get(1).name.equals("微信") && !TextUtils.isEmpty(data.payType.get(1).availableCode) && data.payType.get(1).availableCode.equals("1")){
							tv_pay_type.setText("微信");
							iv_pay_icon.setImageResource(R.drawable.weixin_icon);
							selectPayType = 1;
							isAlipay = false;
							isLqpay = false;
						}
					}else if(!TextUtils.isEmpty(data.payType.get(0).statusCode) && data.payType.get(0).statusCode.equals("2")){
						if(data.payType.size()>1 && !TextUtils.isEmpty(data.payType.get(1).name) && data.payType.get(1).name.equals("微信") && !TextUtils.isEmpty(data.payType.get(1).availableCode) && data.payType.get(1).availableCode.equals("1")){
							tv_pay_type.setText("微信");
							iv_pay_icon.setImageResource(R.drawable.weixin_icon);
							selectPayType = 1;
							isAlipay = false;
							isLqpay = false;
						}
					}else{
						// Any other status keeps 零钱 at index 4.
						tv_pay_type.setText("零钱");
						iv_pay_icon.setImageResource(R.drawable.ico_lqfk);
						selectPayType = 4;
						isAlipay = false;
						isLqpay = true;
					}
				}else{
					// Balance too small or not available: an available 微信 second entry takes over.
					// Balance "20" against price "30" ends on 微信.
					if(data.payType.size()>1 && !TextUtils.isEmpty(data.payType.get(1).name) && data.payType.get(1).name.equals("微信") && !TextUtils.isEmpty(data.payType.get(1).availableCode) && data.payType.get(1).availableCode.equals("1")){
						tv_pay_type.setText("微信");
						iv_pay_icon.setImageResource(R.drawable.weixin_icon);
						selectPayType = 1;
						isAlipay = false;
						isLqpay = false;
					}
				}
			}
			// A first entry named 微信 gives index 1 and one named 支付宝 gives index 0.
			if(!TextUtils.isEmpty(data.payType.get(0).name) && data.payType.get(0).name.equals("微信") ){
				tv_pay_type.setText("微信");
				iv_pay_icon.setImageResource(R.drawable.weixin_icon);
				selectPayType = 1;
				isAlipay = false;
				isLqpay = false;
			}
			if(!TextUtils.isEmpty(data.payType.get(0).name) && data.payType.get(0).name.equals("支付宝")){
				tv_pay_type.setText("支付宝");
				iv_pay_icon.setImageResource(R.drawable.alipay_icon);
				selectPayType = 0;
				isAlipay = true;
				isLqpay = false;
			}
			//QQ直充并且微信为支付方式
			if(!TextUtils.isEmpty(data.payType.get(0).name) && data.payType.get(0).name.equals("微信") && data.interfaceCode.equals("10002") ){
				// Under 10002, a first entry named 微信 is moved to index 2 and sets isQQWXpay,
				// which createTXOrder uses to pick the WeChat client check.
				isQQWXpay = true;
				tv_pay_type.setText("微信");
				isAlipay = false;
				iv_pay_icon.setImageResource(R.drawable.weixin_icon);
				selectPayType = 2;
				isLqpay = false;
			}
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {



		// Cases that return skip super.onActivityResult; cases that break reach it. Most cases
		// return when data is null, but case 3 and case REQUEST_FOR_DIALOG_CODE run even without data.
		switch (requestCode) {

			// Region screen result: only checks for data. The region itself arrives through the
			// region event.
			case 0:
				if (data == null) {
					return;
				}

				break;

			case 1:
				//扫码回来
				if (data != null) {
					// Codes 1 and 2 copy the "num" extra into the main account field, which fires
					// its watcher and the account lookup.
					String account = data.getStringExtra("num");

					et_account_num.setText(account);

					break;
				}
				return;

			case 2:
				//抓取回来
				if (data != null) {
					String num = data.getStringExtra("num");
					et_account_num.setText(num);
					break;
				}
				return;

			// Runs with or without data. Without a username from AliBaichuanSDK the progress
			// dialog closes; otherwise doTestGood runs the risk check again.
			case 3:
				if (TextUtils.isEmpty(AliBaichuanSDK.getTaobaoUserName())) {
					dismissOrderDialog();
				} else {
					doTestGood();//直接购买
				}
				break;

			// Codes 4 and 5 fill the second account field.
			case 4:
			case 5:
				if (data != null) {
					et_account_num2.setText(data.getStringExtra("num"));
					break;
				}
				return;

			// Account box pick: filling the field fires the watcher, then the cursor moves to the
			// end.
			case 1000://账号管家 填充账号

				if (data != null) {
					if (data.getStringExtra("account") != null) {
						et_account_num.setText(data.getStringExtra("account"));
						et_account_num.setSelection(et_account_num.getText().length());
					}
					break;
				}
				return;

			// Second account pick. It shows QQ info for it only when showQQAvatar is "1".
			case 1001://不同充值类型的手机号码
				if (data != null) {
					if (data.getStringExtra("account") != null) {
						et_account_num2.setText(data.getStringExtra("account"));
						//显示头像和游戏昵称名字
						if(!TextUtils.isEmpty(response.data.supplyDetail.showQQAvatar)&&response.data.supplyDetail.showQQAvatar.equals("1")) {
							showQQInfo(data.getStringExtra("account"));
						}
					}
					break;
				}
				return;

			case 999:
				if (data != null) {
					//当点取消时
					if (data.getStringExtra("oncancel") != null) {
						// Cancel clears the coupon and blocks automatic picking. The reload
						// without auto-pick and the price recompute follow, and the method returns
						// before super is called.
						cancleFq = true;
						couponObjectID = "0";
						hasSelectFuquan = false;
						autoSelectFq = false;
						mPrice = "0.00";
						getOrderUsableTicket(false);
						calculatePrice();
						return;
					}

					// A message from the coupon screen is shown in a dialog, with msg1 added after
					// a blank line.
					if (data.getStringExtra("msg") != null) {
						String msg = data.getStringExtra("msg");
						if (data.getStringExtra("msg1") != null) {
							String msg1 = data.getStringExtra("msg1");
							msg = msg + "\n\n" + msg1;
						}
						CommDialogManager.showCommDialog(mContext, null, "确定", "", msg, null,
								new View.OnClickListener() {
					
									@Override
									public void onClick(View arg0) {
									}
								});
					}
					String type = null;
					String price = null;
					String amount = null;
					String orderLimit = null;
					String discountLimit = null;
					String id = null;
					if (data.getStringExtra("type") != null) {
						type = data.getStringExtra("type");

					}
					if (data.getStringExtra("price") != null) {
						price = data.getStringExtra("price");

					}
					if (data.getStringExtra("amount") != null) {
						amount = data.getStringExtra("amount");
					}

					if (data.getStringExtra("orderLimit") != null) {
						orderLimit = data.getStringExtra("orderLimit");

					}
					if (data.getStringExtra("discountLimit") != null) {
						discountLimit = data.getStringExtra("discountLimit");

					}
					if (data.getStringExtra("id") != null) {
						id = data.getStringExtra("id");
					}

					// A returned type applies the coupon as a manual pick. Without a type, only
					// the message shows.
					if (type != null) {
						selectFq(type, price, orderLimit, amount, discountLimit, id, false);
					}
					break;
				}
				return;

			case REQUEST_FOR_DIALOG_CODE:

				// The guide screen continues the order whatever it returns.
				payNextStep();

				break;



			// Recharge type screen: typename becomes the shown text and ChargeType, and typeid
			// becomes skuId.
			case 5000://手机充值
				if (data != null) {
					if (data.getStringExtra("typename") != null) {
						tv_recharge_type.setText(data.getStringExtra("typename"));
						ChargeType = data.getStringExtra("typename");
					}

					if (data.getStringExtra("typeid") != null) {
						skuId = data.getStringExtra("typeid");
					}
					break;
				}
				return;

			case 10002:
				//授权回来
				if (data != null) {
					// Authorization result. Without an account entity nothing changes, but the
					// case still breaks and calls super.
					Entity_AccountBox4_AccountInfo accountBox4_accountInfo = (Entity_AccountBox4_AccountInfo) data.getSerializableExtra("accountBox4_accountInfo");

					if (accountBox4_accountInfo != null) {
						//授权成功
						this.inputAccount = accountBox4_accountInfo.account;
						// Stores the session and marks the account authorized. Pay is enabled and
						// any account error hides.
						this.userSKey = accountBox4_accountInfo.skey;
						this.uin = accountBox4_accountInfo.uin;
						btn_pay.setEnabled(true);
						btn_pay.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_true);
						hasSQ = true;
						rootView.findViewById(R.id.rl_account_error).setVisibility(View.GONE);
						// The authorization event carries the price as shown before the
						// recomputation below.
						EventBus_GoodsSq m = new EventBus_GoodsSq();
						m.price=tv_order_price.getText().toString();
						EventBus.getDefault().post(m);
						iv_arrow.setVisibility(View.VISIBLE);
						tv_account_num.setText(data.getStringExtra("account"));
						text_ysq.setVisibility(View.VISIBLE);
						calculatePrice();
						if(!isDJCoupon) {
						// Unless DJ coupon, gateway price is officialPrice × quantity × 0.95:
						// "100" with quantity 2 shows "¥190.00".
						tv_order_price.setText("¥" + new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(parInfo.officialPrice)*(counts==null?1:counts.length==0? 1 : counts[countNo])*0.95));
						}
						// Account and skey are saved per member id.
						FuluSharePreference.putValue(FuluApplication.getContext(), "QQpay_account_" + LoginUtil.getMid(FuluApplication.getContext()), accountBox4_accountInfo.account);
						FuluSharePreference.putValue(FuluApplication.getContext(), "QQpay_skey_" + LoginUtil.getMid(FuluApplication.getContext()), accountBox4_accountInfo.skey);
					// go2Info replies through onLoginSuccess with either a "qb_num" balance or QQ
					// service JSON.
					AccountBox4_TXLoginManager manager = new AccountBox4_TXLoginManager(mContext, 1);
					manager.go2Info(mContext, accountBox4_accountInfo.account, accountBox4_accountInfo.skey, new AccountBox4_TXLoginManager.TXLoginCallBack() {
						
						@Override
						public void onSuccess(String account, Object result) {

						}

						@Override
						public void onFaild(String account, String msg) {

						}

						@Override
						public void onLoginSuccess(String account, String result, String uin) {
							// A "qb_num" prefix carries the Q coin balance: "qb_num12" shows "余额:
							// 12Q币".
							if(result!=null&&result.startsWith("qb_num")){
								String qbmun = result.replace("qb_num", "");
								rl_qb_info.setVisibility(View.VISIBLE);
								text_qb.setText("余额: "+qbmun +"Q币");
							}else
							if(result!=null&&!result.startsWith("qb_num")){

								Gson gson=new Gson();
								boolean isExpired = false;
								GoodShelf6_QQInfoResponse goodShelf6_QQInfoResponse = gson.fromJson(result, GoodShelf6_QQInfoResponse.class);
								if(goodShelf6_QQInfoResponse.service!=null&&goodShelf6_QQInfoResponse.service.size()>0){
									// A service named "QQ会员" with expire above 0 sets the flag
									// that shows image_vip. "QQ超级会员" entries change nothing.
									for (int i=0;i<goodShelf6_QQInfoResponse.service.size();i++){
										//判断QQ会员或者超级会员是不是过期了
										if("QQ会员".equals(goodShelf6_QQInfoResponse.service.get(i).service_name)&&Integer.valueOf(goodShelf6_QQInfoResponse.service.get(i).expire)>0){
											//QQ会员
											isExpired = true;
										}else if("QQ超级会员".equals(goodShelf6_QQInfoResponse.service.get(i).service_name)&&Integer.valueOf(goodShelf6_QQInfoResponse.service.get(i).expire)>0){
											//QQ超级会员

										}
									}
								}
								if(isExpired){
									image_vip.setVisibility(View.VISIBLE);
								}
							}
						}
					});
					}
					break;
				}
				return;
			case SCANCODEGOODS://更换账户授权回来
				if(data!=null){
					// Scan-code authorization result. The "type" extra must be present for the
					// switch below.
					this.hasAuth = true;
					String type = data.getStringExtra("type");
					inputAccount = data.getStringExtra("account");

					// Type "1" stores accessToken and openid; type "2" stores skey and uin.
					switch(type){
						case "1":
							accessToken = data.getStringExtra("accessToken");
							openId = data.getStringExtra("openid");
							break;
						case "2":
							userSKey = data.getStringExtra("skey");
							uin = data.getStringExtra("uin");

							// Normalizes a QQ account through Long: "00123" becomes "123".
							// Non-digit text throws NumberFormatException.
							inputAccount = ""+Long.valueOf(inputAccount);
							break;
					}
					tv_account_num.setText(inputAccount);
					// After the account is shown, regions load for the new credentials.
					getRegionServer();
					break;
				}
				return;

		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	

	/**
	 * 重置区服和角色信息
	 */
	private void clearArea() {
		// Empties the region text, both region lists and the role. areaId and areaName become null
		// rather than "", and the role-picker overlay hides.
		tv_game_server_select.setText("");
		kmResponse = null;
		currentList = null;
		areaId = null;
		areaName = null;
		tv_game_role.setText("");
		v_game_role.setVisibility(View.GONE);
	}

	/**
	 * LOL类 获取区服列表 GOK
	 *
	 */
	private void loadScanGoodsReginServer() {
		// Clears the old area, then fetches regions by systemType and chargeType.
		clearArea();
		Goodshelf8Manager.getGameAreaByGOK(mContext, systemType, chargeType, new AsyncTaskCommManager.OKHttpCallBack() {

			@Override
			public void onSuccess(OKHttpBaseRespnse response) {
				kmResponse = (GoodShelf5_GetKmRegionServerResponse) response;

				currentList = kmResponse.data.regionList;

				// A single region is selected automatically and the picker is locked. An empty
				// list leaves the area cleared.
				if (currentList != null && currentList.size() > 0) {
					if (currentList.size() == 1) {

						tv_game_server_select.setText(currentList.get(0).name);

						areaName = currentList.get(0).name;

						areaId = currentList.get(0).id;
						tv_game_server_select.setCompoundDrawables(null, null, null, null);
						rl_game_server.setClickable(false);
					}
					// For goods with a role name, the role row shows with typing disabled. The
					// visible overlay v_game_role routes taps to the role picker.
					if (GoodShelf9_FillinOrderFragment.this.response.data.supplyDetail.RoleName != null){//是否需要显示角色名
						rl_game_server.setVisibility(View.VISIBLE);
						//显示状态
						if (!TextUtils.isEmpty(GoodShelf9_FillinOrderFragment.this.response.data.supplyDetail.RoleName.colText)){
							tv_game_role_name.setText(GoodShelf9_FillinOrderFragment.this.response.data.supplyDetail.RoleName.colText);
						}
						if (!TextUtils.isEmpty(GoodShelf9_FillinOrderFragment.this.response.data.supplyDetail.RoleName.inputText)){
							tv_game_role.setHint(GoodShelf9_FillinOrderFragment.this.response.data.supplyDetail.RoleName.inputText);
						}
						tv_game_role.setEnabled(false);
						//显示
						rl_game_role.setVisibility(View.VISIBLE);
						v_game_role.setVisibility(View.VISIBLE);
					}


				}
			}

			@Override
			public void onFailure(OKHttpBaseRespnse response) {
			}
		});
	}


    /**
     * Shows the owner details of the typed account in the info rows. It returns at once while the
     * pay page is missing.
     */
    public void showQQInfo(final String num) {

        if (response == null || response.data == null || response.data.supplyDetail == null) {
            return;
        }

        // account always tracks the latest text. Replies compare against it, so a late reply for
        // an earlier input is ignored.
        account = num;

        //固话、快带、话费、流量以外的类目
        if (!(CatalogId.CATALOG_ID_GUHUA.equals(catalogId)) &&
                !(CatalogId.CATALOG_ID_KUAIDAI.equals(catalogId)) &&
                !(CatalogId.CATALOG_ID_HUAFEI_CONGZHI.equals(catalogId)) &&
                !(CatalogId.CATALOG_ID_SHOUJI_LIULIANG.equals(catalogId))) {
            //隐藏QQ显示
            qq_info.setVisibility(View.GONE);
            //不显示QQ信息(qq图标)   不显示
            if (TextUtils.isEmpty(response.data.supplyDetail.showQQAvatar) || !response.data.supplyDetail.showQQAvatar.equals("1") || CatalogId.CATALOG_ID_JIAYOUKA.equals(catalogId)) {
                // Placeholder rows stay hidden when showQQAvatar is not "1" or the goods are a
                // fuel card.
                rootView.findViewById(R.id.rl_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
            } else {
                //显示QQ信息
                rootView.findViewById(R.id.rl_info).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.v_info).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.pb_info).setVisibility(View.VISIBLE);
            }

            // Fuel card goods stop here with jiayoukaIsOk false, after hiding their own info row.
            rootView.findViewById(R.id.rl_jiayouka_info).setVisibility(View.GONE);//加油卡  带格式的登录方式先隐藏
            //加油卡单独处理
            if (CatalogId.CATALOG_ID_JIAYOUKA.equals(catalogId)) {
                jiayoukaIsOk = false;
                if (account.length() == 19) {
                }
                return;
            }

            // Fetches bound-account info. A reply is used only when its chargeAccount equals the
            // current account. Failures are ignored.
            GoodShelf3Manager.getChargeAccountInfoV7(mContext, goodsId, num, new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String result) {
                    String result1 = new String(Base64.decode(result, Base64.DEFAULT));
                    Goodshelf7_GetAccountBoxInfoResponse accountResponse = new Gson().fromJson(result1, Goodshelf7_GetAccountBoxInfoResponse.class);
                    if (null != accountResponse && accountResponse.data != null && accountResponse.data.chargeAccount.equals(account)) {


                        // QQ catalog: userQQIcon "1" fetches the avatar from the QQ info call;
                        // otherwise the saved selectUserImage shows.
                        if (catalogId.equals(CatalogId.CATALOG_ID_QQ_CONGZHI)) {
                            //根据用户QQ号显示头像
                            if ("1".equals(accountResponse.data.userQQIcon)) {
                                GoodShelfManager.getQQInfo(mContext, num, new GoodShelfManager.CallBack() {
                                    @Override
                                    public void onSuccess(String result) {

                                        qq_info.setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.rl_info).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.rl_qq_info).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.rl_account_error).setVisibility(View.GONE);

                                        String result1 = new String(com.belredex.app.android.pay.Base64.decode(result));
                                        Log.i("test", "result1:" + result1);

                                        QQInfoResponse obj = new Gson().fromJson(result1, QQInfoResponse.class);


                                        // The avatar shows only for code "10000" with a matching
                                        // qq. Any mismatch shows the format error instead.
                                        if ("10000".equals(obj.code) && obj.data != null && account.equals(obj.data.qq)) {
                                            ImageLoader.getInstance().displayImage(obj.data.avatar, iv_qq_icon, options);
                                        } else {
                                            rootView.findViewById(R.id.rl_info).setVisibility(View.GONE);
                                            rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                                            rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                                            rootView.findViewById(R.id.rl_qq_info).setVisibility(View.GONE);
                                            rootView.findViewById(R.id.rl_account_error).setVisibility(View.VISIBLE);
                                            tv_account_error.setText("格式不正确");
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        rootView.findViewById(R.id.rl_info).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.rl_qq_info).setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                // With userQQIcon off, the saved image from the account reply
                                // shows directly.
                                qq_info.setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.rl_info).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                                rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                                rootView.findViewById(R.id.rl_qq_info).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.rl_account_error).setVisibility(View.GONE);
                                ImageLoader.getInstance().displayImage(accountResponse.data.selectUserImage, iv_qq_icon, options);
                            }

                            //昵称显示  绑定关系---备注名 否则通过接口获取
                            if (TextUtils.isEmpty(accountResponse.data.remarkName)) {
                                //qq昵称
                                GoodShelfManager.getQQInfo(mContext, num, new GoodShelfManager.CallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // A blank remarkName fetches the nickname, shown only when
                                        // code is "10000" and qq matches. A non-blank remarkName
                                        // is shown as is.
                                        String result1 = new String(com.belredex.app.android.pay.Base64.decode(result));

                                        QQInfoResponse obj = new Gson().fromJson(result1, QQInfoResponse.class);
                                        /*1、qq=account，显示昵称
                                          2、否则不显示*/
                                        if ("10000".equals(obj.code)) {
                                            if (obj.data != null) {
                                                if (account.equals(obj.data.qq)) {
                                                    tv_qq_nickname.setText(obj.data.nickName);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            } else {
                                tv_qq_nickname.setText(accountResponse.data.remarkName);
                            }

                        } else {
                            //显示昵称
                            //备注名不为空时 显示备注名和头像   --- 非QQ充值
                            if (!TextUtils.isEmpty(accountResponse.data.remarkName)) {
                                // Other catalogs show the row only with a remarkName, together
                                // with the saved image.
                                qq_info.setVisibility(View.VISIBLE);
                                tv_qq_nickname.setText(accountResponse.data.remarkName);
                                ImageLoader.getInstance().displayImage(accountResponse.data.selectUserImage, iv_qq_icon, options);
                            } else {
                                qq_info.setVisibility(View.GONE);
                            }
                        }


                    } else {

                        //qq 昵称  选择绑定QQ时、显示qq上的昵称
                        if (TextUtils.isEmpty(response.data.supplyDetail.showQQAvatar) || !response.data.supplyDetail.showQQAvatar.equals("1")) {
                            // No bound account: the QQ lookup runs only when showQQAvatar is "1".
                            return;
                        }
                        GoodShelfManager.getQQInfo(mContext, num, new GoodShelfManager.CallBack() {
                            @Override
                            public void onSuccess(String result) {

                                String result1 = new String(com.belredex.app.android.pay.Base64.decode(result));
                                QQInfoResponse obj = new Gson().fromJson(result1, QQInfoResponse.class);

                                // A matching reply shows the avatar and a non-empty nickname. A
                                // non-matching one still shows the info and QQ rows.
                                if (obj != null && obj.code != null && "10000".equals(obj.code)
                                        && obj.data != null && account.equals(obj.data.qq)) {
                                    qq_info.setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.rl_info).setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                                    rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                                    rootView.findViewById(R.id.rl_qq_info).setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.rl_account_error).setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(obj.data.avatar, iv_qq_icon, options);
                                    if (!TextUtils.isEmpty(obj.data.nickName)) {
                                        tv_qq_nickname.setText(obj.data.nickName);
                                    }
                                } else {
                                    rootView.findViewById(R.id.rl_info).setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                                    rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                                    rootView.findViewById(R.id.rl_qq_info).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure() {
                                rootView.findViewById(R.id.rl_info).setVisibility(View.GONE);
                                rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                                rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                                rootView.findViewById(R.id.rl_qq_info).setVisibility(View.GONE);
                            }
                        });

                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * When isLocked is true, replaces the view's click listener with one that shows the tip in a
     * single-button dialog. When false it leaves the view untouched.
     */
    public void showDialogTip(Boolean isLocked, final String tip, View view) {

        if (isLocked) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommDialogManager.showCommDialog(mContext, null, "确定", "", tip, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Checks Apple ID activation for the current account. step 0 only reports the state; step 1,
     * from payNextStep, continues into activation.
     */
    private void checkAppleId(final int step) {

        rootView.findViewById(R.id.rl_appleid_error).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.pb_appleid).setVisibility(View.VISIBLE);
        // Step 0 hides the old status text while the spinner shows.
        if (step == 0) {
            tv_appleid_error.setVisibility(View.GONE);
        }

        Goodshelf8Manager.checkAppleIdActivatedV8(mContext, account, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {


                // An empty reply only shows a toast and leaves the spinner visible.
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {

                    rootView.findViewById(R.id.pb_appleid).setVisibility(View.GONE);
                    String result1 = new String(android.util.Base64.decode(result, android.util.Base64.DEFAULT));
                    Log.i("fulu", "checkAppleIdActivatedV8:" + result1);
                    Goodshelf8_CheckAppleIdActivatedResponse checkAppleIdActivatedResponse = new Gson().fromJson(result1, Goodshelf8_CheckAppleIdActivatedResponse.class);

                    if (checkAppleIdActivatedResponse != null && checkAppleIdActivatedResponse.code.equals("10000")) {

                        // activated "0" asks for surname, name, phone and id card, and closes the
                        // order progress dialog.
                        if (checkAppleIdActivatedResponse.data != null && checkAppleIdActivatedResponse.data.activated.equals("0")) {
                            rootView.findViewById(R.id.rl_appleid_error).setVisibility(View.VISIBLE);
                            tv_appleid_error.setVisibility(View.VISIBLE);
                            tv_appleid_error.setText("此账号未认证、需填写姓、名、电话、身份证号");
                            ll_appleid.setVisibility(View.VISIBLE);
                            dismissOrderDialog();
                        } else if (checkAppleIdActivatedResponse.data != null && checkAppleIdActivatedResponse.data.activated.equals("1")) {
                            // activated "1" builds mContactType from the returned fields, joined
                            // with "|".
                            mContactType = checkAppleIdActivatedResponse.data.infoId + "|" + checkAppleIdActivatedResponse.data.firstName + "|" + checkAppleIdActivatedResponse.data.lastName + "|" + checkAppleIdActivatedResponse.data.phone + "|" + checkAppleIdActivatedResponse.data.idCard;
                            if (step == 0) {
                                rootView.findViewById(R.id.rl_appleid_error).setVisibility(View.VISIBLE);
                                tv_appleid_error.setVisibility(View.VISIBLE);
                                tv_appleid_error.setText("此账号已认证，可充值");
                                ll_appleid.setVisibility(View.GONE);
                            } else if (step == 1) {
                                // Step 1 sends the stored details to identityCardActivate, which
                                // then continues the order.
                                identityCardActivate(checkAppleIdActivatedResponse.data.firstName, checkAppleIdActivatedResponse.data.lastName, checkAppleIdActivatedResponse.data.phone, checkAppleIdActivatedResponse.data.idCard);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                // Failure hides the status row and spinner and shows a network toast.
                rootView.findViewById(R.id.rl_appleid_error).setVisibility(View.GONE);
                rootView.findViewById(R.id.pb_appleid).setVisibility(View.GONE);
                tv_appleid_error.setVisibility(View.GONE);

                CommToast.getInstance();
                CommToast.showToast(mContext, "网络异常，请检查网络连接");
            }
        });
    }
    /**
     * Submits real-name details together with the account and the typed password.
     */
    private void identityCardActivate(String xing, String name, String phone, String idcard) {
        Goodshelf8Manager.identityCardActivateV8(mContext, account, et_pwd.getText().toString(), xing, name, phone, idcard, new AsyncTaskCommManager.CallBack() {

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance().showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    String response = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("fulu", "identityCardActivateV8:" + response);
                    Goodshelf8_CheckAppleIdActivatedResponse checkAppleIdActivatedResponse = new Gson().fromJson(response, Goodshelf8_CheckAppleIdActivatedResponse.class);
                    if (checkAppleIdActivatedResponse != null && checkAppleIdActivatedResponse.code.equals("10000")) {
                        // activated "0" shows the server message and stops the order.
                        if (checkAppleIdActivatedResponse.data != null && checkAppleIdActivatedResponse.data.activated.equals("0")) {
                            if (!TextUtils.isEmpty(checkAppleIdActivatedResponse.data.message)) {
                                CommToast.getInstance().showToast(mContext, checkAppleIdActivatedResponse.data.message);
                            }
                            dismissOrderDialog();
                        } else if (checkAppleIdActivatedResponse.data != null && checkAppleIdActivatedResponse.data.activated.equals("1")) {//实名认证成功
                            // activated "1" stores mContactType and continues to gotoNext.
                            mContactType = checkAppleIdActivatedResponse.data.infoId + "|" + checkAppleIdActivatedResponse.data.firstName + "|" + checkAppleIdActivatedResponse.data.lastName + "|" + checkAppleIdActivatedResponse.data.phone + "|" + checkAppleIdActivatedResponse.data.idCard;
                            gotoNext();
                        } else if (checkAppleIdActivatedResponse.data != null && checkAppleIdActivatedResponse.data.activated.equals("2")) {//需要双重认证验证码
                            mContactType = checkAppleIdActivatedResponse.data.infoId + "|" + checkAppleIdActivatedResponse.data.firstName + "|" + checkAppleIdActivatedResponse.data.lastName + "|" + checkAppleIdActivatedResponse.data.phone + "|" + checkAppleIdActivatedResponse.data.idCard;
                            // activated "2" needs a device verification code. The dialog's confirm
                            // button enables at 4 or more characters, and the typed code is stored
                            // before gotoNext.
                            final Dialog dialog = CommDialogManager.showCommYzmDialog(mContext, "填写验证码", "确定", "取消", "该账号开启了双重认证，需填写正确的验证码才可提交订单。验证码会在账号绑定的设备上显示，且有效时长为3分钟");
                            TextView pop_cancel = (TextView) dialog.findViewById(R.id.pop_cancel);
                            final TextView pop_comit = (TextView) dialog.findViewById(R.id.pop_comit);
                            final EditText et_yzm = (EditText) dialog.findViewById(R.id.et_yzm);
                            pop_cancel.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            // Every dismissal, including the one after submit, closes the order
                            // progress dialog, so it is already closed when gotoNext starts.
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
                                    if (s.toString().length() >= 4) {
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
                                    if (TextUtils.isEmpty(et_yzm.getText().toString())) {
                                        CommToast.showToast(mContext, "请输入验证码");
                                    } else {
                                        // The code is read from the dialog again and stored before
                                        // the dialog closes.
                                        mAppleIdYzm = ((EditText) dialog.findViewById(R.id.et_yzm)).getText().toString();
                                        dialog.dismiss();
                                        gotoNext();
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                dismissOrderDialog();
                CommToast.showToast(mContext, "网络异常，请检查网络连接");
            }
        });
    }

    /**
     * Checks group-buy rules in order and stops at the first one that fails. Passing every check
     * sets isPindanPay and calls pay.
     */
    public void pindanPay() {
        // No group places left while starting a new group offers a full-price purchase through a
        // click on btn_pay.
        if ("0".equals(response.data.supplyDetail.hasSurplus) && TextUtils.isEmpty(groupId)) {
            CommDialogManager.showCommDialog(mContext, "", "确定", "取消", "该商品今日已无拼单名额，是否以原价购买此商品？", null, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btn_pay.performClick();
                }
            });
        } else if (selectPayType != 1) {
            // Only pay index 1 allows group buying.
            CommToast.showToast(mContext, "仅微信支付支持拼单");
        }
        //点券优惠券支付不允许
        else if ("0".equals(response.data.supplyDetail.isDeductCoupon) && !"0".equals(couponObjectID)) {
            // Goods with isDeductCoupon "0" refuse a chosen coupon, and goods with isDeductPoint
            // "0" refuse points.
            CommToast.showToast(mContext, "该商品不支持使用积分/优惠券拼单");
        }
        //点券积分支付不允许
        else if ("0".equals(response.data.supplyDetail.isDeductPoint) && "1".equals(usePoint)) {
            CommToast.showToast(mContext, "该商品不支持使用积分/优惠券拼单");
        }
        //拼单提示，勾选不再提示后跳过
        else if (!"1".equals((FuluSharePreference.getStringValue(mContext, "IS_SHOW_PINDAN_TIPS", "")))) {
            // The group-rule tip shows until "IS_SHOW_PINDAN_TIPS" is "1". The second button saves
            // that value and then pays.
            CommDialogManager.showCommMultiBtnDialog(mContext, "该商品为" + response.data.supplyDetail.shareBillCount + "人拼单，24小时内有" + response.data.supplyDetail.sendOutCount + "人参与则拼单成功并发货，未拼单成功则原路返还货款，确定拼单？", new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    isPindanPay = true;
                    pay();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FuluSharePreference.putValue(mContext, "IS_SHOW_PINDAN_TIPS", "1");
                    isPindanPay = true;
                    pay();
                }
            }, null);
        } else {
            isPindanPay = true;
            pay();
        }
    }

    public void pay() {
        // Not logged in: opens login. The login event handler then calls pay again.
        if (!FuluSdkManager.isFuluLogin(mContext)) {//如果未登录
            Intent i = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(i);
        } else {
            if (parInfo != null) {
                // 记住上次面额
                if (parInfo.id != 0) {
                    // Remembers the par value per goods and member: the id, or "_" plus the amount
                    // when the id is 0, such as "_50".
                    FuluSharePreference.putValue(mContext, "SP_SELECTED_PAR_VALUE_" + goodsId + "_" + LoginUtil.getMid(mContext), parInfo.id + "");
                } else {
                    FuluSharePreference.putValue(mContext, "SP_SELECTED_PAR_VALUE_" + goodsId + "_" + LoginUtil.getMid(mContext), "_" + parInfo.amount);
                }
            }
            // 需要记住上次支付方式
            FuluSharePreference.putValue(mContext, "selectPayType_" + LoginUtil.getMid(mContext), selectPayType + "");

            // interfaceCode 10000 without a store login cookie shows the store login tip. Login
            // starts with request code 100, and either button hides the progress view.
            if ("10000".equals(payStoreInfo.interfaceCode) && !FuluSdkManager.checkTaoBaoCooie()) {
                TmallTipDialog.showDialog(mContext, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        if (Config.useFuluSDK) {
                            intent.putExtra("from", "taobaologin");
                        } else {
                            intent.putExtra("from", "");
                        }
                        startActivityForResult(intent, 100);
                        hideHuluwaProgress();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideHuluwaProgress();
                    }
                });
            } else if (isWxClientValid()) {
                // 下单引导蒙层
                if (getActivity() != null && response.data.supplyDetail.orderPageMsg != null && !TextUtils.isEmpty(response.data.supplyDetail.orderPageMsg.alertPic) && new DataKeeper(getActivity(), "fulu_props").get("showGuide", true)) {
                    // The guide screen shows when orderPageMsg has a picture and the "showGuide"
                    // flag in "fulu_props" is still true.
                    Intent intent = new Intent(getActivity(), Props1_GuideActivity.class);
                    intent.putExtra("alertTitle", response.data.supplyDetail.orderPageMsg.alertTitle);
                    intent.putExtra("alertPic", response.data.supplyDetail.orderPageMsg.alertPic);
                    // REQUEST_FOR_DIALOG_CODE is the result of the guide screen.
                    startActivityForResult(intent, REQUEST_FOR_DIALOG_CODE);
                } else if (response.data.supplyDetail.orderPageMsg != null && !TextUtils.isEmpty(response.data.supplyDetail.orderPageMsg.alertTitle) && TextUtils.isEmpty(response.data.supplyDetail.orderPageMsg.alertPic)) {
                    // A title without a picture shows a dialog, and its 继续 button continues.
                    CommDialogManager.showCommDialog(mContext, null, "继续", null, response.data.supplyDetail.orderPageMsg.alertTitle, null, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            payNextStep();
                        }
                    });
                } else {
                    // A missing WeChat client, when pay index 1 or 2 is chosen, stops before this
                    // point.
                    payNextStep();
                }
            }
        }
    }

    public void payNextStep() {
        //统计点击事件
        if (!TextUtils.isEmpty(catalogName)) {
            // Records an analytics event named after catalogName. Phone credit and data catalogs
            // share one event name.
            if (catalogName.equals("话费充值") || catalogName.equals("流量充值")) {
                TCAgent.onEvent(FuluApplication.getContext(), "立即付款5（话费、流量全局通用）", "Android", null);
            } else {
                TCAgent.onEvent(FuluApplication.getContext(), "立即付款5（" + catalogName + "全局通用）", "Android", null);
            }
        }
        /*****************防止重复点击生成多个订单****************/
        btn_pay.setEnabled(false);
        // The button comes back after 2000 ms whatever the outcome of this attempt.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                btn_pay.setEnabled(true);
            }
        }, 2000);
        /*****************防止重复点击生成多个订单****************/

        if (response.data.supplyDetail.interfaceCode.equals("10002") || isDJCoupon) {
            // Gateway and DJ-coupon accounts come from the locked text view; all others come from
            // the editor.
            account = tv_account_num.getText().toString().trim();
        } else {
            account = et_account_num.getText().toString().trim();
        }


        // Card, DJ-coupon and scan-code goods may go on with an empty account.
        if (!isCard && TextUtils.isEmpty(account) && !isDJCoupon && !isScanCodeGoods) {
            CommToast.getInstance().showToast(FuluApplication.getContext(), "账号不能为空");
        } else {
            if (!isCard && !TextUtils.isEmpty(response.data.supplyDetail.regexArray)) {
                try {
                    // regexArray must match the whole account. With "\\d{5,11}", "1234" fails. An
                    // invalid pattern is treated as a format error too.
                    Pattern p = Pattern.compile(response.data.supplyDetail.regexArray);
                    Matcher m = p.matcher(account);
                    if (!m.matches()) {
                        rootView.findViewById(R.id.rl_account_error).setVisibility(View.VISIBLE);
                        tv_account_error.setText("格式不正确");
                        return;
                    }

                } catch (Exception e) {
                    rootView.findViewById(R.id.rl_account_error).setVisibility(View.VISIBLE);
                    tv_account_error.setText("格式不正确");
                    return;
                }
            }
            // regexArray2 is applied to the second account field in the same way.
            if (!isCard && !TextUtils.isEmpty(response.data.supplyDetail.regexArray2)) {
                try {
                    Pattern p = Pattern.compile(response.data.supplyDetail.regexArray2);
                    Matcher m = p.matcher(et_account_num2.getText().toString());
                    if (!m.matches()) {
                        rootView.findViewById(R.id.rl_account_error).setVisibility(View.VISIBLE);
                        tv_account_error.setText("格式不正确");
                        return;
                    }

                } catch (Exception e) {
                    rootView.findViewById(R.id.rl_account_error).setVisibility(View.VISIBLE);
                    tv_account_error.setText("格式不正确");
                    return;
                }
            }
            // The checks run in order and only the first failing one shows a toast. A password is
            // required for rechargeType "3" unless the goods are DJ coupons.
            if (response.data.supplyDetail.rechargeType.equals("3") && TextUtils.isEmpty(et_pwd.getText().toString().trim()) && !isDJCoupon) {
                CommToast.getInstance().showToast(FuluApplication.getContext(), "密码不能为空");
            } else if (!response.data.supplyDetail.rechargeType.equals("1") && !response.data.supplyDetail.rechargeType.equals("5") && "1".equals(response.data.supplyDetail.showGameInfo) && currentList != null && currentList.size() > 0 && TextUtils.isEmpty(tv_game_server_select.getText().toString().trim()) && "".equals(areaId)) {
                // The region is required only when regions were loaded, the region text is empty
                // and areaId is exactly "".
                CommToast.getInstance().showToast(FuluApplication.getContext(), "区服不能为空");
            } else if (isScanCodeGoods && !hasAuth) {//扫码充值的时候
                // Scan-code goods need authorization, a region and, when RoleName exists, a role.
                CommToast.getInstance().showToast(FuluApplication.getContext(), "账号不能为空");
                return;
            } else if (isScanCodeGoods && TextUtils.isEmpty(tv_game_server_select.getText().toString().trim())) {//扫码充值的时候
                CommToast.getInstance().showToast(FuluApplication.getContext(), "区服不能为空");
                return;
            } else if (isScanCodeGoods && response.data.supplyDetail.RoleName != null && TextUtils.isEmpty(tv_game_role.getText().toString().trim())) {//扫码充值的时候
                CommToast.getInstance().showToast(FuluApplication.getContext(), "请输入角色名");
                return;
            } else if (response.data.supplyDetail.RoleName != null && TextUtils.isEmpty(tv_game_role.getText().toString())) {
                // Role, recharge type, order info, authorization for gateway and DJ goods, and the
                // contact field are checked next.
                CommToast.getInstance().showToast(FuluApplication.getContext(), "请输入角色名");
            } else if (!response.data.supplyDetail.rechargeType.equals("1") && !response.data.supplyDetail.rechargeType.equals("5") && response.data.supplyDetail.ChargeType != null && TextUtils.isEmpty(tv_recharge_type.getText().toString().trim()) && "".equals(skuId)) {
                CommToast.getInstance().showToast(FuluApplication.getContext(), "充值类型不能为空");
            } else if (payStoreInfo == null) {
                CommToast.getInstance().showToast(FuluApplication.getContext(), "订单信息有误");
            } else if ((response.data.supplyDetail.interfaceCode.equals("10002") || isDJCoupon) && !hasSQ) {
                CommToast.getInstance().showToast(FuluApplication.getContext(), "亲，下单前请先授权~");
            } else if (rl_contact_type.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_contact_type.getText().toString())) {
                CommToast.getInstance().showToast(FuluApplication.getContext(), "请输入联系方式");
            } else if (ll_appleid.getVisibility() == View.VISIBLE) {
                // With the real-name rows showing, all four fields must be filled before
                // activation starts.
                if (TextUtils.isEmpty(et_xing.getText().toString())) {
                    CommToast.getInstance().showToast(mContext, "姓不能为空");
                } else if (TextUtils.isEmpty(et_name.getText().toString())) {
                    CommToast.getInstance().showToast(mContext, "名不能为空");
                } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    CommToast.getInstance().showToast(mContext, "电话不能为空");
                } else if (TextUtils.isEmpty(et_idcard.getText().toString())) {
                    CommToast.getInstance().showToast(mContext, "身份证号不能为空");
                } else {
                    showOrderDialog();
                    identityCardActivate(et_xing.getText().toString(), et_name.getText().toString(), et_phone.getText().toString(), et_idcard.getText().toString());
                }
            } else {
                // Apple ID goods check activation at step 1 first. All other goods go straight to
                // gotoNext.
                showOrderDialog();
                if (!TextUtils.isEmpty(response.data.supplyDetail.isAppleId) && response.data.supplyDetail.isAppleId.equals("1")) {
                    checkAppleId(1);
                } else {
                    gotoNext();
                }
            }
        }
    }

    /**
     * 保存填写的充值信息后进入支付
     */
    private void gotoNext() {
        // Saves the recharge type, region, server, sku, role and server text per member +
        // oldGoodsID. doRequest and the region loaders read these keys back. Empty values leave
        // the saved ones as they were.
        FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_rechargetype", tv_recharge_type.getText().toString());
        if (!TextUtils.isEmpty(areaId)) {
            FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_areaId", areaId);
        }
        if (!TextUtils.isEmpty(serverId)) {
            FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_serverId", serverId);
        }
        if (!TextUtils.isEmpty(skuId)) {
            FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_skuId", skuId);
        }
        if (!TextUtils.isEmpty(areaName)) {
            FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_areaName", areaName);
        }
        if (!TextUtils.isEmpty(serverName)) {
            FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_serverName", serverName);
        }
        if (!TextUtils.isEmpty(ChargeType)) {
            FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "ChargeType", ChargeType);
        }
        if (!TextUtils.isEmpty(tv_game_server_select.getText().toString().trim())) {
            FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "_gameserver", tv_game_server_select.getText().toString().trim());

        }
        FuluSharePreference.putValue(mContext, LoginUtil.getMid(FuluApplication.getContext()) + payStoreInfo.oldGoodsID + "gamerole", tv_game_role.getText().toString());
        // Accounts of catalogTypeCode "1" and "11" are not remembered.
        if (!"1".equals(response.data.supplyDetail.catalogTypeCode) && !"11".equals(response.data.supplyDetail.catalogTypeCode)) {
            /**
             * 缓存上次账号
             * */

            if (spLastAccount == null) {
                spLastAccount = new HashMap<String, String>();
            }
            if (CatalogId.CATALOG_ID_QQ_CONGZHI.equals(catalogId)) {
                spLastAccount.put("QQAccount", account);
            } else {
                spLastAccount.put(goodsId, account);
            }

            // The map is stored as JSON under "GS4_LAST_ACCOUNT" for doRequest to prefill.
            String json = Api.getGson().toJson(spLastAccount);
            Log.i("test", json);
            FuluSharePreference.putValue(mContext, "GS4_LAST_ACCOUNT", json);

        }


        // Routing: gateway goods go to createTXOrder, isTaobao to taobaoBuy, and the rest to
        // orderAndPay with 1 for isAlipay, 3 for isLqpay and 2 otherwise.
        if (isQQpaygw) {//是否使用网关支付
            createTXOrder();
        } else {
            if (isTaobao) { //淘宝充值
                taobaoBuy();
            } else if (isAlipay) {    //账号充值支付宝支付
                orderAndPay(1);
            } else if (isLqpay) {
                orderAndPay(3);
            } else {        //账号充值微信支付
                orderAndPay(2);
            }
        }
    }

    public void onEventMainThread(EventBus_LoginSuccess event1) {
        // Logins started from the pay-type picker, with use "select_paytype", are ignored. A login
        // with no from shows coupon and points rows and pays.
        if (TextUtils.isEmpty(event1.use) || !"select_paytype".equals(event1.use))
            if (TextUtils.isEmpty(event1.from)) {
                rl_fuquan.setVisibility(View.VISIBLE);
                rl_jifen.setVisibility(View.VISIBLE);
                pay();
            } else if (!TextUtils.isEmpty(event1.from) && event1.from.equals("taobaologin")
                    && !TextUtils.isEmpty(event1.use) && event1.use.equals("getTianMaoRegionServer")) {
                // A store login started by the region loader reloads regions. Any other from
                // except "tel" shows the rows and pays.
                getRegionServer();
            } else if (!TextUtils.isEmpty(event1.from) && !event1.from.equals("tel")) {
                rl_fuquan.setVisibility(View.VISIBLE);
                rl_jifen.setVisibility(View.VISIBLE);
                pay();
            }
    }

    /**
     * 显示支付密码
     *
     * @param chargeData
     */
    private void showZFMM(String chargeData) {
        setPwdResponse = null;
        // chargeData must hold four '&' parts in the order orderId, subject, total_fee, sign.
        // "orderId=9&subject=x&total_fee=1.00&sign=s" gives orderId "9".
        String datas[] = chargeData.split("&");
        final String orderId = datas[0].replace("orderId=", "");
        final String subject = datas[1].replace("subject=", "");
        final String total_fee = datas[2].replace("total_fee=", "");
        final String sign = datas[3].replace("sign=", "");
        final Dialog dialog = CommDialogManager.showZFMM(mContext);
        final EditText et_pwd = (EditText) dialog.findViewById(R.id.et_pwd);
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six digits submit on their own. Any other length resets the stored reply.
                if (et_pwd.getText().toString().length() == 6) {
                    showOrderDialog();
                    String pwd = et_pwd.getText().toString();
                    ChangeFunction1Manager.pwdVerification(orderId, subject, total_fee, sign, pwd, new AsyncTaskCommManager.CallBack() {

                        @Override
                        public void onSuccess(String result) {

                            if (TextUtils.isEmpty(result)) {
                                com.android.fulusdk.util.CommToast.showToast(mContext, "请求失败");
                            } else {
                                dismissOrderDialog();
                                String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                                Log.i("fulu", "responseJson :" + responseJson);
                                // Code "10000" opens the success screen and finishes. "10002"
                                // clears the input for another try. Other codes close the dialog
                                // with the message.
                                setPwdResponse = new Gson().fromJson(responseJson, ChangeFunction1_SetPwdResponse.class);
                                if (setPwdResponse != null) {
                                    if (setPwdResponse.code.equals("10000")) {//成功跳转到支付成功界面
                                        Intent intent = new Intent("com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity");
                                        intent.putExtra("catalogName", catalogName);
                                        intent.putExtra("chongzhi_type", "");
                                        intent.putExtra("orderId", orderId);
                                        startActivity(intent);
                                        getActivity().finish();
                                    } else if (setPwdResponse.code.equals("10002")) {
                                        com.android.fulusdk.util.CommToast.showToast(mContext, setPwdResponse.msg);
                                        et_pwd.setText("");
                                    } else {
                                        dialog.dismiss();
                                        com.android.fulusdk.util.CommToast.showToast(mContext, setPwdResponse.msg);
                                    }
                                }


                            }

                        }

                        @Override
                        public void onFailure() {
                            dismissOrderDialog();
                            CommToast.showToast(mContext, "网络异常，请检查网络连接");
                        }
                    });


                } else {
                    setPwdResponse = null;
                }
            }
        });
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        // Cancel hides the keyboard before closing.
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.showKeyBoard(false, mContext, et_pwd);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_pwd.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        TextView tv_forgetpwd = (TextView) dialog.findViewById(R.id.tv_forgetpwd);
        tv_forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChangeFunction1_ResetPwdActivity.class);
                intent.putExtra("mid", LoginUtil.getMid(mContext));
                intent.putExtra("mkey", LoginUtil.getCurrentKey(mContext));
                startActivity(intent);
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Closing the dialog always resets the coupon and reloads tickets. Without a password
        // reply it also opens the order detail.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {


            @Override
            public void onDismiss(DialogInterface dialog) {
                couponObjectID = "0";
                hasSelectFuquan = false;
                mPrice = "0.00";
                getOrderUsableTicket(autoSelectFq);
                if (setPwdResponse == null) {
                    gotoOrderDetail(orderId);
                }
            }
        });
        // The keyboard opens 100 ms after the dialog shows, and resize mode keeps the input
        // visible.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                Util.showKeyBoard(true, mContext, et_pwd);
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }, 100);
    }

    //判断装了微信没
    private boolean isWxClientValid() {
        boolean isClientValid = true;
        // Only pay indexes 1 and 2 need the WeChat client. A missing client shows a toast, closes
        // the progress dialog and returns false.
        if (selectPayType == 1 || selectPayType == 2) { //使用了微信支付才检测
            //检测客户端安装没
            Platform plat = ShareSDK.getPlatform(Wechat.NAME);
            if (!plat.isClientValid()) {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "请先下载微信客户端");
                dismissOrderDialog();
                isClientValid = false;
            }
        }

        return isClientValid;
    }

    /**
     * 生成腾讯网关订单
     */
    private void createTXOrder() {

        //判断装了QQ/微信客户端没
        if (isQQWXpay) {
            // Gateway orders need the WeChat client when isQQWXpay is set, and the QQ client
            // otherwise.
            if (!isWxClientValid()) { //装了没
                return;
            }
        } else {
            //检测客户端安装没
            Platform plat = ShareSDK.getPlatform(QQ.NAME);
            if (!plat.isClientValid()) {
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "请先下载QQ客户端");
                dismissOrderDialog();
                return;
            }
        }


        // Creates the gateway order with "102" when the pay label reads 微信 and "101" otherwise.
        Goodshelf6Manager.insertTXOrder(mContext, payStoreInfo.oldGoodsID, parInfo.amount + "", inputAccount, WeixinPrice + "", tv_qq_nickname.getText().toString(), tv_pay_type.getText().toString().equals("微信") ? "102" : "101", new AsyncTaskCommManager.OKHttpCallBack() {
                    @Override
                    public void onFailure(OKHttpBaseRespnse baseRespnse) {
                        dismissOrderDialog();
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                    }

                    @Override
                    public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                        final InsertTXOrderResponse response = (InsertTXOrderResponse) baseRespnse;
                        // Only code "10000" goes on to qqPayOrder, which uses "wx" or "qq" by
                        // isQQWXpay.
                        if (response.code.equals("10000")) {
                            AccountBox4_TXLoginManager manager = new AccountBox4_TXLoginManager(mContext, 2);
                            manager.qqPayOrder(payStoreInfo.goodsNo, payStoreInfo.oldGoodsID, WeixinPrice + "", parInfo.amount + "",isQQWXpay?"wx":"qq", inputAccount, userSKey, new AccountBox4_TXLoginManager.TXLoginCallBack() {
                                @Override
                                public void onSuccess(String account, Object result) {

                                }

                                @Override
                                public void onFaild(String account, String msg) {
                                    if (!TextUtils.isEmpty(msg)) {
                                        CommToast.getInstance();
                                        CommToast.showToast(FuluApplication.getContext(), msg);
                                        dismissOrderDialog();
                                    }


                                }

                                @Override
                                public void onLoginSuccess(String account, String url, String uin) {
                                    // An account of "uuid" means the reply is JSON with a
                                    // checkurl, which is polled instead of opening a link.
                                    if (account != null && account.equals("uuid")) {
                                        try {
                                            JSONObject jo = new JSONObject(url);
                                            jo.getString("uuid");
                                            String checkurl = jo.getString("checkurl");
                                            AccountBox4_TXLoginManager manager = new AccountBox4_TXLoginManager(mContext, 3);
                                            manager.qqPayCheckOrder(checkurl, new AccountBox4_TXLoginManager.TXLoginCallBack() {
                                                @Override
                                                public void onSuccess(String account, Object result) {

                                                }

                                                @Override
                                                public void onFaild(String account, String msg) {
                                                    if (!TextUtils.isEmpty(msg)) {
                                                        CommToast.getInstance();
                                                        CommToast.showToast(FuluApplication.getContext(), msg);
                                                        dismissOrderDialog();
                                                    }
                                                }

                                                @Override
                                                public void onLoginSuccess(String account, String skey, String uin) {
                                                    // A check skey of "成功" marks the order with "2", and
                                                    // a reply msg "成功" opens the success screen.
                                                    if (skey != null && skey.equals("成功")) {
                                                        //回调 服务端
                                                        Goodshelf6Manager.updateTXOrder(mContext, response.data.orderId, "2", new AsyncTaskCommManager.OKHttpCallBack() {
                                                            @Override
                                                            public void onSuccess(OKHttpBaseRespnse baseRespnse2) {
                                                                if (baseRespnse2.msg.equals("成功")) {

                                                                    Intent intent = new Intent(mContext, GoodShelf3_PaySuccessActivity.class);
                                                                    intent.putExtra("catalogName", catalogName);
                                                                    intent.putExtra("orderId", response.data.orderId);
                                                                    intent.putExtra("chongzhi_type", "");
                                                                    startActivity(intent);
                                                                    getActivity().finish();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(OKHttpBaseRespnse baseRespnse2) {
                                                            }
                                                        });

                                                    }
                                                }
                                            });
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                    } else {
                                        // Any other result is a link that opens in the system
                                        // viewer.
                                        onSuccessPay(url);
                                    }
                                }
                            });

                        }

                    }
                }

        );


    }

    // 打开支付链接
    public void onSuccessPay(String url) {
        dismissOrderDialog();
        // Closes the progress dialog first, then opens the link in a view intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void showOrderDialog() {
        // Builds the dialog only when none is kept, and shows it.
        if (mDialog == null) {
            mDialog = CommDialogManager.createOrderDialog(mContext);
        }
        mDialog.show();
    }

    private void dismissOrderDialog() {
        // Safe to call when nothing is shown. The reference is dropped, so the next show builds a
        // new dialog.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
            mDialog = null;
        }
    }

    /**
     * 品结渠道购买
     */
    public void taobaoBuy(){
        // Auto-supply landline and broadband goods skip the page check and order straight away.
        Log.i("test","payStoreInfo.isAutoSupply:"+payStoreInfo.isAutoSupply);
        //固话宽带
        if(payStoreInfo.isAutoSupply && (CatalogId.CATALOG_ID_GUHUA.equals(catalogId) || CatalogId.CATALOG_ID_KUAIDAI.equals(catalogId))){
            Log.i("test","固话宽带");
            // The par value strips "元" from the name: "50元" becomes "50".
            taobaoPay(payStoreInfo.goodsNo,account,payStoreInfo.oldGoodsID,AlipayPrice+"",parInfo.name.replace("元",""),
                    CatalogId.CATALOG_ID_GUHUA.equals(catalogId)?"fixline":"network");
        }else{//其他业务
            // Other goods fetch the store goods page first.
            GoodShelf3Manager.getTaobaoGoodInfo(payStoreInfo.goodsNo,new AsyncTaskCommManager.CallBack(){

                @Override
                public void onSuccess(String result) {
                    Log.i("test","getTaobaoGoodInfo:"+result);
                    Log.i("test","老价格:"+payStoreInfo.purchasePrice);
                    Document doc = Jsoup.parse(result);
                    try{
                        Elements elements = doc.getElementsByTag("script");
                        //获取数据
                        Element element = elements.get(6);
                        // The price sits in the seventh script tag, after the "var _DATA_Detail =
                        // " prefix, at mock.price.price.priceText. Any parse failure keeps the old
                        // purchasePrice.
                        String res = element.data().replace("var _DATA_Detail = ","");
                        JSONObject json = new JSONObject(res);
                        payStoreInfo.purchasePrice = json.getJSONObject("mock").getJSONObject("price").getJSONObject("price").getString("priceText");
                        Log.i("test","新价格:"+payStoreInfo.purchasePrice);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // The raw page is sent for a server-side goods check.
                    GoodShelf4_GetGoodIsRight response = new GoodShelf4_GetGoodIsRight();
                    response.mid = LoginUtil.getMid(mContext);
                    response.mkey = FuluSharePreference.getTBOutKey();
                    response.id = payStoreInfo.oldGoodsID;
                    response.response = result;
                    GoodShelfManager.checkGoodsItem(mContext,response,new AsyncTaskCommManager.OKHttpCallBack(){

                        @Override
                        public void onSuccess(OKHttpBaseRespnse response) {
                            GoodShelf4_GetGoodIsRightResponse response1 = (GoodShelf4_GetGoodIsRightResponse)response;
                            Log.i("fulu",response1.code+"|"+response1.msg);
                            // Code "10000" orders. Store channel "10000" goods with goodsId "40"
                            // in alpha builds or "25" run the risk check first.
                            if("10000".equals(response1.code)){
                                if("10000".equals(payStoreInfo.channelCode)){
                                    if(Config.curVersion == Config.IS_ALPHA && "40".equals(goodsId)){
                                        doTestGood();
                                    }else if("25".equals(goodsId)){
                                        doTestGood();
                                    }else{
                                        taobaoPay();
                                    }
                                }else{
                                    taobaoPay();
                                }
                            }else{
                                dismissOrderDialog();
                                // Codes "10063" to "10066" show a sold-out dialog whose button
                                // posts EventBus_RefreshPaysotes for this store and par value.
                                if("10063".equals(response1.code) || "10064".equals(response1.code) || "10065".equals(response1.code) || "10066".equals(response1.code)){
                                    CommDialogManager.showCommDialog(mContext, null, "知道了", null, "该货品已售完，请选择其他货品购买", null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            EventBus_RefreshPaysotes event = new EventBus_RefreshPaysotes();
                                            event.payStoreInfoId = payStoreInfo.id;
                                            event.parInfoId = parInfo.id;
                                            EventBus.getDefault().post(event);
                                        }
                                    });
                                }else{
                                    CommDialogManager.showCommDialog(mContext, null, "知道了", null, "该商品有点小问题,请选择其他店铺商品进行购买~", null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(OKHttpBaseRespnse response) {
                            Log.i("fulu","onFail。。。");
                            GoodShelf4_GetGoodIsRightResponse response1 = (GoodShelf4_GetGoodIsRightResponse)response;
                            if(response!=null) {
                                //登录状态失效：重置代金券后重新获取可用券
                                if((response1.status!=null && (response1.status.equals("1103") || response1.status.equals("1101")))){
                                    // Statuses "1103" and "1101" clear the coupon and reload
                                    // tickets.
                                    hasSelectFuquan = false;
                                    autoSelectFq = false;
                                    mPrice = "0.00";
                                    couponObjectID = "0";
                                    getOrderUsableTicket(autoSelectFq);
                                }else{
                                    // Other failures close the progress dialog and show the same
                                    // dialogs as the success path.
                                    Log.i("fulu",response1.code+"|"+response1.msg);
                                    dismissOrderDialog();
                                    if("10063".equals(response1.code) || "10064".equals(response1.code) || "10065".equals(response1.code) || "10066".equals(response1.code)){
                                        CommDialogManager.showCommDialog(mContext, null, "知道了", null, "商品已售完，请更换货源", null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                EventBus_RefreshPaysotes event = new EventBus_RefreshPaysotes();
                                                event.payStoreInfoId = payStoreInfo.id;
                                                event.parInfoId = parInfo.id;
                                                EventBus.getDefault().post(event);
                                            }
                                        });
                                    }else{
                                        CommDialogManager.showCommDialog(mContext, null, "知道了", null, "该商品有点小问题,请选择其他店铺商品进行购买~", null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailure() {
                    dismissOrderDialog();
                    CommToast.showToast(mContext, "网络异常，请检查网络连接");
                }
            });

        }

    }

    private void doTestGood(){
        //调用风控接口，检测
        final String tbAccount = AliBaichuanSDK.getTaobaoUserName();
        // No store login cookie: the login tip starts login through the activity with request code
        // 3, which onActivityResult handles.
        if (!FuluSdkManager.checkTaoBaoCooie()) {
            TmallTipDialog.showDialog(mContext, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            if (Config.useFuluSDK) {
                                intent.putExtra("from", "taobaologin");
                            } else {
                                intent.putExtra("from", "");
                            }
                            getActivity().startActivityForResult(intent, 3);
                        }
                    }, null);
        } else {
            // Risk check for the store username and account. Failures are ignored.
            GoodShelf3Manager.getRiskInfo(mContext,tbAccount,account,new GoodShelf3Manager.CallBack(){

                @Override
                public void onSuccess(String result) {
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Gson gson = new Gson();
                    GoodShelf4_GetRiskInfoResponse riskResponse = gson.fromJson(responseJson, GoodShelf4_GetRiskInfoResponse.class);
                    if("10000".equals(riskResponse.code)){
                        // data.code "0" orders. "1" and "2" close the progress dialog and show
                        // codeMsg. Other codes do nothing.
                        switch(riskResponse.data.code){
                            case "0"://使用原渠道
                                //使用原购买流程
                                taobaoPay();
                                break;
                            case "1"://提示
                            case "2"://提示
                                dismissOrderDialog();
                                CommDialogManager.showCommDialog(mContext, "超出下单限制", "选择其他店铺购买", null,
                                        riskResponse.data.codeMsg, null, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        });
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(String result) {
                }
            });
        }
    }


    /**
     * 开始购买
     */
    public void taobaoPay(){
        // QQ and phone-credit top-ups are created through EvriLio_TaobaoManager. All other
        // catalogs go through the buy managers below.
        if(CatalogId.CATALOG_ID_QQ_CONGZHI.equals(catalogId) || CatalogId.CATALOG_ID_HUAFEI_CONGZHI.equals(catalogId)){
            // Order for the QQ and phone credit catalogs. Memo carries the shown QQ nickname.
            EvriLio_CreateOrderBean orderBean = new EvriLio_CreateOrderBean();
            orderBean.account = account;
            orderBean.itemId = payStoreInfo.goodsNo;
            orderBean.goodsId = payStoreInfo.oldGoodsID;
            if(CatalogId.CATALOG_ID_QQ_CONGZHI.equals(catalogId)){
                orderBean.orderType = "ORDER_TYPE_QQ_TAOBAO";
            }else{
                orderBean.orderType = "ORDER_TYPE_HUAFEI_TAOBAO";
            }
            orderBean.parvalue = payStoreInfo.parValue;
            orderBean.payName = response.data.supplyDetail.goodsName;
            orderBean.price = payStoreInfo.purchasePrice;
            orderBean.OrderEntrance = OrderEntrance;
            orderBean.Memo = tv_qq_nickname.getText().toString();
            EvriLio_TaobaoManager.createTaobaoOrder(getActivity(), orderBean, new LoopRequestManager.OnLoopRequestListener() {
                @Override
                public void onResult(String value) {
                    Log.i("test","淘宝下单返回："+value);
                    //创建成功（等于3）成功
                    dismissOrderDialog();
                    // Result "3" finishes the screen, "2" reloads the pay page and "0" shows the
                    // failure dialog.
                    if("3".equals(value)){
                        GoodShelf9_FillinOrderFragment.this.getActivity().finish();
                    }else if("2".equals(value)){
                        //重新创建子订单
                        doRequest();
                        Log.i("test","价格变动，重新下单");
                    }else if("0".equals(value)){
                        //下单失败
                        orderFailedDialog();
                    }
                }
            });
        }else{//其他接送渠道商品的下单
            // Picks a channel name: flow or huafei for auto-supply stores, and network, fixline or
            // oil for the others.
            String xPayName = "";
            if(payStoreInfo.isAutoSupply){//自动取接口
                if(CatalogId.CATALOG_ID_SHOUJI_LIULIANG.equals(catalogId)){
                    xPayName = "flow";
                }
                if(CatalogId.CATALOG_ID_HUAFEI_CONGZHI.equals(catalogId)){
                    xPayName = "huafei";
                }
            }else{
                if(CatalogId.CATALOG_ID_KUAIDAI.equals(catalogId)){//快带
                    xPayName = "network";
                }else if(CatalogId.CATALOG_ID_GUHUA.equals(catalogId)){//固话
                    xPayName = "fixline";
                }else if(CatalogId.CATALOG_ID_JIAYOUKA.equals(catalogId)){//加油卡
                    xPayName = "oil";
                }
            }
            if(!TextUtils.isEmpty(xPayName)){
                // Named channels use NewTaobaoBuyManager, which reports "3" or "0".
                new NewTaobaoBuyManager(getActivity(), payStoreInfo.goodsNo, account,
                        "", "", "", payStoreInfo.oldGoodsID, payStoreInfo.purchasePrice, parInfo.amount + "", "",xPayName,
                        new NewLoopRequestManager.OnLoopRequestListener() {
                            @Override
                            public void onResult(String value) {
                                //创建成功（等于3）成功
                                dismissOrderDialog();
                                if("3".equals(value)){
                                    GoodShelf9_FillinOrderFragment.this.getActivity().finish();
                                }else if("0".equals(value)){
                                    orderFailedDialog();
                                }
                            }
                        });
            }else{
                // Web, Android and online game catalogs pass region, server, sku, second account
                // and coupon.
                if(CatalogId.CATALOG_ID_YEYOU.equals(catalogId) || CatalogId.CATALOG_ID_ANDROID_SHOUYOU.equals(catalogId) || CatalogId.CATALOG_ID_WANGYOU_CONGZHI.equals(catalogId)){
                    new TaobaoBuyManager(getActivity(), payStoreInfo.goodsNo, account,
                            areaId, serverId, skuId, "", payStoreInfo.oldGoodsID + "",
                            account, !TextUtils.isEmpty(et_account_num2.getText().toString()) ? et_account_num2.getText().toString() : null,
                            response.data.supplyDetail.goodsName, goodsId, areaName, areaId, serverName, serverId, null, null, null, null,null,
                            "", payStoreInfo.channelCode, ChargeType, skuId, null, null, couponObjectID, response.data.supplyDetail.goodsName,payStoreInfo.purchasePrice, new LoopRequestManager.OnLoopRequestListener() {
                        @Override
                        public void onResult(String value) {
                            Log.i("test","淘宝下单返回："+value);
                            //创建成功（等于3）成功
                            dismissOrderDialog();
                            if("3".equals(value)){
                                GoodShelf9_FillinOrderFragment.this.getActivity().finish();
                            }else if("2".equals(value)){
                                //重新创建子订单
                                doRequest();
                                Log.i("test","价格变动，重新下单");
                            }else if("0".equals(value)){
                                orderFailedDialog();
                            }
                        }
                    });
                }else{
                    // All other catalogs pass "0" for the goods id and region fields, plus the
                    // coupon and channel name.
                    new TaobaoBuyManager(getActivity(), payStoreInfo.goodsNo, account,
                            "", "", "", "", payStoreInfo.oldGoodsID + "",
                            account,null, response.data.supplyDetail.goodsName, "0", "0", "0", "0", "0", null, null, null, null,
                            null,"", payStoreInfo.channelCode, null, null, null,
                            null, couponObjectID, xPayName,payStoreInfo.purchasePrice, new LoopRequestManager.OnLoopRequestListener() {
                        @Override
                        public void onResult(String value) {
                            Log.i("test","淘宝下单返回："+value);
                            //创建成功（等于3）成功
                            dismissOrderDialog();
                            if("3".equals(value)){
                                GoodShelf9_FillinOrderFragment.this.getActivity().finish();
                            }else if("2".equals(value)){
                                //重新创建子订单
                                doRequest();
                                Log.i("test","价格变动，重新下单");
                            }else if("0".equals(value)){
                                orderFailedDialog();
                            }
                        }
                    });
                }

            }

        }
    }

    public void onEventMainThread(EventBus_Goodshelf5_SelectRegion event) {
        Log.i("test","event.regionInfo:"+event.regionInfo.name);
        // The region name shows first and a chosen server replaces it. Without a server, serverId
        // becomes "" while serverName keeps its value.
        areaId = event.regionInfo.id;
        areaName = event.regionInfo.name;
        tv_game_server_select.setText(event.regionInfo.name);
        if(event.serverInfo != null){
            serverId = event.serverInfo.id;
            serverName = event.serverInfo.name;
            tv_game_server_select.setText(event.serverInfo.name);
        }else{
            serverId = "";
        }

    }

	/**
	 * Loads regions for game goods, then shows the content and the pay row.
	 */
	public void getRegionServer(){
		if ("10000".equals(response.data.supplyDetail.interfaceCode)) {
			// interfaceCode 10000 without tbGameId needs no regions.
			if (TextUtils.isEmpty(response.data.supplyDetail.tbGameId)){//无需登录淘宝
				mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
				mMultiStateView.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(isSimpleMode)||"1".equals(isSimpleMode)){
					rl_pay.setVisibility(View.VISIBLE);
				}
			}else{
				if (FuluSdkManager.checkTaoBaoCooie()) {//已登录淘宝
					// With a store cookie, regions come from the pay page when present, otherwise
					// from a lookup with parent "0".
					if (response.data.supplyDetail.regionInfo!=null&&response.data.supplyDetail.regionInfo.regionList!=null){
						currentList = response.data.supplyDetail.regionInfo.regionList;
						getTianMaoRegionServer();
					}else {
						GoodShelf3Manager.getTianMaoRegionServer(mContext, response.data.supplyDetail.tbGameId,
								payStoreInfo.goodsNo, "0", new LoopRequestManager.OnLoopRequestListener() {
									@Override
									public void onResult(String value) {
										// A "0" result is ignored and the loading state stays.
										if (!"0".equals(value)) {
											try {
												Gson gson = new Gson();
												BaseLoopSubmitResponse tmResponse = gson.fromJson(value, BaseLoopSubmitResponse.class);
												currentList = tmResponse.data.regionServer;
												getTianMaoRegionServer();
												if (currentList != null && !currentList.isEmpty()) {
													// Loads the children of the first region only to
													// tell whether there are any. The list is then
													// uploaded with that answer.
													GoodShelf3Manager.getTianMaoRegionServer(mContext, response.data.supplyDetail.tbGameId,
															payStoreInfo.goodsNo, currentList.get(0).id, new LoopRequestManager.OnLoopRequestListener() {
																@Override
																public void onResult(String value) {
																	boolean hasChild = false;
																	try {
																		Gson gson = new Gson();
																		BaseLoopSubmitResponse tmResponse = gson.fromJson(value, BaseLoopSubmitResponse.class);
																		if (tmResponse.data.regionServer.size() > 0) {
																			hasChild = true;
																		}
																	} catch (Exception e) {

																	}

																	uploadGameRegionV9(hasChild);
																}
															});

												}else {
													uploadGameRegionV9(false);
												}
											} catch (Exception e) {
												// A parse failure still shows the content.
												mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
												mMultiStateView.setVisibility(View.VISIBLE);
												if (TextUtils.isEmpty(isSimpleMode)||"1".equals(isSimpleMode)){
													rl_pay.setVisibility(View.VISIBLE);
												}
											}
										}
									}
								});
					}
				} else { //未登录淘宝
					// Without a store cookie, login starts with use "getTianMaoRegionServer",
					// which the login event sends back here. Cancel finishes the activity.
					TmallTipDialog.showDialog(mContext, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, LoginActivity.class);
							if (Config.useFuluSDK) {
								intent.putExtra("from", "taobaologin");
								intent.putExtra("use", "getTianMaoRegionServer");
							} else {
								intent.putExtra("from", "");
							}
							startActivityForResult(intent, 100);
							hideHuluwaProgress();
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							hideHuluwaProgress();
							getActivity().finish();
						}
					});
				}
			}
		}else {
			// Other interfaces use the km lookup.
			GoodShelf3Manager.getKmRegionServer(mContext, payStoreInfo.oldGoodsID, new AsyncTaskCommManager.OKHttpCallBack() {
				@Override
				public void onSuccess(OKHttpBaseRespnse baseRespnse) {
					kmResponse = (GoodShelf5_GetKmRegionServerResponse) baseRespnse;
					currentList = kmResponse.data.regionList;

					if (currentList != null && currentList.size() > 0) {

						// A single region is selected and the picker is locked. The saved server
						// text and saved ids from gotoNext then override.
						if (currentList.size()==1){
							tv_game_server_select.setText(currentList.get(0).name);
							areaName = currentList.get(0).name;
							areaId = currentList.get(0).id;
							tv_game_server_select.setCompoundDrawables(null,null,null,null);
							rl_game_server.setClickable(false);
						}
						rl_game_server.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_gameserver",null))){
							tv_game_server_select.setText(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_gameserver",null));
						}
						if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaId",null))){
							areaId = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaId",null);
						}
						if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverId",null))){
							serverId = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverId",null);
						}
						if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_skuId",null))){
							skuId = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_skuId",null);
						}
						if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaName",null))){
							areaName = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaName",null);
						}
						if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverName",null))){
							serverName = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverName",null);
						}
						if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"ChargeType",null))){
							ChargeType = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"ChargeType",null);
							tv_recharge_type.setText(ChargeType);
						}
					}
					// The content shows even when the list is empty.
					mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
					mMultiStateView.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(isSimpleMode)||"1".equals(isSimpleMode)){
						rl_pay.setVisibility(View.VISIBLE);
					}
					// Scan-code goods show the role row after regions load.
					if (isScanCodeGoods&&response.data.supplyDetail.RoleName!=null){
						rl_game_role.setVisibility(View.VISIBLE);
						tv_game_role.setCompoundDrawables(null,null,null,null);
					}
				}

				@Override
				public void onFailure(OKHttpBaseRespnse baseRespnse) {
					// Failure shows the error state with retry.
					mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
				}
			});
		}
	}

	private void getTianMaoRegionServer(){
		// Applies the regions in currentList the same way as the km path. The content always shows
		// afterwards.
		if (currentList != null && currentList.size() > 0) {

			if (currentList.size()==1){
				tv_game_server_select.setText(currentList.get(0).name);
				areaName = currentList.get(0).name;
				areaId = currentList.get(0).id;
				tv_game_server_select.setCompoundDrawables(null,null,null,null);
				rl_game_server.setClickable(false);
			}
			rl_game_server.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_gameserver",null))){
				tv_game_server_select.setText(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_gameserver",null));
			}
			if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaId",null))){
				areaId = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaId",null);
			}
			if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverId",null))){
				serverId = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverId",null);
			}
			if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_skuId",null))){
				skuId = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_skuId",null);
			}
			if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaName",null))){
				areaName = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_areaName",null);
			}
			if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverName",null))){
				serverName = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"_serverName",null);
			}
			if (!TextUtils.isEmpty(FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"ChargeType",null))){
				ChargeType = FuluSharePreference.getStringValue(mContext,LoginUtil.getMid(FuluApplication.getContext())+payStoreInfo.oldGoodsID+"ChargeType",null);
				tv_recharge_type.setText(ChargeType);
			}
		}
		mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
		mMultiStateView.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(isSimpleMode)||"1".equals(isSimpleMode)){
			rl_pay.setVisibility(View.VISIBLE);
		}
	}

	private void uploadGameRegionV9(boolean hasChild){
		// A null list is uploaded as empty. Both replies are ignored.
		if (currentList==null){
			currentList = new ArrayList<>();
		}
		GoodShelfManager.uploadGameRegionV9(mContext, goodsId, hasChild, currentList, new AsyncTaskCommManager.OKHttpCallBack() {
			@Override
			public void onSuccess(OKHttpBaseRespnse baseRespnse) {

			}

			@Override
			public void onFailure(OKHttpBaseRespnse baseRespnse) {

			}
		});
	}//+按钮

    //封券接口
    private void getOrderUsableTicket(final boolean autoSelect) {
        // Gateway goods and goods with couponUsable "0" never load coupons.
        if ("10002".equals(response.data.supplyDetail.interfaceCode) || "0".equals(response.data.supplyDetail.couponUsable)) {
            return;
        }
        // The amount is channel price × quantity with a dot decimal: 12.5 × 3 gives "37.50".
        String orderAmount = "";
        if (isAlipay) {
            int goodsNum = 1;
            if (counts == null || counts.length == 0) {
            } else {
                goodsNum = counts[countNo];
            }
            orderAmount = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(AlipayPrice * goodsNum);
        } else {
            int goodsNum = 1;
            if (counts == null || counts.length == 0) {
            } else {
                goodsNum = counts[countNo];
            }
            orderAmount = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(WeixinPrice * goodsNum);
        }
        Goodshelf5Manager.getOrderUsableTicket(payStoreInfo.oldGoodsID, orderAmount, "0", "10000", new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    String responseJson = new String(Base64.decode(result, Base64.DEFAULT));
                    Log.i("fulu", "responseJson:" + responseJson);
                    Gson gson = new Gson();
                    // The parsed reply shadows the field response inside this callback.
                    OrderUsableTicketResponse response = gson.fromJson(responseJson, OrderUsableTicketResponse.class);
                    if (response.code.equals("10000")) {
                        //请求用户券信息成功
                        Log.i("fulu", "usableCount:" + response.data.usableCount);
                        tv_fuquan.setTextColor(Color.parseColor("#ffffff"));
                        tv_fuquan.setTextSize(10);
                        if (response.data.usableCount != null) {
                            // "0" usable clears any coupon and recomputes.
                            if (response.data.usableCount.equals("0")) {
                                tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_btn_gray);
                                tv_fuquan.setText("无可用优惠券");
                                cleanTicket();
                            } else {
                                // Auto mode applies the first ticket unless the user cancelled
                                // earlier. Otherwise only the count shows.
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
                            // A null count also clears the label.
                            tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_btn_gray);
                            tv_fuquan.setText("无可用优惠券");
                            calculatePrice();
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                // Failure shows no coupons and clears the selection.
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                tv_fuquan.setBackgroundResource(R.drawable.fuquan_shape_round_btn_gray);
                tv_fuquan.setText("无可用优惠券");
                cleanTicket();
            }
        });
    }

    /*
    * 选中优惠券并更新显示
    * */
    private void selectFq(String type, String price, String orderLimit, String amount, String discountLimit, String id, boolean autoSelectFq) {
        // Applies a coupon from the ticket list or the coupon screen and records whether it was
        // picked automatically.
        this.autoSelectFq = autoSelectFq;
        mType = type;
        // Type "1" under 10000 only shows the cashback and leaves mPrice unchanged. Under 10001 it
        // becomes the deduction.
        if (mType.equals("1")) {
            if (!TextUtils.isEmpty(price)) {
                hasSelectFuquan = true;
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
            // Type "2" stores all limits and mPrice for both codes, but only 10001 recomputes.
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
        // A non-empty id becomes the order's coupon and re-enables auto picking.
        if (!TextUtils.isEmpty(id)){
            couponObjectID = id;
            cancleFq = false;
        }
    }

    /*
    * 获取最佳优惠券
    * */
    private void getBestPriceFq(OrderUsableTicketResponse.Ticket ticket, boolean autoSelectFq) {
        // Treats the first ticket as the best one and applies it.
        selectFq(ticket.type, ticket.couponAmount, ticket.orderLimit, ticket.amount, ticket.discountLimit, ticket.id, autoSelectFq);
    }

    private void cleanTicket() {
        // Drops the coupon and its limits, then recomputes the price.
        couponObjectID = "0";
        hasSelectFuquan = false;
        mPrice = "0.00";
        mOrderLimit = "0.00";
        mType = "";
        mAmount = "";
        mDiscountLimit = "";
        calculatePrice();
    }

    private double getDouble(double data) {
        double result;
        // Rounds to three decimals, then truncates to two. 2.3456 becomes 2.346 and then 2.34;
        // 1.999 becomes 1.99.
        String fud = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US)).format(data);
        double fd = Double.parseDouble(fud);
        int fi = (int) (fd * 100);
        result = (double) fi / 100;
        return result;
    }

    private void orderFailedDialog() {
        // Lists store-side reasons for a failed store order, for any failure result.
        CommDialogManager.showCommDialog(mContext,
                "抱歉，淘宝订单下单失败，可能由于淘宝的以下限制:",
                "知道了", null,
                "1、您的淘宝未付款订单过多\n2、购买的商品有个数限制\n3、您的淘宝账号被锁定\n4、其他未知原因", null, null);
    }

    private void getQbInfo() {
        // Requires a session key; without one nothing happens.
        if (!TextUtils.isEmpty(userSKey)) {
            final AccountBox4_TXLoginManager manager = new AccountBox4_TXLoginManager(mContext, 1);
            manager.go2Info(mContext, inputAccount, userSKey, new AccountBox4_TXLoginManager.TXLoginCallBack() {
                @Override
                public void onLoginSuccess(String account, String result, String uin) {
                    // A reply without "qb_num" is QQ service JSON; a "QQ会员" entry with expire
                    // above 0 shows image_vip.
                    if (result == null || !result.startsWith("qb_num")) {
                        if (result != null && !result.startsWith("qb_num")) {
                            //QQ会员信息返回
                            Gson gson = new Gson();
                            GoodShelf6_QQInfoResponse response = gson.fromJson(result, GoodShelf6_QQInfoResponse.class);
                            boolean isQQhy = false;
                            if (response.service != null && response.service.size() > 0) {
                                for (int i = 0; i < response.service.size(); i++) {
                                    if ("QQ会员".equals(response.service.get(i).service_name)) {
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
                        // A balance reply authorizes the account and enables pay.
                        String qb = result.replace("qb_num", "");
                        iv_arrow.setVisibility(View.VISIBLE);
                        text_ysq.setVisibility(View.VISIBLE);
                        btn_pay.setEnabled(true);
                        btn_pay.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_true);
                        calculatePrice();
                        if (!isDJCoupon) {
                            // Unless DJ coupon, price is officialPrice × 0.95 with no quantity
                            // factor: "30" shows "¥28.50".
                            tv_order_price.setText("¥" + new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(parInfo.officialPrice) * (0.95)));
                        }
                        tv_account_num.setText(inputAccount);
                        rl_qb_info.setVisibility(View.VISIBLE);
                        text_qb.setText("余额: " + qb + "Q币");
                        hasSQ = true;
                        EventBus_GoodsSq eventBus_creditSq = new EventBus_GoodsSq();
                        eventBus_creditSq.price = tv_order_price.getText().toString();
                        EventBus.getDefault().post(eventBus_creditSq);
                    }
                }

                @Override
                public void onFaild(String account, String msg) {
                    // A failed session re-logs in with the stored password.
                    hasSQ = false;
                    //重新登录逻辑
                    text_ysq.setVisibility(View.GONE);
                    Log.i("test", "重新登陆逻辑");
                    AccountBox4_TXLoginManager txLoginManager = new AccountBox4_TXLoginManager(mContext, account, accountBox4_accountInfo.pwd, false, new AccountBox4_TXLoginManager.TXLoginCallBack() {
                        @Override
                        public void onLoginSuccess(String account, String skey, String uin) {
                            Log.i("test", "重新登陆成功");
                            // A new session for the same account updates the row and retries
                            // getQbInfo.
                            if (accountBox4_accountInfo != null) {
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
                                    // A login needing 验证码 clears the saved skey. Any other failure
                                    // deletes the row.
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

    public void taobaoPay(String itemId, String account, String goodsId, String price, String parvalue, String payName) {
        // Direct store order for one item. "3" finishes the screen and "0" shows the failure
        // dialog.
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

    private void add() {
        // Relies on btn_add being disabled at the last index and on counts being set.
        countNo++;
        tv_count.setText((counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) + "");
        if (countNo > 0) {
            btn_sub.setEnabled(true);
        }
        if (countNo >= counts.length - 1) {
            btn_add.setEnabled(false);
        }
        // Without gateway: an automatic or missing coupon reloads the best coupon; a kept coupon
        // recomputes its discount.
        if (!isQQpaygw) {
            if (autoSelectFq || !hasSelectFuquan) {
                calculatePrice();
                getOrderUsableTicket(true);
            } else {
                calculatePrice();
                addDiscountFq();
            }
        } else {
            // Gateway: officialPrice × quantity × 0.95 unless DJ: "10" with quantity 3 shows
            // "¥28.50".
            calculatePrice();
            if (!isDJCoupon) {
                tv_order_price.setText("¥" + new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(parInfo.officialPrice) * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) * (0.95)));
            }
        }
    }

    /*
    * 支付方式切换，设置
    * */
    private void paytypeChange() {
        // When 零钱 no longer covers the shown price and an available 微信 follows it, switches to
        // index 1. Balance 5 against ¥8.00 switches.
        if (selectPayType == 4) {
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
        // Relies on btn_sub being disabled at index 0.
        countNo--;
        tv_count.setText((counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) + "");
        if (countNo < counts.length) {
            btn_add.setEnabled(true);
        }
        if (countNo <= 0) {
            btn_sub.setEnabled(false);
        }
        // Same refresh as add, but a kept coupon goes through subDiscountFq, which can drop it.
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
                tv_order_price.setText("¥" + new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(parInfo.officialPrice) * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) * (0.95)));
            }
        }
    }

    private void addDiscountFq() {
        // Only type "2" coupons depend on the quantity.
        if (mType.equals("2")) {
            if (isAlipay) {
                // Discount is price × quantity × (1 − mAmount/10), capped by mDiscountLimit. 40 ×
                // 3 with mAmount 9 gives 12; a limit of 10 gives mPrice "10.00" and "¥110.00".
                if (!TextUtils.isEmpty(mDiscountLimit) && (AlipayPrice * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) * ((1 - Double.parseDouble(mAmount) / 10.0))) > Double.parseDouble(mDiscountLimit)) {
                    mPrice = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(mDiscountLimit));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice(true);
                } else {
                    // Below the cap, the discount is truncated to two decimals by getDouble.
                    mPrice = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(getDouble(AlipayPrice * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) * ((1 - Double.parseDouble(mAmount) / 10.0))));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice();
                }
            } else {
                if (!TextUtils.isEmpty(mDiscountLimit) && (WeixinPrice * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) * ((1 - Double.parseDouble(mAmount) / 10.0))) > Double.parseDouble(mDiscountLimit)) {
                    mPrice = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(mDiscountLimit));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice(true);
                } else {
                    mPrice = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(getDouble(WeixinPrice * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo]) * (1 - Double.parseDouble(mAmount) / 10.0)));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice();
                }
            }
        }
    }

    private void subDiscountFq() {
        if (isAlipay) {
            // A total under mOrderLimit drops the coupon: 20 against a limit of 30 clears it and
            // reloads tickets.
            if (!TextUtils.isEmpty(mOrderLimit)
                    && (AlipayPrice * (counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo])) < Double
                    .parseDouble(mOrderLimit))) {
                // 未达到福券最小消费额度
                getOrderUsableTicket(autoSelectFq);
                cleanTicket();
                return;
            }

            // The type "2" recompute matches addDiscountFq.
            if (mType.equals("2")) {
                if (!TextUtils.isEmpty(mDiscountLimit)
                        && AlipayPrice * (counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo]))
                        * (1 - Double.parseDouble(mAmount) / 10) > Double.parseDouble(mDiscountLimit)) {
                    mPrice = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(mDiscountLimit));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice(true);
                } else {
                    mPrice = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(getDouble(AlipayPrice
                            * (counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo]))
                            * (1 - Double.parseDouble(mAmount) / 10)));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice();
                }
            }
        } else {
            // The non-支付宝 branch reloads tickets without auto picking.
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
                    mPrice = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(mDiscountLimit));
                    tv_fuquan.setText("抵扣¥" + mPrice);
                    calculatePrice(true);
                } else {
                    mPrice = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(getDouble(WeixinPrice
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
        EventBus.getDefault().unregister(this);
    }


    private void orderAndPay(final int type) {
        // Clears the previous order so WeChat results for it are ignored.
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
        // Builds one order item. price is supplyDetail.price × quantity as a Java double: 12.5 × 2
        // gives "25.0".
        order.count = (counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo])) + "";
        double mPriceNum = Double.valueOf(response.data.supplyDetail.price);
        double countNum = Double.valueOf(order.count);
        order.price = (mPriceNum * countNum) + "";
        // parvalueNumber carries parCount only when the par id is 0.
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
        // A verification code is appended to the password.
        if (!TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
            order.password = et_pwd.getText().toString().trim();
            if (!TextUtils.isEmpty(mAppleIdYzm)) {
                order.password = order.password + mAppleIdYzm;
            }
        }
        if (!TextUtils.isEmpty(tv_game_role.getText().toString().trim())) {
            order.roleName = tv_game_role.getText().toString().trim();
        }
        if (!TextUtils.isEmpty(mContactType)) {
            order.contactType = mContactType;
        }
        // Typed contact text replaces the Apple ID contact string.
        if (!TextUtils.isEmpty(et_contact_type.getText().toString())) {
            order.contactType = et_contact_type.getText().toString();
        }
        if (priceChanged) { // 价格变动，使用旧价格
            order.enableOldPrice = "1";
        }

        // DJ coupons send the authorized QQ account, skey and uin.
        if (isDJCoupon) {

            order.account = inputAccount;
            order.password = userSKey;
            order.uin = uin;
        }

        order.specialOfferId = payStoreInfo.specialOfferId;
        // 扫码购买
        if (isScanCodeGoods) {
            // Scan code type "1" sends token and openid, and type "2" sends skey and uin.
            if (!TextUtils.isEmpty(chargeType)) {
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
            // Starting a free group drops points and coupon.
            if (TextUtils.isEmpty(groupId) && "1".equals(response.data.supplyDetail.isFree)) {
                order.usePoint = "0";
                order.couponObjectId = "0";
            }
        }
        list.add(order);


        // payType is sent as "1", "2" or "3".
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
                                // Code "0" uses the first order id; no ids returns early.
                                if((orderResponse != null)
                                        && orderResponse.code.equals("0")){
                                    if (orderResponse.data.orderIds == null || orderResponse.data.orderIds.size() <= 0) {
                                        return;
                                    }
                                    String orderid = orderResponse.data.orderIds.get(0);
                                    mOrderId = orderid;
                                    dismissOrderDialog();
                                    if (type == 1) { // 支付宝
                                        String charge = orderResponse.data.chargeData;
                                        XPay xPay = new XPay();
                                        // XPay result "-1" clears the coupon and opens the order
                                        // detail.
                                        xPay.pay(catalogName, getActivity(), orderid, charge, new LoopRequestManager.OnLoopRequestListener() {
                                            @Override
                                            public void onResult(String result) {
                                                Log.i("fulu", "淘宝下单返回：" + result);
                                                dismissOrderDialog();
                                                if ("3".equals(result)) {
                                                    getActivity().finish();
                                                } else if ("2".equals(result)) {
                                                    doRequest();
                                                    Log.i("test", "价格变动，重新下单");
                                                } else if ("0".equals(result)) {
                                                    orderFailedDialog();
                                                } else if ("-1".equals(result)) {
                                                    couponObjectID = "0";
                                                    hasSelectFuquan = false;
                                                    mPrice = "0.00";
                                                    getOrderUsableTicket(autoSelectFq);
                                                    gotoOrderDetail(mOrderId);
                                                }
                                            }
                                        });
                                    } else if (type == 2) {

                                        // The WeChat result arrives later as EventBus_WxPayResult.
                                        int wx_request_time = 1;

                                        WxPayManager.wxPay(mContext,
                                                orderResponse.data.chargeData, wx_request_time);
                                    } else if (type == 3) {
                                        // 零钱 asks for the pay password.
                                        String charge = orderResponse.data.chargeData;
                                        showZFMM(charge);
                                    }
                                } else if((orderResponse != null)
                                        && orderResponse.code.equals("1")) {
                                    // Code "1" shows msg in a dialog.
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
                                                        // Code "99" with priceChanged "1" switches to
                                                        // oldPrice and pays again with enableOldPrice.
                                                        if (!TextUtils.isEmpty(orderResponse.priceChanged)
                                                                && orderResponse.priceChanged.equals("1")) {
                                                            priceChanged = true;
                                                            payStoreInfo.purchasePrice = payStoreInfo.oldPrice;
                                                            AlipayPrice = Double.parseDouble(response.data.supplyDetail.oldPrice);
                                                            WeixinPrice = Double.parseDouble(response.data.supplyDetail.oldPrice);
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
                                    // Code "98" sends a verification code.
                                    dismissOrderDialog();
                                    if (!TextUtils.isEmpty(orderResponse.msg)) {
                                        sendYzm(orderResponse.msg);
                                    } else {
                                        CommToast.showToast(mContext, "服务器返回错误");
                                    }
                                    return;
                                } else if ((orderResponse != null)
                                        && orderResponse.code.equals("3")) {
                                    // Code "3" offers customer service.
                                    dismissOrderDialog();
                                    if (!TextUtils.isEmpty(orderResponse.msg)) {

                                        CommDialogManager.CommDialogProperty property = new CommDialogManager().new CommDialogProperty();
                                        property.isMsgAlignCenter = true;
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
                                    // Code "101" means already paid.
                                    dismissOrderDialog();
                                    // 进入支付成功页面
                                    Intent intent = new Intent(mContext, GoodShelf3_PaySuccessActivity.class);
                                    intent.putExtra("catalogName", catalogName);
                                    intent.putExtra("orderId", orderResponse.data.orderId);
                                    startActivity(intent);
                                    getActivity().finish();
                                }else if( (orderResponse != null)
                                        && orderResponse.code.equals("102")){
                                    // Code "102" retries the plain pay button.
                                    dismissOrderDialog();
                                    CommDialogManager.showCommDialog(mContext, "", "确定", "取消", orderResponse.msg, null,
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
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
                                                    // Code "103" clears groupId and starts a new group.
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
                                // Any parse or handling exception closes the dialog.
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

    /**
     * 发送验证码
     */
    private void sendYzm(final String msg) {
        AppStore1Manager.verifyCodeSend(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    return;
                }
                String returnStr = new String(Base64.decode(result, Base64.DEFAULT));
                Gson gson = new Gson();
                CommonResponse response = gson.fromJson(returnStr, CommonResponse.class);
                // Code "10000" opens the code dialog with the given message.
                if (response != null && !TextUtils.isEmpty(response.code) && response.code.equals("10000")) {
                    showYzmDialog(msg);
                } else {
                    if (response != null && !TextUtils.isEmpty(response.msg))
                        CommToast.showToast(mContext, response.msg);
                }
            }

            @Override
            public void onFailure() {
                CommToast.showToast(mContext, "网络异常，请检查网络连接");
            }
        });
    }


    /**
     * 验证验证码
     */
    private void verifyYzm(String yzm) {
        AppStore1Manager.verifyCodeVerify(yzm, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    return;
                }
                String returnStr = new String(Base64.decode(result, Base64.DEFAULT));
                Gson gson = new Gson();
                Appstore1_VerifyYzmResponse response = gson.fromJson(returnStr, Appstore1_VerifyYzmResponse.class);
                if (response != null && !TextUtils.isEmpty(response.code) && response.code.equals("10000")) {
                    // verifyResult "1" reruns payNextStep, which validates again and places a new
                    // order.
                    if(!TextUtils.isEmpty(response.verifyResult)&&response.verifyResult.equals("1")) {
                        payNextStep();//去下一步操作
                    }else{
                        CommToast.showToast(mContext, "验证码错误");
                    }
                } else {
                    if (response != null && !TextUtils.isEmpty(response.msg))
                        CommToast.showToast(mContext, response.msg);
                }
            }

            @Override
            public void onFailure() {
                CommToast.showToast(mContext, "网络异常，请检查网络连接");
            }
        });
    }


    /**
     * 填写验证码对话框
     */
    private void showYzmDialog(String msg) {
        // An empty message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            final Dialog dialog= CommDialogManager.showCommYzmDialog(mContext, "填写验证码", "确定", "取消",msg);
            TextView pop_cancel=(TextView) dialog.findViewById(R.id.pop_cancel);
            final TextView pop_comit=(TextView) dialog.findViewById(R.id.pop_comit);
            final EditText et_yzm=(EditText) dialog.findViewById(R.id.et_yzm);
            pop_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            //如果用户点击dialog的关闭按钮来关闭dialog，那么也需要执行dialog.setOnDismissListener()事件里的动作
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
                    // Confirm enables at 4 or more characters.
                    if (s.toString().length()>=4) {
                        pop_comit.setEnabled(true);
                        pop_comit.setTextColor(Color.parseColor("#ff7902"));
                    }else{
                        pop_comit.setEnabled(false);
                        pop_comit.setTextColor(Color.parseColor("#999999"));
                    }
                }
            });
            pop_comit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(et_yzm.getText().toString())) {
                        CommToast.showToast(mContext, "请输入验证码");
                    } else {
                        dialog.dismiss();
                       verifyYzm(et_yzm.getText().toString());
                    }
                }
            });
            //dialog显示自动弹出键盘
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * 微信支付结果回调，成功时调查询支付状态接口
     * isPay 是否支付成功(0:未支付,1:支付成功)
     *
     * @param wxResult
     */
    public void onEventMainThread(EventBus_WxPayResult wxResult) {

        // Ignores results without a pending WeChat order.
        if(orderResponse!=null&&!TextUtils.isEmpty(orderResponse.data.chargeData)) {
            try {
                JSONObject data = new JSONObject(orderResponse.data.chargeData);
                final String prepayId = data.getString("prepayid");
                // A non-empty event prepay id must match the order's prepayid. A JSON error skips
                // this check.
                if (TextUtils.isEmpty(wxResult.prepayId) || wxResult.prepayId.equals(prepayId)) {
                } else {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("fulu","wxResult.type..."+wxResult.type);
            final String yinlianCheck="1";
            // Only type "1" events are handled.
            if(wxResult.type!=null&&wxResult.type.equals(yinlianCheck)) {
                if (wxResult.result != null && wxResult.result.equals("0")) {
                    // Result "0" queries the pay status with "2". isPay "1" opens success, and "0"
                    // queries once more.
                    GoodShelfManager.getOrderPayStatus(mContext, mOrderId, "2", new AsyncTaskCommManager.OKHttpCallBack() {
                        @Override
                        public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                            GetOrderPayStatusResponse getOrderPayStatusResponse = (GetOrderPayStatusResponse) baseRespnse;
                            if (!TextUtils.isEmpty(getOrderPayStatusResponse.code) && "10000".equals(getOrderPayStatusResponse.code)) {
                                if (!TextUtils.isEmpty(getOrderPayStatusResponse.isPay)) {
                                    if ("1".equals(getOrderPayStatusResponse.isPay)) {//支付成功
                                        Log.i("fulu","支付成功");
                                        Intent intent = new Intent(mContext, GoodShelf3_PaySuccessActivity.class);
                                        intent.putExtra("catalogName", catalogName);//充值产品名称
                                        intent.putExtra("orderId", mOrderId);
                                        intent.putExtra("chongzhi_type", "");
                                        startActivity(intent);
                                        getActivity().finish();
                                    } else if ("0".equals(getOrderPayStatusResponse.isPay)) {//未支付
                                        Log.i("fulu","未支付");
                                        GoodShelfManager.getOrderPayStatus(mContext, mOrderId, "2", new AsyncTaskCommManager.OKHttpCallBack() {
                                            @Override
                                            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                                                GetOrderPayStatusResponse getOrderPayStatusResponse = (GetOrderPayStatusResponse) baseRespnse;
                                                if (!TextUtils.isEmpty(getOrderPayStatusResponse.code) && "10000".equals(getOrderPayStatusResponse.code)) {
                                                    if (!TextUtils.isEmpty(getOrderPayStatusResponse.isPay)) {
                                                        if ("1".equals(getOrderPayStatusResponse.isPay)) {//支付成功
                                                            Log.i("fulu","支付成功");
                                                            Intent intent = new Intent(mContext, GoodShelf3_PaySuccessActivity.class);
                                                            intent.putExtra("catalogName", catalogName);//充值产品名称
                                                            intent.putExtra("orderId", mOrderId);
                                                            intent.putExtra("chongzhi_type", "");
                                                            startActivity(intent);
                                                            getActivity().finish();
                                                        } else if ("0".equals(getOrderPayStatusResponse.isPay)) {//未支付
                                                            Log.i("fulu","未支付");
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(OKHttpBaseRespnse baseRespnse) {

                                            }
                                        });
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(OKHttpBaseRespnse baseRespnse) {

                        }
                    });
                } else {
                    // Any other result clears the coupon and opens the order detail.
                    Log.i("fulu","支付失败");
                    couponObjectID="0";
                    hasSelectFuquan = false;
                    mPrice="0.00";
                    getOrderUsableTicket(autoSelectFq);
                    gotoOrderDetail(mOrderId);
                }
            }
        }
    }//是否能使用积分

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing a field fires its watcher.
            case R.id.iv_account_delete://删除账号
                et_account_num.setText("");
                break;
            case R.id.iv_pwd_delete://删除密码
                et_pwd.setText("");
                break;
            case R.id.iv_account_delete2://删除账号
                et_account_num2.setText("");
                break;
            case R.id.iv_accountbox_select://账号选择
                // Spaces are removed before passing the account. Request code 1000 returns the
                // pick.
                Intent intent = new Intent(mContext, SelectAccountActivity.class);
                intent.putExtra("account", et_account_num.getText().toString().replace(" ", "").trim());
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("catalogId", catalogId);
                startActivityForResult(intent, 1000);
                break;
            case R.id.iv_accountbox_select2://账号选择
                Intent intent3 = new Intent(mContext, SelectAccountActivity.class);
                intent3.putExtra("account", et_account_num2.getText().toString().replace(" ", "").trim());
                intent3.putExtra("goodsId", goodsId);
                intent3.putExtra("catalogId", catalogId);
                startActivityForResult(intent3, 1001);
                break;
            // Plain pay always clears group mode.
            case R.id.btn_pay://账号充值下单
                isPindanPay = false;
                pay();
                break;
            case R.id.line_sjfk:
                showPriceDetailsDialog();
                break;
            case R.id.btn_pay_pindan://拼团下单
                pindanPay();
                break;
            case R.id.add://加
                add();
                break;
            case R.id.sub://减
                sub();
                break;
            case R.id.rl_chongzhi_fangshi://充值方式选择
                final List<GoodShelf5_toPayPageInfoV5Response.ChargeTypeData> list = response.data.supplyDetail.ChargeType.chargeTypeData;
                String[] strs = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    strs[i] = list.get(i).typeDisplay;
                }
                CommDialogManager.showCommListDialog(mContext, strs, true, new CommDialogManager.CommDialogClickListener() {
                    @Override
                    public void cancelClickListener(Dialog dialog, String msg) {

                    }

                    @Override
                    public void okClickListener(Dialog dialog, String msg) {
                        // The list returns the index as text.
                        int position = Integer.valueOf(msg);

                        // For scan-code goods, picking the same type changes nothing.
                        if (ChargeType.equals(list.get(position).typeDisplay) && isScanCodeGoods) {//点到同一种类型
                            return;
                        }

                        if (!TextUtils.isEmpty(list.get(position).typeDisplay)) {
                            tv_recharge_type.setText(list.get(position).typeDisplay);
                            ChargeType = list.get(position).typeDisplay;
                            // A new scan-code type clears the account, hides region and role, and
                            // clears the credentials of the type now selected.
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
                                inputAccount = null;
                                hasAuth = false;
                                switch (chargeType) {
                                    case "1": {
                                        accessToken = null;
                                        openId = null;
                                        break;
                                    }
                                    case "2": {
                                        userSKey = null;
                                        uin = null;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(list.get(position).typeId)) {
                            skuId = list.get(position).typeId;
                        }
                    }
                });
                break;
            case R.id.iv_accountcaption://账号说明
                if (!TextUtils.isEmpty(response.data.supplyDetail.accountCaption)) {
                    CommDialogManager.showCommDialog(mContext, "账号说明", "确定", null, response.data.supplyDetail.accountCaption, null, null);
                }
                break;
            case R.id.rl_system://系统选择
                // ChargeOS "2" offers both systems.
                final List<String> names = new ArrayList<>();
                switch (response.data.supplyDetail.ChargeOS) {
                    case "0": {//IOS
                        names.add("iOS");
                        break;
                    }
                    case "1": {//安卓
                        names.add("安卓");
                        break;
                    }
                    case "2": {
                        names.add("iOS");
                        names.add("安卓");
                        break;
                    }
                }

                CommDialogManager.showCommListDialog(mContext, names.toArray(new String[names.size()]), true, new CommDialogManager.CommDialogClickListener() {
                    @Override
                    public void cancelClickListener(Dialog dialog, String msg) {

                    }

                    @Override
                    public void okClickListener(Dialog dialog, String msg) {
                        int position = Integer.valueOf(msg);
                        if (!TextUtils.isEmpty(names.get(position))) {
                            tv_system_value.setText(names.get(position));
                            // Any label except iOS gives 1. Authorized scan-code goods reload
                            // regions.
                            systemType = "iOS".equals(names.get(position)) ? 0 : 1;

                            if (isScanCodeGoods && hasAuth) {//扫码充值重新获取区服
                                getRegionServer();
                            }
                        }
                    }
                });
                break;
            case R.id.rl_game_server:
                // Regions are passed as JSON and the screen starts through the activity.
                if (currentList == null || currentList.isEmpty()) {
                    CommToast.showToast(mContext, "未获取到服务");
                    return;
                }

                Intent serverIntent = new Intent(mContext, Goodshelf5_GameServerActivity.class);
                serverIntent.putExtra("interfaceCode", payStoreInfo.interfaceCode);
                serverIntent.putExtra("goodsId", payStoreInfo.oldGoodsID);
                serverIntent.putExtra("itemid", payStoreInfo.goodsNo);
                serverIntent.putExtra("gameId", response.data.supplyDetail.tbGameId);
                serverIntent.putExtra("currentListStr", new Gson().toJson(currentList));
                if (kmResponse != null) {
                    serverIntent.putExtra("kmResponseStr", new Gson().toJson(kmResponse));
                }

                getActivity().startActivityForResult(serverIntent, 0);
                break;
            case R.id.v_game_role://点击选择角色
                // The role picker needs a region and a role reply.
                if (TextUtils.isEmpty(areaId) || TextUtils.isEmpty(tv_game_server_select.getText().toString())) {
                    CommToast.showToast(mContext, "请选择游戏区服");
                    return;
                }

                if (getRoleResponse == null || TextUtils.isEmpty(getRoleResponse.data)) {
                    CommToast.showToast(mContext, "在该服务器上未获得角色信息");
                    return;
                }
                final List<String> roles = new ArrayList<>();
                roles.add(getRoleResponse.data);

                CommDialogManager.showCommListDialog(mContext, roles.toArray(new String[roles.size()]), true, new CommDialogManager.CommDialogClickListener() {
                    @Override
                    public void cancelClickListener(Dialog dialog, String msg) {

                    }

                    @Override
                    public void okClickListener(Dialog dialog, String msg) {
                        int position = Integer.valueOf(msg);
                        if (!TextUtils.isEmpty(roles.get(position))) {
                            tv_game_role.setText(roles.get(position));
                        }
                    }
                });
                break;
            case R.id.iv_contact_delete://点击清楚
                et_contact_type.setText("");
                break;
            case R.id.rl_pay_type://支付方式选择
                // Login first; that login event is ignored by the pay handler.
                if (!FuluSdkManager.isFuluLogin(mContext)) {
                    Intent intent2 = new Intent(mContext, LoginActivity.class);
                    intent2.putExtra("use", "select_paytype");
                    mContext.startActivity(intent2);
                } else {
                    CommDialogManager.showPayTypeV9(mContext, selectPayType, tv_order_price.getText().toString().replace("¥", ""), response.data.supplyDetail.payType, new CommDialogManager.CommDialogClickListener() {
                        @Override
                        public void cancelClickListener(Dialog dialog, String msg) {

                        }

                        @Override
                        public void okClickListener(Dialog dialog, String msg) {
                            // Each label sets the flags, index and price. Choosing 微信 outside
                            // 10002 also shows the WeChat fee.
                            if ("微信".equals(msg) && !response.data.supplyDetail.interfaceCode.equals("10002")) {
                                tv_pay_type.setText("微信");
                                isAlipay = false;
                                isLqpay = false;
                                iv_pay_icon.setImageResource(R.drawable.weixin_icon);
                                tv_purchasePrice.setText("¥" + new DecimalFormat("#0.00").format(WeixinPrice));
                                calculatePrice();
                                tv_fare_tip.setText("已含微信手续费：¥" + new DecimalFormat("#0.00").format((weixinValue * WeixinPrice) * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo])));

                                selectPayType = 1;
                            } else if ("支付宝".equals(msg)) {
                                tv_pay_type.setText("支付宝");
                                isAlipay = true;
                                isLqpay = false;
                                iv_pay_icon.setImageResource(R.drawable.alipay_icon);

                                tv_purchasePrice.setText("¥" + new DecimalFormat("#0.00").format(AlipayPrice));
                                calculatePrice();
                                tv_fare_tip.setText("已含支付宝手续费：¥" + new DecimalFormat("#0.00").format((alipayValue * AlipayPrice) * (counts == null || counts.length == 0 ? 1 : counts[countNo])));

                                selectPayType = 0;
                            } else if ("微信".equals(msg) && response.data.supplyDetail.interfaceCode.equals("10002")) {
                                // Under 10002, an authorized non-DJ account gets the 0.95 price.
                                isQQWXpay = true;
                                tv_pay_type.setText("微信");
                                isAlipay = false;
                                isLqpay = false;
                                iv_pay_icon.setImageResource(R.drawable.weixin_icon);
                                calculatePrice();
                                if (hasSQ && !isDJCoupon) {
                                    tv_order_price.setText("¥" + new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(parInfo.officialPrice) * (counts == null || counts.length == 0 ? 1 : counts[countNo]) * 0.95));
                                }

                                selectPayType = 2;
                            } else if ("QQ钱包".equals(msg)) {
                                isQQWXpay = false;
                                tv_pay_type.setText("QQ钱包");
                                isAlipay = false;
                                isLqpay = false;
                                iv_pay_icon.setImageResource(R.drawable.ico_qqqb);
                                calculatePrice();
                                if (hasSQ && !isDJCoupon) {
                                    tv_order_price.setText("¥" + new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(parInfo.officialPrice) * (counts == null || counts.length == 0 ? 1 : counts[countNo]) * 0.95));
                                }

                                selectPayType = 3;
                            } else if ("零钱".equals(msg)) {
                                isQQWXpay = false;
                                tv_pay_type.setText("零钱");
                                isAlipay = false;
                                isLqpay = true;
                                iv_pay_icon.setImageResource(R.drawable.ico_lqfk);
                                calculatePrice();

                                selectPayType = 4;
                            }
                        }
                    }, response.data.supplyDetail.hasSurplus);
                }
                break;
            case R.id.rl_fuquan://使用卷
                // Coupon screen, blocked for gateway and non-coupon goods.
                if ("10002".equals(response.data.supplyDetail.interfaceCode) || "0".equals(response.data.supplyDetail.couponUsable)) {
                    return;
                }

                Bundle bundle = new Bundle();
                JSONObject headParam = new JSONObject();
                try {
                    headParam.put("goodsId", payStoreInfo.oldGoodsID);

                    String price;//原价。没抵

                    // 10000 sends the unit price; others send price × quantity of the active
                    // channel.
                    if (response.data.supplyDetail.interfaceCode.equals("10000")) {
                        price = new DecimalFormat("#0.00").format(AlipayPrice);
                    } else {
                        if (isAlipay) {//如果是支付宝
                            price = new DecimalFormat("#0.00").format((AlipayPrice * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo])));
                        } else {
                            price = new DecimalFormat("#0.00").format((WeixinPrice * (counts == null ? 1 : counts.length == 0 ? 1 : counts[countNo])));
                        }
                    }
                    headParam.put("price", price);
                    headParam.put("isUseCoupon", hasSelectFuquan ? 1 : 0);
                    headParam.put("couponId", couponObjectID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i("fulu", "jsonobject :" + headParam.toString());
                // Results return with request code 999.
                bundle.putStringArray("order", new String[]{headParam.toString()});
                ReactManager.putParameter(bundle);
                Intent in = new Intent();
                in.setClass(mContext, VolumeDiscountsReactNativeActivity.class);
                if (bundle != null) {
                    in.putExtras(bundle);
                    startActivityForResult(in, 999);
                }
                break;
            case R.id.rl_jifen://积分
                // Help opens only when points apply.
                if (canUserJIfen) {
                    Bundle b = new Bundle();
                    b.putString("id", "16");
                    b.putString("contentTitle", "积分问题");
                    ReactManager.putParameter(b);
                    ReactManager.startActivity(mContext, "KefuReactNativeActivity", b);
                }
                break;
            case R.id.view_tb_point://使用积分
                tb_userjifen.toggle();
                break;
            case R.id.iv_appleid_fwxy:
                // The agreement box gates the pay button.
                if (mAgreeFwxy) {
                    mAgreeFwxy = false;
                    iv_appleid_fwxy.setImageResource(R.drawable.ico_paystore_unselect);
                    btn_pay.setEnabled(false);
                    btn_pay.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_false);
                } else {
                    mAgreeFwxy = true;
                    iv_appleid_fwxy.setImageResource(R.drawable.ico_paystore_select);
                    btn_pay.setEnabled(true);
                    btn_pay.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_true);
                }
                break;
            case R.id.tv_apple_fwxy://协议
                if (!TextUtils.isEmpty(response.data.supplyDetail.agreementH5Url)) {
                    Intent intent4 = new Intent(mContext, MyWebViewActivity.class);
                    intent4.putExtra("contentTitle", "Apple ID充值服务协议");
                    intent4.putExtra("url", response.data.supplyDetail.agreementH5Url);
                    startActivity(intent4);
                }
                break;
        }
    }

    /**
     * 根据当前价格计算积分抵扣并刷新积分显示
     * @param price 当前价格
     */
    private void calculateJIfen(String price) {
        // Sets the guard so its own price writes keep yuanjia.
        isJIfenRefresh = true;

        canUserJIfen = true;

        // 是否自营商品
        if (response.data.supplyDetail.interfaceCode.equals("10001")) {

            // Only interfaceCode 10001 with isEmployPoints "1" allows points.
            if (response.data.supplyDetail.pointsDeduction == null
                    || !"1".equals(response.data.supplyDetail.pointsDeduction.isEmployPoints)) {
                ll_jifen_donotusepay.setVisibility(View.VISIBLE);
                tv_jifen_notpay.setText("该商品不支持积分抵扣");
                canUserJIfen = false;
            } else {
                int pointsSum = Integer.parseInt(response.data.supplyDetail.pointsDeduction.pointsSum);//当前可用总积分
                int deductionPoints = Integer.parseInt(response.data.supplyDetail.pointsDeduction.deductionPoints);//拥有特权最低积分起点
                double pointsDeductionScale = Double.parseDouble(response.data.supplyDetail.pointsDeduction.pointsDeductionScale);//最大可抵扣金额占比
                double pointsConvert = Double.parseDouble(response.data.supplyDetail.pointsDeduction.pointsConvert);//积分抵扣换算率
                // With points, levelEnabled "1" and pointsSum at least deductionPoints, the toggle
                // shows.
                if (pointsSum > 0) {
                    ll_usejifen.setVisibility(View.VISIBLE);
                    ll_jifen_donotusepay.setVisibility(View.GONE);

                    double currentPrice = Double.parseDouble(price);//当前价格

                    if ("1".equals(response.data.supplyDetail.pointsDeduction.levelEnabled)) {
                        if (pointsSum >= deductionPoints) {
                            tb_userjifen.setVisibility(View.VISIBLE);
                            view_tb_point.setVisibility(View.VISIBLE);
                            tb_userjifen.setOnToggleChanged(onToggleChanged);
                            //根据占比计算能抵扣多少
                            double maxMoney = currentPrice * pointsDeductionScale/100;
                            // Max money is price × scale / 100, truncated to cents.
                            maxMoney = ((int)(maxMoney * 100)) / 100.0;
                            // 把实付抵扣完需要的总积分
                            int maxJifen = (int)Math.ceil(maxMoney * pointsConvert);

                            // Price 50, scale 10, convert 100: max 5.00 and 500 points; 300 points
                            // give 3.0.
                            dikoujine = 0;
                            double
                            dikoujifen = 0;
                            if (pointsSum >= maxJifen) {//总积分不少于最多可抵扣积分数时, maxJifen是基准
                                dikoujifen = maxJifen;
                                dikoujine = maxMoney;
                            } else {//反之, pointsSum是基准
                                dikoujifen = pointsSum;
                                dikoujine = dikoujifen/pointsConvert;
                            }

                            // The reduced price is written only while usePoint is "1".
                            currentPrice = currentPrice - dikoujine;

                            tv_userjifentext.setVisibility(View.VISIBLE);
                            String jifentext;
                            if ("1".equals(usePoint)) {
                                jifentext = "<font color=\"#FF7902\">" + response.data.supplyDetail.pointsDeduction.levelName + "</font>可用<font color=\"#FF7902\">" + (int)dikoujifen + "</font>积分，抵<font color=\"#FF7902\">" + dikoujine + "</font>元";
                            } else {
                                jifentext = "<font color=\"#FF7902\">" + response.data.supplyDetail.pointsDeduction.levelName + "</font>可用" + (int)dikoujifen + "积分，抵" + dikoujine + "元";
                            }
                            tv_userjifentext.setText(Html.fromHtml(jifentext));
                            if ("1".equals(usePoint)) {
                                tv_order_price.setText("¥" + new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(currentPrice));
                            }

                            // 积分数量为0 不让改变按钮状态
                            if (dikoujifen == 0) {
                                // Zero usable points disables the toggle.
                                tb_userjifen.setEnabled(false);
                                view_tb_point.setEnabled(false);

                            } else {
                                tb_userjifen.setEnabled(true);
                                view_tb_point.setEnabled(true);
                            }
                        } else {
                            // Below the threshold it shows the totals only.
                            tv_userjifentext.setVisibility(View.VISIBLE);
                            tv_userjifentext.setText("共"+ pointsSum +"积分，积分数量大于" + deductionPoints + "可使用");
                        }
                    } else {
                        ll_jifen_donotusepay.setVisibility(View.VISIBLE);
                        tv_jifen_notpay.setText(response.data.supplyDetail.pointsDeduction.levelName+"不支持积分抵扣特权");
                        canUserJIfen = false;
                    }
                } else {
                    // Zero points shows only the threshold.
                    ll_usejifen.setVisibility(View.VISIBLE);
                    tv_userjifentext.setVisibility(View.VISIBLE);
                    tv_userjifentext.setText("积分数量大于" + deductionPoints + "可使用");
                }
            }
        } else {
            ll_jifen_donotusepay.setVisibility(View.VISIBLE);
            tv_jifen_notpay.setText("仅自营商品支持抵扣");
            canUserJIfen = false;
        }

        // Clears the guard.
        isJIfenRefresh = false;
    }

    public void onEventMainThread(Event_SetPwdSuccess event) {
        // "充值成功" reloads the pay page and replaces response on code "10000" without rebuilding
        // views.
        if(event.msg.equals("充值成功")){
            Goodshelf6Manager.toPayPageInfoV7(mContext, goodsId, "" + payStoreInfo.id, type,"" + payStoreInfo.oldGoodsID,""+parCount,new AsyncTaskCommManager.CallBack() {
                @Override
                public void onSuccess(String body) {
                    if(TextUtils.isEmpty(body)){
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    }else{
                        String responseJson = new String(Base64.decode(body, Base64.DEFAULT));
                        Log.i("fulu", "responseJson:"+responseJson);
                        GoodShelf5_toPayPageInfoV5Response response1 = new Gson().fromJson(responseJson, GoodShelf5_toPayPageInfoV5Response.class);
                        if(response1.code.equals("10000")){
                            response = response1;
                        }
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }else{
            // Other messages show as a toast.
            if(!event.msg.equals("充值成功")){
                com.android.fulusdk.util.CommToast.showToast(mContext, event.msg);
            }
            if("已重置支付密码".equals(event.msg)){
            }else if("已设置支付密码".equals(event.msg)){
                // Once a password is set, 零钱 is no longer redirected to WeChat.
                response.data.supplyDetail.payType.get(0).statusCode = "0";
            }
        }
    }

    public void onEventMainThread(EventBus_ShowPriceDetailsDialog event) {
        showPriceDetailsDialog();
    }
    /**
     * Lets other screens start pay.
     */
    public void onEventMainThread(EventBus_Pay event) {
        pay();
    }

    private void bindEditView() {
        // Each real-name field shows its delete icon only while focused and non-empty.
        et_xing_delete = (ImageView) rootView.findViewById(R.id.et_xing_delete);
        et_name_delete = (ImageView) rootView.findViewById(R.id.et_name_delete);
        et_phone_delete = (ImageView) rootView.findViewById(R.id.et_phone_delete);
        et_idcard_delete = (ImageView) rootView.findViewById(R.id.et_idcard_delete);
        et_xing_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_xing.setText("");
            }
        });
        et_name_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_name.setText("");
            }
        });
        et_phone_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_phone.setText("");
            }
        });
        et_idcard_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_idcard.setText("");
            }
        });
        et_xing.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    if (et_xing.getText().toString().length() > 0) {
                        et_xing_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    et_xing_delete.setVisibility(View.GONE);
                }
            }
        });
        et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    if (et_name.getText().toString().length() > 0) {
                        et_name_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    et_name_delete.setVisibility(View.GONE);
                }
            }
        });
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    if (et_phone.getText().toString().length() > 0) {
                        et_phone_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    et_phone_delete.setVisibility(View.GONE);
                }
            }
        });
        et_idcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    if (et_idcard.getText().toString().length() > 0) {
                        et_idcard_delete.setVisibility(View.VISIBLE);
                    }
                } else {
                    et_idcard_delete.setVisibility(View.GONE);
                }
            }
        });
        et_xing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    et_xing_delete.setVisibility(View.VISIBLE);
                } else {
                    et_xing_delete.setVisibility(View.GONE);
                }
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    et_name_delete.setVisibility(View.VISIBLE);
                } else {
                    et_name_delete.setVisibility(View.GONE);
                }
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    et_phone_delete.setVisibility(View.VISIBLE);
                } else {
                    et_phone_delete.setVisibility(View.GONE);
                }
            }
        });
        et_idcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    et_idcard_delete.setVisibility(View.VISIBLE);
                } else {
                    et_idcard_delete.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 计算总价
     * @param v 第一个值为 true 时表示超过限额
     */
    private void calculatePrice(boolean... v) {
        // Gateway price: officialPrice × quantity × 0.95.
        if("10002".equals(response.data.supplyDetail.interfaceCode)){//直供商品
            tv_order_price.setText("¥" + new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(parInfo.officialPrice) * (counts != null && counts.length != 0 ? counts[countNo] : 1) * 0.95));
        }else{
            // Over the limit: 支付宝 price × quantity minus mDiscountLimit.
            if (null != v && v.length > 0 && v[0]) { // 超过限额
                tv_order_price.setText("¥" + new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(AlipayPrice * (counts != null && counts.length != 0 ? counts[countNo] : 1) - Double.parseDouble(mDiscountLimit)));
            } else {
                // Otherwise channel price × quantity minus mPrice: 20 × 2 − 3 gives "¥37.00".
                if (isAlipay) {
                    tv_order_price.setText("¥" + new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(AlipayPrice * (counts != null && counts.length != 0 ? counts[countNo] : 1) - Double.parseDouble(mPrice)));
                } else if (isLqpay) {
                    tv_order_price.setText("¥" + new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(response.data.supplyDetail.price) * (counts != null && counts.length != 0 ? counts[countNo] : 1) - Double.valueOf(mPrice)));
                } else {
                    tv_order_price.setText("¥" + new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(WeixinPrice * (counts != null && counts.length != 0 ? counts[countNo] : 1) - Double.parseDouble(mPrice)));
                }
                // Then rechecks the 零钱 balance.
                paytypeChange();
            }
        }
    }

    /**
     * 产生奖励(积分,天猫经验,天猫积分,返现,成长值,优惠券)及活动列表
     */
    private void bindJiangli() {
        String jiangli = "";
        // Joins reward parts with commas, skipping zeros.
        if(payStoreInfo.points != 0 && "10001".equals(payStoreInfo.interfaceCode)){
            jiangli += "福禄积分"+"+" + payStoreInfo.points + "，";
        }

        if(!TextUtils.isEmpty(payStoreInfo.tbExp) && !"0".equals(payStoreInfo.tbExp) && !"0.00".equals(payStoreInfo.tbExp)){
            jiangli += "天猫经验"+"+" + payStoreInfo.tbExp + "，";
        }

        if(!TextUtils.isEmpty(payStoreInfo.tbPoints) && !"0".equals(payStoreInfo.tbPoints) && !"0.00".equals(payStoreInfo.tbPoints)){
            jiangli += "天猫积分"+"+" + payStoreInfo.tbPoints + "，";
        }

        if(!TextUtils.isEmpty(payStoreInfo.cashBack) && !"0".equals(payStoreInfo.cashBack) && !"0.00".equals(payStoreInfo.cashBack)){
            jiangli += "返现"+"+"+payStoreInfo.cashBack + "，";
        }
        // Growth is the integer part of purchasePrice: "19.9" gives 19, also stored.
        if(Double.parseDouble(payStoreInfo.purchasePrice) >=1 && !payStoreInfo.interfaceCode.equals("10002")){
            int intCzz = (int) Double.parseDouble(payStoreInfo.purchasePrice);
            jiangli += "成长值+" + intCzz + "，";

            payStoreInfo.growthValue = "" + intCzz;
        }

        if(!TextUtils.isEmpty(payStoreInfo.couponCount) && !"0".equals(payStoreInfo.couponCount) && !"null".equals(payStoreInfo.couponCount)){
            jiangli += "优惠券"+ payStoreInfo.couponCount +"张，";
        }

        if(!TextUtils.isEmpty(jiangli)){
            LinearLayout ll = (LinearLayout) View.inflate(mContext, R.layout.item_goodshelf11_jiangli,null);
            TextView tv_type = (TextView) ll.findViewById(R.id.tv_type);
            TextView tv_content = (TextView) ll.findViewById(R.id.tv_content);
            ImageView iv_wenhao = (ImageView) ll.findViewById(R.id.iv_wenhao);
            tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_jiang);
            // Drops the trailing comma.
            tv_content.setText(jiangli.substring(0,jiangli.length() - 1));
            // Points text shows a help icon.
            if (jiangli.contains("积分")) {
                iv_wenhao.setVisibility(View.VISIBLE);
                iv_wenhao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommDialogManager.showCommDialog(mContext, "", "确定", "", "获得积分以最终实付金额为准，每满10元获得1积分", null, null);
                    }
                });
            }
            ll_jiangli.addView(ll);
        }
        // Each activity adds a row with its template icon.
        if(response.data.supplyDetail.activityList != null && !response.data.supplyDetail.activityList.isEmpty()){
            for (int i = 0; i < response.data.supplyDetail.activityList.size(); i ++){
                LinearLayout ll = (LinearLayout) View.inflate(mContext, R.layout.item_goodshelf11_jiangli,null);
                TextView tv_type = (TextView) ll.findViewById(R.id.tv_type);
                TextView tv_content = (TextView) ll.findViewById(R.id.tv_content);
                tv_type.setTextColor(Color.parseColor("#ffffff"));
                switch (response.data.supplyDetail.activityList.get(i).templateCode) {
                    case "1"://首充
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_shou);
                        break;
                    case "3"://续充
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_xu);
                        break;
                    case "4"://任务
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_ren);
                        break;
                    case "5"://淘客
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_tao);
                        break;
                    case "9"://赠送
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_song);
                        break;
                }
                tv_content.setText(response.data.supplyDetail.activityList.get(i).name);
                ll_jiangli.addView(ll);
            }
        }
        // With no rewards, it hides the list and a divider chosen by quantity.
        if(TextUtils.isEmpty(jiangli) && (response.data.supplyDetail.activityList == null || response.data.supplyDetail.activityList.isEmpty())){
            ll_jiangli.setVisibility(View.GONE);
            //隐藏分割线
            if(counts != null && counts.length > 1){
                rootView.findViewById(R.id.v_line2).setVisibility(View.GONE);
            }else{
                v_line1.setVisibility(View.GONE);
            }
        }else{
            v_line1.setVisibility(View.VISIBLE);
            //显示分割线
            if(counts != null && counts.length > 1){
                rootView.findViewById(R.id.v_line2).setVisibility(View.VISIBLE);
            }
        }
        if(!TextUtils.isEmpty(isSimpleMode) && "0".equals(isSimpleMode)){
            rootView.findViewById(R.id.v_line3).setVisibility(View.VISIBLE);
        }
    }
	
	
		// 跳转订单详情
		private void gotoOrderDetail(String orderId){
			// An empty id shows a toast.
			if (TextUtils.isEmpty(orderId)) {
				CommToast.showToast(mContext, "订单号不存在");
			} else {
				Intent intent = new Intent(mContext, MyOrderInfoDetailAcitivity.class);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		}
	
		// 拼单状态
		private void setIsPindan(){
			// isGroup "1" shows the group button.
			if ("1".equals(response.data.supplyDetail.isGroup)) {// 1拼单 0非拼单
				btn_pay_pindan.setVisibility(View.VISIBLE);
				
				// Sold out for a new group.
				if ("0".equals(response.data.supplyDetail.hasSurplus)&& TextUtils.isEmpty(groupId)) {// 0 没有余量
					btn_pay_pindan.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_false);
					tv_weixinpindan.setText("微信拼单(售罄)");
					ltv_pindan_lijian.setVisibility(View.GONE);
					
				} else {
					// A free new group strikes through the group price.
					if (TextUtils.isEmpty(groupId)&&"1".equals(response.data.supplyDetail.isFree)) {// 1有余量 且免费
						tv_weixinpindan.setText("微信拼单(拼主免费)");
						tv_order_price_pindan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
					} else {
						tv_weixinpindan.setText("微信拼单");
					}
				}
				
			} else {// 普通下单
				// Normal goods hide the group button.
				btn_pay_pindan.setVisibility(View.GONE);
				btn_pay.setBackgroundResource(R.drawable.goodshelf11_btn_pay_enable_true);
				tv_order_price.setTextColor(Color.parseColor("#ffffff"));
				tv_yuanjiagoumai.setTextColor(Color.parseColor("#ffffff"));
				tv_yuanjiagoumai.setText("立即购买");
			}
		}


    public interface CallBack {
        void onResult(String result);
    }
}

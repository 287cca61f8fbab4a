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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order form for one goods item: reads the item, price tier and store from the fragment arguments,
 * collects the account and buyer details, and keeps the shown order price in step with the
 * quantity and the points toggle.
 */
public class GoodShelf9_FillinOrderFragment extends AbstractFragment {
    public static final String PT_ZFB = "\u652f\u4ed8\u5b9d";
    public static final String PT_WX = "\u5fae\u4fe1";
    public static final String PT_LQ = "\u96f6\u94b1";
    public static final String PT_QQQB = "QQ\u94b1\u5305";

    GetPaySuccessCodeResponse getRoleResponse;
    private MultiStateView mMultiStateView;


    private boolean isAlipay = true;
    private boolean isLqpay = false;
    private boolean isCard = false;
    private String ChargeType = null;
    private int selectPayType = -1;
    private int systemType = -1;
    private boolean isScanCodeGoods = false;
    private boolean isDJCoupon = false;
    private boolean jiayoukaIsOk = false;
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
    private GoodShelf_ParvalueInfo parInfo;
    private GoodShelf_PaystoreInfo payStoreInfo;
    private String goodsId;
    private String account;
    private String OrderEntrance;
    private double WeixinPrice;
    private double AlipayPrice;
    private double weixinValue;
    private int templateCode;
    private String catalogId;
    private String type;
    private int parCount;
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
    String mAppleIdYzm;
    ToggleButton tb_userjifen;
    RelativeLayout rl_qb_info;
    TextView tv_userjifentext;
    View rl_count;

    public boolean hasAuth;
    String userSKey;
    String uin;
    RelativeLayout rl_jifen;
    TextView tv_jifen_notpay;
    ScrollView scrollview;
    ImageView iv_arrow;
    private DisplayImageOptions options;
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
    private HashMap<String, String> spLastAccount;
    private String lastAccount;
    String inputAccount;



    TextView tv_qq_nickname;


    /**
     * Allowed quantities, indexed by countNo; tv_count shows counts[countNo], or 1 when the array
     * is null or empty.
     */
    private int[] counts;

    private boolean isTaobao = true;
    /**
     * Index into counts, not the quantity itself; it ranges from 0 to counts.length - 1.
     */
    private int countNo = 0;
    private String couponObjectID = "0";
    private boolean hasSelectFuquan = false;
    private String mPrice = "0.00";
    private String mOrderLimit = "0.00";
    private String mType = "";
    private String mAmount = "";
    private String mDiscountLimit = "";
    private String usePoint = "0";

    TextView tv_order_price;
    TextView tv_order_price_pindan;
    TextView tv_weixinpindan;
    LinearLayout ll_jiangli;
    private Animation mRotateAnimation;
    private Animation mResetRotateAnimation;
    private TextView tv_system_value;
    private Dialog mPriceDetailsDialog;

    List<GoodShelf5_GetKmRegionServer_Region> currentList;
    EditText et_pwd;
    ImageView iv_pwd_delete;
    TextView text_pwd;
    LeanTextView ltv_pindan_lijian;
    private View v_line1;
    private static final int REQUEST_FOR_DIALOG_CODE = 998;

    Dialog mDialog;
    boolean mAgreeFwxy = true;

    boolean hasSQ;
    Dao<Entity_AccountBox4_AccountInfo, Integer> dao;
    DatabaseHelper databaseHelper;
    Entity_AccountBox4_AccountInfo accountBox4_accountInfo;
    InsertPackageOrderResponse orderResponse;
    ChangeFunction1_SetPwdResponse setPwdResponse;
    private double alipayValue;
    boolean isQQWXpay;
    boolean isQQpaygw;
    private Context mContext;
    LinearLayout ll_appleid;
    LinearLayout ll_jifen_donotusepay;
    LinearLayout ll_usejifen;
    private String areaId = "";
    private String serverId = "";
    private String skuId = "";
    private GoodShelf5_toPayPageInfoV5Response response;
    private String areaName = "";
    private String serverName = "";
    GoodShelf5_GetKmRegionServerResponse kmResponse;

    boolean hasBindAli;
    ImageView iv_appleid_fwxy;
    LinearLayout ll_apple_fwxy;
    TextView tv_apple_fwxy;
    String enterType;
    String groupId;
    private String mOrderEntrance;
    private static final int SDK_AUTH_FLAG = 100;
    public static final int SCANCODEGOODS = 10006;
    TextView tv_appleid_error;
    boolean priceChanged = false;
    /**
     * Points toggle: usePoint is sent as the string "1" or "0", and calculateJIfen always works
     * from yuanjia, the price before points.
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
                // The flag makes the price watcher skip copying this text into yuanjia, so
                // restoring the price does not overwrite the base price; for example "12.5" is
                // shown as "¥12.50".
                isJIfenRefresh = true;
                tv_order_price.setText("¥" + new DecimalFormat("#0.00").format(Double.parseDouble(yuanjia)));
                isJIfenRefresh = false;
                calculateJIfen(yuanjia);
            }

        }
    };
    String mContactType;
    String mOrderId;
    RelativeLayout rl_phone;
    TextView tv_phone;
    ImageView et_phone_delete;
    MyEditText et_phone;
    String isSimpleMode;

    /**
     * Returning true consumes the long press, so a normal click is not also delivered when the
     * button is released.
     */
    View.OnLongClickListener onLongClickListenerAdd = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Handler handler_add = new Handler();

            // The Handler is created on the UI thread, so runnableAdd runs there and may touch the
            // views.
            handler_add.post(runnableAdd);
            return true;
        }
    };
    // Keeps increasing the count while the add button is held down.
    Runnable runnableAdd = new Runnable() {
        @Override
        public void run() {
            if (btn_add.isPressed()) {
                countNo++;
                tv_count.setText((counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo])) + "");

                if (countNo > 0) btn_sub.setEnabled(true);
                // Disables add once the last allowed quantity is reached.
                if (countNo >= counts.length - 1) btn_add.setEnabled(false);
                // Repeats every 100 ms while the button is still pressed and below the last index.
                if (countNo < counts.length - 1) {
                    new Handler().postDelayed(runnableAdd, (long) 100);
                } else {
                    // On release or at the last index, countNo is stepped back by one and add() is
                    // called instead.
                    countNo--;
                    add();
                }
            } else {
                countNo--;
                add();
            }
        }
    };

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
            if (btn_sub.isPressed()) {
                countNo--;
                tv_count.setText((counts == null ? 1 : (counts.length == 0 ? 1 : counts[countNo])) + "");
                // Any step down leaves room to go up again, so add is enabled.
                if (countNo < counts.length) btn_add.setEnabled(true);
                if (countNo <= 0) btn_sub.setEnabled(false);
                // Repeats every 100 ms while the button is still pressed and above index 0.
                if (countNo > 0) {
                    new Handler().postDelayed(runnableSub, (long) 100);
                } else {
                    // On release or at index 0, countNo is stepped back up by one and sub() is
                    // called instead.
                    countNo++;
                    sub();
                }
            } else {
                countNo++;
                sub();
            }
        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must be a Map of the authorization result.
                case SDK_AUTH_FLAG: {
                    AliAuthResult authResult = new AliAuthResult((Map) msg.obj, true);
                    // Binding is attempted only when both the status "9000" and the code "200"
                    // match.
                    if (TextUtils.equals(authResult.getResultStatus(), "9000")
                            && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.i("test", "msg.obj.toString():" + msg.obj.toString());
                        // Set as soon as authorization succeeds, before the bind call returns; a
                        // failed bind leaves it true and is not reported.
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
    TextWatcher et_account_numWatvher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Account edits are ignored until the pay page data has loaded.
            if (response == null || response.data == null || response.data.supplyDetail == null) {
                return;
            }
            if (TextUtils.isEmpty(s.toString())) {
                iv_account_delete.setVisibility(View.GONE);
                rootView.findViewById(R.id.ll_hx).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.rl_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.v_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.pb_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.rl_qq_info).setVisibility(View.GONE);
                rootView.findViewById(R.id.rl_appleid_error).setVisibility(View.GONE);
            } else {
                // The delete icon is shown only while the field has focus.
                if (et_account_num.hasFocus()) {

                    Log.i("test", "et_account_num.hasFocus():" + et_account_num.hasFocus());
                    iv_account_delete.setVisibility(View.VISIBLE);
                }
                rootView.findViewById(R.id.ll_hx).setVisibility(View.VISIBLE);
                // Keeps the cursor at the end after each edit.
                et_account_num.setSelection(s.toString().length());
            }
            rootView.findViewById(R.id.rl_account_error).setVisibility(View.GONE);
            // account always follows the field text, including an empty string.
            account = s.toString();
            // Account info is requested only from 5 characters on; shorter input hides the info
            // rows.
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
    boolean isJIfenRefresh = false;
    String yuanjia = "";

    double dikoujine = 0;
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
            // Price changes are broadcast over EventBus with id 1 once the pay page data is
            // loaded.
            if (!TextUtils.isEmpty(s.toString()) && response != null) {
                EventBus_GoodsDetailData eventBus_goodsDetailData = new EventBus_GoodsDetailData();
                eventBus_goodsDetailData.id = 1;
                eventBus_goodsDetailData.msg = s.toString();
                EventBus.getDefault().post(eventBus_goodsDetailData);
            }
            // yuanjia is captured only from changes not made by the points code, so it stays the
            // price before points.
            if (!isJIfenRefresh) {
                // The "¥" prefix is stripped so the text can be parsed as a number.
                yuanjia = s.toString().replace("¥", "");
                calculateJIfen(yuanjia);
            }
            // Prices under 0.01 are shown as "0.01"; that setText runs this watcher again.
            if (Double.parseDouble(yuanjia) < 0.01) {
                tv_order_price.setText("0.01");
            }
            showPriceDetails();
        }
    };

    TextView tv_fuquan;

    private boolean autoSelectFq = false;

    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    static final int FLIP_ANIMATION_DURATION = 150;
    ImageView iv_contact_delete;
    ImageView iv_qq_icon;
    private boolean cancleFq = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        EventBus.getDefault().register(this);
        // The inflated view is kept in rootView and reused when the view is created again, so the
        // layout is inflated only once.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_goodshelf8_fillin_order, null);
        }
        initBundleData();
        return rootView;
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default value.
        if (null != bundle) {
            payStoreInfo = (GoodShelf_PaystoreInfo) bundle.getSerializable("payStoreInfo");
            goodsId = bundle.getString("goodsId");
            catalogId = bundle.getString("catalogId");
            catalogName = bundle.getString("catalogName");
            account = bundle.getString("account");
            parInfo = (GoodShelf_ParvalueInfo) bundle.getSerializable("parInfo");
            // When arguments are given, "parInfo" and "payStoreInfo" must both be present, because
            // they are used here without a null check.
            Log.i("test", "parInfo:" + parInfo.toString());
            Log.i("test", "payStoreInfo:" + payStoreInfo.toString());
            // "1" marks an auto-supply store and "0" any other store.
            type = payStoreInfo.isAutoSupply ? "1" : "0";
            // A price tier with id 0 carries its own amount; any other tier counts as 1.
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
        initView();
        initData();
    }


}

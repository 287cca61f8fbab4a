/*
 * Shows a product's face values ("pars") in a grid, loads the suppliers for the chosen par, and
 * passes the picked supplier to an order-filling screen. onViewCreated runs initHead, initView and
 * initData. initData may first fetch auto-supply listings (getPhoneData, getFlowData or getGHKD),
 * and each of these ends in getDate, which requests the par list and binds it through bindParList
 * and selectParvalue. getPriceList rebuilds kamenPayStoreInfo from the server's price list plus
 * auto-supply suppliers, counting finished sources in loadCount until it equals countMax and
 * bindPayStore runs. A supplier tap goes through a login check to goToNext; slow mode
 * (isSimpleMode "0") embeds GoodShelf9_FillinOrderFragment instead.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.GoodsShelf3_ParListAdapter;
import com.belredex.app.android.adapter.GoodsShelf9_PayStoreAdapterFromFragment;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreTag;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.common.CommCallBack;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.NewLoopSubmitResponse;
import com.belredex.app.android.event.EventBus_Goodshelf9CancelLoading;
import com.belredex.app.android.event.EventBus_Goodshelf9GoneLjfk;
import com.belredex.app.android.event.EventBus_LoginSuccess;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.manager.LoopSubmit;
import com.belredex.app.android.manager.NewLoopRequestManager;
import com.belredex.app.android.request.GoodShelf3_GetParvalueRequest;
import com.belredex.app.android.response.GoodShelf3_TaobaoAutoGoodsResponse;
import com.belredex.app.android.response.GoodShelf5_PaystoreResponse;
import com.belredex.app.android.response.GoodShelf5_TMFlowrResponse;
import com.belredex.app.android.response.GoodShelf6_TaobaoGHKDAutoGoodsResponse;
import com.belredex.app.android.response.GoodShelf9_GoodDetailInfoResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.SwitchManageResponse;
import com.belredex.app.android.ui.GoodShelf3_FillinOrderActivity;
import com.belredex.app.android.ui.Goodshelf3_MoreParActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.TmallTipDialog;
import com.belredex.app.android.utils.HypertextUtil;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.QQUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 商品货架9-商品详情
 * 
 */
public class GoodShelf9_GoodDetailFragment extends AbstractFragment implements AdapterView.OnItemClickListener {
    /**
     * Preference key under which getPhoneData stores the cookie returned with a token-empty or
     * token-expired response, before it repeats the request.
     */
    public static final String TAOBAO_GOOD_PHONE_SP = "TAOBAO_GOOD_PHONE_SP";
    /**
     * Request code that goToNext passes to startActivityForResult for the login screen.
     * onActivityResult checks it to read the "sq" extra, where 0 means the user declined.
     */
    public static final int TB_LOGIN = 102;// 淘宝登录
    GoodsShelf3_ParListAdapter adapter;
    /**
     * Chosen in initData as "9" or "12" from Config.curVersion. Comparing catalogId with it
     * selects the phone-credit branches throughout the class.
     */
    String catalogIdPhone;
    FrameLayout container;// 填写页
    /**
     * In slow mode bindPayStore sets this to the first entry of kamenPayStoreInfo, and
     * showFragment hands it to the embedded fill-in fragment. showFragment does nothing while it
     * is null.
     */
    GoodShelf_PaystoreInfo currentPaystoreInfo;// 按钮选中的轮询提交商家
    /**
     * Points at a server par, at a grid cell from parList, or at editParInfo for a custom amount.
     * goToNext, getPriceList and showFragment all read it, and null means no par is selected.
     */
    GoodShelf_ParvalueInfo currentSelectParInfo;// 当前选中的面值
    /**
     * Synthetic grid cell of type 1 for a custom amount. bindParList creates it once per par list,
     * and each selection path rewrites its name, discount, id and amount instead of creating a new
     * object.
     */
    GoodShelf_ParvalueInfo editParInfo;
    RelativeLayout edit_par_rl;// 自定义话费 流量
    EditText eidt_par_edit;// 自定义话费 流量，商品多少块
    TextView eidt_par_ok;// 自定义话费 流量,完成按钮
    String from;// 为"1"时隐藏标题栏
    /**
     * Parsed by the jsonp2 handler. Once it is non-null, getDate builds the auto-supply list from
     * its unsold items, and getGHKDTaoaboPaystore matches pars against it.
     */
    GoodShelf6_TaobaoGHKDAutoGoodsResponse ghkdResponse;
    RelativeLayout good_desc_rl;
    GridView goodshelf_parvalue_gv;
    RelativeLayout goodshelf_patstore_loading;// 加载中
    LinearLayout goodshelf_patstore_nodata;

    LinearLayout ll_activity;
    LinearLayout ll_goodshelf_paystore;// 轮询提交商家父布局
    Activity mContext;
    /**
     * Synthetic grid cell of type 2 that opens the more-pars screen. When the selected par has no
     * cell of its own, its id, name and discount are copied here so the cell shows that par; the
     * other selection paths clear them again.
     */
    GoodShelf_ParvalueInfo moreParInfo;

    /**
     * The grid's contents: up to nine real pars plus the optional custom and more cells. The
     * position strings from the adapter callback and from onItemClick index into this list.
     */
    List<GoodShelf_ParvalueInfo> parList;
    GoodsShelf9_PayStoreAdapterFromFragment payStoreAdapter;
    /**
     * Created in initData and used to sort taobaoPayStoreInfo by purchase price before cached
     * entries are scanned or added.
     */
    private PaystoreInfoComparator paystoreInfoComparator;

    /**
     * Switch flags loaded from preferences in initData. A per-carrier flag equal to "0" turns
     * openAutoGoods off for phone credit or data, and a null object leaves it on.
     */
    private SwitchManageResponse.ResponseData productOptimizetion2ResponseData;
    GoodShelf9_GoodDetailInfoResponse response;
    int screenWidth;
    ScrollView scrollview;
    LinearLayout scrollview_ll;
    /**
     * The supplier tapped most recently. It is kept so that
     * onEventMainThread(EventBus_LoginSuccess) can continue to goToNext with the same supplier
     * after a login round trip.
     */
    GoodShelf_PaystoreInfo selectedPaystoreInfo;// 点击轮询提供商选中的轮询提供商
    /**
     * Filled by getPhoneData through Gson, or assembled by getFlowData from the flow listing. Its
     * ecardList feeds getDate's auto-supply list and the par matching in getTaoabaoPaystore and
     * hasTaobaoAuto.
     */
    GoodShelf3_TaobaoAutoGoodsResponse taobaoAutoGoodsResponse;
    TextView tips_tv;// 提示信息

    TextView tv_description;// 商品简介
    TextView tv_yuexiaoliang;
    View v_all;
    WebView webview;

    /**
     * Set to true in every auto-supply branch of initData and left false when initData falls
     * through to a plain getDate.
     */
    private boolean isAutoGoods;
    /**
     * Cleared by getPriceList while suppliers load and set again by bindPayStore. The grid
     * callback ignores taps while it is false, so a second par cannot start a parallel load.
     */
    boolean canClick = true;
    /**
     * Counts the supplier sources that have reported for the current par. getPriceList resets it
     * to 0, and each path that compares it with countMax calls bindPayStore on equality.
     */
    int loadCount = 0;
    /**
     * 商品名称
     */
    String goodName = "";
    /**
     * 商品id
     */
    String goodsId = "";
    /**
     * 分类id
     */
    String catalogId = "";
    /**
     * 分类名称
     */
    private String catalogName;
    /**
     * 商品类型
     */
    String type = "";
    /**
     * 充值手机或者账号的运营商
     */
    String isp = "";
    /**
     * 充值手机或者账号的运营商 name
     */
    private String ispName;
    /**
     * Read from the arguments and only forwarded to the fill-in order screen or fragment.
     */
    private int templateCode;
    /**
     * 充值账号
     */
    String account = "";
    /**
     * 指定选中的面值id
     */
    String parvalueId = "";
    /**
     * 下单入口来源
     */
    String OrderEntrance = "";
    /**
     * Read from the arguments and passed through unchanged to getParListV9.
     */
    String supplyId = "";
    /**
     * Cache of auto-supply suppliers built up across par selections. getPriceList never clears it,
     * so when a par is selected again the entries whose parValue matches are reinserted without
     * new network calls.
     */
    List<GoodShelf_PaystoreInfo> taobaoPayStoreInfo = new ArrayList<GoodShelf_PaystoreInfo>();// 提供商（淘宝自动提供的）
    /**
     * The supplier list shown for the current par. getPriceList clears it, fills it from the
     * server price list or the custom-price reply, and the auto-supply paths insert into it by
     * price. bindPayStore hands the same list object to the adapter.
     */
    List<GoodShelf_PaystoreInfo> kamenPayStoreInfo = new ArrayList<GoodShelf_PaystoreInfo>();// 提供商(卡门提供的)
    /**
     * Main-thread Handler that getPriceList uses to post its work after a short delay.
     */
    Handler handler = new Handler();

    /**
     * Product-name prefix for the maintenance dialog. initData sets it for phone and data
     * catalogs; for other catalogs it stays empty and the dialog shows only the fixed text.
     */
    String noParStr = ""; // 无面值时提示中的商品名
    /**
     * Catalog id of the data (flow) category, compared with catalogId wherever the flow branches
     * differ from phone credit.
     */
    String catalogIdFlow = "3";
    String catalogIdGH = CatalogId.CATALOG_ID_GUHUA;
    String catalogIdKD = CatalogId.CATALOG_ID_KUAIDAI;

    /**
     * Number of supplier sources that must report before bindPayStore runs. It stays 1 for plain
     * catalogs, where the server price list alone is enough; initData sets 2 for phone, fixed-line
     * and broadband and 3 for data.
     */
    int countMax = 1;// 需要请求的总数
    /**
     * 自动货源 0:移动，1:联通，2:电信
     */
    private int autoGoodType = 0;
    /**
     * 是否开启自动货源
     */
    boolean openAutoGoods = true;
    /** Content View */
    View rootView = null;

    /**
     * 1:快提交 0:慢提交
     */
    String isSimpleMode = "1";

    /**
     * Custom amount passed in the arguments. When the product allows custom pars, selectParvalue
     * types it into the edit box and clicks OK, which takes the custom path straight away.
     */
    String editParvalue = "";

    /**
     * Entry type from the arguments, forwarded to both price-list requests and to the fill-in
     * screen.
     */
    String enterType ="";

    /**
     * When equal to "1", initHead hides the title bar and skips all title setup.
     */
    String hideTitle= "";


    /**
     * Either hides the title bar, or gives it an empty title that getDate later replaces with the
     * goods name, plus a back icon whose click finishes the host activity.
     */
    private void initHead() {

        if ("1".equals(hideTitle)){
            rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
        }else {

            setMidTitle(rootView, "");
            setLeftListener(rootView);
            setLeftImage(rootView, R.drawable.public_title_back);
            rootView.findViewById(R.id.public_title_left_img).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

            // This check runs after the bar has been set up. from equal to "1" therefore still
            // hides the bar, but its listeners stay attached.
            if (!TextUtils.isEmpty(from) && from.equals("1")) {
                rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
            }

        }

    }

    /**
     * Registers for EventBus, inflates the layout and copies the arguments into fields. A second
     * registration of the same subscriber throws in EventBus, and the empty catch absorbs it when
     * the view is created again. A missing argument key overwrites the field's "" default with
     * null, which is why isSimpleMode and from are null-checked elsewhere.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }

        // The inflated view is cached in rootView, so a second onCreateView returns the existing
        // hierarchy instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_goodshelf9_gooddetail,
                    null);
        }
        // Without arguments every field keeps its initializer, for example isSimpleMode stays "1"
        // (fast mode).
        Bundle b = getArguments();
        if (b != null) {
            goodsId = b.getString("goodsId");
            goodName = b.getString("goodsName");
            catalogId = b.getString("catalogId");
            catalogName = b.getString("catalogName");
            OrderEntrance = b.getString("OrderEntrance");
            type = b.getString("type");
            isp = b.getString("isp");
            ispName = b.getString("ispName");
            templateCode = b.getInt("templateCode");
            account = b.getString("account");
            parvalueId = b.getString("parvalueId");
            from = b.getString("from");
            isSimpleMode = b.getString("isSimpleMode");
            editParvalue = b.getString("editParvalue");
            enterType = b.getString("enterType");
            hideTitle = b.getString("hideTitle");
            supplyId = b.getString("supplyId");
        }
        return rootView;
    }

    /**
     * Decides which auto-supply source, if any, must load before the par list and sets countMax to
     * match. Each fetch it starts ends in getDate, so getDate is reached in every branch, either
     * directly or through a callback.
     */
    private void initData() {

        // Analytics events only. With a category name passed in, the generic phone and data events
        // are sent; otherwise the name is looked up with Util.getCatalogName and the event names
        // are built from it.
        if(TextUtils.isEmpty(catalogName)){

            catalogName = Util.getCatalogName(catalogId);
            if(!TextUtils.isEmpty(catalogName)){
                TCAgent.onEvent(FuluApplication.getContext(),"选择类目1_首页."+catalogName,"Android", null);
                TCAgent.onEvent(FuluApplication.getContext(),"选择商品2（"+catalogName+"全局通用）","Android", null);
            }
        }else{
            TCAgent.onEvent(FuluApplication.getContext(),"选择商品2（话费、流量全局通用）","Android", null);
            TCAgent.onEvent(FuluApplication.getContext(),"选择面值3（话费、流量全局通用）","Android", null);
        }
        // 获取商品开关
        productOptimizetion2ResponseData = FuluSharePreference.getObject("SwitchManageResponse", SwitchManageResponse.ResponseData.class);

        paystoreInfoComparator = new PaystoreInfoComparator();

        // Removes every occurrence of "省" before isp is used in the carrier checks, in the
        // noParStr prefix and in the getParListV9 request.
        if (isp != null && isp.contains("省"))// 过滤掉运营商中的“省”字
            isp = isp.replace("省", "");

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        catalogIdPhone = Config.curVersion == Config.IS_ALPHA ? "9" : "12";

        // Phone-credit auto supply requires a non-empty account. autoGoodType records the carrier
        // as 0, 1 or 2, and a switch flag of "0" for that carrier disables the auto-supply price
        // list. isp must be non-null here, because contains is called on it directly.
        if (!TextUtils.isEmpty(account) && catalogIdPhone.equals(catalogId))// 是自动货源（淘宝，卡门）
        {
            if (isp.contains("移动")) {
                autoGoodType = 0;
                if (null != productOptimizetion2ResponseData && !TextUtils.isEmpty(productOptimizetion2ResponseData.autoTaoBaoYDHuaFei) && productOptimizetion2ResponseData.autoTaoBaoYDHuaFei.equals("0")) {
                    openAutoGoods = false;
                }
            } else if (isp.contains("联通")) {
                autoGoodType = 1;
                if (null != productOptimizetion2ResponseData && !TextUtils.isEmpty(productOptimizetion2ResponseData.autoTaoBaoLTHuaFei) && productOptimizetion2ResponseData.autoTaoBaoLTHuaFei.equals("0")) {
                    openAutoGoods = false;
                }
            } else if (isp.contains("电信")) {
                autoGoodType = 2;
                if (null != productOptimizetion2ResponseData && !TextUtils.isEmpty(productOptimizetion2ResponseData.autoTaoBaoDXHuaFei) && productOptimizetion2ResponseData.autoTaoBaoDXHuaFei.equals("0")) {
                    openAutoGoods = false;
                }
            }
            isAutoGoods = true;
            // In slow mode openAutoGoods is forced off regardless of the switches, so getDate
            // sends no auto-supply list for phone or data.
            if (!TextUtils.isEmpty(isSimpleMode) && "0".equals(isSimpleMode)) {// 慢订单不参与开关
                openAutoGoods = false;
            }
            // getPhoneData runs asynchronously, so setting countMax on the next line still happens
            // before any of its callbacks.
            getPhoneData();
            countMax = 2;
        } else if (!TextUtils.isEmpty(account) && catalogIdFlow.equals(catalogId))// 流量自动货源
        {
            isAutoGoods = true;

            if (isp.contains("移动")) {
                if (null != productOptimizetion2ResponseData && !TextUtils.isEmpty(productOptimizetion2ResponseData.autoTaoBaoYDLiuLiang) && productOptimizetion2ResponseData.autoTaoBaoYDLiuLiang.equals("0")) {
                    openAutoGoods = false;
                }
            } else if (isp.contains("联通")) {
                if (null != productOptimizetion2ResponseData && !TextUtils.isEmpty(productOptimizetion2ResponseData.autoTaoBaoLTLiuLiang) && productOptimizetion2ResponseData.autoTaoBaoLTLiuLiang.equals("0")) {
                    openAutoGoods = false;
                }
            } else if (isp.contains("电信")) {
                if (null != productOptimizetion2ResponseData && !TextUtils.isEmpty(productOptimizetion2ResponseData.autoTaoBaoDXLiuLiang) && productOptimizetion2ResponseData.autoTaoBaoDXLiuLiang.equals("0")) {
                    openAutoGoods = false;
                }
            }
            if (!TextUtils.isEmpty(isSimpleMode) && "0".equals(isSimpleMode)) {// 慢订单不参与开关
                openAutoGoods = false;
            }
            getFlowData();
            countMax = 3;
        } else if (!TextUtils.isEmpty(account) && catalogIdGH.equals(catalogId))// 固话自动货源
        {
            isAutoGoods = true;
            getGHKD();// 获取固话下自动提交的数据
            countMax = 2;
        } else if (catalogIdKD.equals(catalogId))// 宽带自动货源
        {
            isAutoGoods = true;
            getGHKD();
            // 宽带也使用固话的接口
            countMax = 2;
        } else {
            getDate();
        }

        // These assignments run once the fetches above have been started; they read the isp that
        // has already had "省" removed.
        if (catalogIdPhone.equals(catalogId)) {
            noParStr = isp + "话费";
        }
        if ("3".equals(catalogId)) {
            noParStr = isp + "流量";
        }

    }

    /**
     * initView must run before initData, because the callbacks that initData starts use
     * mMultiStateView and other views that initView looks up.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHead();
        initView();
        initData();
    }

    /**
     * Looks up every view this fragment uses and wires the custom-amount watcher, the retry
     * button, the keyboard listener and the click handlers. The data calls later in the flow
     * depend on these fields being set.
     */
    private void initView() {
        scrollview = (ScrollView) rootView.findViewById(R.id.scrollview);
        ll_goodshelf_paystore = (LinearLayout) rootView
                .findViewById(R.id.ll_goodshelf_paystore);
        goodshelf_parvalue_gv = (GridView) rootView
                .findViewById(R.id.goodshelf_parvalue_gv);
        good_desc_rl = (RelativeLayout) rootView.findViewById(R.id.good_desc_rl);
        tips_tv = (TextView) rootView.findViewById(R.id.tips_tv);
        goodshelf_patstore_nodata = (LinearLayout) rootView
                .findViewById(R.id.goodshelf_patstore_nodata);
        goodshelf_patstore_loading = (RelativeLayout) rootView
                .findViewById(R.id.goodshelf_patstore_loading);
        edit_par_rl = (RelativeLayout) rootView
                .findViewById(R.id.edit_par_rl);
        eidt_par_edit = (EditText) rootView.findViewById(R.id.eidt_par_edit);
        eidt_par_ok = (TextView) rootView.findViewById(R.id.eidt_par_ok);
        scrollview_ll = (LinearLayout) rootView.findViewById(R.id.scrollview_ll);
        // Checks the custom amount on every edit. The OK button is enabled only for a positive
        // integer at or above minAmount. With minAmount "10" and maxAmount "500", typing "5" greys
        // the button, "50" enables it, and "600" shows the range toast and clears the box.
        eidt_par_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        String inputStr = eidt_par_edit.getText().toString();
                        // A non-digit string such as "1a", or a number beyond int range, makes
                        // parseInt throw, and the catch below shows the integer toast.
                        int editNum = Integer.parseInt(inputStr);
                        if (editNum > 0) {
                            if (!TextUtils.isEmpty(response.data.goodsDetail.minAmount) && editNum < Integer.parseInt(response.data.goodsDetail.minAmount)) {
                                eidt_par_ok.setEnabled(false);
                                eidt_par_ok.setBackgroundResource(R.drawable.shape_round_btn_gray);
                            } else {
                                eidt_par_ok.setEnabled(true);
                                eidt_par_ok.setBackgroundResource(R.drawable.shape_round_btn_orange);

                                if (!TextUtils.isEmpty(response.data.goodsDetail.maxAmount) && Integer.parseInt(response.data.goodsDetail.maxAmount) < Integer.valueOf(eidt_par_edit.getText().toString())) {
                                    if (TextUtils.isEmpty(response.data.goodsDetail.minAmount)) {
                                        CommToast.getInstance();
                                        CommToast.showToast(FuluApplication.getContext(), "请输入0-" + response.data.goodsDetail.maxAmount + "的数字");
                                    } else {
                                        CommToast.getInstance();
                                        CommToast.showToast(FuluApplication.getContext(), "请输入" + response.data.goodsDetail.minAmount + "-" + response.data.goodsDetail.maxAmount + "的数字");
                                    }
                                    // Clearing the text calls this watcher again with an empty
                                    // string, which greys the OK button.
                                    eidt_par_edit.setText("");
                                }
                            }

                        } else {
                            eidt_par_ok.setEnabled(false);
                            eidt_par_ok.setBackgroundResource(R.drawable.shape_round_btn_gray);
                        }
                    } catch (Exception e) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "请输入正确整数");
                    }
                } else {
                    eidt_par_ok.setEnabled(false);
                    eidt_par_ok.setBackgroundResource(R.drawable.shape_round_btn_gray);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The multi-state view starts in LOADING and stays there until getDate's callback or a
        // failure path moves it to CONTENT or ERROR.
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView retryBtn = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(
                R.id.error_retry);
        // Retry calls only getDate, not the auto-supply fetches from initData, so a retried load
        // sends whatever auto-supply data already arrived.
        retryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getDate();
                } else {
                    // With no network the state view is hidden, and 10 ms later the toast is shown
                    // and the view made visible again, leaving it in ERROR.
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

        // eidt_par_ok and v_all pass the fragment itself as their listener, so its onClick below
        // handles both buttons.
        listenerSoftInput();
        eidt_par_ok.setOnClickListener(this);

        tv_description = (TextView) rootView
                .findViewById(R.id.tv_description);
        webview = (WebView) rootView.findViewById(R.id.webview);
        container = (FrameLayout) rootView.findViewById(R.id.container);

        v_all = rootView.findViewById(R.id.v_all);
        v_all.setOnClickListener(this);

        ll_activity = (LinearLayout) rootView.findViewById(R.id.ll_activity);
        tv_yuexiaoliang = (TextView) rootView.findViewById(R.id.tv_yuexiaoliang);
    }

    /**
     * Builds the optional auto-supply price list, then requests the par list with getParListV9 and
     * binds the reply. This is the one place where response is assigned; most later methods read
     * response.data.goodsDetail from it.
     */
    private void getDate() {
        List<GoodShelf3_GetParvalueRequest.AutoSupplyRequestInfo> autoSupplyList = null;
        // Phone credit reports each auto item's face price as officialPrice, and data reports its
        // amount key; both send the promotion price as autoPrice. Nothing is sent when
        // openAutoGoods is false or no listing has arrived.
        if (openAutoGoods && taobaoAutoGoodsResponse != null && taobaoAutoGoodsResponse.data != null && taobaoAutoGoodsResponse.data.ecardList != null)
        // 自动货源
        {
            autoSupplyList = new ArrayList<GoodShelf3_GetParvalueRequest.AutoSupplyRequestInfo>();
            for (int i = 0; i < taobaoAutoGoodsResponse.data.ecardList.size(); i++) {
                GoodShelf3_GetParvalueRequest.AutoSupplyRequestInfo autoSupplyRequestInfo = new GoodShelf3_GetParvalueRequest().new AutoSupplyRequestInfo();
                if (catalogId.equals(catalogIdPhone)) {
                    autoSupplyRequestInfo.officialPrice = taobaoAutoGoodsResponse.data.ecardList.get(i).facePrice;
                } else if (catalogId.equals(catalogIdFlow)) {
                    autoSupplyRequestInfo.officialPrice = taobaoAutoGoodsResponse.data.ecardList.get(i).amount;
                }

                autoSupplyRequestInfo.autoPrice = taobaoAutoGoodsResponse.data.ecardList.get(i).promotionPrice;
                autoSupplyList.add(autoSupplyRequestInfo);
            }
        }

        // A fixed-line or broadband listing replaces any list built above and skips sold-off
        // items. For example, three items with one sold off send two entries.
        if (ghkdResponse != null)
        // 自动货源
        {
            autoSupplyList = new ArrayList<GoodShelf3_GetParvalueRequest.AutoSupplyRequestInfo>();
            for (int i = 0; i < ghkdResponse.itemList.size(); i++) {
                GoodShelf3_GetParvalueRequest.AutoSupplyRequestInfo autoSupplyRequestInfo = new GoodShelf3_GetParvalueRequest().new AutoSupplyRequestInfo();
                if (catalogId.equals(catalogIdGH)) {
                    autoSupplyRequestInfo.officialPrice = ghkdResponse.itemList.get(i).face;
                } else if (catalogId.equals(catalogIdKD)) {
                    autoSupplyRequestInfo.officialPrice = ghkdResponse.itemList.get(i).face;
                }

                autoSupplyRequestInfo.autoPrice = ghkdResponse.itemList.get(i).price;
                if (!ghkdResponse.itemList.get(i).soldOff)// 已经下架
                {
                    autoSupplyList.add(autoSupplyRequestInfo);
                }

            }
        }

        // The fourth argument is true only in slow mode. autoSupplyList stays null when no
        // auto-supply source applies.
        GoodShelf3Manager.getParListV9(mContext, enterType, "0".equals(isSimpleMode), catalogId, goodsId, type, isp, supplyId, autoSupplyList, new AsyncTaskCommManager.OKHttpCallBack() {

            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                // The content state is set before the reply code is checked, so an error code
                // still replaces the loading view with the page plus a dialog.
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                response = (GoodShelf9_GoodDetailInfoResponse) baseRespnse;

                // Code "0" binds the product, code "1" shows the server message, and any other
                // code or a null body changes only the view state.
                if (response != null && response.data != null && !TextUtils.isEmpty(response.data.code) && response.data.code.equals("0")) {
                    if (response != null && response.data != null && response.data.goodsDetail != null) {
                        // The server's goodsId and name replace the values from the arguments; the
                        // preference keys, intents and more-pars screen use these afterwards.
                        goodsId = response.data.goodsDetail.goodsid;
                        goodName = response.data.goodsDetail.name;
                        setMidTitle(rootView, response.data.goodsDetail.name);
                        eidt_par_edit.setHint(response.data.goodsDetail.customParTip);
                        tv_yuexiaoliang.setText("月销量:" + Util.getFormatNumToW(response.data.goodsDetail.monthCount, "单"));

                        if (!TextUtils.isEmpty(response.data.goodsDetail.remarks)) {
                            good_desc_rl.setVisibility(View.VISIBLE);
                            // HypertextUtil.comeOn renders the remarks into tips_tv, while the
                            // surrounding block is shown only when remarks is non-empty.
                            HypertextUtil.comeOn(getActivity(), tips_tv, response.data.goodsDetail.remarks);
                        } else {
                            good_desc_rl.setVisibility(View.GONE);
                        }

                        // activity
                        if (isSimpleMode != null && isSimpleMode.equals("0")) {
                            ll_activity.setVisibility(View.GONE);
                            rootView.findViewById(R.id.v_line).setVisibility(View.GONE);
                        } else {
                            bindActivity();
                        }



                        // A non-empty par list is bound. An empty one shows the maintenance
                        // dialog, whose confirm closes the page except for phone credit and data,
                        // where the user can stay on the page.
                        if (response.data.goodsDetail.parvalueList != null && response.data.goodsDetail.parvalueList.size() != 0) {
                            bindParList(response.data.goodsDetail.parvalueList);
                        } else {
                            CommDialogManager.showCommDialog(mContext, null, "确认", "", noParStr+"商品维护中，请稍后再试", null, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (!catalogIdPhone.equals(catalogId) && !catalogIdFlow.equals(catalogId))// 话费 流量充值 不关闭页面
                                        mContext.finish();
                                }
                            });
                        }

                        // The description is shown only when its HTML has visible text. "<p> </p>"
                        // passes the first check, but after Html.fromHtml and trim it is empty, so
                        // the else branch hides the section.
                        if (!TextUtils.isEmpty(response.data.goodsDetail.remarks2) && !TextUtils.isEmpty(Html.fromHtml(response.data.goodsDetail.remarks2).toString().trim())) {

                            // tv_description receives the text but stays GONE; the WebView below
                            // is the view that actually displays remarks2.
                            tv_description.setVisibility(View.GONE);
                            tv_description.setText(response.data.goodsDetail.remarks2);
                            HypertextUtil.comeOn(mContext, tv_description, response.data.goodsDetail.remarks2);
                            webview.getSettings().setDefaultTextEncodingName("utf-8");
                            // TEXT_AUTOSIZING is available from KITKAT on, so older versions fall
                            // back to NORMAL layout.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)// 自适应屏幕
                                webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                            else
                                webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

                            // loadData renders asynchronously, so attaching the WebViewClient
                            // right after it still catches onPageFinished and link taps.
                            webview.loadData(getHtmlData(response.data.goodsDetail.remarks2), "text/html; charset=utf-8", "utf-8");
                            // 监听加载结束
                            webview.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    // 在此处处理 webview 加载完成的逻辑
                                    super.onPageFinished(view, url);
                                    // The WebView block becomes visible only after rendering ends,
                                    // so the page does not show an empty frame while the content
                                    // loads.
                                    rootView.findViewById(R.id.rl_webview).setVisibility(View.VISIBLE);
                                    webview.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // Each link opens in MobileWebActivity with a fixed title.
                                    // Returning true keeps the embedded WebView on the
                                    // description, including for an empty URL.
                                    if (!TextUtils.isEmpty(url)) {
                                        Intent intent2 = new Intent(mContext, MobileWebActivity.class);
                                        intent2.putExtra("contentTitle", "App Store 充值卡 - 丰富您的生活");
                                        intent2.putExtra("link", url);
                                        startActivity(intent2);
                                    }
                                    return true;
                                }

                            });

                        } else {
                            rootView.findViewById(R.id.rl_webview).setVisibility(View.GONE);
                            webview.setVisibility(View.GONE);
                            tv_description.setVisibility(View.GONE);
                        }

                    } else {
                        // Code "0" with no goodsDetail is treated like an empty par list: the same
                        // maintenance dialog with the same rule for closing the page.
                        CommDialogManager.showCommDialog(mContext, null, "确认", "", noParStr+"商品维护中，请稍后再试", null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!catalogIdPhone.equals(catalogId) && !catalogIdFlow.equals(catalogId))// 话费 流量充值 不关闭页面
                                    mContext.finish();
                            }
                        });
                    }

                } else if (response != null && response.data != null && !TextUtils.isEmpty(response.data.code) && response.data.code.equals("1"))
                {

                    // A server message, when present, replaces the maintenance text; the rule for
                    // closing the page on confirm is the same.
                    if (!TextUtils.isEmpty(response.data.msg)) {
                        CommDialogManager.showCommDialog(mContext, null, "确认", null, response.data.msg, null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!catalogIdPhone.equals(catalogId) && !catalogIdFlow.equals(catalogId))// 话费 流量充值 不关闭页面
                                    mContext.finish();
                            }
                        });
                    } else {
                        CommDialogManager.showCommDialog(mContext, null, "确认", "", noParStr+"商品维护中，请稍后再试", null, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!catalogIdPhone.equals(catalogId) && !catalogIdFlow.equals(catalogId))// 话费 流量充值 不关闭页面
                                    mContext.finish();
                            }
                        });
                    }
                }

            }

            // A failed request switches to the error view, whose retry button calls getDate again.
            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);

            }
        });

    }

    /**
     * Wraps the body in a page whose viewport matches the device width and whose images are capped
     * at 100% width. "<img src=x>" becomes "<html><head>…</head><body><img src=x></body></html>".
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<head>" + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
                + "<style>img{max-width: 100%; width:auto; height:auto;}</style>" + "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * 获取手机淘宝的数据
     */
    private void getPhoneData() {
        // Fetches the phone auto-supply listing for account. A token-empty or token-expired reply
        // stores the returned cookie and repeats the request, with no limit on repeats. Any other
        // reply is parsed only when openAutoGoods is on, and getDate runs either way. A failure
        // shows the error view, and getDate is not called.
        GoodShelf3Manager.getPhoneGood(mContext, account, new LoopSubmit.OnLoopSubmitListener() {

            @Override
            public void onSuccess(String response, String cookie) {
                Log.i("test", "response:" + response);
                Log.i("test", "cookie:" + cookie);
                if (response.contains("令牌为空") || response.contains("令牌过期"))// 需要重新获取令牌
                {
                    FuluSharePreference.putValue(mContext, TAOBAO_GOOD_PHONE_SP, cookie);
                    getPhoneData();
                } else {
                    if (openAutoGoods)
                        taobaoAutoGoodsResponse = new Gson().fromJson(response, GoodShelf3_TaobaoAutoGoodsResponse.class);
                    getDate();
                }

            }

            @Override
            public void onFail(String failMsg) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });

    }

    /**
     * 获取流量的数据
     */
    private void getFlowData() {
        // Fetches the data listing and turns it into the same ecard shape that phone credit uses.
        // A value of "0" returns without calling getDate, so the page stays in LOADING. A null
        // value shows the error view and then still calls getDate. Otherwise the nested "result"
        // JSON in postData is parsed.
        GoodShelf3Manager.getFlowGoodList(mContext, account, new NewLoopRequestManager.OnLoopRequestListener() {

            @Override
            public void onResult(String value) {
                if (value != null) {
                    if ("0".equals(value)) {
                        return;
                    }
                    Log.i("test", "value:" + value);
                    NewLoopSubmitResponse response = new Gson().fromJson(value, NewLoopSubmitResponse.class);
                    if (response.postData != null) {
                        String result = response.postData.get("result");
                        GoodShelf5_TMFlowrResponse tmFlowrResponse = new Gson().fromJson(result, GoodShelf5_TMFlowrResponse.class);
                        // The map key of each entry becomes the ecard's amount. Every item under
                        // one key takes its facePrice from the first item's stdPrice. Two offers
                        // under key "1G" therefore both get amount "1G" and the first offer's
                        // formatted stdPrice.
                        taobaoAutoGoodsResponse = new GoodShelf3_TaobaoAutoGoodsResponse();

                        taobaoAutoGoodsResponse.data = new GoodShelf3_TaobaoAutoGoodsResponse().new GoodShelf3_TaobaoAutoGoodsData();
                        taobaoAutoGoodsResponse.data.ecardList = new ArrayList<GoodShelf3_TaobaoAutoGoodsResponse.GoodShelf3_TaobaoAutoGoodsInfo>();
                        Iterator<Map.Entry<String, List<GoodShelf5_TMFlowrResponse.GoodShelf5_TMFlowInfo>>> it = tmFlowrResponse.itemList.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, List<GoodShelf5_TMFlowrResponse.GoodShelf5_TMFlowInfo>> entry = it.next();
                            List<GoodShelf5_TMFlowrResponse.GoodShelf5_TMFlowInfo> infoList = entry.getValue();

                            String stdPrice = "";

                            for (int j = 0; j < infoList.size(); j++) {
                                if (j == 0) {
                                    stdPrice = infoList.get(0).stdPrice;
                                }

                                GoodShelf3_TaobaoAutoGoodsResponse.GoodShelf3_TaobaoAutoGoodsInfo info = new GoodShelf3_TaobaoAutoGoodsResponse().new GoodShelf3_TaobaoAutoGoodsInfo();
                                try {
                                    // If Util.fomatDoubleNum throws, facePrice is left unset and
                                    // the item is still added with its id, price and flow type.
                                    info.facePrice = Util.fomatDoubleNum(stdPrice);
                                } catch (Exception e) {
                                }
                                info.itemId = infoList.get(j).itemId;
                                info.promotionPrice = infoList.get(j).price;
                                info.flowType = infoList.get(j).flowType;
                                info.amount = entry.getKey();
                                taobaoAutoGoodsResponse.data.ecardList.add(info);
                                Log.i("test", "info.promotionPrice:" + info.promotionPrice + " info.facePrice官方价:" + info.facePrice);
                            }

                        }

                    }

                } else {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
                // getDate runs after a parsed or null reply, so the par list request carries the
                // data auto-supply prices when parsing succeeded.
                getDate();
            }
        });
    }

    /**
     * 获取固话或宽带的数据
     */
    private void getGHKD() {
        // The base address comes from the system property "fulu.server", falling back to the
        // literal default, and the endpoint name is appended.
        String url = System.getProperty("fulu.server", "http://127.0.0.1:8080/") + "getInitInfoForFixlineOrNetwork.htm";
        // The header is added to the shared QQUtil.httpClient, not to this request alone.
        QQUtil.httpClient.addHeader("referer", "https://h5.m.taobao.com/app/cz/combine/index.html?locate=icon-5&navType=normal");
        RequestParams params = new RequestParams();
        // ispName is split at its first "-": "A-B" sends province "A" and isp "B". Without a "-",
        // indexOf returns -1 and substring(0, -1) throws.
        params.put("province", ispName.substring(0, ispName.indexOf("-")));// 按"-"分割
        Log.i("fulu", "province:" + ispName.substring(0, ispName.indexOf("-")));
        // biztype tells the endpoint whether to list fixed-line ("fixline") or broadband
        // ("network") items; any other catalog sends no biztype.
        if (catalogId.equals(catalogIdGH)) {
            params.put("biztype", "fixline");
        } else if (catalogId.equals(catalogIdKD)) {
            params.put("biztype", "network");
        }
        params.put("ttid", "");
        params.put("isp", ispName.substring(ispName.indexOf("-") + 1, ispName.length()));
        Log.i("fulu", "isp:" + ispName.substring(ispName.indexOf("-") + 1, ispName.length()));
        params.put("_input_charset", "UTF-8");
        // The callback parameter asks for a reply wrapped as jsonp2(...), which the handler below
        // unwraps before parsing.
        params.put("callback", "jsonp2");
        QQUtil.httpClient.get(url, params, jsonp2);

    }

    /**
     * Handles the getGHKD reply. A failure only logs the body, so getDate is not reached from this
     * path and the page stays in LOADING.
     */
    TextHttpResponseHandler jsonp2 = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Log.i("fulu", "responseString=" + responseString);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Removing the "jsonp2(" prefix and the ")" characters turns "jsonp2({...})" into
            // "{...}" for Gson.
            String json = responseString.replace("jsonp2(", "").replace(")", "");
            Log.i("fulu", "json:" + json);
            ghkdResponse = new Gson().fromJson(json, GoodShelf6_TaobaoGHKDAutoGoodsResponse.class);

            // getDate now sees a non-null ghkdResponse and sends its unsold items as the
            // auto-supply list.
            getDate();

        }

    };

    /**
     * True while the custom-amount panel is open. listenerSoftInput reads it to close the panel
     * when the keyboard goes down.
     */
    boolean isShowEditText;

    /**
     * Loads the suppliers for one par. parId names a server par; type "1" marks a custom amount
     * and count carries the typed number. The work is posted to handler and starts by resetting
     * loadCount and kamenPayStoreInfo, then adds the server or custom-price suppliers and the
     * auto-supply suppliers.
     */
    private void getPriceList(final String parId, final String type, final String count) {

        // Delay in milliseconds before the posted work runs.
        final int jiange = 5;
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                container.setVisibility(View.GONE);
                // Posted on EventBus for subscribers outside this class; here it only accompanies
                // hiding the fill-in container.
                EventBus_Goodshelf9GoneLjfk event = new EventBus_Goodshelf9GoneLjfk();
                EventBus.getDefault().post(event);
                // Only slow mode shows the loading view here; in fast mode the auto-supply paths
                // show it when they start a network request.
                if (isSimpleMode != null && isSimpleMode.equals("0")) {
                    goodshelf_patstore_loading.setVisibility(View.VISIBLE);
                }
                // The grid and canClick stay disabled until bindPayStore runs, so every path that
                // finishes a load must reach bindPayStore to unlock the page.
                goodshelf_parvalue_gv.setEnabled(false);
                canClick = false;
                loadCount = 0;
                kamenPayStoreInfo.clear();
                goodshelf_patstore_nodata.setVisibility(View.GONE);

                // For a server par the suppliers are copied from that par's priceList already held
                // in response, and this counts as one finished source. With countMax 1 (plain
                // catalogs) bindPayStore runs straight away; phone credit waits for the
                // auto-supply step below to reach 2.
                if (!"1".equals(type))// 不是自定义中的点击
                {
                    for (int i = 0; i < response.data.goodsDetail.parvalueList.size(); i++) {

                        if (response.data.goodsDetail.parvalueList.get(i).id == Integer.parseInt(parId) && response.data.goodsDetail.parvalueList.get(i).priceList != null) {
                            kamenPayStoreInfo.addAll(response.data.goodsDetail.parvalueList.get(i).priceList);
                            break;
                        }
                    }
                    loadCount++;

                    if (loadCount == countMax)// 需要等到所有的网络请求数据完毕才能绑定
                    {
                        bindPayStore();
                    }
                } else// 自定义
                {

                    // A custom amount asks the server for its price. The Base64-decoded JSON
                    // carries one supplier, which is added, and this counts as one source. An
                    // empty reply shows a toast and returns without incrementing loadCount.
                    GoodShelf3Manager.getCustomPriceListV9(enterType, parId, type, count, goodsId, new AsyncTaskCommManager.CallBack() {

                        @Override
                        public void onSuccess(String result) {
                            if (TextUtils.isEmpty(result)) {
                                CommToast.getInstance();
                                CommToast.showToast(FuluApplication.getContext(), "请求失败");
                                return;
                            }
                            loadCount++;
                            String string = new String(Base64.decode(result, Base64.DEFAULT));
                            Log.i("test", "卡门网：" + string);

                            if (!TextUtils.isEmpty(string)) {
                                GoodShelf5_PaystoreResponse paystoreResponse = new Gson().fromJson(string, GoodShelf5_PaystoreResponse.class);
                                if (paystoreResponse != null && paystoreResponse.data != null) {
                                    kamenPayStoreInfo.add(paystoreResponse.data);

                                    // 打折
                                    DecimalFormat df = new DecimalFormat("#0.00");

                                    String discountStr = df.format(Double.parseDouble(paystoreResponse.data.discount) * 0.1);

                                    currentSelectParInfo.discount = Util.fomatDoubleNum(discountStr) + "折起";
                                    adapter.setCurrentPar(currentSelectParInfo);
                                }
                            }
                            if (loadCount == countMax) {
                                Log.i("test", "卡门网请求完成，绑定数据");
                                bindPayStore();
                            }

                        }

                        @Override
                        public void onFailure() {
                            // A failed custom-price request still counts as one finished source,
                            // so bindPayStore can run with whatever else has loaded.
                            goodshelf_patstore_loading.setVisibility(View.GONE);
                            loadCount++;
                            if (loadCount == countMax)// 需要等到所有的网络请求数据完毕才能绑定
                            {
                                Log.i("test", "卡门网请求完成，绑定数据");
                                bindPayStore();
                            }
                        }
                    });
                }

                // Auto-supply suppliers are added only for phone credit or data with an account,
                // or for fixed-line and broadband. For other catalogs nothing is added here, and
                // the server count above decides when to bind.
                if (!TextUtils.isEmpty(account) && (catalogIdPhone.equals(catalogId) || catalogIdFlow.equals(catalogId)))// 是查询手机淘宝
                // account是手机号或者查询条件
                {
                    // A par whose name ends in "G" is bound without an auto-supply lookup, using
                    // only the suppliers collected so far.
                    if (currentSelectParInfo.name.endsWith("G"))// 选择的面值是流量
                    {
                        bindPayStore();
                    } else {
                        getTaoabaoPaystore("" + currentSelectParInfo.amount);
                    }
                } else if (catalogIdGH.equals(catalogId) || catalogIdKD.equals(catalogId))// 是自动提供的固话或者宽带
                {

                    // Fixed-line and broadband look up auto-supply suppliers by the selected par's
                    // amount, for example "50".
                    getGHKDTaoaboPaystore("" + currentSelectParInfo.amount);
                }
            }
        }, jiange);

    }

    /**
     * Shows the supplier list and unlocks the grid. An empty list shows the no-stock panel.
     * Otherwise auto-supply entries that duplicate a server supplier are dropped and the list goes
     * to the adapter. In slow mode the list is hidden and the first supplier goes to the embedded
     * fill-in fragment.
     */
    private void bindPayStore() {
        goodshelf_parvalue_gv.setEnabled(true);
        canClick = true;
        // In slow mode the loading view is left visible; the EventBus_Goodshelf9CancelLoading
        // handler hides it once the embedded fragment reports.
        if (isSimpleMode != null && isSimpleMode.equals("0")) {

        } else {
            goodshelf_patstore_loading.setVisibility(View.GONE);
        }

        if (kamenPayStoreInfo != null && kamenPayStoreInfo.size() == 0) {
            goodshelf_patstore_nodata.setVisibility(View.VISIBLE);
            ll_goodshelf_paystore.setVisibility(View.GONE);
            // The no-stock panel is stretched to fill the space under the grid. With a scroll view
            // of 1200 px, description 200 px, grid 600 px and 10 dp = 30 px, the result is 370 px.
            // That is below 180 dp (540 px at density 3), so the layout height is kept.
            beihuozhongHeight = scrollview.getHeight() - good_desc_rl.getHeight() - goodshelf_parvalue_gv.getHeight() - Util.dip2px(mContext, 10);
            if (beihuozhongHeight > Util.dip2px(mContext, 180)) {
                LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) goodshelf_patstore_nodata.getLayoutParams();
                l.height = beihuozhongHeight;

                goodshelf_patstore_nodata.setLayoutParams(l);
            }

        } else {

            // An auto-supply entry i is removed when any server entry j has the same oldGoodsID.
            // The i-- makes the loop examine the element that moved into slot i. Server entries
            // are never removed here.
            for (int i = 0; i < kamenPayStoreInfo.size(); i++) {
                for (int j = 0; j < kamenPayStoreInfo.size(); j++) {
                    if (kamenPayStoreInfo.get(i).isAutoSupply && !kamenPayStoreInfo.get(j).isAutoSupply) {
                        if (kamenPayStoreInfo.get(i).oldGoodsID.equals(kamenPayStoreInfo.get(j).oldGoodsID)) {
                            kamenPayStoreInfo.remove(i);
                            i--;
                            break;
                        }
                    }
                }
            }
            goodshelf_patstore_nodata.setVisibility(View.GONE);
            ll_goodshelf_paystore.setFocusable(false);
            // The adapter is created on the first bind with ll_goodshelf_paystore as its container
            // and onPaystoreClick as its tap callback; later binds only hand it the current list.
            if (payStoreAdapter == null) {
                payStoreAdapter = new GoodsShelf9_PayStoreAdapterFromFragment(mContext, isSimpleMode, ll_goodshelf_paystore, kamenPayStoreInfo, response.data.goodsDetail.interfaceList, onPaystoreClick, catalogName);


            } else {
                payStoreAdapter.setPaystoreInfo(kamenPayStoreInfo);
            }

            // The list fades in over 500 ms only when it was hidden, for example after the loading
            // or no-stock state.
            if (ll_goodshelf_paystore.getVisibility() == View.GONE) {
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(500);
                ll_goodshelf_paystore.startAnimation(fadeIn);
                ll_goodshelf_paystore.setVisibility(View.VISIBLE);
            }

        }

        // Slow mode skips the visible list and the description WebView and opens the fill-in
        // fragment for the cheapest-ranked first supplier. showFragment does nothing when the list
        // was empty or no par is selected.
        if (isSimpleMode != null && isSimpleMode.equals("0")) {
            ll_goodshelf_paystore.setVisibility(View.GONE);
            webview.setVisibility(View.GONE);
            goodshelf_patstore_nodata.setVisibility(View.GONE);
            if (kamenPayStoreInfo != null && !kamenPayStoreInfo.isEmpty()) {
                currentPaystoreInfo = kamenPayStoreInfo.get(0);
            }
            showFragment();

        }
    }

    /**
     * 获取淘宝自动提供的提供商(话费或者流量)
     */
    private void getTaoabaoPaystore(final String amount)

    {
        // Adds the phone or data auto-supply suppliers for amount. Cached entries whose parValue
        // equals amount are reinserted without network calls, each counting as one finished
        // source. Otherwise matching ecards are fetched, checked with the server and inserted.
        // With no matching ecard at all, bindPayStore runs at once.
        boolean hasLoaded = false;
        int j = 0;
        Collections.sort(taobaoPayStoreInfo, paystoreInfoComparator);
        for (; j < taobaoPayStoreInfo.size(); j++) {
            if (taobaoPayStoreInfo.get(j).parValue.equals(amount)) {
                hasLoaded = true;
                int index = kamenPayStoreInfo.size();
                for (int i = 0; i < kamenPayStoreInfo.size(); i++) {
                    // A cached entry goes before the first unpinned supplier (isStick "0") whose
                    // price is at least its own, and is appended when none qualifies. Server list
                    // [pinned 20.5, 19.8, 19.9] with a cached 19.85 gives index 2: the pinned
                    // entry is skipped and 19.8 is cheaper.
                    if ("0".equals(kamenPayStoreInfo.get(i).isStick) && Double.parseDouble(taobaoPayStoreInfo.get(j).purchasePrice) <= Double.parseDouble(kamenPayStoreInfo.get(i).purchasePrice)) {
                        index = i;
                        break;
                    }
                }
                kamenPayStoreInfo.add(index, taobaoPayStoreInfo.get(j));
                loadCount++;
            }
        }

        if (hasLoaded)// 不需要重新请求
        {
            Log.i("test", "不请求淘宝自动供货");
            if (loadCount == countMax)// 需要等到所有的网络请求数据完毕才能绑定
            {
                Log.i("fulu", "bindPayStore...111");
                bindPayStore();
            }

        } else// 需要重新请求
        {
            // No cache hit, so the list is hidden and the loading view shown while requests run;
            // bindPayStore later restores the list.
            ll_goodshelf_paystore.setVisibility(View.GONE);
            goodshelf_patstore_loading.setVisibility(View.VISIBLE);
            boolean hasCurrentPar = false;

            if (taobaoAutoGoodsResponse != null && taobaoAutoGoodsResponse.data != null && taobaoAutoGoodsResponse.data.ecardList != null) {
                for (int i = 0; i < taobaoAutoGoodsResponse.data.ecardList.size(); i++) {
                    final GoodShelf3_TaobaoAutoGoodsResponse.GoodShelf3_TaobaoAutoGoodsInfo info = taobaoAutoGoodsResponse.data.ecardList.get(i);

                    String amountStr = "";
                    if (catalogId.equals(catalogIdPhone)) {
                        amountStr = info.facePrice;
                    } else if (catalogId.equals(catalogIdFlow)) {
                        amountStr = info.amount;
                    }
                    Log.i("fulu", "amountStr:" + amountStr + " amount:" + amount);
                    // Phone credit matches the ecard's face price and data matches its amount key,
                    // in both cases by exact string equality with amount.
                    if (amountStr.equals(amount)) {
                        hasCurrentPar = true;

                        // One-element arrays let the nested anonymous callbacks fill in values
                        // that the later calls read. tbPoints is never updated on this path, so it
                        // stays "0".
                        final String[] taobaoGoodPrice = {""};
                        final String[] shopTitle = {""};
                        final String[] tbPoints = {"0"};
                        Log.i("fulu", "请求淘宝自动供货");

                        GoodShelf3Manager.getTaobaoGoodInfo(info.itemId, new AsyncTaskCommManager.CallBack() {

                            @Override
                            public void onSuccess(String result) {
                                if (TextUtils.isEmpty(result)) {
                                    CommToast.getInstance();
                                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                                    return;
                                }


                                Document doc = Jsoup.parse(result);
                                try {
                                    // The item page's seventh script element (index 6) holds an
                                    // assignment "var _DATA_Detail = {...}". Removing that prefix
                                    // leaves the JSON with the shop name and price text. Any
                                    // failure is caught, and shopTitle and the price stay "".
                                    String scriptStr = doc.getElementsByTag("script").get(6).data();
                                    String json = scriptStr.replace("var _DATA_Detail = ", "");
                                    JSONObject jsonObject = new JSONObject(json);
                                    shopTitle[0] = jsonObject.getJSONObject("seller").getString("shopName");
                                    taobaoGoodPrice[0] = jsonObject.getJSONObject("mock").getJSONObject("price").getJSONObject("price").getString("priceText");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Log.i("fulu", "请求淘宝自动供货:成功");
                                Log.i("test", "taobaoGoodPrice:" + taobaoGoodPrice[0] + " shopTitle:" + shopTitle[0] + " tbPoints:" + tbPoints[0]);

                                // The server check receives the item id, the par id, the price and
                                // shop name read from the page, and the par's official price. Its
                                // Base64 reply names the supplier that the new entry is built
                                // from.
                                GoodShelf3Manager.checkTBWTGoodsV1(info.itemId, goodsId, currentSelectParInfo.id + "", catalogId, "10000", taobaoGoodPrice[0], shopTitle[0], currentSelectParInfo.officialPrice, tbPoints[0], new AsyncTaskCommManager.CallBack() {

                                    @Override
                                    public void onSuccess(String result) {
                                        if (TextUtils.isEmpty(result)) {
                                            CommToast.getInstance();
                                            CommToast.showToast(FuluApplication.getContext(), "请求失败");
                                            return;
                                        }

                                        Log.i("fulu", "请求淘宝货品信息:成功");
                                        Log.i("fulu", "result:" + result);
                                        String string = new String(Base64.decode(result, Base64.DEFAULT));
                                        Log.i("fulu", "string-----" + string);
                                        try {
                                            JSONObject json = new JSONObject(string);
                                            JSONObject json2 = json.getJSONObject("data");
                                            Log.i("test", "Supplier" + json2.getString("Supplier"));
                                            GoodShelf_PaystoreInfo paystoreInfo = new GoodShelf_PaystoreInfo();
                                            // The fixed codes mark this as an auto-supply entry:
                                            // interfaceCode "10000" is what goToNext checks before
                                            // requiring the auto-supply login, and isAutoSupply
                                            // lets bindPayStore drop it when a server supplier has
                                            // the same oldGoodsID.
                                            paystoreInfo.parValue = amount + "";
                                            paystoreInfo.oldGoodsID = json2.getString("GoodsID");
                                            paystoreInfo.goodsNo = info.itemId;
                                            paystoreInfo.supplierName = json2.getString("Supplier");
                                            paystoreInfo.channelCode = "10001";
                                            paystoreInfo.purchasePrice = taobaoGoodPrice[0];
                                            paystoreInfo.interfaceCode = "10000";
                                            paystoreInfo.rechargeType = "0";
                                            paystoreInfo.channelStatus = "0";
                                            paystoreInfo.isAutoSupply = true;
                                            paystoreInfo.tbPoints = tbPoints[0];
                                            paystoreInfo.points = json2.getInt("points");
                                            paystoreInfo.tags = new ArrayList<GoodShelf_PaystoreTag>();
                                            paystoreInfo.avgUsedTime = json2.getString("avgUsedTime");


                                            // For data items the flow type adds a local or
                                            // nationwide tag ahead of the server's autoSupplyTags;
                                            // phone items have neither type and get only the
                                            // server tags.
                                            if ("LOCAL".equals(info.flowType)) {
                                                GoodShelf_PaystoreTag tag = new GoodShelf_PaystoreTag();
                                                tag.name = "省内流量";
                                                tag.color = "#f19270";
                                                tag.content = "在本省内使用免费，省外使用则会产生额外费用";
                                                paystoreInfo.tags.add(tag);
                                            } else if ("GLOBAL".equals(info.flowType)) {
                                                GoodShelf_PaystoreTag tag = new GoodShelf_PaystoreTag();
                                                tag.name = "全国流量";
                                                tag.color = "#58aeeb";
                                                tag.content = "在全国任何地方使用均免费";
                                                paystoreInfo.tags.add(tag);
                                            }

                                            paystoreInfo.tags.addAll(response.data.goodsDetail.autoSupplyTags);

                                            // The entry is cached for later selections of the same
                                            // par and inserted into the shown list with the same
                                            // price rule as the cache path.
                                            taobaoPayStoreInfo.add(paystoreInfo);

                                            Collections.sort(taobaoPayStoreInfo, paystoreInfoComparator);
                                            int index = kamenPayStoreInfo.size();
                                            for (int i = 0; i < kamenPayStoreInfo.size(); i++) {
                                                if ("0".equals(kamenPayStoreInfo.get(i).isStick) && Double.parseDouble(paystoreInfo.purchasePrice) <= Double.parseDouble(kamenPayStoreInfo.get(i).purchasePrice)) {
                                                    index = i;
                                                    break;
                                                }
                                            }
                                            kamenPayStoreInfo.add(index, paystoreInfo);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // loadCount is set to countMax minus one before
                                        // incrementing: phone becomes 1 then 2, data 2 then 3. A
                                        // successful check therefore always triggers bindPayStore,
                                        // whatever count the other sources reached.
                                        if (catalogId.equals(catalogIdPhone)) {
                                            loadCount = 1;
                                        } else if (catalogId.equals(catalogIdFlow)) {
                                            loadCount = 2;
                                        }
                                        loadCount++;
                                        if (loadCount == countMax)// 需要等到所有的网络请求数据完毕才能绑定
                                        {
                                            bindPayStore();
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        Log.i("test", "请求淘宝货品信息:失败");
                                        // Failed checks and failed page fetches each count as one
                                        // finished source, so bindPayStore can still run with the
                                        // server suppliers alone.
                                        loadCount += 1;
                                        if (loadCount == countMax)// 需要等到所有的网络请求数据完毕才能绑定
                                        {
                                            bindPayStore();
                                        }
                                    }

                                });
                            }

                            @Override
                            public void onFailure() {
                                Log.i("test", "请求淘宝自动供货:失败");
                                loadCount += 1;
                                if (loadCount == countMax)// 需要等到所有的网络请求数据完毕才能绑定
                                {
                                    bindPayStore();
                                }
                            }
                        });
                    }
                }
            }
            // No ecard matches this amount, so the suppliers gathered so far are bound without
            // waiting for loadCount.
            if (!hasCurrentPar)// 当前的面值没有对应的淘宝提供商
            {
                bindPayStore();
            }

        }
    }

    /**
     * 获取固话或者宽带自动提供商
     */
    private void getGHKDTaoaboPaystore(final String amount)

    {
        // Fixed-line and broadband version of getTaoabaoPaystore: the same cache reuse and
        // price-ordered insertion, but the cache is scanned unsorted, matches use the listing
        // item's face value, and the item reply is parsed by splitting on commas instead of
        // reading a script block.
        boolean hasLoaded = false;
        int j = 0;
        for (; j < taobaoPayStoreInfo.size(); j++) {
            if (taobaoPayStoreInfo.get(j).parValue.equals(amount)) {
                hasLoaded = true;
                int index = kamenPayStoreInfo.size();
                for (int i = 0; i < kamenPayStoreInfo.size(); i++) {
                    if ("0".equals(kamenPayStoreInfo.get(i).isStick) && Double.parseDouble(taobaoPayStoreInfo.get(j).purchasePrice) <= Double.parseDouble(kamenPayStoreInfo.get(i).purchasePrice)) {
                        index = i;
                        break;
                    }
                }
                kamenPayStoreInfo.add(index, taobaoPayStoreInfo.get(j));
                loadCount++;
            }
        }

        if (hasLoaded)// 不需要重新请求
        {
            Log.i("fulu", "不请求淘宝自动供货");
            if (loadCount == countMax)// 需要等到所有的网络请求数据完毕才能绑定
            {
                bindPayStore();
            }

        } else// 需要重新请求
        {
            ll_goodshelf_paystore.setVisibility(View.GONE);
            goodshelf_patstore_loading.setVisibility(View.VISIBLE);
            boolean hasCurrentPar = false;

            if (ghkdResponse != null && ghkdResponse.itemList != null)
            {
                for (int i = 0; i < ghkdResponse.itemList.size(); i++) {
                    final GoodShelf6_TaobaoGHKDAutoGoodsResponse.GoodShelf3_TaobaoGHKDAutoGoodsData info = ghkdResponse.itemList.get(i);

                    String amountStr = "";
                    if (catalogId.equals(catalogIdGH)) {
                        amountStr = info.face;
                    } else if (catalogId.equals(catalogIdKD)) {
                        amountStr = info.face;
                    }

                    if (amountStr.equals(amount)) {
                        hasCurrentPar = true;

                        final String[] taobaoGoodPrice = {""};
                        final String[] shopTitle = {""};
                        final String[] tbPoints = {"0"};
                        Log.i("fulu", "请求淘宝自动供货");

                        GoodShelf3Manager.getTaobaoGoodInfo(info.itemId, new AsyncTaskCommManager.CallBack() {

                            @Override
                            public void onSuccess(String result) {
                                if (TextUtils.isEmpty(result)) {
                                    CommToast.getInstance();
                                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                                    return;
                                }
                                Log.i("fulu", "请求淘宝自动供货:成功");
                                // Backslashes are removed, the text is split on commas, and each
                                // key's value is recovered by stripping quotes, colons and closing
                                // brackets. A segment "\"price\":\"25.00\"}" yields "25.00".
                                String[] arr = result.replaceAll("\\\\", "").split(",");
                                for (int i = 0; i < arr.length; i++) {
                                    if (arr[i].contains("price")) {
                                        taobaoGoodPrice[0] = arr[i].replace("\"price\"", "").replace(":", "").replace("\"", "").replace("]", "").replace("}", "");
                                    } else if (arr[i].contains("shopTitle")) {
                                        shopTitle[0] = arr[i].replace("\"shopTitle\"", "").replace(":", "").replace("\"", "");
                                    } else if (arr[i].contains("tbPoints")) {
                                        tbPoints[0] = arr[i].replace("\"tbPoints\"", "").replace(":", "").replace("\"", "");
                                    }
                                }

                                Log.i("fulu", "taobaoGoodPrice:" + taobaoGoodPrice[0] + " shopTitle:" + shopTitle[0] + " tbPoints:" + tbPoints[0]);

                                GoodShelf3Manager.checkTBWTGoodsV1(info.itemId, goodsId, currentSelectParInfo.id + "", catalogId, "10000", taobaoGoodPrice[0], shopTitle[0], currentSelectParInfo.officialPrice, tbPoints[0], new AsyncTaskCommManager.CallBack() {

                                    @Override
                                    public void onSuccess(String result) {
                                        if (TextUtils.isEmpty(result)) {
                                            CommToast.getInstance();
                                            CommToast.showToast(FuluApplication.getContext(), "请求失败");
                                            return;
                                        }

                                        Log.i("fulu", "请求淘宝货品信息:成功");
                                        Log.i("test", "result:" + result);
                                        String string = new String(Base64.decode(result, Base64.DEFAULT));
                                        Log.i("fulu", "string-----" + string);
                                        try {
                                            JSONObject json = new JSONObject(string);
                                            JSONObject json2 = json.getJSONObject("data");
                                            Log.i("test", "Supplier" + json2.getString("Supplier"));
                                            GoodShelf_PaystoreInfo paystoreInfo = new GoodShelf_PaystoreInfo();
                                            paystoreInfo.parValue = amount + "";
                                            paystoreInfo.oldGoodsID = json2.getString("GoodsID");
                                            paystoreInfo.goodsNo = info.itemId;
                                            paystoreInfo.supplierName = json2.getString("Supplier");
                                            paystoreInfo.channelCode = "10001";
                                            paystoreInfo.purchasePrice = taobaoGoodPrice[0];
                                            paystoreInfo.interfaceCode = "10000";
                                            paystoreInfo.rechargeType = "0";
                                            paystoreInfo.channelStatus = "0";
                                            paystoreInfo.isAutoSupply = true;
                                            paystoreInfo.tbPoints = tbPoints[0];
                                            paystoreInfo.points = json2.getInt("points");
                                            paystoreInfo.tags = new ArrayList<GoodShelf_PaystoreTag>();
                                            // Only the server's autoSupplyTags are attached here;
                                            // fixed-line and broadband entries get no flow-type
                                            // tag.
                                            paystoreInfo.tags.addAll(response.data.goodsDetail.autoSupplyTags);
                                            taobaoPayStoreInfo.add(paystoreInfo);

                                            Collections.sort(taobaoPayStoreInfo, paystoreInfoComparator);
                                            int index = kamenPayStoreInfo.size();
                                            for (int i = 0; i < kamenPayStoreInfo.size(); i++) {
                                                if ("0".equals(kamenPayStoreInfo.get(i).isStick) && Double.parseDouble(paystoreInfo.purchasePrice) <= Double.parseDouble(kamenPayStoreInfo.get(i).purchasePrice)) {
                                                    index = i;
                                                    break;
                                                }
                                            }
                                            kamenPayStoreInfo.add(index, paystoreInfo);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // With countMax 2 the server price list counted 1, so this
                                        // success brings loadCount to 2 and binds.
                                        loadCount++;
                                        if (loadCount == countMax)// 需要等到所有的网络请求数据完毕才能绑定
                                        {
                                            bindPayStore();
                                        }

                                    }

                                    @Override
                                    public void onFailure() {
                                        Log.i("test", "请求淘宝货品信息:失败");
                                        loadCount += 1;
                                        if (loadCount == countMax)// 需要等到所有的网络请求数据完毕才能绑定
                                        {
                                            bindPayStore();
                                        }
                                    }

                                });
                            }

                            @Override
                            public void onFailure() {
                                Log.i("test", "请求淘宝自动供货:失败");
                                loadCount += 1;
                                if (loadCount == countMax)// 需要等到所有的网络请求数据完毕才能绑定
                                {
                                    bindPayStore();
                                }
                            }
                        });
                    }
                }
            }
            // No listing item matches this par's amount, so the server suppliers are bound
            // straight away.
            if (!hasCurrentPar)
            {
                bindPayStore();
            }

        }
    }

    /**
     * Adapter callback for a supplier tap: result is the row position in kamenPayStoreInfo.
     * Without a login the login screen opens with from "gooddetailfragment", and the
     * EventBus_LoginSuccess handler resumes with goToNext on the remembered supplier.
     */
    CommCallBack onPaystoreClick = new CommCallBack() {

        @Override
        public void onResult(String result) {
            int position = Integer.parseInt(result);
            GoodShelf_PaystoreInfo bean = kamenPayStoreInfo.get(position);
            selectedPaystoreInfo = bean;

            if (!FuluSdkManager.isFuluLogin(getActivity())) {
                Intent intent4 = new Intent(getActivity(), LoginActivity.class);
                intent4.putExtra("from", "gooddetailfragment");
                startActivity(intent4);

            } else {
                goToNext(selectedPaystoreInfo);
            }

        }
    };

    /**
     * Height computed by bindPayStore for the no-stock panel; applied only when above 180 dp.
     */
    int beihuozhongHeight = 0;

    /**
     * Item-click handler with the same branches as goodshelf_parvalue_gvCallBack, but without its
     * canClick and no-supply checks.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GoodShelf_ParvalueInfo selectParInfo = parList.get(position);

        if (!TextUtils.isEmpty(catalogName)) {
            if (catalogName.equals("话费充值")||catalogName.equals("流量充值")) {
                TCAgent.onEvent(FuluApplication.getContext(),"选择面值3（话费、流量全局通用）","Android", null);
            } else {
                TCAgent.onEvent(FuluApplication.getContext(),"选择面值3（"+catalogName+"全局通用）","Android", null);
            }

        }

        // Type 2 opens the more-pars screen with request code 0; its choice comes back as result
        // code 11 in onActivityResult.
        if (selectParInfo.type == 2)// 更多面值
        {
            Intent intent = new Intent(mContext, Goodshelf3_MoreParActivity.class);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("goodsName", goodName);
            startActivityForResult(intent, 0);
        } else if (selectParInfo.type == 1)// 自定义
        {
            showEditText();
        } else// 或者是0,普通的
        {
            // A normal par clears the labels of the custom and more cells so neither appears
            // selected, then loads that par's suppliers.
            editParInfo.name = "";
            editParInfo.discount = "";
            moreParInfo.id = 0;
            moreParInfo.name = "";
            moreParInfo.discount = "";
            currentSelectParInfo = selectParInfo;
            getPriceList(currentSelectParInfo.id + "", "", "1");
        }
        // After the custom or more branch currentSelectParInfo is unchanged, so the adapter keeps
        // highlighting the previous par.
        adapter.setCurrentPar(currentSelectParInfo);
    }

    /**
     * 绑定面值列表
     *
     * @param allList
     */
    private void bindParList(List<GoodShelf_ParvalueInfo> allList) {

        // Builds the grid: a nine-cell, three-row layout holding real pars plus the optional
        // custom and more cells, then selects a default par and sizes the grid to its rows.
        goodshelf_parvalue_gv.setVisibility(View.VISIBLE);

        int size;
        boolean hasMore;
        int totalHang = 0;
        editParInfo = new GoodShelf_ParvalueInfo();
        editParInfo.type = 1;
        editParInfo.unitName = response.data.goodsDetail.unitName;
        moreParInfo = new GoodShelf_ParvalueInfo();
        moreParInfo.type = 2;
        // With custom pars allowed, eight cells are left for real pars: exactly 8 all fit, more
        // than 8 show 7 plus the more cell. Without custom, 9 fit and more than 9 show 8 plus
        // more. Twelve pars with custom give 7 + custom + more = 9 cells.
        if ("1".equals(response.data.goodsDetail.customParStatusCode)) {// 有自定义
            if (allList.size() == 8) {
                size = 8;
                hasMore = false;
            } else if (allList.size() > 8) {
                size = 7;
                hasMore = true;
            } else {
                size = allList.size();
                hasMore = false;
            }
        } else {
            if (allList.size() == 9) {
                size = 9;
                hasMore = false;
            } else if (allList.size() > 9) {
                size = 8;
                hasMore = true;
            } else {
                size = allList.size();
                hasMore = false;
            }
        }

        parList = new ArrayList<GoodShelf_ParvalueInfo>();
        for (int i = 0; i < size; i++) {
            parList.add(allList.get(i));
        }
        if ("1".equals(response.data.goodsDetail.customParStatusCode)) {
            parList.add(editParInfo);
        }
        if (hasMore) {
            parList.add(moreParInfo);
        }

        adapter = new GoodsShelf3_ParListAdapter(parList, mContext, goodshelf_parvalue_gvCallBack, isSimpleMode);
        goodshelf_parvalue_gv.setAdapter(adapter);

        // selectParvalue calls adapter.setCurrentPar and reads parList, so it must run after both
        // are assigned.
        selectParvalue();

        // Three cells per row: up to 3 cells is one row, up to 6 two rows, otherwise three.
        if (parList.size() <= 3) {
            totalHang = 1;
        } else if (parList.size() <= 6) {
            totalHang = 2;
        } else {
            totalHang = 3;
        }
        int itemHeight = 64;// 参考值 dp
        int dipHang = 12;// 参考值 dp
        // Height in dp is rows × 64 plus 12 per gap plus 40 for padding. Three rows give 192 + 24
        // + 40 = 256 dp; two rows give 180 dp.
        int height = Util.dip2px(mContext, totalHang * itemHeight + (totalHang - 1) * dipHang + 40);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        goodshelf_parvalue_gv.setPadding(Util.dip2px(mContext, 20), Util.dip2px(mContext, 20), Util.dip2px(mContext, 20), Util.dip2px(mContext, 20));
        goodshelf_parvalue_gv.setLayoutParams(params);

    }

    /**
     * Tap callback from the par adapter with the cell position as a string. Taps are ignored while
     * suppliers load (canClick false) and on pars marked isNoSupply.
     */
    CommCallBack goodshelf_parvalue_gvCallBack = new CommCallBack() {

        @Override
        public void onResult(String str) {
            if (canClick) {
                int position = Integer.parseInt(str);
                final GoodShelf_ParvalueInfo selectParInfo = parList.get(position);
                if (!selectParInfo.isNoSupply) {
                    if (selectParInfo.type == 2)// 更多面值
                    {

                        Intent intent = new Intent(mContext, Goodshelf3_MoreParActivity.class);
                        intent.putExtra("goodsId", goodsId);
                        intent.putExtra("goodsName", goodName);
                        startActivityForResult(intent, 0);
                    } else if (selectParInfo.type == 1)// 自定义
                    {
                        showEditText();
                    } else// 或者是0, 普通的
                    {
                        editParInfo.name = "";
                        editParInfo.discount = "";
                        moreParInfo.id = 0;
                        moreParInfo.name = "";
                        moreParInfo.discount = "";
                        currentSelectParInfo = selectParInfo;
                        getPriceList(currentSelectParInfo.id + "", "", "1");

                    }

                    adapter.setCurrentPar(currentSelectParInfo);
                }
            }

        }
    };

    /**
     * Orders suppliers by purchasePrice using String.compareTo, which compares the text of the two
     * prices character by character.
     */
    public class PaystoreInfoComparator implements Comparator<GoodShelf_PaystoreInfo> {

        @Override
        public int compare(GoodShelf_PaystoreInfo lhs, GoodShelf_PaystoreInfo rhs) {
            return lhs.purchasePrice.compareTo(rhs.purchasePrice);
        }

    }


    /**
     * Handles the overlay (closes the custom panel) and the custom OK button (validates the amount
     * and starts a supplier load).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_all:// 点击隐藏自定义面值
                hideEditText();
                break;
            case R.id.eidt_par_ok:// 完成按钮的点击
                // Empty input and zero each produce a toast. An amount below minAmount produces
                // the range toast and clears the box. Only an amount at or below maxAmount
                // continues. A parse failure of the input or of the limits ends in the catch
                // toast.
                String inputStr = eidt_par_edit.getText().toString();
                if (TextUtils.isEmpty(inputStr)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请输入充值数量");
                } else {
                    try {
                        int editNum = Integer.parseInt(inputStr);
                        if (editNum == 0)// 自定义面值不接受0
                        {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "请输入大于0的整数哦");

                        } else if (!TextUtils.isEmpty(response.data.goodsDetail.minAmount) && editNum < Integer.parseInt(response.data.goodsDetail.minAmount)) {

                            if (!TextUtils.isEmpty(response.data.goodsDetail.maxAmount)) {
                                CommToast.getInstance();
                                CommToast.showToast(FuluApplication.getContext(), "请输入" + response.data.goodsDetail.minAmount + "-" + response.data.goodsDetail.maxAmount + "的数字");
                            } else {
                                CommToast.getInstance();
                                CommToast.showToast(FuluApplication.getContext(), "请输入大于或等于" + response.data.goodsDetail.minAmount + "的数字");
                            }
                            eidt_par_edit.setText("");
                        } else if (editNum <= Integer.parseInt(response.data.goodsDetail.maxAmount)) {

                            // 判断是不是和加载中的面值一致
                            String parId = "";

                            GoodShelf_ParvalueInfo parvalueInfo2 = null;
                            // A typed amount equal to a server par's amount reuses that par; with
                            // several equal amounts, the last one in the list wins because the
                            // loop does not break.
                            for (int j = 0; j < response.data.goodsDetail.parvalueList.size(); j++) {
                                if (response.data.goodsDetail.parvalueList.get(j).amount == editNum) {
                                    parId = response.data.goodsDetail.parvalueList.get(j).id + "";
                                    parvalueInfo2 = response.data.goodsDetail.parvalueList.get(j);
                                }
                            }

                            // editParInfo becomes the selection with the typed number plus the
                            // unit name, for example 50 followed by unitName.
                            editParInfo.name = editNum + editParInfo.unitName;
                            editParInfo.id = 0;
                            editParInfo.amount = 1;
                            editParInfo.discount = "";

                            moreParInfo.id = 0;
                            moreParInfo.name = "";
                            moreParInfo.discount = "";
                            currentSelectParInfo = editParInfo;
                            hideEditText();

                            // When a server par matches, its name, id, discount, price and amount
                            // are copied into editParInfo, and its server priceList is loaded as
                            // for a normal tap.
                            if (parvalueInfo2 != null)// 包含该面值
                            {
                                // 刷新数据
                                currentSelectParInfo.name = parvalueInfo2.name;
                                currentSelectParInfo.id = parvalueInfo2.id;
                                currentSelectParInfo.discount = parvalueInfo2.discount;
                                currentSelectParInfo.officialPrice = parvalueInfo2.officialPrice;
                                currentSelectParInfo.amount = parvalueInfo2.amount;

                                if (isSimpleMode != null && isSimpleMode.equals("0"))// 慢订单淘宝货源不参与
                                {
                                    if (currentSelectParInfo != null && currentSelectParInfo.isNoSupply) {
                                        currentSelectParInfo = null;
                                    }
                                }

                                adapter.setCurrentPar(currentSelectParInfo);
                                getPriceList(parId, "", "1");
                            } else// 不是常规自定义
                            {
                                // Otherwise id 0 marks a true custom amount. getPriceList is
                                // called with type "1" and the typed text, and goToNext later
                                // saves it as "_" + amount.
                                currentSelectParInfo.id = 0;
                                currentSelectParInfo.amount = editNum;
                                if (isSimpleMode != null && isSimpleMode.equals("0"))// 慢订单淘宝货源不参与
                                {
                                    if (currentSelectParInfo != null && currentSelectParInfo.isNoSupply) {
                                        currentSelectParInfo = null;
                                    }
                                }
                                getPriceList("", "1", inputStr);
                            }

                        }
                    } catch (Exception e) {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "请输入正确整数");
                    }

                }
                break;

            default:
                break;
        }

    }

    /**
     * 选择默认面值
     */
    private void selectParvalue() {
        // Chooses the initial par in priority order: parvalueId from the arguments, then
        // editParvalue, then the par saved for this goods and member, then the first par tagged
        // "最划算", then "最热销", then the first par in stock. The choice is mapped onto a grid cell or
        // the more cell, and its suppliers are loaded.
        currentSelectParInfo = null;
        editParInfo.name = "";
        editParInfo.discount = "";
        editParInfo.id = 0;
        editParInfo.amount = 1;

        // The par id passed in is looked up first; it is cleared further down after use, so later
        // rebinds do not reapply it.
        if (!TextUtils.isEmpty(parvalueId)) {
            for (int j = 0; j < response.data.goodsDetail.parvalueList.size(); j++) {// 选中对应的面值
                if (parvalueId.equals(response.data.goodsDetail.parvalueList.get(j).id + "")) {
                    currentSelectParInfo = response.data.goodsDetail.parvalueList.get(j);
                    break;
                }
            }

        }
        // A custom amount passed in is typed in and OK is clicked, which runs onClick's custom
        // path; none of the later defaults apply.
        if (!TextUtils.isEmpty(editParvalue) && "1".equals(response.data.goodsDetail.customParStatusCode)) {
            eidt_par_edit.setText(editParvalue);
            eidt_par_edit.setSelection(editParvalue.length());
            eidt_par_ok.performClick();
        } else {
            // goToNext saves the last pick under "SP_SELECTED_PAR_VALUE_" + goodsId + "_" + member
            // id, as a par id such as "123" or as "_" + amount such as "_50" for a custom amount.
            String parId = FuluSharePreference.getStringValue(mContext, "SP_SELECTED_PAR_VALUE_" + goodsId + "_" + LoginUtil.getMid(mContext), "");
            if (TextUtils.isEmpty(parId) || parId.contains("_")) {// 上次选中的是自定义面值
                // A saved "_50" is replayed as typed input "50" plus an OK click, but only when
                // custom pars are allowed and no par id was passed in. The method then returns
                // before the tag defaults.
                if (!TextUtils.isEmpty(parId) && parId.contains("_") && "1".equals(response.data.goodsDetail.customParStatusCode) && currentSelectParInfo == null) {
                    if (!TextUtils.isEmpty(parId)) {
                        eidt_par_edit.setText(parId.replace("_", ""));
                        eidt_par_edit.setSelection(parId.replace("_", "").length());
                        eidt_par_ok.performClick();
                    }
                    return;
                }
            } else {
                // A saved par id is used only when the arguments did not already select a par.
                if (currentSelectParInfo == null) {// parValue没有数据，才从缓存里取

                    if (!TextUtils.isEmpty(parId)) {
                        for (int j = 0; j < response.data.goodsDetail.parvalueList.size(); j++) {// 选中对应的面值
                            if (parId.equals(response.data.goodsDetail.parvalueList.get(j).id + "")) {
                                currentSelectParInfo = response.data.goodsDetail.parvalueList.get(j);
                                break;
                            }
                        }

                    }

                    if (isSimpleMode != null && isSimpleMode.equals("0"))// 慢订单淘宝货源不参与
                    {
                        if (currentSelectParInfo != null && currentSelectParInfo.isNoSupply) {
                            currentSelectParInfo = null;
                        }
                    }
                }
            }

            if (currentSelectParInfo == null) {
                for (int j = 0; j < response.data.goodsDetail.parvalueList.size(); j++) {// 选中最划算的
                    try {
                        // Only the first tag of each par is compared. A par with no tags throws on
                        // tags.get(0), and the empty catch skips it.
                        if ("最划算".equals(response.data.goodsDetail.parvalueList.get(j).tags.get(0).name)) {
                            currentSelectParInfo = response.data.goodsDetail.parvalueList.get(j);
                            break;
                        }
                    } catch (Exception e) {

                    }
                }

            }
            if (currentSelectParInfo == null) {
                for (int j = 0; j < response.data.goodsDetail.parvalueList.size(); j++) {// 选中最热销的
                    try {
                        if ("最热销".equals(response.data.goodsDetail.parvalueList.get(j).tags.get(0).name)) {
                            currentSelectParInfo = response.data.goodsDetail.parvalueList.get(j);
                            break;
                        }
                    } catch (Exception e) {

                    }
                }

            }
            if (currentSelectParInfo == null) {
                for (int j = 0; j < response.data.goodsDetail.parvalueList.size(); j++)// 默认选中第一个有货面值
                {
                    // The fallback takes the first par not marked isNoSupply, so a product whose
                    // pars are all out of stock ends with no selection.
                    if (response.data.goodsDetail.parvalueList.get(j) != null && !response.data.goodsDetail.parvalueList.get(j).isNoSupply) {
                        currentSelectParInfo = response.data.goodsDetail.parvalueList.get(j);
                        break;
                    }
                }
            }

            if (isSimpleMode != null && isSimpleMode.equals("0"))// 慢订单淘宝货源不参与
            {
                if (currentSelectParInfo != null && currentSelectParInfo.isNoSupply) {
                    currentSelectParInfo = null;
                }
            }
            // The chosen server par is replaced by its grid cell when the ids match. The loop does
            // not break, so with duplicate ids the last cell wins.
            if (currentSelectParInfo != null && !currentSelectParInfo.isNoSupply) {
                boolean hasExist = false;
                for (int i = 0; i < parList.size(); i++) {
                    if (parList.get(i).id == currentSelectParInfo.id) {
                        hasExist = true;
                        currentSelectParInfo = parList.get(i);
                        moreParInfo.id = 0;
                        moreParInfo.name = "";
                        moreParInfo.discount = "";
                    }
                }
                if (!hasExist) {
                    // A par that has no grid cell is shown through the more cell: its id, name and
                    // discount are copied there and the par is marked type 2.
                    currentSelectParInfo.type = 2;// 更多
                    moreParInfo.id = currentSelectParInfo.id;
                    moreParInfo.name = currentSelectParInfo.name;
                    moreParInfo.discount = currentSelectParInfo.discount;
                }
                getPriceList(currentSelectParInfo.id + "", "", "1");
                adapter.setCurrentPar(currentSelectParInfo);
                parvalueId = "";
            } else {
                currentSelectParInfo = null;
            }
        }

    }

    /**
     * 判断是否存在某款面值的自动货源
     *
     * @param amount
     * @return
     */
    private boolean hasTaobaoAuto(String amount) {
        // Returns true when the phone or data listing has an ecard whose face price (phone) or
        // amount key (data) equals amount exactly, with "50" matching only "50". For other
        // catalogs amountStr stays "", so only an empty amount matches.
        if (taobaoAutoGoodsResponse != null && taobaoAutoGoodsResponse.data != null && taobaoAutoGoodsResponse.data.ecardList != null) {
            for (int i = 0; i < taobaoAutoGoodsResponse.data.ecardList.size(); i++) {
                GoodShelf3_TaobaoAutoGoodsResponse.GoodShelf3_TaobaoAutoGoodsInfo info = taobaoAutoGoodsResponse.data.ecardList.get(i);

                String amountStr = "";
                if (catalogId.equals(catalogIdPhone)) {
                    amountStr = info.facePrice;
                } else if (catalogId.equals(catalogIdFlow)) {
                    amountStr = info.amount;
                }

                if (amountStr.equals(amount)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the login screen opened for TB_LOGIN, "sq" equal to 0 shows a toast and stops; any
        // other value falls through to the result-code checks.
        if (requestCode == TB_LOGIN && data != null) {
            int sq = data.getIntExtra("sq", -1);
            if (0 == sq) {// 不授权登录
                CommToast.showToast(mContext, "取消授权");
                return;
            }
        }

        // Result code 11 carries the par picked on the more-pars screen. Picking the par that is
        // already selected does nothing; otherwise the custom cell is reset and the returned par
        // is selected.
        if (resultCode == 11 && data != null) {
            GoodShelf_ParvalueInfo returnParInfo = (GoodShelf_ParvalueInfo) data.getSerializableExtra("parInfo");
            if ((currentSelectParInfo != null & returnParInfo != null) && currentSelectParInfo.id == returnParInfo.id) {
                return;
            }
            currentSelectParInfo = null;
            editParInfo.name = "";
            editParInfo.discount = "";
            editParInfo.id = 0;
            editParInfo.amount = 1;

            currentSelectParInfo = returnParInfo;
            boolean hasExist = false;
            // A returned par that is on the grid is swapped for its cell; otherwise it is shown
            // through the more cell, as in selectParvalue.
            for (int i = 0; i < parList.size(); i++) {
                if (parList.get(i).id == currentSelectParInfo.id) {
                    hasExist = true;
                    currentSelectParInfo = parList.get(i);
                    moreParInfo.id = 0;
                    moreParInfo.name = "";
                    moreParInfo.discount = "";
                }
            }
            if (!hasExist) {
                currentSelectParInfo.type = 2;// 更多
                moreParInfo.id = currentSelectParInfo.id;
                moreParInfo.name = currentSelectParInfo.name;
                moreParInfo.discount = currentSelectParInfo.discount;
            }
            getPriceList(currentSelectParInfo.id + "", "", "1");

            adapter.setCurrentPar(currentSelectParInfo);
        } else if (resultCode == 1 && data != null) {
            int id = data.getIntExtra("payStoreInfoId", -1);
            int parId = data.getIntExtra("parInfoId", -1);
            removeParInfo(id, parId);
        }
    }

    /**
     * Removes the supplier id from the cached priceList of par parId, so later loads of that par
     * no longer add it, and from the shown list, then rebinds.
     */
    private void removeParInfo(int id, int parId) {
        for (int j = 0; j < response.data.goodsDetail.parvalueList.size(); j++)
        {
            if (response.data.goodsDetail.parvalueList.get(j).id == parId && response.data.goodsDetail.parvalueList.get(j).priceList != null) {
                for (int k = 0; k < response.data.goodsDetail.parvalueList.get(j).priceList.size(); k++) {
                    if (id == response.data.goodsDetail.parvalueList.get(j).priceList.get(k).id) {
                        response.data.goodsDetail.parvalueList.get(j).priceList.remove(k);
                    }
                }
                break;

            }
        }

        for (int i = 0; i < kamenPayStoreInfo.size(); i++) {
            if (id == kamenPayStoreInfo.get(i).id) {
                kamenPayStoreInfo.remove(i);
            }
        }
        bindPayStore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the progress overlay whenever the fragment resumes or stops, so the overlay shown
        // by AbstractFragment's progress call does not stay visible after leaving and returning.
        hideHuluwaProgress();

    }

    @Override
    public void onStop() {
        super.onStop();
        hideHuluwaProgress();
    }

    /**
     * 跳转到填写订单页
     *
     * @param payStoreInfo
     */

    private void goToNext(GoodShelf_PaystoreInfo payStoreInfo) {

        // An auto-supply supplier (interfaceCode "10000") without a valid cookie shows
        // TmallTipDialog. Its confirm opens the login screen for TB_LOGIN, with from "taobaologin"
        // only when Config.useFuluSDK is set. Any other dismissal just hides the progress overlay.
        if ("10000".equals(payStoreInfo.interfaceCode) && !FuluSdkManager.checkTaoBaoCooie()) {
            hideHuluwaProgress();
            Dialog alertDialog = TmallTipDialog.showDialog(mContext, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    if (Config.useFuluSDK) {
                        intent.putExtra("from", "taobaologin");
                    } else {
                        intent.putExtra("from", "");
                    }
                    startActivityForResult(intent, TB_LOGIN);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideHuluwaProgress();
                }
            });

            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideHuluwaProgress();
                }
            });
        } else {

            // Both branches save the pick and open GoodShelf3_FillinOrderActivity with the same
            // extras and request code 1; the fill-in screen's result code 1 later reaches
            // removeParInfo.
            if (payStoreInfo.isAutoSupply) {
                if (currentSelectParInfo.id != 0) {

                    // A server par is saved as its id, a custom amount as "_" + amount, which is
                    // the format selectParvalue reads back.
                    FuluSharePreference.putValue(mContext, "SP_SELECTED_PAR_VALUE_" + goodsId + "_" + LoginUtil.getMid(mContext), currentSelectParInfo.id + "");
                } else {

                    FuluSharePreference.putValue(mContext, "SP_SELECTED_PAR_VALUE_" + goodsId + "_" + LoginUtil.getMid(mContext), "_" + currentSelectParInfo.amount);
                }

                hideHuluwaProgress();
                Intent intent = new Intent(mContext, GoodShelf3_FillinOrderActivity.class);

                intent.putExtra("payStoreInfo", payStoreInfo);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("account", account);
                intent.putExtra("parInfo", currentSelectParInfo);
                intent.putExtra("catalogId", catalogId);
                intent.putExtra("catalogName", catalogName);
                intent.putExtra("templateCode", templateCode);
                intent.putExtra("OrderEntrance", OrderEntrance);
                intent.putExtra("enterType",enterType);
                Log.i("test", "paystoreInfo:" + payStoreInfo.toString() + " goodsId:" + goodsId + " account:" + account);
                Log.i("test", "currentSelectParInfo:" + currentSelectParInfo.toString());

                startActivityForResult(intent, 1);

            } else {
                if (currentSelectParInfo.id != 0) {

                    FuluSharePreference.putValue(mContext, "SP_SELECTED_PAR_VALUE_" + goodsId + "_" + LoginUtil.getMid(mContext), currentSelectParInfo.id + "");
                } else {

                    FuluSharePreference.putValue(mContext, "SP_SELECTED_PAR_VALUE_" + goodsId + "_" + LoginUtil.getMid(mContext), "_" + currentSelectParInfo.amount);
                }
                hideHuluwaProgress();
                Intent intent = new Intent(mContext, GoodShelf3_FillinOrderActivity.class);

                intent.putExtra("payStoreInfo", payStoreInfo);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("account", account);
                intent.putExtra("parInfo", currentSelectParInfo);
                intent.putExtra("catalogId", catalogId);
                intent.putExtra("catalogName", catalogName);
                intent.putExtra("templateCode", templateCode);
                intent.putExtra("OrderEntrance", OrderEntrance);
                intent.putExtra("enterType",enterType);

                Log.i("test", "paystoreInfo:" + payStoreInfo.toString() + " goodsId:" + goodsId + " account:" + account);
                Log.i("test", "currentSelectParInfo:" + currentSelectParInfo.toString());
                startActivityForResult(intent, 1);

            }
        }

    }

    /**
     * Resumes the flow after a login that this fragment started. A "gooddetailfragment" login
     * always continues; a "taobaologin" login continues only outside slow mode.
     */
    public void onEventMainThread(EventBus_LoginSuccess event) {
        if (!TextUtils.isEmpty(event.from) && "gooddetailfragment".equals(event.from)) {
            goToNext(selectedPaystoreInfo);
        } else if (!TextUtils.isEmpty(event.from)
                && "taobaologin".equals(event.from)) {
            if (TextUtils.isEmpty(isSimpleMode) || !isSimpleMode.equals("0")) {
                goToNext(selectedPaystoreInfo);
            }
        }
    }

    /**
     * 隐藏自定义面值输入框
     */
    private void hideEditText() {
        // Closes the custom panel, hides the overlay and the keyboard, and clears the text, which
        // also greys the OK button through the watcher.
        edit_par_rl.setVisibility(View.GONE);
        changeRootViewBg(edit_par_rl.getVisibility() == View.VISIBLE);
        isShowEditText = false;
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(eidt_par_edit.getWindowToken(), 0);
        eidt_par_edit.setText("");
    }

    /**
     * 显示自定义面值输入框
     */
    private void showEditText() {
        // Opens the custom panel with the overlay and gives the edit box focus before asking
        // Util.showKeyBoard to show the keyboard.
        isShowEditText = true;
        edit_par_rl.setVisibility(View.VISIBLE);
        changeRootViewBg(edit_par_rl.getVisibility() == View.VISIBLE);
        eidt_par_edit.setFocusable(true);
        eidt_par_edit.setFocusableInTouchMode(true);
        eidt_par_edit.requestFocus();
        Util.showKeyBoard(true, mContext, eidt_par_edit);
    }

    /**
     * 改变布局的颜色
     */
    private void changeRootViewBg(boolean isShow) {
        // Shows the full-screen overlay v_all while the panel is open; a tap on the overlay
        // reaches onClick and closes the panel.
        if (isShow) {
            rootView.findViewById(R.id.v_all).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.v_all).setVisibility(View.GONE);
        }
    }

    /**
     * 监听软键盘
     */
    boolean isShowSpan = false;

    /**
     * Detects the keyboard from the gap between the root view's height and the activity root's
     * height. A gap above 100 px counts as open: 1920 − 1100 = 820 px means open. When it closes
     * while the custom panel is showing, the panel closes too.
     */
    private void listenerSoftInput() {
        final View activityRootView = rootView.findViewById(R.id.activityRoot);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        int heightDiff = activityRootView.getRootView().getHeight()
                                - activityRootView.getHeight();
                        if (heightDiff > 100) {
                            // 说明键盘弹出


                            isShowSpan = true;
                        } else {
                            // 说明 键盘收起
                            if (isShowSpan && isShowEditText) {// 在显示输入框的时候隐藏键盘触发的隐藏输入框
                                // Same steps as hideEditText apart from hiding the keyboard, which
                                // has already gone.
                                edit_par_rl.setVisibility(View.GONE);
                                changeRootViewBg(edit_par_rl.getVisibility() == View.VISIBLE);
                                isShowEditText = false;
                                eidt_par_edit.setText("");
                            }
                            isShowSpan = false;
                        }
                    }
                });

    }


    /**
     * Loading, content and error view switcher, set in initView and updated by getDate and the
     * fetch callbacks.
     */
    private com.belredex.app.android.ui.widget.MultiStateView mMultiStateView;


    /**
     * Embeds the fill-in fragment for the current par and supplier in the container, replacing any
     * earlier one. commitAllowingStateLoss lets the commit go through after the activity has saved
     * its state, and a finishing activity is skipped.
     */
    private void showFragment() {
        if (null != currentSelectParInfo && null != currentPaystoreInfo) {

            GoodShelf9_FillinOrderFragment fragment = new GoodShelf9_FillinOrderFragment();
            Bundle b = new Bundle();
            b.putSerializable("payStoreInfo", currentPaystoreInfo);
            b.putString("goodsId", goodsId);
            b.putString("account", account);
            b.putSerializable("parInfo", currentSelectParInfo);
            b.putString("catalogId", catalogId);
            b.putString("catalogName", catalogName);
            b.putInt("templateCode", templateCode);
            b.putString("OrderEntrance", OrderEntrance);
            b.putString("isSimpleMode", isSimpleMode);
            fragment.setArguments(b);
            if(getActivity()!=null&&!getActivity().isFinishing()){
                getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
            }

        }
    }


    /**
     * Sent once the embedded fill-in fragment is ready: the slow-mode loading view left by
     * bindPayStore is hidden and the container that getPriceList hid is shown again.
     */
    public void onEventMainThread(EventBus_Goodshelf9CancelLoading event) {
        goodshelf_patstore_loading.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so no events reach this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 加载活动信息
     */
    private void bindActivity() {
        // Rebuilds one row per activity from scratch, so a repeated getDate does not duplicate
        // rows. An empty or null list hides the strip and its divider.
        ll_activity.removeAllViews();

        if (response.data.goodsDetail.activityList != null && !response.data.goodsDetail.activityList.isEmpty()) {
            for (int i = 0; i < response.data.goodsDetail.activityList.size(); i++) {
                LinearLayout l = (LinearLayout) View.inflate(mContext, R.layout.item_goodshelf11_jiangli, null);
                TextView tv_type = (TextView) l.findViewById(R.id.tv_type);
                TextView tv_content = (TextView) l.findViewById(R.id.tv_content);
                tv_type.setTextColor(Color.parseColor("#ffffff"));
                // templateCode picks the badge: "1", "3", "4", "5" and "9" each have their own
                // drawable, and any other code keeps the layout's default background.
                switch (response.data.goodsDetail.activityList.get(i).templateCode) {
                    case "1":
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_shou);
                        break;
                    case "3":
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_xu);
                        break;
                    case "4":
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_ren);
                        break;
                    case "5":
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_tao);
                        break;
                    case "9":
                        tv_type.setBackgroundResource(R.drawable.goodshelf11_ico_song);
                        break;
                }
                tv_content.setText(response.data.goodsDetail.activityList.get(i).name);
                ll_activity.addView(l);
            }
        } else {
            ll_activity.setVisibility(View.GONE);
            rootView.findViewById(R.id.v_line).setVisibility(View.GONE);
        }
    }


}

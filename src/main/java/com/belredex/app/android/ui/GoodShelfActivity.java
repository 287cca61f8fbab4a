/*
 * Drives a product shelf screen. It loads a service's details and face values through
 * GoodShelfManager, puts up to six face values into fixed tappable slots with a slide-in list for
 * the rest, and loads the pay stores for the chosen value. A buy tap then goes either to a
 * separate order screen or, for catalog "1", through a QQ-number step to one of two payment paths.
 * Server replies arrive Base64-encoded and are parsed with Gson. Shared fields carry the current
 * service, face value, QQ info and pay store from step to step. Each overlay keeps an open flag
 * that onBackPressed checks in turn.
 */
package com.belredex.app.android.ui;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.GoodsShelfGoodPayStoreAdapter;
import com.belredex.app.android.adapter.GoodsShelfGoodServiceAdapter;
import com.belredex.app.android.adapter.GoodsShelfParListAdapter;
import com.belredex.app.android.adapter.GoodsShelfRelationGoodAdapter;
import com.belredex.app.android.bean.GoodShelf_InterfaceInfo;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreTag;
import com.belredex.app.android.bean.GoodShelf_ServiceInfo;
import com.belredex.app.android.bean.QQInfoBean;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.PayedGoods;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.manager.GoodsManager;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.manager.TaobaoBuyManager;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.B2COrderResponse;
import com.belredex.app.android.response.GoodShelf_GoodInfoResponse;
import com.belredex.app.android.response.GoodShelf_ParvalueResponse;
import com.belredex.app.android.response.GoodShelf_PaystoreResponse;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.android.ui.widget.ChoosePayView;
import com.belredex.app.android.ui.widget.MyGridView;
import com.belredex.app.android.ui.widget.MyListView;
import com.belredex.app.android.ui.widget.MyScrollView;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.weldebex.app.android.activity.QQListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.tae.sdk.TaeSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Title bar helpers (setMidTitle, setLeftListener, setLeftImage) come from BaseActivity. The
 * OnClickListener interface is implemented, but its onClick below has no body.
 */
public class GoodShelfActivity extends BaseActivity implements OnClickListener{
    /**
     * Holds this activity so anonymous listeners and manager calls can pass it as a Context or as
     * an Activity.
     */
    Activity mContext;

    // View
    ImageView goodsshelf_headimg;
    ImageView goodsshelf_desc_img;
    TextView goodsshelf_desc_textview;
    MyGridView goodsshelf_goodtype_list;
    RelativeLayout goodsshelf_selectservice_rl;
    TextView goodsshelf_goodname;
    ImageView goodsshelf_goodico;
    /** 服务列表 **/
    RelativeLayout goodshelf_service_rl;
    ListView goodshelf_serviceListView;
    View goodshelf_service_bg;
    LinearLayout goodshelf_service_ll;
    RelativeLayout goodshelf_service_loading;
    /** 点击面值出来的列表 **/
    RelativeLayout goodshelf_par_rl;
    View goodshelf_par_bg;
    LinearLayout goodshelf_par_ll;
    ListView goodshelf_lv_par;
    RelativeLayout relativeLayout1;
    RelativeLayout relativeLayout2;
    RelativeLayout relativeLayout3;
    RelativeLayout relativeLayout4;
    RelativeLayout relativeLayout5;
    RelativeLayout relativeLayout6;
    LinearLayout goodsshelf_par_ll;
    RelativeLayout goodshelf_par_list_rl1;
    RelativeLayout goodshelf_par_list_rl2;
    /**
     * Slot currently selected through listenerMianzhi. It is null after a rebind and after slot 6
     * is chosen through listenerMianzhi6.
     */
    RelativeLayout preClickReLayout;
    /**
     * Shows the pay stores for the selected face value and is refilled by bindPaystore.
     */
    MyListView goodshelf_paystore_lv;

    // var
    GoodShelf_GoodInfoResponse response;
    /** 关联商品（同服务不同玩法的商品） **/
    List<GoodShelf_ServiceInfo> relationGoodList;
    /**
     * Face values of the current service. bindParvalue flags index 0, and parListSort reorders
     * this list in place. The slot tags, the full-list adapter and the list item clicks all read
     * this same list.
     */
    List<GoodShelf_ParvalueInfo> parvalueList;
    /**
     * Set from the tapped slot's tag by the slot listeners. onParClick, the floating QQ bar, both
     * payment paths and taobaoPay's retry read it.
     */
    GoodShelf_ParvalueInfo currentParvalue;

    GoodsShelfRelationGoodAdapter relationGoodAdapter;
    GoodsShelfParListAdapter parListAdapter;

    GoodsShelfGoodPayStoreAdapter storeAdapter;
    private DisplayImageOptions options;

    /**
     * Starts as the goodsId extra and is replaced when another service is picked from the side
     * list. It is parsed to an int before each shelf request.
     */
    String goodId;
    /**
     * Face value id to preselect after the first load. bindParvalue clears it to "" once used, so
     * later rebinds fall back to the default selection.
     */
    String parId;

    TextView goodsshelf_mianzhi1_ismostcheap;
    LinearLayout goodshelf_tag_ll;
    TextView goodshelf_tag_closebtn;
    RelativeLayout goodshelf_tag_rl;
    /**
     * The "more" label on slot 6. It is visible while slot 6 opens the full list rather than
     * holding a value.
     */
    TextView goodsshelf_mianzhi6_more;
    ImageView goodsshelf_mianzhi6_jiaobiao;
    RelativeLayout goodshelf_patstore_loading;
    TextView goodshelf_patstore_nodata;
    /**
     * Catalog id from the intent. The value "1" turns on the QQ section, the pay sheet handlers
     * and the QQ checks in buyClick.
     */
    String catalogId;
    /**
     * Account to charge. It stays null until setCurrentQQInfo binds one, and it is set back to
     * null whenever the QQ input overlay opens.
     */
    QQInfoBean currentQQInfo;

    MyScrollView goodshelf_scrollview;
    /**
     * The four QQ areas are: rl1 the input row, rl2 the bound QQ card, rl3 the input overlay and
     * rl4 the floating summary bar shown after scrolling.
     */
    RelativeLayout goodshelf_qqinput_rl1;
    RelativeLayout goodshelf_qqinput_rl2;
    LinearLayout goodshelf_qqinput_rl3;
    LinearLayout goodshelf_qqinput_rl4;

    TextView goodshelf_regularqq_tv1;
    TextView goodshelf_regularqq_tv2;
    TextView goodshelf_regularqq_tv3;
    EditText goodshelf_qqinput_et;
    LinearLayout goodshelf_qqinput_clear;
    EditText goodshelf_qqinput_et1;
    TextView goodshelf_qq_input_ok;
    LinearLayout goodshelf_local_qq_ll;
    RelativeLayout goodshelf_order_pay_rl;
    RelativeLayout pay_zhifubao_rl;
    RelativeLayout pay_weixin_rl;
    LinearLayout goodshelf_order_pay_ll;
    View goodshelf_order_pay_bg;
    /**
     * Full-screen loading overlay shown while taobaoPay runs.
     */
    RelativeLayout loading_rl;
    TextView goodshelf_clearlocal_tv;

    ImageView goodshelf_qq_img4;
    TextView goodshelf_qqinput_ok_qq_float;
    TextView goodshelf_qqinput_ok_parinfo;
    TextView goodshelf_qqinput_ok_qq_float_num;

    /**
     * Screen width in pixels, used in initView to size the header images.
     */
    int screenWidth;
    /**
     * Latest text of the QQ input field. Remote lookups compare their reply against it, so replies
     * for older keystrokes are dropped.
     */
    String inputQQ = "";
    /**
     * Saved QQ records. Each entry is split on commas, with the number at index 0 and the nickname
     * at index 1.
     */
    List<String> localQQInfo;
    /**
     * True on the first visit to this catalog, according to the stored GOODSHELF_ flag. In that
     * case bindParvalue skips auto-selecting the first face value and stores false.
     */
    boolean isFirst = false;
    /**
     * Reads the extras and measures the screen before initView, which sizes the header images from
     * screenWidth, then starts the first load. The goodsId and catalogId extras must be decimal
     * integer strings, because Integer.parseInt throws NumberFormatException on null or any other
     * text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_goodshelf);
        Intent intent = getIntent();
        goodId = intent.getStringExtra("goodsId");
        catalogId = intent.getStringExtra("catalogId");
        // Must be read before initView. For catalog "1", initView prefers this account over the
        // saved QQ records.
        qqNumStr = intent.getStringExtra("account");
        parId = intent.getStringExtra("parId");
        Log.i("test", "parid:" + parId);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;

        initView();
        // Image options used for the icon and header images. They are set before getDate, whose
        // callback displays images with them.
        options = Util.getOptions();

        getDate(Integer.parseInt(goodId), Integer.parseInt(catalogId));
    }

    /**
     * Account passed in the intent. Null or empty means no preset QQ.
     */
    String qqNumStr;

    /**
     * Clears the title, which bindCurrentGoodInfo later sets to the catalog name. The back icon
     * calls finish() directly, so it does not go through onBackPressed's overlay handling.
     */
    private void initHead() {
        setMidTitle("");
        setLeftListener();
        setLeftImage(R.drawable.public_title_back);
        findViewById(R.id.public_title_left_img).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks up every view and wires the overlay open and close taps. Only for catalog "1" does it
     * also wire the QQ input flow and the pay sheet rows. For other catalogs those listeners are
     * never set and the QQ row is hidden.
     */
    private void initView() {
        initHead();
        relativeLayout1 = (RelativeLayout) findViewById(R.id.goodsshelf_mianzhi_rl1);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.goodsshelf_mianzhi_rl2);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.goodsshelf_mianzhi_rl3);
        relativeLayout4 = (RelativeLayout) findViewById(R.id.goodsshelf_mianzhi_rl4);
        relativeLayout5 = (RelativeLayout) findViewById(R.id.goodsshelf_mianzhi_rl5);
        relativeLayout6 = (RelativeLayout) findViewById(R.id.goodsshelf_mianzhi_rl6);
        goodsshelf_headimg = (ImageView) findViewById(R.id.goodsshelf_headimg);
        goodsshelf_desc_img = (ImageView) findViewById(R.id.goodsshelf_desc_img);
        goodsshelf_desc_textview = (TextView) findViewById(R.id.goodsshelf_desc_textview);

        goodshelf_paystore_lv = (MyListView) findViewById(R.id.goodshelf_lv);
        goodsshelf_goodtype_list = (MyGridView) findViewById(R.id.goodsshelf_goodtype_list);

        goodsshelf_goodname = (TextView) findViewById(R.id.goodsshelf_goodname);
        goodsshelf_goodico = (ImageView) findViewById(R.id.goodsshelf_goodico);
        goodshelf_serviceListView = (ListView) findViewById(R.id.goodshelf_lv_service);
        goodshelf_service_rl = (RelativeLayout) findViewById(R.id.goodshelf_service_rl);
        goodsshelf_selectservice_rl = (RelativeLayout) findViewById(R.id.goodsshelf_selectservice_rl);
        goodshelf_service_bg = findViewById(R.id.goodshelf_service_bg);
        goodshelf_service_ll = (LinearLayout) findViewById(R.id.goodshelf_service_ll);
        goodshelf_service_loading = (RelativeLayout) findViewById(R.id.goodshelf_service_loading);

        goodshelf_par_rl = (RelativeLayout) findViewById(R.id.goodshelf_par_rl);
        goodshelf_par_bg = findViewById(R.id.goodshelf_par_bg);
        goodshelf_par_ll = (LinearLayout) findViewById(R.id.goodshelf_par_ll);
       
        goodsshelf_mianzhi6_more = (TextView) findViewById(R.id.goodsshelf_mianzhi6_more);

        goodshelf_par_list_rl1 = (RelativeLayout) findViewById(R.id.goodshelf_par_list_rl1);
        goodshelf_par_list_rl2 = (RelativeLayout) findViewById(R.id.goodshelf_par_list_rl2);
        goodshelf_lv_par = (ListView) findViewById(R.id.goodshelf_lv_par);

        goodsshelf_mianzhi1_ismostcheap = (TextView) findViewById(R.id.goodsshelf_mianzhi1_ismostcheap);
        goodshelf_tag_ll = (LinearLayout) findViewById(R.id.goodshelf_tag_ll);
        goodshelf_tag_closebtn = (TextView) findViewById(R.id.goodshelf_tag_closebtn);
        goodshelf_tag_rl = (RelativeLayout) findViewById(R.id.goodshelf_tag_rl);
        goodsshelf_mianzhi6_jiaobiao = (ImageView) findViewById(R.id.goodsshelf_mianzhi6_jiaobiao);
        goodshelf_patstore_nodata = (TextView) findViewById(R.id.goodshelf_patstore_nodata);
        goodshelf_patstore_loading = (RelativeLayout) findViewById(R.id.goodshelf_patstore_loading);
        goodsshelf_par_ll = (LinearLayout) findViewById(R.id.goodsshelf_par_ll);
        goodshelf_scrollview = (MyScrollView) findViewById(R.id.goodshelf_scrollview);
        goodshelf_qqinput_rl1 = (RelativeLayout) findViewById(R.id.goodshelf_qqinput_rl1);
        goodshelf_qqinput_rl2 = (RelativeLayout) findViewById(R.id.goodshelf_qqinput_rl2);
        goodshelf_qqinput_rl3 = (LinearLayout) findViewById(R.id.goodshelf_qqinput_rl3);
        goodshelf_qqinput_rl4 = (LinearLayout) findViewById(R.id.goodshelf_qqinput_rl4);
        goodshelf_regularqq_tv1 = (TextView) findViewById(R.id.goodshelf_regularqq_tv1);
        goodshelf_regularqq_tv2 = (TextView) findViewById(R.id.goodshelf_regularqq_tv2);
        goodshelf_regularqq_tv3 = (TextView) findViewById(R.id.goodshelf_regularqq_tv3);
        goodshelf_qqinput_et = (EditText) findViewById(R.id.goodshelf_qqinput_et);
        goodshelf_qqinput_clear = (LinearLayout) findViewById(R.id.goodshelf_qqinput_clear);
        goodshelf_local_qq_ll = (LinearLayout) findViewById(R.id.goodshelf_local_qq_ll);
        goodshelf_qqinput_et1 = (EditText) findViewById(R.id.goodshelf_qqinput_et1);
        goodshelf_qq_input_ok = (TextView) findViewById(R.id.goodshelf_qq_input_ok);
        goodshelf_order_pay_rl = (RelativeLayout) findViewById(R.id.goodshelf_order_pay_rl);
        pay_zhifubao_rl = (RelativeLayout) findViewById(R.id.pay_zhifubao_rl);
        pay_weixin_rl = (RelativeLayout) findViewById(R.id.pay_weixin_rl);
        goodshelf_order_pay_ll = (LinearLayout) findViewById(R.id.goodshelf_order_pay_ll);
        goodshelf_order_pay_bg = findViewById(R.id.goodshelf_order_pay_bg);
        loading_rl = (RelativeLayout) findViewById(R.id.loading_rl);
        goodshelf_clearlocal_tv = (TextView) findViewById(R.id.goodshelf_clearlocal_tv);
        goodshelf_qq_img4 = (ImageView) findViewById(R.id.goodshelf_qq_img4);
        goodshelf_qqinput_ok_qq_float = (TextView) findViewById(R.id.goodshelf_qqinput_ok_qq_float);
        goodshelf_qqinput_ok_parinfo = (TextView) findViewById(R.id.goodshelf_qqinput_ok_parinfo);
        goodshelf_qqinput_ok_qq_float_num = (TextView) findViewById(R.id.goodshelf_qqinput_ok_qq_float_num);

        // Watches layout passes to detect the soft keyboard hiding, which is what closes the QQ
        // input overlay.
        listenerSoftInput();

        // The header keeps a 1080:360 ratio. For example, a 720 px wide screen gives 720*360/1080f
        // = 240 px tall.
        int imgHeight = (int) (screenWidth * 360 / 1080f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                imgHeight);
        goodsshelf_headimg.setLayoutParams(params);
        // The description image uses 1125:186. On a 1080 px screen that is 1080*186/1125f =
        // 178.56, truncated to 178 px.
        int imgHeight1 = (int) (screenWidth * 186 / 1125f);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                imgHeight1);
        goodsshelf_desc_img.setLayoutParams(params1);

        goodsshelf_selectservice_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openServiceList();
            }
        });
        goodshelf_service_bg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeServiceList();
            }
        });
        goodshelf_par_bg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeParList();
            }
        });
        // These empty listeners make the panel clickable. Taps inside the panel are consumed there
        // and do not fall through to the backdrop, whose listener closes the overlay.
        goodshelf_service_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Same as the service panel: taps inside the face-value panel do not reach its closing
        // backdrop.
        goodshelf_par_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Tab 1 sorts the full list by parValueSortNumber and tab 2 by realdiscount; see
        // parListSort.
        goodshelf_par_list_rl1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                parListSort(1);
            }
        });
        goodshelf_par_list_rl2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                parListSort(2);
            }
        });
        // Hides the tag overlay and clears its flag, so Back no longer targets it.
        goodshelf_tag_closebtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goodshelf_tag_rl.setVisibility(View.GONE);
                isTagListOpen = false;
            }
        });
        // Consumes taps on the tag overlay itself. Only the close button or Back hides it.
        goodshelf_tag_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Shows the floating QQ bar once the page has scrolled more than 10 dp and a QQ with a
        // nickname, a face value and a service are all set; otherwise the bar is hidden. Example:
        // if 10 dp is 30 px, scrollY 40 shows the bar after the QQ lookup has returned a nickname.
        goodshelf_scrollview.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                if (scrollY > Util.dip2px(mContext, 10)) {
                    if (currentQQInfo != null && !TextUtils.isEmpty(currentQQInfo.nickName) && currentParvalue != null
                            && currentGoodShelf_ServiceInfo != null) {

                        goodshelf_qqinput_rl4.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(currentQQInfo.avatar, goodshelf_qq_img4,
                                Util.getRoundOptions(300, R.drawable.gamepic_default));
                        goodshelf_qqinput_ok_qq_float.setText(currentQQInfo.nickName.trim());
                        goodshelf_qqinput_ok_qq_float_num.setText(currentQQInfo.qq);
                        goodshelf_qqinput_ok_parinfo.setText(currentGoodShelf_ServiceInfo.name + " | "
                                + currentParvalue.name);
                    } else {
                        goodshelf_qqinput_rl4.setVisibility(View.GONE);
                    }
                } else {
                    goodshelf_qqinput_rl4.setVisibility(View.GONE);
                }
            }
        });
        // Goods in catalog "1" need a QQ number, so only then is the QQ section shown and wired.
        // The start state shows the input row rl1 and hides the card rl2 and the overlay rl3.
        if ("1".equals(catalogId)) {
            goodshelf_qqinput_rl1.setVisibility(View.VISIBLE);
            goodshelf_qqinput_rl2.setVisibility(View.GONE);
            goodshelf_qqinput_rl3.setVisibility(View.GONE);
            // Loaded once here. The two overlay openers reload it, so records saved after a
            // purchase appear.
            localQQInfo = GoodShelfManager.getLocalQQInfo(mContext);
            // 老玩家，查看本地绑定记录最上面显示
            if (!TextUtils.isEmpty(qqNumStr)) {
                // Only the number is supplied here. setCurrentQQInfo fetches full info when the
                // bean has no avatar.
                setCurrentQQInfo(new QQInfoBean(null, null, qqNumStr));
            } else {
                // Without a preset account, the first saved record is preselected. With no records
                // the QQ row stays empty.
                if (localQQInfo.size() > 0) {
                    // split always returns at least one element, so arr[0] can be read even when
                    // the record has no comma.
                    String[] arr = localQQInfo.get(0).split(",");
                    if (!TextUtils.isEmpty(arr[0])) {
                        setCurrentQQInfo(new QQInfoBean(null, null, arr[0]));
                    }
                }
            }

            // Tapping the overlay or the OK button commits whatever number is typed, through
            // closeQQinfo.
            goodshelf_qqinput_rl3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    closeQQinfo();
                }
            });
            goodshelf_qq_input_ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    closeQQinfo();
                }
            });
            // Opens the QQ input overlay with an empty field and clears currentQQInfo, so buyClick
            // asks for a QQ until a new one is bound.
            goodshelf_qqinput_rl2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    localQQInfo = GoodShelfManager.getLocalQQInfo(mContext);

                    // Set before the keyboard appears. The keyboard watcher closes the overlay
                    // only while this flag is true.
                    isShowQQInput3 = true;
                    goodshelf_qqinput_rl3.setVisibility(View.VISIBLE);
                    goodshelf_qqinput_et.setText("");
                    currentQQInfo = null;

                    goodshelf_qqinput_et.setFocusable(true);
                    goodshelf_qqinput_et.setFocusableInTouchMode(true);
                    goodshelf_qqinput_et.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    // 注意此处为ToggleSoftInput
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                }
            });

            // Tapping the number field in rl1 opens the same input overlay as tapping rl2.
            goodshelf_qqinput_et1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    localQQInfo = GoodShelfManager.getLocalQQInfo(mContext);

                    isShowQQInput3 = true;
                    goodshelf_qqinput_rl3.setVisibility(View.VISIBLE);
                    goodshelf_qqinput_et.setText("");
                    currentQQInfo = null;

                    goodshelf_qqinput_et.setFocusable(true);
                    goodshelf_qqinput_et.setFocusableInTouchMode(true);
                    goodshelf_qqinput_et.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    // 注意此处为ToggleSoftInput
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                }
            });

            // Rebuilds the suggestion rows on every edit. First come saved records whose number
            // starts with the input but differs from it. Then, once more than five characters are
            // typed, one row from a remote lookup is added.
            goodshelf_qqinput_et.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Kept so a late lookup reply can be checked against the current text.
                    inputQQ = s.toString();
                    // Old rows are removed first, so each keystroke starts from an empty
                    // suggestion list.
                    goodshelf_local_qq_ll.removeAllViews();
                    if (TextUtils.isEmpty(s)) {
                        goodshelf_qqinput_clear.setVisibility(View.INVISIBLE);
                        goodshelf_clearlocal_tv.setVisibility(View.GONE);
                    } else {
                        goodshelf_qqinput_clear.setVisibility(View.VISIBLE);

                        if (localQQInfo != null && localQQInfo.size() > 0) {
                            for (int i = 0; i < localQQInfo.size(); i++) {
                                if (!TextUtils.isEmpty(localQQInfo.get(i))) {
                                    final String[] arr = localQQInfo.get(i).split(",");
                                    // Example: the input "1234" matches a saved "123456" but not a
                                    // saved "1234", because an exact match needs no suggestion.
                                    if (arr[0].startsWith(s.toString()) && !s.toString().equals(arr[0])) {
                                        final RelativeLayout rl = (RelativeLayout) View.inflate(mContext,
                                                R.layout.item_qqinfo, null);
                                        ((TextView) rl.findViewById(R.id.qqinfo_num)).setText(arr[0]);
                                        ((TextView) rl.findViewById(R.id.qqinfo_nike)).setText(arr[1]);
                                        // Choosing a saved row binds that record's number and
                                        // nickname through setCurrentQQInfo.
                                        rl.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                QQInfoBean qqInfo = new QQInfoBean(null, arr[1], arr[0]);
                                                setCurrentQQInfo(qqInfo);

                                            }
                                        });
                                        goodshelf_local_qq_ll.addView(rl);
                                    }
                                }
                            }
                            // Shows the clear-records link only when at least one saved row
                            // matched.
                            if (goodshelf_local_qq_ll.getChildCount() > 0) {
                                goodshelf_clearlocal_tv.setVisibility(View.VISIBLE);
                            } else {
                                goodshelf_clearlocal_tv.setVisibility(View.GONE);
                            }
                        } else {
                            goodshelf_clearlocal_tv.setVisibility(View.GONE);
                        }

                        // 新用户，填写QQ显示返回用户昵称
                        if (s.toString().length() > 5) {
                            // Runs for inputs of six or more characters. Each such keystroke
                            // starts its own request, and the replies may return in any order.
                            GoodShelfManager.getQQInfo(mContext, s.toString(), new GoodShelfManager.CallBack() {

                                @Override
                                public void onSuccess(String result) {
                                    // This reply is decoded with the app's own Base64 class,
                                    // unlike the shelf replies, which use android.util.Base64.
                                    String resultJson = new String(Base64.decode(result));
                                    final QQInfoResponse obj = new Gson().fromJson(resultJson, QQInfoResponse.class);
                                    if (obj != null) {
                                        // Drops stale replies. Typing "123456" then "1234567"
                                        // makes inputQQ "1234567", so the late reply for "123456"
                                        // adds no row. An accepted row is appended after any saved
                                        // rows.
                                        if (inputQQ.equals(obj.data.qq)) {
                                            final RelativeLayout rl = (RelativeLayout) View.inflate(mContext,
                                                    R.layout.item_qqinfo, null);
                                            ((TextView) rl.findViewById(R.id.qqinfo_num)).setText(obj.data.qq);
                                            ((TextView) rl.findViewById(R.id.qqinfo_nike)).setText(obj.data.nickName);
                                            rl.setOnClickListener(new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    // The reply bean is bound directly when it carries
                                                    // an avatar; otherwise setCurrentQQInfo looks it up
                                                    // again.
                                                    setCurrentQQInfo(obj.data);
                                                }
                                            });
                                            goodshelf_local_qq_ll.addView(rl);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Emptying the field fires the watcher, which hides this button and the clear-records
            // link.
            goodshelf_qqinput_clear.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    goodshelf_qqinput_et.setText("");
                }
            });
            // Both links open the saved-QQ picker, whose choice returns through onActivityResult
            // with request code 100.
            goodshelf_regularqq_tv1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openQQList();
                }
            });
            goodshelf_regularqq_tv2.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openQQList();
                }
            });
            // Clears the overlay flag, commits the typed number, then opens the picker. The
            // picker's result, if any, replaces the committed number.
            goodshelf_regularqq_tv3.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    isShowQQInput3 = false;
                    closeQQinfo();
                    openQQList();

                }
            });
            // The pay sheet rows pass 0 or 1 to pingxxPay, which maps them to a Paytype.
            pay_zhifubao_rl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    pingxxPay(0);
                }
            });
            pay_weixin_rl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    pingxxPay(1);
                }
            });
            // Deletes the saved records and nulls the cached list. It then writes the same text
            // back into the field, which fires the watcher to rebuild the suggestions without
            // saved rows.
            goodshelf_clearlocal_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    GoodShelfManager.clearLocalQQInfo(mContext);
                    localQQInfo = null;
                    goodshelf_qqinput_et.setText(goodshelf_qqinput_et.getText().toString());
                    // Puts the cursor at index length - 1, just before the last character.
                    goodshelf_qqinput_et.setSelection(goodshelf_qqinput_et.getText().toString().length() - 1);
                }
            });
            // Tapping the dimmed area around the pay panel closes it.
            goodshelf_order_pay_rl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    closePay();
                }
            });
            // The empty listener makes the loading overlay clickable, so it absorbs taps while
            // taobaoPay runs. taobaoPay's result callback hides it.
            loading_rl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Non-QQ catalogs hide the QQ row, and none of the QQ or pay sheet listeners above are
            // set.
            goodshelf_qqinput_rl1.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the shelf for one service and catalog. It shows the service loading view, fetches the
     * Base64-encoded JSON, parses it into response and, when the service list has entries, binds
     * the good and its face values. onFailure leaves every view as it is, including the loading
     * view.
     */
    private void getDate(int goodId, int catalogId) {

        goodshelf_service_loading.setVisibility(View.VISIBLE);
        GoodShelfManager.getShelfGoodInfo(this, goodId, catalogId, new GoodShelfManager.CallBack() {

            @Override
            public void onSuccess(String responseInfo) {
                // Shelf replies are decoded with android.util.Base64 using DEFAULT flags before
                // Gson parses them.
                String string = new String(android.util.Base64.decode(responseInfo, android.util.Base64.DEFAULT));
                Log.i("货架", string);
                if (!TextUtils.isEmpty(string)) {

                    response = new Gson().fromJson(string, GoodShelf_GoodInfoResponse.class);
                    if (response != null && response.data != null) {
                        if (response.data.serviceList != null && response.data.serviceList.size() > 0) {
                            // The first-visit flag is keyed by the first service's catalogId and
                            // defaults to true when nothing is stored. It is read before
                            // bindParvalue, which uses it and then stores false.
                            isFirst = FuluSharePreference.getBoolValue(mContext, "GOODSHELF_" + response.data.serviceList.get(0).catalogId, true);
                            // bindGood must run first. It sets currentGoodShelf_ServiceInfo, which
                            // bindParvalue and bindParInfo read for showDiscount.
                            bindGood();
                            if (response.data.parvalueList != null) {
                                parvalueList = response.data.parvalueList;
                                bindParvalue();
                            }
                            // The loading view is hidden only on this path. The empty-list branch
                            // shows a toast and leaves it visible.
                            goodshelf_service_loading.setVisibility(View.GONE);
                        }else{
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "暂无商品，看看其他的吧");
                        }

                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Lays up to six face values into the fixed slots 1 to 6 and picks the first selection. When a
     * row is in use, its unused slots become INVISIBLE rather than GONE, so a partly filled row
     * still reserves their space. Rows never reached stay GONE.
     */
    public void bindParvalue() {
        if (parvalueList != null) {
            if (parvalueList.size() > 0) {
                // Index 0 is flagged most cheap unless some later value has exactly the same
                // realdiscount. Example: 9.5, 9.8, 9.9 gives true; 9.5, 9.8, 9.5 gives false. Only
                // equality with index 0 is tested.
                boolean isMostCheap = true;
                for (int i = 0; i < parvalueList.size(); i++) {
                    if (i > 0) {
                        if (parvalueList.get(i).realdiscount == parvalueList.get(0).realdiscount) {
                            isMostCheap = false;
                            break;
                        }
                    }
                }
                parvalueList.get(0).isMostCheap = isMostCheap;
            }
            // Clears the previous selection and re-enables every slot, because the selected slot
            // is disabled and this method also runs again after a service switch.
            preClickReLayout = null;
            relativeLayout1.setVisibility(View.GONE);
            relativeLayout2.setVisibility(View.GONE);
            relativeLayout3.setVisibility(View.GONE);
            relativeLayout4.setVisibility(View.GONE);
            relativeLayout5.setVisibility(View.GONE);
            relativeLayout6.setVisibility(View.GONE);
            relativeLayout1.setEnabled(true);
            relativeLayout2.setEnabled(true);
            relativeLayout3.setEnabled(true);
            relativeLayout4.setEnabled(true);
            relativeLayout5.setEnabled(true);
            relativeLayout6.setEnabled(true);
            // Slot 6 gets its listener in the loop below. Which listener it gets depends on
            // whether slot 6 holds a value or acts as the "more" entry.
            relativeLayout1.setOnClickListener(listenerMianzhi);
            relativeLayout2.setOnClickListener(listenerMianzhi);
            relativeLayout3.setOnClickListener(listenerMianzhi);
            relativeLayout4.setOnClickListener(listenerMianzhi);
            relativeLayout5.setOnClickListener(listenerMianzhi);
            // The loop index is 1-based to match the slot numbers. It breaks at 6, so values past
            // the sixth are reachable only through the slide-in list.
            for (int i = 1; i <= parvalueList.size(); i++) {
                if (i == 1) {
                    // Slot 2 becomes INVISIBLE, so a single value still shares the first row with
                    // an empty cell. It turns VISIBLE at i == 2 if a second value exists.
                    relativeLayout1.setVisibility(View.VISIBLE);
                    relativeLayout2.setVisibility(View.INVISIBLE);
                    bindParInfo(relativeLayout1, parvalueList.get(i - 1), 1);
                }
                if (i == 2) {
                    relativeLayout2.setVisibility(View.VISIBLE);
                    bindParInfo(relativeLayout2, parvalueList.get(i - 1), 2);
                }
                if (i == 3) {
                    // At i == 3, slots 4 to 6 become INVISIBLE so the second row keeps its space.
                    // Later iterations make each one VISIBLE as values exist.
                    relativeLayout3.setVisibility(View.VISIBLE);
                    relativeLayout4.setVisibility(View.INVISIBLE);
                    relativeLayout5.setVisibility(View.INVISIBLE);
                    relativeLayout6.setVisibility(View.INVISIBLE);
                    bindParInfo(relativeLayout3, parvalueList.get(i - 1), 3);
                }
                if (i == 4) {
                    relativeLayout4.setVisibility(View.VISIBLE);
                    bindParInfo(relativeLayout4, parvalueList.get(i - 1), 4);
                }
                if (i == 5) {
                    relativeLayout5.setVisibility(View.VISIBLE);
                    bindParInfo(relativeLayout5, parvalueList.get(i - 1), 5);
                }
                if (i == 6) {
                    relativeLayout6.setVisibility(View.VISIBLE);
                    // With exactly six values, slot 6 is an ordinary slot. With more than six,
                    // slot 6 becomes a "more" entry that opens the full list instead of selecting
                    // a value.
                    if (parvalueList.size() == 6) {
                        bindParInfo(relativeLayout6, parvalueList.get(i - 1), 6);
                        relativeLayout6.setOnClickListener(listenerMianzhi);
                        goodsshelf_mianzhi6_more.setVisibility(View.INVISIBLE);
                        goodsshelf_mianzhi6_jiaobiao.setVisibility(View.INVISIBLE);
                    } else {
                        goodsshelf_mianzhi6_more.setVisibility(View.VISIBLE);
                        goodsshelf_mianzhi6_jiaobiao.setVisibility(View.VISIBLE);
                        relativeLayout6.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                openParList();
                            }
                        });
                        // The adapter shares parvalueList, so parListSort's in-place reordering
                        // shows up after notifyDataSetChanged.
                        parListAdapter = new GoodsShelfParListAdapter(parvalueList, mContext,
                                currentGoodShelf_ServiceInfo.showDiscount);
                        goodshelf_lv_par.setAdapter(parListAdapter);
                        goodshelf_lv_par.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Closes the list first, then selects. parListClick finds the slot
                                // holding the chosen id, or loads the value into slot 6.
                                closeParList();
                                parListClick(parvalueList.get(position));

                            }
                        });
                        // Swipe right to close. On ACTION_UP, a horizontal move over 150 px with
                        // vertical drift under 100 px closes the list and consumes the event.
                        // Example: down at (40, 300) and up at (260, 340) gives deltaX 220 and
                        // deltaY 40, so the list closes. Other touches return false, so the list
                        // still scrolls and gets item clicks.
                        goodshelf_lv_par.setOnTouchListener(new View.OnTouchListener() {
                            int StartX;
                            int StartY;

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        StartX = (int) event.getX();
                                        StartY = (int) event.getY();
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        int EndX = (int) event.getX();
                                        int EndY = (int) event.getY();
                                        int deltaX = EndX - StartX;
                                        int deltaY = EndY - StartY;
                                        // 向右滑动关闭列表
                                        if (deltaX > 150 && Math.abs(deltaY) < 100) {
                                            closeParList();
                                            return true;
                                        }

                                        break;
                                }
                                return false;
                            }

                        });
                        // Applies the first sort tab each time the full list is built.
                        parListSort(1);

                    }
                    break;
                }

            }
            // A preset id from the intent takes priority. The matching value is selected through
            // parListClick, and an id that matches nothing selects nothing.
            if (!TextUtils.isEmpty(parId)) {
                GoodShelf_ParvalueInfo parvalueInfo = null;
                for (int i = 0; i < parvalueList.size(); i++) {
                    if ((parId).equals("" + parvalueList.get(i).id)) {
                        parvalueInfo = parvalueList.get(i);
                        break;
                    }
                }
                if (parvalueInfo != null) {
                    parListClick(parvalueInfo);
                }
                // Cleared so a later rebind, such as one after a switch in the related-goods grid,
                // uses the default selection rule.
                parId = "";
            } else {
            	// Returning visitors get the first slot selected automatically, which loads its
            	// pay stores. First-time visitors see no selection, and the stored flag becomes
            	// false so their next visit auto-selects.
            	if(!isFirst){
            		if (parvalueList.size() > 0) {
            			relativeLayout1.performClick();
            		}
            	}else{
            		isFirst = false;
            		FuluSharePreference.putValue(mContext, "GOODSHELF_" + response.data.serviceList.get(0).catalogId, false);
                }
            }
        }
    }

    /**
     * Selects a face value by id, comparing it with the tags bindParInfo stored on slots 1 to 5
     * and clicking the slot that matches. With no match and exactly six values, slot 6 is clicked.
     * Otherwise slot 6 is rebound to this value and selected.
     */
    public void parListClick(GoodShelf_ParvalueInfo parvalueInfo) {
        if (((GoodShelf_ParvalueInfo) relativeLayout1.getTag()).id == parvalueInfo.id) {
            relativeLayout1.performClick();
        } else if ((((GoodShelf_ParvalueInfo) relativeLayout2.getTag()).id == parvalueInfo.id)) {
            relativeLayout2.performClick();
        } else if (((GoodShelf_ParvalueInfo) relativeLayout3.getTag()).id == parvalueInfo.id) {
            relativeLayout3.performClick();
        } else if (((GoodShelf_ParvalueInfo) relativeLayout4.getTag()).id == parvalueInfo.id) {
            relativeLayout4.performClick();
        } else if (((GoodShelf_ParvalueInfo) relativeLayout5.getTag()).id == parvalueInfo.id) {
            relativeLayout5.performClick();
        } else if (parvalueList.size() == 6) {
            relativeLayout6.performClick();
        } else {
            // listenerMianzhi6 is installed only for this performClick, so the click highlights
            // slot 6 and loads its pay stores. Afterwards, tapping slot 6 opens the full list
            // again while it still shows the chosen value.
            bindParInfo(relativeLayout6, parvalueInfo, 6);
            relativeLayout6.setOnClickListener(listenerMianzhi6);
            relativeLayout6.performClick();
            relativeLayout6.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    openParList();
                }
            });
        }
    }

    /**
     * 加载商品信息
     */
    private void bindGood() {
        // 商品列表
        if (response != null & response.data.serviceList != null) {
            // Builds the related-goods list: the first service, then each service whose id appears
            // in its relationList, in relationList order. Relation ids with no matching service
            // are skipped. With no relations the list stays empty, and the grid is hidden unless
            // at least two goods are listed.
            relationGoodList = new ArrayList<GoodShelf_ServiceInfo>();
            GoodShelf_ServiceInfo firstGood = response.data.serviceList.get(0);
            if (firstGood != null) {
                // 关联商品
                if (firstGood.relationList != null && firstGood.relationList.size() > 0) {
                    relationGoodList.add(firstGood);

                    for (GoodShelf_ServiceInfo.RelationInfo item : firstGood.relationList) {
                        for (GoodShelf_ServiceInfo iterable_element : response.data.serviceList) {
                            if (iterable_element.id == item.id) {
                                relationGoodList.add(iterable_element);
                                break;
                            }
                        }
                    }
                }
                // 绑定关联商品
                if (relationGoodList.size() > 1) {
                    goodsshelf_goodtype_list.setVisibility(View.VISIBLE);
                    relationGoodAdapter = new GoodsShelfRelationGoodAdapter(relationGoodList, mContext);
                    goodsshelf_goodtype_list.setAdapter(relationGoodAdapter);
                    relationGoodAdapter.setSelection(0);

                } else {
                    goodsshelf_goodtype_list.setVisibility(View.GONE);
                }
                // At every shelf load, the first service in the reply becomes the current one.
                currentGoodShelf_ServiceInfo = firstGood;
                bindCurrentGoodInfo();
                // Picking another related good updates the header at once, then fetches that
                // service's face values and rebinds the slots. With parId empty by then, the
                // first-visit rule decides the selection.
                goodsshelf_goodtype_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        relationGoodAdapter.setSelection(position);
                        currentGoodShelf_ServiceInfo = relationGoodList.get(position);
                        bindCurrentGoodInfo();
                        GoodShelfManager.getParList(mContext, relationGoodList.get(position).id, new GoodShelfManager.CallBack() {

                            @Override
                            public void onSuccess(String responseInfo) {
                                String string = new String(android.util.Base64.decode(responseInfo,
                                        android.util.Base64.DEFAULT));
                                Log.i("货架", "面值：" + string);
                                Log.i("货架", string);
                                if (!TextUtils.isEmpty(string)) {
                                    GoodShelf_ParvalueResponse parvalueResponse = new Gson().fromJson(string,
                                            GoodShelf_ParvalueResponse.class);
                                    if (parvalueResponse != null) {
                                        // Replaces the shared list. bindParvalue then resets the
                                        // slot selection and state for the new values.
                                        parvalueList = parvalueResponse.data.parvalueList;
                                        bindParvalue();
                                    }
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                });
            }

            // 服务列表
            GoodsShelfGoodServiceAdapter allServiceAdapter = new GoodsShelfGoodServiceAdapter(
                    response.data.serviceList, mContext);
            // The side service list shows every service in the reply, not only the related ones.
            goodshelf_serviceListView.setAdapter(allServiceAdapter);
            // Uses the same swipe-right-to-close rule as the face-value list: more than 150 px to
            // the right with under 100 px of vertical drift.
            goodshelf_serviceListView.setOnTouchListener(new View.OnTouchListener() {
                int StartX;
                int StartY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            StartX = (int) event.getX();
                            StartY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            int EndX = (int) event.getX();
                            int EndY = (int) event.getY();
                            int deltaX = EndX - StartX;
                            int deltaY = EndY - StartY;
                            if (deltaX > 150 && Math.abs(deltaY) < 100) {
                                closeServiceList();
                                return true;
                            }
                            break;
                    }
                    return false;
                }

            });
            // Picking a service reloads the whole shelf for it. goodId changes, resetAllViews
            // drops cached state, and getDate fetches and rebinds everything under the same
            // catalogId.
            goodshelf_serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    goodId = "" + response.data.serviceList.get(position).id;

                    closeServiceList();
                    resetAllViews();
                    getDate(Integer.parseInt(goodId), Integer.parseInt(catalogId));

                }
            });
        }
    }

    /**
     * Fills one slot from a face value and stores that value as the slot's tag, which the click
     * listeners and parListClick read back. The slot must have a LinearLayout at child 0 holding
     * the name and discount TextViews. Child 1 is read as a badge TextView only for positions 1
     * and 2.
     */
    private void bindParInfo(RelativeLayout ralLayout, GoodShelf_ParvalueInfo parInfo, int position) {
        ralLayout.setTag(parInfo);

        LinearLayout linearLayout = (LinearLayout) ralLayout.getChildAt(0);
        TextView textViewName = (TextView) linearLayout.getChildAt(0);

        textViewName.setTextColor(Color.parseColor("#333333"));
        textViewName.setText(parInfo.name);
        TextView textViewZhekou = (TextView) linearLayout.getChildAt(1);
        // showDiscount "1" hides the discount. Otherwise the discount is shown, with the literal
        // "无折扣" displayed as "10.0折".
        if ("1".equals(currentGoodShelf_ServiceInfo.showDiscount)) {
            textViewZhekou.setVisibility(View.GONE);
        } else {
            textViewZhekou.setVisibility(View.VISIBLE);
            textViewZhekou.setText(parInfo.discount.equals("无折扣") ? "10.0折" : parInfo.discount);
        }
        // Badge priority for the first two slots: the most-cheap label, then tagName, otherwise
        // the badge becomes INVISIBLE.
        if (position <= 2) {
            TextView textViewTequan = (TextView) ralLayout.getChildAt(1);
            if (parInfo.isMostCheap) {

                textViewTequan.setText("最划算");
                textViewTequan.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(parInfo.tagName)) {
                textViewTequan.setText(parInfo.tagName);
                textViewTequan.setVisibility(View.VISIBLE);
            } else {
                textViewTequan.setVisibility(View.INVISIBLE);
            }
        }

    }

    /** 选中面值后加载充值方式列表 **/
    private void onParClick() {
        // Hides the pay-store list and the no-data view and shows the loading view.
        // goodsshelf_par_ll is disabled during the request and re-enabled on either reply or
        // failure.
        goodshelf_paystore_lv.setVisibility(View.GONE);
        goodshelf_patstore_nodata.setVisibility(View.GONE);
        goodshelf_patstore_loading.setVisibility(View.VISIBLE);
        goodsshelf_par_ll.setEnabled(false);
        GoodShelfManager.getPriceList(mContext, currentParvalue.id, new GoodShelfManager.CallBack() {

            @Override
            public void onSuccess(String responseInfo) {
                goodshelf_patstore_loading.setVisibility(View.GONE);
                goodsshelf_par_ll.setEnabled(true);
                String string = new String(android.util.Base64.decode(responseInfo, android.util.Base64.DEFAULT));
                if (!TextUtils.isEmpty(string)) {
                    GoodShelf_PaystoreResponse payResponse = new Gson().fromJson(string,
                            GoodShelf_PaystoreResponse.class);
                    if (payResponse != null) {
                        // The stores are bound together with the interface list from the shelf
                        // reply, so response must already be loaded.
                        bindPaystore(payResponse.data, response.data.interfaceList);
                    }
                } else {
                    // An empty decoded reply shows a toast instead of clearing the list.
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "加载失败，请售后重试...");
                }
            }

            @Override
            public void onFailure() {
                goodsshelf_par_ll.setEnabled(true);
                goodshelf_patstore_loading.setVisibility(View.GONE);
            }
        });
        // Refreshes the floating QQ bar's content for the new face value but keeps the bar GONE.
        // The scroll listener decides when to show it.
        if (currentQQInfo != null && !TextUtils.isEmpty(currentQQInfo.nickName) && currentParvalue != null) {
            ImageLoader.getInstance().displayImage(currentQQInfo.avatar, goodshelf_qq_img4,
                    Util.getRoundOptions(300, R.drawable.gamepic_default));
            goodshelf_qqinput_ok_qq_float.setText(currentQQInfo.nickName.trim());
            goodshelf_qqinput_ok_qq_float_num.setText(currentQQInfo.qq);
            goodshelf_qqinput_ok_parinfo.setText(currentGoodShelf_ServiceInfo.name + " | " + currentParvalue.name);
            goodshelf_qqinput_rl4.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the current service's catalog name as the title, plus its name, icon, header image,
     * explanation image and detail text. Each optional image or text is hidden when its value is
     * empty. detail is treated as HTML and reduced to trimmed plain text.
     */
    public void bindCurrentGoodInfo() {
        setMidTitle(currentGoodShelf_ServiceInfo.catalogName);
        goodsshelf_goodname.setText(currentGoodShelf_ServiceInfo.name);
        ImageLoader.getInstance().displayImage(currentGoodShelf_ServiceInfo.iconUrl, goodsshelf_goodico, options);
        if (!TextUtils.isEmpty(currentGoodShelf_ServiceInfo.horizontalPicUrl)) {
            goodsshelf_headimg.setVisibility(View.VISIBLE);
            // The header image fades and scales in from zero when it is shown.
            rotateyAnimRun(goodsshelf_headimg, 1);
            ImageLoader.getInstance().displayImage(currentGoodShelf_ServiceInfo.horizontalPicUrl, goodsshelf_headimg,
                    options);
        } else {
            goodsshelf_headimg.setVisibility(View.GONE);
            // The view is already GONE, so the shrink has no visible effect. It does leave alpha
            // and scale at 0 until the next type-1 run brings them back to 1.
            rotateyAnimRun(goodsshelf_headimg, 2);
        }
        if (!TextUtils.isEmpty(currentGoodShelf_ServiceInfo.explainPicUrl)) {
            goodsshelf_desc_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(currentGoodShelf_ServiceInfo.explainPicUrl, goodsshelf_desc_img,
                    options);
        } else {
            goodsshelf_desc_img.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(currentGoodShelf_ServiceInfo.detail)) {
            goodsshelf_desc_textview.setVisibility(View.VISIBLE);
            goodsshelf_desc_textview.setText(Html.fromHtml(currentGoodShelf_ServiceInfo.detail).toString().trim());
        } else {
            goodsshelf_desc_textview.setVisibility(View.GONE);
        }
    }

    /** type 1 为渐显放大，否则为渐隐缩小 **/
    @TargetApi(11)
    public void rotateyAnimRun(final View view, int type) {
        // One animated float drives alpha, scaleX and scaleY together, so halfway through a type-1
        // run the view is half transparent at half size. @TargetApi(11) marks that ValueAnimator,
        // setAlpha and setScaleX/Y come from API level 11.
        ValueAnimator anim;
        if (type == 1) {
            anim = new ValueAnimator();
            anim.setFloatValues(0f, 1f);
            anim.setDuration(300);
        } else {
            anim = new ValueAnimator();
            anim.setFloatValues(1f, 0f);
            anim.setDuration(300);
        }
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                view.setAlpha(cVal);
                view.setScaleX(cVal);
                view.setScaleY(cVal);
            }
        });
    }

    /**
     * Shows the store list with a 200 ms fade-in when there are stores, or the no-data view when
     * the list is null or empty. Buy and tag taps in each row come back through
     * buyBtnClickListener.
     */
    private void bindPaystore(List<GoodShelf_PaystoreInfo> paystoreInfos, List<GoodShelf_InterfaceInfo> intefaceList) {
        goodshelf_paystore_lv.setFocusable(false);
        if (paystoreInfos != null && paystoreInfos.size() > 0) {
            goodshelf_patstore_nodata.setVisibility(View.GONE);
            GoodsShelfGoodPayStoreAdapter storeAdapter = new GoodsShelfGoodPayStoreAdapter(mContext, paystoreInfos,
                    intefaceList, buyBtnClickListener);
            goodshelf_paystore_lv.setAdapter(storeAdapter);
            goodshelf_paystore_lv.setVisibility(View.VISIBLE);
            AlphaAnimation aaAlphaAnimation = new AlphaAnimation(0f, 1f);
            aaAlphaAnimation.setDuration(200);
            goodshelf_paystore_lv.startAnimation(aaAlphaAnimation);
        } else {
            goodshelf_patstore_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects slot 6 when parListClick has loaded a value past the first five into it. It gives
     * slot 6 the selected background, hides its "more" label, un-highlights and forgets the
     * previous slot, then loads pay stores. preClickReLayout stays null; a later tap on slots 1 to
     * 5 resets slot 6 through listenerMianzhi's more-than-six branch.
     */
    View.OnClickListener listenerMianzhi6 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            relativeLayout6.setBackgroundResource(R.drawable.shape_goodshelf_goodtype_bg_selected);
            ((TextView) ((LinearLayout) relativeLayout6.getChildAt(0)).getChildAt(0)).setTextColor(Color
                    .parseColor("#ff4e01"));
            goodsshelf_mianzhi6_more.setVisibility(View.INVISIBLE);
            if (preClickReLayout != null) {
                preClickReLayout.setEnabled(true);
                ((TextView) ((LinearLayout) preClickReLayout.getChildAt(0)).getChildAt(0)).setTextColor(Color
                        .parseColor("#333333"));
                preClickReLayout = null;
            }
            currentParvalue = ((GoodShelf_ParvalueInfo) v.getTag());
            onParClick();

        }
    };
    /**
     * Selects a tapped slot. The previous slot is re-enabled and un-highlighted, and the tapped
     * slot is disabled, so user taps on the selected slot are ignored. The slot's tag from
     * bindParInfo becomes currentParvalue before the pay stores load.
     */
    View.OnClickListener listenerMianzhi = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (preClickReLayout != null) {
                preClickReLayout.setEnabled(true);
                ((TextView) ((LinearLayout) preClickReLayout.getChildAt(0)).getChildAt(0)).setTextColor(Color
                        .parseColor("#333333"));

            }
            RelativeLayout clickLayout = (RelativeLayout) v;
            clickLayout.setEnabled(false);
            ((TextView) ((LinearLayout) clickLayout.getChildAt(0)).getChildAt(0)).setTextColor(Color
                    .parseColor("#ff4e01"));
            // With more than six values, choosing slots 1 to 5 restores slot 6 to its normal look
            // and "more" label, undoing listenerMianzhi6.
            if (parvalueList.size() > 6) {
                if (clickLayout.getId() != relativeLayout6.getId()) {
                    relativeLayout6.setBackgroundResource(R.drawable.shape_goodshelf_goodtype_bg_nomal);
                    ((TextView) ((LinearLayout) relativeLayout6.getChildAt(0)).getChildAt(0)).setTextColor(Color
                            .parseColor("#333333"));
                    goodsshelf_mianzhi6_more.setVisibility(View.VISIBLE);
                }
            }
            preClickReLayout = clickLayout;
            currentParvalue = ((GoodShelf_ParvalueInfo) v.getTag());
            onParClick();
        }
    };

    /**
     * Row callbacks passed to each pay-store adapter. They use the current face value, service and
     * QQ held in this activity's fields.
     */
    OnPaystoreBtnClickListener buyBtnClickListener = new OnPaystoreBtnClickListener() {

        @Override
        public void buyClick(GoodShelf_PaystoreInfo payStoreInfo) {
        	// A purchase first needs a login. FuluSdkManager checks it when Config.useFuluSDK is
        	// set; otherwise the TaeSDK session does, and a null session lets the purchase go on.
        	// Without a login, the login screen opens and nothing else happens.
        	if (Config.useFuluSDK) {
        		if(!FuluSdkManager.isFuluLogin(mContext)){
        			mContext.startActivity(new Intent(mContext, LoginActivity.class));
        			return;
        		}
        	}else{
        		if (TaeSDK.getSession() != null && !TaeSDK.getSession().isLogin()) {
        			mContext.startActivity(new Intent(mContext, LoginActivity.class));
        			return;
        		}
        	}
            // Catalog "1" needs a bound QQ before onBuyClick. Other catalogs continue on the order
            // screen.
            if ("1".equals(catalogId)) {
                if (currentQQInfo == null) {
                	 CommToast.getInstance();
        			 CommToast.showToast(FuluApplication.getContext(), "请输入QQ号哦");
                } else {
                    // Example: "1234" is rejected and "12345" passes. Only null and length are
                    // checked.
                    if (currentQQInfo.qq == null || currentQQInfo.qq.length() < 5) {
                    	CommToast.getInstance();
            			CommToast.showToast(FuluApplication.getContext(), "请输入正确的QQ号哦");
                    } else {
                        onBuyClick(payStoreInfo);

                    }
                }

            } else {
                // The face value and service ids are passed as strings. putExtra accepts
                // payStoreInfo only because GoodShelf_PaystoreInfo is Serializable or Parcelable.
                Intent intent = new Intent(mContext, GoodShelf_OrderActivity.class);
                intent.putExtra("paystore", payStoreInfo);
                intent.putExtra("parId", "" + currentParvalue.id);
                intent.putExtra("goodId", "" + currentGoodShelf_ServiceInfo.id);
                mContext.startActivity(intent);

            }
        }

        // Fills and opens the tag overlay for one store. More than five tags fixes the scroll area
        // at 220 dp so the rest scroll; five or fewer wrap their content. Empty names or contents
        // leave that row's default text.
        @Override
        public void tagClick(GoodShelf_PaystoreInfo payStoreInfo) {
            isTagListOpen = true;
            goodshelf_tag_ll.removeAllViews();
            ScrollView goodshelf_tag_scroll = (ScrollView) findViewById(R.id.goodshelf_tag_scroll);
            // tags must be non-null here, because its size is read directly.
            if (payStoreInfo.tags.size() > 5) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 220));
                goodshelf_tag_scroll.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                goodshelf_tag_scroll.setLayoutParams(params);
            }
            for (int i = 0; i < payStoreInfo.tags.size(); i++) {
                View relativeLayout = View.inflate(mContext, R.layout.item_goodshelf_taglist, null);
                TextView tagName = (TextView) relativeLayout.findViewById(R.id.tag_name);
                TextView tagContent = (TextView) relativeLayout.findViewById(R.id.tag_content);
                if (!TextUtils.isEmpty(payStoreInfo.tags.get(i).name)) {
                    tagName.setText(payStoreInfo.tags.get(i).name.trim());
                }
                if (!TextUtils.isEmpty(payStoreInfo.tags.get(i).content)) {
                    tagContent.setText(payStoreInfo.tags.get(i).content.trim());
                }
                setTagBackground(payStoreInfo.tags.get(i), tagName);
                goodshelf_tag_ll.addView(relativeLayout);
            }
            goodshelf_tag_rl.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Overlay open flags. Each is set when its open starts and cleared when its close starts, and
     * onBackPressed reads them.
     */
    boolean isServiceOpen = false;
    boolean isParListOpen = false;
    boolean isTagListOpen = false;
    /**
     * Duration in milliseconds shared by every overlay slide and fade.
     */
    int animTime = 300;

    /**
     * Slides the panel right by one parent width and fades the backdrop. The container is set GONE
     * only when the fade ends, so both animations stay visible until then.
     */
    public void closeServiceList() {
        isServiceOpen = false;
        TranslateAnimation tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);// （沿x轴平移效果）
        tAnimation.setDuration(animTime); // 设置效果时长
        goodshelf_service_ll.startAnimation(tAnimation);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0f);
        aa.setDuration(animTime);
        goodshelf_service_bg.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goodshelf_service_rl.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Makes the container visible before animating, because a GONE view is not drawn. The panel
     * then slides in from one parent width to the right while the backdrop fades in.
     */
    public void openServiceList() {
        goodshelf_service_rl.setVisibility(View.VISIBLE);
        isServiceOpen = true;
        TranslateAnimation tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);// （沿x轴平移效果）
        tAnimation.setDuration(animTime); // 设置效果时长
        goodshelf_service_ll.startAnimation(tAnimation);
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        aa.setDuration(animTime);
        goodshelf_service_bg.startAnimation(aa);
    }

    /**
     * Same slide-out and fade as closeServiceList, applied to the face-value list.
     */
    public void closeParList() {
        isParListOpen = false;
        TranslateAnimation tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);// （沿x轴平移效果）
        tAnimation.setDuration(animTime); // 设置效果时长
        goodshelf_par_ll.startAnimation(tAnimation);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0f);
        aa.setDuration(animTime);
        goodshelf_par_bg.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goodshelf_par_rl.setVisibility(View.GONE);

            }
        });
    }

    /**
     * The sort tabs are shown only when showDiscount is not "1". The list then slides in like the
     * service list.
     */
    public void openParList() {
        if ("1".equals(currentGoodShelf_ServiceInfo.showDiscount)) {
            findViewById(R.id.goodshelf_par_ll_sort).setVisibility(View.GONE);
        } else {
            findViewById(R.id.goodshelf_par_ll_sort).setVisibility(View.VISIBLE);
        }
        goodshelf_par_rl.setVisibility(View.VISIBLE);
        isParListOpen = true;
        TranslateAnimation tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);// （沿x轴平移效果）
        tAnimation.setDuration(animTime); // 设置效果时长
        goodshelf_par_ll.startAnimation(tAnimation);
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        aa.setDuration(animTime);
        goodshelf_par_bg.startAnimation(aa);

    }

    /**
     * Required by the implemented OnClickListener and left without a body.
     */
    @Override
    public void onClick(View v) {

    }

    /** 重置界面 **/
    private void resetAllViews() {
        // Drops references tied to the old service before getDate reloads.
        // currentGoodShelf_ServiceInfo stays null until bindGood sets the new first service.
        relationGoodList = null;
        storeAdapter = null;
        relationGoodAdapter = null;
        currentGoodShelf_ServiceInfo = null;
    }

    /**
     * Styles the chosen tab with orange text and a 2 dp orange line, and the other tab with grey
     * text and a 0.5 dp grey line. It then sorts parvalueList in place, ascending by
     * parValueSortNumber for type 1 or by realdiscount for type 2, and refreshes the full list.
     */
    private void parListSort(int sortType) {
        if (sortType == 1) {
            TextView textView1 = (TextView) goodshelf_par_list_rl1.getChildAt(0);
            textView1.setTextColor(Color.parseColor("#FF7902"));
            goodshelf_par_list_rl1.getChildAt(1).setBackgroundColor(Color.parseColor("#FF7902"));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodshelf_par_list_rl1
                    .getChildAt(1).getLayoutParams();
            layoutParams.height = Util.dip2px(mContext, 2);
            goodshelf_par_list_rl1.getChildAt(1).setLayoutParams(layoutParams);
            TextView textView2 = (TextView) goodshelf_par_list_rl2.getChildAt(0);
            textView2.setTextColor(Color.parseColor("#999999"));
            goodshelf_par_list_rl2.getChildAt(1).setBackgroundColor(Color.parseColor("#dddddd"));
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) goodshelf_par_list_rl2
                    .getChildAt(1).getLayoutParams();
            layoutParams1.height = Util.dip2px(mContext, 0.5f);
            goodshelf_par_list_rl2.getChildAt(1).setLayoutParams(layoutParams1);
        } else {
            TextView textView1 = (TextView) goodshelf_par_list_rl1.getChildAt(0);
            textView1.setTextColor(Color.parseColor("#999999"));
            goodshelf_par_list_rl1.getChildAt(1).setBackgroundColor(Color.parseColor("#dddddd"));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodshelf_par_list_rl1
                    .getChildAt(1).getLayoutParams();
            layoutParams.height = Util.dip2px(mContext, 0.5f);
            goodshelf_par_list_rl1.getChildAt(1).setLayoutParams(layoutParams);
            TextView textView2 = (TextView) goodshelf_par_list_rl2.getChildAt(0);
            textView2.setTextColor(Color.parseColor("#FF7902"));
            goodshelf_par_list_rl2.getChildAt(1).setBackgroundColor(Color.parseColor("#FF7902"));
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) goodshelf_par_list_rl2
                    .getChildAt(1).getLayoutParams();
            layoutParams1.height = Util.dip2px(mContext, 2);
            goodshelf_par_list_rl2.getChildAt(1).setLayoutParams(layoutParams1);

        }
        // Bubble sort: size passes, each sweeping from the end toward index 1 and swapping
        // neighbours when the right one is smaller. A left neighbour flagged isMostCheap is never
        // swapped, which keeps a flagged index 0 first. Example, type 2 on [9.0 flagged, 9.8,
        // 9.5]: j=2 swaps, giving [9.0, 9.5, 9.8]; at j=1 the flag blocks the swap.
        for (int i = 1; i <= parvalueList.size(); i++) {

            for (int j = parvalueList.size() - 1; j >= 1; j--) {
                if (sortType == 1) {
                    if (parvalueList.get(j).parValueSortNumber < parvalueList.get(j - 1).parValueSortNumber
                            && !parvalueList.get(j - 1).isMostCheap) {
                        GoodShelf_ParvalueInfo temp = parvalueList.get(j);
                        parvalueList.set(j, parvalueList.get(j - 1));
                        parvalueList.set(j - 1, temp);
                    }
                } else {
                    if (parvalueList.get(j).realdiscount < parvalueList.get(j - 1).realdiscount
                            && !parvalueList.get(j - 1).isMostCheap) {
                        GoodShelf_ParvalueInfo temp = parvalueList.get(j);
                        parvalueList.set(j, parvalueList.get(j - 1));
                        parvalueList.set(j - 1, temp);
                    }
                }
            }
        }
        // Only the full-list adapter is refreshed. The slot tags keep their values, and
        // parListClick matches by id, so the new order does not break selection.
        parListAdapter.notifyDataSetChanged();
    }

    /**
     * Callbacks a pay-store row sends back: buyClick starts a purchase and tagClick opens the tag
     * overlay.
     */
    public interface OnPaystoreBtnClickListener {
        public void buyClick(GoodShelf_PaystoreInfo payStoreInfo);

        public void tagClick(GoodShelf_PaystoreInfo payStoreInfo);
    }

    /**
     * Back closes one overlay per press, in the order service list, face-value list, tag overlay,
     * pay sheet. It leaves the screen only when none of them is open. The QQ input overlay is not
     * among the flags checked here.
     */
    @Override
    public void onBackPressed() {
        if (isServiceOpen) {
            closeServiceList();
        } else if (isParListOpen) {
            closeParList();
        } else if (isTagListOpen) {
            goodshelf_tag_rl.setVisibility(View.GONE);
            isTagListOpen = false;
        } else if (isPayOpen) {
            closePay();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Styles a tag label. Two fixed names get their own looks. Otherwise the color, lower-cased
     * and trimmed, is matched against six known values, and anything else gets the same orange
     * style as "#ff8e70". Example: " #80C2FF" becomes "#80c2ff" and gets the blue background. name
     * must be non-null, and color must be too unless the name matches.
     */
    public void setTagBackground(GoodShelf_PaystoreTag tagInfo, TextView tagTextView) {
        if (tagInfo.name.equals("激活码")) {
            tagTextView.setTextColor(Color.parseColor("#ffffff"));
            tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_jihuoma);
        } else if (tagInfo.name.equals("自动充值")) {
            tagTextView.setTextColor(Color.parseColor("#ff8e70"));
            tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_orange);
        } else {
            if (tagInfo.color.toLowerCase().trim().equals("#80c2ff")) {
                tagTextView.setTextColor(Color.parseColor("#80c2ff"));
                tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_blue);
            } else if (tagInfo.color.toLowerCase().trim().equals("#ff7498")) {
                tagTextView.setTextColor(Color.parseColor("#ff7498"));
                tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_red);
            } else if (tagInfo.color.toLowerCase().trim().equals("#64d6bc")) {
                tagTextView.setTextColor(Color.parseColor("#64d6bc"));
                tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_green);
            } else if (tagInfo.color.toLowerCase().trim().equals("#84d595")) {
                tagTextView.setTextColor(Color.parseColor("#84d595"));
                tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_green_light);
            } else if (tagInfo.color.toLowerCase().trim().equals("#c0abea")) {
                tagTextView.setTextColor(Color.parseColor("#c0abea"));
                tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_purple);
            } else if (tagInfo.color.toLowerCase().trim().equals("#ff8e70")) {
                tagTextView.setTextColor(Color.parseColor("#ff8e70"));
                tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_orange);
            } else {
                tagTextView.setTextColor(Color.parseColor("#ff8e70"));
                tagTextView.setBackgroundResource(R.drawable.shape_huojia_paystore_tag_bg_orange);
            }
        }
    }

    /**
     * Whether the keyboard counted as shown at the last layout pass. It lets the watcher act only
     * on the change from shown to hidden.
     */
    boolean isShowSpan = false;
    /**
     * Treats the keyboard as shown when the whole root view is more than 100 px taller than
     * activityRoot. Example: 1920 px against 1100 px is a gap of 820, so it counts as shown. On
     * the change from shown to hidden while the QQ input overlay is open, closeQQinfo commits the
     * typed number.
     */
    private void listenerSoftInput() {
        final View activityRootView = findViewById(R.id.activityRoot);

        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 不可视区域高度大于100，则键盘显示
                if (activityRootView.getRootView().getHeight() - activityRootView.getHeight() > 100) {
                    // 键盘显示
                    isShowSpan = true;
                    Log.i("test", "弹出键盘");

                } else { // 键盘为收起状态
                    Log.i("test", "关闭键盘");
                    // The flag is cleared before closeQQinfo, so later layout passes and
                    // setCurrentQQInfo's own keyboard hide do not commit again.
                    if (isShowSpan && isShowQQInput3) {// 由弹出状态转为收起状态
                        Log.i("test", "关闭层");
                        isShowQQInput3 = false;
                        closeQQinfo();
                    }
                    isShowSpan = false;
                }
            }
        };

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

    }

    /**
     * Commits the trimmed text of the input field as the QQ number. An empty field commits an
     * empty number, which bindQQInfo then shows without tips.
     */
    public void closeQQinfo() {
        String qqNum = goodshelf_qqinput_et.getText().toString().trim();

        setCurrentQQInfo(new QQInfoBean(null, null, qqNum));
    }

    /**
     * Ends input mode and hides the keyboard. A bean with an avatar is bound directly; otherwise
     * the number is looked up and the reply's data is bound. If the lookup fails, currentQQInfo
     * keeps its previous value, which is null right after the input overlay opened.
     */
    public void setCurrentQQInfo(QQInfoBean qqinfo) {
        isShowQQInput3 = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(goodshelf_qqinput_et.getWindowToken(), 0);
        
        if (TextUtils.isEmpty(qqinfo.avatar)) {

            GoodShelfManager.getQQInfo(mContext, qqinfo.qq, new GoodShelfManager.CallBack() {

                @Override
                public void onSuccess(String result) {
                    String resultJson = new String(Base64.decode(result));
                    QQInfoResponse obj = new Gson().fromJson(resultJson, QQInfoResponse.class);
                    if (obj != null) {
                        currentQQInfo = obj.data;
                        bindQQInfo();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            currentQQInfo = qqinfo;
            bindQQInfo();
        }
    }

    /**
     * Without a nickname, this shows the input row rl1 with the number, and shows the tips view
     * only when a number exists. With a nickname, it shows the card rl2 with avatar, number and
     * nickname and scrolls to the top so the card is in view. The overlay rl3 is hidden in both
     * cases.
     */
    private void bindQQInfo() {
        if (TextUtils.isEmpty(currentQQInfo.nickName)) {
            goodshelf_qqinput_rl1.setVisibility(View.VISIBLE);
            goodshelf_qqinput_rl2.setVisibility(View.GONE);
            goodshelf_qqinput_et1.setText(currentQQInfo.qq);
            if (TextUtils.isEmpty(currentQQInfo.qq)) {
                findViewById(R.id.goodshelf_qqinput_rl1_tips).setVisibility(View.GONE);
            } else {
                findViewById(R.id.goodshelf_qqinput_rl1_tips).setVisibility(View.VISIBLE);
            }
        } else {
            goodshelf_qqinput_rl1.setVisibility(View.GONE);
            goodshelf_qqinput_rl2.setVisibility(View.VISIBLE);
            ImageView goodshelf_qq_img = (ImageView) goodshelf_qqinput_rl2.findViewById(R.id.goodshelf_qq_img);
            TextView goodshelf_qqinput_ok_qq = (TextView) goodshelf_qqinput_rl2.findViewById(R.id.goodshelf_qqinput_ok_qq);
            TextView goodshelf_qqinput_ok_nike = (TextView) goodshelf_qqinput_rl2.findViewById(R.id.goodshelf_qqinput_ok_nike);
            ImageLoader.getInstance().displayImage(currentQQInfo.avatar, goodshelf_qq_img,
                    Util.getRoundOptions(Util.dip2px(mContext, 100), R.drawable.gamepic_default));
            goodshelf_qqinput_ok_qq.setText(currentQQInfo.qq);
            goodshelf_qqinput_ok_nike.setText(currentQQInfo.nickName.trim());
            goodshelf_scrollview.scrollTo(0, 0);
        }
        goodshelf_qqinput_rl3.setVisibility(View.GONE);

    }

    /**
     * Handles two separate things. Request 100 from the QQ picker binds the chosen number through
     * setCurrentQQInfo. A pending payedGoods from pingxxPay is also passed on with the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String qq = data.getStringExtra("data");
            if (!TextUtils.isEmpty(qq)) {
                setCurrentQQInfo(new QQInfoBean(null, null, qq));
            }
        }

        // Runs for any request code while an order is pending, then clears it, so each order's
        // result is handled once.
        if (payedGoods != null) {
            GoodsManager.dealPayResultAndroid(mContext, requestCode, resultCode, data, payedGoods, false);
            payedGoods = null;
        }
    }

    /**
     * True while the QQ input overlay is open. The keyboard watcher closes the overlay only while
     * this is set.
     */
    boolean isShowQQInput3 = false;

    /**
     * Uses the same login gate as buyClick. Once logged in, it opens QQListActivity for a result
     * with request code 100.
     */
    public void openQQList() {
    	if (Config.useFuluSDK) {
    		if(!FuluSdkManager.isFuluLogin(mContext)){
    			mContext.startActivity(new Intent(mContext, LoginActivity.class));
    			return;
    		}
    	}else{
    		if (TaeSDK.getSession() != null && !TaeSDK.getSession().isLogin()) {
    			mContext.startActivity(new Intent(mContext, LoginActivity.class));
    			return;
    		}
    	}
        Intent intent = new Intent(mContext, QQListActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * The service shown now. bindGood and the related-goods grid set it, resetAllViews clears it,
     * and it is read for showDiscount, titles and both payment paths.
     */
    GoodShelf_ServiceInfo currentGoodShelf_ServiceInfo;

    /**
     * Remembers the store for the payment step. interfaceCode "10000" goes straight to taobaoBuy;
     * any other code opens the pay sheet, whose rows call pingxxPay. interfaceCode must not be
     * null.
     */
    public void onBuyClick(GoodShelf_PaystoreInfo payStoreInfo) {
        currentClickPayStore = payStoreInfo;
        if (payStoreInfo.interfaceCode.equals("10000")) {
        	taobaoBuy();
        } else {
            openPay();
        }
    }

    /**
     * Store chosen in onBuyClick. taobaoPay and pingxxPay read its goods ids, price and channel
     * code.
     */
    GoodShelf_PaystoreInfo currentClickPayStore;

    boolean isPayOpen = false;

    /**
     * Takes a View and returns nothing, which is the form a layout's android:onClick attribute
     * needs. The body is empty.
     */
    public void pay_ll_click(View v) {

    }

    /**
     * Same android:onClick-compatible form; closes the pay sheet.
     */
    public void closePayRl(View v) {
        closePay();
    }

    /**
     * Slides the pay panel down by one parent height and fades the backdrop, setting the container
     * GONE when the fade ends.
     */
    public void closePay() {
        isPayOpen = false;
        TranslateAnimation tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f);// （沿y轴平移效果）
        tAnimation.setDuration(animTime); // 设置效果时长
        goodshelf_order_pay_ll.startAnimation(tAnimation);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0f);
        aa.setDuration(animTime);
        goodshelf_order_pay_bg.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goodshelf_order_pay_rl.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Shows the container, then slides the panel up from one parent height below while the
     * backdrop fades in.
     */
    public void openPay() {
        isPayOpen = true;
        goodshelf_order_pay_rl.setVisibility(View.VISIBLE);
        TranslateAnimation tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);// （沿y轴平移效果）
        tAnimation.setDuration(animTime); // 设置效果时长
        goodshelf_order_pay_ll.startAnimation(tAnimation);
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        aa.setDuration(animTime);
        goodshelf_order_pay_bg.startAnimation(aa);

    }

    /**
     * Shows the tap-blocking loading overlay before the purchase starts. taobaoPay's result
     * callback hides it again.
     */
    public void taobaoBuy() {

        loading_rl.setVisibility(View.VISIBLE);
        taobaoPay();
    }

    /**
     * Starts a TaobaoBuyManager purchase. It passes the store's goodsNo, oldGoodsID, channelCode
     * and purchasePrice, the QQ number as the account and the service name. The other arguments
     * are fixed empty strings, "0" values or null. currentQQInfo and currentClickPayStore must
     * both be set.
     */
    public void taobaoPay() {
        new TaobaoBuyManager(this, currentClickPayStore.goodsNo, currentQQInfo.qq, "", "", "", "",
                "" + currentClickPayStore.oldGoodsID, currentQQInfo.qq, null, currentGoodShelf_ServiceInfo.name, "0",
                "0", "0", "0", "0", null, null, null, null, null, "", currentClickPayStore.channelCode, null, null, null,
                null, "0", "game", currentClickPayStore.purchasePrice, new LoopRequestManager.OnLoopRequestListener() {
                    @Override
                    public void onResult(String value) {
                        loading_rl.setVisibility(View.GONE);
                        // Result "3" saves the QQ and nickname to the local records. Result "2"
                        // reselects the current face value, which reloads its pay stores. Any
                        // other result only hides the overlay.
                        if ("3".equals(value)) {
                            GoodShelfManager.addLocalQQInfo(mContext, currentQQInfo.qq, currentQQInfo.nickName);
                        }else if ("2".equals(value)) {
                            parListClick(currentParvalue);
                        }
                    }
                });

    }

    /**
     * Order created by pingxxPay that is waiting for its payment result in onActivityResult. It is
     * null when nothing is pending.
     */
    PayedGoods payedGoods = null;

    /**
     * @param payType 0支付宝 1微信
     */
    public void pingxxPay(int payType) {
        // Closes the sheet first, then maps payType to a Paytype; any value other than 0 or 1
        // leaves it null. The order is created through GoodsManager.inserPingPay with the QQ
        // number as charge account and a count of "1".
        closePay();
        ChoosePayView.Paytype mPaytype = null;
        if (payType == 0) {

            mPaytype = ChoosePayView.Paytype.Alipay;
        } else if (payType == 1) {

            mPaytype = ChoosePayView.Paytype.WX;
        }
        // Copied into final locals so the async callback uses the values from the moment of the
        // tap.
        final String chargeAccount = currentQQInfo.qq;
        final String goodsID = currentClickPayStore.oldGoodsID;
        final String price = currentClickPayStore.purchasePrice;

        GoodsManager.inserPingPay(GoodShelfActivity.this, mPaytype, chargeAccount, "", "", "", "", "" + goodsID, "1",
                price, "", "", "", "", "", "", "", "/InsertPingOrderV2/", new BaseHttpManager.ApiCallListener() {

                    @Override
                    public void onSuccess(BaseResponse pResponse) {
                        // On success, a PayedGoods is filled from the returned OrderID and the
                        // captured account and price, and kept for onActivityResult. The QQ is
                        // saved to the local records at this point, before the payment result
                        // arrives.
                        B2COrderResponse response = (B2COrderResponse) pResponse;
                        payedGoods = new PayedGoods();
                        payedGoods.orderID = "" + response.OrderID;
                        payedGoods.goodsName = "";
                        payedGoods.imgAddr = "";
                        payedGoods.chargeAccount = chargeAccount;
                        payedGoods.marketPrice = "";
                        payedGoods.price = price;
                        payedGoods.count = "1";
                        if ("" != null && "".length() > 0) {
                            payedGoods.chargeRegion = "";
                        }
                        GoodShelfManager.addLocalQQInfo(mContext, currentQQInfo.qq, currentQQInfo.nickName);
                    }

                    @Override
                    public void onFail(BaseResponse pResponse) {
                    	// A failed order only shows a toast. payedGoods keeps its earlier value.
                    	CommToast.getInstance();
            			CommToast.showToast(FuluApplication.getContext(), "购买失败，请重试");

                    }
                });

    }
}

/*
 * Shows the details of one saved charge account, picked from a swipeable header pager, and rebinds
 * every panel below the header when the selected page changes. Before the view is created, the
 * owner fills currentAccountList, currentBoxType, dao and, if needed, addedChargeAccount, because
 * onViewCreated calls bindData at once and the binding paths read these fields. For the selected
 * account, bindAccountInfo finds its supplier in the home-box JSON cached in shared preferences.
 * It then requests recharge statistics and menus from the server and checks the local ORMLite
 * table for a stored third-party login, which decides whether balance panels or login prompts
 * appear. Most network callbacks compare the account they carry with the current one before
 * touching views, so a late reply for an account the user has swiped away is dropped. Taps on
 * recharge menus and history items become Intents by parsing key=value action parameters, and some
 * catalogs first look up a carrier or region over the network.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AccountBox3_ChargeMenuListAdapter;
import com.belredex.app.android.adapter.AccountBox3_HomeHeadImgAdapter;
import com.belredex.app.android.adapter.AccountBox3_MyChargeListAdapter;
import com.belredex.app.android.adapter.AccountBox4_QQServiceListAdapter;
import com.belredex.app.android.bean.AccountBox1_Supplier;
import com.belredex.app.android.bean.AccountBox3_ChargeMenu;
import com.belredex.app.android.bean.AccountBox3_MyChargeMenuInfo;
import com.belredex.app.android.bean.AccountBoxAccountInfo;
import com.belredex.app.android.bean.AccountBoxBoxTypeInfo3;
import com.belredex.app.android.common.AccountServiceId;
import com.belredex.app.android.common.CatalogId;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.db.entity.Entity_AccountBox4_AccountInfo;
import com.belredex.app.android.event.EventBus_AccountBox4_LoginChanged;
import com.belredex.app.android.event.EventBus_Accountbox3_EditAccount;
import com.belredex.app.android.manager.AccountBox4_TXLoginManager;
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.GoodShelf3Manager;
import com.belredex.app.android.manager.GoodShelfManager;
import com.belredex.app.android.manager.HomeManager;
import com.belredex.app.android.manager.LianTongLoginManager;
import com.belredex.app.android.manager.YiDongLoginManager;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.response.AccountBox3_ChargeMenuListResponse;
import com.belredex.app.android.response.AccountBoxHomeResponse3;
import com.belredex.app.android.response.CodeResponse;
import com.belredex.app.android.response.GoodShelf6_QQInfoResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.PhoneIspResponse;
import com.belredex.app.android.response.QQInfoResponse;
import com.belredex.app.android.ui.AccountBox3_RechargeRecordActivity;
import com.belredex.app.android.ui.AccountBox3_RemarkActivity;
import com.belredex.app.android.ui.AccountBox4_AuthorizationActivity;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.GoodShelf3_PhoneBroadActivity;
import com.belredex.app.android.ui.widget.ClipViewPager;
import com.belredex.app.android.ui.widget.MyListView;
import com.belredex.app.android.ui.widget.ScalePageTransformer;
import com.belredex.app.android.utils.BitmapUtil;
import com.belredex.app.android.utils.DateUtils;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 号箱账号信息详情页
 */

public class AccountBox3_AccountFragmentMain extends Fragment implements View.OnClickListener {
    /**
     * Host activity, captured in onCreateView. It builds the adapters, dialogs, inflated rows and
     * Intents, so it is null until the view is first created.
     */
    Activity context;
    /**
     * Accounts shown as header pages, in pager order. The owner fills this before bindData runs.
     * Every index used by bindData, bindAccountInfo and getAccountData points into it, and an
     * empty list shows the no-account layout instead of the scroll view.
     */
    public List<AccountBoxAccountInfo> currentAccountList = new ArrayList<>();
    RelativeLayout noaccount_ll;
    ScrollView scrollview;

    TextView accountbox_info_account, accountbox_info_nickname, tv_recharge_num, tv_recharge_max, tv_recharge_total, tv_recharge_avg;
    ImageView account_headimg, accountbox_account_edit, accountbox_account_delete, iv_recharge_youjiantou, qb_loading, login_img_loading, huafei_loading,
            btn_qb_refresh, btn_huafei_refresh, accountbox_account_edit_iv, btn_huafei_flow_refresh, huafei_flow_loading;
    LinearLayout ll_mycharge_nodata, ll_unlogin_chajian, account_query_ll;
    TextView tv_unlogin, qb_tv, qb_login, huafei_tv, huafei_flow_tv;
    RelativeLayout ab_gallery_rl, rl_qb_info, rl_huafei_info, rl_huafei_flow_info, rl_xiaofeitongji, rl_chongzhi;
    HorizontalListView charge_list;
    MyListView list_qqservice, mycharge_listview;


    /**
     * Position of the account being shown. bindData clamps it to the last valid index when the
     * list has shrunk and may move it to a newly added account. bindAccountInfo overwrites it on
     * every bind.
     */
    int currentAccountIndex = 0;

    /**
     * Set by the owner. checkThridInfo reads its name for a log line on every bind, so it must be
     * non-null by the time the first account is bound.
     */
    public AccountBoxBoxTypeInfo3 currentBoxType;

    ClipViewPager mViewPager;
    AccountBox3_HomeHeadImgAdapter headAdapter;
    AccountBox3_ChargeMenuListAdapter chargeMenuListAdapter;
    AccountBox3_MyChargeListAdapter myChargeListAdapter;
    /**
     * Account whose details are on screen, taken from currentAccountList by bindAccountInfo. It
     * stays null until the first successful bind, which the edit and delete clicks check before
     * using it.
     */
    AccountBoxAccountInfo currentAccount;
    /**
     * Supplier entry matched to currentAccount.serviceId in the cached home data. It is reset to
     * null at the start of each bind so a previous account's supplier never carries over. Null
     * means the plugin login section is hidden.
     */
    AccountBox1_Supplier currentSupplier = null;


    View rootView;

    /**
     * chargeAccount of an account that was just added, received through the edit-account event. On
     * its next run, bindData opens the pager on the account with this chargeAccount.
     */
    public String addedChargeAccount = "";

    /**
     * Posts the delayed rebind after scrolling settles and the delayed jump to a non-zero page.
     */
    Handler handler = new Handler();
    boolean isFirst = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because asynchronous callbacks and click handlers use it long after this
        // method returns.
        context = getActivity();
        // The guard matters because onCreateView can run again for the same fragment instance when
        // its view is recreated, and EventBus rejects a second registration of the same
        // subscriber. Unregistration happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);// 此出必须要注册事件
        }
        // Inflated with a null parent, so the root's layout parameters from XML are not resolved
        // against the container. The same view is returned and later used for every findViewById
        // call.
        rootView = inflater.inflate(R.layout.fragment_accountbox3_accountmain, null);
        return rootView;
    }

    /**
     * Only events whose type is "add" change state, and they only record which account to open on
     * the next bindData. The no-argument event this fragment posts after a delete also arrives
     * here and is ignored unless its type equals "add".
     */
    public void onEventMainThread(EventBus_Accountbox3_EditAccount event) {
        if ("add".equals(event.type)) {
            addedChargeAccount = event.chargeAccount;
        }
    }

    /**
     * 绑定账号信息
     */
    public void onEventMainThread(EventBus_AccountBox4_LoginChanged event) {
        // Rebinds whichever page the pager currently shows, so checkThridInfo re-reads the stored
        // third-party login after it changes. This needs mViewPager, so it only works once
        // onViewCreated has run.
        bindAccountInfo(mViewPager.getCurrentItem());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All views are looked up on rootView, the view inflated in onCreateView. Every later
        // method assumes these fields are set, so bindData must not run before this block.
        accountbox_info_account = (TextView) rootView.findViewById(R.id.accountbox_info_account);
        accountbox_info_nickname = (TextView) rootView.findViewById(R.id.accountbox_info_nickname);
        account_headimg = (ImageView) rootView.findViewById(R.id.account_headimg);
        tv_recharge_num = (TextView) rootView.findViewById(R.id.tv_recharge_num);
        tv_recharge_max = (TextView) rootView.findViewById(R.id.tv_recharge_max);
        tv_recharge_total = (TextView) rootView.findViewById(R.id.tv_recharge_total);
        tv_recharge_avg = (TextView) rootView.findViewById(R.id.tv_recharge_avg);
        charge_list = (HorizontalListView) rootView.findViewById(R.id.charge_list);
        mycharge_listview = (MyListView) rootView.findViewById(R.id.mycharge_listview);
        rl_xiaofeitongji = (RelativeLayout) rootView.findViewById(R.id.rl_xiaofeitongji);
        accountbox_account_edit = (ImageView) rootView.findViewById(R.id.accountbox_account_edit);
        accountbox_account_delete = (ImageView) rootView.findViewById(R.id.accountbox_account_delete);
        noaccount_ll = (RelativeLayout) rootView.findViewById(R.id.noaccount_ll);
        scrollview = (ScrollView) rootView.findViewById(R.id.scrollview);
        ll_mycharge_nodata = (LinearLayout) rootView.findViewById(R.id.ll_mycharge_nodata);
        iv_recharge_youjiantou = (ImageView) rootView.findViewById(R.id.iv_recharge_youjiantou);
        rl_chongzhi = (RelativeLayout) rootView.findViewById(R.id.rl_chongzhi);

        tv_unlogin = (TextView) rootView.findViewById(R.id.tv_unlogin);
        qb_tv = (TextView) rootView.findViewById(R.id.qb_tv);
        list_qqservice = (MyListView) rootView.findViewById(R.id.list_qqservice);
        btn_qb_refresh = (ImageView) rootView.findViewById(R.id.btn_qb_refresh);
        login_img_loading = (ImageView) rootView.findViewById(R.id.login_img_loading);
        qb_login = (TextView) rootView.findViewById(R.id.qb_login);
        qb_loading = (ImageView) rootView.findViewById(R.id.qb_loading);
        rl_huafei_flow_info = (RelativeLayout) rootView.findViewById(R.id.rl_huafei_flow_info);
        rl_huafei_info = (RelativeLayout) rootView.findViewById(R.id.rl_huafei_info);
        ll_unlogin_chajian = (LinearLayout) rootView.findViewById(R.id.ll_unlogin_chajian);
        rl_qb_info = (RelativeLayout) rootView.findViewById(R.id.rl_qb_info);
        account_query_ll = (LinearLayout) rootView.findViewById(R.id.account_query_ll);
        huafei_tv = (TextView) rootView.findViewById(R.id.huafei_tv);
        huafei_flow_tv = (TextView) rootView.findViewById(R.id.huafei_flow_tv);
        btn_huafei_flow_refresh = (ImageView) rootView.findViewById(R.id.btn_huafei_flow_refresh);
        huafei_flow_loading = (ImageView) rootView.findViewById(R.id.huafei_flow_loading);
        btn_huafei_refresh = (ImageView) rootView.findViewById(R.id.btn_huafei_refresh);
        huafei_loading = (ImageView) rootView.findViewById(R.id.huafei_loading);
        accountbox_account_edit_iv = (ImageView) rootView.findViewById(R.id.accountbox_account_edit_iv);

        ab_gallery_rl = (RelativeLayout) rootView.findViewById(R.id.ab_gallery_rl);
        BitmapUtil.setImgResouce(ab_gallery_rl, R.drawable.accountbox_head_bg);
        mViewPager = (ClipViewPager) rootView.findViewById(R.id.viewpager);
        // Scales neighbouring pages as they scroll. The first argument draws pages in reverse
        // order so the transformed pages overlap correctly.
        mViewPager.setPageTransformer(true, new ScalePageTransformer());// 添加全局动画

        // The gallery area is wider than the clipped pager, so touches anywhere in it are
        // forwarded to the pager, and swipes outside the centre page still move it. The outer
        // fragment's pager container is told not to intercept, so a horizontal drag on the header
        // is not taken over by that parent pager.
        ab_gallery_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (Home_AcountBoxFragment3.newInstance() != null && Home_AcountBoxFragment3.newInstance().viewpager_container != null) {
                    Home_AcountBoxFragment3.newInstance().viewpager_container.requestDisallowInterceptTouchEvent(true);
                }
                return mViewPager.dispatchTouchEvent(event);
            }
        });

        // Every button below goes through the single onClick switch, keyed by view id. Row taps on
        // charge_list go to onReChargeClick instead.
        rl_xiaofeitongji.setOnClickListener(this);
        accountbox_account_edit.setOnClickListener(this);
        accountbox_account_delete.setOnClickListener(this);
        btn_qb_refresh.setOnClickListener(this);
        qb_login.setOnClickListener(this);
        tv_unlogin.setOnClickListener(this);
        btn_huafei_flow_refresh.setOnClickListener(this);
        btn_huafei_refresh.setOnClickListener(this);
        charge_list.setOnItemClickListener(onReChargeClick);

        accountbox_account_edit_iv.setOnClickListener(this);

        // Runs last, after every view field is assigned, because bindData and the binds it
        // triggers write to those views.
        bindData();
    }

    /**
     * Rebuilds the header pager from currentAccountList and picks which account to bind. It can be
     * called again after the owner replaces the list, since a new adapter and listener are
     * installed on every call.
     */
    public void bindData() {
        Log.i("test", "刷新界面: currentAccountList.size():" + currentAccountList.size());
        try {
            if (currentAccountList != null && currentAccountList.size() > 0) {
                noaccount_ll.setVisibility(View.GONE);
                scrollview.setVisibility(View.VISIBLE);
                // A new adapter on each call drops the pages of the previous list.
                headAdapter = new AccountBox3_HomeHeadImgAdapter(context);
                mViewPager.setAdapter(headAdapter);
                // Keeps every header page alive. For example, with 5 accounts up to 5 pages on
                // each side stay attached, so swiping never recreates a page image.
                mViewPager.setOffscreenPageLimit(currentAccountList.size());

                headAdapter.addAll(currentAccountList);
                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Only marks the page as selected in the adapter. The account details are
                        // not bound here but once scrolling settles below.
                        headAdapter.setSelect(position);


                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Binding waits until scrolling has settled plus 50 ms, so a fling across
                        // several pages binds only the page where it stops, not each page it passes.
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    System.gc();
                                    // Reads the pager's current item when the runnable runs, not a
                                    // position captured earlier, so the page where scrolling
                                    // stopped is the one bound.
                                    bindAccountInfo(mViewPager.getCurrentItem());
                                }
                            }, 50);

                        }
                    }
                });

                // Clamps a stale index after the list shrank. For example, index 3 with a
                // two-account list becomes 1.
                if (currentAccountIndex > currentAccountList.size() - 1) {
                    currentAccountIndex = currentAccountList.size() - 1;
                }

                // A just-added account takes priority. The first account whose chargeAccount
                // matches becomes the index, and without a match the clamped index stays.
                if (!TextUtils.isEmpty(addedChargeAccount)) {
                    for (int i = 0; i < currentAccountList.size(); i++) {
                        if (addedChargeAccount.equals(currentAccountList.get(i).chargeAccount)) {
                            currentAccountIndex = i;
                            break;
                        }
                    }
                }

                // A non-zero page is reached by moving the pager after a 50 ms delay, giving the
                // freshly set adapter time to create its pages. This branch does not call
                // bindAccountInfo itself and leaves binding to the page-change listener registered
                // above.
                if (currentAccountIndex != 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mViewPager.setCurrentItem(currentAccountIndex);
                        }
                    }, 50);

                } else {
                    // Page 0 is where a new adapter starts, so no page change follows and the
                    // account is bound directly.
                    bindAccountInfo(currentAccountIndex);
                }


            } else {
                // Empty list: only the no-account placeholder is shown, and the pager keeps
                // whatever adapter it had before.
                noaccount_ll.setVisibility(View.VISIBLE);
                scrollview.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds the panels for the account at index, which must be a valid position in
     * currentAccountList. Nothing is bound when the cached home JSON is empty or has no data. When
     * it is present, the supplier is resolved first, then the recharge data request and the
     * third-party check start, and finally the header texts and icon are set.
     */
    public void bindAccountInfo(int index) {
        if (currentAccountList != null && currentAccountList.size() != 0) {

            currentAccountIndex = index;
            currentAccount = currentAccountList.get(index);
            // Home-box data cached in shared preferences under "HOME_ACCOUNTBOX_DATA". Supplier
            // details, including the plugin list, come only from this cache and not from a request
            // made here.
            String data = FuluSharePreference.getStringValue(getContext(), "HOME_ACCOUNTBOX_DATA", "");

            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                AccountBoxHomeResponse3 moResponse = gson.fromJson(data, AccountBoxHomeResponse3.class);
                if (moResponse != null && moResponse.data != null) {

                    // Cleared before the scan so an account with no matching service leaves it
                    // null rather than keeping the previous account's supplier.
                    currentSupplier = null;

                    // Scans every box type's service list for an id equal to the account's
                    // serviceId. The break leaves only the inner loop, so if several box types
                    // contain the same id, the last one scanned wins.
                    for (int i = 0; i < moResponse.data.boxTypeList.size(); i++) {

                        if (moResponse.data.boxTypeList.get(i).accountServiceList != null) {

                            for (int j = 0; j < moResponse.data.boxTypeList.get(i).accountServiceList.size(); j++) {
                                if (currentAccount.serviceId.equals(moResponse.data.boxTypeList.get(i).accountServiceList.get(j).id)) {
                                    currentSupplier = moResponse.data.boxTypeList.get(i).accountServiceList.get(j);
                                    break;
                                }
                            }
                        }

                    }

                    // Starts the asynchronous statistics and menu request. Its reply is applied
                    // only if this account is still current when it arrives.
                    getAccountData(currentAccountIndex);

                    // Must run after the supplier scan, because it decides from currentSupplier
                    // whether the plugin section and its balance panels appear.
                    checkThridInfo();

                    // Rendered through Html.fromHtml, so markup inside the stored chargeAccount is
                    // shown as formatted text.
                    accountbox_info_account.setText(Html.fromHtml(currentAccount.chargeAccount));

                    // The nickname line is hidden first and shown again only when there is text. A
                    // remark name always takes precedence. Without one, accounts whose
                    // accountBoxId is "1" show qqNikeName, fetched from the server when it is not
                    // yet known.
                    accountbox_info_nickname.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(currentAccount.remarkName)) {
                        if ("1".equals(currentAccount.accountBoxId)) {

                            if (!TextUtils.isEmpty(currentAccount.qqNikeName)) {
                                accountbox_info_nickname.setVisibility(View.VISIBLE);
                                accountbox_info_nickname.setText(currentAccount.qqNikeName);
                            } else {
                                // The reply is Base64 text, decoded and then parsed as JSON. It is
                                // applied only when its code is "10000" and its qq equals the
                                // chargeAccount of the account current at reply time, so a reply
                                // for an account swiped away is dropped. The nickname is stored on
                                // the account object, so the next bind of the same account needs
                                // no request.
                                GoodShelfManager.getQQInfo(context, currentAccount.chargeAccount, new GoodShelfManager.CallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        if (TextUtils.isEmpty(result)) {
                                            CommToast.getInstance();
                                            CommToast.showToast(FuluApplication.getContext(), "请求失败");
                                        } else {
                                            result = new String(Base64.decode(result));
                                            Log.i("test", "QQ信息:" + result);
                                            Gson gson = new Gson();
                                            QQInfoResponse qqInfo = gson.fromJson(result, QQInfoResponse.class);

                                            if (qqInfo != null && "10000".equals(qqInfo.code) && qqInfo.data != null && currentAccount.chargeAccount.equals(qqInfo.data.qq)) {
                                                currentAccount.qqNikeName = qqInfo.data.nickName;
                                                if (TextUtils.isEmpty(currentAccount.qqNikeName)) {
                                                    accountbox_info_nickname.setVisibility(View.GONE);
                                                } else {
                                                    accountbox_info_nickname.setVisibility(View.VISIBLE);
                                                    accountbox_info_nickname.setText(currentAccount.qqNikeName);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }

                        }
                    } else {
                        accountbox_info_nickname.setVisibility(View.VISIBLE);
                        accountbox_info_nickname.setText(currentAccount.remarkName);
                    }

                    // Loads the service icon asynchronously, with the default account drawable
                    // used by the display options.
                    ImageLoader.getInstance().displayImage(currentAccount.serviceIconUrl, account_headimg, Util.getOptions(R.drawable.ico_accountbox_default));

                }

            }
        }
    }


    /**
     * 获取主页数据
     */
    public void getAccountData(int currentAccountIndex) {
        // The parameter shadows the field of the same name, and the request uses the id of the
        // account at that position. The reply is bound only when its code is "10000" and its
        // chargeAccountId equals the current account's id, so statistics never land on a different
        // account's page. The cast assumes the manager delivers an
        // AccountBox3_ChargeMenuListResponse.
        AccountBoxManager.getChargeAccountMenuV3(getContext(), currentAccountList.get(currentAccountIndex).id, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseSpnseClass) {
                isFirst = false;
                AccountBox3_ChargeMenuListResponse response = (AccountBox3_ChargeMenuListResponse) baseSpnseClass;
                if ("10000".equals(response.code) && currentAccount.id.equals(response.data.chargeAccountId)) {
                    bindReChargeData(response);
                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseSpnseClass) {
            }
        });
    }

    /**
     * 点击充值方式
     */
    AdapterView.OnItemClickListener onReChargeClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the list of the adapter installed by the latest
            // bindReChargeData. Menu entries pass an empty parvalueId, which onRechargeClick
            // treats as a non-history entry.
            AccountBox3_ChargeMenu data = chargeMenuListAdapter.chargeMenuList.get(position);
            onRechargeClick(data.actionParameter, data.name, "");
        }
    };

    /**
     * 点击跳转页面
     */
    View.OnClickListener onMyChargeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The history adapter receives this listener and must store the row's
            // AccountBox3_MyChargeMenuInfo as the view tag, or this cast fails.
            AccountBox3_MyChargeMenuInfo chargeMenuInfo = (AccountBox3_MyChargeMenuInfo) v.getTag();
            onRechargeClick(chargeMenuInfo.actionParameter, chargeMenuInfo.name, chargeMenuInfo.parvalueId);
        }
    };

    /**
     * 获取到数据绑定界面(充值数据)
     */
    public void bindReChargeData(AccountBox3_ChargeMenuListResponse response) {
        // The count is shown as sent. The other three values pass through Util.getFormatNumToW
        // with the unit "元".
        tv_recharge_num.setText(response.data.chargeCount);
        tv_recharge_max.setText(Util.getFormatNumToW(response.data.maxCharge, "元"));
        tv_recharge_total.setText(Util.getFormatNumToW(response.data.totalCharge, "元"));
        tv_recharge_avg.setText(Util.getFormatNumToW(response.data.chargeAvg, "元"));

        // The statistics row is hidden only when all four strings are exactly "0". A value such as
        // "0.00" keeps it visible.
        if ("0".equals(response.data.chargeCount) && "0".equals(response.data.maxCharge) && "0".equals(response.data.totalCharge) && "0".equals(response.data.chargeAvg)) {
            rl_xiaofeitongji.setVisibility(View.GONE);
        } else {
            rl_xiaofeitongji.setVisibility(View.VISIBLE);
        }

        // A new adapter per response replaces the previous account's menu.
        chargeMenuListAdapter = new AccountBox3_ChargeMenuListAdapter(context, response.data.chargeMenuList);
        charge_list.setAdapter(chargeMenuListAdapter);

        // Five or more menu items set the list's intercept flag to true, and four or fewer set it
        // to false.
        if (response.data.chargeMenuList.size() > 4) {
            charge_list.setIsIntercept(true);
        } else {
            charge_list.setIsIntercept(false);
        }

        // moreMenuList carries a catalog id. When it is empty, the arrow is hidden and the click
        // listener removed, so a previous account's more-menu target does not linger on this row.
        final String catalogId = response.data.moreMenuList;
        if (!TextUtils.isEmpty(catalogId)) {
            iv_recharge_youjiantou.setVisibility(View.VISIBLE);
            rl_chongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    String catalogId_phone;
                    // The catalog ids compared below depend on Config.curVersion, with one set for
                    // IS_ALPHA and another otherwise. The id for catalogId_liuliang is the same in
                    // both.
                    if (Config.curVersion == Config.IS_ALPHA) {
                        catalogId_phone = "9";
                    } else {
                        catalogId_phone = "12";
                    }
                    String catalogId_liuliang;
                    if (Config.curVersion == Config.IS_ALPHA) {
                        catalogId_liuliang = "3";
                    } else {
                        catalogId_liuliang = "3";
                    }
                    String catalogId_guhua;
                    if (Config.curVersion == Config.IS_ALPHA) {
                        catalogId_guhua = "23";
                    } else {
                        catalogId_guhua = "17";
                    }
                    String catalogId_kuandai;
                    if (Config.curVersion == Config.IS_ALPHA) {
                        catalogId_kuandai = "24";
                    } else {
                        catalogId_kuandai = "18";
                    }


                    // Routing by catalog id: catalogId_phone or catalogId_liuliang opens
                    // GoodShelf3_TelFareActivity, catalogId_guhua or catalogId_kuandai opens
                    // GoodShelf3_PhoneBroadActivity, and anything else opens
                    // GoodShelf3_ChooseProductActivity. Each target receives the same catalogId
                    // and account extras, and classes are named by string through setClassName.
                    if (catalogId_phone.equals(catalogId) || catalogId_liuliang.equals(catalogId)) {
                        intent.setClassName(context.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_TelFareActivity");
                        intent.putExtra("catalogId", catalogId);
                        intent.putExtra("account", currentAccount.chargeAccount);
                    } else if (catalogId_guhua.equals(catalogId) || catalogId_kuandai.equals(catalogId)) {
                        intent.setClassName(context.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_PhoneBroadActivity");
                        intent.putExtra("catalogId", catalogId);
                        intent.putExtra("account", currentAccount.chargeAccount);
                    } else {
                        intent.setClassName(context.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_ChooseProductActivity");
                        intent.putExtra("catalogId", catalogId);
                        intent.putExtra("account", currentAccount.chargeAccount);
                    }
                    // currentAccount is read when the row is tapped, not when the listener was
                    // set, so the extras follow the account shown at tap time.
                    startActivity(intent);
                }
            });
        } else {
            rl_chongzhi.setOnClickListener(null);
            iv_recharge_youjiantou.setVisibility(View.GONE);
        }

        Log.i("test", "response.data.myChargeList:" + response.data.myChargeList);
        // A null or empty history list shows the no-data layout and hides the list.
        if (response.data.myChargeList == null || response.data.myChargeList.size() == 0) {
            ll_mycharge_nodata.setVisibility(View.VISIBLE);
            mycharge_listview.setVisibility(View.GONE);
        } else {
            ll_mycharge_nodata.setVisibility(View.GONE);
            mycharge_listview.setVisibility(View.VISIBLE);

            // Passes onMyChargeClick so each history row can route through onRechargeClick with
            // its parvalueId.
            myChargeListAdapter = new AccountBox3_MyChargeListAdapter(context, response.data.myChargeList, onMyChargeClick);
            mycharge_listview.setAdapter(myChargeListAdapter);
        }
    }

    /**
     * Stored third-party login row for the current account, or null when there is none. The login
     * prompt opens only while this is null. Re-login and balance callbacks compare its account
     * with the one they report before acting.
     */
    Entity_AccountBox4_AccountInfo currentThridAccountInfo;
    /**
     * ORMLite DAO set by the owner. checkThridInfo queries it on every bind, and the login
     * callbacks and the delete path update or delete rows through it, so it must be assigned
     * before the first bind.
     */
    public Dao<Entity_AccountBox4_AccountInfo, Integer> dao;

    /**
     * 检测第三方信息
     */
    public void checkThridInfo() {

        // The login spinner starts and every result panel is hidden first, so each bind begins
        // from a clean state. Each branch below then stops the spinner, except the QQ path, whose
        // spinner is stopped when the Q-coin balance arrives.
        showLoginLoading();

        tv_unlogin.setVisibility(View.GONE);
        account_query_ll.setVisibility(View.GONE);
        rl_qb_info.setVisibility(View.GONE);
        list_qqservice.setVisibility(View.GONE);
        rl_huafei_info.setVisibility(View.GONE);
        rl_huafei_flow_info.setVisibility(View.GONE);

        Log.i("test", "account:" + currentAccount.chargeAccount + " currentBoxType.name:" + currentBoxType.name);
        // The plugin section appears only for a supplier with a non-empty plugInList. One row is
        // inflated per plugin, and each row's login button uses this fragment as its click
        // listener, so it is handled by the R.id.login case.
        if (currentSupplier != null && currentSupplier.plugInList != null && currentSupplier.plugInList.size() > 0) {
            account_query_ll.setVisibility(View.VISIBLE);
            ll_unlogin_chajian.setVisibility(View.VISIBLE);
            // Clears rows from the previous bind, which would otherwise accumulate.
            ll_unlogin_chajian.removeAllViews();
            for (int i = 0; i < currentSupplier.plugInList.size(); i++) {
                RelativeLayout itemLayout = (RelativeLayout) View.inflate(context, R.layout.view_accounbox4_chajian, null);
                TextView tv_chajian = (TextView) itemLayout.findViewById(R.id.chajian_name);
                TextView loginBtn = (TextView) itemLayout.findViewById(R.id.login);
                tv_chajian.setText(currentSupplier.plugInList.get(i).name);
                loginBtn.setOnClickListener(this);
                ll_unlogin_chajian.addView(itemLayout);
            }


            try {
                // Looks up the row for the signed-in user's mid and this account's id. If several
                // rows match, only the first is used.
                List<Entity_AccountBox4_AccountInfo> tmpList = dao.queryBuilder().where().eq("mid", LoginUtil.getMid(context)).and().eq("accountId", currentAccount.id).query();
                if (tmpList != null && tmpList.size() > 0) {
                    currentThridAccountInfo = tmpList.get(0);

                    // QQ supplier with a stored skey: the Q-coin balance and the service list are
                    // both fetched, and getQBInfo updates the login label when its reply arrives.
                    if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_QQ) && !TextUtils.isEmpty(currentThridAccountInfo.skey)) {
                        getQBInfo();
                        getQQServiceInfo();
                    } else if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_LIANTONG) && !TextUtils.isEmpty(currentThridAccountInfo.pwd)) {
                        ll_unlogin_chajian.setVisibility(View.GONE);
                        login_img_loading.setVisibility(View.GONE);
                        login_img_loading.clearAnimation();
                        tv_unlogin.setVisibility(View.VISIBLE);
                        tv_unlogin.setText("已登录");
                        tv_unlogin.setBackgroundResource(R.drawable.shape_accountbox4_loginstatu_bg_green);

                        rl_huafei_flow_info.setVisibility(View.VISIBLE);
                        rl_huafei_info.setVisibility(View.VISIBLE);
                        huafei_tv.setText(currentThridAccountInfo.balance + " 元");
                        huafei_flow_tv.setText(currentThridAccountInfo.flowBalance + " MB");
                        getLianTongInfo();
                    } else if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_YIDIONG) && !TextUtils.isEmpty(currentThridAccountInfo.pwd)) {
                        ll_unlogin_chajian.setVisibility(View.GONE);
                        login_img_loading.setVisibility(View.GONE);
                        login_img_loading.clearAnimation();
                        tv_unlogin.setVisibility(View.VISIBLE);
                        tv_unlogin.setText("已登录");
                        tv_unlogin.setBackgroundResource(R.drawable.shape_accountbox4_loginstatu_bg_green);

                        rl_huafei_flow_info.setVisibility(View.VISIBLE);
                        rl_huafei_info.setVisibility(View.VISIBLE);
                        huafei_tv.setText(currentThridAccountInfo.balance + " 元");
                        huafei_flow_tv.setText(currentThridAccountInfo.flowBalance + " MB");

                    } else {
                        // A row exists but has no credential usable for this supplier, so it is
                        // treated as not logged in. The field is cleared so the login click opens
                        // the authorization flow.
                        currentThridAccountInfo = null;
                        tv_unlogin.setVisibility(View.VISIBLE);
                        tv_unlogin.setText("未登录");
                        tv_unlogin.setBackgroundResource(R.drawable.shape_accountbox4_loginstatu_bg_grey);
                        login_img_loading.setVisibility(View.GONE);
                        login_img_loading.clearAnimation();
                    }
                } else {
                    // No row at all: shown as not logged in, and the field is cleared for the same
                    // reason.
                    currentThridAccountInfo = null;
                    tv_unlogin.setVisibility(View.VISIBLE);
                    tv_unlogin.setText("未登录");
                    tv_unlogin.setBackgroundResource(R.drawable.shape_accountbox4_loginstatu_bg_grey);
                    login_img_loading.setVisibility(View.GONE);
                    login_img_loading.clearAnimation();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            // A supplier without plugins, or none at all, hides the whole query area and the login
            // label.
            account_query_ll.setVisibility(View.GONE);
            ll_unlogin_chajian.setVisibility(View.GONE);
            tv_unlogin.setVisibility(View.GONE);
            login_img_loading.setVisibility(View.GONE);
            login_img_loading.clearAnimation();
        }
    }

    /**
     * 获取Q币
     */
    public void getQBInfo() {
        // Switches the Q-coin panel to its spinner before the request. Needs
        // currentThridAccountInfo to be non-null, since its skey is sent with the request.
        qb_login.setVisibility(View.GONE);
        btn_qb_refresh.setVisibility(View.GONE);
        qb_tv.setVisibility(View.GONE);
        qb_loading.setVisibility(View.VISIBLE);
        turnRound(qb_loading);
        AccountBox4_TXLoginManager accountBox4_txLoginManager = new AccountBox4_TXLoginManager(getActivity(), 1);

        accountBox4_txLoginManager.go2Info(context, currentAccount.chargeAccount, currentThridAccountInfo.skey, new AccountBox4_TXLoginManager.TXLoginCallBack() {
            @Override
            public void onLoginSuccess(String account, String result, String uni) {
                Log.i("test", "onSuccess:" + result);
                // A successful result starts with "qb_num", and the rest is shown as the balance.
                // For example, "qb_num12" is displayed as "12Q币". Nothing changes unless the
                // reported account is still the current chargeAccount.
                if (result.startsWith("qb_num")) {
                    String qbNumtmp = result.replace("qb_num", "");
                    if (!TextUtils.isEmpty(qbNumtmp.toString()) && account.equals(currentAccount.chargeAccount)) {
                        try {
                            ll_unlogin_chajian.setVisibility(View.GONE);
                            rl_qb_info.setVisibility(View.VISIBLE);
                            qb_tv.setVisibility(View.VISIBLE);
                            btn_qb_refresh.setVisibility(View.VISIBLE);
                            tv_unlogin.setVisibility(View.VISIBLE);
                            login_img_loading.setVisibility(View.GONE);
                            qb_loading.setVisibility(View.GONE);
                            qb_loading.clearAnimation();
                            login_img_loading.clearAnimation();
                            qb_tv.setText(qbNumtmp + "Q币");
                            tv_unlogin.setVisibility(View.VISIBLE);
                            tv_unlogin.setText("已登录");
                            tv_unlogin.setBackgroundResource(R.drawable.shape_accountbox4_loginstatu_bg_green);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onSuccess(String account, Object result) {
            }

            @Override
            public void onFaild(final String account, String errMsg) {
                Log.i("test", "onFaild:" + errMsg);

                // On failure, if the stored row still belongs to the failing account, a fresh
                // login is tried with the saved password. That new login's callbacks either store
                // a new skey or demote the row, then rerun checkThridInfo, which reloads the row
                // and shows the result.
                if (currentThridAccountInfo != null && currentThridAccountInfo.account.equals(account)) {
                    Log.i("test", "重新登陆逻辑");

                    AccountBox4_TXLoginManager accountBox4_txLoginManager1 = new AccountBox4_TXLoginManager(context, account, currentThridAccountInfo.pwd, false, new AccountBox4_TXLoginManager.TXLoginCallBack() {
                        @Override
                        public void onSuccess(String account, Object result) {
                        }

                        @Override
                        public void onLoginSuccess(String account, String skey, String uni) {
                            Log.i("test", "重新登陆成功");

                            if (currentThridAccountInfo != null && currentThridAccountInfo.account.equals(account)) {
                                // The new skey is written to the database before the field is
                                // cleared, so checkThridInfo reloads a row that already has it and
                                // fetches the balance again.
                                currentThridAccountInfo.skey = skey;
                                Log.i("test", "已获取新的skey");
                                try {
                                    dao.update(currentThridAccountInfo);
                                    Log.i("test", "更新数据库");
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }

                                currentThridAccountInfo = null;

                                Log.i("test", "刷新");
                                checkThridInfo();
                            }
                        }

                        @Override
                        public void onFaild(final String account, String errMsg) {
                            if (currentThridAccountInfo != null && currentThridAccountInfo.account.equals(account)) {
                                // When the error text is exactly "验证码", only the skey is blanked
                                // and the row with its password is kept, so the next check shows
                                // not logged in. Any other error deletes the row.
                                if ("验证码".equals(errMsg)) {
                                    Log.i("test", "自动登录需要验证码");
                                    currentThridAccountInfo.skey = "";
                                    try {
                                        dao.update(currentThridAccountInfo);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        dao.delete(currentThridAccountInfo);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                }

                                checkThridInfo();
                            }
                        }
                    });
                    // The re-login request starts only here, after the manager has been built with
                    // its callback.
                    accountBox4_txLoginManager1.Login();
                }

            }
        });
    }

    /**
     * 获取QQ服务
     */
    private void getQQServiceInfo() {
        // Sends the current account and skey. The reply is not compared with the current account
        // before it replaces the list.
        AccountBox4_TXLoginManager.checkQQInfo(context, currentAccount.chargeAccount, currentThridAccountInfo.skey, new AccountBox4_TXLoginManager.TXLoginCallBack() {
            @Override
            public void onLoginSuccess(String account, String result, String uni) {
                list_qqservice.setVisibility(View.GONE);
                // The result is parsed as JSON, and the list stays hidden unless the filtering
                // below leaves at least one service.
                GoodShelf6_QQInfoResponse moResponse = new Gson().fromJson(result.toString(), GoodShelf6_QQInfoResponse.class);
                if (moResponse.service != null) {


                    // Removes expired services in place. The i-- after a removal keeps the next
                    // element from being skipped. For example, with [expired, valid], removing
                    // index 0 makes i -1, then 0, so the valid entry is still checked.
                    for (int i = 0; i < moResponse.service.size(); i++) {
                        if (DateUtils.getIsOutOfToday(moResponse.service.get(i).end_time)) {
                            moResponse.service.remove(i);
                            i--;
                        }
                    }

                    if (moResponse.service.size() > 0) {
                        list_qqservice.setVisibility(View.VISIBLE);
                        // A tap on the adapter's refresh view re-requests the whole service list.
                        AccountBox4_QQServiceListAdapter qqServiceListAdapter = new AccountBox4_QQServiceListAdapter(context,
                                moResponse, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getQQServiceInfo();
                            }
                        });
                        list_qqservice.setAdapter(qqServiceListAdapter);
                    } else {
                        list_qqservice.setVisibility(View.GONE);
                    }
                } else {
                    list_qqservice.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String account, Object result) {

            }

            @Override
            public void onFaild(String account, String errMsg) {

            }
        });
    }


    /**
     * 获取联通话费和流量
     */
    private void getLianTongInfo() {
        // Logs in with the account and password stored in the row, so the row must be non-null
        // when this is called. The callbacks replace the spinners with fresh values or, on
        // failure, drop the stored login.
        LianTongLoginManager lianTongLogin = new LianTongLoginManager(context, currentThridAccountInfo.account, currentThridAccountInfo.pwd, new LianTongLoginManager.LianTongCallBack() {
            @Override
            public void onCallBack(String money, String liuliang, String account) {
                // The callback is ignored unless the record still belongs to the account that was
                // queried. The display uses the balance and flow returned by the query.
                if (currentThridAccountInfo != null && currentThridAccountInfo.account.equals(account)) {
                    huafei_flow_tv.setVisibility(View.VISIBLE);
                    btn_huafei_flow_refresh.setVisibility(View.VISIBLE);
                    huafei_flow_loading.setVisibility(View.GONE);
                    huafei_flow_loading.clearAnimation();

                    huafei_tv.setVisibility(View.VISIBLE);
                    btn_huafei_refresh.setVisibility(View.VISIBLE);
                    huafei_loading.setVisibility(View.GONE);
                    huafei_loading.clearAnimation();
                    huafei_tv.setText(money + " 元");
                    huafei_flow_tv.setText(liuliang + " MB");

                    // Shown on every successful refresh, including those started by the refresh
                    // buttons.
                    CommToast.showToast(context, "登录成功，号箱账号验证已通过");
                }
            }

            @Override
            public void onFaild(String account, String errMsg) {
                // A failed check deletes the stored row, and the rerun of checkThridInfo then
                // finds no row and shows not logged in.
                if (currentThridAccountInfo != null && currentThridAccountInfo.account.equals(account)) {
                    try {
                        dao.delete(currentThridAccountInfo);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    CommToast.showToast(context, "登录成功，号箱账号验证未通过");
                    checkThridInfo();
                }
            }
        });

        // The request starts only here, after the callback is attached.
        lianTongLogin.checkEntrance();

    }

    private void getYiDongInfo() {
        // Same shape as getLianTongInfo, but on success it shows the balance and flow already
        // saved in the row rather than the money and liuliang values passed to the callback.
        YiDongLoginManager yiDongLogin = new YiDongLoginManager(context, currentThridAccountInfo.account, currentThridAccountInfo.pwd, new YiDongLoginManager.YiDongCallBack() {
            @Override
            public void onCallBack(String money, String liuliang, String account) {
                Log.i("fulu", "onCallBack...");
                if (currentThridAccountInfo != null && currentThridAccountInfo.account.equals(account)) {
                    huafei_flow_tv.setVisibility(View.VISIBLE);
                    btn_huafei_flow_refresh.setVisibility(View.VISIBLE);
                    huafei_flow_loading.setVisibility(View.GONE);
                    huafei_flow_loading.clearAnimation();

                    huafei_tv.setVisibility(View.VISIBLE);
                    btn_huafei_refresh.setVisibility(View.VISIBLE);
                    huafei_loading.setVisibility(View.GONE);
                    huafei_loading.clearAnimation();
                    huafei_tv.setText(currentThridAccountInfo.balance + " 元");
                    huafei_flow_tv.setText(currentThridAccountInfo.flowBalance + " MB");
                }
            }

            @Override
            public void onFaild(String account, String errMsg) {
                Log.i("fulu", "onFaild...");
                // As with the other supplier, a failure for the stored account deletes its row and
                // rebinds the login state.
                if (currentThridAccountInfo != null && currentThridAccountInfo.account.equals(account)) {
                    try {
                        dao.delete(currentThridAccountInfo);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    checkThridInfo();
                }
            }
        });
        // The login request starts only here, after the callback is attached.
        yiDongLogin.ydLogin();
    }


    @Override
    public void onClick(View v) {

        // Every case below runs only when the cached home JSON exists; otherwise taps on these
        // buttons do nothing. The parsed data is used by the edit and statistics cases.
        String data = FuluSharePreference.getStringValue(getContext(), "HOME_ACCOUNTBOX_DATA", "");

        if (!TextUtils.isEmpty(data)) {

            Gson gson = new Gson();
            AccountBoxHomeResponse3 moResponse = gson.fromJson(data, AccountBoxHomeResponse3.class);
            switch (v.getId()) {
                case R.id.accountbox_account_edit:// 编辑

                    // The supplier is recomputed into a local variable that shadows the field. The
                    // loop has no break, so the last match across all box types is passed as
                    // "serviceInfo".
                    if (currentAccount != null) {

                        // 获取当前账号对应的服务商
                        AccountBox1_Supplier currentSupplier = null;
                        for (int i = 0; i < moResponse.data.boxTypeList.size(); i++) {

                            if (moResponse.data.boxTypeList.get(i).accountServiceList != null) {

                                for (int j = 0; j < moResponse.data.boxTypeList.get(i).accountServiceList.size(); j++) {
                                    if (currentAccount.serviceId.equals(moResponse.data.boxTypeList.get(i).accountServiceList.get(j).id)) {
                                        currentSupplier = moResponse.data.boxTypeList.get(i).accountServiceList.get(j);
                                    }
                                }
                            }

                        }

                        Intent intent = new Intent(getActivity(), AccountBox3_RemarkActivity.class);
                        intent.putExtra("id", currentAccount.id);
                        intent.putExtra("remark", currentAccount.remarkName);
                        intent.putExtra("selectUserImage", currentAccount.selectUserImage);
                        intent.putExtra("accountBoxId", currentAccount.accountBoxId);
                        intent.putExtra("userQQIcon", currentAccount.userQQIcon);
                        intent.putExtra("chargeAccount", currentAccount.chargeAccount);
                        intent.putExtra("serviceId", currentAccount.serviceId);
                        intent.putExtra("serviceInfo", currentSupplier);
                        startActivity(intent);
                    } else {
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                    }
                    break;
                case R.id.accountbox_account_edit_iv:

                    // The two-item menu reports the tapped position as dataId. "0" replays the
                    // edit button's click and "1" replays the delete button's, so both reuse the
                    // cases in this switch.
                    String[] stringList = new String[]{"编辑", "删除"};
                    CommDialogManager.showCommListDialog(context, stringList, true, new CommDialogManager.CommDialogClickListener() {
                        @Override
                        public void cancelClickListener(Dialog dialog, String dataId) {

                        }

                        @Override
                        public void okClickListener(Dialog dialog, String dataId) {
                            if ("0".equals(dataId)) {
                                try {
                                    // An exception thrown by the edit path is reported to the user
                                    // as a message instead of ending the tap.
                                    accountbox_account_edit.performClick();
                                } catch (Exception e) {
                                    CommToast.getInstance();
                                    CommToast.showToast(getActivity(), "该号种已被禁用，无法编辑!");
                                }
                            } else if ("1".equals(dataId)) {
                                accountbox_account_delete.performClick();
                            }
                        }
                    });
                    break;
                case R.id.accountbox_account_delete:// 删除
                    // Asks for confirmation, and only then is the account deleted on the server.
                    // The host must be a BaseActivity, since its progress indicator is shown and
                    // hidden around the request.
                    CommDialogManager.CommDialogProperty dialogProperty = new CommDialogManager().new CommDialogProperty();
                    dialogProperty.isMsgAlignCenter = true;
                    CommDialogManager.showCommDialog(context, "删除账号", "确定", "取消", "确定删除该账号？", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (currentAccount == null) {
                                CommToast.getInstance();
                                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                            } else {
                                ((BaseActivity) getActivity()).showProgress();
                                // 删除
                                AccountBoxManager.deleteAccountToBox(currentAccount.id, new AsyncTaskCommManager.CallBack() {
                                    @Override
                                    public void onSuccess(String result) {

                                        try {
                                            // After a server delete succeeds, the local
                                            // third-party login row is removed as well. The posted
                                            // edit event lets subscribers refresh their account
                                            // lists.
                                            dao.delete(currentThridAccountInfo);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                        ((BaseActivity) getActivity()).hideProgress();
                                        EventBus.getDefault().post(new EventBus_Accountbox3_EditAccount());
                                        CommToast.getInstance();
                                        CommToast.showToast(FuluApplication.getContext(), "删除成功");
                                    }

                                    @Override
                                    public void onFailure() {
                                        ((BaseActivity) getActivity()).hideProgress();
                                        CommToast.getInstance();
                                        CommToast.showToast(FuluApplication.getContext(), "删除失败");
                                    }
                                });
                            }
                        }
                    }, dialogProperty);
                    break;

                case R.id.rl_xiaofeitongji:

                    // The box type's alias is found by matching accountBoxId, and the last match
                    // wins. If the lookup throws, the alias stays empty. It is sent under the
                    // extra key "alis".
                    String alias = "";// 账户昵称
                    try {
                        for (int i = 0; i < moResponse.data.boxTypeList.size(); i++) {

                            if (currentAccount.accountBoxId.equals(moResponse.data.boxTypeList.get(i).id)) {
                                alias = moResponse.data.boxTypeList.get(i).alias;
                            }
                        }
                    } catch (Exception e) {
                    }

                    Intent intent = new Intent(context, AccountBox3_RechargeRecordActivity.class);
                    intent.putExtra("chargeAccountId", currentAccount.id);
                    intent.putExtra("accountBoxId", currentAccount.accountBoxId);
                    intent.putExtra("alis", alias);
                    context.startActivity(intent);

                    break;
                // The login label and each plugin row's login button share this case. It acts only
                // while there is no stored login. For YIDIONG it only shows a message, and for
                // other suppliers a dialog leads to AccountBox4_AuthorizationActivity with the
                // account and supplier.
                case R.id.tv_unlogin:
                case R.id.login: {
                    if (currentThridAccountInfo == null) {
                        if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_YIDIONG)) {
                            CommToast.getInstance();
                            CommToast.showToast(getActivity(), "功能开发中...");
                        } else {

                            String serviceText = "该账号相关服务功能\n需登录账号进行授权";
                            CommDialogManager.showAccountBoxLoginDialog(context, currentAccount.serviceIconUrl, currentSupplier.name, serviceText, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(context, AccountBox4_AuthorizationActivity.class);
                                    intent.putExtra("account", currentAccount.chargeAccount);
                                    intent.putExtra("accountId", currentAccount.id);
                                    intent.putExtra("serviceInfo", currentSupplier);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    }
                }
                break;
                case R.id.btn_qb_refresh:
                    // Fetches the balance again with the skey already stored.
                    getQBInfo();
                    break;
                case R.id.btn_huafei_refresh:
                    // The balance text is swapped for a spinner before the supplier check. The
                    // check reads currentThridAccountInfo.pwd, so this needs a stored row.
                    huafei_tv.setVisibility(View.GONE);
                    btn_huafei_refresh.setVisibility(View.GONE);
                    huafei_loading.setVisibility(View.VISIBLE);
                    turnRound(huafei_loading);

                    if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_LIANTONG) && !TextUtils.isEmpty(currentThridAccountInfo.pwd)) {
                        getLianTongInfo();
                    } else if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_YIDIONG) && !TextUtils.isEmpty(currentThridAccountInfo.pwd)) {
                        CommToast.getInstance();
                        CommToast.showToast(getActivity(), "功能开发中...");
                    }
                    break;
                case R.id.btn_huafei_flow_refresh:
                    // Same as the balance refresh, for the flow panel. Both refreshes call
                    // getLianTongInfo, which updates balance and flow together.
                    huafei_flow_tv.setVisibility(View.GONE);
                    btn_huafei_flow_refresh.setVisibility(View.GONE);
                    huafei_flow_loading.setVisibility(View.VISIBLE);
                    turnRound(huafei_flow_loading);

                    if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_LIANTONG) && !TextUtils.isEmpty(currentThridAccountInfo.pwd)) {
                        getLianTongInfo();
                    } else if (currentSupplier.id.equals(AccountServiceId.AccountServiceId_YIDIONG) && !TextUtils.isEmpty(currentThridAccountInfo.pwd)) {
                        CommToast.getInstance();
                        CommToast.showToast(getActivity(), "功能开发中...");
                    }
                    break;
                default:

                    break;
            }
        }
    }


    /**
     * 界面点击跳转
     */
    private void onRechargeClick(String actionParameter, String serviceName, String parvalueId) {
        try {

            // Converts the action parameter, one key=value per line, into a JSON object string
            // that Gson reads into Param. For example, "catalogId=5\ngoodsId=7" becomes
            // {"catalogId":"5","goodsId":"7"}. Values are inserted without escaping, so a quote in
            // a value breaks the JSON.
            String actionParmTmp = "{";

            String[] actionList = actionParameter.split("\n");

            for (int i = 0; i < actionList.length; i++) {

                // Splits at the first "=", so a value may itself contain "=". For example, "a=b=c"
                // gives key a and value "b=c".
                int index = actionList[i].indexOf("=");
                if (i == 0) {
                    actionParmTmp = actionParmTmp + "\"" + actionList[i].substring(0, index) + "\":\"" + actionList[i].substring(index + 1) + "\"";
                } else {
                    actionParmTmp = actionParmTmp + ",\"" + actionList[i].substring(0, index) + "\":\"" + actionList[i].substring(index + 1) + "\"";
                }
            }

            actionParmTmp = actionParmTmp + "}";


            Intent intent = new Intent();
            Gson gson = new Gson();
            Param param = gson.fromJson(actionParmTmp, Param.class);
            // An explicit className wins and is resolved inside the app's ui package. Without one,
            // the catalog id decides.
            if (!TextUtils.isEmpty(param.className)) {
                intent.setClassName(context.getPackageName(), "com.belredex.app.android.ui." + param.className);
            } else {
                String catalogId_phone;
                if (Config.curVersion == Config.IS_ALPHA) {
                    catalogId_phone = "9";
                } else {
                    catalogId_phone = "12";
                }
                String catalogId_liuliang;
                if (Config.curVersion == Config.IS_ALPHA) {
                    catalogId_liuliang = "3";
                } else {
                    catalogId_liuliang = "3";
                }
                // The catalog ids for phone and liuliang go through getIsp, and the fixed-line and
                // broadband ids go through getGuHuaIsp and gotoKuanDai, which start their own
                // activities. Any other catalog opens the product list, or the goods detail when a
                // goodsId is present.
                if (catalogId_phone.equals(param.catalogId)) {
                    getIsp(param, parvalueId);
                } else if (catalogId_liuliang.equals(param.catalogId)) {
                    getIsp(param, parvalueId);
                } else if (CatalogId.CATALOG_ID_GUHUA.equals(param.catalogId) || CatalogId.CATALOG_ID_H5_GUHUA.equals(param.catalogId)) {
                    getGuHuaIsp(param, parvalueId);
                } else if (CatalogId.CATALOG_ID_KUAIDAI.equals(param.catalogId) || CatalogId.CATALOG_ID_H5_KUANDAI.equals(param.catalogId)) {
                    gotoKuanDai(param);
                } else {
                    if (TextUtils.isEmpty(param.goodsId)) {
                        intent.setClassName(context.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_ChooseProductActivity");
                    } else {
                        intent.setClassName(context.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity");
                    }
                }


            }

            // Extras are added only for non-empty values, so a missing key in the action parameter
            // never reaches the target as null.
            if (!TextUtils.isEmpty(param.catalogId)) {
                intent.putExtra("catalogId", param.catalogId);
            }
            if (!TextUtils.isEmpty(param.goodsId)) {
                intent.putExtra("goodsId", param.goodsId);
                intent.putExtra("goodsName", serviceName);
            }
            if (currentAccount != null) {
                intent.putExtra("account", currentAccount.chargeAccount);
            }

            // A non-empty parvalueId marks a tap from the history list rather than the menu, and
            // it changes the entrance code the order flow receives.
            if (!TextUtils.isEmpty(parvalueId)) {
                intent.putExtra("parvalueId", parvalueId);
                intent.putExtra("from", "999");//标识从号箱点击进入
                intent.putExtra("OrderEntrance", "20007");//点击历史纪录进入
            } else {
                intent.putExtra("OrderEntrance", "20006");
            }

            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Gson target for the parsed action parameters. Keys not listed here are ignored, and missing
     * ones stay null, which TextUtils.isEmpty treats as empty.
     */
    class Param {
        public String className;
        public String catalogId;
        public String goodsId;
    }

    /**
     * 获取运营商信息
     */
    private void getIsp(final Param param, final String parvalueId) {
        // Looks up the carrier for the account number. The detail page opens only if province plus
        // carrier contains one of the three carrier names checked below. For example, province
        // "广东" with carrier "移动" gives "广东移动". Otherwise a message is shown instead.
        GoodShelf3Manager.getPhoneISP(currentAccount.chargeAccount, new AsyncTaskCommManager.CallBack() {

            @Override
            public void onSuccess(String result) {
                PhoneIspResponse moResponse = new Gson().fromJson(result, PhoneIspResponse.class);

                if (moResponse != null && moResponse.data != null) {
                    String isp = moResponse.data.province + moResponse.data.isp;

                    if (isp.contains("电信") || isp.contains("移动") || isp.contains("联通")) {

                        Intent intent = new Intent();
                        intent.setClassName(context.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity");
                        intent.putExtra("isp", isp);
                        intent.putExtra("type", "1");
                        intent.putExtra("catalogId", param.catalogId);
                        intent.putExtra("account", currentAccount.chargeAccount);
                        intent.putExtra("goodsId", param.goodsId);
                        intent.putExtra("parvalueId", parvalueId);
                        intent.putExtra("from", "999");//标识从号箱点击进入
                        if (!TextUtils.isEmpty(parvalueId)) {
                            intent.putExtra("OrderEntrance", "20007");
                        } else {
                            intent.putExtra("OrderEntrance", "20006");
                        }
                        context.startActivity(intent);
                    } else {
                        CommToast.showToast(AccountBox3_AccountFragmentMain.this.context, "未知归属地");
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 获取固话运营商
     */
    private void getGuHuaIsp(final Param param, final String parvalueId) {
        // Only the part before the first "-" is sent. For example, "0571-1234567" sends "0571".
        String accountNumber = currentAccount.chargeAccount.split("-")[0];
        HomeManager.verificationCode(accountNumber, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    // 没返回数据
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                } else {
                    Log.i("==PhoneBroad==", "请求信息:" + result);
                    Gson gson = new Gson();
                    CodeResponse mResponse = gson.fromJson(result, CodeResponse.class);
                    if (mResponse != null && "10000".equals(mResponse.code) && mResponse.data != null) {
                        Intent intent = new Intent();
                        intent.setClassName(context.getPackageName(), "com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity");
                        intent.putExtra("type", "1");
                        intent.putExtra("catalogId", param.catalogId);
                        // Names are built from the returned province and the supplier name. The
                        // goods name drops "省" from the province, so "浙江省" becomes "浙江". The
                        // Intent is sent only when the code is "10000" and data is present.
                        intent.putExtra("goodsName", mResponse.data == null ? "未知归属地" : mResponse.data.province.replace("省", "") + currentSupplier.name + "固话");
                        intent.putExtra("ispName", mResponse.data == null ? "未知归属地" : mResponse.data.province + "-" + "中国" + currentSupplier.name);
                        intent.putExtra("isp", mResponse.data == null ? "未知归属地" : mResponse.data.province + currentSupplier.name);
                        intent.putExtra("account", currentAccount.chargeAccount);
                        if (!TextUtils.isEmpty(parvalueId)) {
                            intent.putExtra("OrderEntrance", "20007");
                        } else {
                            intent.putExtra("OrderEntrance", "20006");
                        }
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 跳转宽带界面
     */
    private void gotoKuanDai(final Param param) {
        // Opens the broadband page directly, with the supplier's name passed as the isp extra, so
        // currentSupplier must be non-null here.
        Intent i = new Intent(context, GoodShelf3_PhoneBroadActivity.class);
        i.putExtra("catalogId", param.catalogId);
        i.putExtra("account", currentAccount.chargeAccount);
        i.putExtra("isp", currentSupplier.name);
        context.startActivity(i);
    }

    /**
     * 显示登录加载状态
     */
    private void showLoginLoading() {
        // Swaps the login label for a spinning icon. The checkThridInfo branches and the login
        // callbacks stop it with clearAnimation.
        tv_unlogin.setVisibility(View.GONE);
        login_img_loading.setVisibility(View.VISIBLE);
        turnRound(login_img_loading);
    }


    /**
     * 加载图标无限旋转动画
     */
    private void turnRound(View view) {
        // One full turn around the view's centre every 300 ms at constant speed, repeating until
        // clearAnimation is called on the view.
        RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(300);
        ra.setInterpolator(new LinearInterpolator());
        ra.setRepeatCount(Animation.INFINITE);
        view.startAnimation(ra);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView. After this, the edit and login-changed
        // events no longer reach this fragment.
        EventBus.getDefault().unregister(this);// 取消事件注册
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing is started here and ended in onPause, keyed by the simple class
        // name, so the pair covers exactly the time the fragment is resumed.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}

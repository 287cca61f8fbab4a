/*
 * Shows the order screen. After the view is created, it checks login through FuluSdkManager. When
 * the user is logged in, it requests the order list with Props1Manager.orderListV2, puts a local
 * "全部" entry first in the returned type menu, binds that menu into a drop-down grid, and builds
 * status tabs (MyTabIndicator) over a ViewPager of MyOrder2_OrderListFragment pages. Type id "11"
 * takes a different path: one page plus two drop-down lists, card types fetched as Base64 JSON and
 * statuses, whose picks are pushed into that page. The fields currentTypeInfo, response, ostatus,
 * goodsId and the isShow* flags are shared by the click handlers, animations and EventBus
 * callbacks. initView needs rootView, so it can only run after onCreateView has inflated it.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.FragmentViewPagerAdapter;
import com.belredex.app.android.adapter.MyOrder_JishoukaGoodAdapter;
import com.belredex.app.android.adapter.MyOrder_OrderTypeAdapter;
import com.belredex.app.android.bean.MyOrderJiShouKaInfo;
import com.belredex.app.android.bean.MyOrderOrderTypeInfo;
import com.belredex.app.android.bean.MyOrderStatusInfo;
import com.belredex.app.android.event.EventBus_MyOrder_OrderChanged;
import com.belredex.app.android.event.EventBus_MyOrder_OrderListNumEvent;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.MyOrderManager;
import com.belredex.app.android.manager.Props1Manager;
import com.belredex.app.android.response.MyOrderJiShouKaResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.Props1OrderListResponse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MyOrder_DataListActivity;
import com.belredex.app.android.ui.OrderSearchActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyGridView;
import com.belredex.app.android.ui.widget.MyTabIndicator;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * 
 */
public class HomeMyOrderFragment extends AbstractFragment {

    /**
     * Static holder behind newInstance, so every call returns the same fragment for the life of
     * the process.
     */
    private static HomeMyOrderFragment instance = null;
    RelativeLayout head;
    ImageView ico_rili_img;
    LinearLayout myorder_allorder;
    TextView myorder_allorder_tv;
    ImageView myorder_allorder_img;
    RelativeLayout myorder_ordertype_rl;
    MyGridView myorder_ordertype_gv;
    RelativeLayout pRelativeLayout;
    View myorder_ordertype_bg;
    RelativeLayout jishouka_state_rl;
    View jishouka_good_bg;
    ListView jishouka_good_lv;
    /**
     * Status entries for the current type, filled by initStatus; the tab-count event walks it to
     * line numbers up with tabs.
     */
    List<MyOrderStatusInfo> statuList;

    MyTabIndicator mytabindicator;
    ViewPager viewpager;
    /**
     * Last response from getData, assigned on any success callback; null means no list has arrived
     * yet, which onHiddenChanged, showOrderType and selectType test.
     */
    Props1OrderListResponse response;
    ImageView ico_kefu;
    LinearLayout myorder_allorder_state_out;


    private MultiStateView mMultiStateView;
    /**
     * Only selectType writes this, and only with value 1; initStatus then opens the second tab
     * instead of the first.
     */
    public int mStatus;
    /**
     * Order ids handed to every page built for type "17".
     */
    ArrayList<String> mOrderList;


    Activity mContext;
    /**
     * Cleared after the first logged-in load; onResume and onFragmentSelected post a refresh event
     * only once it is false.
     */
    boolean isFirst = true;
    /**
     * Query parameters sent by getData; selectType sets pageSize to 20 for type "17" and 10
     * otherwise, and bindJishoukaDate fills ostatus and goodsId.
     */
    public int pageSize = 10;
    public int pageIndex = 0;
    public String searchTime = "";
    public int is48Hour = 0;
    public String ostatus = "";
    public String goodsId = "";

    /**
     * Runs delayed UI work: the toast after a failed retry and the type switch after the grid
     * collapses.
     */
    Handler handler = new Handler();

    MyOrder_OrderTypeAdapter typeAdapter;
    /**
     * Local "全部" entry kept at index 0 of the menu list; recreated on each view creation and on
     * reset in onHiddenChanged.
     */
    MyOrderOrderTypeInfo typeInfoAll;
    MyOrderOrderTypeInfo currentTypeInfo;
    MyOrderStatusInfo currentStatuInfo;
    MyOrderJiShouKaInfo currentJIshoukaInfo;
    /**
     * Open/closed state of the type grid and the two card-type drop-downs; the toggles and
     * animations read and clear these.
     */
    boolean isShowOrderType = false;
    boolean isShowJIshokaStatus = false;
    boolean isShowJIshoukaType = false;
    LinearLayout myorder_allorder_state_jishouka_ll;
    RelativeLayout myorder_allorder_state_jishouka_good_rl;
    RelativeLayout myorder_allorder_state_jishouka_status_rl;
    TextView myorder_allorder_jishouka_type;
    TextView myorder_allorder_jishouka_statu;
    ImageView myorder_allorder_jishouka_type_img;
    ImageView myorder_allorder_jishouka_statu_img;
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Cached card-type list with a "全部卡种" entry at index 0; null forces showJIshoukaState(0) to
     * fetch it again.
     */
    MyOrderJiShouKaResponse jiShouKaResponse;
    TextView myorder_piliangfukuan;
    LinearLayout ll_unlogin;
    Button login_button;
    /**
     * Set when the login button opens LoginActivity, so onResume rechecks login exactly once on
     * return.
     */
    boolean login;
    /**
     * Duration in milliseconds of every drop-down animation, and the delay before a picked type is
     * applied so the grid finishes closing first.
     */
    int animationTime = 200;

    /**
     * Lazily creates the single shared instance; later calls return it unchanged.
     */
    public static HomeMyOrderFragment newInstance() {
        if (null == instance) {
            instance = new HomeMyOrderFragment();
        }
        return instance;
    }

    public HomeMyOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Inflated layout root; initView looks up every child view from it.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        com.belredex.app.tools.Log.i("fulu", "onCreateView。。。");
        EventBus.getDefault().register(this);
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_myordermain, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        com.belredex.app.tools.Log.i("fulu", "onViewCreated。。。");
        typeInfoAll = new MyOrderOrderTypeInfo("", "全部", "");
        if (null == currentTypeInfo) {
            currentTypeInfo = typeInfoAll;
        }
        initView();

    }

    /**
     * Result of the last checkLogin; onHiddenChanged rebuilds the screen when it is false.
     */
    boolean hasLogin;

    /**
     * 更新待付款、待发货标签上的数量
     */
    public void onEventMainThread(EventBus_MyOrder_OrderListNumEvent event) {
        if (statuList.size() > 0) {
            List<String> numList = new ArrayList<String>();
            for (int i = 0; i < statuList.size(); i++) {
                if ("待付款".equals(statuList.get(i).name) && !response.data.waitPayCount.equals("0")) {
                    numList.add(event.waitPayCount);
                } else if ("待发货".equals(statuList.get(i).name) && !response.data.waitSendCount.equals("0")) {
                    numList.add(event.waitSendCount);
                } else {
                    numList.add("");
                }
            }
            mytabindicator.setNums(numList);
        }
    }

    /**
     * Binds all views, routes their clicks to onClick, shows the loading state and ends in
     * checkLogin, which starts the request when logged in. onHiddenChanged calls it again to reset
     * the whole screen.
     */
    private void initView() {
        head = (RelativeLayout) rootView.findViewById(R.id.head);
        myorder_allorder = (LinearLayout) rootView.findViewById(R.id.myorder_allorder);
        myorder_allorder_tv = (TextView) rootView.findViewById(R.id.myorder_allorder_tv);
        myorder_allorder_img = (ImageView) rootView.findViewById(R.id.myorder_allorder_img);
        ico_rili_img = (ImageView) rootView.findViewById(R.id.ico_rili_img);
        myorder_ordertype_rl = (RelativeLayout) rootView.findViewById(R.id.myorder_ordertype_rl);
        myorder_ordertype_gv = (MyGridView) rootView.findViewById(R.id.myorder_ordertype_gv);
        myorder_ordertype_bg = rootView.findViewById(R.id.myorder_ordertype_bg);
        jishouka_state_rl = (RelativeLayout) rootView.findViewById(R.id.jishouka_state_rl);
        jishouka_good_lv = (ListView) rootView.findViewById(R.id.jishouka_good_lv);
        ico_kefu = (ImageView) rootView.findViewById(R.id.ico_kefu);
        myorder_allorder_state_jishouka_ll = (LinearLayout) rootView.findViewById(R.id.myorder_allorder_state_jishouka_ll);
        myorder_allorder_state_out = (LinearLayout) rootView.findViewById(R.id.myorder_allorder_state_out);
        myorder_allorder_state_jishouka_good_rl = (RelativeLayout) rootView.findViewById(R.id.myorder_allorder_state_jishouka_good_rl);
        myorder_allorder_state_jishouka_status_rl = (RelativeLayout) rootView.findViewById(R.id.myorder_allorder_state_jishouka_status_rl);
        jishouka_good_bg = rootView.findViewById(R.id.jishouka_good_bg);
        myorder_allorder_jishouka_type = (TextView) rootView.findViewById(R.id.myorder_allorder_jishouka_type);
        myorder_allorder_jishouka_statu = (TextView) rootView.findViewById(R.id.myorder_allorder_jishouka_statu);
        myorder_piliangfukuan = (TextView) rootView.findViewById(R.id.myorder_piliangfukuan);
        myorder_allorder_jishouka_type_img = (ImageView) rootView.findViewById(R.id.myorder_allorder_jishouka_type_img);
        myorder_allorder_jishouka_statu_img = (ImageView) rootView.findViewById(R.id.myorder_allorder_jishouka_statu_img);
        // Resets the card-type filter labels to their "all" text on every rebuild.
        myorder_allorder_jishouka_statu.setText("全部状态");
        myorder_allorder_jishouka_type.setText("全部卡种");
        mytabindicator = (MyTabIndicator) rootView.findViewById(R.id.mytabindicator);
        viewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Moves the header to the front of its parent's child order so it is drawn over its
        // siblings.
        head.bringToFront();
        ico_kefu.setOnClickListener(this);
        ico_rili_img.setOnClickListener(this);
        myorder_allorder.setOnClickListener(this);
        myorder_ordertype_rl.setOnClickListener(this);
        myorder_allorder_state_jishouka_good_rl.setOnClickListener(this);
        myorder_allorder_state_jishouka_status_rl.setOnClickListener(this);
        jishouka_state_rl.setOnClickListener(this);
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        // Stays in LOADING until the getData callbacks switch to CONTENT or ERROR.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads only when a network is available; otherwise it shows a toast and
                // leaves the error view in place.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    // The state view is hidden and shown again 10 ms later, together with the
                    // toast.
                    mMultiStateView.setVisibility(View.GONE);
                    handler.postDelayed(new Runnable() {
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
        ll_unlogin = (LinearLayout) rootView.findViewById(R.id.ll_unlogin);
        login_button = (Button) rootView.findViewById(R.id.login_button);
        login_button.setOnClickListener(this);
        // Decides between the logged-in screen and the login prompt, and triggers the first data
        // load.
        checkLogin();

        // 沉浸式状态栏
        View view_statubar = rootView.findViewById(R.id.view_statubar);
        // On API 21 and later, a spacer as tall as the status bar is shown; on older versions it
        // is removed from layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_statubar.setVisibility(View.VISIBLE);
            view_statubar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util
                    .getStatusBarHeight(getContext())));
        } else {
            view_statubar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        com.belredex.app.tools.Log.i("fulu", "onHiddenChanged:" + hidden);
        if (!hidden && !FuluSdkManager.isFuluLogin(getActivity())) {
            typeInfoAll = new MyOrderOrderTypeInfo("", "全部", "");
            currentTypeInfo = typeInfoAll;
            initView();
        } else if (!hidden && response == null) {
            typeInfoAll = new MyOrderOrderTypeInfo("", "全部", "");
            currentTypeInfo = typeInfoAll;
            initView();
        } else if (!hidden && !hasLogin) {
            typeInfoAll = new MyOrderOrderTypeInfo("", "全部", "");
            currentTypeInfo = typeInfoAll;
            initView();
        }
    }

    /**
     * Does nothing before initView has bound the views. When logged in, it shows the order UI and
     * header icons, loads data and records hasLogin and isFirst. When logged out, it hides them,
     * shows the login prompt and titles the header "订单".
     */
    private void checkLogin() {
        if (null != ll_unlogin && null != mMultiStateView) {
            if (FuluSdkManager.isFuluLogin(getActivity())) {
                ll_unlogin.setVisibility(View.GONE);
                mMultiStateView.setVisibility(View.VISIBLE);
                ico_rili_img.setVisibility(View.VISIBLE);
                ico_kefu.setVisibility(View.VISIBLE);
                myorder_allorder_tv.setText("全部");
                myorder_allorder_img.setVisibility(View.VISIBLE);
                getData();
                isFirst = false;
                hasLogin = true;
            } else {
                ll_unlogin.setVisibility(View.VISIBLE);
                mMultiStateView.setVisibility(View.GONE);
                ico_rili_img.setVisibility(View.GONE);
                ico_kefu.setVisibility(View.GONE);
                myorder_allorder_tv.setText("订单");
                myorder_allorder_img.setVisibility(View.GONE);
                hasLogin = false;
            }

        }
    }

    /**
     * Requests the list with the current paging, time, type, status and goods filters. Only code
     * "10000" is treated as success. Any other code with a response shows its msg as a toast and
     * leaves the view state unchanged. An exception while binding switches to ERROR.
     */
    private void getData() {
        Props1Manager.orderListV2(mContext, pageSize, pageIndex, searchTime, is48Hour, currentTypeInfo.id, ostatus, goodsId,
                new AsyncTaskCommManager.OKHttpCallBack() {
                    @Override
                    public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                        try {
                            response = (Props1OrderListResponse) baseRespnse;
                            if (null != response && "10000".equals(response.code)) {
                                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                                // Each response brings a fresh menu list, so prepending here keeps
                                // "全部" at position 0 and grid positions map straight onto list
                                // indices.
                                response.data.muenlist.add(0, typeInfoAll);
                                // The type grid is bound only on the first success; later loads
                                // reuse the adapter and only rebuild the status area.
                                if (null == typeAdapter) {
                                    bindOrderType();
                                }
                                initStatuView();
                            } else if (null != response) {
                                Toast.makeText(mContext, response.msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                            com.belredex.app.tools.Log.e("fulu_props", e.getLocalizedMessage() + "");
                        }
                    }

                    @Override
                    public void onFailure(OKHttpBaseRespnse baseRespnse) {
                        ((BaseActivity) getActivity()).hideProgress();
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                    }

                });
    }

    /**
     * Applies a newly chosen type: shows its name, drops the cached card list and the card and
     * status picks, resets their labels, then rebuilds the status area.
     */
    public void setCurrentType() {
        myorder_allorder_tv.setText(currentTypeInfo.name);
        jiShouKaResponse = null;
        myorder_allorder_jishouka_statu.setText("全部状态");
        myorder_allorder_jishouka_type.setText("全部卡种");
        currentJIshoukaInfo = null;
        currentStatuInfo = null;
        initStatuView();
    }

    /**
     * Hides every status container first, so only the branch chosen below makes its own views
     * visible. Type "11" gets the card-type layout; every other type gets status tabs.
     */
    public void initStatuView() {
        myorder_allorder_state_out.setVisibility(View.GONE);
        mytabindicator.setVisibility(View.GONE);
        myorder_allorder_state_jishouka_ll.setVisibility(View.GONE);
        jishouka_state_rl.setVisibility(View.GONE);
        if ("11".equals(currentTypeInfo.id)) {
            initJIshoukaStatuView();
        } else {
            initStatus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                // The "from" extra passed to LoginActivity is "home_quick".
                loginIntent.putExtra("from", "home_quick");
                startActivity(loginIntent);
                login = true;
                break;
            case R.id.myorder_allorder:
                if (isShowOrderType) {
                    hidenOrderTypeView();
                } else {
                    showOrderType();
                }
                break;
            case R.id.ico_rili_img:
                Intent intent = new Intent(mContext, MyOrder_DataListActivity.class);
                // The date-list screen receives the current type id under "currentType".
                intent.putExtra("currentType", currentTypeInfo.id);
                mContext.startActivity(intent);
                break;
            case R.id.ico_kefu:
                Intent intentSearch = new Intent(getActivity(), OrderSearchActivity.class);
                startActivity(intentSearch);
                break;
            case R.id.myorder_allorder_state_jishouka_good_rl:
                if (isShowJIshoukaType) {
                    hideJishoukaList();
                } else {
                    showJIshoukaState(0);
                }
                break;
            case R.id.myorder_allorder_state_jishouka_status_rl:
                if (isShowJIshokaStatus) {
                    hideJishoukaList();
                } else {
                    showJIshoukaState(1);
                }
                break;
            case R.id.jishouka_state_rl:
                hideJishoukaList();
                break;
            case R.id.myorder_ordertype_rl:
                hidenOrderTypeView();
                break;
        }
    }

    /**
     * Sets the header to the menu name whose id matches currentTypeInfo. This matters when
     * selectType stored a placeholder with an empty name before data arrived. It then fills the
     * grid from the menu list and handles picks.
     */
    private void bindOrderType() {
        for (int i = 0; i < response.data.muenlist.size(); i++) {
            if (currentTypeInfo.id.equals(response.data.muenlist.get(i).id)) {
                myorder_allorder_tv.setText(response.data.muenlist.get(i).name);
                break;
            }
        }
        typeAdapter = new MyOrder_OrderTypeAdapter(response.data.muenlist, mContext, currentTypeInfo);
        myorder_ordertype_gv.setAdapter(typeAdapter);
        myorder_ordertype_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts collapsing first and applies the pick after animationTime, so the pages
                // are rebuilt once the grid has closed.
                hidenOrderTypeView();
                currentTypeInfo = response.data.muenlist.get(position);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentType();
                    }
                }, animationTime);
            }
        });
    }

    /**
     * Opens the grid only once a response with a menu list exists, and marks the current type in
     * the adapter before showing it.
     */
    private void showOrderType() {
        if (null != response && null != response.data && null != response.data.muenlist) {
            typeAdapter.setCurrentType(currentTypeInfo);
            showOrderTypeView();
        }
    }

    /**
     * Rebuilds the pages for a non-"11" type. Each status from MyOrderManager.getOrderStatusList
     * gets a tab and a page. With no statuses, a single untabbed page is built and given the
     * response itself when its orderlistInfo is non-empty. For type "10", each page filters by
     * typeCode = statusId with an empty ostatus.
     */
    public void initStatus() {
        fragmentList.clear();
        statuList = MyOrderManager.getOrderStatusList(currentTypeInfo.id);
        List<String> strList = new ArrayList<String>();
        List<Integer> numList = new ArrayList<Integer>();
        if (statuList.size() > 0) {
            myorder_allorder_state_out.setVisibility(View.VISIBLE);
            for (int i = 0; i < statuList.size(); i++) {
                strList.add(statuList.get(i).name);

                MyOrder2_OrderListFragment fragment = new MyOrder2_OrderListFragment(statuList.get(i).statusId, currentTypeInfo.id);
                fragment.from = getClass().getName();

                if ("17".equals(currentTypeInfo.id) && null != mOrderList) {
                    com.belredex.app.tools.Log.i("fulu", "mOrderList size: " + mOrderList.size());
                    fragment.mOrderList = mOrderList;
                }
                if ("10".equals(currentTypeInfo.id)) {
                    fragment.ostatus = "";
                    fragment.typeCode = statuList.get(i).statusId;
                }
                fragmentList.add(fragment);
            }
            // In the tabbed case, the preloaded orders are dropped from the shared response; only
            // the single-page branch hands them to a page.
            response.data.orderlistInfo = null;
        } else {
            MyOrder2_OrderListFragment fragment = new MyOrder2_OrderListFragment("", currentTypeInfo.id);
            fragment.from = getClass().getName();
            if (null != response.data.orderlistInfo && response.data.orderlistInfo.size() > 0) {
                fragment.response = response;
            }
            fragmentList.add(fragment);

        }
        if (strList.size() > 0) {
            mytabindicator.setData(strList, true);
            mytabindicator.setVisibility(View.VISIBLE);
        } else {
            mytabindicator.setVisibility(View.GONE);
        }
        // A new adapter over the rebuilt list replaces the old one. An offscreen limit of 4 keeps
        // up to four pages on each side of the current one alive.
        FragmentViewPagerAdapter viewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragmentList == null ? null : fragmentList);
        viewpager.setAdapter(viewPagerAdapter);
        viewpager.setOffscreenPageLimit(4);
        // Keeps the indicator in step with swipes, and the listener below moves the pager when a
        // tab is tapped.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mytabindicator.setSelectedPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mytabindicator.setOnscroll(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        mytabindicator.setOnTabChangedListener(new MyTabIndicator.OnTabChangedListener() {

            @Override
            public void onTabChanged(int index) {
                viewpager.setCurrentItem(index);
            }
        });
        // mStatus 1 opens the second tab, which assumes at least two statuses; otherwise the first
        // tab is marked and the pager stays at its default page.
        if (strList.size() > 0) {
            if (mStatus == 1) {
                mytabindicator.setSelectedPosition(1);
                viewpager.setCurrentItem(1);
            } else {
                mytabindicator.setSelectedPosition(0);
            }
        }
        ((BaseActivity) getActivity()).hideProgress();
    }

    /**
     * Type "11" path: shows the filter bar with both lists closed and a single page, then fetches
     * the card-type list in the background. On success it caches the list with "全部卡种" first. On
     * failure the cache stays null, so opening the list fetches it again.
     */
    private void initJIshoukaStatuView() {
        myorder_allorder_state_jishouka_ll.setVisibility(View.VISIBLE);
        myorder_allorder_state_out.setVisibility(View.VISIBLE);
        jishouka_state_rl.setVisibility(View.GONE);
        fragmentList.clear();
        MyOrder2_OrderListFragment fragment = new MyOrder2_OrderListFragment("", currentTypeInfo.id);
        fragment.from = getClass().getName();
        fragmentList.add(fragment);
        FragmentViewPagerAdapter viewPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragmentList);
        viewpager.setAdapter(viewPagerAdapter);
        MyOrderManager.getAllRecGoodsList(mContext, new MyOrderManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // The result is Base64-encoded JSON, decoded to bytes and read with the platform
                // default charset before Gson parses it.
                String string = new String(Base64.decode(result, Base64.DEFAULT));
                jiShouKaResponse = new Gson().fromJson(string, MyOrderJiShouKaResponse.class);
                if (null != jiShouKaResponse) {
                    jiShouKaResponse.data.add(0, new MyOrderJiShouKaInfo("", "全部卡种", ""));
                }
            }

            @Override
            public void onFailure() {

            }
        });
        ((BaseActivity) getActivity()).hideProgress();

    }

    /**
     * Index 0 opens the card-type list: it uses the cached list or fetches and caches it first,
     * and opens only if the parse gives a non-null response. Index 1 opens the status list for the
     * current type. Both build the adapter with the current picks so they appear marked, then
     * attach the click and touch handling.
     */
    private void showJIshoukaState(final int index) {
        if (index == 0) {
            if (null == jiShouKaResponse) {
                MyOrderManager.getAllRecGoodsList(mContext, new MyOrderManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {

                        String string = new String(Base64.decode(result, Base64.DEFAULT));
                        jiShouKaResponse = new Gson().fromJson(string, MyOrderJiShouKaResponse.class);
                        if (null != jiShouKaResponse) {
                            jiShouKaResponse.data.add(0, new MyOrderJiShouKaInfo("", "全部卡种", ""));
                            MyOrder_JishoukaGoodAdapter adapter = new MyOrder_JishoukaGoodAdapter(mContext, jiShouKaResponse.data, null,
                                    false, currentJIshoukaInfo, currentStatuInfo);
                            jishouka_good_lv.setAdapter(adapter);
                            bindJishoukaDate(0, jiShouKaResponse.data, null);
                            showJishoukaList(0);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            } else {
                MyOrder_JishoukaGoodAdapter adapter = new MyOrder_JishoukaGoodAdapter(mContext, jiShouKaResponse.data, null, false,
                        currentJIshoukaInfo, currentStatuInfo);
                jishouka_good_lv.setAdapter(adapter);
                bindJishoukaDate(0, jiShouKaResponse.data, null);
                showJishoukaList(0);
            }
        } else {
            // A local list, so it does not change the field the tab-count event uses.
            List<MyOrderStatusInfo> statuList = MyOrderManager.getOrderStatusList(currentTypeInfo.id);
            MyOrder_JishoukaGoodAdapter adapter = new MyOrder_JishoukaGoodAdapter(mContext, null, statuList, true, currentJIshoukaInfo,
                    currentStatuInfo);
            jishouka_good_lv.setAdapter(adapter);
            bindJishoukaDate(1, null, statuList);
            showJishoukaList(1);
        }
    }

    /**
     * Slides the grid down from one own-height above into place, fades the background in, and
     * rotates the header arrow to 180 degrees, kept after the animation ends. Any open card or
     * status list is closed so that only one drop-down is shown.
     */
    private void showOrderTypeView() {
        isShowOrderType = true;
        myorder_ordertype_rl.setVisibility(View.VISIBLE);
        TranslateAnimation tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        tAnimation.setDuration(animationTime);
        myorder_ordertype_gv.startAnimation(tAnimation);
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(animationTime);
        myorder_ordertype_bg.startAnimation(aa);
        RotateAnimation rAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rAnimation.setDuration(animationTime);
        rAnimation.setFillAfter(true);
        myorder_allorder_img.startAnimation(rAnimation);
        if (isShowJIshokaStatus || isShowJIshoukaType) {
            hideJishoukaList();
        }
    }

    /**
     * Clears the flag at once, so a second tap during the animation reopens cleanly. It plays the
     * reverse animations and removes the container only when the fade ends, so the slide stays
     * visible.
     */
    private void hidenOrderTypeView() {
        isShowOrderType = false;
        TranslateAnimation tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        tAnimation.setDuration(animationTime);
        myorder_ordertype_gv.startAnimation(tAnimation);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(animationTime);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                myorder_ordertype_rl.setVisibility(View.GONE);
            }
        });
        myorder_ordertype_bg.startAnimation(aa);
        RotateAnimation rAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rAnimation.setDuration(animationTime);
        rAnimation.setFillAfter(true);
        myorder_allorder_img.startAnimation(rAnimation);
    }

    /**
     * Opens the card/status container and flips the arrow for index 0 (card types) or 1
     * (statuses). Example: the card list is open and the status header is tapped. The first
     * condition is true, so animaClosejiShouka clears the card flag and turns its arrow back
     * before the status flag is set. If the same list is already open, its flag, colour and arrow
     * stay as they are.
     */
    private void showJishoukaList(int index) {
        jishouka_state_rl.setVisibility(View.VISIBLE);
        TranslateAnimation tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        tAnimation.setDuration(animationTime);
        jishouka_good_lv.startAnimation(tAnimation);
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(animationTime);
        jishouka_good_bg.startAnimation(aa);
        RotateAnimation rAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rAnimation.setDuration(animationTime);
        rAnimation.setFillAfter(true);

        RotateAnimation rAnimation1 = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rAnimation1.setDuration(animationTime);
        rAnimation1.setFillAfter(true);
        if ((isShowJIshoukaType && index == 1) | (index == 0 & isShowJIshokaStatus)) {
            animaClosejiShouka();
        }
        if (index == 0) {
            if (!isShowJIshoukaType) {
                isShowJIshoukaType = true;
                // The open header is drawn in "#ff7902" with the selected arrow;
                // animaClosejiShouka restores "#484848".
                myorder_allorder_jishouka_type.setTextColor(Color.parseColor("#ff7902"));
                myorder_allorder_jishouka_type_img.setImageResource(R.drawable.ico_xiala_jiaotou_selected);
                myorder_allorder_jishouka_type_img.startAnimation(rAnimation);
            }
        } else {
            if (!isShowJIshokaStatus) {
                isShowJIshokaStatus = true;
                myorder_allorder_jishouka_statu.setTextColor(Color.parseColor("#ff7902"));
                myorder_allorder_jishouka_statu_img.setImageResource(R.drawable.ico_xiala_jiaotou_selected);
                myorder_allorder_jishouka_statu_img.startAnimation(rAnimation);
            }
        }
    }

    /**
     * Slides the list up out of view, fades the background out and removes the container when the
     * fade ends; animaClosejiShouka resets the header state.
     */
    private void hideJishoukaList() {
        TranslateAnimation tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        tAnimation.setDuration(animationTime);
        jishouka_good_lv.startAnimation(tAnimation);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(animationTime);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                jishouka_state_rl.setVisibility(View.GONE);
            }
        });
        jishouka_good_bg.startAnimation(aa);
        animaClosejiShouka();
    }

    /**
     * closeIndex is 0 when the card list was open and 1 otherwise. At the end of the rotation, the
     * listener restores the plain arrow and "#484848" text for that header only. The flags are
     * cleared immediately, before the animation runs.
     */
    private void animaClosejiShouka() {
        int closeIndex = isShowJIshoukaType ? 0 : 1;
        RotateAnimation rAnimation1 = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rAnimation1.setDuration(animationTime);
        rAnimation1.setFillAfter(true);
        final int finalCloseIndex = closeIndex;
        rAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (finalCloseIndex == 0) {
                    myorder_allorder_jishouka_type_img.setImageResource(R.drawable.ico_xiala_jiaotou);
                    myorder_allorder_jishouka_type.setTextColor(Color.parseColor("#484848"));
                } else {
                    myorder_allorder_jishouka_statu_img.setImageResource(R.drawable.ico_xiala_jiaotou);
                    myorder_allorder_jishouka_statu.setTextColor(Color.parseColor("#484848"));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (isShowJIshoukaType) {
            isShowJIshoukaType = false;
            myorder_allorder_jishouka_type_img.startAnimation(rAnimation1);
        }
        if (isShowJIshokaStatus) {
            isShowJIshokaStatus = false;
            myorder_allorder_jishouka_statu_img.startAnimation(rAnimation1);
        }
    }

    /**
     * Attaches handlers for the list just shown; index tells the handler which list was passed.
     */
    private void bindJishoukaDate(final int index, final List<MyOrderJiShouKaInfo> list, final List<MyOrderStatusInfo> statusInfos) {
        jishouka_good_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (index == 0) {
                    // A card pick sets goodsId from its id; a status pick below sets ostatus from
                    // its statusId, so later getData calls carry them.
                    currentJIshoukaInfo = list.get(position);
                    goodsId = currentJIshoukaInfo.id;
                    myorder_allorder_jishouka_type.setText(list.get(position).name);
                } else {
                    currentStatuInfo = statusInfos.get(position);
                    ostatus = currentStatuInfo.statusId;
                    myorder_allorder_jishouka_statu.setText(statusInfos.get(position).name);
                }
                ((MyOrder2_OrderListFragment) fragmentList.get(0)).setJIshoukaStatu(currentJIshoukaInfo, currentStatuInfo);

            }
        });
        // A tap closes the list: down and up less than 30 px apart on both axes. For example, down
        // at (100,200) and up at (110,215) closes it, while up at (100,240) counts as a scroll.
        // Returning false leaves the event to the ListView, so the item click above still fires.
        jishouka_good_lv.setOnTouchListener(new View.OnTouchListener() {
            private int StarX = 0;
            private int StarY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        StarX = (int) event.getX();
                        StarY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int endX = (int) event.getX();
                        int endY = (int) event.getY();
                        if (Math.abs(StarX - endX) < 30 && Math.abs(StarY - endY) < 30) {
                            if (isShowJIshokaStatus || isShowJIshoukaType) {
                                hideJishoukaList();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (login) {
            login = false;
            checkLogin();
        }
        if (!isFirst && !"17".equals(currentTypeInfo.id) && !"0".equals(ostatus)) {
            EventBus.getDefault().post(new EventBus_MyOrder_OrderChanged());
        }
    }

    /**
     * 当前fragment选中时调用
     */
    public void onFragmentSelected() {
        if (!isFirst && !"17".equals(currentTypeInfo.id) && !"0".equals(ostatus)) {
            EventBus.getDefault().post(new EventBus_MyOrder_OrderChanged());
        }
    }

    /**
     * 设置查询类型参数
     */
    public void selectType(String type, int status, ArrayList<String> orderList) {
        if (status == 1) {
            mStatus = status;
        }
        if (null != orderList) {
            mOrderList = orderList;
        }
        if (null != response) {
            for (int i = 0; i < response.data.muenlist.size(); i++) {
                if (response.data.muenlist.get(i).id.equals(type)) {
                    currentTypeInfo = response.data.muenlist.get(i);
                    setCurrentType();
                }
            }
        } else {
            currentTypeInfo = new MyOrderOrderTypeInfo(type, "", "");
            if ("17".equals(currentTypeInfo.id)) {
                pageSize = 20;
            } else {
                pageSize = 10;
            }
            pageIndex = 0;
            ostatus = "";
            goodsId = "";
            pRelativeLayout = null;
            jiShouKaResponse = null;
            currentJIshoukaInfo = null;
            currentStatuInfo = null;

        }
    }

    /**
     * 设置查询类型参数
     */
    public void selectType(String type) {
        if (null != response) {
            for (int i = 0; i < response.data.muenlist.size(); i++) {
                if (response.data.muenlist.get(i).id.equals(type)) {
                    currentTypeInfo = response.data.muenlist.get(i);
                    setCurrentType();
                }
            }
        } else {
            currentTypeInfo = new MyOrderOrderTypeInfo(type, "", "");
            if ("17".equals(currentTypeInfo.id)) {
                pageSize = 20;
            } else {
                pageSize = 10;
            }
            pageIndex = 0;
            ostatus = "";
            goodsId = "";
            pRelativeLayout = null;
            jiShouKaResponse = null;
            currentJIshoukaInfo = null;
            currentStatuInfo = null;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

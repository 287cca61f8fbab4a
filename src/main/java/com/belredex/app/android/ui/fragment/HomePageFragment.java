/*
 * Builds and drives a home screen with a self-advancing banner pager, a grid of catalog entries
 * and pull-to-refresh. onCreate caches the application object; onActivityCreated reads the screen
 * width and then runs initView, which starts the banner and payment-template tasks, creates the
 * pager's timer handler, shows cached banner JSON, registers a local broadcast receiver and fills
 * the grid from cached JSON or built-in defaults. Broadcasts either rebuild the grid or stop the
 * refresh spinner. A grid tap parses the entry's LinkUrl JSON into Param and routes by TypeCode to
 * an activity, a MainActivity tab, a React Native screen or a web page, sending the user to login
 * first where required. State is shared through the static instance, the application's isRun and
 * isDown flags, and the preference stores.
 */
package com.belredex.app.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ScrollView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.MyOrdersPage;
import com.google.gson.GsonBuilder;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.ralrira.im.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.AdAdapter;
import com.belredex.app.android.adapter.MainCatalogGridAdapter;
import com.belredex.app.android.api.Api;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.bean.CataBeanNew;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.AD;
import com.belredex.app.android.domain.HomeData;
import com.belredex.app.android.manager.CitySelectManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.ADResponse;
import com.belredex.app.android.response.AliResponse;
import com.belredex.app.android.response.HomeDataResponse;
import com.belredex.app.android.response.LoginResponse;
import com.belredex.app.android.service.GetHomeDataService;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.MobileWebActivity;
import com.belredex.app.android.ui.widget.HomeViewPager;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshScrollView;
import com.belredex.app.android.ui.widget.viewpage.CirclePageIndicator;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.taobao.tae.sdk.TaeSDK;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the title's right image and as the listener for the
 * pull-to-refresh scroll view.
 */
public class HomePageFragment extends AbstractFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * Root view inflated in onCreateView; initView finds every child view through it.
     */
    private View mView;
    /**
     * Shared by newInstance and cleared in onDestroy, but only when the destroyed fragment is this
     * same object.
     */
    static HomePageFragment instance;

    private HomeViewPager mHomeADpager;

    private CirclePageIndicator indicator;
    private PullToRefreshScrollView refreshScroll;

    private AdAdapter adapter;

    private FuluApplication application;
    /**
     * Simple class names whose grid entries need a stored TBUid before they open; the click
     * listener compares them with Param.className ignoring case.
     */
    private String[] needLoginActivity = {"ActivityRecordWebActivity", "AwardDetailActivity", "CouponListActivity", "DuiHuanJiLuDetailActivity", "JiFenDetailActivity", "JiFenDetailActivity", "MsgDetailActivity", "OrderTaoBaoActivity", "OrderTaobaoDetailActivity", "JiFenShopOrderActivity",};
    /**
     * Columns per grid row, used by calculateHomeLine to turn an item count into a row count.
     */
    int LINE_NUM_COUNR = 3;

    /**
     * One instance is shared until it is destroyed; every call until then returns the same fragment
     * object, with its fields left as they were.
     */
    public static HomePageFragment newInstance() {
        if (instance == null) {
            instance = new HomePageFragment();
        }
        return instance;
    }

    /**
     * Banner entries, replaced as a whole by the cached or fetched list; the timer handler uses
     * its size both as the wrap modulus and as the "at least two pages" test.
     */
    private ArrayList<AD> adUrl = new ArrayList<AD>();
    private DisplayImageOptions options;
    /**
     * List bound to the grid; the click listener reads it by position, so it has to be the same
     * list last handed to the grid adapter, which setHomeDataView and the NewFlag branch both
     * ensure.
     */
    private ArrayList<HomeData> homeDatas;
    public int numbermessage;

    public static final String ACCOUNT_LIST_0 = "0";//普通列表
    public static final String ALL_LIST_1 = "1";//全部列表
    public static final String SPECIAL_LSIT_2 = "2";//特色列表
    public static final String ACTION_ACCOUNT = "ACTION_ACCOUNT";
    /**
     * Receiving this action rebuilds the grid from the cached home list; ACTION_HOME_DATA_END only
     * stops the pull-to-refresh spinner.
     */
    public static final String ACTION_HOME_DATA = "action_home_data";
    public static final String ACTION_HOME_DATA_END = "action_home_data_end";
    private String uid; //用户ID
    private String outKey; //用户外部key

    /**
     * Milliseconds between automatic banner advances, used by every delayed message the timer
     * handler schedules.
     */
    protected long sleepTime = 3000;
    /**
     * Fallback width in pixels until onActivityCreated reads the real display; the banner height
     * and the grid adapter are both sized from it.
     */
    protected int mScreenWidth = 720;

    /**
     * Created in initView; onResume and onPause use it without a null check, which holds because
     * onActivityCreated runs before onResume.
     */
    private Handler pagerHandler;

    @Override
    public void onPause() {
        super.onPause();
        // Clearing isRun keeps message 1 from restarting the cycle, and removing every callback
        // and message with a null token drops any pending advance, so the banner stays still while
        // the fragment is not visible.
        application.isRun = false;
        pagerHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the app's Application class to be FuluApplication; the reference is
        // kept so later lifecycle methods can reach its flags.
        application = (FuluApplication) getActivity().getApplication();

        options = Util.getOptions(R.drawable.act_default);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout parameters are not applied; the view
        // is kept for initView.
        mView = inflater.inflate(R.layout.frag_home, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        // Read before initView because both the banner height and the grid adapter depend on it.
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        initView();
    }



    private void initView() {
        setRightListener(mView);
        setMidTitle(mView, "充值中心");
        mHomeADpager = (HomeViewPager) mView.findViewById(R.id.home_ad_pager);
        indicator = (CirclePageIndicator) mView.findViewById(R.id.indicator);
        refreshScroll = (PullToRefreshScrollView) mView.findViewById(R.id.scrollView);
        refreshScroll.setOnRefreshListener(this);
        refreshScroll.setFilterTouchEvents(false);

        // The cast requires the hosting activity to be MainActivity.
        adapter = new AdAdapter((MainActivity) getActivity());
        // onPostExecute of both tasks runs on the main thread, so neither can deliver a result
        // until initView has returned and the adapter and timer handler exist.
        HomePageFragment.GetAdTask getAdTask = new HomePageFragment.GetAdTask();
        getAdTask.execute();
        HomePageFragment.GetAliTask getAliTask = new HomePageFragment.GetAliTask();
        getAliTask.execute();





        // Banner height is a fixed fraction of the width and is truncated by the int cast: 720 px
        // gives 339.99998, stored as 339, and 1080 px gives 509.
        int tempHeight = (int) (mScreenWidth * (0.4722222f));
        // The cast assumes the pager sits inside a FrameLayout; any other parent throws
        // ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHomeADpager.getLayoutParams();
        params.height = tempHeight;
        mHomeADpager.setLayoutParams(params);
        mHomeADpager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one built, so swiping and
        // auto-advance do not rebuild banner views.
        mHomeADpager.setOffscreenPageLimit(4);
        pagerHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Message 0 moves one page forward with wrap-around. With three ads on item 2 the
                // next index is (2+1)%3 = 0, back to the first. It reschedules itself only while
                // there are at least two ads, so with zero or one ad the loop stops after a single
                // message. Message 1 restarts the loop only when isRun is set and isDown is not;
                // this class never sends it but gives the handler to the pager in doAD.
                switch (msg.what) {
                    case 0:
                        if (adUrl.size() >= 2 && mHomeADpager != null) {
                            int index = (mHomeADpager.getCurrentItem() + 1) % adUrl.size();
                            mHomeADpager.setCurrentItem(index, true);
                            sendEmptyMessageDelayed(0, sleepTime);
                        }
                        break;
                    case 1:
                        if (application.isRun && !application.isDown) {
                            sendEmptyMessageDelayed(0, sleepTime);
                        }
                    default:
                        break;
                }
            }

            ;
        };

        // 使用pref存储上一次的数据，下次取出来先显示，但是一定要重新联网取，保证最新显示
        String adJson = FuluSharePreference.getAD();
        if (!TextUtils.isEmpty(adJson)) {
            try {
                // Any parse failure is printed and skipped, and adUrl keeps the empty list it
                // started with.
                ADResponse response = new GsonBuilder().serializeNulls().create().fromJson(adJson, ADResponse.class);
                adUrl = response.data;
                adapter.setData(adUrl);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Binds the timer handler to the pager and the indicator to the pager; GetAdTask calls it
        // again after new data arrives so the indicator picks up the new page count.
        doAD();

        application.isGetSign = true;


        mCatalogMidGrid = (GridView) mView.findViewById(R.id.catalog_mid_grid);

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process
        // arrive; onDestroy unregisters the receiver.
        IntentFilter accountFilter = new IntentFilter();
        accountFilter.addAction(ACTION_ACCOUNT);
        accountFilter.addAction(ACTION_HOME_DATA);
        accountFilter.addAction(ACTION_HOME_DATA_END);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(accountReceiver, accountFilter);

        // The grid is filled before its click listener is attached, so homeDatas is set by the
        // time any tap can be handled.
        setHomeDataView();

        mCatalogMidGrid.setOnItemClickListener(catalogItemListener);
    }

    private BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (ACTION_HOME_DATA.equals(intent.getAction())) {
                setHomeDataView();
            } else if (ACTION_HOME_DATA_END.equals(intent.getAction())) {
                // Ends the spinner started by onRefresh when the home data service is launched.
                refreshScroll.onRefreshComplete();
            }
        }
    };

    private void setHomeDataView() {
        // Each call replaces homeDatas and attaches a new adapter instead of updating the old one,
        // which keeps the list the click listener reads and the list being shown the same.
        homeDatas = getHomeDatas();
        MainCatalogGridAdapter mCatalogAdapter = new MainCatalogGridAdapter(getActivity(),mScreenWidth);

        mCatalogMidGrid.setAdapter(mCatalogAdapter);
        mCatalogAdapter.setCatalogBean(homeDatas);
        mCatalogAdapter.notifyDataSetChanged();
    }

    /**
     * Makes the grid as tall as the screen is wide; the cast requires the grid's parent to be a
     * RelativeLayout.
     */
    private void countCatalogGridHeight() {
        android.widget.RelativeLayout.LayoutParams linearParams = (android.widget.RelativeLayout.LayoutParams) mCatalogMidGrid.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = mScreenWidth;
        mCatalogMidGrid.setLayoutParams(linearParams);
    }

    private void doAD() {
        mHomeADpager.setTimerlistener(pagerHandler);
        indicator.setViewPager(mHomeADpager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // accountReceiver is set when the field is initialized, so this check always passes and
        // the receiver registered in initView is removed.
        if (accountReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(accountReceiver);
        }
        // Comparing with this stops the destruction of some other instance from dropping the
        // current shared one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets isRun and schedules the first advance one sleepTime later; onPause undoes both.
        application.isRun = true;
        pagerHandler.sendEmptyMessageDelayed(0, sleepTime);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_title_right_img:
                // Only a user type of "2", compared ignoring case, skips the login screen; any
                // other value, including null, opens LoginActivity.
                if (!"2".equalsIgnoreCase(LoginUtil.getCurrentUserType(getActivity()))) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Ceiling division by the column count: 7 items give 7%3 = 1, so 7/3 + 1 = 3 rows; 6 items
     * give exactly 2; 0 items give 0.
     */
    private int calculateHomeLine(int count) {
        int line;
        if (count % LINE_NUM_COUNR == 0) {
            line = count / LINE_NUM_COUNR;
        } else {
            line = count / LINE_NUM_COUNR + 1;
        }
        return line;
    }


    private GridView mCatalogMidGrid = null;

    /**
     * A null cached string makes Gson return null, and reading status then throws. That exception,
     * a malformed string and any status other than "0" all end at buildDefData, which also
     * overwrites the cache with the defaults.
     */
    private ArrayList<HomeData> getHomeDatas() {

        String homeString = FuluAccountPreference.getHomeList();

        try {
            HomeDataResponse homeDataResponse = Api.getGson().fromJson(homeString, HomeDataResponse.class);
            if ("0".equals(homeDataResponse.status)) {
                return homeDataResponse.data;
            }
        } catch (Exception e) {

        }
        return buildDefData();
    }

    /**
     * Shape of the JSON held in HomeData.LinkUrl; for ANDROID entries each non-empty field is
     * copied to an intent extra under the same key.
     */
    class Param {
        public String url;
        public String id;
        public String gameId;
        public String gameName;
        public String qqId;
        public String qqName;
        public String goodsId;
        public String goodsName;
        public String tab;
        public String orderId;
        public String className;
        public String login;
        public String catalogId;
    }

    /**
     * Main-thread handler used only to re-enable the grid after a tap.
     */
    Handler handler = new Handler();
    private AdapterView.OnItemClickListener catalogItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // The grid is disabled for one second after every tap so a quick second tap cannot
            // open two screens.
            mCatalogMidGrid.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCatalogMidGrid.setEnabled(true);
                }
            }, 1000);

            String TBUid = FuluSharePreference.getTBUid();
            HomeData homeData = homeDatas.get(pos);
            // Clearing NewFlag reparses the cached response so its status, msg and v are kept,
            // swaps in the updated list, writes it back, and rebinds a new adapter, so the flag
            // stays cleared after a restart.
            if (homeData.NewFlag) {
                homeData.NewFlag = false;
                HomeDataResponse response = Api.getGson().fromJson(FuluAccountPreference.getHomeList(), HomeDataResponse.class);
                response.data = homeDatas;
                FuluAccountPreference.putHomeList(Api.getGson().toJson(response));
                MainCatalogGridAdapter mCatalogAdapter = new MainCatalogGridAdapter(getActivity(),mScreenWidth);
                mCatalogMidGrid.setAdapter(mCatalogAdapter);
                mCatalogAdapter.setCatalogBean(response.data);
                mCatalogAdapter.notifyDataSetChanged();
            }

            Log.i("dan", "homeData.LinkUrl" + homeData.LinkUrl);
            // Gson returns null for a null or empty LinkUrl, which is why the login scan checks
            // param before reading className.
            Param param = Api.getGson().fromJson(homeData.LinkUrl, Param.class);

            boolean isNeedLogin = false;
            for (int i = 0; i < needLoginActivity.length; i++) {
                if (param != null) {
                    if (param.className != null && param.className.equalsIgnoreCase(needLoginActivity[i])) {
                        isNeedLogin = true;
                        break;
                    }
                }

            }

            // This check uses the stored TBUid, not the app-account check used further down for
            // the login field and H5Local entries.
            if (isNeedLogin && TextUtils.isEmpty(TBUid)) {
                Intent i = new Intent(getActivity(), LoginActivity.class);
                startActivity(i);
            } else {
                Log.i("dan","TypeCode" + homeData.TypeCode);
                // ANDROID entries whose className names one of the four home fragments switch
                // MainActivity to tab 1 to 4 instead of starting an activity; any other className
                // is started as an activity.
                if ("ANDROID".equals(homeData.TypeCode)) {
                    // 针对一些特殊的界面，不需要去打开新的Activity
                    if (!TextUtils.isEmpty(param.className) && "HomeQuickFragment".equalsIgnoreCase(param.className)) {
                        ((MainActivity) getActivity()).chooseFragmentPos(1);
                    } else if (!TextUtils.isEmpty(param.className) && "HomeFreeFragment".equalsIgnoreCase(param.className)) {
                        ((MainActivity) getActivity()).chooseFragmentPos(2);
                    } else if (!TextUtils.isEmpty(param.className) && "HomeActiFragment".equalsIgnoreCase(param.className)) {
                        ((MainActivity) getActivity()).chooseFragmentPos(3);
                    } else if (!TextUtils.isEmpty(param.className) && "HomeMineFragment".equalsIgnoreCase(param.className)) {
                        ((MainActivity) getActivity()).chooseFragmentPos(4);
                    } else {// 普通界面
                        try {

                            // The class is resolved from a string as
                            // "com.belredex.app.android.ui." plus className, so a name with no
                            // matching activity makes startActivity throw, and the catch below
                            // prints and swallows it.
                            Intent intent = new Intent();
                            if(!TextUtils.isEmpty(param.className)){
                                if(param.className.equalsIgnoreCase("GameMobActivity")){
                                    // The default list's GameMobActivity entry therefore opens
                                    // com.belredex.app.android.ui.PhoneGameActivity.
                                    param.className = "PhoneGameActivity";
                                }
                                intent.setClassName(getActivity().getPackageName(), "com.belredex.app.android.ui." + param.className);
                                Log.i("fulu", "className:" + param.className);
                                if (!TextUtils.isEmpty(param.url)) {
                                    intent.putExtra("url", param.url);
                                }
                                if (!TextUtils.isEmpty(param.id)) {
                                    intent.putExtra("id", param.id);
                                }
                                if (!TextUtils.isEmpty(param.gameId)) {
                                    intent.putExtra("gameId", param.gameId);
                                }
                                if (!TextUtils.isEmpty(param.gameName)) {
                                    intent.putExtra("gameName", param.gameName);
                                }
                                if (!TextUtils.isEmpty(param.qqId)) {
                                    intent.putExtra("qqId", param.qqId);
                                }
                                if (!TextUtils.isEmpty(param.qqName)) {
                                    intent.putExtra("qqName", param.qqName);
                                }
                                if (!TextUtils.isEmpty(param.goodsId)) {
                                    intent.putExtra("goodsId", param.goodsId);
                                }
                                if (!TextUtils.isEmpty(param.goodsName)) {
                                    intent.putExtra("goodsName", param.goodsName);
                                }
                                if (!TextUtils.isEmpty(param.tab)) {
                                    intent.putExtra("tab", param.tab);
                                }

                                if (!TextUtils.isEmpty(param.orderId)) {
                                    intent.putExtra("orderId", param.orderId);
                                }
                                // When catalogId is present, the entry's Name also travels as
                                // "name".
                                if (!TextUtils.isEmpty(param.catalogId)) {
                                    intent.putExtra("catalogId", param.catalogId);
                                    intent.putExtra("name", homeData.Name);
                                }

                                if (!TextUtils.isEmpty(param.login)) {
                                    intent.putExtra("login", param.login);

                                }

                                //当判断需要登录的时候
                                if ("true".equals(param.login) && !FuluSdkManager.isFuluLogin(getActivity())) {
                                    // A login field of exactly "true" sends a user who is not
                                    // logged into the app account to LoginActivity, and the target
                                    // screen is not opened afterwards.
                                    Intent i = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(i);
                                } else {
                                    if (homeData != null && !TextUtils.isEmpty(homeData.Name)) {
                                        // The title extra is sent only when the entry has a
                                        // non-empty Name.
                                        intent.putExtra("titlename", homeData.Name);
                                    }
                                    if (param.className.equals("JiFenShopOrderActivity")) {
                                        // The result of this screen comes back to this fragment
                                        // under request code 5001.
                                        startActivityForResult(intent, 5001);
                                    } else if(!(Config.showP22 && param.className.equals("ChongZhiQQActivity"))){
                                        if (param.className.equals("OrderTaoBaoActivity")) {
                                            // With the SDK order list enabled, the Alibaba orders
                                            // page is shown when the Taobao session is logged in
                                            // and LoginActivity otherwise; with it disabled the
                                            // plain intent is used.
                                            if(Config.useBaichuanOrderList) {
                                                if (!TaeSDK.getSession().isLogin()) {
                                                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                                                } else {
                                                    MyOrdersPage page = new MyOrdersPage(0, true);
                                                    // Both trade callbacks are empty, so payment success
                                                    // and failure from this page cause no action here.
                                                    AlibabaSDK.getService(TradeService.class).show(page, null, getActivity(), null, new TradeProcessCallback() {
                                                        @Override
                                                        public void onPaySuccess(TradeResult tradeResult) {
                                                        }

                                                        @Override
                                                        public void onFailure(int i, String s) {
                                                        }
                                                    });
                                                }
                                            } else {
                                                startActivity(intent);
                                            }

                                        } else {
                                            startActivity(intent);
                                        }

                                    }
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("H5Local".equals(homeData.TypeCode)) {

                    // Every H5Local entry needs the app-account login; className then picks the
                    // React Native screen to open.
                    if (!FuluSdkManager.isFuluLogin(getActivity())) {
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        startActivity(i);
                    } else {
                        if (param.className.equals("card")) {
                            ReactManager.startActivity(getActivity(), "MyReactNativeActivity", null);
                        } else if (param.className.equals("fuelCard")) {
                            ReactManager.startActivity(getActivity(), "JiaYouKaReactNativeActivity", null);
                        } else if (param.className.equals("kuandai")) {
                            //寛帯
                            LoginUtil.getMid(getActivity());
                            LoginUtil.getCurrentKey(getActivity());
                            Bundle b = new Bundle();
                            // kuandai and guhua open the same screen and differ only in the first
                            // code element, "1" here and "0" below; the second element is the
                            // selected city's code, or "010" when no city is selected.
                            b.putStringArray("code", new String[]{"1", CitySelectManager.curruntCity == null ? "010" : CitySelectManager.curruntCity.code});

                            ReactManager.startActivity(getActivity(), "BroadbandReactNativeActivity", b);
                        } else if (param.className.equals("guhua")) {
                            //固话
                            LoginUtil.getMid(getActivity());
                            LoginUtil.getCurrentKey(getActivity());
                            Bundle b = new Bundle();
                            b.putStringArray("code", new String[]{"0", CitySelectManager.curruntCity == null ? "010" : CitySelectManager.curruntCity.code});
                            ReactManager.startActivity(getActivity(), "BroadbandReactNativeActivity", b);
                        } else {

                            // For any other className, a missing TBUid leads to login unless the
                            // name is cellPhoneData; otherwise the tap is only logged.
                            if (TextUtils.isEmpty(TBUid) && !param.className.equals("cellPhoneData")) {
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                startActivity(i);
                            }else{
                                Log.i("test","param.className" + param.className);
                            }


                        }


                    }




                } else if (param != null && !TextUtils.isEmpty(param.url)) {
                    // Only H5Remote entries with a url open the in-app web page; entries with any
                    // other TypeCode do nothing.
                    if (homeData != null && homeData.TypeCode != null && homeData != null && "H5Remote".equals(homeData.TypeCode)) {
                        Intent intent = new Intent(getActivity(), MobileWebActivity.class);
                        intent.putExtra("link", param.url);
                        intent.putExtra("title", homeData.Name);

                        getActivity().startActivity(intent);

                    }
                }
            }
        }
    };

    /**
     * Stored with status "0" so the next getHomeDatas accepts the cache instead of rebuilding
     * defaults, and the list version is reset to "0".
     */
    private void storeDefault(ArrayList<HomeData> hDatas) {
        HomeDataResponse res = new HomeDataResponse();
        res.msg = "默认缓存";
        res.status = "0";
        res.v = "0";
        res.data = hDatas;
        try {


            FuluAccountPreference.putHomeList(Api.getGson().toJson(res));
            FuluAccountPreference.putHomeListVersion("0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loop runs for i from 1 to 8 and adds eight entries; only cases 1 to 6 set a name, image
     * and link, so entries 7 and 8 carry just their ID.
     */
    private ArrayList<HomeData> buildDefData() {
        ArrayList<HomeData> homeDatas = new ArrayList<HomeData>();
        for (int i = 1; i < 9; i++) {
            HomeData homeData = new HomeData();
            homeData.ID = i + "";
            switch (i) {
                case 1:
                    homeData.Name = "话费";
                    homeData.ImageUrl = "http://content.example/icons/home_new_phone.png";
                    // LinkUrl holds Param-shaped JSON; here only className is set, so no extras
                    // are added when the entry is tapped.
                    homeData.LinkUrl = "{\"className\": \"ChongZhiPhoneActivity\"}";
                    homeData.CodeTypeID = "2";
                    homeData.TypeCode = "ANDROID";
                    homeData.NewFlag = false;
                    homeData.ResetNewFlag = 0;
                    break;
                case 2:
                    homeData.Name = "QQ";
                    homeData.ImageUrl = "http://content.example/icons/home_new_qq.png";
                    homeData.LinkUrl = "{\"className\": \"ChongZhiQQActivity\"}";
                    homeData.CodeTypeID = "2";
                    homeData.TypeCode = "ANDROID";
                    // NewFlag is true on this entry and on entry 6; the click listener clears it
                    // and saves the list on first tap.
                    homeData.NewFlag = true;
                    homeData.ResetNewFlag = 0;
                    break;
                case 3:
                    homeData.Name = "网游";
                    homeData.ImageUrl = "http://content.example/icons/home_new_olgame.png";
                    homeData.LinkUrl = "{\"className\": \"ChongZhiGameActivity\"}";
                    homeData.CodeTypeID = "2";
                    homeData.TypeCode = "ANDROID";
                    homeData.NewFlag = false;
                    homeData.ResetNewFlag = 0;
                    break;
                case 4:
                    homeData.Name = "页游";
                    homeData.ImageUrl = "http://content.example/icons/home_new_webgame.png";
                    homeData.LinkUrl = "{\"className\": \"ChongZhiGameWebActivity\"}";
                    homeData.CodeTypeID = "2";
                    homeData.TypeCode = "ANDROID";
                    homeData.NewFlag = false;
                    homeData.ResetNewFlag = 0;
                    break;
                case 5:
                    homeData.Name = "手游";
                    homeData.ImageUrl = "http://content.example/icons/home_new_phonegame.png";
                    homeData.LinkUrl = "{\"className\": \"GameMobActivity\"}";
                    homeData.CodeTypeID = "2";
                    homeData.TypeCode = "ANDROID";
                    homeData.NewFlag = false;
                    homeData.ResetNewFlag = 0;
                    break;
                case 6:
                    homeData.Name = "签到";
                    homeData.ImageUrl = "http://content.example/icons/home_new_sign.png";
                    // Tapping this entry switches MainActivity to tab 2 rather than starting an
                    // activity.
                    homeData.LinkUrl = "{\"className\": \"HomeFreeFragment\"}";
                    homeData.CodeTypeID = "2";
                    homeData.TypeCode = "ANDROID";
                    homeData.NewFlag = true;
                    homeData.ResetNewFlag = 0;
                    break;
                default:
                    break;
            }

            homeDatas.add(homeData);
        }
        storeDefault(homeDatas);
        return homeDatas;
    }



    /**
     * The three arrays are matched by index and the loop length comes from titleStrArr, so an
     * entry added to one array must be added to all three.
     */
    private ArrayList<CataBeanNew> getCatalogfirstData() {
        String[] titleStrArr = {"话费", "QQ", "网游", "页游", "手游", "签到", "淘宝订单", "积分订单", "敬请期待"};
        int[] typeArr = {1, 2, 0, 4, 7, 12, 8, 9, 10};
        int[] iconIdArr = {R.drawable.home_new_phone, R.drawable.home_new_qq, R.drawable.home_new_olgame, R.drawable.home_new_webgame, R.drawable.home_new_phonegame, R.drawable.home_new_sign, R.drawable.home_new_tbbill, R.drawable.home_new_tpbill, R.drawable.home_new_more};
        ArrayList<CataBeanNew> cataBeanList = new ArrayList<CataBeanNew>();

        for (int i = 0; i < titleStrArr.length; i++) {
            CataBeanNew bean = new CataBeanNew();
            bean.CatalogName = titleStrArr[i];
            bean.CatalogType = typeArr[i];
            bean.defaultIconId = iconIdArr[i];
            cataBeanList.add(bean);
        }
        return cataBeanList;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // With a network, the spinner stops when ACTION_HOME_DATA_END is received; without one it
        // is stopped after two seconds so the pull does not hang.
        if (NetworkUtil.isAvailable(getActivity())) {
            ((MainActivity) getActivity()).startService(new Intent((MainActivity) getActivity(), GetHomeDataService.class));
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    refreshScroll.onRefreshComplete();
                }
            }, 2000);
        }
    }

    /**
     * 获取轮播图ad
     */
    public class GetAdTask extends AsyncTask<String, Integer, ADResponse> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ADResponse doInBackground(String... params) {
            // Any exception leaves the result null, which onPostExecute treats as "keep the
            // current banner".
            ADResponse response = null;
            try {
                response = FuluApi.GetImageList(getActivity(), "1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;

        }

        @Override
        protected void onPostExecute(ADResponse response) {
            super.onPostExecute(response);


            if (response != null) {
                // Only a non-empty list replaces the banner, so a failed or empty fetch leaves the
                // cached entries on screen.
                if (response.data != null && response.data.size() > 0) {
                    // 数据不为空则使用服务器数据
                    adUrl = response.data;
                    adapter.setData(adUrl);
                    adapter.notifyDataSetChanged();
                    doAD();
                }
            }

        }
    }

    /**
     * 获取阿里的支付模板
     */
    public class GetAliTask extends AsyncTask<String, Integer, AliResponse> {
        private long mGetAliStartTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AliResponse doInBackground(String... params) {
            AliResponse response = null;
            try {
                response = FuluApi.GetPayUrlTemplate(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(AliResponse response) {
            super.onPostExecute(response);


            // Each '#' is replaced with "%s" so the stored template can be filled with
            // String.format: "pay?a=#&b=#" becomes "pay?a=%s&b=%s".
            if (response != null && !TextUtils.isEmpty(response.data)) {
                String temp = response.data;
                temp = temp.replaceAll("#", "%s");

                FuluAccountPreference.putAli(temp);
            }

        }



    }

    /**
     * Logs in through FuluApi.login on a background thread and stores the result in the preference
     * stores when it returns.
     */
    public class LoginTask extends AsyncTask<String, Integer, LoginResponse> {
        private long mLoginStartTime = System.currentTimeMillis();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected LoginResponse doInBackground(String... params) {
            LoginResponse response = null;
            try {
                response = FuluApi.login(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(LoginResponse response) {
            super.onPostExecute(response);


            if (response != null) {
                // Status "0" clears the stored user type and saves the member ID, key and points;
                // any other status shows the server's message.
                if ("0".equals(response.status)) {
                    FuluAccountPreference.putUserType("");
                    FuluSharePreference.putUid(response.MemberID);
                    FuluSharePreference.putOutKey(response.YzmKey);
                    FuluSharePreference.putPoint(response.Points);

                } else {//请求有问题，如帐号错误
              
                    // Toasts use the application context, so they show even when the fragment is
                    // no longer attached to an activity.
                    CommToast.getInstance().showToast(FuluApplication.getContext(), response.msg);
                }
            } else {//请求失败，如网络异常
                // A null response means the request threw, so a generic network error is shown.
                CommToast.getInstance().showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }

        }

    }

}

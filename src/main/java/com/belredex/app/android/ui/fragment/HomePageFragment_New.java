/*
 * Shows the home screen: a row of three tabs over a ViewPager, a sliding underline under the
 * selected tab, and a loading/error/content state view. The adapter list holds only the goods
 * fragment; the other two child fragments are used only for their "new" flags. On view creation it
 * binds the tabs, builds the pager, highlights tab 0 and requests index data. A successful
 * response is Base64-decoded, parsed with Gson, stored in shared preferences and announced over
 * EventBus. Login, logout and the retry button request the data again, and red-dot state per tab
 * is kept in boolean fields and passed to an optional callback.
 */
package com.belredex.app.android.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.FragmentViewPagerAdapter;
import com.belredex.app.android.event.EventBus_ActivityNum;
import com.belredex.app.android.event.EventBus_HomeDataRefresh;
import com.belredex.app.android.event.EventBus_LoginOut;
import com.belredex.app.android.event.EventBus_LoginSuccess;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.HomeManager;
import com.belredex.app.android.pay.Base64;
import com.belredex.app.android.response.HomeResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment_New extends AbstractFragment implements View.OnClickListener{
    TextView jifen_shop_tab_1, jifen_shop_tab_2,jifen_shop_tab_3;
    public ViewPager mViewPager;
    public List<Fragment> mFragmentList;
    private RelativeLayout rl1, rl2 ,rl3;
    /**
     * Underline width in dp, converted to pixels with Util.dip2px wherever the indicator is sized
     * or centered.
     */
    public static final int LINE_WIDTH = 8;
    private HomeGoodsFragment mHomeGoodsFragment;
    private HomeFuliFragment mHomeFuliFragment;
    private HomeShenQiFragment mHomeShenQiFragment;
    private MultiStateView mMultiStateView;
    /**
     * Last red-dot state per tab, written only by refreshLayoutNew; only the goods flag is ever
     * passed to the callback.
     */
    private boolean mIsGoodsNew, mIsShenqiNew, mIsFuliNew;

    private boolean mIsResqustSucess = false;
    /**
     * Shared instance handed out by newInstance and cleared in onDestroy.
     */
    private static HomePageFragment_New mThis = null;

    /**
     * Creates an instance only when none is cached, so repeated calls return the same fragment and
     * its state until it is destroyed.
     */
    public static HomePageFragment_New newInstance() {
        if (null == mThis) {
            Log.i("test","HomePageFragment_New.newInstance");
            mThis = new HomePageFragment_New();

        }
        return mThis;
    }

    public View rootView;
    View view_selected_new;
    private HomeRefreshNewCallback mHomeRefreshNewCallback;

    /**
     * Delivered on the main thread by greenrobot EventBus's onEventMainThread naming convention
     * once the fragment is registered in onCreateView; logout re-requests the index data.
     */
    public void onEventMainThread(EventBus_LoginOut event) {
        Log.i("test","收到退出登录事件");
            getIndexInfo();//退出登录后会重新拉index接口
    }

    public void onEventMainThread(EventBus_LoginSuccess event) {
        Log.i("test","收到登录事件");
            getIndexInfo();//登陆后重新拉index接口
    }

    @SuppressWarnings("static-access")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("test","HomePageFragment_New.onCreateView");
        // Registration is undone in onDestroy, not onDestroyView.
        EventBus.getDefault().register(this);

        rootView = inflater.inflate(R.layout.frag_home_new, null);

        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        // Stays LOADING until getIndexInfo's callback switches it to CONTENT or ERROR.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        //多种状态中的重试按钮
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network the view returns to LOADING and refetches; without one it is
                // hidden, and 10 ms later a toast is shown and the view is made visible again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getIndexInfo();//重试后重新拉index接口
                } else {
                    mMultiStateView.setVisibility(View.GONE);//先短暂隐藏，提示后再恢复显示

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


        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first because initData uses mViewPager, rootView and rl1 found there;
        // the request comes last so its callback finds mMultiStateView already set.
        initView();
        initData();
        getIndexInfo();//刚进首页时请求数据
    }


    /**
     * 设置需要刷新状态
     */
    public void onFreshFragment() {
        onFreshNew();
    }

    //提醒是否刷新了数据
    public void onFreshNew() {
        // Only the first tab's dot is refreshed here, and only after initData has created the
        // goods fragment.
        if (null != mHomeGoodsFragment) {
            refreshLayoutNew(rl1, mHomeGoodsFragment.isGoodsListHasNew());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-reads the goods flag and warns by toast when the device is offline.
        onFreshNew();

        if (!NetworkUtil.isAvailable(getActivity())) {
            CommToast.getInstance();
            CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes the hidden state on to the goods child fragment, which is not told about it
        // otherwise.
        if(null != mHomeGoodsFragment) {
            mHomeGoodsFragment.onHiddenChanged(hidden);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static field only if it still refers to this fragment, so a newer cached
        // instance is kept.
        if (mThis == this) {
            mThis = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab 0 always switches pages; tabs 1 and 2 are ignored while the state view shows ERROR.
        switch (v.getId()) {
            case R.id.jifen_shop_rl_1:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.jifen_shop_rl_2:
                if(mMultiStateView.getViewState() != MultiStateView.ViewState.ERROR) {//错误的时候不允许点别的Tab
                    mViewPager.setCurrentItem(1);
                }
                break;
            case R.id.jifen_shop_rl_3:
                if(mMultiStateView.getViewState() != MultiStateView.ViewState.ERROR) {//错误的时候不允许点别的Tab
                    mViewPager.setCurrentItem(2);
                }
                break;
        }

    }

    /**
     * Looks up the three tab containers and routes their clicks to onClick.
     */
    private void initFindView() {
        rl1 = (RelativeLayout) rootView.findViewById(R.id.jifen_shop_rl_1);
        rl2 = (RelativeLayout) rootView.findViewById(R.id.jifen_shop_rl_2);
        rl3 = (RelativeLayout) rootView.findViewById(R.id.jifen_shop_rl_3);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
    }

    /**
     * Tab view初始化
     */
    private void initView() {
        initFindView();
        mViewPager = (ViewPager) rootView.findViewById(R.id.free_pager);
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        mViewPager.setOffscreenPageLimit(2);

        // Re-checks the goods red dot 500 ms later, after the goods fragment has had time to
        // report.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onFreshNew();
            }
        }, 500);
        initFindView();
        view_selected_new = rootView.findViewById(R.id.view_selected_new);
        jifen_shop_tab_1 = (TextView) rootView.findViewById(R.id.jifen_shop_tab_1);
    }

    boolean hasMeasured = false;

    private void initData() {
        // Goods comes from its own newInstance; the other two are created directly and never added
        // to the pager.
        mHomeGoodsFragment = HomeGoodsFragment.newInstance();
        mHomeFuliFragment = new HomeFuliFragment();
        mHomeShenQiFragment = new HomeShenQiFragment();
        //商品列表刷新提醒
        mHomeGoodsFragment.setGoodRefreshNewCallback(new HomeGoodsFragment.GoodRefreshNewCallback() {
            @Override
            public void onRefreshNew() {
                // Whenever the goods list reports a refresh, the first tab's dot is updated from
                // its current flag.
                refreshLayoutNew(rl1, mHomeGoodsFragment.isGoodsListHasNew());
            }
        });

        mFragmentList = new ArrayList<Fragment>();

        mFragmentList.add(mHomeGoodsFragment);

        // Child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), mFragmentList));
        // The listener moves the underline while swiping and recolors tabs when a page settles.
        mViewPager.setOnPageChangeListener(new myOnPageChangeListener());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onFreshNew();
            }
        }, 500);

        view_selected_new = rootView.findViewById(R.id.view_selected_new);
        jifen_shop_tab_1 = (TextView) rootView.findViewById(R.id.jifen_shop_tab_1);

        // Highlights tab 0 and sets preRL, so the next selection can restore this tab's gray text.
        selectChanged(0);

        //首次绘制前把选中指示条放到第一个Tab下方居中
        ViewTreeObserver vto = rl1.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // hasMeasured lets the indicator be placed only on the first pre-draw, when the
                // tab text has a size; returning true lets every frame draw. Example: text left 40
                // px, width 100 px, 8 dp at density 2 is 16 px, so left = 40 + (100 − 16) / 2 =
                // 82.
                if (!hasMeasured) {
                    hasMeasured = true;
                    int left = jifen_shop_tab_1.getLeft() + (jifen_shop_tab_1.getWidth() - Util.dip2px(getContext(), LINE_WIDTH)) / 2;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dip2px(getContext(), LINE_WIDTH), Util.dip2px(getContext(), 3));
                    params.setMargins(left, 0, 0, 0);
                    view_selected_new.setLayoutParams(params);
                    view_selected_new.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
    }

    /**
     * 调用后台接口获取首页
     */
    private void getIndexInfo() {
        HomeManager.getIndexInfo( new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String resultCode) {
                //请求成功回调，如果成功就存起来
                if (TextUtils.isEmpty(resultCode)){
                    // An empty result counts as a failure: toast plus ERROR state, which enables
                    // the retry button.
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    // The body is Base64 text; the decoded bytes become a String in the platform
                    // default charset before Gson parsing.
                    String result = new String(Base64.decode(resultCode));
                    HomeResponse response = new Gson().fromJson(result, HomeResponse.class);
                    // The activity count is posted before the code is checked, so it is sent even
                    // when the response reports an error.
                    getNewActivityNum(response);
                    // Only a code of "10000" shows content; the decoded JSON is stored under
                    // HOME_PAGE_DATA before EventBus_HomeDataRefresh is posted, so subscribers
                    // reading that key get the new data.
                    if ("10000".equals(response.code)) {
                        mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        FuluSharePreference.putValue(FuluApplication.getContext(),"HOME_PAGE_DATA",result);

                        EventBus.getDefault().post(new EventBus_HomeDataRefresh());
                    } else {
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                }
            }

            // Network or task failure shows the ERROR state; its retry button calls getIndexInfo
            // again.
            @Override
            public void onFailure() {
                //失败显示重试界面，点击再次初始化
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    /****
     * 根据是否有新内容显示或隐藏Tab上的提示
     */
    private void refreshLayoutNew(RelativeLayout rl, boolean isHasNew) {
        // rl is null before initFindView. Its first child is expected to be a RelativeLayout whose
        // child 0 is the tab label and child 1 the red dot.
        if (null != rl) {
            if (isHasNew) {
                ((RelativeLayout) rl.getChildAt(0)).getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                ((RelativeLayout) rl.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
            }
            //分类页面红点提醒
            if (rl == rl1) {
                mIsGoodsNew = isHasNew;
            } else if (rl == rl2) {
                mIsFuliNew = isHasNew;
            } else if (rl == rl3) {
                mIsShenqiNew = isHasNew;
            }
            // The callback always receives the goods flag, whichever tab was just updated.
            if (null != mHomeRefreshNewCallback) {
                mHomeRefreshNewCallback.onRefreshNew(mIsGoodsNew);
            }
        }
    }

    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Underline x = page offset + first-tab centering, assuming all tabs are as wide as
            // rl1. Example: rl1 360 px wide, position 1, offset 0.25 → 360 + 90 = 450, plus the
            // first label's left and (label width − line width) / 2.
            float left = (rl1.getWidth() * position) + (rl1.getWidth() * positionOffset) + jifen_shop_tab_1.getLeft()+ (jifen_shop_tab_1.getWidth() - Util.dip2px(getContext(), LINE_WIDTH)) / 2;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dip2px(getContext(), LINE_WIDTH), Util.dip2px(getContext(), 3));
            params.setMargins((int)left, 0, 0, 0);
            view_selected_new.setLayoutParams(params);
            view_selected_new.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageSelected(int position) {
            // Runs once a page settles, recoloring labels and refreshing that tab's dot.
            selectChanged(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

     /*
     * 选中Tab颜色调整
     */
    RelativeLayout preRL = null;
    /**
     * index must be 0, 1 or 2; any other value leaves rl null before it is dereferenced. Dots on
     * tabs 1 and 2 are shown only when the user is logged in through FuluSdkManager.
     */
    public void selectChanged(int index) {
        RelativeLayout rl = null;
        boolean isHasNew = false;
        switch (index) {
            case 0:
                rl = (RelativeLayout) rootView.findViewById(R.id.jifen_shop_rl_1);
                isHasNew = mHomeGoodsFragment.isGoodsListHasNew();
                break;
            case 1:
                rl = (RelativeLayout) rootView.findViewById(R.id.jifen_shop_rl_2);
                isHasNew = mHomeFuliFragment.isFuliHasNew()&& FuluSdkManager.isFuluLogin(getContext());
                break;
            case 2:
                rl = (RelativeLayout) rootView.findViewById(R.id.jifen_shop_rl_3);
                isHasNew = mHomeShenQiFragment.isShenQiListHasNew() && FuluSdkManager.isFuluLogin(getContext());
                break;
        }
        TextView tv = (TextView) ((RelativeLayout) rl.getChildAt(0)).getChildAt(0);
        // The selected label takes line_color; the previously selected label is then reset to
        // gray.
        tv.setTextColor(getResources().getColor(R.color.line_color));
        refreshLayoutNew(rl, isHasNew);
        if (null != preRL) {
            TextView tv1 = (TextView) ((RelativeLayout) preRL.getChildAt(0)).getChildAt(0);
            tv1.setTextColor(Color.parseColor("#606060"));
        }
        // Remembered so the next call can un-highlight this tab.
        preRL=rl;
    }

    /**
     * Receives the goods red-dot flag on every refreshLayoutNew call; null means no one is told.
     */
    public void setHomeRefreshNewCallback(HomeRefreshNewCallback callback) {
        mHomeRefreshNewCallback = callback;
    }

    /**
     * 显示的时候会调用这个接口
     */
    public interface HomeRefreshNewCallback {
        void onRefreshNew(boolean isHasNew);
    }

    //统计未查看过的活动数量，并通知红点提示
    private void getNewActivityNum(HomeResponse response) {
        // An activity counts as unseen when the flag "activity_<id>_<mid>" is not true, false
        // being the default. Example: three ids, one flagged true → num = 2. A null data or list,
        // or an empty list, gives 0.
        int num = 0;
        if (null != response.data && null != response.data.activityIdList
                && !response.data.activityIdList.isEmpty()){
            for (int i=0; i<response.data.activityIdList.size(); i++) {
                if (!FuluSharePreference.getBoolValue(FuluApplication.getContext(), "activity_" + response.data.activityIdList.get(i).id +"_"+ LoginUtil.getMid(FuluApplication.getContext()), false)) {
                    num ++;
                }
            }
        }
        // num starts at 0 and only grows, so the event is posted on every call, zero included.
        if (num >= 0) {
            EventBus_ActivityNum event = new EventBus_ActivityNum();
            event.num = num;
            EventBus.getDefault().post(event);
        }
    }
}

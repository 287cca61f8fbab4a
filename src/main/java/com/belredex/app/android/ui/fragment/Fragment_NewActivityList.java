/*
 * Fetches a Base64-encoded JSON list of activities, sorts each activity by its groupCode ("0",
 * "1", "2") into three lists, and counts the new ones this member has not yet marked as seen. The
 * three groups are shown as tabs over a ViewPager of Act_ListFragment pages, with a small
 * indicator view that slides under the tabs. onViewCreated runs initView, then initFragment, then
 * initData, and initData starts getActivities. onResume, the retry button and onHiddenChanged run
 * initData again. lastResponseJson and lastMid let an unchanged response be skipped, init gates
 * tab clicks, and EventBus events lower the badge counts.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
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
import com.belredex.app.android.bean.PlatformFramework5_Activity;
import com.belredex.app.android.event.EventBus_Activity2_CancelTimer;
import com.belredex.app.android.event.EventBus_ActivityNum;
import com.belredex.app.android.event.EventBus_RefreshActivityEvent;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.response.PlatformFramework5_GetActivitiesResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Fragment_NewActivityList extends AbstractFragment {

    /**
     * Static, so newInstance hands out this same object for the life of the process, and its
     * fields (cached response, lists, counts) carry over between uses.
     */
    private static Fragment_NewActivityList instance = null;
    /**
     * Kept across onCreateView calls, so the layout is inflated only once and later calls return
     * the same view tree.
     */
    View rootView = null;
    Context context;

    TextView tv_jxz, tv_jjks, tv_yjs, tv_new_jxz, tv_new_jjks, tv_new_yjs;
    View view_selected_new;
    RelativeLayout rl_jxz, rl_jjks, rl_yjs;

    /**
     * Filled per groupCode in getActivities; resetData clears them before each changed response is
     * processed, so entries are not added twice.
     */
    List<PlatformFramework5_Activity> list_jxz, list_jjks, list_yjs;
    /**
     * Counts of activities flagged isNew "1" whose per-member seen flag is not yet stored; reset
     * to 0 in resetData and lowered by refresh events.
     */
    int num_jxz, num_jjks, num_yjs;

    private MultiStateView mMultiStateView;
    ViewPager vp_all;
    private FragmentViewPagerAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * Page fragments, created once in initFragment and reused when the view is set up again.
     */
    Act_ListFragment mJxzFragment, mJjksFragment, mYksFragment;

    PlatformFramework5_GetActivitiesResponse response;
    /**
     * Set by initVpData after a changed response is handled and cleared by resetData; while false,
     * tab clicks do not switch pages.
     */
    boolean init;
    /**
     * Makes the pre-draw listener place the indicator only on the first draw, since the listener
     * is never removed.
     */
    boolean hasMeasured = false;

    /**
     * Raw result and member id of the last processed response; an identical result for the same
     * member is not parsed again.
     */
    public String lastResponseJson, lastMid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView can run more than once while the instance lives, and registering an already
        // registered subscriber would fail; onDestroy does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        this.context = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_activity2_list,
                    null);
        }
        return rootView;
    }

    public static Fragment_NewActivityList newInstance() {
        if (null == instance) {
            instance = new Fragment_NewActivityList();
        }
        return instance;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView binds vp_all, which initFragment uses, and the state view and
        // badge TextViews that the callbacks in getActivities update.
        initView();
        initFragment();
        initData();
    }

    private void initView() {

        mMultiStateView = (MultiStateView) rootView
                .findViewById(R.id.multiStateView);
        // Starts in LOADING; onHiddenChanged checks this state so it does not start a second fetch
        // while one is pending.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // 再试一次
        TextView error_retry = (TextView) mMultiStateView.getView(
                MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry fetches again only when a network is available; otherwise the state view
                // is hidden, and after a 10 ms delay a toast is shown and the view is made visible
                // again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    initData();
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(
                                    FuluApplication.getContext(),
                                    "当前网络不可用");
                            mMultiStateView
                                    .setVisibility(View.VISIBLE);
                        }
                    }, 10);

                }
            }
        });

        vp_all = (ViewPager) rootView.findViewById(R.id.vp_all);

        view_selected_new = rootView.findViewById(R.id.view_selected_new);
        view_selected_new.setVisibility(View.VISIBLE);

        rl_jxz = (RelativeLayout) rootView.findViewById(R.id.rl_jxz);
        rl_jjks = (RelativeLayout) rootView.findViewById(R.id.rl_jjks);
        rl_yjs = (RelativeLayout) rootView.findViewById(R.id.rl_yjs);
        rl_jxz.setOnClickListener(this);
        rl_jjks.setOnClickListener(this);
        rl_yjs.setOnClickListener(this);

        tv_jxz = (TextView) rootView.findViewById(R.id.tv_jxz);
        tv_jjks = (TextView) rootView.findViewById(R.id.tv_jjks);
        tv_yjs = (TextView) rootView.findViewById(R.id.tv_yjs);
        tv_new_jxz = (TextView) rootView.findViewById(R.id.tv_new_jxz);
        tv_new_jjks = (TextView) rootView.findViewById(R.id.tv_new_jjks);
        tv_new_yjs = (TextView) rootView.findViewById(R.id.tv_new_yjs);


        // View widths are zero until layout, so the first indicator position is computed in a
        // pre-draw listener. Example: tv_jxz width 100 and left 20 give blank = (100 - 20 - 8) / 2
        // = 36 px as the left margin. Returning true lets every draw proceed.
        ViewTreeObserver vto = view_selected_new.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    hasMeasured = true;
                    int blank = (tv_jxz.getWidth() - tv_jxz.getLeft() - 8) / 2;
                    // The indicator is 8 dp wide and 3 dp high, and onPageScrolled uses the same
                    // size.
                    int width = Util.dip2px(context, 8);
                    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, Util.dip2px(getContext(), 3));
                    layout.setMargins(blank, 0, 0, 0);
                    view_selected_new.setLayoutParams(layout);
                    view_selected_new.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

    }

    void initFragment() {
        // Null checks keep the same page fragments when onViewCreated runs again on the reused
        // root view.
        if (null == mJxzFragment)
            mJxzFragment = new Act_ListFragment();
        if (null == mJjksFragment)
            mJjksFragment = new Act_ListFragment();
        if (null == mYksFragment)
            mYksFragment = new Act_ListFragment();

        // Filled only while empty, so a repeat call does not add the three pages a second time.
        if (null != mFragmentList && mFragmentList.isEmpty()) {
            mFragmentList.add(mJxzFragment);
            mFragmentList.add(mJjksFragment);
            mFragmentList.add(mYksFragment);
        }

        // The adapter is built only once. An offscreen limit equal to the page count (3) keeps
        // every page alive, and the page-change listener drives the tab colours and the indicator.
        if (null == mFragmentAdapter) {
            mFragmentAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(),
                    mFragmentList);
            vp_all.setOffscreenPageLimit(mFragmentList.size());
            vp_all.setAdapter(mFragmentAdapter);
            vp_all.setOnPageChangeListener(new myOnPageChangeListener());
            vp_all.setCurrentItem(0);
        }
    }

    private void initVpData() {
        init = true;
    }

    /**
     * Lists are created lazily, then a fetch starts; both onViewCreated and onResume call this, so
     * opening the fragment can start two fetches.
     */
    private void initData() {
        if (null == list_jxz)
            list_jxz = new ArrayList<PlatformFramework5_Activity>();
        if (null == list_jjks)
            list_jjks = new ArrayList<PlatformFramework5_Activity>();
        if (null == list_yjs)
            list_yjs = new ArrayList<PlatformFramework5_Activity>();
        getActivities();
    }

    @Override
    public void onClick(View v) {
        // Tab order maps to pager index: jxz 0, jjks 1, yjs 2.
        switch (v.getId()) {
            case R.id.rl_jxz:
                if (init)
                    vp_all.setCurrentItem(0);
                break;
            case R.id.rl_jjks:
                if (init)
                    vp_all.setCurrentItem(1);
                break;
            case R.id.rl_yjs:
                if (init)
                    vp_all.setCurrentItem(2);
                break;

            default:
                break;
        }
    }

    /**
     * 获取活动列表数据
     */
    private void getActivities() {
        PlatformFramework5Manager.getActivities(new AsyncTaskCommManager.CallBack() {

            @Override
            public void onSuccess(String result) {
                // An empty result shows a toast, but the ERROR state is shown only if nothing was
                // loaded before, so content from an earlier response stays on screen.
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    if (TextUtils.isEmpty(lastResponseJson))
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    return;
                }
                // A changed payload or a different logged-in member triggers reprocessing. An
                // identical payload for the same member leaves the lists, counts, init and view
                // state untouched.
                if (!result.equals(lastResponseJson)
                        || !lastMid
                        .equals(LoginUtil.getMid(context))) {
                    resetData();
                    lastResponseJson = result;
                    lastMid = LoginUtil.getMid(context);
                    // The result is Base64 text; it is decoded and turned into a String with the
                    // platform default charset before Gson parses it.
                    String responseJson = new String(Base64.decode(result,
                            Base64.DEFAULT));
                    Log.i("fulu", "responseJson :" + responseJson);
                    response = new Gson().fromJson(responseJson,
                            PlatformFramework5_GetActivitiesResponse.class);
                    // Only the code "10000" is handled as success; anything else, or an unparsable
                    // body, goes to the ERROR branch.
                    if (response != null
                            && !TextUtils.isEmpty(response.code)
                            && response.code
                            .equals("10000")) {


                        List<PlatformFramework5_Activity> list = response.data.activityList;
                        // Both an empty and a non-empty list end in CONTENT; only a non-empty list
                        // fills the groups and badges.
                        if (!list.isEmpty()) {
                            mMultiStateView
                                    .setViewState(MultiStateView.ViewState.CONTENT);
                            for (int i = 0; i < list.size(); i++) {
                                PlatformFramework5_Activity bean = list
                                        .get(i);
                                // Activities whose groupCode is not "0", "1" or "2" are dropped.
                                if (bean.groupCode.equals("0")) {
                                    list_jxz.add(bean);
                                    // The seen flag key joins id and member id, e.g. id 42 and mid
                                    // "m1" give "activity_42_m1", default false, so the same
                                    // activity counts as new again for another member.
                                    if (bean.isNew.equals("1") && !FuluSharePreference.getBoolValue(FuluApplication.getContext(), "activity_" + bean.id + "_" + LoginUtil.getMid(FuluApplication.getContext()), false))
                                        num_jxz++;
                                } else if (bean.groupCode.equals("1")) {
                                    list_jjks.add(bean);
                                    if (bean.isNew.equals("1") && !FuluSharePreference.getBoolValue(FuluApplication.getContext(), "activity_" + bean.id + "_" + LoginUtil.getMid(FuluApplication.getContext()), false))
                                        num_jjks++;
                                } else if (bean.groupCode.equals("2")) {
                                    list_yjs.add(bean);
                                    if (bean.isNew.equals("1") && !FuluSharePreference.getBoolValue(FuluApplication.getContext(), "activity_" + bean.id + "_" + LoginUtil.getMid(FuluApplication.getContext()), false))
                                        num_yjs++;
                                }
                            }

                            // Only the jxz and jjks badges are updated; a count of 0 uses
                            // INVISIBLE so the badge keeps its space in the layout.
                            tv_new_jxz.setText(num_jxz + "");
                            tv_new_jxz.setVisibility(num_jxz == 0 ? View.INVISIBLE : View.VISIBLE);
                            tv_new_jjks.setText(num_jjks + "");
                            tv_new_jjks.setVisibility(num_jjks == 0 ? View.INVISIBLE : View.VISIBLE);

                        } else {
                            mMultiStateView
                                    .setViewState(MultiStateView.ViewState.CONTENT);
                        }

                    } else {
                        // Clearing the cache means the next identical response is processed again,
                        // and later failures or empty results will show ERROR.
                        lastResponseJson = null;
                        mMultiStateView
                                .setViewState(MultiStateView.ViewState.ERROR);
                    }
                    // Runs after both the success and the error branch, so tab clicks are enabled
                    // whenever a changed response has been handled.
                    initVpData();
                }
            }

            @Override
            public void onFailure() {
                // A failed request shows ERROR only when no earlier response is cached.
                if (TextUtils.isEmpty(lastResponseJson))
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume; the cache check in getActivities keeps this cheap when
        // nothing changed.
        initData();
    }

    public class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            selectPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Indicator left margin = the tab's base offset plus the tab's blank, plus the
            // distance to the next tab's blank scaled by positionOffset (0..1).
            if (position < vp_all.getChildCount()) {
                RelativeLayout.LayoutParams layout = null;
                float start = 0;
                float width = Util.dip2px(context, 8);
                // Example: rl_jxz width 300, tv_jxz and tv_jjks each width 100 and left 20 give
                // blanks of 36. At offset 0.5, start = 0 + 36 + (300 - 36 + 36) * 0.5 = 186.
                // Integer division happens in the blank terms before the float multiply.
                if (position == 0) {
                    start = (rl_jxz.getWidth() * position
                            + (tv_jxz.getWidth() - tv_jxz.getLeft() - 8) / 2
                            + (rl_jxz.getWidth() - (tv_jxz.getWidth() - tv_jxz.getLeft() - 8) / 2
                            + (tv_jjks.getWidth() - tv_jjks.getLeft() - 8) / 2) * positionOffset);
                    layout = new RelativeLayout.LayoutParams((int) width, Util.dip2px(getContext(), 3));
                } else if (position == 1) {
                    // Same as page 0, but the base is one rl_jxz width and the move is the width
                    // of rl_jjks, adjusted by the jjks and yjs blanks.
                    start = (rl_jxz.getWidth() * position
                            + (tv_jjks.getWidth() - tv_jjks.getLeft() - 8) / 2
                            + (rl_jjks.getWidth() - (tv_jjks.getWidth() - tv_jjks.getLeft() - 8) / 2
                            + (tv_yjs.getWidth() - tv_yjs.getLeft() - 8) / 2) * positionOffset);
                    layout = new RelativeLayout.LayoutParams((int) width, Util.dip2px(getContext(), 3));
                } else if (position == 2) {
                    // By operator precedence only rl_yjs's width is scaled by positionOffset; the
                    // result is rl_jxz + rl_jjks widths + rl_yjs width × offset + the yjs blank.
                    start = (rl_jxz.getWidth() + rl_jjks.getWidth() + rl_yjs
                            .getWidth()
                            * positionOffset + (tv_yjs.getWidth() - tv_yjs.getLeft() - 8) / 2);
                    layout = new RelativeLayout.LayoutParams((int) width, Util.dip2px(getContext(), 3));
                }
                layout.setMargins((int) (start), 0, 0, 0);
                view_selected_new.setLayoutParams(layout);
                view_selected_new.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * All three tab labels go back to the default colour, then the selected one gets the highlight
     * colour; other positions leave all three at the default.
     */
    private void selectPage(int position) {
        resetViews();
        switch (position) {
            case 0:
                tv_jxz.setTextColor(Color.parseColor("#ff7902"));
                break;
            case 1:
                tv_jjks.setTextColor(Color.parseColor("#ff7902"));
                break;
            case 2:
                tv_yjs.setTextColor(Color.parseColor("#ff7902"));
                break;
            default:
                break;
        }

    }

    private void resetViews() {
        tv_jxz.setTextColor(Color.parseColor("#606060"));
        tv_jjks.setTextColor(Color.parseColor("#606060"));
        tv_yjs.setTextColor(Color.parseColor("#606060"));
    }

    /**
     * Only events with id "0" are handled. The count for the activity's group drops by one and its
     * badge is refreshed, and the combined jxz + jjks total is posted as EventBus_ActivityNum.
     * Group "2" changes nothing.
     */
    public void onEventMainThread(EventBus_RefreshActivityEvent event) {
        EventBus_ActivityNum ev = new EventBus_ActivityNum();
        if (event != null && event.id.equals("0")) {
            switch (event.activity.groupCode) {
                case "0":
                    num_jxz--;
                    tv_new_jxz.setText(num_jxz + "");
                    tv_new_jxz.setVisibility(num_jxz == 0 ? View.INVISIBLE : View.VISIBLE);
                    ev.num = num_jxz + num_jjks;
                    EventBus.getDefault().post(ev);
                    break;
                case "1":
                    num_jjks--;
                    tv_new_jjks.setText(num_jjks + "");
                    tv_new_jjks.setVisibility(num_jjks == 0 ? View.INVISIBLE : View.VISIBLE);
                    ev.num = num_jxz + num_jjks;
                    EventBus.getDefault().post(ev);
                    break;
                case "2":
                    break;
                default:
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown and not already loading, data is fetched again; when hidden, or shown while
        // still LOADING, a cancel-timer event is posted.
        if (!hidden && mMultiStateView.getViewState() != MultiStateView.ViewState.LOADING)
            initData();
        else {
            EventBus_Activity2_CancelTimer event = new EventBus_Activity2_CancelTimer();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Clearing init as well makes tab clicks ignored until the new response has been fully
     * applied.
     */
    public void resetData() {
        if (list_jxz != null)
            list_jxz.clear();
        if (list_jjks != null)
            list_jjks.clear();
        if (list_yjs != null)
            list_yjs.clear();
        num_jxz = 0;
        num_jjks = 0;
        num_yjs = 0;
        init = false;
    }

}

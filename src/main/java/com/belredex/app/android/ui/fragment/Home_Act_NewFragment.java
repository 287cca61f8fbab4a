/*
 * Shows the home screen's activities as two carousels, one for timed activities and one for
 * resident activities. A fetch decodes a Base64 JSON reply and splits it by termCode into two
 * lists, and each list is bound to its own ViewPager. Two header tabs choose which pager is
 * visible and which stored page index drives the shared page counter and the join button. A
 * one-second Timer posts to a Handler that redraws the countdown digits of the current page;
 * onPause stops it and onResume restarts it. Joining, or a refresh event, clears an activity's new
 * badge, stores a seen flag for that activity and member, and lowers the tab's new count.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.PlatformFramewor5_ActivityAdapter;
import com.belredex.app.android.bean.PlatformFramework5_Activity;
import com.belredex.app.android.event.EventBus_RefreshActivityEvent;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.response.PlatformFramework5_GetActivitiesResponse;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MyWebViewActivity;
import com.belredex.app.android.ui.widget.ClipViewPager;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.MyViewPager;
import com.belredex.app.android.ui.widget.ScalePageTransformer;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页活动新版
 */
public class Home_Act_NewFragment extends AbstractFragment{
    /**
     * Shared fragment handed out by newInstance; onDestroy clears it only while it still points at
     * this object.
     */
    private static Home_Act_NewFragment instance = null;
    /**
     * Taken from getActivity in onCreateView; used to build adapters, start screens and fetch the
     * comment SDK.
     */
    Context context;

    private RelativeLayout rl_xshd, rl_cqhd, rl_xshd_num, rl_cqhd_num, rl_ljcy; // 限时活动，常驻活动

    private TextView tv_xshd, tv_cqhd, tv_xshd_num, tv_cqhd_num, tv_current_page, tv_total_page; // 限时活动，常驻活动选中

    private View view_xshd, view_cqhd; // 选中指示线

    private MyViewPager viewpager, viewpager_cq; // 活动列表

    private PlatformFramewor5_ActivityAdapter adapter, adapter_cq; // 限时活动/常驻活动适配器

    private int currentPage, cq_currentPage; // 限时活动 常驻活动当前页

    private int currentType; // 0: 限时活动 1 :常驻活动

    private List<PlatformFramework5_Activity> list_xs, list_cq; // 活动列表

    private int new_number_xs, new_number_cq; // 限时活动/常驻活动新活动个数

    /**
     * Non-null only while a repeating countdown task is scheduled; onPause cancels and nulls it,
     * and onResume treats null as the sign to restart.
     */
    private Timer timer;

    private ImageView public_title_left_img;

    /**
     * Comment SDK handle, set in initData before each fetch and used by getCommentCount.
     */
    private CyanSdk sdk;

    private MultiStateView mMultiStateView;
    private int mStatus = 0;

    /**
     * Last parsed server reply; onResume only restarts the countdown once this is non-null, that
     * is, after at least one reply has parsed.
     */
    private PlatformFramework5_GetActivitiesResponse response;

    LinearLayout ll_noactivity;
    LinearLayout ll_page;
    RelativeLayout rl_out;

    /**
     * Inflated once and kept, so a later onCreateView call returns the same view tree with its
     * existing children.
     */
    View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Pairs with the unregister in onDestroyView, so onEventMainThread receives events only
        // while a view exists.
        EventBus.getDefault().register(this);
        if (rootView == null) {
            // Inflated with a null parent, so the container's layout params are not applied to the
            // root.
            rootView = inflater.inflate(R.layout.activity_platformframework5_home, null);
        }
        return rootView;
    }

    /**
     * This returns the same fragment until it is destroyed. Lists, counters and page indices live
     * on across calls.
     */
    public static Home_Act_NewFragment newInstance() {
        if (instance == null) {
            instance = new Home_Act_NewFragment();
        }
        return instance;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing only when the field is this object keeps a newer cached instance from being
        // dropped by an older one's destroy.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Looks up every view, sends tab and join clicks to onClick, shows the loading state and
     * starts a fetch. onHiddenChanged calls it again after resetData, so each reshow looks views
     * up again and refetches.
     */
    private void initView() {
        rl_xshd = (RelativeLayout) rootView.findViewById(R.id.rl_xshd);
        rl_xshd_num = (RelativeLayout) rootView.findViewById(R.id.rl_xshd_num);
        rl_cqhd = (RelativeLayout) rootView.findViewById(R.id.rl_cqhd);
        rl_cqhd_num = (RelativeLayout) rootView.findViewById(R.id.rl_cqhd_num);

        tv_xshd = (TextView) rootView.findViewById(R.id.tv_xshd);
        tv_xshd_num = (TextView) rootView.findViewById(R.id.tv_xshd_num);
        tv_cqhd = (TextView) rootView.findViewById(R.id.tv_cqhd);
        tv_cqhd_num = (TextView) rootView.findViewById(R.id.tv_cqhd_num);

        view_xshd = rootView.findViewById(R.id.view_xshd);
        view_cqhd = rootView.findViewById(R.id.view_cqhd);

        rl_xshd.setOnClickListener(this);
        rl_cqhd.setOnClickListener(this);

        rl_ljcy = (RelativeLayout) rootView.findViewById(R.id.rl_ljcy);
        rl_ljcy.setOnClickListener(this);

        tv_current_page = (TextView) rootView.findViewById(R.id.tv_current_page);
        tv_total_page = (TextView) rootView.findViewById(R.id.tv_total_page);

        viewpager = (MyViewPager) rootView.findViewById(R.id.viewpager);
        viewpager_cq = (MyViewPager) rootView.findViewById(R.id.viewpager_cq);

        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);

        // The retry button sits inside the MultiStateView's error layout, not in the root layout.
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network, retry returns to loading and fetches again. Without one, the
                // state view is hidden, and after 10 ms a toast appears and the view is shown
                // again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    //重新获取数据
                    initData();
                } else {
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

        // Every touch on the outer container is forwarded to the timed pager, so swipes anywhere
        // in that area reach it.
        rootView.findViewById(R.id.rl_out).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewpager.dispatchTouchEvent(event);
            }
        });
        ll_noactivity = (LinearLayout) rootView.findViewById(R.id.ll_noactivity);
        ll_page = (LinearLayout) rootView.findViewById(R.id.ll_page);

        rl_out = (RelativeLayout) rootView.findViewById(R.id.rl_out);

        initData();
    }

    /**
     * The SDK handle is fetched again before each request, so getCommentCount always has one once
     * a fetch has started.
     */
    private void initData() {
        sdk = CyanSdk.getInstance(context);
        getActivities();
    }

    /**
     * Builds adapters and page listeners for both pagers from the lists filled by getActivities,
     * then sets the page counter and the empty-or-carousel layout for the timed tab and starts the
     * countdown. Example: with three timed activities the counter reads 1 of 3; with none it reads
     * 0 of 0.
     */
    private void bindData() {
        tv_total_page.setText("" + list_xs.size());

        tv_current_page.setText(list_xs.size() == 0 ? "0" : "1");

        adapter = new PlatformFramewor5_ActivityAdapter(context, list_xs);

        viewpager.setPageTransformer(true, new ScalePageTransformer());
        viewpager.setAdapter(adapter);
        // A limit equal to the list size keeps every page attached as a child view, so the tag
        // lookups in freshViewPager and refreshNew can find views on any page.
        viewpager.setOffscreenPageLimit(list_xs.size());
        viewpager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpage_margin));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                currentPage = index;
                tv_current_page.setText("" + (currentPage + 1));
                freshViewPager(list_xs, currentPage, viewpager, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        for (int i = 0; i < list_xs.size(); i++) {
        }

        adapter_cq = new PlatformFramewor5_ActivityAdapter(context, list_cq);

        viewpager_cq.setPageTransformer(true, new ScalePageTransformer());
        viewpager_cq.setAdapter(adapter_cq);
        viewpager_cq.setOffscreenPageLimit(list_cq.size());
        viewpager_cq.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpage_margin));
        viewpager_cq.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                cq_currentPage = index;
                tv_current_page.setText("" + (cq_currentPage + 1));
                freshViewPager(list_cq, cq_currentPage, viewpager_cq, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        for (int i = 0; i < list_cq.size(); i++) {
        }

        // The view starts on the timed tab, so only the timed list decides between the empty
        // notice and the carousel here.
        if (list_xs.size() > 0) {
            ll_noactivity.setVisibility(View.INVISIBLE);

            rl_out.setVisibility(View.VISIBLE);
            viewpager.setVisibility(View.VISIBLE);
            ll_page.setVisibility(View.VISIBLE);
        } else {
            ll_noactivity.setVisibility(View.VISIBLE);

            rl_out.setVisibility(View.GONE);
            viewpager.setVisibility(View.INVISIBLE);
            ll_page.setVisibility(View.GONE);
        }

        // Called after each successful fetch; startTimer reuses an existing Timer, so a repeat
        // call adds a task to it.
        startTimer();
    }

    /**
     * A tab click switches the highlighted tab, the visible pager, the empty-or-carousel layout
     * and the counter, and restores that tab's stored page index. The join click opens the current
     * page's activity and clears its new badge.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_xshd: // 切换到限时活动
                tv_xshd.setTextColor(Color.parseColor("#ff7902"));
                view_xshd.setVisibility(View.VISIBLE);
                tv_cqhd.setTextColor(Color.parseColor("#606060"));
                view_cqhd.setVisibility(View.INVISIBLE);

                if (list_xs.size() > 0) {
                    ll_noactivity.setVisibility(View.INVISIBLE);

                    rl_out.setVisibility(View.VISIBLE);
                    viewpager.setVisibility(View.VISIBLE);
                    ll_page.setVisibility(View.VISIBLE);
                } else {
                    ll_noactivity.setVisibility(View.VISIBLE);

                    rl_out.setVisibility(View.GONE);
                    viewpager.setVisibility(View.INVISIBLE);
                    ll_page.setVisibility(View.GONE);
                }
                viewpager_cq.setVisibility(View.GONE);

                tv_total_page.setText("" + list_xs.size());
                // Example: with five timed activities and currentPage 2, the counter reads 3 of 5.
                tv_current_page.setText(list_xs.size() == 0 ? "0" : "" + (currentPage + 1));

                currentType = 0;
                break;
            case R.id.rl_cqhd: // 切换到常驻活动
                tv_xshd.setTextColor(Color.parseColor("#606060"));
                view_xshd.setVisibility(View.INVISIBLE);
                tv_cqhd.setTextColor(Color.parseColor("#ff7902"));
                view_cqhd.setVisibility(View.VISIBLE);

                viewpager.setVisibility(View.GONE);

                if (list_cq.size() > 0) {
                    ll_noactivity.setVisibility(View.INVISIBLE);

                    rl_out.setVisibility(View.VISIBLE);
                    viewpager_cq.setVisibility(View.VISIBLE);
                    ll_page.setVisibility(View.VISIBLE);
                } else {
                    ll_noactivity.setVisibility(View.VISIBLE);

                    rl_out.setVisibility(View.GONE);
                    viewpager_cq.setVisibility(View.INVISIBLE);
                    ll_page.setVisibility(View.GONE);
                }

                tv_total_page.setText("" + list_cq.size());
                tv_current_page.setText(list_cq.size() == 0 ? "0" : "" + (cq_currentPage + 1));

                currentType = 1;
                break;
            case R.id.rl_ljcy:
                // The list and index used here follow currentType, which only the tab clicks and
                // resetData change.
                if (currentType == 0) {
                    if (list_xs.size() > 0) {
                        goActivityDetail(list_xs.get(currentPage));

                        freshViewPager(list_xs, currentPage, viewpager, true);
                    }
                } else if (currentType == 1) {
                    if (list_cq.size() > 0) {
                        goActivityDetail(list_cq.get(cq_currentPage));

                        freshViewPager(list_cq, cq_currentPage, viewpager_cq, true);
                    }
                }
                break;
        }
    }

    /**
     * 活动详情
     */
    private void goActivityDetail(PlatformFramework5_Activity activity) {
        Log.i("test", "点击");
        if (!FuluSdkManager.isFuluLogin(context)) {
            Log.i("test", "未登录");
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            if (activity.templateCode.equals("7")) {
                Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
                intent.putExtra("activityId", activity.id);
                intent.putExtra("title", "活动详情");
                startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                ReactManager.putParameter(bundle);
                // templateCode must parse as an integer at this point, or Integer.valueOf throws
                // NumberFormatException.
                bundle.putInt("templateCode", Integer.valueOf(activity.templateCode));
                bundle.putString("activityId", activity.id);
                // A missing reply count is passed as "0", so the screen always gets a numeric
                // string.
                bundle.putString("commentCount", activity.replayCount == null ? "0" : activity.replayCount);
                // Sent as 1 or 0 according to FuluSdkManager.checkTaoBaoCooie.
                bundle.putInt("isTmallAuthorization", FuluSdkManager.checkTaoBaoCooie() ? 1 : 0);
                ReactManager.startActivity(context, "AppActivityReactNativeActivity", bundle);
            }
        }
    }

    /**
     * 获取活动列表
     */
    private void getActivities() {
        if (list_xs == null) {
            list_xs = new ArrayList<PlatformFramework5_Activity>();
        }

        if (list_cq == null) {
            list_cq = new ArrayList<PlatformFramework5_Activity>();
        }

        PlatformFramework5Manager.getActivities(new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                // An empty reply shows a toast and switches to the error state.
                if (TextUtils.isEmpty(result)) {
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "请求失败");
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    // The body is Base64 text whose decoded bytes are the JSON reply, turned into
                    // a String with the platform default charset.
                    byte[] data = Base64.decode(result, Base64.DEFAULT);
                    String responseJson = new String(data);
                    Log.i("fulu", "responseJson :" + responseJson);
                    response = new Gson().fromJson(responseJson,
                            PlatformFramework5_GetActivitiesResponse.class);


                    // A null parse result changes nothing, so the view stays in its loading state.
                    if (response != null) {
                        // Only code "10000" fills the lists and leaves the loading state. Any
                        // other code, or an empty result, shows the error state.
                        if (response.code.equals("10000")) {
                            List<PlatformFramework5_Activity> list = response.data.activityList;
                            for (int i = 0; i < list.size(); i++) {
                                PlatformFramework5_Activity activity = list.get(i);
                                // termCode "1" goes to the timed list and "0" to the resident
                                // list; activities with any other code are dropped.
                                if (activity.termCode.equals("1")) { //限时活动
                                    list_xs.add(list.get(i));

                                    // 判断此活动是不是新的
                                    if (activity.isNew.equals("1")) {
                                        // An activity counts as new only if the server flags it
                                        // and no seen flag is stored under activity_<id>_<member
                                        // id>. The badge-clearing paths write that same key.
                                        boolean flag = FuluSharePreference.getBoolValue(FuluApplication.getContext(), "activity_" + activity.id + "_" + LoginUtil.getMid(FuluApplication.getContext()), false);
                                        if (!flag) { // 没有点击过
                                            new_number_xs++;
                                        }
                                    }
                                } else if (activity.termCode.equals("0")) { //常驻活动
                                    list_cq.add(list.get(i));

                                    // 判断此活动是不是新的
                                    if (activity.isNew.equals("1")) {
                                        boolean flag = FuluSharePreference.getBoolValue(FuluApplication.getContext(), "activity_" + activity.id + "_" + LoginUtil.getMid(FuluApplication.getContext()), false);
                                        if (!flag) { // 没有点击过
                                            new_number_cq++;
                                        }
                                    }
                                }
                            }

                            // 限时活动新活动提示
                            if (new_number_xs == 0) {
                                // The counts add to the fields, so only resetData sets them back
                                // to zero before a later fetch.
                                tv_xshd_num.setVisibility(View.INVISIBLE);
                            } else {
                                tv_xshd_num.setVisibility(View.VISIBLE);
                            }
                            tv_xshd_num.setText("" + new_number_xs);

                            // 常驻活动新活动提示
                            if (new_number_cq == 0) {
                                tv_cqhd_num.setVisibility(View.INVISIBLE);
                            } else {
                                tv_cqhd_num.setVisibility(View.VISIBLE);
                            }
                            tv_cqhd_num.setText("" + new_number_cq);

                            // The content state is set before bindData builds the pagers inside
                            // it.
                            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);

                            bindData();
                        } else {
                            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                // A request failure shows the error state, whose retry button calls initData
                // again.
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("fulu", "onResume");
        if (response != null) {
            if (timer == null) {
                startTimer();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("fulu", "onHiddenChanged:" + hidden);
        if (!hidden){
            resetData();
            initView();
        }
    }

    /**
     * 重置数据
     */
    public void resetData(){
        list_xs.clear();
        list_cq.clear();
        currentPage = 0;
        cq_currentPage = 0;
        currentType = 0;

        tv_xshd.setTextColor(Color.parseColor("#ff7902"));
        view_xshd.setVisibility(View.VISIBLE);
        tv_cqhd.setTextColor(Color.parseColor("#606060"));
        view_cqhd.setVisibility(View.INVISIBLE);

        viewpager_cq.setVisibility(View.GONE);

        tv_xshd_num.setVisibility(View.INVISIBLE);
        new_number_xs = 0;
        tv_cqhd_num.setVisibility(View.INVISIBLE);
        new_number_cq = 0;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the timer's messages are
     * handled there. Message 0 redraws the countdown of the current page on the tab in use.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (currentType == 0) {
                        freshViewPager(list_xs, currentPage, viewpager, false);
                    } else if (currentType == 1) {
                        freshViewPager(list_cq, cq_currentPage, viewpager_cq, false);
                    }
                    break;
            }
        }
    };

    /**
     * The first tick comes after 10 ms and then one follows each second. Each tick only posts
     * message 0, because TimerTask runs on the Timer's own thread, not the one that owns the
     * views.
     */
    private void startTimer() {
        // An existing Timer is reused, so a second call adds a task to it instead of replacing it.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 10, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * EventBus delivers this on the main thread; only events with id "0" clear a badge.
     */
    public void onEventMainThread(EventBus_RefreshActivityEvent event) {
        if (event != null) {
            if (event.id.equals("0")) {
                refreshNew(event.activity);
            }
        }
    }

    /**
     * 新的活动点击刷新
     *
     * @param activity
     */
    private void refreshNew(PlatformFramework5_Activity activity) {
        // Clears the badge the same way as the join path of freshViewPager, but for any activity
        // passed in. The pager to search is chosen by its termCode, not by the current tab.
        ImageView iv_new = null; // new标记
        if (activity.termCode.equals("1")) { // 限时活动
            iv_new = (ImageView) viewpager.findViewWithTag("iv_new_" + activity.id);
        } else if (activity.termCode.equals("0")) { // 常驻活动
            iv_new = (ImageView) viewpager_cq.findViewWithTag("iv_new_" + activity.id);
        }
        // Both conditions must hold: the server flagged it new and its badge is still visible. The
        // stored seen flag then prevents a second decrement for the same activity and member.
        if (activity.isNew.equals("1") && iv_new.getVisibility() == View.VISIBLE) { // 新活动
            boolean flag = FuluSharePreference.getBoolValue(FuluApplication.getContext(), "activity_" + activity.id + "_" + LoginUtil.getMid(FuluApplication.getContext()), false);
            if (!flag) { // 没有点击过
                iv_new.setVisibility(View.GONE);

                FuluSharePreference.putValue(FuluApplication.getContext(), "activity_" + activity.id + "_" + LoginUtil.getMid(FuluApplication.getContext()), true);
                if (activity.termCode.equals("1")) { // 限时活动新活动-1
                    // The timed count is kept from going below zero, and its badge hides when the
                    // count reaches zero.
                    if (new_number_xs > 0) {
                        new_number_xs--;

                        tv_xshd_num.setText("" + new_number_xs);
                        if (new_number_xs == 0) {
                            tv_xshd_num.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (activity.termCode.equals("0")) { // 常驻活动新活动-1
                    new_number_cq--;

                    tv_cqhd_num.setText("" + new_number_cq);
                    if (new_number_cq == 0) {
                        tv_cqhd_num.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 刷新当前页的新活动标记或倒计时
     */
    private void freshViewPager(List<PlatformFramework5_Activity> list, int currentPage, MyViewPager viewpager, boolean isNew) {
        if (list.size() == 0) {
            return;
        }
        // The currentPage parameter hides the field; callers pass the index that belongs to the
        // list and pager they give.
        PlatformFramework5_Activity activity = list.get(currentPage);
        if (isNew) { // 标记是否是新活动
            ImageView iv_new = (ImageView) viewpager.findViewWithTag("iv_new_" + activity.id);
            if (activity.isNew.equals("1") && iv_new.getVisibility() == View.VISIBLE) { // 新活动
                boolean flag = FuluSharePreference.getBoolValue(FuluApplication.getContext(), "activity_" + activity.id + "_" + LoginUtil.getMid(FuluApplication.getContext()), false);
                if (!flag) { // 没有点击过
                    iv_new.setVisibility(View.GONE);


                    FuluSharePreference.putValue(FuluApplication.getContext(), "activity_" + activity.id + "_" + LoginUtil.getMid(FuluApplication.getContext()), true);
                    if (activity.termCode.equals("1")) { // 限时活动新活动-1
                        if (new_number_xs > 0) {
                            new_number_xs--;

                            tv_xshd_num.setText("" + new_number_xs);
                            if (new_number_xs == 0) {
                                tv_xshd_num.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else if (activity.termCode.equals("0")) { // 常驻活动新活动-1
                        new_number_cq--;

                        tv_cqhd_num.setText("" + new_number_cq);
                        if (new_number_cq == 0) {
                            tv_cqhd_num.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } else { // 倒计时
            // Before minTime the countdown runs to the start; after it, it runs to maxTime; once
            // maxTime has passed, mills stays 0. Example: a minTime 90 s ahead gives 90000 ms.
            long mills = 0l;
            if (Util.dateToLong(activity.minTime) > System.currentTimeMillis()) { // 在开始之前
                mills = Util.dateToLong(activity.minTime) - System.currentTimeMillis();
            } else { // 在开始或者结束之后
                // With no maxTime, an activity that has started keeps whatever digits were last
                // drawn.
                if (TextUtils.isEmpty(activity.maxTime)) {
                    return;
                }
                if (Util.dateToLong(activity.maxTime) - System.currentTimeMillis() > 0) { // 在开始之后结束之前
                    mills = Util.dateToLong(activity.maxTime) - System.currentTimeMillis();
                }
            }
            // The code needs at least four strings of two or more characters. Indexes 0 to 3 feed
            // the day, hour, minute and second views in that order, with the first character going
            // to the …0 view and the second to the …1 view.
            String[] array = Util.formatTime(mills);

            // Views are found by tags built from the activity id, so they must match the tags set
            // on the page views; any that are not found are skipped.
            TextView tv_day0 = (TextView) viewpager.findViewWithTag("tv_day0_" + activity.id);
            TextView tv_day1 = (TextView) viewpager.findViewWithTag("tv_day1_" + activity.id);
            TextView tv_hour0 = (TextView) viewpager.findViewWithTag("tv_hour0_" + activity.id);
            TextView tv_hour1 = (TextView) viewpager.findViewWithTag("tv_hour1_" + activity.id);
            TextView tv_minute0 = (TextView) viewpager.findViewWithTag("tv_minute0_" + activity.id);
            TextView tv_minute1 = (TextView) viewpager.findViewWithTag("tv_minute1_" + activity.id);
            TextView tv_second0 = (TextView) viewpager.findViewWithTag("tv_second0_" + activity.id);
            TextView tv_second1 = (TextView) viewpager.findViewWithTag("tv_second1_" + activity.id);

            if (tv_day0 != null)
                tv_day0.setText(array[0].substring(0, 1));

            if (tv_day1 != null)
                tv_day1.setText(array[0].substring(1, 2));

            if (tv_hour0 != null)
                tv_hour0.setText(array[1].substring(0, 1));

            if (tv_hour1 != null)
                tv_hour1.setText(array[1].substring(1, 2));

            if (tv_minute0 != null)
                tv_minute0.setText(array[2].substring(0, 1));

            if (tv_minute1 != null)
                tv_minute1.setText(array[2].substring(1, 2));

            if (tv_second0 != null)
                tv_second0.setText(array[3].substring(0, 1));

            if (tv_second1 != null)
                tv_second1.setText(array[3].substring(1, 2));
        }
    }

    /**
     * 获取评论总数
     *
     * @param activity
     */
    private void getCommentCount(final PlatformFramework5_Activity activity, final ClipViewPager viewpager) {
        sdk.getCommentCount(activity.id, "", 0L,
                new CyanRequestListener<TopicCountResp>() {

                    @Override
                    public void onRequestSucceeded(final TopicCountResp data) {
                        activity.replayCount = "" + data.count;

                        final TextView tv_comment = (TextView) viewpager.findViewWithTag("tv_comment_" + activity.id);
                        if (tv_comment != null) {
                            tv_comment.setText("" + data.count);
                        }
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (currentType == 0) { // 限时活动
                    if (list_xs.size() > 0) {
                        PlatformFramework5_Activity activity = list_xs.get(currentPage);

                        TextView tv_browse = (TextView) viewpager.findViewWithTag("tv_browse_" + activity.id);
                        tv_browse.setText("" + (Integer.valueOf(tv_browse.getText().toString()) + 1));
                    }
                } else if (currentType == 1) { // 常驻活动
                    if (list_cq.size() > 0) {
                        PlatformFramework5_Activity activity = list_cq.get(cq_currentPage);

                        TextView tv_browse = (TextView) viewpager_cq.findViewWithTag("tv_browse_" + activity.id);
                        tv_browse.setText("" + (Integer.valueOf(tv_browse.getText().toString()) + 1));
                    }
                }
                break;
        }
    }
}

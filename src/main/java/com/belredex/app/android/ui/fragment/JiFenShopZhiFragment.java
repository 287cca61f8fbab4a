/*
 * Shows a paged, pull-to-refresh list of JiFenShop items fetched in the background, and counts
 * down each item's RestTime once per second. The first load runs once, from showTab() or
 * onActivityCreated, and only while the application's mobCurrentTag is "iphone". Pull-down and the
 * no-network image reload page 0, and pull-up asks for the next page. Each JiFenShopTask reads
 * currentPageNo in onPostExecute to decide whether to replace or append to jiFenShopList, which is
 * shared with the adapter and the countdown. mHandler runs the countdown ticks, the network check
 * on pull-down and the JPush alias calls made when the server answers with status "93".
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.JiFenShopZhiAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.JiFenShop;
import com.belredex.app.android.response.JiFenShopResponse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;
import com.belredex.app.android.ui.widget.pulllib.extras.SoundPullEventListener;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 积分商城
 * 
 */
public class JiFenShopZhiFragment extends BaseTabFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Set when the first load starts and cleared in onDestroy, so firstInit runs at most once per
     * fragment instance.
     */
    public boolean iphoneInited = false;

    private JiFenShopZhiAdapter orderAdapter;
    private PullToRefreshListView wrapListView;

    private ListView listView;

    private RelativeLayout noDataRlZhi;
    /**
     * Zero-based index of the last requested page; onPostExecute treats 0 as a full reload and any
     * other value as an append.
     */
    private int currentPageNo = 0;
    /**
     * Page index held before the latest request, copied back into currentPageNo when that request
     * fails.
     */
    private int remainPageNo = 0;

    private RelativeLayout mZhiNoNetRl = null;
    private ImageView mZhiNoNetImg = null;

    private RelativeLayout mLoadingZhiRl = null;
    private ImageView mLoadingZhiImg = null;
    private AnimationDrawable mLoadingDrawable = null;
    /**
     * Holds every loaded item; the adapter shows it and the countdown changes its RestTime values
     * in place.
     */
    private ArrayList<JiFenShop> jiFenShopList = new ArrayList<JiFenShop>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jifenshop_zhi, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void hideTab() {
        super.hideTab();
    }

    /**
     * Loads the list the first time the "iphone" tab is shown.
     */
    @Override
    public void showTab() {
        super.showTab();
        if("iphone".equals(FuluApplication.getContext().mobCurrentTag) && !iphoneInited){
            firstInit();
        } 
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are looked up through the host activity, so these ids must be in the
        // activity's view hierarchy by the time it is created.
        wrapListView = (PullToRefreshListView) getActivity().findViewById(R.id.zhi_pull_list);
        noDataRlZhi = (RelativeLayout) getActivity().findViewById(R.id.no_data_order_jifen_zhi_rl);
        mLoadingZhiRl = (RelativeLayout) getActivity().findViewById(R.id.zhi_loading_rl);
        mLoadingZhiImg = (ImageView) getActivity().findViewById(R.id.zhi_loading_img);
        // The cast requires the loading image's background to be an AnimationDrawable; it is
        // started before a load and stopped at the end of onPostExecute.
        mLoadingDrawable = (AnimationDrawable) mLoadingZhiImg.getBackground();
        listView = wrapListView.getRefreshableView();
        // The adapter takes the host screen (MainActivity or JiFenShopActivity) for its progress dialog.
        orderAdapter = new JiFenShopZhiAdapter((BaseActivity) getActivity(), jiFenShopList);
        listView.setAdapter(orderAdapter);
        SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
        // Plays the raw sound whenever the list enters the pull-to-refresh state.
        soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
        wrapListView.setOnPullEventListener(soundListener);
        wrapListView.setShowIndicator(false);
        wrapListView.setOnRefreshListener(this);
        wrapListView.setFilterTouchEvents(false);
        // Repeats the check in showTab() because the views may not exist yet when the tab is first
        // shown. Only one of the two paths loads, because firstInit sets iphoneInited.
        if("iphone".equals(FuluApplication.getContext().mobCurrentTag) && !iphoneInited){
            mLoadingDrawable.start();
            firstInit();
        } 
    }

    /**
     * 初始化
     */
    private void firstInit() {
        // Does nothing until onActivityCreated has found the views, so an earlier showTab() call
        // leaves iphoneInited false and the load to onActivityCreated.
        if(wrapListView != null && noDataRlZhi != null){
            // The flag is set here, when the request starts, so that showTab() and onActivityCreated
            // cannot both start the initial load.
            iphoneInited = true;
            noDataRlZhi.setVisibility(View.GONE);
            wrapListView.setVisibility(View.VISIBLE);
            wrapListView.onRefreshComplete();
            // The no-network views are only found here, so they stay null until the first load
            // starts; MSG_REFRESH_BTN_ZHI checks for that.
            mZhiNoNetRl = (RelativeLayout) getActivity().findViewById(R.id.zhi_no_net_rl);
            mZhiNoNetImg = (ImageView) getActivity().findViewById(R.id.zhi_no_net_img);
            mZhiNoNetImg.setOnClickListener(this);
            JiFenShopTask task = new JiFenShopTask();
            // The page "0" matches currentPageNo, which is still 0 on the first load, so
            // onPostExecute replaces the list.
            task.execute("0");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iphoneInited = false;
    }

    @Override
    public void onClick(View v) {
        int resID = v.getId();
        switch (resID) {
        case R.id.zhi_no_net_img:
            if (NetworkUtil.isAvailable(getActivity())) {
                mZhiNoNetRl.setVisibility(View.GONE);
                mLoadingDrawable.start();
                mLoadingZhiRl.setVisibility(View.VISIBLE);
                // Keeps the shown page so a failed reload can restore it; for example, with page 3
                // loaded, a failure sets currentPageNo back to 3.
                remainPageNo = currentPageNo;
                currentPageNo = 0;
                JiFenShopTask task = new JiFenShopTask();
                task.execute("0");
            } else {
                mZhiNoNetRl.setVisibility(View.VISIBLE);
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The handler checks the network and shows the no-network layout if it is down; the
        // request below is sent either way.
        mHandler.sendEmptyMessage(MSG_REFRESH_BTN_ZHI);
        remainPageNo = currentPageNo;
        currentPageNo = 0;
        JiFenShopTask task = new JiFenShopTask();
        task.execute("0");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, with currentPageNo 2, remainPageNo becomes 2 and page "3" is requested; if
        // that fails, currentPageNo goes back to 2.
        remainPageNo = currentPageNo;
        currentPageNo++;
        JiFenShopTask task = new JiFenShopTask();
        task.execute("" + currentPageNo);
    }

    class JiFenShopTask extends AsyncTask<String, Integer, JiFenShopResponse> {
        private long mJiFenShopStartTime = System.currentTimeMillis();

        @Override
        protected JiFenShopResponse doInBackground(String... params) {
            String pageNo = params[0];
            // Runs off the UI thread; the page index string is the last argument and the other two
            // are fixed.
            return FuluApi.getJiFenShop(getActivity(),"1", "10",pageNo);
        }

        @Override
        protected void onPostExecute(JiFenShopResponse result) {
            super.onPostExecute(result);

            if (result != null && "0".equals(result.status) && result.data != null) {
                // Page 0 replaces the whole list, and any later page is appended after the items
                // already shown.
                if (currentPageNo == 0) {
                    jiFenShopList.clear();
                    jiFenShopList.addAll(result.data);
                } else {
                    jiFenShopList.addAll(result.data);
                }

                // An empty page 0 leads to the no-data layout, while an empty later page keeps the
                // earlier items, so the list stays visible.
                if (jiFenShopList.size() > 0 ) {
                    if(wrapListView != null && noDataRlZhi != null){
                        noDataRlZhi.setVisibility(View.GONE);
                        wrapListView.setVisibility(View.VISIBLE);
                    }
                    orderAdapter.setOrderList(jiFenShopList);
                    orderAdapter.notifyDataSetChanged();
                    // Removing any pending tick first keeps a single countdown chain running,
                    // since every successful load schedules a new tick.
                    mHandler.removeMessages(MSG_TIMER_COUNT);
                    mHandler.sendEmptyMessageDelayed(MSG_TIMER_COUNT, TIME_GAP);
                } else {
                    if(wrapListView != null && noDataRlZhi != null){
                        noDataRlZhi.setVisibility(View.VISIBLE);
                        wrapListView.setVisibility(View.GONE);
                          
                    }
                }
            } else if (result != null && result.status != null && "93".equals(result.status)) {
                LoginUtil.resetLogin();
                setAlias("");

                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
                if(wrapListView != null && noDataRlZhi != null){
                    noDataRlZhi.setVisibility(View.VISIBLE);
                    wrapListView.setVisibility(View.GONE);
                } 
            } else {
                // After a failed first page the list is hidden, while after a failed later page
                // the loaded items stay visible; in both cases the page index is restored.
                if (currentPageNo == 0) {
                    wrapListView.setVisibility(View.GONE);
                } else {
                    wrapListView.setVisibility(View.VISIBLE);
                }
                currentPageNo = remainPageNo;
                mZhiNoNetRl.setVisibility(View.VISIBLE);
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
            }
            // Runs for every outcome, ending the pull indicator and the loading animation.
            wrapListView.onRefreshComplete();
            mLoadingDrawable.stop();
            mLoadingZhiRl.setVisibility(View.GONE);
        }
    };

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_REFRESH_LIST_STATE = 1002;
    private static final int MSG_REFRESH_BTN_ZHI = 2001;
    private static final int MSG_TIMER_COUNT = 3001;
    /**
     * Countdown step in milliseconds, used both as the handler delay and as the amount taken from
     * each RestTime per tick.
     */
    private static final int TIME_GAP = 1000;

    private void setAlias(String mAlias) {
        // Messages are posted only for aliases that pass isValidTagAndAlias; any other value is
        // dropped without a message.
        if (isValidTagAndAlias(mAlias)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, mAlias));
        }
    }

    /**
     * Codes other than 6002 are ignored; each 6002 reposts the same alias, so the retries go on as
     * long as that code keeps coming back.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
            case 6002:
                // timed out: retry after 60s
                mHandler.sendMessageDelayed(
                        mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment, and delayed countdown ticks and alias retries run there too.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_SET_ALIAS:
                Log.i("JPush", "25：" + (String) msg.obj);
                JPushInterface.setAliasAndTags(FuluApplication.getContext(),
                        (String) msg.obj, null, mAliasCallback);
                break;
            case MSG_REFRESH_LIST_STATE:
                wrapListView.setRefreshing(true);
                break;
            case MSG_REFRESH_BTN_ZHI:
                // mZhiNoNetRl is null before firstInit, so a pull-down before the first load skips
                // the network check.
                if (mZhiNoNetRl == null) {
                    break;
                }
                mZhiNoNetRl.setVisibility(View.GONE);
                if (!NetworkUtil.isAvailable(getActivity())) {
                    mZhiNoNetRl.setVisibility(View.VISIBLE);
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                }
                break;
            case MSG_TIMER_COUNT:
                // needUpdate turns true if any item had time left before this tick; for example,
                // RestTime 1500 becomes 500, then 0 (clamped from -500), and the next tick finds
                // no positive value and stops rescheduling.
                boolean needUpdate = false;
                for (int i = 0; i < jiFenShopList.size(); i++) {
                    long oldRestTime = jiFenShopList.get(i).RestTime;
                    long restTime = oldRestTime - TIME_GAP;
                    if (restTime >= 0) {
                        jiFenShopList.get(i).RestTime = restTime;
                    } else {
                        jiFenShopList.get(i).RestTime = 0;
                    }
                    if (needUpdate == false && oldRestTime > 0) {
                        needUpdate = true;
                    }
                }

                if (needUpdate) {
                    orderAdapter.notifyDataSetChanged();
                    mHandler.sendEmptyMessageDelayed(MSG_TIMER_COUNT, TIME_GAP);
                }
                break;
            default:
            }
        }
    };

    public static boolean isValidTagAndAlias(String s) {
        // Accepts any number of characters, including none, taken from the character range shown,
        // ASCII digits and letters, underscore and hyphen; the pattern is compiled again on every
        // call.
        Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }
}

/*
 * Shows a paged list of activities in a pull-to-refresh list and opens the tapped entry's link in
 * a web screen. In onActivityCreated, initView wires the views. If the network is up, it starts
 * the loading animation and requests page "0"; otherwise it shows the no-network layout with a
 * retry image. Pulling down reloads page 0 and replaces the list, while pulling up requests the
 * next page and appends it. Every server reply goes through one callback that updates the shared
 * list, the adapter and the overlays. The page counter is rolled back when a next-page request
 * fails or returns nothing, and a session-reset status clears the login and sends an empty push
 * alias through a Handler.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.ActivityListAdapter;
import com.belredex.app.android.manager.ActManager;
import com.belredex.app.android.manager.BaseHttpManager;
import com.belredex.app.android.response.ActivityResponse;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.ui.ActivityWebActivity;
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
 * The retry image, both pull directions and list taps are all handled here, so every callback
 * works on the same fields and the same activity list.
 */
public class HomeActiFragment extends AbstractFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    /**
     * One shared instance is kept until it is destroyed, and newInstance returns it until then.
     */
    private static HomeActiFragment instance = null;
    /**
     * fragment的Activity对象
     */
    private Activity mActivity = null;
    private View mView;
    // 分页要用到的参数
    private int currentPageNo = 0;
    /**
     * Holds the page number saved just before a pull-up advances currentPageNo, so a failed or
     * empty next-page load can restore it. For example, at page 2 a pull-up saves 2 and requests
     * 3, and an empty reply sets the counter back to 2.
     */
    private int remainPageNo = 0;

    /**
     * 下拉刷新容器
     */
    private PullToRefreshListView wrapListView;
    /**
     * 实际要显示的listView
     */
    private ListView listView;

    /**
     * 活动listView的适配器Adapter
     */
    private ActivityListAdapter adapter;
    /**
     * 无网络情况
     */
    private RelativeLayout mNoNetRl = null;
    private ImageView mNoNetImg = null;

    /**
     * The loading overlay and its frame animation are looked up in the host activity's layout, not
     * in this fragment's view, so they depend on the activity providing those ids.
     */
    private RelativeLayout mLoadingZhiRl = null;
    private ImageView mLoadingZhiImg = null;
    private AnimationDrawable mLoadingDrawable = null;

    // 该集合存放ListView中显示的活动实体

    private ArrayList<com.belredex.app.android.domain.Activity> jiFenDetails = new ArrayList<com.belredex.app.android.domain.Activity>();
    /**
     * These are Handler message codes: 1008 puts the list into its refreshing state, and 1001
     * registers the push alias carried in msg.obj.
     */
    private static final int MSG_REFRESH_ACT_STATE = 1008;
    private static final int MSG_SET_ALIAS = 1001;

    public static HomeActiFragment newInstance() {
        if (instance == null) {
            instance = new HomeActiFragment();
        }
        return instance;
    }

    /**
     * Default Constructor
     */
    public HomeActiFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters are not resolved
        // against the container. The view is kept in mView because initView looks up its children
        // later.
        mView = inflater.inflate(R.layout.frag_acti, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView runs here rather than in onCreateView because it needs getActivity() for the
        // loading overlay, which lives in the activity's layout.
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        initView();
    }


    private RelativeLayout noDataRl;

    /**
     * 初始化
     */
    private void initView() {
        //初始化标题
        setMidTitle(mView, "热门活动");
        setRightListener(mView);
        /***************************** ListView 操作 ************************************************/
        noDataRl = (RelativeLayout) mView.findViewById(R.id.no_data_order_jifen_rl);
        mLoadingZhiRl = (RelativeLayout) getActivity().findViewById(R.id.acti_loading_rl);
        mLoadingZhiImg = (ImageView) getActivity().findViewById(R.id.acti_loading_img);
        // The image's background is cast to AnimationDrawable, so the layout must give it an
        // animation-list background or this cast fails.
        mLoadingDrawable = (AnimationDrawable) mLoadingZhiImg.getBackground();

        wrapListView = (PullToRefreshListView) mView.findViewById(R.id.jifen_detail_list);
        wrapListView.setShowIndicator(false);// 不显示上下拉标志
        wrapListView.setOnRefreshListener(this);
        wrapListView.setFilterTouchEvents(false);
        // 设置提示音
        boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
        // The pull sound is attached only when the stored voice switch is on, and it plays on the
        // PULL_TO_REFRESH state.
        if (voiceFlag) {
            SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
            soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44); //PULL_TO_REFRESH 拉动提示音
            wrapListView.setOnPullEventListener(soundListener);
        }

        // 初始化当前容器
        listView = wrapListView.getRefreshableView();
        // The adapter is given the same list object that loadData fills, so clearing and appending
        // to jiFenDetails changes what the rows show once notifyDataSetChanged is called.
        adapter = new ActivityListAdapter(mActivity, jiFenDetails);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        /*  无网络情况  */
        mNoNetRl = (RelativeLayout) mView.findViewById(R.id.no_net_rl);
        mNoNetImg = (ImageView) mView.findViewById(R.id.no_net_img);
        mNoNetImg.setOnClickListener(this);
        if (NetworkUtil.isAvailable(mActivity)) {//网络正常
            mNoNetRl.setVisibility(View.GONE);
            mLoadingDrawable.start();
            mLoadingZhiRl.setVisibility(View.VISIBLE);
            // The pull view is settled into its idle state before the first request. That request
            // uses page "0", matching currentPageNo's initial value, so its reply replaces the
            // list.
            wrapListView.onRefreshComplete();
            loadActivity("0");
        } else {//网络异常
            mNoNetRl.setVisibility(View.VISIBLE);
            //弹出showTost
            CommToast.getInstance();
            CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstInit = true;
        // The shared instance is cleared only if it still points to this fragment, so destroying
        // an older copy does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_net_img://无网状态下的刷新事件
                if (NetworkUtil.isAvailable(mActivity)) {//网络正常
                    mNoNetRl.setVisibility(View.GONE);
                    wrapListView.onRefreshComplete();
                    // When the retry finds a network, the refresh is posted to mHandler 200 ms
                    // later instead of running now, and the handler then puts the list into its
                    // refreshing state.
                    mHandler.sendEmptyMessageDelayed(MSG_REFRESH_ACT_STATE,200);
                } else {//网络异常
                    mNoNetRl.setVisibility(View.VISIBLE);
                    //弹出showTost
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The alias is posted to mHandler only if it passes isValidTagAndAlias; an alias that fails is
     * dropped with no message.
     */
    private void setAlias(String alias) {
        if (isValidTagAndAlias(alias)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }
    // 校验Tag Alias 只能是数字,英文字母,中文,下划线和连字符
    public static boolean isValidTagAndAlias(String s) {
        // The pattern allows CJK characters from U+4E00 to U+9FA5, digits, ASCII letters,
        // underscore and hyphen, and {0,} lets the empty string match. So setAlias("") from the
        // session-reset branch still posts a message, "ab_1" matches, and "a b" fails on the
        // space.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }
    /**
     * This no-argument Handler is bound to the looper of the thread that creates the fragment, so
     * its messages, including the delayed retries, run on that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.i("JPush","25："+(String) msg.obj);
                    // Tags are passed as null, so only the alias is sent, and the result comes
                    // back in mAliasCallback.
                    JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj,null, mAliasCallback);
                    break;
                case MSG_REFRESH_ACT_STATE:
                    //刷新事件
                    wrapListView.setRefreshing(true);
                    break;
            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                // Code 0 needs no action, and code 6002 re-posts the same alias after 1000 * 60 =
                // 60000 ms. Any other code is ignored with no retry.
                case 0:
                    break;
                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
            }
        }
    };

    /**
     * 上拉、下拉刷新回调
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉
        currentPageNo = 0;
        // Pull-down always restarts at page 0, which makes onSuccess clear the list before adding
        // the reply.
        loadActivity(currentPageNo + "");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉
        remainPageNo = currentPageNo;
        // remainPageNo keeps the page already shown before the counter advances. onSuccess and
        // onFail copy it back if the new page is not added.
        currentPageNo += 1;
        loadActivity(currentPageNo + "");
    }


    private boolean firstInit = true;

    //网络加载活动
    private void loadActivity(String paramStr) {
        loadData(paramStr);
    }

    /**
     * 加载数据
     */
    private void loadData(String paramStr) {
        // The page number travels as a string. The result handling below reads currentPageNo when
        // the callback runs, not the page number that was passed in here.
        ActManager.loadActiData(getActivity(), paramStr, new BaseHttpManager.ApiCallListener() {

            @Override
            public void onSuccess(BaseResponse pResponse) {
                ActivityResponse response = (ActivityResponse) pResponse;
                // A reply counts as data only with status "0" and a non-empty data list. An empty
                // list falls through to the last branch and is treated like a failed page.
                if (response != null && "0".equals(response.status) && response.data != null && response.data.size() > 0) {

                    // Page 0 replaces the whole list and later pages append to it. For example,
                    // with 10 items shown, a page-1 reply of 5 gives 15, while a pull-down reply
                    // of 5 leaves 5.
                    if (currentPageNo == 0) {
                        // 刷新活动
                        jiFenDetails.clear();
                        jiFenDetails.addAll(response.data);
                    } else {
                        // 加载更多活动
                        jiFenDetails.addAll(response.data);
                    }
                    if (jiFenDetails.size() > 0) {
                        if (wrapListView != null && noDataRl != null) {
                            noDataRl.setVisibility(View.GONE);
                            wrapListView.setVisibility(View.VISIBLE);
                        }
                        // setAddesclist receives the same list the adapter was built with, and
                        // notifyDataSetChanged then redraws the rows.
                        adapter.setAddesclist(jiFenDetails);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (wrapListView != null && noDataRl != null) {
                            noDataRl.setVisibility(View.VISIBLE);
                            wrapListView.setVisibility(View.GONE);
                        }
                    }
                } else if(response!=null&&response.status!=null&&"93".equals(response.status)){
                    LoginUtil.resetLogin();
                    setAlias("");
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
                } else{
                    if (wrapListView != null && noDataRl != null) {
                        if (currentPageNo == 0) {
                            wrapListView.setVisibility(View.GONE);
                            mNoNetRl.setVisibility(View.VISIBLE);
                        } else {
                            wrapListView.setVisibility(View.VISIBLE);
                            mNoNetRl.setVisibility(View.GONE);
                        }
                        currentPageNo = remainPageNo;
                    }
                }
                // These three steps run after every branch, so the pull header and the loading
                // overlay are dismissed whatever the reply was.
                wrapListView.onRefreshComplete();
                mLoadingDrawable.stop();
                mLoadingZhiRl.setVisibility(View.GONE);
            }

            @Override
            public void onFail(BaseResponse pResponse) {
                // Only a next-page failure rolls back the counter. A page-0 failure keeps 0 and
                // leaves the list and layouts unchanged, apart from stopping the refresh
                // indicators.
                if (currentPageNo > 0) {
                    currentPageNo = remainPageNo;
                }
                wrapListView.onRefreshComplete();
                mLoadingDrawable.stop();
                mLoadingZhiRl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //listview 点击事件，position 包含下拉刷新头部，需减一
        com.belredex.app.android.domain.Activity activity = jiFenDetails.get(position-1);
        // Each row's LinkUrl and ActivityID are passed to the web screen as the "url" and "id"
        // extras.
        Intent intent = new Intent(mActivity, ActivityWebActivity.class);
        intent.putExtra("url", activity.LinkUrl);
        intent.putExtra("id", activity.ActivityID);
        Log.i("test","url"+activity.LinkUrl);
        Log.i("test","id"+activity.ActivityID);
        startActivity(intent);
    }
}

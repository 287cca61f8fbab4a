/*
 * Shows a pageable, pull-to-refresh list of quick-edit items loaded from the GetShortcutListV3
 * endpoint, and lets the user move an item into the hidden list held by the host activity's
 * hideFragment. onActivityCreated binds the views and the adapter. The first load then starts
 * either there, when the app's current tag is "iphone", or on the first showTab(), both through
 * firstInit. Every load runs a GetQuickTask whose onPostExecute replaces or extends mDataList and
 * then rebinds the adapter. mPageNum is shared by request and response: page-0 requests reset it,
 * and each non-empty page advances it.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.QuickEditShowAdapter;
import com.belredex.app.android.api.HttpReq;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.response.QuickPayResponse;
import com.belredex.app.android.ui.QuickEditActivity;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;
import com.belredex.app.android.ui.widget.pulllib.extras.SoundPullEventListener;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 快速编辑显示页
 */
public class QuickEditShowFragment extends BaseTabFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Held statically, so every newInstance() call after the first returns the same fragment
     * together with its list state.
     */
    private static QuickEditShowFragment sInstance = null;
    private PullToRefreshListView wrapListView;
    private ListView listView;
    private RelativeLayout noDataRlShow;
    /**
     * Set before the first request starts, so repeated showTab() calls do not fire a second first
     * load. It is cleared in onDestroy() so a recreated view loads again.
     */
    public boolean showInited=false;//是否被初始化过

    /**
     * Index of the next page to request. While it is 0, the next non-empty response replaces the
     * list instead of being appended.
     */
    private int mPageNum = 0;

    /**
     * On page 0, onPostExecute swaps this field for the response's own list, so read the field
     * again rather than keeping a reference to an earlier list.
     */
    public ArrayList<QuickPayResponse.QuickPayBean> mDataList = new ArrayList<QuickPayResponse.QuickPayBean>();//数据源
    private QuickEditShowAdapter quickShowAdapter = null;

    private RelativeLayout mShowNoNetRl = null;
    private ImageView mShowNoNetImg = null;

    private RelativeLayout mLoadingShowRl = null;
    private ImageView mLoadingShowImg = null;
    private AnimationDrawable mLoadingDrawable = null;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static QuickEditShowFragment newInstance() {
        if (sInstance == null) {
            sInstance = new QuickEditShowFragment();
        }
        return sInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quick_edit_show, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    //隐藏fragment时候会被调用
    @Override
    public void hideTab() {
        super.hideTab();
    }
    //显示fragment时候被调用
    @Override
    public void showTab() {
        super.showTab();
        if(!showInited){
            firstInit();
        }else{
            // The list is already loaded, so the existing data is only rebound. This relies on
            // quickShowAdapter having been created in onActivityCreated.
            quickShowAdapter.setList(mDataList);
            quickShowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 获取控件
        wrapListView = (PullToRefreshListView) getActivity().findViewById(R.id.quick_edit_show_list);
        noDataRlShow = (RelativeLayout) getActivity().findViewById(R.id.no_data_show_rl);

        mLoadingShowRl = (RelativeLayout) getActivity().findViewById(R.id.quick_show_loading_rl);
        mLoadingShowImg = (ImageView) getActivity().findViewById(R.id.quick_show_loading_img);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        mLoadingDrawable = (AnimationDrawable)mLoadingShowImg.getBackground();

        // 实例化控件
        listView = wrapListView.getRefreshableView();
        // 设置适配器
        quickShowAdapter = new QuickEditShowAdapter(getActivity(), mDataList,mHideListener);
        listView.setAdapter(quickShowAdapter);

        // 设置语音
        boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
        // The pull sound is attached only if the voice switch is on when the view is created.
        // Changing the preference later has no effect until the view is rebuilt.
        if (voiceFlag) {
            SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
            soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
            wrapListView.setOnPullEventListener(soundListener);
        }

        //设置下拉上啦是否显示箭头和更新时间
        wrapListView.setShowIndicator(false);
        // 下拉上啦刷新
        wrapListView.setOnRefreshListener(this);
        wrapListView.setFilterTouchEvents(false);

        /*** 默认请求数据 */
        if ("iphone".equals(FuluApplication.getContext().mobCurrentTag)) {
            if(!showInited){
                mLoadingDrawable.start();
                firstInit();
            }
        }
    }

    /**
     * 第一次初始化，只执行一次
     */
    private void firstInit(){
        // Set before anything else, so a second showTab() during the first load does not start
        // another request.
        showInited=true;
        // Runs only once the list views exist. The no-network views are bound here, before the
        // first request, because onClick needs them.
        if(wrapListView!=null&&noDataRlShow!=null){
            noDataRlShow.setVisibility(View.GONE);
            wrapListView.setVisibility(View.VISIBLE);
            wrapListView.onRefreshComplete();
            
            mShowNoNetRl = (RelativeLayout) getActivity().findViewById(R.id.zhi_no_net_rl);
            mShowNoNetImg = (ImageView) getActivity().findViewById(R.id.zhi_no_net_img);
            mShowNoNetImg.setOnClickListener(this);
            // First request: sort 2, status 0, page 0.
            loadGetQuickList(2, 0, mPageNum);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showInited = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Retry tap on the no-network image. With a connection it hides the error, shows the
            // spinner and reloads from page 0. Without one the error stays visible and a toast is
            // shown.
            case R.id.zhi_no_net_img:
                if (NetworkUtil.isAvailable(getActivity())) {
                    mShowNoNetRl.setVisibility(View.GONE);
                    mLoadingDrawable.start();
                    mLoadingShowRl.setVisibility(View.VISIBLE);

                    mPageNum = 0;
                    loadGetQuickList(2, 0, mPageNum);
                } else {
                    mShowNoNetRl.setVisibility(View.VISIBLE);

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
        // Pull-down restarts from page 0. It also makes the host, which must be a
        // QuickEditActivity for the cast, reload the hidden list with status 1 at page 0.
        mPageNum = 0;
        loadGetQuickList(2, 0, mPageNum);

        // 刷新隐藏列表数据
        QuickEditActivity mActivity = (QuickEditActivity) getActivity();
        mActivity.hideFragment.loadGetQuickList(2, 1, 0);//刷新
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page counter was already advanced when the last page loaded, so it is passed as PageIndex.
        loadGetQuickList(2, 0, mPageNum);
    }

    /**
     * 调用接口->获取快速编辑列表
     */
    public void loadGetQuickList(int SortCode, int StatusCode, int PageIndex) {
        // A new task per call, since an AsyncTask can only be executed once. The ints are sent as
        // strings.
        // Page 0, also when the hidden page asks for it, replaces the list rather than being appended.
        if (PageIndex == 0) {
            mPageNum = 0;
        }
        GetQuickTask getQuickTask = new GetQuickTask();
        getQuickTask.execute(SortCode + "", StatusCode + "", PageIndex + "");
    }

    /**
     * 调用接口->获取快速编辑列表并刷新显示页
     */
    public class GetQuickTask extends AsyncTask<String, Integer, QuickPayResponse> {

        private long mGetQuickListStartTime = System.currentTimeMillis();

        @Override
        protected QuickPayResponse doInBackground(String... params) {
            // A task cancelled before it runs returns null without making any request.
            if (!isCancelled()) {
                try {
                    String reqUri = Config.API_SERVER_HOST + "/GetShortcutListV3/";
                    String monitorStr = "/GetShortcutListV3/";
                    // Two fixed fields are sent along with the three caller values, which arrive
                    // in the order SortCode, StatusCode, PageIndex.
                    HashMap<String, Object> postParams = new HashMap<String, Object>();
                    postParams.put("ColumnID", "gHYYJJmWLN0=");
                    postParams.put("LoginModeID", "1");
                    postParams.put("SortCode", params[0]);
                    postParams.put("StatusCode", params[1]);
                    postParams.put("PageIndex", params[2]);
                    QuickPayResponse result = (QuickPayResponse) HttpReq.getHttpData(postParams,
                            QuickPayResponse.class, reqUri, monitorStr);
                    return result;
                } catch (Exception e) {
                    // Any network or parsing failure leads to null. onPostExecute then leaves the
                    // list untouched but still ends the refresh and hides the spinner.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(QuickPayResponse response) {
            super.onPostExecute(response);

            if (response != null) {
                // Status "0" carries data. "93" resets the login and empties the list. "1" shows a
                // guest notice. Any other status leaves the list as it is.
                if ("0".equals(response.status)) {
                    if (response.sList != null && response.sList.size() > 0) {
                        // The branch depends on mPageNum at the moment the response arrives, not
                        // on the PageIndex this task was started with.
                        if (mPageNum == 0) {
                            mDataList.clear();
                            // The field now refers to the response's list, and each item is tagged
                            // part_1 for the adapter.
                            mDataList = response.sList;
                            for (int i = 0; i < response.sList.size(); i++) {
                                mDataList.get(i)._showPart = "part_1";//设置
                            }
                        } else {
                            for (int i = 0; i < response.sList.size(); i++) {
                                //设置显示部分
                                response.sList.get(i)._showPart = "part_1";
                            }
                            mDataList.addAll(response.sList);
                        }
                        // Example: after page 0 loads, mPageNum becomes 1, so the next pull-up
                        // requests page 1. After that page loads, it becomes 2.
                        mPageNum += 1;

                        quickShowAdapter.setList(mDataList);
                        quickShowAdapter.notifyDataSetChanged();
                        showGuideView();

                    } else {
                        // An empty page 0 clears the list. An empty later page leaves both the
                        // list and mPageNum unchanged, so the next pull-up asks for the same page
                        // again.
                        if (mPageNum == 0) {
                            mDataList.clear();
                            quickShowAdapter.setList(mDataList);
                            quickShowAdapter.notifyDataSetChanged();
                        }
                    }

                } else if (response != null && "93".equalsIgnoreCase(response.status)) {

                    LoginUtil.resetLogin();

                    Util.ShowTips("您的账号已在其他的设备登录");
                    mDataList.clear();
                    quickShowAdapter.setList(mDataList);
                    quickShowAdapter.notifyDataSetChanged();
                } else if (response != null && "1".equalsIgnoreCase(response.status)) {

                    Util.ShowTips("游客不能获取，请登录后重试");
                }
            }
            // Runs for every outcome, including a null response, so the refresh indicator and the
            // spinner always stop.
            wrapListView.onRefreshComplete();

            mLoadingDrawable.stop();
            mLoadingShowRl.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * 展示引导页面（快速编辑）
     */
    private void showGuideView() {
        try {
            // Any failure here, including a host that is not a QuickEditActivity, is swallowed so
            // that the list display still completes.
            QuickEditActivity act = (QuickEditActivity) getActivity();
            act.showEditGuide();
        } catch (Exception e) {

        }
    }

    /**
     * 隐藏按钮监听：把条目移到隐藏列表
     */
     private View.OnClickListener mHideListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             Util.showKeyBoard(false, getActivity(), v);
             // The adapter must tag each hide button with its bean under tag_first and its current
             // list index under tag_second. That index is used to remove the item from mDataList.
             QuickPayResponse.QuickPayBean bean = (QuickPayResponse.QuickPayBean) v.getTag(R.id.tag_first);
             int pos = (Integer) v.getTag(R.id.tag_second);
             // The bean is marked as edited and appended to the hidden fragment's list before it
             // is removed from this list.
             bean._hadEdit = 1;
             QuickEditActivity mActivity = 
                     (QuickEditActivity) getActivity();
             mActivity.hideFragment.mDataList.add(bean);
             mDataList.remove(pos);
             quickShowAdapter.setList(mDataList);
             quickShowAdapter.notifyDataSetChanged();
         }
     };

}

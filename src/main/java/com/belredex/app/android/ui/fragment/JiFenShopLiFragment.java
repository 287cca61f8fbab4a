/*
 * Shows a paged list of JiFenShop items in a pull-to-refresh ListView and opens
 * DuiHuanDetailActivity for a tapped row. Pulling down asks FuluApi for page 0, and pulling up
 * asks for the next page, each on a JiFenShopTask. The task's onPostExecute either replaces or
 * extends the shared aJiFenShopList, drops entries with an empty RestCount, and tells the adapter
 * to redraw. One-time setup in firstInit binds the no-network views and posts a delayed message
 * that puts the list into its refreshing state. A result with status "93" resets the login and
 * clears the JPush alias through the handler.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.belredex.app.android.adapter.JiFenShopLiAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.JiFenShop;
import com.belredex.app.android.response.JiFenShopResponse;
import com.belredex.app.android.ui.DuiHuanDetailActivity;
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
 * Acts as its own click, pull-refresh and item-click listener. aJiFenShopList is the one list
 * shared by the adapter, the task and onItemClick.
 */
public class JiFenShopLiFragment extends BaseTabFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    public boolean androidInited = false;
    private PullToRefreshListView aWrapListView;
    private ListView aListView;
    private RelativeLayout aNoDataRl;

    /**
     * Page most recently requested. When a task finishes, 0 makes onPostExecute replace the list
     * rather than append to it.
     */
    private int aCurrentPageNo = 0;
    /**
     * Page to return to if a request fails. onPullUpToRefresh saves it before incrementing
     * aCurrentPageNo.
     */
    private int aRemainPageNo = 0;//刷新失败保留上次数据

    private JiFenShopLiAdapter aOrderAdapter;// ListView的适配器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jifenshop_li, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void hideTab() {
        super.hideTab();
    }

    @Override
    public void showTab() {
        super.showTab();
        if("android".equals(FuluApplication.getContext().mobCurrentTag) && !androidInited){
            firstInit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up in the activity's whole hierarchy, not only this fragment's view, so
        // these ids must be unique in the activity layout.
        aWrapListView = (PullToRefreshListView) getActivity().findViewById(R.id.a_pull_list);
        aNoDataRl = (RelativeLayout) getActivity().findViewById(R.id.a_no_data_order_jifen_li_rl);
        aListView = aWrapListView.getRefreshableView();
        // The adapter gets the same list instance that onPostExecute changes, and setOrderList
        // hands that same instance back to it later.
        aOrderAdapter = new JiFenShopLiAdapter(getActivity(), aJiFenShopList);
        aListView.setAdapter(aOrderAdapter);
        aListView.setOnItemClickListener(this);
        // 开启声音时下拉播放提示音
        boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
        // The switch is read once per onActivityCreated, so changing it takes effect only when the
        // view is created again.
        if (voiceFlag) {
            SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
            soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
            aWrapListView.setOnPullEventListener(soundListener);
        }
        aWrapListView.setShowIndicator(false); // 这行代码将隐藏上下指示箭头
        aWrapListView.setOnRefreshListener(this);
        aWrapListView.setFilterTouchEvents(false);

        // Either this or showTab() can run firstInit first, and androidInited keeps it from running
        // twice.
        if("android".equals(FuluApplication.getContext().mobCurrentTag) && !androidInited){
            firstInit();
        }
    }

    private void firstInit(){
        // The flag is set only once the views exist, so a call made before them leaves the one
        // initialization to a later call, until onDestroy.
        if(aWrapListView != null && aNoDataRl != null)
        {
            androidInited = true;
            aNoDataRl.setVisibility(View.GONE);
            aWrapListView.setVisibility(View.VISIBLE);
            aWrapListView.onRefreshComplete();
            // The no-network views are bound only here, so onClick and the MSG_REFRESH_BTN_LI
            // handler branch rely on firstInit having run.
            mLiNoNetRl = (RelativeLayout) getActivity().findViewById(R.id.li_no_net_rl);
            mLiNoNetImg = (ImageView) getActivity().findViewById(R.id.li_no_net_img);
            mLiNoNetImg.setOnClickListener(this);
            // After 200 ms the handler calls setRefreshing(true) on the list.
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST_STATE, 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        androidInited = false;
    }

    private RelativeLayout mLiNoNetRl = null;
    private ImageView mLiNoNetImg = null;
    private static final int MSG_REFRESH_LIST_STATE = 1003;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.li_no_net_img:
                // When the network is back, the notice is hidden and the same delayed refreshing
                // message as firstInit is posted. Otherwise the notice stays and a toast is shown.
                if (NetworkUtil.isAvailable(getActivity()))
                {
                    mLiNoNetRl.setVisibility(View.GONE);
                    aWrapListView.onRefreshComplete();
                    mHandler.sendEmptyMessageDelayed(MSG_REFRESH_LIST_STATE, 200);
                }
                else
                {
                    mLiNoNetRl.setVisibility(View.VISIBLE);
                    CommToast.getInstance();
                    CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // The network check runs through the handler, and the request below is started whatever
        // its outcome.
        mHandler.sendEmptyMessage(MSG_REFRESH_BTN_LI);
        // Page 0 tells onPostExecute to replace the list instead of appending.
        aCurrentPageNo = 0;
        JiFenShopTask aJiFenShopTask = new JiFenShopTask();
        aJiFenShopTask.execute("0");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with pages 0 and 1 loaded, aCurrentPageNo is 1, so this saves 1, requests "2",
        // and a failure sets the counter back to 1.
        aRemainPageNo = aCurrentPageNo;
        aCurrentPageNo++;
        JiFenShopTask aJiFenShopTask = new JiFenShopTask();
        aJiFenShopTask.execute(aCurrentPageNo + "");
    }

    class JiFenShopTask extends AsyncTask<String, Integer, JiFenShopResponse> {
        private long mJiFenShopStartTime = System.currentTimeMillis();

        @Override
        protected void onPostExecute(JiFenShopResponse result) {
            super.onPostExecute(result);
            // Success needs a non-null result, status "0" and non-null data. aCurrentPageNo is
            // read when the task finishes, not when it was started.
            if (result != null && "0".equals(result.status) && result.data != null) {
                if (aCurrentPageNo == 0) {//刷新
                    aJiFenShopList.clear();
                    aJiFenShopList.addAll(result.data);
                } else {//加载
                    aJiFenShopList.addAll(result.data);
                }
                // An empty list, including an empty first page, shows the no-data layout instead
                // of the ListView.
                if (aJiFenShopList.size() > 0) {
                    if (aWrapListView != null && aNoDataRl != null) {
                        aNoDataRl.setVisibility(View.GONE);
                        aWrapListView.setVisibility(View.VISIBLE);
                    }
                    /**
                     * 不显示剩余数量为空的商品
                     */
                    int aSize = aJiFenShopList.size();
                    // Walking from the end keeps unvisited indices in place as rows are removed.
                    // Example: with 3 items where index 2 has no RestCount, it is removed first
                    // and indices 1 and 0 are still checked unchanged.
                    for(int i = aSize - 1; i >= 0; i --){
                        JiFenShop aJiFenShop = aJiFenShopList.get(i);
                        String aLast = aJiFenShop.RestCount;
                        if(TextUtils.isEmpty(aLast)){
                            aJiFenShopList.remove(i);
                        }
                    }
                    aOrderAdapter.setOrderList(aJiFenShopList);
                    aOrderAdapter.notifyDataSetChanged();//数据改变
                }
                else
                {
                    if(aWrapListView != null && aNoDataRl != null)
                    {
                        aNoDataRl.setVisibility(View.VISIBLE);
                        aWrapListView.setVisibility(View.GONE);
                    }
                }
            } else if(result != null && result.status != null && "93".equals(result.status)) {
                HomeFreeFragment.newInstance().isShowJifenView();
                LoginUtil.resetLogin();
                setAlias("");
                CommToast.getInstance();
                CommToast.showToast(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！");
            }
            else {
                //请求失败
                if (aCurrentPageNo == 0)
                {
                    // A failed first page hides the list, while a failed later page keeps the rows
                    // already loaded visible.
                    aWrapListView.setVisibility(View.GONE);
                }
                else
                {
                    aWrapListView.setVisibility(View.VISIBLE);
                }
                aCurrentPageNo = aRemainPageNo;//刷新失败保留上次数据
            }
            // Runs after every outcome, so the pull indicator always finishes.
            aWrapListView.onRefreshComplete();
        }

        @Override
        protected JiFenShopResponse doInBackground(String... params) {
            // Only the page number varies between calls; the other two arguments are fixed.
            String pageNo = params[0];
            JiFenShopResponse response = FuluApi.getJiFenShop(
                    getActivity(),
                    "2",
                    "10",
                    pageNo);
            return response;
        }
    }

    private static final int MSG_REFRESH_BTN_LI = 2002;
    /**
     * Handles three message kinds: the network check for a pull-down, setting the list to
     * refreshing, and sending the JPush alias.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_BTN_LI:
                    // mLiNoNetRl is bound only in firstInit, so this branch does nothing until
                    // firstInit has run with the views present.
                    if (mLiNoNetRl == null) {
                        break;
                    }
                    mLiNoNetRl.setVisibility(View.GONE);
                    if (!NetworkUtil.isAvailable(getActivity())) {
                        mLiNoNetRl.setVisibility(View.VISIBLE);
                        CommToast.getInstance();
                        CommToast.showToast(FuluApplication.getContext(), "网络异常，请检查网络连接");
                    }
                    break;
                case MSG_REFRESH_LIST_STATE:
                    aWrapListView.setRefreshing(true);
                    break;
                case MSG_SET_ALIAS:
                    Log.i("JPush", "25：" + (String) msg.obj);
                    // The alias comes from msg.obj and tags are passed as null. The result arrives
                    // in mAliasCallback.
                    JPushInterface.setAliasAndTags(FuluApplication.getContext(),(String) msg.obj,null,mAliasCallback);
                    break;
            }
        }
    };

    private static final int MSG_SET_ALIAS = 1001;
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 and any unlisted code end the attempt. Only 6002 schedules the same alias
            // again.
            switch (code) {
                case 0:
                    break;
                case 6002:
                    // 1000 * 60 is 60000 ms, so the retry comes one minute later through
                    // MSG_SET_ALIAS.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置别名
     * @param alias 别名
     */
    private void setAlias(String alias){
        // An alias that fails the pattern is dropped without a message or callback.
        if (!isValidTagAndAlias(alias)) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    public static boolean isValidTagAndAlias(String s) {
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    private ArrayList<JiFenShop> aJiFenShopList = new ArrayList<JiFenShop>();
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent aIntent = new Intent(getActivity(), DuiHuanDetailActivity.class);
        // Positions are one ahead of indices in aJiFenShopList, so position 1 maps to index 0.
        JiFenShop aJiFenShop = aJiFenShopList.get(position-1);
        aIntent.putExtra("goodsId",aJiFenShop.GoodsID);
        aIntent.putExtra("goodsName",aJiFenShop.GoodName);
        getActivity().startActivity(aIntent);
    }
}

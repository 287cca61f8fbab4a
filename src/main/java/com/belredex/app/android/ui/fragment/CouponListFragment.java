/*
 * Lists the user's coupons in a pull-to-refresh list, fetching pages from FuluApi in a background
 * task. Pulling down reloads page 0 and replaces the list; pulling up requests the next page and
 * appends it, and currentPageNo falls back to remainPageNo when a page fails or comes back empty.
 * Resuming with a stored user type refreshes the list, while no user type opens LoginActivity. A
 * "93" status logs out and clears the push alias through a Handler that calls JPush and retries
 * after a minute on code 6002.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.CouponListAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.Coupon;
import com.belredex.app.android.response.CouponResponse;
import com.belredex.app.android.ui.CouponListActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.widget.listviewanimations.swinginadapters.AnimationAdapter;
import com.belredex.app.android.ui.widget.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;
import com.belredex.app.android.ui.widget.pulllib.extras.SoundPullEventListener;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CouponListFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private View mView;
    private PullToRefreshListView wrapListView;
    private ListView listView;
    private CouponListAdapter orderAdapter;
    private int currentPageNo = 0;
    private int remainPageNo = 0; //记录上一次的pageNo，上一次刷新的pageNo可能是无效的
    private String userType;
    private ImageView backButton;
    private ArrayList<Coupon> orderList = new ArrayList<Coupon>();
    /**
     * Set in onAttach by a cast, so this fragment can only be attached to a CouponListActivity; it
     * is the context handed to the coupon API.
     */
    private CouponListActivity activity;
    private RelativeLayout noDataTaobaoRl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        userType = FuluAccountPreference.getUserType();

        // A non-empty user type counts as logged in: both views are reset and, 200 ms later, any
        // refresh still shown is completed before the list is put back into its refreshing state.
        if (getActivity() != null && !TextUtils.isEmpty(userType)) {
            if (wrapListView != null && noDataTaobaoRl != null) {
                noDataTaobaoRl.setVisibility(View.GONE);
                wrapListView.setVisibility(View.VISIBLE);

                wrapListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wrapListView.onRefreshComplete();
                        wrapListView.setRefreshing(true);
                    }
                }, 200);
            }

        } else {
            // Without a user type the list is hidden and the login screen opened, but only once
            // listView exists, that is after onActivityCreated.
            if (listView != null && noDataTaobaoRl != null) {
                noDataTaobaoRl.setVisibility(View.GONE);
                wrapListView.setVisibility(View.GONE);
                getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (CouponListActivity) activity;
    }

    /**
     * 优惠券记录
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_coupon_list, null);
        return mView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setScaleAdapter() {
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(orderAdapter);
        animAdapter.setAbsListView(listView);
        listView.setAdapter(animAdapter);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up in the host activity's layout rather than in mView, so that layout
        // must contain them by the time this runs.
        wrapListView = (PullToRefreshListView) this.getActivity().findViewById(R.id.coupon_listview);
        wrapListView.setShowIndicator(false);
        wrapListView.setOnRefreshListener(this);
        wrapListView.setFilterTouchEvents(false);
        setLeftListener(mView);
        setMidTitle(mView, "我的优惠券");
        //声音效果
        boolean voiceFlag = FuluSharePreference.getVoiceSwitch();
        // The setting is read only here, so a change to the voice switch applies the next time the
        // view is created.
        if (voiceFlag) {
            SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
            soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.f44);
            wrapListView.setOnPullEventListener(soundListener);
        }
        listView = wrapListView.getRefreshableView();

        noDataTaobaoRl = (RelativeLayout) this.getActivity().findViewById(R.id.no_data_order_taobao_rl);
        backButton = (ImageView) this.getActivity().findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        // The adapter shares orderList with this fragment and is wrapped in a scale-in animation
        // adapter, which is what the ListView holds.
        orderAdapter = new CouponListAdapter(getActivity(), orderList);
        setScaleAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getTask() {
        CouponListTask couponListTask = new CouponListTask();
        couponListTask.execute("0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // An expired login clears the stored TB values and hides both the list and the no-data
        // panel instead of loading anything.
        if (LoginUtil.isExpire(getActivity())) {
            FuluSharePreference.putTBUid("");
            FuluSharePreference.putTBOutKey("");
            FuluSharePreference.putTBPoint("");
            noDataTaobaoRl.setVisibility(View.GONE);
            wrapListView.setVisibility(View.GONE);
        } else {
            currentPageNo = 0;
            getTask();
        }

    }

    /**
     * 查询更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (LoginUtil.isExpire(getActivity())) {
            FuluSharePreference.putTBUid("");
            FuluSharePreference.putTBOutKey("");
            FuluSharePreference.putTBPoint("");
            noDataTaobaoRl.setVisibility(View.GONE);
            wrapListView.setVisibility(View.GONE);
        } else {
            // Example: after pages 0 to 2 have loaded, remainPageNo becomes 2 and page 3 is
            // requested; if page 3 fails or is empty, currentPageNo returns to 2, so the next
            // pull-up asks for page 3 again.
            remainPageNo = currentPageNo;
            currentPageNo++;
            CouponListTask orderTaoBaoFromAppTask = new CouponListTask();
            orderTaoBaoFromAppTask.execute(currentPageNo + "");
        }
    }

    public class CouponListTask extends AsyncTask<String, Integer, CouponResponse> {
        @Override
        protected void onPostExecute(CouponResponse result) {
            super.onPostExecute(result);
            // A null result only rolls back the page number and ends the refresh animation.
            if (result != null) {
                if ("0".equals(result.status)
                        && result.data != null && result.data.size() > 0) {
                    noDataTaobaoRl.setVisibility(View.GONE);
                    wrapListView.setVisibility(View.VISIBLE);
                    // Page 0 replaces the list contents while later pages append, and the adapter
                    // is handed the same list each time.
                    if (currentPageNo == 0) {

                        orderList.clear();
                        orderList.addAll(result.data);
                    } else {
                        orderList.addAll(result.data);
                    }

                    orderAdapter.setOrderList(orderList);
                    orderAdapter.notifyDataSetChanged();

                } else if ("93".equals(result.status)) {

                    LoginUtil.resetLogin();
                    setAlias("");
                    noDataTaobaoRl.setVisibility(View.GONE);
                    wrapListView.setVisibility(View.GONE);
                    CommToast.getInstance().showToast(FuluApplication.getContext(),
                            "账号在其他设备登录，请重新登录！");

                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    // For any other status, or success with no data, an empty first page shows the
                    // no-data panel, while an empty later page keeps the rows already shown.
                    if (currentPageNo == 0) {
                        noDataTaobaoRl.setVisibility(View.VISIBLE);
                        wrapListView.setVisibility(View.GONE);
                    } else {
                        noDataTaobaoRl.setVisibility(View.GONE);
                        wrapListView.setVisibility(View.VISIBLE);
                    }
                    currentPageNo = remainPageNo;
                }
                wrapListView.onRefreshComplete();

            } else {
                currentPageNo = remainPageNo;
                wrapListView.onRefreshComplete();
            }
        }

        @Override
        protected CouponResponse doInBackground(String... params) {
            // params[0] is the page number as a string.
            return FuluApi.GetMemberCouponList(activity, params[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Alias registration goes through this Handler so a retry can be posted with a delay.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.i("JPush", "19：" + (String) msg.obj);
                    JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                // Code 0 needs nothing more; code 6002 posts the same alias again after 60,000 ms,
                // and any other code is dropped without retry.
                case 6002:
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
            }
        }
    };

    /**
     * Aliases failing the pattern are ignored without notice; the empty string passes, which is
     * how callers clear the alias.
     */
    private void setAlias(String userName) {
        if (isValidTagAndAlias(userName)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, userName));
        }
    }

    /**
     * 检查Tag / Alias 字符串是否合法
     */
    public static boolean isValidTagAndAlias(String s) {
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

}

/*
 * Loads the activity list once the view exists and splits it by groupCode into three buckets: "0",
 * "1" and "2". It shows the bucket chosen by activityType in the ListView. It also counts new
 * items not yet marked read in the first two buckets and reports the counts through callBack. An
 * EventBus refresh event re-runs only the count, reusing the buckets already loaded.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.HomeActListAdapter;
import com.belredex.app.android.bean.PlatformFramework5_Activity;
import com.belredex.app.android.event.EventBus_RefreshActivityEvent;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.response.PlatformFramework5_GetActivitiesResponse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.LoginUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Act_ListFragment extends AbstractFragment {
    ListView listview;
    /**
     * Filled only by getActivities, and items whose groupCode is not "0", "1" or "2" are dropped.
     */
    List<PlatformFramework5_Activity> list_jxz = new ArrayList<>();
    List<PlatformFramework5_Activity> list_jjks = new ArrayList<>();
    List<PlatformFramework5_Activity> list_yjs = new ArrayList<>();
    View rootView;
    Context mContext;

    HomeActListAdapter adapter;
    int jxzCount; //进行中的活动条数
    int jjksCount;//即将开始活动条数

    /**
     * Values 0, 1 and 2 pick a bucket. Any other value leaves bindData's list null, which shows
     * the EMPTY state.
     */
    int activityType = 0;

    public interface HuodongCountCallBack {
        public void onCountChange(int jxzCount, int jjksCount);
    }

    /**
     * Must be set before data arrives for the counts to be delivered. It is invoked after each
     * load and each refresh event.
     */
    public HuodongCountCallBack callBack = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard avoids a double registration when the view is recreated while the fragment
        // instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = inflater.inflate(R.layout.fragment_actlist, null);
        mContext = getActivity();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        getActivities();
    }

    MultiStateView mMultiStateView;

    private void initView() {
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        listview = (ListView) rootView.findViewById(R.id.listview);
    }

    PlatformFramework5_GetActivitiesResponse response;

    private void getActivities() {
        PlatformFramework5Manager.getActivities(mContext, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                response = (PlatformFramework5_GetActivitiesResponse) baseRespnse;
                // A missing or empty list shows ERROR and leaves the buckets as they were.
                if (response.data.activityList == null || response.data.activityList.isEmpty()) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                } else {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    // Clearing first keeps a reload from duplicating entries.
                    list_jxz.clear();
                    list_jjks.clear();
                    list_yjs.clear();
                    for (int i = 0; i < response.data.activityList.size(); i++) {
                        PlatformFramework5_Activity bean = response.data.activityList.get(i);
                        if (bean.groupCode.equals("0")) {
                            list_jxz.add(bean);
                        } else if (bean.groupCode.equals("1")) {
                            list_jjks.add(bean);
                        } else if (bean.groupCode.equals("2")) {
                            list_yjs.add(bean);
                        }
                    }
                    // Binding runs before counting, so the list is visible before the host is told
                    // the counts.
                    bindData();
                    jisuanHuodongCount();

                }
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {

            }
        });
    }

    private void bindData() {
        List<PlatformFramework5_Activity> list = null;
        if (activityType == 0) {
            list = list_jxz;
        } else if (activityType == 1) {
            list = list_jjks;
        } else if (activityType == 2) {
            list = list_yjs;
        }
        // A new adapter is built on every call rather than updating the old one.
        adapter = new HomeActListAdapter(getContext(), list);
        listview.setAdapter(adapter);
        adapter.refrshViewPager();
        // Chosen from the selected bucket alone. If every item is group "2" while activityType is
        // 0, this shows EMPTY despite the CONTENT set earlier.
        if (list != null && list.size() > 0) {
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
    }

    /**
     * Rebinds from the buckets already loaded without a new request.
     */
    public void setSelectType(int selectType) {
        activityType = selectType;
        bindData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread. Recounting picks up read
     * flags written to preferences since the last load.
     */
    public void onEventMainThread(EventBus_RefreshActivityEvent event) {
        jisuanHuodongCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An item counts when isNew is "1" and the preference "activity_<id>_<mid>" is false or
     * absent. Three in-progress items with isNew "1", one of them already marked, give jxzCount 2.
     * The third bucket is never counted.
     */
    private void jisuanHuodongCount() {
        jxzCount = 0;
        jjksCount = 0;
        for (int i = 0; i < list_jxz.size(); i++) {
            if (list_jxz.get(i).isNew.equals("1") && !FuluSharePreference.getBoolValue(FuluApplication.getContext(), "activity_" + list_jxz.get(i).id + "_" + LoginUtil.getMid(FuluApplication.getContext()), false)) {
                jxzCount++;
            }
        }
        for (int i = 0; i < list_jjks.size(); i++) {
            if (list_jjks.get(i).isNew.equals("1") && !FuluSharePreference.getBoolValue(FuluApplication.getContext(), "activity_" + list_jjks.get(i).id + "_" + LoginUtil.getMid(FuluApplication.getContext()), false)) {
                jjksCount++;
            }
        }
        if (callBack != null) {
            callBack.onCountChange(jxzCount, jjksCount);
        }
    }
}

/*
 * Shows the goods of one catalog in a ListView through HomeGoodListAdapter, using a
 * cache-then-network load. JSON cached in shared preferences under "GoodsListFragment_" plus the
 * catalog id is parsed off the main thread, shown, and then refreshed silently; an empty cache
 * leads to a loading state and a fetch that binds its result. The grid fragment uses the same key,
 * so for one catalog each fragment can show what the other cached. A timer asks the adapter to
 * redraw about once a second; it is started on bind, on resume and when the fragment is shown, and
 * cancelled on pause and when it is hidden.
 */
package com.belredex.app.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.HomeGoodListAdapter;
import com.belredex.app.android.bean.GoodShelf3_GoodInfo;
import com.belredex.app.android.bean.GoodShelf3_GroupsInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Goodshelf5Manager;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeGoodListFragment_New extends Fragment {
    String catalogId;
    View rootView;
    ListView listview;
    private MultiStateView mMultiStateView;//内容状态布局
    HomeGoodListAdapter adapter;
    /**
     * Null whenever no refresh timer is running; startTimer and cancelTimer rely on this to keep
     * at most one timer.
     */
    private Timer timer;
    /**
     * Written by the cache-parsing thread and the fetch callback, and read by bindData on the main
     * thread.
     */
    GoodShelf3_GroupsInfo response;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An arguments bundle is required here; the id keys both the request and the cache entry.
        catalogId = getArguments().getString("catalogId");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goodlist, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();

        final String responseJson = FuluSharePreference.getStringValue(getContext(), "GoodsListFragment_" + catalogId, "");
        if (!TextUtils.isEmpty(responseJson)) {
            // Bound to the main thread's looper, since onViewCreated runs there, so bindData below
            // runs on the UI thread.
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    response = new Gson().fromJson(responseJson, GoodShelf3_GroupsInfo.class);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the cached result if the fragment was detached while parsing
                            // ran, because getContext() would then be null.
                            if (!isAdded()) {
                                return;
                            }
                            bindData();
                            // Silent refresh: success updates the response and the cache without
                            // rebinding, and failure keeps the cached list visible.
                            initData(false);//再去请求一遍网络数据，刷新当前界面缓存数据
                        }
                    });
                }
            }).start();

        } else {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
            initData(true);
        }
    }

    private void initView() {
        //内容状态布局控件初始化
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR)
                .findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    initData(true);
                } else {
                    // Offline: the state view is hidden, then after 10 ms the toast is shown and
                    // the view is made visible again.
                    mMultiStateView.setVisibility(View.GONE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(),
                                    "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }
        });

        listview = (ListView) rootView.findViewById(R.id.listview);


    }

    /**
     * true for a first load that binds or shows the error state; false for the refresh after
     * cached data is already on screen.
     */
    private void initData(final boolean isBindData) {


        Goodshelf5Manager.getGoodsListV6(getActivity(), catalogId, "android", Config.getVersionTypeName(), Util.getVersion(), new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                response = (GoodShelf3_GroupsInfo) baseRespnse;
                if (isBindData) {
                    bindData();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the response as JSON on a worker thread under the key read in
                        // onViewCreated.
                        FuluSharePreference.putValue(getContext(), "GoodsListFragment_" + catalogId, new Gson().toJson(response));

                    }
                }).start();
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                if (isBindData) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }
        });


    }

    private void bindData() {
        // Any missing level or an empty group list shows the empty state and starts no timer.
        if (response != null && response.data != null && response.data.groupList != null
                && response.data.groupList.size() > 0) {
            List<GoodShelf3_GoodInfo> list = new ArrayList<>();
            for (int i = 0; i < response.data.groupList.size(); i++) {
                // Groups are joined in order into one flat list; for example, two groups of 4 and
                // 1 goods give 5 rows.
                list.addAll(response.data.groupList.get(i).goodsList);
            }
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            adapter = new HomeGoodListAdapter(getContext(), list);
            listview.setAdapter(adapter);
            // The timer may already be running from onResume, in which case this call does
            // nothing.
            startTimer();

        } else {
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments toggled with hide and show get onHiddenChanged instead of pause and resume, so
        // the timer is stopped and restarted here as well.
        if (!hidden) {
            startTimer();
        } else {
            cancelTimer();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTimer();
    }
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // The first tick comes after 50 ms, then one every 1000 ms, on the timer's own thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // Adapter changes must happen on the UI thread, so each tick is posted to the
                    // main looper; adapter stays null until the first successful bind.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {



                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                        }
                    });
                }
            }, 50,1000);
        }
    }
    private void cancelTimer() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so the field is cleared and startTimer
            // builds a new one.
            timer.cancel();
            timer = null;
        }
    }
}

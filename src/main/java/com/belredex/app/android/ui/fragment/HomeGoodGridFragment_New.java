/*
 * Shows the goods of one catalog as a two-column grid, with a state layout that switches between
 * loading, content, empty and error. When the view is created it looks for JSON cached in shared
 * preferences under "GoodsListFragment_" plus the catalog id. If the cache is there, it parses it
 * off the main thread, binds it, and then fetches fresh data without rebinding; if not, it shows
 * loading and fetches with binding. Each successful fetch replaces the shared response field and
 * rewrites the cache on a background thread, and the error view's retry button restarts the fetch
 * when a network is available.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf3_GoodInfo;
import com.belredex.app.android.bean.GoodShelf3_GroupsInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Goodshelf5Manager;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeGoodGridFragment_New extends Fragment {
    /**
     * Read from the arguments in onCreate and used both as the request parameter and as the suffix
     * of the preference cache key.
     */
    String catalogId;
    View rootView;
    RecyclerView recyclerview;
    private MultiStateView mMultiStateView;//内容状态布局
    /**
     * Last parsed or fetched result; written by the cache-parsing thread and by the fetch
     * callback, and read by bindData on the main thread.
     */
    GoodShelf3_GroupsInfo response;
    /**
     * Replaced with a new instance on every successful bind rather than updated in place.
     */
    MyAdapater adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment has to be created with an
        // arguments bundle; a missing "catalogId" entry gives null, which still forms the key
        // "GoodsListFragment_null".
        catalogId = getArguments().getString("catalogId");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goodgrid, null);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run before the branches below, because both of them use mMultiStateView.
        initView();
        final String responseJson = FuluSharePreference.getStringValue(getContext(), "GoodsListFragment_" + catalogId, "");
        if (!TextUtils.isEmpty(responseJson)) {
            // Created on the main thread, so the runnable posted from the parsing thread runs
            // bindData on the UI thread, where views may be touched.
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The cached JSON is parsed on the worker thread, which keeps the Gson parse
                    // off the main thread.
                    response = new Gson().fromJson(responseJson, GoodShelf3_GroupsInfo.class);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may have been detached while parsing ran, and
                            // getContext() used by bindData would then be null, so the cached
                            // result is dropped.
                            if (!isAdded()) {
                                return;
                            }
                            bindData();
                            // Passing false means a successful fetch only refreshes the response
                            // field and the cache, so the cached content stays on screen until the
                            // view is created again; a failed fetch leaves it in place instead of
                            // showing the error state.
                            initData(false);//再去请求一遍网络数据，刷新当前界面缓存数据
                        }
                    });
                }
            }).start();

        } else {
            // No cache yet: the spinner is shown, and the fetch either binds its result or
            // switches to the error view.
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
                // With a network available, the retry takes the same path as a first load without
                // cache.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    initData(true);
                } else {
                    // Offline: the state view is hidden, and 10 ms later a "network unavailable"
                    // toast is shown and the view is made visible again.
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

        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);

    }

    /**
     * isBindData chooses between a foreground load, which binds on success and shows the error
     * state on failure, and a silent refresh after the cache was shown, which only updates the
     * response and the cache and ignores failure.
     */
    private void initData(final boolean isBindData){
            Goodshelf5Manager.getGoodsListV6(getActivity(), catalogId, "android", Config.getVersionTypeName(), Util.getVersion(), new AsyncTaskCommManager.OKHttpCallBack() {
                @Override
                public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                    // The callback result is cast to GoodShelf3_GroupsInfo, so the manager must
                    // deliver that type for this request.
                    response = (GoodShelf3_GroupsInfo) baseRespnse;
                    if(isBindData){
                        bindData();
                    }
                    // Serializes the latest response to JSON on a separate thread and stores it
                    // under the same key that onViewCreated reads, so the next view creation can
                    // show it at once.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FuluSharePreference.putValue(getContext(), "GoodsListFragment_" + catalogId, new Gson().toJson(response));

                        }
                    }).start();
                }

                @Override
                public void onFailure(OKHttpBaseRespnse baseRespnse) {
                    if(isBindData){
                        mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                }
            });


    }
    private void bindData(){
        // A null response, null data, or a null or empty group list all lead to the empty state.
        if (response != null && response.data != null && response.data.groupList != null
                && response.data.groupList.size() > 0) {
            List<GoodShelf3_GoodInfo> list = new ArrayList<>();
            // Flattens all groups into one list in group order; for example, groups of 3 and 2
            // goods give 5 cells, which the two-column grid lays out as 3 rows.
            for (int i = 0; i < response.data.groupList.size(); i++) {
                list.addAll(response.data.groupList.get(i).goodsList);
            }
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            adapter = new MyAdapater(getContext(), list);
            // The layout manager, adapter and animator are set again on every bind, so each bind
            // rebuilds the grid from scratch.
            recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerview.setAdapter(adapter);
            recyclerview.setItemAnimator(new DefaultItemAnimator());

        }else{
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported with the class's simple name in onResume and onPause, so
        // each visible period is counted.
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
    /**
     * Grid adapter over the flattened goods list; each cell opens either a router target or the
     * goods detail screen.
     */
    class MyAdapater extends RecyclerView.Adapter<MyAdapater.MyViewHolder>{
        List<GoodShelf3_GoodInfo> list;
        Context context;
        public MyAdapater(Context context, List<GoodShelf3_GoodInfo> list){
            this.list =list;
            this.context = context;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.goods_grid_item, parent,false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final   GoodShelf3_GoodInfo item = list.get(position);
            // The icon is loaded through GlideUtil, with the default header drawable as the
            // placeholder.
            GlideUtil.displayImage(getContext(), item.iconUrl, holder.img, R.drawable.accountbox_default_header);
            holder.name.setText(item.name);
            // Visibility is set in both branches because view holders are recycled and may still
            // show a label left over from a previous item.
            if(!TextUtils.isEmpty(item.label)) {
                holder.tv_lable.setVisibility(View.VISIBLE);
                holder.tv_lable.setText(item.label);
            }
            else{
                holder.tv_lable.setVisibility(View.GONE);
            }
            holder.rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only when canUseRouter is exactly "1" does the click go through ARouter with
                    // androidRouterUrl; an empty value or any other value falls back to the detail
                    // activity.
                    if(!TextUtils.isEmpty(item.canUseRouter) && item.canUseRouter.equals("1")){
                        ARouter.getInstance().build(Uri.parse(item.androidRouterUrl)).navigation();
                    }
                   else{
                        // The detail screen gets the goods id, name and catalog, a "from" tag,
                        // type "0", and empty isp and account extras.
                        Intent intent = new Intent(context, GoodShelf3_GoodDetailActivity.class);
                        intent.putExtra("goodsId", item.id);
                        intent.putExtra("goodsName", item.name);
                        intent.putExtra("catalogId", item.catalogId);
                        intent.putExtra("from", "GoodsListFragment");
                        intent.putExtra("type", "0");
                        intent.putExtra("isp", "");
                        intent.putExtra("account", "");
                        context.startActivity(intent);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // One cell per good in the flattened list.
            return list.size();
        }
        class MyViewHolder extends RecyclerView.ViewHolder{
            ImageView img;
            TextView name,tv_lable;
            View rootview;
            /**
             * Looks up the icon, title, label and clickable root in goods_grid_item, so these ids
             * must exist in that layout.
             */
            public MyViewHolder(View view) {
                super(view);
                img= (ImageView) view.findViewById(R.id.grid_item_icon);
                name= (TextView) view.findViewById(R.id.grid_item_title);
                tv_lable = (TextView) view.findViewById(R.id.tv_label);
                rootview = view.findViewById(R.id.rootview);
            }
        }
    }
}

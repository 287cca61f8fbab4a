/*
 * Shows the goods of one catalog in a grid, and tapping an item opens its detail screen.
 * onViewCreated binds any JSON cached under a key built from catalogId, then initData requests the
 * list over OkHttp. initData turns the typed result back into JSON, binds it when asked and caches
 * it on a background thread. bindData reads the shared response field and flattens either a plain
 * goods list or groups of goods into groupList, which the click listener and the inner adapter
 * share. A MultiStateView switches between loading, content, empty and error, and its retry button
 * calls back into initData.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf3_GroupsInfo;
import com.belredex.app.android.bean.GoodShelf5_GoodInfo;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.Goodshelf5Manager;
import com.belredex.app.android.response.GoodShelf5_GroupsInfoResponse;
import com.belredex.app.android.response.GoodShelf5_getGoodsListV5Response;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.util.ArrayList;
import java.util.List;

public class GoodsGridFragment extends AbstractFragment {
    GoodShelf5_GroupsInfoResponse myResponse;
    GoodShelf3_GroupsInfo response;
    private GridView goods_list;
    MyAdapter mAdapter;
    View rootView;
    /**
     * Shared with MyAdapter and the item click listener, so a tapped position indexes the same
     * item the grid shows.
     */
    List<GoodShelf5_GoodInfo> groupList = new ArrayList<>();
    private String catalogId;
    private MultiStateView mMultiStateView;
    /**
     * Set by newInstance; each call replaces it with the newest instance.
     */
    private static GoodsGridFragment mThis;

    public static GoodsGridFragment newInstance() {
        mThis = new GoodsGridFragment();
        return mThis;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null here; catalogId is read now, before onViewCreated uses
        // it for the cache key and the request.
        catalogId = getArguments().getString("catalogId");
        rootView = inflater.inflate(R.layout.fragment_goods_grid, null);
        goods_list = (GridView) rootView.findViewById(R.id.goods_grid);
        goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the tapped item's id, name and catalogId; type, isp
                // and account are sent as fixed values.
                Intent intent = new Intent(getActivity(), GoodShelf3_GoodDetailActivity.class);
                intent.putExtra("goodsId", groupList.get(position).id);
                intent.putExtra("goodsName", groupList.get(position).name);
                intent.putExtra("catalogId", groupList.get(position).catalogId);
                intent.putExtra("from", "GoodsGridFragment");
                intent.putExtra("type", "0");
                intent.putExtra("isp", "");
                intent.putExtra("account", "");
                getActivity().startActivity(intent);

            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(this);
        // The cached JSON is kept per catalogId. When it is present it is bound at once, and the
        // network call only refreshes the cache. When the cache binds to nothing, the network
        // response is bound instead.
        String responseJson = FuluSharePreference.getStringValue(getContext(), "GoodsGridFragment_"+catalogId,"");
        if(!TextUtils.isEmpty(responseJson)){
            mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
            response = new Gson().fromJson(responseJson, GoodShelf3_GroupsInfo.class);
            // bind is false when the cached data had code "10020" or no groups; then
            // initData(true) binds the network result over the empty view.
            boolean bind = bindData(responseJson);
            initData(!bind);
        }else {
            mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
            initData(true);
        }
    }

    /**
     * 实例化Data
     */
    private void initData(final boolean isBindData) {
        Goodshelf5Manager.getGoodsListV6(getActivity(), catalogId, "android", Config.getVersionTypeName(), Util.getVersion(),new AsyncTaskCommManager.OKHttpCallBack(){

            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                // The result arrives already parsed and is cast to GoodShelf3_GroupsInfo, so the
                // request must yield that type.
                response = (GoodShelf3_GroupsInfo) baseRespnse;
                // The typed result is turned back into JSON because bindData re-parses it into the
                // goods or groups shape, and the same string is what gets cached.
                final String responseJson = new Gson().toJson(baseRespnse);
                if(isBindData){
                    // CONTENT is set first and bindData may replace it with EMPTY; no code check
                    // is made here, because bindData handles each code itself.
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    bindData(responseJson);
                }
                // The cache write runs on a new thread with the application context, which does
                // not depend on this fragment still being attached; the result is stored whatever
                // its code.
                new Thread(new Runnable() {//把存数据逻辑单开线程
                    @Override
                    public void run() {
                        FuluSharePreference.putValue(FuluApplication.getContext(), "GoodsGridFragment_"+catalogId, responseJson);
                    }
                }).start();
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                // A failed request shows the error view, whose retry button calls initData(true).
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });
    }

    /**
     * 设置data
     */
    private boolean bindData(String responseJson) {
        // response must be set before this call. Only "10000" rebuilds the grid, and only "10020"
        // shows the empty view and returns false; any other code returns true with the views
        // unchanged.
        if (response.code.equals("10000")) {
            //根据viewStyleCode区分返回的数据格式,有2的话，是Goods,没有的是Groups
            if (response.data.viewStyleCode.equals("2")) {
                GoodShelf5_getGoodsListV5Response myResponse = new Gson().fromJson(responseJson, GoodShelf5_getGoodsListV5Response.class);
                // groupList is cleared only after this check, so on the empty path it keeps its
                // previous items.
                if (myResponse == null || myResponse.data == null || myResponse.data.groupList == null || myResponse.data.groupList.size() == 0) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    return false;
                }
                groupList.clear();
                for (int i = 0; i < myResponse.data.groupList.size(); i++) {
                    groupList.add(myResponse.data.groupList.get(i));
                }
            } else {
                myResponse = new Gson().fromJson(responseJson, GoodShelf5_GroupsInfoResponse.class);
                if (myResponse == null || myResponse.data == null || myResponse.data.groupList == null || myResponse.data.groupList.size() == 0) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    return false;
                }
                groupList.clear();
                // Groups are flattened in order: all goods of the first group, then those of the
                // second, and so on; goodsList must be non-null in every group.
                for (int i = 0; i < myResponse.data.groupList.size(); i++) {
                    GoodShelf5_GroupsInfoResponse.GoodShelf5_GoodsInfo goods = myResponse.data.groupList.get(i);
                    for (int j = 0; j < goods.goodsList.size(); j++) {
                        groupList.add(goods.goodsList.get(j));
                    }
                }
            }
            // A new adapter is built on each bind with code "10000" over the groupList instance.
            mAdapter = new MyAdapter(getActivity(), groupList);
            goods_list.setAdapter(mAdapter);


        } else if (response.code.equals("10020")) {
            mMultiStateView.setViewState(MultiStateView.ViewState.EMPTY);
            return false;
        }
        return true;
    }


    /**
     * GridView的 adapter
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<GoodShelf5_GoodInfo> list;

        public MyAdapter(Context context, List<GoodShelf5_GoodInfo> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty rather than failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public GoodShelf5_GoodInfo getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Item views are inflated once and then reused through the ViewHolder stored as their
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.goods_grid_item, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) convertView
                        .findViewById(R.id.grid_item_icon);
                viewHolder.name = (TextView) convertView.findViewById(R.id.grid_item_title);
                viewHolder.tv_lable = (TextView) convertView.findViewById(R.id.tv_label);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GoodShelf5_GoodInfo good = getItem(position);
            // Glide shows the default header drawable until the icon loads, then fades the icon
            // in.
            Glide.with(context)
                    .load(good.iconUrl)
                    .placeholder(R.drawable.accountbox_default_header)
                    .animate(android.R.anim.fade_in)
                    .into(viewHolder.img);
            viewHolder.name.setText(good.name);
            // The label's visibility is set on both paths so that a reused view does not keep a
            // label from an earlier item.
            if (!TextUtils.isEmpty(good.label)) {
                viewHolder.tv_lable.setVisibility(View.VISIBLE);
                viewHolder.tv_lable.setText(good.label);
            } else {
                viewHolder.tv_lable.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView name;
            TextView tv_lable;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_retry:
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    initData(true);
                } else {
                    // Offline: the state view is hidden, and 10 ms later, on this thread's
                    // Handler, the toast is shown and the view is made visible again.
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

                break;

            default:
                break;
        }
    }

    private void checkNetwork() {
        // mMultiStateView is only set in onViewCreated, so the null check keeps an earlier call
        // from failing.
        if (!NetworkUtil.isAvailable(getActivity()) && mMultiStateView != null) {
            mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            return;
        }
    }

}

/*
 * Shows a group-buying goods mall. It fetches grouped goods through Goodshelf8Manager, flattens
 * them into one list of group-title rows and goods rows, and shows that list in a two-column
 * RecyclerView where each title spans the full width. A MultiStateView switches between loading,
 * content and error, and its retry button refetches only while a network is available. Pulling the
 * scroll view down refetches with a larger page size. Tapping a goods row opens its detail screen,
 * or the login screen first; the tapped position is remembered so that a later login event,
 * delivered through EventBus, opens the same row.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.event.EventBus_LoginSuccess;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.Goodshelf8Manager;
import com.belredex.app.android.response.GoodShelf11_NewUserGoodInfoResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.widget.FullyGridLayoutManager;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshBase;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshScrollView;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommDialogManager;
import com.belredex.app.tools.CommToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so the screen can be opened by route as well as by
 * Intent.
 */
@Route(path = "/fulu/pingDanActivity")
public class PingDanActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ScrollView> {
    RecyclerView recyclerview;
    /**
     * View types stored in each GoodsInfo.type. TYPE_HEAD rows fill a whole line, and TYPE_CONTENT
     * rows take one of the two columns.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_CONTENT = 1;
    /**
     * Last successful response. It is null until the first fetch succeeds, and the rules button
     * checks for that.
     */
    GoodShelf11_NewUserGoodInfoResponse response;
    ImageView iv_head;
    PullToRefreshScrollView pull_to_refresh_scroll;
    MultiStateView mMultiStateView;
    TextView tv_remark;
    /**
     * Only pageSize changes: each pull-to-refresh adds 10 while pageIndex stays at 1, so every
     * fetch reloads the first page with more items (10, 20, 30, ...).
     */
    int pageSize = 10;
    int pageIndex = 1;
    /**
     * Flattened rows that the adapter reads; bindData rebuilds them from scratch on each
     * successful fetch.
     */
    List<GoodShelf11_NewUserGoodInfoResponse.GoodsInfo> goodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEventMainThread receive login events. onDestroy undoes it so the
        // destroyed activity is not kept as a subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_newuser);
        initView();
        // Must run after initView, because the callbacks use mMultiStateView and
        // pull_to_refresh_scroll, which initView assigns.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        setMidTitle("拼单商城");
        setLeftListener();
        setRightText("活动规则");
        TextView public_title_right_tv = (TextView) findViewById(R.id.public_title_right_tv);
        public_title_right_tv.setTextColor(Color.parseColor("#db2b3e"));

        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_head.setImageResource(R.drawable.homemain_pingdanbg);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // With nested scrolling off, the surrounding PullToRefreshScrollView does the scrolling
        // for the list inside it.
        recyclerview.setNestedScrollingEnabled(false);

        pull_to_refresh_scroll = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scroll);
        pull_to_refresh_scroll.setOnRefreshListener(this);
        pull_to_refresh_scroll.setFilterTouchEvents(false);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // Stays in LOADING until getData's callback switches it to CONTENT or ERROR.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        TextView error_retry = (TextView) mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry refetches only when a network is available. Otherwise the state view is
                // hidden at once; 10 ms later, through a Handler on this thread, the toast is
                // shown and the view is made visible again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    final Handler handler = new Handler();
                    final Runnable r = new Runnable() {
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(),
                                    "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    };
                    handler.postDelayed(r, 10);
                }
            }
        });

    }

    private void getData() {
        Goodshelf8Manager.getGroupMallListV12(mContext, pageIndex + "", pageSize + "", new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                // The cast requires the manager to deliver a GoodShelf11_NewUserGoodInfoResponse
                // for this request.
                response = (GoodShelf11_NewUserGoodInfoResponse) baseRespnse;
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                // Both callbacks end the pull-to-refresh, so the indicator stops whether the fetch
                // succeeded or failed.
                pull_to_refresh_scroll.onRefreshComplete();
                bindData();
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                pull_to_refresh_scroll.onRefreshComplete();
            }
        });
    }

    private void bindData() {
        // Example: group A with goods g1 and g2 and group B with g3 become [A, g1, g2, B, g3],
        // five rows in which A and B are TYPE_HEAD. This requires data, goodsGroupList and each
        // group's goodsList to be non-null.
        goodsList.clear();
        for (int i = 0; i < response.data.goodsGroupList.size(); i++) {
            //分组
            GoodShelf11_NewUserGoodInfoResponse.GoodsInfo goodsInfo = new GoodShelf11_NewUserGoodInfoResponse().new GoodsInfo();
            // Header rows are new GoodsInfo objects that carry only the type and the group name.
            // The name is stored in goodsName, where onBindViewHolder reads it.
            goodsInfo.type = TYPE_HEAD;
            goodsInfo.goodsName = response.data.goodsGroupList.get(i).groupName;
            goodsList.add(goodsInfo);
            //商品
            for (int j = 0; j < response.data.goodsGroupList.get(i).goodsList.size(); j++) {
                // The type is written into the response's own goods objects, which the flattened
                // list then shares.
                response.data.goodsGroupList.get(i).goodsList.get(j).type = TYPE_CONTENT;
                goodsList.add(response.data.goodsGroupList.get(i).goodsList.get(j));
            }
        }

        // Every success sets a new adapter and a new layout manager. The adapter's
        // onAttachedToRecyclerView then installs the span lookup on this two-column manager.
        final RecyclerViewAdapter adapter = new RecyclerViewAdapter();
        recyclerview.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_title_left_img:
                finish();
                break;
            case R.id.public_title_right_tv:
                // response stays null until a fetch succeeds, so the rules text is not available
                // before that.
                if (response == null) {
                    CommToast.showToast(mContext, "连接中断，网络不给力啊");
                    return;
                }
                CommDialogManager.showCommDialog(mContext, "活动规则", "确定", "", response.data.remarks,
                        null, null);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // goodsList is not touched here; bindData clears and rebuilds it when the new response
        // arrives.
        pageSize = pageSize + 10;
        getData();
    }


    /**
     * GridView
     * 复写GridLayoutManager
     * 分组头使用自定义的ViewHolder并单独占用一行
     * SpanSizeLookup可以设置每个View对应的SpanSize
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Has an effect only if the manager is a GridLayoutManager. The manager must therefore
            // be set before setAdapter, which is the order bindData uses.
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                // The previous lookup is kept so that non-header rows still get its span size.
                final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        // With a span count of 2, a TYPE_HEAD row returns 2 and fills a line. A
                        // TYPE_CONTENT row gets the previous lookup's size, or 1 if there was
                        // none, so two goods sit side by side.
                        return type == TYPE_HEAD ? gridLayoutManager.getSpanCount() : spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                    }
                });
                gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            RecyclerView.ViewHolder holder = null;
            // Only TYPE_CONTENT and TYPE_HEAD produce a holder; bindData assigns no other type.
            switch (viewType) {
                case TYPE_CONTENT:
                    ViewGroup vGroup = (ViewGroup) mInflater.inflate(R.layout.item_newuser_content, parent, false);
                    ContentViewHolder vhGroup = new ContentViewHolder(vGroup);
                    holder = vhGroup;
                    break;
                case TYPE_HEAD:
                    ViewGroup vImage = (ViewGroup) mInflater.inflate(R.layout.item_newuser_head, parent, false);
                    holder = new HeadViewHolder(vImage);
                    break;

            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (holder.getItemViewType()) {
                case TYPE_CONTENT:
                    ContentViewHolder groupViewHolder = (ContentViewHolder) holder;
                    groupViewHolder.tv_name.setText(goodsList.get(position).goodsName);
                    groupViewHolder.tv_discount.setText("￥" + goodsList.get(position).groupPrice);
                    groupViewHolder.tv_olddiscount.setText("已拼" + goodsList.get(position).successCount + "件");
                    // When marketDiscount is the string "10", the sold-count line is hidden. Both
                    // branches set visibility because a recycled holder keeps the visibility from
                    // its previous binding.
                    if ("10".equals(goodsList.get(position).marketDiscount)) {
                        groupViewHolder.tv_olddiscount.setVisibility(View.GONE);
                    } else {
                        groupViewHolder.tv_olddiscount.setVisibility(View.VISIBLE);
                    }
                    GlideUtil.displayImage(mContext, goodsList.get(position).imageUrl, groupViewHolder.iv_img,
                            R.drawable.img_default_newuser, 4);
                    groupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is recorded before opening, so onEventMainThread can
                            // reopen this row once a login succeeds.
                            positionPre = position;
                            onItemClick(goodsList.get(position));
                        }
                    });
                    break;
                case TYPE_HEAD:
                    HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                    headViewHolder.tv_head.setText(goodsList.get(position).goodsName);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Reads the type set in bindData; the same value drives the span lookup.
            return goodsList.get(position).type;
        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_img;
            TextView tv_name;
            TextView tv_discount;
            TextView tv_olddiscount;
            TextView tv_zhe;

            public ContentViewHolder(View itemView) {
                super(itemView);
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_discount = (TextView) itemView.findViewById(R.id.tv_discount);
                tv_olddiscount = (TextView) itemView.findViewById(R.id.tv_olddiscount);
                tv_zhe = (TextView) itemView.findViewById(R.id.tv_zhe);
                //处理宽高
                int width = (mContext.getResources().getDisplayMetrics().widthPixels - Util.dip2px(mContext, 30 + 10)) / 2;
                int height = width * 100 / 160;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                iv_img.setLayoutParams(params);
                tv_zhe.setVisibility(View.GONE);
                tv_name.setLines(2);
            }
        }

        public class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView tv_head;

            public HeadViewHolder(View itemView) {
                super(itemView);
                tv_head = (TextView) itemView.findViewById(R.id.tv_head);
            }
        }

    }

    int positionPre = -1;

    private void onItemClick(GoodShelf11_NewUserGoodInfoResponse.GoodsInfo goodsInfo) {
        // Without a login, the user goes to LoginActivity and no detail screen opens here. The
        // detail screen opens later, through the login event handler.
        if (!FuluSdkManager.isFuluLogin(mContext)) {
            Intent i = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(i);
        } else {
            Intent intent = new Intent(mContext, GoodShelf3_GoodDetailActivity.class);
            // The extras are the row's goods identifiers plus fixed values for enterType, from,
            // type, isp and account.
            intent.putExtra("goodsId", goodsInfo.goodId);
            intent.putExtra("goodsName", goodsInfo.goodsName);
            intent.putExtra("catalogId", goodsInfo.catalogId);
            intent.putExtra("parvalueId", goodsInfo.parvalueId);
            intent.putExtra("enterType", "0");
            intent.putExtra("from", "NewUserActivity");
            intent.putExtra("type", "0");
            intent.putExtra("isp", "");
            intent.putExtra("account", "");
            mContext.startActivity(intent);
        }
    }

    // 登陆成功消息处理
    public void onEventMainThread(EventBus_LoginSuccess event) {
        // Runs on the main thread after a login and opens the row last tapped; positionPre is -1
        // while no row was tapped.
        if (positionPre < 0 || positionPre >= goodsList.size()
                || goodsList.get(positionPre).type != TYPE_CONTENT) {
            return;
        }
        onItemClick(goodsList.get(positionPre));
    }

}

/*
 * Shows a two-column grid of new-user goods grouped under full-width group headers, loaded from
 * Goodshelf8Manager.getNewComerListV11 into a MultiStateView that moves from loading to content or
 * error. A successful load flattens the groups into goodsList, and a fresh RecyclerViewAdapter
 * renders that list, using each row's type field as its view type. Pull-to-refresh reloads the
 * first page with a larger page size. Tapping a goods row checks login and new-user eligibility
 * before opening the detail screen. If login is needed, the tap is remembered in positionPre and
 * replayed when EventBus delivers a login-success event.
 */
package com.belredex.app.android.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.event.EventBus_LoginSuccess;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.Goodshelf8Manager;
import com.belredex.app.android.response.CheckNewCommerV11Response;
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

public class NewUserActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>{
    /**
     * Latest successful list response; it stays null until the first load succeeds, and both
     * bindData and the rules dialog read it.
     */
    GoodShelf11_NewUserGoodInfoResponse response;

    PullToRefreshScrollView pull_to_refresh_scroll;

    MultiStateView mMultiStateView;

    RecyclerView recyclerview;

    TextView tv_remark;

    /**
     * These values are stored in GoodsInfo.type and returned as the adapter's view type, so a
     * row's type field alone picks its layout and span width.
     */
    private static final int TYPE_HEAD = 0;   //头部
    private static final int TYPE_CONTENT = 1; //正常

    /**
     * pageIndex never changes; onRefresh raises pageSize instead, so every load asks for page 1
     * with more items.
     */
    int pageSize = 10;
    int pageIndex = 1;
    /**
     * Flattened rows: one header entry per group, followed by that group's goods, rebuilt from
     * scratch on each successful load.
     */
    List<GoodShelf11_NewUserGoodInfoResponse.GoodsInfo> goodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; while registered, onEventMainThread receives
        // login-success events.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_newuser);
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(){
        setMidTitle("新人专区");
        setLeftListener();

        setRightText("活动规则");
        TextView public_title_right_tv = findViewById(R.id.public_title_right_tv);
        public_title_right_tv.setTextColor(Color.parseColor("#db2b3e"));

        tv_remark = findViewById(R.id.tv_remark);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setNestedScrollingEnabled(false);

        pull_to_refresh_scroll = findViewById(R.id.pull_to_refresh_scroll);
        pull_to_refresh_scroll.setOnRefreshListener(this);
        pull_to_refresh_scroll.setFilterTouchEvents(false);

        mMultiStateView = findViewById(R.id.multiStateView);
        // Stays in the loading state until getData's callback switches it to content or error.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        View errorLayout = mMultiStateView.getView(MultiStateView.ViewState.ERROR);
        TextView error_retry = (TextView) errorLayout.findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    // When offline, the state view is hidden and then, 10 ms later on a Handler
                    // for the current thread, the toast appears and the view is made visible
                    // again.
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommToast.getInstance().showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }
        });

    }

    private void getData(){
        // Page numbers go out as strings; both callbacks end the pull-to-refresh animation so a
        // failed refresh doesn't leave it spinning.
        Goodshelf8Manager.getNewComerListV11(mContext, pageIndex+"", pageSize+"", new AsyncTaskCommManager.OKHttpCallBack(){
            @Override
            public void onSuccess(OKHttpBaseRespnse bsRespnse) {
                response = (GoodShelf11_NewUserGoodInfoResponse) bsRespnse;
                mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                pull_to_refresh_scroll.onRefreshComplete();
                bindData();
            }

            @Override
            public void onFailure(OKHttpBaseRespnse bsRespnse) {
                mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
                pull_to_refresh_scroll.onRefreshComplete();
            }
        });
    }

    /**
     * Example: groups A with 3 goods and B with 2 give 7 rows, H(A) C C C H(B) C C, and a new
     * adapter is attached each time.
     */
    private void bindData(){
        goodsList.clear();

        for(int i=0; i<response.data.goodsGroupList.size(); i++){
            // Header rows are synthetic GoodsInfo objects that carry only the group name in
            // goodsName and TYPE_HEAD.
            GoodShelf11_NewUserGoodInfoResponse.GoodsInfo goodsInfo = new GoodShelf11_NewUserGoodInfoResponse().new GoodsInfo();
            goodsInfo.type = TYPE_HEAD;
            goodsInfo.goodsName = response.data.goodsGroupList.get(i).groupName;
            goodsList.add(goodsInfo);
            for(int j=0; j<response.data.goodsGroupList.get(i).goodsList.size(); j++){
                // Marks the response's own GoodsInfo objects as content, so goodsList holds those
                // same objects rather than copies.
                response.data.goodsGroupList.get(i).goodsList.get(j).type = TYPE_CONTENT;
                goodsList.add(response.data.goodsGroupList.get(i).goodsList.get(j));
            }
        }

        // 为RecyclerView类设置适配器RecyclerViewAdapter是一个内部类
        RecyclerViewAdapter adapter = new RecyclerViewAdapter();
        // The layout manager is set before the adapter so onAttachedToRecyclerView finds it and
        // installs the span lookup.
        recyclerview.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
        recyclerview.setAdapter(adapter);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.public_title_left_img:
                finish();
                break;
            case R.id.public_title_right_tv:
                // response is null until a load succeeds, so there are no remarks to show yet.
                if(response == null){
                    CommToast.showToast(mContext, "连接中断，网络不给力啊");
                    return;
                }
                CommDialogManager.showCommDialog(mContext, "活动规则", "确定", "", response.data.remarks, null, null);
                break;
        }
    }


    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Only a GridLayoutManager gets the lookup; any earlier lookup is kept and wrapped for
            // non-header rows.
            RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
            if (mLayoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
                final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = getItemViewType(position);
                        // Headers take the full span count, so each group title sits on its own
                        // line.
                        if (viewType == TYPE_HEAD) {
                            return gridLayoutManager.getSpanCount();
                        }
                        // Content rows defer to the earlier lookup, which gives 1 per item at span
                        // count 2, so two goods share a row.
                        if (spanSizeLookup != null) {
                            return spanSizeLookup.getSpanSize(position);
                        } else {
                            return 1;
                        }
                    }
                });
                gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_HEAD:
                    ViewGroup vImage = (ViewGroup) mInflater.inflate(R.layout.item_newuser_head, parent, false);
                    holder = new HeadViewHolder(vImage);
                    break;
                case TYPE_CONTENT: {
                    ViewGroup vGroup = (ViewGroup) mInflater.inflate(R.layout.item_newuser_content, parent, false);
                    ContentViewHolder vhGroup = new ContentViewHolder(vGroup);
                    holder = vhGroup;
                    break;
                }

            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The view type comes from the row's type field through getItemViewType, so the cast
            // below matches the holder created for that type.
            switch (holder.getItemViewType()) {
                case TYPE_HEAD:
                    final HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                    headViewHolder.tv_head.setText(goodsList.get(position).goodsName);
                    break;
                case TYPE_CONTENT:
                    final ContentViewHolder groupViewHolder = (ContentViewHolder) holder;
                    groupViewHolder.tv_name.setText(goodsList.get(position).goodsName);
                    groupViewHolder.tv_discount.setText(goodsList.get(position).discount);
                    groupViewHolder.tv_olddiscount.setText("原价"+goodsList.get(position).marketDiscount+"折");
                    // Holders are recycled, so both branches set visibility; otherwise a GONE from
                    // an earlier row could carry over. The old price is hidden only when
                    // marketDiscount is exactly "10".
                    if("10".equals(goodsList.get(position).marketDiscount)){
                        groupViewHolder.tv_olddiscount.setVisibility(View.GONE);
                    }else{
                        groupViewHolder.tv_olddiscount.setVisibility(View.VISIBLE);
                    }

                    GlideUtil.displayImage(mContext, goodsList.get(position).imageUrl, groupViewHolder.iv_img, R.drawable.img_default_newuser, 4);

                    groupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the tapped row so a login started from onItemClick can replay
                            // it in onEventMainThread.
                            positionPre = position;
                            onItemClick(goodsList.get(position));
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return goodsList.get(position).type;
        }


        public class HeadViewHolder extends RecyclerView.ViewHolder {
            TextView tv_head;

            public HeadViewHolder(View itemView) {
                super(itemView);
                tv_head = itemView.findViewById(R.id.tv_head);
            }
        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_img;

            TextView tv_name;
            TextView tv_discount;
            TextView tv_olddiscount;

            public ContentViewHolder(View itemView) {
                super(itemView);
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img);

                tv_name = itemView.findViewById(R.id.tv_name);
                tv_discount = itemView.findViewById(R.id.tv_discount);
                tv_olddiscount = itemView.findViewById(R.id.tv_olddiscount);

                // Image width is half of the screen width minus the pixel value of 40 dp, and
                // height is 100/160 of that width. Example: on a 1080 px screen where 40 dp is 120
                // px, the width is (1080-120)/2 = 480 and the height is 480*100/160 = 300.
                int width = (mContext.getResources().getDisplayMetrics().widthPixels - Util.dip2px(mContext,2*5*4))/2;
                int height = width*100/160;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                iv_img.setLayoutParams(params);

                // Strikes through the old-discount text so it reads as a former price.
                tv_olddiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Each pull adds 10, so successive refreshes request 20, 30, 40 items from page 1, and
        // bindData replaces the whole list.
        pageSize += 10;
        getData();
    }


    private void onItemClick(GoodShelf11_NewUserGoodInfoResponse.GoodsInfo goodsInfo){
        // When not logged in, only the login screen opens; the item is retried through positionPre
        // once EventBus_LoginSuccess arrives.
        if (!FuluSdkManager.isFuluLogin(mContext)) {
            Intent i = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(i);
        } else {
            // Both callbacks hide this progress indicator.
            showHuluwaProgress("");

            Goodshelf8Manager.checkNewCommerV11(mContext, new AsyncTaskCommManager.OKHttpCallBack() {
                @Override
                public void onSuccess(OKHttpBaseRespnse bsRespnse) {
                    hideHuluwaProgress();
                    final CheckNewCommerV11Response response = (CheckNewCommerV11Response) bsRespnse;
                    // Code "0" lets the user proceed to the detail screen with the goods IDs and
                    // fixed extras (enterType "1", type "0", empty isp and account).
                    if ("0".equals(response.data.code)) {
                        Intent intent = new Intent(mContext, GoodShelf3_GoodDetailActivity.class);
                        intent.putExtra("goodsId", goodsInfo.goodId);
                        intent.putExtra("goodsName", goodsInfo.goodsName);
                        intent.putExtra("catalogId", goodsInfo.catalogId);
                        intent.putExtra("parvalueId", goodsInfo.parvalueId);
                        intent.putExtra("enterType", "1");
                        intent.putExtra("from", "NewUserActivity");
                        intent.putExtra("type", "0");
                        intent.putExtra("isp", "");
                        intent.putExtra("account", "");
                        mContext.startActivity(intent);
                    } else {
                        // Any other code shows the server message; the 联系客服 button calls
                        // Util.startKefu.
                        CommDialogManager.showCommDialog(mContext, "", "确定", "联系客服", response.data.msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.startKefu(null);
                            }
                        }, null);
                    }
                }

                @Override
                public void onFailure(OKHttpBaseRespnse bsRespnse) {
                    CommToast.showToast(mContext, "网络连接失败，请重试");
                    hideHuluwaProgress();
                }
            });
        }
    }


    /**
     * -1 means no goods row has been tapped yet; it is set only in the content-row click listener.
     */
    int positionPre = -1;
    /**
     * Replays the last tapped item (nothing if none was tapped) on the main thread, indexed
     * into whatever goodsList holds now.
     */
    public void onEventMainThread(EventBus_LoginSuccess event) {
        // A refresh may have rebuilt goodsList since the tap, so the stored index can be out of
        // range or now fall on a header.
        if (positionPre < 0 || positionPre >= goodsList.size() || goodsList.get(positionPre).type != TYPE_CONTENT) {
            return;
        }
        onItemClick(goodsList.get(positionPre));
    }

}

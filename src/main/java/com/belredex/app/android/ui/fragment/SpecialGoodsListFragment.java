/*
 * Shows the goods of one limited-time offer in a list, with a live countdown above it and per-item
 * buttons to set or cancel a reminder or open the goods page. The owner assigns specialInfo and
 * may set callBack before the view is created, because onViewCreated immediately calls getData,
 * which reads specialInfo.id. On success getData stores the goods into specialInfo.goodsInfo,
 * which the adapter reads directly, and restarts timeRunnable on the shared handler. timeRunnable
 * and the adapter both branch on specialInfo.specialStatus, so one status value drives both the
 * header text and the row buttons. The countdown runs until it reaches zero, the offer is over or
 * the view is destroyed.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.common.CommCallBack;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.FuluSdkManager;
import com.belredex.app.android.manager.HomeManager;
import com.belredex.app.android.response.GetGoodsListBySpecialOfferIdResponse;
import com.belredex.app.android.response.GetLimitTimeSpecialOfferListResponse;
import com.belredex.app.android.response.OKHttpBaseRespnse;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.NetworkUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpecialGoodsListFragment extends Fragment {
    MultiStateView mMultiStateView;
    TextView tv_msg;
    TextView tv_time;
    RecyclerView recyclerview;
    RecyclerViewAdapter adapter;
    Context mContext;
    Handler handler = new Handler();
    /**
     * Parses the server's start, end and server-time strings; it is used only from the handler's
     * runnable on the main thread.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * When the countdown for status "0" or "1" reaches zero, it is called once with "0" and the
     * ticking stops.
     */
    public CommCallBack callBack = null;
    View rootView = null;
    /**
     * Milliseconds elapsed since ticking began, added to the server time. Only timeRunnable
     * changes it, and only by adding 1000, so a reload carries on from the elapsed value rather
     * than restarting from zero.
     */
    long time = 0;
    GetGoodsListBySpecialOfferIdResponse response;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        // The inflated view is kept across view recreation, so onViewCreated later binds fresh
        // views and a fresh adapter onto the same layout and reloads the data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_specialgoodslist, null);

        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        getData();
    }

    @Override
    public void onDestroyView() {
        // Stops the pending tick so timeRunnable does not keep rescheduling itself and writing
        // into text views that are no longer shown.
        handler.removeCallbacks(timeRunnable);
        super.onDestroyView();
    }

    private void initView() {
        tv_msg =(TextView) rootView.findViewById(R.id.tv_msg);
        tv_time =(TextView)  rootView.findViewById(R.id.tv_time);
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        adapter = new RecyclerViewAdapter();
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(adapter);
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        // The retry button sits inside the error state's layout, so it can only be found after the
        // MultiStateView is looked up.
        TextView error_retry = (TextView)mMultiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry);
        error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the network available, a retry goes straight back to loading. Without it,
                // the state view is hidden, and after 10 ms a toast is shown and the view is made
                // visible again.
                if (NetworkUtil.isAvailable(FuluApplication.getContext())) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
                    getData();
                } else {
                    mMultiStateView.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            CommToast.getInstance();
                            CommToast.showToast(FuluApplication.getContext(), "当前网络不可用");
                            mMultiStateView.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }
        });
    }

    /**
     * Set by the owner before the view is created. Its goodsInfo is filled in by getData, and its
     * status and times drive both the countdown and the row buttons.
     */
    public GetLimitTimeSpecialOfferListResponse.SpecialInfo specialInfo;
    public void getData() {
        // Shows the loading state, then replaces it with CONTENT or ERROR depending on which
        // callback the request ends in.
        mMultiStateView.setViewState(MultiStateView.ViewState.LOADING);
        HomeManager.getGoodsListBySpecialOfferId(mContext, specialInfo.id, new AsyncTaskCommManager.OKHttpCallBack() {
            @Override
            public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    response = (GetGoodsListBySpecialOfferIdResponse) baseRespnse;
                    // The adapter reads goods from specialInfo rather than from response, so the
                    // data must be stored here before notifyDataSetChanged.
                    specialInfo.goodsInfo = response.data;
                    adapter.notifyDataSetChanged();
                    // Removing any pending tick before posting keeps a single chain of ticks
                    // running. Two chains would each add 1000 to time every second, and the
                    // countdown would run twice as fast.
                    handler.removeCallbacks(timeRunnable);
                    handler.post(timeRunnable);
            }

            @Override
            public void onFailure(OKHttpBaseRespnse baseRespnse) {
                    mMultiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }
        });

    }

    // Ticks once per second, counting down from the server time to the start or end of the offer
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick parses all three times again and works out the remaining time as target
            // minus server time minus elapsed time. For example, start 10:00:00 and server
            // 09:59:57 give 3000, 2000, 1000 and then 0, and at 0 callBack fires and no further
            // tick is posted.
            try {
                Date beginTime = format.parse(specialInfo.startSpecialTime);
                Date endTime = format.parse(specialInfo.endSpecialTime);
                Date currentTime = format.parse(specialInfo.serverTime);
                if ("0".equals((specialInfo.specialStatus))) {
                    tv_msg.setText("距离开始还剩");
                    long diff = beginTime.getTime() - currentTime.getTime() - time;
                    tv_time.setText(Util.msToTime(diff));
                    // When callBack is null, a countdown at zero or below does not return and
                    // keeps ticking, so diff goes negative.
                    if (diff <= 0 && callBack != null) {
                        callBack.onResult("0");
                        return;
                    }

                } else if ("1".equals(specialInfo.specialStatus)) {
                    tv_msg.setText("距离结束还剩");
                    long diff = endTime.getTime() - currentTime.getTime() - time;
                    tv_time.setText(Util.msToTime(diff));
                    if (diff <= 0 && callBack != null) {
                        callBack.onResult("0");
                        return;
                    }
                } else if ("2".equals(specialInfo.specialStatus)) {
                    tv_msg.setText("本场活动已结束");
                    tv_time.setVisibility(View.GONE);
                    return;
                }
                time += 1000;
                handler.postDelayed(timeRunnable, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Binds one row per goods entry in specialInfo.goodsInfo.goodsList, and sends each row's
     * button clicks to the reminder and detail actions below.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_CONTENT = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            RecyclerView.ViewHolder holder = null;
            // getItemViewType always returns TYPE_CONTENT, so a holder is always created. Any
            // other type would return null.
            switch (viewType) {
                case TYPE_CONTENT:
                    ViewGroup vGroup = (ViewGroup) mInflater.inflate(R.layout.item_special_goodlist, parent, false);
                    holder =  new ContentViewHolder(vGroup);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case TYPE_CONTENT:
                    ContentViewHolder groupViewHolder = (ContentViewHolder) holder;
                    // Reads the shared list by position, so the list must not change between
                    // getItemCount and binding without a notifyDataSetChanged.
                    GetLimitTimeSpecialOfferListResponse.GoodsListInfo goodsListInfo = specialInfo.goodsInfo.goodsList.get(position);
                    groupViewHolder.tv_name.setText(goodsListInfo.name);
                    groupViewHolder.new_price.setText("￥"+goodsListInfo.specialOfferPrice);
                    // The original price is shown with two decimals, so "12.5" becomes "12.50". It
                    // is parsed outside the try block below, so a non-numeric or null value throws
                    // out of onBindViewHolder.
                    groupViewHolder.old_price.setText("原价￥"+new DecimalFormat("#0.00").format(Double.parseDouble(goodsListInfo.originalPrice)));
                    GlideUtil.displayImage(mContext,goodsListInfo.imageUrl, groupViewHolder.iv_img,R.drawable.img_default_newuser,4);
                    int specialOfferCount = 0;
                    int remainCount =0;
                    // If either count fails to parse, the values parsed so far are kept and the
                    // rest stay 0. A row with remainCount 0 is then shown as sold out under status
                    // "1" or "2".
                    try{
                    specialOfferCount = Integer.parseInt(goodsListInfo.specialOfferCount);
                    remainCount=Integer.parseInt(goodsListInfo.remainCount);
                    }catch (Exception e){}

                    // Holders are recycled, so every button is hidden first. Each status branch
                    // then shows only its own buttons, and none carry over from the row previously
                    // bound to this holder.
                    groupViewHolder.tv_mashangqiang.setVisibility(View.GONE);
                    groupViewHolder.tv_yiqiangguang.setVisibility(View.GONE);
                    groupViewHolder.tv_tixingwo.setVisibility(View.GONE);
                    groupViewHolder.tv_quxiaotixing.setVisibility(View.GONE);
                    groupViewHolder.tv_yijieshu.setVisibility(View.GONE);
                    // Before the start, the row shows either the cancel-reminder or the remind-me
                    // button depending on hadSetMsgRemain, with an empty progress bar and the
                    // remaining count as the limit.
                    if("0".equals(specialInfo.specialStatus)){
                        if("1".equals(goodsListInfo.hadSetMsgRemain)){
                            groupViewHolder.tv_quxiaotixing.setVisibility(View.VISIBLE);
                        }else {
                            groupViewHolder.tv_tixingwo.setVisibility(View.VISIBLE);
                        }
                        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                        groupViewHolder.view_count_persent.setLayoutParams(layoutParams);
                        groupViewHolder.tv_yishouguang.setText("限量"+remainCount+"件");
                    }else if("1".equals(specialInfo.specialStatus)){
                        if(remainCount>0) {
                            groupViewHolder.tv_mashangqiang.setVisibility(View.VISIBLE);
                            // The bar is 116 dp wide at full stock and shrinks in proportion to
                            // the remaining stock. At density 2, 116 dp is 232 px, and 3 of 10
                            // left gives 232 × 3 / 10 = 69.6, which the cast cuts to 69 px.
                            double width = Util.dip2px(mContext, 116) * remainCount / specialOfferCount;
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)width, ViewGroup.LayoutParams.MATCH_PARENT);
                            groupViewHolder.view_count_persent.setLayoutParams(layoutParams);
                            groupViewHolder.tv_yishouguang.setText("仅剩" + remainCount + "件");
                        }else {
                            groupViewHolder.tv_yiqiangguang.setVisibility(View.VISIBLE);
                            // When nothing is left, the bar fills its parent and the sold-out
                            // label is shown.
                            RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            groupViewHolder.view_count_persent.setLayoutParams(layoutParams);
                            groupViewHolder.tv_yishouguang.setText("已抢光");
                        }
                    }else if("2".equals(specialInfo.specialStatus)){
                        // After the offer ends, the ended label is always shown, and the bar and
                        // count follow the same rule as status "1". tv_mashangqiang stays hidden,
                        // so the detail page cannot be opened from an ended offer.
                        groupViewHolder.tv_yijieshu.setVisibility(View.VISIBLE);
                        if(remainCount>0) {
                            groupViewHolder.tv_mashangqiang.setVisibility(View.GONE);
                            double width = Util.dip2px(mContext, 116) * remainCount / specialOfferCount;
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)width, ViewGroup.LayoutParams.MATCH_PARENT);
                            groupViewHolder.view_count_persent.setLayoutParams(layoutParams);
                            groupViewHolder.tv_yishouguang.setText("仅剩" + remainCount + "件");
                        }else {
                            groupViewHolder.tv_yiqiangguang.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            groupViewHolder.view_count_persent.setLayoutParams(layoutParams);
                            groupViewHolder.tv_yishouguang.setText("已抢光");
                        }
                    }
                    // Listeners are set again on every bind so that a recycled holder acts on the
                    // goods it currently shows, not the one it was first bound to. Clicks on
                    // hidden buttons never arrive.
                    groupViewHolder.tv_tixingwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendMsgRemain(goodsListInfo);
                        }
                    });
                    groupViewHolder.tv_quxiaotixing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelMsgRemain(goodsListInfo);
                        }
                    });
                    groupViewHolder.tv_mashangqiang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToGoodshelf(goodsListInfo);
                        }
                    });
                    break;
            }
        }

        /**
         * A user who is not logged in is sent to the login screen and no request is made. The flag
         * changes only when the server's msg equals the expected success text.
         */
        void sendMsgRemain(GetLimitTimeSpecialOfferListResponse.GoodsListInfo goodsListInfo){
            if (!FuluSdkManager.isFuluLogin(mContext)) {
                Intent i = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(i);
            } else {
                HomeManager.sendMsgRemain(mContext, specialInfo.id, goodsListInfo.id,goodsListInfo.supplyId, new AsyncTaskCommManager.OKHttpCallBack() {
                    @Override
                    public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                        if("成功".equals(baseRespnse.msg)) {
                            CommToast.showToast(mContext, "开抢前5分钟，将会提醒您哦");
                            goodsListInfo.hadSetMsgRemain = "1";
                            // The whole list is refreshed so that the row swaps tv_tixingwo for
                            // tv_quxiaotixing on the next bind.
                            RecyclerViewAdapter.this.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(OKHttpBaseRespnse baseRespnse) {
                        CommToast.showToast(mContext, "网络连接失败，请稍后重试");

                    }
                });
            }
        }

        /**
         * Mirrors sendMsgRemain. After a confirmed cancel it sets hadSetMsgRemain back to "0", so
         * the row shows tv_tixingwo again.
         */
        void cancelMsgRemain(GetLimitTimeSpecialOfferListResponse.GoodsListInfo goodsListInfo){
            if (!FuluSdkManager.isFuluLogin(mContext)) {
                Intent i = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(i);
            } else {
                HomeManager.cancelMsgRemain(mContext, specialInfo.id, goodsListInfo.id,goodsListInfo.supplyId, new AsyncTaskCommManager.OKHttpCallBack() {
                    @Override
                    public void onSuccess(OKHttpBaseRespnse baseRespnse) {
                        if("成功".equals(baseRespnse.msg)) {
                            CommToast.showToast(mContext, "提醒已取消，您可能抢不到哦");
                            goodsListInfo.hadSetMsgRemain = "0";
                            RecyclerViewAdapter.this.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(OKHttpBaseRespnse baseRespnse) {
                        CommToast.showToast(mContext, "网络连接失败，请稍后重试");

                    }
                });
            }
        }

        /**
         * Passes the goods, catalog, par value and supply ids to the detail screen, with enterType
         * and type fixed at "0" and isp and account left empty. A user who is not logged in is
         * sent to the login screen instead.
         */
        void goToGoodshelf(GetLimitTimeSpecialOfferListResponse.GoodsListInfo goodsListInfo){
            if (!FuluSdkManager.isFuluLogin(mContext)) {
                Intent i = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(i);
            } else {
                Intent intent = new Intent(mContext,GoodShelf3_GoodDetailActivity.class);
                intent.putExtra("goodsId",goodsListInfo.id);
                intent.putExtra("catalogId",goodsListInfo.catalogId);
                intent.putExtra("parvalueId",goodsListInfo.parvalueId);
                intent.putExtra("supplyId",goodsListInfo.supplyId);
                intent.putExtra("enterType","0");
                intent.putExtra("type","0");
                intent.putExtra("isp","");
                intent.putExtra("account","");
                mContext.startActivity(intent);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until getData has stored goods. Each link in the chain is null-checked, so
            // the adapter can be attached before any data arrives.
            return specialInfo != null&&specialInfo.goodsInfo!=null
                    &&specialInfo.goodsInfo.goodsList!=null?specialInfo.goodsInfo.goodsList.size():0;
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_CONTENT;
        }

        /**
         * Holds the views of one row. It is created once per inflated row and rebound many times
         * as the list scrolls.
         */
        public class ContentViewHolder extends RecyclerView.ViewHolder {


            ImageView iv_img;
            TextView tv_name;
            TextView new_price;
            TextView old_price;
            View view_count_persent;
            TextView tv_yishouguang;
            TextView tv_mashangqiang;
            TextView tv_yiqiangguang;
            TextView tv_tixingwo;
            TextView tv_quxiaotixing;
            TextView tv_yijieshu;

            public ContentViewHolder(View itemView) {
                super(itemView);
                iv_img =(ImageView) itemView.findViewById(R.id.iv_img);
                tv_name =(TextView)  itemView.findViewById(R.id.tv_name);
                new_price = (TextView) itemView.findViewById(R.id.new_price);
                old_price = (TextView) itemView.findViewById(R.id.old_price);
                view_count_persent = itemView.findViewById(R.id.view_count_persent);
                tv_yishouguang = (TextView)itemView.findViewById(R.id.tv_yishouguang);
                tv_mashangqiang = (TextView)itemView.findViewById(R.id.tv_mashangqiang);
                tv_yiqiangguang = (TextView)itemView.findViewById(R.id.tv_yiqiangguang);
                tv_tixingwo =(TextView) itemView.findViewById(R.id.tv_tixingwo);
                tv_quxiaotixing =(TextView) itemView.findViewById(R.id.tv_quxiaotixing);
                tv_yijieshu =(TextView) itemView.findViewById(R.id.tv_yijieshu);
                  // The strike-through is set once per holder because the paint flags stay in
                  // place across rebinds.
                  old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            }


        }
    }
}

/*
 * Builds the home screen's grouped goods list: an optional header view at position 0, then one row
 * per goods group, each with a coloured title bar, a "more" link and a nested two-column grid of
 * that group's goods. setData copies the groups in, getItemViewType picks the header or a grid
 * row, onCreateViewHolder inflates the matching layout, and onBindViewHolder turns the adapter
 * position into a group index by subtracting the header count. Image sizes come from width, height
 * and height1, which the constructor computes once and every holder shares, including those of the
 * nested RecyclerViewAdapter. Tapping "more" posts an event on the default EventBus, and tapping a
 * goods cell calls Util.startActivityByParam with that goods item.
 */
package com.belredex.app.android.adapter.recyclerview_adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.event.EventBus_HomeMain_SelectXianShi;
import com.belredex.app.android.response.GetHomeGroupListV12Response;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分组
 */
public class HomeTuiJianGroupListAdapater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list of groups, which setData clears and refills. Only the list is
     * separate from the caller's: the group objects and their inner goods lists are the same
     * instances the caller passed in.
     */
    List<GetHomeGroupListV12Response.HomeGoodsGroupInfo> goodsGroupList = new ArrayList<>();

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder, so they must stay distinct from each other.
     */
    static int ITEMTYPE_HEAD = 0;
    static int ITEMTYPE_CONTENT = 2;
    static int ITEMTYPE_CONTENT1 = 3;

    Context context;
    /**
     * Header given by the caller and shown at position 0; null means there is no header and every
     * position is a group.
     */
    View headView;
    /**
     * Holder for headView, created on first use and then handed back each time the header type is
     * requested.
     */
    HeadViewHolder headViewHolder;
    /**
     * Pixel sizes set once in the constructor: height equals width, so the main images are square,
     * and height1 is half of height less 8dp, so two height1 images plus an 8dp gap add up to
     * about one height.
     */
    int height = 0;
    int height1 = 0;
    int width = 0;

    public HomeTuiJianGroupListAdapater(Context context, View headView) {
        this.context = context;
        this.headView = headView;
        // If Util.dip2px(context, 40) returned 120 on a 1080-pixel-wide screen, width would be
        // (1080 - 120) / 2 = 480, height 480, and with 8dp as 24 pixels height1 would be (480 -
        // 24) / 2 = 228.
        this.width = (context.getResources().getDisplayMetrics().widthPixels - Util.dip2px(context, 40.0F)) / 2;
        this.height = width;
        this.height1 = (height - Util.dip2px(context, 8.0F)) / 2;
    }

    /**
     * Takes a snapshot of the given groups and redraws every row with notifyDataSetChanged,
     * without per-item change events. The argument must not be null, because addAll reads it.
     */
    public void setData(List<GetHomeGroupListV12Response.HomeGoodsGroupInfo> goodsGroupList) {
        this.goodsGroupList.clear();
        this.goodsGroupList.addAll(goodsGroupList);
        notifyDataSetChanged();
    }

    /**
     * Returns 1 when a header exists and 0 otherwise; it is used both to size the list and to
     * shift positions back to group indices.
     */
    private int getHeadCount() {
        return headView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, a header plus 5 groups gives 6 items, and 5 groups with no header give 5.
        return getHeadCount() + goodsGroupList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder vhGroup = null;
        // The header branch reuses the one cached holder instead of wrapping headView again, since
        // headView is a single view instance.
        if (viewType == ITEMTYPE_HEAD) {
            if (headViewHolder == null) {
                headViewHolder = new HeadViewHolder(headView);
            }
            vhGroup = headViewHolder;
        } else if (viewType == ITEMTYPE_CONTENT) {
            ViewGroup vGroup = (ViewGroup) mInflater.inflate(R.layout.item_homemain_tuijian_group, parent, false);
            vhGroup = new ContentViewHolder(vGroup);
        } else if (viewType == ITEMTYPE_CONTENT1) {
            ViewGroup vGroup = (ViewGroup) mInflater.inflate(R.layout.item_hometuijian_grouplist1, parent, false);
            vhGroup = new ContentViewHolder1(vGroup);
        }
        return vhGroup;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is the header only when one was given. Every other position gets the grid row
        // type ITEMTYPE_CONTENT1.
        if (headView != null && position == 0) {
            return ITEMTYPE_HEAD;
        }
        return ITEMTYPE_CONTENT1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header is left as it was given; only group rows are bound here.
        if (holder.getItemViewType() != ITEMTYPE_HEAD) {
            // Converts the adapter position to a group index: with a header, position 3 is group
            // 2, and without one, position 3 is group 3.
            final int i = position - getHeadCount();
            final GetHomeGroupListV12Response.HomeGoodsGroupInfo groupListInfo = goodsGroupList.get(i);
            BaseContentViewHolder groupViewHolder = (BaseContentViewHolder) holder;
            groupViewHolder.tv_groupname.setText(groupListInfo.groupName);
            // A new listener is set on every bind so that it captures the group this recycled
            // holder now shows.
            groupViewHolder.tv_group_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.i("test", "groupListInfo:" + groupListInfo.groupName + groupListInfo.androidFrameClassId);
                    EventBus_HomeMain_SelectXianShi event = new EventBus_HomeMain_SelectXianShi();
                    // The group's androidFrameClassId is sent as xianshiId to whatever subscribes
                    // to this event on the default EventBus.
                    event.xianshiId = groupListInfo.androidFrameClassId;
                    EventBus.getDefault().post(event);

                }
            });
            // Colours and arrow icons cycle every four groups by group index. Indexes 0, 4 and 8
            // get the first pair, and index 5 gets the second because 5 % 4 = 1. The chosen colour
            // is used for both the title bar background and the "more" text.
            int color = Color.parseColor("#FF6565");
            if (i % 4 == 0) {
                color = Color.parseColor("#FF6565");
                groupViewHolder.iv_youjiantou.setImageResource(R.drawable.home_mmain_youjiantou1);
            } else if (i % 4 == 1) {
                color = Color.parseColor("#8F6DE4");
                groupViewHolder.iv_youjiantou.setImageResource(R.drawable.home_mmain_youjiantou3);
            } else if (i % 4 == 2) {
                color = Color.parseColor("#3CBBFF");
                groupViewHolder.iv_youjiantou.setImageResource(R.drawable.home_mmain_youjiantou2);
            } else if (i % 4 == 3) {
                color = Color.parseColor("#55B0FF");
                groupViewHolder.iv_youjiantou.setImageResource(R.drawable.home_mmain_youjiantou4);
            }

            groupViewHolder.view_grouptitle.setBackgroundColor(color);
            groupViewHolder.tv_group_more.setTextColor(color);

            if (holder.getItemViewType() == ITEMTYPE_CONTENT) {

                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                if (groupListInfo.goodsGroupList != null && groupListInfo.goodsGroupList.size() > 0) {
                    contentViewHolder.ll_content_img.setVisibility(View.VISIBLE);
                } else {
                    contentViewHolder.ll_content_img.setVisibility(View.GONE);
                }

                for (int i1 = 0; i1 < groupListInfo.goodsGroupList.size(); i1++) {
                    final int finalI = i1;
                    if (i1 == 0) {

                        contentViewHolder.img_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.startActivityByParam(context, groupListInfo.goodsGroupList.get(finalI), "");
                            }
                        });
                        GlideUtil.displayImage(context, groupListInfo.goodsGroupList.get(i1).imageUrl, contentViewHolder.img_1, R.drawable.img_default_goodlist_duan, 2);
                    } else if (i1 == 1) {
                        contentViewHolder.img_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.startActivityByParam(context, groupListInfo.goodsGroupList.get(finalI), "");
                            }
                        });
                        GlideUtil.displayImage(context, groupListInfo.goodsGroupList.get(i1).imageUrl, contentViewHolder.img_2, R.drawable.img_default_goodlist, 2);
                    } else if (i1 == 2) {
                        contentViewHolder.img_3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.startActivityByParam(context, groupListInfo.goodsGroupList.get(finalI), "");
                            }
                        });
                        GlideUtil.displayImage(context, groupListInfo.goodsGroupList.get(i1).imageUrl, contentViewHolder.img_3, R.drawable.img_default_goodlist, 2);
                    }
                }
            } else if (holder.getItemViewType() == ITEMTYPE_CONTENT1) {
                //RecyclerView Holder
                ContentViewHolder1 contentViewHolder = (ContentViewHolder1) holder;
                // Each grid row holder keeps its nested adapter. The first bind creates it, and
                // later binds of a recycled holder swap in this group's goods list and refresh the
                // grid.
                if (contentViewHolder.recyclerview.getAdapter() == null) {
                    contentViewHolder.recyclerview.setAdapter(new RecyclerViewAdapter(groupListInfo.goodsGroupList));
                } else {
                    ((RecyclerViewAdapter) contentViewHolder.recyclerview.getAdapter()).setItemList(groupListInfo.goodsGroupList);
                }
            }
        }
    }

    /**
     * Plain wrapper around headView; it looks up no child views.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views shared by both group row layouts, looked up once per holder: the title text, the title
     * colour bar, the "more" link and the arrow icon.
     */
    public class BaseContentViewHolder extends RecyclerView.ViewHolder {

        TextView tv_groupname;
        LinearLayout ll_goodlistcontainer;
        TextView tv_group_more;
        View view_grouptitle;
        ImageView iv_youjiantou;

        public BaseContentViewHolder(View itemView) {
            super(itemView);
            tv_groupname = (TextView) itemView.findViewById(R.id.tv_groupname);
            ll_goodlistcontainer = (LinearLayout) itemView.findViewById(R.id.ll_goodlistcontainer);
            tv_group_more = (TextView) itemView.findViewById(R.id.tv_group_more);
            view_grouptitle = itemView.findViewById(R.id.view_grouptitle);
            iv_youjiantou = (ImageView) itemView.findViewById(R.id.iv_youjiantou);
        }

    }

    /**
     * Row with three fixed image slots. img_1 is sized width by height, and img_2 and img_3 are
     * sized width by height1.
     */
    public class ContentViewHolder extends BaseContentViewHolder {

        ImageView img_1;
        ImageView img_2;
        ImageView img_3;
        LinearLayout ll_content_img;

        public ContentViewHolder(View itemView) {
            super(itemView);
            img_1 = (ImageView) itemView.findViewById(R.id.img_1);
            img_2 = (ImageView) itemView.findViewById(R.id.img_2);
            img_3 = (ImageView) itemView.findViewById(R.id.img_3);
            ll_content_img = (LinearLayout) itemView.findViewById(R.id.ll_content_img);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height1);
            img_1.setLayoutParams(params);
            img_2.setLayoutParams(params1);
            img_3.setLayoutParams(params1);
        }

    }

    /**
     * Group row whose goods are shown by a nested RecyclerView laid out as a two-column grid.
     */
    public class ContentViewHolder1 extends BaseContentViewHolder {

        RecyclerView recyclerview;

        public ContentViewHolder1(View itemView) {
            super(itemView);
            recyclerview = (RecyclerView) itemView.findViewById(R.id.recyclerview);

            // Two spans per row. RecyclerViewAdapter lets full-width goods take both spans and
            // places the other goods one per span.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            recyclerview.setLayoutManager(gridLayoutManager);
            // Nested scrolling is turned off for the inner grid, so it does not dispatch nested
            // scroll events to the outer list.
            recyclerview.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Grid adapter for the goods of one group.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The list is not copied: whatever is passed to the constructor or to setItemList is read
         * directly, which here is the group's own goods list.
         */
        List<GetHomeGroupListV12Response.HomeGoodsGoodsInfo> itemList;

        /**
         * View types for the nested grid: ContenType1 marks goods whose imageType is "1" and which
         * fill a whole row, and ContenType2 marks all others, which take one column.
         */
        int ContenType1 = 1;
        int ContenType2 = 2;

        public RecyclerViewAdapter(List<GetHomeGroupListV12Response.HomeGoodsGoodsInfo> itemList) {
            this.itemList = itemList;
        }

        /**
         * Called when a recycled grid row is rebound to another group; it redraws the whole nested
         * grid.
         */
        public void setItemList(List<GetHomeGroupListV12Response.HomeGoodsGoodsInfo> itemList) {
            this.itemList = itemList;
            notifyDataSetChanged();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Runs when this adapter is attached to the nested grid. Custom span sizes are set
            // only if the layout manager is a GridLayoutManager.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // The previous lookup is kept so that cells which are not full-width still get the
                // span it gives. The default lookup gives 1.
                final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                // ContenType1 items take the whole row
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // With 2 spans, a ContenType1 item returns 2 and fills its row, while a
                        // ContenType2 item returns 1 and can sit beside another.
                        int viewType = getItemViewType(position);
                        return viewType == ContenType1 ? gridLayoutManager.getSpanCount() :
                                spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                    }
                });
                gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vhGroup = null;
            // Inside this adapter, ContentViewHolder means the nested class declared below, which
            // hides the outer adapter's class of the same name.
            if (viewType == ContenType1) {
                ViewGroup vGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_homemain_goodlist1, parent, false);
                vhGroup = new ContentViewHolder(vGroup);
            } else {
                ViewGroup vGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_hometuijian_goodlist2, parent, false);
                vhGroup = new ViewHolder(vGroup);
            }
            return vhGroup;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Both cell layouts show the same goods fields; they differ in their view ids, their
            // placeholder image and their image size.
            final GetHomeGroupListV12Response.HomeGoodsGoodsInfo goodsInfo = itemList.get(position);
            if (holder.getItemViewType() == ContenType1) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                GlideUtil.displayImage(context, goodsInfo.imageUrl, contentViewHolder.iv_img, R.drawable.img_default_goodlist, 2);
                contentViewHolder.tv_name.setText(goodsInfo.goodsName);
                contentViewHolder.tv_remark.setText(goodsInfo.remarks);
                contentViewHolder.tv_discount.setText(goodsInfo.discount);
                // The market price line reads 市场价, then marketDiscount, then 折, and is drawn
                // struck through.
                contentViewHolder.tv_marketdiscount.setText("市场价" + goodsInfo.marketDiscount + "折");
                contentViewHolder.tv_marketdiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                // The activity badge is hidden when progressingEvent is empty, null or "0".
                // Otherwise a value such as "3" shows as 3个活动.
                if (TextUtils.isEmpty(goodsInfo.progressingEvent) || "0".equals(goodsInfo.progressingEvent)) {
                    contentViewHolder.tv_huodong_count.setVisibility(View.GONE);
                } else {
                    contentViewHolder.tv_huodong_count.setText(goodsInfo.progressingEvent + "个活动");
                    contentViewHolder.tv_huodong_count.setVisibility(View.VISIBLE);
                }

                // The listener is set again on every bind so that a recycled cell opens the goods
                // it now shows.
                contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.startActivityByParam(context, goodsInfo, "");
                    }
                });


            } else {
                ViewHolder contentViewHolder = (ViewHolder) holder;
                // Half-width cell: it uses the shorter placeholder, and the ViewHolder constructor
                // sizes its image to the square width by height.
                GlideUtil.displayImage(context, goodsInfo.imageUrl, contentViewHolder.iv_img1, R.drawable.img_default_goodlist_duan, 2);
                contentViewHolder.tv_name1.setText(goodsInfo.goodsName);
                contentViewHolder.tv_remark1.setText(goodsInfo.remarks);
                contentViewHolder.tv_discount1.setText(goodsInfo.discount);
                contentViewHolder.tv_marketdiscount1.setText("市场价" + goodsInfo.marketDiscount + "折");
                contentViewHolder.tv_marketdiscount1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                if (TextUtils.isEmpty(goodsInfo.progressingEvent) || "0".equals(goodsInfo.progressingEvent)) {
                    contentViewHolder.tv_huodong_count1.setVisibility(View.GONE);
                } else {
                    contentViewHolder.tv_huodong_count1.setText(goodsInfo.progressingEvent + "个活动");
                    contentViewHolder.tv_huodong_count1.setVisibility(View.VISIBLE);
                }

                contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.startActivityByParam(context, goodsInfo, "");
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return itemList == null ? 0 : itemList.size();
        }


        @Override
        public int getItemViewType(int position) {
            // Reads imageType of the item at this position. Only the exact string "1" selects the
            // full-width type; null or any other value gives ContenType2.
            return "1".equals(itemList.get(position).imageType) ? ContenType1 : ContenType2;
        }

        /**
         * Holder for the half-width cell layout item_hometuijian_goodlist2.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_img1;
            TextView tv_name1;
            TextView tv_remark1;
            TextView tv_discount1;
            TextView tv_marketdiscount1;
            TextView tv_huodong_count1;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_img1 = (ImageView) itemView.findViewById(R.id.iv_img1);
                // RelativeLayout params are used, so iv_img1's parent in the layout has to be a
                // RelativeLayout for these sizes to apply.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                iv_img1.setLayoutParams(params);
                tv_name1 = (TextView) itemView.findViewById(R.id.tv_name1);
                tv_remark1 = (TextView) itemView.findViewById(R.id.tv_remark1);
                tv_discount1 = (TextView) itemView.findViewById(R.id.tv_discount1);
                tv_marketdiscount1 = (TextView) itemView.findViewById(R.id.tv_marketdiscount1);
                tv_huodong_count1 = (TextView) itemView.findViewById(R.id.tv_huodong_count1);
            }
        }

        /**
         * Holder for the full-width cell layout item_homemain_goodlist1.
         */
        public class ContentViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_img;
            TextView tv_name;
            TextView tv_remark;
            TextView tv_discount;
            TextView tv_marketdiscount;
            TextView tv_huodong_count;

            public ContentViewHolder(View itemView) {
                super(itemView);

                iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
                tv_discount = (TextView) itemView.findViewById(R.id.tv_discount);
                tv_marketdiscount = (TextView) itemView.findViewById(R.id.tv_marketdiscount);
                tv_huodong_count = (TextView) itemView.findViewById(R.id.tv_huodong_count);

                // The image fills the cell's width but uses the outer height, so it is as tall as
                // a half-width cell's square image.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                iv_img.setLayoutParams(params);

            }
        }
    }
}

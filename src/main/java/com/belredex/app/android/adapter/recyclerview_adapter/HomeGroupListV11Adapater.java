/*
 * Feeds a RecyclerView with an optional fixed header view followed by goods groups, each shown as
 * a coloured title row and then its goods as single cards or rows of two. setData flattens the
 * groups into one list and stamps every entry with a view type. getItemCount and getItemViewType
 * read that list shifted by one when a header exists. onCreateViewHolder and onBindViewHolder then
 * build and fill the matching holder. Taps either post an EventBus event for a group's more link,
 * or open a goods link or router path.
 */
package com.belredex.app.android.adapter.recyclerview_adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.HomeMainAdAdapter;
import com.belredex.app.android.event.EventBus_HomeMain_SelectXianShi;
import com.belredex.app.android.response.GoodShelf11_GetHomeGroupListV11Response;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeGroupListV11Adapater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * View type codes. setData stores the last three in each entry's type field and
     * getItemViewType returns that field directly, so the four values must stay distinct.
     */
    static int ITEMTYPE_HEAD = 0;
    static int ITEMTYPE_GROUP = 1;
    static int ITEMTYPE_CONTENT = 2;
    static int ITEMTYPE_CONTENT1 = 3;
    /**
     * Created once around headView and handed back for every header view-type request.
     */
    HeadViewHolder headViewHolder;
    View headView;
    /**
     * Flat list of group title entries and goods entries in display order; a RecyclerView position
     * maps to it after subtracting getHeadCount().
     */
    List<GoodShelf11_GetHomeGroupListV11Response.HomeGoodsGoodsInfo> goodsGoodsInfos = new ArrayList<>();

    /**
     * Pixel height given to the goods images of both content holder kinds.
     */
    int height = 0;
    int height1 = 0;
    /**
     * height takes the screen width in pixels, removes 32dp and keeps a 140:328 height-to-width
     * ratio with integer division; on a 1080px screen where 32dp is 96px, height is
     * (1080-96)*140/328 = 420.
     */
    public HomeGroupListV11Adapater(Context context, View headView) {
        this.context = context;
        this.headView = headView;
        //按屏幕宽度计算图片高度
        height=(context.getResources().getDisplayMetrics().widthPixels-Util.dip2px(context,32))*140/328;
        height1=(context.getResources().getDisplayMetrics().widthPixels-Util.dip2px(context,40))/2*140/160;
    }


    /**
     * Rebuilds the flat list from scratch: for each group it adds a new title entry with the
     * group's name and androidFrameClassId, then appends that group's own goods objects after
     * stamping their type. Two groups of 3 and 1 goods give 6 entries, so with a header
     * getItemCount returns 7. The caller's goods objects are added as they are, so their type
     * field is overwritten here.
     */
    public void setData(List<GoodShelf11_GetHomeGroupListV11Response.HomeGoodsGroupInfo> goodsGroupList) {
        Log.i("test","重新分组");
        goodsGoodsInfos.clear();
        for (int i = 0; i < goodsGroupList.size(); i++) {
            // HomeGoodsGoodsInfo is an inner class, so a throwaway response instance is created
            // only to construct the title entry.
            GoodShelf11_GetHomeGroupListV11Response.HomeGoodsGoodsInfo info = new GoodShelf11_GetHomeGroupListV11Response(). new HomeGoodsGoodsInfo();
            info.androidFrameClassId = goodsGroupList.get(i).androidFrameClassId;
            info.groupName = goodsGroupList.get(i).groupName;
            info.type = ITEMTYPE_GROUP;
            goodsGoodsInfos.add(info);

            for (int k = 0; k < goodsGroupList.get(i).goodsGroupList.size(); k++) {
                GoodShelf11_GetHomeGroupListV11Response.HomeGoodsGoodsInfo info1 = goodsGroupList.get(i).goodsGroupList.get(k);
                // No second id selects the single card; any non-null goodsId2, even an empty
                // string, selects the two-goods row, whose binding then hides the half with the
                // empty id.
                if (info1.goodsId2 == null) {
                    info1.type = ITEMTYPE_CONTENT;
                } else {
                    info1.type = ITEMTYPE_CONTENT1;
                }
                goodsGoodsInfos.add(info1);
            }
        }
        Log.i("test","重新分组完成");
        // Full refresh; no per-item change notifications are computed.
        notifyDataSetChanged();
    }

    /**
     * 1 when a header view was supplied, else 0; every position-to-index mapping subtracts this.
     */
    private int getHeadCount() {
        return headView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeadCount() + goodsGoodsInfos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type outside the four codes leaves vhGroup null, and null is returned.
        LayoutInflater mInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder vhGroup = null;
        if (viewType == ITEMTYPE_HEAD) {
            // There is only one header view, so the same holder wraps it for every request.
            if (headViewHolder == null) {
                headViewHolder = new HeadViewHolder(headView);
            }
            vhGroup = headViewHolder;
        } else if (viewType == ITEMTYPE_GROUP) {
            ViewGroup vGroup = (ViewGroup) mInflater.inflate(R.layout.item_homemain_tuijian_group, parent, false);
            vhGroup = new GroupViewHolder(vGroup);
        } else if (viewType == ITEMTYPE_CONTENT) {
            ViewGroup vGroup = (ViewGroup) mInflater.inflate(R.layout.item_homemain_goodlist1, parent, false);
            vhGroup = new ContentViewHolder(vGroup);
        } else if (viewType == ITEMTYPE_CONTENT1) {
            ViewGroup vGroup = (ViewGroup) mInflater.inflate(R.layout.item_homemain_goodlist2, parent, false);
            vhGroup = new ContentViewHolder1(vGroup);
        }

        return vhGroup;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when headView is non-null; otherwise the stored type of
        // the flat entry is returned, e.g. with a header, position 3 reads entry 2.
        return headView != null && position == 0 ? ITEMTYPE_HEAD : goodsGoodsInfos.get(position - getHeadCount()).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header positions get no binding here; only title and goods entries are filled.
        if (holder.getItemViewType() != ITEMTYPE_HEAD) {
            // i indexes the flat list, so it counts title and goods entries together, not groups.
            int i = position - getHeadCount();
            final GoodShelf11_GetHomeGroupListV11Response.HomeGoodsGoodsInfo goodsInfo = goodsGoodsInfos.get(i);
            if (holder.getItemViewType() == ITEMTYPE_GROUP) {
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                groupViewHolder.tv_groupname.setText(goodsInfo.groupName);
                // Listeners are replaced on every bind, so a recycled holder always acts on the
                // entry now bound, captured as the final goodsInfo.
                groupViewHolder.tv_group_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus_HomeMain_SelectXianShi event = new EventBus_HomeMain_SelectXianShi();
                        event.xianshiId = goodsInfo.androidFrameClassId;
                        // The group's androidFrameClassId reaches subscribers of the default
                        // EventBus as xianshiId.
                        EventBus.getDefault().post(event);
                    }
                });
                int color=Color.parseColor("#FF6565");
                // The accent colour and arrow cycle through four choices by the title's flat
                // index, not by group number: with 3 goods per group, titles sit at i = 0, 4, 8
                // and all take the first choice, while with 2 goods per group they sit at 0, 3, 6
                // and take three different ones.
                if (i % 4 == 0) {
                color=Color.parseColor("#FF6565");
                    groupViewHolder.iv_youjiantou.setImageResource(R.drawable.home_mmain_youjiantou1);
                } else if (i % 4 == 1) {
                color=Color.parseColor("#8F6DE4");
                    groupViewHolder.iv_youjiantou.setImageResource(R.drawable.home_mmain_youjiantou3);
                } else if (i % 4 == 2) {
                color=Color.parseColor("#3CBBFF");
                    groupViewHolder.iv_youjiantou.setImageResource(R.drawable.home_mmain_youjiantou2);
                }else if (i % 4 == 3) {
                    color=Color.parseColor("#55B0FF");
                    groupViewHolder.iv_youjiantou.setImageResource(R.drawable.home_mmain_youjiantou4);
                }
                // The title bar background and the more-link text share the chosen colour.
                groupViewHolder.view_grouptitle.setBackgroundColor(color);
                groupViewHolder.tv_group_more.setTextColor(color);

            } else if (holder.getItemViewType() == ITEMTYPE_CONTENT) {
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                // A single card uses only the fields ending in 1.
                GlideUtil.displayImage(context, goodsInfo.imageUrl1, contentViewHolder.iv_img, R.drawable.img_default_goodlist, 2);
                contentViewHolder.tv_name.setText(goodsInfo.goodsName1);
                contentViewHolder.tv_remark.setText(goodsInfo.remarks1);
                contentViewHolder.tv_discount.setText(goodsInfo.discount1);
                contentViewHolder.tv_marketdiscount.setText("市场价" + goodsInfo.marketDiscount1 + "折");
                // The market-price text is drawn struck through.
                contentViewHolder.tv_marketdiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线

                // The activity-count label shows for any value other than the exact string "0" and
                // is hidden otherwise; setting visibility in both branches keeps a recycled holder
                // from showing a previous item's label.
                if (!"0".equals(goodsInfo.progressingEvent1)) {
                    contentViewHolder.tv_huodong_count.setText(goodsInfo.progressingEvent1 + "个活动");
                    contentViewHolder.tv_huodong_count.setVisibility(View.VISIBLE);
                } else {
                    contentViewHolder.tv_huodong_count.setVisibility(View.GONE);
                }

                // Single cards always open through the link and enter type, never through the
                // router path.
                contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(context, goodsInfo.linkUrl1, goodsInfo.enterType1);
                    }
                });
            } else if (holder.getItemViewType() == ITEMTYPE_CONTENT1) {
                ContentViewHolder1 contentViewHolder1 = (ContentViewHolder1) holder;

                // Each half of the row is filled only when its goods id is non-empty; an empty
                // half is made INVISIBLE rather than GONE, so it still takes its place in the
                // layout and the other half does not shift.
                if (!TextUtils.isEmpty(goodsInfo.goodsId1)) {
                    contentViewHolder1.ll_left.setVisibility(View.VISIBLE);
                    GlideUtil.displayImage(context, goodsInfo.imageUrl1, contentViewHolder1.iv_img1, R.drawable.img_default_goodlist_duan, 2);
                    contentViewHolder1.tv_name1.setText(goodsInfo.goodsName1);
                    contentViewHolder1.tv_remark1.setText(goodsInfo.remarks1);
                    contentViewHolder1.tv_discount1.setText(goodsInfo.discount1);
                    contentViewHolder1.tv_marketdiscount1.setText("市场价" + goodsInfo.marketDiscount1 + "折");
                    contentViewHolder1.tv_marketdiscount1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线

                    if (!"0".equals(goodsInfo.progressingEvent1)) {
                        contentViewHolder1.tv_huodong_count1.setText(goodsInfo.progressingEvent1 + "个活动");
                        contentViewHolder1.tv_huodong_count1.setVisibility(View.VISIBLE);
                    } else {
                        contentViewHolder1.tv_huodong_count1.setVisibility(View.GONE);
                    }
                    contentViewHolder1.ll_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Router navigation is used only when canUseRouter1 is exactly "1"; a
                            // null, empty or any other value falls back to the link and enter
                            // type.
                            if (TextUtils.isEmpty(goodsInfo.canUseRouter1) || !goodsInfo.canUseRouter1.equals("1")) {
                                onItemClick(context, goodsInfo.linkUrl1, goodsInfo.enterType1);
                            } else {
                                ARouter.getInstance().build(Uri.parse(goodsInfo.androidRouterUrl1)).navigation();
                            }
                        }
                    });
                } else {
                    contentViewHolder1.ll_left.setVisibility(View.INVISIBLE);
                }
                // Mirrors the ll_left branch with the fields ending in 2, filling the second
                // container ll_tight.
                if (!TextUtils.isEmpty(goodsInfo.goodsId2)) {
                    contentViewHolder1.ll_tight.setVisibility(View.VISIBLE);
                    GlideUtil.displayImage(context, goodsInfo.imageUrl2, contentViewHolder1.iv_img2, R.drawable.img_default_goodlist_duan, 2);
                    contentViewHolder1.tv_name2.setText(goodsInfo.goodsName2);
                    contentViewHolder1.tv_remark2.setText(goodsInfo.remarks2);
                    contentViewHolder1.tv_discount2.setText(goodsInfo.discount2);
                    contentViewHolder1.tv_marketdiscount2.setText("市场价" + goodsInfo.marketDiscount2 + "折");
                    contentViewHolder1.tv_marketdiscount2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                    if (!"0".equals(goodsInfo.progressingEvent2)) {
                        contentViewHolder1.tv_huodong_count2.setText(goodsInfo.progressingEvent2 + "个活动");
                        contentViewHolder1.tv_huodong_count2.setVisibility(View.VISIBLE);
                    } else {
                        contentViewHolder1.tv_huodong_count2.setVisibility(View.GONE);
                    }
                    contentViewHolder1.ll_tight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same router rule as the first half, applied to canUseRouter2 and
                            // androidRouterUrl2.
                            if (TextUtils.isEmpty(goodsInfo.canUseRouter2) || !goodsInfo.canUseRouter2.equals("1")) {
                                onItemClick(context, goodsInfo.linkUrl2, goodsInfo.enterType2);
                            } else {
                                ARouter.getInstance().build(Uri.parse(goodsInfo.androidRouterUrl2)).navigation();
                            }
                        }
                    });
                } else {
                    contentViewHolder1.ll_tight.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Shared link handler for both card kinds; opening the target is left to
     * HomeMainAdAdapter.startActivityByLink.
     */
    private void onItemClick(Context mContext, String linkUrl, String typeCode) {
        HomeMainAdAdapter.startActivityByLink(mContext, linkUrl, typeCode);
    }

    /**
     * Plain wrapper around the supplied header view.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the title row's views once, so binding does no view searches.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView tv_groupname;
        LinearLayout ll_goodlistcontainer;
        TextView tv_group_more;
        View view_grouptitle;
        ImageView iv_youjiantou;

        public GroupViewHolder(View itemView) {
            super(itemView);
            tv_groupname = (TextView) itemView.findViewById(R.id.tv_groupname);
            ll_goodlistcontainer = (LinearLayout) itemView.findViewById(R.id.ll_goodlistcontainer);
            tv_group_more = (TextView) itemView.findViewById(R.id.tv_group_more);
            view_grouptitle = itemView.findViewById(R.id.view_grouptitle);
            iv_youjiantou = (ImageView) itemView.findViewById(R.id.iv_youjiantou);
        }
    }

    /**
     * Inner, non-static class so its constructor can read the adapter's height field.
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
             // Fixes the image at match-parent width and the adapter's computed height, replacing
             // the size from the layout.
             RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
             iv_img.setLayoutParams(params);
        }
    }

    /**
     * Holds the views for a row of two goods: fields ending in 1 belong to ll_left, those ending
     * in 2 to ll_tight.
     */
    public class ContentViewHolder1 extends RecyclerView.ViewHolder {
        LinearLayout ll_left;
        ImageView iv_img1;
        TextView tv_name1;
        TextView tv_remark1;
        TextView tv_discount1;
        TextView tv_marketdiscount1;
        TextView tv_huodong_count1;
        LinearLayout ll_tight;
        ImageView iv_img2;
        TextView tv_name2;
        TextView tv_remark2;
        TextView tv_discount2;
        TextView tv_marketdiscount2;
        TextView tv_huodong_count2;

        public ContentViewHolder1(View itemView) {
            super(itemView);
            ll_left = (LinearLayout) itemView.findViewById(R.id.ll_left);
            iv_img1 = (ImageView) itemView.findViewById(R.id.iv_img1);
            tv_name1 = (TextView) itemView.findViewById(R.id.tv_name1);
            tv_remark1 = (TextView) itemView.findViewById(R.id.tv_remark1);
            tv_discount1 = (TextView) itemView.findViewById(R.id.tv_discount1);
            tv_marketdiscount1 = (TextView) itemView.findViewById(R.id.tv_marketdiscount1);
            tv_huodong_count1 = (TextView) itemView.findViewById(R.id.tv_huodong_count1);

            ll_tight = (LinearLayout) itemView.findViewById(R.id.ll_tight);
            iv_img2 = (ImageView) itemView.findViewById(R.id.iv_img2);
            tv_name2 = (TextView) itemView.findViewById(R.id.tv_name2);
            tv_remark2 = (TextView) itemView.findViewById(R.id.tv_remark2);
            tv_discount2 = (TextView) itemView.findViewById(R.id.tv_discount2);
            tv_marketdiscount2 = (TextView) itemView.findViewById(R.id.tv_marketdiscount2);
            tv_huodong_count2 = (TextView) itemView.findViewById(R.id.tv_huodong_count2);
            // One params object is shared by both images, so each gets match-parent width and the
            // same height as the single card's image.
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            iv_img1.setLayoutParams(params);
            iv_img2.setLayoutParams(params);
        }
    }

}

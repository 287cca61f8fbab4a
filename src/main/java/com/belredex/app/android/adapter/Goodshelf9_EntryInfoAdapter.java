/*
 * Shows a list of entries; each row holds an entry name and a nested vertical RecyclerView of that
 * entry's goods. The outer BaseAdapter reuses row views through ViewHolder tags and, on every
 * bind, attaches a new GalleryAdapter built from the entry's goodsList. GalleryAdapter binds each
 * item's name, plain-text detail, icon and label. It routes taps either to the detail activity or
 * to an ARouter URL.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodsBean;
import com.belredex.app.android.bean.Goodshelf9_GoodsInfo;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.utils.Util;

import java.util.List;

/**
 * 列表adapter
 */
public class Goodshelf9_EntryInfoAdapter extends BaseAdapter {
    Context context;
    List<GoodsBean.EntryInfo> mEntryInfo;

    public Goodshelf9_EntryInfoAdapter(Context context, List<GoodsBean.EntryInfo> entryInfo) {
        this.context = context;
        this.mEntryInfo = entryInfo;
    }

    @Override
    public int getCount() {
        // A null entry list shows as an empty list instead of failing.
        return mEntryInfo == null ? 0 : mEntryInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the entry at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.goodshelf9_item_entryinfo, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.rv_goodlist = (RecyclerView) convertView.findViewById(R.id.rv_goodlist);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(mEntryInfo.get(position).entryName);
        // A row's RecyclerView has no adapter only when freshly inflated. The layout manager and
        // fixed-size flag are therefore set once per row view and kept when the view is recycled.
        if (viewHolder.rv_goodlist.getAdapter() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            viewHolder.rv_goodlist.setHasFixedSize(true);
            viewHolder.rv_goodlist.setLayoutManager(linearLayoutManager);
        }
        // 复用的行也要换成当前位置的商品列表
        GalleryAdapter galleryAdapter = new GalleryAdapter(context, mEntryInfo.get(position).goodsList);
        viewHolder.rv_goodlist.setAdapter(galleryAdapter);
        return convertView;
    }

    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        /**
         * Must be non-null, since getItemCount reads its size directly.
         */
        List<Goodshelf9_GoodsInfo> goodsList;
        Context context;
        LayoutInflater inflater;

        public GalleryAdapter(Context context, List<Goodshelf9_GoodsInfo> listSource) {
            this.context = context;
            this.goodsList = listSource;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
            View view = inflater
                    .inflate(R.layout.goodshelf9_good_list_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder hoder, final int position) {
            // Held in a final local so the click listener below captures this exact item.
            final Goodshelf9_GoodsInfo goodInfo = goodsList.get(position);
            hoder.name.setText(goodInfo.name);
            // Caps the name at the first value from Util.getScreenDispaly minus 223 dp in pixels.
            hoder.name.setMaxWidth(Util.getScreenDispaly(context)[0] - Util.dip2px(context, 223));
            if (!TextUtils.isEmpty(goodInfo.detail)) {
                // The detail is parsed as HTML, reduced to plain text and trimmed, so markup or
                // whitespace alone hides the remark. For example, "<p> </p>" yields an empty
                // string and the remark stays hidden.
                String remarkStr = Html.fromHtml(goodInfo.detail).toString()
                        .trim();
                if (!TextUtils.isEmpty(remarkStr)) {
                    hoder.remark.setVisibility(View.VISIBLE);
                    hoder.remark.setText(remarkStr);
                } else {
                    hoder.remark.setVisibility(View.GONE);
                }
            } else {
                hoder.remark.setVisibility(View.GONE);
            }
            // Glide decodes the icon as a bitmap resized to 40 by 40 dp, shows the default icon
            // while loading and fades the result in.
            Glide.with(context).load(goodInfo.iconUrl).asBitmap().placeholder(R.drawable.ico_default).override(Util.dip2px(context, 40), Util.dip2px(context, 40)).animate(android.R.anim.fade_in).into(hoder.img);
            hoder.ll_rootview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only canUseRouter equal to "1" uses ARouter with androidRouterUrl. Otherwise
                    // the detail activity opens with empty isp and account extras and a from value
                    // of GoodsListFragment.
                    if (TextUtils.isEmpty(goodInfo.canUseRouter) || !goodInfo.canUseRouter.equals("1")) {
                        Intent intent = new Intent(context, GoodShelf3_GoodDetailActivity.class);
                        intent.putExtra("goodsId", goodInfo.id);
                        intent.putExtra("goodsName", goodInfo.name);
                        intent.putExtra("catalogId", goodInfo.catalogId);
                        intent.putExtra("from", "GoodsListFragment");
                        intent.putExtra("type", "0");
                        intent.putExtra("isp", "");
                        intent.putExtra("account", "");
                        context.startActivity(intent);
                    } else {
                        ARouter.getInstance().build(Uri.parse(goodInfo.androidRouterUrl)).navigation();
                    }
                }
            });
            // Set on every bind so a recycled holder does not keep a previous item's label.
            if (!TextUtils.isEmpty(goodInfo.label)) {
                hoder.tv_lable.setVisibility(View.VISIBLE);
                hoder.tv_lable.setText(goodInfo.label);
            } else {
                hoder.tv_lable.setVisibility(View.GONE);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView name, remark;
            LinearLayout ll_rootview;
            TextView tv_lable;

            /**
             * Looks up the child views once per holder, so onBindViewHolder only has to set data.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img);
                name = (TextView) itemView.findViewById(R.id.name);
                remark = (TextView) itemView.findViewById(R.id.remark);
                tv_lable = (TextView) itemView.findViewById(R.id.tv_label);
                ll_rootview = (LinearLayout) itemView.findViewById(R.id.ll_rootview);
            }
        }
    }


    class ViewHolder {
        TextView tv_name;
        RecyclerView rv_goodlist;
    }

}

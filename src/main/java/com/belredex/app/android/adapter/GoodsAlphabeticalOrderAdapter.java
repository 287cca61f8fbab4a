/*
 * Shows goods in letter groups through SectionIndexer. Each item's section is the character code
 * of "★" when psFirst is "★", otherwise that of the first character of firstPYChar. getView asks
 * getPositionForSection for the first row of the same section and draws the letter header only on
 * that row, using letter for starred items and firstPYChar otherwise. Each row shows name,
 * HTML-stripped detail, icon and optional label. A tap either navigates with ARouter or opens
 * GoodShelf3_GoodDetailActivity.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf5_GoodInfo;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.utils.GlideUtil;
import com.belredex.app.android.utils.Util;

import java.util.List;

public class GoodsAlphabeticalOrderAdapter extends BaseAdapter implements SectionIndexer {

    private List<GoodShelf5_GoodInfo> list = null;
    private Context mContext;

    public GoodsAlphabeticalOrderAdapter(Context mContext, List<GoodShelf5_GoodInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * A null list is ignored and the current data is kept.
     */
    public void updateListView(List<GoodShelf5_GoodInfo> list) {
        if (list != null) {
            this.list = list;
            this.notifyDataSetChanged();
        }
    }

    public List<GoodShelf5_GoodInfo> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final GoodShelf5_GoodInfo mContent = list.get(position);
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.goods_alphabetical_order_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.detail = (TextView) view.findViewById(R.id.detail);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.image = (ImageView) view.findViewById(R.id.image);
            viewHolder.line_catalog = (RelativeLayout) view.findViewById(R.id.line_catalog);
            viewHolder.ll_goodsinfo = (LinearLayout) view.findViewById(R.id.ll_goodsinfo);
            viewHolder.tv_lable = (TextView) view.findViewById(R.id.tv_label);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The header appears only on the first row of a section. With first characters "B", "B",
        // "C", rows 0 and 2 show "B" and "C", while row 1's section 66 maps back to row 0, so row
        // 1 hides its header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.line_catalog.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            if ("★".equals(mContent.psFirst))
                viewHolder.tvLetter.setText(mContent.letter);
            else
                viewHolder.tvLetter.setText(mContent.firstPYChar);
        } else {
            viewHolder.line_catalog.setVisibility(View.GONE);
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(this.list.get(position).name);
        // Detail holds HTML; tags are stripped and whitespace trimmed, so "<p> </p>" yields an
        // empty string and hides the line.
        if (!TextUtils.isEmpty(this.list.get(position).detail)) {
            String detail_html1 = this.list.get(position).detail;
            Spanned spanned = Html.fromHtml(detail_html1);
            String detail_html2 = spanned.toString().trim();

            if (!TextUtils.isEmpty(detail_html2)) {
                viewHolder.detail.setVisibility(View.VISIBLE);
                viewHolder.detail.setText(detail_html2);
            } else {
                viewHolder.detail.setVisibility(View.GONE);
            }
        } else {
            viewHolder.detail.setVisibility(View.GONE);
        }

        GlideUtil.displayImage(mContext, list.get(position).iconUrl, viewHolder.image, R.drawable.ico_default);

        // position is captured, so the click reads whatever the list holds at that index when
        // tapped, including a list swapped in later by updateListView.
        viewHolder.ll_goodsinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Router navigation is used only when canUseRouter is exactly "1". Otherwise the
                // detail screen gets the id, name and catalog, plus fixed from, type, isp and
                // account values.
                if (!TextUtils.isEmpty(list.get(position).canUseRouter) && list.get(position).canUseRouter.equals("1")) {
                    ARouter.getInstance().build(Uri.parse(list.get(position).androidRouterUrl)).navigation();
                } else {
                    Intent intent = new Intent(mContext, GoodShelf3_GoodDetailActivity.class);
                    intent.putExtra("goodsId", list.get(position).id);
                    intent.putExtra("goodsName", list.get(position).name);
                    intent.putExtra("catalogId", list.get(position).catalogId);
                    intent.putExtra("from", "GoodsListFragment");
                    intent.putExtra("type", "0");
                    intent.putExtra("isp", "");
                    intent.putExtra("account", "");
                    mContext.startActivity(intent);
                }
            }
        });

        // The title's maximum width is index 0 of Util.getScreenDispaly minus 246dp when a label
        // is shown and minus 198dp without one, a 48dp difference.
        if (!TextUtils.isEmpty(mContent.label)) {
            viewHolder.tv_lable.setVisibility(View.VISIBLE);
            viewHolder.tv_lable.setText(mContent.label);
            viewHolder.tvTitle.setMaxWidth(Util.getScreenDispaly(mContext)[0] - Util.dip2px(mContext, 220 + 26));
        } else {
            viewHolder.tv_lable.setVisibility(View.GONE);
            viewHolder.tvTitle.setMaxWidth(Util.getScreenDispaly(mContext)[0] - Util.dip2px(mContext, 220 - 22));
        }
        return view;
    }

    /**
     * Returns a character code, not a row index; only starred items use psFirst, and every other
     * item needs a non-empty firstPYChar.
     */
    @Override
    public int getSectionForPosition(int position) {
        return "★".equals(list.get(position).psFirst) ? (int) list.get(position).psFirst.charAt(0) : (int) list.get(position).firstPYChar.charAt(0);
    }

    /**
     * Linear scan returning the first row whose uppercased first character equals section, or -1
     * when none does; getView runs it for every row it draws.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr;
            char firstChar;
            if ("★".equals(list.get(i).psFirst)) {
                sortStr = list.get(i).psFirst;
                firstChar = sortStr.toUpperCase().charAt(0);
            } else {
                sortStr = list.get(i).firstPYChar;
                firstChar = sortStr.toUpperCase().charAt(0);
            }
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the uppercase first letter of the trimmed string when it is A to Z, else "#": "
     * apple" gives "A" and "3d" gives "#".
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Caches a row's views in its tag so recycled rows skip the lookups.
     */
    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView detail;
        ImageView image;
        TextView tv_lable;
        RelativeLayout line_catalog;
        LinearLayout ll_goodsinfo;
    }
}

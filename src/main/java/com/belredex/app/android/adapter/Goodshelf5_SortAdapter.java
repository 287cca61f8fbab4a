/*
 * Lists goods under index headers and implements SectionIndexer, using a character code as the
 * section number. getSectionForPosition takes the code from psFirst when it is "★" and from
 * firstPYChar otherwise. getPositionForSection finds the first row with a given code. getView uses
 * both to decide whether a row gets a header above it and a divider below it. A tap either opens
 * the goods detail screen or follows the row's router URL.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf5_GoodInfo;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Goodshelf5_SortAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * getCount and getView read this directly, so a null list passed to the constructor fails on
     * the first count.
     */
    private List<GoodShelf5_GoodInfo> list = null;
    private Context mContext;
    private String account, name;
    DisplayImageOptions options;

    public Goodshelf5_SortAdapter(Context mContext, List<GoodShelf5_GoodInfo> list, String account, String name) {
        this.mContext = mContext;
        this.list = list;
        this.account = account;
        this.name = name;
        // Built once and reused for every image, from Util.getRoundOptions with 4 dp converted to
        // pixels and the default icon drawable.
        options = Util.getRoundOptions(Util.dip2px(mContext, 4), R.drawable.ico_default);
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<GoodShelf5_GoodInfo> list) {
        // A null argument is ignored and the current list stays in place.
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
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
        ViewHolder viewHolder = null;
        final GoodShelf5_GoodInfo mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.goodshelf5_viewtype2_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.bottom_line = (TextView) view.findViewById(R.id.bottom_line);
            viewHolder.image = (ImageView) view.findViewById(R.id.image);
            viewHolder.ll_goodsinfo = (LinearLayout) view.findViewById(R.id.ll_goodsinfo);
            viewHolder.tv_lable = (TextView) view.findViewById(R.id.tv_label);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Trace with sections A, A, B. Row 0 sees A next and keeps its divider. Row 1 sees B next
        // and hides it. Row 2 is the last row and loses it through the check below.
        int section = getSectionForPosition(position);

        if (position <= list.size() - 2) {
            int section2 = getSectionForPosition(position + 1);

            if (section != section2) {
                viewHolder.bottom_line.setVisibility(View.GONE);
            } else {
                viewHolder.bottom_line.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.bottom_line.setVisibility(View.VISIBLE);
        }

        if (position == list.size() - 1) {
            viewHolder.bottom_line.setVisibility(View.GONE);
        }
        // The header shows only on the first row found for its section, so rows of one section
        // need to be adjacent: a later run of the same section gets no header. The header text is
        // letter for "★" rows and firstPYChar otherwise.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            if ("★".equals(mContent.psFirst)) {
                viewHolder.tvLetter.setText(mContent.letter);
            } else {
                viewHolder.tvLetter.setText(mContent.firstPYChar);
            }
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(this.list.get(position).name);
        // Caps the title at the first value from Util.getScreenDispaly minus 142 dp in pixels.
        viewHolder.tvTitle.setMaxWidth(Util.getScreenDispaly(mContext)[0] - Util.dip2px(mContext, 142));
        ImageLoader.getInstance().displayImage(this.list.get(position).iconUrl, viewHolder.image, options);
        viewHolder.ll_goodsinfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row reads list.get(position) when tapped, not when bound, so it uses
                // whatever list is current at that moment. Only canUseRouter equal to "1" goes
                // through ARouter with androidRouterUrl. A null, empty or other value opens the
                // detail activity with the goods id, name, catalog id and account.
                if (TextUtils.isEmpty(list.get(position).canUseRouter) || !list.get(position).canUseRouter.equals("1")) {
                    Intent intent = new Intent(mContext, GoodShelf3_GoodDetailActivity.class);
                    intent.putExtra("goodsId", list.get(position).id);
                    intent.putExtra("goodsName", list.get(position).name);
                    intent.putExtra("catalogId", list.get(position).catalogId);
                    intent.putExtra("type", "0");
                    intent.putExtra("from", "GoodShelf3_ChooseProductActivity");
                    intent.putExtra("account", account);
                    mContext.startActivity(intent);
                } else {
                    ARouter.getInstance().build(Uri.parse(list.get(position).androidRouterUrl)).navigation();
                }
            }
        });
        // Visibility is set on every bind so a recycled row does not keep an earlier item's label.
        if (!TextUtils.isEmpty(mContent.label)) {
            viewHolder.tv_lable.setVisibility(View.VISIBLE);
            viewHolder.tv_lable.setText(mContent.label);
        } else {
            viewHolder.tv_lable.setVisibility(View.GONE);
        }
        return view;

    }


    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView bottom_line;
        ImageView image;
        LinearLayout ll_goodsinfo;
        TextView tv_lable;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the code of the first character; for example, 'B' gives 66. All "★" rows share
        // one section, apart from every letter.
        if ("★".equals(this.list.get(position).psFirst)) {
            return (int) this.list.get(position).psFirst.charAt(0);
        } else {
            return (int) (this.list.get(position).firstPYChar).charAt(0);
        }
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan over all rows on each call, so every getView costs time proportional to the
        // list size. Returns -1 when no row has the section. Upper-casing lets firstPYChar "b"
        // match section 66.
        for (int i = 0; i < getCount(); i++) {
            String sortStr;
            if ("★".equals(list.get(i).psFirst)) {
                sortStr = list.get(i).psFirst;
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            } else {
                sortStr = list.get(i).firstPYChar;
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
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
}

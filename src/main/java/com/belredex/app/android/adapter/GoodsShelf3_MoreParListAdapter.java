/*
 * Builds the rows of a list of par values for one good. Each row shows the value's name, a price
 * or discount line, up to three coloured tags and, when the value is out of supply, a greyed
 * stocking-up state. getView inflates a row or reuses one through its ViewHoder tag, fills it from
 * the list entry at that position, and sets up two clicks. A tap on the row hands its
 * GoodShelf_ParvalueInfo to the OnItemClick given to the constructor. The bottom bar, visible only
 * on the last row, opens Goodshelf3_LackGoodInfoActivity for the constructor's good name.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.ui.Goodshelf3_LackGoodInfoActivity;
import com.belredex.app.android.ui.Goodshelf3_MoreParActivity;
import com.belredex.app.android.utils.Util;

import java.util.List;

public class GoodsShelf3_MoreParListAdapter extends BaseAdapter {
    List<GoodShelf_ParvalueInfo> list;
    Context context;
    /**
     * Scratch holder for the tag text being drawn. It is overwritten for each tag, so it carries
     * nothing from one tag to the next.
     */
    String tagNameString;
    /**
     * Built once, when the first tag is drawn, and then shared by every tag TextView in every row;
     * it gives each tag a 6 dp right margin.
     */
    LinearLayout.LayoutParams params;
    Goodshelf3_MoreParActivity.OnItemClick onItemClick;
    String goodName;

    public GoodsShelf3_MoreParListAdapter(List<GoodShelf_ParvalueInfo> list, Context context, Goodshelf3_MoreParActivity.OnItemClick onItemClick, String goodName) {
        this.list = list;
        this.context = context;
        this.onItemClick = onItemClick;
        this.goodName = goodName;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHoder hoder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goodshelf3_morepar, null);
            hoder = new ViewHoder();
            hoder.par_name = (TextView) convertView.findViewById(R.id.par_name);
            hoder.par_discount = (TextView) convertView.findViewById(R.id.par_discount);
            hoder.par_tag_ll = (LinearLayout) convertView.findViewById(R.id.par_tag_ll);
            hoder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            hoder.par_youjiantou = (ImageView) convertView.findViewById(R.id.par_youjiantou);
            // Caps the name width at the screen width in pixels less 114 dp, leaving room for the
            // rest of the row. It is set only when a view is inflated because the width does not
            // depend on the item.
            int parNamewith = context.getResources().getDisplayMetrics().widthPixels - Util.dip2px(context, 114);
            hoder.par_name.setMaxWidth(parNamewith);
            // Saves the layout's own text colours once per inflated view. A reused row that was
            // greyed for an out-of-supply item can then be restored in the else branch below.
            hoder.par_name_colors = hoder.par_name.getTextColors();
            hoder.par_discount_colors = hoder.par_discount.getTextColors();
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        final GoodShelf_ParvalueInfo parvalueInfo = list.get(position);

        hoder.par_name.setText(parvalueInfo.name);

        // A purchase price takes priority over the discount text; for example, purchasePrice "12"
        // shows 售价12元.
        if (!TextUtils.isEmpty(parvalueInfo.purchasePrice)) {
            hoder.par_discount.setText("售价" + parvalueInfo.purchasePrice + "元");
        } else {
            if (!TextUtils.isEmpty(parvalueInfo.discount)) {
                hoder.par_discount.setText(parvalueInfo.discount);
            } else {
                hoder.par_discount.setText(parvalueInfo.discount);
            }
        }
        // Runs after the price text, so an out-of-supply item reads 备货中 whatever its price. Both
        // branches set the colours and the arrow visibility because a reused row may still carry
        // the other state.
        if (parvalueInfo.isNoSupply) {
            hoder.par_discount.setText("备货中");
            hoder.par_name.setTextColor(Color.parseColor("#cccccc"));
            hoder.par_discount.setTextColor(Color.parseColor("#cccccc"));
            hoder.par_youjiantou.setVisibility(View.GONE);
        } else {
            hoder.par_name.setTextColor(hoder.par_name_colors);
            hoder.par_discount.setTextColor(hoder.par_discount_colors);
            hoder.par_youjiantou.setVisibility(View.VISIBLE);
        }
        // Only the last row hides its divider and shows the bottom bar. Every row sets both views
        // so a recycled view does not keep the last-row look.
        if (position == list.size() - 1) {
            convertView.findViewById(R.id.line).setVisibility(View.GONE);
            hoder.ll_bottom.setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            hoder.ll_bottom.setVisibility(View.GONE);
        }
        // The listener is attached on every row but the bar is visible only on the last one. The
        // extras are activity=1 and the constructor's goodsName.
        hoder.ll_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, Goodshelf3_LackGoodInfoActivity.class);
                intent.putExtra("activity", 1);
                intent.putExtra("goodsName", goodName);
                context.startActivity(intent);

            }
        });

        // Clears the tags left from this row's previous use before adding the current item's tags.
        hoder.par_tag_ll.removeAllViews();
        if (parvalueInfo.tags != null) {
            for (int m = 0; m < parvalueInfo.tags.size(); m++) {
                // Shows at most the first three tags; for example, five tags produce three
                // TextViews.
                if (m == 3) {
                    break;
                }
                if (params == null) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, Util.dip2px(context, 6), 0);
                }

                final TextView tv = new TextView(context);
                tv.setLayoutParams(params);
                tv.setPadding(Util.dip2px(context, 5), Util.dip2px(context, 1), Util.dip2px(context, 5), Util.dip2px(context, 1));
                tv.setTextSize(10);
                tv.setTextColor(Color.parseColor("#ffffff"));
                tagNameString = parvalueInfo.tags.get(m).name;
                // Cuts tag names longer than six characters to their first six.
                if (tagNameString.length() > 6) {
                    tagNameString = tagNameString.substring(0, 6);
                }
                tv.setText(tagNameString);
                // Colour codes "1" to "5" each pick a background drawable; any other code leaves
                // the new TextView with no background set.
                switch (parvalueInfo.tags.get(m).color) {
                    case "1":
                        tv.setBackgroundResource(R.drawable.shape_goodshelf3_parvalue_tag_bg1);
                        break;
                    case "2":
                        tv.setBackgroundResource(R.drawable.shape_goodshelf3_parvalue_tag_bg2);
                        break;
                    case "3":
                        tv.setBackgroundResource(R.drawable.shape_goodshelf3_parvalue_tag_bg3);
                        break;
                    case "4":
                        tv.setBackgroundResource(R.drawable.shape_goodshelf3_parvalue_tag_bg4);
                        break;
                    case "5":
                        tv.setBackgroundResource(R.drawable.shape_goodshelf3_parvalue_tag_bg5);
                        break;
                    default:
                        break;
                }
                hoder.par_tag_ll.addView(tv);
            }
        }
        //单个点击
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parvalueInfo is final and captured on each call, so the row reports the item it
                // was last bound to.
                onItemClick.onItemClick(parvalueInfo);
            }
        });
        return convertView;
    }

    /**
     * 先删除所有的子View,并释放背景
     *
     * @param viewGroup
     */
    public void removeView(ViewGroup viewGroup) {
        // Walks the children from last to first so that removing one does not shift the indices
        // still to visit. Each removed child's background bitmap is then detached and recycled.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View view = viewGroup.getChildAt(i);
            viewGroup.removeView(view);
            BitmapDrawable bd = (BitmapDrawable) view.getBackground();
            view.setBackgroundResource(0);
            bd.setCallback(null);
            bd.getBitmap().recycle();
        }
    }

    /**
     * Caches a row's child views and its original text colours, so getView skips findViewById on
     * reused rows.
     */
    public class ViewHoder {
        TextView par_name, par_discount;
        ColorStateList par_name_colors, par_discount_colors;
        LinearLayout par_tag_ll;
        ImageView par_youjiantou;
        LinearLayout ll_bottom;
    }
}

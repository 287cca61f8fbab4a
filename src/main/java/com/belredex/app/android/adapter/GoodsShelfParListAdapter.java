/*
 * Binds a list of face-value options for a goods shelf; each row shows the option name, an
 * optional discount, an optional tag text and a cheapest-price badge. Whether discounts are shown
 * is decided once for the whole adapter by the flag passed to the constructor.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;

import java.util.List;

/**
 * ClassName: GoodsShelfParListAdapter <br/>
 * 货架 加载商品价格列表适配器
 */
public class GoodsShelfParListAdapter extends BaseAdapter {
    Context context;
    String isShowDiscount;//isShowDiscount 为1时不展示折扣，其他值展示
    List<GoodShelf_ParvalueInfo> list;

    public GoodsShelfParListAdapter(List<GoodShelf_ParvalueInfo> list, Context c, String isShowDiscount) {
        this.list = list;
        this.context = c;
        this.isShowDiscount = isShowDiscount;
    }

    @Override
    public int getCount() {
        // size() is called directly, so the list passed to the constructor must be non-null.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goodshelf_par, null);
            hoder = new ViewHoder();
            hoder.good_name = (TextView) convertView.findViewById(R.id.goodshelf_par_name);
            hoder.good_desc = (TextView) convertView.findViewById(R.id.goodshelf_par_desc);
            hoder.good_discount = (TextView) convertView.findViewById(R.id.goodshelf_par_discount);
            hoder.goodshelf_par_zuihuasuan = (TextView) convertView.findViewById(R.id.goodshelf_par_zuihuasuan);

            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        GoodShelf_ParvalueInfo parvalueInfo = list.get(position);
        hoder.good_name.setText(parvalueInfo.name);

        // When discounts are shown, the no-discount label "无折扣" is displayed as "10.0折" and any
        // other value is shown as given; discount must be non-null on this branch.
        if ("1".equals(isShowDiscount)) {
            hoder.good_discount.setVisibility(View.INVISIBLE);
        } else {
            hoder.good_discount.setVisibility(View.VISIBLE);
            hoder.good_discount.setText(parvalueInfo.discount.equals("无折扣") ? "10.0折" : parvalueInfo.discount);
        }
        // An empty tag text makes the view INVISIBLE so the row keeps its layout space, and the
        // text is cleared so a recycled row shows nothing stale.
        if (!TextUtils.isEmpty(parvalueInfo.tagContent)) {
            hoder.good_desc.setText(parvalueInfo.tagContent);
            hoder.good_desc.setVisibility(View.VISIBLE);
        } else {
            hoder.good_desc.setText("");
            hoder.good_desc.setVisibility(View.INVISIBLE);
        }
        // The badge uses GONE, so rows without it collapse that space.
        if (parvalueInfo.isMostCheap) {
            hoder.goodshelf_par_zuihuasuan.setVisibility(View.VISIBLE);
        } else {
            hoder.goodshelf_par_zuihuasuan.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's four text views, found once per inflated row and reused through the view
     * tag.
     */
    public class ViewHoder {
        TextView good_name, good_desc, good_discount;
        TextView goodshelf_par_zuihuasuan;

    }

}

/*
 * Shows Q-coin price-comparison rows from a list of CompareQQgList entries. Each row shows the
 * supplier, a price wrapped in HTML so only the amount is coloured, a sales count and an icon
 * loaded through ImageLoader. As in the cheapest-offer list, the buy button carries its entry in
 * its tag and shares one click listener supplied by the caller. setList swaps the backing list and
 * getRepayList returns that same list; rows change once the caller makes the list redraw.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.response.ComparePriceQQResponse.CompareQQgList;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Q币比价Adapter
 */
public class ComparePriceAdapter extends BaseAdapter {

    private ArrayList<CompareQQgList> mCompareList = new ArrayList<CompareQQgList>();
    private Context mCxt;
    private LayoutInflater inflater;
    private View.OnClickListener mListener;
    private DisplayImageOptions options;

    public ComparePriceAdapter(Context context, ArrayList<CompareQQgList> articleHot, View.OnClickListener l) {
        // The initial empty list is replaced by the caller's list, which is kept by reference.
        mCompareList = articleHot;
        mListener = l;
        mCxt = context;
        inflater = LayoutInflater.from(mCxt);
        // order_list_default is passed to Util.getOptions once, and the resulting options are
        // shared by every row's icon load.
        options = Util.getOptions(R.drawable.order_list_default);
    }

    @Override
    public int getCount() {
        return mCompareList.size();
    }

    @Override
    public CompareQQgList getItem(int position) {
        return mCompareList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces only the reference; nothing redraws here.
     */
    public void setList(ArrayList<CompareQQgList> mCompareList) {
        this.mCompareList = mCompareList;
    }

    public ArrayList<CompareQQgList> getRepayList() {
        return mCompareList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with parent and false so the row gets its layout params without being
            // attached.
            convertView = inflater.inflate(R.layout.item_compare_price, parent, false);
            holder = new ViewHolder();
            holder.com_shop_tv = (TextView) convertView.findViewById(R.id.compare_goods_shop_tv);
            holder.com_price_tv = (TextView) convertView.findViewById(R.id.compare_goods_price_tv);
            holder.com_num_tv = (TextView) convertView.findViewById(R.id.compare_goods_num_tv);
            holder.com_buy_tv = (TextView) convertView.findViewById(R.id.compare_buy_tv);
            holder.com_icon_img = (ImageView) convertView.findViewById(R.id.com_icon_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < mCompareList.size()) {
            CompareQQgList comBean = mCompareList.get(position);
            // Only the amount and 元 are inside the font tag, so "价格：" keeps the row's text colour
            // while, for GoodsPrice 12, "12元" is coloured.
            holder.com_price_tv.setText(Html.fromHtml("价格：<font color='#ff5248'>" + comBean.GoodsPrice + "元</font>"));
            // For msq 120 the row reads "销量：120笔".
            holder.com_num_tv.setText("销量：" + comBean.msq + "笔");
            holder.com_shop_tv.setText(comBean.Supplier);
            // The tagged entry lets the shared listener know which supplier's offer was chosen.
            holder.com_buy_tv.setTag(comBean);
            holder.com_buy_tv.setOnClickListener(mListener);
            // The icon is requested on every bind, so a recycled row gets the icon for its new
            // entry rather than the one it showed before.
            ImageLoader.getInstance().displayImage(comBean.img, holder.com_icon_img, options);
        }

        return convertView;
    }

    /**
     * Caches the five child views per row view so rebinding skips findViewById.
     */
    class ViewHolder {
        TextView com_shop_tv;
        TextView com_price_tv;
        TextView com_num_tv;
        TextView com_buy_tv;
        ImageView com_icon_img;
    }
}

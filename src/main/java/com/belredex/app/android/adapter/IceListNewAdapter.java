/*
 * Adapts a list of GoodsInfoData items to rows and hands each row view and its item to
 * GoodsManager.loadGoodsInfoUI, which fills in the content. setData must be called before the list
 * is shown, because it also creates the inflater that getView uses. The list is held by reference,
 * and getItem returns the item while getItemId returns the position.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.GoodsInfoData;
import com.belredex.app.android.manager.GoodsManager;

import java.util.ArrayList;

public class IceListNewAdapter extends BaseAdapter {
    private ArrayList<GoodsInfoData> mDatas = new ArrayList<GoodsInfoData>();
    private LayoutInflater inflater;

    /**
     * Replaces the data and builds the inflater from the context; it does not call
     * notifyDataSetChanged, so the caller must refresh a list that is already on screen.
     */
    public void setData(Context context,
                        ArrayList<GoodsInfoData> pDatas) {
        this.mDatas = pDatas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Null data counts as an empty list.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder's views are looked up and cached as the row's tag but not read here; binding
        // is left to loadGoodsInfoUI, which receives the whole row view with null as its first
        // argument.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ice_price_list_item_new, null);
            viewHolder.mIconImageView = (ImageView) convertView
                    .findViewById(R.id.img);
            viewHolder.mNameTextView = (TextView) convertView
                    .findViewById(R.id.name_tv);
            viewHolder.mPriceTextView = (TextView) convertView
                    .findViewById(R.id.icelist_price_textview);
            viewHolder.mTianmaoPriceTextView = (TextView) convertView
                    .findViewById(R.id.icelist_tianmao_price_textview);
            viewHolder.mDiscountTextView = (TextView) convertView
                    .findViewById(R.id.icelist_disacount_textview);
            viewHolder.mTypeTextView = (TextView) convertView
                    .findViewById(R.id.icelist_type_bottom_textview);
            viewHolder.mSellBigTextView = (TextView) convertView
                    .findViewById(R.id.icelist_sellprice_big_textview);
            viewHolder.mSellSmallTextView = (TextView) convertView
                    .findViewById(R.id.icelist_sellprice_small_textview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GoodsInfoData info = mDatas.get(position);

        GoodsManager.loadGoodsInfoUI(null,convertView,info);

        return convertView;
    }

    class ViewHolder {
        ImageView mIconImageView;
        TextView mNameTextView, mPriceTextView, mTianmaoPriceTextView, mDiscountTextView, mTypeTextView, mSellBigTextView, mSellSmallTextView;
    }
}

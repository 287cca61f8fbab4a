/*
 * Lists cheaper Q-coin offers as ranked rows, in the order of the list given to the constructor.
 * The first row gets the orange "最低价" label and a highlighted price; each later row is labelled
 * with its rank, so position 2 reads "第3名". Every row's buy button carries its QQCoinGoods in its
 * tag and shares the single click listener passed in, so that listener finds the chosen offer
 * through getTag.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.QQCoinGoods;

import java.util.ArrayList;

/**
 * Q币 比价adapter
 */
public class CompareCheapAdapter extends BaseAdapter {

    /**
     * The empty list is replaced in the constructor by the caller's list, which is kept by
     * reference.
     */
    private ArrayList<QQCoinGoods> mMostCheapArr = new ArrayList<QQCoinGoods>();
    private Context mCxt;
    private LayoutInflater inflater;
    private View.OnClickListener mListener;

    public CompareCheapAdapter(Context context, ArrayList<QQCoinGoods> articleHot, View.OnClickListener l) {
        mMostCheapArr = articleHot;
        mListener = l;
        mCxt = context;
        inflater = LayoutInflater.from(mCxt);
    }

    @Override
    public int getCount() {
        return mMostCheapArr.size();
    }

    @Override
    public QQCoinGoods getItem(int position) {
        return mMostCheapArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflating with parent and false applies the grid's layout params without attaching
            // the row, which the list does itself.
            convertView = inflater.inflate(R.layout.item_compare_most_cheap, parent, false);
            holder = new ViewHolder();
            holder.com_cheap_label_tv = (TextView) convertView.findViewById(R.id.compare_most_cheap_tv);
            holder.com_cheap_shop_tv = (TextView) convertView.findViewById(R.id.compare_most_cheap_shop_tv);
            holder.com_cheap_price_tv = (TextView) convertView.findViewById(R.id.compare_most_cheap_price_tv);
            holder.com_cheap_buy_tv = (TextView) convertView.findViewById(R.id.compare_most_cheap_buy_tv);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its ViewHolder in the tag, so the four findViewById
            // lookups run once per row view.
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < mMostCheapArr.size()) {
            QQCoinGoods cheapBean = mMostCheapArr.get(position);
            // Rank comes only from list position, so the list must already be in the order the
            // labels claim.
            if (position == 0) {
                holder.com_cheap_label_tv.setText("最低价");
                holder.com_cheap_label_tv.setBackgroundResource(R.drawable.bijia_lable_orange);
                // Colours and label backgrounds are set in both branches, so a recycled row never
                // keeps the other branch's look.
                holder.com_cheap_price_tv.setTextColor(mCxt.getResources().getColor(R.color.new_com_yellow_color));
            } else {
                holder.com_cheap_label_tv.setText("第" + (position + 1) + "名");
                holder.com_cheap_label_tv.setBackgroundResource(R.drawable.bijia_lable_blue_light);
                holder.com_cheap_price_tv.setTextColor(mCxt.getResources().getColor(R.color.new_com_gray_color));
            }
            holder.com_cheap_shop_tv.setText(cheapBean.supplier);
            // Price and unit are concatenated directly, so price "9.5" and unit "元" show as
            // "9.5元".
            holder.com_cheap_price_tv.setText(cheapBean.price + cheapBean.unit);
            // The bean in the tag is how the shared listener tells which row's button was pressed.
            holder.com_cheap_buy_tv.setTag(cheapBean);
            holder.com_cheap_buy_tv.setOnClickListener(mListener);
        }

        return convertView;
    }

    class ViewHolder {
        TextView com_cheap_label_tv;
        TextView com_cheap_shop_tv;
        TextView com_cheap_price_tv;
        TextView com_cheap_buy_tv;
    }
}

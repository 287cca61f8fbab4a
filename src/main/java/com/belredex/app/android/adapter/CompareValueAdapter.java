/*
 * Binds a list of QQCoinGoods to R.layout.item_compare_most_value rows, each showing a rank label,
 * the face value with its unit, and the rate followed by "折". The adapter keeps the list passed to
 * the constructor by reference, so getCount and getView read whatever that list holds when the
 * list view asks. Rows are recycled, and the three TextViews are cached in a ViewHolder stored as
 * the view's tag.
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

public class CompareValueAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument; a null argument makes getCount throw
     * NullPointerException.
     */
    private ArrayList<QQCoinGoods> mMostValueArr = new ArrayList<QQCoinGoods>();
    private LayoutInflater inflater;
    private Context mCxt;

    public CompareValueAdapter(Context cxt, ArrayList<QQCoinGoods> mostValueArr) {
        super();
        mMostValueArr = mostValueArr;
        mCxt = cxt;
        inflater = LayoutInflater.from(mCxt);
    }

    @Override
    public int getCount() {
        return mMostValueArr.size();
    }

    @Override
    public QQCoinGoods getItem(int position) {
        return mMostValueArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the row to it, which the list view does itself.
            convertView = inflater.inflate(R.layout.item_compare_most_value, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.com_value_label_tv = (TextView) convertView.findViewById(R.id.compare_most_value_tv);
            viewHolder.com_value_price_tv = (TextView) convertView.findViewById(R.id.compare_most_value_shop_tv);
            viewHolder.com_value_cut_tv = (TextView) convertView.findViewById(R.id.compare_most_value_cut_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only binds when the position is inside the current list, so a list that shrank before
        // notification leaves the row as it was instead of throwing.
        if (position < mMostValueArr.size()) {
            QQCoinGoods valueBean = mMostValueArr.get(position);
            // Only an item ranked first by both rate and price gets the "最划算" label; any other
            // gets its rate rank, e.g. rateRank 3 gives "第3名". Both branches set text, background
            // and cut-text colour, so a recycled row never keeps the previous row's style.
            if (valueBean.rateRank == 1 && valueBean.priceRank == 1) {
                viewHolder.com_value_label_tv.setText("最划算");
                viewHolder.com_value_label_tv.setBackgroundResource(R.drawable.bijia_lable_blue_dark);
                viewHolder.com_value_cut_tv.setTextColor(mCxt.getResources().getColor(R.color.new_com_blue_color));
            } else {
                viewHolder.com_value_label_tv.setText("第" + valueBean.rateRank + "名");
                viewHolder.com_value_label_tv.setBackgroundResource(R.drawable.bijia_lable_blue_light);
                viewHolder.com_value_cut_tv.setTextColor(mCxt.getResources().getColor(R.color.new_com_gray_color));
            }
            viewHolder.com_value_price_tv.setText(valueBean.parvalue + valueBean.unit);
            // Appends "折" to the rate, e.g. a rate of 9.5 is shown as "9.5折".
            viewHolder.com_value_cut_tv.setText(valueBean.rate + "折");
        }
        return convertView;
    }

    class ViewHolder {
        TextView com_value_label_tv;
        TextView com_value_price_tv;
        TextView com_value_cut_tv;
    }
}

package com.belredex.app.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.app.android.R;

import java.util.List;

/**
 * Rows of the choice popups and grids: the item's text, and in face-value lists also its price
 * and the "最超值" mark. The marked or selected row is drawn in the highlight colour.
 */
abstract class TextListAdapter<T> extends BaseAdapter {
    protected List<T> list;

    TextListAdapter(List<T> list) {
        this.list = list;
    }

    /** Text shown for the item. */
    protected abstract String getText(T item);

    /** Price text of a face-value row; null for a plain text row. */
    protected String getPrice(T item) {
        return null;
    }

    /** Whether the item carries the "最超值" mark. */
    protected boolean isMin(T item) {
        return false;
    }

    protected boolean isSelected(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = list.get(position);
        String price = getPrice(item);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    price == null ? R.layout.item_choice_text : R.layout.item_choice_price, parent, false);
            holder = new ViewHolder();
            holder.choiceTextview = (TextView) convertView.findViewById(R.id.choice_textview);
            holder.choiceCutTv = (TextView) convertView.findViewById(R.id.choice_cut_tv);
            holder.choiceMostValueTv = (TextView) convertView.findViewById(R.id.qq_com_label_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        boolean marked = isMin(item) || isSelected(position);
        int textColor = parent.getResources().getColor(marked ? R.color.new_com_ori_color : R.color.new_black_text_color);
        holder.choiceTextview.setText(getText(item));
        holder.choiceTextview.setTextColor(textColor);
        convertView.setSelected(isSelected(position));
        if (price != null) {
            holder.choiceCutTv.setText(price);
            holder.choiceCutTv.setTextColor(marked ? textColor : parent.getResources().getColor(R.color.new_gray_text_color));
            holder.choiceMostValueTv.setVisibility(isMin(item) ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView choiceTextview;
        TextView choiceCutTv;
        TextView choiceMostValueTv;
    }
}

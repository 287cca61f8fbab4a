package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;

/**
 * Share targets of the order-share dialog: icon imgs[i] above label texts[i].
 */
public class OrderShareAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Integer[] imgs;
    private String[] texts;

    public OrderShareAdapter(Context context, Integer[] imgs, String[] texts) {
        this.inflater = LayoutInflater.from(context);
        this.imgs = imgs;
        this.texts = texts;
    }

    @Override
    public int getCount() {
        return texts.length;
    }

    @Override
    public Object getItem(int position) {
        return texts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ordershare, parent, false);
            holder = new ViewHolder();
            holder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv_share.setImageResource(imgs[position]);
        holder.tv_share.setText(texts[position]);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_share;
        TextView tv_share;
    }
}

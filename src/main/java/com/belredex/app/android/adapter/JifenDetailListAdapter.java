/*
 * Shows a list of point transactions, one row each with a text, a time and an amount. The sign and
 * colour of the amount come from comparing AfterPoints with BeforePoints, not from TransPoints
 * itself.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.JiFenDetail;
import com.belredex.app.android.utils.LoginUtil;

import java.util.List;

public class JifenDetailListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Stays null after the one-argument constructor until setAddesclist is called; getCount then
     * reports zero rows.
     */
    private List<JiFenDetail> addesclist;

    public JifenDetailListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public JifenDetailListAdapter(Context context, List<JiFenDetail> addesclist) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addesclist = addesclist;
    }

    @Override
    public int getCount() {
        return addesclist == null ? 0 : addesclist.size();
    }

    /**
     * Replaces the list reference only; the caller has to call notifyDataSetChanged for the view
     * to refresh.
     */
    public void setAddesclist(List<JiFenDetail> addesclist) {
        this.addesclist = addesclist;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are inflated once and their TextViews are cached in a ViewHolder tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_jifen_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.userName = (TextView) convertView.findViewById(R.id.username);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.app_desc);
            viewHolder.appCoin = (TextView) convertView.findViewById(R.id.app_coin);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        JiFenDetail jiFenDetail = addesclist.get(position);
        if (jiFenDetail != null) {
            LoginUtil.getCurrentUserType(context);
            long change = 0;
            // If either value fails to parse, change stays 0 and the row shows TransPoints unsigned
            // in blue. Example: Before 100 and After 150 give 50, shown as "+" plus TransPoints.
            try {
                long AfterPoints = Long.parseLong(jiFenDetail.AfterPoints);
                long BeforePoints = Long.parseLong(jiFenDetail.BeforePoints);
                change = (AfterPoints - BeforePoints);
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.desc.setText(jiFenDetail.TransTime);
            viewHolder.userName.setText(jiFenDetail.Text);

            // A drop in points shows red with "-" in front, and both other cases use blue. Each
            // branch sets both colour and text, so a recycled row never keeps the previous item's
            // style.
            if (change > 0) {
                viewHolder.appCoin.setTextColor(Color.parseColor("#1d77fd"));
                viewHolder.appCoin.setText("+" + jiFenDetail.TransPoints);
            }
            else if (change < 0) {
                viewHolder.appCoin.setTextColor(Color.parseColor("#eb0001"));
                viewHolder.appCoin.setText("-" + jiFenDetail.TransPoints);
            }
            else {
                viewHolder.appCoin.setTextColor(Color.parseColor("#1d77fd"));
                viewHolder.appCoin.setText(jiFenDetail.TransPoints);
            }
        }

        return convertView;
    }

    class ViewHolder {

        TextView userName;

        TextView desc;

        TextView appCoin;
    }
}

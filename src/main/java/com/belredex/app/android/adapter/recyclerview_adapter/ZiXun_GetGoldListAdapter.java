/*
 * Shows a list of gold records: each row has the record's type name, its number and its time
 * shortened to minutes, and a blank spacer appears above the first row only. The list passed to
 * the constructor is kept as is, and a null list shows no rows.
 */
package com.belredex.app.android.adapter.recyclerview_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.response.GetGoldListResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZiXun_GetGoldListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<GetGoldListResponse.GoldListInfo> list;

    public ZiXun_GetGoldListAdapter(Context context, List<GetGoldListResponse.GoldListInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout parameters from the XML are not applied and
        // RecyclerView supplies its own defaults.
        View view = View.inflate(context, R.layout.item_zixun_jinbijilulist, null);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        GetGoldListResponse.GoldListInfo goldListInfo = list.get(position);
        // The spacer is set in both directions because holders are recycled; a holder first bound
        // at position 0 would otherwise keep the spacer at other positions.
        if (position == 0) {
            viewHolder.view_blank.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_blank.setVisibility(View.GONE);
        }
        viewHolder.tv_name.setText(goldListInfo.typeName);
        viewHolder.tv_number.setText(goldListInfo.number);
        // A new formatter is created on each bind, so no SimpleDateFormat instance is shared,
        // since that class is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = "";
        try {
            // parse reads only the leading text that matches the pattern, so formatting it back
            // drops anything after the minutes. A null or unreadable timeStr prints a stack trace
            // and leaves the time empty.
            Date date = format.parse(goldListInfo.timeStr);
            time = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.tv_remark.setText(time);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        View view_blank;
        TextView tv_name;
        TextView tv_remark;
        TextView tv_number;

        public ContentViewHolder(View itemView) {
            super(itemView);
            view_blank = itemView.findViewById(R.id.view_blank);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);

        }
    }
}

/*
 * Shows a list of friend records, one row per entry, with the account in tv_phone and the count in
 * tv_number. It reads straight from the list given to the constructor and keeps no copy, so
 * changes to that list appear once the adapter is notified.
 */
package com.belredex.app.android.adapter.recyclerview_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.response.GetFriendListResponse;

import java.util.List;

public class ZiXun_GetFriendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<GetFriendListResponse.FriendListInfo> list;

    public ZiXun_GetFriendListAdapter(Context context, List<GetFriendListResponse.FriendListInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout parameters from the XML are not applied and
        // RecyclerView supplies its own defaults.
        View view = View.inflate(context, R.layout.item_zixun_friendjilulist, null);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        // The position indexes the list directly, since there is no header row.
        GetFriendListResponse.FriendListInfo friendListInfo = list.get(position);
        viewHolder.tv_phone.setText(friendListInfo.account);
        viewHolder.tv_number.setText(friendListInfo.count);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // The list is read without a null check, so the constructor needs a non-null list.
        return list.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tv_phone;
        TextView tv_number;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
        }
    }
}

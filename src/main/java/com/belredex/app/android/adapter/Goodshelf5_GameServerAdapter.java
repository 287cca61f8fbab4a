/*
 * Shows the servers that belong to one region, picked from the full server list by parent id.
 * setClickParentId rebuilds currentList and refreshes the list. Before its first call currentList
 * is empty, so no rows appear. A tap passes the row's entry to the shared callback's onclick.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf5_GetKmRegionServer_Region;
import com.belredex.app.android.ui.Goodshelf5_GameServerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏服务器adapter
 */
public class Goodshelf5_GameServerAdapter extends BaseAdapter {
    List<GoodShelf5_GetKmRegionServer_Region> serverAllList;//原始数据
    Context context;
    Goodshelf5_GameServerActivity.OnItemClick onItemClick = null;
    int currentSelect = 0;
    List<GoodShelf5_GetKmRegionServer_Region> currentList;//筛选后数据

    public Goodshelf5_GameServerAdapter(Context context, List<GoodShelf5_GetKmRegionServer_Region> serverList, Goodshelf5_GameServerActivity.OnItemClick onItemClick) {
        this.serverAllList = serverList;
        this.context = context;
        this.onItemClick = onItemClick;
        currentList = new ArrayList<>();
    }

    //根据点击的区域设置要显示的服务器
    public void setClickParentId(String pid) {
        // Clearing first means each call replaces the previous region's servers instead of adding
        // to them.
        currentList.clear();
        // Keeps entries whose parentId equals pid exactly, in their original order. Every entry
        // needs a non-null parentId; a null pid simply matches nothing.
        for (int i = 0; i < serverAllList.size(); i++) {
            if (serverAllList.get(i).parentId.equals(pid)) {
                currentList.add(serverAllList.get(i));
            }
        }
        notifyDataSetChanged();   //调用这个方法会调用getView方法
    }

    @Override
    public int getCount() {
        return currentList.size();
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
        ViewHoder hoder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goodshelf5_gameregion, null);
            hoder = new ViewHoder();
            hoder.region_tv = (TextView) convertView.findViewById(R.id.region_tv);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // This is set on every bind, so each row, new or recycled, gets the same fixed light grey
        // background.
        convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
        final GoodShelf5_GetKmRegionServer_Region regionInfo = currentList.get(position);
        hoder.region_tv.setText(regionInfo.name);
        // A new listener is set each time, so a recycled row hands over the entry now at its
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onclick(regionInfo);
            }
        });
        return convertView;
    }

    public class ViewHoder {
        TextView region_tv;
    }
}

/*
 * Shows game regions as clickable text rows and filters them by a substring of the region name.
 * The full list stays in regionList, and setFilter rebuilds filterList from it; getCount and
 * getView read only filterList. After each rebuild the callback's onFilter receives the new row
 * count, and a tapped row's region is passed to its onclick.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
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
 * 游戏区域adapter
 */
public class Goodshelf5_GameRegionAdapter extends BaseAdapter {
    List<GoodShelf5_GetKmRegionServer_Region> regionList;//原始数据
    Context context;
    Goodshelf5_GameServerActivity.OnItemClick onItemClick = null;
    String filtStr = "";
    List<GoodShelf5_GetKmRegionServer_Region> filterList;//筛选后数据

    public Goodshelf5_GameRegionAdapter(Context context, List<GoodShelf5_GetKmRegionServer_Region> regionList, Goodshelf5_GameServerActivity.OnItemClick onItemClick) {
        this.regionList = regionList;
        this.context = context;
        this.onItemClick = onItemClick;
        // filterList must exist before setFilter runs, and setFilter already calls
        // onItemClick.onFilter here, so the callback passed in must not be null.
        filterList = new ArrayList<>();
        setFilter("");
    }

    public void setFilter(String filtStr) {
        this.filtStr = filtStr;
        filterList.clear();
        for (int i = 0; i < regionList.size(); i++) {
            // Matching is a case-sensitive contains on the name, and the original order is kept. A
            // null or empty filter keeps every region. For example, filter "East" keeps "North
            // East" but not "east".
            if (TextUtils.isEmpty(filtStr) || regionList.get(i).name.contains(filtStr))
                filterList.add(regionList.get(i));
        }
        notifyDataSetChanged();   //调用这个方法会调用getView方法
        onItemClick.onFilter(filterList.size());
    }

    @Override
    public int getCount() {
        return filterList.size();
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
        final GoodShelf5_GetKmRegionServer_Region regionInfo = filterList.get(position);
        hoder.region_tv.setText(regionInfo.name);

        // The listener is replaced on every bind, so a recycled row reports the region now at its
        // position rather than the one it first showed.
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

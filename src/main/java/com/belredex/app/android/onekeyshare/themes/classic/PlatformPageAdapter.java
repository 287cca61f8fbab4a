package com.belredex.app.android.onekeyshare.themes.classic;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.app.android.onekeyshare.CustomerLogo;

import java.util.ArrayList;

/**
 * 平台格子：显示平台名（或自定义图标的文字），点击交给 PlatformPage
 */
public class PlatformPageAdapter extends BaseAdapter {

    private final PlatformPage page;
    private final ArrayList<Object> cells;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> cells) {
        this.page = page;
        this.cells = cells;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        final Object cell = cells.get(position);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setText(cell instanceof CustomerLogo ? ((CustomerLogo) cell).label : (String) cell);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.performCellClick(cell);
            }
        });
        return view;
    }
}

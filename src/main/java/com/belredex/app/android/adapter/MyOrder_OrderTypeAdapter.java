/*
 * Shows order types as centered text rows built in code and highlights the one whose id equals the
 * current type. setCurrentType swaps the current type and triggers a redraw, so each bound row
 * recomputes its background and text color.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.MyOrderOrderTypeInfo;
import com.belredex.app.android.utils.Util;

import java.util.List;

public class MyOrder_OrderTypeAdapter extends BaseAdapter {


	List<MyOrderOrderTypeInfo> list;
	Context context; 
	MyOrderOrderTypeInfo currentTypeInfo;
	
	public MyOrder_OrderTypeAdapter(List<MyOrderOrderTypeInfo> list,Context context,
			MyOrderOrderTypeInfo currentTypeInfo) {
		this.list = list;
		this.context = context;
		this.currentTypeInfo = currentTypeInfo;
	}
	/**
	 * notifyDataSetChanged makes the list call getView again for its visible rows, which applies
	 * the new highlight.
	 */
	public void setCurrentType(MyOrderOrderTypeInfo currentTypeInfo){
		this.currentTypeInfo = currentTypeInfo;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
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
		// Rows are plain TextViews made without a layout file. The height is 32 dp converted to
		// pixels by Util.dip2px, and gravity and text size are set only once because every row
		// shares them.
		if (convertView == null) {
			convertView  = new TextView(context);
			AbsListView.LayoutParams params = new  AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.dip2px(context, 32));
			convertView.setLayoutParams(params);
			((TextView) convertView).setGravity(Gravity.CENTER);
			((TextView) convertView).setTextSize(14);
		}
		
		MyOrderOrderTypeInfo typeInfo = list.get(position);
		// Background and text color are set in every branch, so a recycled view never keeps the
		// previous row's selection.
		if (currentTypeInfo != null) {
			if (typeInfo.id.equals(currentTypeInfo.id)) {
				convertView.setBackgroundResource(R.drawable.shape_btn_selected_1px);
				
				((TextView) convertView).setTextColor(Color.parseColor("#ff7902"));
			} else {
				convertView.setBackgroundResource(R.drawable.shape_btn_nomal_1px);
				((TextView) convertView).setTextColor(Color.parseColor("#484848"));
			}
		} else {
			convertView.setBackgroundResource(R.drawable.shape_btn_nomal_1px);
			((TextView) convertView).setTextColor(Color.parseColor("#484848"));
		}
		
		((TextView) convertView).setText(typeInfo.name);
		
		return convertView;
	}
}

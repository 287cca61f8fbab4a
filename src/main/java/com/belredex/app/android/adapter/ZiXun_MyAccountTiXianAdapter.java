/*
 * Shows a list of strings as fixed-height, centred bold text cells, with one index marked as
 * selected by a different background. The selection is kept only as an index in select.
 * setCurrentType changes it and redraws every row, and getView compares each row's position
 * against it.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.utils.Util;

import java.util.List;

public class ZiXun_MyAccountTiXianAdapter extends BaseAdapter{
	
	List<String> list;
	Context context;
	/**
	 * -1 means no row is highlighted, since no list position can equal it.
	 */
	int select=-1;
	
	public ZiXun_MyAccountTiXianAdapter(List<String> list,Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Takes a list index, not a value. Passing -1 clears the highlight.
	 */
	public void setCurrentType(int type){
		select = type;
		notifyDataSetChanged();
	}
	
	public int getCuurentSelect(){
		return select;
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
		
		// Cells are built in code rather than inflated. Styling runs only for new views and
		// recycled views keep it, so only the background and text are set on every call.
		if(convertView==null){
			convertView = new TextView(context);
			// Height is 53 dp converted to pixels. The params are AbsListView.LayoutParams because
			// the cell lives in a list-type parent.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.dip2px(context, 53));
			convertView.setLayoutParams(params);
			((TextView)convertView).setGravity(Gravity.CENTER);
			((TextView)convertView).setTextSize(20f);
			((TextView)convertView).setTextColor(Color.parseColor("#222222"));
			((TextView)convertView).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				((TextView)convertView).setTextAppearance(R.style.TextAppearance_FontPath);
			}
		}
		
		String infoString = list.get(position);
		// Both branches set a background, so a recycled cell that was highlighted for another
		// position is reset.
		if(select==position){
			convertView.setBackgroundResource(R.drawable.shape_btn_yellow_1px);
		}else{
			convertView.setBackgroundResource(R.drawable.shape_round_ccccccc_conners4);
		}
		((TextView)convertView).setText(infoString);
		return convertView;
	}

}

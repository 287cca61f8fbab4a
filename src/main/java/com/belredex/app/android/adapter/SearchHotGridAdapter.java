/*
 * Fills a grid of hot-search tiles, each showing a background, icon and title taken from a
 * SearchHotBean. All tiles share the one click listener given to the constructor, and each tile's
 * button carries its position as an Integer tag so that listener can tell which bean was pressed.
 * notifyDataChanged ignores its size argument and only triggers a redraw.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.response.SearchHotBean;
import com.belredex.app.android.ui.widget.HomeButton1;

import java.util.ArrayList;

public class SearchHotGridAdapter extends BaseAdapter {
	private Context cxt = null;
	private ArrayList<SearchHotBean> hotBeanList = null;
	private View.OnClickListener listener = null;

	public SearchHotGridAdapter(Context cxt, ArrayList<SearchHotBean> list,
			View.OnClickListener buttonListener) {
		this.cxt = cxt;
		this.hotBeanList = list;
		this.listener = buttonListener;
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid.
		return hotBeanList != null ? hotBeanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the SearchHotBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(
					R.layout.item_search_hot_grid, null);
			holder = new Holder();
			holder.bgBtn = (HomeButton1) convertView
					.findViewById(R.id.search_hot_btn);
			holder.iconImg = (ImageView) convertView
					.findViewById(R.id.search_hot_icon_img);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.search_hot_title_tv);
			convertView.setTag( holder);
		}else{
			holder = (Holder) convertView.getTag(  );
		}
		// Only binds positions inside the list; any other index returns the view without rebinding
		// it.
		if ( index < hotBeanList.size() ) {
			holder.bgBtn.setBackgroundResource(hotBeanList.get(index).bgColorId);
			// The shared listener reads this tag back as an Integer index into hotBeanList.
			holder.bgBtn.setTag(Integer.valueOf(index));
			holder.bgBtn.setOnClickListener(listener);
			holder.iconImg.setImageResource(hotBeanList.get(index).iconId);
			holder.titleTv.setText(hotBeanList.get(index).titleStr);
		}

		return convertView;
	}

	/**
	 * listSize is unused; the grid rereads getCount from the list it already holds.
	 */
	public void notifyDataChanged(int listSize) {
		super.notifyDataSetChanged();
	}
	
	class Holder {
		HomeButton1 bgBtn;
		ImageView iconImg;
		TextView titleTv;
	}
}

/*
 * Binds search results to list rows, each with an optional group header, an icon, the item name
 * and an optional footer. Whether the header and footer show comes from the showHeader and
 * showFooter flags on each result bean. The header text is tinted through an HTML font tag that
 * the result's Type selects. Every literal occurrence of the current search string in the name is
 * wrapped in a red font tag, and the text is rendered with Html.fromHtml.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.response.SearchResponse;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 搜索结果显示适配器
 */
public class SearchResultAdapter extends BaseAdapter {

	private Context cxt;
	private LayoutInflater inflater;

	private String searchStr = "";

	private ArrayList<SearchResponse.SearchBean> sb = new ArrayList<SearchResponse.SearchBean>();
	/**
	 * There are five opening font tags. The closing tag is appended after the parent name in
	 * getView.
	 */
	private String[] textColorArr = new String[] { "<font color='#FF5248'>",
			"<font color='#4EB1F3'>", "<font color='#FFB244'>",
			"<font color='#FB96A7'>", "<font color='#9B59B6'>" };

	private DisplayImageOptions options;

	public SearchResultAdapter(Context con, ArrayList<SearchResponse.SearchBean> list,
			String search) {
		sb = list;
		cxt = con;
		inflater = LayoutInflater.from(cxt);
		searchStr = search;

		options = Util.getRoundOptions(R.drawable.order_list_default);
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public String getSearchStr() {
		return searchStr;
	}

	@Override
	public int getCount() {
		return sb == null ? 0 : sb.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the result bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_search_result, null);

			viewHolder = new ViewHolder();
			viewHolder.headerLL = (LinearLayout) convertView.findViewById(R.id.search_parent_header_rl);
			viewHolder.headerTv = (TextView) convertView.findViewById(R.id.search_parent_name_tv);

			viewHolder.iconImg = (ImageView) convertView.findViewById(R.id.search_icon_img);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.search_name_tv);
			viewHolder.watchTv = (TextView) convertView.findViewById(R.id.search_watch_tv);

			viewHolder.footerLL = (LinearLayout) convertView.findViewById(R.id.search_bottom_ll);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The position is checked against the list size, and null entries are skipped, leaving the
		// recycled row as it was.
		if( position < sb.size() ){
			SearchResponse.SearchBean result = sb.get(position);
			if( result != null ){
				//设置头部
				String parentName = result.ParentName;
				int type = result.Type;
				
				// Types 0 to 4 index the colour table directly. Larger types wrap with % 4, so
				// type 5 uses index 1 and type 7 uses index 3, and index 4 is reached only by type
				// 4.
				if( type < textColorArr.length ){
					parentName = textColorArr[type] + parentName;
				} else{
					int len = type % 4;
					parentName = textColorArr[len] + parentName;
				}
				parentName += "</font>";
				viewHolder.headerTv.setText(Html.fromHtml(parentName));
				
				if( result.showHeader){
					viewHolder.headerLL.setVisibility(View.VISIBLE);
				} else {
					viewHolder.headerLL.setVisibility(View.GONE);
				}
				
				//item内容显示
				String imageUrl = result.ImgAddr;
				// A missing or empty image address shows the default drawable as the background
				// instead of loading through ImageLoader.
				if( imageUrl != null && !"".equals(imageUrl) ){
					ImageLoader.getInstance().displayImage(imageUrl, viewHolder.iconImg, options);
				} else {
					viewHolder.iconImg.setBackgroundResource(R.drawable.order_list_default);
				}
				
				String name = result.AppColumnName;
				// The replacement is literal and case-sensitive, and it covers every occurrence.
				// Searching "ab" in "abcab" wraps both "ab" parts in red.
				name = name.replace(searchStr, "<font color='#cd271d'>" + searchStr + "</font>");
				viewHolder.nameTv.setText(Html.fromHtml(name));
				
				if( result.showFooter ){
					viewHolder.footerLL.setVisibility(View.VISIBLE);
				} else {
					viewHolder.footerLL.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout headerLL,footerLL;
		TextView headerTv;
		
		ImageView iconImg;
		TextView nameTv;
		TextView watchTv;
	}
}

/*
 * Renders recommendation rows whose only varying content is an image chosen from each item's
 * GoodName. The list is supplied through setList after construction, and getView reads it by
 * position every time a row is bound.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.QQCoinGoods;

import java.util.List;

public class TuijianListViewAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Null until setList is called; getCount treats null as an empty list, so no row is requested
	 * before then.
	 */
	private List<QQCoinGoods> list;
	/**
	 * Reassigned in every getView call, so it only refers to the image view of the most recently
	 * bound row.
	 */
	private ImageView duihuanImageView;
	
	public TuijianListViewAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	public void setList(List<QQCoinGoods> list) {
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0:list.size();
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
		QQCoinGoods column=list.get(position);	
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_tuijian_list, null);
		}
		duihuanImageView = (ImageView)convertView.findViewById(R.id.duihuan_item_image);
		// The substring checks run in order and the first match sets the drawable. A null GoodName
		// or no match leaves the ImageView's current image in place.
		if(column.GoodName!=null&&column.GoodName.contains("移动话费1元")){
			duihuanImageView.setImageResource(R.drawable.duihuan_2);
		}else if(column.GoodName!=null&&column.GoodName.contains("1Q币")){
			duihuanImageView.setImageResource(R.drawable.duihuan_1);
		}else if(column.GoodName!=null&&column.GoodName.contains("电信话费10元")){
			duihuanImageView.setImageResource(R.drawable.duihuan_3);
		}else if(column.GoodName!=null&&column.GoodName.contains("联通话费10元")){	
			duihuanImageView.setImageResource(R.drawable.duihuan_4);
		}
		
		return convertView;
	}
}

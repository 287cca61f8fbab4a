/*
 * Lists order results, one row per StatusData, each showing its name and a fixed success or
 * failure label. setData swaps the backing list, and getCount reads that list and treats null as
 * zero rows.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.StatusData;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusItemAdapter extends BaseAdapter{
	private List<StatusData> datas = new ArrayList<StatusData>();
	private LayoutInflater inflater;
	private Context context;
	
	public OrderStatusItemAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setData(List<StatusData> datas){
		// The passed list is stored as is, so later changes made to that list are seen by getCount
		// and getView.
		this.datas = datas;
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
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
		
		ViewHolder viewHolder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.orderstatus_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView)convertView.findViewById(R.id.name_text);
			viewHolder.status = (TextView)convertView.findViewById(R.id.status_text);
			viewHolder.blank_layout = convertView.findViewById(R.id.blank_layout);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		StatusData data = datas.get(position);
		viewHolder.name.setText(data.name);
		
		// The spacer is hidden for the first row only, so it separates rows and never pads the
		// start of the list.
		if(position == 0){
			viewHolder.blank_layout.setVisibility(View.GONE);
		}else{
			viewHolder.blank_layout.setVisibility(View.VISIBLE);
		}
		
		// Only zero means failure, shown as "下单失败" (order failed); any other value, including
		// negatives, is shown as "下单成功" (order succeeded).
		if(data.success == 0){
			viewHolder.status.setText("下单失败");
			viewHolder.status.setTextColor(context.getResources().getColor(R.color.iiii_yellow_color1));
		}else{
			viewHolder.status.setText("下单成功");
			viewHolder.status.setTextColor(context.getResources().getColor(R.color.color_text_black_trans));
		}
		
		return convertView;
	}

	class ViewHolder{
		TextView name;
		TextView status;
		View blank_layout;
	}

}

/*
 * Builds a statistics table for a list: a header row first, then one row per AccountBox_Data, then
 * a "more" row that shows only when there are over five entries. While collapsed, five data rows
 * show. Tapping the more row flips isShowAll through setIsShowAll, and that rebuilds the list from
 * a new getCount. The type field picks which header labels are shown and which data fields fill
 * the second and third columns.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.response.AccountBoxGetStatisticsInfoResponce.AccountBox_Data;

import java.util.List;

public class AccountBoxAccountConsumeTableAdapter extends BaseAdapter {

	Context context;
	List<AccountBox_Data> accountBox_Datas;
	/**
	 * 0 selects the order-count and order-amount columns; any other value selects the order-amount
	 * and order-discount columns.
	 */
	int type = 0;
	boolean isShowAll =false;//默认是不显示全部的 只显示5个 一旦大于5个的 点击了  则显示全部
	public AccountBoxAccountConsumeTableAdapter(Context context,List<AccountBox_Data> accountBox_Datas,int type){
		this.context = context;
		this.accountBox_Datas = accountBox_Datas;
		this.type = type;
	}

	public void setIsShowAll(boolean isShowAll){
		this.isShowAll = isShowAll;
		notifyDataSetChanged();
	}
	/**
	 * Counts rows as header + data + optional more row. With 3 entries it returns 4. With 8
	 * entries collapsed it returns 7 (header, 5 rows, more). With 8 entries expanded it returns
	 * 10. An empty list yields 1, so only the header shows.
	 */
	@Override
	public int getCount() {
		//标题行 + 内容 + 超过5个时的查看更多行
		return isShowAll && accountBox_Datas.size()>5?accountBox_Datas.size()+2:accountBox_Datas.size()>5?7:accountBox_Datas.size()+1;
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
		ViewHoder hoder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_accountbox_table, null);
			hoder = new ViewHoder();
			hoder.table_name = (TextView) convertView.findViewById(R.id.table_name);
			hoder.table_number = (TextView) convertView.findViewById(R.id.table_number);
			hoder.table_amount = (TextView) convertView.findViewById(R.id.table_amount);
			hoder.table_ll = (LinearLayout) convertView.findViewById(R.id.table_ll);
			hoder.table_more_ll = (RelativeLayout) convertView.findViewById(R.id.table_more_ll);
			hoder.table_more_iv = (ImageView) convertView.findViewById(R.id.table_more_iv);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		// Row kind depends on position: 0 is the header, and the last position is the more row
		// only when there are more than five entries; otherwise the last row is a normal data row.
		if(position == 0){//标题那一行
			hoder.table_ll.setVisibility(View.VISIBLE);
			hoder.table_more_ll.setVisibility(View.GONE);
			if(type == 0){//充值消费
				hoder.table_name.setText("类型");
				hoder.table_number.setText("充值次数");
				hoder.table_amount.setText("累计消费");
			}else{
				hoder.table_name.setText("类型");
				hoder.table_number.setText("全年充值");
				hoder.table_amount.setText("节省");
			}
			hoder.table_name.setTextColor(Color.parseColor("#606060"));
			hoder.table_number.setTextColor(Color.parseColor("#606060"));
			hoder.table_amount.setTextColor(Color.parseColor("#606060"));
		}else if(position == getCount()-1 && accountBox_Datas.size()>5){//查看更多那一行
			hoder.table_ll.setVisibility(View.GONE);
			hoder.table_more_ll.setVisibility(View.VISIBLE);
			if(isShowAll){
				hoder.table_more_iv.setImageResource(R.drawable.ico_accountbox_shangjiantou);//收起
			}else{
				hoder.table_more_iv.setImageResource(R.drawable.ico_accountbox_xiajiantou);//查看更多
			}
			// The listener is set again on every bind so a recycled view always toggles this
			// adapter; setIsShowAll then changes getCount, so the arrow and row count flip
			// together.
			hoder.table_more_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(isShowAll){
						setIsShowAll(false);
					}else{
						setIsShowAll(true);
					}
				}
			});
		}else{//内容
			// Visibility is reset here because a recycled view may last have been used as the more
			// row, with table_ll hidden.
			hoder.table_ll.setVisibility(View.VISIBLE);
			hoder.table_more_ll.setVisibility(View.GONE);
			// Position is shifted by one past the header, so positions 1..5 map to entries 0..4
			// while collapsed.
			AccountBox_Data info = accountBox_Datas.get(position-1);
			if(type == 0){//充值消费
				hoder.table_name.setText(info.name);
				hoder.table_number.setText(info.orderCount+"次");
				hoder.table_amount.setText(info.orderAmount+"元");
			}else{
				hoder.table_name.setText(info.name);
				hoder.table_number.setText(info.orderAmount+"元");
				hoder.table_amount.setText(info.orderDiscount+"元");
			}
			hoder.table_name.setTextColor(Color.parseColor("#939393"));
			hoder.table_number.setTextColor(Color.parseColor("#939393"));
			hoder.table_amount.setTextColor(Color.parseColor("#939393"));
		}
		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once at inflation and kept on the view's tag for
	 * reuse.
	 */
	public class ViewHoder {
		TextView table_name;//名字
		TextView table_number;//第二列
		TextView table_amount;//第三列
		LinearLayout table_ll;//内容部分
		RelativeLayout table_more_ll;//查看更多
		ImageView table_more_iv;//查看更多上下箭头
	}
}

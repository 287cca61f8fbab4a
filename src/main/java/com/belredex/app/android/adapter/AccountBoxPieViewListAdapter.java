/*
 * Builds the legend rows for a pie chart, one row per AccountBox_Data. Each row shows a shortened
 * name, a colour swatch taken by position from AccountBoxManager.pieColors, and the entry's share
 * of the total amount. The constructor sums all amounts once and works out an item width from how
 * many entries there are. getView divides each amount by that sum to get the percentage.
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
import com.belredex.app.android.manager.AccountBoxManager;
import com.belredex.app.android.response.AccountBoxGetStatisticsInfoResponce.AccountBox_Data;
import com.belredex.app.android.utils.Util;

import java.text.DecimalFormat;
import java.util.List;

public class AccountBoxPieViewListAdapter extends BaseAdapter {

	Context context;
	List<AccountBox_Data> accountBox_Datas;
	public AccountBoxPieViewListAdapter(Context context,List<AccountBox_Data> accountBox_Datas){
		this.context = context;
		this.accountBox_Datas = accountBox_Datas;
		// Field initializers for all and itemWidth run before this body, so their later
		// declarations do not reset these values. Every orderAmount must parse as a double, or
		// construction throws.
		for (int i = 0; i < accountBox_Datas.size(); i++) {
			all = all + Double.parseDouble(accountBox_Datas.get(i).orderAmount);
		}
		//按饼状图的个数计算每项宽度
		if(accountBox_Datas.size() == 1){//饼状图只有1个时
			itemWidth = (context.getResources().getDisplayMetrics().widthPixels - Util.dip2px(context, 28))/1;
		}else if (accountBox_Datas.size() == 2){//饼状图只有2个时
			itemWidth = (context.getResources().getDisplayMetrics().widthPixels - Util.dip2px(context, 28))/2;
		}else{//饼状图有3个或以上
			itemWidth = (context.getResources().getDisplayMetrics().widthPixels - Util.dip2px(context, 28))/3;
		}
	}

	@Override
	public int getCount() {
		return accountBox_Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	double all = 0;
	int itemWidth=0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_accountboxpielist, null);
			hoder = new ViewHoder();
			hoder.pielist_name = (TextView) convertView.findViewById(R.id.pielist_name);
			hoder.pielist_ico = (ImageView) convertView.findViewById(R.id.pielist_ico);
			hoder.pielist_percent = (TextView) convertView.findViewById(R.id.pielist_percent);
			hoder.pielist_ll = (LinearLayout) convertView.findViewById(R.id.pielist_ll);
			hoder.pielist_rl = (RelativeLayout) convertView.findViewById(R.id.pielist_rl);
			// Applied only when a row is first inflated. One entry is centred; with two, the first
			// aligns right and the second left, so they sit next to each other at the middle.
			if(accountBox_Datas.size() == 1){//饼状图只有一个时
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				hoder.pielist_ll.setLayoutParams(params);
			}else if (accountBox_Datas.size() == 2){//饼状图只有两个时
				if(position == 0){
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					hoder.pielist_ll.setLayoutParams(params);
				}else{
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					hoder.pielist_ll.setLayoutParams(params);
				}
			}
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		AccountBox_Data info = accountBox_Datas.get(position);
		// Names longer than four characters keep their first four and get "..." appended.
		if(info.name.length()>4){
			hoder.pielist_name.setText(info.name.substring(0,4)+"...");
		}else {
			hoder.pielist_name.setText(info.name);
		}
		// Colour is picked by position, so the colour array needs at least as many entries as the
		// list.
		hoder.pielist_ico.setBackgroundColor(Color.parseColor(AccountBoxManager.pieColors[position]));
		// Share of the total in percent: amounts 30 and 70 give 30.0 and 70.0. A share below 0.1,
		// such as 0.04, is raised to 0.1 so a thin slice never reads as zero.
		double percentDoble = Double.parseDouble(accountBox_Datas.get(position).orderAmount)/all * 100;
		if(percentDoble<0.1){//如果本来的百分比，小于0.1%那么让他设置为0.1%
			percentDoble = 0.1;
		}
		String percent = new DecimalFormat("#0.0").format(percentDoble);
		hoder.pielist_percent.setText("("+ Util.fomatDoubleNum(percent)+"%)");
		return convertView;
	}

	public class ViewHoder {
		TextView pielist_name,pielist_percent;
		ImageView pielist_ico;
		LinearLayout pielist_ll;
		RelativeLayout pielist_rl;
	}
}

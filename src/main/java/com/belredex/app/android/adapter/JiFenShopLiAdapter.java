/*
 * Feeds a list with JiFenShop records, one row per record inflated from item_jifen_shop_li. The
 * list is held by reference, set by a constructor or setOrderList, and getView reads it by
 * position while reusing recycled rows through a ViewHolder kept in each view's tag. Each row
 * shows name, points, a red remaining count, an image loaded by Universal Image Loader and a
 * button styled by SaleStatus. The last row swaps its divider for a gap.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.JiFenShop;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class JiFenShopLiAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Starts empty so the one-argument constructor yields zero rows; null assigned later is also
	 * read as zero rows by getCount.
	 */
	private ArrayList<JiFenShop> orders = new ArrayList<JiFenShop>();
	private DisplayImageOptions options;

	public JiFenShopLiAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		options = Util.getOptions(R.drawable.order_list_default);
	}

	public JiFenShopLiAdapter(Context context, ArrayList<JiFenShop> orderList) {
		orders = orderList;
		inflater = LayoutInflater.from(context);
		options = Util.getOptions(R.drawable.order_list_default);
	}
	@Override
	public int getCount() {
		return orders==null?0:orders.size();
	}

	/**
	 * Only swaps the reference; rows change once the caller invokes notifyDataSetChanged.
	 */
	public void setOrderList(ArrayList<JiFenShop> orderList) {
		orders = orderList;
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

		ViewHolder viewHolder =null;
		// Child views are looked up once per inflated row and cached in the holder; recycled rows
		// read the holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_jifen_shop_li, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView=(TextView)convertView.findViewById(R.id.name);
			viewHolder.jiFenTextView=(TextView)convertView.findViewById(R.id.jifen);
			viewHolder.iconImg= (ImageView) convertView.findViewById(R.id.icon);
			viewHolder.button= (TextView) convertView.findViewById(R.id.button);
			viewHolder.count=(TextView)convertView.findViewById(R.id.count);
			viewHolder.lineLL = (LinearLayout) convertView.findViewById(R.id.zhi_line_ll);
			viewHolder.gapLL = (LinearLayout) convertView.findViewById(R.id.frag_free_gap_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.count.setVisibility(View.VISIBLE);

		// 取得对象
		JiFenShop order = orders.get(position);
		// A null or empty RestCount is written back into the record as "0", so the label reads
		// 剩余数量：0 instead of ending blank.
		if(order != null && TextUtils.isEmpty(order.RestCount)){
            order.RestCount="0";
        }

		if (order != null) {
			// With 5 records only position 4 hides the divider and shows the gap; other rows set
			// both back, since a recycled view may have been the last row.
			if (position==orders.size()-1) {
				viewHolder.lineLL.setVisibility(View.GONE);
				viewHolder.gapLL.setVisibility(View.VISIBLE);
			} else {
				viewHolder.lineLL.setVisibility(View.VISIBLE);
				viewHolder.gapLL.setVisibility(View.GONE);
			}
			viewHolder.nameTextView.setText(order.GoodName);
			viewHolder.jiFenTextView.setText(order.RewardPoints);
            String count ="剩余数量：<font color='#cd271d'>" +order.RestCount +"</font>";
            viewHolder.count.setText(Html.fromHtml(count));
			ImageLoader.getInstance().displayImage(order.ImgAddr, viewHolder.iconImg, options);
			// "0" shows the redeem label, "1" restocking and "2" coming soon; any other value
			// leaves the button as the recycled row last had it.
			if ("0".equalsIgnoreCase(order.SaleStatus)) {
				viewHolder.button.setText("兑换");
				viewHolder.button.setBackgroundResource(R.drawable.free_button);
			}else if ("1".equalsIgnoreCase(order.SaleStatus)) {
				viewHolder.button.setBackgroundResource(R.drawable.jinfen_list_btn_unable);
				viewHolder.button.setText("正在补货");
			}else if ("2".equalsIgnoreCase(order.SaleStatus)) {
				viewHolder.button.setBackgroundResource(R.drawable.jinfen_list_btn_unable);
				viewHolder.button.setText("即将开始");
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameTextView,jiFenTextView,count,button;
		ImageView iconImg;
		LinearLayout lineLL;
		LinearLayout gapLL;
	}
}

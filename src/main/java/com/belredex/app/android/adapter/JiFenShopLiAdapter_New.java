/*
 * Binds JiFenShop records to rows inflated from item_jifen_shop_zhi_new, holding the list by
 * reference and reading it by position in getView. Recycled rows reuse child views cached in a
 * ViewHolder stored in the view's tag. Each row shows name, points, a red remaining count and an
 * image loaded by Universal Image Loader. A button takes its text, background and text color from
 * SaleStatus, with colors resolved through the stored Context.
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
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.JiFenShop;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class JiFenShopLiAdapter_New extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<JiFenShop> orders = new ArrayList<JiFenShop>();
	private DisplayImageOptions options;

    /**
     * Kept from the constructor so getView can resolve button text colors through getResources.
     */
    Context mContext;

	public JiFenShopLiAdapter_New(Context context) {
		inflater = LayoutInflater.from(context);
        mContext = context;
		options = Util.getOptions(R.drawable.order_list_default);
	}

	public JiFenShopLiAdapter_New(Context context, ArrayList<JiFenShop> orderList) {
		orders = orderList;
		inflater = LayoutInflater.from(context);
        mContext = context;
		options = Util.getOptions(R.drawable.order_list_default);
	}
	@Override
	public int getCount() {
		return orders==null?0:orders.size();
	}

	/**
	 * Replaces the list reference only; the caller must call notifyDataSetChanged for rows to
	 * update.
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
		// Lookups run only when a row is first inflated; a recycled convertView already carries
		// its holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_jifen_shop_zhi_new, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView=(TextView)convertView.findViewById(R.id.name_zhi_tv);
			viewHolder.jiFenTextView=(TextView)convertView.findViewById(R.id.jifen_zhi_tv);
			viewHolder.iconImg= (ImageView) convertView.findViewById(R.id.icon_zhi_img);
			viewHolder.button= (TextView) convertView.findViewById(R.id.button_zhi_tv);
			viewHolder.count=(TextView)convertView.findViewById(R.id.count_zhi_tv);
			viewHolder.line_view = convertView.findViewById(R.id.jifen_shop_adapter_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind so a reused row always shows the count line.
		viewHolder.count.setVisibility(View.VISIBLE);

		// 取得对象
		JiFenShop order = orders.get(position);
		// A null or empty RestCount becomes "0" inside the record itself, so this and later binds
		// show 剩余数量：0.
		if(order != null && TextUtils.isEmpty(order.RestCount)){
            order.RestCount="0";
        }

		if (order != null) {
			viewHolder.nameTextView.setText(order.GoodName);
			viewHolder.jiFenTextView.setText(order.RewardPoints);
            // Html.fromHtml turns the font tag into a colored span, so only the number after the
            // colon is drawn red.
            String count ="剩余数量：<font color='#E73D3C'>" +order.RestCount +"</font>";
            viewHolder.count.setText(Html.fromHtml(count));
			ImageLoader.getInstance().displayImage(order.ImgAddr, viewHolder.iconImg, options);
			// Each status sets text, background and color together, so a recycled row drops the
			// previous status's look; a SaleStatus other than "0", "1" or "2" leaves all three
			// unchanged.
			if ("0".equalsIgnoreCase(order.SaleStatus)) {
				viewHolder.button.setText("兑换");
				viewHolder.button.setTextColor(mContext.getResources().getColor(R.color.color_jifen_button));
				viewHolder.button.setBackgroundResource(R.drawable.shape_jifen_shop_duihuan);
			}else if ("1".equalsIgnoreCase(order.SaleStatus)) {
				viewHolder.button.setBackgroundResource(R.drawable.jinfen_list_btn_unable);
				viewHolder.button.setText("正在补货");
				viewHolder.button.setTextColor(mContext.getResources().getColor(R.color.color_text_black_trans));
			}else if ("2".equalsIgnoreCase(order.SaleStatus)) {
				viewHolder.button.setBackgroundResource(R.drawable.jinfen_list_btn_unable);
				viewHolder.button.setText("即将开始");
				viewHolder.button.setTextColor(mContext.getResources().getColor(R.color.color_text_black_trans));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameTextView,jiFenTextView,count,button;
		ImageView iconImg;
		View line_view;
	}
}

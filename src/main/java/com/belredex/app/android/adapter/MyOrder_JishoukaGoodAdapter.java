/*
 * Binds one of two lists into the same row layout: when isStasus is true each row shows an order
 * status, otherwise a goods entry with a name and an icon. The flag is set once in the
 * constructor, so getCount, the row visibility chosen at inflation and the binding branch in
 * getView all read the same list. When no current item is passed, the constructor falls back to
 * the first element of each list. getView then gives the row whose id matches that current item
 * the highlight color and gives every other row the default color.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.MyOrderJiShouKaInfo;
import com.belredex.app.android.bean.MyOrderStatusInfo;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOrder_JishoukaGoodAdapter extends BaseAdapter {

	Context context;
	List<MyOrderJiShouKaInfo> list;
	List<MyOrderStatusInfo> statusInfos;
	/**
	 * Chooses the mode for the adapter's whole life; nothing in this class changes it after the
	 * constructor.
	 */
	boolean isStasus = false;
	/**
	 * Rows are matched against these by id equality, not by reference, so a different object with
	 * the same id still highlights.
	 */
	MyOrderJiShouKaInfo currentJIshoukaInfo;
	MyOrderStatusInfo currentStatuInfo;

	public MyOrder_JishoukaGoodAdapter(Context context,
			List<MyOrderJiShouKaInfo> list,
			List<MyOrderStatusInfo> statusInfos, boolean isStasus,
			MyOrderJiShouKaInfo currentJIshoukaInfo,
			MyOrderStatusInfo currentStatuInfo) {
		this.context = context;
		this.list = list;
		this.statusInfos = statusInfos;
		this.isStasus = isStasus;
		// A null or empty list leaves the passed null in place, so no row is highlighted; with
		// three statuses and a null current status, statusInfos.get(0) becomes current.
		if (currentJIshoukaInfo == null && list != null && list.size() > 0) {
			currentJIshoukaInfo = list.get(0);
		}
		if (currentStatuInfo == null && statusInfos != null && statusInfos.size() > 0) {
			currentStatuInfo = statusInfos.get(0);
		}
		this.currentJIshoukaInfo = currentJIshoukaInfo;
		this.currentStatuInfo = currentStatuInfo;
	}

	@Override
	public int getCount() {
		// Only the list for the active mode is read, so the other list may be null, but the active
		// one must not be.
		if (isStasus) {
			return statusInfos.size();
		} else {
			return list.size();
		}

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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_myorder_jishouka_status, null);
			holder = new ViewHolder();
			holder.item_jishouka_state_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_jishouka_state_rl);
			holder.item_jishouka_statu_img = (ImageView) convertView
					.findViewById(R.id.item_jishouka_statu_img);
			holder.item_jishouka_statu_name = (TextView) convertView
					.findViewById(R.id.item_jishouka_statu_name);
			holder.item_jishouka_good_rl = (LinearLayout) convertView
					.findViewById(R.id.item_jishouka_good_rl);
			holder.item_jishouka_good_img = (ImageView) convertView
					.findViewById(R.id.item_jishouka_good_img);
			holder.item_jishouka_good_name = (TextView) convertView
					.findViewById(R.id.item_jishouka_good_name);
			// Visibility is set only when a row is inflated and recycled rows keep it; this is
			// correct because every row of one adapter uses the same mode.
			if (isStasus) {
				holder.item_jishouka_state_rl.setVisibility(View.VISIBLE);
				holder.item_jishouka_good_rl.setVisibility(View.GONE);
			} else {
				holder.item_jishouka_state_rl.setVisibility(View.GONE);
				holder.item_jishouka_good_rl.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (isStasus) {
			MyOrderStatusInfo statusInfo = statusInfos.get(position);
			holder.item_jishouka_statu_name.setText(statusInfo.name);
			// Both the text color and the marker image are set in every branch, because a recycled
			// row may still carry the selected look from an earlier position.
			if (currentStatuInfo != null) {
				if (statusInfo.statusId.equals(currentStatuInfo.statusId)) {
					holder.item_jishouka_statu_name.setTextColor(Color
							.parseColor("#FF7902"));
					holder.item_jishouka_statu_img.setVisibility(View.VISIBLE);
				} else {
					holder.item_jishouka_statu_name.setTextColor(Color
							.parseColor("#222222"));
					holder.item_jishouka_statu_img.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.item_jishouka_statu_name.setTextColor(Color
						.parseColor("#222222"));
				holder.item_jishouka_statu_img.setVisibility(View.INVISIBLE);
			}

		} else {
			MyOrderJiShouKaInfo jiShouKaInfo = list.get(position);
			holder.item_jishouka_good_name.setText(jiShouKaInfo.name);
			// INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
			// not an icon exists.
			if (TextUtils.isEmpty(jiShouKaInfo.iconUrl)) {
				holder.item_jishouka_good_img.setVisibility(View.INVISIBLE);
			} else {
				holder.item_jishouka_good_img.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(jiShouKaInfo.iconUrl,
						holder.item_jishouka_good_img, Util.getOptions());
			}
			// Only the name color marks the selected goods entry; this branch has no marker image.
			if (currentJIshoukaInfo != null) {
				if (currentJIshoukaInfo.id.equals(jiShouKaInfo.id)) {
					holder.item_jishouka_good_name.setTextColor(Color
							.parseColor("#FF7902"));
				} else {
					holder.item_jishouka_good_name.setTextColor(Color
							.parseColor("#222222"));
				}
			} else {
				holder.item_jishouka_good_name.setTextColor(Color
						.parseColor("#222222"));
			}

		}
		return convertView;
	}

	class ViewHolder {
		public TextView item_jishouka_statu_name;
		public TextView item_jishouka_good_name;
		public ImageView item_jishouka_statu_img;
		public ImageView item_jishouka_good_img;
		public RelativeLayout item_jishouka_state_rl;
		public LinearLayout item_jishouka_good_rl;
	}
}

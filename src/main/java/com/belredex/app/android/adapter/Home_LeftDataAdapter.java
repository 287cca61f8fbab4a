/*
 * Backs a goods-category list where one row is highlighted as selected and a row shows a red dot
 * while any of its entries is flagged new and not yet seen. getView reuses rows through the
 * ViewHolder, binds the name, the dot and an optional slanted label, then styles the row at
 * mSelect. The new state comes from isGoodsBeanNew, which checks each entry's newFlagCode against
 * a stored preference; isGoodsListNew applies the same test across the whole list. setDataList and
 * selectItem both trigger a redraw.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodsBean;
import com.belredex.app.android.ui.widget.LeanTextView;

import java.util.List;

public class Home_LeftDataAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<GoodsBean> mDataList = null;
	/**
	 * Index of the highlighted row; it starts at the first row and is not checked against the list
	 * size.
	 */
	private int mSelect = 0;

	public Home_LeftDataAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public void setDataList(List<GoodsBean> mDataList) {
		this.mDataList = mDataList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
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
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_list, null);
			mHolder.title = (TextView) convertView.findViewById(R.id.goods_title);
			mHolder.bgLayout = (LinearLayout) convertView.findViewById(R.id.bg_layout);
			mHolder.red = (ImageView) convertView.findViewById(R.id.goods_title_new);
			mHolder.tv_lable = (LeanTextView) convertView.findViewById(R.id.tv_label);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		if (mDataList != null) {
			GoodsBean bean = mDataList.get(position);
			mHolder.title.setText(bean.name);
			if (isGoodsBeanNew(bean)) {
				mHolder.red.setVisibility(View.VISIBLE);
			} else {
				mHolder.red.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(bean.label)) {
				mHolder.tv_lable.setVisibility(View.VISIBLE);
				mHolder.tv_lable.setText(bean.label);
			} else {
				mHolder.tv_lable.setVisibility(View.GONE);
			}
		}
		// This styling sits outside the data null check, so every bound row, recycled ones
		// included, gets its selected or plain look reset.
		if (position == mSelect) {
			mHolder.title.setTextColor(mContext.getResources().getColor(R.color.line_color));
			mHolder.bgLayout.setVisibility(View.VISIBLE);
		} else {
			mHolder.title.setTextColor(Color.parseColor("#222222"));
			mHolder.bgLayout.setVisibility(View.GONE);
		}
		// The -45 degree slant is set on every bind, whether or not the label is visible.
		mHolder.tv_lable.setmDegrees(-45);
		return convertView;
	}

	/**
	 * Requires setDataList to have been given a non-null list; the loop stops at the first new
	 * bean, and an empty list gives false.
	 */
	public boolean isGoodsListNew() {
		boolean isNew = false;
		for (int i = 0; i < mDataList.size(); i++) {
			GoodsBean bean = mDataList.get(i);
			if (isGoodsBeanNew(bean)) {
				isNew = true;
				break;
			}
		}
		return isNew;
	}

	/**
	 * An entry is new when newFlagCode is "1" and the preference is anything but "0"; a missing
	 * preference reads as "", so the entry stays new until "0" is stored. For bean id 7 and
	 * entryId 3 the key is "GOODS_FLAG7_3". A bean with no entries is never new.
	 */
	private boolean isGoodsBeanNew(GoodsBean bean) {
		boolean isNew = false;
		for (int i = 0; i < bean.entryInfo.size(); i++) {
			GoodsBean.EntryInfo info = bean.entryInfo.get(i);
			String key = "GOODS_FLAG" + bean.id + "_" + info.entryId;
			String flag = FuluSharePreference.getStringValue(mContext, key, "");
			if ("1".equals(info.newFlagCode) && !"0".equals(flag)) {
				isNew = true;
				break;
			}
		}
		return isNew;
	}

	private class ViewHolder {
		TextView title;
		LinearLayout bgLayout;
		ImageView red;
		LeanTextView tv_lable;
	}

	public void selectItem(int position) {
		mSelect = position;
		notifyDataSetChanged();
	}

	public int getSelectItem() {
		return mSelect;
	}
}

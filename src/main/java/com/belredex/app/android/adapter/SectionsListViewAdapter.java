/*
 * Feeds a sectioned list in which header rows and goods rows share one list, and a set of indexes
 * marks which positions are headers so getView inflates the matching layout. Rows are appended
 * through addItem or addSectionHeaderItem, and each of these notifies the list. A header can bind
 * a countdown set from setRestTime. When it finishes, the adapter triggers a refresh on the list
 * view given to setMainListView, and cancleTimer stops the last countdown that was bound.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.domain.GoodsInfoData;
import com.belredex.app.android.ui.widget.CountdownView;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;
import com.belredex.app.android.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.TreeSet;

public class SectionsListViewAdapter extends BaseAdapter implements CountdownView.CountdownListener {

	/**
	 * Rows in display order, with headers and goods mixed; a list position indexes this list
	 * directly.
	 */
	private ArrayList<GoodsInfoData> mData = new ArrayList<GoodsInfoData>();
	/**
	 * Positions in mData that render as section headers; only addSectionHeaderItem adds to this
	 * set.
	 */
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

	/**
	 * Default layouts used by the one-argument constructor; the three-argument constructor
	 * replaces both.
	 */
	private int mSectionHeadLayout = com.belredex.app.android.R.layout.section_listviewheader;
	private int mSectionItemLayout = com.belredex.app.android.R.layout.sectionlistview_item;

	private LayoutInflater mInflater;
	private Context mContext;

	/**
	 * Remaining time handed to the header countdown, multiplied by 1000 before use; zero or less
	 * hides the countdown.
	 */
	private int mRestTime;

	private PullToRefreshListView mMainListView;

	public SectionsListViewAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public SectionsListViewAdapter(Context context, int headlayout,
			int itemlayout) {
		this.mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mSectionHeadLayout = headlayout;
		this.mSectionItemLayout = itemlayout;
	}

	public void setRestTime(int time) {
		this.mRestTime = time;
	}

	public void setMainListView(PullToRefreshListView listview) {
		this.mMainListView = listview;
	}

	public void addItem(final GoodsInfoData item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	/**
	 * The header's index is the size after appending minus one, so with 3 rows already present it
	 * is stored as 3 and getItemViewType(3) returns TYPE_SEPARATOR.
	 */
	public void addSectionHeaderItem(final GoodsInfoData item) {
		mData.add(item);
		sectionHeader.add(mData.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay in step with the two type constants, 0 and 1, because ListView keeps a
		// separate recycle pool per type and expects each type to be below this count.
		return 2;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public GoodsInfoData getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		// Child views are looked up only for a freshly inflated row; a recycled convertView comes
		// from the same type's pool, so its tagged holder fits the layout.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				convertView = mInflater.inflate(mSectionItemLayout, parent,
						false);
				holder.iconImageView = (ImageView) convertView
						.findViewById(com.belredex.app.android.R.id.img);
				holder.nameTextView = (TextView) convertView
						.findViewById(com.belredex.app.android.R.id.name_tv);

				break;
			case TYPE_SEPARATOR:
				convertView = mInflater.inflate(mSectionHeadLayout, parent,
						false);
				holder.headerTextView = (TextView) convertView
						.findViewById(com.belredex.app.android.R.id.textSeparator);
				holder.countdownView
						.setCountdownListener(SectionsListViewAdapter.this);
				// Only the most recently created header countdown is kept, and that is the one
				// cancleTimer stops.
				mCountdownView = holder.countdownView;
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Which branch binds is decided by the holder's countdown layout: non-null takes the
		// header path, null takes the goods path.
		if (holder.countdownLay != null) {
			// The row's goodsName picks the styling: "有惊喜" shows the countdown layout and its own
			// background, and any other name gets the other background and fixed text.
			if (mData.get(position).goodsName.equals("有惊喜")) {
				holder.countdownLay.setVisibility(View.VISIBLE);
				holder.headerTextView
						.setBackgroundResource(R.drawable.tejia_jingxi_title);
				holder.headerTextView.setText("有惊喜");
				// 启动倒计时
				if (mRestTime > 0 && !holder.countdownView.isCountdownRunning()) {
					// Reached only when mRestTime is positive and no countdown is already running,
					// so rebinding the row does not restart it; for example, 90 becomes
					// setTotalTime(90000).
					holder.countdownView.setTotalTime(mRestTime * 1000);
				} else if (mRestTime <= 0) {
					// Zero or negative rest time hides the countdown, while a positive time with a
					// running countdown leaves it untouched.
					holder.countdownView.setVisibility(View.GONE);
				}
			} else {
				holder.headerTextView
						.setBackgroundResource(R.drawable.tejia_shuang_title);
				holder.headerTextView.setText("充的爽");
			}
		} else {
			// Goods rows load the image asynchronously with a placeholder drawable, then fill
			// name, prices, stock and type from the same element.
			ImageLoader.getInstance()
					.displayImage(
							mData.get(position).imgAddr,
							holder.iconImageView,
							Util.getOptions(R.drawable.order_list_default));
			holder.nameTextView.setText(mData.get(position).goodsName);

			holder.marketPriceTV.setText("￥" + mData.get(position).marketPrice);
			// 剩余数量，已限量的显示剩余个数，不限量显示充足
			if (mData.get(position).isNoLimit != null
					&& mData.get(position).isNoLimit.equals("Y"))
				holder.restCountTV.setText("充足");
			else if (mData.get(position).restCount < 1) {
				// A limited item whose restCount is below 1, such as 0, shows the sold-out text
				// instead of a number.
				holder.restCountTV.setText("卖光了");
			} else {
				holder.restCountTV.setText(mData.get(position).restCount + "");
			}

			holder.icepriceTV.setText(String
					.valueOf(mData.get(position).priceWithRate));
			holder.typeTextView.setText(mData.get(position).goodsTypeName);

		}
		return convertView;
	}

	/**
	 * Caches child views per row; the header path and the goods path each use their own subset of
	 * these fields.
	 */
	public static class ViewHolder {
		public TextView marketPriceTV;
		public TextView icepriceTV;
		ImageView iconImageView;
		public TextView nameTextView;
		public TextView headerTextView;
		public TextView restCountTV;
		public CountdownView countdownView;
		public RelativeLayout countdownLay;
		public TextView typeTextView;
	}

	public static final int TYPE_ITEM = 0;
	public static final int TYPE_SEPARATOR = 1;

	CountdownView mCountdownView;

	@Override
	public void onCountDownFinish() {
		// 倒计时结束后刷新列表
		if (mMainListView != null)
			mMainListView.setRefreshing();
	}

	/**
	 * Stops only the countdown held in mCountdownView, and does nothing if no header has been
	 * bound yet.
	 */
	public void cancleTimer() {
		if (mCountdownView != null)
			mCountdownView.cancleCountdownTimer();
	}
}

/*
 * Shows a sorted list of goods names, highlighting one selected row and showing a red marker for
 * goods that count as new. Data may arrive before or after onCreate, and both paths sort with
 * HomeSortComparator and create the adapter on first data. A row click scrolls that row to the
 * top, marks it selected and notifies the registered ItemClickCallback. Whether a goods entry is
 * new is remembered in the GOODS_FLAG preferences under keys built from the goods id and the entry
 * id.
 */
package com.belredex.app.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodsBean;
import com.belredex.app.android.utils.HomeSortComparator;
import com.belredex.app.android.utils.SharedPreferencesUtils;

import java.util.Collections;
import java.util.List;

public class HomeGoodsListFragment extends ListFragment {

	private List<GoodsBean> mDataList;
	private ItemClickCallback mCallBack;
	private Context mContext;

	private GoodsListAdapter mListAdapter;

	/**
	 * Preferences file name used for every read and write of the "new" flags.
	 */
	private final String GOODS_FLAG= "GOODS_FLAG";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_home_googs_list, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Handles data that setGoodsListData stored before the fragment was created.
		if(mDataList != null){
			Collections.sort(mDataList, new HomeSortComparator());
			mListAdapter = new GoodsListAdapter(getActivity(), mDataList);
			setListAdapter(mListAdapter);
		}
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setDividerHeight(0);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The order matters: scroll first, then move the highlight and redraw, then tell the
		// callback the clicked position.
		getListView().smoothScrollToPositionFromTop(position,0);
		mListAdapter.selectItem(position);
		mListAdapter.notifyDataSetChanged();
		if (mCallBack != null) {
			mCallBack.onItemClickCallback(position);
		}
	}

	/**
	 * Scrolls to the top both before and after redrawing with the new selection; unlike a row
	 * click, it does not notify the callback.
	 */
	public void setSelect(int position) {
		getListView().scrollTo(0, 0);
		mListAdapter.selectItem(position);
		mListAdapter.notifyDataSetChanged();
		getListView().scrollTo(0, 0);

	}

	public void setGoodsListData(List<GoodsBean> dataList) {
		if (dataList != null) {
			this.mDataList = dataList;

			// Collections.sort reorders the list it is given, so the caller's own list is sorted
			// in place.
			Collections.sort(mDataList, new HomeSortComparator());

			// The adapter is created on the first non-null data; later calls only swap its list. A
			// null argument is ignored.
			if (mListAdapter == null) {
				mListAdapter = new GoodsListAdapter(getActivity(), mDataList);
				setListAdapter(mListAdapter);
			} else {
				mListAdapter.setDataList(mDataList);
			}
		}

	}

	public void notifyDataSetChanged() {
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}

	public boolean isListNew() {
		// Before any data has arrived, reports not new.
		return mListAdapter != null ? mListAdapter.isGoodsListNew() : false;
	}

	// 回调接口
	interface ItemClickCallback {
		void onItemClickCallback(int position);
	}

	public void setItemClickCallback(ItemClickCallback callback) {
		this.mCallBack = callback;
	}

	private class GoodsListAdapter extends BaseAdapter {

		private List<GoodsBean> mDataList;

		/**
		 * Defaults to 0, so the first row is highlighted until selectItem is called.
		 */
		private int mSelect;

		private Context mContext;

		public GoodsListAdapter(Context context, List<GoodsBean> dataList) {
			this.mDataList = dataList;
			mContext = context;
		}

		public void setDataList(List<GoodsBean> dataList) {
			this.mDataList = dataList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the GoodsBean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;

			// Standard holder pattern: views are looked up once per inflated row and reused
			// through the tag on recycled rows.
			if (null == convertView) {
				viewHolder = new ViewHolder();

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_goods_list, null);

				viewHolder.title = (TextView) convertView
						.findViewById(R.id.goods_title);
				viewHolder.bgLayout = (LinearLayout) convertView
						.findViewById(R.id.bg_layout);
				viewHolder.red = (ImageView) convertView
						.findViewById(R.id.goods_title_new);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (mDataList != null) {
				GoodsBean bean = mDataList.get(position);
				viewHolder.title.setText(bean.name);

				// The marker needs both conditions: an entry still flagged new in preferences, and
				// a newStatCode of "1" on the goods itself.
				if (isGoodsBeanNew(bean)) {
					if("1".equals(bean.newStatCode)){
						viewHolder.red.setVisibility(View.VISIBLE);
					}else{
						viewHolder.red.setVisibility(View.GONE);
					}
				} else {
					viewHolder.red.setVisibility(View.GONE);
				}

			}
			// Only the row at mSelect gets the highlight colour and background; every other row is
			// reset, because recycled rows may carry an old state.
			if (position == mSelect) {
				viewHolder.title.setTextColor(getResources().getColor(R.color.line_color));
				viewHolder.bgLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.title.setTextColor(getResources().getColor(R.color.new_new_title_text_color));
				viewHolder.bgLayout.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView title;
			LinearLayout bgLayout;
			ImageView red;
		}

		/**
		 * Stops at the first goods that passes the same two checks used for the marker. Because
		 * isGoodsBeanNew writes to preferences, this call can also store flags.
		 */
		public boolean isGoodsListNew() {
			boolean isNew = false;

			for (int i = 0; i < mDataList.size(); i++) {
				GoodsBean bean = mDataList.get(i);
				if (isGoodsBeanNew(bean)) {
					if("1".equals(bean.newStatCode)){
						isNew = true;
						break;
					}
				}
			}

			return isNew;
		}

		/**
		 * For each entry whose newFlagCode is "1", builds the key goodsId_entryId and reads the
		 * stored value. An empty value or "1" counts as new; in that case it stores "1" and
		 * returns true straight away. Example: id "7" with entryId "3" gives key "7_3"; with
		 * nothing stored the result is true and "1" is saved. Since "1" also counts as new, only
		 * some other stored value turns it off. A null bean or null entry list gives false.
		 */
		private boolean isGoodsBeanNew(GoodsBean bean) {
			boolean isNew = false;

			if (bean != null && bean.entryInfo != null) {
				String id = bean.id;

				for (int i = 0; i < bean.entryInfo.size(); i++) {
					
					GoodsBean.EntryInfo info = bean.entryInfo.get(i);
					
						boolean rtnNew = "1".equals(info.newFlagCode);

						if (rtnNew) {
							String key = bean.id+"_"+info.entryId;
							
							// 判断之前有没存，没存就是new
							String value = (String) SharedPreferencesUtils.getParam(mContext, GOODS_FLAG, key, "");
							
							isNew = TextUtils.isEmpty(value) || "1".equals(value);
							
							if(isNew){
								SharedPreferencesUtils.setParam(mContext, GOODS_FLAG, key, "1");
								return true;
							}
							
						}
				}
			}

			return isNew;
		}

		private void selectItem(int position) {
			mSelect = position;
		}

	}

}

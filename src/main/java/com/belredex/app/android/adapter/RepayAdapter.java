package com.belredex.app.android.adapter;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belredex.app.android.R;
import com.belredex.app.android.api.HttpReq;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.domain.Shortcut;
import com.belredex.app.android.domain.ShortcutGoods;
import com.belredex.app.android.response.UploadRepayResponse;
import com.belredex.app.android.ui.RepayActivity;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the repay list shown in a DragSortListView. Tapping a row's right-hand area deletes
 * that row and uploads the ids of the rows that remain, in their current order.
 */
public class RepayAdapter extends BaseAdapter implements Filterable {
	protected ArrayList<ShortcutGoods> goodsList;

	private ArrayList<Shortcut> mRepayList = new ArrayList<Shortcut>();

	private boolean isEdit;

	private LayoutInflater inflater;
	private RepayActivity context;
	/** DragSortListView数据列表 */
	private DragSortListView listView_;

	private int mRightWidth = 130;

	private onRightItemClickListener mListener = null;

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public RepayAdapter(RepayActivity context, int rightWidth,
			DragSortListView listView) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.listView_ = listView;
		this.mRightWidth = rightWidth;
	}

	public RepayAdapter(RepayActivity context, ArrayList<Shortcut> list,
			int rightWidth, DragSortListView listView) {
		this.mRepayList = list;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.listView_ = listView;
		this.mRightWidth = rightWidth;
	}

	// 设置数据集
	public void setList(ArrayList<Shortcut> list) {
		this.mRepayList = list;
	}

	public ArrayList<Shortcut> getRepayList() {
		return mRepayList;
	}

	/**
	 * Inserts the specified object at the given index of the array.
	 * 
	 * @param object
	 *            The object to insert.
	 * @param index
	 *            The index at which the object is inserted.
	 */
	// 支持添加一个数据
	public void insert(Shortcut object, int index) {
		// The item goes into mRepayList, the list getCount and getView read, and, once the filter
		// has run, into mOriginalValues as well. The index must be in 0..size of both lists.
		synchronized (mLock) {
			if (mOriginalValues != null) {
				mOriginalValues.add(index, object);
			}
			mRepayList.add(index, object);
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	/**
	 * Like insert, this also removes from mOriginalValues once the filter has run. An object not in
	 * the list leaves it unchanged, but listeners are still notified when mNotifyOnChange is set.
	 */
	public void remove(Shortcut object) {
		synchronized (mLock) {
			if (mOriginalValues != null) {
				mOriginalValues.remove(object);
			}
			mRepayList.remove(object);
		}
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Every notify turns auto-notify back on, so setNotifyOnChange(false) only covers edits
		// made before the next notify.
		mNotifyOnChange = true;
	}

	public void setNotifyOnChange(boolean notifyOnChange) {
		mNotifyOnChange = notifyOnChange;
	}

	@Override
	public int getCount() {
		return mRepayList.size();
	}

	@Override
	public Shortcut getItem(int position) {
		return mRepayList.get(position);
	}

	/**
	 * Returns the position as the item id.
	 * 
	 * @param position
	 *            The position of the item.
	 * @return The position of the item.
	 */
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when a row is removed and do not stay with an item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_repay, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.top_line_tv = (TextView) convertView
					.findViewById(R.id.repay_line_tv);
			viewHolder.item_right = (RelativeLayout) convertView
					.findViewById(R.id.item_right);
			viewHolder.edit_img = (ImageView) convertView
					.findViewById(R.id.repay_edit_img);

			viewHolder.account_tv = (TextView) convertView
					.findViewById(R.id.repay_account_tv);			
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.repay_name_tv);
			viewHolder.money_tv = (TextView) convertView.findViewById(R.id.repay_money_tv);
			viewHolder.num_tv = (TextView) convertView.findViewById(R.id.repay_num_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The right-hand area is resized on every bind because a recycled view may carry other
		// layout params. The width comes from the constructor.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		viewHolder.item_right.setLayoutParams(lp2);
		
		// Every row except the first shows a connector line above it.
		if( position == 0){
			//第一个没有上线
			viewHolder.top_line_tv.setVisibility(View.GONE);
		} else {
			viewHolder.top_line_tv.setVisibility(View.VISIBLE);
		}
		// A position beyond the list keeps the row's previous text instead of throwing.
		if (position < mRepayList.size()) {
			Shortcut itemBean = mRepayList.get(position);
			viewHolder.account_tv.setText(itemBean.account);
			viewHolder.name_tv.setText(itemBean.gameName);
			viewHolder.money_tv.setText("消费总额："+ itemBean.TotalAmount);
			viewHolder.num_tv.setText("充值次数：" + itemBean.TotalCount + "次");
		}

		// 放在最外面的视图那,一直撑开着,
		viewHolder.item_right.setTag(Integer.valueOf(position));
		// The position is stored in the tag on every bind, so a recycled view deletes the row it
		// currently shows.
		viewHolder.item_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getTag() != null) {
					int pos = (Integer) v.getTag();
					// The row is removed before the upload, so the id string below lists only the
					// remaining rows, in display order.
					Shortcut deletedbean= mRepayList.get(pos);
					mRepayList.remove(pos);
					synchronized (mLock) {
						if (mOriginalValues != null) {
							mOriginalValues.remove(deletedbean);
						}
					}
					if (mRepayList == null || mRepayList.size() == 0) {
						// 全部删除,显示无数据
						context.showNoData(true);
					}
					listView_.hideRight();
					notifyDataSetChanged();
					
					// Builds a comma list of the remaining ids; ids 1, 3 and 4 give "1,3,4". With
					// no rows left, an empty string is still uploaded.
					String idStr = "";
					for (int i = 0; i < mRepayList.size(); i++) {
						if( i == 0 ){
							idStr +=( mRepayList.get(i)).id;
						} else {
							idStr +="," + (mRepayList.get(i)).id;
						}
					}
					loadUpLoadNewList(idStr);
				}
			}
		});
		return convertView;
	}

	/**
	 * 请求更新列表
	 * @param idArr id列表 1,3,4,5,6格式
	 */
	private void loadUpLoadNewList(String idArr) {
		GetRepayTask getRepayTask = new GetRepayTask();
		getRepayTask.execute(idArr);
	}

	class ViewHolder {		
		RelativeLayout  item_right, item_left;
		TextView account_tv;           // 账号显示
		ImageView repay_img,edit_img;  // 充值图片
		TextView name_tv,money_tv,num_tv,top_line_tv; //游戏名当做图片使用，金额，次数,第一个显示的上线
	}
	
	/**
	 * Uploads the remaining id list to the server.
	 */
	public class GetRepayTask extends
			AsyncTask<String, Integer, UploadRepayResponse> {		
		private long mGetUpLoadRepayStartTime=System.currentTimeMillis();
		public GetRepayTask() {
			super();
		}
		@Override
		protected void onPostExecute(UploadRepayResponse result) {
			super.onPostExecute(result);

			if (result != null) {
				if ("0".equals(result.status)) {
					
				}
			}
		}

		@Override
		protected UploadRepayResponse doInBackground(String... params) {
			// Returns null when the task is cancelled before it starts or when the request throws.
			// The exception is only printed.
			if (!isCancelled()) {
				try {
					String reqUri = Config.API_SERVER_HOST + "/UpdateUserAccountList/";
					String monitorStr = "/UpdateUserAccountList/";
					HashMap<String, Object> postParams = new HashMap();
					// Posts the comma list under IDList, so params[0] must be supplied.
					postParams.put("IDList", params[0]);
					UploadRepayResponse res = (UploadRepayResponse) HttpReq
							.getHttpData(postParams, UploadRepayResponse.class,
									reqUri, monitorStr);
					return res;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	private ArrayFilter mFilter;

	@Override
	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	/** 原来的数据源，过滤时使用 */
	private ArrayList<Shortcut> mOriginalValues;

	/**
	 * Lock used to modify the content of {@link #mRepayList} and
	 * {@link #mOriginalValues}. Any write operation performed on the array
	 * should be synchronized on this lock. This lock is also used by the
	 * filter (see {@link #getFilter()} to make a synchronized copy of the
	 * original array of data.
	 */
	private final Object mLock = new Object();

	/**
	 * Indicates whether or not {@link #notifyDataSetChanged()} must be called
	 * whenever {@link #mRepayList} is modified. Default value is true, and
	 * changes are notified automatically.
	 */
	private boolean mNotifyOnChange = true;

	/**
	 * <p>
	 * An array filter constrains the content of the array adapter with a
	 * prefix. Each item that does not start with the supplied prefix is removed
	 * from the list.
	 * </p>
	 */
	private class ArrayFilter extends Filter {
		/**
		 * Matches against Shortcut.toString() in lower case. An item passes if the whole text or
		 * any space-separated word starts with the prefix; "abc def" passes "de".
		 */
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// The first call snapshots mRepayList, and later calls filter that snapshot. Lists set
			// afterwards through setList are not seen by the filter.
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList<Shortcut>(mRepayList);
				}
			}

			// A null or empty prefix returns a copy of every item.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<Shortcut> list;
				synchronized (mLock) {
					list = new ArrayList<Shortcut>(mOriginalValues);
				}
				results.values = list;
				results.count = list.size();
			} else {
				String prefixString = prefix.toString().toLowerCase();
				
				ArrayList<Shortcut> values;
				synchronized (mLock) {
					values = new ArrayList<Shortcut>(mOriginalValues);
				}

				final int count = values.size();
				final ArrayList<Shortcut> newValues = new ArrayList<Shortcut>();

				for (int i = 0; i < count; i++) {
					final Shortcut value = values.get(i);
					final String valueText = value.toString().toLowerCase();

					// First match against the whole, non-splitted value
					if (valueText.startsWith(prefixString)) {
						newValues.add(value);
					} else {
						final String[] words = valueText.split(" ");
						final int wordCount = words.length;

						// Start at index 0, in case valueText starts with
						// space(s)
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// mRepayList is replaced by the results; a non-empty result triggers a redraw and an
			// empty one invalidates.
			mRepayList = (ArrayList<Shortcut>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}

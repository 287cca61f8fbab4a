/*
 * Backs a drag-sort list of saved shortcuts and edits them. Each row shows account, game name,
 * total spend and recharge count, and has a right-hand swipe area that deletes the shortcut three
 * ways: it starts OneKeyDelService with the id, calls the activity's deleteQuickOneKey, then drops
 * the item from the shown list and from the filter copy. Filtering keeps mOriginalValues as a full
 * copy once the first filter pass runs, and publishResults replaces oneKeyList with each result.
 * Memo edits are saved to the local ORMLite table and then sent to the server by NoteShortcutTask.
 */
package com.belredex.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.Shortcut;
import com.belredex.app.android.domain.ShortcutGoods;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.service.OneKeyDelService;
import com.belredex.app.android.ui.ShortcutActivity3;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.mobeta.android.dslv.DragSortListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ShortcutAdapter3 extends BaseAdapter implements Filterable {
	private boolean isEdit;
	/**
	 * The list that getCount, getItem and getView read. It is replaced by setList and by every
	 * filter result, so after filtering it may hold only a subset of the shortcuts.
	 */
	public List<Shortcut> oneKeyList = new ArrayList<Shortcut>();
	private ShortcutActivity3 context;
	private LayoutInflater inflater;
	private DragSortListView listView_;
	TextView cancelTextView;
	TextView sureTextView;
	EditText editText;
	PopupWindow editPopupWindow;
	RelativeLayout layoutShort;
	// 原始数据的副本，用于搜索之用
	private ArrayList<Shortcut> mOriginalValues;
	// 过滤器
	private ArrayFilter mFilter;
	// 对象锁
	private final Object mLock = new Object();
	// 用来操作sqlite的
	private DatabaseHelper databaseHelper = null;

	// 当数据有修改时，是否使用通知机制
	private boolean mNotifyOnChange = true;
	
	// 右侧菜单宽度
	private int mRightWidth = 130;
	/**
	 * Declared here but never read or written in this class.
	 */
	protected ArrayList<ShortcutGoods> goodsList;

	private Handler handler = new Handler();
	private PopupWindow popupWindow;
	private InputMethodManager imm ;
	public ShortcutAdapter3(ShortcutActivity3 shortActivity,
			int rightWidth, DragSortListView listView) {
		this.context = shortActivity;
		inflater = LayoutInflater.from(context);
		this.listView_ = listView;
		this.mRightWidth = rightWidth;
	}

	public ShortcutAdapter3(ShortcutActivity3 shortActivity,
			ArrayList<Shortcut> oneKeyList, int rightWidth, DragSortListView listView) {
		this.oneKeyList = oneKeyList;
		this.context = shortActivity;
		inflater = LayoutInflater.from(context);
		this.listView_ = listView;
		this.mRightWidth = rightWidth;
	}

	public boolean isEdit() {
		return this.isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setList(List<Shortcut> list) {
		// Only swaps the reference and does not notify; it also leaves mOriginalValues as it is,
		// so later filters still start from the copy taken earlier.
		this.oneKeyList = list;
	}	
	
	/**
	 * 添加对象
	 * @param object
	 * @param index
	 */
	public void insert(Shortcut object,int index) {
		synchronized (mLock) {
			// Once a filter has run, the new item goes only into the copy, and index refers to
			// positions in that copy; the shown list gains it at the next filter pass.
			if (mOriginalValues != null) {
				mOriginalValues.add(index, object);
			} else {
				// ArrayList.add throws IndexOutOfBoundsException unless 0 <= index <= size.
				oneKeyList.add(index, object);
			}
		}
		
		// Skipped while setNotifyOnChange(false) is in force, which lasts until some
		// notifyDataSetChanged call resets the flag.
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}
	/**
	 * 删除对象
	 * @param object
	 */
	public void remove(Shortcut object) {
		synchronized (mLock) {
			// As in insert, removal goes to the copy only, and equality decides which element is
			// removed.
			if (mOriginalValues != null) {
				mOriginalValues.remove(object);
			} else {
				oneKeyList.remove(object);
			}
		}
		
		if (mNotifyOnChange)
			notifyDataSetChanged();
	}

	/**
	 * 通知listView数据有修改
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Each refresh turns notification back on, so setNotifyOnChange(false) only batches the
		// inserts and removes made before the next refresh.
		mNotifyOnChange = true;
	}
	
	/**
	 * 设置数据是否修改
	 * @param notifyOnChange
	 */
	public void setNotifyOnChange(boolean notifyOnChange) {
		mNotifyOnChange = notifyOnChange;
	}

	public int getCount() {
		return this.oneKeyList.size();
	}

	public Shortcut getItem(int position) {
		return this.oneKeyList.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they are not stable across deletion or filtering.
		return position;
	}
	
	class ViewHolder{
		TextView top_line_tv,account_tv,name_tv,num_tv,money_tv;
		RelativeLayout item_left,item_right;
		ImageView edit_img,repay_img;
	}
	
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shortcut4, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.top_line_tv = (TextView) convertView.findViewById(R.id.repay_line_tv);
			viewHolder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
			viewHolder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			viewHolder.edit_img = (ImageView) convertView.findViewById(R.id.repay_edit_img);
			viewHolder.account_tv = (TextView) convertView.findViewById(R.id.repay_account_tv);
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.repay_name_tv);
			viewHolder.money_tv = (TextView) convertView.findViewById(R.id.repay_money_tv);
			viewHolder.num_tv = (TextView) convertView.findViewById(R.id.repay_num_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Applied on every bind, so recycled rows also get the right-menu width passed to the
		// constructor, in pixels.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		viewHolder.item_right.setLayoutParams(lp2);
		// Only the first row hides its top divider line.
		if (position == 0) {
			viewHolder.top_line_tv.setVisibility(View.GONE);
		} else {
			viewHolder.top_line_tv.setVisibility(View.VISIBLE);
		}
		if (position < oneKeyList.size()) {
			Shortcut itemBean = oneKeyList.get(position);
			viewHolder.account_tv.setText(itemBean.account);
			viewHolder.name_tv.setText(itemBean.gameName);
			viewHolder.money_tv.setText("消费总额：" + itemBean.TotalAmount + "元");
			viewHolder.num_tv.setText("充值次数：" + itemBean.TotalCount + "次");
		}
		// The tag holds the position at bind time. The listener reads it back, so a recycled view
		// deletes the row it currently shows, not the one it was first made for.
		viewHolder.item_right.setTag(position);
		viewHolder.item_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					int p = (Integer) v.getTag();
					// The position indexes oneKeyList as it stands at click time, which may be the
					// filtered subset.
					Shortcut dBOneKey = oneKeyList.get(p);
					Bundle bundle = new Bundle();
					// The service receives a bundle under extra "oneKeyDel" holding IsAll "0" and
					// this shortcut's id.
					bundle.putString("IsAll", "0");
					bundle.putString("shortId", dBOneKey.id);
					Intent intent = new Intent(context, OneKeyDelService.class);
					intent.putExtra("oneKeyDel", bundle);
					context.startService(intent);
					context.deleteQuickOneKey(dBOneKey);
					// Removed by index from the shown list, then by object from the copy, so both
					// stay in step.
					oneKeyList.remove(p);
					synchronized (mLock) {
						if (mOriginalValues != null) {
							mOriginalValues.remove(dBOneKey);
						}
					}
					if (oneKeyList == null || oneKeyList.size() == 0) {
						context.showNoData();
					}
					// Closes the open swipe menu before the list refreshes.
					listView_.hideRight();
					ShortcutAdapter3.this.notifyDataSetChanged();
				}
			}
		});
		Shortcut tempOneKey = oneKeyList.get(position);
		if (tempOneKey != null) {
			// The category code picks the account text color, and codes 5 and 6 share one. Any
			// other code sets no color, so the text keeps whatever color the reused view already
			// had.
			if ("0".equals(tempOneKey.categoryCode)) {
				viewHolder.account_tv.setTextColor(context.getResources().getColor(
						R.drawable.catolog_yellow_bg));
			} else if ("1".equals(tempOneKey.categoryCode)) {
				viewHolder.account_tv.setTextColor(context.getResources().getColor(
						R.drawable.catolog_red_bg));
			} else if ("2".equals(tempOneKey.categoryCode)) {
				viewHolder.account_tv.setTextColor(context.getResources().getColor(
						R.drawable.catolog_blue_bg));
			} else if ("4".equals(tempOneKey.categoryCode)) {
				viewHolder.account_tv.setTextColor(context.getResources().getColor(
						R.drawable.catolog_light_red_bg));
			} else if ("5".equals(tempOneKey.categoryCode)) {
				viewHolder.account_tv.setTextColor(context.getResources().getColor(
						R.drawable.catolog_zise_bg));
			} else if ("6".equals(tempOneKey.categoryCode)) {
				viewHolder.account_tv.setTextColor(context.getResources().getColor(
						R.drawable.catolog_zise_bg));
			}
		}
		
		return convertView;
	}

	/**
	 * 初始化修改备注框
	 * @param shortcut
	 */
	public void initEditPopupWindow(final Shortcut shortcut) {
		// Builds and wires a new full-screen popup on each call. It does not show it, so the
		// caller must display editPopupWindow afterward.
		layoutShort = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.popup_shortcut_edit, null);
		editText = (EditText) layoutShort.findViewById(R.id.edit_text);
		sureTextView = (TextView) layoutShort.findViewById(R.id.menu_sure);
		cancelTextView = (TextView) layoutShort.findViewById(R.id.menu_cancel);
		//设置一个PopupWindow。
		editPopupWindow = new PopupWindow(layoutShort, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The background drawable goes with outside-touchable so that touches outside the content
		// can dismiss the window.
		editPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		editPopupWindow.setOutsideTouchable(true);
		editPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		editPopupWindow.setTouchable(true);
		editPopupWindow.setFocusable(true);
		editPopupWindow.update();
		// An existing memo is prefilled with the cursor at its end. An empty one leaves the field
		// blank.
		if (!TextUtils.isEmpty(shortcut.memo)) {
			editText.setText(shortcut.memo);
			editText.setSelection(shortcut.memo.length());
		}
		//点击背景时隐藏菜单
		layoutShort.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (editPopupWindow != null && editPopupWindow.isShowing()) {
					editPopupWindow.dismiss();
				}
			}
		});
		// The shortcut id rides on the button tag and becomes the first task parameter when the
		// user confirms.
		sureTextView.setTag(shortcut.id);
		sureTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String changeStr = editText.getText().toString();
				// Empty input only shows a toast and leaves the popup open.
				if (TextUtils.isEmpty(changeStr)) {
					Toast.makeText(context, "请输入修改的名称", Toast.LENGTH_SHORT).show();
				} else {
					// The memo is changed on the shared Shortcut object, written to the local
					// table on the UI thread, and then sent to the server in the background. The
					// popup closes without waiting for the reply.
					shortcut.memo = changeStr;
					updateOneKey(shortcut);
					NoteShortcutTask noteTask = new NoteShortcutTask();
					noteTask.execute((String) v.getTag(), changeStr);
					if (editPopupWindow != null && editPopupWindow.isShowing()) {
						editPopupWindow.dismiss();
					}
				}
			}
		});
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (editPopupWindow != null && editPopupWindow.isShowing()) {
					editPopupWindow.dismiss();
				}
			}
		});
	}
	
	
	/**
	 * 通过handler.postDelayed延后弹出软键盘
	 */
	private void popupInputMethodWindow() {
		// A zero delay still posts to the end of the main message queue, so the toggle runs after
		// the work currently in progress. toggleSoftInput shows the keyboard if it is hidden and
		// hides it if it is shown.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 0);
	}

	private void updateOneKey(Shortcut shortcut) {
		try {
			// ORMLite's update matches the row by the entity's id field. A SQLException is only
			// printed, and the in-memory memo stays changed.
			Dao<Shortcut, Integer> shortcutDao = getHelper().getShortcutDao();
			shortcutDao.update(shortcut);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	private onRightItemClickListener mListener = null;
	
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
	/**
	 * 获取侧滑菜单的点击事件
	 * @param listener
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}
	
	// 获取过滤器的方法，接口Filterable中必须实现
	public Filter getFilter() {
		// Created once and reused, so every filter request goes through the same ArrayFilter and
		// its copy.
		if (mFilter == null) {
			mFilter = new ArrayFilter();
		}
		return mFilter;
	}

	/**
	 * ArrayFilter负责实习对搜索结果的过滤
	 */
	private class ArrayFilter extends Filter {
		/**
		 * 该方法在子线程中执行，用于根据输入的字符串，过滤出符合条件的子集（集合也是该方法中生成的）
		 */
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// 如果副本数据为空，则复制一份
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList<Shortcut>(oneKeyList);
				}
			}
			// An empty or null prefix restores every item from the copy.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<Shortcut> list;
				synchronized (mLock) {
					// 前缀为空时返回全部副本数据
					list = new ArrayList<Shortcut>(mOriginalValues);
				}
				results.values = list;
				results.count = list.size();
			} else {
				// An item matches if its lowercased toString starts with the prefix, or any
				// space-separated word of it does. For example, with the text "dragon king" and
				// the prefix "ki", the first test fails but the word "king" matches.
				String prefixString = prefix.toString().toLowerCase();
				ArrayList<Shortcut> values;
				synchronized (mLock) {
					// The loop runs on a snapshot so that inserts or removes under mLock on other
					// threads don't disturb it.
					values = new ArrayList<Shortcut>(mOriginalValues);
				}
				final int count = values.size();
				final ArrayList<Shortcut> newValues = new ArrayList<Shortcut>();
				for (int i = 0; i < count; i++) {
					final Shortcut value = values.get(i);
					// 转化为小写
					final String valueText = value.toString().toLowerCase();

					if (valueText.startsWith(prefixString)) {
						// 如果比较的起始相同，则将该元素添加给新集合中
						newValues.add(value);
					} else {
						final String[] words = valueText.split(" ");
						final int wordCount = words.length;
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								// 如果名字中有空格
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
		
		/**
		 * 执行完performFiltering后，该方法显示结果。要在UI线程中执行
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// The result is always a fresh ArrayList, so deletes from getView change it and the
			// copy separately.
			oneKeyList = (List<Shortcut>) results.values;
			//注意：这里的results.count是过滤后的结果数
			if (results.count > 0) {
				//更新数据集，通知LisView
				notifyDataSetChanged();
			} else {
				// Zero matches invalidate the data set instead of only reporting a change.
				notifyDataSetInvalidated();
			}
		}

	}
	
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			// The helper is fetched once and cached for every later memo update.
			databaseHelper = OpenHelperManager.getHelper(context,
					DatabaseHelper.class);
		}
		return databaseHelper;
	}
	
	public class NoteShortcutTask extends AsyncTask<String, Integer, BaseResponse> {
		/**
		 * The start time is taken when the task is constructed, just before execute, and both
		 * timing reports measure from it.
		 */
		private long mNoteShortcutStartTime = System.currentTimeMillis();
		public NoteShortcutTask() {
		}

		@Override
		protected void onPostExecute(BaseResponse baseResponse) {
			super.onPostExecute(baseResponse);
			// Status "93" is handled as a login from another device: it clears the list, shows the
			// no-data state, resets the login, toasts the user and reports the call time with
			// true. Any other non-null status is not reported.
			if (baseResponse != null && "93".equals(baseResponse.status)) {
				oneKeyList.clear();
				ShortcutAdapter3.this.context.showNoData();
				LoginUtil.resetLogin();
				Toast.makeText(context, "账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT)
						.show();
				Util.uploadInterfaceTimeToMta(mNoteShortcutStartTime,
						"/NoteShortcut/", true);
			}
			// A null response, from an exception in doInBackground, reports the call time with
			// false.
			if (baseResponse == null) {
				Util.uploadInterfaceTimeToMta(mNoteShortcutStartTime,
						"/NoteShortcut/", false);
			}
		}

		@Override
		protected BaseResponse doInBackground(String... params) {
			BaseResponse baseResponse = null;
			try {
				// Parameters are the shortcut id and then the new memo. Any exception is printed
				// and yields null.
				baseResponse = FuluApi.NoteShortcut(context,
						params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return baseResponse;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
	
}

/*
 * Shows a list of game columns whose parent column is "1" and reports the picked one to the
 * hosting activity, which must implement OnGameSelectedListener. onActivityCreated wires the views
 * and calls getColumnFromDBFirst, which fills the adapter from the local ORMLite table and starts
 * ColumTask. ColumTask fetches the columns from the server, replaces the stored rows and reloads
 * them through getColumnFromDB. Each edit of the search box starts a SearchTask over columnsDB,
 * and the adapter then shows either seachColumns or columnsDB. The no-result button sends the last
 * searched keyword as feedback through FeedTask.
 */
package com.belredex.app.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.GameListAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.Column;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.response.ColumnResponse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.ChongZhiGameActivity;
import com.belredex.app.android.ui.widget.quickbar.OverlayView;
import com.belredex.app.android.ui.widget.quickbar.QuickBarView;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GameListFragment extends BaseFragment implements
		OnClickListener, OnItemClickListener, TextWatcher {

	/**
	 * Parent column id used for the first fetch and for every reload of stored rows.
	 */
	private static final String GAME_CLUMN = "1";// 游戏栏目
	public static final String GAME_LIST_CHAGE = "113";
	private OnGameSelectedListener mListener;
	private ListView gameListView;
	private GameListAdapter gameListAdapter;
	protected ColumnResponse columnResponse;
	private QuickBarView quickBarView;
	private TextView findNoButton;// 搜不到游戏提交
	private TextView overlayTextView;
	private WindowManager windowManager;
	private EditText seachText;
	private DatabaseHelper databaseHelper = null;
	private LinearLayout gameListViewNone;
	private TextView findNoTextView;
	private String searchString;
	/**
	 * onTextChanged cancels this task if it has not finished before starting a new one.
	 */
	protected SearchTask curSearchTask;
	private Object searchLock = new Object();
	/**
	 * Matches from the latest search; when it holds entries, onItemClick indexes into it instead
	 * of columnsDB.
	 */
	public ArrayList<Column> seachColumns = new ArrayList<Column>();
	/**
	 * Stored rows with copies of the sticky rows prepended; this is the list SearchTask scans and
	 * the adapter shows outside search mode.
	 */
	ArrayList<Column> columnsDB = null;

	private View contentView;

	public interface OnGameSelectedListener {
		void onGameSelected(String ColID, String Title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are looked up later, in onActivityCreated, once the activity exists.
		contentView = inflater.inflate(R.layout.fragment_game_list, null);
		return contentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The cast fails for a host that does not implement the interface, and the exception
			// is rethrown with the host's name.
			mListener = (OnGameSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		gameListView = (ListView) contentView.findViewById(R.id.game_list);

		gameListViewNone = (LinearLayout) contentView
				.findViewById(R.id.game_list_none);

		quickBarView = (QuickBarView) contentView.findViewById(R.id.quick_bar);
		findNoTextView = (TextView) contentView.findViewById(R.id.find_no_text);
		findNoButton = (TextView) contentView.findViewById(R.id.no_find_button);
		findNoButton.setOnClickListener(this);
		seachText = (EditText) contentView.findViewById(R.id.search_edit);
		seachText.addTextChangedListener(this);
		quickBarView.setListView(gameListView);
		windowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// The overlay is attached through the window manager here and removed in onDestroy, so
		// both calls must stay paired.
		overlayTextView = (TextView) OverlayView.initOverlay(
				LayoutInflater.from(getActivity()), windowManager);
		overlayTextView.setVisibility(View.INVISIBLE);
		quickBarView.setTextView(overlayTextView);
		gameListAdapter = new GameListAdapter(getActivity());
		gameListView.setAdapter(gameListAdapter);
		gameListView.setOnItemClickListener(this);
		// Runs last because it fills gameListAdapter, which must already be set on the list.
		getColumnFromDBFirst(GAME_CLUMN);
	}

	/**
	 * 数据库里有数据，先从数据库加载
	 * 
	 * @param columnId
	 */
	private void getColumnFromDBFirst(String columnId) {
		// An SQLException is only printed, so columnsDB keeps its earlier value, which is null on
		// the first call.
		try {
			Dao<Column, Integer> articleDao = getHelper().getColumnDao();
			columnsDB = (ArrayList<Column>) articleDao.queryForEq(
					"ParentColumnID", columnId);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (columnsDB != null && columnsDB.size() > 0) {
			// Sticky rows are copied with a fixed hot-games label in Abbr, sorted by Sort and put
			// in front. For example, rows A (Stick "1", Sort "2"), B, and C (Stick "1", Sort "1")
			// become C', A', A, B, C.
			ArrayList<Column> hotColumn = new ArrayList<Column>();
			for (int i = 0; i < columnsDB.size(); i++) {
				Column column = columnsDB.get(i);
				if ("1".equals(column.Stick)) {
					Column tempColumn = new Column();
					tempColumn.Abbr = "热门游戏";
					tempColumn.ParentColumnID = column.ParentColumnID;
					tempColumn.ColumnID = column.ColumnID;
					tempColumn.ColumnLevel = column.ColumnLevel;
					tempColumn.ColumnName = column.ColumnName;
					tempColumn.Sort = column.Sort;
					tempColumn.Stick = column.Stick;
					tempColumn.Url = column.Url;
					tempColumn.Img = column.Img;
					tempColumn.TotalAmount = column.TotalAmount;
					tempColumn.TotalCount = column.TotalCount;
					hotColumn.add(tempColumn);
				}
			}
			Collections.sort(hotColumn, comparator);
			columnsDB.addAll(0, hotColumn);
			gameListAdapter.setColumnList(columnsDB);
			gameListAdapter.notifyDataSetChanged();
			// Both branches start the network refresh; they differ only in whether stored rows are
			// shown first.
			loadColum(columnId);
		} else {
			loadColum(columnId);
		}

	}

	private void loadColum(String columnId) {
		// A new task is made each time because an AsyncTask instance can run only once.
		ColumTask columTask = new ColumTask();
		columTask.execute(new String[] { columnId });
	}

	/**
	 * @param columns
	 */
	private boolean updateColumnToDB(ArrayList<Column> columns) {
		// Replaces the rows whose ParentColumnID equals mColumnId, as set by ColumTask, with the
		// given columns in one transaction. Returns true only after the commit.
		AndroidDatabaseConnection connection = null;
		try {
			Dao<Column, Integer> articleDao = getHelper().getColumnDao();
			connection = new AndroidDatabaseConnection(
					getHelper().getWritableDatabase(), true);
			// The delete and the inserts are committed together by the commit below; any failure
			// is logged and rolls them back.
			articleDao.setAutoCommit(connection, false);
			ArrayList<Column> tempColumn = (ArrayList<Column>) articleDao
					.queryForEq("ParentColumnID", mColumnId);
			articleDao.delete(tempColumn);
			for (Column column : columns) {
				articleDao.create(column);
			}
			connection.commit(null);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception; undoes the delete and any inserts already made.
		if (connection != null) {
			try {
				connection.rollback(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * @param columnId
	 */
	private void getColumnFromDB(String columnId) {
		// Rebuilds the list the same way as getColumnFromDBFirst but starts no fetch. It then
		// clears seachColumns and reruns the current search, so text typed while loading filters
		// the new rows.
		try {
			Dao<Column, Integer> articleDao = getHelper().getColumnDao();
			columnsDB = (ArrayList<Column>) articleDao.queryForEq(
					"ParentColumnID", columnId);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		if (columnsDB != null && columnsDB.size() > 0) {
			ArrayList<Column> hotColumn = new ArrayList<Column>();
			for (int i = 0; i < columnsDB.size(); i++) {
				Column column = columnsDB.get(i);
				if ("1".equals(column.Stick)) {
					Column tempColumn = new Column();
					tempColumn.Abbr = "热门游戏";
					tempColumn.ParentColumnID = column.ParentColumnID;
					tempColumn.ColumnID = column.ColumnID;
					tempColumn.ColumnLevel = column.ColumnLevel;
					tempColumn.ColumnName = column.ColumnName;
					tempColumn.Sort = column.Sort;
					tempColumn.Stick = column.Stick;
					tempColumn.Url = column.Url;
					tempColumn.Img = column.Img;
					tempColumn.TotalAmount = column.TotalAmount;
					tempColumn.TotalCount = column.TotalCount;
					hotColumn.add(tempColumn);
				}
			}
			Collections.sort(hotColumn, comparator);
			columnsDB.addAll(0, hotColumn);
			gameListAdapter.setColumnList(columnsDB);
			gameListAdapter.notifyDataSetChanged();
			seachColumns.clear();
			// onTextChanged ignores its arguments and re-reads the search box, so the zeros here
			// are harmless.
			if (!TextUtils.isEmpty(searchString)) onTextChanged(searchString, 0, 0, 0);
		} else {
			// With no stored rows, the failure toast appears only while the fragment is still
			// attached.
			if (getActivity() != null)
				CommToast.getInstance().showToast(
						FuluApplication.getContext(),
						"获取游戏列表失败！！");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		windowManager.removeView(overlayTextView);
		// getHelper acquires the helper once, lazily, so it is released once here, and only if it
		// was acquired.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_find_button:
			FeedTask feedTask = new FeedTask();
			// Sends keyString, the keyword the last SearchTask ran with, rather than re-reading
			// the box.
			feedTask.execute(new String[] { keyString });
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(getActivity(),
					DatabaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * Written by ColumTask on its background thread and read by updateColumnToDB in onPostExecute
	 * on the main thread.
	 */
	private String mColumnId = "0";

	Comparator<Column> comparator = new Comparator<Column>() {

		@Override
		public int compare(Column column1, Column column2) {
			return column1.Sort.compareTo(column2.Sort);
		}
	};

	public class ColumTask extends AsyncTask<String, Integer, ColumnResponse> {
		private long mColumStartTime;

		public ColumTask() {
			mColumStartTime = System.currentTimeMillis();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ColumnResponse doInBackground(String... params) {
			mColumnId = String.valueOf(params[0]);
			// An empty or "null" cache time becomes "0" before it is sent to FuluApi.getColumn
			// with the column id.
			String cacheTime = Util.getCacheTime(mColumnId);
			if (TextUtils.isEmpty(cacheTime)
					|| "null".equalsIgnoreCase(cacheTime)) {
				cacheTime = "0";
			}
			// Makes no request and returns null if the task was cancelled first.
			return isCancelled() ? null : FuluApi.getColumn(getActivity(),
					mColumnId, cacheTime);
		}

		@Override
		protected void onPostExecute(ColumnResponse result) {
			super.onPostExecute(result);
			// Once the fragment is detached, no UI or database work is done.
			if (getActivity() == null) {
				return;
			}
			if (this != null) {
				ChongZhiGameActivity baseActivity = (ChongZhiGameActivity) getActivity();
				if (baseActivity != null && isVisible()) {
					baseActivity.hideProgress();
				}
			}

			if (result != null) {
				// Status "93" resets the login and shows a tip without reloading. Status "0"
				// stores the rows and reloads. Any other status does nothing. A null result
				// reloads the stored rows.
				if (result.status != null && "93".equals(result.status)) {
					LoginUtil.resetLogin();
					Util.ShowTips("账号在其他设备登录，请重新登录！");
				} else if (result.status != null && "0".equals(result.status)) {
					final ArrayList<Column> columns = result.data;
					// The cache time is advanced only when rows arrived and were stored, so an
					// empty reply or a failed save keeps the old time.
					if (columns != null && columns.size() > 0 && updateColumnToDB(columns)) {
						Util.updateCacheTime(mColumnId, result.time);
					}
					// Runs for every "0" reply, even one with no rows, so the stored rows are
					// shown again.
					getColumnFromDB(GAME_CLUMN);
				}
			} else {
				getColumnFromDB(GAME_CLUMN);
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent();
		// A lookup that fails on columnsDB, whether it is null or the position is out of range, is
		// swallowed, and the click then does nothing.
		if (seachColumns != null && seachColumns.size() > 0) {
			mListener.onGameSelected(seachColumns.get(position).ColumnID,
					seachColumns.get(position).ColumnName);
		} else {

			try {
				mListener.onGameSelected(columnsDB.get(position).ColumnID,
						columnsDB.get(position).ColumnName);
			} catch (Exception e) {
			}
		}

	}

	private class SearchTask extends AsyncTask<String, Void, String> {
		boolean inSearchMode = false;
		ArrayList<Column> source;
		ArrayList<Column> results = new ArrayList<Column>();

		@Override
		protected void onPreExecute() {
			// The source list is captured on the UI thread before the background scan starts.
			source = columnsDB;
		}

		@Override
		protected String doInBackground(String... keyword) {
			String key = keyword[0];
			// Written on the background thread; read later by onPostExecute and by the feedback
			// button.
			keyString = key;
			// An empty key, which is what a blank box becomes after the trim in onTextChanged,
			// leaves search mode and brings back the full list.
			if (key.length() > 0) {
				inSearchMode = true;
			} else {
				inSearchMode = false;
			}

			// the column list may not be loaded yet
			if (inSearchMode && source != null) {
				for (Column column : source) {
					// Abbr is tested against the lower-cased key and ColumnName against the key as
					// typed. For example, the key "AB" tests Abbr for "ab" and ColumnName for
					// "AB".
					if (column.Abbr.contains(key.toLowerCase())
							|| column.ColumnName.contains(key))
						results.add(column);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Results are copied into the shared list under searchLock before the adapter is
			// pointed at it.
			synchronized (searchLock) {
				seachColumns.clear();
				seachColumns.addAll(results);
				if (inSearchMode) {
					if (seachColumns != null && seachColumns.size() > 0) {
						gameListViewNone.setVisibility(View.GONE);
						gameListView.setVisibility(View.VISIBLE);
						gameListAdapter.setColumnList(seachColumns);
						gameListAdapter.notifyDataSetChanged();
					} else {
						// With no match, the list is hidden and the empty panel shows the keyword.
						gameListViewNone.setVisibility(View.VISIBLE);
						gameListView.setVisibility(View.INVISIBLE);
						findNoTextView.setText("没有找到“" + keyString + "”");
					}

				} else {

					gameListViewNone.setVisibility(View.GONE);
					gameListView.setVisibility(View.VISIBLE);
					gameListAdapter.setColumnList(columnsDB);
					gameListAdapter.notifyDataSetChanged();
				}

			}

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The text is trimmed, so a box holding only spaces counts as empty.
		searchString = seachText.getText().toString().trim();
		if (curSearchTask != null
				&& curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				// A task cancelled this way does not run onPostExecute, so an older search cannot
				// overwrite a newer one.
				curSearchTask.cancel(true);
			} catch (Exception e) {
			}

		}
		curSearchTask = new SearchTask();
		curSearchTask.execute(searchString);

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public String keyString = "";

	public class FeedTask extends AsyncTask<String, Integer, BaseResponse> {

		@Override
		protected BaseResponse doInBackground(String... keyWords) {
			// The keyword is sent with fixed values for the other arguments.
			return FuluApi.feedBack(getActivity(), "0", "0", "23",
					keyWords[0], "0", "0", "0");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (getActivity() != null) {
			}
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			super.onPostExecute(result);
			if (getActivity() != null) {
				((BaseActivity) getActivity()).hideProgress();
			}
			// A null reply or any status other than "0" shows the failure toast and keeps the
			// search text.
			if (result == null || !"0".equals(result.status)) {
				CommToast.getInstance().showToast(FuluApplication.getContext(),
						"亲，反馈失败了哦！");
				return;
			}
			// Clearing the box fires onTextChanged with an empty key, which brings back the full
			// list.
			seachText.setText("");
			try {
				// If the fragment has detached, getActivity returns null and the resulting
				// exception is caught, so the thank-you toast is skipped.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						CommToast.getInstance().showToast(
								FuluApplication.getContext(),
								"谢谢您的反馈，我们会尽快安排上架");
					}
				});

			} catch (Exception e) {
			}

		}
	}
}

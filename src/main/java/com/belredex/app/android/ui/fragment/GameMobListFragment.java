/*
 * Shows a list of game columns cached in a local ORMLite table, filters it as the user types, and
 * reports the tapped column to the hosting activity. On start the cached rows are shown, then a
 * background request sends the stored cache time for the column id. A reply with status "0"
 * replaces the rows for that parent id in one transaction, and the list is rebuilt from the table.
 * Each rebuild puts copies of the rows whose Stick is "1" at the front, ordered by Sort. Typing
 * starts a background filter over columnsDB, and clicks read from seachColumns when it holds
 * results, else from columnsDB.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.GameMobListAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.ColumnMob;
import com.belredex.app.android.response.ColumnMobResponse;
import com.belredex.app.android.ui.BaseActivity;
import com.belredex.app.android.ui.widget.quickbar.OverlayView;
import com.belredex.app.android.ui.widget.quickbar.QuickBarView;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 游戏列表
 * 
 */
public class GameMobListFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {
	public final static String GAME_MOB_LIST_CHAGE = "118";
	protected ColumnMobResponse columnResponse;
	private View contentView;
	private OnGameSelectedListener mListener;

	private ListView gameListView;
	private QuickBarView quickBarView;
	private TextView overlayTextView;
	private EditText seachText;

	private GameMobListAdapter gameListAdapter;
	private WindowManager windowManager;
	private DatabaseHelper databaseHelper = null;
	/**
	 * Guards the swap of seachColumns into the adapter in SearchTask.onPostExecute.
	 */
	private Object searchLock = new Object(); // 搜索锁


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_game_list, null);
		return contentView;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnGameSelectedListener; otherwise attaching fails
			// here with a ClassCastException.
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
		quickBarView = (QuickBarView) contentView.findViewById(R.id.quick_bar);
		seachText = (EditText) contentView.findViewById(R.id.search_edit);
		seachText.addTextChangedListener(this);

		quickBarView.setListView(gameListView);
		windowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// The overlay is added through the WindowManager, so onDestroy must remove it with the
		// same manager.
		overlayTextView = (TextView) OverlayView.initOverlay(
				LayoutInflater.from(getActivity()), windowManager);
		overlayTextView.setVisibility(View.INVISIBLE);

		quickBarView.setTextView(overlayTextView);
		gameListAdapter = new GameMobListAdapter(getActivity());
		gameListView.setAdapter(gameListAdapter);
		gameListView.setOnItemClickListener(GameMobListFragment.this);
		// Cached rows are shown before any network call, so the list is filled at once when the
		// table already holds data.
		getColumnFromDBFirst(Config.GAME_CLUMN_IPHONE);
	}
	private void getColumnFromDBFirst(final String columnId) {
		// 从数据库取出游戏列表 
		try {
			Dao<ColumnMob, Integer> columnDao = getHelper().getColumnMobDao();
			columnsDB = (ArrayList<ColumnMob>) columnDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// With an empty or unreadable table nothing is shown yet, and ColumTask is still started
		// below so the list can come from the server.
		if (columnsDB != null && columnsDB.size() > 0) {
			// 显示所有游戏
			ArrayList<ColumnMob> hotColumn = new ArrayList<ColumnMob>();
			for (int i = 0; i < columnsDB.size(); i++) {
				ColumnMob column = columnsDB.get(i);

				// Rows whose Stick is "1" are copied with Abbr set to a fixed label, so they
				// appear twice: once in the front group and once in their normal place.
				if ("1".equals(column.Stick)) {
					ColumnMob tempColumn = new ColumnMob();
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
			// Example: rows A (Stick "1"), B (Stick "0"), C (Stick "1"), where C's Sort orders
			// before A's, give hot = [C', A'] and a final list of [C', A', A, B, C].
			Collections.sort(hotColumn, comparator);
			columnsDB.addAll(0, hotColumn);

			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					gameListAdapter.setColumnList(columnsDB);
					gameListAdapter.notifyDataSetChanged();
					loadColum(columnId);					
				}
			});

			
		} else {
			// 由服务器进行获取
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (GameMobListFragment.this != null && (BaseActivity) (GameMobListFragment.this.getActivity()) != null) {
						}
						loadColum(columnId);						
					}
				});

			
		}
	}
	/**
	 * Each call makes a new task, because an AsyncTask instance can be executed only once.
	 */
	private void loadColum(String columnId) {
		ColumTask columTask = new ColumTask();
		columTask.execute(columnId);		
	}

	// 缓存游戏列表
	private boolean updateColumnToDB(ArrayList<ColumnMob> columns,
			String parentColumnId) {
		// Kept outside the try so the rollback after the catch blocks can reach the connection.
		AndroidDatabaseConnection adc = null;
		try {
			Dao<ColumnMob, Integer> columnDao = getHelper().getColumnMobDao();
			// Turning auto-commit off makes the delete and every create below one unit that is
			// committed together or rolled back together.
			adc = new AndroidDatabaseConnection(
					getHelper().getWritableDatabase(), true);
			columnDao.setAutoCommit(adc, false);
			// 先删除同父组件的数据再进行插入
			ArrayList<ColumnMob> tempColumn = (ArrayList<ColumnMob>) columnDao
					.queryForEq("ParentColumnID", parentColumnId);
			// The delete runs after auto-commit is turned off, so it is grouped with the inserts
			// into the single commit below, or rolled back with them.
			columnDao.delete(tempColumn);

			for (ColumnMob column : columns) {
				columnDao.create(column);
			}
			// Commit is reached only if every create succeeded, and then the method returns true.
			adc.commit(null);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception; adc is null if the failure came before the connection
		// was built.
		if (adc != null) {
			try {
				adc.rollback(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Rebuilds the list after ColumTask finishes, the same way getColumnFromDBFirst does, but it
	 * also reapplies any active search and shows a toast when the table is empty.
	 */
	private void getColumnFromDB(final String columnId) {
		// 从数据库取出游戏列表
		try {
			Dao<ColumnMob, Integer> columnDao = getHelper().getColumnMobDao();
			columnsDB = (ArrayList<ColumnMob>) columnDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (columnsDB != null && columnsDB.size() > 0) {
			// 显示所有游戏
			ArrayList<ColumnMob> hotColumn = new ArrayList<ColumnMob>();
			for (int i = 0; i < columnsDB.size(); i++) {
				ColumnMob column = columnsDB.get(i);

				if ("1".equals(column.Stick)) {
					ColumnMob tempColumn = new ColumnMob();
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

					// Skips a copy when hotColumn already holds an equal one, as judged by
					// ColumnMob.equals.
					if(!hotColumn.contains(tempColumn)){
						hotColumn.add(tempColumn);
					}
				}
			}
			Collections.sort(hotColumn, comparator);
			columnsDB.addAll(0, hotColumn);
			gameListAdapter.setColumnList(columnsDB);
			gameListAdapter.notifyDataSetChanged();
			// The previous search results point into the old list, so they are dropped and the
			// filter is run again on the new rows.
			seachColumns.clear();
			if (!TextUtils.isEmpty(searchString)) onTextChanged(searchString, 0, 0, 0);
		} else if (getActivity() != null) {
			CommToast.getInstance();
			CommToast.showToast(FuluApplication.getContext(), "获取游戏列表失败！！");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the overlay added in onActivityCreated from the window.
		windowManager.removeView(overlayTextView);
		// The helper is released only if getHelper obtained it, so each getHelper is matched by at
		// most one release.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Gets the helper lazily on first use; it stays cached until onDestroy releases it.
	 */
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(getActivity(),
					DatabaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * Orders the front group by Sort in ascending order.
	 */
	Comparator<ColumnMob> comparator = new Comparator<ColumnMob>() {
		@Override
		public int compare(ColumnMob o1, ColumnMob o2) {
			// o1.Sort must not be null, or sorting throws.
			return o1.Sort.compareTo(o2.Sort);
		}
	};
	/**
	 * Holds the full list shown when no search is active; it is replaced on each read from the
	 * table.
	 */
	ArrayList<ColumnMob> columnsDB = null;

	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int position,
			long id) {
		Intent intent = new Intent();
		// position indexes whichever list the adapter currently shows, and a non-empty
		// seachColumns means the search results are shown.
		if(seachColumns.size()>0){
			mListener.onGameSelected(seachColumns.get(position).ColumnID,seachColumns.get(position).ColumnName);
		}else{
			mListener.onGameSelected(columnsDB.get(position).ColumnID,columnsDB.get(position).ColumnName);
		}

	}

	public interface OnGameSelectedListener {
		public void onGameSelected(String columnId,String columnName);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	private String searchString;
	protected SearchTask curSearchTask;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the trimmed text from the field rather than from s, so leading and trailing spaces
		// never affect the search.
		searchString = seachText.getText().toString().trim();
		// A cancelled AsyncTask does not call onPostExecute, so an older search cannot overwrite
		// the results of the newest one.
		if (curSearchTask != null
				&& curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				curSearchTask.cancel(true);
			} catch (Exception e) {
			}
		}
		curSearchTask = new SearchTask();
		curSearchTask.execute(searchString);
	}

	/**
	 * Holds the last search results; it is empty when no search is active.
	 */
	public ArrayList<ColumnMob> seachColumns= new ArrayList<ColumnMob>();
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	private class SearchTask extends AsyncTask<String, Void, String> {
		boolean inSearchMode = false;
		private ArrayList<ColumnMob> results = new ArrayList<ColumnMob>();

		@Override
		protected String doInBackground(String... params) {
			
			
			// Each task builds its results in this list and copies them into seachColumns only on
			// the UI thread.
			results.clear();
			final String keyword = params[0];
			// An empty keyword leaves results empty, and onPostExecute then shows columnsDB again.
			inSearchMode = (keyword.length() > 0);

			if (inSearchMode) {
				for(ColumnMob category: columnsDB) {
					
					// Both checks are case-sensitive, but the Abbr check uses the lower-cased
					// keyword: typing "Ab" tests Abbr for "ab" and ColumnName for "Ab".
					if(category.Abbr.contains(keyword.toLowerCase()) || category.ColumnName.contains(keyword)){
						results.add(category);
					}
				}
				
			} 

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			synchronized (searchLock) {
				seachColumns.clear();
				seachColumns.addAll(results);
				// seachColumns is shown only while a keyword is set; a keyword with no matches
				// shows an empty list.
				if (inSearchMode) {

					gameListAdapter.setColumnList(seachColumns);
					gameListAdapter.notifyDataSetChanged();
				} else {

					gameListAdapter.setColumnList(columnsDB);
					gameListAdapter.notifyDataSetChanged();

				}

			}
		}
	}
	public class ColumTask extends
			AsyncTask<String, Integer, ColumnMobResponse> {
		
		private long mColumStartTime = System.currentTimeMillis();
		/**
		 * Set in doInBackground and used in onPostExecute both as the parent id whose rows are
		 * replaced and as the cache-time key.
		 */
		private String mColumnID="0";
		@Override
		protected void onPostExecute(ColumnMobResponse response) {
			super.onPostExecute(response);
			// The fragment may have been detached while the request ran; without an activity there
			// is nothing to update.
			if (GameMobListFragment.this.getActivity() == null) {
				return;
			}
			if (GameMobListFragment.this != null && (BaseActivity) (GameMobListFragment.this.getActivity()) != null
					&& GameMobListFragment.this.isVisible()) {
				((BaseActivity) (GameMobListFragment.this.getActivity())).hideProgress();
			}
			// A null reply, when cancelled or failed, still rebuilds the list from the table;
			// replies with other statuses leave the list unchanged.
			if (response != null) {
				// Status "93" resets the login and shows a tip instead of loading data.
				if (response.status != null && "93".equals(response.status)) {
					// 账号在其它设备登录，请重新登录吧
					LoginUtil.resetLogin();
					Util.ShowTips("账号在其他设备登录，请重新登录！");
				} else if (response.status != null
						&& "0".equals(response.status)) {
					ArrayList<ColumnMob> columns = response.data;
					if (columns != null && columns.size() > 0) {
						String p = columns
								.get(0).ParentColumnID;
						// The cache time advances only when the server returned rows and they were
						// stored, so an empty reply or a failed save repeats the same time on the
						// next request.
						if (updateColumnToDB(columns,
								mColumnID)) {
							Util.updateCacheTime(
									mColumnID, response.time);
						}
					}
					// Runs even when the reply had no rows, so the list is always rebuilt after a
					// status "0" reply.
					getColumnFromDB(Config.GAME_CLUMN_IPHONE);
				}
			} else {
				getColumnFromDB(Config.GAME_CLUMN_IPHONE);
			}

		}

		@Override
		protected ColumnMobResponse doInBackground(String... params) {
			mColumnID = String.valueOf(params[0]);
			String time = Util.getCacheTime(mColumnID);
		
			// A missing cache time, or one stored as the text "null", is sent as "0".
			if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
				time = "0";
			}

			// Skips the request when the task was cancelled before it started.
			if (!isCancelled()) {
				return FuluApi.getColumnMob(GameMobListFragment.this.getActivity(), mColumnID, time);
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

}

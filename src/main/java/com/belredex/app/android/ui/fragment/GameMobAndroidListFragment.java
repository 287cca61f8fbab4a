/*
 * Shows a selectable list of game columns: cached rows are read from an ORMLite table and shown,
 * then ColumTask fetches fresh rows, stores them in one transaction and rebuilds the list from the
 * table. Rows whose Stick is "1" are copied to the front of the list, sorted by Sort, under a
 * fixed Abbr label. Typing in the search box starts a SearchTask that filters columnsDB and swaps
 * the adapter's list. A tap is passed to the host activity through OnGameAndroidSelectedListener,
 * which onAttach requires. Views are found in onActivityCreated, so onCreateView must have set
 * contentView first.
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
import com.belredex.app.android.adapter.GameAndroidListAdapter;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.ColumnAndroid;
import com.belredex.app.android.response.ColumnAndroidResponse;
import com.belredex.app.android.ui.GameMobActivity;
import com.belredex.app.android.ui.widget.quickbar.OverlayView;
import com.belredex.app.android.ui.widget.quickbar.QuickBarView;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;
import com.belredex.app.tools.CommToast;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GameMobAndroidListFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,TextWatcher {
	private View contentView;
	private TextView overlayTextView;
	private WindowManager windowManager;
	private ListView gameListView;
	private QuickBarView quickBarView;
	private EditText seachText;
	private DatabaseHelper databaseHelper = null;
	private GameAndroidListAdapter gameListAdapter;
	/**
	 * The latest search; each keystroke cancels it if it has not finished and starts a new one.
	 */
	protected SearchTask curSearchTask;
	/**
	 * Held only in SearchTask.onPostExecute while seachColumns and the adapter's list are swapped
	 * together.
	 */
	private Object searchLock = new Object();
	/**
	 * Last trimmed search text; getColumnFromDB runs the search again with it, so a network
	 * refresh keeps the filter.
	 */
	private String searchString;
	public final static String GAME_ANDROID_LIST_CHAGE = "1118";
	/**
	 * Column id handed to ColumTask; doInBackground copies it into mColumnId, which picks the
	 * ParentColumnID rows that updateColumnToDB replaces.
	 */
	private static final String GAME_CLUMN_ANDROID = "369";
	/**
	 * Results of the last search; while non-empty, onItemClick indexes this list instead of
	 * columnsDB.
	 */
	public ArrayList<ColumnAndroid> seachColumns = new ArrayList<ColumnAndroid>();
	protected ColumnAndroidResponse columnResponse;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views inside are looked up later, in onActivityCreated, through this field.
		contentView = inflater.inflate(
				R.layout.fragment_game_list, null);
		return contentView;
	}

	// Container Activity must implement this interface
	public interface OnGameAndroidSelectedListener {
		public void onGameAndroidSelected(String columnId, String columName);
	}

	private OnGameAndroidSelectedListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// A host that does not implement the interface fails here, at attach time, with a
			// ClassCastException that names the activity.
			mListener = (OnGameAndroidSelectedListener) activity;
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
		// The overlay is added through windowManager, and onDestroy removes it through that same
		// windowManager.
		quickBarView.setListView(gameListView);
		windowManager = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		overlayTextView = (TextView) OverlayView.initOverlay(
				LayoutInflater.from(getActivity()), windowManager);
		overlayTextView.setVisibility(View.INVISIBLE);
		quickBarView.setTextView(overlayTextView);
		gameListAdapter = new GameAndroidListAdapter(getActivity());
		gameListView.setAdapter(gameListAdapter);
		gameListView.setOnItemClickListener(this);
		// Starts the load chain: the cached table first, then the network task.
		getColumnFromDBFirst(GAME_CLUMN_ANDROID);
	
		

	}
	/**
	 * 从数据库获取app栏目信息并显示,然后联网刷新
	 * 
	 */
	private void getColumnFromDBFirst(String columnId) {
		try {
			Dao<ColumnAndroid, Integer> columnAndroidDao = getHelper()
					.getColumnAndroidDao();
			// 1.执行查询,返回列表
			columnsDB = (ArrayList<ColumnAndroid>) columnAndroidDao
					.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// 如果存在,填充数据,显示ui
		if (columnsDB != null && columnsDB.size() > 0) {
			// 在最前端插入热门游戏数据
			ArrayList<ColumnAndroid> hotColumn = new ArrayList<ColumnAndroid>();
			for (int i = 0; i < columnsDB.size(); i++) {
				ColumnAndroid column = columnsDB.get(i);
				// Example: rows A (Sort 3, Stick "1"), B (Stick "0") and C (Sort 1, Stick "1")
				// become copyC, copyA, A, B, C. The copies are new objects, so setting their Abbr
				// leaves the originals unchanged.
				if ("1".equals(column.Stick)) {
					ColumnAndroid tempColumn = new ColumnAndroid();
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
			// Inserting at index 0 shifts every original row down by the number of hot copies.
			// onItemClick reads the same list, so adapter positions still match.
			columnsDB.addAll(0, hotColumn);
			// The adapter is set and the network task started on the UI thread, so cached rows
			// appear before the refresh finishes.
			this.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					gameListAdapter.setColumnList(columnsDB);
					gameListAdapter.notifyDataSetChanged();
					loadColum(columnId);
					
				}
			});
			
		}else{
			if (this != null&&((GameMobActivity)(getActivity())) != null) {
			}
			// With an empty cache the network task starts directly, and its result fills the list.
			loadColum(columnId);
		}
	}

	private void loadColum(String columnId) {
		// 从网络上获取数据
		ColumTask columTask = new ColumTask();
		columTask.execute(columnId);
	}

	/**
	 * 
	 * 更新游戏栏目信息
	 */
	private boolean updateColumnToDB(ArrayList<ColumnAndroid> columns) {

		AndroidDatabaseConnection conn = null;
		try {
			Dao<ColumnAndroid, Integer> columnAndroidDao = getHelper()
					.getColumnAndroidDao();
			// The connection wraps the writable database, so delete and create share it.
			conn = new AndroidDatabaseConnection(
					getHelper().getWritableDatabase(), true);
			// Auto-commit is off so the delete and every create below are committed once,
			// together, at conn.commit, or rolled back together.
			columnAndroidDao.setAutoCommit(conn, false);
			// 1.清除该栏目下的旧数据
			ArrayList<ColumnAndroid> tempColumn = (ArrayList<ColumnAndroid>) columnAndroidDao
					.queryForEq("ParentColumnID", mColumnId);
			columnAndroidDao.delete(tempColumn);
			// 2.更新数据库,使用批量插入，节省时间
			for (ColumnAndroid column : columns) {
				// Each row is created inside the open transaction. A failure on any row skips the
				// commit and leads to the rollback below.
				columnAndroidDao.create(column);
			}
			conn.commit(null);
			return true;

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception. The rollback undoes the delete and any partial inserts,
		// and false stops the cache time from being stored.
		if (conn != null) {
			try {
				conn.rollback(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Shared list behind the adapter, onItemClick and SearchTask. Each DB read replaces it with a
	 * new list.
	 */
	ArrayList<ColumnAndroid> columnsDB = null;
	Comparator<ColumnAndroid> comparator = new Comparator<ColumnAndroid>() {

		@Override
		public int compare(ColumnAndroid o1, ColumnAndroid o2) {
			// Orders hot copies by ascending Sort, using Sort's own compareTo.
			return o1.Sort.compareTo(o2.Sort);
		}
	};

	/**
	 * 从数据库获取app栏目信息并显示
	 * 
	 */
	private void getColumnFromDB(String columnId) {
		// Called from ColumTask.onPostExecute on the UI thread, so the adapter is updated
		// directly, without runOnUiThread.
		try {
			Dao<ColumnAndroid, Integer> columnAndroidDao = getHelper()
					.getColumnAndroidDao();
			// 1.执行查询,返回列表
			columnsDB = (ArrayList<ColumnAndroid>) columnAndroidDao
					.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// 如果存在,填充数据,显示ui
		if (columnsDB != null && columnsDB.size() > 0) {
			// 在最前端插入热门游戏数据
			ArrayList<ColumnAndroid> hotColumn = new ArrayList<ColumnAndroid>();
			for (int i = 0; i < columnsDB.size(); i++) {
				ColumnAndroid column = columnsDB.get(i);
				if ("1".equals(column.Stick)) {
					ColumnAndroid tempColumn = new ColumnAndroid();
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
			// Clears old search results, whose rows belong to the replaced list. The call below
			// then rebuilds them from the new list; onTextChanged ignores its arguments and reads
			// the EditText.
			seachColumns = new ArrayList<ColumnAndroid>();
			if (!TextUtils.isEmpty(searchString)) onTextChanged(searchString, 0, 0, 0);

		} else if (getActivity() != null) {
			// Shown only when the table is still empty after the refresh attempt.
			CommToast.getInstance();
			CommToast.showToast(FuluApplication.getContext(), "获取游戏列表失败！！");
		}
	}

	public class ColumTask extends
			AsyncTask<String, Integer, ColumnAndroidResponse> {

		private long mColumStartTime;

		public ColumTask() {
			mColumStartTime = System.currentTimeMillis();
		}

		@Override
		protected void onPostExecute(ColumnAndroidResponse response) {
			super.onPostExecute(response);
			// The progress indicator is hidden only while the fragment is visible.
			if (this != null&&((GameMobActivity)(getActivity())) != null&&isVisible()) {
				((GameMobActivity)(getActivity())).hideProgress();
			}
			// A detached fragment or a destroyed view stops here, before the adapter or database
			// is touched.
			if (getActivity() == null || getView() == null) {
				return;
			}
			if(response != null){
				// Status "93" resets the login and shows a tip, and the list is not reloaded. Any
				// status other than "93" or "0" leaves the list as it is.
				if (null != response.status&&"93".equals(response.status)) {
					LoginUtil.resetLogin();
					Util.ShowTips("账号在其他设备登录，请重新登录！");					
				} else if (response.status != null && "0".equals(response.status)) {
					ArrayList<ColumnAndroid> columnsList = response.data;

					// 更新缓存
					if (columnsList != null && columnsList.size() > 0) {
						// The next request for this column sends this stored time instead of "0";
						// it is stored only when the rows were saved.
						if (updateColumnToDB(columnsList)) {
							Util.updateCacheTime(mColumnId, response.time);
						}
						// Whether or not the save worked, the list is rebuilt from what the table
						// now holds.
						getColumnFromDB(GAME_CLUMN_ANDROID);
					} else {
						getColumnFromDB(GAME_CLUMN_ANDROID);
					}

				}
			}else{
				// A null response falls back to the cached rows.
				getColumnFromDB(GAME_CLUMN_ANDROID);
			}


		}

		@Override
		protected ColumnAndroidResponse doInBackground(
				String... params) {
			// Set on the background thread and read later by updateColumnToDB and updateCacheTime
			// in onPostExecute.
			mColumnId = String.valueOf(params[0]);
			String time = Util.getCacheTime(mColumnId);
			// A missing or "null" cache time is sent as "0".
			if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
				time = "0";
			}
			// A task cancelled before this point makes no request.
			return !isCancelled() ? FuluApi
					.getColumnAndroid(getActivity(),mColumnId, time) : null;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

	private String mColumnId = "";

	@Override
	public void onDestroy() {
		super.onDestroy();
		// remove the overlay view
		windowManager.removeView(overlayTextView);
		if (databaseHelper != null) {
			// releases the helper once when we are done
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private DatabaseHelper getHelper() {
		// The helper is acquired lazily on first use and reused until onDestroy.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(getActivity(),
					DatabaseHelper.class);
		}
		return databaseHelper;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Uses the search results when any exist; otherwise it uses the full list, which includes
		// the hot copies.
		if (seachColumns.size() > 0) {
			mListener.onGameAndroidSelected(seachColumns.get(position).ColumnID,
					seachColumns.get(position).ColumnName);
		} else {
			mListener.onGameAndroidSelected(columnsDB.get(position).ColumnID,
					columnsDB.get(position).ColumnName);
		}

	}

	private class SearchTask extends AsyncTask<String, Void, String> {
		boolean inSearchMode = false;
		ArrayList<ColumnAndroid> found = new ArrayList<ColumnAndroid>();

		@Override
		protected String doInBackground(String... params) {
			// Each task owns its found list, so an older task cannot change a newer one's results.
			found.clear();
			String keyword = params[0];
			// An empty keyword ends search mode: onPostExecute shows columnsDB again and
			// seachColumns becomes empty.
			inSearchMode = (keyword.length() > 0);
			if (inSearchMode) {
				for (ColumnAndroid column : columnsDB) {
					// Abbr is matched against the lowercased keyword and ColumnName against the
					// keyword as typed. For "Ab", Abbr must contain "ab" and ColumnName "Ab". Hot
					// copies carry the fixed Abbr label, so they match on ColumnName or that
					// label.
					if (column.Abbr.contains(keyword.toLowerCase())
							|| column.ColumnName.contains(keyword)) {
						found.add(column);
					}
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread and is skipped for a cancelled task, so a superseded search
			// never replaces newer results.
			synchronized (searchLock) {
				seachColumns = found;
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

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The text is read from the EditText rather than from s, so getColumnFromDB can call this
		// with any arguments.
		searchString = seachText.getText().toString().trim();
		if (curSearchTask != null
				&& curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				// cancel(true) may interrupt the running search, and any exception it throws is
				// ignored.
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
}

/*
 * Shows a searchable list of game columns, stored in a local ORMLite table and refreshed from a
 * remote API. onActivityCreated sets up the views and calls getColumnFromDBFirst, which shows the
 * stored rows and then starts ColumTask. ColumTask fetches rows newer than the cached time,
 * replaces the stored rows for its column id in one transaction, and redraws the list through
 * getColumnFromDB. Each edit of the search box starts a SearchTask that filters columnsDB in the
 * background and swaps the adapter's list. A tapped item is looked up in whichever list is showing
 * and reported to the hosting activity, which must implement OnGameAndroidSelectedListener.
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
import com.belredex.app.android.ui.PhoneGameActivity;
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
 * @Description：移动应用游戏列表fragment
 */
public class PhoneGameListAndroidFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {
	protected ColumnAndroidResponse columnResponse;
	private GameAndroidListAdapter gameListAdapter;
	private View contentView;
	private ListView gameListView;
	/**
	 * 本地游戏游戏记录数据库的Dao
	 */
	private DatabaseHelper databaseHelper = null;
	private WindowManager windowManager;
	private TextView overlayTextView;
	private QuickBarView quickBarView;
	private EditText seachText;
	/**
	 * Only SearchTask.onPostExecute locks on this object, around its update of seachColumns.
	 */
	private Object searchLock = new Object();
	// 搜索框中的搜索字符串
	private String searchString;
	/**
	 * Results of the current filter; while this is non-empty, onItemClick maps list positions into
	 * it instead of into columnsDB.
	 */
	public ArrayList<ColumnAndroid> seachColumns = new ArrayList<ColumnAndroid>();
	/**
	 * The newest search; a task still running when new text arrives is cancelled, so its result
	 * never reaches the adapter.
	 */
	protected SearchTask curSearchTask;
	private OnGameAndroidSelectedListener mListener;
	private static final String GAME_CLUMN_ANDROID = "369";
	/**
	 * All stored rows with the hot copies placed in front; both database loaders write it, and
	 * SearchTask and onItemClick read it.
	 */
	ArrayList<ColumnAndroid> columnsDB = null;
	public static final String GAME_ANDROID_LIST_CHAGE = "1118";

	/**
	 * Orders rows by the natural ordering of Sort, so every stuck row needs a non-null Sort.
	 */
	Comparator<ColumnAndroid> comparator = new Comparator<ColumnAndroid>() {
		@Override
		public int compare(ColumnAndroid lhs, ColumnAndroid rhs) {
			return lhs.Sort.compareTo(rhs.Sort);
		}
	};

	/**
	 * Set by ColumTask.doInBackground from its argument; it is the cache-time key and the
	 * ParentColumnID whose rows updateColumnToDB replaces.
	 */
	private String mColumnId = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Only inflates here; onActivityCreated looks up the child views in contentView.
		contentView = inflater.inflate(R.layout.fragment_game_list, null);
		return contentView;
	}

	public interface OnGameAndroidSelectedListener {

		public void onGameAndroidSelected(String id, String clickText);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity receives selections; attaching to any other activity fails with a
			// ClassCastException that names the activity.
			mListener = (OnGameAndroidSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
		}

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gameListView = (ListView) contentView.findViewById(R.id.game_list);
		quickBarView = (QuickBarView) contentView.findViewById(R.id.quick_bar);
		seachText = (EditText) contentView.findViewById(R.id.search_edit);
		seachText.addTextChangedListener(this);
		quickBarView.setListView(gameListView);
		windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// The overlay goes through the window manager, which is why onDestroy removes it from
		// windowManager.
		overlayTextView = (TextView) OverlayView.initOverlay(LayoutInflater.from(getActivity()), windowManager);
		overlayTextView.setVisibility(View.INVISIBLE);
		quickBarView.setTextView(overlayTextView);
		// The adapter must exist before getColumnFromDBFirst runs, because that method hands it
		// the stored rows.
		gameListAdapter = new GameAndroidListAdapter(getActivity());
		gameListView.setAdapter(gameListAdapter);
		gameListView.setOnItemClickListener(this);
		getColumnFromDBFirst(GAME_CLUMN_ANDROID);
	}

	/**
	 * Example: stored rows A (Stick "1", Sort 2), B (Stick "0"), C (Stick "1", Sort 1) become
	 * [copy of C, copy of A, A, B, C]. The copies carry the fixed hot label in Abbr and share
	 * every other field with their source row.
	 */
	private void getColumnFromDBFirst( final String columnId) {
		try {
			Dao<ColumnAndroid, Integer> columnDao = getHelper().getColumnAndroidDao();
			columnsDB = (ArrayList<ColumnAndroid>) columnDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (columnsDB != null && columnsDB.size() > 0) {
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
			// Called from onActivityCreated on the UI thread, so the runnable runs at once: the
			// cached rows are on screen before the network load starts.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					gameListAdapter.setColumnList(columnsDB);
					gameListAdapter.notifyDataSetChanged();
					loadColum(columnId);
				}

			});

		} else {
			if (
			this != null) {
				PhoneGameActivity at = (PhoneGameActivity) getActivity();
				if (at != null) {
				}
			}
			// With no stored rows, or a failed query, the list stays empty until ColumTask
			// returns.
			loadColum(columnId);
		}
	}

	private void loadColum(String columnId) {
		ColumTask columTask = new ColumTask();
		columTask.execute(columnId);
	}

	public class ColumTask extends AsyncTask<String, Integer, ColumnAndroidResponse> {
		private long mColumStartTime = System.currentTimeMillis();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ColumnAndroidResponse columnResponse) {

			super.onPostExecute(columnResponse);
			// If the fragment has been detached, it returns without touching views or the
			// database.
			if (getActivity() == null) {
				return;
			}
			if (this != null) {
				PhoneGameActivity at = (PhoneGameActivity) getActivity();
				if (at != null&&PhoneGameListAndroidFragment.this!=null&&PhoneGameListAndroidFragment.this.isVisible()) {
					// The progress indicator is hidden only while this fragment is visible.
					at.hideProgress();
				}
			}
			if (columnResponse != null) {
				// For status "93", the login is reset and a tip is shown, and the list is not
				// reloaded. A status other than "93" or "0" changes nothing, so the list keeps
				// what it shows.
				if (columnResponse.status != null && "93".equals(columnResponse.status)) {
					LoginUtil.resetLogin();
					Util.ShowTips("账号在其他设备登录，请重新登录！");
				} else if (columnResponse.status != null && "0".equals(columnResponse.status)) {
					ArrayList<ColumnAndroid> columnsList = columnResponse.data;
					if (columnsList != null && columnsList.size() > 0) {

						// The server time is stored only when data arrived and was saved, so the next
						// request is sent relative to this response.
						if (updateColumnToDB(columnsList)) {
							Util.updateCacheTime(mColumnId, columnResponse.time);
						}
						getColumnFromDB(GAME_CLUMN_ANDROID);
					} else {
						// An empty data list leaves the cache time unchanged and just redraws from
						// the database.
						getColumnFromDB(GAME_CLUMN_ANDROID);
					}
				}
			} else {
				// A null response, from a cancelled task or a failed call, falls back to the
				// stored rows.
				getColumnFromDB(GAME_CLUMN_ANDROID);
			}

		}

		@Override
		protected ColumnAndroidResponse doInBackground(String... params) {
			// Written on the background thread; onPostExecute and updateColumnToDB read it later
			// on the UI thread.
			mColumnId = String.valueOf(params[0]);
			ColumnAndroidResponse response;
			String time = Util.getCacheTime(mColumnId);
			// A missing cache time, or the literal "null", becomes "0", so the first launch asks
			// for rows newer than time "0".
			if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
				time = "0";
			}
			if (!isCancelled()) {

				response = FuluApi.getColumnAndroid(getActivity(), mColumnId, time);

			} else {
				response = null;
			}
			return response;
		}

	}

	/**
	 * 请求游戏列表后插入游戏列表到数据库
	 * 
	 * @param columnList
	 */
	private boolean updateColumnToDB(ArrayList<ColumnAndroid> columnList) {
		// First deletes every row whose ParentColumnID equals mColumnId, then inserts each
		// received row. It returns true only after the commit. Any exception leads to a rollback
		// and false, and the caller then leaves the cache time alone.
		AndroidDatabaseConnection conn = null;
		try {
			Dao<ColumnAndroid, Integer> columnDao = getHelper().getColumnAndroidDao();
			conn = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
			// Auto-commit is off, so the delete and the inserts are committed together by the
			// single commit after the loop, or rolled back together.
			columnDao.setAutoCommit(conn, false);
			ArrayList<ColumnAndroid> tempColumn = (ArrayList<ColumnAndroid>) columnDao.queryForEq(
					"ParentColumnID", mColumnId);
			columnDao.delete(tempColumn);
			for (ColumnAndroid column : columnList) {
				columnDao.create(column);
			}
			conn.commit(null);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	 * 从数据库获取游戏列表并更新到界面
	 * 
	 * @param columnId
	 */
	private void getColumnFromDB(final String columnId) {
		try {
			Dao<ColumnAndroid, Integer> columnDao = getHelper().getColumnAndroidDao();
			columnsDB = (ArrayList<ColumnAndroid>) columnDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (columnsDB != null && columnsDB.size() > 0) {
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
			seachColumns.clear();
			// The zero arguments do not matter, because onTextChanged reads the text from
			// seachText itself.
			if (!TextUtils.isEmpty(searchString)) onTextChanged(searchString, 0, 0, 0);

		} else {
			if (getActivity() != null) {
				// An empty table after a refresh leaves the adapter showing what it had and shows
				// a failure toast.
				CommToast.getInstance().showToast(FuluApplication.getContext(), "获取游戏列表失败！！");
			}
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// The helper is released only if getHelper obtained one, so each helper obtained is
		// released once.
		windowManager.removeView(overlayTextView);
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Returns the database helper, creating it on first use.
	 */
	private DatabaseHelper getHelper() {
		// Created lazily on first use; every later call returns the same helper until onDestroy
		// releases it.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		}
		return databaseHelper;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Positions follow the list the adapter was last given. A search with no matches shows an
		// empty list, so no click reaches columnsDB through it.
		if (seachColumns.size() > 0) {
			mListener.onGameAndroidSelected(seachColumns.get(position).ColumnID, seachColumns.get(position).ColumnName);
		} else {
			mListener.onGameAndroidSelected(columnsDB.get(position).ColumnID, columnsDB.get(position).ColumnName);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, " lol " becomes "lol"; a box holding only spaces counts as empty and leaves
		// search mode.
		searchString = seachText.getText().toString().trim();
		// A cancelled AsyncTask gets no onPostExecute call, so only the newest search updates the
		// list.
		if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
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

	private class SearchTask extends AsyncTask<String, Void, String> {
		boolean inSearchMode = false;
		ArrayList<ColumnAndroid> source;
		ArrayList<ColumnAndroid> found = new ArrayList<ColumnAndroid>();

		@Override
		protected void onPreExecute() {
			// Takes the list reference on the UI thread before the background filter starts.
			source = columnsDB;
		}

		@Override
		protected String doInBackground(String... params) {
			String keyword = params[0];
			// An empty keyword ends search mode: found stays empty, seachColumns is cleared and
			// the adapter goes back to columnsDB.
			inSearchMode = (keyword.length() > 0);
			// the list may not be loaded yet when the user starts typing
			if (inSearchMode && source != null) {
				for (ColumnAndroid column : source) {
					// Abbr is matched against the lower-cased keyword and ColumnName against the
					// keyword as typed, so "LOL" matches an Abbr containing "lol". A hot copy and
					// its source row can both match the same keyword.
					if (column.Abbr.contains(keyword.toLowerCase()) || column.ColumnName.contains(keyword)) {
						found.add(column);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so the adapter is changed on the thread that draws it.
			synchronized (searchLock) {
				seachColumns.clear();
				seachColumns.addAll(found);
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
}

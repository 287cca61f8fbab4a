/*
 * Shows a list of game columns for one fixed parent column, first from the local ORMLite table and
 * then refreshed from the server. onActivityCreated wires the views and calls
 * getColumnFromDBFirst, which shows the cached rows and starts ColumTask. ColumTask fetches newer
 * rows, rewrites the table through updateColumnToDB and reloads the list with getColumnFromDB.
 * Typing starts a SearchTask that filters columnsDB into seachColumns. A tapped row is resolved
 * against whichever of those two lists is in use and reported to the host activity, which must
 * implement OnGameSelectedListener.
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

public class PhoneGameListIphoneFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher{
	public static final String GAME_MOB_LIST_CHAGE = "118";
	private View contentView;
	private ListView gameListView;
	private QuickBarView quickBarView;
	private TextView overlayTextView;
	private WindowManager windowManager;
	private EditText seachText;
	private GameMobListAdapter gameListAdapter;
	/**
	 * onItemClick passes the tapped row's ColumnID as the first argument and its ColumnName as the
	 * second.
	 */
	public static interface OnGameSelectedListener{
		public void onGameSelected(String columnID,String tag);
	}
	protected ColumnMobResponse columnResponse;
	private OnGameSelectedListener mListener;
	private String searchString;
	protected SearchTask curSearchTask;
	/**
	 * Held in SearchTask.onPostExecute while seachColumns is cleared and refilled.
	 */
	private Object searchLock = new Object();
	/**
	 * Holds the last search result. While it is non-empty, onItemClick takes positions from it
	 * instead of from columnsDB.
	 */
	public ArrayList<ColumnMob> seachColumns = new ArrayList<ColumnMob>();
	/**
	 * All stored rows, with copies of the stuck rows prepended. It stays null until a database
	 * read succeeds, and SearchTask reads it as its source.
	 */
	ArrayList<ColumnMob> columnsDB = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_game_list,null);
		return contentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnGameSelectedListener; otherwise attaching fails
			// with a ClassCastException that names the activity.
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
		// Each edit reaches onTextChanged, which starts a new SearchTask.
		seachText.addTextChangedListener(this);
		quickBarView.setListView(gameListView);
		windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// The overlay is added to the window manager here and removed again in onDestroy.
		overlayTextView = (TextView) OverlayView.initOverlay(LayoutInflater.from(getActivity()),windowManager);
		overlayTextView.setVisibility(View.INVISIBLE);
		quickBarView.setTextView(overlayTextView);
		gameListAdapter = new GameMobListAdapter(getActivity());
		gameListView.setAdapter(gameListAdapter);
		gameListView.setOnItemClickListener(this);


		String columnId = Config.GAME_CLUMN_IPHONE;

		// The cached rows are shown before the network request, so the list is not blank while
		// ColumTask runs.
		getColumnFromDBFirst(columnId);
	}


	/**
	 * Loads every row and prepends a copy of each row whose Stick is "1". Each copy gets the fixed
	 * hot-games Abbr, and the copies are sorted by Sort. For example, rows A(Stick "1", Sort 2),
	 * B(Stick "0") and C(Stick "1", Sort 1) become C', A', A, B, C. Either way the server refresh
	 * is started afterwards.
	 */
	private void getColumnFromDBFirst(final String columnId) {
		try {
			Dao<ColumnMob, Integer> columnDao = getHelper().getColumnMobDao();
			// On a SQLException, columnsDB keeps its earlier value, which is null on the first
			// call, so the else branch runs.
			columnsDB = (ArrayList<ColumnMob>)columnDao.queryForAll();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		if(columnsDB!= null && columnsDB.size()> 0){
			ArrayList<ColumnMob> hotColumn = new ArrayList<ColumnMob>();
			// 获取热门游戏。
			for(int i=0; i< columnsDB.size(); i++){
				ColumnMob column = columnsDB.get(i);
				if("1".equals(column.Stick)){
					ColumnMob tempColumn= new ColumnMob();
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
			Collections.sort(hotColumn,comparator);
			// Prepending shifts the original rows down, so adapter positions include the hot
			// copies.
			columnsDB.addAll(0,hotColumn);


			// When called on the UI thread, runOnUiThread runs the block immediately rather than
			// posting it.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gameListAdapter.setColumnList(columnsDB);
					gameListAdapter.notifyDataSetChanged();
					loadColum(columnId);
				}
			});
		}else{
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(PhoneGameListIphoneFragment.this!= null && ((PhoneGameActivity)getActivity())!= null){
					}	
					loadColum(columnId);
				}
			});
		}		

	}
	/**
	 * Starts a new ColumTask on each call.
	 */
	private void loadColum(String columnId) {
		ColumTask columTask = new ColumTask();
		columTask.execute(new String[]{columnId});
		
	}
	/**
	 * Replaces the stored rows under columnId with the fetched rows. Errors are logged and roll the
	 * rows back, and the caller reloads from the database in every case.
	 */
	private boolean updateColumnToDB(ArrayList<ColumnMob> columns,String columnId){
		AndroidDatabaseConnection connection = null;
		try{

			Dao<ColumnMob, Integer> dao = (Dao<ColumnMob, Integer>) getHelper().getColumnMobDao();;
			// The connection opens with autocommit on and is switched off just below, so the
			// delete and the inserts are committed together by commit(null).
			connection = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
			dao.setAutoCommit(connection, false);
			// Only rows whose ParentColumnID equals columnId are deleted. Rows under other parents
			// stay in the table.
			ArrayList<ColumnMob> tempColumn = (ArrayList<ColumnMob>) dao.queryForEq("ParentColumnID", columnId);
			dao.delete(tempColumn);

			// 重新添加栏目。
			for(ColumnMob column: columns){
				// 栏目
				dao.create(column);
			}

			connection.commit(null);
			return true;
		}catch(SQLException e){
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, so a partial delete or insert is undone.
		if(connection != null){
			try{
				connection.rollback(null);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return false;
	}


	/**
	 * Does the same prepend as getColumnFromDBFirst, but skips copies for which contains
	 * (ColumnMob's equality) already finds a match. It updates the adapter directly because it
	 * runs in ColumTask.onPostExecute. If no rows come back, it shows a failure toast.
	 */
	private void getColumnFromDB(final String columnId) {
		try {
			Dao<ColumnMob, Integer> columnDao = getHelper().getColumnMobDao();
			columnsDB = (ArrayList<ColumnMob>)columnDao.queryForAll();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		if(columnsDB!= null && columnsDB.size()> 0){
			ArrayList<ColumnMob> hotColumn = new ArrayList<ColumnMob>();
			// 获取热门游戏。
			for(int i=0; i< columnsDB.size(); i++){
				ColumnMob column = columnsDB.get(i);
				if("1".equals(column.Stick)){
					ColumnMob tempColumn= new ColumnMob();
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

					if(!hotColumn.contains(tempColumn)){
						hotColumn.add(tempColumn);
					}
				}
			}
			Collections.sort(hotColumn,comparator);
			columnsDB.addAll(0,hotColumn);

			gameListAdapter.setColumnList(columnsDB);
			gameListAdapter.notifyDataSetChanged();
			seachColumns.clear();
			// Replays the active filter so that seachColumns is rebuilt from the new columnsDB,
			// whose positions may have changed.
			if (!TextUtils.isEmpty(searchString)) onTextChanged(searchString, 0, 0, 0);
		}else{

			if(getActivity() != null){
				CommToast tst=CommToast.getInstance();
				tst.showToast(FuluApplication.getContext(), "获取游戏列表失败！！");

			}

		}		

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases what onActivityCreated and getHelper acquired: the overlay view and the
		// OpenHelperManager reference.
		windowManager.removeView(overlayTextView);
		if(databaseHelper != null){
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	private DatabaseHelper databaseHelper = null;
	/**
	 * Orders by the natural ordering of the Sort field, ascending.
	 */
	Comparator<ColumnMob> comparator = new Comparator<ColumnMob>() {
		@Override
		public int compare(ColumnMob lhs, ColumnMob rhs) {
			return lhs.Sort.compareTo(rhs.Sort);
		}
	};

	/**
	 * Gets the helper lazily. The single reference it takes is released in onDestroy.
	 */
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		}
		return databaseHelper;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// A search with no matches leaves seachColumns empty, so the full list is indexed here. In
		// that case the adapter is showing the empty search list.
		if(seachColumns.size()> 0){
			mListener.onGameSelected(seachColumns.get(position).ColumnID,seachColumns.get(position).ColumnName);
		}else{
			mListener.onGameSelected(columnsDB.get(position).ColumnID,columnsDB.get(position).ColumnName);
		}
	}


	/**
	 * Filters in the background. The source is captured in onPreExecute, on the UI thread. A row
	 * matches when its Abbr contains the lower-cased filter or its ColumnName contains the filter
	 * as typed. For example, "AB" is checked as "ab" against Abbr and as "AB" against ColumnName.
	 */
	private class SearchTask extends AsyncTask<String, Void, String> {
		boolean inSearchMode = false;
		ArrayList<ColumnMob> source;
		ArrayList<ColumnMob> found = new ArrayList<ColumnMob>();

		@Override
		protected void onPreExecute() {
			source = columnsDB;
		}

		@Override
		protected String doInBackground(String... params) {
			String filterStr = params[0];
			// An empty filter leaves found empty and inSearchMode false, so onPostExecute restores
			// columnsDB.
			inSearchMode = (filterStr.length() > 0);

			if (inSearchMode) {
				for (ColumnMob column : source) {
					String name = column.Abbr;


					if (name.contains(filterStr.toLowerCase()) || column.ColumnName.contains(filterStr)) {
						found.add(column);
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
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

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the EditText rather than s, so the replay call from getColumnFromDB searches the
		// same text.
		searchString = seachText.getText().toString().trim();

		// A task cancelled before finishing does not get its onPostExecute call, so an older
		// search cannot overwrite the result of a newer one.
		if (curSearchTask != null&& curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				curSearchTask.cancel(true);
			} catch (Exception e) {
			}

		}
		curSearchTask =new SearchTask();
		curSearchTask.execute(searchString);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Fetches the rows of one column that changed since the cached request time, then reloads the
	 * list from the database.
	 */
	public class ColumTask extends AsyncTask<String, Integer, ColumnMobResponse>{


		private long mColumStartTime = System.currentTimeMillis();
		private String mColumnID = "0";

		@Override
		protected ColumnMobResponse doInBackground(String... params) {
			// 栏目
			mColumnID = String.valueOf(params[0]);
			String lastRequestTime = Util.getCacheTime(mColumnID);
			// A missing cache time, or the literal text "null", is sent as "0".
			if(TextUtils.isEmpty(lastRequestTime)||"null".equalsIgnoreCase(lastRequestTime)){
				lastRequestTime = "0";
			}
			return !isCancelled() ? (ColumnMobResponse) FuluApi.getColumnMob(getActivity(), mColumnID,lastRequestTime) : null;
		}

		@Override
		protected void onPostExecute(ColumnMobResponse response) {
			super.onPostExecute(response);
			// The fragment has already been detached, so the views cannot be updated.
			if (getActivity() == null) {
				return;
			}
			if(PhoneGameListIphoneFragment.this!= null && ((PhoneGameActivity)getActivity())!= null && PhoneGameListIphoneFragment.this.isVisible()){
				((PhoneGameActivity)getActivity()).hideProgress();
			}
			if (response != null){
				// Status "93" resets the login and shows a tip without reloading the list.
				// Statuses other than "93" and "0" only hide the progress.
				if(response.status!= null && "93".equals(response.status)){
					LoginUtil.resetLogin();
					Util.ShowTips("账号在其他设备登录，请重新登录！");
				}else if(response.status!= null && "0".equals(response.status)){
					ArrayList<ColumnMob> columns = response.data;
					// Only a non-empty result rewrites the database, and only a good save moves the
					// cache time forward. An empty result still reloads from the database.
					if(columns!= null && columns.size()> 0){
						String ParentColumnID = columns.get(0).ParentColumnID;
						if(updateColumnToDB(columns,mColumnID)){
							Util.updateCacheTime(mColumnID,response.time);
						}
					}

					// Always reloads the fixed iPhone column, not mColumnID.
					getColumnFromDB(Config.GAME_CLUMN_IPHONE);

				}
			}else{// 数据返回为空，就从数据库获取数据。
				getColumnFromDB(Config.GAME_CLUMN_IPHONE);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}


}

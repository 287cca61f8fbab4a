/*
 * Refreshes the stored column list for one columnId in the background and tells listeners through
 * a local broadcast with action "118". onStart checks connectivity and starts a ColumTask. The
 * task reads the last cache time for the column, requests the list with it, then on the main
 * thread replaces the stored rows in one transaction. It records the server's time only when that
 * save succeeds. The shared columnId field links the start, the task and the DB helpers, so each
 * task puts its own value back before the writes. The Handler and TagAliasCallback pair re-post an
 * alias registration every minute while the callback reports code 6002.
 */
package com.belredex.app.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.CacheUpdate;
import com.belredex.app.android.domain.ColumnMob;
import com.belredex.app.android.response.ColumnMobResponse;
import com.belredex.app.android.utils.LoginUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;

/**
 * 
 * @类名 ：GetGameMobListService.java
 * @功能说明：游戏列表
 */
public class GetGameMobListService extends Service {

	/**
	 * Set from each start intent and read later by the cache and DB helpers; each task restores
	 * its own value before those writes.
	 */
	private String columnId;
	/**
	 * Created by getHelper on first use and reused by every later database call of this service.
	 */
	private DatabaseHelper databaseHelper = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * A null intent (a restart) starts no task and does not call stopSelf; the offline branch shows
	 * a toast, sends a "118" broadcast without columnId and stops.
	 */
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (intent != null) {
			columnId = intent.getStringExtra("columnId");
			if (info != null && info.isAvailable()) {
				ColumTask ct = new ColumTask();
				ct.execute(columnId);
			} else {
				Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊",
						Toast.LENGTH_SHORT).show();
				LocalBroadcastManager.getInstance(this).sendBroadcast(
						new Intent("118"));
				stopSelf(startId);
			}
		}
	}

	/**
	 * 列表网络请求
	 */
	public class ColumTask extends
			AsyncTask<String, Integer, ColumnMobResponse> {

		/**
		 * Captured when onStart constructs the task on the main thread, so a later start that
		 * overwrites columnId cannot change which column this task caches.
		 */
		private final String taskColumnId = columnId;

		/**
		 * Runs on the main thread. A null result broadcasts "118" without columnId. Status "93"
		 * resets the login and shows a toast but sends no broadcast, and any status other than "0"
		 * or "93" sends none either. Every path ends with stopSelf().
		 */
		@Override
		protected void onPostExecute(ColumnMobResponse result) {
			super.onPostExecute(result);
			columnId = taskColumnId;
			if (result != null) {
				if (result.status != null && "93".equals(result.status)) {
					LoginUtil.resetLogin();
					Toast.makeText(GetGameMobListService.this.getApplicationContext(),
							"淘宝账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
				} else if (result.status != null && "0".equals(result.status)) {
					ArrayList<ColumnMob> httpDataList = result.data;
					// An empty list or a failed save leaves both the cache time and the stored rows
					// unchanged, and that broadcast carries no columnId.
					if (httpDataList != null && httpDataList.size() > 0) {
						// The save comes first so the cache time only advances after the rows are
						// committed; after a failed save the next request reuses the older time
						// and fetches the same data again.
						boolean saved = updateColumnToDB(httpDataList);
						if (saved) {
							updateCacheTime(result.time);
						}
						Intent intent = new Intent("118");
						if (saved) {
							intent.putExtra("columnId", columnId);
						}
						LocalBroadcastManager.getInstance(
								GetGameMobListService.this).sendBroadcast(intent);
					} else {
						Intent intent = new Intent("118");
						LocalBroadcastManager.getInstance(
								GetGameMobListService.this).sendBroadcast(intent);
					}
				}
			} else {
				Intent intent = new Intent("118");
				LocalBroadcastManager.getInstance(GetGameMobListService.this)
						.sendBroadcast(intent);
			}
			GetGameMobListService.this.stopSelf();
		}

		/**
		 * Runs on a worker thread. It turns a missing cache time into "0", then calls the API
		 * unless the task was cancelled, in which case it returns null.
		 */
		@Override
		protected ColumnMobResponse doInBackground(String... params) {
			// String.valueOf does not throw on a null extra; it yields the text "null", so a start
			// intent without columnId requests column "null".
			String clumnID = String.valueOf(params[0]);
			String time = getCacheTime(taskColumnId);
			// getCacheTime returns "0" when no row exists, but a stored row can hold null or the
			// text "null"; both are mapped to "0" here as well.
			if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
				time = "0";
			}
			ColumnMobResponse result = null;
			if (!isCancelled()) {
				result = FuluApi.getColumnMob(GetGameMobListService.this,
						clumnID, time);
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Deletes every CacheUpdate row for columnId and inserts one row with the new time, so at most
	 * one row per column remains. Errors are only printed; if the delete succeeded, the column may
	 * be left with no time at all.
	 */
	private void updateCacheTime(String time) {
		try {
			Dao<CacheUpdate, Integer> cacheDao = this.getHelper()
					.getCacheUpdateDao();
			ArrayList<CacheUpdate> timeUpdateList = (ArrayList<CacheUpdate>) cacheDao
					.queryForEq("ColumnID", columnId);
			if (timeUpdateList != null && timeUpdateList.size() > 0) {
				cacheDao.delete(timeUpdateList);
			}
			CacheUpdate timeUpdate = new CacheUpdate(columnId, time);
			cacheDao.create(timeUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the time of the first CacheUpdate row for the column, or "0" when there is none or
	 * the query throws. The parameter shadows the field, so it reads the task's own column.
	 */
	private String getCacheTime(String columnId) {
		String time = "0";
		try {
			Dao<CacheUpdate, Integer> cacheDao = this.getHelper()
					.getCacheUpdateDao();
			ArrayList<CacheUpdate> timeUpdateList = (ArrayList<CacheUpdate>) cacheDao
					.queryForEq("ColumnID", columnId);
			if (timeUpdateList != null && timeUpdateList.size() > 0) {
				CacheUpdate cacheTime = timeUpdateList.get(0);
				time = cacheTime.time;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * Obtains the ORMLite helper from OpenHelperManager with the application context the first
	 * time it is needed and keeps it in databaseHelper.
	 */
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(
					FuluApplication.getContext(), DatabaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * Replaces all ColumnMob rows whose ParentColumnID equals columnId with the downloaded list
	 * and returns true only after commit. For example, 5 stored rows and 3 downloaded ones end as
	 * 3 rows. Any exception rolls back and returns false.
	 */
	private boolean updateColumnToDB(ArrayList<ColumnMob> httpDataList) {
		AndroidDatabaseConnection connection = null;
		try {
			Dao<ColumnMob, Integer> dao = this.getHelper().getColumnMobDao();
			// The old rows are read before the connection is opened, and this query result is
			// exactly what the delete below removes.
			ArrayList<ColumnMob> dbDadaList = (ArrayList<ColumnMob>) dao
					.queryForEq("ParentColumnID", columnId);
			// Created inside try, so if opening the writable database throws, connection stays
			// null and rollbackColumns does nothing.
			connection = new AndroidDatabaseConnection(
					this.getHelper().getWritableDatabase(), true);
			dao.setAutoCommit(connection, false);
			// These deletes run after auto-commit is turned off, so they are held back with
			// the inserts.
			dao.delete(dbDadaList);
			for (ColumnMob gh : httpDataList) {
				dao.create(gh);
			}
			connection.commit(null);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			rollbackColumns(connection);
		} catch (Exception e) {
			e.printStackTrace();
			rollbackColumns(connection);
		}
		return false;
	}

	/**
	 * Null means the connection was never opened, so there is nothing to roll back; a failing
	 * rollback is only printed.
	 */
	private void rollbackColumns(AndroidDatabaseConnection connection) {
		if (connection == null) {
			return;
		}
		try {
			connection.rollback(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Message 1001 carries an alias string and passes it to JPushInterface.setAliasAndTags with no
	 * tags and mAliasCallback, which closes the retry loop through gotResult.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				Log.i("JPush", "6：" + (String) msg.obj);
				JPushInterface.setAliasAndTags(FuluApplication.getContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			}
		}
	};
	/**
	 * On code 6002 the same alias is posted back to mHandler as message 1001 after 60000 ms (1000
	 * * 60); any other code ends the retries.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 6002:
				// 超时
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(1001, alias),
						1000 * 60);
				break;

			default:
				break;
			}
		}
	};
}

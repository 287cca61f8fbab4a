/*
 * Fetches the web-entry list of one column from the server and replaces the locally stored copy,
 * then reports the outcome with a local broadcast. onStart reads the column id and its saved cache
 * time, and a ColumTask sends both to FuluApi.getColumnWeb off the main thread. onPostExecute
 * writes the list into the ColumnWeb table in one transaction and stores the response time in
 * CacheUpdate only if that write succeeded. It then sends a "1131" broadcast and stops the
 * service. The columnId field is shared by onStart, the task and the database helpers, so the task
 * puts its own id back before writing.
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
import com.belredex.app.android.domain.ColumnWeb;
import com.belredex.app.android.response.ColumnWebResponse;
import com.belredex.app.android.utils.LoginUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;

public class GetGameWebListService extends Service {

	/**
	 * Obtained lazily by getHelper and reused for every DAO lookup afterwards.
	 */
	private DatabaseHelper databaseHelper = null;

	/**
	 * Key for both the ColumnWeb rows (ParentColumnID) and the CacheUpdate row (ColumnID). Each
	 * start overwrites it, and ColumTask restores its own value before the database writes.
	 */
	private String columnId;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is started only, never bound, so binding returns null.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();

		// A null intent starts no fetch and sends no broadcast, and the service is not stopped
		// here.
		if (intent == null) {
			return;
		}

		columnId = intent.getStringExtra("columnId");

		// Without a usable network a toast is shown, a "1131" broadcast without columnId is sent
		// and the service stops.
		if (mNetworkInfo == null || !mNetworkInfo.isAvailable()) {
			Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊", Toast.LENGTH_SHORT).show();
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("1131"));
			stopSelf(startId);
			return;
		} else {
			// columnId must be assigned before getCacheTime runs, because the lookup reads that
			// field; the id and the stored time become params[0] and params[1] of the task.
			ColumTask task = new ColumTask();
			task.execute(columnId, getCacheTime());
		}

	}

	/**
	 * Each start runs one task: the request happens in the background, and the database update and
	 * broadcast happen back on the main thread.
	 */
	public class ColumTask extends AsyncTask<String, Integer, ColumnWebResponse> {

		/**
		 * Holds the id this task was started with, so a later onStart that changes columnId cannot
		 * redirect where this task's results are stored.
		 */
		private String taskColumnId;

		@Override
		protected ColumnWebResponse doInBackground(String... params) {
			taskColumnId = params[0];
			// String.valueOf turns a null id into the text "null", which is then what the API
			// receives.
			String clumnID = String.valueOf(params[0]);
			String cacheTime = params[1];
			// A missing or literal "null" cache time is sent as "0", the same value getCacheTime
			// gives when no row exists. That covers, for example, a CacheUpdate row whose time is
			// null.
			if (TextUtils.isEmpty(cacheTime) || "null".equalsIgnoreCase(cacheTime)) {
				cacheTime = "0";
			}
			ColumnWebResponse response = null;
			// If the task was cancelled, the request is skipped and the null response takes the
			// bare "1131" path in onPostExecute.
			if (!isCancelled()) {
				response = FuluApi.getColumnWeb(GetGameWebListService.this, clumnID, cacheTime);
			}
			return response;

		}

		@Override
		protected void onPostExecute(ColumnWebResponse result) {
			super.onPostExecute(result);
			// Restores the task's id before updateColumnToDB and updateCacheTime read the shared
			// field.
			columnId = taskColumnId;
			if (result != null) {
				// Status "93" resets the login and shows a toast but sends no broadcast. Statuses
				// other than "0" and "93" also send none, and the service still stops at the end.
				if (result.status != null && "93".equals(result.status)) {
					LoginUtil.resetLogin();
					Toast.makeText(getApplicationContext(), "淘宝账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
				} else if (result.status != null && "0".equals(result.status)) {
					ArrayList<ColumnWeb> columnList = result.data;
					// The cache time is saved only together with a non-empty list that was stored,
					// so an empty answer or a failed save keeps the previous time and rows.
					if (null != columnList && columnList.size() > 0) {
						boolean saved = updateColumnToDB(columnList);
						if (saved) {
							updateCacheTime(result.time);
						}

						// Only this broadcast carries columnId, once the list is stored. The empty,
						// failed and null-result cases send a bare "1131".
						Intent intent = new Intent("1131");
						if (saved) {
							intent.putExtra("columnId", columnId);
						}
						LocalBroadcastManager.getInstance(GetGameWebListService.this).sendBroadcast(intent);

					} else {
						Intent intent = new Intent("1131");
						LocalBroadcastManager.getInstance(GetGameWebListService.this).sendBroadcast(intent);
					}

				}
			} else {
				Intent intent = new Intent("1131");
				LocalBroadcastManager.getInstance(GetGameWebListService.this).sendBroadcast(intent);
			}
			// Runs on every path of this method, so each completed fetch ends the service.
			stopSelf();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Creates the ORMLite helper on first use and caches it in databaseHelper.
	 */
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(FuluApplication.getContext(), DatabaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * Keeps one cache-time row per column by deleting every row with this ColumnID before creating
	 * the new one. Errors are only printed, so the caller cannot tell that the write failed.
	 */
	private void updateCacheTime(String time) {
		try {
			Dao<CacheUpdate, Integer> dao = getHelper().getCacheUpdateDao();
			ArrayList<CacheUpdate> cacheList = (ArrayList<CacheUpdate>) dao.queryForEq(
					"ColumnID", columnId);
			if (cacheList != null && cacheList.size() > 0) {
				dao.delete(cacheList);
			}
			CacheUpdate cacheUpdate = new CacheUpdate(columnId, time);
			dao.create(cacheUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the time of the first CacheUpdate row for columnId, or "0" when there is none or the
	 * query throws. The result is null if the stored time is null.
	 */
	private String getCacheTime() {
		String result = "0";
		try {
			Dao<CacheUpdate, Integer> dao = getHelper().getCacheUpdateDao();
			ArrayList<CacheUpdate> cacheList = (ArrayList<CacheUpdate>) dao.queryForEq(
					"ColumnID", columnId);

			if (cacheList != null && cacheList.size() > 0) {
				result = cacheList.get(0).time;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// replaces the stored entries of this column, inserting the new ones in one transaction
	private boolean updateColumnToDB(ArrayList<ColumnWeb> columnWebs) {
		AndroidDatabaseConnection connection = null;
		boolean committed = false;
		try {
			Dao<ColumnWeb, Integer> dao = getHelper().getColumnWebDao();
			// The old rows are looked up before the transaction starts and are deleted inside it.
			ArrayList<ColumnWeb> tempColumn = (ArrayList<ColumnWeb>) dao.queryForEq(
					"ParentColumnID", columnId);

			// The delete and the inserts run with auto-commit off and become permanent together
			// at commit. Passing null as the savepoint commits the whole transaction.
			connection = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
			dao.setAutoCommit(connection, false);

			dao.delete(tempColumn);

			for (ColumnWeb column : columnWebs) {
				dao.create(column);
			}

			connection.commit(null);
			// Set only after commit returns, so the finally block rolls back on any earlier
			// exception. For example, if the fourth of five inserts fails, the old rows remain and
			// false is returned.
			committed = true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null && !committed) {
				try {
					connection.rollback(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// A false result makes onPostExecute skip the cache time and send "1131" without columnId.
		return committed;
	}

	/**
	 * Message 1001 carries an alias string in obj and hands it to JPush's setAliasAndTags with no
	 * tags, reporting to mAliasCallback.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1001:
				Log.i("JPush", "6：" + (String) msg.obj);
				JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
				break;
			}
		}
	};
	/**
	 * Result 0 is ignored. Result 6002 queues the same alias as message 1001 again after 60000 ms,
	 * so the handler and callback retry once a minute for as long as that code comes back. Other
	 * codes are dropped.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:

				break;
			case 6002
			:
				mHandler.sendMessageDelayed(mHandler.obtainMessage(1001, alias),
						60000L);
				break;
			default:
			}
		}
	};

}

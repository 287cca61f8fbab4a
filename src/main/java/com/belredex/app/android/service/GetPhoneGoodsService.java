/*
 * Fetches the goods list for one phone number and replaces that number's stored PhoneGoods rows.
 * Each outcome is reported as a "114" local broadcast carrying phoneNo and a status. Each start
 * creates a GetQQGoodsTask and raises runningTasks; the task reads the cache time in the
 * background and writes the result on the main thread. Both steps go through the shared phoneNo
 * field under a lock on the service, because getCacheTime, updateGoodsToDB and updateCacheTime
 * read the number from there. The service stops when the last running task has posted its result.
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
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.CacheUpdate;
import com.belredex.app.android.domain.PhoneGoods;
import com.belredex.app.android.response.PhoneCoinGoodsResponse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;

public class GetPhoneGoodsService extends Service {

	/**
	 * Created lazily by getHelper and shared by the goods and cache-time DAOs.
	 */
	private DatabaseHelper databaseHelper = null;

	/**
	 * Written only inside synchronized blocks, just before a helper that reads it, so each read
	 * sees the number of the task holding the lock.
	 */
	private String phoneNo;

	/**
	 * Counts tasks started but not yet finished. It changes only in onStart and onPostExecute,
	 * which both run on the main thread. For example, two starts make it 2, the first result
	 * brings it to 1, and the second brings it to 0, which stops the service.
	 */
	private int runningTasks = 0;

	@Override
	public IBinder onBind(Intent intent) {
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

		// A null intent starts no task and leaves the counter unchanged.
		if (intent == null) {
			return;
		}

		// The number travels with its task, which sets the phoneNo field under a lock before the
		// cache helpers and updateGoodsToDB read it.
		String number = intent.getStringExtra("phoneNo");

		// Without a network a toast is shown, "errordata" is broadcast and the service stops once
		// no task is left.
		if (mNetworkInfo == null || !mNetworkInfo.isAvailable()) {
			Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊", Toast.LENGTH_SHORT).show();
			Intent phoneIntent = new Intent("114");
			phoneIntent.putExtra("phoneNo", number);
			phoneIntent.putExtra("status", "errordata");
			LocalBroadcastManager.getInstance(this).sendBroadcast(phoneIntent);
			// Tasks still in flight keep the service alive; the last one to finish stops it.
			if (runningTasks == 0) {
				stopSelf();
			}
			return;
		} else {
			GetQQGoodsTask task = new GetQQGoodsTask();
			// Counted before execute, so the counter cannot reach zero before this task finishes.
			runningTasks++;
			task.execute(number);
		}

	}

	public class GetQQGoodsTask extends AsyncTask<String, Integer, PhoneCoinGoodsResponse> {

		/**
		 * Kept per task, so the broadcasts and the database writes use this task's number even
		 * after other starts.
		 */
		private String taskPhoneNo;

		@Override
		protected PhoneCoinGoodsResponse doInBackground(String... params) {
			taskPhoneNo = params[0];
			String id = String.valueOf(params[0]);
			String cacheTime;
			// Locks on the service so no other task can change phoneNo between the assignment and
			// getCacheTime's query.
			synchronized (GetPhoneGoodsService.this) {
				phoneNo = taskPhoneNo;
				cacheTime = getCacheTime();
			}

			// An empty or literal "null" time is sent as "0", matching getCacheTime's default when
			// no row exists.
			if (TextUtils.isEmpty(cacheTime) || "null".equalsIgnoreCase(cacheTime)) {
				cacheTime = "0";
			}
			PhoneCoinGoodsResponse response = null;
			if (!isCancelled()) {
				// The last argument is true only for TYPE_QQ, TYPE_SINA or TYPE_WX in any letter
				// case. Other values, including null, send false.
				String userType = FuluAccountPreference.getUserType();
				if ("TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_SINA".equalsIgnoreCase(userType)
						|| "TYPE_WX".equalsIgnoreCase(userType))
					response = FuluApi.getPhoneGoodsList(GetPhoneGoodsService.this, id, cacheTime, true);
				else
					response = FuluApi.getPhoneGoodsList(GetPhoneGoodsService.this, id, cacheTime, false);
			}
			return response;

		}

		@Override
		protected void onPostExecute(PhoneCoinGoodsResponse result) {
			super.onPostExecute(result);
			// Status mapping: "0" with items gives "havedata" once they are stored (else
			// "errordata"), "0" with no items gives "nodata",
			// "1" gives "NO_PHONE_NO", and anything else, including a null result, gives
			// "errordata". Status is compared ignoring case, and every broadcast carries phoneNo.
			if (result != null && "0".equalsIgnoreCase(result.status)) {
				if (result.data != null && result.data.size() > 0) {
					boolean saved;
					// Uses the same lock as the background read, so the delete and inserts use
					// this task's number even while another task is inside doInBackground.
					synchronized (GetPhoneGoodsService.this) {
						phoneNo = taskPhoneNo;
						saved = updateGoodsToDB(result);
					}

					Intent phoneIntent = new Intent("114");
					phoneIntent.putExtra("phoneNo", taskPhoneNo);
					phoneIntent.putExtra("status", saved ? "havedata" : "errordata");
					LocalBroadcastManager.getInstance(GetPhoneGoodsService.this).sendBroadcast(phoneIntent);
				} else {
					Intent phoneIntent = new Intent("114");
					phoneIntent.putExtra("phoneNo", taskPhoneNo);
					phoneIntent.putExtra("status", "nodata");
					LocalBroadcastManager.getInstance(GetPhoneGoodsService.this).sendBroadcast(phoneIntent);
				}
			} else if (result != null && "1".equalsIgnoreCase(result.status)) {
				Intent phoneIntent = new Intent("114");
				phoneIntent.putExtra("phoneNo", taskPhoneNo);
				phoneIntent.putExtra("status", "NO_PHONE_NO");
				LocalBroadcastManager.getInstance(GetPhoneGoodsService.this).sendBroadcast(phoneIntent);
			} else {
				Intent phoneIntent = new Intent("114");
				phoneIntent.putExtra("phoneNo", taskPhoneNo);
				phoneIntent.putExtra("status", "errordata");
				LocalBroadcastManager.getInstance(GetPhoneGoodsService.this).sendBroadcast(phoneIntent);
			}
			// Reached on every result path; the service stops once no task is left.
			if (--runningTasks == 0) {
				stopSelf();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Creates the ORMLite helper on the first call and returns the cached one afterwards.
	 */
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(FuluApplication.getContext(), DatabaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * Stores the phone number in the ColumnID column of CacheUpdate, deleting all earlier rows for
	 * it first so one row remains. Errors are printed and swallowed, so updateGoodsToDB still
	 * returns true.
	 */
	private void updateCacheTime(String time) {
		try {
			Dao<CacheUpdate, Integer> dao = getHelper().getCacheUpdateDao();
			ArrayList<CacheUpdate> cacheList = (ArrayList<CacheUpdate>) dao.queryForEq(
					"ColumnID", phoneNo);
			if (cacheList != null && cacheList.size() > 0) {
				dao.delete(cacheList);
			}
			CacheUpdate cacheUpdate = new CacheUpdate(phoneNo, time);
			dao.create(cacheUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first stored time for phoneNo, or "0" when none exists or the query throws. It
	 * returns null if the stored time is null.
	 */
	private String getCacheTime() {
		String result = "0";
		try {
			Dao<CacheUpdate, Integer> dao = getHelper().getCacheUpdateDao();
			ArrayList<CacheUpdate> cacheList = (ArrayList<CacheUpdate>) dao.queryForEq(
					"ColumnID", phoneNo);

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

	// replaces the stored goods of this phone number, inserting the new ones in one transaction,
	// then saves the cache time
	private boolean updateGoodsToDB(PhoneCoinGoodsResponse result) {
		try {
			Dao<PhoneGoods, Integer> dao = getHelper().getPhoneGoodsDao();
			// Repeats the caller's emptiness check, so a direct call with no data writes nothing
			// and reports false.
			if (result == null || result.data == null || result.data.size() <= 0) {
				return false;
			}
			// The area comes once with the response and is copied into every good before
			// insertion.
			String area = result.FrmGetArea;
			ArrayList<PhoneGoods> goodslist = (ArrayList<PhoneGoods>) dao.queryForEq(
					"phoneNo", phoneNo);

			// The delete and the inserts become permanent only at commit(null), which commits the
			// whole transaction.
			AndroidDatabaseConnection connection = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
			dao.setAutoCommit(connection, false);

			try {
				dao.delete(goodslist);
				for (PhoneGoods good : result.data) {
					good.FrmGetArea = area;
					dao.create(good);
				}

				connection.commit(null);
			} catch (Exception e) {
				connection.rollback(null);
				throw e;
			}
			// Runs only after a successful commit, so a newer time is never saved for goods that
			// were not stored.
			updateCacheTime(result.time);
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Uses the looper of the thread that constructs the service. Message 1001 sends obj as the
	 * alias to setAliasAndTags with null tags.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1001:
				Log.i("JPush", "8：" + (String) msg.obj);
				JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
				break;
			}
		}
	};
	/**
	 * Code 0 is ignored. Code 6002 reposts the alias as message 1001 after 60000 ms, repeating
	 * each minute while that code returns. Other codes are dropped.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				break;
			case 6002:
				mHandler.sendMessageDelayed(mHandler.obtainMessage(1001, alias),
						60000L);
				break;
			default:
			}
		}
	};

}

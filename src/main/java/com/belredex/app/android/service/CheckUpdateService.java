/*
 * Checks the server for an app update on start and replaces the locally stored update record with
 * the answer. CheckUpdateTask reads the installed versionCode and queries FuluApi in the
 * background. On the main thread it then clears the UpdateResult table and inserts the new data
 * when the status is "0". It always sends a local broadcast with action "301" before stopping the
 * service.
 */
package com.belredex.app.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.CheckUpdateResponse;
import com.belredex.app.android.domain.UpdateResult;
import com.belredex.app.android.utils.Util;

import java.util.List;

public class CheckUpdateService extends Service {
	/**
	 * Filled by getCurrentVersion before the query; stays 0 if the package lookup fails.
	 */
	private int curVersionCode;
	private DatabaseHelper databaseHelper;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no usable network the task never runs, so neither the "301" broadcast nor stopSelf
		// happens on this path.
		if (info == null || !info.isAvailable()) {// 没有网络
			Toast.makeText(this, "你的网络有点不给力啊", Toast.LENGTH_SHORT).show();
			return;
		}
		
		CheckUpdateTask checkTask = new CheckUpdateTask();
		checkTask.execute();
	}
	
	public class CheckUpdateTask extends AsyncTask<String, Integer, CheckUpdateResponse> {
		private long mCheckUpdateStartTime = System.currentTimeMillis();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CheckUpdateResponse doInBackground(String... params) {
			getCurrentVersion();
			return FuluApi.checkUpdate(CheckUpdateService.this, curVersionCode);
		}

		@Override
		protected void onPostExecute(CheckUpdateResponse result) {
			super.onPostExecute(result);
			try {
				Dao<UpdateResult, Integer> updateDao = getHelper().getUpdateDao();
				List<UpdateResult> updateResult = updateDao.queryForAll();
				// Old rows are deleted first. After a "0" status the table holds only the latest
				// answer; any other outcome leaves it empty.
				if (updateResult != null && updateResult.size() > 0) {
					updateDao.delete(updateResult);
				}
				if (result != null) {
					Util.uploadInterfaceTimeToMta(mCheckUpdateStartTime, "/GetEdition/", true);
					if ("0".equalsIgnoreCase(result.status)) {
						updateDao.create(result.data);
					}
				} else {
					Util.uploadInterfaceTimeToMta(mCheckUpdateStartTime, "/GetEdition/", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Placed in finally so listeners get "301" and the service stops even if a
				// database call throws.
				Intent intent = new Intent("301");
				LocalBroadcastManager.getInstance(CheckUpdateService.this).sendBroadcast(intent);
				CheckUpdateService.this.stopSelf();
			}
		}
	}
	
	private void getCurrentVersion() {
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			curVersionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
	}

	/**
	 * Lazily obtains the ORMLite helper once and reuses it on later calls.
	 */
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return databaseHelper;
	}
}

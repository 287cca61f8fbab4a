/*
 * Fetches the user's points in the background on each start. onStart first blanks the stored TB
 * uid and out key and sets points to "0" when LoginUtil reports the login expired, then returns
 * early if FuluAccountPreference.getUserType is empty. Otherwise GetPointsTask calls
 * FuluApi.getPoints with the application context on a worker thread and reports the elapsed time
 * under "/GetPoints/". It marks success whenever a response object came back; the response itself
 * is not read here.
 */
package com.belredex.app.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.response.GetPointsResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Logs;
import com.belredex.app.android.utils.Util;

/**
 * 在后台获取积分的服务
 * 
 * */

public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		Logs.i("onstart-----server");
		// Runs before the user type check, so expired values are cleared even when no fetch
		// starts.
		if (LoginUtil.isExpire(this)) {
			FuluSharePreference.putTBUid("");
			FuluSharePreference.putTBOutKey("");
			FuluSharePreference.putTBPoint("0");
		}

		String tbUid = FuluAccountPreference.getUserType();
		if (TextUtils.isEmpty(tbUid)) {
			return;
		}
		GetPointsTask task = new GetPointsTask();
		task.execute();
	}

	public class GetPointsTask extends AsyncTask<String, Integer, GetPointsResponse> {
		private long mGetPointsStartTime;

		public GetPointsTask() {
			mGetPointsStartTime = System.currentTimeMillis();
		}

		@Override
		protected GetPointsResponse doInBackground(String... strings) {
			return FuluApi.getPoints(getApplicationContext());
		}

		@Override
		protected void onPostExecute(GetPointsResponse response) {
			super.onPostExecute(response);
			if (response != null) {
				Util.uploadInterfaceTimeToMta(mGetPointsStartTime, "/GetPoints/", true);
			} else {
				Util.uploadInterfaceTimeToMta(mGetPointsStartTime, "/GetPoints/", false);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}
}

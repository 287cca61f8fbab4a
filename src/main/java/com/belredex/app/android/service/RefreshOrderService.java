/*
 * Refreshes one order in the background: onStart takes "orderId" from the start intent and, when
 * it is non-empty, runs AddTBOrderTask, which calls FuluApi.RefreshOrder on a worker thread. The
 * main-thread callback reports the elapsed time labelled with refreshOrderUrl, then stops the
 * service.
 */
package com.belredex.app.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.utils.Util;

/**
 * 在后台刷新订单的服务
 * 
 * */

public class RefreshOrderService extends Service {

	private String orderId;
	private String tradeNo;
	/**
	 * Built on the worker thread and read in onPostExecute as the timing label. It carries the
	 * order ID only.
	 */
	private String refreshOrderUrl = "";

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
		if (intent != null) {
			orderId = intent.getStringExtra("orderId");
		}

		// An empty or missing ID starts no task, so that start never reaches stopSelf.
		if (!TextUtils.isEmpty(orderId)) {
			AddTBOrderTask task = new AddTBOrderTask();
			task.execute();
		}

	}

	public class AddTBOrderTask extends AsyncTask<String, Integer, String> {
		private long mStartTime;

		public AddTBOrderTask() {
			mStartTime = System.currentTimeMillis();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// For orderId "123" the label becomes API_SERVER_AFTERPAY followed by "?OrderID=123";
			// it is set here, so onPostExecute reads the value built by this run.
			refreshOrderUrl = Config.API_SERVER_AFTERPAY + "?" + "OrderID=" + orderId;
			return FuluApi.RefreshOrder(RefreshOrderService.this, orderId);
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// A null or empty string counts as failure; any non-empty text counts as success.
			if (TextUtils.isEmpty(response)) {
				Util.uploadInterfaceTimeToMta(mStartTime, refreshOrderUrl, false);
			} else {
				Util.uploadInterfaceTimeToMta(mStartTime, refreshOrderUrl, true);
			}
			if (RefreshOrderService.this != null) {
				RefreshOrderService.this.stopSelf();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

}

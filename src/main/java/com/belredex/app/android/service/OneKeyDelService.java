/*
 * Deletes a saved one-key shortcut in the background: onStart copies IsAll and shortId out of the
 * "oneKeyDel" bundle of the start intent into fields, then runs AddTBOrderTask, whose worker
 * thread passes them to FuluApi.DeleteShortcutV2. Back on the main thread, the task reports the
 * call's elapsed time and marks it successful whenever any response object came back. A status of
 * "93" clears the stored session and points preferences, resets login, sends a local
 * "SHORTCUT_DEL" broadcast and shows a toast.
 */
package com.belredex.app.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;

/**
 * 在后台删除一键快捷方式的服务
 * 
 * */

public class OneKeyDelService extends Service {

	/**
	 * Written in onStart before the task is executed, and read on the worker thread in
	 * doInBackground.
	 */
	private Bundle oneKey;
	private String IsAll;
	private String shortId;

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
			oneKey = intent.getBundleExtra("oneKeyDel");
			IsAll = oneKey.getString("IsAll");
			shortId = oneKey.getString("shortId");
		}

		// If a later start arrives with a null intent, oneKey still holds the previous bundle, so
		// the last deletion is sent again.
		if (oneKey != null) {
			AddTBOrderTask task = new AddTBOrderTask();
			task.execute();
		}

	}

	public class AddTBOrderTask extends AsyncTask<String, Integer, BaseResponse> {
		/**
		 * Taken when the task is constructed in onStart, so the reported time also covers the wait
		 * before doInBackground runs.
		 */
		private long mStartTime;

		public AddTBOrderTask() {
			mStartTime = System.currentTimeMillis();
		}

		@Override
		protected BaseResponse doInBackground(String... arg0) {
			return FuluApi.DeleteShortcutV2(FuluApplication.getContext(), shortId, IsAll);
		}

		@Override
		protected void onPostExecute(BaseResponse response) {
			super.onPostExecute(response);
			if (response != null) {
				Util.uploadInterfaceTimeToMta(mStartTime, "/DeleteShortcutV2/", true);
			} else {
				Util.uploadInterfaceTimeToMta(mStartTime, "/DeleteShortcutV2/", false);
			}
			
			if (response != null && response.status != null) {
				if ("93".equals(response.status)) {// 账号在其他设备登录，请重新登录！
					LoginUtil.resetLogin();
					FuluAccountPreference.putEcode("");
					FuluAccountPreference.putSessionToken("");
					FuluAccountPreference.putSid("");
					FuluAccountPreference.putTopSession("");
					FuluAccountPreference.putUserId("");
					FuluAccountPreference.putUserName("");
					FuluSharePreference.putIsSign("0");
					FuluSharePreference.putSignTime("0");
					FuluSharePreference.putTBPoint("0");
					FuluAccountPreference.putShareUrl("");
					FuluSharePreference.putTBUid("");
					FuluSharePreference.putTBOutKey("");
					Intent it = new Intent("SHORTCUT_DEL");
					LocalBroadcastManager manager = LocalBroadcastManager.getInstance(OneKeyDelService.this);
					manager.sendBroadcast(it);
					Toast.makeText(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

}

/*
 * Updates a saved one-key shortcut in the background: onStart copies eight values from the
 * "onekey" bundle of the start intent into fields, and AddTBOrderTask passes them in that order to
 * FuluApi.UpdateShortcut on a worker thread. On the main thread, a response whose status is "93"
 * makes the task reset login, blank the stored session and points preferences, and show a toast;
 * unlike the deletion service, it sends no broadcast. Each finished call reports its elapsed time
 * under "/UpdateShortcut/".
 */
package com.belredex.app.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.response.BaseResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;

/**
 * 在后台更新一键快捷方式的服务
 * 
 * */

public class OneKeyUpdateService extends Service {

	/**
	 * Filled from the bundle in onStart before execute and read only in doInBackground; the bundle
	 * keys are lower camel case, such as "goodsId" for GoodsID.
	 */
	private Bundle oneKey;
	private String Account;
	private String GoodsID;
	private String AreaID;
	private String AreaName;
	private String ServerID;
	private String ServerName;
	private String IsFav;
	private String typeId;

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
			oneKey = intent.getBundleExtra("onekey");
			Account = oneKey.getString("account");
			GoodsID = oneKey.getString("goodsId");
			AreaID = oneKey.getString("areaId");
			AreaName = oneKey.getString("areaName");
			ServerID = oneKey.getString("serverId");
			ServerName = oneKey.getString("serverName");
			IsFav = oneKey.getString("isFav");
			typeId = oneKey.getString("typeId");
		}

		// A null intent leaves these fields holding the previous start's values, so the previous
		// update is sent again.
		if (oneKey != null) {
			AddTBOrderTask task = new AddTBOrderTask();
			task.execute();
		}

	}

	public class AddTBOrderTask extends AsyncTask<String, Integer, BaseResponse> {
		private long mStartTime;

		public AddTBOrderTask() {
			mStartTime = System.currentTimeMillis();
		}

		@Override
		protected BaseResponse doInBackground(String... arg0) {
			BaseResponse response = FuluApi.UpdateShortcut(FuluApplication.getContext(), Account, GoodsID, AreaID,
					AreaName, ServerID, ServerName, IsFav, typeId);
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse response) {
			super.onPostExecute(response);
			// A null response or a null status goes straight to the else branch, as any status
			// other than "93" does.
			if (response != null && response.status != null && "93".equals(response.status)) {// 账号在其他设备登录，请重新登录！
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
				Toast.makeText(FuluApplication.getContext(), "账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
				Util.uploadInterfaceTimeToMta(mStartTime, "/UpdateShortcut/", true);
			} else {
				Util.uploadInterfaceTimeToMta(mStartTime, "/UpdateShortcut/", false);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}

}

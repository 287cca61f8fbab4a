/*
 * Refreshes the user's point balance when started. onStart first wipes the stored Taobao uid, key
 * and points if LoginUtil reports the login expired. It then runs GetPointsTask only when a user
 * type is stored. The task fetches points in the background and, on the main thread, stores
 * SumPoints for status "0". For status "93" it resets login and posts an empty JPush alias through
 * mHandler, and in every case it then stops the service.
 */
package com.belredex.app.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.response.GetPointsResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Logs;
import com.belredex.app.android.utils.Util;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetPointService extends Service {
	private static final int MSG_SET_ALIAS = 1001;
	
	/**
	 * Only MSG_SET_ALIAS is handled: the alias in msg.obj is sent to JPush with no tags.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.i("JPush","9："+(String) msg.obj);
				JPushInterface.setAliasAndTags(FuluApplication.getContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			default:
			}
		}
	};
	
	/**
	 * Code 6002 re-queues the same alias after one minute. No break is needed because it is the
	 * only case, and other codes are ignored.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias,
				Set<String> tags) {
			switch (code) {
			case 6002:
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SET_ALIAS, alias),
						1000 * 60);
			}
		}
	};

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
		Logs.i("onstart-----server");
		// 登录过期则清空淘宝账号信息
		boolean isExpire = LoginUtil.isExpire(this);
		// Points are reset to the string "0", the same text form later written from SumPoints.
		if (isExpire) {
			FuluSharePreference.putTBUid("");
			FuluSharePreference.putTBOutKey("");
			FuluSharePreference.putTBPoint("0");
		}
		String userType = FuluAccountPreference.getUserType();
		// The only stopSelf call is in GetPointsTask, so with no user type the service stays
		// started.
		if (!TextUtils.isEmpty(userType)) {
			GetPointsTask getPointsTask = new GetPointsTask();
			getPointsTask.execute();
		}
	}

	public class GetPointsTask extends
			AsyncTask<String, Integer, GetPointsResponse> {
		private long mGetPointsStartTime = System.currentTimeMillis();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected GetPointsResponse doInBackground(String... params) {
			return FuluApi.getPoints(GetPointService.this.getApplicationContext());
		}

		@Override
		protected void onPostExecute(GetPointsResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				Util.uploadInterfaceTimeToMta(mGetPointsStartTime, "/GetPoints/", true);
			} else {
				Util.uploadInterfaceTimeToMta(mGetPointsStartTime, "/GetPoints/", false);
			}
			Logs.i("----------GetPointsTask----------------");
			// Any other status or a null result leaves stored points unchanged; stopSelf below
			// runs in every case.
			if (result != null && result.status != null && "0".equals(result.status)) {
				FuluSharePreference.putTBPoint(result.SumPoints);
			} else if (result != null && result.status != null && "93".equals(result.status)) {
				LoginUtil.resetLogin();
				setAlias("");
				Toast.makeText(GetPointService.this.getApplicationContext(), "账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
			}
			GetPointService.this.stopSelf();
		}
	}
	
	/**
	 * An empty alias passes isValidTagAndAlias because the pattern allows zero characters.
	 */
	private void setAlias(String alias) {
		if (isValidTagAndAlias(alias)) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		}
	}

	public static boolean isValidTagAndAlias(String s) {
		Pattern p = Pattern
				.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}
}

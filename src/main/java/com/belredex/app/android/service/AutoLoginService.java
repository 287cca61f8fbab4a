/*
 * Runs a chained background auto-login when the service is started with a network and a stored
 * user id. AutoLoginUrlTask fetches a URL and post data and sends them through handler as message
 * 1 to AutoLoginV1Task. On success that task stores ecode and sid and sends message 2, which
 * starts TbAutoLoginTask to save the returned YzmKey. Each step times its call with
 * Util.uploadInterfaceTimeToMta. A separate mHandler path pushes the JPush alias and retries a
 * minute later on code 6002.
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
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.api.PTBAccountApi;
import com.belredex.app.android.api.PTBFuluApi;
import com.belredex.app.android.domain.UrlData;
import com.belredex.app.android.ptbresponse.AutoLoginV1Response;
import com.belredex.app.android.ptbresponse.LoginResponse;
import com.belredex.app.android.response.GetUrlResponse;
import com.belredex.app.android.utils.LoginUtil;
import com.belredex.app.android.utils.Util;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoLoginService extends Service implements Handler.Callback {
	/**
	 * handleMessage switches on the literals 1 and 2, which equal these two values.
	 */
	public static int AUTO_LOGIN_V1 = 0x01;
	public static int TB_AUTO_LOGIN = 0x02;
	/**
	 * Built with this service as its callback, so its messages land in handleMessage below, on the
	 * Looper of the thread that constructed the service.
	 */
	Handler handler = new Handler(this);
	private String mAutoLoginV1Url = "";
	private static final int MSG_SET_ALIAS = 1001;
	
	/**
	 * Handles only MSG_SET_ALIAS: the alias in msg.obj goes to JPush with no tags.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.i("JPush","2："+(String) msg.obj);
				JPushInterface.setAliasAndTags(FuluApplication.getContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			default:
			}
		}
	};
	
	/**
	 * Code 6002 re-queues the same alias after 60 000 ms and other codes end the loop, so repeated
	 * 6002 results retry once a minute.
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
				break;
			default:
			}
		}
	};

	/**
	 * Returning null makes the service start-only; clients cannot bind to it.
	 */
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
		if (info == null || !info.isAvailable()) {// 没有网络
			Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊", Toast.LENGTH_SHORT).show();
			return;
		}
		// Without a stored user id nothing runs.
		if (!TextUtils.isEmpty(FuluAccountPreference.getUserId())) {
			AutoLoginUrlTask task = new AutoLoginUrlTask();
			task.execute();
		}
	}
	
	/**
	 * The start time is taken when the task object is constructed, just before execute is called.
	 */
	public class AutoLoginUrlTask extends AsyncTask<String, Integer, GetUrlResponse> {
		private long mAutoLoginUrlStartTime = System.currentTimeMillis();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected GetUrlResponse doInBackground(String... params) {
			return PTBFuluApi.getAutoLoginV1Url(AutoLoginService.this);
		}
		
		@Override
		protected void onPostExecute(GetUrlResponse result) {
			super.onPostExecute(result);
			// Only status "0" advances the chain with result.data, which handleMessage reads as
			// UrlData. A non-null result with another status neither advances nor logs a time.
			if (result != null && !TextUtils.isEmpty(result.status) && "0".equals(result.status)) {
				handler.sendMessage(handler.obtainMessage(AUTO_LOGIN_V1, result.data));
				Util.uploadInterfaceTimeToMta(mAutoLoginUrlStartTime, "/GetTBApiRequest_AutoLogin/", true);
			}
			if (result == null) {
				Util.uploadInterfaceTimeToMta(mAutoLoginUrlStartTime, "/GetTBApiRequest_AutoLogin/", false);
			}
		}
	}

	/**
	 * Returning false lets the Handler also run its own handleMessage, which does nothing on a
	 * plain Handler.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 小号自动登录1.0版
			UrlData data = (UrlData) msg.obj;
			AutoLoginV1Task autoLoginV1Task = new AutoLoginV1Task();
			// Order matters: AutoLoginV1Task reads params[0] as the URL and params[1] as the post
			// data.
			autoLoginV1Task.execute(data.url, data.postData);
			break;
		case 2:// 淘宝自动登录，获取YzmKey
			TbAutoLoginTask taTask = new TbAutoLoginTask();
			taTask.execute();
			break;
		default:break;
		}
		return false;
	}
		
	public class AutoLoginV1Task extends AsyncTask<String, Integer, AutoLoginV1Response> {
		private long mAutoLoginV1StartTime = System.currentTimeMillis();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected AutoLoginV1Response doInBackground(String... params) {
			AutoLoginService.this.mAutoLoginV1Url = params[0];
			return PTBAccountApi.getAutoLoginV1(AutoLoginService.this, params[0], params[1]);
		}

		@Override
		protected void onPostExecute(AutoLoginV1Response result) {
			super.onPostExecute(result);
			// Any non-null first ret entry is logged as a success for timing. Only an entry
			// containing "SUCCESS" stores ecode and sid and moves on to message 2.
			if (result != null && result.ret != null && result.ret.get(0) != null) {
				if (result.ret.get(0).contains("SUCCESS")) {
					FuluAccountPreference.putEcode(result.data.model.ecode);
					FuluAccountPreference.putSid(result.data.model.sid);
					handler.sendMessage(handler.obtainMessage(TB_AUTO_LOGIN));
				}
				Util.uploadInterfaceTimeToMta(mAutoLoginV1StartTime, mAutoLoginV1Url, true);
			} else {
				Util.uploadInterfaceTimeToMta(mAutoLoginV1StartTime, mAutoLoginV1Url, false);
			}
		}	
	}
	
	public class AutoLoginTask extends AsyncTask<String, Integer, LoginResponse> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected LoginResponse doInBackground(String... params) {
		    return PTBAccountApi.autoLoginV1(AutoLoginService.this);
		}
		
		@Override
		protected void onPostExecute(LoginResponse result) {
			super.onPostExecute(result);
			// A null result changes nothing. A ret[0] containing "SUCCESS" overwrites six session
			// fields, but only while a user id is still stored. Any other non-null ret[0] calls
			// resetSP. A null ret[0] clears the same fields inline but posts no empty alias.
			if (result != null) {
				if (result.ret.get(0) != null) {
					if (result.ret.get(0).contains("SUCCESS")) {
						if (!TextUtils.isEmpty(FuluAccountPreference.getUserId())) {
							FuluAccountPreference.putEcode(result.data.ecode);
							FuluAccountPreference.putSessionToken(result.data.token);
							FuluAccountPreference.putSid(result.data.sid);
							FuluAccountPreference.putTopSession(result.data.topSession);
							FuluAccountPreference.putUserId(result.data.userId);
							FuluAccountPreference.putUserName(result.data.nick);
						}
					} else {
						resetSP();
					}
				} else {
					FuluAccountPreference.putEcode("");
					FuluAccountPreference.putSessionToken("");
					FuluAccountPreference.putSid("");
					FuluAccountPreference.putTopSession("");
					FuluAccountPreference.putUserId("");
					FuluAccountPreference.putUserName("");
					LoginUtil.resetLogin();
					FuluSharePreference.putIsSign("0");
					FuluSharePreference.putSignDate(System.currentTimeMillis());
					Toast.makeText(FuluApplication.getContext(), "Token过期，请重新登录！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	public class TbAutoLoginTask extends
			AsyncTask<String, Integer, com.belredex.app.android.response.LoginResponse> {
		private long mTbAutoLoginStartTime = System.currentTimeMillis();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected com.belredex.app.android.response.LoginResponse doInBackground(
				String... params) {
			return FuluApi.TaoBaoAutoLogin(AutoLoginService.this);
		}

		@Override
		protected void onPostExecute(
				com.belredex.app.android.response.LoginResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				Util.uploadInterfaceTimeToMta(mTbAutoLoginStartTime, "/TaoBaoAutoLogin/", true);
			} else {
				Util.uploadInterfaceTimeToMta(mTbAutoLoginStartTime, "/TaoBaoAutoLogin/", false);
			}
			// An empty or failed response keeps any previously stored key.
			if (result != null && !TextUtils.isEmpty(result.YzmKey)) {
				FuluSharePreference.putTBOutKey(result.YzmKey);
			}

		}
	}
	
	/**
	 * Local logout: blanks six account fields, resets login, clears the push alias, sets the sign
	 * flag to "0" with the current time as sign date, and shows a token-expired toast.
	 */
	private void resetSP() {
		FuluAccountPreference.putEcode("");
		FuluAccountPreference.putSessionToken("");
		FuluAccountPreference.putSid("");
		FuluAccountPreference.putTopSession("");
		FuluAccountPreference.putUserId("");
		FuluAccountPreference.putUserName("");
		LoginUtil.resetLogin();
		setAlias("");
		FuluSharePreference.putIsSign("0");
		FuluSharePreference.putSignDate(System.currentTimeMillis());
		Toast.makeText(FuluApplication.getContext(), "Token过期，请重新登录！", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Invalid aliases are dropped silently. The empty string counts as valid, so resetSP's call
	 * reaches JPush.
	 */
	private void setAlias(String alias) {
		if (isValidTagAndAlias(alias)) {
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		}
	}

	/**
	 * Matches zero or more characters from 一 to 龥, ASCII letters, digits, underscore and hyphen:
	 * "" and "user_01" pass, while "a b" fails on the space. The pattern is recompiled on each
	 * call.
	 */
	public static boolean isValidTagAndAlias(String s) {
		Pattern p = Pattern
				.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}
}

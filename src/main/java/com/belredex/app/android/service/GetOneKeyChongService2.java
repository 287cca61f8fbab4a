/*
 * Downloads the shortcut list, replaces both local shortcut tables with it and announces the
 * change with an "ONEKEY_CHAGE" local broadcast. onStart checks the network and starts a
 * GetOneKeyTask, whose background step picks the request flag from the stored user type.
 * onPostExecute writes the result through updateOneKey on the main thread. On status "93" the
 * login is reset and the push alias is cleared through setAlias, mHandler and mAliasCallback.
 * Every finished task stops the service.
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
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.Shortcut;
import com.belredex.app.android.domain.ShortcutGoods;
import com.belredex.app.android.response.ShortcutResponse;
import com.belredex.app.android.utils.LoginUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetOneKeyChongService2 extends Service {

	/**
	 * Created on first use by getHelper and reused for both shortcut DAOs.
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

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();

		// A null intent ends onStart with no fetch and no broadcast.
		if (intent == null) {
			return;
		}

		// Without a network a toast is shown, "ONEKEY_CHAGE" is broadcast and the service stops.
		if (mNetworkInfo == null || !mNetworkInfo.isAvailable()) {
			Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊", Toast.LENGTH_SHORT).show();
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ONEKEY_CHAGE"));
			stopSelf(startId);
			return;
		} else {
			GetOneKeyTask task = new GetOneKeyTask();
			task.execute();
		}

	}

	/**
	 * Takes no parameters: everything the request needs comes from the stored account preference.
	 */
	public class GetOneKeyTask extends AsyncTask<String, Integer, ShortcutResponse> {

		@Override
		protected ShortcutResponse doInBackground(String... params) {

			ShortcutResponse response = null;
			if (!isCancelled()) {
				// The flag is true only for TYPE_QQ, TYPE_SINA and TYPE_WX in any letter case. Any
				// other value, including null, sends false.
				String userType = FuluAccountPreference.getUserType();
				if ("TYPE_QQ".equalsIgnoreCase(userType) || "TYPE_SINA".equalsIgnoreCase(userType)
						|| "TYPE_WX".equalsIgnoreCase(userType))
					response = FuluApi.GetShortcutList(GetOneKeyChongService2.this, true);
				else
					response = FuluApi.GetShortcutList(GetOneKeyChongService2.this, false);
			}
			return response;

		}

		@Override
		protected void onPostExecute(ShortcutResponse result) {
			super.onPostExecute(result);
			// Status "0" with a non-null list stores it and broadcasts; with a null list nothing
			// is stored and no broadcast is sent. An empty list still clears both tables.
			if (result != null && "0".equals(result.status)) {
				if (result.sList != null) {
					// updateOneKey reports no result, so the broadcast follows whether or not the
					// transaction committed.
					updateOneKey(result.sList);
					Intent oneKeyIntent = new Intent("ONEKEY_CHAGE");
					LocalBroadcastManager.getInstance(GetOneKeyChongService2.this).sendBroadcast(oneKeyIntent);
				}
			} else if (result != null && "93".equals(result.status)) {
				// The broadcast goes out before the login is reset. The alias is then cleared with
				// an empty string, which isValidTagAndAlias accepts.
				Intent oneKeyIntent = new Intent("ONEKEY_CHAGE");
				LocalBroadcastManager.getInstance(GetOneKeyChongService2.this).sendBroadcast(oneKeyIntent);
				LoginUtil.resetLogin();
				setAlias("");
				Toast.makeText(GetOneKeyChongService2.this, "您的账号已在其他的设备登录",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent oneKeyIntent = new Intent("ONEKEY_CHAGE");
				LocalBroadcastManager.getInstance(GetOneKeyChongService2.this).sendBroadcast(oneKeyIntent);
			}
			stopSelf();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	/**
	 * Lazily creates and caches the ORMLite helper.
	 */
	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(FuluApplication.getContext(), DatabaseHelper.class);
		}
		return databaseHelper;
	}

	// clears both shortcut tables and stores the new shortcuts with their goods in one transaction
	private void updateOneKey(ArrayList<Shortcut> list) {
		AndroidDatabaseConnection connection = null;
		try {
			Dao<Shortcut, Integer> dao = getHelper().getShortcutDao();
			Dao<ShortcutGoods, Integer> daoG = getHelper().getShortcutGoodsDao();
			connection = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
			// Both DAOs use the same connection, so the clearing and the new shortcuts and goods
			// are committed together by commit(null).
			dao.setAutoCommit(connection, false);
			daoG.setAutoCommit(connection, false);
			// Both tables are emptied completely, after auto-commit is turned off, so a rollback
			// restores them.
			TableUtils.clearTable(dao.getConnectionSource(), Shortcut.class);
			TableUtils.clearTable(daoG.getConnectionSource(), ShortcutGoods.class);

			// Each shortcut row is inserted before its goods, and each good is linked to that
			// shortcut object before its own insert.
			for (int i = 0; i < list.size(); i++) {
				Shortcut shot = list.get(i);

				dao.create(shot);
				if (shot.gList != null) {
					for (ShortcutGoods good : shot.gList) {
						good.shortcutId = shot;
						daoG.create(good);
					}
				}
			}

			connection.commit(null);

		} catch (SQLException e) {
			// On SQLException the transaction is rolled back, so both tables keep their previous
			// rows.
			e.printStackTrace();
			if (connection != null) {
				try {
					connection.rollback(null);
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
		}

	}

	/**
	 * Invalid aliases are dropped silently. Valid ones go through mHandler, so the JPush call and
	 * any retry share one path.
	 */
	private void setAlias(String alias) {
		if (!isValidTagAndAlias(alias)) {
			return;
		}

		mHandler.sendMessage(mHandler.obtainMessage(1001, alias));
	}

	/**
	 * Matches zero or more characters from the range 4E00 to 9FA5, ASCII letters, digits,
	 * underscore and hyphen. For example, "" and "ab_1-2" pass, while "a b" and "a.b" fail.
	 */
	public static boolean isValidTagAndAlias(String s) {
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	/**
	 * Tied to the looper of the thread that creates the service. Message 1001 passes obj as the
	 * alias to setAliasAndTags with null tags.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1001:
				Log.i("JPush", "7：" + (String) msg.obj);
				JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
				break;
			}
		}
	};

	/**
	 * Code 0 does nothing. Code 6002 reposts the same alias as message 1001 after 60000 ms, so the
	 * handler retries each minute while that code returns.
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

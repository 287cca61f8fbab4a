/*
 * Downloads the goods list of one column in the background and stores it together with its pList,
 * SkuWeb, area and server rows in one transaction. It reports the outcome through a local
 * broadcast with action "21112". With a network, onStart starts a GetQQGoodsTask that carries its
 * startId. The task's onPreExecute snapshots columnId and the stored cache time on the main
 * thread, and only then does doInBackground call the API. onPostExecute writes the rows, advances
 * the cache time only if the save committed, and sends columnId with a status of "havedata",
 * "nodata" or "errordata". The Handler and callback pair retry an alias registration every minute
 * on code 6002.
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
import com.belredex.app.android.domain.GameWebArea;
import com.belredex.app.android.domain.GameWebGoods;
import com.belredex.app.android.domain.GameWebServer;
import com.belredex.app.android.domain.PListWeb;
import com.belredex.app.android.domain.SkuWeb;
import com.belredex.app.android.response.GameWebGoodsResponse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * 
 * @功能说明：qq游戏的购买商品
 */
public class GetGameWebGoodsService extends Service {


	/**
	 * Shared between onStart, the task and the cache helpers; each task writes its snapshot back
	 * in onPostExecute before the cache writes read it.
	 */
	private String columnId;
	private DatabaseHelper databaseHelper = null;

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
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (intent != null) {
			columnId = intent.getStringExtra("columnId");
			// With a network the task runs and calls stopSelf; without one "errordata" is sent and
			// the service stops here.
			if (info != null && info.isAvailable()) {
				// 开启异步线程
				GetQQGoodsTask ct = new GetQQGoodsTask();
				// Handed to the task so it ends with stopSelf(startId). Android ignores that call
				// when a newer start has arrived, so an earlier task finishing does not stop a
				// later one.
				ct.startId = startId;
				ct.execute(columnId);
			} else {
				Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊",
						Toast.LENGTH_SHORT).show();
				Intent noNet = new Intent("21112");
				noNet.putExtra("columnId", columnId);
				noNet.putExtra("status", "errordata");
				LocalBroadcastManager.getInstance(this).sendBroadcast(noNet);
				stopSelf(startId);
			}
		}
	}

	/**
	 * 列表网络请求
	 */
	public class GetQQGoodsTask extends
			AsyncTask<String, Integer, GameWebGoodsResponse> {

		/**
		 * taskColumnId and cacheTime are filled in onPreExecute, which execute runs on the main
		 * thread before the worker starts. As a result, doInBackground does no database read for
		 * the cache time.
		 */
		private String taskColumnId;
		private String cacheTime;
		private int startId;

		/**
		 * Status "0" (any case) with a non-empty gList gives "havedata" after a committed save or
		 * "errordata" after a failed one. An empty or null gList gives "nodata". A null result or
		 * any other status gives "errordata".
		 */
		@Override
		protected void onPostExecute(GameWebGoodsResponse result) {
			super.onPostExecute(result);
			columnId = taskColumnId;
			if (result != null && "0".equalsIgnoreCase(result.status)) {
				Collection<GameWebGoods> httpDataList = result.gList;
				if (httpDataList != null && httpDataList.size() > 0) {
					// Saving before updateCacheTime means a failed save keeps the old time, so the
					// next request asks again from it.
					boolean saved = updateGoodsToDB(result); // 缓存数据到数据库
					if (saved) {
						updateCacheTime(result.time);
					}
					Intent intent = new Intent("21112");
					intent.putExtra("columnId", columnId);
					intent.putExtra("status", saved ? "havedata" : "errordata");
					LocalBroadcastManager.getInstance(
							GetGameWebGoodsService.this).sendBroadcast(intent);
				} else {
					Intent intent = new Intent("21112");
					intent.putExtra("columnId", columnId);
					intent.putExtra("status", "nodata");
					LocalBroadcastManager.getInstance(
							GetGameWebGoodsService.this).sendBroadcast(intent);
				}
			} else {
				Intent intent = new Intent("21112");
				intent.putExtra("columnId", columnId);
				intent.putExtra("status", "errordata");
				LocalBroadcastManager.getInstance(GetGameWebGoodsService.this)
						.sendBroadcast(intent);
			}
			GetGameWebGoodsService.this.stopSelf(startId);
		}

		/**
		 * Uses the snapshotted cacheTime, mapping empty, null or "null" to "0". Returns null
		 * without a request if the task is cancelled.
		 */
		@Override
		protected GameWebGoodsResponse doInBackground(String... params) {
			String id = String.valueOf(params[0]);
			String time = cacheTime;
			if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
				time = "0";
			}
			GameWebGoodsResponse result = null;
			if (!isCancelled()) {
				// qq、微博、微信登录
				String userType = FuluAccountPreference.getUserType();
				if ("TYPE_QQ".equalsIgnoreCase(userType)
						|| "TYPE_SINA".equalsIgnoreCase(userType)
						|| "TYPE_WX".equalsIgnoreCase(userType)) {
					result = FuluApi.getWebGoodsList(
							GetGameWebGoodsService.this, id, time, true);
				} else { // 淘宝登录
					result = FuluApi.getWebGoodsList(
							GetGameWebGoodsService.this, id, time, false);
				}
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			taskColumnId = columnId;
			// getCacheTime reads the field columnId, which is the value just copied into
			// taskColumnId.
			cacheTime = getCacheTime();
		}
	}

	private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(
					FuluApplication.getContext(), DatabaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * Keeps one CacheUpdate row per column by deleting all rows for columnId before inserting the
	 * new time; errors are only printed.
	 */
	private void updateCacheTime(String time) {
		try {
			Dao<CacheUpdate, Integer> cacheDao = this.getHelper()
					.getCacheUpdateDao();
			ArrayList<CacheUpdate> timeUpdateList = (ArrayList<CacheUpdate>) cacheDao
					.queryForEq("ColumnID", columnId);
			if (timeUpdateList != null && timeUpdateList.size() > 0) {
				cacheDao.delete(timeUpdateList);
			}
			CacheUpdate timeUpdate = new CacheUpdate(columnId, time);
			cacheDao.create(timeUpdate);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first stored time for columnId, or "0" when none exists or the query fails.
	 */
	private String getCacheTime() {
		String time = "0";
		try {
			Dao<CacheUpdate, Integer> cacheDao = this.getHelper()
					.getCacheUpdateDao();
			ArrayList<CacheUpdate> timeUpdateList = (ArrayList<CacheUpdate>) cacheDao
					.queryForEq("ColumnID", columnId);
			if (timeUpdateList != null && timeUpdateList.size() > 0) {
				CacheUpdate cacheTime = timeUpdateList.get(0);
				time = cacheTime.time;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * Writes the response and its nested rows and returns true only after commit. For example, 2
	 * goods, each with one pList item holding 3 skus, become 2 goods, 2 pList and 6 sku rows. Any
	 * exception triggers a rollback and returns false.
	 */
	private boolean updateGoodsToDB(GameWebGoodsResponse result) {
		final AndroidDatabaseConnection connection = new AndroidDatabaseConnection(this.getHelper().getWritableDatabase(), true);
		try {
			// databaseHelper is read directly here; it is already set because building the
			// connection on the line above called getHelper.
			Dao<GameWebGoodsResponse, Integer> gameResponseDao = this.databaseHelper.getGameWebResponseDao();
			Dao<GameWebGoods, Integer> gameGoodsDao = this.getHelper().getGameWebGoodsDao();
			Dao<SkuWeb, Integer> skuDao = this.getHelper().getSkuWebDao();
			Dao<PListWeb, Integer> pListDao = this.getHelper().getPListWebDao();
			gameGoodsDao.setAutoCommit(connection, false);
			skuDao.setAutoCommit(connection, false);
			pListDao.setAutoCommit(connection, false);

			if (result != null) {
				// The response row is stored with createOrUpdate. The goods, pList and sku rows
				// for its id are then deleted, so the new list replaces the old one rather than
				// merging with it.
				gameResponseDao.createOrUpdate(result); // 缓存游戏的信息
				// 移除已经的cache
				ArrayList<GameWebGoods> gameGoodsList = (ArrayList<GameWebGoods>) gameGoodsDao
						.queryForEq("cID", result.id);
				gameGoodsDao.delete(gameGoodsList);

				ArrayList<SkuWeb> skuList = (ArrayList<SkuWeb>) skuDao.queryForEq("cID", result.id);
				skuDao.delete(skuList);

				ArrayList<PListWeb> pList = (ArrayList<PListWeb>) pListDao.queryForEq("cID", result.id);
				pListDao.delete(pList);
			}

			//加入新数据
			for (GameWebGoods gameGoods : result.gList) {
				// Each child gets its parent reference before it is saved: goods point at the
				// response, pList items at their goods through gameGoods2, and skus at their pList
				// item.
				gameGoods.gameResponse = result;
				gameGoodsDao.createOrUpdate(gameGoods);
				if (gameGoods.pList != null) {
					for (PListWeb pListItem : gameGoods.pList) {
						pListItem.gameGoods2 = gameGoods;
						pListDao.createOrUpdate(pListItem);
						for (SkuWeb sku : pListItem.tList) {
							sku.pList = pListItem;
							skuDao.createOrUpdate(sku);
						}
					}
				}
			}
			// Area and server rows are replaced only when the response carries areas; a null or
			// empty rList leaves the stored ones untouched.
			if (result.rList != null && result.rList.size() > 0) {
				Dao<GameWebArea, Integer> gameAreaDao = this.getHelper().getGameWebAreaDao();
				Dao<GameWebServer, Integer> gameServerDao = this.getHelper().getGameWebServerDao();

				ArrayList<GameWebArea> areaList = (ArrayList<GameWebArea>) gameAreaDao.queryForEq("cID", result.id);
				gameAreaDao.delete(areaList);
                ArrayList<GameWebServer> serverList = (ArrayList<GameWebServer>) gameServerDao.queryForEq("cID", result.id);
                gameServerDao.delete(serverList);

				gameAreaDao.setAutoCommit(connection, false);
				gameServerDao.setAutoCommit(connection, false);
				for (GameWebArea gameArea : result.rList) {
					gameArea.gameResponse = result;
					gameAreaDao.createOrUpdate(gameArea);
					// Unlike gameGoods.pList above, sList is not checked for null.
					for (GameWebServer gameServer : gameArea.sList) {
						gameServer.gameArea = gameArea;
						gameServerDao.createOrUpdate(gameServer);
					}
				}
			}

			connection.commit(null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				connection.rollback(null);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Message 1001 carries an alias string and re-sends it to JPushInterface.setAliasAndTags with
	 * no tags and mAliasCallback.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				Log.i("JPush", "5：" + (String) msg.obj);
				JPushInterface.setAliasAndTags(FuluApplication.getContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			}
		}
	};
	/**
	 * On code 6002 the alias goes back to mHandler as message 1001 after 60000 ms, repeating the
	 * registration each minute; any other code stops the loop.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 6002:
				// 超时
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(1001, alias),
						1000 * 60);
				break;

			default:
				break;
			}
		}
	};
}

/*
 * Downloads the goods catalogue for one column, replaces its local OrmLite copy and reports the
 * outcome by local broadcast. onStart takes the column id from the intent and runs GetQQGoodsTask
 * when a network is up; otherwise it broadcasts errordata at once. The task fetches with the
 * column's stored update time. Its onPostExecute saves the response in one transaction through
 * updateGoodsToDB, records the new time on success and broadcasts the "21116" action with the
 * column id and a status of havedata, nodata or errordata. The cache helpers take the column id as
 * a parameter instead of reading the field.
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
import com.belredex.app.android.domain.GameAndroidArea;
import com.belredex.app.android.domain.GameAndroidGoods;
import com.belredex.app.android.domain.GameAndroidServer;
import com.belredex.app.android.domain.PListAndroid;
import com.belredex.app.android.domain.SkuAndroid;
import com.belredex.app.android.response.GameAndroidGoodsResponse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;

public class GetGameAndroidGoodsService extends Service {
	private DatabaseHelper databaseHelper = null; 
	/**
	 * Set from each start intent. A task copies it when it is constructed, so a later start does
	 * not change the id of a task that is already running.
	 */
	private String columnId;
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
		
		super.onStart(intent, startId) ;
		
		ConnectivityManager connectivityManager=(ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo=connectivityManager.getActiveNetworkInfo();
		if(intent!=null){
			columnId = intent.getStringExtra("columnId");
			
			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				GetQQGoodsTask columTask=new GetQQGoodsTask();
				columTask.execute(columnId);
			}else{
				Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊", Toast.LENGTH_SHORT).show();
				// Listeners get the same "21116" action on every outcome, and the status extra
				// tells them apart; here it is errordata because no network was found.
				Intent noNet = new Intent("21116");
				noNet.putExtra("columnId", columnId );
				noNet.putExtra("status","errordata");
				LocalBroadcastManager.getInstance(this).sendBroadcast(noNet);
				stopSelf(startId);
			}
		}
	}
	
	public class GetQQGoodsTask extends AsyncTask<String, Integer, GameAndroidGoodsResponse> {
		/**
		 * Initialised when onStart creates the task, right after the field was set, so each task
		 * keeps the id it was started for.
		 */
		private final String columnId = GetGameAndroidGoodsService.this.columnId;

		@Override
		protected void onPostExecute(GameAndroidGoodsResponse result) {
			super.onPostExecute(result);
			// A null result, or any status other than "0" (compared ignoring case), is reported as
			// errordata.
			if(result!=null&&"0".equalsIgnoreCase(result.status)){
				if(result.gList!=null&&result.gList.size()>0){
					//保存数据到数据库
					boolean saved = updateGoodsToDB(result);
					//更新缓存
					if(saved){
						// Runs only after a successful commit. After a failed save the previous
						// time stays, and the next fetch asks again from that point.
						updateCacheTime(columnId, result.time);
					}
					// The cache time is saved only after the goods are committed; a rollback
					// sends errordata.
					Intent intent = new Intent("21116");
					intent.putExtra("columnId", columnId );
					intent.putExtra("status",saved?"havedata":"errordata");
					LocalBroadcastManager.getInstance(GetGameAndroidGoodsService.this).sendBroadcast(intent);
				}else{
					// Status "0" with a null or empty gList reports nodata and touches neither the
					// database nor the cache time.
					Intent intent = new Intent("21116");
					intent.putExtra("columnId", columnId );
					intent.putExtra("status","nodata");
					LocalBroadcastManager.getInstance(GetGameAndroidGoodsService.this).sendBroadcast(intent);
				}
			}else{
				Intent intent = new Intent("21116");
				intent.putExtra("columnId", columnId );
				intent.putExtra("status","errordata");
				LocalBroadcastManager.getInstance(GetGameAndroidGoodsService.this).sendBroadcast(intent);
			}
			
			// Called on every path through onPostExecute.
			GetGameAndroidGoodsService.this.stopSelf();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GameAndroidGoodsResponse doInBackground(String... params) {
			String id = String.valueOf(params[0]);
			// Read on the background thread using this task's own columnId. When there is no cache
			// row the result is already "0", and an empty or "null" stored time is also sent as
			// "0".
			String time = getCacheTime(columnId);
			if(TextUtils.isEmpty(time)||"null".equalsIgnoreCase(time)){
				time="0";
			}
			GameAndroidGoodsResponse androidGoodsList = null;
			if(!this.isCancelled()){
				// Its return value is not used.
				FuluAccountPreference.getUserType();
				androidGoodsList = FuluApi.getAndroidGoodsList(GetGameAndroidGoodsService.this, id,time,false);	
			}		
			return androidGoodsList;
		}

	}
	/**
	 * 
	 * @Description: 获取OrmLite操作类
	 * @return:DatabaseHelper
	 */
    private DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(FuluApplication.getContext(), DatabaseHelper.class);
		}
		return databaseHelper;
	}
    


    private boolean updateGoodsToDB(GameAndroidGoodsResponse response) {
    	// The connection is created before the try so the catch can roll back on it. This
    	// getHelper call also sets databaseHelper, which the next line reads directly.
    	AndroidDatabaseConnection connection = new AndroidDatabaseConnection(getHelper().getWritableDatabase(),true);
		try {
			Dao<GameAndroidGoodsResponse,Integer> gameGoodsResponseDao = databaseHelper.getGameAndroidResponseDao();
			Dao<GameAndroidGoods,Integer> gameGoodsDao = getHelper().getGameAndroidGoodsDao();
			Dao<SkuAndroid,Integer> skuDao = getHelper().getSkuAndroidDao();
			Dao<PListAndroid,Integer> pListDao = getHelper().getPListAndroidDao();
			gameGoodsDao.setAutoCommit(connection, false);
			skuDao.setAutoCommit(connection, false);
			pListDao.setAutoCommit(connection, false);
			//删除相同主ID
			if(response!=null){
				// The response row is upserted first. Then goods, SKUs and price lists with cID
				// equal to response.id are deleted, so the new lists replace the stored ones
				// instead of merging. These deletes run after autocommit is switched off, so a
				// rollback restores them.
				gameGoodsResponseDao.createOrUpdate(response);
				ArrayList<GameAndroidGoods> tempgameGoodss = (ArrayList<GameAndroidGoods>) gameGoodsDao.queryForEq("cID", response.id);
                gameGoodsDao.delete(tempgameGoodss);
                ArrayList<SkuAndroid> tempSkus = (ArrayList<SkuAndroid>) skuDao.queryForEq("cID", response.id);
                skuDao.delete(tempSkus);
                ArrayList<PListAndroid> templists = (ArrayList<PListAndroid>) pListDao.queryForEq("cID", response.id);
                pListDao.delete(templists);
			}
			// Before each write, a goods item is linked to the response, a price list to its goods
			// item and a SKU to its price list, so every foreign field points at a row written
			// earlier in this loop. A price list with a null tList throws, and the whole save
			// rolls back.
			for(GameAndroidGoods gameGoods : response.gList){
				gameGoods.gameResponse = response;
				gameGoodsDao.createOrUpdate(gameGoods);
				if(gameGoods.pList!=null){
					for(PListAndroid pList:gameGoods.pList){
						pList.gameGoods2 = gameGoods;
						pListDao.createOrUpdate(pList);
						for(SkuAndroid sku : pList.tList){
							sku.pList = pList;
							skuDao.createOrUpdate(sku);
						}
					}
				}
			}
			// Areas and servers are replaced only when rList has entries; a null or empty rList
			// leaves the stored ones untouched.
			if(response.rList!=null&&response.rList.size()>0){
				Dao<GameAndroidArea,Integer> gameAreaDao = getHelper().getGameAndroidAreaDao();
				Dao<GameAndroidServer,Integer> gameServerDao = getHelper().getGameAndroidServerDao();
				ArrayList<GameAndroidArea> tempgameAreas = (ArrayList<GameAndroidArea>) gameAreaDao.queryForEq("cID", response.id);
				gameAreaDao.delete(tempgameAreas);
				ArrayList<GameAndroidServer> tempgameServers = (ArrayList<GameAndroidServer>) gameServerDao.queryForEq("cID", response.id);
				gameServerDao.delete(tempgameServers);
				gameAreaDao.setAutoCommit(connection, false);
				gameServerDao.setAutoCommit(connection, false);
				for (GameAndroidArea gameArea : response.rList) {
					gameArea.gameResponse = response;
					gameAreaDao.createOrUpdate(gameArea);
					// A null sList throws here, and everything written so far is rolled back.
					for (GameAndroidServer gameServer:gameArea.sList) {
						gameServer.gameArea = gameArea;
						gameServerDao.createOrUpdate(gameServer);
					}
				}
			}
			
			// One commit covers all the inserts. Any exception rolls back on the same connection
			// and is logged, and false is returned.
			connection.commit(null) ;
			return true;
			
		} catch (Exception e) {
			e.printStackTrace();
			try {
				connection.rollback( null);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		return false;
	}
    
    
    
    /**
     * 
     * @Description: 更新缓存时间
     * @return:void
     */
    private void updateCacheTime(String columnId, String time) {
		try {
			Dao dao = getHelper().getCacheUpdateDao();
			// Replaces every cache row for the given column with one row carrying time. Failures
			// are only logged, so the committed goods stay saved even if this step fails.
			ArrayList<CacheUpdate> caches = (ArrayList<CacheUpdate>) dao.queryForEq("ColumnID", columnId);
			if(caches!=null&&caches.size()>0){
				dao.delete(caches);
			}
			
			CacheUpdate cache = new CacheUpdate(columnId, time);
			dao.create(cache);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
   
    /**
     * 
     * @Description: 获取一个栏目的更新时间
     * @return:String
     */
    private String getCacheTime(String columnId) {
    	String time = "0";
		try {
			Dao dao = getHelper().getCacheUpdateDao();
			// Returns the first matching row's time, or "0" when there is no row or the query
			// throws.
			ArrayList<CacheUpdate> caches = (ArrayList<CacheUpdate>) dao.queryForEq("ColumnID", columnId);
			if(caches!=null&&caches.size()>0){
				CacheUpdate cache = caches.get(0);
				time=cache.time;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
    
    /**
     * Message 1001 hands the alias in obj to JPush together with mAliasCallback, which can post
     * the same message again.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1001:
            	Log.i("JPush", "5："+(String) msg.obj);
                JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null,
                		mAliasCallback);
                break;
            default:
                break;
            }
        }
    };
    
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Only code 6002 re-posts message 1001 with the same alias after 60,000 ms; other
            // codes are ignored.
            switch (code) {
                case 6002:
                	// 设置失败时一分钟后重试
                	GetGameAndroidGoodsService.this.mHandler.sendMessageDelayed(
                    		GetGameAndroidGoodsService.this.mHandler.obtainMessage(1001, alias), 1000 * 60);
                    break;
            }
        }
    };
   	
}

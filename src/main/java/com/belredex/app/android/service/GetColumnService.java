/*
 * Refreshes the child columns of one column from the server and caches them locally through
 * OrmLite. onStart reads the column id from the intent and, when a network is up, runs ColumTask.
 * Its onPreExecute captures the id and the stored update time, doInBackground calls
 * FuluApi.getColumn with them, and onPostExecute writes the returned columns, stores the response
 * time and broadcasts ChongZhiQQFragment2.QQ_COLUMN_CHAGE locally. The columnId field is shared by
 * the task and the cache helpers, which read it instead of taking a parameter. A JPush handler and
 * callback re-send an alias after a delay.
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
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.domain.CacheUpdate;
import com.belredex.app.android.domain.Column;
import com.belredex.app.android.response.ColumnResponse;
import com.belredex.app.android.ui.fragment.ChongZhiQQFragment2;
import com.belredex.app.android.utils.LoginUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;

public class GetColumnService extends Service {
	/**
	 * Fetched lazily by getHelper and then reused for the service's lifetime.
	 */
	private DatabaseHelper databaseHelper = null; 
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
		
		// With no active network a toast is shown and the service stops; no task runs and nothing
		// is broadcast.
		ConnectivityManager connectivityManager=(ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo=connectivityManager.getActiveNetworkInfo();
		if(intent!=null){
			// columnId is a field read by the cache helpers; each task keeps its own copy and
			// restores it before using them.
			columnId = intent.getStringExtra("columnId");
			
			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				ColumTask columTask=new ColumTask();
				columTask.execute(columnId);
			}else{
				Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊", Toast.LENGTH_SHORT).show();
				stopSelf(startId);
			}
		}
	}
	
	/**
	 * Each onStart that finds a network creates a new task. Overlapping tasks each keep their own
	 * mColumnId and write it back to the shared field when they finish.
	 */
	public class ColumTask extends AsyncTask<String, Integer, ColumnResponse> {
		private String mColumnId;
		private String mTime;

		@Override
		protected void onPostExecute(ColumnResponse result) {
			super.onPostExecute(result);
			columnId = mColumnId;
			if(result!=null){
				// Status "93" resets the login and shows a toast; no broadcast is sent on that
				// path.
				if(result.status!=null&&"93".equals(result.status)){
					LoginUtil.resetLogin();
					Toast.makeText(FuluApplication.getContext(), "淘宝账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();		
				}else if(result.status!=null&&"0".equals(result.status)){
					ArrayList<Column> columns = result.data;
					if(columns!=null&&columns.size()>0){
						//保存数据到数据库
						boolean saved = updateColumnToDB(columns);
						//更新缓存
						if(saved){
							// updateColumnToDB has already broadcast and called stopSelf in its
							// finally block. The cache time is stored only after a successful
							// commit, so a failed save makes the next request reuse the old time.
							updateCacheTime(result.time);
						}
						//发广播给ChongZhiQQFragment2
						Intent intent = new Intent(ChongZhiQQFragment2.QQ_COLUMN_CHAGE);
						if(saved){
							intent.putExtra("columnId", columnId );
						}
						LocalBroadcastManager.getInstance(GetColumnService.this).sendBroadcast(intent);
					}else{
						// Status "0" with a null or empty data list still broadcasts, without
						// columnId, and writes nothing to the database.
						Intent intent = new Intent(ChongZhiQQFragment2.QQ_COLUMN_CHAGE);
						LocalBroadcastManager.getInstance(GetColumnService.this).sendBroadcast(intent);
					}
				}else{
					// Any other status also broadcasts without columnId; a null result broadcasts
					// nothing at all.
					Intent intent = new Intent(ChongZhiQQFragment2.QQ_COLUMN_CHAGE);
					LocalBroadcastManager.getInstance(GetColumnService.this).sendBroadcast(intent);
				}
			}	
			// Reached on every path, including the "93" path and a null result.
			GetColumnService.this.stopSelf();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mColumnId = columnId;
			// Read on the main thread before doInBackground starts, while columnId still holds
			// this task's id.
			mTime = getCacheTime();
		}

		@Override
		protected ColumnResponse doInBackground(String... params) {
			String id = String.valueOf(params[0]);
			String time = mTime;
			// With no cache row getCacheTime already gives "0". A row whose time is empty or
			// "null" is also sent as "0".
			if(TextUtils.isEmpty(time)||"null".equalsIgnoreCase(time)){
				time="0";
			}
			if(!this.isCancelled()){
				// A cancelled task returns null here, and AsyncTask then calls onCancelled instead
				// of onPostExecute.
				return FuluApi.getColumn(GetColumnService.this, id,time);	
			}		
			return null;
		}

	}
	/**
	 * 
	 * @Description: 获取OrmLite操作类
	 * @return:DatabaseHelper
	 */
    private DatabaseHelper getHelper() {
		// Only the first call asks OpenHelperManager for a helper; later calls return the cached
		// field.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(FuluApplication.getContext(), DatabaseHelper.class);
		}
		return databaseHelper;
	}
    
    /**
     * 
     * @Description: 更新缓存时间
     * @return:void
     */
    private void updateCacheTime(String time) {
		try {
			Dao dao = getHelper().getCacheUpdateDao();
			// Replaces all rows keyed by the current columnId with one row holding time. Errors
			// are logged and otherwise ignored.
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
    private String getCacheTime() {
    	String time = "0";
		try {
			Dao dao = getHelper().getCacheUpdateDao();
			// Takes the first matching row's time. No row, or any exception, leaves the default
			// "0".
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
	 * 
	 * @Description: 保存栏目到数据库
	 * @return:boolean
	 */
	private boolean updateColumnToDB(ArrayList<Column> columns) {
		Dao dao;
		AndroidDatabaseConnection connection = null;
		boolean saved = false;
		try {
			dao = getHelper().getColumnDao();
			connection = new AndroidDatabaseConnection(getHelper().getWritableDatabase(),true);
			// The delete and the inserts run with autocommit off and are committed once.
			dao.setAutoCommit(connection, false);
			//删除相同主ID的栏目
			ArrayList<Column> tempColumn = (ArrayList<Column>) dao.queryForEq("ParentColumnID", columnId);
			// Removes the rows whose ParentColumnID equals columnId, found by the query above, so
			// the stored children are replaced by the new list rather than merged with it.
			dao.delete(tempColumn);
			for (Column column : columns) {
				dao.create(column);
			}
			connection.commit(null) ;
			saved = true;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Rolls back only when a connection was opened and the commit was not reached.
			if(connection!=null&&!saved){
				try {
					connection.rollback(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//发广播给ChongZhiQQFragment2
			Intent intent = new Intent(ChongZhiQQFragment2.QQ_COLUMN_CHAGE);
			// Runs even when saving fails, then without columnId. On success, listeners get this
			// broadcast and the one sent from onPostExecute.
			if(saved){
				intent.putExtra("columnId", columnId );
			}
			LocalBroadcastManager.getInstance(GetColumnService.this).sendBroadcast(intent);
			this.stopSelf();
		}
		return saved;
	}
	
	/**
	 * Message 1001 carries an alias string in obj and passes it to JPush together with
	 * mAliasCallback, so a failed attempt can schedule another.
	 */
	private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1001:
            	Log.i("JPush", "3："+(String) msg.obj);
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
            // Only code 6002 schedules a retry, posting message 1001 with the same alias after
            // 60,000 ms; other codes end here.
            switch (code) {
                case 6002:
                	// 设置失败时一分钟后重试
                	GetColumnService.this.mHandler.sendMessageDelayed(
                    		GetColumnService.this.mHandler.obtainMessage(1001, alias), 1000 * 60);
                    break;
            }
        }
    };
    
   	
}

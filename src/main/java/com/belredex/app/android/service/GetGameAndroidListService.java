/*
 * Fetches one column's list of ColumnAndroid entries from FuluApi, mirrors it into the local
 * database, and tells listeners through a local "1118" broadcast. onStart reads the columnId extra
 * and, when a network is available, runs ColumTask. Its onPreExecute takes a snapshot of columnId
 * and the stored cache time, doInBackground sends both to the API, and onPostExecute writes the
 * result and broadcasts. The columnId field is shared state that getCacheTime, updateCacheTime and
 * updateColumnToDB all read as their key, so onPostExecute resets it to the task's snapshot before
 * writing. Once a non-null intent has been handled, the service stops itself.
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
import com.belredex.app.android.domain.ColumnAndroid;
import com.belredex.app.android.response.ColumnAndroidResponse;
import com.belredex.app.android.utils.LoginUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;

/**
 * Started only: onBind returns null, and onStart drives all the work.
 */
public class GetGameAndroidListService extends Service {

    private DatabaseHelper databaseHelper = null;
    /**
     * The column being fetched. onStart writes it, ColumTask.onPostExecute resets it, and the
     * cache and column database methods read it as their key.
     */
    private String columnId;
    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the service. Message 1001 carries an alias string in obj and passes it to
     * JPush with mAliasCallback as the listener.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    Log.i("JPush", "6：" + (String) msg.obj);
                    // 调用 Handler 来异步设置别名
                    JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };
    /**
     * Result code 6002 posts a new 1001 message with the same alias after 1000 * 60 = 60000 ms.
     * The handler and this callback therefore keep retrying until JPush reports another code.
     * Every other code is ignored.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    // 设置超时，60秒后重试
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1001, alias), 1000 * 60);
                    break;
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

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the check below treats
        // that as offline.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null intent starts no fetch and leaves columnId unchanged. Without a network a toast is
        // shown, a "1118" broadcast without columnId is sent and the service stops.
        if (intent != null) {
            // getStringExtra returns null when the extra is absent. In that case the task sends
            // the text "null" as the id, because String.valueOf turns a null reference into that
            // string.
            columnId = intent.getStringExtra("columnId");
            boolean isNetAvailable = networkInfo != null && networkInfo.isAvailable();

            if (isNetAvailable) {
                // The task keeps its own copy of columnId, so a later onStart does not change the
                // id it uses.
                ColumTask columTask = new ColumTask();
                columTask.execute(columnId);
            } else {
                Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊", Toast.LENGTH_SHORT).show();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("1118"));
                // stopSelf(startId) stops the service only if this is the latest start request, so
                // a newer pending onStart keeps it alive.
                stopSelf(startId);
            }
        }

    }

    /**
     * Runs a single fetch. onPreExecute and onPostExecute run on the main thread, and taskColumnId
     * and cacheTime are set there before doInBackground reads them.
     */
    public class ColumTask extends AsyncTask<String, Integer, ColumnAndroidResponse> {

        private String taskColumnId;
        private String cacheTime;

        @Override
        protected void onPostExecute(ColumnAndroidResponse response) {
            super.onPostExecute(response);
            // Puts the task's id back into the field before any write, because updateColumnToDB
            // and updateCacheTime key on the field, not on a parameter.
            columnId = taskColumnId;
            if (response != null) {
                // Status "93" resets the login and shows a toast, but stores nothing and sends no
                // broadcast. A non-null response whose status is neither "93" nor "0" also sends
                // no broadcast.
                if (response.status != null && "93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    Toast.makeText(getApplicationContext(), "淘宝账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
                } else if (response.status != null && "0".equals(response.status)) {
                    ArrayList<ColumnAndroid> columns = response.data;
                    if (columns != null && columns.size() > 0) {
                        // updateCacheTime runs only after a committed save, so a failed save keeps
                        // the old time for the next request. The columnId extra is also attached
                        // only on success, so listeners can tell a save from a failure by whether
                        // it is present.
                        boolean saved = updateColumnToDB(columns);
                        if (saved) {
                            updateCacheTime(response.time);
                        }
                        //以广播形式通知已经成功获取到数据
                        Intent intent = new Intent("1118");
                        if (saved) {
                            intent.putExtra("columnId", columnId);
                        }
                        LocalBroadcastManager.getInstance(GetGameAndroidListService.this).sendBroadcast(intent);
                    } else {
                        // With empty or null data, nothing is written, the cache time stays, and
                        // listeners get "1118" without columnId.
                        Intent intent = new Intent("1118");
                        //发送action
                        LocalBroadcastManager.getInstance(GetGameAndroidListService.this).sendBroadcast(intent);
                    }
                }
            } else {
                // A null response, from a cancelled task or a null API result, gets the same bare
                // broadcast.
                Intent intent = new Intent("1118");
                //发送action
                LocalBroadcastManager.getInstance(GetGameAndroidListService.this).sendBroadcast(intent);
            }
            // Unlike stopSelf(startId) in onStart, this form ignores later start requests and
            // stops the service outright.
            GetGameAndroidListService.this.stopSelf();
        }

        @Override
        protected ColumnAndroidResponse doInBackground(String... params) {
            String clumnID = String.valueOf(params[0]);
            String time = cacheTime;
            // A missing time, or the text "null" stored as one, becomes "0". For example, a row
            // holding "null" is sent as time "0", the same as a column that was never fetched.
            if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
                time = "0";
            }
            ColumnAndroidResponse response = null;
            if (!isCancelled()) {
                response = FuluApi.getColumnAndroid(GetGameAndroidListService.this, clumnID, time);
            }
            return response;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs synchronously inside execute(), so these reads see the columnId
            // that onStart has just written.
            taskColumnId = columnId;
            cacheTime = getCacheTime();
        }
    }

    /**
     * The first call fetches the helper from OpenHelperManager, and later calls reuse it.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(FuluApplication.getContext(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * Deletes every row for columnId, then creates one, so after a successful call exactly one row
     * holds the time. These are separate statements: if create throws after the delete, no row is
     * left and getCacheTime falls back to "0".
     */
    private void updateCacheTime(String time) {
        try {
            Dao<CacheUpdate, Integer> cacheUpdateDao = getHelper().getCacheUpdateDao();
            ArrayList<CacheUpdate> cacheUpdates = (ArrayList<CacheUpdate>) cacheUpdateDao.queryForEq("ColumnID", columnId);
            if (cacheUpdates != null && cacheUpdates.size() > 0) {
                cacheUpdateDao.delete(cacheUpdates);
            }
            CacheUpdate cacheUpdate = new CacheUpdate(columnId, time);
            cacheUpdateDao.create(cacheUpdate);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the time of the first row for columnId, or "0" when there is no row or the query
     * throws. A stored null or "null" is returned as is, and doInBackground maps both to "0".
     */
    private String getCacheTime() {
        String time = "0";
        try {
            Dao<CacheUpdate, Integer> cacheUpdateDao = getHelper().getCacheUpdateDao();
            ArrayList<CacheUpdate> cacheUpdates = (ArrayList<CacheUpdate>) cacheUpdateDao.queryForEq("ColumnID", columnId);
            if (cacheUpdates != null && cacheUpdates.size() > 0) {//其实只有一个
                CacheUpdate cacheUpdate = cacheUpdates.get(0);
                time = cacheUpdate.time;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Removes every row whose ParentColumnID equals columnId and then inserts the new list. The
     * delete and the inserts run in one transaction, which is rolled back when a statement fails.
     */
    private boolean updateColumnToDB(ArrayList<ColumnAndroid> columns) {
        try {
            Dao<ColumnAndroid, Integer> columnAndroidDao = getHelper().getColumnAndroidDao();
            // The true flag opens the connection read-write. setAutoCommit(conn, false) on the DAO
            // begins the transaction that commit or rollback later ends.
            AndroidDatabaseConnection conn = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
            columnAndroidDao.setAutoCommit(conn, false);
            try {
                // Old rows are matched on ParentColumnID, while the cache table keys on ColumnID;
                // both use the same columnId value.
                ArrayList<ColumnAndroid> tempColumn = (ArrayList<ColumnAndroid>) columnAndroidDao.queryForEq("ParentColumnID", columnId);
                columnAndroidDao.delete(tempColumn);
                for (ColumnAndroid column : columns) {
                    columnAndroidDao.create(column);
                }
            } catch (SQLException e) {
                conn.rollback(null);
                throw e;
            }
            conn.commit(null);
            // Returns true only after the commit. The caller uses this result to decide whether to
            // advance the cache time and whether to attach columnId to the broadcast.
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

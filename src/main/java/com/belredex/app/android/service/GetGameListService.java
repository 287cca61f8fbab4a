/*
 * Fetches one column's child list from the server, mirrors it into the local ORM database, and
 * then reports through a local broadcast with action "113". onStart reads the columnId extra and,
 * when a network is available, runs a ColumTask. Its doInBackground reads the stored cache time
 * for that column and passes it to FuluApi.getColumn. Its onPostExecute, on the main thread,
 * stores the reply and announces the result. The column rows and the CacheUpdate row are both
 * keyed by the column id, and the cache time is written only after the rows commit. A Handler and
 * a TagAliasCallback retry setting a JPush alias.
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
import com.belredex.app.android.utils.LoginUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;

public class GetGameListService extends Service {

    /**
     * Set on every start. Each task keeps its own copy of the id for the result handling and the
     * cache helpers, so a later start does not replace it.
     */
    private String columnId;
    // ORM框架
    private DatabaseHelper databaseHelper = null;

    /**
     * Returning null means the service cannot be bound, so every request arrives through onStart.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The default onStartCommand calls this for each startService call, and each call made with a
     * network starts a separate task, so several fetches can run at once.
     */
    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A null intent starts nothing. Without an available network a toast appears, no task runs,
        // a "113" broadcast without the columnId extra is sent and the service stops.
        if (intent != null) {
            columnId = intent.getStringExtra("columnId");
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                ColumTask columTask = new ColumTask();
                columTask.execute(columnId);
            } else {
                Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊", Toast.LENGTH_SHORT).show();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("113"));
                // Only this branch stops by startId; a finished task calls stopSelf() with no id.
                stopSelf(startId);
            }
        }
    }

    /**
     * Runs one fetch: the background step does the cache read and the network call, and
     * onPostExecute does the database writes, the broadcast and the stop.
     */
    public class ColumTask extends AsyncTask<String, Integer, ColumnResponse> {

        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask always runs after it.
         */
        private String taskColumnId;

        @Override
        protected void onPostExecute(ColumnResponse response) {
            super.onPostExecute(response);
            if (response != null) {
                // Status "93" clears the login and shows a toast but sends no broadcast, and any
                // status other than "93" or "0" also sends none and goes straight to stopSelf.
                if (response.status != null && "93".equals(response.status)) {
                    LoginUtil.resetLogin();
                    Toast.makeText(getApplicationContext(), "淘宝账号在其他设备登录，请重新登录！", Toast.LENGTH_SHORT).show();
                } else if (response.status != null && "0".equals(response.status)) {
                    ArrayList<Column> columns = response.data;
                    if (columns != null && columns.size() > 0) {
                        // The cache time is saved only when the list is non-empty and stored, so an
                        // empty reply or a failed save keeps the previously stored time.
                        boolean saved = updateColumnToDB(taskColumnId, columns);
                        if (saved) {
                            updateCacheTime(taskColumnId, response.time);
                        }
                        Intent intent = new Intent("113");
                        if (saved) {
                            // Only this path adds the columnId extra, so receivers can tell a
                            // stored list apart from an empty list, a failed save or a null reply,
                            // which all send a bare "113".
                            intent.putExtra("columnId", taskColumnId);
                        }
                        LocalBroadcastManager.getInstance(GetGameListService.this).sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent("113");
                        LocalBroadcastManager.getInstance(GetGameListService.this).sendBroadcast(intent);
                    }
                }
            } else {
                // A null reply, which is what a cancelled task returns, also yields a bare "113".
                Intent intent = new Intent("113");
                LocalBroadcastManager.getInstance(GetGameListService.this).sendBroadcast(intent);
            }
            // Reached for every outcome, so the service stops as soon as this task finishes.
            stopSelf(); // 判断执行完成之后，结束服务
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ColumnResponse doInBackground(String... params) {
            taskColumnId = params[0];
            // String.valueOf turns a null id into the text "null" for the request, while
            // taskColumnId stays null for the cache lookups.
            String clumnID = String.valueOf(params[0]);
            String time = getCacheTime(taskColumnId);
            // Example: with no CacheUpdate row getCacheTime returns "0", and a stored time of ""
            // or "NULL" is also sent as "0".
            if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
                time = "0";
            }
            // Cancellation is checked once, after the cache read and before the network call.
            if (!isCancelled()) {
                return FuluApi.getColumn(GetGameListService.this, clumnID, time); //获取服务器id对应的数据
            } else {
                return null;
            }
        }
    }

    /**
     * Lazily gets the helper from OpenHelperManager on first use and reuses it afterwards; both
     * the background thread and the main thread reach it.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(FuluApplication.getContext(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * 更新数据库中的缓存时间
     * @param time
     */
    private void updateCacheTime(String columnId, String time) {
        try {
            Dao<CacheUpdate, Integer> dao = this.getHelper().getCacheUpdateDao();
            // Every row for the column is deleted before one new row is created, so a run that
            // throws nothing leaves one cache row; errors are printed and swallowed, and the
            // caller cannot see them.
            ArrayList<CacheUpdate> cacheUpdates = (ArrayList<CacheUpdate>) dao.queryForEq("ColumnID", columnId);
            if (cacheUpdates != null && cacheUpdates.size() > 0) {
                dao.delete(cacheUpdates);
            }
            CacheUpdate cacheUpdate = new CacheUpdate(columnId, time);
            dao.create(cacheUpdate);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询缓存中的时间
     * @return
     */
    private String getCacheTime(String columnId) {
        // Stays "0" when no row exists or an exception is thrown; with several rows, the first one
        // the query returns wins.
        String cacheTime = "0";
        try {
            Dao<CacheUpdate, Integer> dao = this.getHelper().getCacheUpdateDao();
            ArrayList<CacheUpdate> cacheUpdates = (ArrayList<CacheUpdate>) dao.queryForEq("ColumnID", columnId);
            if (cacheUpdates != null && cacheUpdates.size() > 0) {
                cacheTime = cacheUpdates.get(0).time;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheTime;
    }

    /**
     * 更新服务器的列表到本地数据库
     * @param columns
     */
    private boolean updateColumnToDB(String columnId, ArrayList<Column> columns) {
        AndroidDatabaseConnection connection = null;
        try {
            Dao<Column, Integer> dao = this.getHelper().getColumnDao();
            connection = new AndroidDatabaseConnection(this.getHelper().getWritableDatabase(), true);
            // The delete and the inserts share one connection with auto-commit off, so they are
            // written together at commit(null), which passes no savepoint, or rolled back together.
            dao.setAutoCommit(connection, false); // 设置不自动提交
            // Every row whose ParentColumnID matches is deleted before the reply's columns are
            // inserted, e.g. 4 stored children are deleted and 2 returned ones inserted.
            ArrayList<Column> tempColumn = (ArrayList<Column>) dao.queryForEq("ParentColumnID", columnId);
            //删除数据库中的数据
            dao.delete(tempColumn);

            for (Column info : columns) {
                dao.create(info);
            }
            // Returning true only after the commit is what lets onPostExecute save the cache time
            // and add the columnId extra.
            connection.commit(null); // 提交数据
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception: the rollback discards the delete and any inserts
        // already made, and the method reports false.
        if (connection != null) {
            try {
                connection.rollback(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Message 1001 passes the alias from msg.obj to JPushInterface.setAliasAndTags with null tags
     * and mAliasCallback as the result callback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String tAlias;
            switch (msg.what) {
                case 1001://设置别名和标签
                    tAlias = (String) msg.obj;
                    Log.i("JPush", "6：" + tAlias);
                    JPushInterface.setAliasAndTags(FuluApplication.getContext(), tAlias, null, mAliasCallback);
                    break;

                default:
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    // On result code 6002 the same alias is posted back as message 1001 after
                    // 60000 ms, so the handler tries again; any other code ends the loop.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1001, alias), 1000 * 60);
                    break;

                default:
            }
        }
    };

}

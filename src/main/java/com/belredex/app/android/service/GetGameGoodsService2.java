/*
 * Fetches the goods data for one column from FuluApi and stores it, together with its nested
 * PList, Sku2, GameArea2 and GameServer2 rows, in the local database. It then sends a local "2111"
 * broadcast carrying the columnId and a status of "havedata", "nodata" or "errordata". onStart
 * reads the columnId extra and, when online, runs GetQQGoodsTask. Its onPreExecute takes a
 * snapshot of columnId and the stored cache time, doInBackground calls the API with them, and
 * onPostExecute saves and broadcasts. The shared columnId field is reset from the task's snapshot
 * before saving, because the cache methods key on it.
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
import com.belredex.app.android.domain.GameArea2;
import com.belredex.app.android.domain.GameGoods2;
import com.belredex.app.android.domain.GameServer2;
import com.belredex.app.android.domain.PList;
import com.belredex.app.android.domain.Sku2;
import com.belredex.app.android.response.GameGoodsResponse2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;

/**
 * Started only: onBind returns null, and onStart drives all the work.
 */
public class GetGameGoodsService2 extends Service {

    private DatabaseHelper databaseHelper = null;
    /**
     * The column being fetched. onStart writes it, GetQQGoodsTask.onPostExecute resets it, and
     * updateCacheTime and getCacheTime read it as their key.
     */
    private String columnId;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the service. Message 1001 takes its alias from obj and passes it to JPush along with
     * mAliasCallback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    Log.i("JPush", "5：" + (String) msg.obj);
                    // 调用 Handler 来异步设置别名
                    JPushInterface.setAliasAndTags(FuluApplication.getContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };
    /**
     * Result code 6002 posts another 1001 message with the same alias after 1000 * 60 = 60000 ms,
     * so the two keep retrying until JPush answers with any other code. Every other code is
     * ignored.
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
        // A null result from getActiveNetworkInfo means no active network, and the check below
        // treats that as offline.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null intent starts nothing. When offline a toast is shown, "errordata" is broadcast and
        // the service stops.
        if (intent != null) {
            // When the extra is absent this is null. The task then sends "null" as the id through
            // String.valueOf, and each broadcast carries a null columnId.
            columnId = intent.getStringExtra("columnId");
            boolean isNetAvailable = networkInfo != null && networkInfo.isAvailable();

            if (isNetAvailable) {
                // The task keeps its own copy of columnId, so a later onStart does not change the id
                // it stores and broadcasts.
                GetQQGoodsTask task = new GetQQGoodsTask();
                task.execute(columnId);
            } else {
                Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊", Toast.LENGTH_SHORT).show();
                // The offline broadcast still carries the requested columnId, so a listener can
                // match it to its own request.
                Intent noNet = new Intent("2111");
                noNet.putExtra("columnId", columnId);
                noNet.putExtra("status", "errordata");
                LocalBroadcastManager.getInstance(this).sendBroadcast(noNet);
                // This stops the service only when startId is the latest start request; a newer
                // pending request keeps it running.
                stopSelf(startId);
            }
        }

    }

    /**
     * Runs a single fetch. Its snapshot fields are filled on the main thread in onPreExecute
     * before doInBackground reads them.
     */
    public class GetQQGoodsTask extends AsyncTask<String, Integer, GameGoodsResponse2> {

        private String taskColumnId;
        private String cacheTime;

        @Override
        protected void onPostExecute(GameGoodsResponse2 response) {
            super.onPostExecute(response);
            // Puts this task's id back into the field, because updateCacheTime keys on the field
            // and the broadcasts read it.
            columnId = taskColumnId;
            // A null response, or any status other than "0" in any letter case, leads to
            // "errordata".
            if (response != null && "0".equalsIgnoreCase(response.status)) {
                if (response.gList != null && response.gList.size() > 0) {
                    // The cache time advances only when gList is non-empty and stored, so "nodata"
                    // and a failed save ("errordata") keep the old time for the next request.
                    boolean saved = updateGoodsToDB(response);
                    if (saved) {
                        updateCacheTime(response.time);
                    }
                    Intent intent = new Intent("2111");
                    intent.putExtra("columnId", columnId);
                    intent.putExtra("status", saved ? "havedata" : "errordata");
                    LocalBroadcastManager.getInstance(GetGameGoodsService2.this).sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("2111");
                    intent.putExtra("columnId", columnId);
                    intent.putExtra("status", "nodata");
                    LocalBroadcastManager.getInstance(GetGameGoodsService2.this).sendBroadcast(intent);
                }
            } else {
                Intent intent = new Intent("2111");
                intent.putExtra("columnId", columnId);
                intent.putExtra("status", "errordata");
                LocalBroadcastManager.getInstance(GetGameGoodsService2.this).sendBroadcast(intent);
            }
            // This form stops the service outright, without regard to start requests that arrived
            // after the task began.
            GetGameGoodsService2.this.stopSelf();
        }

        @Override
        protected GameGoodsResponse2 doInBackground(String... params) {
            String goodsId = String.valueOf(params[0]);
            String time = cacheTime;
            // An empty time, null, or the text "null" all become "0". For example, a first request
            // for a column with no cache row asks with time "0".
            if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
                time = "0";
            }
            GameGoodsResponse2 response = null;
            if (!isCancelled()) {
                // Users of type TYPE_QQ, TYPE_SINA or TYPE_WX, in any letter case, get true as the
                // last argument. Every other type, including null, gets false.
                String type = FuluAccountPreference.getUserType();
                if ("TYPE_QQ".equalsIgnoreCase(type)||"TYPE_SINA".equalsIgnoreCase(type)||"TYPE_WX".equalsIgnoreCase(type)) {
                    response = FuluApi.getGoodsList(GetGameGoodsService2.this, goodsId, time, true);
                } else {
                    response = FuluApi.getGoodsList(GetGameGoodsService2.this, goodsId, time, false);
                }
            }
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs synchronously inside execute(), so it sees the columnId that onStart has just
            // set.
            taskColumnId = columnId;
            cacheTime = getCacheTime();
        }
    }

    /**
     * The first call obtains the helper from OpenHelperManager, and later calls reuse the cached
     * reference.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(FuluApplication.getContext(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * Saves the whole response in one transaction and returns true only after the commit. Any
     * exception is logged, rolled back, and turned into false, which the caller reports as
     * "errordata" without advancing the cache time.
     */
    private boolean updateGoodsToDB(GameGoodsResponse2 response) {
        AndroidDatabaseConnection conn = new AndroidDatabaseConnection(getHelper().getWritableDatabase(), true);
        try {
            // Reads the field directly. It is already set at this point because getHelper() ran
            // when conn was built.
            Dao<GameGoodsResponse2, Integer> gameResponseDao = databaseHelper.getGameResponseDao();
            Dao<GameGoods2, Integer> gameGoodsDao = getHelper().getGameGoods2Dao();
            Dao<Sku2, Integer> sku2Dao = getHelper().getSku2Dao();
            Dao<PList, Integer> pListDao = getHelper().getPListDao();
            // Auto-commit is turned off before the deletes, so they wait for conn.commit with the
            // writes and a rollback restores them.
            gameGoodsDao.setAutoCommit(conn, false);
            sku2Dao.setAutoCommit(conn, false);
            pListDao.setAutoCommit(conn, false);

            if (response != null) {
                // The response row is upserted before its children, since they hold references
                // back to it.
                gameResponseDao.createOrUpdate(response);
                // Old goods, SKUs and PList rows are matched on cID = response.id, the id carried
                // inside the response, not on the columnId field.
                ArrayList<GameGoods2> gameGoodsList = (ArrayList<GameGoods2>) gameGoodsDao.queryForEq("cID", response.id);
                gameGoodsDao.delete(gameGoodsList);

                ArrayList<Sku2> sku2List = (ArrayList<Sku2>) sku2Dao.queryForEq("cID", response.id);
                sku2Dao.delete(sku2List);

                ArrayList<PList> pList = (ArrayList<PList>) pListDao.queryForEq("cID", response.id);
                pListDao.delete(pList);
            }

            // Each child gets its parent reference set before it is written: goods point to the
            // response, each PList to its goods, and each Sku2 to its PList. createOrUpdate
            // updates a row whose id already exists instead of adding a second one.
            for (GameGoods2 oneGoods : response.gList) {
                oneGoods.gameResponse = response;
                gameGoodsDao.createOrUpdate(oneGoods);
                if (oneGoods.pList != null) {
                    for (PList onePList : oneGoods.pList) {
                        onePList.gameGoods2 = oneGoods;
                        pListDao.createOrUpdate(onePList);
                        for (Sku2 oneSku : onePList.tList) {
                            oneSku.pList = onePList;
                            sku2Dao.createOrUpdate(oneSku);
                        }

                    }
                }

            }

            // Areas and servers are replaced only when rList is non-empty. Otherwise the rows
            // already stored for response.id are left unchanged.
            if (response.rList != null && response.rList.size() > 0) {
                Dao<GameArea2, Integer> gameAreaDao = getHelper().getGameArea2Dao();
                Dao<GameServer2, Integer> gameServerDao = getHelper().getGameServer2Dao();
                ArrayList<GameArea2> gameAreaList = (ArrayList<GameArea2>) gameAreaDao.queryForEq("cID", response.id);
                gameAreaDao.delete(gameAreaList);
                ArrayList<GameServer2> gameServerList = (ArrayList<GameServer2>) gameServerDao.queryForEq("cID", response.id);
                gameServerDao.delete(gameServerList);

                gameAreaDao.setAutoCommit(conn, false);
                gameServerDao.setAutoCommit(conn, false);
                for (GameArea2 oneArea : response.rList) {
                    oneArea.gameResponse = response;
                    gameAreaDao.createOrUpdate(oneArea);
                    for (GameServer2 oneServer : oneArea.sList) {
                        oneServer.gameArea = oneArea;
                        gameServerDao.createOrUpdate(oneServer);
                    }
                }
            }

            // Everything written since auto-commit was turned off becomes visible together only at
            // this commit.
            conn.commit(null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed rollback is only logged, and the method still returns false.
            try {
                conn.rollback(null);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Deletes every cache row for columnId and then creates one with the new time. These are
     * separate statements, so if create throws after the delete, no row remains and getCacheTime
     * returns "0" next time.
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
     * Returns the first stored time for columnId, or "0" when there is no row or the query throws.
     * A stored null or "null" comes back unchanged, and doInBackground maps it to "0".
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


}

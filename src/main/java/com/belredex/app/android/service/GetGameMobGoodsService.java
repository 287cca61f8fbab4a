/*
 * Fetches the mobile game goods for one column id, stores the reply's goods tree and its area and
 * server lists in the local ORM database, and reports each outcome as a local "21113" broadcast.
 * That broadcast carries the columnId and a status of havedata, nodata or errordata. onStart
 * launches a GetQQGoodsTask when a network is available. The task's background step reads the
 * cached time for the id and calls FuluApi.getMobGoodsList with a flag chosen from the account's
 * user type. Its onPostExecute writes the data and then the new cache time on the main thread. A
 * Handler and a TagAliasCallback retry a JPush alias setting.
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
import com.belredex.app.android.domain.GameMobArea;
import com.belredex.app.android.domain.GameMobGoods;
import com.belredex.app.android.domain.GameMobServer;
import com.belredex.app.android.domain.PListMob;
import com.belredex.app.android.domain.SkuMob;
import com.belredex.app.android.response.GameMobGoodsResponse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;

public class GetGameMobGoodsService extends Service {

    /**
     * Set on every start. Each task keeps its own copy for the result handling and the cache
     * helpers, so a later start does not change the id used by an earlier task.
     */
    private String columnId;
    // ORM框架
    private DatabaseHelper databaseHelper = null;


    /**
     * Returning null means no binding, so work arrives only through onStart.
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
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A null intent starts nothing. Without an available network a toast appears, "errordata"
        // is broadcast and the service stops.
        if (intent != null) {
            // Both branches report with the same two extras, so receivers always see a columnId
            // and a status.
            columnId = intent.getStringExtra("columnId");
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                GetQQGoodsTask getQQGoodsTask = new GetQQGoodsTask();
                getQQGoodsTask.execute(columnId);
            } else {
                Toast.makeText(FuluApplication.getContext(), "你的网络有点不给力啊", Toast.LENGTH_SHORT).show();
                Intent noNet = new Intent("21113");
                noNet.putExtra("columnId", columnId);
                noNet.putExtra("status", "errordata");
                LocalBroadcastManager.getInstance(this).sendBroadcast(noNet);
                stopSelf(startId);
            }
        }
    }

    /**
     * 获取手机游戏商品列表
     */
    public class GetQQGoodsTask extends AsyncTask<String, Integer, GameMobGoodsResponse> {

        /**
         * Shadows the service's columnId, so all code in this task uses the id passed to execute.
         */
        private String columnId;

        @Override
        protected void onPostExecute(GameMobGoodsResponse response) {
            super.onPostExecute(response);
            // A null reply, which is what a cancelled task returns, and any status other than "0",
            // compared ignoring case, both send "errordata".
            if (response != null && "0".equalsIgnoreCase(response.status)) {
                // A null or empty gList sends "nodata" with no database write, so the stored goods
                // and the cache time stay as they were.
                if (response.gList != null && response.gList.size() > 0) {
                    // The cache time is written only when gList is non-empty and stored, so
                    // "nodata" and a failed save ("errordata") keep the earlier time.
                    boolean saved = updateGoodsToDB(response);
                    if (saved) {
                        updateCacheTime(columnId, response.time);
                    }
                    Intent intent = new Intent("21113");
                    intent.putExtra("columnId", columnId);
                    // Example: a reply whose goods all commit sends "havedata", while an exception
                    // during the save rolls everything back and sends "errordata".
                    intent.putExtra("status", saved ? "havedata" : "errordata");
                    LocalBroadcastManager.getInstance(GetGameMobGoodsService.this).sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("21113");
                    intent.putExtra("columnId", columnId);
                    intent.putExtra("status", "nodata");
                    LocalBroadcastManager.getInstance(GetGameMobGoodsService.this).sendBroadcast(intent);
                }
            } else {
                Intent intent = new Intent("21113");
                intent.putExtra("columnId", columnId);
                intent.putExtra("status", "errordata");
                LocalBroadcastManager.getInstance(GetGameMobGoodsService.this).sendBroadcast(intent);
            }
            // Runs for every outcome, ending the service after this task.
            stopSelf(); // 判断执行完成之后，结束服务
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GameMobGoodsResponse doInBackground(String... params) {
            // String.valueOf gives the text "null" for a null id in the request, while columnId
            // stays null for the cache lookups.
            String goodsId = String.valueOf(params[0]);
            columnId = params[0];
            GameMobGoodsResponse gameMobGoodsResponse = null;
            String time = getCacheTime(columnId);
            // No cache row, an empty stored time or a stored "null" in any case is sent as "0".
            if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
                time = "0";
            }
            if (!isCancelled()) {
                // QQ, SINA and WX user types, compared ignoring case, pass true as the last
                // argument; every other type, including null, passes false.
                String userType = FuluAccountPreference.getUserType();
                if ("TYPE_QQ".equalsIgnoreCase(userType)
                        || "TYPE_SINA".equalsIgnoreCase(userType)
                        || "TYPE_WX".equalsIgnoreCase(userType)) {
                    gameMobGoodsResponse = FuluApi.getMobGoodsList(GetGameMobGoodsService.this, goodsId, time, true); // 获取服务器id对应的数据
                } else {
                    gameMobGoodsResponse = FuluApi.getMobGoodsList(GetGameMobGoodsService.this, goodsId, time, false); // 获取服务器id对应的数据
                }
                return gameMobGoodsResponse;
            } else {
                return null;
            }

        }
    }

    /**
     * Lazily gets the helper from OpenHelperManager on first use and reuses it; both the task's
     * background thread and the main thread call it.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(FuluApplication.getContext(), DatabaseHelper.class);
        }
        return databaseHelper;
    }

    /**
     * 更新手机游戏服务器列表 & 价格到本地数据库
     *
     * @param gameMobGoodsResponse
     */
    private boolean updateGoodsToDB(GameMobGoodsResponse gameMobGoodsResponse) {
        // The connection is created before the try, so the catch can always roll it back.
        AndroidDatabaseConnection connection = new AndroidDatabaseConnection(this.getHelper().getWritableDatabase(), true);

        try {
            // databaseHelper is already set by the getHelper call on the line above.
            Dao<GameMobGoodsResponse, Integer> gameMobGoodsResponseDao = databaseHelper.getGameMobResponseDao();

            Dao<GameMobGoods, Integer> gameGoodsDao = this.getHelper().getGameMobGoodsDao();
            Dao<SkuMob, Integer> skuDao = this.getHelper().getSkuMobDao();
            Dao<PListMob, Integer> pListDao = this.getHelper().getPListMobDao();
            // Auto-commit is turned off on the connection before any write, and the commit(null)
            // or rollback(null) at the end closes that unit of work.
            gameGoodsDao.setAutoCommit(connection, false); // 设置不自动提交
            skuDao.setAutoCommit(connection, false); // 设置不自动提交
            pListDao.setAutoCommit(connection, false); // 设置不自动提交

            if (gameMobGoodsResponse != null) {
                // The reply row is stored or updated first, and then every goods, sku and price
                // row whose cID equals the reply's id is deleted.
                gameMobGoodsResponseDao.createOrUpdate(gameMobGoodsResponse);
                ArrayList<GameMobGoods> games = (ArrayList<GameMobGoods>) gameGoodsDao.queryForEq("cID",
                        gameMobGoodsResponse.id); //根据返回的id拿到gList下面所有的数据
                gameGoodsDao.delete(games); //删除gList下面的数据

                ArrayList<SkuMob> sList = (ArrayList<SkuMob>) skuDao.queryForEq("cID",
                        gameMobGoodsResponse.id); //根据返回的id拿到tList下面所有的数据
                skuDao.delete(sList); //删除tList下面的数据

                ArrayList<PListMob> pList = (ArrayList<PListMob>) pListDao.queryForEq("cID",
                        gameMobGoodsResponse.id); //根据返回的id拿到pList下面所有的数据
                pListDao.delete(pList); //删除pList下面的数据
            }

            // 更新商品列表
            for (GameMobGoods gameGoods : gameMobGoodsResponse.gList) {
                gameGoods.gameResponse = gameMobGoodsResponse;
                gameGoodsDao.createOrUpdate(gameGoods);
                if (gameGoods.pList != null) {
                    for (PListMob gpList : gameGoods.pList) {
                        gpList.gameGoods2 = gameGoods;
                        pListDao.createOrUpdate(gpList);
                        for (SkuMob sDetail : gpList.tList) {
                            sDetail.pList = gpList;
                            skuDao.createOrUpdate(sDetail);
                        }
                    }
                }
            }
            // Areas and servers are replaced only when rList has entries; a null or empty rList
            // leaves the stored ones for this id untouched.
            if (gameMobGoodsResponse.rList != null && gameMobGoodsResponse.rList.size() > 0) {
                Dao<GameMobArea, Integer> gameAreaDao = this.getHelper().getGameMobAreaDao();
                Dao<GameMobServer, Integer> gameServerDao = this.getHelper().getGameMobServerDao();
                ArrayList<GameMobArea> areas = (ArrayList<GameMobArea>) gameAreaDao.queryForEq("cID",
                        gameMobGoodsResponse.id); //根据返回的id拿到rList下面所有的数据
                gameAreaDao.delete(areas); //删除rList下面的数据
                ArrayList<GameMobServer> servers = (ArrayList<GameMobServer>) gameServerDao.queryForEq("cID",
                        gameMobGoodsResponse.id); //根据返回的id拿到sList下面所有的数据
                gameServerDao.delete(servers); //删除sList下面的数据

                gameAreaDao.setAutoCommit(connection, false); // 设置不自动提交
                gameServerDao.setAutoCommit(connection, false); // 设置不自动提交

                // 更新区服列表
                for (GameMobArea gameArea : gameMobGoodsResponse.rList) {
                    gameArea.gameResponse = gameMobGoodsResponse;
                    gameAreaDao.createOrUpdate(gameArea);
                    for (GameMobServer gameServer : gameArea.sList) {
                        gameServer.gameArea = gameArea;
                        gameServerDao.createOrUpdate(gameServer);
                    }
                }
            }
            // Returning true only after the commit is what lets the caller save the cache time and
            // report "havedata".
            connection.commit(null); // 提交数据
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
     * 更新数据库中的缓存时间
     *
     * @param time
     */
    private void updateCacheTime(String columnId, String time) {
        // Deletes every cache row for the id and then creates one with the new time; errors are
        // printed and swallowed, and the caller cannot see them.
        try {
            Dao<CacheUpdate, Integer> cacheUpdateDao = this.getHelper().getCacheUpdateDao();
            ArrayList<CacheUpdate> cacheUpdates = (ArrayList<CacheUpdate>) cacheUpdateDao.queryForEq("ColumnID",
                    columnId);
            if (cacheUpdates != null && cacheUpdates.size() > 0) {
                cacheUpdateDao.delete(cacheUpdates);
            }
            //缓存时间更新到数据库
            CacheUpdate cacheUpdate = new CacheUpdate(columnId, time);
            cacheUpdateDao.create(cacheUpdate);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询缓存中的时间
     *
     * @return
     */
    private String getCacheTime(String columnId) {
        // Returns the first matching row's time, or "0" when there is no row or an exception is
        // thrown.
        String cacheTime = "0";
        try {
            Dao<CacheUpdate, Integer> cacheUpdateDao = this.getHelper().getCacheUpdateDao();
            ArrayList<CacheUpdate> cacheUpdates = (ArrayList<CacheUpdate>) cacheUpdateDao.queryForEq("ColumnID",
                    columnId);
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
     * Message 1001 passes the alias from msg.obj to JPushInterface.setAliasAndTags with null tags
     * and mAliasCallback as the callback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String tAlias;
            switch (msg.what) {
                case 1001://设置别名和标签
                    tAlias = (String) msg.obj;
                    Log.i("JPush", "5：" + tAlias);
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
                    // Result code 6002 reposts the alias as message 1001 after 60000 ms, so the
                    // handler tries again; any other code stops the retries.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(1001, alias), 1000 * 60);
                    break;

                default:
            }
        }
    };

}

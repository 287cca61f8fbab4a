/*
 * Uploads locally stored order log rows in batches and keeps polling once a minute while the
 * service lives. onCreate gets the ORMLite helper and DAO, makes a Handler, and calls queryLog
 * once. queryLog reads every KamenOrderLogInfo row and passes the list to pushLog. pushLog sends
 * them all as one Gson JSON array, deletes those same rows only after a successful send, and in
 * each of its three branches schedules queryLog again 60 seconds later, so a failed batch is
 * retried whole.
 */
package com.belredex.app.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.belredex.app.android.bean.KamenOrderLogInfo;
import com.belredex.app.android.db.DatabaseHelper;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.LogManager;
import com.belredex.app.tools.Log;

import java.sql.SQLException;
import java.util.List;

public class PushLogService extends Service {
    Dao<KamenOrderLogInfo,Integer> dao;
    DatabaseHelper databaseHelper;
    /**
     * Created in onCreate, which runs on the main thread, so every delayed queryLog also runs on
     * the main thread.
     */
    Handler handler;
    @Override
    public void onCreate() {
        super.onCreate();
        databaseHelper=OpenHelperManager.getHelper(this, DatabaseHelper.class);
        try {
            dao=databaseHelper.getKamenOrderLogInfoDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        handler=new Handler();
        queryLog();
    }


    public void queryLog()
    {
        try
        {
            // A SQLException here is only printed, and nothing is rescheduled from this path.
            List<KamenOrderLogInfo> infos=dao.queryForAll();
            pushLog(infos);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    private void pushLog(final List<KamenOrderLogInfo> infos)
    {
        if(infos==null||infos.size()==0)
        {
            Log .i("test","暂无日志");
            // 60*1000 = 60,000 ms, one minute until the next poll.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryLog();
                }
            },60*1000);
            return;
        }
        Log .i("test","sendLog");
        Gson gson=new Gson();
        // The apiname of the first row is sent for the whole batch, even if later rows hold other
        // values.
        LogManager.sendLog(gson.toJson(infos),infos.get(0).apiname, new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
                Log .i("test","result："+result);

                    try {
                        // Deletes exactly the rows that were sent, so rows written after the query
                        // stay in the table for the next round.
                        dao.delete(infos);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryLog();
                    }
                },60*1000);

            }

            @Override
            public void onFailure() {
                // Nothing is deleted on failure, so the same rows, plus any new ones, are sent in
                // the next attempt.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryLog();
                    }
                }, 60*1000);
            }
        });
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

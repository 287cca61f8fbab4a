package com.belredex.app.android.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.manager.GestrueManager;
import com.belredex.app.android.ui.GestureVerifyActivity;

import java.util.List;

/**
 * 手势锁：每秒查看前台应用，本应用从后台回到前台且设置了手势密码时打开手势验证。
 * 5.0 起查看前台应用需要“查看使用情况”权限。
 */
public class GestrueLockService extends Service {

    private static final long CHECK_INTERVAL = 1000;

    private final Handler handler = new Handler();
    private boolean wasForeground = true;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            boolean foreground = getPackageName().equals(getTopPackage());
            if (foreground && !wasForeground && !TextUtils.isEmpty(GestrueManager.getPassWord(GestrueLockService.this))) {
                Intent intent = new Intent(GestrueLockService.this, GestureVerifyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            wasForeground = foreground;
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(checkRunnable);
        handler.postDelayed(checkRunnable, CHECK_INTERVAL);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkRunnable);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private String getTopPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getTopPackageByUsage(this);
        }
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getTopPackageByUsage(Context context) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60 * 1000, now);
        UsageStats top = null;
        if (stats != null) {
            for (UsageStats s : stats) {
                if (top == null || s.getLastTimeUsed() > top.getLastTimeUsed()) {
                    top = s;
                }
            }
        }
        return top == null ? null : top.getPackageName();
    }

    /**
     * 还没有“查看使用情况”权限
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNoOption() {
        Context context = FuluApplication.getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                != AppOpsManager.MODE_ALLOWED;
    }

    /**
     * 系统没有“查看使用情况”设置页
     */
    public static boolean isNoSwitch() {
        return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                .resolveActivity(FuluApplication.getContext().getPackageManager()) == null;
    }

    public static void openSystemActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

package com.belredex.app.android;

import android.os.AsyncTask;
import android.os.Looper;

import com.lzy.okgo.OkGo;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application as Robolectric runs it (it takes "Test" + the manifest's application class).
 * On a device ARouter finds the route tables the build generates by scanning the APK's dex files;
 * a JVM host has no dex files, so this hands ARouter the same tables by name.
 */
public class TestFuluApplication extends FuluApplication {

    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app"};

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
                    .getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric ends each test here. The next test's set-up clears the main looper and then runs it
     * before it has an application again, so a reply still on its way (a request the screens sent at
     * the end) would land in that gap and fail the next test. Replies are let in now, while this
     * test's application stands: until no request runs and the main looper has been quiet a while.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            if (!main.isIdle() || tasks.getActiveCount() > 0
                    || OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
                main.idle();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

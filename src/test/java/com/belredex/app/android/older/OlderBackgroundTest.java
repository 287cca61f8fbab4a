package com.belredex.app.android.older;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.download.DownloadInfo;
import com.belredex.app.android.download.DownloadManager;
import com.belredex.app.android.download.DownloadService;
import com.belredex.app.android.receiver.AppInstallReceiver;
import com.belredex.app.android.response.HomeDataResponse;
import com.belredex.app.android.service.GetHomeDataService;
import com.belredex.app.android.service.OneKeyDelService;
import com.belredex.app.android.utils.LoginUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.http.HttpHandler;
import com.ralrira.im.FuluAccountPreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older background pieces as the system or the app start them: network change, package installed, home list, one-key delete. */
@RunWith(RobolectricTestRunner.class)
public class OlderBackgroundTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    private static List<String> listen(String... actions) {
        final List<String> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(FuluApplication.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, filter);
        return got;
    }

    private static boolean waitFor(final List<String> got, final int size) {
        return AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got.size() >= size;
            }
        }, 5000);
    }

    @Test
    public void networkChangeWithoutLoginLogsInAGuest() {
        final Context app = FuluApplication.getContext();
        FuluSharePreference.putUid("");
        FuluSharePreference.putOutKey("");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("a guest login stored", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LoginUtil.getMid(app).isEmpty();
            }
        }, 5000));
        assertTrue("the server knows the guest", AppTestSupport.server().points(LoginUtil.getMid(app)) >= 0);
    }

    @Test
    public void installedPackageDropsItsDownloadedApk() throws Exception {
        Context app = FuluApplication.getContext();
        File apk = new File(app.getCacheDir(), "download/game.apk");
        final DownloadManager manager = DownloadService.getDownloadManager(app);
        final DownloadInfo info = manager.addNewDownload("示例游戏", 1, "", 7001, false, "com.example.game",
                AppTestSupport.server().baseUrl() + "img/game.png", "game.apk", apk.getPath(), false, false, null);
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return info.getState() == HttpHandler.State.SUCCESS;
            }
        }, 5000));
        assertTrue(apk.exists());

        // as the system hands PACKAGE_ADDED to the manifest's receiver (Robolectric matches manifest filters by action only)
        new AppInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        assertFalse("the record is dropped", manager.getDownloadInfoList().contains(info));
        assertFalse("the APK is deleted", apk.exists());
    }

    @Test
    public void homeListIsStoredAndAnnouncedOnlyWhenNewer() {
        Context app = FuluApplication.getContext();
        List<String> got = listen("action_home_data", "action_home_data_end");
        app.startService(new Intent(app, GetHomeDataService.class));
        assertTrue(waitFor(got, 2));
        assertEquals("action_home_data", got.get(0));
        assertEquals("3", FuluAccountPreference.getHomeListVersion());
        HomeDataResponse stored = new Gson().fromJson(FuluAccountPreference.getHomeList(), HomeDataResponse.class);
        assertEquals("QQ", stored.data.get(1).Name);
        assertTrue(stored.data.get(1).NewFlag);

        // the same version again: only the end of the refresh
        got.clear();
        app.startService(new Intent(app, GetHomeDataService.class));
        assertTrue(waitFor(got, 1));
        AppTestSupport.settle(300);
        assertEquals("[action_home_data_end]", got.toString());
    }

    @Test
    public void failedHomeListRequestStillEndsTheRefresh() {
        String host = Config.API_SERVER_HOST;
        Config.API_SERVER_HOST = "http://127.0.0.1:1";
        try {
            List<String> got = listen("action_home_data", "action_home_data_end");
            GetHomeDataService service = Robolectric.buildService(GetHomeDataService.class).create().startCommand(0, 1).get();
            assertTrue("the end of the refresh", waitFor(got, 1));
            assertEquals("[action_home_data_end]", got.toString());
            assertTrue("the service stopped", shadowOf(service).isStoppedBySelf());
        } finally {
            Config.API_SERVER_HOST = host;
        }
    }

    @Test
    public void oneKeyDeleteWithALoginTakenElsewhereSaysSo() {
        OlderSteps.loginAsThirdPartyMember();
        FuluSharePreference.putOutKey("a key of another device");
        FuluSharePreference.putTBOutKey("a key of another device");
        List<String> got = listen("SHORTCUT_DEL");
        Context app = FuluApplication.getContext();
        Bundle del = new Bundle();
        del.putString("IsAll", "1");
        del.putString("shortId", "");
        app.startService(new Intent(app, OneKeyDelService.class).putExtra("oneKeyDel", del));
        assertTrue("SHORTCUT_DEL", waitFor(got, 1));
        assertEquals("", FuluAccountPreference.getSid());
    }
}

package com.belredex.app.android.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.download.DownloadService;
import com.belredex.app.android.ui.GameCenterListActivity;
import com.belredex.app.android.ui.GameDetailActivity;
import com.belredex.app.android.ui.GameDetailBigImgActivity;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.SettingsApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game centre (an ad's "42" link opens it): list, detail, big images, download and install. */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void browseDownloadAndInstallAGame() throws Exception {
        SettingsTestSupport.loginGuest();
        ActivityController<GameCenterListActivity> listScreen = Robolectric.buildActivity(GameCenterListActivity.class).setup();
        final GameCenterListActivity list = listScreen.get();
        assertTrue("games listed", shows(list, "示例跑酷"));
        List<String> texts = AppTestSupport.visibleTexts(AppTestSupport.content(list));
        assertTrue(texts.toString(), texts.contains("游戏中心") && texts.contains("示例消除") && texts.contains("轻松消除")
                && texts.contains("下载"));

        ListView rows = ((PullToRefreshListView2) list.findViewById(R.id.f_main_listview)).getRefreshableView();
        rows.performItemClick(rows.getChildAt(rows.getHeaderViewsCount()), rows.getHeaderViewsCount(), 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        final GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();
        assertTrue("detail", shows(detail, "120次下载   |   休闲   |   25.6M"));
        texts = AppTestSupport.visibleTexts(AppTestSupport.content(detail));
        assertTrue(texts.toString(), texts.contains("示例消除") && texts.contains("1.2.0") && texts.contains("三消闯关的示例游戏。"));

        // the screenshots open big, one page each
        ViewGroup shots = (ViewGroup) detail.findViewById(R.id.game_detail_game_imglist);
        assertEquals(2, shots.getChildCount());
        shots.getChildAt(1).performClick();
        Activity big = Robolectric.buildActivity(GameDetailBigImgActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) big.findViewById(R.id.game_detail_bigimg_vp);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // download (on a mobile network after confirming): the APK comes from the server, the installer opens
        detail.findViewById(R.id.game_detail_game_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("当前网络环境非wifi网络，确定继续下载？", ((TextView) confirm.findViewById(R.id.dialog_msg)).getText().toString());
        confirm.findViewById(R.id.dialog_ok).performClick();
        SettingsTestSupport.waitForInstaller();
        SettingsTestSupport.assertDownloaded(DownloadService.getDownloadManager(detail).getDownloadInfoByGameId(301), "APK com.example.game.match 3");
        assertTrue("download counted", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SettingsApi.recorded(AppTestSupport.server(), "gameDownloads").contains("\"301\":1");
            }
        }, 5000));
        assertEquals("安装", ((TextView) detail.findViewById(R.id.widget_tp_tv)).getText().toString());

        // installed as downloaded, the row starts the game; an older version of the other game is offered its update
        install("com.example.game.match", 3);
        install("com.example.game.run", 5);
        listScreen.pause().resume();
        SettingsTestSupport.pass(100);
        texts = AppTestSupport.visibleTexts(AppTestSupport.content(list));
        assertTrue(texts.toString(), texts.contains("启动") && texts.contains("更新") && !texts.contains("安装"));
    }

    private static void install(String packageName, int versionCode) {
        PackageInfo p = new PackageInfo();
        p.packageName = packageName;
        p.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    private static boolean shows(final Activity activity, final String text) {
        return AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(AppTestSupport.content(activity)).contains(text);
            }
        }, 5000);
    }
}

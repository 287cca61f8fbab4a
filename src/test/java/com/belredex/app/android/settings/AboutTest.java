package com.belredex.app.android.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.download.DataChanger;
import com.belredex.app.android.download.DownloadService;
import com.belredex.app.android.ui.AboutActivity;
import com.belredex.app.android.ui.AboutWebActivity;
import com.belredex.app.android.ui.AppSettingActivity;
import com.belredex.app.android.ui.GuideHtml5Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About: its pages, the guide, and an update found, downloaded from the server and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void aboutPagesGuideAndUpdate() throws Exception {
        SettingsTestSupport.loginGuest();
        // an older version is installed than the one the server offers
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";

        Activity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_about).performClick();
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        // a page chosen by "from"
        about.findViewById(R.id.rl_contact).performClick();
        Activity contact = Robolectric.buildActivity(AboutWebActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals("联系我们", ((TextView) contact.findViewById(R.id.public_title_mid_tv)).getText().toString());
        assertEquals("file:///android_asset/about/contact.html",
                shadowOf((WebView) contact.findViewById(R.id.webview)).getLastLoadedUrl());

        // the guide
        about.findViewById(R.id.rl_welcome).performClick();
        Intent guide = shadowOf(about).getNextStartedActivity();
        assertEquals(GuideHtml5Activity.class.getName(), guide.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(GuideHtml5Activity.class, guide).setup().get();
        assertEquals("file:///android_asset/splash1.html", shadowOf((WebView) splash.findViewById(R.id.html5_web)).getLastLoadedUrl());
        assertNotNull(about.getAssets().open("splash1.html"));

        // the update check on opening About finds version 1.0: its dialog downloads it and opens the installer
        Dialog dialog = updateDialog();
        assertEquals("新版本：1.0", ((TextView) dialog.findViewById(R.id.tv_app_version)).getText().toString());
        dialog.findViewById(R.id.upb).performClick();
        SettingsTestSupport.waitForInstaller();
        SettingsTestSupport.assertDownloaded(DownloadService.getDownloadManager(about).getDownloadInfoByVersionName("1.0"), "APK app 1.0");
    }

    @Test
    public void aClosedUpdateDialogStopsWatchingTheDownloads() {
        SettingsTestSupport.loginGuest();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        int watchers = DataChanger.getInstance().countObservers();
        Robolectric.buildActivity(AboutActivity.class).setup();
        updateDialog().findViewById(R.id.iv_close).performClick();
        assertEquals(watchers, DataChanger.getInstance().countObservers());
    }

    /** The update dialog that the update check on opening About shows. */
    private static Dialog updateDialog() {
        assertTrue("update dialog", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing();
            }
        }, 5000));
        return ShadowDialog.getLatestDialog();
    }
}

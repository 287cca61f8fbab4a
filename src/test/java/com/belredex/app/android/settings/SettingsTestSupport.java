package com.belredex.app.android.settings;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.android.fulusdk.response.BaseResponse;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.download.DownloadInfo;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.utils.LoginHelper;
import com.belredex.app.android.utils.LoginUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.http.HttpHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the settings tests share: a Fulu account login, drawing a gesture, letting time pass. */
final class SettingsTestSupport {

    private SettingsTestSupport() {
    }

    /**
     * Logs the seed account in as a user does: the login screen opens the account SDK, whose login
     * form sends the phone and password (as LoginView does) and reports success back.
     */
    static void loginFuluUser() {
        final String oldKey = FuluSharePreference.getTBOutKey();
        Robolectric.buildActivity(LoginActivity.class).setup();
        FuluLoginAPI.login(RuntimeEnvironment.getApplication(), "13800000000", "test123456",
                new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        FuluSdk.mListener.success(new Gson().fromJson(result, BaseResponse.class));
                    }

                    @Override
                    public void onFailure() {
                    }
                });
        assertTrue("logged in", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !FuluSdk.getToken().isEmpty() && !FuluSharePreference.getTBOutKey().isEmpty()
                        && !FuluSharePreference.getTBOutKey().equals(oldKey);
            }
        }, 5000));
    }

    /** The app logs in (again) as the guest of this device. */
    static void loginGuest() {
        // (a login an earlier test left in the preferences is logged out first, as the app's logout does)
        LoginHelper.getInstance().resetLogin(RuntimeEnvironment.getApplication(), "ucenter_loginout");
        final String oldKey = FuluSharePreference.getOutKey();
        LoginUtil.resetLogin();  // logs in again as a guest
        assertTrue("guest login", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LoginUtil.getMid(RuntimeEnvironment.getApplication()).isEmpty()
                        && !FuluSharePreference.getOutKey().equals(oldKey);
            }
        }, 5000));
    }

    /** Lets the main looper's clock run on (delayed posts fire). */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The gesture pad a GestureContentView put into the container. */
    static View pad(View container) {
        return ((ViewGroup) ((ViewGroup) container).getChildAt(0)).getChildAt(0);
    }

    /** Draws the code ("1235": points numbered 1-9 row by row) on the pad with one finger. */
    static void draw(View pad, String code) {
        float side = Math.min(pad.getWidth(), pad.getHeight());
        float cell = side / 3;
        float left = (pad.getWidth() - side) / 2;
        float top = (pad.getHeight() - side) / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < code.length(); i++) {
            int p = code.charAt(i) - '1';
            float x = left + cell * (p % 3) + cell / 2;
            float y = top + cell * (p / 3) + cell / 2;
            touch(pad, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == code.length() - 1) {
                touch(pad, t, MotionEvent.ACTION_UP, x, y);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, long t, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Waits until the app opens the installer (a downloaded APK). */
    static void waitForInstaller() {
        assertTrue("installer opened", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && "application/vnd.android.package-archive".equals(next.getType());
            }
        }, 5000));
    }

    /** Asserts the download finished and its file holds this text. */
    static void assertDownloaded(DownloadInfo info, String content) throws IOException {
        assertEquals(HttpHandler.State.SUCCESS, info.getState());
        assertEquals(content, new String(Files.readAllBytes(new File(info.getFileSavePath()).toPath()), StandardCharsets.UTF_8));
    }
}

package com.belredex.app.android.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the me-tab tests share: a Fulu account login as a user does it, screens followed. */
final class MeTestSupport {

    static final String PHONE = "13800000000";
    static final String PASSWORD = "test123456";

    private MeTestSupport() {
    }

    /** The screen the activity started last, created and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started from " + from.getClass().getSimpleName(), next);
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in with the seed's Fulu account from the login screen: account SDK screen, phone and password, submit. */
    static void fuluLogin(Activity loginScreen) {
        Activity sdkMain = follow(loginScreen);
        sdkMain.findViewById(R.id.btn_login).performClick();
        Activity form = follow(sdkMain);
        ((EditText) form.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) form.findViewById(R.id.et_pwd)).setText(PASSWORD);
        form.findViewById(R.id.btn_submit).performClick();
        assertTrue("Fulu login", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !FuluSharePreference.getTBUid().isEmpty();
            }
        }, 8000));
    }

    /** Guest login, tab 4, its 登录 button and the Fulu account login; the main screen, showing tab 4 again. */
    static MainActivity loginFromProfile() {
        AppTestSupport.guestLogin();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().chooseFragmentPos(4);
        later(300);
        loginFrom(main);
        return main.get();
    }

    /**
     * Tab 4's 登录: the login screen covers the main screen (which stops) until the Fulu account login is done and
     * the login screen closes; then the main screen is shown again.
     */
    static void loginFrom(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.u_login).performClick();
        final Activity login = follow(main.get());
        assertEquals(LoginActivity.class, login.getClass());
        main.pause().stop();
        fuluLogin(login);
        assertTrue("the login screen closes", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        }, 8000));
        main.restart().resume();
    }

    /** Lets the app's clock run on (its delayed messages come due). */
    static void later(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    static boolean waitForText(final View root, final String text) {
        return AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String shown : AppTestSupport.visibleTexts(root)) {
                    if (shown.contains(text)) {
                        return true;
                    }
                }
                return false;
            }
        }, 5000);
    }
}

package com.belredex.app.android.forms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.Props1_NYActivity;
import com.belredex.app.android.utils.LoginUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the props tests share: a Fulu user logged in, the props street opened by its route, finding and tapping texts. */
final class Props {
    private Props() {
    }

    /** The seeded account signs in through the account SDK, then LoginActivity logs the app in with its token. */
    static String fuluLogin() {
        Forms.guestLogin();
        final String before = LoginUtil.getCurrentKey(RuntimeEnvironment.getApplication());
        FuluLoginAPI.login(RuntimeEnvironment.getApplication(), "13800000000", "test123456", new AsyncTaskCommManager.CallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure() {
            }
        });
        assertTrue("account SDK login", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !FuluSdk.getToken().isEmpty();
            }
        }, 5000));
        Robolectric.buildActivity(LoginActivity.class).setup();
        FuluSdk.mListener.success(null);
        assertTrue("app login", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String key = LoginUtil.getCurrentKey(RuntimeEnvironment.getApplication());
                return !key.isEmpty() && !key.equals(before);
            }
        }, 5000));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        return LoginUtil.getMid(RuntimeEnvironment.getApplication());
    }

    /** The props street as its route opens it (from the home screen). */
    static Props1_NYActivity openStreet(String entryId, String entryName) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ARouter.getInstance().build("/fulu/props1_NYActivity").withString("entryId", entryId)
                .withString("entryName", entryName).navigation(main);
        return (Props1_NYActivity) Robolectric.buildActivity(Props1_NYActivity.class, nextStarted(main)).setup().get();
    }

    /** The next screen the activity started (routes start theirs a moment later, on the main thread). */
    static Intent nextStarted(final Activity from) {
        final Intent[] started = new Intent[1];
        Forms.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        }, 5000);
        assertNotNull("a screen was started", started[0]);
        return started[0];
    }

    static boolean waitForText(final View root, final String text) {
        return Forms.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(root).contains(text);
            }
        }, 5000);
    }

    /** The visible text view showing exactly this text. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text, or the nearest clickable parent of it (a list row). */
    static void tap(View root, String label) {
        View v = text(root, label);
        assertNotNull(label + " on screen: " + AppTestSupport.visibleTexts(root), v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}

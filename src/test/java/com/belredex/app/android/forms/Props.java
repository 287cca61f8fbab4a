package com.belredex.app.android.forms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.Props1_NYActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the props tests share: a Fulu user logged in, the props street opened by its route. */
final class Props {
    private Props() {
    }

    /** The seeded account signs in through the account SDK, then LoginActivity logs the app in with its token. */
    static String fuluLogin() {
        AppTestSupport.guestLogin();
        return LoginSteps.loginWithSdkToken();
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
    }}

package com.belredex.app.android.accountbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.manager.AccountBox5Manager;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.fragment.Fragment_AccountBox5;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/** What the account box tests share: a fresh member logged in, accounts made the way the app makes them. */
final class Box {
    private static final AtomicInteger NEXT = new AtomicInteger();

    private Box() {
    }

    /** Registers a new Fulu user (its own, empty account box) and logs the app in with it. */
    static void freshUser() throws Exception {
        Field cached = Fragment_AccountBox5.class.getDeclaredField("cachedInstance");
        cached.setAccessible(true);
        cached.set(null, null);
        String phone = "1391" + String.format("%07d", (System.nanoTime() / 1000 + NEXT.incrementAndGet()) % 10000000);
        LoginSteps.registerAccount(phone, "box123456");
        LoginSteps.loginAsFuluUser(phone, "box123456");
    }

    /** MainActivity on tab 2, the account box. */
    static MainActivity openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.chooseFragmentPos(2);
        idle();
        return main;
    }

    /** Adds an account (with the first avatar) through the manager the insert screen uses; returns the server's reply. */
    static String add(String accountBoxId, String serviceId, String number, String remark) {
        AppTestSupport.Reply reply = new AppTestSupport.Reply();
        String avatar = AppTestSupport.server().baseUrl() + "img/abicon-1-s.png";
        AccountBox5Manager.addAccountToBoxV5(accountBoxId, number, serviceId, remark, avatar, avatar, "0", "0", reply);
        return new String(android.util.Base64.decode(reply.await(), 0));
    }

    /** Waits (moving the main looper's clock on, so delayed posts run) until the condition holds. */
    static boolean until(final Callable<Boolean> condition) {
        return AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return condition.call();
            }
        }, 10000);
    }

    static void idle() {
        AppTestSupport.settle(300);
    }

    static boolean shows(final View root, final String text) {
        boolean shown = until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(root).contains(text);
            }
        });
        if (!shown) {
            System.out.println("\"" + text + "\" not among " + AppTestSupport.visibleTexts(root));
        }
        return shown;
    }

    static boolean shows(Activity activity, String text) {
        return shows(AppTestSupport.content(activity), text);
    }

    static View dialogRoot() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.getWindow().getDecorView();
    }

    /** The last toast's text, whichever toast class showed it. */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean toasted(final String text) {
        return until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Taps the visible view showing the text (or the nearest clickable parent). */
    static void tap(View root, String text) {
        AppTestSupport.tapText(root, text);
        idle();
    }

    /** Builds the activity the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return started;
    }
}

package com.belredex.app.android.home;

import android.view.View;
import com.belredex.app.android.ui.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.belredex.app.android.AppTestSupport;

import java.util.List;
import java.util.concurrent.Callable;

/** What the home tests share: a fresh start of MainActivity, waiting for a text, tapping a text. */
final class HomeSteps {

    /** MainActivity's tab fragments and the home pages keep one instance per process (newInstance()). */
    private static final String[] SINGLETONS = {"Home_MainFragment", "Home_Main_TuijianFragment", "HomePageFragment_New",
            "HomeGoodsFragment", "Fragment_AccountBox5", "HomeMyOrderFragment", "UCenterFragment"};

    private HomeSteps() {
    }

    /** Starts MainActivity as in a new process: earlier tests' MainActivity keeps the tab singletons, so they are dropped first. */
    static MainActivity startMain() {
        for (String name : SINGLETONS) {
            try {
                Class<?> type = Class.forName("com.belredex.app.android.ui.fragment." + name);
                for (Field f : type.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == type) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        last = Robolectric.buildActivity(MainActivity.class).setup();
        return last.get();
    }

    /** The MainActivity started last. */
    private static ActivityController<MainActivity> last;

    /** Leaves the last MainActivity with back and starts it again in the same process, its singletons kept. */
    static MainActivity reopenMain() {
        last.pause().stop().destroy();
        last = Robolectric.buildActivity(MainActivity.class).setup();
        return last.get();
    }

    static List<String> texts(View root) {
        return AppTestSupport.visibleTexts(root);
    }

    static void waitForText(final View root, final String text) {
        if (!AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root).contains(text);
            }
        }, 5000)) {
            throw new AssertionError("\"" + text + "\" not shown: " + texts(root));
        }
    }
}

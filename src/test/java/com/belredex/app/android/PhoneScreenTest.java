package com.belredex.app.android;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.fulusdk.activity.FuluSdkMainActivity;
import com.android.fulusdk.activity.RegistAndLoginActivity;
import com.android.fulusdk.app.FuluSdk;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: the five tabs, then sign-in. On each screen every
 * control and text that shows has a size and lies on the screen, and each touch reaches the control under it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void tabsAndSignInAreUsableByTouch() {
        AppTestSupport.guestLogin();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.settle(2000);
        GridView tabs = (GridView) main.findViewById(R.id.main_bottom_gv);
        for (int i = 4; i >= 0; i--) {
            touch(tabs.getChildAt(i));
            AppTestSupport.settle(1000);
            assertEquals("tab touched", i, main.currentPos);
            assertUsable(AppTestSupport.content(main));
        }
        touch(tabs.getChildAt(4));
        touch(AppTestSupport.findText(AppTestSupport.content(main), "登录"));
        final Activity login = next(main, LoginActivity.class);
        Activity menu = next(login, FuluSdkMainActivity.class);
        touch(AppTestSupport.findText(AppTestSupport.content(menu), "登录"));
        Activity form = next(menu, RegistAndLoginActivity.class);
        ((EditText) form.findViewById(R.id.et_phone)).setText(LoginSteps.PHONE);
        ((EditText) form.findViewById(R.id.et_pwd)).setText(LoginSteps.PASSWORD);
        touch(form.findViewById(R.id.btn_submit));
        assertTrue("signed in", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing() && !FuluSdk.getToken().isEmpty();
            }
        }, 10000));
    }

    /** The screen the activity started, of the given type, shown and checked. */
    private static Activity next(Activity from, Class<? extends Activity> type) {
        Activity screen = LoginSteps.start(from);
        assertEquals("screen started by the touch", type, screen.getClass());
        AppTestSupport.settle(1500);
        assertUsable(AppTestSupport.content(screen));
        return screen;
    }

    /** A touch, down and up, at the middle of the view as it lies on the screen. */
    private static void touch(View view) {
        assertUsable(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Each shown control and text under the view has a size and lies within the screen (what lies in a list, pager
     * or scrolling view may lie beyond it, the scrolling view itself may not).
     */
    private static void assertUsable(View view) {
        View screen = view.getRootView();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        boolean shows = view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (shows) {
            String name = view.getClass().getSimpleName() + " " + (view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : "")
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
            assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " lies on the screen, at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= screen.getWidth() && at[1] + view.getHeight() <= screen.getHeight());
        }
        boolean scrolls = view instanceof AdapterView || view instanceof RecyclerView || view instanceof ViewPager
                || view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof WebView;
        if (view instanceof ViewGroup && !scrolls) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    assertUsable(group.getChildAt(i));
                }
            }
        }
    }
}

package com.belredex.app.android;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.utils.LoginUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts as its manifest declares it: guest login, then the home tab filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void startLogsInAsGuestAndShowsTheHomeTab() {
        final FuluApplication app = (FuluApplication) RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("guest login", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LoginUtil.getMid(app).isEmpty();
            }
        }, 20000));

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, main.currentPos);
        assertTrue("flash-sale goods from the server", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(AppTestSupport.content(main)).contains("手机话费 100元");
            }
        }, 20000));
    }
}

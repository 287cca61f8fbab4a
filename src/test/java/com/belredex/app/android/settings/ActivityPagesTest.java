package com.belredex.app.android.settings;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.common.Config;
import com.belredex.app.android.ui.ActivityActivity;
import com.belredex.app.android.ui.ActivityWebActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.widget.MultiStateView;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView2;
import com.belredex.app.android.utils.LoginUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubserver.SettingsApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity list and an activity's web page, whose button calls the app through its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPagesTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Before
    public void login() {
        SettingsTestSupport.loginGuest();
    }

    @Test
    public void openAnActivityPageAndItsBridgeReachesTheApp() throws Exception {
        final ActivityActivity list = Robolectric.buildActivity(ActivityActivity.class).setup().get();
        assertTrue(shows(list, "示例活动：充值送积分"));
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(list)).contains("进行中"));

        ListView rows = ((PullToRefreshListView2) list.findViewById(R.id.jifen_detail_list)).getRefreshableView();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        ActivityWebActivity page = Robolectric.buildActivity(ActivityWebActivity.class, open).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppTestSupport.server().baseUrl() + "web/activity?id=5001&MemberID="
                + LoginUtil.getMid(page) + "&YzmKey="));

        // the page the stand-in serves calls the "activity" bridge from its button; the call opens login
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        assertTrue(html, html.contains("onclick=\"activity.process('5001')\""));
        Object bridge = shadowOf(web).getJavascriptInterface("activity");
        Method process = bridge.getClass().getMethod("process", String.class);
        process.setAccessible(true);
        process.invoke(bridge, "5001");
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** MultiStateView shows the error view without a reply and the list after a retry; pulls fire the right listener. */
    @Test
    public void errorViewRetryAndPullToRefresh() {
        String host = Config.API_SERVER_HOST;
        Config.API_SERVER_HOST = "http://127.0.0.1:1";
        final ActivityActivity list = Robolectric.buildActivity(ActivityActivity.class).setup().get();
        final MultiStateView states = (MultiStateView) list.findViewById(R.id.multiStateView);
        assertEquals(MultiStateView.ViewState.LOADING, states.getViewState());
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SettingsTestSupport.pass(100);
                return states.getViewState() == MultiStateView.ViewState.ERROR;
            }
        }, 5000));
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(list)).contains("重新加载"));
        Config.API_SERVER_HOST = host;
        states.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.error_retry).performClick();
        assertTrue(shows(list, "示例活动：充值送积分"));
        assertEquals(MultiStateView.ViewState.CONTENT, states.getViewState());

        PullToRefreshListView2 pull = (PullToRefreshListView2) list.findViewById(R.id.jifen_detail_list);
        String before = SettingsApi.recorded(AppTestSupport.server(), "activityListPages");
        drag(pull, 300);   // down, at the top: refresh from the first page
        refreshed(pull);
        ListView rows = pull.getRefreshableView();
        rows.setSelection(rows.getCount() - 1);
        SettingsTestSupport.pass(100);
        drag(pull, -300);  // up, at the end: the next page
        refreshed(pull);
        String after = SettingsApi.recorded(AppTestSupport.server(), "activityListPages");
        assertEquals(before.replace("]", ",0,1]"), after);
        assertTrue(shows(list, "没有更多了"));
    }

    private static boolean shows(final android.app.Activity activity, final String text) {
        return AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SettingsTestSupport.pass(100);
                return AppTestSupport.visibleTexts(AppTestSupport.content(activity)).contains(text);
            }
        }, 5000);
    }

    private static void refreshed(final PullToRefreshListView2 pull) {
        assertTrue("refresh ended", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SettingsTestSupport.pass(50);
                return !pull.isRefreshing();
            }
        }, 5000));
    }

    /** A finger drag over the view: down, then moves in steps, then up. */
    private static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}

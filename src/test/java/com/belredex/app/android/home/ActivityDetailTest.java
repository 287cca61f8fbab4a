package com.belredex.app.android.home;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.MobileWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: an activity of the activity list opens MobileWebActivity with the activity's detail from the server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void activityOpensItsDetailPage() {
        LoginSteps.loginAsFuluUser();
        MainActivity main = HomeSteps.startMain();
        main.findViewById(R.id.rl_huodong).performClick();
        View list = HomeTabTest.page(main, 1);
        HomeSteps.waitForText(list, "示例活动：充值送积分");
        list.findViewById(R.id.rl_activity).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MobileWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5001", intent.getStringExtra("activityId"));

        MobileWebActivity web = Robolectric.buildActivity(MobileWebActivity.class, intent).setup().get();
        View root = AppTestSupport.content(web);
        HomeSteps.waitForText(root, "示例活动：充值送积分");          // the detail's title
        HomeSteps.waitForText(root, "1");                          // views counted by the server
    }

    /** A link to another site (the news feed's ad) opens as it is, without the member's login on it. */
    @Test
    public void anOutsideLinkOpensWithoutTheLogin() {
        LoginSteps.loginAsFuluUser();
        Intent open = new Intent().putExtra("link", "http://127.0.0.1/ad");
        MobileWebActivity web = Robolectric.buildActivity(MobileWebActivity.class, open).setup().get();
        assertEquals("http://127.0.0.1/ad", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // a page of the app's own server still gets it
        open = new Intent().putExtra("link", AppTestSupport.server().baseUrl() + "web/activity?id=5001");
        web = Robolectric.buildActivity(MobileWebActivity.class, open).setup().get();
        String own = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(own, own.startsWith(AppTestSupport.server().baseUrl() + "web/activity?MemberID="));
    }

    /** That page of another site asks the data bridge to keep a value: the app's settings keep nothing of it. */
    @Test
    public void anOutsidePageKeepsNothingInTheAppsSettings() throws Exception {
        LoginSteps.loginAsFuluUser();
        Intent open = new Intent().putExtra("link", "http://127.0.0.1/ad");
        MobileWebActivity page = Robolectric.buildActivity(MobileWebActivity.class, open).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        Object store = shadowOf(web).getJavascriptInterface("androiddataStore");
        Method post = store.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(store, "{\"interfaceName\":\"save\",\"webViewRequest\":{\"key\":\"adSeen\",\"value\":\"1\"}}");
        assertEquals("", FuluSharePreference.getStringValue(page, "adSeen", ""));
    }
}

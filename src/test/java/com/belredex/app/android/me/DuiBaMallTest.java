package com.belredex.app.android.me;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.ActivityRecordWebActivity;
import com.belredex.app.android.ui.JiFenShopShangFragment;
import com.belredex.app.android.ui.JiFenShop_DuiBaActivity;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshWebView;
import com.belredex.app.android.utils.LoginUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points mall page: its auto-login URL asked of the server (the member and the points the server holds), a
 * "dbnewopen" link opening a sub-page that hands its "dbbackrefresh" URL back with result 100, the mall loading it,
 * and the mall's login link opening the member's record page.
 */
@RunWith(RobolectricTestRunner.class)
public class DuiBaMallTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void mallLogsInOpensSubPagesAndTakesTheirResult() {
        MeTestSupport.loginFromProfile();
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final JiFenShopShangFragment mall = new JiFenShopShangFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mall).commitNow();
        final WebView web = ((PullToRefreshWebView) mall.getView().findViewById(R.id.shang_pull_list)).getRefreshableView();
        String mid = LoginUtil.getMid(host);
        final String login = AppTestSupport.server().baseUrl() + "duiba/mall/index?uid=" + mid + "&credits=";
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String last = shadowOf(web).getLastLoadedUrl();
                return last != null && last.startsWith(login);
            }
        }, 5000));
        String mallUrl = shadowOf(web).getLastLoadedUrl();

        // a link asking for a new window opens a sub-page on it
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, mallUrl + "&to=dbnewopen");
        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(JiFenShop_DuiBaActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(100, opened.requestCode & 0xffff);   // the support library marks the fragment's requests in the high bits
        assertEquals(mallUrl + "&to=none", opened.intent.getStringExtra("url"));

        // the sub-page's back-and-refresh link: result 100 with the URL, which the mall then loads
        JiFenShop_DuiBaActivity sub = Robolectric.buildActivity(JiFenShop_DuiBaActivity.class, opened.intent).setup().get();
        WebView subWeb = (WebView) sub.findViewById(R.id.webview);
        assertEquals(mallUrl + "&to=none", shadowOf(subWeb).getLastLoadedUrl());
        shadowOf(subWeb).getWebViewClient().shouldOverrideUrlLoading(subWeb, mallUrl + "&order=1&to=dbbackrefresh");
        assertTrue(sub.isFinishing());
        assertEquals(100, shadowOf(sub).getResultCode());
        Intent result = shadowOf(sub).getResultIntent();
        shadowOf(host).receiveResult(opened.intent, 100, result);
        assertEquals(mallUrl + "&order=1&to=none", shadowOf(web).getLastLoadedUrl());

        // the mall's login link: a logged-in member gets the record page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppTestSupport.server().baseUrl() + "client/dblogin");
        MeTestSupport.later(100);
        Intent record = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityRecordWebActivity.class.getName(), record.getComponent().getClassName());
        ActivityRecordWebActivity page = Robolectric.buildActivity(ActivityRecordWebActivity.class, record).setup().get();
        String recordUrl = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(recordUrl, recordUrl.startsWith(AppTestSupport.server().baseUrl() + "activity/myRecord?MemberID=" + mid + "&YzmKey="));
    }
}

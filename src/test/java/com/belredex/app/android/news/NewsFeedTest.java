package com.belredex.app.android.news;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.GameInfo1_ReportActivity;
import com.belredex.app.android.ui.GameInfo1_SearchActivity;
import com.belredex.app.android.ui.ZiXun2_DetailActivity;
import com.belredex.app.android.ui.fragment.HomeNewsFragment;
import com.belredex.app.android.ui.fragment.Home_ZiXunFragment;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the news feed of a column, search news, report an item. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void feedSearchAndReport() {
        LoginSteps.loginAsFuluUser();
        FragmentActivity host = NewsSteps.host(new Home_ZiXunFragment());
        NewsSteps.waitForText(host, "示例资讯：新版本说明");          // column 1 "资讯", newest first
        assertTrue(NewsSteps.texts(host).contains("示例攻略：新手入门")); // column 2 "攻略" in the next page

        ListView list = ((PullToRefreshListView2) host.findViewById(R.id.lv_zx)).getRefreshableView();
        list.performItemClick(list.getChildAt(1), 1, 0);                  // row 1: the first article (0 is the header)
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ZiXun2_DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("id"));

        list.findViewById(R.id.rl_search).performClick();                 // the search bar in the list header
        GameInfo1_SearchActivity search = NewsSteps.next(host, GameInfo1_SearchActivity.class);
        EditText words = (EditText) search.findViewById(R.id.et_search);
        words.setText("新手");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        NewsSteps.waitForText(search, "示例攻略：新手入门");
        assertFalse(NewsSteps.texts(search).contains("示例资讯：新版本说明"));
        ListView results = (ListView) search.findViewById(R.id.lv_zx);
        results.performItemClick(results.getChildAt(1), 1, 0);
        ZiXun2_DetailActivity article = NewsSteps.next(search, ZiXun2_DetailActivity.class);
        NewsSteps.waitForText(article, "先完成新手任务，再去挑战副本。");

        NewsSteps.tapText(article, "举报");
        GameInfo1_ReportActivity report = NewsSteps.next(article, GameInfo1_ReportActivity.class);
        NewsSteps.tapText(report, "错别字");
        NewsSteps.tapText(report, "提交");
        AppTestSupport.waitFor(() -> report.isFinishing(), 5000);
        assertEquals("已举报", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchWithoutMatchesShowsNothingFound() {
        Intent intent = new Intent().putExtra("tag", "#不存在的游戏#");     // a footer tag opens search with "#tag#"
        GameInfo1_SearchActivity search = org.robolectric.Robolectric.buildActivity(GameInfo1_SearchActivity.class, intent).setup().get();
        NewsSteps.waitForText(search, "没有找到相关资讯");

        // a search with results, then one without: the earlier results go
        EditText words = (EditText) search.findViewById(R.id.et_search);
        words.setText("新手");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        NewsSteps.waitForText(search, "示例攻略：新手入门");
        words.setText("不存在的资讯");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        NewsSteps.waitForText(search, "没有找到相关资讯");
        assertFalse(NewsSteps.texts(search).contains("示例攻略：新手入门"));
    }

    /** The news portal page carries the member's login, so it is asked for over https. */
    @Test
    public void newsPortalIsAskedForOverHttps() {
        LoginSteps.loginAsFuluUser();
        FragmentActivity host = NewsSteps.host(new HomeNewsFragment());
        String url = shadowOf((WebView) host.findViewById(R.id.news_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://"));
    }
}

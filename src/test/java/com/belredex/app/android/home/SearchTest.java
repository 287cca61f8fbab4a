package com.belredex.app.android.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: search from the home search bar, by hot word and by typed words; results open the goods detail; voice goes to iFlytek. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void hotWordFindsGoodsAndResultOpensTheGoodsDetail() {
        LoginSteps.loginAsFuluUser();
        MainActivity main = HomeSteps.startMain();
        main.findViewById(R.id.rl_search).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        View root = AppTestSupport.content(search);

        HomeSteps.waitForText(root, "示例手游");                 // hot words from the server
        AppTestSupport.tapText(root, "Q币");
        HomeSteps.waitForText(root, "QQ充值");                   // the found goods with its catalogue
        ListView results = (ListView) search.findViewById(R.id.list_searchlist);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodShelf3_GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("goodsId"));
        assertEquals("3", detail.getStringExtra("catalogId"));
        assertEquals("SearchActivity", detail.getStringExtra("from"));

        // typed words that match nothing: the "nothing found" panel
        ((android.widget.EditText) search.findViewById(R.id.filter_edit)).setText("不存在的商品");
        ((android.widget.EditText) search.findViewById(R.id.filter_edit)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        HomeSteps.waitForText(root, "没有找到相关商品");

        // typed words with a space: searched without it, and the results still show
        ((android.widget.EditText) search.findViewById(R.id.filter_edit)).setText("Q 币");
        ((android.widget.EditText) search.findViewById(R.id.filter_edit)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        HomeSteps.waitForText(root, "QQ充值");

        // voice: holding the voice bar asks iFlytek, whose stand-in has no engine
        View voice = search.findViewById(R.id.line_search_voice);
        long now = SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppTestSupport.settle(200);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("听写失败"));
    }
}

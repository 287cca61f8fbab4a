package com.belredex.app.android.home;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.GoodShelf3_TelFareActivity;
import com.belredex.app.android.ui.Props1_BuySkinActivity;
import com.belredex.app.android.ui.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: search results that name their screen, by class name and by route, start it with their extras. */
@RunWith(RobolectricTestRunner.class)
public class SearchRoutesTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void resultsByClassNameAndByRouteStartTheirScreens() {
        LoginSteps.loginAsFuluUser();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View root = AppTestSupport.content(search);
        EditText words = (EditText) search.findViewById(R.id.filter_edit);
        words.setText("特惠");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HomeSteps.waitForText(root, "特惠皮肤：青锋剑客");
        ListView results = (ListView) search.findViewById(R.id.list_searchlist);
        assertEquals(2, results.getAdapter().getCount());

        // by class name: the link's className and its key=value lines
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent byClass = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodShelf3_TelFareActivity.class.getName(), byClass.getComponent().getClassName());
        assertEquals("1", byClass.getStringExtra("catalogId"));
        assertEquals("1001", byClass.getStringExtra("goodsId"));
        assertEquals("20001", byClass.getStringExtra("OrderEntrance"));

        // by route: ARouter starts the route's screen with the URL's parameters
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what was started before
        }
        results.performItemClick(results.getChildAt(1), 1, 1);
        final Intent[] byRoute = new Intent[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                byRoute[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return byRoute[0] != null;
            }
        }, 3000);
        assertNotNull("nothing started by the route", byRoute[0]);
        assertEquals(Props1_BuySkinActivity.class.getName(), byRoute[0].getComponent().getClassName());
        assertEquals("14", byRoute[0].getStringExtra("catalogId"));
        assertEquals("1301", byRoute[0].getStringExtra("goodsId"));
    }
}

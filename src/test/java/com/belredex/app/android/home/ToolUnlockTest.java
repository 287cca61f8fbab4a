package com.belredex.app.android.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.TmallQCions1Activity;
import com.litesuits.common.data.DataKeeper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: a tool of the tool grid is unlocked on the server and opens; the Tmall Q-coin tool searches the shops. */
@RunWith(RobolectricTestRunner.class)
public class ToolUnlockTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void unlockedToolOpensAndTmallQCoinsAreSearched() {
        LoginSteps.loginAsFuluUser();
        MainActivity main = HomeSteps.startMain();
        main.findViewById(R.id.rl_faxian).performClick();
        View tools = HomeTabTest.page(main, 3);
        HomeSteps.waitForText(tools, "示例工具：排行");
        GridView grid = (GridView) tools.findViewById(R.id.catalog_mid_grid);

        // a level-3 tool is refused by the server for a new member
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        AppTestSupport.settle(1000);
        assertEquals("等级不足，需达到3级才能解锁", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // the level-0 tool is unlocked and opens the Tmall Q-coin screen
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppTestSupport.settle(1000);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TmallQCions1Activity.class.getName(), intent.getComponent().getClassName());

        TmallQCions1Activity tmall = Robolectric.buildActivity(TmallQCions1Activity.class, intent).setup().get();
        View root = AppTestSupport.content(tmall);
        HomeSteps.waitForText(root, "50个");
        AppTestSupport.tapText(root, "50个");
        HomeSteps.waitForText(root, "示例天猫Q币店");
        HomeSteps.waitForText(root, "¥49.00");           // 50 Q-coins at the shop's unit price

        assertNotEquals("the picked amount stands out from the others", centre(root, "50个"), centre(root, "10个"));
        // the shop list has a width, and the title (back button) and the account field lie inside the window
        assertTrue("shop list width", tmall.findViewById(R.id.lv_shop).getWidth() > 0);
        assertTrue("the sort tabs have words", AppTestSupport.findText(root, "价格") != null
                && AppTestSupport.findText(root, "到账速度") != null);
        for (int id : new int[]{R.id.title, R.id.et_account}) {
            View v = tmall.findViewById(id);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(v.getResources().getResourceEntryName(id) + " inside the window",
                    v.getHeight() > 0 && at[1] + v.getHeight() <= root.getRootView().getHeight());
        }

        // a custom amount: the key pad lies over the form's bottom, so the form keeps its height while the pad shows
        // (laid out at once: with no keyboard the screen hides the pad after 100 ms of settled layout)
        AppTestSupport.tapText(root, "自定面值");
        ((EditText) tmall.findViewById(R.id.et_input)).setText("77");
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        assertTrue("the key pad shows", tmall.findViewById(R.id.et_input).getHeight() > 0);
        assertTrue("the form keeps its height under the pad", tmall.findViewById(R.id.flSv).getHeight() > root.getHeight() / 2);
        AppTestSupport.tapText(root, "确定");
        HomeSteps.waitForText(root, "¥75.46");           // 77 Q-coins at the shop's unit price
        assertTrue("the custom cell shows 77个", AppTestSupport.findText(root, "77个") != null);
    }

    @Test
    public void deletingTwoSavedQQNumbersDeletesThoseTwo() {
        String mid = AppTestSupport.guestLogin();
        new DataKeeper(RuntimeEnvironment.getApplication(), mid + "_tmall").put("account_history",
                "[{\"qq\":\"10001\"},{\"qq\":\"10002\"},{\"qq\":\"10003\"}]");
        TmallQCions1Activity tmall = Robolectric.buildActivity(TmallQCions1Activity.class).setup().get();
        ViewGroup history = (ViewGroup) tmall.findViewById(R.id.ll_history);

        // the field takes focus and shows the saved numbers; delete the first, then the one now second (10003)
        tmall.findViewById(R.id.et_account).requestFocus();
        ViewGroup rows = (ViewGroup) history.getChildAt(0);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(2).performClick();
        ((ViewGroup) rows.getChildAt(1)).getChildAt(2).performClick();

        // the list opened again shows only 10002
        tmall.findViewById(R.id.title).requestFocus();
        tmall.findViewById(R.id.et_account).requestFocus();
        assertTrue(AppTestSupport.visibleTexts(history).contains("10002"));
        assertFalse(AppTestSupport.visibleTexts(history).contains("10003"));
    }

    private static int centre(View root, String amount) {
        Bitmap cell = ((BitmapDrawable) ((View) AppTestSupport.findText(root, amount).getParent()).getBackground().getCurrent()).getBitmap();
        return cell.getPixel(cell.getWidth() / 2, cell.getHeight() / 2);
    }
}

package com.belredex.app.android.accountbox;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the account box tab: the type grid while empty; saved accounts and recent charges; search; delete a recent record. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AccountBoxHomeTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void showsTypesWhileEmptyThenAccountsRecentChargesSearchAndDelete() throws Exception {
        Box.freshUser();
        MainActivity main = Box.openTab();
        View tab = AppTestSupport.content(main);
        assertTrue("the type grid of an empty box", Box.shows(tab, "手机号"));
        assertTrue(Box.shows(tab, "QQ号"));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue("the select-type guide shows the first type", guide.findViewById(R.id.text_number_name).getHeight() > 0);
        Box.tap(Box.dialogRoot(), "我知道了");
        assertFalse(guide.isShowing());

        Box.add("2", "3", "13800001234", "我的手机");
        Box.add("1", "1", "10001", "");
        AppTestSupport.placeOrder("10012", "13800001234");
        main.chooseFragmentPos(0);
        main.chooseFragmentPos(2);
        assertTrue("saved accounts", Box.shows(tab, "13800001234"));
        assertTrue(Box.shows(tab, "移动/我的手机"));
        assertTrue(Box.shows(tab, "10001"));
        assertTrue("recent charges", Box.shows(tab, "最近充值"));
        assertTrue(Box.shows(tab, "手机话费 50元"));

        tab.findViewById(R.id.rl_goto_search).performClick();
        Box.idle();
        View search = Box.dialogRoot();
        EditText words = (EditText) search.findViewById(R.id.et_search);
        words.setText("1380");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue("search finds the number", Box.shows(search.findViewById(R.id.rv_result), "13800001234"));
        List<String> found = AppTestSupport.visibleTexts(search.findViewById(R.id.rv_result));
        assertFalse(found.toString(), found.contains("10001"));
        search.findViewById(R.id.tv_cancel).performClick();
        Box.idle();

        Box.tap(tab, "编辑");
        RecyclerView recent = (RecyclerView) tab.findViewById(R.id.hlv_zjcz);
        recent.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertTrue("the last recent charge removed, the row goes", Box.until(() ->
                !AppTestSupport.visibleTexts(tab).contains("最近充值")));
        main.chooseFragmentPos(0);
        main.chooseFragmentPos(2);
        Box.idle();
        assertTrue(Box.shows(tab, "13800001234"));
        assertFalse("the server keeps it off", AppTestSupport.visibleTexts(tab).contains("手机话费 50元"));
    }
}

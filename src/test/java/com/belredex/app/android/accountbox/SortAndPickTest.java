package com.belredex.app.android.accountbox;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.adapter.recyclerview_adapter.Accoutbox5_RecyclerListAdapter;
import com.belredex.app.android.ui.AccountBox5_SortAccountActivity;
import com.belredex.app.android.ui.GoodShelf3_TelFareActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.SelectAccountActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: reorder the accounts (the server keeps the order), then pick a saved number in an order form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SortAndPickTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void reordersAccountsThenPicksAPhoneNumberForTheTopUpForm() throws Exception {
        Box.freshUser();
        Box.add("2", "3", "13800001234", "");
        Box.add("1", "1", "10001", "");
        Box.add("2", "2", "13000001234", "");
        MainActivity main = Box.openTab();
        View tab = AppTestSupport.content(main);
        assertTrue(Box.shows(tab, "13000001234"));
        assertEquals("13800001234", order(tab).get(0));

        tab.findViewById(R.id.iv_add).performClick();
        Box.idle();
        Box.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "账号管理");
        AccountBox5_SortAccountActivity sort = Box.next(main);
        assertTrue(Box.shows(sort, "账号管理"));
        RecyclerView list = (RecyclerView) sort.findViewById(R.id.rv_account);
        assertTrue("each account shows its row", Box.shows(list, "13000001234") && Box.shows(list, "10001"));
        Accoutbox5_RecyclerListAdapter drag = (Accoutbox5_RecyclerListAdapter) list.getAdapter();
        drag.onItemMove(2, 1);   // what a drag of the last row up by one calls
        drag.onItemMove(1, 0);
        sort.findViewById(R.id.tv_sure).performClick();
        assertTrue(Box.until(sort::isFinishing));
        assertTrue("the tab reloads in the saved order", Box.until(() -> "13000001234".equals(order(tab).get(0))));
        main.chooseFragmentPos(0);
        main.chooseFragmentPos(2);
        Box.idle();
        assertEquals(java.util.Arrays.asList("13000001234", "13800001234", "10001"), order(tab));

        // the phone top-up form: "号箱" lists the saved phone numbers only; the pick fills the number
        Intent form = new Intent(RuntimeEnvironment.getApplication(), GoodShelf3_TelFareActivity.class)
                .putExtra("catalogId", "1").putExtra("OrderEntrance", "20001");
        GoodShelf3_TelFareActivity telFare = Robolectric.buildActivity(GoodShelf3_TelFareActivity.class, form).setup().get();
        telFare.findViewById(R.id.btn_num_box).performClick();
        Intent picking = shadowOf(telFare).peekNextStartedActivityForResult().intent;
        SelectAccountActivity select = Box.next(telFare);
        ListView numbers = (ListView) select.findViewById(R.id.list_account);
        assertTrue(Box.shows(numbers, "13000001234"));
        assertTrue(Box.shows(numbers, "13800001234"));
        assertFalse("a QQ number is no phone number", AppTestSupport.visibleTexts(numbers).contains("10001"));
        numbers.performItemClick(numbers.getChildAt(1), 1, 1);
        assertTrue(select.isFinishing());
        shadowOf(telFare).receiveResult(picking, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("13800001234", ((EditText) telFare.findViewById(R.id.editor_num)).getText().toString());
    }

    @Test
    public void deleteAfterADragRemovesTheAccountOfThatRow() throws Exception {
        Box.freshUser();
        Box.add("2", "3", "13800005678", "");
        Box.add("2", "2", "13000005678", "");
        MainActivity main = Box.openTab();
        View tab = AppTestSupport.content(main);
        assertTrue(Box.shows(tab, "13000005678"));
        tab.findViewById(R.id.iv_add).performClick();
        Box.idle();
        Box.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "账号管理");
        AccountBox5_SortAccountActivity sort = Box.next(main);
        RecyclerView list = (RecyclerView) sort.findViewById(R.id.rv_account);
        assertTrue(Box.shows(list, "13000005678"));
        ((Accoutbox5_RecyclerListAdapter) list.getAdapter()).onItemMove(1, 0);
        Box.idle();
        list.findContainingItemView(AppTestSupport.findText(list, "13000005678")).findViewById(R.id.iv_delete).performClick();
        Box.tap(Box.dialogRoot(), "确定");
        assertTrue(Box.toasted("删除成功"));
        assertTrue("the server deleted the dragged row's account", Box.until(() -> AppTestSupport.visibleTexts(tab).contains("13800005678")
                && !AppTestSupport.visibleTexts(tab).contains("13000005678")));
    }

    /** The numbers in the account list, top first. */
    private static List<String> order(View tab) {
        List<String> numbers = new java.util.ArrayList<>();
        for (String text : AppTestSupport.visibleTexts(tab.findViewById(R.id.mlv_ksxc))) {
            if (text.matches("[0-9]{5,11}")) {
                numbers.add(text);
            }
        }
        return numbers;
    }
}

package com.belredex.app.android.older;

import android.app.Activity;
import android.view.View;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.B2COrderSerializable;
import com.belredex.app.android.domain.InsertB2COrder;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.utils.LoginUtil;
import com.ralrira.im.FuluAccountPreference;
import com.belredex.app.android.ui.ChoosePayTypeNewActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.RepayActivity;
import com.belredex.app.android.ui.ShortcutActivity2;
import com.belredex.app.android.ui.QuickEditActivity;
import com.belredex.app.android.ui.fragment.HomeQuickFragment;
import com.ralrira.im.FuluSharePreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 账号快充 (older): the member's shortcuts from the server, edited, hidden, sorted and recharged again. */
@RunWith(RobolectricTestRunner.class)
public class QuickRechargeTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** A new member of its own (records of other tests don't mix in), logged in as OlderSteps does. */
    private static String newMember(String phone) {
        LoginSteps.registerAccount(phone, "abc12345");
        LoginSteps.loginAsFuluUser(phone, "abc12345");
        FuluAccountPreference.putUserType("TYPE_QQ");
        return LoginUtil.getMid(FuluApplication.getContext());
    }

    /** A new member with two earlier recharges (so two shortcuts): QQ 123456789 and phone 13912345678. */
    private static String memberWithTwoShortcuts(String phone) {
        String mid = newMember(phone);
        order("10022", "123456789", "29.60");
        order("10012", "13912345678", "49.50");
        return mid;
    }

    private static void order(String goodsId, String account, String price) {
        InsertB2COrder order = new InsertB2COrder();
        order.GoodsID = goodsId;
        order.ChargeAccount = account;
        order.PaymentModeID = "1";
        order.Price = price;
        assertEquals("0", FuluApi.InsertB2COrder(FuluApplication.getContext(), order).status);
    }

    /** The list row (the child of the list) holding the view. */
    private static View row(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static Map<String, Object> shortcut(String mid, String account) {
        for (Map<String, Object> s : AppTestSupport.server().shortcuts(mid)) {
            if (account.equals(s.get("account"))) {
                return s;
            }
        }
        return null;
    }

    private static boolean gone(final View screen, final String text) {
        return AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppTestSupport.visibleTexts(screen).contains(text);
            }
        }, 5000);
    }

    @Test
    public void quickEditNotesOneHidesAnotherAndSaves() {
        final String mid = memberWithTwoShortcuts("13700001001");
        final Activity edit = Robolectric.buildActivity(QuickEditActivity.class).setup().get();
        View screen = edit.getWindow().getDecorView();
        assertTrue("shown shortcuts", OlderSteps.waitForText(screen, "13912345678"));
        ((EditText) OlderSteps.find(screen, "123456789")).setText("我的QQ");
        row(OlderSteps.find(screen, "13912345678")).findViewById(R.id.show_repay_bottom_hide_parent_rl).performClick();
        assertTrue("moved off the shown page", gone(screen, "13912345678"));
        edit.findViewById(R.id.quick_edit_title_right_tv).performClick();
        assertTrue("saved", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        }, 5000));
        assertEquals("我的QQ", shortcut(mid, "123456789").get("memo"));
        assertEquals("0", shortcut(mid, "123456789").get("isHide"));
        assertEquals("1", shortcut(mid, "13912345678").get("isHide"));

        Activity again = Robolectric.buildActivity(QuickEditActivity.class).setup().get();
        View screen2 = again.getWindow().getDecorView();
        assertTrue("the note listed back", OlderSteps.waitForText(screen2, "我的QQ"));
        again.findViewById(R.id.quick_edit_hide_rl).performClick();
        assertTrue("the hidden one on the hidden page", OlderSteps.waitForText(screen2, "13912345678"));
        // the hidden page pulled down reloads both pages from their first page: the shown one lists its record once
        pull(again.findViewById(R.id.quick_edit_hide_list), 4, 1);
        AppTestSupport.settle(2000);
        java.util.List<String> reloaded = AppTestSupport.visibleTexts(screen2);
        assertEquals(reloaded.toString(), 1, java.util.Collections.frequency(reloaded, "我的QQ"));

        // the screen made again (a rotation): a note edited on it is still saved
        ActivityController<QuickEditActivity> turned = Robolectric.buildActivity(QuickEditActivity.class).setup();
        assertTrue(OlderSteps.waitForText(turned.get().getWindow().getDecorView(), "我的QQ"));
        turned.recreate();
        final Activity turnedEdit = turned.get();
        View screen3 = turnedEdit.getWindow().getDecorView();
        assertTrue("listed again on the made-again screen", OlderSteps.waitForText(screen3, "我的QQ"));
        ((EditText) OlderSteps.find(screen3, "我的QQ")).setText("QQ小号");
        turnedEdit.findViewById(R.id.quick_edit_title_right_tv).performClick();
        assertTrue("saved", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return turnedEdit.isFinishing();
            }
        }, 5000));
        assertEquals("QQ小号", shortcut(mid, "123456789").get("memo"));
    }

    @Test
    public void quickEditLoadsTheNextPageAfterRowsAreHidden() {
        String mid = newMember("13700001005");
        for (int i = 10; i < 23; i++) {
            order("10012", "139123456" + i, "49.50");
        }
        Activity edit = Robolectric.buildActivity(QuickEditActivity.class).setup().get();
        View screen = edit.getWindow().getDecorView();
        java.util.List<Map<String, Object>> records = AppTestSupport.server().shortcuts(mid);
        assertTrue("first page", OlderSteps.waitForText(screen, (String) records.get(0).get("account")));
        // nine of the first page's ten rows hidden, then the list pulled up at its end
        ListView rows = (ListView) edit.findViewById(R.id.quick_edit_show_list).findViewById(android.R.id.list);
        for (int i = 0; i < 9; i++) {
            rows.getChildAt(1).findViewById(R.id.show_repay_bottom_hide_parent_rl).performClick();
            AppTestSupport.settle(100);
        }
        pull(edit.findViewById(R.id.quick_edit_show_list), 2, -1);
        // the second page's three rows follow the kept one
        assertTrue("second page", OlderSteps.waitForText(screen, (String) records.get(10).get("account")));
        rows.setSelection(rows.getCount() - 1);
        AppTestSupport.settle(100);
        assertTrue("second page's last row", OlderSteps.waitForText(screen, (String) records.get(12).get("account")));
    }

    /** A finger drag on the list from 1/part of its height, 450 pixels down (direction 1) or up (-1). */
    private static void pull(View list, int part, int direction) {
        float x = list.getWidth() / 2f, y = list.getHeight() / (float) part;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + direction * 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + direction * 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x, y + direction * 450, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + direction * 450, 0));
    }

    @Test
    public void homeQuickListsTotalsSortsByAmountAndOpensEditing() {
        memberWithTwoShortcuts("13700001002");
        order("10022", "123456789", "29.60");
        FuluSharePreference.putQuickSortRole(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeQuickFragment quick = new HomeQuickFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, quick).commitNow();
        final View screen = quick.getView();
        assertTrue(OlderSteps.waitForText(screen, "123456789"));
        java.util.List<String> texts = AppTestSupport.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("108.7元/3次"));
        assertTrue("newest first", texts.indexOf("13912345678") < texts.indexOf("123456789"));

        screen.findViewById(R.id.quick_top_sort_tv).performClick();
        PopupWindow sort = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) sort.getContentView().findViewById(R.id.game_choice_list);
        assertEquals("金额排序", options.getAdapter().getItem(1));
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        assertTrue("largest amount first", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                java.util.List<String> now = AppTestSupport.visibleTexts(screen);
                return now.contains("金额排序") && now.indexOf("123456789") >= 0
                        && now.indexOf("123456789") < now.indexOf("13912345678");
            }
        }, 5000));
        assertEquals(2, FuluSharePreference.getQuickSortRole());

        screen.findViewById(R.id.public_title_right_img).performClick();
        assertEquals(QuickEditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oneKeyListRechargeButtonOpensPayment() {
        memberWithTwoShortcuts("13700001009");
        Activity list = Robolectric.buildActivity(ShortcutActivity2.class).setup().get();
        View screen = list.getWindow().getDecorView();
        assertTrue(OlderSteps.waitForText(screen, "123456789"));
        // the row's own 充值 button (ShortcutAdapter2 hands it to the screen's chong); the other row's
        // tapped before the first one's goods arrive
        row(OlderSteps.find(screen, "123456789")).findViewById(R.id.rlll).performClick();
        row(OlderSteps.find(screen, "13912345678")).findViewById(R.id.rlll).performClick();
        Activity payType = OlderSteps.next(list, 5000);
        assertTrue(payType instanceof ChoosePayTypeNewActivity);
        assertEquals("123456789", ((B2COrderSerializable) payType.getIntent().getSerializableExtra("order")).ChargeAccount);
        assertTrue(OlderSteps.waitForText(payType.getWindow().getDecorView(), "支付宝  ￥29.60"));
    }

    @Test
    public void repayListRechargeAgainAndDelete() {
        final String mid = memberWithTwoShortcuts("13700001003");
        Activity repay = Robolectric.buildActivity(RepayActivity.class).setup().get();
        final View screen = repay.getWindow().getDecorView();
        assertTrue(OlderSteps.waitForText(screen, "13912345678"));
        assertTrue(AppTestSupport.visibleTexts(screen).containsAll(java.util.Arrays.asList("消费总额：49.50", "充值次数：1次")));
        assertFalse("the no-records block's 去充值 shows over records", AppTestSupport.visibleTexts(screen).contains("去充值"));

        OlderSteps.tapRow(OlderSteps.find(screen, "123456789"));
        Activity payType = OlderSteps.next(repay, 5000);
        assertTrue(payType instanceof ChoosePayTypeNewActivity);
        assertTrue(OlderSteps.waitForText(payType.getWindow().getDecorView(), "支付宝  ￥29.60"));

        // the row's red 删除 behind the swipe: the server keeps the other record only
        row(OlderSteps.find(screen, "13912345678")).findViewById(R.id.item_right).performClick();
        assertTrue("deleted on the server", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shortcut(mid, "13912345678") == null;
            }
        }, 5000));
        assertTrue(shortcut(mid, "123456789") != null);
        assertTrue(gone(screen, "13912345678"));
    }

    @Test
    public void oneKeyEditRenamesAndReordersOnTheServer() {
        final String mid = memberWithTwoShortcuts("13700001004");
        Activity list = Robolectric.buildActivity(ShortcutActivity2.class).setup().get();
        final View screen = list.getWindow().getDecorView();
        assertTrue(OlderSteps.waitForText(screen, "123456789"));
        list.findViewById(R.id.delete_button).performClick();
        assertTrue(OlderSteps.waitForText(screen, "完成"));

        row(OlderSteps.find(screen, "123456789")).findViewById(R.id.edit_name_button_rl).performClick();
        PopupWindow rename = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) rename.getContentView().findViewById(R.id.edit_text)).setText("我的QQ");
        rename.getContentView().findViewById(R.id.menu_sure).performClick();

        // drag the phone record (first) by its handle below the QQ record
        ListView rows = (ListView) list.findViewById(R.id.list);
        View first = row(OlderSteps.find(screen, "13912345678"));
        View second = row(OlderSteps.find(screen, "123456789"));
        float x = rows.getWidth() / 2f, from = first.getTop() + first.getHeight() / 2f, to = second.getTop() + second.getHeight() / 2f + 1;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, from + 40, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, to, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, to, 0));
        list.findViewById(R.id.delete_button).performClick();

        assertTrue("order and name on the server", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                java.util.List<Map<String, Object>> records = AppTestSupport.server().shortcuts(mid);
                return "123456789".equals(records.get(0).get("account")) && "我的QQ".equals(records.get(0).get("memo"));
            }
        }, 5000));
        Activity again = Robolectric.buildActivity(ShortcutActivity2.class).setup().get();
        View screen2 = again.getWindow().getDecorView();
        assertTrue(OlderSteps.waitForText(screen2, "我的QQ"));
        java.util.List<String> texts = AppTestSupport.visibleTexts(screen2);
        assertTrue(texts.toString(), texts.indexOf("我的QQ") < texts.indexOf("13912345678"));
    }
}

package com.belredex.app.android.older;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.GoodShelf3_InputNumActivity;
import com.belredex.app.android.ui.GoodShelf3_PayTypeActivity;
import com.belredex.app.android.ui.GoodShelfActivity;
import com.belredex.app.android.ui.GoodShelfCatalogActivity;
import com.belredex.app.android.ui.GoodShelf_OrderActivity;
import com.belredex.app.android.ui.SortGoodShelf8_PaystorySortActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 货架 v1: a catalogue's goods, the goods' face values and stores, the pay page, an order on the server. */
@RunWith(RobolectricTestRunner.class)
public class GoodShelfV1Test {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void catalogueGoodsFaceValueStoreThenOrder() {
        final String mid = OlderSteps.loginAsThirdPartyMember();
        Activity catalog = Robolectric.buildActivity(GoodShelfCatalogActivity.class,
                new Intent(FuluApplication.getContext(), GoodShelfCatalogActivity.class).putExtra("catalogId", "13")).setup().get();
        assertTrue(OlderSteps.waitForText(catalog.getWindow().getDecorView(), "示例网游点卡"));
        assertTrue(AppTestSupport.visibleTexts(catalog.getWindow().getDecorView()).contains("网游充值"));
        OlderSteps.tapRow(OlderSteps.find(catalog.getWindow().getDecorView(), "示例网游点卡"));

        Activity shelf = OlderSteps.next(catalog, 5000);
        assertTrue(shelf instanceof GoodShelfActivity);
        assertTrue("the goods' face values", OlderSteps.waitForText(shelf.getWindow().getDecorView(), "300点"));
        // the face value's slot (its name and discount sit in the slot's first child)
        ((android.view.View) OlderSteps.find(shelf.getWindow().getDecorView(), "300点").getParent().getParent()).performClick();
        assertTrue("the face value's stores", OlderSteps.waitForText(shelf.getWindow().getDecorView(), "28.80元"));
        OlderSteps.find(shelf.getWindow().getDecorView(), "购买").performClick();

        Activity order = OlderSteps.next(shelf, 5000);
        assertTrue(order instanceof GoodShelf_OrderActivity);
        assertTrue(OlderSteps.waitForText(order.getWindow().getDecorView(), "充值账号"));
        ((EditText) order.findViewById(R.id.goodshelf_order_input_edit)).setText("player007");
        order.findViewById(R.id.goodshelf_order_puy).performClick();
        order.findViewById(R.id.pay_zhifubao_rl).performClick();
        assertTrue("an order on the server", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppTestSupport.server().orders(mid).isEmpty();
            }
        }, 5000));
        List<Map<String, Object>> orders = AppTestSupport.server().orders(mid);
        Map<String, Object> placed = orders.get(0);
        AppTestSupport.assertFields(placed, "ChargeAccount", "player007", "GoodsName", "示例网游点卡", "ParValue", "30",
                "OrderAmount", "28.80", "PaymentModeID", "1");
    }

    @Test
    public void payTypeAnswersTheTappedMethod() {
        Activity payType = Robolectric.buildActivity(GoodShelf3_PayTypeActivity.class).setup().get();
        OlderSteps.find(payType.getWindow().getDecorView(), "微信支付").performClick();
        assertTrue(payType.isFinishing());
        assertEquals("weixin", shadowOf(payType).getResultIntent().getStringExtra("paytype"));
    }

    @Test
    public void accountInputRefusesWhatTheRuleRefusesAndKeepsHistory() {
        Intent intent = new Intent(FuluApplication.getContext(), GoodShelf3_InputNumActivity.class)
                .putExtra("type", "7").putExtra("regexArray", "^[a-z]\\w{4,}$");
        Activity input = Robolectric.buildActivity(GoodShelf3_InputNumActivity.class, intent).setup().get();
        ((EditText) input.findViewById(R.id.et_num)).setText("12345");
        input.findViewById(R.id.btn_ok).performClick();
        assertFalse(input.isFinishing());
        assertTrue(AppTestSupport.visibleTexts(input.getWindow().getDecorView()).contains("账号格式不正确"));
        ((EditText) input.findViewById(R.id.et_num)).setText("player007");
        input.findViewById(R.id.btn_ok).performClick();
        assertTrue(input.isFinishing());
        assertEquals("player007", shadowOf(input).getResultIntent().getStringExtra("num"));

        Activity again = Robolectric.buildActivity(GoodShelf3_InputNumActivity.class, intent).setup().get();
        assertTrue("typed accounts listed", AppTestSupport.visibleTexts(again.getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("12345", "player007")));
        OlderSteps.tapRow(OlderSteps.find(again.getWindow().getDecorView(), "player007"));
        assertEquals("player007", shadowOf(again).getResultIntent().getStringExtra("num"));

        // deleting the shown account (player007, the typed filter) keeps the others for next time
        ListView saved = (ListView) again.findViewById(R.id.lv_num);
        saved.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        Activity third = Robolectric.buildActivity(GoodShelf3_InputNumActivity.class, intent).setup().get();
        List<String> left = AppTestSupport.visibleTexts(third.getWindow().getDecorView());
        assertTrue(left.toString(), left.contains("12345") && !left.contains("player007"));
    }

    @Test
    public void storeSortDraggedThenKeptForNextTime() {
        Activity sort = Robolectric.buildActivity(SortGoodShelf8_PaystorySortActivity.class).setup().get();
        ListView list = (ListView) sort.findViewById(R.id.lv_goodshelf);
        View first = list.getChildAt(0);
        View third = list.getChildAt(2);
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, first.getTop() + first.getHeight() / 2f, 0));
        float to = third.getTop() + third.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, to, 0));
        sort.findViewById(R.id.tv_sure).performClick();
        assertTrue(sort.isFinishing());

        Activity again = Robolectric.buildActivity(SortGoodShelf8_PaystorySortActivity.class).setup().get();
        ListView shown = (ListView) again.findViewById(R.id.lv_goodshelf);
        assertEquals("最快到账", AppTestSupport.visibleTexts(shown.getChildAt(0)).get(0));
        assertEquals("最低价格", AppTestSupport.visibleTexts(shown.getChildAt(2)).get(0));
    }
}

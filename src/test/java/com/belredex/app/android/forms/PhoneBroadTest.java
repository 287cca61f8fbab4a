package com.belredex.app.android.forms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.CitySelect_SortModel;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.GoodShelf3_FillinOrderActivity;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.GoodShelf3_PhoneBroadActivity;
import com.belredex.app.android.ui.Goodshelf3_MoreParActivity;
import com.belredex.app.android.ui.TelBroSelectCityActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: top up a fixed line (area code checked by the server) or broadband (city picked from the server's list): the detail's face values, an order. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBroadTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    private static GoodShelf3_PhoneBroadActivity open(String catalogId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodShelf3_PhoneBroadActivity.class)
                .putExtra("catalogId", catalogId).putExtra("OrderEntrance", "20001");
        final GoodShelf3_PhoneBroadActivity activity = Robolectric.buildActivity(GoodShelf3_PhoneBroadActivity.class, intent).setup().get();
        assertTrue("operators from the server", Forms.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.fl_next).getVisibility() == View.VISIBLE;
            }
        }, 5000));
        return activity;
    }

    private static void type(EditText edit, String text) {
        for (char c : text.toCharArray()) {
            edit.append(String.valueOf(c));
        }
    }

    @Test
    public void fixedLineNumberIsCheckedByItsAreaCode() {
        LoginSteps.loginAsFuluUser();
        final GoodShelf3_PhoneBroadActivity activity = open("4");
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(activity)).contains("联通"));
        assertFalse("fixed lines have no 移动", AppTestSupport.visibleTexts(AppTestSupport.content(activity)).contains("移动"));
        EditText num = (EditText) activity.findViewById(R.id.editor_num);
        final View next = activity.findViewById(R.id.btn_next);

        type(num, "09991234567");
        assertEquals("0999-1234567", num.getText().toString());
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.tv_error)).getText().toString().contains("0999");
            }
        }, 5000));
        assertFalse(next.isEnabled());

        num.setText("");
        type(num, "01012345678");
        assertEquals("010-12345678", num.getText().toString());
        assertTrue("area code 010 accepted", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return next.isEnabled();
            }
        }, 5000));
        activity.findViewById(R.id.btn_lt).performClick();
        next.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodShelf3_GoodDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("北京联通固话", started.getStringExtra("goodsName"));
        assertEquals("北京联通", started.getStringExtra("isp"));
        assertEquals("010-12345678", started.getStringExtra("account"));

        // the detail: face values from the Taobao recharge page of 北京 中国联通 fixed lines, the store at its price
        GoodShelf3_GoodDetailActivity detail = detail(started);
        View screen = AppTestSupport.content(detail);
        assertTrue(waitForText(screen, "示例供货商甲"));
        List<String> texts = AppTestSupport.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("北京联通固话", "20元", "30元", "300元", "￥19.70")));

        // its order, for the number typed: Alipay (stand-in) answers unpaid, the order waits to be paid
        View store = AppTestSupport.findText(screen, "示例供货商甲");
        while (store.findViewById(R.id.text_buy) == null) {
            store = (View) store.getParent();
        }
        store.findViewById(R.id.text_buy).performClick();
        final GoodShelf3_FillinOrderActivity form = Robolectric.buildActivity(GoodShelf3_FillinOrderActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(waitForText(AppTestSupport.content(form), "北京联通固话 20元"));
        AppTestSupport.settle(2100);
        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(Forms.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(form).peekNextStartedActivity() != null;
            }
        }, 5000));
        Map<String, Object> order = AppTestSupport.server().order(shadowOf(form).getNextStartedActivity().getStringExtra("orderId"));
        AppTestSupport.assertFields(order, "GoodsName", "北京联通固话", "ChargeAccount", "010-12345678", "OrderAmount", "19.70",
                "OrderStatus", "1");
    }

    /** The goods detail the form started, its face values loaded. */
    private static GoodShelf3_GoodDetailActivity detail(Intent started) {
        GoodShelf3_GoodDetailActivity detail = Robolectric.buildActivity(GoodShelf3_GoodDetailActivity.class, started).setup().get();
        assertTrue(waitForText(AppTestSupport.content(detail), "50元"));
        return detail;
    }

    private static boolean waitForText(final View root, final String text) {
        return Forms.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(root).contains(text);
            }
        }, 10000);
    }

    @Test
    public void broadbandCityComesFromThePicker() {
        GoodShelf3_PhoneBroadActivity activity = open("5");
        activity.findViewById(R.id.layout_city_select).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TelBroSelectCityActivity.class.getName(), pick.intent.getComponent().getClassName());

        Activity cities = Robolectric.buildActivity(TelBroSelectCityActivity.class, pick.intent).setup().get();
        final ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
        assertTrue("cities from the server", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 5;
            }
        }, 5000));
        ((EditText) cities.findViewById(R.id.filter_edit)).setText("hz");
        assertEquals("initials hz match one city", 1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("杭州", ((CitySelect_SortModel) shadowOf(cities).getResultIntent().getSerializableExtra("city")).city);

        shadowOf(activity).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.text_city)).getText().toString());
        activity.findViewById(R.id.btn_next).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodShelf3_GoodDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("浙江电信", started.getStringExtra("isp"));
        assertEquals("浙江电信宽带", started.getStringExtra("goodsName"));

        // the detail: 浙江 中国电信 broadband, its grid in full (three rows); the last cell opens every face value
        GoodShelf3_GoodDetailActivity detail = detail(started);
        View screen = AppTestSupport.content(detail);
        assertTrue(waitForText(screen, "示例供货商甲"));
        List<String> texts = AppTestSupport.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("浙江电信宽带", "50元", "800元", "1000元", "更多面值", "￥49.50")));
        AppTestSupport.tapText(screen, "更多面值");
        assertEquals(Goodshelf3_MoreParActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}

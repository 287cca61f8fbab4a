package com.belredex.app.android.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.MyOrderListByDateActivity;
import com.belredex.app.android.ui.MyOrderList_HistoryActivity;
import com.belredex.app.android.ui.MyOrder_DataListActivity;
import com.belredex.app.android.ui.OrderSearchActivity;
import com.belredex.app.android.ui.fragment.HomeMyOrderFragment;
import com.belredex.app.android.ui.widget.MonthDateView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.belredex.app.android.orders.OrdersTestSupport.page;
import static com.belredex.app.android.orders.OrdersTestSupport.showsIn;
import static com.belredex.app.android.orders.OrdersTestSupport.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: orders found by keywords, by day (with the day's statistics) and older than three months, from the orders tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderFindTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void searchDaysAndHistory() throws Exception {
        OrdersTestSupport.freshProcess();
        LoginSteps.loginWithSdkToken();
        AppTestSupport.placeOrder("10012", "13911112222");
        AppTestSupport.placeOrder("10021", "123456789");
        Map<String, Object> old = AppTestSupport.server().order(AppTestSupport.placeOrder("10013", "13722223333"));
        old.put("OrderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 120L * 86400000L)));
        old.put("OrderStatus", "3");
        old.put("orderStatusName", "已完成");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View tab = HomeMyOrderFragment.newInstance().getView();
        ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpager);
        assertTrue(untilShown(pager, 0, "13911112222"));
        assertFalse(showsIn(page(pager, 0), "13722223333"));

        // search by keywords
        tab.findViewById(R.id.ico_kefu).performClick();
        Activity search = open(main, OrderSearchActivity.class);
        EditText words = (EditText) search.findViewById(R.id.filter_edit);
        words.setText("3456");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(untilShown(AppTestSupport.content(search), "123456789"));
        assertFalse(showsIn(AppTestSupport.content(search), "13911112222"));

        // orders older than three months: offered on a status page with nothing recent
        assertTrue(untilShown(pager, 3, "查看三个月前订单"));
        AppTestSupport.findText(page(pager, 3), "查看三个月前订单").performClick();
        Activity history = open(main, MyOrderList_HistoryActivity.class);
        assertTrue(untilShown(AppTestSupport.content(history), "13722223333"));
        assertFalse(showsIn(AppTestSupport.content(history), "13911112222"));

        // by day: today's cell of this month counts two orders and opens them
        tab.findViewById(R.id.ico_rili_img).performClick();
        final Activity days = open(main, MyOrder_DataListActivity.class);
        final Calendar now = Calendar.getInstance();
        final String month = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
        assertTrue(untilShown(AppTestSupport.content(days), "下拉刷新"));
        days.findViewById(R.id.myorder_today).performClick();
        assertTrue(untilShown(AppTestSupport.content(days), month));
        final MonthDateView calendar = monthView(AppTestSupport.content(days), month);
        assertTrue(OrdersTestSupport.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                tapDay(calendar, now);
                return shadowOf(days).peekNextStartedActivity() != null;
            }
        }, 5000));
        Activity day = open(days, MyOrderListByDateActivity.class);
        assertTrue(untilShown(AppTestSupport.content(day), "13911112222"));
        assertTrue(showsIn(AppTestSupport.content(day), "123456789"));
        assertFalse(showsIn(AppTestSupport.content(day), "13722223333"));
        // 付款 there, paid: the result reaches the day's list, which opens the order's success screen
        Intent paid = OrdersTestSupport.payRow(day, AppTestSupport.content(day), "13911112222");
        assertEquals(GoodShelf3_PaySuccessActivity.class.getName(), paid.getComponent().getClassName());
    }

    private static Activity open(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The calendar whose caption is the month. */
    private static MonthDateView monthView(View root, String month) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            View caption = group.findViewById(R.id.order_time_tv);
            if (caption != null && caption.getParent() == group && month.equals(((TextView) caption).getText().toString())) {
                return (MonthDateView) group.findViewById(R.id.monthdateview);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                MonthDateView found = monthView(group.getChildAt(i), month);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger on the day's cell of the 7-column calendar. */
    private static void tapDay(MonthDateView view, Calendar date) {
        Calendar first = (Calendar) date.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + date.get(Calendar.DAY_OF_MONTH) - 1;
        int rows = (first.getActualMaximum(Calendar.DAY_OF_MONTH) + first.get(Calendar.DAY_OF_WEEK) - 1 + 6) / 7;
        float x = view.getWidth() / 7f * (cell % 7 + 0.5f), y = view.getHeight() / (float) rows * (cell / 7 + 0.5f);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}

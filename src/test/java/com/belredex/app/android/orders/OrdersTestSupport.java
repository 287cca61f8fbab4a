package com.belredex.app.android.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.view.View;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.event.EventBus_MainActivity_CheckPosition;
import com.belredex.app.android.ui.fragment.HomeMyOrderFragment;
import com.belredex.app.android.utils.LoginUtil;

import de.greenrobot.event.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the order tests share: orders the app has no screen for, the order screens' pages and texts. */
final class OrdersTestSupport {

    private OrdersTestSupport() {
    }

    /** An order the app has no screen to make here (super-deal, consignment card), put in the member's list. */
    static Map<String, Object> seedOrder(String id, String type, String goodsId, String goodsName, String status,
                                         String statusName, String amount, String parValue) {
        Map<String, Object> o = new HashMap<>();
        o.put("mid", LoginUtil.getMid(RuntimeEnvironment.getApplication()));
        o.put("OrderID", id);
        o.put("OrderType", type);
        o.put("GoodsID", goodsId);
        o.put("GoodsName", goodsName);
        o.put("ChargeAccount", "");
        o.put("OrderStatus", status);
        o.put("orderStatusName", statusName);
        o.put("OrderAmount", amount);
        o.put("ParValue", parValue);
        o.put("deductPoints", "0");
        o.put("OrderTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        AppTestSupport.server().addOrder(o);
        return o;
    }

    /** The view of page i of a pager of fragments. */
    static View page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Taps the row of an adapter view that shows this text. */
    static void tapItem(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppTestSupport.findText(row, text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** 付款 on the list's row showing the text, paid through Ping++ (its stand-in set so): what the host opens then. */
    static Intent payRow(final Activity host, View list, String text) {
        View row = AppTestSupport.findText(list, text);
        while (row.findViewById(R.id.tv_pay) == null) {
            row = (View) row.getParent();
        }
        while (shadowOf(host).getNextStartedActivityForResult() != null || shadowOf(host).getNextStartedActivity() != null) {
            // what the host started before
        }
        row.findViewById(R.id.tv_pay).performClick();
        until(() -> shadowOf(host).peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult paying = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();  // the payment's screen
        AppTestSupport.paidThroughPingpp(host, paying);
        return shadowOf(host).getNextStartedActivity();
    }

    /** Opens the order tab as the pay-success screens ask for it (tab 3, a type and a status) and returns its pager. */
    static ViewPager orderTab(String orderType, int orderStatus) {
        EventBus_MainActivity_CheckPosition event = new EventBus_MainActivity_CheckPosition();
        event.index = 3;
        event.orderType = orderType;
        event.orderStatus = orderStatus;
        EventBus.getDefault().post(event);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HomeMyOrderFragment.newInstance().getView() != null;
            }
        }, 2000);
        return (ViewPager) HomeMyOrderFragment.newInstance().getView().findViewById(R.id.viewpager);
    }

    /** The order tab keeps one instance per process: a test starts as a fresh process would. */
    static void freshProcess() throws Exception {
        Field field = HomeMyOrderFragment.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Waits for replies like AppTestSupport.waitFor, and lets the main looper's clock run on as it does on a
     * device, so the screens' posted delays (the list's first load, the type menu's 200 ms) come due.
     */
    static boolean until(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (AppTestSupport.waitFor(condition, 0)) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    static boolean untilShown(final View root, final String text) {
        return until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showsIn(root, text);
            }
        }, 5000);
    }

    static boolean untilShown(final ViewPager pager, final int page, final String text) {
        return until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return showsIn(page(pager, page), text);
            }
        }, 5000);
    }

    static boolean shows(Activity activity, String text) {
        return AppTestSupport.visibleTexts(AppTestSupport.content(activity)).contains(text);
    }

    static boolean showsIn(View root, String text) {
        return AppTestSupport.visibleTexts(root).contains(text);
    }
}

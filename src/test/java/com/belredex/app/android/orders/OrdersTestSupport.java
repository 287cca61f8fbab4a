package com.belredex.app.android.orders;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.fulusdk.app.FuluSdk;
import com.android.fulusdk.manager.AsyncTaskCommManager;
import com.android.fulusdk.manager.FuluLoginAPI;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.bean.PlatformFramework5_OrderItem;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.fragment.HomeMyOrderFragment;
import com.belredex.app.android.utils.LoginUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the order tests share: a user logged in the way the app logs in, orders made the way the app makes them. */
final class OrdersTestSupport {

    private OrdersTestSupport() {
    }

    /** The seeded account signs in through the account SDK, then LoginActivity logs the app in with its token. */
    static void login() {
        final String before = LoginUtil.getCurrentKey(RuntimeEnvironment.getApplication());
        FuluLoginAPI.login(RuntimeEnvironment.getApplication(), "13800000000", "test123456",
                new AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
        assertTrue("account SDK login", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !FuluSdk.getToken().isEmpty();
            }
        }, 5000));
        Robolectric.buildActivity(LoginActivity.class).setup();
        FuluSdk.mListener.success(null);
        assertTrue("app login", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LoginUtil.getMid(RuntimeEnvironment.getApplication()).isEmpty()
                        && !LoginUtil.getCurrentKey(RuntimeEnvironment.getApplication()).isEmpty()
                        && !LoginUtil.getCurrentKey(RuntimeEnvironment.getApplication()).equals(before);
            }
        }, 5000));
        // the account SDK's own login screen, which LoginActivity opened, is not what the tests look at
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** An unpaid order of one face value, placed over TCP "02" as the order forms place it; returns the order id. */
    static String order(String parValueId, String account) {
        PlatformFramework5_OrderItem item = new PlatformFramework5_OrderItem();
        item.oldGoodsId = parValueId;
        item.count = "1";
        item.account = account;
        item.usePoint = "0";
        final String[] reply = new String[1];
        PlatformFramework5Manager.insertPackageOrderByTCP(RuntimeEnvironment.getApplication(), null, "1", "0", "0",
                "20001", Collections.singletonList(item), "", -1,
                new com.belredex.app.android.manager.AsyncTaskCommManager.CallBack() {
                    @Override
                    public void onSuccess(String result) {
                        reply[0] = result;
                    }

                    @Override
                    public void onFailure() {
                        reply[0] = "";
                    }
                });
        assertTrue("order placed", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        }, 5000));
        String json = new String(android.util.Base64.decode(reply[0], 0));
        assertTrue("order placed: " + json, json.contains("\"orderId\""));
        return new com.google.gson.JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data")
                .get("orderId").getAsString();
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
            if (find(row, text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The order tab keeps one instance per process: a test starts as a fresh process would. */
    static void freshProcess() throws Exception {
        Field field = HomeMyOrderFragment.class.getDeclaredField("hg");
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

    /** The visible view showing this text, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

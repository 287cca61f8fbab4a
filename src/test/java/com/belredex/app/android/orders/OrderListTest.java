package com.belredex.app.android.orders;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.fragment.HomeMyOrderFragment;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView2;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;


import static com.belredex.app.android.orders.OrdersTestSupport.page;
import static com.belredex.app.android.orders.OrdersTestSupport.showsIn;
import static com.belredex.app.android.orders.OrdersTestSupport.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the orders tab lists my orders by type and status, pages through them, and lists consignment cards by kind. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Before
    public void freshProcess() throws Exception {
        OrdersTestSupport.freshProcess();
        LoginSteps.loginWithSdkToken();
    }

    @Test
    public void ordersByTypeAndStatusPageByPage() {
        for (int i = 0; i < 10; i++) {
            AppTestSupport.placeOrder("10011", "1390000000" + i);
        }
        String unpaid = AppTestSupport.placeOrder("10012", "13911112222");
        String qq = AppTestSupport.placeOrder("10021", "123456789");
        Map<String, Object> done = AppTestSupport.server().order(qq);
        done.put("OrderStatus", "3");
        done.put("orderStatusName", "已完成");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View tab = HomeMyOrderFragment.newInstance().getView();
        final ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpager);

        // 全部: the newest ten, the next ones when the list is scrolled to its end
        assertTrue(untilShown(pager, 0, "123456789"));
        assertTrue(showsIn(page(pager, 0), "13911112222"));
        assertFalse(showsIn(page(pager, 0), "13900000000"));
        final ListView list = ((PullToRefreshListView2) page(pager, 0).findViewById(R.id.myorder_allorder_listview)).getRefreshableView();
        scrollToTheEnd(list);
        assertTrue(OrdersTestSupport.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() >= 12;
            }
        }, 5000));

        // 待付款: the unpaid ones only, and the tab shows how many
        assertTrue(untilShown(pager, 1, "13911112222"));
        assertFalse(showsIn(page(pager, 1), "123456789"));
        assertTrue(showsIn(tab.findViewById(R.id.mytabindicator), "11"));
        // its 付款, paid: the payment's result reaches the list, which opens the success screen of the order, now paid
        Intent paid = OrdersTestSupport.payRow(main, page(pager, 1), "13911112222");
        assertEquals(GoodShelf3_PaySuccessActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals(unpaid, paid.getStringExtra("orderId"));
        assertEquals("2", AppTestSupport.server().order(unpaid).get("OrderStatus"));

        // the type menu: QQ充值 lists the QQ order only
        tab.findViewById(R.id.myorder_allorder).performClick();
        final GridView types = (GridView) tab.findViewById(R.id.myorder_ordertype_gv);
        OrdersTestSupport.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return types.getChildCount() > 0;
            }
        }, 2000);
        OrdersTestSupport.tapItem(types, "QQ充值");
        assertTrue(untilShown(pager, 0, "123456789"));
        assertFalse(showsIn(page(pager, 0), "13911112222"));
        assertTrue(showsIn(tab.findViewById(R.id.head), "QQ充值"));
    }

    /** Scrolls the list to its last row and lets it come to rest there, as a user's fling does. */
    private static void scrollToTheEnd(final ListView list) {
        list.setSelection(list.getCount() - 1);
        OrdersTestSupport.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(269, View.MeasureSpec.EXACTLY));
                return list.getLastVisiblePosition() == list.getCount() - 1;
            }
        }, 2000);
        org.robolectric.Shadows.shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void unpaidSuperDealsPageOnAtTheListEnd() {
        for (int i = 0; i < 21; i++) {
            OrdersTestSupport.seedOrder("L" + i, "17", "1002", "TB" + i + " 神特价", "0", "未支付", "9.50", "10");
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        // as the super-deal pay-success screen asks for it: type 17, unpaid
        final ViewPager pager = OrdersTestSupport.orderTab("17", 0);
        // the first twenty, then the rest when the list is scrolled to its end
        assertTrue(untilShown(pager, 0, "20个"));
        final ListView list = ((PullToRefreshListView2) page(pager, 0).findViewById(R.id.myorder_allorder_listview)).getRefreshableView();
        scrollToTheEnd(list);
        assertTrue(untilShown(pager, 0, "21个"));
        for (int i = 0; i < 21; i++) {
            AppTestSupport.server().order("L" + i).put("OrderStatus", "3");   // out of the other jobs' unpaid lists
        }
    }

    @Test
    public void consignmentCardsByKind() {
        OrdersTestSupport.seedOrder("J1", "11", "301", "京东E卡 100元", "3", "已完成", "95.00", "100");
        OrdersTestSupport.seedOrder("J2", "11", "302", "加油卡 200元", "3", "已完成", "190.00", "200");
        Robolectric.buildActivity(MainActivity.class).setup();
        // as the pay-success screens ask for it: type 11
        final ViewPager pager = OrdersTestSupport.orderTab("11", 0);
        View tab = HomeMyOrderFragment.newInstance().getView();
        assertTrue(untilShown(pager, 0, "京东E卡 100元"));
        assertTrue(showsIn(page(pager, 0), "加油卡 200元"));

        tab.findViewById(R.id.myorder_allorder_state_jishouka_good_rl).performClick();
        final ListView kinds = (ListView) tab.findViewById(R.id.jishouka_good_lv);
        assertTrue(OrdersTestSupport.untilShown(kinds, "加油卡"));
        assertTrue(showsIn(kinds, "全部卡种"));
        OrdersTestSupport.tapItem(kinds, "加油卡");
        assertTrue(OrdersTestSupport.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !showsIn(page(pager, 0), "京东E卡 100元") && showsIn(page(pager, 0), "加油卡 200元");
            }
        }, 5000));
        assertEquals("加油卡", ((android.widget.TextView) tab.findViewById(R.id.myorder_allorder_jishouka_type)).getText().toString());
    }
}

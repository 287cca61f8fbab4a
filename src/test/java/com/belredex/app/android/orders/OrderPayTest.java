package com.belredex.app.android.orders;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.MyOrderInfoDetailAcitivity;
import com.belredex.app.android.ui.OperationalTools5_PaySuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;


import static com.belredex.app.android.orders.OrdersTestSupport.orderTab;
import static com.belredex.app.android.orders.OrdersTestSupport.page;
import static com.belredex.app.android.orders.OrdersTestSupport.showsIn;
import static com.belredex.app.android.orders.OrdersTestSupport.until;
import static com.belredex.app.android.orders.OrdersTestSupport.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the ticked unpaid super-deal orders paid in one Alipay batch; an order cancelled, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Before
    public void login() throws Exception {
        OrdersTestSupport.freshProcess();
        LoginSteps.loginWithSdkToken();
    }

    @After
    public void unpaidAgain() {
        PayTask.resultStatus = "6001";
    }

    @Test
    public void batchPayOfTheTickedOrders() {
        final Map<String, Object> first = superDeal("S1", "TB1", "9.50");
        final Map<String, Object> second = superDeal("S2", "TB2", "19.00");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // as the super-deal pay-success screen asks for it: type 17, unpaid
        ViewPager pager = orderTab("17", 0);
        assertTrue(untilShown(pager, 0, "TB2 神特价"));
        final View unpaid = page(pager, 0);
        // all unpaid ones come ticked; TB2 is unticked
        assertTrue(showsIn(unpaid, "2个"));
        assertTrue(showsIn(unpaid.findViewById(R.id.myorder_shentejia_pay_amount), "￥28.50"));
        untick(unpaid, "TB2 神特价");
        assertTrue(showsIn(unpaid, "1个"));
        assertTrue(showsIn(unpaid.findViewById(R.id.myorder_shentejia_pay_amount), "￥9.50"));

        // Alipay answers unpaid: nothing is paid
        unpaid.findViewById(R.id.myorder_piliangfukuan).performClick();
        OrdersTestSupport.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unpaid.findViewById(R.id.myorder_piliangfukuan).isEnabled();
            }
        }, 5000);
        assertEquals("0", first.get("OrderStatus"));
        assertNull(shadowOf(main).peekNextStartedActivity());

        // Alipay answers paid: the ticked order is paid, the other not
        PayTask.resultStatus = "9000";
        unpaid.findViewById(R.id.myorder_piliangfukuan).performClick();
        assertTrue(first + " / " + second, until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(first.get("OrderStatus"));
            }
        }, 5000));
        assertEquals("0", second.get("OrderStatus"));
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        }, 5000);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OperationalTools5_PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TB1", next.getStringExtra("oIds"));
    }

    @Test
    public void cancelThenDelete() {
        final String id = AppTestSupport.placeOrder("10012", "13911112222");
        final String other = AppTestSupport.placeOrder("10021", "123456789");
        final Activity detail = Robolectric.buildActivity(MyOrderInfoDetailAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderInfoDetailAcitivity.class).putExtra("orderId", id)).setup().get();
        View screen = AppTestSupport.content(detail);
        assertTrue(untilShown(screen, "取消订单"));
        AppTestSupport.findText(screen, "取消订单").performClick();
        assertTrue(untilShown(screen, "已取消"));
        assertEquals("4", AppTestSupport.server().order(id).get("OrderStatus"));
        AppTestSupport.findText(screen, "删除订单").performClick();
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.server().order(id) == null && detail.isFinishing();
            }
        }, 5000));

        // an order the server no longer takes as unpaid is not cancelled
        Activity late = Robolectric.buildActivity(MyOrderInfoDetailAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderInfoDetailAcitivity.class).putExtra("orderId", other)).setup().get();
        assertTrue(untilShown(AppTestSupport.content(late), "取消订单"));
        AppTestSupport.server().order(other).put("OrderStatus", "2");
        AppTestSupport.findText(AppTestSupport.content(late), "取消订单").performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该订单不能取消".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        }, 3000);
        assertEquals("2", AppTestSupport.server().order(other).get("OrderStatus"));
    }

    private static Map<String, Object> superDeal(String id, String tbOrderId, String amount) {
        Map<String, Object> o = OrdersTestSupport.seedOrder(id, "17", "1002", tbOrderId + " 神特价", "0", "未支付", amount, "10");
        o.put("TbOrderID", tbOrderId);
        o.put("AlipayNo", "AP" + tbOrderId);
        o.put("ChargeAccount", tbOrderId + " 神特价");
        return o;
    }

    private static void untick(View list, String text) {
        View row = AppTestSupport.findText(list, text);
        while (row.findViewById(R.id.iv_select) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_select).performClick();
    }
}

package com.belredex.app.android.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.IcePriceOrderDetailActivity;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;
import com.belredex.app.android.utils.LoginUtil;
import com.pingplusplus.android.PaymentActivity;
import com.weldebex.app.android.activity.SuperGoodsOrderListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: a row of the super-deal order list opens that order's detail; its pay button pays it again through Ping++. */
@RunWith(RobolectricTestRunner.class)
public class SuperDealOrderTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void rowOpensItsOrderAndItsPayLeavesItUnpaid() {
        LoginSteps.registerAccount("13300007001", "sdo12345");
        LoginSteps.loginAsFuluUser("13300007001", "sdo12345");
        // an unpaid 神特价 order of the member, as order/insertTBOrder records it
        Map<String, Object> o = new HashMap<>();
        o.put("mid", LoginUtil.getMid(RuntimeEnvironment.getApplication()));
        o.put("OrderID", "S7001");
        o.put("OrderType", "17");
        o.put("GoodsID", "1");
        o.put("GoodsName", "QQ币");
        o.put("ImgAddr", "");
        o.put("ChargeAccount", "123456789");
        o.put("OrderStatus", "0");
        o.put("OrderAmount", "3.10");
        o.put("deductPoints", "0");
        o.put("OrderTime", "2026-12-15 07:00:00");
        AppTestSupport.server().addOrder(o);

        final SuperGoodsOrderListActivity list = Robolectric.buildActivity(SuperGoodsOrderListActivity.class).setup().get();
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.jifen_detail_list)).getRefreshableView();
        assertTrue("listed", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1;
            }
        }, 5000));
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        int first = rows.getHeaderViewsCount();
        View row = rows.getChildAt(first - rows.getFirstVisiblePosition());
        assertTrue(AppTestSupport.visibleTexts(row).contains("待支付"));

        // the row opens the order's detail, filled from the stand-in
        rows.performItemClick(row, first, rows.getItemIdAtPosition(first));
        Activity screen = LoginSteps.start(list);
        assertEquals(IcePriceOrderDetailActivity.class, screen.getClass());
        final View detail = AppTestSupport.content(screen);
        assertTrue("detail", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(detail).contains("S7001");
            }
        }, 5000));
        List<String> shown = AppTestSupport.visibleTexts(detail);
        assertTrue(shown.toString(), shown.contains("QQ币") && shown.contains("123456789") && shown.contains("￥3.10"));
        assertTrue(shown.toString(), shown.contains("待付款"));

        // the row's pay asks for the order's pay parameters; the order is unpaid, so the list stays as it was
        final View overlay = list.findViewById(R.id.loading_layout2);
        row.findViewById(R.id.super_order_paybutton).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue("pay parameters", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return overlay.getVisibility() == View.GONE;
            }
        }, 5000));
        assertFalse(list.isFinishing());
        // with them the Ping++ payment opens, its result to come back to the list as request 2001
        Intent paying = shadowOf(list).peekNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), paying.getComponent().getClassName());
        assertEquals(2001, shadowOf(list).peekNextStartedActivityForResult().requestCode);
        assertEquals("0", AppTestSupport.server().order("S7001").get("OrderStatus"));
        // paid there: the payment service tells the server, which counts the order paid
        AppTestSupport.paidThroughPingpp(list, shadowOf(list).getNextStartedActivityForResult());
        assertEquals("1", AppTestSupport.server().order("S7001").get("OrderStatus"));
    }
}

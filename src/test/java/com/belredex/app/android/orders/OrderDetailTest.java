package com.belredex.app.android.orders;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.JIShouKaOrderDetail;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.MyOrderInfoDetailAcitivity;
import com.belredex.app.android.ui.fragment.HomeMyOrderFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.belredex.app.android.orders.OrdersTestSupport.page;
import static com.belredex.app.android.orders.OrdersTestSupport.showsIn;
import static com.belredex.app.android.orders.OrdersTestSupport.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: one order's detail, opened from its row, and a consignment card's detail as the RN pages open it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Before
    public void login() throws Exception {
        OrdersTestSupport.freshProcess();
        LoginSteps.loginWithSdkToken();
    }

    @Test
    public void rowOpensTheOrdersDetail() {
        String id = AppTestSupport.placeOrder("10012", "13911112222");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("position", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) HomeMyOrderFragment.newInstance().getView().findViewById(R.id.viewpager);
        assertTrue(untilShown(pager, 0, "13911112222"));
        View row = AppTestSupport.findText(page(pager, 0), "13911112222");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderInfoDetailAcitivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MyOrderInfoDetailAcitivity.class, next).setup().get();
        View screen = AppTestSupport.content(detail);
        assertTrue(untilShown(screen, id));
        assertTrue(showsIn(screen, "手机话费"));
        assertTrue(showsIn(screen, "49.50"));
        assertTrue(showsIn(screen, "待付款"));
        assertTrue(showsIn(screen, "取消订单"));
    }

    @Test
    public void consignmentCardDetail() {
        Map<String, Object> card = OrdersTestSupport.seedOrder("J7", "11", "302", "加油卡 200元", "3", "已完成", "190.00", "200");
        card.put("cardNumber", "8800123456");
        card.put("cardPwd", "PW-4455");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderInfoDetailAcitivity.class)
                .putExtra("orderId", "J7").putExtra("isJIshouka", true);
        Activity detail = Robolectric.buildActivity(MyOrderInfoDetailAcitivity.class, intent).setup().get();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(JIShouKaOrderDetail.class.getName(), next.getComponent().getClassName());
        Activity cardDetail = Robolectric.buildActivity(JIShouKaOrderDetail.class, next).setup().get();
        assertTrue(untilShown(AppTestSupport.content(cardDetail), "8800123456"));
        assertTrue(showsIn(AppTestSupport.content(cardDetail), "PW-4455"));
    }
}

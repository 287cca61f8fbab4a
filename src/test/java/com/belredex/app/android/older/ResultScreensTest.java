package com.belredex.app.android.older;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.InsertB2COrder;
import com.belredex.app.android.response.B2COrderResponse;
import com.belredex.app.android.ui.AlipayWebActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.MyOrderInfoDetailAcitivity;
import com.belredex.app.android.ui.NewResultActivity;
import com.belredex.app.android.ui.OrderTaoBaoActivity;
import com.belredex.app.android.ui.TBResultActivity;
import com.belredex.app.android.ui.TBResultFailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older result pages: the one the Alipay cashier opens when its payment page ends (the order from the server, then its detail), the closed-order and the plain success page. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void cashierEndOpensTheResultWithTheOrder() {
        OlderSteps.loginAsThirdPartyMember();
        InsertB2COrder placed = new InsertB2COrder();
        placed.GoodsID = "10021";
        placed.ChargeAccount = "10001";
        placed.PaymentModeID = "1";
        placed.Price = "9.90";
        B2COrderResponse order = FuluApi.InsertB2COrder(FuluApplication.getContext(), placed);
        assertEquals("0", order.status);

        Intent open = new Intent(FuluApplication.getContext(), AlipayWebActivity.class)
                .putExtra("alipay_trade_no", order.OrderID).putExtra("pay_order_id", order.OrderID).putExtra("chongzhi_type", "2");
        Activity cashier = Robolectric.buildActivity(AlipayWebActivity.class, open).setup().get();
        WebView web = (WebView) cashier.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://wapcashier.alipay.com/cashier/asyn_payment_result.htm");

        Activity result = OlderSteps.next(cashier, 5000);
        assertTrue(result instanceof TBResultActivity);
        assertTrue(OlderSteps.waitForText(result.getWindow().getDecorView(), "订单待付款，付款后为您充值"));
        List<String> seen = AppTestSupport.visibleTexts(result.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("Q币", "9.90", "10001", "示例QQ")));

        result.findViewById(R.id.new_go_bt).performClick();
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(MyOrderInfoDetailAcitivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.OrderID, detail.getStringExtra("orderId"));
    }

    /** The closed-order page (opened by class name from server data) and the plain success page lead on to the orders and home. */
    @Test
    public void closedOrderAndPlainSuccessPagesLeadOn() {
        Activity closed = Robolectric.buildActivity(TBResultFailActivity.class,
                new Intent().putExtra("chongzhi_type", "phone")).setup().get();
        List<String> seen = AppTestSupport.visibleTexts(closed.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("订单关闭") && !seen.contains("如已付款，款项将原路退回"));
        closed.findViewById(R.id.go_button).performClick();
        assertEquals(OrderTaoBaoActivity.class.getName(), shadowOf(closed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(closed.isFinishing());

        Activity done = Robolectric.buildActivity(NewResultActivity.class).setup().get();
        done.findViewById(R.id.new_go_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}

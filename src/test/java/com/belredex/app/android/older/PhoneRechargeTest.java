package com.belredex.app.android.older;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.AlipayWebActivity;
import com.belredex.app.android.ui.ChongZhiPhoneActivity;
import com.belredex.app.android.ui.ChoosePayTypeNewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 手机充值 (older): the number's face values from the server, 购买, the payment choice, an order on the server. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRechargeTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void phoneNumberFaceValuesThenPayTypeThenOrder() {
        String mid = OlderSteps.loginAsThirdPartyMember();
        Activity phone = Robolectric.buildActivity(ChongZhiPhoneActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.phone_number)).setText("139 1234 5678");
        assertTrue("face values for the number's operator", OlderSteps.waitForText(phone.getWindow().getDecorView(), "(移动)"));
        GridView grid = (GridView) phone.findViewById(R.id.phone_coin_category_gridview);
        OlderSteps.tapRow(OlderSteps.find(grid, "50元"));

        Activity payType = OlderSteps.next(phone, 5000);
        assertTrue(payType instanceof ChoosePayTypeNewActivity);
        assertTrue("the goods' payment modes", OlderSteps.waitForText(payType.getWindow().getDecorView(), "支付宝  ￥49.50"));
        assertTrue(AppTestSupport.visibleTexts(payType.getWindow().getDecorView()).contains("13912345678"));
        payType.findViewById(R.id.pay_button).performClick();

        Activity cashier = OlderSteps.next(payType, 5000);
        assertTrue(cashier instanceof AlipayWebActivity);
        Map<String, Object> order = AppTestSupport.server().order(cashier.getIntent().getStringExtra("pay_order_id"));
        assertEquals(mid, order.get("mid"));
        assertEquals("13912345678", order.get("ChargeAccount"));
        assertEquals("50", order.get("ParValue"));
        assertEquals("49.50", order.get("OrderAmount"));
        assertEquals("1", order.get("PaymentModeID"));
    }
}

package com.belredex.app.android.older;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.AlipayWebActivity;
import com.belredex.app.android.ui.ChongZhiQQActivity;
import com.belredex.app.android.ui.ChoosePayTypeNewActivity;
import org.robolectric.shadows.ShadowToast;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q币充值 (older), opened as a one-key record opens it: the goods' face values from the server, a wrong QQ number refused, 购买, the payment choice, an order. */
@RunWith(RobolectricTestRunner.class)
public class QQRechargeTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void qqCoinFaceValuesThenPayTypeThenOrder() {
        String mid = OlderSteps.loginAsThirdPartyMember();
        Intent open = new Intent(FuluApplication.getContext(), ChongZhiQQActivity.class)
                .putExtra("tab", "qq").putExtra("qqId", "1002").putExtra("qqName", "Q币");
        Activity qq = Robolectric.buildActivity(ChongZhiQQActivity.class, open).setup().get();
        assertTrue("the first face value preselected", OlderSteps.waitForText(qq.getWindow().getDecorView(), "9.90元"));
        assertTrue("ranked by price per coin", AppTestSupport.visibleTexts(qq.getWindow().getDecorView()).contains("低价第2名："));

        EditText number = (EditText) qq.findViewById(R.id.qq_number);
        number.setText("0123");
        qq.findViewById(R.id.go_taobao).performClick();
        assertEquals("请输入正确的QQ号码！", ShadowToast.getTextOfLatestToast());
        assertNull("a wrong QQ number goes nowhere", shadowOf(qq).getNextStartedActivity());

        number.setText("123456789");
        qq.findViewById(R.id.go_taobao).performClick();
        Activity payType = OlderSteps.next(qq, 5000);
        assertTrue(payType instanceof ChoosePayTypeNewActivity);
        assertTrue(OlderSteps.waitForText(payType.getWindow().getDecorView(), "支付宝  ￥9.90"));
        payType.findViewById(R.id.pay_button).performClick();

        Activity cashier = OlderSteps.next(payType, 5000);
        assertTrue(cashier instanceof AlipayWebActivity);
        Map<String, Object> order = AppTestSupport.server().order(cashier.getIntent().getStringExtra("pay_order_id"));
        assertEquals(mid, order.get("mid"));
        assertEquals("123456789", order.get("ChargeAccount"));
        assertEquals("10", order.get("ParValue"));
        assertEquals("9.90", order.get("OrderAmount"));
    }
}

package com.belredex.app.android.goods;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.GoodShelf3_FillinOrderActivity;
import com.belredex.app.android.ui.MyOrderInfoDetailAcitivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.belredex.app.android.goods.GoodsOrderSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order form from the goods detail: an empty account is refused; the order is made from what was typed; unpaid, its detail opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FillinOrderTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void fillInAndPlaceAnOrder() {
        GoodShelf3_FillinOrderActivity form = openOrderForm();
        View buy = form.findViewById(R.id.btn_pay);
        buy.performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_account_num)).setText("player-42");
        AppTestSupport.settle(2100);
        buy.performClick();
        // the stand-in made the order from the form; Alipay (stand-in) answers unpaid: the order's detail opens
        assertTrue(waitForStart(form));
        Intent detailOfOrder = shadowOf(form).getNextStartedActivity();
        assertEquals(MyOrderInfoDetailAcitivity.class.getName(), detailOfOrder.getComponent().getClassName());
        assertEquals("取消付款", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = AppTestSupport.server().order(detailOfOrder.getStringExtra("orderId"));
        assertEquals("player-42", order.get("ChargeAccount"));
        assertEquals("60元宝", order.get("goodsParValue"));
        assertEquals("5.90", order.get("OrderAmount"));
        assertEquals("1", order.get("OrderStatus"));
    }
}

package com.belredex.app.android.goods;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.GoodShelf3_FillinOrderActivity;
import com.belredex.app.android.ui.MyOrderInfoDetailAcitivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.belredex.app.android.goods.GoodsOrderSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat pay from the order form: with the WeChat app present on the device (this test's own setting), the order
 * goes through WxPayManager to the WeChat SDK stand-in, which answers unpaid; the form opens the order's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp", shadows = {WxPayTest.WechatInstalled.class, WxPayTest.WxAppInstalled.class},
        instrumentedPackages = {"cn.sharesdk.framework", "com.tencent.mm.sdk.openapi"})
public class WxPayTest {

    /** ShareSDK sees the WeChat client installed. */
    @Implements(cn.sharesdk.framework.Platform.class)
    public static class WechatInstalled {
        @Implementation
        public boolean isClientValid() {
            return true;
        }
    }

    /** The WeChat SDK sees its app installed (its pay request itself still answers unpaid). */
    @Implements(com.tencent.mm.sdk.openapi.IWXAPI.class)
    public static class WxAppInstalled {
        @Implementation
        public boolean isWXAppInstalled() {
            return true;
        }
    }

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void weChatPayAnswersUnpaid() {
        GoodShelf3_FillinOrderActivity form = openOrderForm();
        ((EditText) form.findViewById(R.id.et_account_num)).setText("player-wx");
        form.findViewById(R.id.rl_pay_type).performClick();
        Dialog payTypes = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) payTypes.findViewById(R.id.lv_paytype);
        AppTestSupport.settle(100);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("微信".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.rl_rootview).performClick();
            }
        }
        assertEquals("微信", ((TextView) form.findViewById(R.id.tv_pay_type)).getText().toString());
        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitForStart(form));
        Intent detailOfOrder = shadowOf(form).getNextStartedActivity();
        assertEquals(MyOrderInfoDetailAcitivity.class.getName(), detailOfOrder.getComponent().getClassName());
        Map<String, Object> order = AppTestSupport.server().order(detailOfOrder.getStringExtra("orderId"));
        assertEquals("player-wx", order.get("ChargeAccount"));
        assertEquals("2", order.get("PaymentModeID"));
        assertEquals("1", order.get("OrderStatus"));
        assertTrue("the form stays open", !form.isFinishing());
    }
}

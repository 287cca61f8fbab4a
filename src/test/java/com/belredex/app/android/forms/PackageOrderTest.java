package com.belredex.app.android.forms;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.fulusdk.app.SPUtil;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.OperationalTools6_FillOrderActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: order a recharge package (opened as the RN page opens it); the server asks for an SMS code before the order. */
@RunWith(RobolectricTestRunner.class)
public class PackageOrderTest {

    private static final String PHONE = "13900000077";

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void rechargePackageIsOrderedAfterTheSmsCheck() throws Exception {
        final String mid = AppTestSupport.guestLogin();
        SPUtil.putValue(SPUtil.SP_PHONE, PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationalTools6_FillOrderActivity.class)
                .putExtra("packageChargeId", "8101");
        final OperationalTools6_FillOrderActivity activity =
                Robolectric.buildActivity(OperationalTools6_FillOrderActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_order);
        Forms.waitForRows(list, 2);
        assertEquals("¥59.40", ((TextView) activity.findViewById(R.id.tv_total_orderprice)).getText().toString());

        TextView pay = (TextView) activity.findViewById(R.id.tv_mergepay);
        pay.performClick();
        assertEquals("手机话费账号为空", ShadowToast.getTextOfLatestToast());
        Forms.account(list, 0, "13800001234");
        Forms.account(list, 1, "0123");
        pay.performClick();
        assertEquals("Q币账号输入不合法", ShadowToast.getTextOfLatestToast());
        Forms.account(list, 1, "123456");

        pay.performClick();
        Dialog yzm = Forms.waitForCodeDialog();
        Forms.enterCode(yzm, "000000".equals(AppTestSupport.server().lastCode(PHONE)) ? "111111" : "000000");
        assertTrue(Forms.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));
        assertEquals("a wrong code makes no order", 0, Forms.orders(mid).size());

        pay.performClick();
        yzm = Forms.waitForCodeDialog();
        Forms.enterCode(yzm, AppTestSupport.server().lastCode(PHONE));
        Forms.waitForOrders(mid, 2);
        JsonArray orders = Forms.orders(mid);
        JsonObject qq = orders.get(0).getAsJsonObject(), phone = orders.get(1).getAsJsonObject();
        assertEquals("123456", qq.get("ChargeAccount").getAsString());
        assertEquals("9.90", qq.get("OrderAmount").getAsString());
        assertEquals("13800001234", phone.get("ChargeAccount").getAsString());
        assertEquals("unpaid: the pay stand-in pays nothing", "1", phone.get("OrderStatus").getAsString());
    }
}

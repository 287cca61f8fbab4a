package com.belredex.app.android.forms;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.fulusdk.app.SPUtil;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.event.EventBus_MainActivity_CheckPosition;
import com.belredex.app.android.ui.OperationalTools5_PaySuccessActivity;
import com.belredex.app.android.ui.PlatformFramework5_FillOrderActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5: an activity package ordered (as the RN page opens it) after the SMS check; the super-deal pay-success screen. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPackageOrderTest {

    private static final String PHONE = "13900000078";

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void activityPackageIsOrderedAfterTheSmsCheck() throws Exception {
        final String mid = AppTestSupport.guestLogin();
        SPUtil.putValue(SPUtil.SP_PHONE, PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatformFramework5_FillOrderActivity.class)
                .putExtra("packageChargeId", "8201")
                .putExtra("array", "[{\"supplyId\":\"601\"},{\"supplyId\":\"602\"}]");
        final PlatformFramework5_FillOrderActivity activity =
                Robolectric.buildActivity(PlatformFramework5_FillOrderActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_order);
        Forms.waitForRows(list, 2);
        assertEquals("¥107.00", ((TextView) activity.findViewById(R.id.tv_total_orderprice)).getText().toString());

        TextView pay = (TextView) activity.findViewById(R.id.tv_mergepay);
        pay.performClick();
        assertTrue(toast("手机话费账号为空"));
        Forms.account(list, 0, "13800005678");
        Forms.account(list, 1, "0123");
        pay.performClick();
        assertTrue(toast("视频会员月卡账号输入不合法"));
        Forms.account(list, 1, "654321");

        pay.performClick();
        Dialog yzm = Forms.waitForCodeDialog();
        assertEquals("no order before the check", 0, Forms.orders(mid).size());
        Forms.enterCode(yzm, AppTestSupport.server().lastCode(PHONE));
        Forms.waitForOrders(mid, 2);
        JsonArray orders = Forms.orders(mid);
        JsonObject video = orders.get(0).getAsJsonObject(), phone = orders.get(1).getAsJsonObject();
        assertEquals("654321", video.get("ChargeAccount").getAsString());
        assertEquals("12.00", video.get("OrderAmount").getAsString());
        assertEquals("13800005678", phone.get("ChargeAccount").getAsString());
        assertEquals("95.00", phone.get("OrderAmount").getAsString());
        assertTrue("the pay stand-in pays nothing", toast("取消付款"));
        assertEquals("1", phone.get("OrderStatus").getAsString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void superDealPaySuccessShowsTheServersReminder() {
        String mid = AppTestSupport.guestLogin();
        Map<String, Object> o = new HashMap<>();
        o.put("mid", mid);
        o.put("OrderID", "S71");
        o.put("OrderType", "17");
        o.put("GoodsID", "1002");
        o.put("GoodsName", "Q币10个 神特价");
        o.put("TbOrderID", "TB71");
        o.put("OrderStatus", "1");
        o.put("OrderTime", "2026-01-01 10:00:00");
        AppTestSupport.server().addOrder(o);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationalTools5_PaySuccessActivity.class)
                .putExtra("oIds", "TB71").putExtra("jiesheng", 3.5);
        final OperationalTools5_PaySuccessActivity activity =
                Robolectric.buildActivity(OperationalTools5_PaySuccessActivity.class, intent).setup().get();
        assertEquals("3.50元", ((TextView) activity.findViewById(R.id.tv_jiesheng)).getText().toString());
        assertTrue(Forms.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(AppTestSupport.content(activity)).contains("Q币10个 神特价已付款，淘宝将尽快发货");
            }
        }, 5000));

        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            for (android.view.View v : AppTestSupport.content(activity).getTouchables()) {
                if (v instanceof TextView && "查看订单".contentEquals(((TextView) v).getText())) {
                    v.performClick();
                }
            }
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals("the order tab, super-deal orders", 3, listener.seen.index);
        assertEquals("17", listener.seen.orderType);
        assertTrue(activity.isFinishing());
    }

    public static class Listener {
        EventBus_MainActivity_CheckPosition seen;

        public void onEvent(EventBus_MainActivity_CheckPosition e) {
            seen = e;
        }
    }

    private static boolean toast(final String text) {
        return Forms.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000);
    }
}

package com.belredex.app.android.rn;

import android.app.Activity;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.manager.LoopRequestManager;
import com.belredex.app.android.react.FLRNModule;
import com.belredex.app.android.ui.WelFareReactNativeActivity;
import com.belredex.app.android.utils.LoginUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.belredex.app.android.rn.RnSteps.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 2, Taobao buy: JS's alipay() places the order through the server-steered Taobao loop
 * (order/newInsertTBOrder, then the Taobao page the server names); the loop's result reaches the JS callback.
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoBuyTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void alipayPlacesTheTaobaoOrderOnceSignedInToTaobao() {
        LoginSteps.loginAsFuluUser();
        String mid = LoginUtil.getMid(RuntimeEnvironment.getApplication());
        Activity host = RnSteps.host(WelFareReactNativeActivity.class);
        FLRNModule m = RnSteps.module(host);

        // not signed in to Taobao on the phone: the server refuses the loop, JS gets "0" and no order is kept
        assertEquals("0", buy(m, 49.5));
        assertEquals("10005", LoopRequestManager.loopCode);
        assertTrue(AppTestSupport.server().orders(mid).isEmpty());

        // signed in (the nick the app keeps from its Taobao web login); a stale price is answered with "2"
        FuluSharePreference.putTBNick("tb_buyer01");
        assertEquals("2", buy(m, 45.0));
        assertTrue(AppTestSupport.server().orders(mid).isEmpty());

        // the right price: the loop opens the Taobao buy page and hands its order number back; "3" = created, unpaid
        assertEquals("3", buy(m, 49.5));
        Map<String, Object> order = AppTestSupport.server().orders(mid).get(0);
        AppTestSupport.assertFields(order, "ChargeAccount", "13800138000", "GoodsID", "1001", "ParValue", "50",
                "price", "49.50", "tbAccount", "tb_buyer01", "tbItemId", "5550001", "payName", "huafei");
        assertTrue(String.valueOf(order.get("TBOrderID")).startsWith("TB"));
        assertEquals("待付款", order.get("orderStatusName"));
    }

    /** alipay() as JS calls it; what its callback got (the one element of the array). */
    private static String buy(FLRNModule m, double price) {
        final List<Object> got = new CopyOnWriteArrayList<>();
        m.alipay(map("itemId", "5550001", "account", "13800138000", "price", price, "goodsId", "10012", "parvalue", 50,
                "payName", "huafei"), new Callback() {
            @Override
            public void invoke(Object... args) {
                got.add(args[0]);
            }
        });
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !got.isEmpty();
            }
        }, 5000);
        assertEquals(1, got.size());
        return ((ReadableArray) got.get(0)).getString(0);
    }
}

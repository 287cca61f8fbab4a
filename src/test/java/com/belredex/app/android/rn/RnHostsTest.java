package com.belredex.app.android.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.react.FLRNModule;
import com.belredex.app.android.react.ReactManager;
import com.belredex.app.android.ui.BroadbandReactNativeActivity;
import com.belredex.app.android.ui.OperationalTools6_FillOrderActivity;
import com.belredex.app.android.ui.TelBroSelectCityActivity;
import com.belredex.app.android.ui.VolumeDiscountsReactNativeActivity;
import com.belredex.app.android.ui.WelFareReactNativeActivity;
import com.belredex.app.android.utils.LoginUtil;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.WritableMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.Callable;

import static com.belredex.app.android.rn.RnSteps.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the RN hosts start their components with the caller's props; what they return reaches their callers. */
@RunWith(RobolectricTestRunner.class)
public class RnHostsTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void everyHostStartsItsComponentWithTheCallersProps() throws Exception {
        Activity caller = RnSteps.host(WelFareReactNativeActivity.class);
        String mid = LoginUtil.getMid(caller);
        RnSteps.clearStarted();
        String[][] hosts = {
                {ReactManager.KJS, "RecoverCardRN"}, {ReactManager.KFZX, "QAService"}, {ReactManager.FL, "WelFare"},
                {ReactManager.STJ, "GodSpecial"}, {ReactManager.CZTX, "GrowthSystem"}, {ReactManager.APPACTIVITY, "AppActivity"},
                {ReactManager.JYK, "JiaYouKa"}, {ReactManager.PHB, "LeaderBoard"}, {ReactManager.FQ, "Coupon"},
                {ReactManager.CZB, "CombinationPackages"}, {ReactManager.GHKD, "FixedLineBroadBand"}};
        for (String[] h : hosts) {
            Bundle props = new Bundle();
            props.putString("contentTitle", "来自" + h[0]);
            ReactManager.startActivity(caller, h[0], props);
            Intent intent = RnSteps.next();
            assertNotNull(h[0], intent);
            assertEquals("com.belredex.app.android.ui." + h[0], intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity host = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            ReactRootView root = RnSteps.root(host);
            assertEquals(h[1], root.getJSModuleName());
            Bundle initial = root.getAppProperties();
            assertEquals(h[0], "来自" + h[0], initial.getString("contentTitle"));
            assertEquals(h[0], mid, initial.getString("mid"));
            assertNotNull(h[0], initial.getString("apiVer"));
            assertNotNull("the bridge is there for JS", RnSteps.module(host));
            if (h[0].equals(ReactManager.KJS)) {
                assertTrue(initial.containsKey("account") && initial.containsKey("nickName"));
            } else if (h[0].equals(ReactManager.PHB)) {
                assertNotNull(initial.getString("edition"));
            } else if (h[0].equals(ReactManager.CZTX)) {
                assertNotNull(initial.getString("appkey"));
            }
            // no JS handles the back key: the host closes
            host.onBackPressed();
            assertTrue(h[0], host.isFinishing());
        }
    }

    @Test
    public void couponChosenInTheRnScreenReachesTheOrderForm() {
        AppTestSupport.guestLogin();
        OperationalTools6_FillOrderActivity form = Robolectric.buildActivity(OperationalTools6_FillOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OperationalTools6_FillOrderActivity.class)
                        .putExtra("packageChargeId", "8101")).setup().get();
        final ListView list = (ListView) form.findViewById(R.id.lv_order);
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 2;
            }
        }, 5000));
        TextView total = (TextView) form.findViewById(R.id.tv_total_orderprice);
        assertEquals("¥59.40", total.getText().toString());

        // the first item's coupon row opens the RN coupon screen with the item as "order"
        list.getChildAt(0).findViewById(R.id.rl_fuquan).performClick();
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(VolumeDiscountsReactNativeActivity.class.getName(), open.intent.getComponent().getClassName());
        VolumeDiscountsReactNativeActivity coupons = RnSteps.host(VolumeDiscountsReactNativeActivity.class, open.intent);
        String order = RnSteps.root(coupons).getAppProperties().getStringArray("order")[0];
        assertTrue(order, order.contains("\"isUseCoupon\":0"));

        // JS picks a 5-yuan coupon for orders over 30 yuan
        WritableMap coupon = map("amount", 5.0, "id", 7, "type", 1, "couponAmount", "5",
                "orderLimit", "订单额满30元", "discountLimit", "最多抵5元");
        RnSteps.module(coupons).orderUseCoupon(map("code", "10000", "msg", new String[0], "coupon", coupon));
        assertTrue(coupons.isFinishing());
        Intent result = shadowOf(coupons).getResultIntent();
        assertEquals(FLRNModule.SELECT_FuelCardNumber, shadowOf(coupons).getResultCode());
        assertEquals("7", result.getStringExtra("id"));
        assertEquals("1", result.getStringExtra("type"));
        assertEquals("5", result.getStringExtra("price"));
        assertEquals("30", result.getStringExtra("orderLimit"));
        shadowOf(form).receiveResult(open.intent, shadowOf(coupons).getResultCode(), result);
        assertEquals("¥54.40", total.getText().toString());

        // opened again, JS cancels the coupon: the deduction comes back
        list.getChildAt(0).findViewById(R.id.rl_fuquan).performClick();
        open = shadowOf(form).getNextStartedActivityForResult();
        coupons = RnSteps.host(VolumeDiscountsReactNativeActivity.class, open.intent);
        order = RnSteps.root(coupons).getAppProperties().getStringArray("order")[0];
        assertTrue(order, order.contains("\"isUseCoupon\":1"));
        RnSteps.module(coupons).orderUseCoupon(map("code", "0"));
        result = shadowOf(coupons).getResultIntent();
        assertEquals("oncancel", result.getStringExtra("oncancel"));
        assertNull(result.getStringExtra("id"));
        shadowOf(form).receiveResult(open.intent, shadowOf(coupons).getResultCode(), result);
        assertEquals("¥59.40", total.getText().toString());

        // opened again, JS picks a 5-yuan coupon without couponAmount: its amount is the deduction
        list.getChildAt(0).findViewById(R.id.rl_fuquan).performClick();
        open = shadowOf(form).getNextStartedActivityForResult();
        coupons = RnSteps.host(VolumeDiscountsReactNativeActivity.class, open.intent);
        RnSteps.module(coupons).orderUseCoupon(map("code", "10000", "msg", new String[0], "coupon", map("amount", 5.0,
                "id", 8, "type", 1, "orderLimit", "订单额满30元", "discountLimit", "最多抵5元")));
        result = shadowOf(coupons).getResultIntent();
        assertEquals("8", result.getStringExtra("id"));
        shadowOf(form).receiveResult(open.intent, shadowOf(coupons).getResultCode(), result);
        assertEquals("¥54.40", total.getText().toString());
    }

    @Test
    public void cityPickedForTheBroadbandScreenReachesJs() throws Exception {
        BroadbandReactNativeActivity host = RnSteps.host(BroadbandReactNativeActivity.class);
        RnSteps.module(host).goToNativeView(map("view", "city"));
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        Activity cities = Robolectric.buildActivity(TelBroSelectCityActivity.class, pick.intent).setup().get();
        final ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
        assertTrue("cities from the server", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        }, 5000));
        ((EditText) cities.findViewById(R.id.filter_edit)).setText("hz");
        list.performItemClick(null, 0, 0);
        shadowOf(host).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        List<Object> onCity = RnSteps.events(host, "onCity");
        assertEquals(1, onCity.size());
        assertTrue(onCity.get(0).toString(), onCity.get(0).toString().contains("\"city\":\"杭州\""));
    }
}

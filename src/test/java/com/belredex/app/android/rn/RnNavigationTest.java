package com.belredex.app.android.rn;

import android.app.Activity;
import android.content.Intent;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.react.FLRNModule;
import com.belredex.app.android.ui.CzbReactNativeActivity;
import com.belredex.app.android.ui.FeedBackActivity2;
import com.belredex.app.android.ui.GoodShelf3_ChooseProductActivity;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.GoodShelf3_PhoneBroadActivity;
import com.belredex.app.android.ui.GoodShelf3_TelFareActivity;
import com.belredex.app.android.ui.KefuReactNativeActivity;
import com.belredex.app.android.ui.LingQianReactNativeActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.MyOrderInfoDetailAcitivity;
import com.belredex.app.android.ui.MyReactNativeActivity;
import com.belredex.app.android.ui.MyWebViewActivity;
import com.belredex.app.android.ui.TelBroSelectCityActivity;
import com.belredex.app.android.ui.UserRankingReactNativeActivity;
import com.belredex.app.android.ui.VipCenter_Activity;
import com.belredex.app.android.ui.VolumeDiscountsReactNativeActivity;
import com.belredex.app.android.ui.WelFareReactNativeActivity;
import com.belredex.app.android.utils.LoginUtil;
import com.facebook.react.bridge.WritableMap;
import com.weldebex.app.android.activity.MyMedalActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static com.belredex.app.android.rn.RnSteps.map;
import static com.belredex.app.android.rn.RnSteps.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: JS opens native screens and RN hosts by name; each name reaches the screen it names, with its extras. */
@RunWith(RobolectricTestRunner.class)
public class RnNavigationTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void namesFromJsReachTheirScreensWithTheirExtras() throws Exception {
        WelFareReactNativeActivity host = RnSteps.host(WelFareReactNativeActivity.class);
        FLRNModule m = RnSteps.module(host);
        RnSteps.clearStarted();

        // goToNativeView: "order" is MainActivity's tab 3; typeId passes only as "11"
        m.goToNativeView(map("view", "order", "typeId", 11));
        Intent i = expect(MainActivity.class);
        assertEquals(3, i.getIntExtra("position", -1));
        assertEquals("11", i.getStringExtra("typeId"));
        m.goToNativeView(map("view", "order", "typeId", 5));
        assertNull(expect(MainActivity.class).getStringExtra("typeId"));
        // the city picker answers the host (request 0)
        m.goToNativeView(map("view", "city"));
        ShadowActivity.IntentForResult city = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(TelBroSelectCityActivity.class.getName(), city.intent.getComponent().getClassName());
        assertEquals(0, city.requestCode);
        RnSteps.clearStarted();
        m.goToNativeView(map("view", "huoban", "url", "http://h5.example/q", "contentTitle", "常见问题", "questionId", 42));
        i = expect(MyWebViewActivity.class);
        assertEquals("常见问题", i.getStringExtra("contentTitle"));
        assertEquals("42", i.getStringExtra("questionId"));
        m.goToNativeView(map("view", "CustomerService", "id", "16", "contentTitle", "积分问题"));
        i = expect(KefuReactNativeActivity.class);
        assertEquals("16", i.getStringExtra("id"));
        assertEquals(LoginUtil.getMid(host), i.getStringExtra("mid"));
        m.goToNativeView(map("view", "welFare", "typeCode", 2));
        assertEquals(2, expect(WelFareReactNativeActivity.class).getIntExtra("typeCode", -1));

        // openNativeView (webViewOpenNativeView): MainActivity tabs 1-4 and the named screens
        m.webViewOpenNativeView(map("name", "GoodsShelf", "actionType", "1", "catalogId", "7"));
        assertEquals(1, expect(MainActivity.class).getIntExtra("position", -1));
        m.webViewOpenNativeView(map("name", "NumberBox"));
        assertEquals(2, expect(MainActivity.class).getIntExtra("position", -1));
        m.webViewOpenNativeView(map("name", "Order"));
        assertEquals(3, expect(MainActivity.class).getIntExtra("position", -1));
        m.webViewOpenNativeView(map("name", "MySelf"));
        assertEquals(4, expect(MainActivity.class).getIntExtra("position", -1));
        m.webViewOpenNativeView(map("name", "Feedback"));
        expect(FeedBackActivity2.class);
        m.webViewOpenNativeView(map("name", "LevelPrivilege"));
        expect(VipCenter_Activity.class);
        m.webViewOpenNativeView(map("name", "Honor"));
        expect(MyMedalActivity.class);
        m.webViewOpenNativeView(map("name", "OrderDetails", "orderId", "O100", "isJIshouka", 1));
        i = expect(MyOrderInfoDetailAcitivity.class);
        assertEquals("O100", i.getStringExtra("orderId"));
        assertTrue(i.getBooleanExtra("isJIshouka", false));
        // GoodsShelf reads its keys from webViewRequest: the child catalogue picks the screen
        m.webViewOpenNativeView(map("name", "GoodsShelf", "webViewRequest", map("actionType", "3", "catalogChild", "12")));
        assertEquals("12", expect(GoodShelf3_TelFareActivity.class).getStringExtra("catalogId"));
        m.webViewOpenNativeView(map("name", "GoodsShelf", "webViewRequest", map("actionType", "2", "catalogChildId", "4")));
        expect(GoodShelf3_PhoneBroadActivity.class);
        m.webViewOpenNativeView(map("name", "GoodsShelf", "webViewRequest", map("actionType", "4", "goodsId", "1001", "parvalueId", "10012")));
        assertEquals("10012", expect(GoodShelf3_GoodDetailActivity.class).getStringExtra("parvalueId"));
        m.webViewOpenNativeView(map("name", "GoodsShelf", "webViewRequest", map("actionType", "3", "catalogChild", "9", "goodsName", "示例手游")));
        Intent choose = expect(GoodShelf3_ChooseProductActivity.class);
        assertEquals("9", choose.getStringExtra("catalogId"));
        m.webViewOpenNativeView(map("name", "Unknown"));
        assertNull(RnSteps.next());

        m.openNativeViewBadge();
        expect(VipCenter_Activity.class);

        // openReactNative (webViewOpenReactNative): JS names of the RN hosts, with the member's mid
        String[][] hosts = {
                {"Coupon", VolumeDiscountsReactNativeActivity.class.getName()},
                {"QAService", KefuReactNativeActivity.class.getName()},
                {"LeaderBoard", UserRankingReactNativeActivity.class.getName()},
                {"CombinationPackages", CzbReactNativeActivity.class.getName()},
                {"RecoverCardRN", MyReactNativeActivity.class.getName()},
                {"GrowthSystem", LingQianReactNativeActivity.class.getName()},
                {"Integral", LingQianReactNativeActivity.class.getName()},
                {"WelFare", WelFareReactNativeActivity.class.getName()}};
        for (String[] h : hosts) {
            m.webViewOpenReactNative(map("name", h[0], "webViewRequest", "{\"index\":\"2\"}"));
            i = next();
            assertNotNull(h[0], i);
            assertEquals(h[0], h[1], i.getComponent().getClassName());
            assertEquals(h[0], "{\"index\":\"2\"}", i.getStringExtra("webViewRequest"));
            assertEquals(h[0], LoginUtil.getMid(host), i.getStringExtra("mid"));
        }
        m.webViewOpenReactNative(map("name", "LeaderBoard"));
        assertNotNull(next().getStringExtra("edition"));
        m.webViewOpenReactNative(map("name", "Integral"));
        assertArrayEquals(new String[]{"3"}, next().getStringArrayExtra("code"));
        while (shadowOf(host).getNextStartedActivityForResult() != null) {
            RnSteps.clearStarted();
        }
        // (the coupon host is started for a result under 10010, which FLRNModule.orderUseCoupon answers)
        m.webViewOpenReactNative(map("name", "Coupon"));
        assertEquals(10010, shadowOf(host).getNextStartedActivityForResult().requestCode);

        // openRouterUrl: ARouter paths; a route marked interceptors=login sends a guest to log in
        RnSteps.clearStarted();
        m.openRouterUrl(map("routerUrl", "/fulu/goodDetailActivity?goodsId=1001&catalogId=1"));
        i = expect(GoodShelf3_GoodDetailActivity.class);
        assertEquals("1001", i.getStringExtra("goodsId"));
        m.openRouterUrl(map("routerUrl", "/fulu/goodDetailActivity?goodsId=1001&interceptors=login"));
        expect(LoginActivity.class);
        assertNull(next());

        // "pop" closes the RN screen
        m.goToNativeView(map("view", "pop"));
        assertTrue(host.isFinishing());

        // the catalogue screen takes the game name JS sent as its title (goodsName, not only "name")
        GoodShelf3_ChooseProductActivity catalogue = Robolectric.buildActivity(GoodShelf3_ChooseProductActivity.class, choose).create().get();
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(catalogue)).contains("示例手游"));
    }

    private static Intent expect(Class<? extends Activity> screen) {
        Intent i = next();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }
}

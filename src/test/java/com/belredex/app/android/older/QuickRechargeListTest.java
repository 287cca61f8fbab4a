package com.belredex.app.android.older;

import android.app.Activity;
import android.view.View;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.domain.InsertB2COrder;
import com.belredex.app.android.ui.ChoosePayTypeNewActivity;
import com.belredex.app.android.ui.ShortcutActivity3;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 快捷充值 (older): the member's recharge records from the server, recharge one again, swipe one away. */
@RunWith(RobolectricTestRunner.class)
public class QuickRechargeListTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void recordsOfEarlierRechargesRechargeAgainAndDelete() {
        final String mid = OlderSteps.loginAsThirdPartyMember();
        // an earlier QQ-coin recharge of this member, placed as ChoosePayTypeNewActivity places it
        InsertB2COrder earlier = new InsertB2COrder();
        earlier.GoodsID = "10022";
        earlier.ChargeAccount = "123456789";
        earlier.PaymentModeID = "1";
        earlier.Price = "29.60";
        assertEquals("0", FuluApi.InsertB2COrder(FuluApplication.getContext(), earlier).status);

        final Activity list = Robolectric.buildActivity(ShortcutActivity3.class).setup().get();
        View screen = list.getWindow().getDecorView();
        assertTrue(OlderSteps.waitForText(screen, "123456789"));
        assertTrue(AppTestSupport.visibleTexts(screen).containsAll(java.util.Arrays.asList("Q币", "消费总额：29.60元", "充值次数：1次")));

        OlderSteps.tapRow(OlderSteps.find(screen, "123456789"));
        Activity payType = OlderSteps.next(list, 5000);
        assertTrue(payType instanceof ChoosePayTypeNewActivity);
        assertTrue(OlderSteps.waitForText(payType.getWindow().getDecorView(), "支付宝  ￥29.60"));

        // the row's red 删除 behind the swipe
        View delete = OlderSteps.find(screen, "删除");
        ((View) delete.getParent()).performClick();
        assertTrue("the record is deleted on the server", AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Map<String, Object> record : AppTestSupport.server().shortcuts(mid)) {
                    if ("123456789".equals(record.get("account"))) {
                        return false;
                    }
                }
                return true;
            }
        }, 5000));
        assertFalse(AppTestSupport.visibleTexts(screen).contains("123456789"));
    }
}

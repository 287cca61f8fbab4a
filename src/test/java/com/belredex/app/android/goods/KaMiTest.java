package com.belredex.app.android.goods;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.GoodShelf3_FillinOrderActivity;
import com.belredex.app.android.ui.GoodShelf7_KaMiListActivity;
import com.belredex.app.android.ui.Goodshelf10_MySaveMoneyRecordActivity;
import com.belredex.app.android.ui.Goodshelf5_ActiveCardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static com.belredex.app.android.goods.GoodsOrderSteps.*;
import static com.belredex.app.android.goods.GoodsTestSupport.waitFor;
import static com.belredex.app.android.goods.GoodsTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An order's card secrets (no screen of the app opens this list; it is started with the order id as its callers
 * would): none before the order is done, then one card a unit and the activation page; and the money-saving record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class KaMiTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void cardSecretsOfADoneOrderAndTheMoneySaved() {
        GoodShelf3_FillinOrderActivity form = openOrderForm();
        ((EditText) form.findViewById(R.id.et_account_num)).setText("player-9");
        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitForStart(form));
        String orderId = shadowOf(form).getNextStartedActivity().getStringExtra("orderId");

        // unpaid: no card secrets yet, the list closes
        final GoodShelf7_KaMiListActivity early = Robolectric.buildActivity(GoodShelf7_KaMiListActivity.class,
                new Intent().putExtra("oid", orderId)).setup().get();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return early.isFinishing();
            }
        }, 5000));
        assertEquals("订单尚未完成，暂无卡密", ShadowToast.getTextOfLatestToast());

        // paid and delivered
        AppTestSupport.server().order(orderId).put("OrderStatus", "3");
        GoodShelf7_KaMiListActivity list = Robolectric.buildActivity(GoodShelf7_KaMiListActivity.class,
                new Intent().putExtra("oid", orderId)).setup().get();
        View screen = AppTestSupport.content(list);
        assertTrue(waitForText(screen, "KM" + orderId + "1"));
        List<String> texts = AppTestSupport.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("示例手游元宝") && texts.contains("60元宝") && texts.contains("×1")
                && texts.contains("卡号") && texts.contains("充值密码"));
        AppTestSupport.findText(screen, "激活充值密码").performClick();
        Intent active = shadowOf(list).getNextStartedActivity();
        assertEquals(Goodshelf5_ActiveCardActivity.class.getName(), active.getComponent().getClassName());
        assertEquals("激活充值密码", active.getStringExtra("contentTitle"));
        assertTrue(active.getStringExtra("url").endsWith("card/active?oid=" + orderId));

        // the money saved: 60元宝 (face value 6) bought for 5.90
        Goodshelf10_MySaveMoneyRecordActivity record = Robolectric.buildActivity(Goodshelf10_MySaveMoneyRecordActivity.class).setup().get();
        View recordScreen = AppTestSupport.content(record);
        assertTrue(waitForText(recordScreen, "0.10"));
        assertTrue(AppTestSupport.visibleTexts(recordScreen).contains("5.90"));
    }
}

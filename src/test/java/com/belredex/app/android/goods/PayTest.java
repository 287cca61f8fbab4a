package com.belredex.app.android.goods;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.AccountBox5_InsertAccountActivity;
import com.belredex.app.android.ui.GoodShelf3_FillinOrderActivity;
import com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Locale;

import static com.belredex.app.android.goods.GoodsOrderSteps.*;
import static com.belredex.app.android.goods.GoodsTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paid through Alipay (the stand-in set to paid): the pay-success screen shows the order's state from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PayTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Before
    public void freshTabs() throws Exception {
        GoodsTestSupport.freshTabs();
    }

    @After
    public void unpaidAgain() {
        PayTask.resultStatus = "6001";
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text measured as on the start command's window
    public void paidOrderShowsItsStateFromTheServer() {
        GoodShelf3_FillinOrderActivity form = paidOrderFor("player-7");
        Intent success = shadowOf(form).getNextStartedActivity();
        assertEquals("com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity", success.getAction());
        assertTrue("the form closes", form.isFinishing());
        String orderId = success.getStringExtra("orderId");
        assertEquals("player-7", AppTestSupport.server().order(orderId).get("ChargeAccount"));
        // Alipay's notice has reached the server: the order is paid and waits to be sent
        assertEquals("2", AppTestSupport.server().order(orderId).get("OrderStatus"));
        RuntimeEnvironment.setQualifiers("+h470dp");   // the start command's window, 320x470
        GoodShelf3_PaySuccessActivity done = Robolectric.buildActivity(GoodShelf3_PaySuccessActivity.class, success).setup().get();
        View screen = AppTestSupport.content(done);
        assertTrue(AppTestSupport.visibleTexts(screen).toString(), waitForText(screen, "示例手游元宝 60元宝"));
        assertTrue(AppTestSupport.visibleTexts(screen).toString(), AppTestSupport.visibleTexts(screen).contains("订单：" + orderId));
        assertTrue(AppTestSupport.visibleTexts(screen).toString(), AppTestSupport.visibleTexts(screen).contains("将在3分钟内发货"));
        assertEquals(470, screen.getHeight());
        assertTrue("the pages below have room", done.findViewById(R.id.viewpager).getHeight() > 0);
        for (int id : new int[] {R.id.tv_btn_openapp, R.id.tv_btn_pindan, R.id.tv_share}) {
            assertTrue("a word on each button", ((TextView) done.findViewById(id)).getText().length() > 0);
        }
        // no group order, no share reward, no gifts, and "player-7" fits no account-box format: none of their buttons
        for (String word : new String[] {"找人拼单", "分享", "放入账号盒", "去领取"}) {
            assertFalse(word, AppTestSupport.visibleTexts(screen).contains(word));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paidAccountThatFitsTheBoxCanBePutInIt() {
        GoodShelf3_FillinOrderActivity form = paidOrderFor("player8");
        RuntimeEnvironment.setQualifiers("+h470dp");
        GoodShelf3_PaySuccessActivity done = Robolectric.buildActivity(GoodShelf3_PaySuccessActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        View screen = AppTestSupport.content(done);
        assertTrue(AppTestSupport.visibleTexts(screen).toString(), waitForText(screen, "放入账号盒"));
        assertTrue(AppTestSupport.visibleTexts(screen).toString(), AppTestSupport.visibleTexts(screen).contains("player8"));
        AppTestSupport.tapText(screen, "放入账号盒");
        AccountBox5_InsertAccountActivity add = Robolectric.buildActivity(AccountBox5_InsertAccountActivity.class,
                shadowOf(done).getNextStartedActivity()).setup().get();
        assertEquals("player8", ((TextView) add.findViewById(R.id.et_account)).getText().toString());
    }

    @Test
    public void paidOrderWhereTheDecimalSeparatorIsAComma() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            GoodShelf3_FillinOrderActivity form = paidOrderFor("player-9");
            String orderId = shadowOf(form).getNextStartedActivity().getStringExtra("orderId");
            AppTestSupport.assertFields(AppTestSupport.server().order(orderId), "OrderAmount", "5.90", "OrderStatus", "2");
        } finally {
            Locale.setDefault(before);
        }
    }

    /** An order for the account paid through Alipay: the form, once it has started the success screen. */
    private static GoodShelf3_FillinOrderActivity paidOrderFor(String account) {
        GoodShelf3_FillinOrderActivity form = openOrderForm();
        ((EditText) form.findViewById(R.id.et_account_num)).setText(account);
        PayTask.resultStatus = "9000";
        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitForStart(form));
        return form;
    }
}

package com.belredex.app.android.forms;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import com.alipay.sdk.app.PayTask;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.DaiLian1_FillinOrderActivity;
import com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity;
import com.belredex.app.android.ui.MyOrderInfoDetailAcitivity;
import com.belredex.app.android.ui.Props1_NYActivity;
import com.google.gson.JsonObject;
import com.ralrira.library.ui.EvriLioLineControllerView;
import com.ralrira.library.ui.citypiker.widget.WheelView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 4: game boosting from the props street's tab: levels picked on wheels, the price computed by the server, ordered and paid (unpaid). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class BoostingOrderTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @After
    public void unpaidAgain() {
        PayTask.resultStatus = "6001";
    }

    @Test
    public void levelsPricedByTheServerAreOrderedAndLeftUnpaid() throws Exception {
        String mid = Props.fuluLogin();
        Props1_NYActivity street = Props.openStreet("9001", "示例道具街");
        View screen = boostingTab(street);

        pick(screen, "选择游戏区服", 1, 0);          // QQ区 一服
        pick(screen, "选择当前段位", 0, 1);          // 青铜 二星
        pick(screen, "选择目标段位", 2, 1);          // 黄金 ... the target wheel starts at 青铜 二星: 黄金 一星
        assertTrue(AppTestSupport.visibleTexts(screen).toString(), Props.waitForText(screen, "¥ 8.00"));  // 2 + 3 + 3
        assertTrue(AppTestSupport.visibleTexts(screen).contains("6小时"));

        screen.findViewById(R.id.nextBtn).performClick();
        Intent intent = Props.nextStarted(street);
        assertEquals("7201", intent.getStringExtra("areaId"));
        DaiLian1_FillinOrderActivity form = Robolectric.buildActivity(DaiLian1_FillinOrderActivity.class, intent).setup().get();
        View page = AppTestSupport.content(form);
        assertTrue(Props.waitForText(page, "青铜 二星 → 黄金 一星"));
        assertTrue(AppTestSupport.visibleTexts(page).containsAll(java.util.Arrays.asList("示例手游", "¥ 8.00")));
        assertTrue("the form's scroll view has room beside the pay bar", ((ScrollView) form.findViewById(R.id.desc).getParent().getParent()).getHeight() > 0);
        assertNotNull("the pay button shows its word", AppTestSupport.findText(form.findViewById(R.id.btn_pay), "立即支付"));
        AppTestSupport.tapText(form.findViewById(R.id.fpbc_btn), "明细");
        assertTrue("the bottom line opens the price detail", AppTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("价格明细"));
        ShadowDialog.getLatestDialog().dismiss();
        View pwdSwitch = form.findViewById(R.id.folcv_pwd).findViewById(R.id.pwdSwitch);
        assertTrue("the password switch has a size", pwdSwitch.getWidth() > 0 && pwdSwitch.getHeight() > 0);

        ((EvriLioLineControllerView) form.findViewById(R.id.folcv_account)).setContent("player01");
        ((EvriLioLineControllerView) form.findViewById(R.id.folcv_pwd)).setContent("secret01");
        pwdSwitch.performClick();
        assertFalse("the switch shows the password", ((android.widget.TextView) form.findViewById(R.id.folcv_pwd).findViewById(R.id.edit)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        ((EvriLioLineControllerView) form.findViewById(R.id.folcv_phone)).setContent("1380000");
        form.findViewById(R.id.btn_pay).performClick();
        assertEquals("手机格式不正确，请重新填写", ShadowToast.getTextOfLatestToast());
        ((EvriLioLineControllerView) form.findViewById(R.id.folcv_phone)).setContent("13800000000");
        form.findViewById(R.id.btn_pay).performClick();

        // the Alipay stand-in answers unpaid: the order is kept unpaid and its detail opens
        Intent detail = Props.nextStarted(form);
        assertEquals(MyOrderInfoDetailAcitivity.class.getName(), detail.getComponent().getClassName());
        JsonObject order = Forms.orders(mid).get(0).getAsJsonObject();
        assertEquals(detail.getStringExtra("orderId"), order.get("OrderID").getAsString());
        assertEquals("8.00", order.get("OrderAmount").getAsString());
        assertEquals("1", order.get("OrderStatus").getAsString());
        assertEquals("player01", order.get("ChargeAccount").getAsString());
    }

    @Test
    public void aPaidBoostOpensTheSuccessScreenWithItsState() {
        Props.fuluLogin();
        // the extras the boosting tab puts for QQ区 一服, 青铜 二星 → 黄金 一星
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DaiLian1_FillinOrderActivity.class)
                .putExtra("ruleId", "701").putExtra("initialLevelId", "802").putExtra("targetLevelId", "805")
                .putExtra("areaId", "7201").putExtra("goodsId", "1004").putExtra("agentType", "1");
        DaiLian1_FillinOrderActivity form = Robolectric.buildActivity(DaiLian1_FillinOrderActivity.class, intent).setup().get();
        assertTrue(Props.waitForText(AppTestSupport.content(form), "¥ 8.00"));
        ((EvriLioLineControllerView) form.findViewById(R.id.folcv_account)).setContent("player01");
        ((EvriLioLineControllerView) form.findViewById(R.id.folcv_pwd)).setContent("secret01");
        ((EvriLioLineControllerView) form.findViewById(R.id.folcv_phone)).setContent("13800000000");
        PayTask.resultStatus = "9000";
        form.findViewById(R.id.btn_pay).performClick();
        Intent success = Props.nextStarted(form);
        assertEquals("代练", success.getStringExtra("catalogName"));
        String orderId = success.getStringExtra("orderId");
        GoodShelf3_PaySuccessActivity paid = Robolectric.buildActivity(GoodShelf3_PaySuccessActivity.class, success).setup().get();
        View screen = AppTestSupport.content(paid);
        assertTrue(AppTestSupport.visibleTexts(screen).toString(), Props.waitForText(screen, "订单：" + orderId));
        assertTrue(AppTestSupport.visibleTexts(screen).toString(), AppTestSupport.visibleTexts(screen)
                .containsAll(java.util.Arrays.asList("待发货", "示例手游元宝", "8.00元")));
        assertTrue("the game account fits the box's format", AppTestSupport.visibleTexts(screen).contains("放入账号盒"));
        AppTestSupport.tapText(screen, "放入账号盒");
        assertEquals("player01", Props.nextStarted(paid).getStringExtra("chargeAccount"));
    }

    @Test
    public void aTargetBelowTheStartIsRefusedAndACheapBoostCannotGoOn() {
        Props.fuluLogin();
        Props1_NYActivity street = Props.openStreet("9001", "示例道具街");
        View screen = boostingTab(street);
        pick(screen, "选择游戏区服", 2, 0);           // 体验区, listed without servers
        assertTrue(AppTestSupport.visibleTexts(screen).toString(), AppTestSupport.visibleTexts(screen).contains("体验区"));
        pick(screen, "体验区", 0, 0);
        pick(screen, "选择当前段位", 1, 0);          // 白银 一星
        pick(screen, "选择目标段位", 0, 0);          // 青铜 二星
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.visibleTexts(refused.getWindow().getDecorView()).contains("您选择的“初始段位”需小于“目标段位”"));
        refused.dismiss();
        assertTrue(AppTestSupport.visibleTexts(screen).containsAll(java.util.Arrays.asList("选择当前段位", "选择目标段位")));

        pick(screen, "选择当前段位", 0, 0);          // 青铜 一星
        pick(screen, "选择目标段位", 0, 0);          // 青铜 二星: one step, 2 yuan
        assertTrue(Props.waitForText(screen, "¥ 2.00"));
        screen.findViewById(R.id.nextBtn).performClick();
        assertEquals("代练价需不可小于4元", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(street).getNextStartedActivity());
    }

    @Test
    public void dnfGoldIsPricedByTheCoinsAndOrdered() throws Exception {
        String mid = Props.fuluLogin();
        // the extras DnfHomeFragment puts after its price check (500 coins on 示例一服)
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DaiLian1_FillinOrderActivity.class)
                .putExtra("supplyId", "1004").putExtra("groupId", "61").putExtra("serverId", "6101")
                .putExtra("calType", "1").putExtra("buyNum", "500").putExtra("coinPerPrice", "0.01").putExtra("dnfGoodsId", "1004");
        DaiLian1_FillinOrderActivity form = Robolectric.buildActivity(DaiLian1_FillinOrderActivity.class, intent).setup().get();
        View page = AppTestSupport.content(form);
        assertTrue(AppTestSupport.visibleTexts(page).toString(), Props.waitForText(page, "¥ 5.00"));
        assertTrue(AppTestSupport.visibleTexts(page).contains("示例游戏金币"));
        ((EvriLioLineControllerView) form.findViewById(R.id.folcv_account)).setContent("123456789");
        ((EvriLioLineControllerView) form.findViewById(R.id.folcv_jiaose)).setContent("剑圣");
        ((EvriLioLineControllerView) form.findViewById(R.id.folcv_level)).setContent("60");
        ((EvriLioLineControllerView) form.findViewById(R.id.folcv_phone)).setContent("13800000000");
        form.findViewById(R.id.btn_pay).performClick();
        Props.nextStarted(form);
        JsonObject order = Forms.orders(mid).get(0).getAsJsonObject();
        assertEquals("5.00", order.get("OrderAmount").getAsString());
        assertEquals("123456789", order.get("ChargeAccount").getAsString());
        assertEquals("剑圣", order.get("roleName").getAsString());
    }

    /** The props street's "代练" tab, loaded. */
    private static View boostingTab(Props1_NYActivity street) {
        final View screen = AppTestSupport.content(street);
        assertTrue(Props.waitForText(screen, "代练"));
        AppTestSupport.tapText(screen, "代练");
        assertTrue(AppTestSupport.visibleTexts(screen).toString(), Props.waitForText(screen, "选择游戏区服"));
        Forms.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestSupport.visibleTexts(screen).contains("代练说明");
            }
        }, 3000);
        return screen;
    }

    /** Opens the wheel dialog behind the label, turns its wheels to these rows and confirms. */
    private static void pick(final View screen, final String label, int first, int second) {
        // The wheels open only once the street's index has come in: tap until the dialog shows.
        assertTrue(label, Forms.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                if (latest != null && latest.isShowing()) {
                    return true;
                }
                AppTestSupport.tapText(screen, label);
                return false;
            }
        }, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wv_system)).setCurrentItem(first);
        WheelView two = (WheelView) dialog.findViewById(R.id.wv_qufu);
        if (two != null) {
            two.setCurrentItem(second);
        }
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        AppTestSupport.settle(300);
    }
}

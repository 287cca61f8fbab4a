package com.belredex.app.android.older;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.AlipayWebActivity;
import com.belredex.app.android.ui.ChongZhiGameActivity;
import com.belredex.app.android.ui.ChoosePayTypeNewActivity;
import com.belredex.app.android.ui.ChongZhiGameMobActivity;
import com.belredex.app.android.ui.GameMobActivity;
import com.belredex.app.android.ui.MobNextActivity;
import com.belredex.app.android.ui.ChongZhiGameWebActivity;
import com.belredex.app.android.ui.PhoneGameActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 游戏充值 (older): a game and its face value from the server's lists, the account, the payment choice, an order. */
@RunWith(RobolectricTestRunner.class)
public class GameRechargeTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    /** Taps the row of the latest popup list that shows this text. */
    private static void tapInPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.game_choice_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (AppTestSupport.visibleTexts(row).toString().contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void onlineGameFromTheGameListThenPayTypeThenOrder() {
        String mid = OlderSteps.loginAsThirdPartyMember();
        // as the one-key list's 去充值 opens it: the default game, which the server does not sell
        Activity game = Robolectric.buildActivity(ChongZhiGameActivity.class).setup().get();
        View screen = game.getWindow().getDecorView();
        assertTrue(OlderSteps.waitForText(screen, "英雄联盟"));
        AppTestSupport.waitFor(() -> "亲！宝贝都卖光了，我们会尽快补货。".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("亲！宝贝都卖光了，我们会尽快补货。", ShadowToast.getTextOfLatestToast());

        game.findViewById(R.id.game_other_type).performClick();
        assertTrue("the server's games in the menu", OlderSteps.waitForText(screen, "示例网游点卡"));
        OlderSteps.tapRow(OlderSteps.find(screen, "示例网游点卡"));
        assertTrue("the game's face values", OlderSteps.waitForText(screen, "4.80元"));
        assertTrue(AppTestSupport.visibleTexts(screen).containsAll(java.util.Arrays.asList("50点", "电信一区", "一服")));

        game.findViewById(R.id.face_value).performClick();
        tapInPopup("300点");
        assertTrue(AppTestSupport.visibleTexts(screen).contains("28.80元"));
        ((EditText) game.findViewById(R.id.game_account_et)).setText("123456789");
        game.findViewById(R.id.go_game_taobao).performClick();

        Activity payType = OlderSteps.next(game, 5000);
        assertTrue(payType instanceof ChoosePayTypeNewActivity);
        assertTrue(OlderSteps.waitForText(payType.getWindow().getDecorView(), "支付宝  ￥28.80"));
        payType.findViewById(R.id.pay_button).performClick();

        Activity cashier = OlderSteps.next(payType, 5000);
        assertTrue(cashier instanceof AlipayWebActivity);
        Map<String, Object> order = AppTestSupport.server().order(cashier.getIntent().getStringExtra("pay_order_id"));
        assertEquals(mid, order.get("mid"));
        assertEquals("示例网游点卡", order.get("GoodsName"));
        assertEquals("30", order.get("ParValue"));
        assertEquals("123456789", order.get("ChargeAccount"));
        assertEquals("电信一区", order.get("ChargeRegion"));
        assertEquals("一服", order.get("ChargeServer"));
        assertEquals("28.80", order.get("OrderAmount"));
    }

    /** 手游充值 as the home page's default entry opens it: the iPhone tab with the server's default game, then the Android tab's face values, the account, the payment choice, an order. */
    @Test
    public void mobileGameFromTheHomeEntryAndroidTabThenPayTypeThenOrder() {
        String mid = OlderSteps.loginAsThirdPartyMember();
        final Activity game = Robolectric.buildActivity(PhoneGameActivity.class).setup().get();
        View screen = game.getWindow().getDecorView();
        assertTrue("the iPhone tab's default game", OlderSteps.waitForText(screen, "5.90元"));
        assertTrue(AppTestSupport.visibleTexts(screen).containsAll(java.util.Arrays.asList("手游充值", "示例手游元宝", "60元宝")));

        game.findViewById(R.id.mob_android_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> game.findViewById(R.id.face_value_android) != null
                && AppTestSupport.visibleTexts(game.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("5.90元", "安卓区", "安卓一服")), 5000));
        game.findViewById(R.id.face_value_android).performClick();
        tapInPopup("300元宝");
        assertTrue(AppTestSupport.visibleTexts(screen).contains("29.00元"));
        ((EditText) game.findViewById(R.id.game_account_android_textview)).setText("player01");
        game.findViewById(R.id.go_android_taobao).performClick();

        Activity payType = OlderSteps.next(game, 5000);
        assertTrue(payType instanceof ChoosePayTypeNewActivity);
        assertTrue(OlderSteps.waitForText(payType.getWindow().getDecorView(), "支付宝  ￥29.00"));
        payType.findViewById(R.id.pay_button).performClick();
        Activity cashier = OlderSteps.next(payType, 5000);
        Map<String, Object> order = AppTestSupport.server().order(cashier.getIntent().getStringExtra("pay_order_id"));
        assertEquals(mid, order.get("mid"));
        assertEquals("示例手游元宝", order.get("GoodsName"));
        assertEquals("30", order.get("ParValue"));
        assertEquals("player01", order.get("ChargeAccount"));
        assertEquals("安卓区", order.get("ChargeRegion"));
        assertEquals("安卓一服", order.get("ChargeServer"));
    }

    /** 页游充值 as an ad opens it (code 13, with the game): the game's face values from the server, the account, the payment choice, an order. */
    @Test
    public void webGameFromAnAdThenPayTypeThenOrder() {
        String mid = OlderSteps.loginAsThirdPartyMember();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChongZhiGameWebActivity.class)
                .putExtra("tab", "webgame").putExtra("gameId", "1003").putExtra("gameName", "示例网游点卡");
        Activity game = Robolectric.buildActivity(ChongZhiGameWebActivity.class, open).setup().get();
        View screen = game.getWindow().getDecorView();
        assertTrue("the game's face values", OlderSteps.waitForText(screen, "4.80元"));
        assertTrue(AppTestSupport.visibleTexts(screen).containsAll(java.util.Arrays.asList("页游充值", "示例网游点卡", "50点", "电信一区", "一服")));
        ((EditText) game.findViewById(R.id.wevgame_account_et)).setText("web01");
        game.findViewById(R.id.go_game_taobao).performClick();

        Activity payType = OlderSteps.next(game, 5000);
        assertTrue(OlderSteps.waitForText(payType.getWindow().getDecorView(), "支付宝  ￥4.80"));
        payType.findViewById(R.id.pay_button).performClick();
        Activity cashier = OlderSteps.next(payType, 5000);
        Map<String, Object> order = AppTestSupport.server().order(cashier.getIntent().getStringExtra("pay_order_id"));
        assertEquals(mid, order.get("mid"));
        assertEquals("5", order.get("ParValue"));
        assertEquals("web01", order.get("ChargeAccount"));
        assertEquals("电信一区", order.get("ChargeRegion"));
    }

    /** 手游充值 (iPhone) as an ad opens it (code 14): the game's face values, the account, then the confirm step with the goods' price and saving. */
    @Test
    public void mobileGameIphoneTabToTheConfirmStep() {
        OlderSteps.loginAsThirdPartyMember();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GameMobActivity.class)
                .putExtra("tab", "iphone").putExtra("gameId", "1004").putExtra("gameName", "示例手游元宝");
        Activity game = Robolectric.buildActivity(GameMobActivity.class, open).setup().get();
        View screen = game.getWindow().getDecorView();
        assertTrue("the game's face values", OlderSteps.waitForText(screen, "5.90元"));
        assertTrue(AppTestSupport.visibleTexts(screen).containsAll(java.util.Arrays.asList("示例手游元宝", "60元宝", "安卓区")));
        ((EditText) game.findViewById(R.id.iphonegame_account_et)).setText("player02");
        game.findViewById(R.id.go_game_taobao).performClick();

        Activity next = OlderSteps.next(game, 5000);
        assertTrue(next instanceof MobNextActivity);
        java.util.List<String> seen = AppTestSupport.visibleTexts(next.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList("player02", "6元", "5.90元", "0.1元")));
    }

    /** The oldest 手游充值 screen: the server's default game, the recharge password it asks for, the payment choice, an order. */
    @Test
    public void oldestMobileGameAsksThePasswordThenPayTypeThenOrder() {
        String mid = OlderSteps.loginAsThirdPartyMember();
        Activity game = Robolectric.buildActivity(ChongZhiGameMobActivity.class).setup().get();
        View screen = game.getWindow().getDecorView();
        assertTrue("the default game's face values", OlderSteps.waitForText(screen, "5.90元"));
        assertTrue(AppTestSupport.visibleTexts(screen).containsAll(java.util.Arrays.asList("手游充值", "示例手游元宝", "60元宝")));
        ((EditText) game.findViewById(R.id.iphonegame_account_et)).setText("player03");
        game.findViewById(R.id.go_game_taobao).performClick();
        assertEquals("请输入充值密码！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(game).getNextStartedActivity());

        ((EditText) game.findViewById(R.id.account_passwd_edit)).setText("secret");
        game.findViewById(R.id.go_game_taobao).performClick();
        Activity payType = OlderSteps.next(game, 5000);
        assertTrue(OlderSteps.waitForText(payType.getWindow().getDecorView(), "支付宝  ￥5.90"));
        payType.findViewById(R.id.pay_button).performClick();
        Activity cashier = OlderSteps.next(payType, 5000);
        Map<String, Object> order = AppTestSupport.server().order(cashier.getIntent().getStringExtra("pay_order_id"));
        assertEquals(mid, order.get("mid"));
        assertEquals("6", order.get("ParValue"));
        assertEquals("player03", order.get("ChargeAccount"));
    }
}

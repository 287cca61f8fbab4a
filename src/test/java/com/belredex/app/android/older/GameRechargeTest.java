package com.belredex.app.android.older;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.ChongZhiGameActivity;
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

import stubserver.SettingsApi;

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

    /** Searches the area picker for 苹果 and closes it without a pick, opens it again in full and taps 安卓区: that area is set. */
    private static void reopenedAreaPickerSetsTheAreaTapped(Activity game) {
        game.findViewById(R.id.game_area).performClick();
        final View areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) areas.findViewById(R.id.seach_text)).setText("苹果");
        assertTrue(AppTestSupport.waitFor(() -> ((ListView) areas.findViewById(R.id.game_choice_list)).getAdapter().getCount() == 1, 5000));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        game.findViewById(R.id.game_area).performClick();
        tapInPopup("安卓区");
        assertEquals("安卓区", ((TextView) game.findViewById(R.id.game_area_textview)).getText().toString());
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

    /** Types the account; once it holds text (its delete icon shown) the field still has a width to show it in. */
    private static void typeAccount(Activity game, int accountField, String account) {
        EditText field = (EditText) game.findViewById(accountField);
        field.setText(account);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the typed account has room: " + field.getWidth() + " px", field.getWidth() > 0);
    }

    /** The face value picked from its popup (the price follows), the account typed, 购买: the order paid through the payment choice. */
    private static Map<String, Object> buy(Activity game, int faceValue, String par, String price, int accountField,
                                           String account, int buyButton) {
        game.findViewById(faceValue).performClick();
        tapInPopup(par);
        assertTrue(AppTestSupport.visibleTexts(game.getWindow().getDecorView()).contains(price + "元"));
        typeAccount(game, accountField, account);
        game.findViewById(buyButton).performClick();
        return OlderSteps.payByAlipay(OlderSteps.payType(game, price));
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

        Map<String, Object> order = buy(game, R.id.face_value, "300点", "28.80", R.id.game_account_et, "123456789", R.id.go_game_taobao);
        AppTestSupport.assertFields(order, "mid", mid, "GoodsName", "示例网游点卡", "ParValue", "30",
                "ChargeAccount", "123456789", "ChargeRegion", "电信一区", "ChargeServer", "一服", "OrderAmount", "28.80");
    }

    /** 告诉我们 under an online-game search that finds nothing, once more than the server takes a day: not thanked for, the text kept. */
    @Test
    public void refusedGameRequestIsNotThankedFor() {
        OlderSteps.loginAsThirdPartyMember();
        final Activity game = Robolectric.buildActivity(ChongZhiGameActivity.class).setup().get();
        EditText search = (EditText) game.findViewById(R.id.search_edit);
        for (int i = 0; i <= SettingsApi.FEEDBACKS_A_DAY; i++) {
            final String sought = "没有的游戏" + i;
            search.setText(sought);
            assertTrue(AppTestSupport.waitFor(() -> ((TextView) game.findViewById(R.id.find_no_text)).getText().toString().contains(sought), 5000));
            final int toasts = ShadowToast.shownToastCount();
            game.findViewById(R.id.no_find_button).performClick();
            assertTrue(AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts, 5000));
        }
        assertEquals("亲，反馈失败了哦！", ShadowToast.getTextOfLatestToast());
        assertEquals("没有的游戏" + SettingsApi.FEEDBACKS_A_DAY, search.getText().toString());
    }

    /** 手游充值 as the home page's default entry opens it: the iPhone tab with the server's default game, then the Android tab's face values, the account, the payment choice, an order. */
    @Test
    public void mobileGameFromTheHomeEntryAndroidTabThenPayTypeThenOrder() {
        String mid = OlderSteps.loginAsThirdPartyMember();
        final Activity game = Robolectric.buildActivity(PhoneGameActivity.class).setup().get();
        View screen = game.getWindow().getDecorView();
        assertTrue("the iPhone tab's default game", OlderSteps.waitForText(screen, "5.90元"));
        assertTrue(AppTestSupport.visibleTexts(screen).containsAll(java.util.Arrays.asList("手游充值", "示例手游元宝", "60元宝")));
        // its area picker: a search closed without a pick, then the full list again: the area tapped is the one set
        reopenedAreaPickerSetsTheAreaTapped(game);

        game.findViewById(R.id.mob_android_button).performClick();
        assertTrue(AppTestSupport.waitFor(() -> game.findViewById(R.id.face_value_android) != null
                && AppTestSupport.visibleTexts(game.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("5.90元", "安卓区", "安卓一服")), 5000));

        Map<String, Object> order = buy(game, R.id.face_value_android, "300元宝", "29.00", R.id.game_account_android_textview,
                "player01", R.id.go_android_taobao);
        AppTestSupport.assertFields(order, "mid", mid, "GoodsName", "示例手游元宝", "ParValue", "30",
                "ChargeAccount", "player01", "ChargeRegion", "安卓区", "ChargeServer", "安卓一服");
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
        typeAccount(game, R.id.wevgame_account_et, "web01");
        game.findViewById(R.id.go_game_taobao).performClick();

        Map<String, Object> order = OlderSteps.payByAlipay(OlderSteps.payType(game, "4.80"));
        AppTestSupport.assertFields(order, "mid", mid, "ParValue", "5", "ChargeAccount", "web01", "ChargeRegion", "电信一区");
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

        // the same, in this tab's area picker
        reopenedAreaPickerSetsTheAreaTapped(game);
        typeAccount(game, R.id.iphonegame_account_et, "player02");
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
        typeAccount(game, R.id.iphonegame_account_et, "player03");
        game.findViewById(R.id.go_game_taobao).performClick();
        assertEquals("请输入充值密码！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(game).getNextStartedActivity());

        ((EditText) game.findViewById(R.id.account_passwd_edit)).setText("secret");
        game.findViewById(R.id.go_game_taobao).performClick();
        Map<String, Object> order = OlderSteps.payByAlipay(OlderSteps.payType(game, "5.90"));
        AppTestSupport.assertFields(order, "mid", mid, "ParValue", "6", "ChargeAccount", "player03");
    }
}

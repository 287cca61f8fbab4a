package com.belredex.app.android.goods;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.GoodShelf3_FillinOrderActivity;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.Goodshelf11_ScanQRCodeActivity;
import com.belredex.app.android.ui.Goodshelf5_GameServerActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.MyOrderInfoDetailAcitivity;
import com.belredex.app.android.ui.SelectAccountActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.belredex.app.android.goods.GoodsFormSteps.*;
import static com.belredex.app.android.goods.GoodsOrderSteps.waitForStart;
import static com.belredex.app.android.goods.GoodsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order form's inputs: a saved account, the game region/server, the coupon, the pay password, the route, the count. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FillinOrderInputsTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Before
    public void freshTabs() throws Exception {
        GoodsTestSupport.freshTabs();
    }

    private static String text(GoodShelf3_FillinOrderActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedAccountRegionServerAndCouponMakeTheOrder() {
        freshUser();
        saveInAccountBox("3", "5", "gamer2024");
        GoodShelf3_FillinOrderActivity form = openForm("常用", "示例手游元宝", "300元宝", "示例供货商戊");
        // the member's coupon for games over 20 yuan is chosen: 29.00 - 3 = 26.00
        assertTrue(waitForText(AppTestSupport.content(form), "抵扣¥3.00"));
        assertEquals("¥26.00", text(form, R.id.tv_order_price));
        // two of them: 2 × 29.00 - 3 = 55.00, the amount the order is made with
        form.findViewById(R.id.add).performClick();
        assertTrue(waitForText(AppTestSupport.content(form), "¥55.00"));

        // account box: the saved account lands in the form
        form.findViewById(R.id.iv_accountbox_select).performClick();
        ShadowActivity.IntentForResult picking = shadowOf(form).peekNextStartedActivityForResult();
        SelectAccountActivity select = next(form, SelectAccountActivity.class);
        ListView accounts = (ListView) select.findViewById(R.id.list_account);
        assertTrue(waitForText(accounts, "gamer2024"));
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        shadowOf(form).receiveResult(picking.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("gamer2024", ((EditText) form.findViewById(R.id.et_account_num)).getText().toString());

        // region, then server, from the game of the goods item
        pickServer(form, "苹果区", "苹果一服");

        AppTestSupport.settle(2100);
        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitForStart(form));
        Intent detailOfOrder = shadowOf(form).getNextStartedActivity();
        assertEquals(MyOrderInfoDetailAcitivity.class.getName(), detailOfOrder.getComponent().getClassName());
        Map<String, Object> order = AppTestSupport.server().order(detailOfOrder.getStringExtra("orderId"));
        AppTestSupport.assertFields(order, "ChargeAccount", "gamer2024", "regionName", "苹果区", "serverName", "苹果一服",
                "couponObjectId", "7003", "BuyNumber", "2", "OrderAmount", "55.00");
    }

    @Test
    public void smallChangeAsksThePayPasswordAndRefusesAWrongOne() {
        final String mid = freshUser();
        setPayPassword(mid, "135790");
        AppTestSupport.server().paySmallChange(mid, 5000);
        final GoodShelf3_FillinOrderActivity form = openForm("常用", "示例手游元宝", "60元宝", "示例供货商丙");
        ((EditText) form.findViewById(R.id.et_account_num)).setText("player-lq");
        choosePayType(form, "零钱");
        AppTestSupport.settle(2100);
        form.findViewById(R.id.btn_pay).performClick();
        assertTrue("the password dialog", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_forgetpwd) != null;
            }
        }, 5000));
        final EditText pwd = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd);
        List<Map<String, Object>> orders = AppTestSupport.server().orders(mid);
        final Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("5.90", order.get("OrderAmount"));

        pwd.setText("000000");
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()) && pwd.getText().length() == 0;
            }
        }, 5000));
        assertEquals("1", order.get("OrderStatus"));
        assertEquals(5000, AppTestSupport.server().smallChange(mid));

        pwd.setText("135790");
        assertTrue(waitForStart(form));
        assertEquals("com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity", shadowOf(form).getNextStartedActivity().getAction());
        assertEquals("2", order.get("OrderStatus"));
        assertEquals(5000 - 590, AppTestSupport.server().smallChange(mid));
    }

    /** Sets the payment password through the manager the SDK's password screen uses (the screen first keeps the mid). */
    private static void setPayPassword(String mid, String password) {
        com.android.fulusdk.app.SPUtil.putValue("mid", mid);
        AppTestSupport.Reply reply = new AppTestSupport.Reply();
        com.android.fulusdk.manager.ChangeFunction1_SetPwdManager.setPayPwd(password, reply);
        reply.await();
        assertEquals(password, AppTestSupport.server().payPwd(mid));
    }

    /** The pay-type row of the form's pay-type dialog. */
    static void choosePayType(GoodShelf3_FillinOrderActivity form, String name) {
        form.findViewById(R.id.rl_pay_type).performClick();
        android.view.ViewGroup rows = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lv_paytype);
        AppTestSupport.settle(100);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                rows.getChildAt(i).findViewById(R.id.rl_rootview).performClick();
            }
        }
        assertEquals(name, text(form, R.id.tv_pay_type));
    }

    @Test
    public void scanCodeAuthorisationFillsTheAccount() throws Exception {
        freshUser();
        final GoodShelf3_FillinOrderActivity form = openForm("常用", "示例手游元宝", "60元宝", "示例供货商丁");
        assertEquals("QQ账号", text(form, R.id.tv_recharge_type));
        form.findViewById(R.id.btn_pay).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.rl_account).performClick();
        ShadowActivity.IntentForResult authorising = shadowOf(form).peekNextStartedActivityForResult();
        final Goodshelf11_ScanQRCodeActivity qr = next(form, Goodshelf11_ScanQRCodeActivity.class);
        final TextView link = (TextView) qr.findViewById(R.id.tv_qrurl);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return link.getText().toString().startsWith("二维码链接http");
            }
        }, 5000));
        // not scanned yet: the server refuses, the screen stays
        qr.findViewById(R.id.tv_finish_auth).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "尚未扫码授权，请先扫码".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));
        assertTrue(!qr.isFinishing());
        // QQ on another device scans the code and signs in
        String scanned = get(link.getText().toString().substring("二维码链接".length()) + "&qq=10001&password=qq123456");
        assertTrue(scanned, scanned.length() > 0);
        qr.findViewById(R.id.tv_finish_auth).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qr.isFinishing();
            }
        }, 5000));
        shadowOf(form).receiveResult(authorising.intent, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        assertEquals("10001", text(form, R.id.tv_account_num));
        // the authorised account's regions load; a server is picked; the order carries the QQ login
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.findViewById(R.id.rl_game_server).getVisibility() == View.VISIBLE;
            }
        }, 5000));
        pickServer(form, "安卓区", "安卓一服");
        AppTestSupport.settle(2100);
        form.findViewById(R.id.btn_pay).performClick();
        assertTrue(waitForStart(form));
        Map<String, Object> order = AppTestSupport.server().order(shadowOf(form).getNextStartedActivity().getStringExtra("orderId"));
        AppTestSupport.assertFields(order, "ChargeAccount", "10001", "uin", "o10001", "serverName", "安卓一服");
    }

    /** A goods sold one at a time (its pay page has no quantity list): its form loads, without the count row. */
    @Test
    public void formOfAGoodsSoldSinglyHasNoCountRow() {
        freshUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.chooseFragmentPos(1);
        View tab = AppTestSupport.content(main);
        assertTrue(waitForText(tab, "生活"));
        tapRow(tab, "生活");
        assertTrue(waitForText(tab, "视频会员月卡"));
        tab.findViewById(R.id.rv_goodlist).findViewById(R.id.ll_rootview).performClick();
        GoodShelf3_GoodDetailActivity detail = next(main, GoodShelf3_GoodDetailActivity.class);
        assertTrue(GoodsOrderSteps.waitForTextAsTimePasses(AppTestSupport.content(detail), "示例供货商乙"));
        View store = AppTestSupport.findText(AppTestSupport.content(detail), "示例供货商乙");
        while (store.findViewById(R.id.text_buy) == null) {
            store = (View) store.getParent();
        }
        store.findViewById(R.id.text_buy).performClick();
        GoodShelf3_FillinOrderActivity form = loaded(next(detail, GoodShelf3_FillinOrderActivity.class), "视频会员月卡 1个月");
        AppTestSupport.settle(1000);
        assertFalse(form.findViewById(R.id.rl_count).isShown());
        assertTrue(form.findViewById(R.id.btn_pay).isShown());
    }

    @Test
    public void routeOpensTheFormWithTheStoreAndFaceValue() {
        freshUser();
        GoodShelf3_GoodDetailActivity detail = GoodsOrderSteps.openDetail();
        assertTrue(GoodsOrderSteps.waitForTextAsTimePasses(AppTestSupport.content(detail), "300元宝"));
        clickRowView(AppTestSupport.content(detail), "300元宝");
        assertTrue(GoodsOrderSteps.waitForTextAsTimePasses(AppTestSupport.content(detail), "￥29.00"));
        View store = AppTestSupport.findText(AppTestSupport.content(detail), "示例供货商丙");
        while (store.findViewById(R.id.text_buy) == null) {
            store = (View) store.getParent();
        }
        store.findViewById(R.id.text_buy).performClick();
        Intent picked = shadowOf(detail).getNextStartedActivity();
        // the same store and face value through the route
        ARouter.getInstance().build("/fulu/goodShelf3_FillinOrderActivity")
                .withString("goodsId", "1004").withString("catalogId", "9")
                .withSerializable("payStoreInfo", picked.getSerializableExtra("payStoreInfo"))
                .withSerializable("parInfo", picked.getSerializableExtra("parInfo"))
                .navigation(RuntimeEnvironment.getApplication());
        assertTrue("the route's interceptors pass", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        }, 5000));
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodShelf3_FillinOrderActivity.class.getName(), routed.getComponent().getClassName());
        GoodShelf3_FillinOrderActivity form = loaded(Robolectric.buildActivity(GoodShelf3_FillinOrderActivity.class, routed).setup().get(),
                "示例手游元宝 300元宝");
        assertEquals("¥29.00", text(form, R.id.tv_order_price));
    }

    /** Opens the region list, taps the region, then its server: the form shows the server. */
    private static void pickServer(GoodShelf3_FillinOrderActivity form, String region, String server) {
        form.findViewById(R.id.rl_game_server).performClick();
        Goodshelf5_GameServerActivity regions = next(form, Goodshelf5_GameServerActivity.class);
        assertTrue(waitForText(AppTestSupport.content(regions), region));
        clickRowView(AppTestSupport.content(regions), region);
        Goodshelf5_GameServerActivity servers = next(regions, Goodshelf5_GameServerActivity.class);
        assertTrue(waitForText(AppTestSupport.content(servers), server));
        clickRowView(AppTestSupport.content(servers), server);
        assertTrue(regions.isFinishing() && servers.isFinishing());
        assertEquals(server, text(form, R.id.tv_game_server_select));
    }

    /** A plain GET, as the other device opening the link. */
    private static String get(String url) throws java.io.IOException {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }
}

package com.belredex.app.android.me;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.AwardDetailActivity;
import com.belredex.app.android.ui.CouponListActivity;
import com.belredex.app.android.ui.DuiHuanDetailActivity;
import com.belredex.app.android.ui.GuaguaActivity;
import com.belredex.app.android.ui.IcePriceOrderDetailActivity;
import com.belredex.app.android.ui.JiFenDetailActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.OrderJiFenActivity;
import com.belredex.app.android.ui.OrderTaoBaoActivity;
import com.belredex.app.android.ui.widget.RubberView;
import com.belredex.app.android.utils.LoginUtil;
import com.pingplusplus.android.PaymentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From tab 4: the points history and the points orders list a redemption, a scratch card's prize is drawn and claimed once (the card's use
 * is spent, the prize listed in the records), the member's coupons and the member's orders are listed, an unpaid one
 * offered for payment. The member is known to these screens by the app's own login from tab 4.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsHistoryAndPrizesTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void historyScratchCardCouponsAndOrders() throws Exception {
        MainActivity main = MeTestSupport.loginFromProfile();
        String mid = LoginUtil.getMid(main);

        // no points changes yet: the history says so
        main.findViewById(R.id.ucenter_jifen).performClick();
        JiFenDetailActivity none = MeTestSupport.follow(main);
        MeTestSupport.later(300);
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(none), "暂无积分记录"));

        // a gift redeemed: the history shows it with the points taken off
        Intent gift = new Intent(RuntimeEnvironment.getApplication(), DuiHuanDetailActivity.class)
                .putExtra("goodsId", "9003").putExtra("goodsName", "示例兑换：视频会员体验卡");
        final DuiHuanDetailActivity detail = Robolectric.buildActivity(DuiHuanDetailActivity.class, gift).setup().get();
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(detail), "剩余数量"));
        detail.findViewById(R.id.button_duihuan).performClick();
        PopupWindow sure = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sure.getContentView().findViewById(R.id.menu_sure).performClick();
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        }, 5000));

        main.findViewById(R.id.ucenter_jifen).performClick();
        JiFenDetailActivity history = MeTestSupport.follow(main);
        MeTestSupport.later(300);
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(history), "兑换示例兑换：视频会员体验卡"));
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(history)).contains("-100"));

        // 积分订单 lists the redemption, and offers a member no 登录
        main.findViewById(R.id.ucenter_jifen_order).performClick();
        OrderJiFenActivity pointOrders = MeTestSupport.follow(main);
        MeTestSupport.later(300);
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(pointOrders), "示例兑换：视频会员体验卡"));
        assertFalse(AppTestSupport.visibleTexts(AppTestSupport.content(pointOrders)).contains("登录"));

        // the scratch card: the bronze card's one use, its prize drawn, wiped and claimed
        main.findViewById(R.id.ucenter_help).performClick();
        final GuaguaActivity guagua = MeTestSupport.follow(main);
        guagua.onWindowFocusChanged(true);
        final TextView bronze = (TextView) guagua.findViewById(R.id.ucenter_tong_amount);
        assertTrue(MeTestSupport.waitForText(bronze, "1"));
        final Field awardId = GuaguaActivity.class.getDeclaredField("AwardID");
        awardId.setAccessible(true);
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !((String) awardId.get(guagua)).isEmpty();
            }
        }, 5000));
        Field wipe = RubberView.class.getDeclaredField("mWipeListener");
        wipe.setAccessible(true);
        ((RubberView.onWipeListener) wipe.get(guagua.findViewById(R.id.lottery_view))).onWipe(31);
        PopupWindow prize = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(MeTestSupport.waitForText(prize.getContentView(), "奖励领取----示例奖品：2元话费券"));
        String code = ((TextView) prize.getContentView().findViewById(R.id.award_code)).getText().toString();
        assertTrue(code, code.matches("\\d{12}"));
        prize.getContentView().findViewById(R.id.menu_cancel).performClick();
        assertTrue("the card's use is spent", MeTestSupport.waitForText(bronze, "0"));

        guagua.findViewById(R.id.guagua_record).performClick();
        AwardDetailActivity awards = MeTestSupport.follow(guagua);
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(awards), "示例奖品：2元话费券"));

        // my coupons (reached from the home page's ads)
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        MeTestSupport.later(300);
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(coupons), "示例优惠券：话费9.8折"));

        // my orders: an order the member placed is listed back
        Map<String, Object> order = new HashMap<>();
        order.put("mid", mid);
        order.put("OrderID", "T900001");
        order.put("orderNumber", "T900001");
        order.put("GoodsName", "示例商品：Q币10元");
        order.put("ChargeAccount", "10001");
        order.put("OrderAmount", "9.80");
        order.put("OrderStatus", "1");
        order.put("OrderTime", "2026-01-02 03:04:05");
        AppTestSupport.server().addOrder(order);
        main.findViewById(R.id.ucenter_taobao_order).performClick();
        OrderTaoBaoActivity orders = MeTestSupport.follow(main);
        MeTestSupport.later(300);
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(orders), "示例商品：Q币10元"));
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(orders)).contains("订单编号：T900001"));
        assertEquals("购物订单", ((TextView) orders.findViewById(R.id.public_title_mid_tv)).getText().toString());
        // the unpaid order is offered for payment: 立即付款 opens the order's detail, which holds the pay button
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(orders)).contains("等待付款"));
        AppTestSupport.tapText(AppTestSupport.content(orders), "立即付款");
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(IcePriceOrderDetailActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("T900001", pay.getStringExtra("id"));
        // the detail shows it unpaid, and its pay button opens the payment
        IcePriceOrderDetailActivity unpaid = Robolectric.buildActivity(IcePriceOrderDetailActivity.class, pay).setup().get();
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(unpaid), "待付款"));
        while (shadowOf(unpaid).getNextStartedActivityForResult() != null) {
            // the list's start of this detail
        }
        unpaid.findViewById(R.id.pay_confirm_tv_new).performClick();
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(unpaid).peekNextStartedActivityForResult() != null, 5000));
        assertEquals(PaymentActivity.class.getName(), shadowOf(unpaid).peekNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}

package com.belredex.app.android.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.bean.MyOrderInfo;
import com.belredex.app.android.domain.PayedGoods;
import com.belredex.app.android.ui.AfterBuyStateActivity;
import com.belredex.app.android.ui.AliWangWangIMActivity;
import com.belredex.app.android.ui.FeedBackResultActivity;
import com.belredex.app.android.ui.IcePriceOrderDetailActivity;
import com.belredex.app.android.ui.MobWebActivity;
import com.belredex.app.android.ui.OrderTaobaoDetailActivity;
import com.belredex.app.android.utils.Util;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static com.belredex.app.android.orders.OrdersTestSupport.showsIn;
import static com.belredex.app.android.orders.OrdersTestSupport.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the other order detail screens, each started as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailScreensTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Before
    public void login() throws Exception {
        OrdersTestSupport.freshProcess();
        LoginSteps.loginWithSdkToken();
    }

    /** The Taobao order list opens an ice-point order with "id" (OrderTaobaoAdapter, request 3030). */
    @Test
    public void icePointOrderDetail() {
        Map<String, Object> o = OrdersTestSupport.seedOrder("I31", "17", "501", "冰点 QQ币 10个", "0", "待支付", "9.50", "10");
        o.put("ChargeAccount", "10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IcePriceOrderDetailActivity.class).putExtra("id", "I31");
        Activity detail = Robolectric.buildActivity(IcePriceOrderDetailActivity.class, intent).setup().get();
        View screen = AppTestSupport.content(detail);
        assertTrue(untilShown(screen, "冰点 QQ币 10个"));
        assertTrue(showsIn(screen, "10001"));
        assertTrue(showsIn(screen, "￥9.50"));
        assertTrue(showsIn(screen, "待付款"));
        assertTrue(showsIn(screen, "I31"));

        // another member's order is not shown: the screen stays on loading and says why
        o.put("mid", "someone-else");
        Activity other = Robolectric.buildActivity(IcePriceOrderDetailActivity.class, intent).setup().get();
        assertTrue(OrdersTestSupport.until(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(!showsIn(AppTestSupport.content(other), "冰点 QQ币 10个"));
    }

    /** After paying, the state screen asks until the order is charged, then opens its detail. */
    @Test
    public void afterBuyStateOpensTheDetail() {
        Map<String, Object> o = OrdersTestSupport.seedOrder("I32", "17", "501", "冰点 Q币 5个", "2", "已支付", "4.80", "5");
        o.put("KMOrderStatus", "3");
        PayedGoods goods = new PayedGoods();
        goods.orderID = "I32";
        goods.goodsName = "冰点 Q币 5个";
        goods.chargeAccount = "10002";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterBuyStateActivity.class).putExtra("payedGoods", goods);
        Activity state = Robolectric.buildActivity(AfterBuyStateActivity.class, intent).setup().get();
        assertTrue(OrdersTestSupport.until(() -> state.findViewById(R.id.success_buy_lay).isShown(), 5000));
        assertTrue(showsIn(AppTestSupport.content(state), "￥4.8"));
        state.findViewById(R.id.afterbuy_deatils_layout).performClick();
        Intent next = shadowOf(state).getNextStartedActivity();
        assertEquals(IcePriceOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("I32", next.getStringExtra("id"));
    }

    /** A game order waiting for a phone code: a wrong code is refused, the right one sends it to charging. */
    @Test
    public void taobaoOrderVerificationCode() {
        Map<String, Object> o = OrdersTestSupport.seedOrder("T41", "5", "601", "手游 元宝 60", "-1", "待验证", "6.00", "6");
        o.put("TbOrderID", "TB9041");
        o.put("GoodsCategory", "5");
        o.put("ValidModeCode", "1");
        o.put("verifyCode", "6688");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTaobaoDetailActivity.class)
                .putExtra("orderId", "T41").putExtra("serverArea", "手游").putExtra("serverCode", "5");
        Activity detail = Robolectric.buildActivity(OrderTaobaoDetailActivity.class, intent).setup().get();
        View screen = AppTestSupport.content(detail);
        assertTrue(untilShown(screen, "TB9041"));
        assertTrue(detail.findViewById(R.id.ll4).isShown());

        ((EditText) detail.findViewById(R.id.code_edit)).setText("1111");
        detail.findViewById(R.id.code_submit).performClick();
        assertTrue(OrdersTestSupport.until(() -> "网络异常，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("-1", o.get("OrderStatus"));
        assertTrue(detail.findViewById(R.id.ll4).isShown());

        ((EditText) detail.findViewById(R.id.code_edit)).setText("6688");
        detail.findViewById(R.id.code_submit).performClick();
        assertTrue(untilShown(screen, "充值期间请勿登录游戏，以免造成损失!"));
        assertEquals("1", o.get("OrderStatus"));

        detail.findViewById(R.id.code_info).performClick();
        assertEquals(MobWebActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** A finished order whose complaint was answered opens the complaint result. */
    @Test
    public void taobaoOrderComplaintResult() {
        Map<String, Object> o = OrdersTestSupport.seedOrder("T42", "5", "601", "手游 元宝 30", "2", "已完成", "3.00", "3");
        o.put("TbOrderID", "TB9042");
        o.put("SugType", "2");
        o.put("UsedTime", "3分钟");
        assertEquals("0", FuluApi.feedBack(RuntimeEnvironment.getApplication(), "TB9042", "手游 元宝 30", "1",
                "没有到账", "1", "13800000000", "1").status);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTaobaoDetailActivity.class)
                .putExtra("orderId", "T42").putExtra("serverArea", "手游").putExtra("serverCode", "5");
        Activity detail = Robolectric.buildActivity(OrderTaobaoDetailActivity.class, intent).setup().get();
        assertTrue(untilShown(AppTestSupport.content(detail), "查看客服结果"));
        detail.findViewById(R.id.kefu_button).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(FeedBackResultActivity.class.getName(), next.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(FeedBackResultActivity.class, next).setup().get();
        assertTrue(untilShown(AppTestSupport.content(result), "问题描述：没有到账"));
        assertTrue(showsIn(AppTestSupport.content(result), "订单号：TB9042"));
    }

    /** The seller chat shows the order in its panel and asks for a Taobao login first. */
    @Test
    public void sellerChatShowsTheOrder() {
        MyOrderInfo info = new MyOrderInfo();
        info.GoodsName = "手游 元宝 60";
        info.ChargeAccount = "13911112222";
        info.TbOrderID = "TB9041";
        info.SupplierName = "demo_shop";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliWangWangIMActivity.class).putExtra("orderinfo", info);
        Activity chat = Robolectric.buildActivity(AliWangWangIMActivity.class, intent).setup().get();
        assertEquals("TB9041", ((TextView) chat.findViewById(R.id.orderid)).getText().toString());
        assertEquals("手游 元宝 60", ((TextView) chat.findViewById(R.id.goodname)).getText().toString());
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        assertTrue(showsIn(login.getWindow().getDecorView(), "此操作需要淘宝授权\n请登录淘宝账号进行授权"));

        // the panel's arrow tapped again while the panel still slides open: it slides shut and stays shut
        View panel = chat.findViewById(R.id.order_info_ll);
        chat.findViewById(R.id.order_pull_img).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        chat.findViewById(R.id.order_pull_img).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Util.dip2px(chat, -85), ((ViewGroup.MarginLayoutParams) panel.getLayoutParams()).topMargin);
    }
}

package com.belredex.app.android.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.domain.GoodsInfoData;
import com.belredex.app.android.ui.GoodShelf3_PaySuccessActivity;
import com.belredex.app.android.ui.IcepointPriceActivity;
import com.belredex.app.android.ui.LoginActivity;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView2;
import com.weldebex.app.android.activity.GoodsDetailNewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ice-point specials (an ad marked "30" opens them): the server's deals, its filters and tips, and a tap on a deal. */
@RunWith(RobolectricTestRunner.class)
public class IcepointTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void dealsFiltersAndOpeningADeal() {
        AppTestSupport.guestLogin();
        FuluSharePreference.putTBUid("");
        IcepointPriceActivity ice = Robolectric.buildActivity(IcepointPriceActivity.class).setup().get();
        View root = AppTestSupport.content(ice);
        HomeSteps.waitForText(root, "示例冰点：英雄皮肤");
        List<String> texts = HomeSteps.texts(root);
        assertTrue(texts.toString(), texts.contains("冰点特价") && texts.contains("示例冰点：话费30元")
                && texts.contains("示例冰点：游戏点卡50元") && texts.contains("8.5折") && texts.contains("25") && texts.contains(".50"));

        // the filters draw their words, in an opaque colour
        Canvas canvas = new Canvas();
        ice.findViewById(R.id.button_classify).draw(canvas);
        ShadowCanvas.TextHistoryEvent filter = shadowOf(canvas).getTextHistoryCount() == 0 ? null : shadowOf(canvas).getDrawnTextEvent(0);
        assertTrue("全部类型 drawn", filter != null && "全部类型".equals(filter.text) && Color.alpha(filter.paint.getColor()) == 255);

        // the tips behind the title's question mark
        ice.findViewById(R.id.public_title_right_img).performClick();
        assertEquals("冰点特价商品数量有限，售完即止。", ((TextView) ice.findViewById(R.id.readmore_tv)).getText().toString());

        // a deal needs the Taobao login; once logged in, a sold-out deal says so and another opens its detail
        ListView rows = ((PullToRefreshListView2) ice.findViewById(R.id.iceprice_list)).getRefreshableView();
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(first), first, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(ice).getNextStartedActivity().getComponent().getClassName());
        FuluSharePreference.putTBUid(FuluSharePreference.getUid());  // as the Taobao login keeps it (the same member)
        rows.performItemClick(rows.getChildAt(first + 1), first + 1, 0);
        Dialog soldOut = ShadowDialog.getLatestDialog();
        assertTrue(HomeSteps.texts(soldOut.getWindow().getDecorView()).contains("该商品已抢光，请选择其他商品"));
        assertEquals(null, shadowOf(ice).getNextStartedActivity());
        rows.performItemClick(rows.getChildAt(first + 2), first + 2, 0);
        Intent detail = shadowOf(ice).getNextStartedActivity();
        assertEquals(GoodsDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7303, ((GoodsInfoData) detail.getSerializableExtra("goods")).goodsID);

        // the deal's detail: its price as the list showed it; bought for an account, paid through Ping++ (set paid here)
        final GoodsDetailNewActivity deal = Robolectric.buildActivity(GoodsDetailNewActivity.class, detail).setup().get();
        assertEquals("￥9.90", ((TextView) deal.findViewById(R.id.goods_price)).getText().toString());
        ((EditText) deal.findViewById(R.id.account_edit)).setText("10001");
        while (shadowOf(ice).getNextStartedActivityForResult() != null) {
            // drop the list's starts (the login, this detail)
        }
        deal.findViewById(R.id.buy_button).performClick();
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(deal).peekNextStartedActivityForResult() != null;
            }
        }, 5000));
        AppTestSupport.paidThroughPingpp(deal, shadowOf(deal).getNextStartedActivityForResult());
        Intent success = shadowOf(deal).getNextStartedActivity();
        assertEquals(GoodShelf3_PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        AppTestSupport.assertFields(AppTestSupport.server().order(success.getStringExtra("orderId")),
                "GoodsName", "示例冰点：英雄皮肤", "ChargeAccount", "10001", "OrderAmount", "9.90", "OrderType", "17");
        // the success screen: the paid deal charging, under its name alone
        View done = AppTestSupport.content(Robolectric.buildActivity(GoodShelf3_PaySuccessActivity.class, success).setup().get());
        HomeSteps.waitForText(done, "将在3分钟内发货");
        assertTrue(HomeSteps.texts(done).toString(), HomeSteps.texts(done).contains("示例冰点：英雄皮肤"));

        // a category chosen in the filter: the server lists only its deals
        ice.findViewById(R.id.button_goods).performClick();
        ListView categories = (ListView) ice.findViewById(R.id.listview_goods);
        categories.performItemClick(categories.getChildAt(2), 2, 0);
        HomeSteps.waitForText(root, "道具");
        AppTestSupport.settle(300);
        texts = HomeSteps.texts(root);
        assertTrue(texts.toString(), texts.contains("示例冰点：英雄皮肤"));
        assertFalse(texts.toString(), texts.contains("示例冰点：话费30元") || texts.contains("示例冰点：游戏点卡50元"));
    }
}

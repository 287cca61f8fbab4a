package com.belredex.app.android.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.api.FuluApi;
import com.belredex.app.android.ui.DuiHuanDetailActivity;
import com.belredex.app.android.ui.JiFenResultActivity;
import com.belredex.app.android.ui.JiFenShopActivity;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The points shop as the server's className routing opens it: the direct-charge goods with their points, the gift
 * goods, a redemption that takes the points off and ends on the result screen, and one the member cannot afford,
 * refused by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsShopTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void redeemingTakesThePointsOffAndTooFewPointsIsRefused() {
        MeTestSupport.loginFromProfile();   // a new member: 100 points
        Intent open = new Intent().setClassName(RuntimeEnvironment.getApplication(), JiFenShopActivity.class.getName());
        JiFenShopActivity shop = Robolectric.buildActivity(JiFenShopActivity.class, open).setup().get();
        // the direct-charge page first, then the gifts
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(shop), "示例兑换：1个Q币"));
        // the Q-coin row and its confirm popup show the item's 100 points
        View row = (View) AppTestSupport.findText(AppTestSupport.content(shop), "示例兑换：1个Q币").getParent();
        assertEquals("100", ((TextView) row.findViewById(R.id.jifen_zhi_tv)).getText().toString());
        row.findViewById(R.id.button_zhi_tv).performClick();
        PopupWindow charge = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("-100积分", ((TextView) charge.getContentView().findViewById(R.id.text2)).getText().toString());
        charge.getContentView().findViewById(R.id.menu_cancel).performClick();
        shop.findViewById(R.id.mob_android_button).performClick();
        assertNotEquals("the picked tab's word looks apart", ((TextView) shop.findViewById(R.id.mob_android_textview)).getCurrentTextColor(),
                ((TextView) shop.findViewById(R.id.mob_iphone_textview)).getCurrentTextColor());
        MeTestSupport.later(300);
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(shop), "示例兑换：视频会员体验卡"));
        android.widget.ListView list = ((PullToRefreshListView) shop.findViewById(R.id.a_pull_list)).getRefreshableView();

        // 100 points: the card costs 100
        final DuiHuanDetailActivity detail = open(shop, list, 1);
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(detail), "剩余数量：5"));
        confirm(detail);
        final Activity[] result = new Activity[1];
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(detail).peekNextStartedActivity();
                return next != null && JiFenResultActivity.class.getName().equals(next.getComponent().getClassName());
            }
        }, 5000));
        result[0] = MeTestSupport.follow(detail);
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(result[0])).contains("积分正在兑换"));
        assertEquals("0", FuluApi.getPoints(shop).SumPoints);
        // 查看订单: the order's detail with its number and the gift's card number
        result[0].findViewById(R.id.go_button).performClick();
        Activity order = MeTestSupport.follow(result[0]);
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(order), "示例兑换：视频会员体验卡"));
        String shown = AppTestSupport.visibleTexts(AppTestSupport.content(order)).toString();
        assertTrue(shown, shown.contains("订单详情") && shown.matches(".*订单编号, J\\d+,.*卡号, \\d{16}[,\\]].*"));

        // the 500-point voucher: refused, the member stays on the detail page
        final DuiHuanDetailActivity voucher = open(shop, list, 0);
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(voucher), "剩余数量：10"));
        confirm(voucher);
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "积分不足，无法兑换".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000));
        assertNull(shadowOf(voucher).getNextStartedActivity());
        assertEquals("0", FuluApi.getPoints(shop).SumPoints);
    }

    /** Taps the gift in the given row (the pull-to-refresh list's loading header is position 0). */
    private static DuiHuanDetailActivity open(JiFenShopActivity shop, android.widget.ListView list, int row) {
        int position = 1 + row;
        list.performItemClick(null, position, position);
        return MeTestSupport.follow(shop);
    }

    /** 兑换, then 确定 in the confirm popup. */
    private static void confirm(DuiHuanDetailActivity detail) {
        detail.findViewById(R.id.button_duihuan).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("-", String.valueOf(((TextView) popup.getContentView().findViewById(R.id.text2)).getText()).substring(0, 1));
        popup.getContentView().findViewById(R.id.menu_sure).performClick();
    }
}

package com.belredex.app.android.me;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.DuiHuanDetailActivity;
import com.belredex.app.android.ui.DuiHuanJiLuDetailActivity;
import com.belredex.app.android.ui.JiFenShopActivity;
import com.belredex.app.android.ui.JiFenShopOrderActivity;
import com.belredex.app.android.ui.widget.pulllib.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member's gift redemptions listed back by the server with their order numbers as issued, and a record's detail
 * with its card number.
 */
@RunWith(RobolectricTestRunner.class)
public class RedemptionRecordsTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void aRedeemedGiftIsListedWithItsCardNumber() {
        MeTestSupport.loginFromProfile();
        // a gift redeemed from its detail page, as the shop's gift list opens it
        Intent gift = new Intent(RuntimeEnvironment.getApplication(), DuiHuanDetailActivity.class)
                .putExtra("goodsId", "9003").putExtra("goodsName", "示例兑换：视频会员体验卡");
        final DuiHuanDetailActivity detail = Robolectric.buildActivity(DuiHuanDetailActivity.class, gift).setup().get();
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(detail), "剩余数量"));
        detail.findViewById(R.id.button_duihuan).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.menu_sure).performClick();
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        }, 5000));

        // the exchange records, from the points shop's title icon, on their 礼包 tab
        JiFenShopActivity shop = Robolectric.buildActivity(JiFenShopActivity.class).setup().get();
        shop.findViewById(R.id.public_title_right_img).performClick();
        JiFenShopOrderActivity list = MeTestSupport.follow(shop);
        assertEquals("兑换记录", ((TextView) list.findViewById(R.id.public_title_mid_tv)).getText().toString());
        ImageView back = (ImageView) list.findViewById(R.id.public_title_left_img);
        assertTrue("the title's back control shows an image", back.isShown() && back.getDrawable() != null);
        list.findViewById(R.id.mob_android_button).performClick();
        MeTestSupport.later(300);
        assertTrue(MeTestSupport.waitForText(AppTestSupport.content(list), "示例兑换：视频会员体验卡"));
        String shown = AppTestSupport.visibleTexts(AppTestSupport.content(list)).toString();
        assertTrue(shown, shown.matches(".*订单编号：J\\d+[,\\]].*"));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.a_pull_list)).getRefreshableView();
        rows.performItemClick(null, 1, 1);   // position 0 is the pull-to-refresh header

        final DuiHuanJiLuDetailActivity record = MeTestSupport.follow(list);
        assertTrue(AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) record.findViewById(R.id.card_number)).getText().length() > 0;
            }
        }, 5000));
        String card = ((TextView) record.findViewById(R.id.card_number)).getText().toString();
        assertTrue(card, card.matches("\\d{16}"));
        assertTrue(AppTestSupport.visibleTexts(AppTestSupport.content(record)).contains("在视频应用中输入卡密激活。"));
        assertEquals("示例兑换：视频会员体验卡", ((TextView) record.findViewById(R.id.public_title_mid_tv)).getText().toString());
    }
}

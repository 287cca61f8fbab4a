package com.belredex.app.android.goods;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.GoodShelf4_PayStoreInfoActitivty;
import com.belredex.app.android.ui.Goodshelf3_MoreParActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static com.belredex.app.android.goods.GoodsOrderSteps.waitForTextAsTimePasses;
import static com.belredex.app.android.goods.GoodsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the goods detail: all face values (picked one goes back to the detail) and a store's info from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MoreParAndStoreInfoTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void allFaceValuesAndStoreInfo() {
        AppTestSupport.guestLogin();
        GoodShelf3_GoodDetailActivity detail = GoodsOrderSteps.openDetail();
        assertTrue(waitForTextAsTimePasses(AppTestSupport.content(detail), "示例供货商丙"));
        // the detail's "更多面值" cell starts the screen with these extras
        Intent more = new Intent(detail, Goodshelf3_MoreParActivity.class).putExtra("goodsId", "1004").putExtra("goodsName", "示例手游元宝");
        Goodshelf3_MoreParActivity all = Robolectric.buildActivity(Goodshelf3_MoreParActivity.class, more).setup().get();
        View screen = AppTestSupport.content(all);
        assertTrue(waitForText(screen, "售价5.90元"));
        List<String> texts = AppTestSupport.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("10元以下", "10-50元", "60元宝")));
        ((android.support.v4.view.ViewPager) all.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(waitForText(screen, "售价29.00元"));
        clickRowView(screen, "300元宝");
        assertTrue(all.isFinishing());
        assertEquals(11, shadowOf(all).getResultCode());
        Intent picked = shadowOf(all).getResultIntent();
        assertEquals("300元宝", ((GoodShelf_ParvalueInfo) picked.getSerializableExtra("parInfo")).name);
        // the detail takes it: its stores and price for 300元宝
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            f.onActivityResult(0, 11, picked);
        }
        assertTrue(waitForTextAsTimePasses(AppTestSupport.content(detail), "￥29.00"));

        // the store's info: its record on the stand-in, over four tabs (数据 / 特点 / 奖励 / 活动)
        View store = AppTestSupport.findText(AppTestSupport.content(detail), "示例供货商丙");
        while (store.findViewById(R.id.text_left) == null) {
            store = (View) store.getParent();
        }
        store.findViewById(R.id.text_left).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodShelf4_PayStoreInfoActitivty.class.getName(), intent.getComponent().getClassName());
        GoodShelf4_PayStoreInfoActitivty info = Robolectric.buildActivity(GoodShelf4_PayStoreInfoActitivty.class, intent).setup().get();
        screen = AppTestSupport.content(info);
        assertTrue(waitForText(screen, "75.00%"));
        texts = AppTestSupport.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("数据", "特点", "奖励", "活动", "2分15秒", "最近3笔购买数据",
                "自动发货", "付款后系统自动发货", "福禄积分", "+6", "暂无活动")));
    }
}

package com.belredex.app.android.goods;

import android.view.View;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.belredex.app.android.goods.GoodsTestSupport.*;
import static org.junit.Assert.assertTrue;

/** Goods detail from tab 1: face values and the stores that sell them, from goodsShelves/getParListV9. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class GoodDetailTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void showsFaceValuesAndStores() {
        AppTestSupport.guestLogin();
        GoodShelf3_GoodDetailActivity detail = GoodsOrderSteps.openDetail();
        View screen = AppTestSupport.content(detail);
        assertTrue(waitForText(screen, "60元宝"));
        assertTrue(waitForText(screen, "示例供货商丙"));
        List<String> texts = AppTestSupport.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("示例手游元宝", "300元宝", "示例供货商丙", "￥5.90", "直充")));
        // another face value: its stores and price
        clickRowView(screen, "300元宝");
        assertTrue(waitForText(screen, "￥29.00"));
    }
}

package com.belredex.app.android.forms;

import android.content.Intent;
import android.view.View;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodShelf_ParvalueInfo;
import com.belredex.app.android.bean.GoodShelf_PaystoreInfo;
import com.belredex.app.android.ui.GoodShelf3_FillinOrderActivity;
import com.belredex.app.android.ui.Props1_BuySkinActivity;
import com.belredex.app.android.ui.Props1_NYActivity;
import com.ralrira.library.bean.FuluParValueBean;
import com.ralrira.library.ui.FuluParValueLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 3: the props street (its route) shows its entries as tabs; a hero's skins are bought from their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PropsStreetTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void streetShowsHeroSkinsAndASkinGoesToTheOrderForm() {
        Props.fuluLogin();
        Props1_NYActivity street = Props.openStreet("9001", "示例道具街");
        View screen = AppTestSupport.content(street);
        assertTrue(Props.waitForText(screen, "星辰法师"));
        List<String> texts = AppTestSupport.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("示例道具街", "英雄皮肤", "代练", "战士", "青锋剑客", "法师", "限定")));

        AppTestSupport.tapText(screen, "青锋剑客");
        Props1_BuySkinActivity buy = Robolectric.buildActivity(Props1_BuySkinActivity.class, Props.nextStarted(street)).setup().get();
        View skins = AppTestSupport.content(buy);
        assertTrue(Props.waitForText(skins, "烈焰"));
        assertTrue(AppTestSupport.visibleTexts(skins).toString(), AppTestSupport.visibleTexts(skins).containsAll(Arrays.asList("青锋剑客", "霜刃", "￥45.60")));

        AppTestSupport.tapText(skins, "烈焰");
        assertTrue(Props.waitForText(skins, "￥83.60"));
        buy.findViewById(R.id.btn_buy).performClick();
        Intent order = Props.nextStarted(buy);
        assertEquals(GoodShelf3_FillinOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1301", order.getStringExtra("goodsId"));
        assertEquals(13012, ((GoodShelf_ParvalueInfo) order.getSerializableExtra("parInfo")).id);
        assertEquals("83.60", ((GoodShelf_PaystoreInfo) order.getSerializableExtra("payStoreInfo")).purchasePrice);
    }

    /** The coupon page's par values, bound as it binds them, then bound again with none: no old par value is left to tap. */
    @Test
    public void parValuesBoundAgainWithNoneLeaveNoOldParValue() {
        FuluParValueLayout fpvl = new FuluParValueLayout(RuntimeEnvironment.getApplication());
        List<FuluParValueBean> data1 = new ArrayList<>(Arrays.asList(
                new FuluParValueBean("1", "10元", "", false, false, 10, null),
                new FuluParValueBean("2", "30元", "", false, false, 30, null)));
        fpvl.setSupportCustomParValue(false);
        fpvl.setParValueList(data1);
        assertTrue(AppTestSupport.visibleTexts(fpvl).toString(), AppTestSupport.visibleTexts(fpvl).contains("30"));

        fpvl.setParValueList(new ArrayList<FuluParValueBean>());
        assertFalse(AppTestSupport.visibleTexts(fpvl).toString(), AppTestSupport.visibleTexts(fpvl).contains("30"));
    }
}

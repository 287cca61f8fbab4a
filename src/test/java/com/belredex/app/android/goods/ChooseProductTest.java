package com.belredex.app.android.goods;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.ui.GoodShelf3_ChooseProductActivity;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.Goodshelf3_LackGoodInfoActivity;
import com.belredex.app.android.ui.MainActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.belredex.app.android.goods.GoodsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A catalogue from tab 1: the A-Z list leads to a goods detail; a grouped one ends with "report a missing product". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ChooseProductTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void chooseAProductFromTheAToZListAndReportAMissingOne() {
        AppTestSupport.guestLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.chooseFragmentPos(1);
        View root = AppTestSupport.content(main);
        assertTrue(waitForText(root, "游戏"));
        tapRow(root, "游戏");
        assertTrue(waitForText(root, "全部手游"));
        tapRow(root, "全部手游");
        Intent choose = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodShelf3_ChooseProductActivity.class.getName(), choose.getComponent().getClassName());

        // A-Z: the hot games first, then each game under its letter
        GoodShelf3_ChooseProductActivity catalogue = Robolectric.buildActivity(GoodShelf3_ChooseProductActivity.class, choose).setup().get();
        View screen = AppTestSupport.content(catalogue);
        assertTrue(waitForText(screen, "示例手游元宝"));
        List<String> texts = AppTestSupport.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("热门游戏") && texts.contains("S"));
        assertTrue(texts.contains("全部手游"));
        View row = (View) AppTestSupport.findText(screen, "示例手游元宝").getParent();
        row.performClick();
        Intent detail = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(GoodShelf3_GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra("goodsId"));
        // typing filters the list
        ((EditText) catalogue.findViewById(R.id.filter_edit)).setText("不存在的游戏");
        AppTestSupport.settle(100);
        assertEquals(0, ((ListView) catalogue.findViewById(R.id.country_lvcountry)).getAdapter().getCount());

        // a grouped catalogue (QQ from 常用) ends with the "missing product" footer
        tapRow(root, "常用");
        assertTrue(waitForText(root, "全部QQ充值"));
        tapRow(root, "全部QQ充值");
        GoodShelf3_ChooseProductActivity qq = Robolectric.buildActivity(GoodShelf3_ChooseProductActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View qqScreen = AppTestSupport.content(qq);
        assertTrue(waitForText(qqScreen, "Q币"));
        ((View) AppTestSupport.findText(qqScreen, "没有找到想要的商品？告诉我们").getParent()).performClick();
        Intent lack = shadowOf(qq).getNextStartedActivity();
        assertEquals(Goodshelf3_LackGoodInfoActivity.class.getName(), lack.getComponent().getClassName());
        Goodshelf3_LackGoodInfoActivity report = Robolectric.buildActivity(Goodshelf3_LackGoodInfoActivity.class, lack).setup().get();
        View submit = report.findViewById(R.id.tv_sure);
        assertFalse("nothing typed, nothing to send", submit.isEnabled());
        ((EditText) report.findViewById(R.id.et_lack_info)).setText("示例页游月卡");
        assertTrue(submit.isEnabled());
        submit.performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("补充商品:示例页游月卡", chat.getStringExtra(MQConversationActivity.PRE_SEND_TEXT));
    }
}

package com.belredex.app.android.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluSharePreference;
import com.belredex.app.android.R;
import com.belredex.app.android.bean.GoodsBean;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.MainActivity;
import com.belredex.app.android.ui.SortGoodShelfActivity;
import com.belredex.app.android.ui.fragment.HomeGoodsFragment;
import com.belredex.app.android.event.EventBus_HomeDataRefresh;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.belredex.app.android.goods.GoodsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 1: categories on the left, the right panel by template, "常用" delete, shelf reorder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class GoodsTabTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.server();
    }

    @Test
    public void browseCategoriesDeleteACommonEntryAndReorderTheShelf() {
        AppTestSupport.guestLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.chooseFragmentPos(1);
        View root = AppTestSupport.content(main);

        // "常用" first, its entries in a grid; a tap opens the goods detail
        assertTrue(waitForText(root, "示例手游元宝"));
        List<String> texts = AppTestSupport.visibleTexts(root);
        assertTrue(texts.indexOf("常用") < texts.indexOf("游戏"));
        assertTrue(texts.contains("Q币"));
        tapRow(root, "示例手游元宝");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodShelf3_GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1004", detail.getStringExtra("goodsId"));

        // the net-game card of "游戏" is goods like the others: its detail, not the broadband screen
        tapRow(root, "游戏");
        assertTrue(waitForText(root, "示例网游点卡"));
        tapRow(root, "示例网游点卡");
        detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodShelf3_GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("goodsId"));

        // entries with their goods in a list (生活)
        tapRow(root, "生活");
        assertTrue(waitForText(root, "视频会员月卡"));

        // catalogue templates: grid (话费), list (QQ), A-Z (手游), each from goodsShelves/getGoodsListV11
        tapRow(root, "话费");
        assertTrue(waitForText(root, "手机话费"));
        tapRow(root, "QQ");
        assertTrue(waitForText(root, "Q币"));
        assertFalse(AppTestSupport.visibleTexts(root).toString(), AppTestSupport.visibleTexts(root).contains("手机话费"));
        // opened again, each shows what it keeps, also when the refresh fails (the catalogue is off the server)
        AppTestSupport.server().removeCatalog("1");
        AppTestSupport.server().removeCatalog("3");
        tapRow(root, "话费");
        assertTrue(waitForText(root, "手机话费"));
        AppTestSupport.settle(1000);
        assertTrue(AppTestSupport.visibleTexts(root).toString(), AppTestSupport.visibleTexts(root).contains("手机话费"));
        tapRow(root, "QQ");
        assertTrue(waitForText(root, "Q币"));
        AppTestSupport.settle(1000);
        assertTrue(AppTestSupport.visibleTexts(root).toString(), AppTestSupport.visibleTexts(root).contains("Q币"));
        tapRow(root, "手游");
        assertTrue(waitForText(root, "示例手游元宝"));
        // the custom catalogue opens again after another one
        tapRow(root, "定制");
        AppTestSupport.settle(100);
        tapRow(root, "手游");
        AppTestSupport.settle(100);
        tapRow(root, "定制");
        AppTestSupport.settle(100);
        assertNotNull(root.findViewById(R.id.catalog_mid_grid));

        // delete "Q币" from 常用: the server keeps it out of the next home data too
        tapRow(root, "常用");
        assertTrue(waitForText(root, "Q币"));
        longPressRow(root, "Q币");
        confirmDialog();
        assertTrue(waitFor(gone(root, "Q币"), 5000));
        main.chooseFragmentPos(0);
        main.chooseFragmentPos(1);
        AppTestSupport.settle(500);
        assertFalse(AppTestSupport.visibleTexts(root).contains("Q币"));

        // reorder: long-press a category, confirm, drop "手游" on top, save
        longPressRow(root, "游戏");
        confirmDialog();
        Intent sort = shadowOf(main).getNextStartedActivity();
        assertEquals(SortGoodShelfActivity.class.getName(), sort.getComponent().getClassName());
        SortGoodShelfActivity sorter = Robolectric.buildActivity(SortGoodShelfActivity.class, sort).setup().get();
        View sortRoot = AppTestSupport.content(sorter);
        assertFalse("常用 is not sortable", AppTestSupport.visibleTexts(sortRoot).contains("常用"));
        DragSortListView list = (DragSortListView) sorter.findViewById(R.id.lv_goodshelf);
        DragSortListView.DropListener drop = ReflectionHelpers.getField(list, "dropListener");
        drop.drop(4, 0);
        AppTestSupport.findText(sortRoot, "确定").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(sorter).getResultCode());
        shadowOf(main).receiveResult(sort, Activity.RESULT_OK, null);
        AppTestSupport.settle(200);
        texts = AppTestSupport.visibleTexts(root);
        assertTrue(texts.indexOf("常用") < texts.indexOf("手游"));
        assertTrue(texts.indexOf("手游") < texts.indexOf("游戏"));
    }

    @Test
    public void theSavedShelfOrderReadsBackAsGoods() {
        ArrayList<GoodsBean> shelf = new ArrayList<GoodsBean>();
        for (String name : new String[] {"游戏", "手游"}) {
            GoodsBean bean = new GoodsBean();
            bean.name = name;
            shelf.add(bean);
        }
        Intent sort = new Intent().putExtra("goodsList", shelf);
        SortGoodShelfActivity sorter = Robolectric.buildActivity(SortGoodShelfActivity.class, sort).setup().get();
        AppTestSupport.findText(AppTestSupport.content(sorter), "确定").performClick();
        List<GoodsBean> saved = FuluSharePreference.getDataValue(SortGoodShelfActivity.SORT_GOODSHELF_LIST, GoodsBean.class);
        assertEquals("手游", saved.get(1).name);
        // the app's settings live on in this JVM: the later goods tab reads its shelf from the server again
        ReflectionHelpers.<android.content.Context>getStaticField(FuluSharePreference.class, "mContext")
                .getSharedPreferences("config", 0).edit().remove(SortGoodShelfActivity.SORT_GOODSHELF_LIST).commit();
    }

    /** The goods page's view made again (detached and attached) while the page lives on: the chosen category's goods show again. */
    @Test
    public void goodsPageShownAgainAfterItsViewIsMadeAgain() throws Exception {
        ActivityController<MainActivity> started = goodsTab();
        MainActivity main = started.get();
        View root = AppTestSupport.content(main);
        HomeGoodsFragment goods = HomeGoodsFragment.mThis;
        goods.getFragmentManager().beginTransaction().detach(goods).commitNow();
        goods.getFragmentManager().beginTransaction().attach(goods).commitNow();
        assertTrue(waitForText(root, "示例手游元宝"));
        started.pause().stop().destroy();
    }

    /** The sort screen ends without a result (RESULT_CANCELED): the categories below 常用 still open their own goods. */
    @Test
    public void sortScreenEndedWithoutAResultLeavesTheCategoriesInPlace() throws Exception {
        ActivityController<MainActivity> started = goodsTab();
        MainActivity main = started.get();
        View root = AppTestSupport.content(main);
        longPressRow(root, "游戏");
        confirmDialog();
        Intent sort = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(sort, Activity.RESULT_CANCELED, null);
        tapRow(root, "生活");
        boolean shown = waitForText(root, "视频会员月卡");
        assertTrue(AppTestSupport.visibleTexts(root).toString(), shown);
        started.pause().stop().destroy();
    }

    /** A home-data refresh already posted (sticky) when the goods page is first shown: it is handled, not lost to a missing list. */
    @Test
    public void stickyRefreshPostedBeforeTheGoodsPageIsHandled() throws Exception {
        freshTabs();
        AppTestSupport.guestLogin();
        EventBus.getDefault().postSticky(new EventBus_HomeDataRefresh());
        Failures watcher = new Failures();
        EventBus.getDefault().register(watcher);
        try {
            ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = started.get();
            main.chooseFragmentPos(1);
            assertTrue(waitForText(AppTestSupport.content(main), "示例手游元宝"));
            assertEquals(watcher.seen.toString(), 0, watcher.seen.size());
            started.pause().stop().destroy();
        } finally {
            EventBus.getDefault().unregister(watcher);
            EventBus.getDefault().removeStickyEvent(EventBus_HomeDataRefresh.class);
        }
    }

    /** A fresh goods tab of a guest, its goods shown. */
    private static ActivityController<MainActivity> goodsTab() throws Exception {
        freshTabs();
        AppTestSupport.guestLogin();
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        started.get().chooseFragmentPos(1);
        assertTrue(waitForText(AppTestSupport.content(started.get()), "示例手游元宝"));
        return started;
    }

    /** The event bus's reports of a handler that threw. */
    public static class Failures {
        final List<Throwable> seen = new java.util.ArrayList<Throwable>();

        public void onEvent(SubscriberExceptionEvent e) {
            seen.add(e.throwable);
        }
    }

    private static Callable<Boolean> gone(final View root, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppTestSupport.visibleTexts(root).contains(text);
            }
        };
    }
}

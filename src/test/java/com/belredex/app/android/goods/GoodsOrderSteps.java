package com.belredex.app.android.goods;

import android.os.Looper;
import android.view.View;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.ui.GoodShelf3_FillinOrderActivity;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.belredex.app.android.goods.GoodsTestSupport.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The way to the order form a user takes: logged in, tab 1, a goods item, its store's buy button. */
final class GoodsOrderSteps {

    private GoodsOrderSteps() {
    }

    /** The order form for 示例手游元宝 60元宝 from 示例供货商丙, loaded from the stand-in. */
    static GoodShelf3_FillinOrderActivity openOrderForm() {
        LoginSteps.loginAsFuluUser();
        GoodShelf3_GoodDetailActivity detail = openDetail();
        View screen = AppTestSupport.content(detail);
        assertTrue(waitForTextAsTimePasses(screen, "示例供货商丙"));
        View store = AppTestSupport.findText(screen, "示例供货商丙");
        while (store.findViewById(R.id.text_buy) == null) {
            store = (View) store.getParent();
        }
        store.findViewById(R.id.text_buy).performClick();
        GoodShelf3_FillinOrderActivity form = Robolectric.buildActivity(GoodShelf3_FillinOrderActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(waitForText(AppTestSupport.content(form), "示例手游元宝 60元宝"));
        return form;
    }

    /** Tab 1, the goods item 示例手游元宝: its detail screen. */
    static GoodShelf3_GoodDetailActivity openDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.chooseFragmentPos(1);
        assertTrue(waitForText(AppTestSupport.content(main), "示例手游元宝"));
        tapRow(AppTestSupport.content(main), "示例手游元宝");
        return Robolectric.buildActivity(GoodShelf3_GoodDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Waits until the screen starts another one. */
    static boolean waitForStart(final android.app.Activity from) {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        }, 5000);
    }

    /** Like waitForText, letting the main looper's clock run (the detail loads its stores after a short delay). */
    static boolean waitForTextAsTimePasses(final View root, final String text) {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return AppTestSupport.visibleTexts(root).contains(text);
            }
        }, 5000);
    }
}

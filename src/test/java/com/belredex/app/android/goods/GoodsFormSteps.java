package com.belredex.app.android.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.belredex.app.android.login.LoginSteps;
import com.belredex.app.android.manager.AccountBox5Manager;
import com.belredex.app.android.ui.GoodShelf3_FillinOrderActivity;
import com.belredex.app.android.ui.GoodShelf3_GoodDetailActivity;
import com.belredex.app.android.ui.MainActivity;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

import static com.belredex.app.android.goods.GoodsOrderSteps.waitForTextAsTimePasses;
import static com.belredex.app.android.goods.GoodsTestSupport.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order form of any goods item, for a user of its own (its own account box, coupons and 零钱). */
final class GoodsFormSteps {
    private static final AtomicInteger NEXT = new AtomicInteger();

    private GoodsFormSteps() {
    }

    /** Registers a new Fulu user and logs the app in with it; returns its mid. */
    static String freshUser() {
        String phone = "1392" + String.format("%07d", (System.nanoTime() / 1000 + NEXT.incrementAndGet()) % 10000000);
        LoginSteps.registerAccount(phone, "goods123456");
        LoginSteps.loginAsFuluUser(phone, "goods123456");
        return com.belredex.app.android.utils.LoginUtil.getMid(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Saves an account in the user's account box through the manager the box's insert screen uses. */
    static void saveInAccountBox(String accountBoxId, String serviceId, String account) {
        AppTestSupport.Reply reply = new AppTestSupport.Reply();
        AccountBox5Manager.addAccountToBoxV5(accountBoxId, account, serviceId, "", "", "", "0", "0", reply);
        reply.await();
    }

    /** Tab 1, the shelf tab, the goods item, its face value, the store's buy button: the order form, loaded. */
    static GoodShelf3_FillinOrderActivity openForm(String shelfTab, String goods, String par, String store) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.chooseFragmentPos(1);
        View tab = AppTestSupport.content(main);
        assertTrue(waitForText(tab, shelfTab));
        tapRow(tab, shelfTab);
        assertTrue(waitForText(tab, goods));
        tapRow(tab, goods);
        GoodShelf3_GoodDetailActivity detail = Robolectric.buildActivity(GoodShelf3_GoodDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = AppTestSupport.content(detail);
        assertTrue(waitForTextAsTimePasses(screen, par));
        clickRowView(screen, par);
        AppTestSupport.settle(500);   // the face value's stores reload
        assertTrue(waitForTextAsTimePasses(screen, store));
        View row = AppTestSupport.findText(screen, store);
        while (row.findViewById(R.id.text_buy) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.text_buy).performClick();
        return loaded(Robolectric.buildActivity(GoodShelf3_FillinOrderActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get(), goods + " " + par);
    }

    static GoodShelf3_FillinOrderActivity loaded(GoodShelf3_FillinOrderActivity form, String title) {
        assertTrue(waitForText(AppTestSupport.content(form), title));
        return form;
    }

    /** The screen the activity started, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

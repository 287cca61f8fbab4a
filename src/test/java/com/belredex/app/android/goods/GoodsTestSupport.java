package com.belredex.app.android.goods;

import android.os.Looper;

import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** What the goods tests share: waiting, the rows a user taps, the common dialog. */
final class GoodsTestSupport {

    private GoodsTestSupport() {
    }

    /** Each test starts the app afresh: the tab's fragments are kept in static fields (one JVM runs the class). */
    static void freshTabs() throws Exception {
        java.lang.reflect.Field home = com.belredex.app.android.ui.fragment.HomePageFragment_New.class.getDeclaredField("mThis");
        home.setAccessible(true);
        home.set(null, null);
        com.belredex.app.android.ui.fragment.HomeGoodsFragment.mThis = null;
    }

    static boolean waitFor(Callable<Boolean> condition, long ms) {
        return AppTestSupport.waitFor(condition, ms);
    }

    static boolean waitForText(final View root, final String text) {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // let the app's short posted delays (e.g. the stores' 5 ms load) come due
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
                return AppTestSupport.visibleTexts(root).contains(text);
            }
        }, 20000);
    }

    /** Taps the list/grid row that shows the text (the list's own item click). */
    static void tapRow(View root, String text) {
        View v = row(root, text);
        AbsListView list = (AbsListView) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
    }

    /** Clicks the list/grid row that shows the text through the row's own click listener. */
    static void clickRowView(View root, String text) {
        View v = row(root, text);
        v.performClick();
    }

    /** Long-presses the list/grid row that shows the text. */
    static void longPressRow(View root, String text) {
        View v = row(root, text);
        AbsListView list = (AbsListView) v.getParent();
        int pos = list.getPositionForView(v);
        list.getOnItemLongClickListener().onItemLongClick(list, v, pos, list.getItemIdAtPosition(pos));
    }

    /** The list/grid row that shows the text. */
    private static View row(View root, String text) {
        View v = AppTestSupport.findText(root, text);
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Confirms the app's common two-button dialog (CommDialogManager.showCommDialog). */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pop_comit).performClick();
    }
}

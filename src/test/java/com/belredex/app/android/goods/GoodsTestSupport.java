package com.belredex.app.android.goods;

import android.os.Looper;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.FuluApplication;
import com.belredex.app.android.R;
import com.belredex.app.android.utils.LoginUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** What the goods tests share: the guest login the app makes at start, and finding what a user taps. */
final class GoodsTestSupport {

    private GoodsTestSupport() {
    }

    /** The app's own start: a network change makes it log in as a guest. */
    static void guestLogin() {
        final FuluApplication app = (FuluApplication) RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("guest login", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LoginUtil.getMid(app).isEmpty();
            }
        }, 5000));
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

    /** The visible text view showing exactly this text, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list/grid row that shows the text (the list's own item click). */
    static void tapRow(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        AbsListView list = (AbsListView) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
    }

    /** Clicks the list/grid row that shows the text through the row's own click listener. */
    static void clickRowView(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Long-presses the list/grid row that shows the text. */
    static void longPressRow(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        AbsListView list = (AbsListView) v.getParent();
        int pos = list.getPositionForView(v);
        list.getOnItemLongClickListener().onItemLongClick(list, v, pos, list.getItemIdAtPosition(pos));
    }

    /** Confirms the app's common two-button dialog (CommDialogManager.showCommDialog). */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pop_comit).performClick();
    }
}

package com.belredex.app.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belredex.app.android.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app under Robolectric against the stand-in server,
 * walks the steps of -Dapp.steps ("tab:N", "tap:TEXT", "tap:TEXT@N", "tap:#VIEW_ID", "scroll:#VIEW_ID", "type:VIEW_ID=TEXT", "back", "wait:MS", "tree"
 * (prints the views), separated by ";"), then prints the visible text of the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class AppStart {

    private Activity current;
    private ActivityController<? extends Activity> shown;
    /** The screens under the current one, the nearest first. */
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
    /** For each screen under the current one, the request that started the screen above it for a result, or null. */
    private final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();

    @BeforeClass
    public static void startServer() {
        System.out.println("stand-in server: " + AppTestSupport.server().baseUrl());
    }

    @Test
    public void start() throws Exception {
        // the network comes up, as on a device: the app logs in as a guest
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // -Dapp.paid=pingpp,alipay: these payment stand-ins answer paid in this walk
        String paid = System.getProperty("app.paid", "");
        com.pingplusplus.android.PaymentActivity.payResult = paid.contains("pingpp") ? "success" : "cancel";
        com.alipay.sdk.app.PayTask.resultStatus = paid.contains("alipay") ? "9000" : "6001";
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        current = shown.get();
        AppTestSupport.settle(3000);
        String steps = System.getProperty("app.steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            if (step.startsWith("tab:")) {
                ((MainActivity) current).chooseFragmentPos(Integer.parseInt(step.substring(4)));
            } else if (step.startsWith("scroll:#")) {
                View view = scrollable(screen().findViewById(id(step.substring(8))));
                if (view instanceof AbsListView) {
                    ((AbsListView) view).scrollListBy(view.getHeight() * 2 / 3);
                } else {
                    view.scrollBy(0, view.getHeight() * 2 / 3);
                }
            } else if (step.startsWith("tap:#")) {
                screen().findViewById(id(step.substring(5))).performClick();
            } else if (step.startsWith("tap:")) {
                // TEXT@N: the N-th view showing TEXT
                String[] textAndNth = step.substring(4).split("@(?=[0-9]+$)");
                List<TextView> showing = new ArrayList<>();
                showing(screen(), textAndNth[0], showing);
                int nth = textAndNth.length > 1 ? Integer.parseInt(textAndNth[1]) : 1;
                if (showing.size() < nth) {
                    System.out.println("  no view shows \"" + step.substring(4) + "\"");
                } else {
                    AppTestSupport.tapText(showing.get(nth - 1), textAndNth[0]);
                }
            } else if (step.startsWith("type:")) {
                String[] idText = step.substring(5).split("=", 2);
                ((EditText) screen().findViewById(id(idText[0]))).setText(idText[1]);
            } else if (step.equals("tree")) {
                printTree(screen(), "");
            } else if (step.equals("back")) {
                current.onBackPressed();
            } else if (step.startsWith("wait:")) {
                // replies come in, and the app's own delayed work falls due
                long millis = Long.parseLong(step.substring(5));
                AppTestSupport.settle(millis);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            }
            AppTestSupport.settle(1500);
            followStartedActivity();
            uncoverClosedScreens();
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
        }
        System.out.println("screen: " + current.getClass().getName());
        for (String text : AppTestSupport.visibleTexts(AppTestSupport.content(current))) {
            System.out.println("  " + text);
        }
        if (screen() != AppTestSupport.content(current)) {
            System.out.println("dialog:");
            for (String text : AppTestSupport.visibleTexts(screen())) {
                System.out.println("  " + text);
            }
        }
        AppTestSupport.writePng(current, screen(), "target/screen.png");
        System.out.println("picture: target/screen.png");
    }

    private void followStartedActivity() throws ClassNotFoundException {
        Intent next = shadowOf(current).getNextStartedActivity();
        // a screen started by its action (the pay-success screen) is the one the manifest declares for it
        android.content.ComponentName screen = next == null ? null : next.resolveActivity(current.getPackageManager());
        if (screen != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.getClassName());
            ShadowActivity.IntentForResult request = shadowOf(current).getNextStartedActivityForResult();
            requests.push(request != null && request.intent.filterEquals(next) ? request : new ShadowActivity.IntentForResult(null, -1, null));
            shown.pause().stop();
            below.push(shown);
            shown = Robolectric.buildActivity(type, new Intent(next).setComponent(screen)).setup();
            current = shown.get();
            AppTestSupport.settle(2000);
        }
    }

    /**
     * A screen that closed itself (or went back) uncovers the one under it, which is shown again; a screen started
     * for a result hands its result to the one under it.
     */
    private void uncoverClosedScreens() {
        while (current.isFinishing() && !below.isEmpty()) {
            ShadowActivity closed = shadowOf(current);
            shown.pause().stop().destroy();
            shown = below.pop();
            ShadowActivity.IntentForResult request = requests.pop();
            if (request.intent != null) {
                shadowOf(shown.get()).receiveResult(request.intent, closed.getResultCode(), closed.getResultIntent());
            }
            shown.restart().resume();
            current = shown.get();
            AppTestSupport.settle(1500);
        }
    }

    private static void showing(View view, String text, List<TextView> found) {
        TextView first = AppTestSupport.findText(view, text);
        if (first == view) {
            found.add(first);
        } else if (first != null) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                showing(group.getChildAt(i), text, found);
            }
        }
    }

    private int id(String name) {
        return current.getResources().getIdentifier(name, "id", current.getPackageName());
    }

    /** The view, or the first view in it that can scroll down. */
    private static View scrollable(View view) {
        if (!view.canScrollVertically(1) && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View inner = scrollable(group.getChildAt(i));
                if (inner.canScrollVertically(1)) {
                    return inner;
                }
            }
        }
        return view;
    }

    /** The popup or dialog shown over the current screen, else the screen. */
    private View screen() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : AppTestSupport.content(current);
    }

    private static void printTree(View view, String indent) {
        String id = view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : "";
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + " " + view.getWidth() + "x"
                + view.getHeight() + " at " + at[0] + "," + at[1] + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

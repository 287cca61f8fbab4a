package com.belredex.app.android.forms;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the form tests share: waiting while the screens' delayed posts (e.g. "show next after 500 ms") come due; the package forms' steps. */
final class Forms {
    private Forms() {
    }

    /** Like AppTestSupport.waitFor, also moving the main looper's clock on so delayed posts run. */
    static boolean waitFor(final Callable<Boolean> condition, long millis) {
        return AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return condition.call();
            }
        }, millis);
    }

    /** Asks the stand-in server (F form: Base64 JSON reqData) and returns its decoded reply's "data". */
    static JsonObject ask(String path, String json) throws Exception {
        String reqData = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        URL url = new URL(AppTestSupport.server().baseUrl() + path + "?reqData=" + URLEncoder.encode(reqData, "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
        }
        String reply = new String(Base64.getDecoder().decode(out.toString("UTF-8").trim()), StandardCharsets.UTF_8);
        return new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("data");
    }

    /** The member's orders as the order tab lists them, newest first. */
    static com.google.gson.JsonArray orders(String mid) throws Exception {
        return ask("myOrder/orderListV2", "{\"mid\":\"" + mid + "\",\"pageIndex\":\"0\",\"pageSize\":\"50\"}")
                .getAsJsonArray("orderlistInfo");
    }

    /** Waits until the package form lists this many rows (its items from the server). */
    static void waitForRows(final ListView list, final int count) {
        assertTrue("package items from the server", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == count;
            }
        }, 5000));
    }

    /** Types the account into a row of the package form. */
    static void account(ListView list, int row, String text) {
        ((EditText) list.getChildAt(row).findViewById(R.id.et_account)).setText(text);
    }

    /** Waits for a new SMS code dialog to show and returns it. */
    static Dialog waitForCodeDialog() {
        final Dialog before = ShadowDialog.getLatestDialog();
        assertTrue("code dialog", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d != before && d.isShowing() && d.findViewById(R.id.et_yzm) != null;
            }
        }, 5000));
        return ShadowDialog.getLatestDialog();
    }

    static void enterCode(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.et_yzm)).setText(code);
        dialog.findViewById(R.id.pop_comit).performClick();
    }

    /** Waits until the member has this many orders (made after the SMS check). */
    static void waitForOrders(final String mid, final int count) {
        assertTrue("order made after the check", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return orders(mid).size() == count;
            }
        }, 5000));
    }
}

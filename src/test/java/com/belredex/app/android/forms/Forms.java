package com.belredex.app.android.forms;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belredex.app.android.AppTestSupport;
import com.belredex.app.android.utils.LoginUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the form tests share: waiting while the screens' delayed posts (e.g. "show next after 500 ms") come due. */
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

    /** The app logs in as a guest, as it does at start; returns the member id. */
    static String guestLogin() {
        final android.app.Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LoginUtil.getMid(app).isEmpty();
            }
        }, 5000);
        return LoginUtil.getMid(app);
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
}

package com.belredex.app.android;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.belredex.app.android.bean.PlatformFramework5_OrderItem;
import com.belredex.app.android.manager.AsyncTaskCommManager;
import com.belredex.app.android.manager.PlatformFramework5Manager;
import com.belredex.app.android.utils.LoginUtil;
import com.pingplusplus.android.PaymentActivity;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start share: the stand-in server (one per JVM, pointed at by the
 * "fulu.server" setting before the app starts), waiting for replies, and reading the screen.
 */
public final class AppTestSupport {

    private static StandInServer server;

    private AppTestSupport() {
    }

    /** Starts the stand-in server once and points the app at it. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("fulu.server", server.baseUrl());
        }
        return server;
    }

    /** Does what the system does with services the app started: creates and starts them. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The app's own start: a network change makes it log in as a guest; returns the guest's mid. */
    public static String guestLogin() {
        final Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("guest login", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LoginUtil.getMid(app).isEmpty();
            }
        }, 5000));
        return LoginUtil.getMid(app);
    }

    /**
     * Runs the main looper and started services until the condition holds (replies arrive on other
     * threads). The time allowed is tripled: a busy machine answers slower, and a condition that
     * holds ends the wait at once.
     */
    public static boolean waitFor(Callable<Boolean> condition, long millis) {
        return run(condition, millis * 3);
    }

    private static boolean run(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
            } catch (Exception ignored) {
                // not there yet
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets pending replies come in for a while. */
    public static void settle(long millis) {
        run(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, millis);
    }

    /** The CallBack to hand a manager call (of the app or of the account SDK): it keeps the reply, "" on failure. */
    public static final class Reply implements AsyncTaskCommManager.CallBack,
            com.android.fulusdk.manager.AsyncTaskCommManager.CallBack {
        private volatile String result;

        @Override
        public void onSuccess(String result) {
            this.result = result;
        }

        @Override
        public void onFailure() {
            result = "";
        }

        /** Waits for the reply and returns it. */
        public String await() {
            assertTrue("server replied", waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return result != null;
                }
            }, 5000));
            return result;
        }
    }

    /** An unpaid order of one face value, placed over TCP "02" as the order forms place it; returns the order id. */
    public static String placeOrder(String parValueId, String account) {
        PlatformFramework5_OrderItem item = new PlatformFramework5_OrderItem();
        item.oldGoodsId = parValueId;
        item.count = "1";
        item.account = account;
        item.usePoint = "0";
        Reply reply = new Reply();
        PlatformFramework5Manager.insertPackageOrderByTCP(RuntimeEnvironment.getApplication(), null, "1", "0", "0",
                "20001", Collections.singletonList(item), "", -1, reply);
        String json = new String(android.util.Base64.decode(reply.await(), 0));
        assertTrue("order placed: " + json, json.contains("\"orderId\""));
        return new com.google.gson.JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data")
                .get("orderId").getAsString();
    }

    /** Gives the device's contacts provider these people: each row the values of the columns named, in that order. */
    public static void contacts(String[] columns, Object[]... rows) {
        Contacts.columns = Arrays.asList(columns);
        Contacts.rows = rows;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** The device's contacts: the rows contacts() gave, in the columns a query asks for (null for others). */
    public static class Contacts extends ContentProvider {
        private static List<String> columns;
        private static Object[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    int column = columns.indexOf(projection[i]);
                    values[i] = column < 0 ? null : row[column];
                }
                c.addRow(values);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Asserts the fields of a record (an order as the server keeps it): a name, its value, the next name... */
    public static void assertFields(Map<String, Object> record, String... namesAndValues) {
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            assertEquals(namesAndValues[i], namesAndValues[i + 1], record.get(namesAndValues[i]));
        }
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The visible text view under root showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the visible view showing exactly this text, or its nearest clickable parent, or the list row holding it. */
    public static void tapText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown: " + visibleTexts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static View content(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Draws the activity's window into a PNG file. */
    public static void writePng(Activity activity, String path) throws IOException {
        writePng(activity, content(activity), path);
    }

    /** Draws the activity's window, and a window shown over it (a dialog's) in its middle, into a PNG file. */
    public static void writePng(Activity activity, View over, String path) throws IOException {
        View root = content(activity);
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (over != root) {
            canvas.translate((w - over.getWidth()) / 2f, (h - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The Ping++ payment the host started, answered paid (the stand-in set so for it alone); its result goes to the host. */
    public static void paidThroughPingpp(Activity host, ShadowActivity.IntentForResult paying) {
        PaymentActivity.payResult = "success";
        try {
            PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, paying.intent).setup().get();
            shadowOf(host).receiveResult(paying.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        } finally {
            PaymentActivity.payResult = "cancel";
        }
    }
}

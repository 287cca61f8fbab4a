// Stand-in for the app's backend: a small HTTP and TCP server on 127.0.0.1 speaking the app's wire forms.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * HTTP on a free port, TCP on the next one. Routes:
 * F family "module/method" (reqData from query or form, Base64 JSON), S family "/Name/" (body {"appkey":{...}}),
 * P family (body a JSON string literal of Base64 JSON), "tcp/NN" for TCP messages, and "img/..." placeholder images.
 */
public class StandInServer {

    interface Route {
        String answer(Req req) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private ServerSocket tcp;
    Store store;
    private int port;

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.bind();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start();
        System.out.println(server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public void stop() {
        http.stop(0);
        try {
            tcp.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** The last SMS or voice code issued to the phone (what the user would read on it). */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** The code the latest China Unicom sign-in picture shows (what the user would read on it). */
    public String lastUnicomPictureCode() {
        synchronized (store) {
            String code = null;
            for (Map.Entry<String, String> t : store.tokens.entrySet()) {
                if (t.getKey().startsWith("lt-captcha:")) {
                    code = t.getValue();
                }
            }
            return code;
        }
    }

    /** The account SDK's nickname of the account, or null when there is no such account. */
    public String nickname(String username) {
        synchronized (store) {
            Store.Account a = store.accounts.get(username);
            return a == null ? null : a.nickname;
        }
    }

    /** A field the member saved with rankingList/accountSetting (sex, age, birth, address...), or null. */
    public String accountSetting(String mid, String field) {
        synchronized (store) {
            Store.Member m = store.member(mid);
            return m == null ? null : m.accountSetting.get(field);
        }
    }

    /** The member's points. */
    public int points(String mid) {
        synchronized (store) {
            Store.Member m = store.member(mid);
            return m == null ? -1 : m.points;
        }
    }

    /** The member's payment password, or null when none is set. */
    public String payPwd(String mid) {
        synchronized (store) {
            Store.Member m = store.member(mid);
            return m == null ? null : m.payPwd;
        }
    }

    /** The push device id bound to the member (pushMsgApi/bindDevice), or null. */
    public String pushDevice(String mid) {
        synchronized (store) {
            return store.pushDevices.get(mid);
        }
    }

    /** The app server sends the member an IM system notice (pushMsgApi/queryMsgData lists it). */
    public void addImNotice(String mid, String title, String content) {
        ImApi.addNotice(store, mid, title, content);
    }

    /** The member's small change (零钱), in cents. */
    public int smallChange(String mid) {
        return RnApi.balance(store, mid);
    }

    /** A small-change recharge of the member was paid (the payment service told the server). */
    public void paySmallChange(String mid, int cents) {
        RnApi.credit(store, mid, cents);
    }

    /** The order with this id as the stand-in keeps it (tests may change it), or null. */
    public Map<String, Object> order(String orderId) {
        return store.order(orderId);
    }

    /** The member's orders, newest first, as the stand-in keeps them. */
    public java.util.List<Map<String, Object>> orders(String mid) {
        return store.ordersOf(mid);
    }

    /** The member's one-key recharge records (older screens), as the stand-in keeps them. */
    public java.util.List<Map<String, Object>> shortcuts(String mid) {
        synchronized (store) {
            java.util.List<Map<String, Object>> list = store.shortcuts.get(mid);
            return list == null ? new java.util.ArrayList<Map<String, Object>>() : new java.util.ArrayList<>(list);
        }
    }

    /** Puts an order the app has no screen to make (super-deal, consignment card) in the member's list. */
    public void addOrder(Map<String, Object> order) {
        store.addOrder(order);
    }

    /** Takes the catalog off the shelves: goodsShelves/getGoodsListV11 no longer finds it. */
    public void removeCatalog(String id) {
        synchronized (store) {
            store.seed.getAsJsonArray("catalogs").remove(store.find("catalogs", id));
        }
    }

    private void bind() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        while (true) {
            HttpServer candidate = HttpServer.create(new InetSocketAddress(local, 0), 0);
            int p = candidate.getAddress().getPort();
            if (p == 8002 || p == 8001 || p == 65535) {
                candidate.stop(0);
                continue;
            }
            try {
                tcp = new ServerSocket(p + 1, 50, local);
            } catch (IOException busy) {
                candidate.stop(0);
                continue;
            }
            http = candidate;
            port = p;
            break;
        }
        store = new Store(baseUrl());
        LoginApi.register(routes);
        HomeApi.register(routes);
        GoodsApi.register(routes);
        GoodsOrderApi.register(routes);
        OrderApi.register(routes);
        MyOrderApi.register(routes);
        FormsApi.register(routes);
        PropsApi.register(routes);
        SdkApi.register(routes);
        WeldebexApi.register(routes);
        AccountBoxApi.register(routes);
        PayPwdApi.register(routes);
        TicketApi.register(routes);
        PointsApi.register(routes);
        SettingsApi.register(routes);
        ImApi.register(routes);
        RnApi.register(routes);
        NewsApi.register(routes);
        OlderApi.register(routes);
        OlderShelfApi.register(routes);
        OlderGameApi.register(routes);
        UnicomApi.register(routes);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(daemon()));
        http.start();
        Thread accept = daemon().newThread(this::acceptTcp);
        accept.start();
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        };
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String reply;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("img/")) {
                sendImage(ex, path);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Wire.parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] raw = bytes(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8).trim();
            JsonObject json = new JsonObject();
            if (body.startsWith("{")) {
                JsonObject whole = Wire.parseObject(body);
                JsonElement appkey = whole.get("appkey");
                json = appkey != null && appkey.isJsonObject() ? appkey.getAsJsonObject() : whole;
            } else if (body.startsWith("\"")) {
                json = Wire.parseObject(Wire.unb64(body.replace("\"", "")));
            } else {
                Wire.parseForm(body, params);
            }
            if (params.containsKey("reqData")) {
                json = Wire.parseObject(Wire.unb64(params.get("reqData")));
            }
            Route route = routes.get(path);
            if (route == null) {
                System.err.println("stand-in server: no route for " + ex.getRequestMethod() + " /" + path + " " + json);
                status = 404;
                reply = "no such endpoint: /" + path;
            } else {
                Req req = new Req(path, params, json, store);
                req.body = raw;
                req.exchange = ex;
                reply = route.answer(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = "stand-in server error: " + e;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                (reply.startsWith("{") || reply.startsWith("[") ? "application/json" : reply.startsWith("<") ? "text/html" : "text/plain") + ";charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** An uploaded image, else a plain coloured square for any image URL of the seed. */
    private void sendImage(HttpExchange ex, String path) throws IOException {
        byte[] uploaded;
        synchronized (store) {
            uploaded = store.uploads.get(path);
        }
        if (uploaded != null) {
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.sendResponseHeaders(200, uploaded.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(uploaded);
            }
            return;
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.95f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    // ---- TCP: one line in (2-char type + AES text), one line out ----

    private void acceptTcp() {
        while (!tcp.isClosed()) {
            try {
                final Socket socket = tcp.accept();
                daemon().newThread(() -> serveTcp(socket)).start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serveTcp(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line = in.readLine();
            String reply = line == null || line.length() < 2 ? "" : answerTcp(line.substring(0, 2), line.substring(2));
            OutputStream out = s.getOutputStream();
            out.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Type "99" is sealed with the fixed key; the others with a session key this server issued. */
    private String answerTcp(String type, String sealed) throws Exception {
        java.util.List<String> keys = "99".equals(type)
                ? java.util.Collections.singletonList(Wire.AES_KEY) : store.sessionKeysNewestFirst();
        for (String key : keys) {
            JsonObject bean;
            try {
                bean = Wire.parseObject(Wire.aesDecrypt(sealed, key));
            } catch (Exception wrongKey) {
                continue;
            }
            JsonObject json = Wire.parseObject(Wire.unb64(Wire.aesDecrypt(bean.get("reqData").getAsString(), key)));
            Route route = routes.get("tcp/" + type);
            if (route == null) {
                System.err.println("stand-in server: no TCP route for type " + type + " " + json);
                return "";
            }
            return route.answer(new Req("tcp/" + type, new HashMap<String, String>(), json, store));
        }
        System.err.println("stand-in server: TCP message of type " + type + " under no known key");
        return "";
    }
}

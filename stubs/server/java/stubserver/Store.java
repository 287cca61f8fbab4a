// Stand-in for the app's backend: its state in memory, seeded from stubserver/seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final class Member {
        String mid;
        String mkey;
        String uniqueCode;
        String username;     // the account SDK user behind it; null for a guest
        int points;
        int level;
        int signTimes;
        String lastSignDay;
        boolean isNew = true;
        String payPwd;       // the 6-digit payment password, null until set
        int smallChangeCents;  // 零钱 (small change) balance, in cents
        final Set<String> unlocked = new HashSet<>();
        final Set<String> removedEntries = new HashSet<>();   // "常用" entries the member deleted
        final Set<String> hiddenCharges = new HashSet<>();    // order ids taken off the account box's recent charges
        final List<String> browsed = new ArrayList<>();        // "typeCode:objectId" browse records, oldest first
        final Map<String, String> accountSetting = new LinkedHashMap<>();  // rankingList/accountSetting: sex, age, birth, address...
    }

    static final class Account {
        String id;
        String username;
        String password;
        String nickname;
        String openid;
        String headthumb = "";
        final List<Map<String, Object>> thirdparties = new ArrayList<>();  // ThirdPartyRelation records
    }

    final JsonObject seed;
    final long startedAt = System.currentTimeMillis();
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100000;

    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();      // by username (phone)
    final Map<String, String> tokens = new LinkedHashMap<>();         // access_token -> username
    final Map<String, String> codes = new LinkedHashMap<>();          // phone -> last SMS/voice code
    final Map<String, String> sessionKeys = new LinkedHashMap<>();    // TCP session AES key -> mid
    final List<Map<String, Object>> orders = new ArrayList<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();        // FeedBack records, newest first
    final List<Map<String, Object>> serviceFeedbacks = new ArrayList<>(); // customer-service Q&A answers
    final List<Integer> activityListPages = new ArrayList<>();          // GetActivityList pages asked for, in order
    final Map<String, Integer> gameDownloads = new LinkedHashMap<>();     // game id -> downloads counted
    final Map<String, Map<String, Object>> realAuths = new LinkedHashMap<>(); // mid -> real-name record
    final Map<String, byte[]> uploads = new LinkedHashMap<>();      // "img/..." path -> uploaded image bytes
    final List<Map<String, Object>> boxAccounts = new ArrayList<>();  // account box entries, each with its "mid"
    final List<Map<String, Object>> pointOrders = new ArrayList<>();   // points-shop redemptions, newest first
    final List<Map<String, Object>> pointRecords = new ArrayList<>();  // points changes, newest first
    final List<Map<String, Object>> awards = new ArrayList<>();        // scratch-card prizes drawn, each with its "mid", newest first
    final Map<String, String> searches = new LinkedHashMap<>();     // search sequence -> the words searched
    final Map<String, String> codePhones = new LinkedHashMap<>();   // mid -> phone its last order-check code went to
    final Map<String, String> tbMembers = new LinkedHashMap<>();    // Taobao name -> mid of its old (Taobao login) member
    final Set<String> upgradedTb = new HashSet<>();                 // Taobao names upgraded to Fulu accounts
    final Set<String> verifiedMids = new HashSet<>();               // members whose code check lets one package order through
    final Set<String> redeemed = new HashSet<>();                   // "mid/code" of redeem codes used
    final Set<String> usedCoupons = new HashSet<>();                // "mid/couponId" of coupons spent on goods orders
    final Set<String> announcedCoupons = new HashSet<>();           // "mid/couponId" of coupons the home's new-coupon dialog has listed
    final Map<String, Map<String, String>> qrAuths = new LinkedHashMap<>(); // QR authorisation uuid -> type, goodsId and, once scanned, account
    final Map<String, String> pushDevices = new LinkedHashMap<>();   // mid -> push device id bound to it
    final Map<String, List<Map<String, Object>>> imNotices = new LinkedHashMap<>(); // mid -> IM system notices sent to it, oldest first
    final Map<String, String> packageBuyTimes = new LinkedHashMap<>(); // "mid/packageId" -> time bought
    final Map<String, List<Map<String, Object>>> shortcuts = new LinkedHashMap<>(); // mid -> one-key recharge records (older screens), first shown first
    final Map<String, Map<String, String>> tbItems = new LinkedHashMap<>(); // Taobao item id -> a fixed-line/broadband item its recharge page offered

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        seed = new JsonParser().parse(new InputStreamReader(
                Store.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        absoluteImages(seed);
        for (JsonObject a : list("accounts")) {
            addAccount(str(a, "username"), str(a, "password"), str(a, "nickname"));
        }
    }

    /** A path on this server as a URL. */
    String seedUrl(String path) {
        return baseUrl + path;
    }

    /** Seed image paths ("img/...") become URLs on this server. */
    private void absoluteImages(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                absoluteImages(c);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (v.isJsonPrimitive() && v.getAsString().startsWith("img/")) {
                    f.setValue(new com.google.gson.JsonPrimitive(baseUrl + v.getAsString()));
                } else {
                    absoluteImages(v);
                }
            }
        }
    }

    // ---- seed access ----

    List<JsonObject> list(String name) {
        return objects(seed.getAsJsonArray(name));
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static List<String> strings(JsonObject o, String name) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(name)) {
            for (JsonElement e : o.getAsJsonArray(name)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    JsonObject find(String listName, String id) {
        for (JsonObject o : list(listName)) {
            if (id != null && id.equals(str(o, "id"))) {
                return o;
            }
        }
        return null;
    }

    JsonObject goods(String id) {
        return find("goods", id);
    }

    /** The face value with this id, looked up over every goods item. */
    JsonObject parValue(String id) {
        for (JsonObject g : list("goods")) {
            for (JsonObject p : objects(g.getAsJsonArray("parValues"))) {
                if (p.get("id").getAsString().equals(id)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The goods item a face value belongs to. */
    JsonObject goodsOf(JsonObject par) {
        for (JsonObject g : list("goods")) {
            if (objects(g.getAsJsonArray("parValues")).contains(par)) {
                return g;
            }
        }
        return null;
    }

    // ---- time ----

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    long hoursFromStart(JsonObject o, String name) {
        return startedAt + (long) (o.get(name).getAsDouble() * 3600_000L);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---- members and accounts ----

    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    String randomKey(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(chars.charAt(random.nextInt(chars.length())));
        }
        return s.toString();
    }

    synchronized Member newMember(String uniqueCode, String username, int points) {
        Member m = new Member();
        m.mid = newId();
        m.mkey = randomKey(32);
        m.uniqueCode = uniqueCode;
        m.username = username;
        m.points = points;
        members.put(m.mid, m);
        return m;
    }

    synchronized Member member(String mid) {
        return mid == null ? null : members.get(mid);
    }

    synchronized Member guestByDevice(String uniqueCode) {
        for (Member m : members.values()) {
            if (m.username == null && uniqueCode != null && uniqueCode.equals(m.uniqueCode)) {
                return m;
            }
        }
        return null;
    }

    synchronized Member memberOfUser(String username) {
        for (Member m : members.values()) {
            if (username.equals(m.username)) {
                return m;
            }
        }
        return null;
    }

    synchronized Account addAccount(String username, String password, String nickname) {
        Account a = new Account();
        a.id = newId();
        a.username = username;
        a.password = password;
        a.nickname = nickname;
        a.openid = Wire.md5("openid" + a.id);
        accounts.put(username, a);
        return a;
    }

    synchronized Account accountOfToken(String token) {
        String username = token == null ? null : tokens.get(token);
        return username == null ? null : accounts.get(username);
    }

    synchronized String issueToken(Account a) {
        String token = randomKey(40);
        tokens.put(token, a.username);
        return token;
    }

    synchronized String issueCode(String phone) {
        return issueCode(phone, 6);
    }

    /** The account SDK's code screens take exactly 4 digits. */
    synchronized String issueCode(String phone, int digits) {
        String code = randomDigits(digits);
        codes.put(phone, code);
        System.out.println("stand-in server: code for " + phone + " is " + code);
        return code;
    }

    /** True when the code is the one last issued to the phone; a matched code is used up. */
    synchronized boolean useCode(String phone, String code, boolean consume) {
        boolean right = phone != null && code != null && code.equals(codes.get(phone));
        if (right && consume) {
            codes.remove(phone);
        }
        return right;
    }

    synchronized String issueSessionKey(String mid) {
        String key = randomKey(16);
        sessionKeys.put(key, mid == null ? "" : mid);
        return key;
    }

    synchronized List<String> sessionKeysNewestFirst() {
        List<String> keys = new ArrayList<>(sessionKeys.keySet());
        java.util.Collections.reverse(keys);
        return keys;
    }

    // ---- orders ----

    synchronized void addOrder(Map<String, Object> order) {
        orders.add(0, order);
    }

    /** The member's one-key recharge records (older screens), made empty on first use. */
    List<Map<String, Object>> shortcutsOf(String mid) {
        return shortcuts.computeIfAbsent(mid, k -> new ArrayList<>());
    }

    synchronized List<Map<String, Object>> ordersOf(String mid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (mid != null && mid.equals(o.get("mid"))) {
                out.add(o);
            }
        }
        return out;
    }

    synchronized Map<String, Object> order(String orderId) {
        for (Map<String, Object> o : orders) {
            if (orderId != null && orderId.equals(o.get("OrderID"))) {
                return o;
            }
        }
        return null;
    }
}

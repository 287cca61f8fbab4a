// Stand-in for the app's backend: one incoming call (HTTP or TCP), its decoded payload and the caller.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Req {
    final String path;
    final Map<String, String> params;
    /** reqData, the "appkey" object, the quoted Base64 body or the TCP payload, as JSON. */
    final JsonObject json;
    final Store store;
    /** The raw request body (a multipart upload keeps its file here). */
    byte[] body = new byte[0];
    /** The HTTP exchange (null for TCP): its cookies and headers, for the outside web pages the server plays. */
    com.sun.net.httpserver.HttpExchange exchange;

    Req(String path, Map<String, String> params, JsonObject json, Store store) {
        this.path = path;
        this.params = params;
        this.json = json;
        this.store = store;
    }

    /** A field of the payload, else a plain query/form parameter. */
    String s(String name) {
        JsonElement e = json.get(name);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return params.get(name);
    }

    String s(String name, String fallback) {
        String v = s(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    int i(String name, int fallback) {
        try {
            return Integer.parseInt(s(name).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    JsonElement el(String name) {
        return json.get(name);
    }

    /** The caller: "mid" (plain) in the F and TCP forms, "MemberID" (DES3) in the S form. */
    Store.Member member() {
        String mid = s("mid");
        if (mid == null || mid.isEmpty()) {
            mid = Wire.maybeDes3(s("MemberID"));
        }
        return store.member(mid);
    }
}

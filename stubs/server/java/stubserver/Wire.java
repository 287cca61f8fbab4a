// Stand-in for the app's backend: the encodings of its wire forms (Base64, MD5, DES3, AES) and the reply envelopes.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class Wire {
    static final String DES3_KEY = "YOUR_DES3_KEY_24_CHARS__";
    static final String AES_KEY = "YOUR_AES_KEY_16B";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Wire() {
    }

    static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes Base64 text, tolerating line breaks and the URL-safe alphabet. */
    static String unb64(String text) {
        String clean = text.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        return new String(Base64.getDecoder().decode(clean), StandardCharsets.UTF_8);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String des3Encode(String plain) {
        try {
            return Base64.getEncoder().encodeToString(des3(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /** DES3 text to plain text; "" when it is not DES3 text. */
    static String des3Decode(String text) {
        try {
            return new String(des3(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text.replaceAll("\\s", ""))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** A field that may come DES3-encoded or plain: the decoded text, or the text as it came. */
    static String maybeDes3(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        String plain = des3Decode(text);
        return plain.isEmpty() ? text : plain;
    }

    private static Cipher des3(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(DES3_KEY.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    static String aesEncrypt(String plain, String key) throws Exception {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String aesDecrypt(String text, String key) throws Exception {
        return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text.replaceAll("\\s", ""))),
                StandardCharsets.UTF_8);
    }

    private static Cipher aes(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    /** Parses "a=1&b=2" (URL-encoded) into the map. */
    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(name, value);
            } catch (Exception e) {
                // an undecodable pair is left out
            }
        }
    }

    static JsonObject parseObject(String json) {
        JsonElement e = new JsonParser().parse(json);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Builds an ordered map from name/value pairs. */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    // ---- reply envelopes ----

    /** F family success: Base64 of {"code":"10000","msg":"","data":data}. */
    static String ok(Object data) {
        return b64(GSON.toJson(map("code", "10000", "msg", "", "data", data)));
    }

    /** F family refusal: Base64 of {"code":code,"msg":msg}. */
    static String fail(String code, String msg) {
        return b64(GSON.toJson(map("code", code, "msg", msg, "data", null)));
    }

    /** S family: {"status":"0","msg":"", ...fields at top level}. */
    static String status(String status, String msg, Map<String, Object> fields) {
        Map<String, Object> m = map("status", status, "msg", msg);
        if (fields != null) {
            m.putAll(fields);
        }
        return GSON.toJson(m);
    }

    interface MemberRoute {
        String answer(Req r, Store.Member m) throws Exception;
    }

    /** An S family call of the signed-in member; "93" when the MemberID/YzmKey pair is not the current login. */
    static StandInServer.Route member(MemberRoute route) {
        return r -> {
            Store.Member m = r.member();
            if (m == null || !m.mkey.equals(r.s("YzmKey"))) {
                return status("93", "您的账号已在其他设备登录", null);
            }
            synchronized (r.store) {
                return route.answer(r, m);
            }
        };
    }

    static String json(Object o) {
        return GSON.toJson(o);
    }
}

// Stand-in for China Unicom's web sign-in (uac: oauth2/new_auth, portal/Service/CheckNeedVerify, oauth2/captcha,
// oauth2/verifyJitChk) and its self-service pages (wap: t/loginCallBack.htm, t/query/queryBalanceNew.htm,
// mobileService/operationservice/queryOcsPackageFlowLeftContent.htm): a plain sign-in over the seeded unicomAccounts.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.Store.str;
import static stubserver.Wire.map;

final class UnicomApi {
    /** Wrong passwords in a row after which a number's sign-in asks for a picture code. */
    private static final int TRIES_BEFORE_CODE = 3;
    private static final String COOKIE = "unicom_session";

    private UnicomApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // GET: the sign-in page. POST {user_id, user_pwd, redirect_uri[, verify_code, uvc]} -> {rsp_desc} refused,
        // or {rsp_desc "", redirectUri, code}: a one-time code that the self-service site takes for the number
        routes.put("oauth2/new_auth", r -> {
            if (r.s("user_id") == null) {
                return "<html><body><form method=\"post\">手机号<input name=\"user_id\">"
                        + "密码<input type=\"password\" name=\"user_pwd\"></form></body></html>";
            }
            String phone = r.s("user_id");
            JsonObject account = account(r.store, phone);
            synchronized (r.store) {
                if (fails(r.store, phone) >= TRIES_BEFORE_CODE
                        && !r.s("verify_code", "-").equals(r.store.tokens.remove("lt-captcha:" + r.s("uvc")))) {
                    return Wire.json(map("rsp_code", "0001", "rsp_desc", "请输入正确的验证码"));
                }
                if (account == null || !str(account, "password").equals(r.s("user_pwd"))) {
                    r.store.tokens.put("lt-fails:" + phone, String.valueOf(fails(r.store, phone) + 1));
                    return Wire.json(map("rsp_code", "0002", "rsp_desc", "用户名或密码不正确。请重新输入"));
                }
                r.store.tokens.remove("lt-fails:" + phone);
                String code = r.store.randomKey(16);
                r.store.tokens.put("lt-code:" + code, phone);
                return Wire.json(map("rsp_code", "0000", "rsp_desc", "", "redirectUri", r.s("redirect_uri"), "code", code));
            }
        });
        // {userName}: whether its sign-in needs a picture code
        routes.put("portal/Service/CheckNeedVerify", r -> {
            synchronized (r.store) {
                return Wire.json(map("resultCode", fails(r.store, r.s("userName", "")) >= TRIES_BEFORE_CODE ? "true" : "false"));
            }
        });
        // a new picture code: {key, value: the picture as a GIF data URI}
        routes.put("oauth2/captcha", r -> {
            String key = r.store.randomKey(16);
            String code = r.store.randomDigits(4);
            synchronized (r.store) {
                r.store.tokens.put("lt-captcha:" + key, code);
            }
            return Wire.json(map("key", key, "value", "data:image/gif;base64," + picture(code)));
        });
        // {verifyCode, uvc}: whether the code is the one the picture of that key shows
        routes.put("oauth2/verifyJitChk", r -> {
            synchronized (r.store) {
                boolean right = r.s("verifyCode", "-").equals(r.store.tokens.get("lt-captcha:" + r.s("uvc")));
                return Wire.json(map("resultCode", right ? "true" : "false"));
            }
        });
        // {code}: the sign-in's code opens a session of the number on the self-service site (a cookie)
        routes.put("t/loginCallBack.htm", r -> {
            String phone;
            synchronized (r.store) {
                phone = r.store.tokens.remove("lt-code:" + r.s("code"));
                if (phone == null) {
                    return page("<p>登录已失效，请重新登录</p>");
                }
                String session = r.store.randomKey(24);
                r.store.tokens.put("lt-session:" + session, phone);
                r.exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/");
            }
            return page("<p>" + phone + " 已登录</p>");
        });
        // the signed-in number's balance
        routes.put("t/query/queryBalanceNew.htm", r -> {
            JsonObject account = signedIn(r);
            return account == null ? page("<p>请先登录</p>")
                    : page("<div>账户余额<span class=\"cost-detail-cost\">" + str(account, "balance") + " 元</span></div>");
        });
        // the signed-in number's packages with the data each has left
        routes.put("mobileService/operationservice/queryOcsPackageFlowLeftContent.htm", r -> {
            JsonObject account = signedIn(r);
            if (account == null) {
                return page("<p>请先登录</p>");
            }
            StringBuilder flows = new StringBuilder();
            for (Map.Entry<String, JsonElement> flow : account.getAsJsonObject("flowsLeft").entrySet()) {
                flows.append("<div class=\"busiDetailInfo5\"><p>").append(flow.getKey())
                        .append("</p><p class=\"lastData\">剩余<span>").append(flow.getValue().getAsString()).append("</span></p></div>");
            }
            return page(flows.toString());
        });
    }

    private static JsonObject account(Store store, String phone) {
        for (JsonObject o : store.list("unicomAccounts")) {
            if (str(o, "phone").equals(phone)) {
                return o;
            }
        }
        return null;
    }

    private static int fails(Store store, String phone) {
        String n = store.tokens.get("lt-fails:" + phone);
        return n == null ? 0 : Integer.parseInt(n);
    }

    /** The account whose session the request's cookie names, or null. */
    private static JsonObject signedIn(Req r) {
        List<String> cookies = r.exchange.getRequestHeaders().get("Cookie");
        for (String header : cookies == null ? Collections.<String>emptyList() : cookies) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(COOKIE)) {
                    synchronized (r.store) {
                        String phone = r.store.tokens.get("lt-session:" + pair[1]);
                        return phone == null ? null : account(r.store, phone);
                    }
                }
            }
        }
        return null;
    }

    private static String page(String body) {
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    /** The digits drawn as seven-bar figures (no font needed), Base64 of a GIF. */
    private static String picture(String code) throws IOException {
        int[] figures = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] bars = {{2, 4, 8, 2}, {10, 4, 2, 10}, {10, 14, 2, 10}, {2, 22, 8, 2}, {0, 14, 2, 10}, {0, 4, 2, 10}, {2, 13, 8, 2}};
        BufferedImage image = new BufferedImage(16 * code.length() + 8, 28, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int figure = figures[code.charAt(i) - '0'];
            for (int b = 0; b < bars.length; b++) {
                if ((figure >> b & 1) != 0) {
                    g.fillRect(6 + 16 * i + bars[b][0], bars[b][1], bars[b][2], bars[b][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", gif);
        return Base64.getEncoder().encodeToString(gif.toByteArray());
    }
}

// Stand-in for the app's backend: feedback and its reply, the customer-service form, activity list, game centre (with its APKs), member level, real-name records and the web pages with the app's JS bridge.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.Wire.map;

public final class SettingsApi {
    private SettingsApi() {
    }

    /** For tests: what the server recorded ("feedbacks", "serviceFeedbacks", "activityListPages", "gameDownloads", "realAuths"). */
    public static String recorded(StandInServer server, String what) {
        Store store = server.store;
        synchronized (store) {
            switch (what) {
                case "feedbacks": return Wire.json(store.feedbacks);
                case "serviceFeedbacks": return Wire.json(store.serviceFeedbacks);
                case "activityListPages": return Wire.json(store.activityListPages);
                case "gameDownloads": return Wire.json(store.gameDownloads);
                default: return Wire.json(store.realAuths);
            }
        }
    }

    /** Feedback one member may send a day (the app's "22" reply says "enough for today"). */
    public static final int FEEDBACKS_A_DAY = 5;

    static void register(Map<String, StandInServer.Route> routes) {
        // S form {OrderID, GameName, SuggestTypeNo, Suggestmem, ContactType, Contact, OrderType} -> BaseResponse
        routes.put("FeedBack", r -> {
            Store.Member m = r.member();
            if (m == null || !m.mkey.equals(r.s("YzmKey"))) {
                return Wire.status("93", "您的账号已在其他设备登录", null);
            }
            synchronized (r.store) {
                int today = 0;
                for (Map<String, Object> f : r.store.feedbacks) {
                    if (m.mid.equals(f.get("mid")) && Store.today().equals(f.get("day"))) {
                        today++;
                    }
                }
                if (today >= FEEDBACKS_A_DAY) {
                    return Wire.status("22", "今天反馈的信息已经够多了", null);
                }
                r.store.feedbacks.add(0, map("mid", m.mid, "day", Store.today(), "OrderID", r.s("OrderID"),
                        "GameName", r.s("GameName"), "SuggestTypeNo", r.s("SuggestTypeNo"), "Suggestmem", r.s("Suggestmem"),
                        "ContactType", r.s("ContactType"), "Contact", r.s("Contact"), "OrderType", r.s("OrderType")));
            }
            return Wire.status("0", "", null);
        });
        // S form {OrderID} -> GetSuggestResponse {data: Suggest} (the member's latest feedback on that order)
        routes.put("GetSuggest", r -> {
            Store.Member m = r.member();
            if (m == null || !m.mkey.equals(r.s("YzmKey"))) {
                return Wire.status("93", "您的账号已在其他设备登录", null);
            }
            synchronized (r.store) {
                for (Map<String, Object> f : r.store.feedbacks) {
                    if (m.mid.equals(f.get("mid")) && String.valueOf(f.get("OrderID")).equals(r.s("OrderID"))) {
                        return Wire.status("0", "", map("data", map("OrderID", f.get("OrderID"),
                                "SuggestTypeNo", f.get("SuggestTypeNo"), "Suggestmem", f.get("Suggestmem"),
                                "Result", "订单" + f.get("OrderID") + "（" + f.get("GameName") + "）已核实处理")));
                    }
                }
            }
            return Wire.status("1", "没有该订单的反馈", null);
        });
        // KefuUserFeedbackRequest {mid, processType, resultCode, remark, questionId} -> {code, msg}
        routes.put("customerServiceApi/userFeedback", r -> {
            if (r.member() == null) {
                return Wire.fail("10002", "请先登录");
            }
            synchronized (r.store) {
                r.store.serviceFeedbacks.add(map("mid", r.s("mid"), "processType", r.s("processType"),
                        "resultCode", r.s("resultCode"), "remark", r.s("remark"), "questionId", r.s("questionId")));
            }
            return Wire.ok(null);
        });

        // S form {PageNo (from 0), VersionType} -> ActivityResponse {data: [Activity]}, ten a page
        routes.put("GetActivityList", r -> {
            int page = r.i("PageNo", 0);
            synchronized (r.store) {
                r.store.activityListPages.add(page);
            }
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> all = HomeApi.activities(r.store, false);
            for (int i = page * 10; i < Math.min(all.size(), page * 10 + 10); i++) {
                Map<String, Object> a = all.get(i);
                String group = (String) a.get("groupCode");
                out.add(map("ActivityID", a.get("id"), "Name", a.get("name"), "StartTime", a.get("minTime"),
                        "EndTime", a.get("maxTime"), "ImageUrl", a.get("imageUrl"), "JoinCount", a.get("viewCount"),
                        "LinkUrl", r.store.seedUrl("web/activity?id=" + a.get("id")),
                        "StatusCode", "1".equals(group) ? "0" : "0".equals(group) ? "1" : "2", "Remarks", a.get("enjoinText")));
            }
            return Wire.status("0", "", map("data", out));
        });
        // an activity's page: its text and a join button that calls the app's "activity" bridge
        routes.put("web/activity", r -> {
            JsonObject a = r.store.find("activities", r.params.get("id"));
            return a == null ? "<html><body>活动不存在</body></html>" : page(str(a, "name"), str(a, "enjoinText"),
                    "activity.process('" + str(a, "id") + "')", "立即参与");
        });

        // GameListRequest {mid, pageNum (from 1), pageSize} -> Base64 {code, msg "成功", gameList}
        routes.put("gameCenter/getGameList", r -> {
            List<JsonObject> games = r.store.list("centerGames");
            int size = r.i("pageSize", 10);
            int from = (r.i("pageNum", 1) - 1) * size;
            List<Object> out = new ArrayList<>();
            for (int i = Math.max(0, from); i < Math.min(games.size(), from + size); i++) {
                out.add(game(r.store, games.get(i)));
            }
            return Wire.b64(Wire.json(map("code", "10000", "msg", "成功", "gameList", out)));
        });
        // GameDetailRequest {mid, gameId} -> Base64 {code, msg, gameInfo}
        routes.put("gameCenter/getGameDetail", r -> {
            JsonObject g = r.store.find("centerGames", r.s("gameId"));
            return Wire.b64(Wire.json(g == null ? map("code", "10001", "msg", "游戏不存在")
                    : map("code", "10000", "msg", "成功", "gameInfo", game(r.store, g))));
        });
        // GameDetailRequest {mid, gameId}: one more download counted
        routes.put("gameCenter/addDownLoadCount", r -> {
            synchronized (r.store) {
                Integer n = r.store.gameDownloads.get(r.s("gameId"));
                r.store.gameDownloads.put(r.s("gameId"), n == null ? 1 : n + 1);
            }
            return Wire.ok(null);
        });
        // an installer package, the app's (?version=) or a game's (?id=): a placeholder file naming the package and version
        routes.put("apk", r -> {
            if (r.params.containsKey("version")) {
                return "APK app " + r.params.get("version");
            }
            JsonObject g = r.store.find("centerGames", r.params.get("id"));
            return g == null ? "" : "APK " + str(g, "packageName") + " " + str(g, "versionCode");
        });

        // {mid} -> Base64 VipCenterResponse {code, data: {currentLevel, currentExp, levelList, powerList}}:
        // the member's level and growth follow its points (LoginApi.level), one level a 500
        routes.put("memberServiceApi/myMemberInfos", r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            List<Object> levels = new ArrayList<>();
            for (int i = 0; i <= LoginApi.MAX_LEVEL; i++) {
                levels.add(map("sort", i, "code", String.valueOf(i), "name", "Lv" + i, "remarks", "",
                        "iconUrl1", r.store.seedUrl("img/lv-" + i + "-1.png"), "iconUrl2", r.store.seedUrl("img/lv-" + i + "-2.png"),
                        "iconUrl3", r.store.seedUrl("img/lv-" + i + "-3.png"), "exp", i * LoginApi.POINTS_A_LEVEL,
                        "totalExp", i * LoginApi.POINTS_A_LEVEL));
            }
            return Wire.ok(map("currentLevel", LoginApi.level(m), "currentExp", m.points, "levelList", levels,
                    "powerList", r.store.list("vipPowers")));
        });

        // SaveRealAuthRequest {mid, name, idNumber, photoFront, photoBack, handPhotoFront, handPhotoBack, cashAccount}
        // -> {code, msg}: the photos must be images uploaded here (Commo/upload), one record a member
        routes.put("realAuth/saveRealAuth", r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            String[] photos = {"photoFront", "photoBack", "handPhotoFront", "handPhotoBack"};
            synchronized (r.store) {
                for (String photo : photos) {
                    String url = r.s(photo, "");
                    if (!url.startsWith(r.store.seedUrl("")) || !r.store.uploads.containsKey(url.substring(r.store.seedUrl("").length()))) {
                        return Wire.fail("10003", "请上传身份证照片");
                    }
                }
                if (!r.s("idNumber", "").matches("[1-9]\\d{16}[0-9X]") || r.s("name", "").isEmpty()) {
                    return Wire.fail("10004", "身份信息有误");
                }
                if (r.store.realAuths.containsKey(m.mid)) {
                    return Wire.fail("10005", "您已实名认证");
                }
                Map<String, Object> record = map("name", r.s("name"), "idNumber", r.s("idNumber"), "cashAccount", r.s("cashAccount"));
                for (String photo : photos) {
                    record.put(photo, r.s(photo));
                }
                r.store.realAuths.put(m.mid, record);
            }
            return Wire.ok(null);
        });
        // {mid} -> RealAuthInfoResponse {code, data: {name, idNumber, photo...}}; "10001" when none is recorded
        routes.put("realAuth/queryRealAuthInfo", r -> {
            Store.Member m = r.member();
            synchronized (r.store) {
                Map<String, Object> record = m == null ? null : r.store.realAuths.get(m.mid);
                return record == null ? Wire.fail("10001", "未实名认证") : Wire.ok(record);
            }
        });
        // {mid} -> {code}: the member's record removed
        routes.put("realAuth/deleteRealAuthInfo", r -> {
            Store.Member m = r.member();
            synchronized (r.store) {
                return m != null && r.store.realAuths.remove(m.mid) != null ? Wire.ok(null) : Wire.fail("10001", "未实名认证");
            }
        });
    }

    private static Map<String, Object> game(Store store, JsonObject g) {
        Integer downloads = store.gameDownloads.get(str(g, "id"));
        return map("id", g.get("id").getAsInt(), "gameName", str(g, "name"), "gameIcon", str(g, "icon"),
                "gamePackageName", str(g, "packageName"), "gameVersionCode", g.get("versionCode").getAsInt(),
                "gameVersionName", str(g, "versionName"), "gameTypeName", str(g, "type"), "clientSize", str(g, "size"),
                "gameBrief", str(g, "brief"), "gameTitleContent", str(g, "title"), "gameCg", str(g, "cg"),
                "gamePicList", String.join(";", Store.strings(g, "pics")), "addTime", Store.time(store.startedAt),
                "gameDownloadCount", g.get("downloads").getAsInt() + (downloads == null ? 0 : downloads),
                "packageUrl", store.seedUrl("apk?id=" + str(g, "id")));
    }

    /** A plain page whose one button runs the bridge call. */
    static String page(String title, String text, String bridgeCall, String button) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3><p>" + text + "</p>"
                + "<button onclick=\"" + bridgeCall + "\">" + button + "</button></body></html>";
    }
}

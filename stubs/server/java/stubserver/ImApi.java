// Stand-in for the app's backend: the IM module's calls (system notices, member by phone, medals and powers).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.Wire.map;

final class ImApi {
    private ImApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // IMSystemMessageRequest {mid, otherMid, pageSize, currentPage} -> IMSystemMessageResponse.data, newest first
        routes.put("pushMsgApi/queryMsgData", r -> {
            Store.Member m = r.store.member(r.s("otherMid"));
            if (m == null || r.member() == null) {
                return Wire.fail("10001", "用户不存在");
            }
            List<Map<String, Object>> all = new ArrayList<>();
            for (JsonObject n : r.store.list("imNotices")) {
                all.add(notice("n" + str(n, "time"), m.mid, str(n, "title"), str(n, "content"), n.get("time").getAsLong()));
            }
            synchronized (r.store) {
                List<Map<String, Object>> own = r.store.imNotices.get(m.mid);
                if (own != null) {
                    all.addAll(own);
                }
            }
            Collections.sort(all, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return Long.compare(Long.parseLong((String) b.get("opTime")), Long.parseLong((String) a.get("opTime")));
                }
            });
            int size = Math.max(1, r.i("pageSize", 20));
            int from = (Math.max(1, r.i("currentPage", 1)) - 1) * size;
            return Wire.ok(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
        });
        // {mid, phone} -> BaseResp {code, data: the mid of the member registered with that phone}
        routes.put("shentejia/getMidByPhone", r -> {
            String phone = r.s("phone", "");
            Store.Member m = phone.isEmpty() ? null : r.store.memberOfUser(phone);
            if (r.member() == null || m == null) {
                return Wire.fail("10001", "用户不存在");
            }
            return Wire.ok(m.mid);
        });
        // MedalAndPowerRequest {mid, otherMid} -> IMMedalAndPowerResponse.data: the level, medals and powers of otherMid
        routes.put("rankingList/getMedalAndPower", r -> {
            Store.Member m = r.store.member(r.s("otherMid"));
            if (m == null) {
                return Wire.fail("10001", "用户不存在");
            }
            int level = LoginApi.level(m);
            List<Object> medals = new ArrayList<>();
            for (JsonObject o : r.store.list("imMedals")) {
                if (o.get("minLevel").getAsInt() <= level) {
                    medals.add(map("medalId", o.get("medalId").getAsInt(), "medalCode", str(o, "medalCode"),
                            "medalName", str(o, "medalName"), "medalIconUrl", str(o, "icon")));
                }
            }
            List<Object> powers = new ArrayList<>();
            for (JsonObject o : r.store.list("imPowers")) {
                if (o.get("minLevel").getAsInt() <= level) {
                    powers.add(map("powerId", o.get("powerId").getAsInt(), "powerCode", str(o, "powerCode"),
                            "powerName", str(o, "powerName"), "powerIconUrl", str(o, "icon")));
                }
            }
            return Wire.ok(map("levelInfo", map("code", String.valueOf(level), "exp", String.valueOf(m.points),
                    "imageUrl", r.store.seedUrl("img/level-" + level + ".png"), "name", "LV" + level),
                    "medalList", medals, "powerList", powers));
        });
    }

    static Map<String, Object> notice(String id, String mid, String title, String content, long millis) {
        return map("id", id, "memberId", mid, "msgTitle", title, "msgContent", content,
                "opTime", String.valueOf(millis), "opTimeStr", Store.time(millis));
    }

    /** The server sends a notice to the member now. */
    static void addNotice(Store store, String mid, String title, String content) {
        synchronized (store) {
            List<Map<String, Object>> own = store.imNotices.get(mid);
            if (own == null) {
                own = new ArrayList<>();
                store.imNotices.put(mid, own);
            }
            own.add(notice(store.newId(), mid, title, content, System.currentTimeMillis()));
        }
    }
}

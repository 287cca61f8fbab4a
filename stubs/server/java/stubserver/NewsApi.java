// Stand-in for the app's backend: news (columns, feed, detail, search, reports, game follows), reading coins and withdrawals, and comments.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.str;
import static stubserver.Wire.map;

/**
 * F family (reqData Base64 JSON with "mid", reply Base64 {"code":"10000",...}). News and games come from the seed
 * (news, newsColumns, newsBanners, newsGameTypes, games, faq, coinSettings); coins, withdrawals, follows, reports
 * and comments are kept per member in {@link State}.
 */
final class NewsApi {
    private NewsApi() {
    }

    /** A member's coin account. */
    static final class Coins {
        int gold;
        long cents;                                                  // small change, in fen
        final List<Map<String, Object>> goldRecords = new ArrayList<>();   // newest first
        final List<Map<String, Object>> moneyRecords = new ArrayList<>();  // newest first
        final List<Map<String, Object>> friends = new ArrayList<>();       // members who entered this one's code
        final Set<String> awarded = new LinkedHashSet<>();           // "type:infoId[:day]" awards given
        boolean filledCode;
        String alipayName;
        String alipayAccount;
        String cashAmount;                                           // amount waiting for the SMS code
    }

    /** The news area's state, one per store. */
    static final class State {
        final Map<String, Coins> coins = new HashMap<>();
        final Map<String, Set<String>> follows = new HashMap<>();    // mid -> followed game ids
        final Map<String, Integer> followers = new HashMap<>();      // game id -> followers
        final List<Map<String, Object>> reports = new ArrayList<>(); // news and comment reports
        final List<Map<String, Object>> comments = new ArrayList<>();// every comment and reply, oldest first
        final Map<String, Integer> adViews = new HashMap<>();
        final Map<String, Integer> adClicks = new HashMap<>();
    }

    private static final Map<Store, State> STATES = new java.util.WeakHashMap<>();

    static synchronized State state(Store store) {
        State s = STATES.get(store);
        if (s == null) {
            s = new State();
            STATES.put(store, s);
        }
        return s;
    }

    interface MemberRoute {
        String answer(Req r, Store.Member m, State s) throws Exception;
    }

    /** Answers for a known member (guest or user), "10002" (log in again) for an unknown mid. */
    private static StandInServer.Route member(MemberRoute route) {
        return r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            synchronized (r.store) {
                return route.answer(r, m, state(r.store));
            }
        };
    }

    /** For reading: the member when the caller is one, else null. */
    private static StandInServer.Route reader(MemberRoute route) {
        return r -> {
            Store.Member m = r.member();
            synchronized (r.store) {
                return route.answer(r, m, state(r.store));
            }
        };
    }

    /** As member(), for a member signed in with an account (the coin screens need one). */
    private static StandInServer.Route user(MemberRoute route) {
        return member((r, m, s) -> m.username == null ? Wire.fail("10002", "请先登录") : route.answer(r, m, s));
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // ---- news ----
        // GetColumnListRequest {pageSize} -> GetColumnListResponce.data {columnList: [{id, columnName}]}
        routes.put("gameInformation/getColumnList", r -> {
            List<Object> columns = new ArrayList<>();
            for (JsonObject c : r.store.list("newsColumns")) {
                if (columns.size() < r.i("pageSize", 10)) {
                    columns.add(map("id", str(c, "id"), "columnName", str(c, "name")));
                }
            }
            return Wire.ok(map("columnList", columns));
        });
        // GetInformationListRequest {columnId, slide (0 newer than id, 1 older than id), id ("0": from the newest), pageSize}
        routes.put("gameInformation/getInformationList", reader((r, m, s) -> {
            List<JsonObject> column = new ArrayList<>();
            for (JsonObject n : newestFirst(r.store)) {
                if (n.get("columnId").getAsString().equals(r.s("columnId"))) {
                    column.add(n);
                }
            }
            int at = -1;
            for (int i = 0; i < column.size(); i++) {
                if (str(column.get(i), "id").equals(r.s("id"))) {
                    at = i;
                }
            }
            List<JsonObject> picked;
            if ("1".equals(r.s("slide"))) {
                picked = at < 0 ? new ArrayList<JsonObject>() : column.subList(at + 1, column.size());
            } else {
                picked = at < 0 ? column : column.subList(0, at);
            }
            List<Object> out = new ArrayList<>();
            for (JsonObject n : picked) {
                if (out.size() < r.i("pageSize", 10)) {
                    out.add(listItem(r.store, s, n));
                }
            }
            return Wire.ok(out);
        }));
        // ZiXunGetBannerListRequest {columnId, systemName} -> [BannerInfo]; isAd "1" entries are feed ads
        routes.put("gameInformation/getBannerList", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject b : r.store.list("newsBanners")) {
                if (str(b, "columnId").equals(r.s("columnId"))) {
                    out.add(map("id", str(b, "id"), "title", str(b, "title"), "imageUrl", str(b, "imageUrl"),
                            "linkUrl", str(b, "linkUrl"), "isAd", str(b, "isAd")));
                }
            }
            return Wire.ok(out);
        });
        // AdCallbackRequest {adId, pushResultType: 0 shown, 1 tapped}
        routes.put("gameInformation/adCallback", reader((r, m, s) -> {
            Map<String, Integer> counts = "1".equals(r.s("pushResultType")) ? s.adClicks : s.adViews;
            counts.merge(r.s("adId"), 1, Integer::sum);
            return Wire.ok(null);
        }));
        // GetInformationDetailRequest {infoId} -> GameInfoNewsDetailResponse.data {newDetail, list (same column)}
        routes.put("gameInformation/getInformationDetailV3", reader((r, m, s) -> {
            JsonObject n = r.store.find("news", r.s("infoId"));
            if (n == null) {
                return Wire.fail("10001", "资讯不存在");
            }
            return Wire.ok(map("newDetail", detail(r.store, s, m, n), "list", related(r.store, s, n)));
        }));
        // GetDetailPageAdRequest {columnId (the news id is sent), systemName} -> {headAd, bottomAd}: the column's ads
        routes.put("gameInformation/getDetailPageAd", r -> {
            JsonObject n = r.store.find("news", r.s("columnId"));
            String column = n == null ? r.s("columnId") : str(n, "columnId");
            Object ad = null;
            for (JsonObject b : r.store.list("newsBanners")) {
                if ("1".equals(str(b, "isAd")) && str(b, "columnId").equals(column) && ad == null) {
                    ad = map("id", str(b, "id"), "title", str(b, "title"), "imgUrl", str(b, "imageUrl"), "linkUrl", str(b, "linkUrl"));
                }
            }
            return Wire.ok(map("headAd", null, "bottomAd", ad));
        });
        // SearchInformationListRequest {searchWords, pageSize, currentPage}: titles and tags containing the words;
        // a "#tag#" search also names the followable game (zq)
        routes.put("gameInformation/searchInformationList", reader((r, m, s) -> {
            String words = r.s("searchWords", "").replace("#", "").trim();
            List<Object> list = new ArrayList<>();
            for (JsonObject n : newestFirst(r.store)) {
                if (!words.isEmpty() && (str(n, "title").contains(words) || Store.strings(n, "tags").contains(words))
                        && list.size() < r.i("pageSize", 10) * r.i("currentPage", 1)) {
                    list.add(listItem(r.store, s, n));
                }
            }
            Object zq = null;
            for (JsonObject g : r.store.list("games")) {
                if (!words.isEmpty() && str(g, "name").contains(words)) {
                    zq = game(s, m, g, "sortNo");
                }
            }
            return Wire.ok(map("list", list, "zq", zq));
        }));
        // GameInfo1_ReportSbRequest {infoID, infoType, telphone, typeCode (reason 1..)} -> recorded
        routes.put("gameMsgApi/reportSb", member((r, m, s) -> {
            if (r.store.find("news", r.s("infoID")) == null) {
                return Wire.fail("10001", "资讯不存在");
            }
            s.reports.add(map("kind", "news", "id", r.s("infoID"), "reason", r.s("typeCode"), "mid", m.mid, "phone", r.s("telphone")));
            return Wire.ok(null);
        }));
        // GameInfo1_GameHomeDataRequest -> GameInfoFollowsResponse.data: the game types with their games
        routes.put("gameMsgApi/gameHomeData", member((r, m, s) -> {
            List<Object> types = new ArrayList<>();
            for (JsonObject t : r.store.list("newsGameTypes")) {
                List<Object> games = new ArrayList<>();
                for (String id : Store.strings(t, "gameIds")) {
                    Map<String, Object> g = game(s, m, r.store.find("games", id), "sortNo");
                    g.put("sortLetters", "#");
                    games.add(g);
                }
                types.add(map("id", str(t, "id"), "name", str(t, "name"), "isIndex", "1", "sortNo", str(t, "sortNo"), "infoList", games));
            }
            return Wire.ok(types);
        }));
        // GameInfo1_GameDataSearchRequest {searchWords, pageSize, currentPage} -> [InfoBean]
        routes.put("gameMsgApi/gameDataSearch", reader((r, m, s) -> {
            List<Object> out = new ArrayList<>();
            String words = r.s("searchWords", "");
            for (JsonObject g : r.store.list("games")) {
                if (!words.isEmpty() && str(g, "name").contains(words) && out.size() < r.i("pageSize", 10)) {
                    out.add(game(s, m, g, "sortNo"));
                }
            }
            return Wire.ok(out);
        }));
        // GameInfo1_GameSubscibeDataRequest {catalogId (game id), flag: 1 follow, 0 unfollow}
        routes.put("gameMsgApi/subscibeaAdd", member((r, m, s) -> {
            String id = r.s("catalogId");
            if (r.store.find("games", id) == null) {
                return Wire.fail("10001", "游戏不存在");
            }
            Set<String> mine = s.follows.computeIfAbsent(m.mid, k -> new LinkedHashSet<>());
            boolean changed = "1".equals(r.s("flag")) ? mine.add(id) : mine.remove(id);
            if (changed) {
                s.followers.merge(id, "1".equals(r.s("flag")) ? 1 : -1, Integer::sum);
            }
            return Wire.ok(null);
        }));

        // ---- coins ----
        // SendAwardRequest {type: 1 reading infoId, 6 commenting infoId, 7 reading the FAQ} -> {awardGoldNumber};
        // a news item pays once for reading, comments and the FAQ once a day
        routes.put("gameInformation/sendAward", member((r, m, s) -> {
            JsonObject set = r.store.seed.getAsJsonObject("coinSettings");
            String type = r.s("type", "");
            String key;
            int gold;
            String name;
            if ("1".equals(type) && r.store.find("news", r.s("infoId")) != null) {
                key = "1:" + r.s("infoId");
                gold = set.get("readAward").getAsInt();
                name = "阅读资讯";
            } else if ("6".equals(type) && r.store.find("news", r.s("infoId")) != null) {
                key = "6:" + r.s("infoId") + ":" + Store.today();
                gold = set.get("commentAward").getAsInt();
                name = "发表评论";
            } else if ("7".equals(type)) {
                key = "7:" + Store.today();
                gold = set.get("faqAward").getAsInt();
                name = "阅读常见问题";
            } else {
                return Wire.fail("10001", "没有这项奖励");
            }
            Coins c = coins(r.store, s, m);
            if (!c.awarded.add(key)) {
                return Wire.fail("10001", "奖励已领取");
            }
            addGold(r.store, c, gold, name, type);
            return Wire.ok(map("awardGoldNumber", String.valueOf(gold)));
        }));
        // CreditChangeRequest {type: 1 three reads rewarded in a row, 0 five unrewarded}: no award of its own
        // (the manager posts it to sendAward without an infoId); answered by the type-less branch above.
        routes.put("gameInformation/checkAccountSave", reader((r, m, s) -> Wire.ok(map("filledCode", "0", "reason", "",
                "totalCount", "0", "type", "", "isValidate", "1"))));
        // -> GoldHomeResponse.data
        routes.put("gameInformation/goldHome", user((r, m, s) -> {
            Coins c = coins(r.store, s, m);
            int today = 0;
            for (Map<String, Object> g : c.goldRecords) {
                if (((String) g.get("timeStr")).startsWith(Store.today())) {
                    today += (Integer) g.get("gold");
                }
            }
            int friendAward = 0;
            for (Map<String, Object> f : c.friends) {
                friendAward += Integer.parseInt((String) f.get("count"));
            }
            JsonObject set = r.store.seed.getAsJsonObject("coinSettings");
            return Wire.ok(map("todayGoldCount", String.valueOf(today), "totalAward", String.valueOf(friendAward),
                    "totalFriend", String.valueOf(c.friends.size()), "invitationText", "邀请好友得" + set.get("inviterAward").getAsInt() + "金币",
                    "readAwardText", "阅读资讯得金币", "friendTop", "", "awardTop", "", "smallMoney", yuan(c.cents), "code", inviteCode(m)));
        }));
        // -> GetShareUrlResponse.data: the invitation page with the member's code
        routes.put("gameInformation/getShareUrl", user((r, m, s) -> Wire.ok(map("shareUrl", r.store.seedUrl("invite?code=" + inviteCode(m)),
                "title", "邀请你一起读资讯赚金币", "content", "填写我的邀请码 " + inviteCode(m) + " 领金币"))));
        // -> TaskHomeResponse.data: today's tasks counted from the gold records
        routes.put("gameInformation/taskHome", user((r, m, s) -> {
            Coins c = coins(r.store, s, m);
            JsonObject set = r.store.seed.getAsJsonObject("coinSettings");
            int read = 0;
            int comment = 0;
            for (Map<String, Object> g : c.goldRecords) {
                if (((String) g.get("timeStr")).startsWith(Store.today())) {
                    read += "1".equals(g.get("type")) ? 1 : 0;
                    comment += "6".equals(g.get("type")) ? 1 : 0;
                }
            }
            return Wire.ok(map("filledCode", c.filledCode ? "1" : "0", "invitationGoldCount", String.valueOf(set.get("inviteAward").getAsInt()),
                    "questionReadGoldCount", String.valueOf(set.get("faqAward").getAsInt()),
                    "todayReadCount", read + "/" + set.get("dailyRead").getAsInt(), "todayReadText", "阅读资讯",
                    "todayCommentCount", String.valueOf(set.get("dailyComment").getAsInt()), "todayHadCommentCount", String.valueOf(comment),
                    "todayCommentText", "发表评论", "todayShareCount", String.valueOf(set.get("dailyShare").getAsInt()),
                    "todayHadShareCount", "0", "todayShareText", "分享资讯"));
        }));
        // GetQuestionListRequest -> {totalCount, timeCount (seconds of reading that earn the award), list}
        routes.put("gameInformation/getQuestionList", r -> {
            List<Object> groups = new ArrayList<>();
            for (JsonObject q : r.store.list("faq")) {
                List<Object> items = new ArrayList<>();
                for (JsonObject i : Store.objects(q.getAsJsonArray("items"))) {
                    items.add(map("id", str(i, "id"), "name", str(i, "name"), "isHead", "0", "answer", str(i, "answer"), "items", new ArrayList<>()));
                }
                groups.add(map("id", str(q, "id"), "name", str(q, "name"), "isHead", "1", "answer", "", "items", items));
            }
            return Wire.ok(map("totalCount", String.valueOf(groups.size()),
                    "timeCount", String.valueOf(r.store.seed.getAsJsonObject("coinSettings").get("faqSeconds").getAsInt()), "list", groups));
        });
        // SubmitCodeRequest {code}: another member's invitation code, once per member
        routes.put("gameInformation/submitCode", user((r, m, s) -> {
            Coins c = coins(r.store, s, m);
            Store.Member inviter = null;
            for (Store.Member other : r.store.members.values()) {
                if (other.username != null && inviteCode(other).equalsIgnoreCase(r.s("code", "").trim())) {
                    inviter = other;
                }
            }
            if (inviter == null) {
                return Wire.fail("10001", "邀请码不存在");
            }
            if (inviter == m) {
                return Wire.fail("10001", "不能填写自己的邀请码");
            }
            if (c.filledCode) {
                return Wire.fail("10001", "您已填写过邀请码");
            }
            JsonObject set = r.store.seed.getAsJsonObject("coinSettings");
            c.filledCode = true;
            addGold(r.store, c, set.get("inviteAward").getAsInt(), "填写邀请码", "3");
            Coins ic = coins(r.store, s, inviter);
            addGold(r.store, ic, set.get("inviterAward").getAsInt(), "邀请好友", "2");
            ic.friends.add(0, map("account", masked(m.username), "count", String.valueOf(set.get("inviterAward").getAsInt())));
            return Wire.ok(map("awardGoldCount", String.valueOf(set.get("inviteAward").getAsInt())));
        }));
        routes.put("gameInformation/getGoldList", user((r, m, s) -> {
            Coins c = coins(r.store, s, m);
            return Wire.ok(map("totalCount", String.valueOf(c.goldRecords.size()), "list", page(c.goldRecords, r)));
        }));
        routes.put("gameInformation/getSmallMoneyList", user((r, m, s) -> {
            Coins c = coins(r.store, s, m);
            return Wire.ok(map("totalCount", String.valueOf(c.moneyRecords.size()), "list", page(c.moneyRecords, r)));
        }));
        routes.put("gameInformation/getFriendList", user((r, m, s) -> {
            Coins c = coins(r.store, s, m);
            return Wire.ok(map("totalCount", String.valueOf(c.friends.size()), "list", page(c.friends, r)));
        }));
        // -> GetAccountInfoResponse.data: balance and the amounts that may be withdrawn
        routes.put("gameInformation/getAccountInfo", user((r, m, s) -> {
            Coins c = coins(r.store, s, m);
            JsonObject set = r.store.seed.getAsJsonObject("coinSettings");
            List<String> cash = new ArrayList<>();
            for (JsonElement e : set.getAsJsonArray("cashList")) {
                cash.add(e.getAsString());
            }
            long total = 0;
            for (Map<String, Object> rec : c.moneyRecords) {
                total += rec.get("amount").toString().startsWith("+") ? (Long) rec.get("cents") : 0;
            }
            return Wire.ok(map("balance", yuan(c.cents), "yesterdayIncome", "0.00", "totalIncome", yuan(total), "hadCalc", "1",
                    "cashList", cash, "cashTip", "提现金额将在1-3个工作日内到账", "proportion", str(set, "proportion")));
        }));
        routes.put("gameInformation/getAlipayAccount", user((r, m, s) -> {
            Coins c = coins(r.store, s, m);
            return Wire.ok(map("isSet", c.alipayAccount == null ? "0" : "1", "name", c.alipayName, "account", c.alipayAccount));
        }));
        // SubmitAlipayAccountRequest {amount, account, name}: kept, the amount waits for the SMS code
        routes.put("gameInformation/submitAlipayAccount", user((r, m, s) -> {
            Coins c = coins(r.store, s, m);
            long cents = cents(r.s("amount"));
            if (cents <= 0 || cents > c.cents) {
                return Wire.fail("10001", "零钱余额不足");
            }
            c.alipayName = r.s("name");
            c.alipayAccount = r.s("account");
            c.cashAmount = r.s("amount");
            return Wire.ok(null);
        }));
        // an SMS code to the member's phone
        routes.put("gameInformation/getCashCode", user((r, m, s) -> {
            r.store.issueCode(m.username);
            return Wire.ok(null);
        }));
        // SubmitCashInfoRequest {amount, code}: the code last sent to the phone; the amount leaves the balance
        routes.put("gameInformation/submitCashInfo", user((r, m, s) -> {
            Coins c = coins(r.store, s, m);
            if (!r.store.useCode(m.username, r.s("code"), true)) {
                return Wire.fail("10001", "验证码错误");
            }
            long cents = cents(r.s("amount"));
            if (c.alipayAccount == null || !r.s("amount", "").equals(c.cashAmount) || cents > c.cents) {
                return Wire.fail("10001", "零钱余额不足");
            }
            c.cents -= cents;
            c.cashAmount = null;
            c.moneyRecords.add(0, map("id", r.store.newId(), "timeStr", Store.time(System.currentTimeMillis()), "typeCode", "2",
                    "typeName", "提现到支付宝", "amount", "-" + yuan(cents), "cents", cents, "reason", c.alipayAccount,
                    "auditStatusCode", "0", "remark", "审核中"));
            return Wire.ok(null);
        }));

        // ---- comments ----
        // Comment_CommentSearchRequest {moduleCode, topicId, pageSize, currentPage, hotSize, replyCount}
        routes.put("commentApi/commentSearch", reader((r, m, s) -> {
            List<Map<String, Object>> top = new ArrayList<>();
            for (Map<String, Object> c : s.comments) {
                if (c.get("parentId").equals("") && c.get("topicId").equals(r.s("topicId")) && c.get("moduleCode").equals(r.s("moduleCode"))) {
                    top.add(0, c);
                }
            }
            List<Map<String, Object>> hot = new ArrayList<>();
            for (Map<String, Object> c : top) {
                if (likes(c).size() > 0) {
                    hot.add(c);
                }
            }
            hot.sort((a, b) -> likes(b).size() - likes(a).size());
            hot = hot.subList(0, Math.min(hot.size(), r.i("hotSize", 20)));
            List<Object> common = new ArrayList<>();
            List<Object> hots = new ArrayList<>();
            int likeCount = 0;
            int hotLikes = 0;
            int size = r.i("pageSize", 20);
            for (int i = (r.i("currentPage", 1) - 1) * size; i < top.size() && common.size() < size; i++) {
                common.add(commentOut(r.store, s, m, top.get(i), r.i("replyCount", 2)));
                likeCount += likes(top.get(i)).size();
            }
            for (Map<String, Object> c : hot) {
                hots.add(commentOut(r.store, s, m, c, r.i("replyCount", 2)));
                hotLikes += likes(c).size();
            }
            return Wire.ok(map("common", common, "hots", hots, "total", String.valueOf(top.size()),
                    "likeCount", String.valueOf(likeCount), "hotLikeCount", String.valueOf(hotLikes)));
        }));
        // Comment_CommentReplyRequest {commentId, pageSize, currentPage} -> CommComment_CommentData
        routes.put("commentApi/commentReply", reader((r, m, s) -> {
            Map<String, Object> c = comment(s, r.s("commentId"));
            if (c == null) {
                return Wire.fail("10001", "评论不存在");
            }
            List<Object> replies = new ArrayList<>();
            for (Map<String, Object> rep : repliesOf(s, c)) {
                Map<String, Object> out = replyOut(r.store, m, rep);
                out.put("likeCount", String.valueOf(likes(rep).size()));
                out.put("replyCount", "0");
                out.put("isSupport", m != null && likes(rep).contains(m.mid) ? "1" : "0");
                out.put("attachments", rep.get("attachments"));
                replies.add(out);
            }
            return Wire.ok(map("id", c.get("id"), "time", c.get("time"), "content", c.get("content"),
                    "replyCount", String.valueOf(replies.size()), "replyLikeCount", String.valueOf(likes(c).size()),
                    "user", user(r.store, (String) c.get("mid")), "attachments", c.get("attachments"), "replies", replies));
        }));
        // Comment_CommentAddRequest {moduleCode, topicId, parentId, toMid, commentType, content, attachments, deviceModel};
        // the app takes msg "成功" as success
        routes.put("commentApi/commentAdd", member((r, m, s) -> {
            String content = r.s("content", "").trim();
            if (content.isEmpty() || content.codePointCount(0, content.length()) > 140) {
                return Wire.fail("10001", "评论内容需在1到140字之间");
            }
            String parentId = r.s("parentId", "");
            if (!parentId.isEmpty() && comment(s, parentId) == null) {
                return Wire.fail("10001", "评论不存在");
            }
            List<Object> attachments = new ArrayList<>();
            if (!r.s("attachments", "").isEmpty()) {
                attachments.add(map("type", "1", "url", r.s("attachments")));
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", r.store.newId());
            c.put("moduleCode", r.s("moduleCode", ""));
            c.put("topicId", r.s("topicId", ""));
            c.put("parentId", parentId);
            c.put("toMid", r.s("toMid", ""));
            c.put("mid", m.mid);
            c.put("content", content);
            c.put("attachments", attachments);
            c.put("deviceModel", r.s("deviceModel", ""));
            c.put("time", Store.time(System.currentTimeMillis()));
            c.put("likes", new LinkedHashSet<String>());
            s.comments.add(c);
            return Wire.b64(Wire.json(map("code", "10000", "msg", "成功", "data", map("id", c.get("id")))));
        }));
        // Comment_CommentLikeRequest {commentId, likeType: the liker's current state, 0 (not yet) likes, 1 takes it back};
        // the app takes a reply holding "成功" as done
        routes.put("commentApi/commentLike", member((r, m, s) -> {
            Map<String, Object> c = comment(s, r.s("commentId"));
            if (c == null) {
                return Wire.fail("10001", "评论不存在");
            }
            if ("0".equals(r.s("likeType"))) {
                likes(c).add(m.mid);
            } else {
                likes(c).remove(m.mid);
            }
            return Wire.b64(Wire.json(map("code", "10000", "msg", "成功", "data", map("likeCount", String.valueOf(likes(c).size())))));
        }));
        // -> Comment_CommentReportReasonResponse.data {list: [{code, content}]}
        routes.put("commentApi/commentReportReason", r -> Wire.ok(map("list", reasons())));
        // Comment_CommentReportRequest {commentId, reportType (a reason code)}
        routes.put("commentApi/commentReport", member((r, m, s) -> {
            if (comment(s, r.s("commentId")) == null) {
                return Wire.fail("10001", "评论不存在");
            }
            boolean known = false;
            for (Map<String, Object> reason : reasons()) {
                known |= reason.get("code").equals(r.s("reportType"));
            }
            if (!known) {
                return Wire.fail("10001", "请选择举报原因");
            }
            s.reports.add(map("kind", "comment", "id", r.s("commentId"), "reason", r.s("reportType"), "mid", m.mid));
            return Wire.b64(Wire.json(map("code", "10000", "msg", "举报成功", "data", null)));
        }));
        // Comment_CommentCountRequest {topicIds: "a,b"} -> [{topicId, count}]
        routes.put("commentApi/commentCount", reader((r, m, s) -> {
            List<Object> out = new ArrayList<>();
            for (String id : r.s("topicIds", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(map("topicId", id.trim(), "count", String.valueOf(topCount(s, id.trim()))));
                }
            }
            return Wire.ok(out);
        }));
        // AccountBox3_UploadImgRequest {fileType} with the file as multipart -> {url} of the stored image
        routes.put("Commo/upload", r -> {
            byte[] image = multipartFile(r.body);
            if (image == null || image.length == 0) {
                return Wire.fail("10001", "没有收到图片");
            }
            String path = "img/upload-" + r.store.newId() + r.s("fileType", ".jpg");
            synchronized (r.store) {
                r.store.uploads.put(path, image);
            }
            return Wire.ok(map("url", r.store.seedUrl(path)));
        });
    }

    // ---- news helpers ----

    private static List<JsonObject> newestFirst(Store store) {
        List<JsonObject> all = store.list("news");
        all.sort((a, b) -> Double.compare(a.get("hoursAgo").getAsDouble(), b.get("hoursAgo").getAsDouble()));
        return all;
    }

    private static long createTime(Store store, JsonObject n) {
        return store.startedAt - (long) (n.get("hoursAgo").getAsDouble() * 3600_000L);
    }

    private static String ago(Store store, JsonObject n) {
        long hours = (System.currentTimeMillis() - createTime(store, n)) / 3600_000L;
        return hours < 24 ? hours + "小时前" : hours / 24 + "天前";
    }

    private static List<Object> images(JsonObject n) {
        List<Object> out = new ArrayList<>();
        for (JsonObject b : Store.objects(n.getAsJsonArray("content"))) {
            if (b.has("img")) {
                out.add(map("url", str(b, "img"), "thum", str(b, "img"), "time", ""));
            }
        }
        if (out.isEmpty()) {
            out.add(map("url", str(n, "imageUrl"), "thum", str(n, "imageUrl"), "time", ""));
        }
        return out;
    }

    private static List<Object> videos(JsonObject n) {
        List<Object> out = new ArrayList<>();
        for (JsonObject b : Store.objects(n.getAsJsonArray("content"))) {
            if (b.has("video")) {
                out.add(map("url", str(b, "video"), "thum", str(b, "thumbnail"), "time", ""));
            }
        }
        return out;
    }

    private static Map<String, Object> listItem(Store store, State s, JsonObject n) {
        return map("id", str(n, "id"), "infoType", str(n, "infoType"), "contentTitle", str(n, "title"),
                "platformName", str(n, "platformName"), "catalogName", str(n, "platformName"),
                "commentsCount", String.valueOf(topCount(s, str(n, "id"))), "createTime", String.valueOf(createTime(store, n)),
                "freshTime", ago(store, n), "optTimeStr", ago(store, n), "content", str(n, "summary"),
                "img", images(n), "vedio", videos(n), "platform", new ArrayList<>());
    }

    private static Map<String, Object> detail(Store store, State s, Store.Member m, JsonObject n) {
        int textLength = 0;
        for (JsonObject b : Store.objects(n.getAsJsonArray("content"))) {
            if (b.has("p")) {
                for (JsonObject t : Store.objects(b.getAsJsonObject("p").getAsJsonArray("textItem"))) {
                    textLength += str(t, "text").length();
                }
            }
        }
        List<Object> tags = new ArrayList<>();
        for (String t : Store.strings(n, "tags")) {
            tags.add(map("name", t));
        }
        Coins c = m == null ? null : s.coins.get(m.mid);
        List<Object> videos = videos(n);
        return map("id", str(n, "id"), "contentTitle", str(n, "title"), "catalogName", str(n, "platformName"),
                "optTime", Store.time(createTime(store, n)), "optTimeStr", ago(store, n), "visitCount", "0",
                "content", Wire.json(n.getAsJsonArray("content")), "htmlContent", "", "sourceUrl", store.seedUrl("news/source?id=" + str(n, "id")),
                "picUrl", str(n, "imageUrl"), "img", images(n), "vedio", videos, "platformName", str(n, "platformName"),
                "hadGetReadAward", c != null && c.awarded.contains("1:" + str(n, "id")) ? "1" : "0",
                "perSecondReadRate", String.valueOf(Math.max(1, store.seed.getAsJsonObject("coinSettings").get("perSecondReadRate").getAsInt())),
                "textLength", String.valueOf(textLength), "tags", tags, "commentsCount", String.valueOf(topCount(s, str(n, "id"))),
                "infoType", str(n, "infoType"), "thum", str(n, "imageUrl"), "videoUrl", videos.isEmpty() ? "" : ((Map<?, ?>) videos.get(0)).get("url"));
    }

    private static List<Object> related(Store store, State s, JsonObject n) {
        List<Object> out = new ArrayList<>();
        for (JsonObject o : newestFirst(store)) {
            if (str(o, "columnId").equals(str(n, "columnId")) && !str(o, "id").equals(str(n, "id"))) {
                out.add(listItem(store, s, o));
            }
        }
        return out;
    }

    private static Map<String, Object> game(State s, Store.Member m, JsonObject g, String sortKey) {
        Set<String> mine = m == null ? null : s.follows.get(m.mid);
        String id = str(g, "id");
        return map("id", id, "name", str(g, "name"), "logo", "", "typeId", "1", "sortNo", id,
                "focusCount", String.valueOf(s.followers.getOrDefault(id, 0)), "commentsCount", String.valueOf(topCount(s, id)),
                "attention", mine != null && mine.contains(id) ? "1" : "0");
    }

    // ---- coin helpers ----

    private static Coins coins(Store store, State s, Store.Member m) {
        Coins c = s.coins.get(m.mid);
        if (c == null) {
            c = new Coins();
            c.cents = cents(str(store.seed.getAsJsonObject("coinSettings"), "startBalance"));
            s.coins.put(m.mid, c);
        }
        return c;
    }

    private static void addGold(Store store, Coins c, int gold, String name, String type) {
        c.gold += gold;
        c.goldRecords.add(0, map("id", store.newId(), "timeStr", Store.time(System.currentTimeMillis()), "typeName", name,
                "number", "+" + gold, "type", type, "gold", gold));
    }

    static String inviteCode(Store.Member m) {
        return "FL" + m.mid;
    }

    private static String masked(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static long cents(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan.replace(",", "")) * 100);
        } catch (Exception e) {
            return -1;
        }
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Req r) {
        int size = r.i("pageSize", 20);
        int from = Math.max(0, (r.i("currentPage", 1) - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    // ---- comment helpers ----

    @SuppressWarnings("unchecked")
    private static Set<String> likes(Map<String, Object> c) {
        return (Set<String>) c.get("likes");
    }

    private static Map<String, Object> comment(State s, String id) {
        for (Map<String, Object> c : s.comments) {
            if (c.get("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> repliesOf(State s, Map<String, Object> c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rep : s.comments) {
            if (c.get("id").equals(rep.get("parentId"))) {
                out.add(rep);
            }
        }
        return out;
    }

    private static int topCount(State s, String topicId) {
        int n = 0;
        for (Map<String, Object> c : s.comments) {
            n += c.get("parentId").equals("") && c.get("topicId").equals(topicId) ? 1 : 0;
        }
        return n;
    }

    private static Map<String, Object> user(Store store, String mid) {
        Store.Member m = store.member(mid);
        String nick = "游客";
        if (m != null && m.username != null) {
            Store.Account a = store.accounts.get(m.username);
            nick = a != null && a.nickname != null ? a.nickname : masked(m.username);
        }
        return map("id", mid, "nick", nick, "avator", "", "deviceModel", "");
    }

    private static Map<String, Object> replyOut(Store store, Store.Member viewer, Map<String, Object> rep) {
        return map("id", rep.get("id"), "user", user(store, (String) rep.get("mid")),
                "toUser", user(store, (String) rep.get("toMid")), "time", rep.get("time"), "content", rep.get("content"));
    }

    private static Map<String, Object> commentOut(Store store, State s, Store.Member viewer, Map<String, Object> c, int replyCount) {
        List<Map<String, Object>> all = repliesOf(s, c);
        List<Object> replies = new ArrayList<>();
        for (int i = 0; i < all.size() && i < replyCount; i++) {
            replies.add(replyOut(store, viewer, all.get(i)));
        }
        Map<String, Object> u = user(store, (String) c.get("mid"));
        u.put("deviceModel", c.get("deviceModel"));
        return map("id", c.get("id"), "user", u, "time", c.get("time"), "content", c.get("content"),
                "likeCount", String.valueOf(likes(c).size()), "replyCount", String.valueOf(all.size()), "replies", replies,
                "attachments", c.get("attachments"), "isHot", likes(c).isEmpty() ? "0" : "1",
                "isSupport", viewer != null && likes(c).contains(viewer.mid) ? "1" : "0");
    }

    private static List<Map<String, Object>> reasons() {
        List<Map<String, Object>> out = new ArrayList<>();
        String[] names = {"垃圾广告", "色情低俗", "人身攻击", "其他"};
        for (int i = 0; i < names.length; i++) {
            out.add(map("code", String.valueOf(i + 1), "content", names[i]));
        }
        return out;
    }

    /** The bytes of the first file part of a multipart/form-data body. */
    private static byte[] multipartFile(byte[] body) {
        if (body == null) {
            return null;
        }
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int boundaryEnd = text.indexOf("\r\n");
        int file = text.indexOf("filename=");
        if (boundaryEnd < 0 || file < 0) {
            return null;
        }
        String boundary = "\r\n" + text.substring(0, boundaryEnd);
        int start = text.indexOf("\r\n\r\n", file) + 4;
        int end = text.indexOf(boundary, start);
        return start < 4 || end < 0 ? null : java.util.Arrays.copyOfRange(body, start, end);
    }
}

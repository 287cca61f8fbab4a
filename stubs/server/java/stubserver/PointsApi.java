// Stand-in for the app's backend: the points shop (goods, redemption orders, their records), the points history,
// scratch cards and their prizes, the member's coupons and order list.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Wire.map;
import static stubserver.Wire.member;

/**
 * S family ("/Name/", {"appkey":{MemberID: DES3(mid), YzmKey: mkey, ...}}, status "0"). Goods come from the seed's
 * pointGoods (type "1" direct charge, "2" gift card); a redemption takes the points off, is refused when the member
 * holds too few points or the stock is gone, and is listed back. OrderID goes out as DES3 text, but plain in the
 * exchange records' list (GetPTOrderList), which shows it as it comes.
 */
final class PointsApi {
    private PointsApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // getJiFenShop {Type, PageSize, PageNo (from 0)} -> JiFenShopResponse {data: [JiFenShop], count}
        routes.put("GetPTGoodsList", r -> {
            List<Object> goods = new ArrayList<>();
            for (JsonObject g : r.store.list("pointGoods")) {
                if (g.get("type").getAsString().equals(r.s("Type"))) {
                    goods.add(shopItem(r.store, g));
                }
            }
            return Wire.status("0", "", map("data", page(goods, r.i("PageNo", 0), r.i("PageSize", 10)),
                    "count", String.valueOf(goods.size())));
        });
        // GetPointGoodsList {ColumnID} -> QQCoinGoodsResponse {data: [QQCoinGoods]}: the direct-charge goods,
        // ParValue in hundreds of points (the confirm screen charges ParValue * 100)
        routes.put("GetPointGoodsList", r -> {
            List<Object> goods = new ArrayList<>();
            for (JsonObject g : r.store.list("pointGoods")) {
                if ("1".equals(Store.str(g, "type"))) {
                    goods.add(map("GoodsID", Store.str(g, "id"), "GoodName", Store.str(g, "name"),
                            "ParValue", String.valueOf(g.get("points").getAsInt() / 100), "imgAddr", Store.str(g, "imageUrl")));
                }
            }
            return Wire.status("0", "", map("data", goods));
        });
        // GetPTGoodsDetail {GoodsID} -> PTDetailResponse {data: PTDetail}
        routes.put("GetPTGoodsDetail", r -> {
            JsonObject g = r.store.find("pointGoods", r.s("GoodsID"));
            if (g == null) {
                return Wire.status("1", "商品不存在", null);
            }
            int rest = rest(r.store, g);
            return Wire.status("0", "", map("data", map("GoodsID", Store.str(g, "id"), "GoodsName", Store.str(g, "name"),
                    "ImgAddr", Store.str(g, "imageUrl"), "RestCount", String.valueOf(rest),
                    "ContentRemarks", Store.str(g, "name"), "IsHot", "0", "Points", String.valueOf(g.get("points").getAsInt()),
                    "SaleStatus", rest > 0 ? "0" : "1", "UsageMethod", Store.str(g, "usage"))));
        });
        // addOder: KMOrder {GoodsID, ChargeAccount} -> AddOrderResponse {SubPoints, OrderID: DES3}
        routes.put("AddOrder", member((r, m) -> {
            JsonObject g = r.store.find("pointGoods", r.s("GoodsID"));
            if (g == null) {
                return Wire.status("1", "商品不存在", null);
            }
            int cost = g.get("points").getAsInt();
            if (rest(r.store, g) <= 0) {
                return Wire.status("1", "库存不足，兑换失败", null);
            }
            if (cost > m.points) {
                return Wire.status("1", "积分不足，无法兑换", null);
            }
            String account = r.s("ChargeAccount", "");
            if ("1".equals(Store.str(g, "type")) && account.isEmpty()) {
                return Wire.status("1", "请填写充值账号", null);
            }
            String orderId = "J" + r.store.newId();
            long now = System.currentTimeMillis();
            m.points -= cost;
            r.store.pointOrders.add(0, map("mid", m.mid, "OrderID", orderId, "GoodsID", Store.str(g, "id"),
                    "GoodsName", Store.str(g, "name"), "ImgAddr", Store.str(g, "imageUrl"), "Points", String.valueOf(cost),
                    "ChargeAccount", account, "Type", Store.str(g, "type"), "OrderTime", Store.time(now),
                    "CardNumber", "2".equals(Store.str(g, "type")) ? r.store.randomDigits(16) : "",
                    "Usage", Store.str(g, "usage")));
            r.store.pointRecords.add(0, map("mid", m.mid, "TransPoints", String.valueOf(cost), "BeforePoints", String.valueOf(m.points + cost),
                    "AfterPoints", String.valueOf(m.points), "TransTime", Store.time(now), "TransType", "2",
                    "Text", "兑换" + Store.str(g, "name")));
            return Wire.status("0", "", map("SubPoints", String.valueOf(cost), "OrderID", Wire.des3Encode(orderId)));
        }));
        // getJiFenJiluShop {Type: "0" direct charge / "1" gift, PageSize, PageNo (from 0)} -> JiFenJiluResponse {data: [JiFenJilu]}
        routes.put("GetPTOrderList", member((r, m) -> {
            String type = "1".equals(r.s("Type")) ? "2" : "1";
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : r.store.pointOrders) {
                if (m.mid.equals(o.get("mid")) && type.equals(o.get("Type"))) {
                    out.add(map("CardNumber", o.get("CardNumber"), "GoodsID", o.get("GoodsID"), "GoodsName", o.get("GoodsName"),
                            "ImgAddr", o.get("ImgAddr"), "OrderID", o.get("OrderID"),
                            "OrderTime", o.get("OrderTime"), "Points", o.get("Points"), "ChargeAccount", o.get("ChargeAccount"),
                            "OrderStatus", "1", "SugType", "0"));
                }
            }
            return Wire.status("0", "", map("data", page(out, r.i("PageNo", 0), r.i("PageSize", 10))));
        }));
        // GetPTOrderDetail {OrderID} -> PTOrderDetailResponse {data: PTOrderDetail}: the member's own order only
        routes.put("GetPTOrderDetail", member((r, m) -> {
            Map<String, Object> o = ownedOrder(r.store, m, r.s("OrderID"));
            if (o != null) {
                return Wire.status("0", "", map("data", map("CardNumber", o.get("CardNumber"), "ImgAddr", o.get("ImgAddr"),
                        "GoodsName", o.get("GoodsName"), "ContentRemarks", o.get("GoodsName"),
                        "OrderID", Wire.des3Encode((String) o.get("OrderID")), "GoodsID", o.get("GoodsID"), "Points", o.get("Points"),
                        "UsageMethod", o.get("Usage"), "OrderTime", o.get("OrderTime"))));
            }
            return Wire.status("1", "订单不存在", null);
        }));
        // getJiFenOrder {PageNo (from 1)} -> JiFenOrderListResponse {SumCounts, data: [JiFenOrder]}
        routes.put("GetPointsOrderList", member((r, m) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : r.store.pointOrders) {
                if (m.mid.equals(o.get("mid"))) {
                    out.add(map("ChargeAccount", o.get("ChargeAccount"), "Freeze", "0", "GoodsID", o.get("GoodsID"),
                            "GoodsName", o.get("GoodsName"), "OrderID", Wire.des3Encode((String) o.get("OrderID")),
                            "OrderStatus", "1", "OrderTime", o.get("OrderTime"), "PointsAmount", o.get("Points"),
                            "RefundPoints", "0", "RefundStatus", "0", "RefundTime", "", "SugType", "0"));
                }
            }
            return Wire.status("0", "", map("SumCounts", String.valueOf(out.size()),
                    "data", page(out, r.i("PageNo", 1) - 1, 10)));
        }));
        // GetPointsRecord {PageNo (from 1)} -> JiFenDetailResponse {SumCounts, PoList: [JiFenDetail]}
        routes.put("GetPointsRecord", member((r, m) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : r.store.pointRecords) {
                if (m.mid.equals(o.get("mid"))) {
                    out.add(o);
                }
            }
            return Wire.status("0", "", map("SumCounts", String.valueOf(out.size()),
                    "PoList", page(out, r.i("PageNo", 1) - 1, 10)));
        }));
        // GetScratchCardList {} -> GetScratchCardResponse {ScratchCardList: [ScratchCard]}: Times = the seed's times less the prizes claimed
        routes.put("GetScratchCardList", member((r, m) -> {
            List<Object> cards = new ArrayList<>();
            for (JsonObject c : r.store.list("scratchCards")) {
                cards.add(map("ScratchCardID", Store.str(c, "id"), "ScratchCardName", Store.str(c, "name"),
                        "Times", String.valueOf(timesLeft(r.store, m, c))));
            }
            return Wire.status("0", "", map("ScratchCardList", cards));
        }));
        // GetScratchCardAward {ScratchCardID} -> {ScratchCardResult: CardResult}: the prize behind the card, drawn once
        // and kept until claimed; refused when the card has no uses left
        routes.put("GetScratchCardAward", member((r, m) -> {
            JsonObject c = r.store.find("scratchCards", r.s("ScratchCardID"));
            if (c == null || timesLeft(r.store, m, c) <= 0) {
                return Wire.status("1", "你还没有刮刮卡，快去充值后再来领取", null);
            }
            Map<String, Object> award = null;
            for (Map<String, Object> a : r.store.awards) {
                if (m.mid.equals(a.get("mid")) && Store.str(c, "id").equals(a.get("ScratchCardID")) && a.get("FetchTime") == null) {
                    award = a;
                }
            }
            if (award == null) {
                List<JsonObject> prizes = Store.objects(c.getAsJsonArray("prizes"));
                JsonObject p = prizes.get(Integer.parseInt(r.store.randomDigits(4)) % prizes.size());
                award = map("mid", m.mid, "AwardID", "A" + r.store.newId(), "ScratchCardID", Store.str(c, "id"),
                        "ScratchCardName", Store.str(c, "name"), "PrizeID", Store.str(p, "id"), "PrizeName", Store.str(p, "name"),
                        "PrizeContent", Store.str(p, "content"), "UsageMethod", Store.str(p, "usage"),
                        "CardNumber", r.store.randomDigits(12), "Deadline", Store.time(System.currentTimeMillis() + 30 * 86400_000L));
                r.store.awards.add(0, award);
            }
            return Wire.status("0", "", map("ScratchCardResult", map("AwardID", award.get("AwardID"),
                    "PrizeID", award.get("PrizeID"), "PrizeName", award.get("PrizeName"), "ScratchCardID", award.get("ScratchCardID"))));
        }));
        // GetAwardContent {AwardID} -> {AwardContent}: claims the member's prize (the card's use is spent) and shows it again later
        routes.put("GetAwardContent", member((r, m) -> {
            for (Map<String, Object> a : r.store.awards) {
                if (m.mid.equals(a.get("mid")) && a.get("AwardID").equals(r.s("AwardID"))) {
                    if (a.get("FetchTime") == null) {
                        a.put("FetchTime", Store.time(System.currentTimeMillis()));
                    }
                    return Wire.status("0", "", map("AwardContent", map("CardNumber", a.get("CardNumber"), "CardPassword", "",
                            "Deadline", a.get("Deadline"), "ContactWay", "10000", "Remarks", a.get("ScratchCardName"),
                            "PrizeName", a.get("PrizeName"), "UsageMethod", a.get("UsageMethod"), "PrizeContent", a.get("PrizeContent"))));
                }
            }
            return Wire.status("1", "奖品不存在", null);
        }));
        // GetMemberAwardList {PageIndex (from 1)} -> {MemberAwardList: [MemberAward]}: the prizes claimed
        routes.put("GetMemberAwardList", member((r, m) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : r.store.awards) {
                if (m.mid.equals(a.get("mid")) && a.get("FetchTime") != null) {
                    out.add(map("FetchTime", a.get("FetchTime"), "ScratchCardName", a.get("ScratchCardName"),
                            "PrizeName", a.get("PrizeName"), "AwardID", a.get("AwardID")));
                }
            }
            return Wire.status("0", "", map("MemberAwardList", page(out, r.i("PageIndex", 1) - 1, 10)));
        }));
        // GetMemberCouponList {PageNo (from 0)} -> CouponResponse {data: [Coupon], count}: the seed's coupons, due "days" after the start
        routes.put("GetMemberCouponList", member((r, m) -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject c : r.store.list("coupons")) {
                out.add(map("id", Store.str(c, "id"), "name", Store.str(c, "name"), "type", Store.str(c, "type"),
                        "abbr", Store.str(c, "name"), "parvalue", Store.str(c, "amount"), "unit", Store.str(c, "unit"),
                        "remarks", Store.str(c, "remarks"), "image", "", "amount", Store.str(c, "amount"), "status", "0",
                        "deadline", Store.time(r.store.startedAt + c.get("days").getAsInt() * 86400_000L).substring(0, 10)));
            }
            return Wire.status("0", "", map("data", page(out, r.i("PageNo", 0), 10), "count", String.valueOf(out.size())));
        }));
        // GetTBOrderSimpleList {PageNo (from 1), LoginModeID} -> TaobaoOrderSimpleResponse {data: [TaobaoOrderSimple]}: the member's
        // orders, CategoryCode 10 for the super-deal (ice-point) ones
        routes.put("GetTBOrderSimpleList", member((r, m) -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : r.store.ordersOf(m.mid)) {
                out.add(map("OrderID", o.get("OrderID"), "OrderNumber", o.get("orderNumber"), "GoodsID", o.get("GoodsID"),
                        "GoodsName", o.get("GoodsName"), "ImgAddr", o.get("ImgAddr"), "ChargeAccount", o.get("ChargeAccount"),
                        "OrderAmount", o.get("OrderAmount"), "OrderStatus", listStatus(o), "OrderTime", o.get("OrderTime"),
                        "CategoryCode", "17".equals(o.get("OrderType")) ? "10" : "0",
                        "ParValue", o.get("ParValue"), "CatalogID", o.get("CatalogID"), "B2CParvalueID", o.get("B2CParvalueID"),
                        "Memo", o.get("roleName"), "SugType", "0", "GoodsType", 0));
            }
            return Wire.status("0", "", map("data", page(out, r.i("PageNo", 1) - 1, 10)));
        }));
        // duiba/TestLogin ?uid (the member's mid, or "not_login") &credits -> the points mall's auto-login URL (plain text),
        // carrying the points the server holds for that member
        routes.put("duiba/TestLogin", r -> {
            Store.Member m = r.store.member(r.s("uid"));
            String uid = m == null ? "not_login" : m.mid;
            return r.store.seedUrl("duiba/mall/index?uid=" + uid + "&credits=" + (m == null ? 0 : m.points));
        });
        // activity/myRecord ?MemberID&YzmKey (the record page ActivityRecordWebActivity opens) -> HTML: the prizes the member claimed
        routes.put("activity/myRecord", member((r, m) -> {
            StringBuilder html = new StringBuilder("<html><body><h3>我的奖品</h3>");
            for (Map<String, Object> a : r.store.awards) {
                if (m.mid.equals(a.get("mid")) && a.get("FetchTime") != null) {
                    html.append("<p>").append(a.get("FetchTime")).append(" ").append(a.get("PrizeName")).append("</p>");
                }
            }
            return html.append("</body></html>").toString();
        }));
    }

    private static Map<String, Object> shopItem(Store store, JsonObject g) {
        int rest = rest(store, g);
        String points = String.valueOf(g.get("points").getAsInt());
        return map("GoodsID", Store.str(g, "id"), "GoodName", Store.str(g, "name"), "GoodsShort", Store.str(g, "name"),
                "ImgAddr", Store.str(g, "imageUrl"), "GoodsPrice", points, "ParValue", points, "IsPoints", "0",
                "RewardPoints", points, "RestCount", String.valueOf(rest), "Memo", Store.str(g, "usage"),
                "SaleStatus", rest > 0 ? "0" : "1", "ColumnID", Store.str(g, "type"), "RestTime", 0, "RefreshFunc", 0);
    }

    /**
     * An order's state as this list reads it: 0 unpaid, 1 charging, 2 charged, 13 closed. The store counts 1 unpaid,
     * 2 paid, 3 done, 4 cancelled, and for super deals 0 unpaid, 1 paid; -1 (waiting for a code) is the same in both.
     */
    static String listStatus(Map<String, Object> o) {
        String s = String.valueOf(o.get("OrderStatus"));
        if (MyOrderApi.unpaid(o)) {
            return "0";
        }
        if ("17".equals(o.get("OrderType")) || s.startsWith("-")) {
            return s;
        }
        return "4".equals(s) ? "13" : String.valueOf(OrderApi.toInt(s) - 1);
    }

    /** The member's own redemption of that order number, plain or DES3 as AddOrder sends it; null when none. */
    static Map<String, Object> ownedOrder(Store store, Store.Member m, String orderId) {
        String plain = Wire.maybeDes3(orderId);
        for (Map<String, Object> o : store.pointOrders) {
            if (m != null && m.mid.equals(o.get("mid")) && o.get("OrderID").equals(plain)) {
                return o;
            }
        }
        return null;
    }

    /** The card's seed uses less the prizes the member has claimed from it. */
    private static int timesLeft(Store store, Store.Member m, JsonObject c) {
        int left = c.get("times").getAsInt();
        for (Map<String, Object> a : store.awards) {
            if (m.mid.equals(a.get("mid")) && Store.str(c, "id").equals(a.get("ScratchCardID")) && a.get("FetchTime") != null) {
                left--;
            }
        }
        return left;
    }

    /** The seed stock less what has been redeemed. */
    private static int rest(Store store, JsonObject g) {
        int rest = g.get("stock").getAsInt();
        synchronized (store) {
            for (Map<String, Object> o : store.pointOrders) {
                if (Store.str(g, "id").equals(o.get("GoodsID"))) {
                    rest--;
                }
            }
        }
        return rest;
    }

    private static List<Object> page(List<Object> all, int index, int size) {
        int from = Math.max(0, index) * Math.max(1, size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}

// Stand-in for the app's backend: the older "/Name/" interface of the first-generation recharge screens (phone goods, goods details, B2C orders, one-key records, columns).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.Wire.map;
import static stubserver.Wire.member;

/** Replies are plain JSON {"status":"0","msg":"",...fields at top level}; "93" when MemberID/YzmKey is not the current login. */
final class OlderApi {
    private OlderApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // getPhoneGoodsList {PhoneNum, Time} -> PhoneCoinGoodsResponse {FrmGetArea, time, data: [PhoneGoods]}:
        // the phone-bill face values for the number's operator; status "1" for a number no operator has
        routes.put("GetPhoneGoodsList", r -> {
            String phone = r.s("PhoneNum", "");
            String operator = phone.matches("1\\d{10}") ? operator(r.store, phone.substring(0, 3)) : null;
            if (operator == null) {
                return Wire.status("1", "请输入正确的手机号码", map("data", new ArrayList<>()));
            }
            List<Object> data = new ArrayList<>();
            for (JsonObject g : r.store.list("goods")) {
                if (!"1".equals(str(g, "catalogId"))) {
                    continue;
                }
                int sort = 0;
                for (JsonObject p : Store.objects(g.getAsJsonArray("parValues"))) {
                    data.add(map("GoodsID", str(p, "id"), "GoodName", operator + str(p, "name"), "ParValue", str(p, "parValue"),
                            "GoodsPrice", str(p, "price"), "Amount", str(p, "parValue"), "ColumnID", str(g, "id"),
                            "IsHot", sort == 1 ? "1" : "0", "IsPoints", "0", "RewardPoints", points(str(p, "price")),
                            "SaleStatus", "1", "Sort", String.valueOf(++sort), "Supplier", operator, "TbId", str(p, "id"),
                            "GoodsShort", str(p, "name"), "Clientshow", "1", "FrmGetArea", operator, "phoneNo", phone));
                }
            }
            return Wire.status("0", "", map("FrmGetArea", operator, "time", "1", "data", data));
        });
        // ChargeManager.loadQQGoodsData {ColumnID (DES3), Timestamp} -> QQCoinGoodsResponse {time (ms, now), gList: [QQCoinGoods]}:
        // the face values of the goods ColumnID (its id, or the older column the screens name it by: Q币 is "4"),
        // ranked by price per unit (1 = cheapest), each with its rate (折) of the face value
        StandInServer.Route qqGoods = r -> {
            String column = Wire.maybeDes3(r.s("ColumnID", ""));
            List<Object> gList = new ArrayList<>();
            for (JsonObject g : r.store.list("goods")) {
                if (!column.equals(str(g, "id")) && !column.equals(str(g, "columnId"))) {
                    continue;
                }
                List<JsonObject> pars = Store.objects(g.getAsJsonArray("parValues"));
                for (JsonObject p : pars) {
                    double unit = Double.parseDouble(str(p, "price")) / Double.parseDouble(str(p, "parValue"));
                    int rank = 1;
                    for (JsonObject q : pars) {
                        if (Double.parseDouble(str(q, "price")) / Double.parseDouble(str(q, "parValue")) < unit) {
                            rank++;
                        }
                    }
                    gList.add(map("id", str(p, "id"), "tbID", str(p, "id"), "name", str(g, "name") + str(p, "name"),
                            "shortName", str(p, "name"), "price", str(p, "price"), "parvalue", str(p, "parValue"),
                            "rate", new java.math.BigDecimal(unit * 10).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(),
                            "amount", str(p, "parValue"), "unit", "个", "isHot", "0", "priority", 1, "rateRank", rank,
                            "priceRank", rank, "rewardPoints", points(str(p, "price")), "IsLocal", "0", "remarks", "",
                            "supplier", str(g, "name"), "cID", column));
                }
            }
            return Wire.status("0", "", map("time", String.valueOf(System.currentTimeMillis()), "gList", gList));
        };
        routes.put("GetTXB2CGoodsList", qqGoods);
        routes.put("GetGoodsListV4", qqGoods);
        // ChargeManager.loadQQTypeData {ColumnID (DES3), Timestamp} -> ColumnResponse {time (ms, now), data: [Column]}:
        // the seed's QQ recharge types (qqTypes) whose parent is the column asked, in their order
        routes.put("GetColumnList", r -> {
            String parent = Wire.maybeDes3(r.s("ColumnID", ""));
            List<Object> data = new ArrayList<>();
            for (JsonObject c : r.store.list("qqTypes")) {
                if (parent.equals(str(c, "parentId"))) {
                    data.add(map("ColumnID", str(c, "id"), "ParentColumnID", parent, "ColumnLevel", "2", "ColumnName", str(c, "name"),
                            "Sort", String.valueOf(data.size() + 1), "Stick", "0", "Url", "", "Abbr", "", "Img", "", "ToolTips", "0"));
                }
            }
            return Wire.status("0", "", map("time", String.valueOf(System.currentTimeMillis()), "data", data));
        });
        // HomeList {ClientUniqueCode, v} -> HomeDataResponse {v, data: [HomeData]}: the older home page's entries;
        // status "1" without data when the client's v is the current one
        routes.put("HomeList", r -> {
            JsonObject home = r.store.seed.getAsJsonObject("homeList");
            if (str(home, "v").equals(r.s("v"))) {
                return Wire.status("1", "已是最新", map("v", str(home, "v")));
            }
            return Wire.status("0", "", map("v", str(home, "v"), "data", home.get("data")));
        });
        // QQManager.getQQInfo: PayDoneRequest {mid, oid} -> Base64 {code, data: PayDoneData}: the older result page's order;
        // for a QQ recharge also the number and its nickname
        routes.put("qqcharge/payDone", r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10002", "登录已失效，请重新登录");
            }
            synchronized (r.store) {
                for (Map<String, Object> o : r.store.ordersOf(m.mid)) {
                    if (!r.s("oid", "").equals(o.get("OrderID"))) {
                        continue;
                    }
                    boolean unpaid = "待付款".equals(o.get("orderStatusName"));
                    String qq = "3".equals(o.get("CatalogID")) ? (String) o.get("ChargeAccount") : "";
                    String nick = "";
                    for (JsonObject a : r.store.list("qqAccounts")) {
                        nick = str(a, "qq").equals(qq) ? str(a, "nickName") : nick;
                    }
                    return Wire.ok(map("resMsg", unpaid ? "订单待付款，付款后为您充值" : "正在为您火速充值",
                            "OrderAmount", o.get("OrderAmount"), "GoodsName", o.get("GoodsName"), "ImgAddr", o.get("ImgAddr"),
                            "points", unpaid ? 0 : (int) Double.parseDouble((String) o.get("OrderAmount")), "tbPoints", 0,
                            "cashBack", 0, "tbExp", 0, "MemberExp", 0, "MemberFlag", "0", "qqAccount", qq, "qqNickName", nick,
                            "qqIcon", "", "orderStatusCode", o.get("OrderStatus"), "isInList", false, "goodsChargeType", "2"));
                }
            }
            return Wire.fail("10001", "订单不存在");
        });
        // GetQQNike {QQ} -> the QQ number's nickname as plain text, "" for an unknown number
        routes.put("GetQQNike", r -> {
            for (JsonObject q : r.store.list("qqAccounts")) {
                if (str(q, "qq").equals(r.s("QQ"))) {
                    return str(q, "nickName");
                }
            }
            return "";
        });
        // getGoods {GoodsID} -> GoodsDetailResponse {data: GoodsDetail with priceTable[0].priceList, one per payment mode}
        StandInServer.Route detail = r -> {
            JsonObject par = r.store.parValue(r.s("GoodsID"));
            if (par == null) {
                return Wire.status("1", "商品不存在", null);
            }
            JsonObject goods = r.store.goodsOf(par);
            String price = str(par, "price");
            List<Object> prices = new ArrayList<>();
            prices.add(map("mode", "1", "price", price, "points", points(price), "id", str(par, "id"), "cID", str(goods, "id"),
                    "selected", "1", "Remarks", ""));
            prices.add(map("mode", "6", "price", price, "points", points(price), "id", str(par, "id"), "cID", str(goods, "id"),
                    "selected", "0", "Remarks", ""));
            List<Object> tables = new ArrayList<>();
            tables.add(map("mode", "1", "gID", str(par, "id"), "cID", str(goods, "id"), "priceList", prices));
            return Wire.status("0", "", map("id", str(par, "id"), "time", "1", "data", map("id", str(par, "id"),
                    "cID", str(goods, "id"), "name", str(goods, "name") + str(par, "name"), "price", price,
                    "parvalue", str(par, "parValue"), "shortName", str(par, "name"), "rewardPoints", points(price),
                    "amount", str(par, "parValue"), "unit", "元", "priceTable", tables)));
        };
        routes.put("GetGoodsDetail", detail);
        routes.put("GetB2CGoodsDetail", detail);
        // InsertB2COrder {GoodsID, ChargeAccount, PaymentModeID, Price, ...} -> B2COrderResponse {OrderID}: an unpaid
        // order at the goods' price (a price other than that is refused); the account is kept as a one-key record
        routes.put("InsertB2COrder", member((r, m) -> {
            JsonObject par = r.store.parValue(r.s("GoodsID"));
            String account = r.s("ChargeAccount", "");
            if (par == null) {
                return Wire.status("1", "商品不存在", null);
            }
            if (account.isEmpty()) {
                return Wire.status("1", "请输入充值账号", null);
            }
            if (!str(par, "price").equals(r.s("Price"))) {
                return Wire.status("1", "商品价格已变动，请重新下单", null);
            }
            JsonObject goods = r.store.goodsOf(par);
            String id = r.store.newId();
            String now = Store.time(System.currentTimeMillis());
            Map<String, Object> o = map("mid", m.mid, "OrderID", id, "orderNumber", id, "FLOrderID", id,
                    "GoodsID", str(goods, "id"), "GoodsName", str(goods, "name"), "B2CGoodsName", str(goods, "name"),
                    "CatalogID", str(goods, "catalogId"), "ImgAddr", str(goods, "iconUrl"), "ParValue", str(par, "parValue"),
                    "goodsParValue", str(par, "name"), "B2CParvalueID", str(par, "id"), "BuyNumber", "1",
                    "price", str(par, "price"), "OrderAmount", str(par, "price"), "totalAmount", str(par, "price"),
                    "actualAmount", str(par, "price"), "deductPoints", "0", "ChargeAccount", account,
                    "roleName", r.s("Memo", ""), "ChargeRegion", r.s("ChargeRegion", ""), "ChargeServer", r.s("ChargeServer", ""), "PaymentModeID", r.s("PaymentModeID"), "typeName", r.s("ChargeType", ""),
                    "OrderType", MyOrderApi.typeOf(r.store, str(goods, "catalogId")), "OrderTime", now, "TimeMessage", now,
                    "OrderStatus", "1", "B2COrderStatus", "1", "orderStatusName", "待付款");
            r.store.addOrder(o);
            remember(r.store, m, goods, par, account, r.s("Memo", ""));
            return Wire.status("0", "", map("OrderID", id));
        }));

        // GetShortcutList (HttpReq "/GetShortcutListV2/") -> ShortcutResponse {sList: [Shortcut with gList]}
        routes.put("GetShortcutListV2", member((r, m) -> Wire.status("0", "", map("sList", r.store.shortcutsOf(m.mid)))));
        // DeleteShortcutV2 {ShortcutID, IsAll}: "1" removes every record of the member
        routes.put("DeleteShortcutV2", member((r, m) -> {
            List<Map<String, Object>> list = r.store.shortcutsOf(m.mid);
            boolean all = "1".equals(r.s("IsAll"));
            boolean removed = all && !list.isEmpty();
            if (all) {
                list.clear();
            }
            for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext(); ) {
                if (it.next().get("id").equals(r.s("ShortcutID"))) {
                    it.remove();
                    removed = true;
                }
            }
            return removed ? Wire.status("0", "", null) : Wire.status("1", "记录不存在", null);
        }));
        // SortShortcut {Sequence "id|id|..."}: the records in that order
        routes.put("SortShortcut", member((r, m) -> {
            List<Map<String, Object>> list = r.store.shortcutsOf(m.mid);
            List<Map<String, Object>> sorted = new ArrayList<>();
            for (String id : r.s("Sequence", "").split("\\|")) {
                for (Map<String, Object> s : list) {
                    if (s.get("id").equals(id.trim())) {
                        sorted.add(s);
                    }
                }
            }
            list.removeAll(sorted);
            sorted.addAll(list);
            list.clear();
            list.addAll(sorted);
            return Wire.status("0", "", null);
        }));
        // NoteShortcut {ShortcutID, Memo}
        routes.put("NoteShortcut", member((r, m) -> {
            for (Map<String, Object> s : r.store.shortcutsOf(m.mid)) {
                if (s.get("id").equals(r.s("ShortcutID"))) {
                    s.put("memo", r.s("Memo", ""));
                    return Wire.status("0", "", null);
                }
            }
            return Wire.status("1", "记录不存在", null);
        }));

        // getColumn {ColumnID, Time} -> ColumnResponse {time, data: [Column]}: the goods of the catalogue ColumnID;
        // no data when the client's Time is the current one
        routes.put("GetColumn", r -> {
            String catalog = OlderGameApi.catalogOf(r.s("ColumnID", ""));
            List<Object> data = new ArrayList<>();
            if (!"1".equals(r.s("Time"))) {
                int sort = 0;
                for (JsonObject g : r.store.list("goods")) {
                    if (catalog.equals(str(g, "catalogId"))) {
                        data.add(map("ColumnID", str(g, "id"), "ParentColumnID", r.s("ColumnID"), "ColumnLevel", "2",
                                "ColumnName", str(g, "name"), "Sort", String.valueOf(++sort), "Stick", "0", "Url", "",
                                "Abbr", str(g, "py"), "Img", str(g, "iconUrl"), "ToolTips", "0"));
                    }
                }
            }
            return Wire.status("0", "", map("time", "1", "data", data));
        });
    }

    private static String operator(Store store, String prefix) {
        for (Map.Entry<String, com.google.gson.JsonElement> e : store.seed.getAsJsonObject("phoneSegments").entrySet()) {
            for (com.google.gson.JsonElement p : e.getValue().getAsJsonArray()) {
                if (p.getAsString().equals(prefix)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }


    /** One point per whole yuan. */
    private static String points(String price) {
        return String.valueOf((int) Double.parseDouble(price));
    }

    /** categoryCode of the older screens: 1 phone, 2 QQ, 0 online game, 4 mobile game. */
    private static String category(String catalogId) {
        return "1".equals(catalogId) ? "1" : "3".equals(catalogId) ? "2" : "9".equals(catalogId) ? "4" : "0";
    }

    /** The one-key record of this account and goods: counted up, or made and put first. */
    private static void remember(Store store, Store.Member m, JsonObject goods, JsonObject par, String account, String memo) {
        List<Map<String, Object>> list = store.shortcutsOf(m.mid);
        for (Map<String, Object> s : list) {
            if (account.equals(s.get("account")) && str(goods, "id").equals(s.get("cID"))) {
                s.put("TotalCount", String.valueOf(Integer.parseInt((String) s.get("TotalCount")) + 1));
                s.put("TotalAmount", String.format("%.2f", Double.parseDouble((String) s.get("TotalAmount"))
                        + Double.parseDouble(str(par, "price"))));
                return;
            }
        }
        List<Object> gList = new ArrayList<>();
        for (JsonObject p : Store.objects(goods.getAsJsonArray("parValues"))) {
            gList.add(map("id", str(p, "id"), "price", str(p, "price"), "parvalue", str(p, "parValue"), "tbID", str(p, "id"),
                    "amount", str(p, "parValue"), "unit", "元", "IsLocal", "0", "RewardPoints", points(str(p, "price"))));
        }
        list.add(0, map("id", store.newId(), "categoryCode", category(str(goods, "catalogId")), "gameName", str(goods, "name"),
                "goodsID", str(par, "id"), "tbGoodsID", str(par, "id"), "unit", "元", "parvalue", str(par, "parValue"),
                "price", str(par, "price"), "account", account, "memo", memo, "cID", str(goods, "id"),
                "amount", str(par, "parValue"), "TotalAmount", str(par, "price"), "TotalCount", "1", "IsLocal", "0",
                "isStick", "0", "updateTime", Store.time(System.currentTimeMillis()), "gList", gList));
    }
}

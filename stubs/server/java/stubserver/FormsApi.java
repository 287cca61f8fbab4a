// Stand-in for the app's backend: the other order forms (phone and broadband numbers, cities, packages, SMS check),
// and the Taobao recharge and item pages of fixed lines and broadband.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.Wire.map;

final class FormsApi {
    private FormsApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // GetPhoneISPRequest {phone} -> plain JSON PhoneIspResponse {code, msg, data{phone, isp, province, city, ...}}
        routes.put("telephone/getPhoneISP", r -> {
            String phone = r.s("phone", "");
            String isp = operatorOf(r.store, phone);
            if (isp == null) {
                return Wire.json(map("code", "10001", "msg", "未知号段", "data", null));
            }
            JsonObject city = cityOfNumber(r.store, phone);
            return Wire.json(map("code", "10000", "msg", "", "data", map("phone", phone, "isp", isp,
                    "province", str(city, "provinceNameSort"), "city", str(city, "city"), "code", str(city, "code"),
                    "zip", "", "types", isp)));
        });
        // OperatorRequest {type: "1" fixed line, "2" broadband} -> Base64 OperatorResponse {data: [operator names]}
        routes.put("Commo/getOperator", r -> {
            JsonElement names = r.store.seed.getAsJsonObject("operators").get(r.s("type", ""));
            return names == null ? Wire.fail("10001", "不支持的充值类型") : Wire.ok(names);
        });
        // VerificationCodeRequest {code: area code} -> plain JSON CodeResponse {code "10000", data CodeModel}
        routes.put("telephone/verificationCode", r -> {
            String code = r.s("code", "");
            for (JsonObject c : r.store.list("cities")) {
                if (code.equals(str(c, "code"))) {
                    return Wire.json(map("code", "10000", "msg", "", "data", map("code", code,
                            "province", str(c, "provinceName"), "city", str(c, "city"), "zip", "", "isp", "", "types", "")));
                }
            }
            return Wire.json(map("code", "10001", "msg", "区号" + code + "不存在，请检查后重新输入", "data", null));
        });
        // The Taobao recharge page of fixed lines and broadband (no Taobao here), getInitInfoForFixlineOrNetwork.htm
        // {province, isp ("中国电信"), biztype (fixline | network), callback} -> JSONP GoodShelf6_TaobaoGHKDAutoGoodsResponse:
        // one item a face value (fixed lines 20 to 300 yuan, broadband 50 to 1500), priced at the operator's rate; none
        // for a province not among the seed's cities or an operator the seed's "operators" lack for that kind
        routes.put("getInitInfoForFixlineOrNetwork.htm", r -> {
            String kind = "fixline".equals(r.s("biztype")) ? "1" : "network".equals(r.s("biztype")) ? "2" : "";
            String province = r.s("province", "");
            String isp = r.s("isp", "").replace("中国", "");
            boolean sells = Store.strings(r.store.seed.getAsJsonObject("operators"), kind).contains(isp);
            boolean known = false;
            for (JsonObject c : r.store.list("cities")) {
                known |= province.equals(str(c, "provinceName")) || province.equals(str(c, "provinceNameSort"));
            }
            List<Object> items = new ArrayList<>();
            int[] faces = "1".equals(kind) ? new int[]{20, 30, 50, 100, 200, 300} : new int[]{50, 100, 200, 300, 500, 600, 800, 1000, 1200, 1500};
            for (int face : sells && known ? faces : new int[0]) {
                String price = String.format("%.2f", face * ("电信".equals(isp) ? 0.99 : "联通".equals(isp) ? 0.985 : 0.98));
                String itemId = String.valueOf(Math.abs((province + isp + kind + face).hashCode()));
                Map<String, String> item = new java.util.LinkedHashMap<>();
                item.put("itemId", itemId);
                item.put("face", String.valueOf(face));
                item.put("price", price);
                item.put("shopTitle", province.replace("省", "") + isp + "官方充值店");
                synchronized (r.store) {
                    r.store.tbItems.put(itemId, item);
                }
                items.add(map("itemId", itemId, "face", String.valueOf(face), "price", price, "num", "999", "soldOff", false));
            }
            return r.s("callback", "jsonp2") + "(" + Wire.json(map("isSuccess", !items.isEmpty(), "itemList", items)) + ")";
        });
        // the Taobao item page (awp/core/detail.htm?id=): the item's price, shop and the Taobao points it gives
        routes.put("awp/core/detail.htm", r -> {
            Map<String, String> item;
            synchronized (r.store) {
                item = r.store.tbItems.get(r.s("id", ""));
            }
            return item == null ? "宝贝不存在" : Wire.json(map("itemId", item.get("itemId"), "shopTitle", item.get("shopTitle"),
                    "tbPoints", String.valueOf((int) Double.parseDouble(item.get("price"))), "price", item.get("price")));
        });
        // GoodShelf3_CheckTBGoodsRequest {itemId, btcGoodsId, btcParvalueId, price, shopTitle, ...} -> Base64 {data{Supplier,
        // GoodsID, points}}: a Taobao item at the price its page shows, of the face value asked, is sold as that face value
        routes.put("TBWT/checkTBWTGoodsV1", r -> {
            Map<String, String> item;
            synchronized (r.store) {
                item = r.store.tbItems.get(r.s("itemId", ""));
            }
            JsonObject par = r.store.parValue(r.s("btcParvalueId", ""));
            if (item == null || par == null || !item.get("price").equals(r.s("price")) || !item.get("face").equals(str(par, "parValue"))) {
                return Wire.fail("10001", "淘宝商品已下架或价格有变");
            }
            return Wire.ok(map("Supplier", item.get("shopTitle"), "GoodsID", str(par, "id"), "points", (int) Double.parseDouble(item.get("price"))));
        });
        // CitySelectRequest {mid} -> plain JSON CitySelectResponse {citys}
        routes.put("telBroRechargeApi/getCitys", r -> Wire.json(map("citys", r.store.seed.getAsJsonArray("cities"))));

        // Props1QueryChildEntrysRequest {parentId} -> Base64 ChildEntryResponse {data{entrys}} in sort order
        routes.put("framework/queryChildEntrysV2", r -> {
            List<JsonObject> entries = new ArrayList<>();
            for (JsonObject e : r.store.list("propEntries")) {
                if (r.s("parentId", "").equals(str(e, "parentId"))) {
                    entries.add(e);
                }
            }
            if (entries.isEmpty()) {
                return Wire.fail("10001", "该入口下没有内容");
            }
            entries.sort((a, b) -> a.get("sortNumber").getAsInt() - b.get("sortNumber").getAsInt());
            return Wire.ok(map("entrys", entries));
        });

        // OperationalTools6_GetOrderDataRequest {mid, packageId} -> Base64 OperationalTools6_GetOrderDataResponse {data: [Supply]}
        routes.put("rechargePackage/getOrderData", r -> {
            JsonObject pack = r.store.find("rechargePackages", r.s("packageId"));
            if (pack == null) {
                return Wire.fail("10001", "充值包不存在");
            }
            List<Object> supplies = new ArrayList<>();
            for (JsonObject item : Store.objects(pack.getAsJsonArray("items"))) {
                supplies.add(supply(r.store, item));
            }
            return Wire.ok(supplies);
        });
        // {mid, packageId}: the member's package is recorded as bought now.
        routes.put("rechargePackage/addPackageBuyTime", r -> {
            Store.Member m = r.member();
            if (m == null || r.store.find("rechargePackages", r.s("packageId")) == null) {
                return Wire.fail("10001", "充值包不存在");
            }
            synchronized (r.store) {
                r.store.packageBuyTimes.put(m.mid + "/" + r.s("packageId"), Store.time(System.currentTimeMillis()));
            }
            return Wire.ok(null);
        });
        // PlatformFramework5_ToPayPageInfoRequest {mid, supplyIdArr} -> Base64 PlatformFramework5_toPayPageInfoResponse {data: [PayPageInfo]}
        routes.put("activity/toPayPageInfo", r -> {
            JsonElement ids = r.el("supplyIdArr");
            List<Object> infos = new ArrayList<>();
            for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
                JsonObject s = r.store.find("activitySupplies", id.getAsString());
                if (s == null) {
                    return Wire.fail("10001", "活动商品不存在：" + id.getAsString());
                }
                JsonObject par = r.store.parValue(str(s, "parValueId"));
                JsonObject goods = r.store.goodsOf(par);
                infos.add(map("supplierName", str(supplier(goods, str(s, "supplierId")), "name"), "goodsName", str(goods, "name"),
                        "defaultName", str(s, "defaultName"), "oldGoodsId", str(par, "id"), "goodsId", str(goods, "id"),
                        "catalogId", str(goods, "catalogId"), "parvalueName", str(par, "name"), "regexArray", str(s, "regexArray"),
                        "colName", str(s, "colName"), "price", str(s, "price"), "amount", "1", "goodsNo", str(par, "id"),
                        "showGameInfo", "false"));
            }
            return infos.isEmpty() ? Wire.fail("10001", "请选择商品") : Wire.ok(infos);
        });
        // Stj_getGoodsListRequest {mid} -> Base64 OperationalTools5_GetGoodsListResponse {data{goodsList, nonpayment}}:
        // the member's super-deal orders, newest first, and how many of them are unpaid.
        routes.put("shentejia/getGoodsList", r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            List<Object> goodsList = new ArrayList<>();
            int unpaid = 0;
            for (Map<String, Object> o : r.store.ordersOf(m.mid)) {
                if ("17".equals(o.get("OrderType"))) {
                    boolean open = MyOrderApi.unpaid(o);
                    unpaid += open ? 1 : 0;
                    goodsList.add(map("goodsId", o.get("GoodsID"), "goodsName", o.get("GoodsName"), "orderId", o.get("OrderID"),
                            "payReminderContent", o.get("GoodsName") + (open ? "待付款" : "已付款，淘宝将尽快发货")));
                }
            }
            return goodsList.isEmpty() ? Wire.fail("10001", "没有神特价订单")
                    : Wire.ok(map("goodsList", goodsList, "nonpayment", String.valueOf(unpaid)));
        });
        // AccountBox1_payDoneV2Request {mid, oid: order or Taobao order id} -> Base64 GoodShelf5_PayDonev5Response {data: the order's state}
        routes.put("goodsShelves/payDoneV12", r -> {
            Store.Member m = r.member();
            String oid = r.s("oid", "");
            for (Map<String, Object> o : m == null ? new ArrayList<Map<String, Object>>() : r.store.ordersOf(m.mid)) {
                if (oid.equals(o.get("OrderID")) || oid.equals(o.get("TbOrderID"))) {
                    String state = PointsApi.listStatus(o);
                    Map<String, Object> box = AccountBoxApi.serviceToAdd(r.store, m, (String) o.get("GoodsID"), (String) o.get("ChargeAccount"));
                    return Wire.ok(map("orderID", o.get("OrderID"), "flOrderID", o.get("OrderID"), "tbOrderID", o.get("TbOrderID"),
                            "B2CGoodsID", o.get("GoodsID"), "B2CGoodsName", o.get("GoodsName"),
                            "B2CParName", o.getOrDefault("goodsParValue", ""), "ChargeAccount", o.get("ChargeAccount"),
                            "BuyNumber", o.get("BuyNumber"), "orderAmount", o.get("OrderAmount"), "actualAmount", o.get("OrderAmount"),
                            // the goods pay-success screen's codes: "11" being sent (paid), "22" done, others failed
                            "orderStatus", "1".equals(state) ? "11" : "2".equals(state) ? "22" : "23",
                            "countdownUnit", "2", "timeCount", "3", "interfaceCode", "10001", "rechargeType", "0", "remarks", "",
                            // "0": the account may go into the box, with the service it fits
                            "canAddAccountToBox", box != null ? "0" : "1", "serviceInfo", box,
                            "iconUrl", o.get("ImgAddr"), "shareBillData", map("isGroupOrder", "0")));
                }
            }
            return Wire.fail("10001", "订单不存在");
        });
        // AppStore1_SendMessageRequest {phone, mid}: a code is sent to the member's phone.
        routes.put("Commo/verifyCode/send", r -> {
            Store.Member m = r.member();
            String phone = r.s("phone", "");
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            if (!phone.matches("1\\d{10}")) {
                return Wire.fail("10001", "请先绑定手机号");
            }
            synchronized (r.store) {
                r.store.codePhones.put(m.mid, phone);
            }
            r.store.issueCode(phone);
            return Wire.ok(null);
        });
        // AppStore1_VerifyMessageRequest {mid, verifyCode} -> {code "10000", verifyResult "1" right / "0" wrong}
        routes.put("Commo/verifyCode/verify", r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            String phone;
            synchronized (r.store) {
                phone = r.store.codePhones.get(m.mid);
            }
            boolean right = r.store.useCode(phone, r.s("verifyCode"), true);
            if (right) {
                synchronized (r.store) {
                    r.store.verifiedMids.add(m.mid);
                }
            }
            return Wire.b64(Wire.json(map("code", "10000", "msg", "", "verifyResult", right ? "1" : "0")));
        });
    }

    /**
     * The fixed-line ("4") or broadband ("5") goods of a province's operator (tbName, e.g. "北京联通"), made on the
     * first ask: its face values are those the Taobao page offers (autoSupply: officialPrice the face, autoPrice its
     * price), sold at that price by the suppliers of the phone top-up goods (catalogue "1"). Null for other asks.
     */
    static JsonObject lineGoods(Req r) {
        String kind = "4".equals(r.s("catalogId")) ? "固话" : "5".equals(r.s("catalogId")) ? "宽带" : null;
        String name = r.s("tbName", "") + kind;
        JsonElement auto = r.el("autoSupply");
        if (kind == null || name.equals(kind) || auto == null || !auto.isJsonArray()) {
            return null;
        }
        synchronized (r.store) {
            JsonObject g = null;
            JsonObject phone = null;
            for (JsonObject o : r.store.list("goods")) {
                g = name.equals(str(o, "name")) ? o : g;
                phone = phone == null && "1".equals(str(o, "catalogId")) ? o : phone;
            }
            if (g == null) {
                g = new JsonObject();
                g.addProperty("id", r.store.newId());
                g.addProperty("name", name);
                g.addProperty("catalogId", r.s("catalogId"));
                g.addProperty("iconUrl", str(phone, "iconUrl"));
                g.add("parValues", new JsonArray());
                g.add("supplies", phone.get("supplies"));
                r.store.seed.getAsJsonArray("goods").add(g);
            }
            for (JsonObject a : Store.objects(auto.getAsJsonArray())) {
                boolean had = false;
                for (JsonObject p : Store.objects(g.getAsJsonArray("parValues"))) {
                    had |= str(p, "parValue").equals(str(a, "officialPrice"));
                }
                if (!had) {
                    JsonObject p = new JsonObject();
                    p.addProperty("id", r.store.newId());
                    p.addProperty("name", str(a, "officialPrice") + "元");
                    p.addProperty("parValue", str(a, "officialPrice"));
                    p.addProperty("price", str(a, "autoPrice"));
                    g.getAsJsonArray("parValues").add(p);
                }
            }
            return g;
        }
    }

    /** TCP "02" for a package (packageChargeId not "0", the goods form's): a package order asks for an SMS code first; a passed check lets one order through. */
    static boolean packageOrderVerified(Req r, Store.Member m) {
        if ("0".equals(r.s("packageChargeId", "0"))) {
            return true;
        }
        synchronized (r.store) {
            return r.store.verifiedMids.remove(m.mid);
        }
    }

    /** The operator of a mobile number by its first three digits; null for a number of no known segment. */
    static String operatorOf(Store store, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return null;
        }
        for (Map.Entry<String, JsonElement> e : store.seed.getAsJsonObject("phoneSegments").entrySet()) {
            for (JsonElement prefix : e.getValue().getAsJsonArray()) {
                if (phone.startsWith(prefix.getAsString())) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    /** The home city of a mobile number: digits 4-7 pick one of the seed's cities. */
    private static JsonObject cityOfNumber(Store store, String phone) {
        JsonArray cities = store.seed.getAsJsonArray("cities");
        return cities.get(Integer.parseInt(phone.substring(3, 7)) % cities.size()).getAsJsonObject();
    }


    private static JsonObject supplier(JsonObject goods, String id) {
        for (JsonObject s : Store.objects(goods.getAsJsonArray("supplies"))) {
            if (str(s, "id").equals(id)) {
                return s;
            }
        }
        return null;
    }

    /** A package item (a face value from one supplier) as OperationalTools6_GetOrderDataResponse.Supply. */
    private static Map<String, Object> supply(Store store, JsonObject item) {
        JsonObject par = store.parValue(str(item, "parValueId"));
        JsonObject goods = store.goodsOf(par);
        JsonObject supplier = supplier(goods, str(item, "supplyId"));
        return map("id", str(item, "parValueId"), "supplyId", str(item, "supplyId"), "faceId", str(par, "id"),
                "faceName", str(par, "name"), "catalogId", str(goods, "catalogId"), "supplyName", str(supplier, "name"),
                "supplierName", str(supplier, "name"), "defaultName", str(item, "defaultName"),
                "channelCode", str(item, "channelCode"), "channelName", str(item, "channelName"),
                "colName", str(item, "colName"), "regexArray", str(item, "regexArray"), "iconURL", str(goods, "iconUrl"),
                "goodsId", str(goods, "id"), "goodsName", str(goods, "name"), "salePrice", str(par, "price"),
                "officialPrice", str(par, "parValue"), "oldGoodsId", str(par, "id"), "usableCount", "0");
    }
}

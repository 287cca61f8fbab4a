// Stand-in for the app's backend: the older com.weldebex screens (神特价 batch buy, super-deal order list, Taobao account upgrade).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.Wire.map;

/**
 * 神特价: the goods come from the seed's "shentejiaGoods"; a dig finds "stock" Taobao items priced from minPrice to
 * maxPrice under one trade; each item ordered becomes an unpaid super-deal order (type "17") of the member, and the
 * Taobao account holds at most BATCH unpaid ones. The old Taobao-login members are the seed's "taobaoMembers".
 */
final class WeldebexApi {

    /** Unpaid Taobao orders one account may hold. */
    static final int BATCH = 2;

    private WeldebexApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // S form -> GetGoodsResponse {code, data: [GetShenbanjiaGoodsData]}
        routes.put("GetShentejiaGoodsList", r -> Wire.json(map("code", "10000", "msg", "", "data", r.store.list("shentejiaGoods"))));
        // P form {mid, mkey} -> CheckTBLoopData {end, batchSize: orders the account may still place, cookie2}
        routes.put("order/CheckTB", r -> {
            Store.Member m = r.member();
            if (m == null || !m.mkey.equals(r.s("mkey"))) {
                return Wire.fail("10002", "登录已失效，请重新登录");
            }
            return Wire.ok(map("end", "1", "batchSize", String.valueOf(BATCH - unpaid(r.store, m.mid, null).size()),
                    "cookie2", cookie2(m)));
        });
        // F form OrderTestData {mkey, goodsId} -> BaseLoopSubmitResponseData {end, count, data: GetTBNewData}
        routes.put("shentejia/getTbGoodsData", r -> {
            Store.Member m = byKey(r.store, r.s("mkey"));
            JsonObject g = goods(r.store, r.s("goodsId"));
            if (m == null || g == null) {
                return Wire.fail(m == null ? "10002" : "10001", m == null ? "登录已失效，请重新登录" : "商品不存在");
            }
            int n = g.get("stock").getAsInt();
            double min = g.get("minPrice").getAsDouble();
            double max = g.get("maxPrice").getAsDouble();
            List<Object> items = new ArrayList<>();
            double sum = 0;
            for (int i = 0; i < n; i++) {
                double price = n == 1 ? min : min + (max - min) * i / (n - 1);
                sum += price;
                items.add(map("id", str(g, "id") + "-" + (i + 1), "tbId", "TB" + str(g, "id") + "0" + (i + 1),
                        "price", String.format("%.2f", price)));
            }
            return Wire.ok(map("end", "1", "count", String.valueOf(n), "data", map("itemCount", String.valueOf(n),
                    "avgPrice", n == 0 ? "0" : String.format("%.2f", sum / n), "id", str(g, "id"),
                    "tradeId", "TR" + r.store.newId(), "list", items)));
        });
        // P form CheckTaoBaoOrderData {mid, mkey, tradeId} -> CheckTBOrderH5V2Response {data: the trade's unpaid orders}
        routes.put("order/CheckTBOrderH5V2", r -> {
            Store.Member m = r.member();
            if (m == null || !m.mkey.equals(r.s("mkey"))) {
                return Wire.fail("10002", "登录已失效，请重新登录");
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : unpaid(r.store, m.mid, r.s("tradeId", ""))) {
                out.add(map("tbOrderId", o.get("TbOrderID"), "orderId", o.get("OrderID"), "alipayNo", o.get("AlipayNo"),
                        "price", o.get("OrderAmount"), "name", o.get("GoodsName"), "account", o.get("ChargeAccount"),
                        "cookie2", cookie2(m)));
            }
            return Wire.ok(out);
        });
        // F form (loop) OrderTestData {mkey, itemId, account, goodsId "<goods>-<n>", price, tradeId}
        //   -> {end "1", onResult: {data: {postData: XPayJsonData}}}, or onResult "2" when the account holds BATCH unpaid orders
        routes.put("order/insertTBOrder", r -> {
            Store.Member m = byKey(r.store, r.s("mkey"));
            String item = r.s("goodsId", "");
            JsonObject g = goods(r.store, item.contains("-") ? item.substring(0, item.indexOf('-')) : item);
            if (m == null || g == null) {
                return Wire.fail(m == null ? "10002" : "10001", m == null ? "登录已失效，请重新登录" : "商品不存在");
            }
            if (unpaid(r.store, m.mid, null).size() >= BATCH) {
                return Wire.ok(map("end", "1", "onResult", "2"));
            }
            String id = r.store.newId();
            Map<String, Object> o = map("mid", m.mid, "OrderID", "S" + id, "OrderType", "17", "GoodsID", str(g, "id"),
                    "GoodsName", str(g, "name"), "ImgAddr", str(g, "iconUrl"), "ChargeAccount", r.s("account", ""),
                    "OrderStatus", "0", "orderStatusName", "未支付", "OrderAmount", r.s("price"), "BuyNumber", "1",
                    "ParValue", str(g, "parvalue"), "deductPoints", "0", "TbOrderID", "TB" + id, "AlipayNo", "AP" + id,
                    "tbItem", r.s("itemId"), "tradeId", r.s("tradeId", ""),
                    "OrderTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            r.store.addOrder(o);
            String postData = Wire.json(map("bizOrderId", "TB" + id, "alipay_trade_no", "AP" + id, "cookie2", cookie2(m)));
            return Wire.ok(map("end", "1", "onResult", Wire.json(map("data", map("postData", postData)))));
        });
        // S form {pageNo, pageCount} -> GetSuperSalesOrderListResponse {superDealsOrderList, reqPageNo, totolCount}
        routes.put("GetSuperSalesOrderList", r -> {
            Store.Member m = r.member();
            if (m == null || !m.mkey.equals(r.s("YzmKey"))) {
                return Wire.status("93", "您的账号已在其他设备登录", null);
            }
            List<Object> all = new ArrayList<>();
            synchronized (r.store) {
                for (Map<String, Object> o : r.store.ordersOf(m.mid)) {
                    if ("17".equals(o.get("OrderType"))) {
                        int count = OrderApi.toInt(String.valueOf(o.getOrDefault("BuyNumber", "1")));
                        double amount = Double.parseDouble((String) o.get("OrderAmount"));
                        int state = OrderApi.toInt((String) o.get("OrderStatus"));
                        all.add(map("orderID", o.get("OrderID"), "goodsName", o.get("GoodsName"), "chargeAccount", o.get("ChargeAccount"),
                                "orderAmount", amount, "orderPrice", amount / Math.max(1, count), "orderCount", count,
                                "B2COrderStatus", state * 10 + OrderApi.toInt(String.valueOf(o.getOrDefault("KMOrderStatus", state))),
                                "imgAddr", o.get("ImgAddr"), "goodsID", o.get("GoodsID"), "paymentModeID", 1));
                    }
                }
            }
            int pageNo = r.i("pageNo", 1);
            int size = r.i("pageCount", 10);
            List<Object> page = all.subList(Math.min(all.size(), (pageNo - 1) * size), Math.min(all.size(), pageNo * size));
            return Wire.status("0", "", map("superDealsOrderList", new ArrayList<>(page), "reqPageNo", pageNo, "totolCount", all.size()));
        });
        // S form TbLogin {TBname, Cookie, TBUniqueCode} -> LoginResponse: "101" never a member, "102" upgraded, "0" the old member
        routes.put("TBLogin", r -> {
            String name = r.s("TBname", "");
            JsonObject old = null;
            for (JsonObject t : r.store.list("taobaoMembers")) {
                if (name.equals(str(t, "tbName"))) {
                    old = t;
                }
            }
            Store.Member m;
            synchronized (r.store) {
                if (old == null) {
                    return Wire.status("101", "该账号未登录过福禄", null);
                }
                if (r.store.upgradedTb.contains(name)) {
                    return Wire.status("102", "该账号已升级", null);
                }
                String mid = r.store.tbMembers.get(name);
                m = mid == null ? r.store.newMember(Wire.maybeDes3(r.s("TBUniqueCode")), null, old.get("points").getAsInt()) : r.store.member(mid);
                r.store.tbMembers.put(name, m.mid);
            }
            return Wire.status("0", "", map("MemberID", Wire.des3Encode(m.mid), "YzmKey", m.mkey, "Points", String.valueOf(m.points)));
        });
        // S form NotifyUpdateTBData {MemberID, YzmKey}: the old Taobao member is now upgraded
        routes.put("NotifyUpdateTBAccountV1", r -> {
            Store.Member m = r.member();
            synchronized (r.store) {
                for (Map.Entry<String, String> e : r.store.tbMembers.entrySet()) {
                    if (m != null && m.mkey.equals(r.s("YzmKey")) && e.getValue().equals(m.mid)) {
                        r.store.upgradedTb.add(e.getKey());
                        return Wire.status("0", "", null);
                    }
                }
            }
            return Wire.status("1", "账号不存在", null);
        });
    }

    /** The member's unpaid 神特价 orders (of one trade when tradeId is not null). */
    private static List<Map<String, Object>> unpaid(Store store, String mid, String tradeId) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> o : store.ordersOf(mid)) {
                if (o.containsKey("tradeId") && "0".equals(o.get("OrderStatus")) && (tradeId == null || tradeId.equals(o.get("tradeId")))) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    private static JsonObject goods(Store store, String id) {
        for (JsonObject g : store.list("shentejiaGoods")) {
            if (str(g, "id").equals(id)) {
                return g;
            }
        }
        return null;
    }

    private static Store.Member byKey(Store store, String mkey) {
        synchronized (store) {
            for (Store.Member m : store.members.values()) {
                if (m.mkey.equals(mkey)) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The Taobao session cookie the stand-in gives the member's account. */
    private static String cookie2(Store.Member m) {
        return Wire.md5("cookie2" + m.mid).substring(0, 16);
    }
}

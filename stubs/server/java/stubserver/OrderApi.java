// Stand-in for the app's backend: orders (created over TCP, listed, shown, cancelled and deleted over HTTP).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.Wire.map;

/** Order status codes as the order tab filters them: "1" unpaid, "2" paid and waiting to be sent, "3" done, "4" cancelled. */
final class OrderApi {
    private OrderApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // TCP "02": PlatformFramework5_OrderRequest {mid, mkey, items[{oldGoodsId, price, count, usePoint, account, specialOfferId...}], payTypeCode, typeName}
        // -> Base64 of InsertPackageOrderResponse {code "0", data{tradeNo, orderId, chargeData, orderIds}}
        routes.put("tcp/02", r -> {
            Store.Member m = r.member();
            if (m == null || !m.mkey.equals(r.s("mkey"))) {
                return insertReply("1", "登录已失效，请重新登录", null);
            }
            if (!FormsApi.packageOrderVerified(r, m)) {
                return insertReply("98", "为保障账户安全，请输入发送到您手机的验证码", null);
            }
            List<JsonObject> items = new ArrayList<>();
            JsonElement list = r.el("items");
            if (list != null && list.isJsonArray()) {
                items = Store.objects(list.getAsJsonArray());
            }
            if (items.isEmpty()) {
                return insertReply("1", "请选择商品", null);
            }
            int points = 0;
            for (JsonObject item : items) {
                points += toInt(str(item, "usePoint"));
            }
            List<Map<String, Object>> made = new ArrayList<>();
            synchronized (r.store) {
                if (points > m.points) {
                    return insertReply("1", "积分不足", null);
                }
                for (JsonObject item : items) {
                    JsonObject goods = r.store.goods(str(item, "oldGoodsId"));
                    JsonObject par = r.store.parValue(str(item, "oldGoodsId"));
                    if (goods == null && par == null) {
                        return insertReply("1", "商品不存在：" + str(item, "oldGoodsId"), null);
                    }
                    JsonObject offer = offerItem(r.store, str(item, "specialOfferId"), str(item, "oldGoodsId"));
                    JsonObject session = r.store.find("specialOffers", str(item, "specialOfferId"));
                    if (offer != null && !"1".equals(HomeApi.status(r.store, session, System.currentTimeMillis()))) {
                        return insertReply("1", "特价场次不在进行中", null);
                    }
                    if (offer != null && offer.get("count").getAsInt() - sold(offer) < Math.max(1, toInt(str(item, "count")))) {
                        return insertReply("1", "特价商品已抢完", null);
                    }
                }
                m.points -= points;
                for (JsonObject item : items) {
                    made.add(newOrder(r, m, str(item, "oldGoodsId"), str(item, "price"), toInt(str(item, "count")),
                            toInt(str(item, "usePoint")), str(item, "account"), str(item, "roleName"),
                            r.s("payTypeCode"), str(item, "specialOfferId")));
                    GoodsOrderApi.takeFormInput(r, m, item, made.get(made.size() - 1));
                }
            }
            List<String> ids = new ArrayList<>();
            double total = 0;
            for (Map<String, Object> o : made) {
                ids.add((String) o.get("OrderID"));
                total += Double.parseDouble((String) o.get("OrderAmount"));
            }
            String tradeNo = "T" + ids.get(0);
            String chargeData = "3".equals(r.s("payTypeCode")) ? GoodsOrderApi.balanceCharge(made.get(0), total) : Wire.json(map("orderIds", ids, "amount", String.format(Locale.ROOT, "%.2f", total),
                    "payTypeCode", r.s("payTypeCode")));
            return insertReply("0", "", map("tradeNo", tradeNo, "orderId", ids.get(0), "chargeData", chargeData,
                    "orderIds", ids));
        });
        // TCP "03" (game levelling, Props1DoOrderRequest {goodsId, payAmount, usePoint, paymentModeID, gameAccount, roleName})
        // and "05" (DnfDoOrderRequest {dnfGoodsId, payAmount, usePoint, paymentModeID, chargeAccount, roleName})
        // -> Base64 of Props1DoOrderResponse {code "0", data{orderId, chargeData, paymentModeId}}
        // (the price paid must be the one PropsApi computes from the levels / the coins)
        routes.put("tcp/03", r -> PropsApi.agentOrderRefusal(r) != null ? insertReply("1", PropsApi.agentOrderRefusal(r), null)
                : doOrder(r, r.s("goodsId"), r.s("gameAccount")));
        routes.put("tcp/05", r -> PropsApi.dnfOrderRefusal(r) != null ? insertReply("1", PropsApi.dnfOrderRefusal(r), null)
                : doOrder(r, r.s("dnfGoodsId"), r.s("chargeAccount")));
        // Props1OrderListRequest {pageIndex, pageSize, ostatus, orderType} -> Props1OrderListResponse.data
        routes.put("myOrder/orderListV2", r -> orderList(r, false));
        routes.put("myOrder/hisOrderList", r -> orderList(r, true));
        // Props1PayDoneRequest {oid} -> the order as MyOrderInfo
        routes.put("myOrder/getOrderDetailV3", r -> {
            Map<String, Object> o = owned(r, r.s("oid", r.s("orderId")));
            return o == null ? Wire.fail("10001", "订单不存在") : Wire.ok(o);
        });
        // {orderId}: an unpaid order is cancelled; others are refused.
        routes.put("myOrder/cancelOrderV2", r -> {
            Map<String, Object> o = owned(r, r.s("orderId", r.s("oid")));
            if (o == null) {
                return Wire.fail("10001", "订单不存在");
            }
            synchronized (r.store) {
                if (!"1".equals(o.get("OrderStatus"))) {
                    return Wire.fail("10001", "该订单不能取消");
                }
                setStatus(o, "4");
                Store.Member m = r.store.member((String) o.get("mid"));
                m.points += toInt((String) o.get("deductPoints"));
            }
            return Wire.ok(null);
        });
        // {orderId}: a finished or cancelled order is removed from the list.
        routes.put("myOrder/delOrderV2", r -> {
            Map<String, Object> o = owned(r, r.s("orderId", r.s("oid")));
            if (o == null) {
                return Wire.fail("10001", "订单不存在");
            }
            synchronized (r.store) {
                if (!"3".equals(o.get("OrderStatus")) && !"4".equals(o.get("OrderStatus"))) {
                    return Wire.fail("10001", "进行中的订单不能删除");
                }
                r.store.orders.remove(o);
            }
            return Wire.ok(null);
        });
    }

    private static String insertReply(String code, String msg, Object data) {
        return Wire.b64(Wire.json(map("code", code, "msg", msg, "status", code, "priceChanged", "0", "data", data)));
    }

    private static String doOrder(Req r, String goodsId, String account) {
        Store.Member m = r.member();
        int usePoint = toInt(r.s("usePoint"));
        Map<String, Object> o;
        synchronized (r.store) {
            if (m == null || !m.mkey.equals(r.s("mkey"))) {
                return insertReply("1", "登录已失效，请重新登录", null);
            }
            if (r.store.goods(goodsId) == null && r.store.parValue(goodsId) == null) {
                return insertReply("1", "商品不存在：" + goodsId, null);
            }
            if (usePoint > m.points) {
                return insertReply("1", "积分不足", null);
            }
            m.points -= usePoint;
            o = newOrder(r, m, goodsId, r.s("payAmount"), 1, usePoint, account, r.s("roleName"),
                    r.s("paymentModeID"), null);
        }
        String id = (String) o.get("OrderID");
        return insertReply("0", "", map("orderId", id, "paymentModeId", r.s("paymentModeID", "1"),
                "chargeData", Wire.json(map("orderIds", java.util.Collections.singletonList(id),
                        "amount", o.get("OrderAmount"), "payTypeCode", r.s("paymentModeID")))));
    }

    /** An unpaid order of one goods item (or face value) for the member. */
    private static Map<String, Object> newOrder(Req r, Store.Member m, String goodsOrParId, String givenPrice, int n,
                                                int usePoint, String account, String roleName, String payType,
                                                String specialOfferId) {
        JsonObject par = r.store.parValue(goodsOrParId);
        JsonObject goods = r.store.goods(goodsOrParId);
        if (goods == null) {
            goods = r.store.goodsOf(par);
        }
        int count = Math.max(1, n);
        JsonObject offer = offerItem(r.store, specialOfferId, goodsOrParId);
        // a price the order form gives is the line's total (unit price × count); otherwise the unit price is looked up
        boolean given = givenPrice != null && !givenPrice.isEmpty();
        String price = given ? String.format(Locale.ROOT, "%.2f", Double.parseDouble(givenPrice) / count)
                : offer != null ? str(offer, "specialOfferPrice")
                : str(par != null ? par : Store.objects(goods.getAsJsonArray("parValues")).get(0), "price");
        double amount = given ? Double.parseDouble(givenPrice) : Double.parseDouble(price) * count;
        String id = r.store.newId();
        String now = Store.time(System.currentTimeMillis());
        Map<String, Object> o = map("mid", m.mid, "OrderID", id, "orderNumber", id, "FLOrderID", id,
                "GoodsID", str(goods, "id"), "GoodsName", str(goods, "name"), "B2CGoodsName", str(goods, "name"),
                "CatalogID", str(goods, "catalogId"), "ImgAddr", str(goods, "iconUrl"),
                "ParValue", par == null ? "" : str(par, "parValue"), "goodsParValue", par == null ? "" : str(par, "name"),
                "B2CParvalueID", par == null ? "" : str(par, "id"), "BuyNumber", String.valueOf(count),
                "price", price, "OrderAmount", String.format(Locale.ROOT, "%.2f", amount), "totalAmount", String.format(Locale.ROOT, "%.2f", amount),
                "actualAmount", String.format(Locale.ROOT, "%.2f", amount), "deductPoints", String.valueOf(usePoint),
                "ChargeAccount", account, "roleName", roleName,
                "PaymentModeID", payType, "typeName", r.s("typeName"), "OrderType", MyOrderApi.typeOf(r.store, str(goods, "catalogId")),
                "OrderTime", now, "TimeMessage", now, "specialOfferId", specialOfferId);
        setStatus(o, "1");
        r.store.addOrder(o);
        if (offer != null) {
            offer.addProperty("sold", sold(offer) + count);
        }
        return o;
    }

    /** The sale-session entry a special-offer order draws on (by session id and goods or face value id). */
    private static JsonObject offerItem(Store store, String specialOfferId, String goodsOrParId) {
        JsonObject session = specialOfferId == null ? null : store.find("specialOffers", specialOfferId);
        if (session != null) {
            for (JsonObject item : Store.objects(session.getAsJsonArray("items"))) {
                if (goodsOrParId.equals(str(item, "goodsId")) || goodsOrParId.equals(str(item, "parvalueId"))) {
                    return item;
                }
            }
        }
        return null;
    }

    private static int sold(JsonObject offerItem) {
        return offerItem.has("sold") ? offerItem.get("sold").getAsInt() : 0;
    }

    static void setStatus(Map<String, Object> o, String status) {
        String[] names = {"", "待付款", "待发货", "已完成", "已取消"};
        o.put("OrderStatus", status);
        o.put("B2COrderStatus", status);
        o.put("orderStatusName", names[Integer.parseInt(status)]);
    }

    private static String orderList(Req r, boolean history) {
        Store.Member m = r.member();
        if (m == null) {
            return Wire.fail("10002", "请先登录");
        }
        String status = r.s("ostatus", "");
        String type = r.s("orderType", "").replaceAll("^0$", "");   // "0": every type (the order search)
        long cutoff = System.currentTimeMillis() - 90L * 86400_000L;
        List<Object> matched = new ArrayList<>();
        int waitPay = 0, waitSend = 0;
        for (Map<String, Object> o : r.store.ordersOf(m.mid)) {
            waitPay += MyOrderApi.unpaid(o) ? 1 : 0;
            waitSend += "2".equals(o.get("OrderStatus")) ? 1 : 0;
            boolean old = ((String) o.get("OrderTime")).compareTo(Store.time(cutoff)) < 0;
            if (old == history && (status.isEmpty() || status.equals(o.get("OrderStatus")))
                    && (type.isEmpty() || type.equals(o.get("OrderType"))) && MyOrderApi.matches(r, o)) {
                matched.add(o);
            }
        }
        List<Object> menu = new ArrayList<>();
        for (JsonObject c : r.store.list("orderTypes")) {
            menu.add(map("id", str(c, "id"), "name", str(c, "name"), "statusCode", ""));
        }
        return Wire.ok(map("orderType", type, "waitPayCount", String.valueOf(waitPay),
                "waitSendCount", String.valueOf(waitSend), "muenlist", menu,
                "orderlistInfo", HomeApi.page(matched, r.i("pageIndex", 0) + 1, r.i("pageSize", 10))));
    }

    static Map<String, Object> owned(Req r, String orderId) {
        Store.Member m = r.member();
        Map<String, Object> o = r.store.order(orderId);
        return o != null && m != null && m.mid.equals(o.get("mid")) ? o : null;
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

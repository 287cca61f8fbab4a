// Stand-in for the app's backend: the order tab (types, searches, days, order details, consignment cards, batch pay).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Store.str;
import static stubserver.Wire.map;

/** Super-deal orders (type "17") count "0" unpaid and "1" paid; the others "1" unpaid (OrderApi). */
final class MyOrderApi {
    private MyOrderApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // MyOrderListRequest {pageSize, pageIndex, searchTime, is48Hour, orderType, ostatus, goodsId, keywords} -> MyOrderListResponse
        routes.put("myOrder/orderList", routes.get("myOrder/orderListV2"));
        // MyOrderCancelOrderRequest {orderId} -> MyOrderDetailResponse {data: MyOrderInfo}; a points redemption (PointsApi)
        // shows as paid and being delivered ("2", 兑换中 as the points order list names it): neither cancelled nor deleted
        routes.put("myOrder/getOrderDetail", r -> {
            Map<String, Object> o = owned(r);
            Map<String, Object> p = o == null ? PointsApi.ownedOrder(r.store, r.member(), r.s("orderId")) : null;
            if (p != null) {
                return Wire.ok(map("GoodsName", p.get("GoodsName"), "OrderStatus", "2", "orderStatusName", "兑换中",
                        "OrderID", p.get("OrderID"), "OrderTime", p.get("OrderTime"), "ChargeAccount", p.get("ChargeAccount"),
                        "cardNumber", p.get("CardNumber")));
            }
            return o == null ? Wire.fail("10001", "订单不存在") : Wire.ok(o);
        });
        // -> MyOrderJiShouKaResponse {data: [MyOrderJiShouKaInfo {id, name, iconUrl}]}: the card kinds taken on consignment
        routes.put("myOrder/getAllRecGoodsList", r -> {
            List<Object> kinds = new ArrayList<>();
            for (JsonObject g : r.store.list("recGoods")) {
                kinds.add(map("id", str(g, "id"), "name", str(g, "name"), "iconUrl", str(g, "iconUrl")));
            }
            return Wire.ok(kinds);
        });
        // {orderId} -> MyOrderJiShouKaDetailResponse.data of a consignment-card order
        routes.put("myOrder/getRecOrderDetail", r -> {
            Map<String, Object> o = owned(r);
            if (o == null || !"11".equals(o.get("OrderType"))) {
                return Wire.fail("10001", "寄售订单不存在");
            }
            JsonObject kind = r.store.find("recGoods", (String) o.get("GoodsID"));
            return Wire.ok(map("id", o.get("OrderID"), "orderId", o.get("OrderID"), "goodsId", o.get("GoodsID"),
                    "goodsName", str(kind, "name"), "iconUrl", str(kind, "iconUrl"), "typeName", "寄售卡",
                    "userParValue", o.get("ParValue"), "goodsParValue", o.get("ParValue"), "trueParValue", o.get("ParValue"),
                    "cardNumber", o.get("cardNumber"), "cardPwd", o.get("cardPwd"), "cardColumnsName", "卡号",
                    "pwdColumnsName", "卡密", "createTime", o.get("OrderTime"), "redeemTime", o.get("FinishTime"),
                    "statusCode", o.get("OrderStatus"), "interfaceRetMsg", o.get("orderStatusName"),
                    "orderRemarks", o.get("orderRemarks"), "isBuy", "0", "unLockLevel", "0"));
        });
        // MyOrderListRequest {searchTime "yyyy-MM" (first month), pageSize (months), orderType} -> MyOrderDayOrderAmountResponse
        routes.put("myOrder/getOrderCountList", r -> days(r, null));
        routes.put("myOrder/getOrderAmountList", r -> days(r, r.s("orderType", "")));
        routes.put("myOrder/getCardCountOfDayList", r -> days(r, "11"));
        // P form CheckTBOrderH5V2Data {mid, mkey, tbOrderIds "a,b"}: the super-deal orders paid in one Alipay batch
        routes.put("order/PayDone", r -> {
            Store.Member m = r.member();
            if (m == null || !m.mkey.equals(r.s("mkey"))) {
                return Wire.fail("10002", "登录已失效，请重新登录");
            }
            List<String> ids = Arrays.asList(r.s("tbOrderIds", "").split(","));
            List<Map<String, Object>> named = new ArrayList<>();
            for (Map<String, Object> o : r.store.ordersOf(m.mid)) {
                if (ids.contains(o.get("TbOrderID"))) {
                    named.add(o);
                }
            }
            return payUnpaid(r, named);
        });
        // PayDoneRequest {mid, oid} -> F envelope with data: SuperDealsOrder and customServicePhone (the new ice-point detail)
        routes.put("qqcharge/getOrderDetail", r -> {
            Map<String, Object> o = ownedAs(r, r.s("oid"));
            return o == null ? Wire.fail("10001", "订单不存在") : Wire.b64(Wire.json(map("code", "10000", "msg", "",
                    "data", superDetail(o), "customServicePhone", SERVICE_PHONE)));
        });
        // S form GetSuperOrderDetailData {orderID} -> GetSuperSalesOrderDetailResponse {superDealsOrderDetail, customServicePhone}
        routes.put("GetSuperSalesOrderDetail", r -> {
            Map<String, Object> o = ownedAs(r, r.s("orderID"));
            return o == null ? Wire.status("1", "订单不存在", null)
                    : Wire.status("0", "", map("superDealsOrderDetail", superDetail(o), "customServicePhone", SERVICE_PHONE));
        });
        // S form {OrderID} -> TaobaoOrderDetailResponse {data: TaobaoOrderDetail}; the code the order waits for stays here
        StandInServer.Route tbDetail = r -> {
            Store.Member m = r.member();
            if (m == null || !m.mkey.equals(r.s("YzmKey"))) {
                return Wire.status("93", "您的账号已在其他设备登录", null);
            }
            Map<String, Object> o = ownedAs(r, r.s("OrderID"));
            if (o == null) {
                return Wire.status("1", "订单不存在", null);
            }
            Map<String, Object> d = new java.util.LinkedHashMap<>(o);
            d.remove("verifyCode");
            d.put("TbOrder", o.get("TbOrderID"));
            return Wire.status("0", "", map("data", d));
        };
        routes.put("GetTBOrderDetail", tbDetail);
        routes.put("GetTBOrderDetailV2", tbDetail);
        // S form Submit {OrderID, TBOrderID, VerifyCode}: the right code sends an order waiting for it ("-1") on to charging ("1")
        routes.put("SubmitCode", r -> {
            Map<String, Object> o = ownedAs(r, r.s("OrderID"));
            if (o == null || !"-1".equals(o.get("OrderStatus")) || !String.valueOf(o.get("TbOrderID")).equals(r.s("TBOrderID"))) {
                return Wire.status("1", "订单不需要验证码", null);
            }
            if (!String.valueOf(o.get("verifyCode")).equals(r.s("VerifyCode"))) {
                return Wire.status("2", "验证码不正确", null);
            }
            o.put("OrderStatus", "1");
            return Wire.status("0", "", null);
        });
        // The payment services' notice of a paid charge (the Ping++ and Alipay stand-ins send it when a test sets them
        // paid): the charge ({orderId}) or pay string ({orderIds}) names the shop's orders; each unpaid one is paid
        routes.put("pay/notify", r -> {
            List<String> ids = new ArrayList<>(Arrays.asList(r.s("orderId", "")));
            if (r.el("orderIds") != null && r.el("orderIds").isJsonArray()) {
                r.el("orderIds").getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
            }
            List<Map<String, Object>> named = new ArrayList<>();
            for (String id : ids) {
                Map<String, Object> o = r.store.order(id);
                if (o != null) {
                    named.add(o);
                }
            }
            return payUnpaid(r, named);
        });
        // GetPingOrderData {orderId} -> GetPingOrderlResponse.data: what the payment SDK needs to pay an unpaid order again
        routes.put("transplant/getPayParameters", r -> {
            Map<String, Object> o = owned(r);
            if (o == null) {
                return Wire.fail("10001", "订单不存在");
            }
            if (!unpaid(o)) {
                return Wire.fail("998", "订单已支付或已关闭");
            }
            String mode = o.get("PaymentModeID") == null ? "1" : (String) o.get("PaymentModeID");
            return Wire.ok(map("paymentModeId", mode, "orderId", o.get("OrderID"), "isNewCharge", "2",
                    "payParameters", Wire.json(map("orderId", o.get("OrderID"), "amount", o.get("OrderAmount"),
                            "subject", o.get("GoodsName")))));
        });
    }

    /** The order-tab type of a goods catalogue (seed "orderTypes"), else the catalogue id. */
    static String typeOf(Store store, String catalogId) {
        for (JsonObject t : store.list("orderTypes")) {
            if (Store.strings(t, "catalogs").contains(catalogId)) {
                return str(t, "id");
            }
        }
        return catalogId;
    }

    static boolean unpaid(Map<String, Object> o) {
        return ("17".equals(o.get("OrderType")) ? "0" : "1").equals(o.get("OrderStatus"));
    }

    /** A payment notice's reply: each unpaid one of the orders it names is paid, and counted; none is refused. */
    private static String payUnpaid(Req r, List<Map<String, Object>> named) {
        int paid = 0;
        synchronized (r.store) {
            for (Map<String, Object> o : named) {
                if (unpaid(o)) {
                    paid(o);
                    paid++;
                }
            }
        }
        return paid == 0 ? Wire.fail("10001", "没有待支付的订单") : Wire.ok(map("count", String.valueOf(paid)));
    }

    /** A paid order: a super deal "1", another "2" (waiting to be sent). */
    private static void paid(Map<String, Object> o) {
        if (!"17".equals(o.get("OrderType"))) {
            OrderApi.setStatus(o, "2");
            return;
        }
        o.put("OrderStatus", "1");
        o.put("B2COrderStatus", "1");
        o.put("orderStatusName", "已支付");
    }

    /** The filters of the order lists besides type and status: card kind, day ("y-M-d") and keywords. */
    static boolean matches(Req r, Map<String, Object> o) {
        String goodsId = r.s("goodsId", "");
        String day = r.s("searchTime", "");
        String words = r.s("keywords", "");
        return (goodsId.isEmpty() || goodsId.equals(o.get("GoodsID")))
                && (day.isEmpty() || sameDay(day, (String) o.get("OrderTime")))
                && (words.isEmpty() || contains(o.get("OrderID"), words) || contains(o.get("GoodsName"), words)
                || contains(o.get("ChargeAccount"), words));
    }

    private static boolean contains(Object field, String words) {
        return field != null && field.toString().contains(words);
    }

    private static boolean sameDay(String yMd, String time) {
        String[] a = yMd.split("-"), b = time.substring(0, 10).split("-");
        for (int i = 0; i < 3; i++) {
            if (i >= a.length || OrderApi.toInt(a[i]) != OrderApi.toInt(b[i])) {
                return false;
            }
        }
        return true;
    }

    /** Per day of the months asked for: the member's order count, amount and points (of one type when given). */
    private static String days(Req r, String type) {
        Store.Member m = r.member();
        if (m == null) {
            return Wire.fail("10002", "请先登录");
        }
        String[] ym = r.s("searchTime", "").split("-");
        if (ym.length < 2) {
            return Wire.fail("10001", "请选择月份");
        }
        Calendar from = Calendar.getInstance();
        from.clear();
        from.set(OrderApi.toInt(ym[0]), OrderApi.toInt(ym[1]) - 1, 1);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.MONTH, r.i("pageSize", 1));
        String first = Store.time(from.getTimeInMillis()), end = Store.time(to.getTimeInMillis());
        Map<String, double[]> byDay = new TreeMap<>();
        for (Map<String, Object> o : r.store.ordersOf(m.mid)) {
            String time = (String) o.get("OrderTime");
            if (time.compareTo(first) >= 0 && time.compareTo(end) < 0
                    && (type == null || type.isEmpty() || type.equals(o.get("OrderType")))) {
                double[] sums = byDay.computeIfAbsent(time.substring(0, 10), k -> new double[3]);
                sums[0]++;
                sums[1] += Double.parseDouble((String) o.get("OrderAmount"));
                sums[2] += OrderApi.toInt((String) o.get("deductPoints"));
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, double[]> e : byDay.entrySet()) {
            out.add(map("totalDate", e.getKey(), "totalCount", (int) e.getValue()[0],
                    "totalAmount", String.format("%.2f", e.getValue()[1]), "points", String.valueOf((int) e.getValue()[2])));
        }
        return Wire.ok(out);
    }

    /** The hotline the ice-point screens offer to dial. */
    static final String SERVICE_PHONE = "4000000000";

    /**
     * A stored order in the two spellings SuperDealsOrder reads (the old and the new detail), its state in the super
     * deals' scheme (0 unpaid, as the Taobao order list); one paid through the shop (no Taobao order) has a paymentID.
     */
    private static Map<String, Object> superDetail(Map<String, Object> o) {
        Map<String, Object> d = new java.util.LinkedHashMap<>(o);
        d.put("OrderStatus", PointsApi.listStatus(o));
        if (o.get("TbOrderID") == null) {
            d.putIfAbsent("paymentID", "P" + o.get("OrderID"));
        }
        int count = OrderApi.toInt(String.valueOf(o.getOrDefault("BuyNumber", "1")));
        double amount = Double.parseDouble((String) o.get("OrderAmount"));
        d.putAll(map("orderID", o.get("OrderID"), "orderTime", o.get("OrderTime"), "goodsName", o.get("GoodsName"),
                "imgAddr", o.get("ImgAddr"), "orderCount", count, "orderAmount", amount,
                "orderPrice", amount / Math.max(1, count)));
        // the two-digit state the after-buy screen reads: order state * 10 + card state (the order state when none)
        int state = OrderApi.toInt((String) d.get("OrderStatus"));
        d.put("B2COrderStatus", state * 10 + OrderApi.toInt(String.valueOf(o.getOrDefault("KMOrderStatus", state))));
        d.putIfAbsent("AmountMessage", "");
        return d;
    }

    private static Map<String, Object> ownedAs(Req r, String orderId) {
        Store.Member m = r.member();
        Map<String, Object> o = orderId == null ? null : r.store.order(orderId);
        return o != null && m != null && m.mid.equals(o.get("mid")) ? o : null;
    }

    private static Map<String, Object> owned(Req r) {
        return ownedAs(r, r.s("orderId"));
    }
}

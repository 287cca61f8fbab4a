// Stand-in for the app's backend: the goods order form (its pay page data) and what follows the order.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.Wire.map;

final class GoodsOrderApi {
    private GoodsOrderApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // GoodShelf3_PayPageInfoRequest {goodsId, supplyId, oldGoodsId (the face value), count}
        // -> Base64 of GoodShelf5_toPayPageInfoV5Response {code "10000", data{code "0", supplyDetail}}
        routes.put("goodsShelves/toPayPageInfoV9", r -> {
            JsonObject g = r.store.goods(r.s("goodsId"));
            JsonObject p = r.store.parValue(r.s("oldGoodsId"));
            if (g == null || p == null || !Store.objects(g.getAsJsonArray("parValues")).contains(p)) {
                return payPage("1", "商品已下架", null);
            }
            return payPage("0", "", map("goodsName", str(g, "name"), "goodsIconUrl", str(g, "iconUrl"),
                    "price", str(p, "price"), "oldPrice", str(p, "parValue"), "colName", "充值账号", "defaultName", "请输入充值账号",
                    "rechargeType", "0", "interfaceCode", "10001", "catalogTypeCode", str(g, "catalogId"),
                    "digits", "0", "byCount", new int[]{1, 2, 5}, "isGroup", "0", "isDeductCoupon", "0", "isDeductPoint", "0",
                    "couponUsable", "0", "isFull", "0", "hasSurplus", "1", "usableCount", "99", "isGOKPoints", 0,
                    "activityList", Arrays.asList(), "payType", Arrays.asList(map("payId", "1", "name", "支付宝",
                            "rateValue", "0", "statusCode", "1", "availableCode", "1"),
                            map("payId", "2", "name", "微信", "rateValue", "0", "statusCode", "1", "availableCode", "1"))));
        });
        // GoodShelf7_GetCardDetailRequest {mid, oid} -> Base64 GoodShelf7_GetKamiResponse: a finished order's card secrets
        // (one card a unit bought, drawn from the order id)
        routes.put("goodsShelves/getCardDetailInfoV7", r -> {
            Store.Member m = r.member();
            Map<String, Object> o = r.store.order(r.s("oid"));
            if (m == null || o == null || !m.mid.equals(o.get("mid"))) {
                return Wire.fail("10001", "订单不存在");
            }
            if (!"3".equals(o.get("OrderStatus"))) {
                return Wire.fail("10001", "订单尚未完成，暂无卡密");
            }
            List<Object> cards = new ArrayList<>();
            for (int i = 1; i <= OrderApi.toInt((String) o.get("BuyNumber")); i++) {
                cards.add(map("cardNumber", "KM" + o.get("OrderID") + i,
                        "cardPassword", Wire.md5(o.get("OrderID") + ":" + i).substring(0, 16).toUpperCase()));
            }
            return Wire.ok(map("goodsName", o.get("GoodsName"), "parName", o.get("goodsParValue"), "buyNumber", o.get("BuyNumber"),
                    "cardList", cards, "flOrderId", o.get("OrderID"), "enableActiveUrl", "1", "activeName", "",
                    "activeUrl", r.store.seedUrl("card/active?oid=" + o.get("OrderID"))));
        });
        // AsyncTaskCommRequest {mid} -> Base64 GoodShelf10_SaveMoneyRecordResponse: the member's paid orders,
        // what they cost and what they saved against the face values
        routes.put("myOrder/getSaveMoneyRecrod", r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            double cost = 0, saved = 0;
            for (Map<String, Object> o : r.store.ordersOf(m.mid)) {
                if ("2".equals(o.get("OrderStatus")) || "3".equals(o.get("OrderStatus"))) {
                    double amount = Double.parseDouble((String) o.get("OrderAmount"));
                    String par = (String) o.get("ParValue");
                    cost += amount;
                    saved += par == null || par.isEmpty() ? 0
                            : Double.parseDouble(par) * OrderApi.toInt((String) o.get("BuyNumber")) - amount;
                }
            }
            return Wire.ok(map("totalCostPrice", String.format("%.2f", cost), "totalSavePrice", String.format("%.2f", saved),
                    "shareUrl", r.store.seedUrl("share/saveMoney?mid=" + m.mid)));
        });
    }

    private static String payPage(String code, String msg, Object detail) {
        return Wire.b64(Wire.json(map("code", "10000", "msg", "", "data", map("code", code, "msg", msg, "supplyDetail", detail))));
    }
}

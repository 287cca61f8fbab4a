// Stand-in for the app's backend: game boosting (gameAgent/*), DNF gold (dnf/*) and the skin buy check.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.Wire.map;

/** A boosting rule (seed "gameAgents") prices each star step by its start level; DNF gold sells at coinPerPrice per coin. */
final class PropsApi {
    private PropsApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // Props1GameAgentIndexRequest {goodsId} -> Base64 Props1GameAgentIndexResponse.data
        routes.put("gameAgent/gameAgentIndexV2", r -> {
            JsonObject rule = rule(r.store, r.s("goodsId"), null);
            if (rule == null) {
                return Wire.fail("10001", "该商品暂不支持代练");
            }
            List<JsonObject> levels = Store.objects(rule.getAsJsonArray("levels"));
            return Wire.ok(map("topPicUrl", "", "gameName", str(rule, "gameName"), "agentType", str(rule, "agentType"),
                    "gameId", str(rule, "gameId"), "ruleId", str(rule, "ruleId"),
                    "initialLevel", levels.subList(0, levels.size() - 1), "targetLevel", levels.subList(1, levels.size()),
                    "isDisInscriptionLevel", 0, "inscriptionLevelDesc", "", "inscriptionLevelLimit", "",
                    "monthSales", String.valueOf(agentOrders(r.store, str(rule, "goodsId"))), "posiMonthSale", "",
                    "buyDesc", str(rule, "buyDesc"), "regionServer", rule.getAsJsonArray("regionServer"),
                    "compLevel", new ArrayList<>(), "posiLevel", new ArrayList<>(), "additionalPTDesc", "",
                    "secDepositDesc", "", "timeDepositDesc", ""));
        });
        // Props1CalAgentPriceRequest {ruleId, initialLevelId, targetLevelId, areaId, goodsId, agentType...}
        // -> Base64 Props1CalAgentPriceResponse.data: the price of the star steps from the start to the target level
        routes.put("gameAgent/calAgentPriceV2", r -> {
            JsonObject rule = rule(r.store, r.s("goodsId"), r.s("ruleId"));
            String refused = agentRefusal(r, rule);
            if (refused != null) {
                return Wire.fail("10001", refused);
            }
            return Wire.ok(map("gameId", str(rule, "gameId"), "gameName", str(rule, "gameName"),
                    "timeDeposit", str(rule, "timeDeposit"), "secDeposit", str(rule, "secDeposit"),
                    "agentAmount", money(agentPrice(r, rule)), "agentCostTime", steps(r, rule) * rule.get("hoursPerStar").getAsInt() + "小时"));
        });
        // the same request -> Base64 Props1GameToOrderResponse.data: what the order form shows
        routes.put("gameAgent/toOrderV2", r -> {
            JsonObject rule = rule(r.store, r.s("goodsId"), r.s("ruleId"));
            String refused = agentRefusal(r, rule);
            if (refused != null) {
                return Wire.fail("10001", refused);
            }
            double amount = agentPrice(r, rule);
            JsonObject goods = r.store.goods(str(rule, "goodsId"));
            return Wire.ok(toOrder(goods, str(rule, "gameName"), level(rule, r.s("initialLevelId")) + " → "
                    + level(rule, r.s("targetLevelId")), str(rule, "supplierName"), str(rule, "buyDesc"), amount, map(
                    "ruleId", str(rule, "ruleId"), "gamePwdDesc", str(rule, "gamePwdDesc"), "roleName", "", "agentAmount", amount)));
        });
        // Props1PayDoneRequest {orderId} -> Base64 Props1PayDoneResponse.data: the member's boosting order as the
        // pay-success screen shows it (its state, amounts, goods; the rule's buying note as the order's note)
        routes.put("gameAgent/payDoneV1", r -> {
            Map<String, Object> o = OrderApi.owned(r, r.s("orderId"));
            if (o == null) {
                return Wire.fail("10001", "订单不存在");
            }
            Map<String, Object> box = AccountBoxApi.serviceToAdd(r.store, r.member(), (String) o.get("GoodsID"), (String) o.get("ChargeAccount"));
            return Wire.ok(map("orderId", o.get("OrderID"), "flOrderId", o.get("OrderID"), "goodsId", o.get("GoodsID"),
                    "orderTitle", o.get("GoodsName"), "iconUrl", o.get("ImgAddr"), "ChargeAccount", o.get("ChargeAccount"),
                    "orderStatus", o.get("OrderStatus"), "orderStatusName", o.get("orderStatusName"),
                    "orderAmount", o.get("OrderAmount"), "payAmount", o.get("actualAmount"), "timeOutDesc", "",
                    "orderDesc", str(rule(r.store, (String) o.get("GoodsID"), null), "buyDesc"), "payParameters", "",
                    "isGameAgent", "1", "canAddAccountToBox", box != null ? "0" : "1", "serviceInfo", box));
        });
        // DnfRequest {supplyId} -> Base64 DnfHomeResponse.data
        routes.put("dnf/dnfIndexV1", r -> {
            JsonObject dnf = dnf(r.store, r.s("supplyId"));
            return dnf == null ? Wire.fail("10001", "该商品暂不支持购买金币") : Wire.ok(map("topPicUrl", "",
                    "groupList", dnf.getAsJsonArray("groupList"), "buyDesc", "", "monthSales",
                    String.valueOf(agentOrders(r.store, str(dnf, "dnfGoodsId")))));
        });
        // DnfRequest {supplyId, groupId, serverId, calType "1" by coins (buyNum) / "2" by yuan (buyAmount)} -> Base64 DnfCalPriceResponse.data
        routes.put("dnf/calPriceV1", r -> {
            JsonObject dnf = dnf(r.store, r.s("supplyId"));
            String refused = dnfRefusal(r, dnf);
            return refused != null ? Wire.fail("10001", refused) : Wire.ok(map("coinNum", String.valueOf(dnfCoins(r, dnf)),
                    "payAmt", money(dnfPrice(r, dnf)), "coinRate", str(dnf, "coinRate"), "coinPerPrice", str(dnf, "coinPerPrice"),
                    "dnfGoodsId", str(dnf, "dnfGoodsId")));
        });
        // the same request (+ coinPerPrice, dnfGoodsId) -> Base64 Props1GameToOrderResponse.data
        routes.put("dnf/toOrderV1", r -> {
            JsonObject dnf = dnf(r.store, r.s("supplyId"));
            String refused = dnfRefusal(r, dnf);
            if (refused != null) {
                return Wire.fail("10001", refused);
            }
            double amount = dnfPrice(r, dnf);
            return Wire.ok(toOrder(r.store.goods(str(dnf, "dnfGoodsId")), "", dnfCoins(r, dnf) + "金币",
                    str(dnf, "supplierName"), "", amount, map("goodsName", str(dnf, "goodsName"), "roleName", "1")));
        });
        // GoodShelf3_GetSupplyInfoRequest {supplyId} -> Base64 GoodShelf3_CheckBuyCountOfTimeResponse.data {code "0" may buy / "1" refused, codeMsg}
        routes.put("goodsShelves/checkBuyCountOfTimeV6", r -> {
            for (JsonObject g : r.store.list("goods")) {
                for (JsonObject sup : Store.objects(g.getAsJsonArray("supplies"))) {
                    if (str(sup, "id").equals(r.s("supplyId"))) {
                        return Wire.ok(map("code", "0", "codeMsg", ""));
                    }
                }
            }
            return Wire.ok(map("code", "1", "codeMsg", "该货源已下架，请选择其他货源"));
        });
    }

    /** TCP "03": why a boosting order is refused (the price it pays is not the one computed now), or null. */
    static String agentOrderRefusal(Req r) {
        JsonObject rule = rule(r.store, r.s("goodsId"), r.s("ruleId"));
        String refused = agentRefusal(r, rule);
        return refused != null ? refused : paid(r) != agentPrice(r, rule) ? "代练价格已变动，请重新下单" : null;
    }

    /** TCP "05": why a DNF gold order is refused, or null. */
    static String dnfOrderRefusal(Req r) {
        JsonObject dnf = dnf(r.store, r.s("supplyId"));
        String refused = dnfRefusal(r, dnf);
        return refused != null ? refused : paid(r) != dnfPrice(r, dnf) ? "金币价格已变动，请重新下单" : null;
    }

    /** What the order pays before points: payAmount plus the points' worth (usePoint is in cents). */
    private static double paid(Req r) {
        try {
            return Math.round(Double.parseDouble(r.s("payAmount")) * 100 + OrderApi.toInt(r.s("usePoint"))) / 100.0;
        } catch (Exception e) {
            return -1;
        }
    }

    private static Map<String, Object> toOrder(JsonObject goods, String gameName, String title, String supplier,
                                               String buyDesc, double amount, Map<String, Object> more) {
        Map<String, Object> o = map("iconUrl", str(goods, "iconUrl"), "gameName", gameName, "oldGoodsId", str(goods, "id"),
                "goodsName", str(goods, "name"), "title", title, "buyDesc", buyDesc, "mobileRegx", "1\\d{10}",
                "supplierName", supplier, "rewardGrowth", "0", "rewardPoints", String.valueOf((int) (amount / 10)),
                "agentRequire", "", "orderAmount", amount, "couponUsableCount", "0",
                "payType", Collections.singletonList(map("payId", "1", "rateValue", "0", "name", "支付宝", "balance", "",
                        "iosShow", "1", "statusCode", "0", "availableCode", "1")));
        o.putAll(more);
        return o;
    }

    private static JsonObject rule(Store store, String goodsId, String ruleId) {
        for (JsonObject a : store.list("gameAgents")) {
            if (str(a, "goodsId").equals(goodsId) && (ruleId == null || ruleId.equals(str(a, "ruleId")))) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject levelOf(JsonObject rule, String id) {
        for (JsonObject l : Store.objects(rule.getAsJsonArray("levels"))) {
            if (str(l, "id").equals(id)) {
                return l;
            }
        }
        return null;
    }

    private static String level(JsonObject rule, String id) {
        JsonObject l = levelOf(rule, id);
        return str(l, "name") + " " + str(l, "starName");
    }

    private static String agentRefusal(Req r, JsonObject rule) {
        if (rule == null) {
            return "代练规则不存在";
        }
        boolean server = false;
        for (JsonObject region : Store.objects(rule.getAsJsonArray("regionServer"))) {
            for (JsonObject s : Store.objects(region.getAsJsonArray("list"))) {
                server |= str(s, "id").equals(r.s("areaId"));
            }
        }
        if (!server) {
            return "请选择游戏区服";
        }
        JsonObject from = levelOf(rule, r.s("initialLevelId"));
        JsonObject to = levelOf(rule, r.s("targetLevelId"));
        if (from == null || to == null) {
            return "请选择段位";
        }
        return from.get("sortId").getAsInt() >= to.get("sortId").getAsInt() ? "初始段位需小于目标段位" : null;
    }

    /** The sum of the step prices of the levels from the start level up to (not including) the target. */
    private static double agentPrice(Req r, JsonObject rule) {
        int from = levelOf(rule, r.s("initialLevelId")).get("sortId").getAsInt();
        int to = levelOf(rule, r.s("targetLevelId")).get("sortId").getAsInt();
        double sum = 0;
        for (JsonObject l : Store.objects(rule.getAsJsonArray("levels"))) {
            int sort = l.get("sortId").getAsInt();
            sum += sort >= from && sort < to ? Double.parseDouble(str(l, "price")) : 0;
        }
        return Math.round(sum * 100) / 100.0;
    }

    private static int steps(Req r, JsonObject rule) {
        return levelOf(rule, r.s("targetLevelId")).get("sortId").getAsInt()
                - levelOf(rule, r.s("initialLevelId")).get("sortId").getAsInt();
    }

    private static JsonObject dnf(Store store, String supplyId) {
        for (JsonObject d : store.list("dnfSupplies")) {
            if (str(d, "supplyId").equals(supplyId)) {
                return d;
            }
        }
        return null;
    }

    private static String dnfRefusal(Req r, JsonObject dnf) {
        if (dnf == null) {
            return "货源不存在";
        }
        boolean server = false;
        for (JsonObject g : Store.objects(dnf.getAsJsonArray("groupList"))) {
            for (JsonObject s : Store.objects(g.getAsJsonArray("serverList"))) {
                server |= str(g, "groupId").equals(r.s("groupId")) && str(s, "serverId").equals(r.s("serverId"));
            }
        }
        if (!server) {
            return "请选择游戏区服";
        }
        return dnfCoins(r, dnf) <= 0 ? ("1".equals(r.s("calType")) ? "请输入购买数量" : "请输入购买金额") : null;
    }

    /** calType "1": the coins asked for; "2": the coins the amount buys (whole coins). */
    private static long dnfCoins(Req r, JsonObject dnf) {
        double per = Double.parseDouble(str(dnf, "coinPerPrice"));
        try {
            return "1".equals(r.s("calType")) ? Long.parseLong(r.s("buyNum").trim())
                    : (long) Math.floor(Double.parseDouble(r.s("buyAmount").trim()) / per + 1e-9);
        } catch (Exception e) {
            return 0;
        }
    }

    private static double dnfPrice(Req r, JsonObject dnf) {
        return "1".equals(r.s("calType")) ? Math.round(dnfCoins(r, dnf) * Double.parseDouble(str(dnf, "coinPerPrice")) * 100) / 100.0
                : Double.parseDouble(r.s("buyAmount").trim());
    }

    /** The orders made of this goods item, as the month's sales. */
    private static int agentOrders(Store store, String goodsId) {
        int n = 0;
        synchronized (store) {
            for (Map<String, Object> o : store.orders) {
                n += goodsId.equals(o.get("GoodsID")) ? 1 : 0;
            }
        }
        return n;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }
}

// Stand-in for the app's backend: the goods order form (its pay page data) and what follows the order.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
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
            // the store's own way of charging (seed supply): game region/server asked, scan-code authorisation, coupons,
            // a quantity list unless it sells one at a time
            JsonObject sup = new JsonObject();
            for (JsonObject s : Store.objects(g.getAsJsonArray("supplies"))) {
                sup = str(s, "id").equals(r.s("supplyId")) ? s : sup;
            }
            List<Object> payTypes = new ArrayList<>(Arrays.asList(map("payId", "1", "name", "支付宝",
                    "rateValue", "0", "statusCode", "1", "availableCode", "1"),
                    map("payId", "2", "name", "微信", "rateValue", "0", "statusCode", "1", "availableCode", "1")));
            Store.Member m = r.member();
            if (m != null) {
                // 零钱: the member's balance; "2" while no payment password is set
                payTypes.add(map("payId", "3", "name", "零钱", "rateValue", "0", "balance", String.format(Locale.ROOT, "%.2f", m.smallChangeCents / 100.0),
                        "statusCode", m.payPwd == null ? "2" : "0", "availableCode", "1"));
            }
            return payPage("0", "", map("goodsName", str(g, "name"), "goodsIconUrl", str(g, "iconUrl"),
                    "price", str(p, "price"), "oldPrice", str(p, "parValue"), "colName", "充值账号", "defaultName", "请输入充值账号",
                    "rechargeType", or(str(sup, "rechargeType"), "0"), "showGameInfo", or(str(sup, "showGameInfo"), "0"),
                    "interfaceCode", "10001", "catalogTypeCode", str(g, "catalogId"),
                    "digits", "0", "byCount", "1".equals(str(sup, "singly")) ? null : new int[]{1, 2, 5}, "isGroup", "0", "isDeductCoupon", "0", "isDeductPoint", "0",
                    "couponUsable", or(str(sup, "couponUsable"), "0"), "isFull", "0", "hasSurplus", "1", "usableCount", "99", "isGOKPoints", 0,
                    "activityList", Arrays.asList(), "payType", payTypes, "ChargeType", chargeTypes(sup)));
        });
        // GoodShelf7_getChargeAccountInfoV7Request {goodsId, chargeAccount} -> Base64 Goodshelf7_GetAccountBoxInfoResponse.data:
        // the typed account as the member's account box holds it for the goods item's catalog (remark, picture, QQ-avatar
        // flag); one not in the box has no remark and no picture of its own, so its QQ avatar ("1") stands for it
        routes.put("goodsShelves/getChargeAccountInfoV7", r -> {
            JsonObject g = r.store.goods(r.s("goodsId"));
            if (g == null) {
                return Wire.fail("10001", "商品不存在");
            }
            Map<String, Object> info = map("chargeAccount", r.s("chargeAccount", ""), "remarkName", "", "userQQIcon", "1", "selectUserImage", "");
            Store.Member m = r.member();
            for (Map<String, Object> a : m == null ? new ArrayList<Map<String, Object>>() : AccountBoxApi.accountsOf(r.store, m)) {
                if (a.get("chargeAccount").equals(info.get("chargeAccount"))
                        && Store.strings(r.store.find("accountBoxTypes", (String) a.get("accountBoxId")), "catalogs").contains(str(g, "catalogId"))) {
                    for (String f : new String[]{"id", "accountBoxId", "serviceId", "remarkName", "userQQIcon", "userImage", "selectUserImage"}) {
                        info.put(f, a.get(f));
                    }
                }
            }
            return Wire.ok(info);
        });
        // GetAuthorizeQRCodeRequest {goodsId} -> GetAuthorizeQRCodeResponse.data: a new QR code to authorise a QQ ("2")
        // or WeChat ("1") account; scanning it on another device opens shareQrCodeUrl
        routes.put("authorizeController/getAuthorizeQRCodeByQQ", r -> newQrCode(r, "2"));
        routes.put("authorizeController/getAuthorizeQRCodeByWX", r -> newQrCode(r, "1"));
        // the scan on the other device: the QQ account signs in there ({uuid, qq, password}); a WeChat one gives its {account}
        routes.put("authorizeController/scan", r -> {
            Map<String, String> auth = r.store.qrAuths.get(r.s("uuid"));
            if (auth == null) {
                return Wire.fail("10001", "二维码已失效");
            }
            String account = r.s("account");
            if ("2".equals(auth.get("type"))) {
                JsonObject qq = null;
                for (JsonObject q : r.store.list("qqAccounts")) {
                    qq = str(q, "qq").equals(r.s("qq")) && str(q, "password").equals(r.s("password")) ? q : qq;
                }
                if (qq == null) {
                    return Wire.fail("10001", "QQ账号或密码错误");
                }
                account = str(qq, "qq");
            }
            synchronized (r.store) {
                auth.put("account", account);
            }
            return Wire.ok(null);
        });
        // GetAuthorizeQRCodeRequest {goodsId, authorizeType, uuid} -> AuthorizeResponse.data: the account that scanned the
        // code with its login (QQ: uin, skey; WeChat: openId, accessToken); refused until it has been scanned
        routes.put("authorizeController/authorize", r -> {
            Map<String, String> auth = r.store.qrAuths.get(r.s("uuid"));
            if (auth == null || !auth.get("type").equals(r.s("authorizeType")) || !auth.get("goodsId").equals(r.s("goodsId"))) {
                return Wire.fail("10001", "二维码已失效，请刷新");
            }
            String account = auth.get("account");
            if (account == null) {
                return Wire.fail("10001", "尚未扫码授权，请先扫码");
            }
            String token = Wire.md5(r.s("uuid") + ":" + account).substring(0, 16);
            return Wire.ok("2".equals(auth.get("type")) ? map("account", account, "uin", "o" + account, "skey", "@" + token)
                    : map("account", account, "openId", "wx" + Wire.md5(account).substring(0, 12), "accessToken", token));
        });
        // GoodShelf5_GetKmRegionServerRequest {goodsId: the face value} -> GoodShelf5_GetKmRegionServerResponse.data:
        // the regions of the goods item's game and their servers
        routes.put("transplant/getKmRegionServer", r -> {
            JsonObject g = r.store.goodsOf(r.store.parValue(r.s("goodsId")));
            JsonObject game = g == null ? null : r.store.find("games", str(g, "gameId"));
            if (game == null) {
                return Wire.fail("10001", "该商品无需选择区服");
            }
            List<Object> regions = new ArrayList<>();
            List<Object> servers = new ArrayList<>();
            for (JsonObject region : Store.objects(game.getAsJsonArray("regions"))) {
                regions.add(map("id", str(region, "id"), "name", str(region, "name"), "parentId", "0"));
                for (JsonObject server : Store.objects(region.getAsJsonArray("servers"))) {
                    servers.add(map("id", str(server, "id"), "name", str(server, "name"), "parentId", str(region, "id")));
                }
            }
            return Wire.ok(map("regionList", regions, "serverList", servers));
        });
        // OrderUsableTicketRequest {mid, id: the face value, orderAmount} -> Base64 OrderUsableTicketResponse: the member's
        // coupons (seed coupons) usable for this goods item at this amount, the one that takes off most first
        routes.put("fuluTicketApi/getOrderUsableTicket", r -> {
            Store.Member m = r.member();
            JsonObject g = r.store.goodsOf(r.store.parValue(r.s("id")));
            if (m == null || g == null) {
                return Wire.fail("10001", "参数错误");
            }
            double amount = Double.parseDouble(or(r.s("orderAmount"), "0"));
            List<Map<String, Object>> tickets = new ArrayList<>();
            for (JsonObject c : r.store.list("coupons")) {
                double off = couponOff(r.store, m, c, str(g, "catalogId"), amount);
                if (off > 0) {
                    tickets.add(map("id", str(c, "id"), "rowId", str(c, "id"), "name", str(c, "name"),
                            "type", "1".equals(str(c, "type")) ? "2" : "1", "amount", str(c, "amount"),
                            "couponAmount", String.format(Locale.ROOT, "%.2f", off), "orderLimit", or(str(c, "orderLimit"), "0"),
                            "discountLimit", String.format(Locale.ROOT, "%.2f", off), "remarks", str(c, "remarks"), "status", "0"));
                }
            }
            tickets.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("couponAmount")),
                    Double.parseDouble((String) a.get("couponAmount"))));
            return Wire.ok(map("usableCount", String.valueOf(tickets.size()), "ticketList", tickets));
        });
        // ChangeFunction1_PayBalanceRequest {mid, orderId, subject, totalFee, security, payPwd}: pays an unpaid order
        // with the member's 零钱 after its payment password -> ChangeFunction1_SetPwdResponse {code "10000" paid,
        // "10002" wrong password (may try again), other codes refused}
        routes.put("payment/pwdVerification", r -> {
            Store.Member m = r.member();
            Map<String, Object> o = r.store.order(r.s("orderId"));
            if (m == null || o == null || !m.mid.equals(o.get("mid")) || !"1".equals(o.get("OrderStatus"))) {
                return Wire.fail("10001", "订单不存在或已支付");
            }
            if (!Wire.md5(o.get("OrderID") + "&" + r.s("totalFee")).equals(r.s("security")) || !r.s("totalFee").equals(o.get("OrderAmount"))) {
                return Wire.fail("10001", "支付信息有误");
            }
            synchronized (r.store) {
                if (m.payPwd == null || !m.payPwd.equals(r.s("payPwd"))) {
                    return Wire.fail("10002", "支付密码错误，请重新输入");
                }
                int cents = (int) Math.round(Double.parseDouble(r.s("totalFee")) * 100);
                if (cents > m.smallChangeCents) {
                    return Wire.fail("10001", "零钱余额不足");
                }
                m.smallChangeCents -= cents;
                OrderApi.setStatus(o, "2");
            }
            return Wire.ok(null);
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
            return Wire.ok(map("totalCostPrice", String.format(Locale.ROOT, "%.2f", cost), "totalSavePrice", String.format(Locale.ROOT, "%.2f", saved),
                    "shareUrl", r.store.seedUrl("share/saveMoney?mid=" + m.mid)));
        });
    }

    private static String newQrCode(Req r, String type) {
        if (r.store.goods(r.s("goodsId")) == null) {
            return Wire.fail("10001", "商品不存在");
        }
        String uuid = r.store.newId();
        Map<String, String> auth = new java.util.HashMap<>();
        auth.put("type", type);
        auth.put("goodsId", r.s("goodsId"));
        synchronized (r.store) {
            r.store.qrAuths.put(uuid, auth);
        }
        return Wire.ok(map("uuid", uuid, "appName", "福禄充值", "qrCodeUrl", r.store.seedUrl("img/qrcode-" + uuid + ".png"),
                "shareQrCodeUrl", r.store.seedUrl("authorizeController/scan?uuid=" + uuid)));
    }

    /** The store's account types (seed "chargeTypes") as GoodShelf5_toPayPageInfoV5Response.ChargeType, or null. */
    private static Object chargeTypes(JsonObject sup) {
        List<Object> types = new ArrayList<>();
        for (String t : Store.strings(sup, "chargeTypes")) {
            types.add(map("typeId", String.valueOf(types.size() + 1), "typeDisplay", t));
        }
        return types.isEmpty() ? null : map("name", "账号类型", "chargeTypeData", types);
    }

    /** What an order form adds to the order made over TCP "02": the region and server picked, the coupon (taken off once). */
    static void takeFormInput(Req r, Store.Member m, JsonObject item, Map<String, Object> o) {
        o.put("regionName", str(item, "regionName"));
        o.put("serverName", str(item, "serverName"));
        o.put("uin", str(item, "uin"));
        JsonObject c = r.store.find("coupons", str(item, "couponObjectId"));
        double amount = Double.parseDouble((String) o.get("OrderAmount"));
        double off = c == null ? 0 : couponOff(r.store, m, c, (String) o.get("CatalogID"), amount);
        if (off > 0) {
            r.store.usedCoupons.add(m.mid + "/" + str(c, "id"));
            o.put("couponObjectId", str(c, "id"));
            o.put("OrderAmount", String.format(Locale.ROOT, "%.2f", amount - off));
            o.put("actualAmount", o.get("OrderAmount"));
        }
    }

    /** The 零钱 charge data the form's password dialog reads: orderId, subject, total_fee, sign. */
    static String balanceCharge(Map<String, Object> o, double total) {
        String fee = String.format(Locale.ROOT, "%.2f", total);
        return "orderId=" + o.get("OrderID") + "&subject=" + o.get("GoodsName") + "&total_fee=" + fee
                + "&sign=" + Wire.md5(o.get("OrderID") + "&" + fee);
    }

    /** What the coupon takes off an order of this catalogue and amount (0 when not usable or already used). */
    private static double couponOff(Store store, Store.Member m, JsonObject c, String catalogId, double amount) {
        if (!Store.strings(c, "catalogs").contains(catalogId) || amount < Double.parseDouble(or(str(c, "orderLimit"), "0"))
                || store.usedCoupons.contains(m.mid + "/" + str(c, "id"))) {
            return 0;
        }
        double value = Double.parseDouble(str(c, "amount"));
        return "1".equals(str(c, "type")) ? amount * (1 - value / 10) : Math.min(value, amount);
    }


    private static String or(String value, String otherwise) {
        return value == null || value.isEmpty() ? otherwise : value;
    }

    private static String payPage(String code, String msg, Object detail) {
        return Wire.b64(Wire.json(map("code", "10000", "msg", "", "data", map("code", code, "msg", msg, "supplyDetail", detail))));
    }
}

// Stand-in for the app's backend: the small-change (零钱) wallet of the RN pages: recharge and cash-out over TCP; the RN pages' Taobao order loop.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Map;

import static stubserver.Wire.map;

/** Replies are Base64 of {code "10000", msg, data}; a refusal carries another code and the reason in msg. */
final class RnApi {
    private RnApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // TCP "01": ChangeFunction1_PayBalanceRequest {mid, payType ALIPAY/WEIXIN, amount, ipAddress}
        // -> PayBalanceResponse.data: the pay string for Alipay / WeChat; the balance grows only once that is paid
        routes.put("tcp/01", r -> {
            Store.Member m = r.member();
            if (m == null || m.username == null) {
                return Wire.fail("10002", "请先登录");
            }
            int cents = cents(r.s("amount"));
            if (cents <= 0) {
                return Wire.fail("10001", "充值金额有误");
            }
            String tradeNo = "LQ" + r.store.newId();
            return Wire.ok("out_trade_no=" + tradeNo + "&total_fee=" + yuan(cents) + "&subject=零钱充值&pay_type=" + r.s("payType"));
        });
        // TCP "07": ChangeFunction1_SubmitCashOutRequest {mid, uid, token, cashAccount, realName, amount, payPwd}
        routes.put("tcp/07", r -> {
            Store.Member m = r.member();
            if (m == null || m.username == null) {
                return Wire.fail("10002", "请先登录");
            }
            int cents = cents(r.s("amount"));
            synchronized (r.store) {
                if (m.payPwd == null || !m.payPwd.equals(r.s("payPwd"))) {
                    return Wire.fail("10003", "支付密码错误");
                }
                if (cents <= 0 || r.s("cashAccount") == null || r.s("realName") == null) {
                    return Wire.fail("10001", "提现信息有误");
                }
                if (cents > m.smallChangeCents) {
                    return Wire.fail("10004", "零钱余额不足");
                }
                m.smallChangeCents -= cents;
                return Wire.ok(map("amount", yuan(cents), "balance", yuan(m.smallChangeCents), "cashAccount", r.s("cashAccount")));
            }
        });
        // order/newInsertTBOrder (NewTaobaoBuyManager via LoopRequestManager): OrderTestData {mid, mkey, tbAccount, itemId,
        // account, goodsId, price, tradeId (face value), TbName (pay name), t (round), step, fid, response}
        // -> BaseLoopSubmitResponse.data {t, step, end, url, needResponse, fid, onResult}.
        // Round "0": the member, the Taobao account signed in on the phone, the face value and its price are checked;
        // an unpaid order is kept and the Taobao buy page is named. Next round: the Taobao order number read off that
        // page goes on the order and the loop ends with "3" (created). A changed price ends with "2".
        routes.put("order/newInsertTBOrder", r -> {
            Store.Member m = r.member();
            if (m == null || !m.mkey.equals(r.s("mkey"))) {
                return Wire.fail("10001", "请先登录");
            }
            if (r.s("tbAccount", "").isEmpty()) {
                return Wire.fail("10005", "请先登录淘宝账号");
            }
            if (!"0".equals(r.s("t"))) {
                Map<String, Object> o = r.store.order(r.s("fid"));
                JsonObject page = Wire.parseObject(r.s("response", "{}"));
                if (o == null || !m.mid.equals(o.get("mid")) || !o.get("tbItemId").equals(Store.str(page, "itemId"))) {
                    return Wire.fail("10001", "淘宝下单失败");
                }
                o.put("TBOrderID", Store.str(page, "bizOrderId"));
                return Wire.ok(map("t", r.s("t"), "step", "2", "end", "1", "fid", o.get("OrderID"), "onResult", "3"));
            }
            JsonObject par = r.store.parValue(r.s("goodsId"));
            if (par == null) {
                return Wire.fail("10001", "商品不存在");
            }
            if (new BigDecimal(Store.str(par, "price")).compareTo(new BigDecimal(r.s("price", "-1"))) != 0) {
                return Wire.ok(map("t", "0", "end", "1", "onResult", "2"));
            }
            JsonObject goods = r.store.goodsOf(par);
            String id = r.store.newId();
            String now = Store.time(System.currentTimeMillis());
            r.store.addOrder(map("mid", m.mid, "OrderID", id, "orderNumber", id, "GoodsID", Store.str(goods, "id"),
                    "GoodsName", Store.str(goods, "name"), "CatalogID", Store.str(goods, "catalogId"),
                    "ParValue", r.s("tradeId"), "goodsParValue", Store.str(par, "name"), "BuyNumber", "1",
                    "price", Store.str(par, "price"), "OrderAmount", Store.str(par, "price"), "ChargeAccount", r.s("account"),
                    "tbAccount", r.s("tbAccount"), "tbItemId", r.s("itemId"), "payName", r.s("TbName"),
                    "OrderTime", now, "OrderStatus", "1", "orderStatusName", "待付款"));
            return Wire.ok(map("t", "0", "step", "1", "fid", id, "needResponse", "1", "url", r.store.seedUrl("tb/buy?itemId="
                    + URLEncoder.encode(r.s("itemId", ""), "UTF-8") + "&buyer=" + URLEncoder.encode(r.s("tbAccount"), "UTF-8"))));
        });
        // tb/buy: the Taobao buy page the loop opens (no Taobao here): the buyer's new Taobao order of the item.
        routes.put("tb/buy", r -> Wire.json(map("itemId", r.s("itemId"), "buyer", r.s("buyer"), "bizOrderId", "TB" + r.store.newId())));
    }

    /** A member's small change, in cents (-1 for no such member). */
    static int balance(Store store, String mid) {
        synchronized (store) {
            Store.Member m = store.member(mid);
            return m == null ? -1 : m.smallChangeCents;
        }
    }

    /** A recharge was paid: the small change grows. */
    static void credit(Store store, String mid, int cents) {
        synchronized (store) {
            store.member(mid).smallChangeCents += cents;
        }
    }

    private static int cents(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).intValueExact();
        } catch (Exception e) {
            return -1;
        }
    }

    private static String yuan(int cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }
}

// Stand-in for the app's backend: the small-change (零钱) wallet of the RN pages: recharge and cash-out over TCP.
package stubserver;

import java.math.BigDecimal;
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

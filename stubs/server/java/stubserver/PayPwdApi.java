// Stand-in for the app's backend: the member's 6-digit payment password (userBalance/*).
package stubserver;

import java.util.Map;

import static stubserver.Wire.map;

/** Replies are Base64 of {code "10000", data:{resultStatus "0" done / "1" refused, remarks}}. */
final class PayPwdApi {
    private PayPwdApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // {mid} -> {exists}
        routes.put("userBalance/payPwdExists", r -> {
            Store.Member m = r.member();
            return m == null ? Wire.fail("10002", "请先登录") : Wire.ok(map("exists", m.payPwd != null));
        });
        // ChangeFunction1_SetPwdRequest {mid, payPwd}
        routes.put("userBalance/setPayPwd", r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            synchronized (r.store) {
                if (m.payPwd != null) {
                    return result("1", "已设置过支付密码");
                }
                return set(m, r.s("payPwd"));
            }
        });
        // {mid, payPwd} -> "0" when it is the member's password
        routes.put("userBalance/checkPayPwd", r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            return m.payPwd != null && m.payPwd.equals(r.s("payPwd")) ? result("0", "") : result("1", "支付密码错误");
        });
        // {mid, oldPayPwd, newPayPwd}
        routes.put("userBalance/resetPayPwd", r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            synchronized (r.store) {
                if (m.payPwd == null || !m.payPwd.equals(r.s("oldPayPwd"))) {
                    return result("1", "原支付密码错误");
                }
                return set(m, r.s("newPayPwd"));
            }
        });
        // {mid, phoneNo}: the code goes to the phone of the member's account
        routes.put("userBalance/sendSMSCode", r -> {
            Store.Member m = r.member();
            if (m == null || m.username == null || !m.username.equals(r.s("phoneNo"))) {
                return result("1", "手机号与账号不符");
            }
            r.store.issueCode(m.username, 4);
            return result("0", "");
        });
        // {mid, valiCode, newPayPwd}
        routes.put("userBalance/resetPayPwdByValiCode", r -> {
            Store.Member m = r.member();
            if (m == null || m.username == null) {
                return Wire.fail("10002", "请先登录");
            }
            synchronized (r.store) {
                if (!r.store.useCode(m.username, r.s("valiCode"), true)) {
                    return result("1", "验证码错误");
                }
                return set(m, r.s("newPayPwd"));
            }
        });
    }

    private static String set(Store.Member m, String pwd) {
        if (pwd == null || !pwd.matches("\\d{6}")) {
            return result("1", "支付密码须为6位数字");
        }
        m.payPwd = pwd;
        return result("0", "");
    }

    private static String result(String status, String remarks) {
        return Wire.ok(map("resultStatus", status, "remarks", remarks));
    }
}

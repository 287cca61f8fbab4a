// Stand-in for the app's backend: member logins (guest and account), points and the TCP session key.
package stubserver;

import java.util.Map;

import static stubserver.Wire.map;

final class LoginApi {
    private LoginApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // GuestLoginRequest {refMemberId, uniqueCode: DES3(device id)} -> GuestLoginResponse.data
        routes.put("transplant/guestLogin", r -> {
            String device = Wire.maybeDes3(r.s("uniqueCode"));
            Store.Member m = r.store.guestByDevice(device);
            boolean created = m == null;
            if (created) {
                m = r.store.newMember(device, null, r.store.seed.get("guestPoints").getAsInt());
            }
            m.mkey = r.store.randomKey(32);
            return Wire.ok(map("mid", m.mid, "mkey", m.mkey, "points", String.valueOf(m.points),
                    "isB2C", created ? "1" : "0"));
        });
        // FuluLoginRequest {uniqueCode, fuluToken: the account SDK's access_token, deviceTypeCode} -> FuluLoginResponse.data
        routes.put("transplant/fuluLogin", r -> {
            Store.Account a = r.store.accountOfToken(r.s("fuluToken"));
            if (a == null) {
                return Wire.fail("10002", "登录已失效，请重新登录");
            }
            Store.Member m = memberOf(r.store, a, r.s("uniqueCode"));
            String isNew = m.isNew ? "1" : "0";
            m.isNew = false;
            m.mkey = r.store.randomKey(32);
            return Wire.ok(map("mid", m.mid, "mkey", m.mkey, "signStatus", signStatus(m),
                    "signTimes", String.valueOf(m.signTimes), "points", String.valueOf(m.points),
                    "isNew", isNew, "isB2C", isNew));
        });
        // S form: {"appkey":{FuluToken: DES3(token), UniqueCode: DES3(device), ...}} -> LoginResponse
        routes.put("FuluLoginV1", r -> {
            Store.Account a = r.store.accountOfToken(Wire.maybeDes3(r.s("FuluToken")));
            if (a == null) {
                return Wire.status("1", "登录已失效，请重新登录", null);
            }
            Store.Member m = memberOf(r.store, a, Wire.maybeDes3(r.s("UniqueCode")));
            String isNew = m.isNew ? "1" : "0";
            m.isNew = false;
            m.mkey = r.store.randomKey(32);
            return Wire.status("0", "", map("MemberID", Wire.des3Encode(m.mid), "YzmKey", m.mkey,
                    "Points", Wire.des3Encode(String.valueOf(m.points)), "SignStatus", signStatus(m),
                    "RYToken", "", "IsB2C", isNew, "CallTime", Store.time(System.currentTimeMillis())));
        });
        // S form: {"appkey":{MemberID: DES3(mid), YzmKey: mkey, ...}} -> GetPointsResponse {SumPoints}
        routes.put("GetPoints", r -> {
            Store.Member m = r.member();
            if (m == null || !m.mkey.equals(r.s("YzmKey"))) {
                return Wire.status("93", "您的账号已在其他设备登录", null);
            }
            return Wire.status("0", "", map("SumPoints", String.valueOf(m.points)));
        });
        // IMUserSigRequest {mid, identifier} -> the IM user signature of that member (data: a string)
        routes.put("shentejia/getSigData", r -> {
            Store.Member m = r.member();
            if (m == null || !m.mid.equals(r.s("identifier"))) {
                return Wire.fail("10001", "用户不存在");
            }
            return Wire.ok(Wire.md5("usersig/" + m.mid + "/" + m.mkey));
        });
        // TaoBaoPushBindAccountRequest {mid, deviceid, os, version, edition} -> the device now gets the member's pushes
        routes.put("pushMsgApi/bindDevice", r -> {
            Store.Member m = r.member();
            String device = r.s("deviceid");
            if (m == null || device == null || device.isEmpty()) {
                return Wire.fail("10001", "参数错误");
            }
            synchronized (r.store) {
                r.store.pushDevices.put(m.mid, device);
            }
            return Wire.ok(map("mid", m.mid, "deviceid", device));
        });
        // TCP "99": issues a session AES key; the reply is the key in Base64.
        routes.put("tcp/99", r -> Wire.b64(r.store.issueSessionKey(r.s("mid"))));
    }

    /** The member of an account, made on its first login. */
    static Store.Member memberOf(Store store, Store.Account a, String device) {
        synchronized (store) {
            Store.Member m = store.memberOfUser(a.username);
            if (m == null) {
                m = store.newMember(device, a.username, store.seed.get("newMemberPoints").getAsInt());
            }
            return m;
        }
    }

    /** Days signed in a row ("0" when not today). */
    static String signStatus(Store.Member m) {
        return Store.today().equals(m.lastSignDay) ? String.valueOf(m.signTimes) : "0";
    }

    static final int POINTS_A_LEVEL = 500;
    static final int MAX_LEVEL = 5;

    /** A member's level follows the points held: one level per 500, at most 5. */
    static int level(Store.Member m) {
        return m == null ? 0 : Math.min(MAX_LEVEL, m.points / POINTS_A_LEVEL);
    }
}

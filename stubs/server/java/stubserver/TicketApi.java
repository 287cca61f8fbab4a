// Stand-in for the app's backend: redeem codes ("兑换码") checked at login and redeemed for points; new coupons announced once.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Wire.map;

/** Replies are Base64 of {code "10000", data:{code "11000" valid/redeemed or "11001" not, msg, itemCount}}. */
final class TicketApi {
    private TicketApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // CheckRedeemDayCodeRequest {code}: only checks, nothing is used up
        routes.put("fuluTicketApi/checkRedeemDayCode", r -> {
            JsonObject c = code(r.store, r.s("code"));
            return c == null ? Wire.ok(map("code", "11001", "msg", "兑换码无效", "itemCount", ""))
                    : Wire.ok(map("code", "11000", "msg", "兑换码有效", "itemCount", ""));
        });
        // RedeemDayCodeRequest {mid, code, channelCode}: once per member, the points go to the member
        routes.put("fuluTicketApi/redeemDayCodeV2", r -> {
            Store.Member m = r.member();
            JsonObject c = code(r.store, r.s("code"));
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            if (c == null) {
                return Wire.ok(map("code", "11001", "msg", "兑换码无效", "itemCount", ""));
            }
            int points = c.get("points").getAsInt();
            synchronized (r.store) {
                if (!r.store.redeemed.add(m.mid + "/" + Store.str(c, "code"))) {
                    return Wire.ok(map("code", "11002", "msg", "兑换码已使用", "itemCount", ""));
                }
                m.points += points;
            }
            return Wire.ok(map("code", "11000", "msg", "兑换成功，获得" + points + "积分", "itemCount", String.valueOf(points)));
        });
        // GetNewTicketByMidRequest {mid} -> GetNewTicketByMidResponse {title, ticketList: [FqBean]}: the member's coupons
        // (the seed's coupons every member holds) not listed to it before, each listed once
        routes.put("fuluTicketApi/getNewTicketByMid", r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            List<Map<String, Object>> tickets = new ArrayList<>();
            synchronized (r.store) {
                for (JsonObject c : r.store.list("coupons")) {
                    if (r.store.announcedCoupons.add(m.mid + "/" + Store.str(c, "id"))) {
                        tickets.add(map("amount", Store.str(c, "amount"), "amountTypeCode", "1".equals(Store.str(c, "type")) ? "2" : "1",
                                "minOrderAmount", Store.str(c, "orderLimit"), "maxDiscountAmount", "", "typeName", Store.str(c, "name")));
                    }
                }
            }
            return Wire.ok(map("title", "您有" + tickets.size() + "张新优惠券", "ticketList", tickets));
        });
    }

    private static JsonObject code(Store store, String code) {
        for (JsonObject c : store.list("redeemCodes")) {
            if (Store.str(c, "code").equalsIgnoreCase(code == null ? "" : code.trim())) {
                return c;
            }
        }
        return null;
    }
}

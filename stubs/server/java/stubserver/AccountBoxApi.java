// Stand-in for the app's backend: the account box (saved recharge accounts), QQ info (avatar uploads: NewsApi's Commo/upload), and the providers' plain web logins (QQPay/*, Mobile/*).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.Wire.map;

final class AccountBoxApi {
    private AccountBoxApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // AsyncTaskCommRequest -> AccountBox1_AccountTypeResponse.data
        routes.put("accountBox/getAccountBoxTypeListV2", r -> Wire.ok(map("boxTypeList", types(r.store))));
        // {accountBoxId} -> AccountBox1_SupplierResponse.data
        routes.put("accountBox/getAccountServiceList", r -> {
            JsonObject type = r.store.find("accountBoxTypes", r.s("accountBoxId"));
            return type == null ? Wire.fail("10001", "号种不存在")
                    : Wire.ok(map("accountServiceList", type.get("accountServiceList")));
        });
        // {accountBoxId, chargeAccount, serviceId} -> AccountBox1_AddAccountResponse.data {resultCode "0" refused / "1" free}
        routes.put("accountBox/chargeAccountExistsV2", r -> withMember(r, m -> {
            String refusal = refusal(r, m, r.s("serviceId"), r.s("chargeAccount"));
            return Wire.ok(map("resultCode", refusal == null ? "1" : "0", "resultMsg", refusal == null ? "可以添加" : refusal));
        }));
        // AccountBox3_addAccountToBoxV2Request -> AccountBox4_AddAccountResponse.data {resultMsg "成功", id, account}
        StandInServer.Route add = r -> withMember(r, m -> {
            String refusal = refusal(r, m, r.s("serviceId"), r.s("chargeAccount"));
            if (refusal != null) {
                return Wire.ok(map("resultCode", "0", "resultMsg", refusal));
            }
            Map<String, Object> a = newAccount(r.store, m, service(r.store, r.s("serviceId")), r.s("chargeAccount"));
            edit(a, r);
            return Wire.ok(map("resultCode", "1", "resultMsg", "成功", "id", a.get("id"), "account", ksxc(r.store, a)));
        });
        routes.put("accountBox/addAccountToBoxV5", add);
        routes.put("accountBox/addAccountToBoxV2", add);
        // {chargeAccountId, remarkName, userImage, selectUserImage, chargeAccountIconId, userQQIcon}
        routes.put("accountBox/updateAccountToBoxV3", r -> withAccount(r, r.s("chargeAccountId"), a -> {
            edit(a, r);
            return Wire.ok(ksxc(r.store, a));
        }));
        // {chargeAccountId}
        routes.put("accountBox/deleteAccountToBox", r -> withAccount(r, r.s("chargeAccountId"), a -> {
            synchronized (r.store) {
                r.store.boxAccounts.remove(a);
            }
            return Wire.ok(map("id", a.get("id")));
        }));
        // AccounBox4_HomeRequest -> AccountBox5_HomeResponse.data
        routes.put("accountBox/homeV5_1", r -> withMember(r, m -> Wire.ok(map(
                "boxTypeList", types(r.store),
                "chargeAccountList", ksxcList(r.store, accountsOf(r.store, m)),
                "latelyChargeList", latelyCharges(r.store, m)))));
        // {searchWord} -> AccountBox5_SearchResultResponse.data: accounts whose number, remark or provider holds the word
        routes.put("accountBox/accountBoxSearch", r -> withMember(r, m -> {
            String word = r.s("searchWord", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> a : accountsOf(r.store, m)) {
                if (((String) a.get("chargeAccount")).contains(word) || ((String) a.get("remarkName")).contains(word)
                        || ((String) a.get("serviceName")).contains(word)) {
                    found.add(a);
                }
            }
            return Wire.ok(map("accountList", ksxcList(r.store, found)));
        }));
        // {id}: one recent charge (an order id) off the list; "0" clears them all
        routes.put("accountBox/deleteLatelyRecord", r -> withMember(r, m -> {
            List<String> ids = new ArrayList<>();
            for (Object c : latelyCharges(r.store, m)) {
                ids.add((String) ((Map<?, ?>) c).get("id"));
            }
            String id = r.s("id", "");
            if (!"0".equals(id) && !ids.contains(id)) {
                return Wire.fail("10001", "记录不存在");
            }
            synchronized (r.store) {
                m.hiddenCharges.addAll("0".equals(id) ? ids : Arrays.asList(id));
            }
            return Wire.ok(null);
        }));
        // {list: account ids in the new order}: every account of the member, each once
        routes.put("accountBox/accountSortSave", r -> withMember(r, m -> {
            List<String> order = new ArrayList<>();
            JsonElement list = r.el("list");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    order.add(e.getAsString());
                }
            }
            List<Map<String, Object>> mine = accountsOf(r.store, m);
            List<String> have = new ArrayList<>();
            for (Map<String, Object> a : mine) {
                have.add((String) a.get("id"));
            }
            if (order.size() != have.size() || !order.containsAll(have)) {
                return Wire.fail("10001", "排序的账号与号箱不符");
            }
            synchronized (r.store) {
                for (Map<String, Object> a : mine) {
                    a.put("sort", order.indexOf(a.get("id")));
                }
            }
            return Wire.ok(null);
        }));
        // {chargeAccountId} -> AccountBox5_ChargeMenuListResponse.data
        routes.put("accountBox/getChargeAccountMenuV5", r -> withAccount(r, r.s("chargeAccountId"), a -> {
            List<Map<String, Object>> charges = charges(r.store, a);
            Map<String, Object> data = stats(charges);
            data.put("chargeAccountId", a.get("id"));
            List<Object> menu = new ArrayList<>();
            for (JsonObject g : goodsOf(r.store, a)) {
                menu.add(map("name", str(g, "name"), "iconUrl", str(g, "iconUrl"), "isGameAgent", "0", "canUseRouter", "0",
                        "actionParameter", "className=GoodShelf3_GoodDetailActivity\ncatalogId=" + str(g, "catalogId")
                                + "\ngoodsId=" + str(g, "id")));
            }
            data.put("chargeMenuList", menu);
            // one entry per goods charged, with the face values charged of it
            Map<String, Map<String, Object>> mine = new LinkedHashMap<>();
            for (Map<String, Object> o : charges) {
                Map<String, Object> g = mine.computeIfAbsent((String) o.get("GoodsID"), id -> map("goodsId", id,
                        "catalogId", o.get("CatalogID"), "name", o.get("GoodsName"), "imageUrl", o.get("ImgAddr"),
                        "isGameAgent", "0", "canUseRouter", "0", "parinfolist", new ArrayList<Object>(), "actionParameter",
                        "className=GoodShelf3_GoodDetailActivity\ncatalogId=" + o.get("CatalogID") + "\ngoodsId=" + id));
                @SuppressWarnings("unchecked")
                List<Object> pars = (List<Object>) g.get("parinfolist");
                Map<String, Object> par = map("id", o.get("B2CParvalueID"), "goodsId", o.get("GoodsID"),
                        "parvalueId", o.get("B2CParvalueID"), "parvalueName", o.get("goodsParValue"), "canUseRouter", "0",
                        "discount", o.get("price") + "元");
                if (!pars.contains(par)) {
                    pars.add(par);
                }
            }
            data.put("myChargeList", new ArrayList<>(mine.values()));
            List<String> catalogs = Store.strings(r.store.find("accountBoxTypes", (String) a.get("accountBoxId")), "catalogs");
            data.put("moreMenuList", catalogs.isEmpty() ? "" : catalogs.get(0));
            return Wire.ok(data);
        }));
        // {chargeAccountId, accountBoxId, region} -> AccountBoxGetStatisticsInfoResponce.data
        routes.put("accountBox/getStatisticsInfoV3", r -> withAccount(r, r.s("chargeAccountId"), a -> {
            List<Map<String, Object>> charges = charges(r.store, a);
            Map<String, Object> data = stats(charges);
            Calendar now = Calendar.getInstance();
            String month = String.format("%tY-%<tm", now);
            String year = String.format("%tY", now);
            data.put("monthData", byGoods(charges, month));
            data.put("yearData", byGoods(charges, year));
            List<Object> months = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                double sum = 0;
                for (Map<String, Object> o : charges) {
                    if (((String) o.get("OrderTime")).startsWith(String.format("%s-%02d", year, m))) {
                        sum += amount(o);
                    }
                }
                if (sum > 0) {   // only the months with charges are listed
                    months.add(map("month", m, "orderAmount", sum));
                }
            }
            data.put("amountByMonth", months);
            // share of the same kind of accounts (all members) that charged less than this one
            double total = sum(charges);
            int others = 0;
            int below = 0;
            for (Map<String, Object> b : allAccounts(r.store)) {
                if (b != a && b.get("accountBoxId").equals(a.get("accountBoxId"))) {
                    others++;
                    if (sum(charges(r.store, b)) < total) {
                        below++;
                    }
                }
            }
            String ranking = others == 0 || total == 0 ? "0" : String.valueOf(below * 100 / others);
            String region = r.s("region", "");
            data.put("countryRanking", ranking);
            data.put("regionName", region);
            data.put("regionRanking", region.isEmpty() ? "0" : ranking);
            return Wire.ok(data);
        }));
        // AsyncTaskCommRequest -> AccountBox1_HeadersResponse.data (the avatars to pick from)
        routes.put("accountBox/getChargeAccountIconList", r -> Wire.ok(r.store.list("accountIcons")));
        // {accountBoxId} -> AccountBox3_GetTagResponse.data (remark suggestions)
        routes.put("accountBox/getAccountBoxTagV3", r -> {
            JsonObject tags = r.store.seed.getAsJsonObject("accountTags");
            String id = r.s("accountBoxId");
            return Wire.ok(id != null && tags.has(id) ? tags.get(id) : new ArrayList<>());
        });
        // {goodsId, type, catalogId} -> AccountBox1_GetAccountsByGoodsIdResponse.data: the member's accounts that fit the goods
        routes.put("accountBox/getChargeAccountByGoodsId", r -> withMember(r, m -> {
            JsonObject goods = r.store.goods(r.s("goodsId"));
            String catalogId = goods != null ? str(goods, "catalogId") : r.s("catalogId");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : accountsOf(r.store, m)) {
                if (Store.strings(r.store.find("accountBoxTypes", (String) a.get("accountBoxId")), "catalogs").contains(catalogId)) {
                    out.add(accountData(a));
                }
            }
            return Wire.ok(out);
        }));
        // Stj_getAccountBoxDataRequest {accountId: the box type} -> the member's accounts of that type
        routes.put("shentejia/getAccountBoxData", r -> withMember(r, m -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : accountsOf(r.store, m)) {
                if (a.get("accountBoxId").equals(r.s("accountId"))) {
                    out.add(accountData(a));
                }
            }
            return Wire.ok(out);
        }));
        // {goodsId} -> Accountbox4_getServiceInfoReponse.data; {catalogId} -> Accountbox4_getServiceInfoByCatReponse.data
        routes.put("accountBox/getServiceInfoByGoodsIdV4", r -> {
            JsonObject goods = r.store.goods(r.s("goodsId"));
            List<Map<String, Object>> services = servicesOf(r.store, goods == null ? null : str(goods, "catalogId"));
            return Wire.ok(services.isEmpty() ? null : services.get(0));
        });
        routes.put("accountBox/getServiceInfoByCatalogIdV4", r -> {
            List<Map<String, Object>> services = servicesOf(r.store, r.s("catalogId"));
            return Wire.ok(services.isEmpty() ? null : services);
        });
        // {serviceId} -> AccountBox4_getRightTrailerByServiceV4Response.data
        routes.put("accountBox/getRightTrailerByServiceV4", r -> {
            JsonObject s = service(r.store, r.s("serviceId"));
            return s == null ? Wire.fail("10001", "服务不存在") : Wire.ok(map("rightAgreement", "账号授权协议",
                    "rightList", r.store.find("accountBoxTypes", str(s, "accountBoxId")).get("rights")));
        });
        // {goodsId, chargeAccount}: the account an order was paid for goes into the box -> its id
        routes.put("accountBox/payDoneToAddAccount", r -> withMember(r, m -> {
            Map<String, Object> s = serviceFitting(r.store, r.s("goodsId"), r.s("chargeAccount", ""));
            if (s == null) {
                return Wire.fail("10001", "该账号不能加入号箱");
            }
            Map<String, Object> a = find(r.store, m, r.s("chargeAccount"));
            return Wire.ok(a != null ? a.get("id") : newAccount(r.store, m, service(r.store, (String) s.get("id")), r.s("chargeAccount")).get("id"));
        }));
        // GetQQInfoRequest {qq} -> QQInfoResponse.data: a QQ number the seed's qqAccounts know; any other is refused
        routes.put("qqcharge/getQQInfo", r -> {
            String qq = r.s("qq", "");
            JsonObject known = qqAccount(r.store, qq);
            if (!qq.matches("[1-9][0-9]{4,10}") || known == null) {
                return Wire.fail("10001", "QQ号码不正确");
            }
            return Wire.ok(map("qq", qq, "nickName", str(known, "nickName"),
                    "avatar", r.store.seedUrl("img/qq-" + qq + ".png")));
        });
        // QQ's web login stand-in: QQPayRequest -> {skey, uin}; the skey opens the QB balance and the QQ services
        routes.put("QQPay/qqPayLogin", r -> {
            JsonObject qq = qqAccount(r.store, r.s("account"));
            if (qq == null || !str(qq, "password").equals(r.s("pwd"))) {
                return Wire.fail("10001", "您输入的帐号或密码不正确，请重新输入。");
            }
            String skey = "@" + r.store.randomKey(9);
            synchronized (r.store) {
                r.store.tokens.put(skey, "qq:" + str(qq, "qq"));
            }
            return Wire.ok(map("skey", skey, "uin", "o" + str(qq, "qq")));
        });
        routes.put("QQPay/qqPayGetFee", r -> withSkey(r, qq -> Wire.ok(map("qbNum", str(qq, "qbNum"), "uin", "o" + str(qq, "qq")))));
        routes.put("QQPay/qqServiceInfo", r -> withSkey(r, qq -> {
            List<Object> services = new ArrayList<>();
            for (JsonObject s : Store.objects(qq.getAsJsonArray("services"))) {
                Calendar end = Calendar.getInstance();
                end.add(Calendar.DAY_OF_MONTH, s.get("days").getAsInt());
                services.add(map("service_name", str(s, "service_name"), "start_time", String.format("%tF", Calendar.getInstance()),
                        "end_time", String.format("%tF", end), "expire", "0", "year_expire", 0, "auto_pay", "0"));
            }
            return Wire.ok(map("ret", "0", "service", services));
        }));
        // QQ wallet / WeChat pay stand-in: an order is recorded and stays unpaid
        routes.put("QQPay/qqPayCreateOrder", r -> withSkey(r, qq -> {
            String uuid = r.store.newId();
            synchronized (r.store) {
                r.store.tokens.put("qqpay:" + uuid, "unpaid");
            }
            return Wire.ok(map("uuid", uuid, "checkurl", uuid));
        }));
        routes.put("QQPay/qqPayCheckOrder", r -> {
            String state;
            synchronized (r.store) {
                state = r.store.tokens.get("qqpay:" + r.s("checkurl"));
            }
            return state == null ? Wire.fail("10001", "订单不存在") : Wire.ok(map("isPay", "paid".equals(state) ? "1" : "0"));
        });
        // China Mobile's web login stand-in: YiDongLoginRequest -> {cookie}; the cookie opens the bill {money, liuliang}
        routes.put("Mobile/ydLoginV1", r -> {
            JsonObject phone = mobileAccount(r.store, r.s("account"));
            if (phone == null || !str(phone, "password").equals(r.s("pwd"))) {
                return Wire.fail("10001", "用户名或密码不正确");
            }
            String cookie = r.store.randomKey(24);
            synchronized (r.store) {
                r.store.tokens.put(cookie, "yd:" + str(phone, "phone"));
            }
            return Wire.ok(map("cookie", cookie));
        });
        routes.put("Mobile/ydGetBillV1", r -> {
            String owner;
            synchronized (r.store) {
                owner = r.store.tokens.get(r.s("cookie", ""));
            }
            JsonObject phone = mobileAccount(r.store, r.s("account"));
            if (phone == null || !("yd:" + str(phone, "phone")).equals(owner)) {
                return Wire.fail("10002", "登录已失效");
            }
            return Wire.ok(map("money", str(phone, "money"), "liuliang", str(phone, "liuliang")));
        });
    }

    interface MemberAnswer {
        String answer(Store.Member m) throws Exception;
    }

    interface AccountAnswer {
        String answer(Map<String, Object> a) throws Exception;
    }

    interface QQAnswer {
        String answer(JsonObject qq) throws Exception;
    }

    private static String withMember(Req r, MemberAnswer answer) throws Exception {
        Store.Member m = r.member();
        return m == null ? Wire.fail("10002", "请先登录") : answer.answer(m);
    }

    private static String withAccount(Req r, String id, AccountAnswer answer) throws Exception {
        return withMember(r, m -> {
            for (Map<String, Object> a : accountsOf(r.store, m)) {
                if (a.get("id").equals(id)) {
                    return answer.answer(a);
                }
            }
            return Wire.fail("10001", "账号不存在");
        });
    }

    private static String withSkey(Req r, QQAnswer answer) throws Exception {
        String owner;
        synchronized (r.store) {
            owner = r.store.tokens.get(r.s("skey", ""));
        }
        JsonObject qq = qqAccount(r.store, r.s("account"));
        if (qq == null || !("qq:" + str(qq, "qq")).equals(owner)) {
            return Wire.fail("10002", "登录已失效，请重新登录");
        }
        return answer.answer(qq);
    }

    /** Why the number cannot go into the member's box under this service, or null. */
    private static String refusal(Req r, Store.Member m, String serviceId, String chargeAccount) {
        JsonObject s = service(r.store, serviceId);
        if (s == null) {
            return "服务商不存在";
        }
        if (chargeAccount == null || !chargeAccount.matches(str(s, "regExp"))) {
            return str(s, "regExpErrorTip");
        }
        return find(r.store, m, chargeAccount) != null ? "该账号已在号箱中" : null;
    }

    // ---- seed ----

    private static List<Object> types(Store store) {
        List<Object> out = new ArrayList<>();
        for (JsonObject t : store.list("accountBoxTypes")) {
            out.add(map("id", str(t, "id"), "name", str(t, "name"), "alias", str(t, "alias"), "iconUrl", str(t, "iconUrl"),
                    "statusCode", "1", "serviceAutoSelect", str(t, "serviceAutoSelect"), "accountServiceList", t.get("accountServiceList")));
        }
        return out;
    }

    static JsonObject service(Store store, String id) {
        for (JsonObject t : store.list("accountBoxTypes")) {
            for (JsonObject s : Store.objects(t.getAsJsonArray("accountServiceList"))) {
                if (str(s, "id").equals(id)) {
                    return s;
                }
            }
        }
        return null;
    }

    /** The services of the box types that cover the catalogue, each with its "serviceId". */
    private static List<Map<String, Object>> servicesOf(Store store, String catalogId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject t : store.list("accountBoxTypes")) {
            if (Store.strings(t, "catalogs").contains(catalogId)) {
                for (JsonObject s : Store.objects(t.getAsJsonArray("accountServiceList"))) {
                    Map<String, Object> m = Wire.GSON.fromJson(s, LinkedHashMap.class);
                    m.put("serviceId", str(s, "id"));
                    out.add(m);
                }
            }
        }
        return out;
    }

    /** The box service (with its "serviceId") whose format the account of the goods fits, while it is not in the member's box; else null. */
    static Map<String, Object> serviceToAdd(Store store, Store.Member m, String goodsId, String chargeAccount) {
        Map<String, Object> s = serviceFitting(store, goodsId, chargeAccount);
        return s != null && find(store, m, chargeAccount) == null ? s : null;
    }

    /** The first box service of the goods' catalogue whose format the account fits; else null. */
    private static Map<String, Object> serviceFitting(Store store, String goodsId, String chargeAccount) {
        JsonObject goods = store.goods(goodsId);
        for (Map<String, Object> s : servicesOf(store, goods == null ? null : str(goods, "catalogId"))) {
            if (chargeAccount != null && chargeAccount.matches((String) s.get("regExp"))) {
                return s;
            }
        }
        return null;
    }

    private static List<JsonObject> goodsOf(Store store, Map<String, Object> a) {
        List<String> catalogs = Store.strings(store.find("accountBoxTypes", (String) a.get("accountBoxId")), "catalogs");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : store.list("goods")) {
            if (catalogs.contains(str(g, "catalogId"))) {
                out.add(g);
            }
        }
        return out;
    }

    private static JsonObject qqAccount(Store store, String qq) {
        for (JsonObject o : store.list("qqAccounts")) {
            if (str(o, "qq").equals(qq)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject mobileAccount(Store store, String phone) {
        for (JsonObject o : store.list("mobileAccounts")) {
            if (str(o, "phone").equals(phone)) {
                return o;
            }
        }
        return null;
    }

    // ---- the member's accounts ----

    private static List<Map<String, Object>> allAccounts(Store store) {
        synchronized (store) {
            return new ArrayList<>(store.boxAccounts);
        }
    }

    /** The member's accounts in the member's order. */
    static List<Map<String, Object>> accountsOf(Store store, Store.Member m) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : allAccounts(store)) {
            if (m.mid.equals(a.get("mid"))) {
                out.add(a);
            }
        }
        out.sort((x, y) -> Integer.compare((Integer) x.get("sort"), (Integer) y.get("sort")));
        return out;
    }

    private static Map<String, Object> find(Store store, Store.Member m, String chargeAccount) {
        for (Map<String, Object> a : accountsOf(store, m)) {
            if (a.get("chargeAccount").equals(chargeAccount)) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> newAccount(Store store, Store.Member m, JsonObject service, String chargeAccount) {
        JsonObject icon = store.list("accountIcons").get(0);
        Map<String, Object> a = map("mid", m.mid, "id", store.newId(), "accountBoxId", str(service, "accountBoxId"),
                "serviceId", str(service, "id"), "serviceName", str(service, "name"), "serviceIconUrl", str(service, "serviceIconUrl"),
                "chargeAccount", chargeAccount, "remarkName", "", "userImage", str(icon, "selectIconUrl"),
                "selectUserImage", str(icon, "selectIconUrl"), "chargeAccountIconId", "0", "userQQIcon", "0",
                "sort", accountsOf(store, m).size());
        synchronized (store) {
            store.boxAccounts.add(a);
        }
        return a;
    }

    /** Remark and avatar as the add/edit request gives them. */
    private static void edit(Map<String, Object> a, Req r) {
        synchronized (r.store) {
            for (String field : new String[]{"remarkName", "userImage", "selectUserImage", "chargeAccountIconId", "userQQIcon"}) {
                if (r.s(field) != null) {
                    a.put(field, r.s(field));
                }
            }
        }
    }

    /** AccountBox5_KsxcAccount: the account, its quick-charge goods and its figures. */
    private static Map<String, Object> ksxc(Store store, Map<String, Object> a) {
        Map<String, Object> out = new LinkedHashMap<>(a);
        out.remove("mid");
        out.remove("sort");
        List<Object> menu = new ArrayList<>();
        for (JsonObject g : goodsOf(store, a)) {
            JsonObject par = Store.objects(g.getAsJsonArray("parValues")).get(0);
            menu.add(map("goodsId", str(g, "id"), "catalogId", str(g, "catalogId"), "goodsName", str(g, "name"),
                    "imageUrl", str(g, "iconUrl"), "parvalueId", str(par, "id"), "parvalueName", str(par, "name"),
                    "discount", String.format("%.1f折", Double.parseDouble(str(par, "price")) * 10 / Double.parseDouble(str(par, "parValue"))),
                    "isGameAgent", "0", "canUseRouter", "0"));
        }
        out.put("chargeMenuList", menu);
        out.putAll(stats(charges(store, a)));
        return out;
    }

    private static List<Object> ksxcList(Store store, List<Map<String, Object>> accounts) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : accounts) {
            out.add(ksxc(store, a));
        }
        return out;
    }

    private static Map<String, Object> accountData(Map<String, Object> a) {
        return map("id", a.get("id"), "remarkName", a.get("remarkName"), "chargeAccount", a.get("chargeAccount"),
                "userImage", a.get("userImage"), "selectUserImage", a.get("selectUserImage"), "serviceName", a.get("serviceName"),
                "userQQIcon", a.get("userQQIcon"), "accountBoxId", a.get("accountBoxId"), "serviceId", a.get("serviceId"));
    }

    // ---- charges: the member's orders for the account's number (cancelled ones left out) ----

    private static List<Map<String, Object>> charges(Store store, Map<String, Object> a) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : store.ordersOf((String) a.get("mid"))) {
            if (a.get("chargeAccount").equals(o.get("ChargeAccount")) && !"4".equals(o.get("OrderStatus"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** AccountBox5_ZjczAccount: the newest charge of each account, unless taken off the list. */
    private static List<Object> latelyCharges(Store store, Store.Member m) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : accountsOf(store, m)) {
            Iterator<Map<String, Object>> it = charges(store, a).iterator();
            if (it.hasNext()) {
                Map<String, Object> o = it.next();
                if (!m.hiddenCharges.contains(o.get("OrderID"))) {
                    out.add(map("id", o.get("OrderID"), "accountBoxId", a.get("accountBoxId"), "chargeAccount", a.get("chargeAccount"),
                            "remarkName", a.get("remarkName"), "serviceName", a.get("serviceName"), "userQQIcon", a.get("userQQIcon"),
                            "userImage", a.get("selectUserImage"), "imageUrl", a.get("selectUserImage"), "goodsId", o.get("GoodsID"),
                            "catalogId", o.get("CatalogID"), "goodsName", o.get("GoodsName") + " " + o.get("goodsParValue"),
                            "parvalueId", o.get("B2CParvalueID"), "parvalueName", o.get("goodsParValue"), "buyNumber", o.get("BuyNumber"),
                            "CustomParvalue", "0", "canUseRouter", "0"));
                }
            }
        }
        return out;
    }

    private static double amount(Map<String, Object> o) {
        return Double.parseDouble((String) o.get("OrderAmount"));
    }

    private static double sum(List<Map<String, Object>> charges) {
        double s = 0;
        for (Map<String, Object> o : charges) {
            s += amount(o);
        }
        return s;
    }

    private static String money(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    /** chargeCount, totalCharge, maxCharge, chargeAvg. */
    private static Map<String, Object> stats(List<Map<String, Object>> charges) {
        double max = 0;
        for (Map<String, Object> o : charges) {
            max = Math.max(max, amount(o));
        }
        double total = sum(charges);
        return map("chargeCount", String.valueOf(charges.size()), "totalCharge", money(total), "maxCharge", money(max),
                "chargeAvg", money(charges.isEmpty() ? 0 : total / charges.size()));
    }

    /** The charges of a period ("yyyy" or "yyyy-MM") summed per goods. */
    private static List<Object> byGoods(List<Map<String, Object>> charges, String period) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> o : charges) {
            if (((String) o.get("OrderTime")).startsWith(period)) {
                groups.computeIfAbsent((String) o.get("GoodsName"), k -> new ArrayList<>()).add(o);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> g : groups.entrySet()) {
            double total = sum(g.getValue());
            out.add(map("name", g.getKey(), "orderCount", String.valueOf(g.getValue().size()),
                    "orderAmount", money(total), "orderDiscount", money(total / g.getValue().size())));
        }
        return out;
    }
}

// Stand-in for the app's backend: the home tab (banners, sale sessions, goods groups, activities, benefits, tools) and the update check.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.Wire.map;

final class HomeApi {
    private HomeApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // GetHomeBannerV11Request -> GetHomeBannerV11Response.data
        routes.put("appHomePageIndex/getAppHomeV1", r -> {
            long now = System.currentTimeMillis();
            JsonObject session = currentSession(r.store, now);
            List<Object> specialList = new ArrayList<>();
            String specialTime = Store.time(now);
            if (session != null) {
                specialList = sessionGoods(r.store, session, now, r.member());
                specialTime = Store.time(now < r.store.hoursFromStart(session, "startHours")
                        ? r.store.hoursFromStart(session, "startHours") : sessionEnd(r.store, session));
            }
            return Wire.ok(map(
                    "signIn", signedToday(r.member()) ? 2 : 1,
                    "bannerList", withSkip(r.store.list("banners")),
                    "adviceArea", withSkip(r.store.list("adviceArea")),
                    "specialInfo", map("serverTime", Store.time(now), "specialTime", specialTime, "specialList", specialList),
                    "homeGroupList", new ArrayList<>(),
                    "groupBuyPicUrl", ""));
        });
        // GetNewComerListV11Request {currentPage, pageSize} -> GetHomeGroupListV12Response.data (a list of groups)
        routes.put("appHomePageIndex/getHomeGroupListV12", r -> {
            List<JsonObject> groups = page(r.store.list("homeGroups"), r.i("currentPage", 1), r.i("pageSize", 10));
            List<Object> out = new ArrayList<>();
            for (JsonObject g : groups) {
                List<Object> goods = new ArrayList<>();
                for (String id : Store.strings(g, "goodsIds")) {
                    JsonObject item = r.store.goods(id);
                    goods.add(skip(map("id", str(g, "id") + "-" + id, "goodsId", id, "goodsName", str(item, "name"),
                            "imageType", "1", "catalogId", str(item, "catalogId"), "imageUrl", str(item, "iconUrl"),
                            "enterType", "0", "remarks", str(item, "label"), "discount", discount(r.store, item),
                            "marketDiscount", marketDiscount(item), "progressingEvent", "")));
                }
                out.add(map("id", str(g, "id"), "groupName", str(g, "groupName"), "iosFrameClassId", "",
                        "androidFrameClassId", "", "goodsGroupList", goods));
            }
            return Wire.ok(out);
        });
        // S form GetSuperListData -> GetSuperSalesHeaderResponse {goodsListTips, codeTypeList, categoryList}
        routes.put("GetSuperSalesHeader", r -> {
            JsonObject deals = r.store.seed.getAsJsonObject("superDeals");
            return Wire.status("0", "", map("goodsListTips", str(deals, "tips"),
                    "codeTypeList", deals.get("codeTypes"), "categoryList", deals.get("categories")));
        });
        // S form GetNewSuperListData {TypeCode, CategoryCode ("0": all), PageNo, PageCount}
        // -> GetSuperSalesInfoNewResponse {superDealsInfoList, reqPageNo, totolCount}
        routes.put("GetNewSuperSalesInfo", r -> {
            JsonObject deals = r.store.seed.getAsJsonObject("superDeals");
            String type = r.s("TypeCode", "0"), category = r.s("CategoryCode", "0");
            List<Object> found = new ArrayList<>();
            for (JsonObject d : Store.objects(deals.getAsJsonArray("items"))) {
                if (("0".equals(type) || type.equals(str(d, "typeCode"))) && ("0".equals(category) || category.equals(str(d, "category")))) {
                    String typeName = "";
                    for (JsonObject t : Store.objects(deals.getAsJsonArray("codeTypes"))) {
                        if (str(t, "typecode").equals(str(d, "typeCode"))) {
                            typeName = str(t, "typename");
                        }
                    }
                    found.add(map("goodsID", d.get("id").getAsInt(), "goodsName", str(d, "name"), "goodsShort", str(d, "name"),
                            "typeCode", d.get("typeCode").getAsInt(), "typeCodeName", typeName, "goodsCategory", d.get("category").getAsInt(),
                            "discountInfo", str(d, "discount"), "imgAddr", str(d, "image"), "marketPrice", str(d, "marketPrice"),
                            "tmallPrice", str(d, "tmallPrice"), "firstWord", "", "goodsType", d.get("typeCode").getAsInt(),
                            "goodsTypeName", typeName, "restCount", d.get("stock").getAsInt(), "isNoLimit", str(d, "limited"),
                            "priceWithRate", str(d, "price")));
                }
            }
            int pageNo = r.i("PageNo", 1);
            return Wire.status("0", "", map("superDealsInfoList", page(found, pageNo, r.i("PageCount", 20)),
                    "reqPageNo", pageNo, "totolCount", found.size()));
        });
        // GetLimitTimeSpecialOfferListRequest -> GetLimitTimeSpecialOfferListResponse.data
        routes.put("appHomePageIndex/getLimitTimeSpecialOfferList", r -> {
            long now = System.currentTimeMillis();
            JsonObject current = currentSession(r.store, now);
            List<Object> sessions = new ArrayList<>();
            for (JsonObject s : r.store.list("specialOffers")) {
                List<Object> goods = sessionGoods(r.store, s, now, r.member());
                sessions.add(map("id", str(s, "id"), "name", str(s, "name"), "specialStatus", status(r.store, s, now),
                        "startSpecialTime", Store.time(r.store.hoursFromStart(s, "startHours")),
                        "endSpecialTime", Store.time(sessionEnd(r.store, s)), "serverTime", Store.time(now),
                        "isSelect", s == current ? "1" : "0",
                        "goodsInfo", map("totalRows", String.valueOf(goods.size()), "goodsList", goods)));
            }
            return Wire.ok(map("specialOfferPicUrl", "", "specialList", sessions));
        });
        // GetGoodsListBySpecialOfferIdRequest {specialOfferId} -> GetGoodsListBySpecialOfferIdResponse.data
        routes.put("appHomePageIndex/getGoodsListBySpecialOfferId", r -> {
            JsonObject s = r.store.find("specialOffers", r.s("specialOfferId"));
            if (s == null) {
                return Wire.fail("10001", "专场不存在");
            }
            List<Object> goods = sessionGoods(r.store, s, System.currentTimeMillis(), r.member());
            return Wire.ok(map("totalRows", String.valueOf(goods.size()), "goodsList", goods));
        });
        // SendMsgRemainRequest {specialOfferId, goodsId, supplyId}: a start reminder is remembered per member.
        routes.put("appHomePageIndex/sendMsgRemain", r -> remind(r, true));
        routes.put("appHomePageIndex/cancelMsgRemain", r -> remind(r, false));

        // GetNewComerListV11Request {currentPage, pageSize} -> GoodShelf11_NewUserGoodInfoResponse.data
        routes.put("goodsShelves/getNewComerListV11", r -> Wire.ok(specialGoods(r, "newComer")));
        routes.put("goodsShelves/getGroupMallListV12", r -> Wire.ok(specialGoods(r, "groupMall")));
        // CheckNewCommerV11Request -> CheckNewCommerV11Response.data {code "0": may buy; else msg}: new users have no orders yet
        routes.put("goodsShelves/checkNewCommerV11", r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            return r.store.ordersOf(m.mid).isEmpty() ? Wire.ok(map("code", "0", "msg", ""))
                    : Wire.ok(map("code", "1", "msg", "新人专享仅限首单，您已下过单"));
        });

        // activity lists: PlatformFramework5_getActivitiesRequest -> PlatformFramework5_GetActivitiesResponse.data
        routes.put("activity/homeV2", r -> Wire.ok(map("activityList", activities(r.store, false))));
        routes.put("activity/home", r -> Wire.ok(map("activityList", activities(r.store, true))));
        // {activityId} -> GetActivityDetailResponse.data; each view is counted
        routes.put("activity/getActivityDetailByIdV2", r -> {
            JsonObject a = r.store.find("activities", r.s("activityId"));
            if (a == null) {
                return Wire.fail("10001", "活动不存在");
            }
            int views;
            synchronized (r.store) {
                views = (a.has("viewCount") ? a.get("viewCount").getAsInt() : 0) + 1;
                a.addProperty("viewCount", views);
            }
            return Wire.ok(map("activityList", map("viewCount", String.valueOf(views),
                    "h5Actity", map("url", r.store.seedUrl("activity/page?id=" + str(a, "id")), "title", str(a, "name")))));
        });
        // the activity's H5 page: its name and rules
        routes.put("activity/page", r -> {
            JsonObject a = r.store.find("activities", r.s("id"));
            return a == null ? "no such activity" : "<html><body><h3>" + str(a, "name") + "</h3><p>" + str(a, "enjoinText") + "</p></body></html>";
        });

        // HomeRequest {systemCode, version, edition} -> HomeResponse.data (goods tab, benefits, tools)
        routes.put("framework/getIndexInfoV4", r -> {
            Store.Member m = r.member();
            List<Object> activityIds = new ArrayList<>();
            for (Map<String, Object> a : activities(r.store, false)) {
                activityIds.add(map("id", a.get("id"), "groupCode", a.get("groupCode")));
            }
            return Wire.ok(map("signIn", m != null && !signedToday(m) ? 1 : 0, "activityIdList", activityIds,
                    "goodsList", goodsTabs(r.store, m), "benefitData", benefitData(r.store, m),
                    "shenqiList", shenqi(r.store, m)));
        });
        // FuliRequest {systemCode} -> HomeResponse.data {benefit, imageItemInfo}
        routes.put("framework/getBenefitDataV2", r -> {
            Map<String, Object> b = benefitData(r.store, r.member());
            return Wire.ok(map("benefit", b.get("benefit"), "imageItemInfo", b.get("imageItemInfo")));
        });
        // HomeRequest -> ShenQiResponse.data {list}
        routes.put("shenqiApi/getArtifactInfo", r -> Wire.ok(map("list", shenqi(r.store, r.member()))));
        // ShenqiRequest {artifactId}: unlocks a tool when the member's level reaches it.
        routes.put("shenqiApi/unlockArtifactInfo", r -> {
            Store.Member m = r.member();
            JsonObject tool = r.store.find("shenqi", r.s("artifactId"));
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            if (tool == null) {
                return Wire.fail("10001", "神器不存在");
            }
            if (LoginApi.level(m) < Integer.parseInt(str(tool, "unlockLevel"))) {
                return Wire.fail("10001", "等级不足，需达到" + str(tool, "unlockLevel") + "级才能解锁");
            }
            m.unlocked.add(str(tool, "id"));
            return Wire.ok(map("shenqiList", shenqi(r.store, m)));
        });
        // Tmall Q-coins: face values and the QQ rule (fields at the top level, HighBaseResponse)
        routes.put("tmInsteadOfChargeApi/getAllParValue", r -> {
            JsonObject t = r.store.seed.getAsJsonObject("tmallQCoins");
            return Wire.b64(Wire.json(map("code", "10000", "msg", "", "value", str(t, "values"),
                    "regExp", str(t, "regExp"), "regExpErrorTip", str(t, "regExpErrorTip"))));
        });
        // TmallSearchUrlRequest {type, value} -> the Tmall listing page to search for that many Q-coins
        routes.put("tmInsteadOfChargeApi/getSearchUrl", r -> Wire.b64(Wire.json(map("code", "10000", "msg", "",
                "url", r.store.seedUrl("tmall/search_items?q=" + r.i("value", 0))))));
        // the Taobao side, plain: the shops selling that many Q-coins, {"item": "<JSON list>"}
        routes.put("tmall/search_items", r -> {
            int count = r.i("q", 0);
            List<Object> items = new ArrayList<>();
            for (JsonObject shop : Store.objects(r.store.seed.getAsJsonObject("tmallQCoins").getAsJsonArray("shops"))) {
                items.add(map("item_id", str(shop, "itemId"), "shop_name", str(shop, "supplierName"),
                        "price", String.format("%.2f", count * Double.parseDouble(str(shop, "unitPrice")))));
            }
            return count <= 0 ? Wire.json(map("error", "no query")) : Wire.json(map("item", Wire.json(items)));
        });
        // TmallUpdateGoodsRequest {type, value, item}: the listing the app found -> TmallQCoinsResultResponse.data.pList
        routes.put("tmInsteadOfChargeApi/updateGoodsInfo", r -> {
            List<Object> found = new ArrayList<>();
            for (JsonObject shop : Store.objects(r.store.seed.getAsJsonObject("tmallQCoins").getAsJsonArray("shops"))) {
                for (com.google.gson.JsonElement e : new com.google.gson.JsonParser().parse(r.s("item", "[]")).getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    if (str(shop, "itemId").equals(str(item, "item_id"))) {
                        found.add(map("itemId", str(shop, "itemId"), "price", str(item, "price"), "supplierName", str(shop, "supplierName"),
                                "supplyId", shop.get("supplyId").getAsInt(), "accountTime", str(shop, "accountTime"),
                                "oldGoodsId", str(shop, "goodsId"), "img", ""));
                    }
                }
            }
            return Wire.ok(map("tList", new ArrayList<>(), "pList", found));
        });
        // CheckUpdateRequest {systemCode, version, packageType} -> CheckUpdateResponse.data
        routes.put("appVersionApi/getUpdateData", r -> {
            String latest = r.store.seed.get("appVersion").getAsString();
            if (compareVersions(latest, r.s("version", latest)) <= 0) {
                return Wire.ok(map("updateCode", "0", "version", null));
            }
            return Wire.ok(map("updateCode", "1", "version", map("version", latest, "updateRemark", "新版本可用",
                    "versionUrl", r.store.seedUrl("apk?version=" + latest), "totalSize", "0", "isUpdateTips", "1", "isCompelUpdate", "0")));
        });
        // AsyncTaskCommRequest -> SearchGetHotWordsResponse.data {hotWords1: hot words, hotWords2: voice examples}, ";"-separated
        routes.put("searchApi/getHotWords", r -> {
            List<String> words = Store.strings(r.store.seed, "hotWords");
            List<String> voice = new ArrayList<>();
            for (String w : words) {
                voice.add("我要充" + w);
            }
            return Wire.ok(map("hotWords1", String.join(";", words), "hotWords2", String.join(";", voice)));
        });
        // Search_GetResultByWordsRequest {searchString} -> SearchGetResultByWordsResponse.data: the goods whose name
        // or catalogue name holds the words, each opening its goods detail (type "4"), then the seed's search entries
        // whose name holds them; the search gets a sequence.
        routes.put("searchApi/getResultByWords", r -> {
            String words = r.s("searchString", "");
            List<Object> found = new ArrayList<>();
            for (JsonObject g : r.store.list("goods")) {
                JsonObject catalog = r.store.find("catalogs", str(g, "catalogId"));
                if (words.isEmpty() || !(str(g, "name").contains(words) || str(catalog, "name").contains(words))) {
                    continue;
                }
                JsonObject cheapest = Store.objects(g.getAsJsonArray("parValues")).get(0);
                found.add(map("canUseRouter", "2", "androidRouterUrl", "", "iOSRouterUrl", "", "gid", str(g, "id"),
                        "link", "", "label", str(g, "label"), "code", str(g, "catalogId"), "id", str(g, "id"), "type", "4",
                        "linkType", "", "rechargeType", "", "cid", str(g, "catalogId"), "alias", str(g, "name"),
                        "cname", str(catalog, "name"), "name", str(g, "name"), "sort", "", "discount", discount(r.store, g),
                        "img", str(g, "iconUrl"), "marketPrice", str(cheapest, "parValue"), "tmallPrice", str(cheapest, "price")));
            }
            // entries that open a screen by class name (type "1", link "className=...\r\nkey=value") or by route
            for (JsonObject e : r.store.list("searchEntries")) {
                if (!words.isEmpty() && str(e, "name").contains(words)) {
                    String route = str(e, "androidRouterUrl");
                    found.add(map("canUseRouter", route == null ? "2" : "1", "androidRouterUrl", route == null ? "" : route,
                            "iOSRouterUrl", "", "gid", str(e, "id"), "link", e.has("link") ? str(e, "link") : "", "label", "",
                            "code", str(e, "cid"), "id", str(e, "id"), "type", str(e, "type"), "linkType", "", "rechargeType", "",
                            "cid", str(e, "cid"), "alias", str(e, "name"), "cname", str(e, "cname"), "name", str(e, "name"),
                            "sort", "", "discount", "", "img", str(e, "img"), "marketPrice", "", "tmallPrice", ""));
                }
            }
            String sequence = r.store.newId();
            synchronized (r.store) {
                r.store.searches.put(sequence, words);
            }
            return Wire.ok(map("sequence", sequence, "searchList", found));
        });
        // Search_ReportByClickoneRequest {sequence}: a click on a result of a known search is recorded
        routes.put("searchApi/reportByClickone", r -> {
            synchronized (r.store) {
                String words = r.store.searches.get(r.s("sequence"));
                if (words == null) {
                    return Wire.fail("10001", "搜索不存在");
                }
                r.store.searches.put(r.s("sequence"), words + " (clicked)");
            }
            return Wire.ok(null);
        });
    }

    // ---- sale sessions ----

    static long sessionEnd(Store store, JsonObject s) {
        return store.hoursFromStart(s, "startHours") + (long) (s.get("durationHours").getAsDouble() * 3600_000L);
    }

    static String status(Store store, JsonObject s, long now) {
        return now < store.hoursFromStart(s, "startHours") ? "0" : now < sessionEnd(store, s) ? "1" : "2";
    }

    /** The running session, else the next to start, else none. */
    static JsonObject currentSession(Store store, long now) {
        JsonObject next = null;
        for (JsonObject s : store.list("specialOffers")) {
            String st = status(store, s, now);
            if ("1".equals(st)) {
                return s;
            }
            if ("0".equals(st) && (next == null
                    || store.hoursFromStart(s, "startHours") < store.hoursFromStart(next, "startHours"))) {
                next = s;
            }
        }
        return next;
    }

    /** One session's goods, with what is left of each offer and whether the member asked for a reminder. */
    static List<Object> sessionGoods(Store store, JsonObject s, long now, Store.Member m) {
        List<Object> out = new ArrayList<>();
        for (JsonObject item : Store.objects(s.getAsJsonArray("items"))) {
            JsonObject goods = store.goods(str(item, "goodsId"));
            JsonObject par = store.parValue(str(item, "parvalueId"));
            String original = str(par, "price");
            String offer = str(item, "specialOfferPrice");
            int sold = item.has("sold") ? item.get("sold").getAsInt() : 0;
            String key = str(s, "id") + "/" + str(item, "goodsId");
            boolean reminded = m != null && item.has("remind") && item.getAsJsonObject("remind").has(m.mid + key);
            out.add(skip(map("id", str(goods, "id"), "name", str(goods, "name") + " " + str(par, "name"),
                    "catalogId", str(goods, "catalogId"), "imageUrl", str(goods, "iconUrl"),
                    "discount", String.format("%.1f折", Double.parseDouble(offer) * 10 / Double.parseDouble(original)),
                    "originalPrice", original, "specialOfferPrice", offer,
                    "specialOfferCount", str(item, "count"),
                    "remainCount", String.valueOf(item.get("count").getAsInt() - sold),
                    "parvalueId", str(item, "parvalueId"), "supplyId", str(item, "supplyId"),
                    "startSpecialTime", Store.time(store.hoursFromStart(s, "startHours")),
                    "endSpecialTime", Store.time(sessionEnd(store, s)), "specialStatus", status(store, s, now),
                    "hadSetMsgRemain", reminded ? "1" : "0")));
        }
        return out;
    }

    private static String remind(Req r, boolean on) {
        Store.Member m = r.member();
        JsonObject s = r.store.find("specialOffers", r.s("specialOfferId"));
        if (m == null) {
            return Wire.fail("10002", "请先登录");
        }
        if (s == null) {
            return Wire.fail("10001", "专场不存在");
        }
        for (JsonObject item : Store.objects(s.getAsJsonArray("items"))) {
            if (str(item, "goodsId").equals(r.s("goodsId"))) {
                synchronized (r.store) {
                    if (!item.has("remind")) {
                        item.add("remind", new JsonObject());
                    }
                    String key = m.mid + str(s, "id") + "/" + str(item, "goodsId");
                    if (on) {
                        item.getAsJsonObject("remind").addProperty(key, true);
                    } else {
                        item.getAsJsonObject("remind").remove(key);
                    }
                }
                // the app takes the reminder as set (or cancelled) only on the message "成功"
                return Wire.b64(Wire.json(map("code", "10000", "msg", "成功", "data", null)));
            }
        }
        return Wire.fail("10001", "专场中没有该商品");
    }

    /** The new-comer or group-buy groups of the seed, each item priced against its face value; pageSize items a group. */
    static Map<String, Object> specialGoods(Req r, String name) {
        JsonObject zone = r.store.seed.getAsJsonObject(name);
        List<Object> groups = new ArrayList<>();
        for (JsonObject g : Store.objects(zone.getAsJsonArray("groups"))) {
            List<Object> goods = new ArrayList<>();
            for (JsonObject item : page(Store.objects(g.getAsJsonArray("items")), 1, r.i("pageSize", 10))) {
                JsonObject goodsItem = r.store.goods(str(item, "goodsId"));
                JsonObject par = r.store.parValue(str(item, "parvalueId"));
                goods.add(map("id", str(g, "id") + "-" + str(item, "parvalueId"), "goodId", str(goodsItem, "id"),
                        "goodsName", str(goodsItem, "name") + " " + str(par, "name"), "imageUrl", str(goodsItem, "iconUrl"),
                        "catalogId", str(goodsItem, "catalogId"), "parvalueId", str(item, "parvalueId"),
                        "groupPrice", str(item, "price"), "successCount", str(item, "successCount"),
                        "discount", String.format("%.1f", Double.parseDouble(str(item, "price")) * 10 / Double.parseDouble(str(par, "parValue"))),
                        "marketDiscount", String.format("%.1f", Double.parseDouble(str(par, "price")) * 10 / Double.parseDouble(str(par, "parValue")))));
            }
            groups.add(map("id", str(g, "id"), "groupName", str(g, "groupName"), "goodsList", goods));
        }
        return map("remarks", str(zone, "remarks"), "goodsGroupList", groups);
    }

    // ---- activities ----

    /** The seeded activities, grouped by now: "0" running, "1" about to start, "2" ended. */
    static List<Map<String, Object>> activities(Store store, boolean endedOnly) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject a : store.list("activities")) {
            long start = store.startedAt + (long) (a.get("startDays").getAsDouble() * 86400_000L);
            long end = start + (long) (a.get("durationDays").getAsDouble() * 86400_000L);
            String group = now < start ? "1" : now < end ? "0" : "2";
            if (endedOnly && !"2".equals(group)) {
                continue;
            }
            out.add(map("id", str(a, "id"), "name", str(a, "name"), "minTime", Store.time(start),
                    "maxTime", Store.time(end), "enjoinText", str(a, "enjoinText"), "isNew", str(a, "isNew"),
                    "groupCode", group, "receiveStatusCode", "0", "completeStatusCode", "0",
                    "templateCode", str(a, "templateCode"), "commentCount", "0", "replayCount", "0",
                    "viewCount", a.has("viewCount") ? a.get("viewCount").getAsString() : "0",
                    "termCode", str(a, "termCode"), "imageUrl", str(a, "imageUrl"), "videoUrl", ""));
        }
        return out;
    }

    // ---- goods tab, benefits, tools ----

    /** The goods tab's categories; an entry of "常用" the member deleted (optimize16Api/commonUseDel) is left out. */
    static List<Object> goodsTabs(Store store, Store.Member m) {
        List<Object> tabs = new ArrayList<>();
        for (JsonObject t : store.list("goodsTabs")) {
            List<Object> entries = new ArrayList<>();
            int n = 0;
            for (JsonObject e : Store.objects(t.getAsJsonArray("entries"))) {
                if (m != null && m.removedEntries.contains(str(e, "entryId"))) {
                    continue;
                }
                // an entry is one goods item, or a screen ("className") over a catalogue
                JsonObject g = store.goods(str(e, "goodsId"));
                String link = g == null ? "className=" + str(e, "className") + "&catalogId=" + str(e, "catalogId")
                        + "&goodsName=" + str(e, "entryName")
                        : "catalogId=" + str(g, "catalogId") + "&goodsId=" + str(g, "id") + "&goodsName=" + str(g, "name");
                entries.add(map("entryId", str(e, "entryId"), "entryName", g == null ? str(e, "entryName") : str(g, "name"),
                        "newFlagCode", "", "hotCode", "", "iconUrl", str(g, "iconUrl"), "typeCode", g == null ? "1" : "2",
                        "link", link, "sortNumber", String.valueOf(++n),
                        "goodsList", g == null ? new ArrayList<>() : java.util.Collections.singletonList(GoodsApi.goodsInfo(g)),
                        "code", "", "gid", g == null ? "0" : str(g, "id"), "cid", g == null ? str(e, "catalogId") : str(g, "catalogId"),
                        "canUseRouter", "0",
                        "androidRouterUrl", "", "iOSRouterUrl", "", "label", "", "specialStatus", "1"));
            }
            tabs.add(map("id", str(t, "id"), "name", str(t, "name"), "link", "", "newFlagCode", "0",
                    "newStatCode", "0", "templateCode", str(t, "templateCode"), "catalogCode", str(t, "catalogCode"),
                    "label", "", "sortNumber", str(t, "sortNumber"), "entryTypeCode", str(t, "entryTypeCode"),
                    "imageItemInfo", new ArrayList<>(), "entryInfo", entries));
        }
        return tabs;
    }

    /** The benefits list; a benefit is open to a member signed in with an account. */
    static Map<String, Object> benefitData(Store store, Store.Member m) {
        boolean open = m != null && m.username != null;
        List<Object> benefits = new ArrayList<>();
        for (JsonObject b : store.list("benefits")) {
            boolean hasNew = open && "1".equals(str(b, "type")) && !signedToday(m);
            benefits.add(map("type", str(b, "type"), "name", str(b, "name"), "hasNew", hasNew ? "1" : "0",
                    "isOpen", open ? "1" : "0"));
        }
        return map("benefit", benefits, "imageItemInfo", store.list("benefitImages"));
    }

    /** The tools grid: levels as the app reads them ("Lv3"; the member's level plus 10000). */
    static List<Object> shenqi(Store store, Store.Member m) {
        int level = LoginApi.level(m);
        boolean hasAny = m != null && !m.unlocked.isEmpty();
        List<Object> out = new ArrayList<>();
        for (JsonObject t : store.list("shenqi")) {
            String id = str(t, "id");
            boolean unlocked = m != null && m.unlocked.contains(id);
            out.add(map("id", id, "name", str(t, "name"), "iconUrl", str(t, "iconUrl"), "link", str(t, "link"),
                    "unlockLevel", "Lv" + str(t, "unlockLevel"), "currentLevel", String.valueOf(10000 + level),
                    "hasShenqi", hasAny ? "1" : "0", "isUnlockNew", unlocked ? "1" : "0",
                    "newFlagCode", unlocked ? "0" : "1", "sortNumber", str(t, "sortNumber")));
        }
        return out;
    }

    // ---- helpers ----

    static boolean signedToday(Store.Member m) {
        return m != null && Store.today().equals(m.lastSignDay);
    }

    /** Adds the BaseSkipData fields (no router link; typeCode as seeded or "0"). */
    static Map<String, Object> skip(Map<String, Object> m) {
        m.putIfAbsent("androidRouterUrl", "");
        m.putIfAbsent("canUseRouter", "0");
        m.putIfAbsent("iOSRouterUrl", "");
        m.putIfAbsent("linkUrl", "");
        m.putIfAbsent("typeCode", "0");
        return m;
    }

    static List<Object> withSkip(List<JsonObject> items) {
        List<Object> out = new ArrayList<>();
        for (JsonObject o : items) {
            Map<String, Object> m = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, com.google.gson.JsonElement> e : o.entrySet()) {
                m.put(e.getKey(), e.getValue().getAsString());
            }
            out.add(skip(m));
        }
        return out;
    }

    /** The lowest price over face value of a goods item, as a discount text. */
    static String discount(Store store, JsonObject goods) {
        return marketDiscount(goods) + "折";
    }

    /** The goods item's price against its market price (the face value), as a number of 折 (the screens add "折"). */
    static String marketDiscount(JsonObject goods) {
        double best = 10;
        for (JsonObject p : Store.objects(goods.getAsJsonArray("parValues"))) {
            best = Math.min(best, Double.parseDouble(str(p, "price")) * 10 / Double.parseDouble(str(p, "parValue")));
        }
        return String.format("%.1f", best);
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (Exception e) {
            return 0;
        }
    }
}

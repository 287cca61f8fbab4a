// Stand-in for the app's backend: the goods catalogue (goodsShelves/*).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.Wire.map;

final class GoodsApi {
    private GoodsApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // Goodshelf5_getGoodsListV5Request {catalogId} -> GoodShelf3_GroupsInfo.data / GoodShelf5_GroupsInfoResponse.data:
        // viewStyleCode "1": the catalogue's goods in groups by the first letter of their pinyin;
        // a catalogue of viewStyleCode "2" (A-Z index) -> GoodShelf5_getGoodsListV5Response.data, its goods in one flat list
        routes.put("goodsShelves/getGoodsListV11", r -> {
            JsonObject catalog = r.store.find("catalogs", r.s("catalogId"));
            if (catalog == null) {
                return Wire.fail("10001", "没有该分类");
            }
            Map<String, List<Object>> byLetter = new java.util.TreeMap<>();
            for (JsonObject g : r.store.list("goods")) {
                if (str(catalog, "id").equals(str(g, "catalogId"))) {
                    byLetter.computeIfAbsent(str(g, "py"), k -> new ArrayList<>()).add(goodsInfo(g));
                }
            }
            boolean flat = "2".equals(str(catalog, "viewStyleCode"));
            List<Object> groups = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : byLetter.entrySet()) {
                if (flat) {
                    groups.addAll(e.getValue());
                } else {
                    groups.add(map("groupName", e.getKey(), "goodsList", e.getValue()));
                }
            }
            return Wire.ok(map("catalogName", str(catalog, "name"), "viewStyleCode", flat ? "2" : "1", "remarks", str(catalog, "remarks"), "groupList", groups));
        });
        // GoodShelf3_GetParvalueRequest {goodsId, supplyId...} -> GoodShelf9_GoodDetailInfoResponse.data.goodsDetail:
        // the goods item's face values, each with the stores that supply it
        routes.put("goodsShelves/getParListV9", r -> {
            JsonObject g = r.s("goodsId") == null ? FormsApi.lineGoods(r) : r.store.goods(r.s("goodsId"));
            if (g == null) {
                return Wire.fail("10001", "商品不存在");
            }
            List<Object> pars = new ArrayList<>();
            for (JsonObject p : Store.objects(g.getAsJsonArray("parValues"))) {
                pars.add(parValueInfo(g, p));
            }
            int sold = 0;
            synchronized (r.store) {
                for (Map<String, Object> o : r.store.orders) {
                    sold += str(g, "id").equals(o.get("GoodsID")) ? 1 : 0;
                }
            }
            return Wire.ok(map("code", "0", "msg", "", "goodsDetail", map("name", str(g, "name"), "goodsid", str(g, "id"),
                    "remarks", "", "remarks1", "", "remarks2", "", "unitName", "", "minAmount", "1", "maxAmount", "10",
                    "monthCount", String.valueOf(sold), "customParStatusCode", "false", "customParTip", "", "parvalueList", pars,
                    "activityList", new ArrayList<>(), "interfaceList", new ArrayList<>(), "autoSupplyTags", new ArrayList<>())));
        });
        // GoodShelf3_GetPriceListRequest {goodsId} -> Base64 GoodShelf3_MoreParResponse: all the goods item's face values,
        // in groups by face value (under 10, 10 to 50, over 50)
        routes.put("goodsShelves/getParSortListV5", r -> {
            JsonObject g = r.store.goods(r.s("goodsId"));
            if (g == null) {
                return Wire.fail("10001", "商品不存在");
            }
            Map<String, List<Object>> bySort = new java.util.LinkedHashMap<>();
            for (String sort : new String[]{"10元以下", "10-50元", "50元以上"}) {
                bySort.put(sort, new ArrayList<>());
            }
            for (JsonObject p : Store.objects(g.getAsJsonArray("parValues"))) {
                double value = Double.parseDouble(str(p, "parValue"));
                bySort.get(value < 10 ? "10元以下" : value <= 50 ? "10-50元" : "50元以上").add(parValueInfo(g, p));
            }
            List<Object> sorts = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : bySort.entrySet()) {
                if (!e.getValue().isEmpty()) {
                    sorts.add(map("sortName", e.getKey(), "parvalueList", e.getValue()));
                }
            }
            return Wire.ok(sorts);
        });
        // GoodShelf3_GetSupplyInfoRequest {supplyId, oldGoodsId} -> Base64 GoodShelf4_PayStoreInfoResponse: the store's
        // record (its recent delivery times in seconds and failures): success rate, average time, the times, its tags
        routes.put("goodsShelves/getSupplyInfoV6", r -> {
            JsonObject p = r.store.parValue(r.s("oldGoodsId"));
            for (JsonObject g : r.store.list("goods")) {
                for (JsonObject sup : Store.objects(g.getAsJsonArray("supplies"))) {
                    if (str(sup, "id").equals(r.s("supplyId")) && Store.objects(g.getAsJsonArray("parValues")).contains(p)) {
                        List<String> times = new ArrayList<>();
                        double sum = 0;
                        if (sup.has("deliveredSeconds")) {
                            for (com.google.gson.JsonElement t : sup.getAsJsonArray("deliveredSeconds")) {
                                times.add(t.getAsString());
                                sum += t.getAsDouble();
                            }
                        }
                        int failed = sup.has("failedCount") ? sup.get("failedCount").getAsInt() : 0;
                        double all = times.size() + failed;
                        return Wire.ok(map("rate", String.format("%.2f%%", all == 0 ? 0 : times.size() * 100 / all),
                                "avgTime", times.isEmpty() ? "" : String.valueOf(sum / times.size()), "usedTime", times,
                                "tags", sup.has("tags") ? sup.get("tags") : new ArrayList<>()));
                    }
                }
            }
            return Wire.fail("10001", "货源不存在");
        });
        // Live1SaveBrowseRecordRequest {typeCode (1 catalogue, 2 goods), objectId}: kept as the member's browse history
        routes.put("maintainUserActive/saveBrowseRecord", r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            synchronized (r.store) {
                m.browsed.add(r.s("typeCode") + ":" + r.s("objectId"));
            }
            return Wire.ok(null);
        });
        // CommonUserDelRequest {mid, entryId}: takes an entry out of the member's "常用" tab.
        routes.put("optimize16Api/commonUseDel", r -> {
            Store.Member m = r.member();
            if (m == null) {
                return Wire.fail("10002", "请先登录");
            }
            for (JsonObject t : r.store.list("goodsTabs")) {
                for (JsonObject e : Store.objects(t.getAsJsonArray("entries"))) {
                    if ("常用".equals(str(t, "name")) && str(e, "entryId").equals(r.s("entryId"))
                            && m.removedEntries.add(str(e, "entryId"))) {
                        return Wire.ok(null);
                    }
                }
            }
            return Wire.fail("10001", "该常用入口不存在");
        });
    }

    /** A goods item as Goodshelf9_GoodsInfo / GoodShelf5_GoodInfo. */
    static Map<String, Object> goodsInfo(JsonObject g) {
        String name = str(g, "name");
        return map("id", str(g, "id"), "name", name, "alias", name, "iconUrl", str(g, "iconUrl"),
                "catalogId", str(g, "catalogId"), "detail", "", "firstPYChar", str(g, "py"), "letter", str(g, "py"), "psFirst", str(g, "py"),
                "canUseRouter", "0", "androidRouterUrl", "", "iOSRouterUrl", "", "isHot", str(g, "isHot"),
                "hotSortNumber", str(g, "id"), "label", str(g, "label"), "groupNumber", "0",
                "groupName", str(g, "groupName") == null ? str(g, "py") : str(g, "groupName"));
    }

    /** A face value as GoodShelf_ParvalueInfo, its stores as GoodShelf_PaystoreInfo (the store sells it at the seed price). */
    static Map<String, Object> parValueInfo(JsonObject g, JsonObject p) {
        List<Object> stores = new ArrayList<>();
        for (JsonObject sup : Store.objects(g.getAsJsonArray("supplies"))) {
            stores.add(map("id", Integer.parseInt(str(sup, "id")), "supplierName", str(sup, "name"),
                    "purchasePrice", str(p, "price"), "oldPrice", str(p, "parValue"), "parValue", str(p, "parValue"),
                    "interfaceCode", "", "channelCode", "1", "channelStatus", "0", "rechargeType", "0", "oldGoodsID", str(p, "id"),
                    "goodsNo", str(p, "id"), "groupRemark", "0", "hasGroup", "0", "specialStatus", "", "isSpecialSupply", "0",
                    "discount", "1", "isStick", "0", "tags", sup.has("tags") ? sup.get("tags") : new ArrayList<>(), "activityList", new ArrayList<>(),
                    "points", sup.has("points") ? sup.get("points").getAsInt() : 0, "filiNumber", 0, "couponCount", "0", "growthValue", "0", "avgUsedTime", "3"));
        }
        return map("id", Integer.parseInt(str(p, "id")), "name", str(p, "name"), "amount", (int) Double.parseDouble(str(p, "parValue")), "unitName", "",
                "purchasePrice", str(p, "price"), "officialPrice", str(p, "parValue"), "isHot", 0, "isMostCheap", false,
                "discount", "", "hasEvent", "0", "hasGroup", "0", "catalogId", str(g, "catalogId"),
                "tags", new ArrayList<>(), "priceList", stores, "parValueSortNumber", 0);
    }
}

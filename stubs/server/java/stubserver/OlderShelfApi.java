// Stand-in for the app's backend: the goods shelf v1 (catalogue, goods, face values, stores, pay page, Ping++ order) and the older shortcut lists.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.Wire.map;
import static stubserver.Wire.member;

final class OlderShelfApi {
    private OlderShelfApi() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // GoodShelfManager.getCatelog {catalogId} -> GoodShelf_CatalogInfoResponse.data: the catalogue's goods
        routes.put("goodsShelves/getCatalog", r -> {
            JsonObject catalog = r.store.find("catalogs", r.s("catalogId"));
            if (catalog == null) {
                return Wire.fail("10001", "没有该分类");
            }
            List<Object> data = new ArrayList<>();
            for (JsonObject g : goodsOf(r.store, str(catalog, "id"))) {
                data.add(map("id", str(g, "id"), "goodsId", str(g, "id"), "catalogId", str(g, "catalogId"),
                        "catalogName", str(catalog, "name"), "name", str(g, "name"), "iconUrl", str(g, "iconUrl"),
                        "imageUrl", str(g, "iconUrl"), "isWillCome", "1", "tagName", str(g, "label"), "tagColor", "1",
                        "sortNumber", String.valueOf(data.size() + 1)));
            }
            return Wire.ok(data);
        });
        // getShelfGoodInfo {goodsId, catalogId} -> GoodShelf_GoodInfoResponse.data: the goods first, then the others of
        // its catalogue (serviceList), the goods' face values and the recharge interfaces
        routes.put("goodsShelves/getGoodsList", r -> {
            JsonObject goods = r.store.goods(r.s("goodsId"));
            if (goods == null) {
                return Wire.fail("10001", "商品不存在");
            }
            JsonObject catalog = r.store.find("catalogs", str(goods, "catalogId"));
            List<Object> services = new ArrayList<>();
            services.add(service(goods, catalog));
            for (JsonObject g : goodsOf(r.store, str(goods, "catalogId"))) {
                if (g != goods) {
                    services.add(service(g, catalog));
                }
            }
            List<Object> interfaces = new ArrayList<>();
            interfaces.add(map("id", "1", "code", "1", "name", "自动充值", "iconUrl", ""));
            return Wire.ok(map("serviceList", services, "parvalueList", parValues(goods), "interfaceList", interfaces));
        });
        // getParList {goodsId} -> GoodShelf_ParvalueResponse.data.parvalueList
        routes.put("goodsShelves/getParListV4", r -> {
            JsonObject goods = r.store.goods(r.s("goodsId"));
            return goods == null ? Wire.fail("10001", "商品不存在") : Wire.ok(map("parvalueList", parValues(goods)));
        });
        // getPriceList {parId} -> GoodShelf_PaystoreResponse.data: the stores that sell the face value
        routes.put("goodsShelves/getCustomPriceListV5", r -> {
            JsonObject par = r.store.parValue(r.s("parId"));
            if (par == null) {
                return Wire.fail("10001", "面值不存在");
            }
            List<Object> stores = new ArrayList<>();
            for (JsonObject sup : Store.objects(r.store.goodsOf(par).getAsJsonArray("supplies"))) {
                stores.add(map("id", Integer.parseInt(str(sup, "id")), "supplierName", str(sup, "name"),
                        "purchasePrice", str(par, "price"), "oldPrice", str(par, "parValue"), "parValue", str(par, "parValue"),
                        "interfaceCode", "1", "channelCode", "1", "channelStatus", "0", "rechargeType", "2",
                        "oldGoodsID", str(par, "id"), "goodsNo", str(par, "id"), "points", (int) Double.parseDouble(str(par, "price")),
                        "tags", new ArrayList<>(), "isStick", "0"));
            }
            return Wire.ok(stores);
        });
        // toPayPageInfo {goodsId, parId, supplyId} -> GoodShelf_OrderInfoResponse.data: what the pay page shows
        routes.put("goodsShelves/toPayPageInfoV2", r -> {
            JsonObject par = r.store.parValue(r.s("parId"));
            JsonObject goods = r.store.goods(r.s("goodsId"));
            if (par == null || goods == null || r.store.goodsOf(par) != goods) {
                return Wire.fail("10001", "商品不存在");
            }
            JsonObject catalog = r.store.find("catalogs", str(goods, "catalogId"));
            return Wire.ok(map("goodsName", str(goods, "name"), "catalogName", str(catalog, "name"), "iconUrl", str(goods, "iconUrl"),
                    "parName", str(par, "name"), "payInfo", "付款后自动充值到账", "rechargeType", "2",
                    "colName", "充值账号", "defaultName", "请输入充值账号"));
        });
        // GoodsManager.inserPingPay (S form) InsertPingOrderData {GoodsID (face value or ice-point deal), ChargeAccount, Count,
        // Price, PaymentModeID...} -> B2COrderResponse {OrderID}: an unpaid order of Count at the face value's price
        routes.put("InsertPingOrderV2", member((r, m) -> {
            JsonObject par = r.store.parValue(r.s("GoodsID"));
            if (par == null) {
                return dealOrder(r, m);
            }
            if (!str(par, "price").equals(r.s("Price"))) {
                return Wire.status("1", "商品价格已变动，请重新下单", null);
            }
            int count = r.i("Count", 1);
            String amount = String.format("%.2f", Double.parseDouble(str(par, "price")) * count);
            JsonObject goods = r.store.goodsOf(par);
            String id = r.store.newId();
            String now = Store.time(System.currentTimeMillis());
            r.store.addOrder(map("mid", m.mid, "OrderID", id, "orderNumber", id, "GoodsID", str(goods, "id"),
                    "GoodsName", str(goods, "name"), "CatalogID", str(goods, "catalogId"), "ImgAddr", str(goods, "iconUrl"),
                    "ParValue", str(par, "parValue"), "goodsParValue", str(par, "name"), "BuyNumber", String.valueOf(count),
                    "price", str(par, "price"), "OrderAmount", amount, "totalAmount", amount, "actualAmount", amount,
                    "ChargeAccount", r.s("ChargeAccount", ""), "PaymentModeID", r.s("PaymentModeID"),
                    "OrderType", MyOrderApi.typeOf(r.store, str(goods, "catalogId")), "OrderTime", now, "TimeMessage", now,
                    "OrderStatus", "1", "orderStatusName", "待付款"));
            return Wire.status("0", "", map("OrderID", id));
        }));
        registerShortcuts(routes);
    }

    /**
     * An ice-point deal (seed "superDeals") ordered through inserPingPay: an unpaid super-deal order (type "17", "0"
     * unpaid) of Count at the deal's price, taken from its stock.
     */
    private static String dealOrder(Req r, Store.Member m) {
        JsonObject deal = null;
        for (JsonObject d : Store.objects(r.store.seed.getAsJsonObject("superDeals").getAsJsonArray("items"))) {
            deal = str(d, "id").equals(r.s("GoodsID")) ? d : deal;
        }
        int count = r.i("Count", 1);
        if (deal == null) {
            return Wire.status("1", "商品不存在", null);
        }
        if (!str(deal, "price").equals(r.s("Price"))) {
            return Wire.status("1", "商品价格已变动，请重新下单", null);
        }
        String id = r.store.newId();
        String amount = String.format("%.2f", Double.parseDouble(str(deal, "price")) * count);
        synchronized (r.store) {
            if (deal.get("stock").getAsInt() < count) {
                return Wire.status("1", "该商品已抢光，请选择其他商品", null);
            }
            deal.addProperty("stock", deal.get("stock").getAsInt() - count);
        }
        r.store.addOrder(map("mid", m.mid, "OrderID", id, "orderNumber", id, "OrderType", "17", "GoodsID", str(deal, "id"),
                "GoodsName", str(deal, "name"), "ImgAddr", str(deal, "image"), "BuyNumber", String.valueOf(count),
                "price", str(deal, "price"), "OrderAmount", amount, "ChargeAccount", r.s("ChargeAccount", ""),
                "PaymentModeID", r.s("PaymentModeID"), "OrderStatus", "0", "orderStatusName", "未支付", "deductPoints", "0",
                "OrderTime", Store.time(System.currentTimeMillis())));
        return Wire.status("0", "", map("OrderID", id));
    }

    private static void registerShortcuts(Map<String, StandInServer.Route> routes) {
        // GetShortcutListV3 {SortCode (1 newest first, 2 amount, 3 count), StatusCode (0 shown, 1 hidden), PageIndex}
        // -> QuickPayResponse {totalAmount, totalCount (of the shown records), sList: a page of 10}
        routes.put("GetShortcutListV3", member((r, m) -> {
            List<Map<String, Object>> picked = new ArrayList<>();
            double amount = 0;
            int count = 0;
            for (Map<String, Object> s : r.store.shortcutsOf(m.mid)) {
                boolean hidden = "1".equals(s.get("isHide"));
                if (!hidden) {
                    amount += Double.parseDouble((String) s.get("TotalAmount"));
                    count += Integer.parseInt((String) s.get("TotalCount"));
                }
                if (hidden == "1".equals(r.s("StatusCode"))) {
                    picked.add(s);
                }
            }
            final String key = "2".equals(r.s("SortCode")) ? "TotalAmount" : "3".equals(r.s("SortCode")) ? "TotalCount" : null;
            if (key != null) {
                picked.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get(key)), Double.parseDouble((String) a.get(key))));
            }
            int from = Math.min(picked.size(), r.i("PageIndex", 0) * PAGE);
            return Wire.status("0", "", map("totalAmount", Math.round(amount * 100) / 100.0, "totalCount", count,
                    "sList", picked.subList(from, Math.min(picked.size(), from + PAGE))));
        }));
        // NoteShortcutMulti {ShortcutID "id|id", Memo "memo|memo", IsHide "0|1"}: each record's memo and shown/hidden state
        routes.put("NoteShortcutMulti", member((r, m) -> {
            String[] ids = r.s("ShortcutID", "").split("\\|", -1);
            String[] memos = r.s("Memo", "").split("\\|", -1);
            String[] hides = r.s("IsHide", "").split("\\|", -1);
            if (ids.length != memos.length || ids.length != hides.length) {
                return Wire.status("1", "参数错误", null);
            }
            for (int i = 0; i < ids.length; i++) {
                Map<String, Object> s = shortcut(r.store, m, ids[i]);
                if (s == null) {
                    return Wire.status("1", "记录不存在", null);
                }
                s.put("memo", memos[i]);
                s.put("isHide", hides[i]);
            }
            return Wire.status("0", "", null);
        }));
        // UpdateUserAccountList {IDList "id,id,..."}: the member keeps only these records, in this order
        routes.put("UpdateUserAccountList", member((r, m) -> {
            List<Map<String, Object>> kept = new ArrayList<>();
            for (String id : r.s("IDList", "").split(",")) {
                Map<String, Object> s = shortcut(r.store, m, id.trim());
                if (s != null) {
                    kept.add(s);
                }
            }
            List<Map<String, Object>> list = r.store.shortcutsOf(m.mid);
            list.clear();
            list.addAll(kept);
            return Wire.status("0", "", map("time", Store.time(System.currentTimeMillis())));
        }));
    }

    private static final int PAGE = 10;

    private static Map<String, Object> shortcut(Store store, Store.Member m, String id) {
        for (Map<String, Object> s : store.shortcutsOf(m.mid)) {
            if (s.get("id").equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static List<JsonObject> goodsOf(Store store, String catalogId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : store.list("goods")) {
            if (catalogId.equals(str(g, "catalogId"))) {
                out.add(g);
            }
        }
        return out;
    }


    private static Map<String, Object> service(JsonObject g, JsonObject catalog) {
        return map("id", Integer.parseInt(str(g, "id")), "name", str(g, "name"), "iconUrl", str(g, "iconUrl"),
                "detail", "", "catalogId", str(g, "catalogId"), "catalogName", str(catalog, "name"), "showDiscount", "0");
    }

    /** GoodShelf_ParvalueInfo of each face value; the discount is price / face value in tenths ("9.9折"). */
    private static List<Object> parValues(JsonObject g) {
        List<Object> out = new ArrayList<>();
        for (JsonObject p : Store.objects(g.getAsJsonArray("parValues"))) {
            double rate = Double.parseDouble(str(p, "price")) * 10 / Double.parseDouble(str(p, "parValue"));
            out.add(map("id", Integer.parseInt(str(p, "id")), "name", str(p, "name"), "amount", 1, "unitName", "",
                    "purchasePrice", str(p, "price"), "officialPrice", str(p, "parValue"), "realdiscount", rate,
                    "discount", rate >= 10 ? "无折扣" : String.format("%.1f折", rate), "isHot", 0,
                    "catalogId", str(g, "catalogId"), "tags", new ArrayList<>()));
        }
        return out;
    }
}

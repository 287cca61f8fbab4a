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
        // Goodshelf5_getGoodsListV5Request {catalogId} -> GoodShelf5_getGoodsListV5Response.data
        routes.put("goodsShelves/getGoodsListV11", r -> {
            JsonObject catalog = r.store.find("catalogs", r.s("catalogId"));
            if (catalog == null) {
                return Wire.fail("10001", "没有该分类");
            }
            List<Object> goods = new ArrayList<>();
            for (JsonObject g : r.store.list("goods")) {
                if (str(catalog, "id").equals(str(g, "catalogId"))) {
                    goods.add(goodsInfo(g));
                }
            }
            return Wire.ok(map("catalogName", str(catalog, "name"), "viewStyleCode", "1", "groupList", goods));
        });
    }

    /** A goods item as Goodshelf9_GoodsInfo / GoodShelf5_GoodInfo. */
    static Map<String, Object> goodsInfo(JsonObject g) {
        String name = str(g, "name");
        return map("id", str(g, "id"), "name", name, "alias", name, "iconUrl", str(g, "iconUrl"),
                "catalogId", str(g, "catalogId"), "detail", "", "firstPYChar", "", "letter", "", "psFirst", "",
                "canUseRouter", "0", "androidRouterUrl", "", "iOSRouterUrl", "", "isHot", str(g, "isHot"),
                "hotSortNumber", str(g, "id"), "label", str(g, "label"), "groupNumber", "0");
    }
}

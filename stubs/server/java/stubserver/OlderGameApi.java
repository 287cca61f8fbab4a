// Stand-in for the app's backend: the older "/Name/" interface of the first-generation game recharge screens (game columns; a game's goods with its areas and servers).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.Wire.map;

/**
 * The older screens number their game columns themselves: "1" online games (GetColumn), "320" web games
 * (GetColumnWeb), "3" iPhone and "369" Android mobile games (GetColumnMob / GetColumnAndroid); "0" asks for
 * the default game. A column's games are the seed's goods of a catalogue; a game's ColumnID is its goods id.
 */
final class OlderGameApi {
    private OlderGameApi() {
    }

    /** The catalogue of an older GetColumn id: "1" is the online-game column; the rest are catalogue ids. */
    static String catalogOf(String column) {
        return "1".equals(column) ? "13" : column;
    }

    static void register(Map<String, StandInServer.Route> routes) {
        // getColumnWeb / getColumnMob / getColumnAndroid {ColumnID, Time} -> Column*Response {time, defaultID,
        // defaultName, data: [Column*]}: web games are the online-game catalogue, mobile games the mobile one
        routes.put("GetColumnWeb", r -> columns(r, "13"));
        routes.put("GetColumnMob", r -> columns(r, "9"));
        routes.put("GetColumnAndroid", r -> columns(r, "9"));
        // get*GoodsList {ColumnID, Time} -> Game*GoodsResponse {id, time, remarks, gList: [goods], rList: [areas with
        // sList]}: the face values of the game ColumnID; an unknown game has none (the screens say sold out)
        StandInServer.Route goods = r -> {
            String column = r.s("ColumnID", "");
            JsonObject game = null;
            for (JsonObject g : r.store.list("goods")) {
                game = str(g, "id").equals(column) ? g : game;
            }
            List<Object> gList = new ArrayList<>();
            List<Object> rList = new ArrayList<>();
            if (game != null) {
                for (JsonObject p : Store.objects(game.getAsJsonArray("parValues"))) {
                    String name = str(p, "name");
                    String amount = name.replaceAll("\\D.*", "");
                    gList.add(map("id", str(p, "id"), "tbID", str(p, "id"), "name", str(game, "name") + name,
                            "shortName", name, "price", str(p, "price"), "parvalue", str(p, "parValue"), "amount", amount,
                            "unit", name.substring(amount.length()), "isPoints", "0", "isHot", "0", "IsLocal", "0",
                            "rewardPoints", String.valueOf((int) Double.parseDouble(str(p, "price"))), "remarks", "",
                            "supplier", str(Store.objects(game.getAsJsonArray("supplies")).get(0), "name"),
                            "cID", column, "inputFormat", "", "pList", new ArrayList<>()));
                }
                for (JsonObject g : r.store.list("games")) {
                    if (!str(g, "id").equals(str(game, "gameId"))) {
                        continue;
                    }
                    for (JsonObject region : Store.objects(g.getAsJsonArray("regions"))) {
                        String areaId = column + "_" + str(region, "id");
                        List<Object> sList = new ArrayList<>();
                        for (JsonObject s : Store.objects(region.getAsJsonArray("servers"))) {
                            sList.add(map("id", areaId + "_" + str(s, "id"), "name", str(s, "name"), "cID", column));
                        }
                        rList.add(map("id", areaId, "name", str(region, "name"), "cID", column, "sList", sList));
                    }
                }
            }
            return Wire.status("0", "", map("id", column, "time", "1", "remarks", "", "gList", gList, "rList", rList));
        };
        routes.put("GetGameGoodsList", goods);
        routes.put("GetGameWebGoodsList", goods);
        routes.put("GetGameMobGoodsList", goods);
        routes.put("GetGameAndroidGoodsList", goods);
        routes.put("GetPhoneGameGoodsDetail", goods);
    }

    private static String columns(Req r, String catalog) {
        String parent = r.s("ColumnID", "");
        List<Object> data = new ArrayList<>();
        JsonObject first = null;
        int sort = 0;
        for (JsonObject g : r.store.list("goods")) {
            if (catalog.equals(str(g, "catalogId"))) {
                first = first == null ? g : first;
                data.add(map("ColumnID", str(g, "id"), "ParentColumnID", parent, "ColumnLevel", "2",
                        "ColumnName", str(g, "name"), "Sort", String.valueOf(++sort), "Stick", str(g, "isHot"), "Url", "",
                        "Abbr", str(g, "py"), "Img", str(g, "iconUrl")));
            }
        }
        return Wire.status("0", "", map("time", "1", "data", data, "defaultID", first == null ? "" : str(first, "id"),
                "defaultName", first == null ? "" : str(first, "name")));
    }
}

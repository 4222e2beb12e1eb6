/* Stand-in backend (stubs/server): the home tab's sales office (roomgw) — office and shop details, discounts and news, floor plans, pictures, units and rooms; survey pictures and house types. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.HomeRoutes.building;
import static stubserver.Reply.paged;
import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

/**
 * Tables: buildings (one row per sales office: its details, the shop's bis_* and shop_ad_* fields, bd_banner
 * file ids), dcs (dc_type 0: a discount, 1: news; dc_shop 1 for the shop), housetypes (floor plans: file_id,
 * house_type, house_area, roomnum; shop 1 for the shop), bdpics (pictures by file_typename), points (the
 * valuation table), units and rooms (room_status 0 for sale, 1 sold, 2 held). A room's total price is its
 * price times its floor area.
 */
final class HomeRoomRoutes {

    private HomeRoomRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.on("/roomgw/banner", q -> {
            JsonObject d = new JsonObject();
            JsonArray files = building(st, q).getAsJsonArray("bd_banner");
            d.addProperty("total", files.size());
            d.add("files", files.deepCopy());
            return Reply.data(d);
        });
        s.on("/roomgw/detail", q -> Reply.data(pick(building(st, q), "bd_propcost", "bd_address", "bd_parking", "bd_price",
                "bd_area", "bd_submittime", "bd_opentime", "bd_year", "bd_volumnrate", "bd_greenrate", "bd_decoration",
                "bd_structure", "bd_city", "bd_feature", "bd_phone", "bd_developer", "bd_name", "bd_types")));
        s.on("/roomgw/basic", q -> Reply.data(office(st, q, 0, "bd_price", "bd_address", "bd_tags", "bd_developer",
                "bd_opentime", "bd_submittime", "ad_title", "ad_content", "bd_mapfileid")));
        s.on("/roomgw/shopbasic", q -> {
            JsonObject d = office(st, q, 1, "bd_address", "bd_developer", "bd_opentime", "bd_submittime",
                    "bis_position", "bis_invvalue", "bis_invback", "bd_mapfileid");
            JsonObject bd = building(st, q);
            d.addProperty("ad_title", str(bd, "shop_ad_title"));
            d.addProperty("ad_content", str(bd, "shop_ad_content"));
            return Reply.data(d);
        });
        s.on("/roomgw/discount", q -> Reply.data(paged(q, dcs(st, 0, -1), 10)));
        s.on("/roomgw/news", q -> Reply.data(paged(q, dcs(st, 1, -1), 10)));
        s.on("/roomgw/pointlist", q -> Reply.data(paged(q, st.table("points"), 0)));
        s.on("/roomgw/bdtypefiles", q -> {
            long shop = q.num("shop", 0);
            Map<Long, JsonArray> byRooms = new LinkedHashMap<>();
            List<JsonObject> types = st.where("housetypes", h -> num(h, "shop") == shop);
            types.sort(Comparator.comparing((JsonObject h) -> num(h, "roomnum")));
            for (JsonObject h : types) {
                byRooms.computeIfAbsent(num(h, "roomnum"), k -> new JsonArray())
                        .add(pick(h, "house_desc", "house_type", "house_area", "file_id"));
            }
            List<JsonObject> items = new ArrayList<>();
            for (Map.Entry<Long, JsonArray> e : byRooms.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("roomnum", e.getKey());
                o.add("fileitems", e.getValue());
                items.add(o);
            }
            return Reply.data(Reply.items(items, types.size()));
        });
        s.on("/roomgw/roomfiles", q -> {
            Map<String, JsonArray> byType = new LinkedHashMap<>();
            for (JsonObject p : st.table("bdpics")) {
                byType.computeIfAbsent(str(p, "file_typename"), k -> new JsonArray()).add(str(p, "file_id"));
            }
            List<JsonObject> items = new ArrayList<>();
            for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("file_typename", e.getKey());
                o.add("file_ids", e.getValue());
                items.add(o);
            }
            JsonObject d = Reply.items(items, st.table("bdpics").size());
            d.addProperty("pagenum", 1);
            return Reply.data(d);
        });
        s.on("/roomgw/unitlist", q -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject u : st.table("units")) {
                items.add(pick(u, "unit_id", "unit_name", "unit_group"));
            }
            return Reply.data(Reply.items(items, items.size()));
        });
        s.onPrefix("/roomgw/unitinfo/", q -> {
            long unit = Long.parseLong(q.path.substring("/roomgw/unitinfo/".length()).trim());
            List<JsonObject> rooms = st.where("rooms", r -> num(r, "unit_id") == unit);
            rooms.sort(Comparator.comparing((JsonObject r) -> num(r, "room_floor")).thenComparing(r -> str(r, "room_name")));
            List<JsonObject> items = new ArrayList<>();
            long floors = 0, last = -1;
            for (JsonObject r : rooms) {
                items.add(pick(r, "room_id", "room_name", "room_floor", "room_status"));
                floors += num(r, "room_floor") != last ? 1 : 0;
                last = num(r, "room_floor");
            }
            JsonObject d = Reply.items(items, items.size());
            d.addProperty("floors", floors);
            return Reply.data(d);
        }, false);
        s.onPrefix("/roomgw/roombasic/", q -> {
            JsonObject r = st.find("rooms", "room_id", Long.parseLong(q.path.substring("/roomgw/roombasic/".length()).trim()));
            if (r == null) {
                return Reply.fail(1, "房间不存在");
            }
            JsonObject d = pick(r, "room_bdarea", "room_inarea", "room_price", "room_type", "room_note");
            d.addProperty("room_name", roomName(st, r));
            d.addProperty("room_sumprice", Math.round(r.get("room_price").getAsDouble() * r.get("room_bdarea").getAsDouble()));
            return Reply.data(d);
        }, false);

        // Pictures of a face-to-face survey: the files uploaded with file_refclass 270 and the face's id.
        s.onPrefix("/cstgw/facefiles/", q -> {
            long face = Long.parseLong(q.path.substring("/cstgw/facefiles/".length()).trim());
            List<JsonObject> files = st.where("files", f -> str(f, "file_refclass").equals("270") && num(f, "file_refid") == face);
            JsonObject d = new JsonObject();
            d.addProperty("total", files.size());
            d.add("items", HomeRoutes.ids(files, "file_id"));
            return Reply.data(d);
        }, false);
        // The five house types a customer's survey keeps (HouseTypeSelect saves them all at once).
        s.on("/cstgw/cstsvy4", q -> {
            long id = q.num("id", 0);
            if (CustomerRoutes.own(st, q, id) == null) {
                return Reply.fail(1, "客户不存在");
            }
            JsonObject svy = survey(st, id);
            for (int i = 1; i <= 5; i++) {
                svy.addProperty("svy_housetype" + i, q.num("svy_housetype" + i, 0));
            }
            return Reply.ok("保存成功");
        });
    }

    /** The survey row of a customer, made when it has none yet. */
    private static JsonObject survey(Store st, long cstId) {
        JsonObject svy = st.find(SURVEYS, "cst_id", cstId);
        if (svy == null) {
            svy = new JsonObject();
            svy.addProperty("cst_id", cstId);
            st.table(SURVEYS).add(svy);
        }
        return svy;
    }

    /** The customers tab's survey table: one row per customer (cst_id). */
    static final String SURVEYS = "surveys";

    /** What the house (0) or shop (1) page shows: the given office fields, two discounts, two news and the floor plans. */
    private static JsonObject office(Store st, Req q, int shop, String... fields) {
        JsonObject d = pick(building(st, q), fields);
        List<JsonObject> discounts = dcs(st, 0, shop), news = dcs(st, 1, shop);
        d.addProperty("discount_num", discounts.size());
        d.addProperty("news_num", news.size());
        d.add("discount", titles(discounts));
        d.add("note", titles(news));
        JsonArray files = new JsonArray();
        for (JsonObject h : st.where("housetypes", h -> num(h, "shop") == shop)) {
            files.add(pick(h, "file_id", "house_type", "house_area", "house_desc"));
        }
        JsonObject typefile = new JsonObject();
        typefile.addProperty("filenum", files.size());
        typefile.add("files", files);
        d.add("typefile", typefile);
        return d;
    }

    private static JsonArray titles(List<JsonObject> dcs) {
        JsonArray a = new JsonArray();
        for (JsonObject dc : dcs.subList(0, Math.min(2, dcs.size()))) {
            a.add(pick(dc, "dc_title", "dc_id"));
        }
        return a;
    }

    /** Discounts (0) or news (1), of the house or shop page (shop 0 or 1; -1 both), the newest first. */
    private static List<JsonObject> dcs(Store st, int type, int shop) {
        List<JsonObject> rows = st.where("dcs", d -> num(d, "dc_type") == type && (shop < 0 || num(d, "dc_shop") == shop));
        rows.sort(Comparator.comparing((JsonObject d) -> str(d, "dc_fromtime")).reversed());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject d : rows) {
            items.add(pick(d, "dc_title", "dc_fromtime", "dc_endtime", "dc_id"));
        }
        return items;
    }

    /** "1号楼1单元101": the unit's group and name and the room's name, as SelectRoomActivity shows a room. */
    static String roomName(Store st, JsonObject room) {
        JsonObject u = st.find("units", "unit_id", num(room, "unit_id"));
        return str(u, "unit_group") + str(u, "unit_name") + str(room, "room_name");
    }
}

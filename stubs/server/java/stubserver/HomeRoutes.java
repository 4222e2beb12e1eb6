/* Stand-in backend (stubs/server): the home tab — dashboard, notices, to-dos, the sales office, sales, orders, loan applications, the phone book and call service. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import static stubserver.Reply.paged;
import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

/**
 * Tables: buildings (the sales office, bd_id = users.user_bdid), banners (home carousel), notes (note_type 0: a
 * user's system notices, 1: the office's announcements), callcards (call minutes bought per user) and calls
 * (one row per call through the call service). The to-dos are the unhandled bookings due by today in the
 * customer and agent follow tables. The sales office is in HomeRoomRoutes, orders and loans in HomeSalesRoutes.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    /** Bookings on customers (owned by the customers tab) and on agents (owned by the agents tab). */
    static final String CST_FOLLOWS = "cstfollows", AGENT_FOLLOWS = "agentfollows";

    static void register(StubServer s) {
        Store st = s.store;
        HomeRoomRoutes.register(s);
        HomeSalesRoutes.register(s);

        s.on("/homegw/banner", q -> {
            List<JsonObject> rows = st.table("banners");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject b : rows) {
                items.add(pick(b, "file_id", "banner_url", "dc_title"));
            }
            return Reply.data(Reply.items(items, items.size()));
        });
        s.on("/homegw/bdconfig", q -> {
            JsonObject bd = building(st, q);
            JsonObject d = pick(bd, "bd_id", "bd_name", "bd_city", "bd_address", "bd_loan", "bd_logo", "bd_visitck_day", "bd_orderck_day");
            List<JsonObject> notes = notes(st, q, 1);
            d.addProperty("bd_noteid", notes.isEmpty() ? 0 : num(notes.get(0), "note_id"));
            d.addProperty("bd_notetitle", notes.isEmpty() ? "" : str(notes.get(0), "note_title"));
            d.addProperty("bd_notetime", notes.isEmpty() ? "" : str(notes.get(0), "note_time"));
            return Reply.data(d);
        });
        s.on("/homegw/cst_todo", q -> Reply.data(paged(q, todos(st, q, CST_FOLLOWS, "follow_cstid", "customers", "cst_id", "cst_name"), 16)));
        s.on("/homegw/agent_todo", q -> Reply.data(paged(q, todos(st, q, AGENT_FOLLOWS, "follow_agentid", "agents", "agent_id", "agent_name"), 16)));
        s.on("/homegw/user_rank", q -> {
            String from = MineRoutes.period(q.num("type", 0) == 0 ? 1 : 0, 0)[0];
            Map<Long, Double> sums = new HashMap<>();
            for (JsonObject o : st.table("orders")) {
                if (num(o, "order_status") != HomeSalesRoutes.CANCELLED && str(o, "order_time").compareTo(from) >= 0) {
                    sums.merge(num(o, "user_id"), o.get("order_money").getAsDouble(), Double::sum);
                }
            }
            List<Long> users = new ArrayList<>(sums.keySet());
            users.sort(Comparator.comparing((Long u) -> sums.get(u)).reversed());
            List<JsonObject> items = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                JsonObject u = i < users.size() ? st.find("users", "user_id", users.get(i)) : null;
                JsonObject item = new JsonObject();
                item.addProperty("user_iconid", num(u, "user_iconid"));
                item.addProperty("user_name", str(u, "user_name"));
                items.add(item);
            }
            return Reply.data(Reply.items(items, users.size()));
        });

        s.on("/note/mynotes", q -> Reply.data(paged(q, noteItems(notes(st, q, 0)), 10)));
        s.on("/note/bdnotes", q -> Reply.data(paged(q, noteItems(notes(st, q, 1)), 10)));
        s.on("/note/mynoteinfo", q -> noteInfo(notes(st, q, 0), q.num("id", 0)));
        s.on("/note/dealnoteinfo", q -> noteInfo(notes(st, q, 1), q.num("id", 0)));

        s.on("/usergw/leftmin", q -> {
            JsonObject d = new JsonObject();
            d.addProperty("leftmin", leftMinutes(st, q.userId()));
            return Reply.data(d);
        });
        // The call service (call.example:666): /interface/call/mobile/{caller}/pwd/1/phone/{callee} calls both back.
        s.onPrefix("/interface/call/mobile/", q -> {
            String[] p = q.path.split("/");
            JsonObject u = StartRoutes.byMobile(st, p[4]);
            if (u == null || p.length < 9 || p[8].isEmpty()) {
                return Reply.fail(1, "号码错误");
            }
            if (leftMinutes(st, num(u, "user_id")) <= 0) {
                return Reply.fail(2, "通话时长不足");
            }
            JsonObject c = new JsonObject();
            c.addProperty("user_id", num(u, "user_id"));
            c.addProperty("call_phone", p[8]);
            c.addProperty("call_time", Store.now());
            c.addProperty("call_minutes", 1);
            st.insert("calls", "call_id", c);
            return Reply.ok("正在回拨，请注意接听");
        }, true);
    }

    static long leftMinutes(Store st, long userId) {
        long left = 0;
        for (JsonObject c : st.where("callcards", c -> num(c, "user_id") == userId)) {
            left += num(c, "card_minutes");
        }
        for (JsonObject c : st.where("calls", c -> num(c, "user_id") == userId)) {
            left -= num(c, "call_minutes");
        }
        return Math.max(0, left);
    }

    static JsonObject building(Store st, Req q) {
        JsonObject u = q.user();
        JsonObject bd = st.find("buildings", "bd_id", u == null ? 1 : num(u, "user_bdid"));
        return bd != null ? bd : st.table("buildings").get(0);
    }

    /** Unhandled bookings of the user due by the end of today, the oldest first, with the booked person's name. */
    private static List<JsonObject> todos(Store st, Req q, String table, String refField, String refTable, String refId, String nameField) {
        String end = Store.now().substring(0, 10) + " 23:59:59";
        List<JsonObject> rows = st.where(table, f -> num(f, "user_id") == q.userId() && num(f, "follow_status") == 0
                && str(f, "follow_booktime").compareTo(end) <= 0);
        rows.sort(Comparator.comparing((JsonObject f) -> str(f, "follow_booktime")));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject f : rows) {
            JsonObject o = pick(f, "follow_id", "follow_booktime", "follow_time", "follow_status", "follow_bookclass");
            JsonObject who = st.find(refTable, refId, num(f, refField));
            o.addProperty(nameField, str(who, nameField));
            items.add(o);
        }
        return items;
    }

    /** Notes of one type the user may read (0: the user's own, 1: the user's office), the newest first. */
    private static List<JsonObject> notes(Store st, Req q, int type) {
        long bd = num(building(st, q), "bd_id");
        List<JsonObject> rows = st.where("notes", n -> num(n, "note_type") == type
                && (type == 0 ? num(n, "user_id") == q.userId() : num(n, "bd_id") == bd));
        rows.sort(Comparator.comparing((JsonObject n) -> str(n, "note_time")).reversed());
        return rows;
    }

    private static List<JsonObject> noteItems(List<JsonObject> notes) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject n : notes) {
            items.add(pick(n, "note_id", "note_time", "note_title", "note_status"));
        }
        return items;
    }

    private static JsonObject noteInfo(List<JsonObject> notes, long id) {
        for (JsonObject n : notes) {
            if (num(n, "note_id") == id) {
                return Reply.data(pick(n, "note_title", "note_content"));
            }
        }
        return Reply.fail(1, "通知不存在");
    }

    static JsonArray ids(List<JsonObject> rows, String field) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(num(r, field));
        }
        return a;
    }
}

/*
 * Stand-in backend (stubs/server): customer tasks of daily management (table csttasks). Types 0 (personal) and 6 (team)
 * are 拓客 tasks, their log counting the members' customers added in the task's dates; types 2, 3 (认筹) and 4 (认购)
 * are deal tasks, counting the members' customers that reached 认筹 (status 30) or 认购 (status 50).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.DailyRoutes.id;
import static stubserver.DailyRoutes.newest;
import static stubserver.Store.pick;

final class DailyTaskRoutes {

    private DailyTaskRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        s.on("/taskgw/csttasklist", q -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject t : mine(st, q.userId(), false)) {
                items.add(cstTask(st, t));
            }
            return Reply.data(DailyRoutes.page(items, q, 10));
        });
        s.on("/taskgw/csttasklist2", q -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject t : mine(st, q.userId(), false)) {
                items.add(pick(t, "task_id", "task_title"));
            }
            JsonObject d = Reply.items(items, items.size());
            d.addProperty("pagenum", 1);
            return Reply.data(d);
        });
        s.on("/taskgw/csttaskinfo", q -> {
            JsonObject t = st.find("csttasks", "task_id", q.num("task_id", 0));
            return t == null ? Reply.fail(12, "任务不存在") : Reply.data(cstTask(st, t));
        });
        s.on("/taskgw/csttaskadd", q -> add(st, q, "task_goalcst"));
        s.on("/taskgw/ordertaskadd", q -> add(st, q, "task_goalorder"));

        s.on("/taskgw/dealtasklist", q -> Reply.data(DailyRoutes.page(mine(st, q.userId(), true), q, 10,
                "task_id", "task_fromtime", "task_endtime", "task_title", "task_type", "fileid")));
        s.on("/taskgw/numtaskinfo", q -> {
            JsonObject t = st.find("csttasks", "task_id", q.num("task_id", 0));
            if (t == null) {
                return Reply.fail(12, "任务不存在");
            }
            JsonObject d = pick(t, "task_title", "task_type", "task_note", "task_fromtime", "task_endtime", "task_goal", "fileid");
            int log = 0;
            for (long m : members(t)) {
                log += deals(st, m, t);
            }
            d.addProperty("task_log", log);
            return Reply.data(d);
        });
        s.on("/taskgw/ranktaskinfo", q -> {
            JsonObject t = st.find("csttasks", "task_id", q.num("task_id", 0));
            if (t == null) {
                return Reply.fail(12, "任务不存在");
            }
            List<JsonObject> ranks = new ArrayList<>();
            for (long m : members(t)) {
                JsonObject r = new JsonObject();
                r.addProperty("user_id", m);
                r.addProperty("user_name", DailyRoutes.name(st, m));
                r.addProperty("user_dealnum", deals(st, m, t));
                ranks.add(r);
            }
            ranks.sort((a, b) -> Long.compare(id(b, "user_dealnum"), id(a, "user_dealnum")));
            JsonObject d = pick(t, "task_title", "task_note", "task_fromtime", "task_endtime", "fileid");
            d.addProperty("myrank", 0);
            JsonArray list = new JsonArray();
            for (int i = 0; i < ranks.size(); i++) {
                JsonObject r = ranks.get(i);
                r.addProperty("user_rank", i + 1);
                if (id(r, "user_id") == q.userId()) {
                    d.addProperty("myrank", i + 1);
                }
                list.add(r);
            }
            d.add("ranks", list);
            return Reply.data(d);
        });
    }

    private static JsonObject add(Store st, Req q, String goalField) {
        String today = Store.now().substring(0, 10);
        JsonObject t = new JsonObject();
        t.addProperty("task_type", q.num("task_type", 0));
        t.addProperty("user_id", q.userId());
        t.addProperty("task_teamids", q.get("task_teamids"));
        t.addProperty("task_title", q.get("task_title"));
        t.addProperty("task_note", "");
        t.addProperty("task_fromtime", (q.get("task_fromtime").isEmpty() ? today : q.get("task_fromtime")) + " 00:00:00");
        t.addProperty("task_endtime", q.get("task_endtime") + " 00:00:00");
        t.addProperty("task_goal", q.num(goalField, 0));
        t.addProperty("task_goalagent", q.num("task_goalagent", 0));
        t.addProperty("task_goalweixin", q.num("task_goalweixin", 0));
        t.addProperty("fileid", 0);
        st.insert("csttasks", "task_id", t);
        return Reply.ok("任务已发布");
    }

    /** The 拓客 (deal = false) or deal tasks the user made or takes part in, newest first. */
    private static List<JsonObject> mine(Store st, long me, boolean deal) {
        return newest(st.where("csttasks", t -> (id(t, "task_type") >= 2 && id(t, "task_type") <= 4) == deal
                && (id(t, "user_id") == me || members(t).contains(me))), "task_id");
    }

    /** A team task's members (task_teamids "1,2"), or the one who made a personal task. */
    private static List<Long> members(JsonObject t) {
        List<Long> ids = new ArrayList<>();
        for (String m : t.get("task_teamids").getAsString().split(",")) {
            if (!m.trim().isEmpty()) {
                ids.add(Long.parseLong(m.trim()));
            }
        }
        if (ids.isEmpty()) {
            ids.add(id(t, "user_id"));
        }
        return ids;
    }

    /** A 拓客 task with task_log: the members' customers added between its start and end days. */
    private static JsonObject cstTask(Store st, JsonObject t) {
        JsonObject d = pick(t, "task_id", "task_type", "task_title", "task_note", "task_fromtime", "task_endtime", "task_goal", "fileid");
        String from = t.get("task_fromtime").getAsString().substring(0, 10);
        String end = t.get("task_endtime").getAsString().substring(0, 10);
        List<Long> members = members(t);
        d.addProperty("task_log", st.where("customers", c -> members.contains(id(c, "user_id"))
                && c.get("cst_addtime").getAsString().substring(0, 10).compareTo(from) >= 0
                && c.get("cst_addtime").getAsString().substring(0, 10).compareTo(end) <= 0).size());
        return d;
    }

    /** A member's customers at 认筹 (type 3) or 认购 (other deal types) or further. */
    private static int deals(Store st, long member, JsonObject t) {
        int least = id(t, "task_type") == 3 ? 30 : 50;
        return st.where("customers", c -> id(c, "user_id") == member && id(c, "cst_status") >= least).size();
    }
}

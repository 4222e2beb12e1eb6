/* Stand-in backend (stubs/server): daily management — colleagues, leave applications and their approval chain, sign-in, inspections (查岗); customer tasks are in DailyTaskRoutes. */
package stubserver;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import static stubserver.Store.pick;

final class DailyRoutes {

    private DailyRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // Colleagues are the login users plus the staff table (people who only approve, get checked or join teams).
        s.on("/minegw/userlist", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : people(st)) {
                if (q.num("notme", 0) != 1 || id(p, "user_id") != q.userId()) {
                    list.add(p);
                }
            }
            // in the order of the name's pinyin initial, so that the address book shows each initial's rows under one header
            list.sort(Comparator.comparing(p -> initial(p.get("user_name").getAsString())));
            return Reply.data(Reply.items(list, list.size()));
        });
        s.on("/minegw/userdepart", q -> {
            List<String> departs = new ArrayList<>();
            JsonArray users = new JsonArray();
            for (JsonObject p : people(st)) {
                String d = p.get("user_depart").getAsString();
                if (!departs.contains(d)) {
                    departs.add(d);
                    users.add(new JsonArray());
                }
                users.get(departs.indexOf(d)).getAsJsonArray().add(p);
            }
            JsonObject data = new JsonObject();
            data.add("departlist", StubServer.GSON.toJsonTree(departs));
            data.add("userlist", users);
            return Reply.data(data);
        });

        // Leave applications (applies) and one approve row per approver in the chain (approves).
        // Status codes as ListMessage.Apply_status_arr: 0 pending, 1 withdrawn, 10 refused, 20 agreed.
        s.on("/minegw/apply", q -> {
            if (!q.get("applyid").isEmpty()) {
                return applyInfo(st, q.num("applyid", 0));
            }
            JsonObject a = new JsonObject();
            a.addProperty("user_id", q.userId());
            a.addProperty("apply_type", q.num("apptype", 0));
            a.addProperty("apply_status", 0);
            a.addProperty("apply_fromtime", time(q.get("starttime")));
            a.addProperty("apply_endtime", time(q.get("endtime")));
            a.addProperty("apply_note", q.get("applynote"));
            a.addProperty("apply_time", Store.now());
            a.add("pics", new JsonArray());
            st.insert("applies", "apply_id", a);
            addApprove(st, id(a, "apply_id"), q.num("touserid", 0));
            return Reply.data(retid(id(a, "apply_id")));
        });
        s.onUpload("200", (q, fileId) -> {
            JsonObject a = st.find("applies", "apply_id", q.num("file_refid", 0));
            if (a != null) {
                a.getAsJsonArray("pics").add(fileId);
            }
        });
        s.on("/minegw/applylist", q -> Reply.data(page(newest(st.where("applies", a -> id(a, "user_id") == q.userId()), "apply_id"),
                q, 8, "apply_id", "apply_time", "apply_fromtime", "apply_endtime", "apply_type", "apply_status")));
        // What waits for me or was decided by me; apply_status here is my own decision on it.
        s.on("/minegw/aprovelist", q -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject v : newest(st.where("approves", v -> id(v, "user_id") == q.userId()), "approve_id")) {
                JsonObject a = st.find("applies", "apply_id", id(v, "apply_id"));
                JsonObject item = pick(a, "apply_id", "apply_type", "apply_fromtime", "apply_endtime");
                item.addProperty("user_name", name(st, id(a, "user_id")));
                item.addProperty("apply_status", id(v, "approve_status"));
                items.add(item);
            }
            return Reply.data(page(items, q, 8));
        });
        s.on("/minegw/approveview", q -> applyInfo(st, q.num("approveid", 0)));
        // Agreeing with a next approver passes the application on; otherwise the decision is final.
        s.on("/minegw/approve", q -> {
            long applyId = q.num("approveid", 0);
            List<JsonObject> mine = st.where("approves",
                    v -> id(v, "apply_id") == applyId && id(v, "user_id") == q.userId() && id(v, "approve_status") == 0);
            if (mine.isEmpty()) {
                return Reply.fail(12, "没有待您审批的申请");
            }
            long status = q.num("apprstatus", 0);
            JsonObject v = mine.get(0);
            v.addProperty("approve_status", status);
            v.addProperty("approve_note", q.get("approve_note"));
            v.addProperty("approve_time", Store.now());
            if (status == 20 && q.num("touserid", 0) > 0) {
                addApprove(st, applyId, q.num("touserid", 0));
            } else {
                st.find("applies", "apply_id", applyId).addProperty("apply_status", status);
            }
            return Reply.ok("审批完成");
        });

        // Sign-in (signs); a photo comes as an upload of class 90 with the sign's id.
        s.on("/minegw/checkin", q -> {
            JsonObject c = new JsonObject();
            c.addProperty("user_id", q.userId());
            c.addProperty("check_time", Store.now());
            c.addProperty("check_place", q.get("check_place"));
            c.addProperty("check_note", q.get("check_note"));
            c.addProperty("check_fileid", 0);
            st.insert("signs", "check_id", c);
            return Reply.data(retid(id(c, "check_id")));
        });
        s.onUpload("90", (q, fileId) -> {
            JsonObject c = st.find("signs", "check_id", q.num("file_refid", 0));
            if (c != null) {
                c.addProperty("check_fileid", fileId);
            }
        });
        s.on("/minegw/checklist", q -> Reply.data(page(newest(st.where("signs", c -> id(c, "user_id") == q.userId()), "check_id"),
                q, 10, "check_id", "check_time", "check_place", "check_note")));
        s.onPrefix("/minegw/checkinfo/", q -> {
            JsonObject c = st.find("signs", "check_id", Long.parseLong(q.path.substring("/minegw/checkinfo/".length())));
            return c == null ? Reply.fail(12, "签到记录不存在") : Reply.data(pick(c, "check_time", "check_place", "check_note", "check_fileid"));
        }, false);

        // Inspections (checkreqs): fromuser asks touser where they are; touser reports place, note and a photo (class 91).
        s.on("/minegw/checkreq", q -> {
            Set<String> toids = new LinkedHashSet<>(List.of(q.get("toids").split("_")));
            for (String to : toids) {
                JsonObject c = new JsonObject();
                c.addProperty("fromuser_id", q.userId());
                c.addProperty("touser_id", Long.parseLong(to));
                c.addProperty("checkreq_fromtime", time(q.get("fromtime")));
                c.addProperty("checkreq_checktime", "");
                c.addProperty("checkreq_place", "");
                c.addProperty("checkreq_note", "");
                c.addProperty("checkreq_fileid", 0);
                st.insert("checkreqs", "check_id", c);
            }
            return Reply.ok("已向" + toids.size() + "位同事发出查岗");
        });
        s.on("/minegw/checkmelist", q -> Reply.data(page(checks(st, "touser_id", "fromuser_id", q.userId()), q, 12)));
        s.on("/minegw/checkreqlist", q -> Reply.data(page(checks(st, "fromuser_id", "touser_id", q.userId()), q, 16)));
        s.on("/minegw/checkmedone", q -> {
            JsonObject c = st.find("checkreqs", "check_id", q.num("check_id", 0));
            if (c == null) {
                return Reply.fail(12, "查岗记录不存在");
            }
            c.addProperty("checkreq_checktime", Store.now());
            c.addProperty("checkreq_place", q.get("checkreq_place"));
            c.addProperty("checkreq_note", q.get("checkreq_note"));
            return Reply.data(retid(id(c, "check_id")));
        });
        s.onUpload("91", (q, fileId) -> {
            JsonObject c = st.find("checkreqs", "check_id", q.num("file_refid", 0));
            if (c != null) {
                c.addProperty("checkreq_fileid", fileId);
            }
        });
        s.on("/minegw/checkreqinfo", q -> {
            JsonObject c = st.find("checkreqs", "check_id", q.num("check_id", 0));
            if (c == null) {
                return Reply.fail(12, "查岗记录不存在");
            }
            JsonObject d = pick(c, "checkreq_fromtime", "checkreq_checktime", "checkreq_place", "checkreq_note", "checkreq_fileid");
            d.addProperty("checkreq_refid", id(c, "touser_id"));
            d.addProperty("fromuser_name", name(st, id(c, "fromuser_id")));
            return Reply.data(d);
        });

        DailyTaskRoutes.register(s);
    }

    private static JsonObject applyInfo(Store st, long applyId) {
        JsonObject a = st.find("applies", "apply_id", applyId);
        if (a == null) {
            return Reply.fail(12, "申请不存在");
        }
        JsonObject info = pick(a, "apply_time", "apply_status", "apply_fromtime", "apply_endtime", "apply_note", "apply_type");
        info.addProperty("apply_user", name(st, id(a, "user_id")));
        JsonArray approvelist = new JsonArray();
        for (JsonObject v : st.where("approves", v -> id(v, "apply_id") == applyId)) {
            JsonObject e = pick(v, "approve_time", "approve_status", "approve_note");
            e.addProperty("user_name", name(st, id(v, "user_id")));
            approvelist.add(e);
        }
        JsonObject d = new JsonObject();
        d.add("applyinfo", info);
        d.add("approvelist", approvelist);
        d.add("pics", a.get("pics"));
        return Reply.data(d);
    }

    private static void addApprove(Store st, long applyId, long userId) {
        JsonObject v = new JsonObject();
        v.addProperty("apply_id", applyId);
        v.addProperty("user_id", userId);
        v.addProperty("approve_status", 0);
        v.addProperty("approve_note", "");
        v.addProperty("approve_time", "");
        st.insert("approves", "approve_id", v);
    }

    /** Checks where `me` is in field mine, newest first, each named after the other side. */
    private static List<JsonObject> checks(Store st, String mine, String other, long me) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : newest(st.where("checkreqs", c -> id(c, mine) == me), "check_id")) {
            JsonObject item = pick(c, "check_id", "checkreq_fromtime", "checkreq_checktime");
            item.addProperty("user_name", name(st, id(c, other)));
            items.add(item);
        }
        return items;
    }

    /** Everyone in the company: login users and staff, with the fields the app reads. */
    static List<JsonObject> people(Store st) {
        List<JsonObject> all = new ArrayList<>();
        for (String table : new String[]{"users", "staff"}) {
            for (JsonObject u : st.table(table)) {
                all.add(pick(u, "user_id", "user_name", "user_depart", "user_iconid", "user_mobile"));
            }
        }
        return all;
    }

    /** A name's pinyin initial, A to Z, or '#'. */
    static char initial(String name) {
        char c = name.isEmpty() ? '#' : Pinyin.toPinyin(name.charAt(0)).toUpperCase().charAt(0);
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    static String name(Store st, long userId) {
        JsonObject u = st.find("users", "user_id", userId);
        return Store.str(u != null ? u : st.find("staff", "user_id", userId), "user_name");
    }

    static long id(JsonObject o, String field) {
        return o.get(field).getAsLong();
    }

    static List<JsonObject> newest(List<JsonObject> list, String idField) {
        list.sort((a, b) -> Long.compare(id(b, idField), id(a, idField)));
        return list;
    }

    /** Reply.paged of the rows (a list of the caller's own), each cut to the given fields when any are given. */
    static JsonObject page(List<JsonObject> all, Req q, int size, String... fields) {
        if (fields.length > 0) {
            all.replaceAll(o -> pick(o, fields));
        }
        return Reply.paged(q, all, size);
    }

    static JsonObject retid(long id) {
        JsonObject r = new JsonObject();
        r.addProperty("retid", id);
        return r;
    }

    /** The app sends times as "yyyy-MM-dd-HH-mm" or "yyyy-MM-dd-HH-mm-ss"; stored as "yyyy-MM-dd HH:mm:ss". */
    static String time(String dashed) {
        String[] p = dashed.split("-");
        if (p.length < 5) {
            return dashed;
        }
        return p[0] + "-" + p[1] + "-" + p[2] + " " + p[3] + ":" + p[4] + ":" + (p.length > 5 ? p[5] : "00");
    }
}

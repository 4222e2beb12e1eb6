/* Stand-in backend (stubs/server): the me tab — plans, scores, study, feedback, contacts, phone settings, password. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import static stubserver.Store.num;
import static stubserver.Store.str;

/**
 * Tables: plans (a user's plan_* for one period: plan_kind "cst"/"agt", plan_type 1 week, 0 month, 2 day, and
 * plan_start, the period's first day), scorerules (one row: the weights and the points per counted thing), subjects
 * (study subjects), testlogs (a user's test of a subject), feedback, free_tels (the office's numbers, their version).
 * What a user did in a period — the log_* of the plans and the counts behind the scores — is counted from the
 * records of that period: customers (added; stages reached; calls and texts are the counts on those customers),
 * visits, agents (added; signed), agentlinks (calls, texts, training, face-to-face talks), applies (approved leave)
 * and testlogs.
 */
final class MineRoutes {

    private MineRoutes() {
    }

    static final String[] CST_PLAN = {"add", "intent", "visit", "order", "pay", "sign", "doc", "check", "face", "hock", "loan", "phone"};
    static final String[] AGT_PLAN = {"add", "talk", "corp", "train", "phone"};
    /** Customer stages a plan counts: a customer added in the period counts for each stage its status has reached. */
    static final String[] STAGES = {"intent", "10", "order", "30", "pay", "50", "sign", "60", "doc", "70",
            "check", "80", "face", "90", "hock", "100", "loan", "110"};
    /** Score sections: (count field, points field, figure) triples; a section's score is the sum of count x points. */
    static final String[][] WORKTIME = {{"log_person_hour", "person_score", "leave0"}, {"log_hospital_hour", "hospital_score", "leave1"},
            {"log_adjust_hour", "adjust_score", "leave3"}, {"log_year_hour", "year_socre", "leave2"}};
    static final String[][] LEARN = {{"log_learn_6080", "learn_6080_score", "learn60"}, {"log_learn_8090", "learn_8090_score", "learn80"},
            {"log_learn_90100", "learn_90100_score", "learn90"}};
    static final String[][] AGENT = {{"log_agent_add", "agent_add_score", "agt_add"}, {"log_agent_talk", "agent_talk_score", "agt_talk"},
            {"log_agent_work", "agent_work_score", "agt_work"}, {"log_agent_phone", "agent_phone_score", "agt_phone"},
            {"log_agent_sms", "agent_sms_score", "agt_sms"}};
    static final String[][] WORKING = {{"log_cst_add", "cst_add_score", "add"}, {"log_cst_visit", "cst_visit_score", "visit"},
            {"log_cst_phone", "cst_phone_score", "phone"}, {"log_cst_sms", "cst_sms_score", "sms"}};
    static final String[][] RESULT = {{"log_bookpayed", "bookpayed_score", "order"}, {"log_surepayed", "surepayed_score", "pay"},
            {"log_contract", "contract_score", "sign"}};
    /** scoreinfo's sections, in the order of its rank_* / *_ratio fields. */
    static final String[] SECTION_NAMES = {"worktime", "learn", "agent", "working", "result"};
    static final String[][][] SECTIONS = {WORKTIME, LEARN, AGENT, WORKING, RESULT};

    static void register(StubServer s) {
        Store st = s.store;

        s.on("/minegw/modifypwd", q -> {
            JsonObject u = q.user();
            if (!u.get("loginpass").getAsString().equalsIgnoreCase(q.get("oldpwd"))) {
                return Reply.fail(1, "原密码错误");
            }
            u.addProperty("loginpass", q.get("newpwd"));
            return Reply.ok("密码修改成功");
        });
        s.onUpload("10", (q, fileId) -> q.user().addProperty("user_iconid", fileId));
        s.onUpload("11", (q, fileId) -> q.user().addProperty("user_wx2dimg", fileId));

        s.on("/minegw/cstplan", q -> Reply.data(plan(st, q.userId(), "cst", q.num("type", 1), q.num("offset", 0), CST_PLAN)));
        s.on("/minegw/agentplan", q -> Reply.data(plan(st, q.userId(), "agt", q.num("type", 1), q.num("offset", 0), AGT_PLAN)));
        s.on("/minegw/cstplanupd", q -> planUpd(st, q, "cst", CST_PLAN));
        s.on("/minegw/agtplanupd", q -> planUpd(st, q, "agt", AGT_PLAN));

        // The scores are for the last whole period: type 0 the last week, 1 the last month.
        s.on("/minegw/worktime_score", q -> Reply.data(section(st, q.userId(), lastPeriod(q.num("type", 0), 1), WORKTIME)));
        s.on("/minegw/agent_score", q -> Reply.data(section(st, q.userId(), lastPeriod(q.num("type", 0), 1), AGENT)));
        s.on("/minegw/working_score", q -> Reply.data(section(st, q.userId(), lastPeriod(q.num("type", 0), 1), WORKING)));
        s.on("/minegw/result_score", q -> Reply.data(section(st, q.userId(), lastPeriod(q.num("type", 0), 1), RESULT)));
        s.on("/minegw/learn_score", q -> {
            String[] p = lastPeriod(q.num("type", 0), 1);
            JsonObject d = section(st, q.userId(), p, LEARN);
            JsonArray items = new JsonArray();
            for (JsonObject t : tests(st, q.userId(), p)) {
                if (num(t, "test_score") >= 60) {
                    JsonObject i = new JsonObject();
                    i.addProperty("test_score", num(t, "test_score"));
                    i.addProperty("subject_name", str(st.find("subjects", "id", num(t, "subject_id")), "name"));
                    items.add(i);
                }
            }
            d.add("items", items);
            return Reply.data(d);
        });
        s.on("/minegw/scoreinfo", q -> {
            String[] p = lastPeriod(q.num("type", 0), 1);
            JsonObject rules = st.table("scorerules").get(0);
            JsonObject d = new JsonObject();
            int[] raw = raws(st, q.userId(), p);
            for (int i = 0; i < SECTION_NAMES.length; i++) {
                d.addProperty("rank_" + SECTION_NAMES[i], raw[i]);
                d.add(SECTION_NAMES[i] + "_ratio", rules.get(SECTION_NAMES[i] + "_ratio"));
            }
            int[] rank = rank(st, q.userId(), p);
            d.addProperty("myscores", rank[0]);
            d.addProperty("myrank", rank[1]);
            d.addProperty("user_nums", DailyRoutes.people(st).size());
            return Reply.data(d);
        });
        // type 1 weeks, 0 months: the user's total and rank in each of the last 12 whole periods, newest first.
        s.on("/minegw/scorelist/", q -> {
            long type = q.num("type", 1);
            List<JsonObject> rows = new ArrayList<>();
            for (int back = 1; back <= 12; back++) {
                String[] p = lastPeriod(type == 1 ? 0 : 1, back);
                int[] rank = rank(st, q.userId(), p);
                JsonObject r = new JsonObject();
                r.addProperty("rank_date", type == 1 ? p[0] : p[0].substring(0, 7));
                r.addProperty("rank_scores", rank[0]);
                r.addProperty("rank_num", rank[1]);
                rows.add(r);
            }
            return Reply.data(Reply.paged(q, rows, 8));
        });

        s.on("/appgw/subjectlist", q -> Reply.data(Reply.items(st.table("subjects"), st.table("subjects").size())));
        // Every subject with the user's latest test of it; one not tested yet has no time ("") and score -1.
        s.on("/minegw/testlogs", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sub : st.table("subjects")) {
                JsonObject r = new JsonObject();
                r.add("id", sub.get("id"));
                r.add("name", sub.get("name"));
                r.addProperty("test_time", "");
                r.addProperty("test_score", -1);
                for (JsonObject t : st.where("testlogs", t -> num(t, "user_id") == q.userId() && num(t, "subject_id") == num(sub, "id"))) {
                    if (str(t, "test_time").compareTo(str(r, "test_time")) > 0) {
                        r.add("test_time", t.get("test_time"));
                        r.add("test_score", t.get("test_score"));
                    }
                }
                rows.add(r);
            }
            return Reply.data(Reply.items(rows, rows.size()));
        });

        s.on("/appgw/feedback", q -> {
            if (q.get("fb_content").trim().isEmpty()) {
                return Reply.fail(12, "反馈内容不能为空");
            }
            JsonObject f = new JsonObject();
            f.addProperty("user_id", q.userId());
            f.addProperty("fb_content", q.get("fb_content").trim());
            f.addProperty("fb_time", Store.now());
            st.insert("feedback", "fb_id", f);
            return Reply.ok("感谢您的反馈");
        });

        // The office's numbers the app writes into the phone's contacts, and their version: the newest row's.
        s.on("/netcall/free_tel_version", q -> {
            JsonObject r = Reply.ok("");
            long v = 0;
            for (JsonObject t : st.table("free_tels")) {
                v = Math.max(v, num(t, "tel_version"));
            }
            r.addProperty("tel_version", v);
            return r;
        });
        s.on("/usergw/free_tel_list", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : st.table("free_tels")) {
                a.add(t.get("tel_number"));
            }
            return a;
        });
    }

    /** A plan reply: the plan_* the user set for the period (0 when none) and the log_* counted from the records. */
    static JsonObject plan(Store st, long uid, String kind, long type, long offset, String[] fields) {
        String[] p = period(type, offset);
        JsonObject row = planRow(st, uid, kind, type, p[0]);
        Map<String, Integer> f = figures(st, uid, p);
        JsonObject d = new JsonObject();
        for (String k : fields) {
            d.addProperty("plan_" + k, num(row, "plan_" + k));
            d.addProperty("log_" + k, f.get(kind.equals("cst") ? k : "agt_" + k));
        }
        return d;
    }

    /** plan_current 1 sets this period's plan, 0 the next one's. */
    static JsonObject planUpd(Store st, Req q, String kind, String[] fields) {
        long type = q.num("type", 1);
        String start = period(type, q.num("plan_current", 0) == 1 ? 0 : 1)[0];
        JsonObject row = planRow(st, q.userId(), kind, type, start);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", q.userId());
            row.addProperty("plan_kind", kind);
            row.addProperty("plan_type", type);
            row.addProperty("plan_start", start);
            st.insert("plans", "plan_id", row);
        }
        for (String k : fields) {
            if (q.params.containsKey("plan_" + k)) {
                row.addProperty("plan_" + k, q.num("plan_" + k, 0));
            }
        }
        return Reply.ok("计划已保存");
    }

    static JsonObject planRow(Store st, long uid, String kind, long type, String start) {
        for (JsonObject r : st.table("plans")) {
            if (num(r, "user_id") == uid && str(r, "plan_kind").equals(kind) && num(r, "plan_type") == type && str(r, "plan_start").equals(start)) {
                return r;
            }
        }
        return null;
    }

    /** [first day, first day of the next period) of a period: type 1 a week from Monday, 0 a month, 2 a day; offset from the current one. */
    static String[] period(long type, long offset) {
        LocalDate d = LocalDate.now();
        LocalDate from = type == 1 ? d.with(DayOfWeek.MONDAY).plusWeeks(offset) : type == 2 ? d.plusDays(offset) : d.withDayOfMonth(1).plusMonths(offset);
        LocalDate to = type == 1 ? from.plusWeeks(1) : type == 2 ? from.plusDays(1) : from.plusMonths(1);
        return new String[]{from.toString(), to.toString()};
    }

    /** A whole period `back` periods ago, in the scores' terms: type 0 weeks, 1 months. */
    static String[] lastPeriod(long type, int back) {
        return period(type == 0 ? 1 : 0, -back);
    }

    /** A score section's reply: each count with its points, as the bean reads them. */
    static JsonObject section(Store st, long uid, String[] p, String[][] section) {
        JsonObject rules = st.table("scorerules").get(0);
        Map<String, Integer> f = figures(st, uid, p);
        JsonObject d = new JsonObject();
        for (String[] t : section) {
            d.addProperty(t[0], f.get(t[2]));
            d.add(t[1], rules.get(t[1]));
        }
        return d;
    }

    /** The five section scores, worked out as the app's detail screen does: attendance is 100 less the leave. */
    static int[] raws(Store st, long uid, String[] p) {
        JsonObject rules = st.table("scorerules").get(0);
        Map<String, Integer> f = figures(st, uid, p);
        int[] raw = new int[SECTIONS.length];
        for (int i = 0; i < SECTIONS.length; i++) {
            double sum = 0;
            for (String[] t : SECTIONS[i]) {
                sum += f.get(t[2]) * rules.get(t[1]).getAsDouble();
            }
            raw[i] = (int) (i == 0 ? 100 - sum : sum);
        }
        return raw;
    }

    static int total(Store st, long uid, String[] p) {
        JsonObject rules = st.table("scorerules").get(0);
        int[] raw = raws(st, uid, p);
        int total = 0;
        for (int i = 0; i < raw.length; i++) {
            total += raw[i] * rules.get(SECTION_NAMES[i] + "_ratio").getAsInt() / 100;
        }
        return total;
    }

    /** The user's total and rank among the office's people (1 + those with a higher total). */
    static int[] rank(Store st, long uid, String[] p) {
        int mine = total(st, uid, p);
        int rank = 1;
        for (JsonObject u : DailyRoutes.people(st)) {
            if (total(st, num(u, "user_id"), p) > mine) {
                rank++;
            }
        }
        return new int[]{mine, rank};
    }

    /** What the user did in the period, counted from the records. */
    static Map<String, Integer> figures(Store st, long uid, String[] p) {
        Map<String, Integer> f = new HashMap<>();
        List<JsonObject> csts = st.where("customers", c -> num(c, "user_id") == uid && in(c, "cst_addtime", p));
        f.put("add", csts.size());
        for (int i = 0; i < STAGES.length; i += 2) {
            int stage = Integer.parseInt(STAGES[i + 1]);
            f.put(STAGES[i], (int) csts.stream().filter(c -> num(c, "cst_status") >= stage).count());
        }
        // Visited: a customer added in the period who has come, or any of the user's customers who came in the period.
        f.put("visit", (int) st.where("customers", c -> num(c, "user_id") == uid && (csts.contains(c) && num(c, "cst_status") >= 20
                || !st.where("visits", v -> num(v, "cst_id") == num(c, "cst_id") && in(v, "visit_time", p)).isEmpty())).size());
        f.put("phone", sum(csts, "cst_phonenum"));
        f.put("sms", sum(csts, "cst_smsnum"));

        List<JsonObject> agts = st.where("agents", a -> num(a, "user_id") == uid);
        f.put("agt_add", (int) agts.stream().filter(a -> in(a, "agent_addtime", p)).count());
        f.put("agt_corp", (int) agts.stream().filter(a -> in(a, "agent_addtime", p) && num(a, "agent_status") == 2).count());
        f.put("agt_work", (int) csts.stream().filter(c -> num(c, "agent_id") > 0).count());
        String[] ops = {"agt_phone", "agt_sms", "agt_train", "agt_talk"};
        for (int op = 1; op <= 4; op++) {
            final long o = op;
            f.put(ops[op - 1], st.where("agentlinks", l -> num(l, "link_op") == o && in(l, "link_time", p)
                    && agts.stream().anyMatch(a -> num(a, "agent_id") == num(l, "agent_id"))).size());
        }

        int[] bands = new int[3];
        for (JsonObject t : tests(st, uid, p)) {
            long score = num(t, "test_score");
            if (score >= 60) {
                bands[score < 80 ? 0 : score < 90 ? 1 : 2]++;
            }
        }
        f.put("learn60", bands[0]);
        f.put("learn80", bands[1]);
        f.put("learn90", bands[2]);
        for (int type = 0; type <= 3; type++) {
            final long t = type;
            int hours = 0;
            for (JsonObject a : st.where("applies", a -> num(a, "user_id") == uid && num(a, "apply_type") == t && num(a, "apply_status") == 20)) {
                hours += leaveHours(a, p);
            }
            f.put("leave" + type, hours);
        }
        return f;
    }

    /** The hours of an approved leave inside the period, at most 8 a day. */
    static int leaveHours(JsonObject a, String[] p) {
        LocalDateTime start = LocalDateTime.parse(str(a, "apply_fromtime").replace(' ', 'T'));
        LocalDateTime end = LocalDateTime.parse(str(a, "apply_endtime").replace(' ', 'T'));
        LocalDateTime from = LocalDate.parse(p[0]).atStartOfDay();
        LocalDateTime to = LocalDate.parse(p[1]).atStartOfDay();
        LocalDateTime d = start.isAfter(from) ? start : from;
        int hours = 0;
        while (d.isBefore(end) && d.isBefore(to)) {
            LocalDateTime next = d.toLocalDate().plusDays(1).atStartOfDay();
            next = next.isAfter(end) ? end : next;
            hours += Math.min(8, Duration.between(d, next).toHours());
            d = next;
        }
        return hours;
    }

    static List<JsonObject> tests(Store st, long uid, String[] p) {
        return st.where("testlogs", t -> num(t, "user_id") == uid && in(t, "test_time", p));
    }

    static int sum(List<JsonObject> rows, String field) {
        int n = 0;
        for (JsonObject r : rows) {
            n += num(r, field);
        }
        return n;
    }

    static boolean in(JsonObject o, String field, String[] p) {
        String t = str(o, field);
        return t.compareTo(p[0]) >= 0 && t.compareTo(p[1]) < 0;
    }

}

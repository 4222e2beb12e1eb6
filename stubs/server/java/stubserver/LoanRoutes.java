/* Stand-in backend (stubs/server): the repayments tab — repayment lists, communication topics, focus and problem customers, special applications. */
package stubserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import static stubserver.Reply.paged;
import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

/**
 * Tables: problemcsts (one per customer: pbm_note, pbm_isfocus, pbm_isreport, pbm_reportnote), moneyfollows
 * (loan matters to follow, follow_source 1: follow_status 0 to do, 1 done; follow_delay 1 a delay asked for),
 * topics and topicmsgs, applies_special. Read: customers (and their owner), agents, colleagues (users and staff, as
 * DailyRoutes names them), the home tab's loanapplies, and the customers tab's bookings (cstfollows), to which a
 * batch booking here adds.
 */
final class LoanRoutes {

    /** Booking classes that are steps towards the money coming in. */
    private static final List<String> MONEY = Arrays.asList("签约", "材料", "审批", "面签", "抵押", "放款", "还款", "回款");

    private LoanRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;

        // problem and focus customers
        s.on("/cstgw/cstpbmlist", q -> {
            boolean focus = q.num("isfocus", 0) == 1;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.table("problemcsts")) {
                JsonObject c = myCst(st, q, num(p, "cst_id"));
                if (c == null || focus && num(p, "pbm_isfocus") != 1) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", num(c, "cst_id"));
                o.addProperty("cst_name", str(c, "cst_name"));
                o.addProperty("cst_mobile", str(c, "cst_mobile"));
                o.addProperty("pbm_note", str(p, "pbm_note"));
                o.addProperty("pbm_isfocus", num(p, "pbm_isfocus"));
                o.addProperty("pbm_isreport", num(p, "pbm_isreport"));
                o.addProperty("pbm_delay", overdueDays(st, num(c, "cst_id")));
                out.add(o);
            }
            out.sort(Comparator.comparingLong((JsonObject o) -> -num(o, "pbm_delay")));
            return Reply.data(paged(q, out, 0));
        });
        s.on("/cstgw/cstpbmadd", q -> {
            JsonObject c = myCst(st, q, q.num("cstid", 0));
            if (c == null) {
                return Reply.fail(12, "客户不存在");
            }
            if (q.get("pbm_note").trim().isEmpty()) {
                return Reply.fail(12, "请填写问题说明");
            }
            JsonObject p = problem(st, num(c, "cst_id"));
            p.addProperty("pbm_note", q.get("pbm_note"));
            p.addProperty("pbm_isfocus", q.num("pbm_isfocus", 0));
            p.addProperty("pbm_isreport", q.num("pbm_isreport", 0));
            return Reply.ok("保存成功");
        });
        s.on("/cstgw/cstreport", q -> {
            JsonObject c = myCst(st, q, q.num("cstid", 0));
            if (c == null) {
                return Reply.fail(12, "客户不存在");
            }
            if (q.get("note").trim().isEmpty()) {
                return Reply.fail(12, "请填写上报说明");
            }
            JsonObject p = problem(st, num(c, "cst_id"));
            p.addProperty("pbm_isreport", 1);
            p.addProperty("pbm_reportnote", q.get("note"));
            return Reply.ok("已上报");
        });

        // repayment follow-ups: the user's bookings on a repayment step (cstfollows, the customers tab's table,
        // handled in DealRecordActivity) and the loan matters of moneyfollows (follow_source 1, LoanDealRecordActivity)
        s.on("/followgw/moneyunfollow", q -> follows(st, q, bookings(st, q, f -> num(f, "follow_status") == 0 && !overdue(f))));
        s.on("/followgw/moneyfollowed", q -> follows(st, q, bookings(st, q, f -> num(f, "follow_status") != 0)));
        s.on("/followgw/moneyexpire", q -> {
            List<JsonObject> rows = bookings(st, q, f -> num(f, "follow_status") == 0 && overdue(f));
            rows.addAll(st.where("moneyfollows", f -> num(f, "follow_status") == 0 && overdue(f)));
            return follows(st, q, rows);
        });
        s.on("/followgw/cstunpayinfo", q -> {
            JsonObject f = myFollow(st, q);
            return f == null ? Reply.fail(12, "记录不存在") : Reply.data(f);
        });
        s.on("/followgw/cstunpaylog", q -> {
            JsonObject f = myFollow(st, q);
            long op = q.num("op", -1);
            if (f == null) {
                return Reply.fail(12, "记录不存在");
            }
            if (q.get("follow_result").trim().isEmpty()) {
                return Reply.fail(12, "请填写跟进结果");
            }
            if (op == 2 && q.num("days", 0) <= 0) {
                return Reply.fail(12, "请填写延期天数");
            }
            if (op < 0 || op > 2) {
                return Reply.fail(12, "处理类型有误");
            }
            f.addProperty("follow_result", q.get("follow_result"));
            f.addProperty("follow_time", Store.now());
            if (op == 1) {
                f.addProperty("follow_status", 1);
            } else if (op == 2) {
                f.addProperty("follow_delay", 1);
                f.addProperty("follow_days", q.num("days", 0));
            }
            return Reply.ok(op == 2 ? "延期申请已提交" : "保存成功");
        });
        s.on("/followgw/cstbatchbook", q -> {
            String[] ids = list(q.get("userlist"));
            String[] dates = list(q.get("datelist"));
            if (ids.length == 0 || ids.length != dates.length) {
                return Reply.fail(12, "请选择要预约的客户");
            }
            for (String id : ids) {
                if (myCst(st, q, Long.parseLong(id)) == null) {
                    return Reply.fail(12, "客户不存在");
                }
            }
            for (int i = 0; i < ids.length; i++) {
                JsonObject f = new JsonObject();
                f.addProperty("follow_cstid", Long.parseLong(ids[i]));
                f.addProperty("user_id", q.userId());
                f.addProperty("follow_booktime", dates[i] + " 00:00:00");
                f.addProperty("follow_bookclass", "回款");
                f.addProperty("follow_status", 0);
                for (String k : new String[]{"follow_bookevent", "follow_time", "follow_type", "follow_result", "next_booktime", "next_bookcls", "next_bookevent"}) {
                    f.addProperty(k, "");
                }
                st.insert("cstfollows", "follow_id", f);
            }
            return Reply.ok("已预约" + ids.length + "位客户");
        });

        // loans given (the home tab's loanapplies): one row per loan, with the next instalment due (or the last
        // one once all are paid); LoanInfoActivity shows the whole plan (cstloaninfo)
        s.on("/cstgw/cstloanlist", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : st.table("loanapplies")) {
                JsonObject c = myCst(st, q, num(l, "cst_id"));
                long n = num(l, "loan_months");
                if (c == null || str(l, "loan_givendate").isEmpty() || n <= 0) {
                    continue;
                }
                long i = Math.min(num(l, "loan_paidnum") + 1, n);
                Calendar due = Calendar.getInstance();
                due.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(str(l, "loan_givendate")));
                due.add(Calendar.MONTH, (int) i);
                String plan = new SimpleDateFormat("yyyy-MM-dd").format(due.getTime());
                JsonObject o = new JsonObject();
                o.addProperty("loan_id", num(l, "loan_id"));
                o.addProperty("cst_name", str(c, "cst_name"));
                o.addProperty("cst_mobile", str(c, "cst_mobile"));
                o.addProperty("repay_money", HomeSalesRoutes.instalment(l, i));
                o.addProperty("repay_dateplan", plan);
                o.addProperty("repay_datelog", i <= num(l, "loan_paidnum") ? plan : "");
                out.add(o);
            }
            out.sort(Comparator.comparing((JsonObject o) -> str(o, "repay_dateplan")));
            return Reply.data(paged(q, out, 0));
        });

        // communication topics
        s.on("/userhmgw/topiclist", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.table("topics")) {
                if (inTopic(t, q.userId())) {
                    out.add(talk(st, t));
                }
            }
            out.sort(Comparator.comparing((JsonObject o) -> str(o, "talk_time")).reversed());
            return Reply.data(paged(q, out, 0));
        });
        s.on("/userhmgw/topicinfo", q -> {
            JsonObject t = st.find("topics", "id", q.num("topicid", 0));
            if (t == null || !inTopic(t, q.userId())) {
                return Reply.fail(12, "主题不存在");
            }
            List<JsonObject> out = new ArrayList<>();
            out.add(talk(st, t));
            for (JsonObject m : st.where("topicmsgs", x -> num(x, "topicid") == num(t, "id"))) {
                out.add(talk(st, m));
            }
            return Reply.data(paged(q, out, 0));
        });
        s.on("/userhmgw/topicnew", q -> {
            String to = q.get("talk_toid");
            if (to.isEmpty()) {
                return Reply.fail(12, "请选择接收人");
            }
            for (String id : to.split("_")) {
                if (!id.matches("\\d+") || DailyRoutes.name(st, Long.parseLong(id)).isEmpty()) {
                    return Reply.fail(12, "接收人不存在");
                }
            }
            if (q.get("talk_content").trim().isEmpty()) {
                return Reply.fail(12, "请输入主题");
            }
            JsonObject t = new JsonObject();
            t.addProperty("talk_fromid", q.userId());
            t.addProperty("talk_toid", to);
            t.addProperty("talk_content", q.get("talk_content"));
            t.addProperty("talk_time", Store.now());
            st.insert("topics", "id", t);
            return Reply.ok("主题已发布");
        });
        s.on("/userhmgw/topicgo", q -> {
            JsonObject t = st.find("topics", "id", q.num("topicid", 0));
            if (t == null || !inTopic(t, q.userId())) {
                return Reply.fail(12, "主题不存在");
            }
            if (q.get("talk_content").trim().isEmpty()) {
                return Reply.fail(12, "请输入要发送的内容");
            }
            JsonObject m = new JsonObject();
            m.addProperty("topicid", num(t, "id"));
            m.addProperty("talk_fromid", q.userId());
            m.addProperty("talk_content", q.get("talk_content"));
            m.addProperty("talk_time", Store.now());
            st.insert("topicmsgs", "id", m);
            return Reply.ok("已回复");
        });

        // special applications
        s.on("/cstgw/cstapply", q -> {
            JsonObject c = myCst(st, q, q.num("apply_cstid", 0));
            long cls = q.num("apply_class", -1);
            boolean noDays = cls == 10 || cls == 11 || cls == 20 || cls == 30;
            if (c == null) {
                return Reply.fail(12, "请选择客户");
            }
            if (cls < 0 || cls > 5 && !noDays) {
                return Reply.fail(12, "请选择申请类型");
            }
            if (!noDays && q.num("apply_delay", 0) <= 0) {
                return Reply.fail(12, "请填写延期天数");
            }
            if (q.get("apply_reason").trim().isEmpty()) {
                return Reply.fail(12, "请填写申请说明");
            }
            JsonObject a = new JsonObject();
            a.addProperty("user_id", q.userId());
            a.addProperty("apply_cstid", num(c, "cst_id"));
            a.addProperty("apply_class", cls);
            a.addProperty("apply_reason", q.get("apply_reason"));
            a.addProperty("apply_delay", noDays ? 0 : q.num("apply_delay", 0));
            a.addProperty("apply_ret", "待审批");
            a.addProperty("apply_retmsg", "");
            a.addProperty("apply_time", Store.now());
            st.insert("applies_special", "id", a);
            return Reply.ok("申请已提交");
        });
        s.on("/cstgw/cstapplylist", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.where("applies_special", x -> num(x, "user_id") == q.userId())) {
                JsonObject o = a.deepCopy();
                JsonObject c = st.find("customers", "cst_id", num(a, "apply_cstid"));
                o.addProperty("cst_name", str(c, "cst_name"));
                o.addProperty("cst_mobile", str(c, "cst_mobile"));
                out.add(o);
            }
            out.sort(Comparator.comparingLong((JsonObject o) -> -num(o, "id")));
            return Reply.data(paged(q, out, 0));
        });
    }

    /** The user's bookings on a repayment step that pass the test. */
    private static List<JsonObject> bookings(Store st, Req q, Predicate<JsonObject> test) {
        return st.where("cstfollows", f -> num(f, "user_id") == q.userId() && MONEY.contains(str(f, "follow_bookclass")) && test.test(f));
    }

    /** Follow-ups on the user's customers (all, or the one in cst_id) as list items, the oldest booking first. */
    private static JsonObject follows(Store st, Req q, List<JsonObject> rows) {
        long cstId = q.num("cst_id", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : rows) {
            JsonObject c = myCst(st, q, num(f, "follow_cstid"));
            if (c == null || cstId != 0 && cstId != num(c, "cst_id")) {
                continue;
            }
            JsonObject o = pick(f, "follow_id", "follow_booktime", "follow_time", "follow_status", "follow_bookclass");
            JsonObject agent = st.find("agents", "agent_id", num(c, "agent_id"));
            o.addProperty("follow_source", num(f, "follow_source"));
            o.addProperty("cst_name", str(c, "cst_name"));
            o.addProperty("agent_name", str(agent, "agent_name"));
            out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "follow_booktime")));
        return Reply.data(paged(q, out, 0));
    }

    private static JsonObject myFollow(Store st, Req q) {
        JsonObject f = st.find("moneyfollows", "follow_id", q.num("follow_id", 0));
        return f == null || myCst(st, q, num(f, "follow_cstid")) == null ? null : f;
    }

    /** Booked for a day before today. */
    private static boolean overdue(JsonObject f) {
        return str(f, "follow_booktime").compareTo(Store.now().substring(0, 10)) < 0;
    }

    /** Days since the customer's oldest overdue follow-up still to do (0 when none). */
    private static long overdueDays(Store st, long cstId) {
        List<JsonObject> rows = st.where("cstfollows", f -> MONEY.contains(str(f, "follow_bookclass")));
        rows.addAll(st.table("moneyfollows"));
        long days = 0;
        for (JsonObject f : rows) {
            if (num(f, "follow_cstid") == cstId && num(f, "follow_status") == 0 && overdue(f)) {
                try {
                    SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                    long ms = day.parse(Store.now()).getTime() - day.parse(str(f, "follow_booktime")).getTime();
                    days = Math.max(days, ms / 86400000L);
                } catch (ParseException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return days;
    }

    private static JsonObject problem(Store st, long cstId) {
        JsonObject p = st.find("problemcsts", "cst_id", cstId);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("cst_id", cstId);
            p.addProperty("pbm_isfocus", 0);
            p.addProperty("pbm_isreport", 0);
            st.table("problemcsts").add(p);
        }
        return p;
    }

    private static boolean inTopic(JsonObject t, long userId) {
        return num(t, "talk_fromid") == userId || ("_" + str(t, "talk_toid") + "_").contains("_" + userId + "_");
    }

    /** A topic or a reply as Bean_Topiclist reads it: names instead of user ids. */
    private static JsonObject talk(Store st, JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(t, "id"));
        o.addProperty("talk_content", str(t, "talk_content"));
        o.addProperty("talk_time", str(t, "talk_time"));
        o.addProperty("talk_fromname", DailyRoutes.name(st, num(t, "talk_fromid")));
        StringBuilder to = new StringBuilder();
        for (String id : str(t, "talk_toid").split("_")) {
            if (!id.isEmpty()) {
                to.append(to.length() > 0 ? "," : "").append(DailyRoutes.name(st, Long.parseLong(id)));
            }
        }
        o.addProperty("talk_toname", to.toString());
        return o;
    }

    /** The user's own customer, or null. */
    private static JsonObject myCst(Store st, Req q, long cstId) {
        JsonObject c = st.find("customers", "cst_id", cstId);
        return c != null && num(c, "user_id") == q.userId() ? c : null;
    }

    /** "[12,34]" or "[2026-12-20,2026-12-21]" as its items. */
    private static String[] list(String s) {
        String in = s.replace("[", "").replace("]", "").replace("\"", "").trim();
        return in.isEmpty() ? new String[0] : in.split("\\s*,\\s*");
    }

}

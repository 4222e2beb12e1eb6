/* Stand-in backend (stubs/server): the customers tab's follow-ups — bookings on customers and agents, their logs and lists. */
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.CustomerRoutes.label;
import static stubserver.CustomerRoutes.own;
import static stubserver.Reply.paged;
import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

/**
 * Tables: cstfollows (bookings on a customer, follow_cstid) and agentfollows (on an agent,
 * follow_agentid; the agents tab lists them), one shape: follow_booktime, follow_bookclass and
 * follow_bookevent when booked; follow_time, follow_type, follow_result and next_* once handled.
 * follow_status: 0 to do, 1 done, 2 done with a next booking (which is itself a new row). Classes and
 * ways are kept as their texts. A booking still to do is overdue (cstexpire) once its day has passed.
 */
final class CustomerFollowRoutes {

    private CustomerFollowRoutes() {
    }

    static final Integer[] ORDER_ARR = {0, 1, 2, 3, 4, 5, 6, 10, 11, 12, 13, 14, 15};
    static final String[] ORDER_STR = {"来访", "看盘", "回访", "认筹", "小定", "认购", "签约", "材料", "审批", "面签", "抵押", "放款", "还款"};
    static final Integer[] AGENT_ARR = {20, 21, 22, 23};
    static final String[] AGENT_STR = {"来访", "洽谈", "签约", "培训"};
    static final Integer[] WAY_ARR = {0, 1, 2, 3, 4, 5, 6};
    static final String[] WAY_STR = {"电话", "短信", "微信", "QQ", "邮件", "面对面交流", "会议交流"};
    /** The batch booking's classes, by their place in its picker. */
    static final String[] BATCH_STR = {"来访", "看盘", "回访", "认筹", "小定", "认购", "签约", "材料", "面签", "抵押", "还款"};

    static void register(StubServer s) {
        Store st = s.store;

        s.on("/followgw/cstbook", q -> {
            if (own(st, q, q.num("follow_cstid", 0)) == null) {
                return Reply.fail(2, "客户不存在");
            }
            book(st, q, "cstfollows", "follow_cstid", q.num("follow_cstid", 0), q.get("follow_booktime"),
                    label(ORDER_ARR, ORDER_STR, q.num("follow_bookclass", 0)), q.get("follow_bookevent"));
            return Reply.ok("预约成功");
        });
        s.on("/followgw/agtbook", q -> {
            JsonObject a = AgentRoutes.agent(st, q, q.num("follow_agentid", 0));
            if (a == null) {
                return Reply.fail(2, "经纪人不存在");
            }
            book(st, q, "agentfollows", "follow_agentid", num(a, "agent_id"), q.get("follow_booktime"),
                    label(AGENT_ARR, AGENT_STR, q.num("follow_bookclass", 0)), q.get("follow_bookevent"));
            return Reply.ok("预约成功");
        });
        // Several customers at once: userlist, datelist and classlist ([a,b]) line up by place.
        s.on("/followgw/cstmorebook", q -> {
            String[] users = q.get("userlist").replaceAll("[\\[\\] ]", "").split(",");
            String[] dates = q.get("datelist").replaceAll("[\\[\\] ]", "").split(",");
            String[] classes = q.get("classlist").replaceAll("[\\[\\] ]", "").split(",");
            if (users[0].isEmpty() || dates.length != users.length || classes.length != users.length) {
                return Reply.fail(12, "参数错误");
            }
            for (int i = 0; i < users.length; i++) {
                if (own(st, q, Long.parseLong(users[i])) == null) {
                    return Reply.fail(2, "客户不存在");
                }
            }
            for (int i = 0; i < users.length; i++) {
                book(st, q, "cstfollows", "follow_cstid", Long.parseLong(users[i]), dates[i],
                        BATCH_STR[Integer.parseInt(classes[i])], "");
            }
            return Reply.ok("已预约" + users.length + "位客户");
        });

        s.on("/followgw/cstbookinfo", q -> info(st, q, "cstfollows", "follow_cstid"));
        s.on("/followgw/agtbookinfo", q -> info(st, q, "agentfollows", "follow_agentid"));
        s.on("/followgw/cstbooklog", q -> log(st, q, "cstfollows", "follow_cstid", ORDER_ARR, ORDER_STR));
        s.on("/followgw/agtbooklog", q -> log(st, q, "agentfollows", "follow_agentid", AGENT_ARR, AGENT_STR));

        // Overdue also lists the repayments tab's loan matters on the user's customers (moneyfollows, follow_source 1).
        Predicate<JsonObject> overdue = f -> num(f, "follow_status") == 0 && day(f).compareTo(LocalDate.now().toString()) < 0;
        s.on("/followgw/cstexpire", q -> {
            List<JsonObject> rows = follows(st, q, "cstfollows", overdue);
            rows.addAll(follows(st, q, "moneyfollows", overdue));
            return list(st, q, rows, false);
        });
        s.on("/followgw/cstunfollow", q -> list(st, q, follows(st, q, "cstfollows", f -> num(f, "follow_status") == 0 && !overdue.test(f)), false));
        s.on("/followgw/cstfollowed", q -> list(st, q, follows(st, q, "cstfollows", f -> num(f, "follow_status") != 0), true));
        s.on("/followgw/cstfollowlist", q -> list(st, q, follows(st, q, "cstfollows", f -> true), true));
    }

    private static String day(JsonObject f) {
        String t = str(f, "follow_booktime");
        return t.length() >= 10 ? t.substring(0, 10) : t;
    }

    private static JsonObject book(Store st, Req q, String table, String idField, long id, String date, String cls, String event) {
        JsonObject f = new JsonObject();
        f.addProperty(idField, id);
        f.addProperty("user_id", q.userId());
        f.addProperty("follow_booktime", date.length() == 10 ? date + " 00:00:00" : date);
        f.addProperty("follow_bookclass", cls);
        f.addProperty("follow_bookevent", event);
        f.addProperty("follow_status", 0);
        for (String x : new String[]{"follow_time", "follow_type", "follow_result", "next_booktime", "next_bookcls", "next_bookevent"}) {
            f.addProperty(x, "");
        }
        return st.insert(table, "follow_id", f);
    }

    private static JsonObject mineFollow(Store st, Req q, String table) {
        JsonObject f = st.find(table, "follow_id", q.num("follow_id", 0));
        return f != null && num(f, "user_id") == q.userId() ? f : null;
    }

    private static Object info(Store st, Req q, String table, String idField) {
        JsonObject f = mineFollow(st, q, table);
        if (f == null) {
            return Reply.fail(2, "预约不存在");
        }
        JsonObject d = f.deepCopy();
        d.add("follow_cstid", f.get(idField));
        return Reply.data(d);
    }

    /** Handling a booking: its result, and maybe the next booking (a new row to do). */
    private static Object log(Store st, Req q, String table, String idField, Integer[] arr, String[] labels) {
        JsonObject f = mineFollow(st, q, table);
        if (f == null) {
            return Reply.fail(2, "预约不存在");
        }
        if (num(f, "follow_status") != 0) {
            return Reply.fail(3, "该预约已处理");
        }
        String next = q.get("next_booktime");
        f.addProperty("follow_time", Store.now());
        f.addProperty("follow_type", label(WAY_ARR, WAY_STR, q.num("follow_type", 0)));
        f.addProperty("follow_result", q.get("follow_result"));
        f.addProperty("follow_status", next.isEmpty() ? 1 : 2);
        if (!next.isEmpty()) {
            String cls = label(arr, labels, q.num("next_bookcls", 0));
            f.addProperty("next_booktime", next);
            f.addProperty("next_bookcls", cls);
            f.addProperty("next_bookevent", q.get("next_bookevent"));
            book(st, q, table, idField, num(f, idField), next, cls, q.get("next_bookevent"));
        }
        return Reply.ok("跟进已保存");
    }

    /** The follow-ups on the user's customers (cst_id 0: on every one) that pass the test. */
    private static List<JsonObject> follows(Store st, Req q, String table, Predicate<JsonObject> test) {
        long cst = q.num("cst_id", 0);
        return st.where(table, f -> own(st, q, num(f, "follow_cstid")) != null && (cst == 0 || num(f, "follow_cstid") == cst) && test.test(f));
    }

    /** The follow-ups as list items, a page of them. */
    private static Object list(Store st, Req q, List<JsonObject> rows, boolean latestFirst) {
        Comparator<JsonObject> byDay = Comparator.comparing(f -> str(f, "follow_booktime"));
        rows.sort(latestFirst ? byDay.reversed() : byDay);
        rows.replaceAll(f -> {
            JsonObject c = st.find("customers", "cst_id", num(f, "follow_cstid"));
            JsonObject o = pick(f, "follow_id", "follow_booktime", "follow_time", "follow_status", "follow_bookclass");
            o.addProperty("cst_name", str(c, "cst_name"));
            o.addProperty("agent_name", str(st.find("agents", "agent_id", num(c, "agent_id")), "agent_name"));
            o.addProperty("follow_source", num(f, "follow_source"));
            return o;
        });
        return Reply.data(paged(q, rows, 0));
    }
}

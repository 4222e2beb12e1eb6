/* Stand-in backend (stubs/server): the agents tab — agents, links, follows, settlements; the tasks are in AgentTaskRoutes. */
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import static stubserver.Reply.paged;
import static stubserver.Store.num;
import static stubserver.Store.pick;

/**
 * Tables: agents (owner user_id), agentlinks (one row per call, text, training or face-to-face photo:
 * link_op 1, 2, 3, 4), agentfollows (bookings on an agent, follow_agentid; follow_bookclass as its text),
 * commissions (what an agent earned), cashes (settlement applications). An agent's customers are the
 * customers rows with its agent_id; an agent's link_id is its agent_id.
 */
final class AgentRoutes {

    private AgentRoutes() {
    }

    /** Customer status reached for: wish, visit, order (认筹), sure (认购), contract (签约). */
    static final int WISH = 10, VISIT = 20, ORDER = 30, SURE = 50, CONTRACT = 60;
    static final String[] LIST_SORT = {"cstwishnum", "cstvisitnum", "cstordernum", "cstcontractnum"};
    static final String[] LINK_SORT = {"link_phonenum", "link_trainnum", "link_smsnum", "link_facenum"};
    /** A link row's counts, by link op 1 … 4. */
    static final String[] LINK_COUNTS = {"link_phonenum", "link_smsnum", "link_trainnum", "link_facenum"};

    static void register(StubServer s) {
        Store st = s.store;

        s.on("/agtgw/agtlist", q -> {
            List<JsonObject> rows = st.where("agents", a -> mine(q, a));
            rows.replaceAll(a -> listItem(st, a));
            sort(rows, "agent_id", LIST_SORT, (int) q.num("sorttype", 0));
            return Reply.data(paged(q, rows, 16));
        });
        s.on("/agtgw/agtsimplelist", q -> {
            long status = q.num("status", -1);
            List<JsonObject> rows = st.where("agents", a -> mine(q, a) && (status < 0 || num(a, "agent_status") == status));
            rows.replaceAll(a -> pick(a, "agent_id", "agent_name", "agent_mobile", "agent_status"));
            return Reply.data(Reply.items(rows, rows.size()));
        });
        s.on("/agtgw/agtinfo", q -> {
            JsonObject a = agent(st, q, q.num("agent_id", 0));
            if (a == null) {
                return Reply.fail(2, "经纪人不存在");
            }
            JsonObject d = pick(a, "agent_name", "agent_mobile", "agent_address", "agent_note", "agent_idcard",
                    "agent_type", "agent_status", "agent_hasweixin");
            long id = num(a, "agent_id");
            d.addProperty("numadd", customers(st, id, Integer.MIN_VALUE));
            d.addProperty("numwish", customers(st, id, WISH));
            d.addProperty("numvisit", customers(st, id, VISIT));
            d.addProperty("numorder", customers(st, id, ORDER));
            d.addProperty("numsure", customers(st, id, SURE));
            d.addProperty("numcontract", customers(st, id, CONTRACT));
            d.addProperty("link_phonenum", links(st, id, 1));
            d.addProperty("link_smsnum", links(st, id, 2));
            d.addProperty("train_num", links(st, id, 3));
            return Reply.data(d);
        });
        s.on("/agtgw/agtadd", q -> {
            if (q.get("agent_name").isEmpty() || q.get("agent_mobile").isEmpty()) {
                return Reply.fail(2, "请填写姓名和电话");
            }
            if (!st.where("agents", a -> mine(q, a) && a.get("agent_mobile").getAsString().equals(q.get("agent_mobile"))).isEmpty()) {
                return Reply.fail(3, "该手机号已是您的经纪人");
            }
            JsonObject a = new JsonObject();
            a.addProperty("agent_name", q.get("agent_name"));
            a.addProperty("agent_mobile", q.get("agent_mobile"));
            a.addProperty("agent_type", q.num("agent_type", 0));
            a.addProperty("agent_status", 0);
            a.addProperty("agent_company", "");
            a.addProperty("user_id", q.userId());
            a.addProperty("agent_idcard", unhex(q.get("agent_idcard")));
            a.addProperty("agent_address", q.get("agent_address"));
            a.addProperty("agent_note", q.get("agent_note"));
            a.addProperty("agent_hasweixin", q.num("agent_hasweixin", 1));
            a.addProperty("agent_source", q.num("agent_source", 0));
            a.addProperty("ref_id", q.num("ref_id", 0));
            a.addProperty("agent_addtime", Store.now());
            st.insert("agents", "agent_id", a);
            return Reply.ok("经纪人已添加");
        });
        s.on("/agtgw/agentupd", q -> {
            JsonObject a = agent(st, q, q.num("agent_id", 0));
            if (a == null) {
                return Reply.fail(2, "经纪人不存在");
            }
            if (q.get("agent_name").isEmpty()) {
                return Reply.fail(2, "请填写姓名");
            }
            a.addProperty("agent_name", q.get("agent_name"));
            a.addProperty("agent_address", q.get("agent_address"));
            a.addProperty("agent_note", q.get("agent_note"));
            a.addProperty("agent_status", q.num("agent_status", num(a, "agent_status")));
            a.addProperty("agent_hasweixin", q.num("agent_hasweixin", 1));
            a.addProperty("agent_source", q.num("agent_source", 0));
            a.addProperty("ref_id", q.num("ref_id", 0));
            // An ID card number is set once: the form hides it when the agent has one.
            if (a.get("agent_idcard").getAsString().isEmpty()) {
                a.addProperty("agent_idcard", unhex(q.get("agent_idcard")));
            }
            return Reply.ok("经纪人已修改");
        });

        s.on("/agtgw/agtlinklist", q -> {
            List<JsonObject> rows = st.where("agents", a -> mine(q, a));
            rows.replaceAll(a -> {
                JsonObject o = pick(a, "agent_name", "agent_mobile");
                long id = num(a, "agent_id");
                o.addProperty("link_id", id);
                for (int op = 1; op <= 4; op++) {
                    o.addProperty(LINK_COUNTS[op - 1], links(st, id, op));
                }
                return o;
            });
            sort(rows, "link_id", LINK_SORT, (int) q.num("sorttype", 0));
            return Reply.data(paged(q, rows, 16));
        });
        s.on("/agtgw/agtlink", q -> {
            long op = q.num("op", 0);
            if (agent(st, q, q.num("link_id", 0)) == null || (op != 1 && op != 2)) {
                return Reply.fail(2, "经纪人不存在");
            }
            addLink(st, q.num("link_id", 0), (int) op, 0);
            return Reply.ok("已记录");
        });
        // A face-to-face photo from the interact list: file_refid is the row's link_id (the agent).
        s.onUpload("211", (q, fileId) -> addLink(st, q.num("file_refid", 0), 4, fileId));

        s.on("/followgw/agtfollowlist", q -> {
            JsonObject a = agent(st, q, q.num("agent_id", 0));
            if (a == null) {
                return Reply.fail(2, "经纪人不存在");
            }
            List<JsonObject> rows = st.where("agentfollows", f -> num(f, "follow_agentid") == num(a, "agent_id"));
            rows.sort(Comparator.comparing((JsonObject f) -> f.get("follow_booktime").getAsString()).reversed());
            rows.replaceAll(f -> {
                JsonObject o = pick(f, "follow_id", "follow_booktime", "follow_time", "follow_status", "follow_bookclass");
                o.add("agent_name", a.get("agent_name"));
                return o;
            });
            return Reply.data(paged(q, rows, 8));
        });

        s.on("/agtgw/agtpaylist", q -> {
            List<JsonObject> rows = st.where("agents", a -> mine(q, a) && !commissions(st, num(a, "agent_id")).isEmpty());
            rows.replaceAll(a -> {
                JsonObject o = pick(a, "agent_id", "agent_name", "agent_mobile");
                o.addProperty("at_sumcash", paid(st, num(a, "agent_id")));
                o.addProperty("at_usable", usable(st, num(a, "agent_id")));
                return o;
            });
            return Reply.data(paged(q, rows, 16));
        });
        s.on("/agtgw/commlist", q -> {
            if (agent(st, q, q.num("agent_id", 0)) == null) {
                return Reply.fail(2, "经纪人不存在");
            }
            List<JsonObject> rows = commissions(st, q.num("agent_id", 0));
            rows.sort(Comparator.comparing((JsonObject c) -> c.get("commision_time").getAsString()).reversed());
            return Reply.data(paged(q, rows, 16));
        });
        s.on("/agtgw/atgcashlist", q -> {
            if (agent(st, q, q.num("agent_id", 0)) == null) {
                return Reply.fail(2, "经纪人不存在");
            }
            List<JsonObject> rows = cashes(st, q.num("agent_id", 0));
            rows.sort(Comparator.comparing((JsonObject c) -> c.get("apply_date").getAsString()).reversed());
            return Reply.data(paged(q, rows, 8));
        });
        s.on("/agtgw/agtpayapply", q -> {
            long id = q.num("apply_agentid", 0);
            if (agent(st, q, id) == null) {
                return Reply.fail(2, "经纪人不存在");
            }
            double money;
            try {
                money = Double.parseDouble(q.get("apply_money").trim());
            } catch (NumberFormatException e) {
                return Reply.fail(3, "结算金额不正确");
            }
            double usable = usable(st, id);
            if (money <= 0 || money > usable) {
                return Reply.fail(3, "结算金额应大于0且不超过待结金额" + usable);
            }
            JsonObject c = new JsonObject();
            c.addProperty("agent_id", id);
            c.addProperty("user_id", q.userId());
            c.addProperty("apply_date", Store.now());
            c.addProperty("apply_money", money);
            c.addProperty("apply_note", q.get("apply_note"));
            c.addProperty("apply_status", 0);
            c.addProperty("apply_offer_money", 0.0);
            c.addProperty("apply_aprdate", "");
            c.addProperty("apply_offerdate", "");
            c.addProperty("left_money", (int) (usable - money));
            st.insert("cashes", "apply_id", c);
            return Reply.ok("结佣申请已提交");
        });

        AgentTaskRoutes.register(s);
    }

    static boolean mine(Req q, JsonObject row) {
        return num(row, "user_id") == q.userId();
    }

    /** The user's own agent, or null. */
    static JsonObject agent(Store st, Req q, long id) {
        JsonObject a = st.find("agents", "agent_id", id);
        return a != null && mine(q, a) ? a : null;
    }

    /** Newest (by idField) first; sorttype 2k-1 / 2k first sorts by keys[k-1], ascending / descending. */
    static void sort(List<JsonObject> rows, String idField, String[] keys, int sorttype) {
        rows.sort(Comparator.comparingLong((JsonObject o) -> -num(o, idField)));
        if (sorttype >= 1 && sorttype <= keys.length * 2) {
            Comparator<JsonObject> c = Comparator.comparingLong(o -> num(o, keys[(sorttype - 1) / 2]));
            rows.sort(sorttype % 2 == 0 ? c.reversed() : c);
        }
    }

    static JsonObject listItem(Store st, JsonObject a) {
        JsonObject o = pick(a, "agent_id", "agent_name", "agent_mobile");
        long id = num(a, "agent_id");
        o.addProperty("cstwishnum", customers(st, id, WISH));
        o.addProperty("cstvisitnum", customers(st, id, VISIT));
        o.addProperty("cstordernum", customers(st, id, ORDER));
        o.addProperty("cstcontractnum", customers(st, id, CONTRACT));
        return o;
    }

    /** The agent's customers whose status has reached at least the given one (problem statuses are below 0). */
    static int customers(Store st, long agentId, int reached) {
        return st.where("customers", c -> num(c, "agent_id") == agentId && num(c, "cst_status") >= reached).size();
    }

    static int links(Store st, long agentId, int op) {
        return st.where("agentlinks", l -> num(l, "agent_id") == agentId && num(l, "link_op") == op).size();
    }

    static void addLink(Store st, long agentId, int op, long fileId) {
        JsonObject l = new JsonObject();
        l.addProperty("agent_id", agentId);
        l.addProperty("link_op", op);
        l.addProperty("link_time", Store.now());
        l.addProperty("file_id", fileId);
        st.insert("agentlinks", "alink_id", l);
    }

    static List<JsonObject> commissions(Store st, long agentId) {
        return st.where("commissions", c -> num(c, "agent_id") == agentId);
    }

    static List<JsonObject> cashes(Store st, long agentId) {
        return st.where("cashes", c -> num(c, "agent_id") == agentId);
    }

    /** Paid out: the offers of applications at status 3 (已发放). */
    static double paid(Store st, long agentId) {
        return cashes(st, agentId).stream().filter(c -> num(c, "apply_status") == 3)
                .mapToDouble(c -> c.get("apply_offer_money").getAsDouble()).sum();
    }

    /** Still to settle: earned, less every application not refused (status 1, 不通过). */
    static double usable(Store st, long agentId) {
        double earned = commissions(st, agentId).stream().mapToDouble(c -> c.get("commision_money").getAsDouble()).sum();
        double applied = cashes(st, agentId).stream().filter(c -> num(c, "apply_status") != 1)
                .mapToDouble(c -> c.get("apply_money").getAsDouble()).sum();
        return earned - applied;
    }

    /** The form sends the ID card number as hex of its bytes. */
    static String unhex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(b, StandardCharsets.UTF_8);
    }
}

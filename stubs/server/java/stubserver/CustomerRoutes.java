/* Stand-in backend (stubs/server): the customers tab — customers, surveys, visits, follow-ups, care, import, the public pool. */
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import static stubserver.Reply.paged;
import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;

/**
 * Tables: customers (owner user_id; cst_public 1 = in the public pool, user_id then names its last
 * salesman; cst_idcard is hex of the number's bytes, as the app sends it), visits, surveys (one per
 * cst_id), faces (face-to-face talks; their photos are files of file_refclass 270), queries,
 * greetings (greet_type 1 birthday, 0 holiday with greet_holiday: the holiday whose list the user
 * looked at last, careviews), holidays (holiday_day "MM-dd").
 * Follow-ups are in CustomerFollowRoutes.
 */
final class CustomerRoutes {

    private CustomerRoutes() {
    }

    static final Integer[] STATE_ARR = {0, 10, 20, 30, 31, 40, 41, 50, 51, 60, 61, 62, 63, 70, 80, 90, 100, 110, 120, 130, 140, -40, -41, -42, -30, -21, -20, -11, -10};
    static final String[] STATE_STR = {"新增", "意向", "来访", "认筹未支付", "认筹已支付", "小定", "小定—已支付", "认购", "认购—已支付", "签约—全款", "签约—商贷", "签约—公积金贷", "签约—组合贷", "材料", "面签", "抵押", "放款", "还款", "还清", "全款余款", "全款付清", "公海客户—未来访", "公海客户—公司", "公海客户—未签约", "不买", "问题客户—未回款已上报", "问题客户—未回款", "问题客户—未签约已上报", "问题客户—未签约"};
    static final Integer[] FROM_ARR = {0, 1, 20, 21, 22, 23, 30};
    static final String[] FROM_STR = {"销售发展", "经纪人推介", "自然来访", "拓客任务", "老用户推介", "圈层任务", "公司"};
    static final Integer[] LEVEL_ARR = {2, 1, 0};
    static final String[] LEVEL_STR = {"A", "B", "C"};
    static final String[] ROOM_MODEL = {"不限", "一室一厅", "一室一厅一卫", "一室一卫", "二室一厅一卫", "二室一厅二卫", "二室二厅一卫", "二室二厅二卫", "三室一厅一卫", "三室一厅二卫", "三室二厅一卫", "三室二厅二卫", "四室一厅一卫", "四室一厅二卫", "四室二厅一卫", "四室二厅二卫", "四室二厅三卫", "五室二厅二卫", "五室二厅三卫", "五室三厅二卫", "五室三厅三卫"};
    static final String[] CST_FIELDS = {"cst_name", "cst_mobile", "cst_address", "cst_note", "cst_idcard"};
    static final String[] CST_NUMS = {"cst_level", "cst_hasweixin", "room_wishlevel", "room_area", "room_type", "room_price"};

    static void register(StubServer s) {
        Store st = s.store;

        s.on("/cstgw/cstadd", q -> {
            if (q.get("cst_name").isEmpty() || q.get("cst_mobile").isEmpty()) {
                return Reply.fail(12, "请填写姓名和电话");
            }
            if (byMobile(st, q.get("cst_mobile")) != null) {
                return Reply.fail(1, "该手机号的客户已存在");
            }
            JsonObject c = newCustomer(q, q.get("cst_name"), q.get("cst_mobile"), q.num("cst_source", 0), q.num("ref_id", 0));
            copyForm(q, c);
            st.insert("customers", "cst_id", c);
            return Reply.ok("新增客户成功");
        });
        s.on("/cstgw/cstupdate", q -> {
            JsonObject c = own(st, q, q.num("cst_id", 0));
            if (c == null) {
                return Reply.fail(2, "客户不存在");
            }
            copyForm(q, c);
            return Reply.ok("修改成功");
        });
        s.on("/cstgw/cstinfo", q -> {
            JsonObject c = st.find("customers", "cst_id", q.num("id", 0));
            if (c == null) {
                return Reply.fail(2, "客户不存在");
            }
            JsonObject d = c.deepCopy();
            d.addProperty("cst_sourcename", sourceName(st, c));
            return Reply.data(d);
        });

        // cstlist: a page of the user's customers by name or phone, level (-1 all) and status (-10000 all);
        // a status filter takes its whole ten (30 also finds 31, -40 also -41 and -42).
        s.on("/cstgw/cstlist", q -> {
            String word = q.get("cstname");
            long level = q.num("cstlevel", -1);
            List<JsonObject> rows = filtered(st, q, c -> (word.isEmpty() || str(c, "cst_name").contains(word) || str(c, "cst_mobile").contains(word))
                    && (level < 0 || num(c, "cst_level") == level));
            rows.sort(Comparator.comparing((JsonObject c) -> str(c, "cst_addtime")).reversed());
            return Reply.data(paged(q, rows, 0));
        });
        // cstlist2: all of them, or an agent's (agent_id), or from a status on (fromstatus, the repayments tab).
        s.on("/cstgw/cstlist2", q -> {
            long agent = q.num("agent_id", 0);
            long from = q.num("fromstatus", -10000);
            return Reply.data(paged(q, filtered(st, q, c -> (agent == 0 || num(c, "agent_id") == agent) && num(c, "cst_status") >= from), 0));
        });
        s.on("/cstgw/cstlesslist", q -> Reply.data(paged(q, owned(st, q), 0)));
        s.on("/cstgw/cstoldlist", q -> {
            List<JsonObject> rows = owned(st, q);
            rows.removeIf(c -> num(c, "cst_status") < 50);
            return Reply.data(paged(q, rows, 0));
        });

        s.on("/cstgw/cstpublic", q -> {
            List<JsonObject> rows = st.where("customers", c -> num(c, "cst_public") == 1);
            rows.replaceAll(c -> {
                JsonObject o = pick(c, "cst_id", "cst_name", "cst_mobile", "cst_address");
                o.addProperty("cst_status", label(STATE_ARR, STATE_STR, num(c, "cst_status")));
                o.addProperty("cst_source", label(FROM_ARR, FROM_STR, num(c, "cst_source")));
                o.addProperty("cst_saler", str(st.find("users", "user_id", num(c, "user_id")), "user_name"));
                return o;
            });
            return Reply.data(paged(q, rows, 0));
        });
        // Claiming: the customer leaves the pool and becomes the user's new customer.
        s.on("/cstgw/cstpubadd", q -> {
            JsonObject c = st.find("customers", "cst_id", q.num("cst_id", 0));
            if (c == null || num(c, "cst_public") != 1) {
                return Reply.fail(1, "该客户已不在公海");
            }
            c.addProperty("cst_public", 0);
            c.addProperty("user_id", q.userId());
            c.addProperty("cst_status", 0);
            c.addProperty("cst_addtime", Store.now());
            return Reply.ok("认领成功，已成为你的新增客户");
        });

        s.on("/cstgw/cstvisitadd", q -> {
            JsonObject c = own(st, q, q.num("cstid", 0));
            if (c == null) {
                return Reply.fail(12, "请先导入客户");
            }
            JsonObject v = new JsonObject();
            v.addProperty("cst_id", num(c, "cst_id"));
            v.addProperty("user_id", q.userId());
            v.addProperty("visit_note", q.get("visit_note"));
            v.addProperty("visit_time", Store.now());
            st.insert("visits", "visit_id", v);
            c.addProperty("cst_visitnum", num(c, "cst_visitnum") + 1);
            if (num(c, "cst_status") >= 0 && num(c, "cst_status") < 20) {
                c.addProperty("cst_status", 20);
            }
            return Reply.ok("来访已登记");
        });
        // A call (op 1) or a text (op 2) to the customer.
        s.on("/cstgw/cstinteract", q -> {
            JsonObject c = own(st, q, q.num("cst_id", 0));
            if (c == null) {
                return Reply.fail(2, "客户不存在");
            }
            String f = q.num("op", 0) == 1 ? "cst_phonenum" : "cst_smsnum";
            c.addProperty(f, num(c, f) + 1);
            return Reply.ok("");
        });

        surveys(s, st);
        care(s, st);
        imports(s, st);
        CustomerFollowRoutes.register(s);
    }

    /** The survey: purpose and key person, agreement (cstsvy2), face-to-face talks, questions. */
    private static void surveys(StubServer s, Store st) {
        s.on("/cstgw/cstsvy2", q -> {
            if (own(st, q, q.num("id", 0)) == null) {
                return Reply.fail(2, "客户不存在");
            }
            JsonObject v = survey(st, q.num("id", 0));
            for (String f : new String[]{"svy_keynote", "svy_agreenote"}) {
                if (q.params.containsKey(f)) {
                    v.addProperty(f, q.get(f));
                }
            }
            for (String f : new String[]{"svy_intent", "svy_keyman", "svy_agree"}) {
                if (q.params.containsKey(f)) {
                    v.addProperty(f, q.num(f, 0));
                }
            }
            return Reply.data(status(num(v, "cst_id")));
        });
        s.onPrefix("/cstgw/cstsurveyinfo/", q -> {
            JsonObject c = st.find("customers", "cst_id", Long.parseLong(q.path.substring("/cstgw/cstsurveyinfo/".length()).trim()));
            if (c == null) {
                return Reply.fail(2, "客户不存在");
            }
            long id = num(c, "cst_id");
            JsonObject d = survey(st, id).deepCopy();
            d.remove("cst_id");
            d.add("cst_name", c.get("cst_name"));
            d.add("cst_mobile", c.get("cst_mobile"));
            d.addProperty("cst_status", label(STATE_ARR, STATE_STR, num(c, "cst_status")));
            d.addProperty("cst_level", label(LEVEL_ARR, LEVEL_STR, num(c, "cst_level")));
            for (int i = 1; i <= 5; i++) {
                d.addProperty("housetype" + i, ROOM_MODEL[(int) num(d, "svy_housetype" + i)]);
            }
            List<JsonObject> faces = st.where("faces", f -> num(f, "cst_id") == id);
            faces.replaceAll(f -> {
                JsonObject o = pick(f, "face_id", "face_time", "face_way");
                o.addProperty("face_filenum", st.where("files", x -> str(x, "file_refclass").equals("270") && num(x, "file_refid") == num(f, "face_id")).size());
                return o;
            });
            d.add("faces", Reply.items(faces, faces.size()));
            List<JsonObject> queries = st.where("queries", x -> num(x, "cst_id") == id);
            queries.replaceAll(x -> pick(x, "query_id", "query_intro", "query_result"));
            d.add("queries", Reply.items(queries, queries.size()));
            return Reply.data(d);
        }, false);
        // face_time comes as yyyy-MM-dd-HH-mm; the reply's retid is the talk its photos are uploaded to.
        s.on("/cstgw/svyfaceop", q -> {
            if (own(st, q, q.num("id", 0)) == null) {
                return Reply.fail(2, "客户不存在");
            }
            String[] t = q.get("face_time").split("-");
            JsonObject f = new JsonObject();
            f.addProperty("cst_id", q.num("id", 0));
            f.addProperty("face_time", t.length == 5 ? t[0] + "-" + t[1] + "-" + t[2] + " " + t[3] + ":" + t[4] : q.get("face_time"));
            f.addProperty("face_way", q.num("face_way", 0));
            return Reply.data(status(num(st.insert("faces", "face_id", f), "face_id")));
        });
        s.on("/cstgw/svyqueryop", q -> {
            if (own(st, q, q.num("id", 0)) == null) {
                return Reply.fail(2, "客户不存在");
            }
            JsonObject x = new JsonObject();
            x.addProperty("cst_id", q.num("id", 0));
            x.addProperty("query_intro", q.get("query_intro"));
            x.addProperty("query_result", q.get("query_result"));
            return Reply.data(status(num(st.insert("queries", "query_id", x), "query_id")));
        });
    }

    /** Birthday and holiday care: who is greeted, by a call or a text (cstgreetadd way 1 / 0). */
    private static void care(StubServer s, Store st) {
        s.on("/appgw/holidaylist", q -> {
            String date = q.get("date");
            List<JsonObject> rows = st.where("holidays", h -> date.length() == 7 && str(h, "holiday_day").startsWith(date.substring(5)));
            rows.sort(Comparator.comparing(h -> str(h, "holiday_day")));
            rows.replaceAll(h -> {
                JsonObject o = h.deepCopy();
                o.addProperty("holiday_day", date.substring(0, 4) + "-" + str(h, "holiday_day"));
                return o;
            });
            return Reply.data(Reply.items(rows, rows.size()));
        });
        // A birthday (from the ID card) in the month; greeted when a birthday greeting was made that year.
        s.on("/cstgw/cstbthgreet", q -> {
            String date = q.get("date");
            List<JsonObject> yes = new ArrayList<>();
            List<JsonObject> no = new ArrayList<>();
            for (JsonObject c : owned(st, q)) {
                String birth = birthday(c);
                if (birth.isEmpty() || date.length() != 7 || !birth.startsWith(date.substring(5))) {
                    continue;
                }
                JsonObject g = greeting(st, c, x -> num(x, "greet_type") == 1 && str(x, "greet_date").startsWith(date.substring(0, 4)));
                (g == null ? no : yes).add(careItem(c, g, birth));
            }
            return Reply.data(sendLists(yes, no));
        });
        // /cstgw/cstdaygreet/{holiday_id}: greeted when a holiday greeting was made for it in the last half year.
        s.onPrefix("/cstgw/cstdaygreet/", q -> {
            String id = q.path.substring("/cstgw/cstdaygreet/".length()).trim();
            List<JsonObject> yes = new ArrayList<>();
            List<JsonObject> no = new ArrayList<>();
            String since = LocalDate.now().minusDays(180).toString();
            viewed(st, q).addProperty("holiday_id", id.isEmpty() ? 0 : Long.parseLong(id));
            for (JsonObject c : id.isEmpty() ? new ArrayList<JsonObject>() : owned(st, q)) {
                JsonObject g = greeting(st, c, x -> num(x, "greet_type") == 0 && String.valueOf(num(x, "greet_holiday")).equals(id)
                        && str(x, "greet_date").compareTo(since) >= 0);
                (g == null ? no : yes).add(careItem(c, g, birthday(c)));
            }
            return Reply.data(sendLists(yes, no));
        }, false);
        s.on("/cstgw/cstgreetadd", q -> {
            if (own(st, q, q.num("cstid", 0)) == null) {
                return Reply.fail(2, "客户不存在");
            }
            JsonObject g = new JsonObject();
            g.addProperty("cst_id", q.num("cstid", 0));
            g.addProperty("user_id", q.userId());
            g.addProperty("greet_way", q.num("way", 0));
            g.addProperty("greet_type", q.num("type", 0));
            g.addProperty("greet_holiday", q.num("type", 0) == 0 ? num(viewed(st, q), "holiday_id") : 0);
            g.addProperty("greet_date", Store.now());
            st.insert("greetings", "greet_id", g);
            return Reply.ok("");
        });
    }

    /** Batch import of phone contacts as customers or agents: first which are new, then the import. */
    private static void imports(StubServer s, Store st) {
        s.on("/cstgw/cstexistcheck", q -> newContacts(q, st, "customers", "cst_mobile"));
        s.on("/agtgw/agtexistcheck", q -> newContacts(q, st, "agents", "agent_mobile"));
        s.on("/cstgw/cstimport", q -> {
            String[] names = list(q.get("names"));
            String[] mobiles = list(q.get("mobiles"));
            int n = 0;
            for (int i = 0; i < names.length && i < mobiles.length; i++) {
                String m = digits(mobiles[i]);
                if (!m.isEmpty() && byMobile(st, m) == null) {
                    JsonObject c = newCustomer(q, names[i], m, q.num("cst_source", 0), q.num("ref_id", 0));
                    c.addProperty("cst_level", q.num("cst_level", 0));
                    c.addProperty("room_wishlevel", q.num("room_wishlevel", 0));
                    c.addProperty("cst_hasweixin", q.num("focuswx", 1));
                    st.insert("customers", "cst_id", c);
                    n++;
                }
            }
            return n == 0 ? Reply.fail(1, "没有可导入的新联系人") : Reply.ok("成功导入" + n + "位客户");
        });
        s.on("/agtgw/agtimport", q -> {
            String[] names = list(q.get("names"));
            String[] mobiles = list(q.get("mobiles"));
            int n = 0;
            for (int i = 0; i < names.length && i < mobiles.length; i++) {
                String m = digits(mobiles[i]);
                if (!m.isEmpty() && st.where("agents", a -> digits(str(a, "agent_mobile")).equals(m)).isEmpty()) {
                    JsonObject a = new JsonObject();
                    a.addProperty("agent_name", names[i]);
                    a.addProperty("agent_mobile", m);
                    a.addProperty("agent_type", q.num("agent_type", 0));
                    a.addProperty("agent_status", 0);
                    a.addProperty("agent_company", "");
                    a.addProperty("user_id", q.userId());
                    a.addProperty("agent_idcard", "");
                    a.addProperty("agent_address", "");
                    a.addProperty("agent_note", "");
                    a.addProperty("agent_hasweixin", q.num("focuswx", 1));
                    a.addProperty("agent_addtime", Store.now());
                    st.insert("agents", "agent_id", a);
                    n++;
                }
            }
            return n == 0 ? Reply.fail(1, "没有可导入的新联系人") : Reply.ok("成功导入" + n + "位经纪人");
        });
    }

    // ---- helpers ----

    static String label(Integer[] codes, String[] labels, long code) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                return labels[i];
            }
        }
        return "";
    }

    /** The user's own customers (not those in the public pool). */
    static List<JsonObject> owned(Store st, Req q) {
        return st.where("customers", c -> num(c, "user_id") == q.userId() && num(c, "cst_public") == 0);
    }

    /** The user's own customer with this id (not one in the public pool), or null. */
    static JsonObject own(Store st, Req q, long cstId) {
        JsonObject c = st.find("customers", "cst_id", cstId);
        return c != null && num(c, "user_id") == q.userId() && num(c, "cst_public") == 0 ? c : null;
    }

    /** Owned customers passing the test and the cststatus filter. */
    private static List<JsonObject> filtered(Store st, Req q, java.util.function.Predicate<JsonObject> test) {
        long status = q.num("cststatus", -10000);
        List<JsonObject> rows = owned(st, q);
        rows.removeIf(c -> !test.test(c) || status != -10000 && num(c, "cst_status") / 10 != status / 10);
        return rows;
    }

    static JsonObject status(long retid) {
        JsonObject o = Reply.ok("");
        o.addProperty("retid", retid);
        return o;
    }

    private static JsonObject byMobile(Store st, String mobile) {
        String m = digits(mobile);
        for (JsonObject c : st.table("customers")) {
            if (digits(str(c, "cst_mobile")).equals(m)) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject newCustomer(Req q, String name, String mobile, long source, long ref) {
        JsonObject c = new JsonObject();
        c.addProperty("cst_name", name);
        c.addProperty("cst_mobile", mobile);
        c.addProperty("cst_sex", 1);
        c.addProperty("user_id", q.userId());
        c.addProperty("cst_level", 0);
        c.addProperty("cst_status", 0);
        c.addProperty("cst_source", source);
        c.addProperty("ref_id", ref);
        c.addProperty("agent_id", source == 1 ? ref : 0);
        for (String f : new String[]{"cst_address", "cst_idcard", "cst_note"}) {
            c.addProperty(f, "");
        }
        for (String f : new String[]{"cst_hasweixin", "cst_phonenum", "cst_smsnum", "cst_visitnum", "cst_public", "room_area", "room_type", "room_price"}) {
            c.addProperty(f, 0);
        }
        c.addProperty("room_wishlevel", 10);
        c.addProperty("cst_addtime", Store.now());
        return c;
    }

    /** The form fields of cstadd / cstupdate that the call carries. */
    private static void copyForm(Req q, JsonObject c) {
        for (String f : CST_FIELDS) {
            if (q.params.containsKey(f)) {
                c.addProperty(f, q.get(f));
            }
        }
        for (String f : CST_NUMS) {
            if (q.params.containsKey(f)) {
                c.addProperty(f, q.num(f, 0));
            }
        }
    }

    /** The source's name; a referral adds who referred (the agent, the old customer). */
    static String sourceName(Store st, JsonObject c) {
        String name = label(FROM_ARR, FROM_STR, num(c, "cst_source"));
        JsonObject ref = num(c, "cst_source") == 1 ? st.find("agents", "agent_id", num(c, "agent_id"))
                : num(c, "cst_source") == 22 ? st.find("customers", "cst_id", num(c, "ref_id")) : null;
        String who = ref == null ? "" : str(ref, ref.has("agent_name") ? "agent_name" : "cst_name");
        return who.isEmpty() ? name : name + "-" + who;
    }

    /** "MM-dd" of the birthday in the (hex) ID card number, or "". */
    static String birthday(JsonObject c) {
        String hex = str(c, "cst_idcard");
        if (hex.length() != 36) {
            return "";
        }
        String id = AgentRoutes.unhex(hex);
        return id.substring(10, 12) + "-" + id.substring(12, 14);
    }

    /** The holiday whose list the user looked at last: a holiday greeting is made from that list. */
    private static JsonObject viewed(Store st, Req q) {
        JsonObject v = st.find("careviews", "user_id", q.userId());
        if (v == null) {
            v = new JsonObject();
            v.addProperty("user_id", q.userId());
            st.table("careviews").add(v);
        }
        return v;
    }

    private static JsonObject greeting(Store st, JsonObject c, java.util.function.Predicate<JsonObject> test) {
        for (JsonObject g : st.table("greetings")) {
            if (num(g, "cst_id") == num(c, "cst_id") && test.test(g)) {
                return g;
            }
        }
        return null;
    }

    private static JsonObject careItem(JsonObject c, JsonObject g, String birth) {
        JsonObject o = pick(c, "cst_id", "cst_name", "cst_mobile");
        o.addProperty("cst_birthmonth", birth.isEmpty() ? "" : birth.substring(0, 2));
        o.addProperty("cst_birthday", birth);
        o.addProperty("greet_way", num(g, "greet_way"));
        o.addProperty("greet_date", str(g, "greet_date"));
        return o;
    }

    private static JsonObject sendLists(List<JsonObject> yes, List<JsonObject> no) {
        JsonObject d = new JsonObject();
        d.addProperty("sendyesnum", yes.size());
        d.add("sendyes", Reply.items(yes, 0).get("items"));
        d.addProperty("sendnonum", no.size());
        d.add("sendno", Reply.items(no, 0).get("items"));
        return d;
    }

    /** "[a,b,c]" as the import screens send names and mobiles. */
    private static String[] list(String s) {
        s = s.trim();
        if (s.startsWith("[")) {
            s = s.substring(1, s.length() - 1);
        }
        return s.isEmpty() ? new String[0] : s.split(",", -1);
    }

    /** The digits of a phone number, the last 11 when longer (+86 …). */
    private static String digits(String phone) {
        String d = phone.replaceAll("[^0-9]", "");
        return d.length() > 11 ? d.substring(d.length() - 11) : d;
    }

    /** The contacts whose number is not yet in the table. */
    private static JsonObject newContacts(Req q, Store st, String table, String field) {
        String[] names = list(q.get("names"));
        String[] mobiles = list(q.get("mobiles"));
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < names.length && i < mobiles.length; i++) {
            String m = digits(mobiles[i]);
            if (!m.isEmpty() && st.where(table, r -> digits(str(r, field)).equals(m)).isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", names[i]);
                o.addProperty("mobile", m);
                rows.add(o);
            }
        }
        return Reply.data(Reply.items(rows, rows.size()));
    }

    private static JsonObject survey(Store st, long cstId) {
        JsonObject v = st.find("surveys", "cst_id", cstId);
        if (v == null) {
            v = new JsonObject();
            v.addProperty("cst_id", cstId);
            for (String f : new String[]{"svy_intent", "svy_keyman", "svy_agree", "svy_lowprice", "svy_highprice", "svy_wishprice",
                    "svy_housetype1", "svy_housetype2", "svy_housetype3", "svy_housetype4", "svy_housetype5"}) {
                v.addProperty(f, 0);
            }
            v.addProperty("svy_keynote", "");
            v.addProperty("svy_agreenote", "");
            st.table("surveys").add(v);
        }
        return v;
    }
}

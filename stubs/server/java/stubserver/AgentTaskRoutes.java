/* Stand-in backend (stubs/server): the agents tab's tasks (精准圈层任务) and their six steps; registered from AgentRoutes. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import static stubserver.Reply.paged;
import static stubserver.Store.num;
import static stubserver.Store.pick;

/**
 * Table agenttasks: one row per task (captain user_id, members task_userids "1_2" as 通讯录 joins them), holding
 * what each step logged under the step's own field names, and the step pictures as step2_files / step6_files
 * ([{"file_id": n}], added by the uploads of file_refclass 260 and 261 with file_refid = task_id).
 * task_status is the step reached: 0 … 5, 6 when the sixth step is done.
 */
final class AgentTaskRoutes {

    private AgentTaskRoutes() {
    }

    /** Every field a task row carries, with its default (numbers stay numbers). */
    static final JsonObject DEFAULTS = JsonParser.parseString("{task_title:'',task_fromtime:'',task_endtime:'',"
            + "task_agent:0,task_wishcst:0,task_dealcst:0,task_captain:'',task_participants:'',task_userids:'',task_status:0,"
            + "task_logendtime:'',step1_plan:'',step1_log:'',step1_logids:'',"
            + "step2_names:'',step2_ids:'',setp2_cstnames:'',step2_cstids:'',step2_plannames:'',step2_nums_plan:0,step2_nums_log:0,"
            + "step3_taskname:'',step3_taskform:0,step3_attent_plan:0,step3_attent_log:0,step3_taskaddr:'',step3_taskdoc:'',"
            + "step3_plandate:'',step3_logdate:'',step3_wishcst:0,step3_wishcstnames:'',step3_wishcstids:'',"
            + "step3_wishagtnames:'',step3_wishagtids:'',"
            + "step4_planorders:0,step4_planbuys:0,step4_logorders:0,step4_logbuys:0,step4_logordernames:'',"
            + "step4_logorderids:'',step4_logbuynames:'',step4_logbuyids:'',"
            + "step5_plan_agtwish:0,step5_plan_agttalk:0,step5_plan_agtcorp:0,step5_log_agtwish:0,step5_log_agttalk:0,"
            + "step5_log_agtcorp:0,step5_log_agtwishname:'',step5_log_agtwishids:'',step5_log_agttalkname:'',"
            + "step5_log_agttalkids:'',step5_log_agtcorpname:'',step5_log_agtcorpids:'',"
            + "step6_train:'',step6_meeting:''}").getAsJsonObject();
    static final String[] STEP_DONE = {"", "关键人已确定", "意向名单已确定", "活动已完成", "成交已记录", "经纪人发展已记录", "任务已完成"};

    static void register(StubServer s) {
        Store st = s.store;

        s.on("/taskgw/agttasklist", q -> {
            List<JsonObject> rows = tasks(st, q);
            rows.replaceAll(t -> pick(t, "task_id", "task_title", "task_fromtime", "task_endtime", "task_status"));
            return Reply.data(paged(q, rows, 16));
        });
        s.on("/taskgw/agttasklist2", q -> {
            List<JsonObject> rows = tasks(st, q);
            rows.replaceAll(t -> pick(t, "task_id", "task_title"));
            return Reply.data(paged(q, rows, 0));
        });
        s.on("/taskgw/agttaskinfo", q -> {
            JsonObject t = task(st, q);
            if (t == null) {
                return Reply.fail(2, "任务不存在");
            }
            JsonObject d = full(t);
            d.remove("user_id");
            return Reply.data(d);
        });
        s.on("/taskgw/agttaskadd", q -> {
            if (q.get("task_title").isEmpty() || q.get("task_userids").isEmpty()
                    || q.get("task_fromtime").isEmpty() || q.get("task_endtime").isEmpty()) {
                return Reply.fail(2, "请填写标题、队员和起止日期");
            }
            JsonObject t = new JsonObject();
            t.addProperty("user_id", q.userId());
            t.addProperty("task_captain", q.user().get("user_name").getAsString());
            for (String f : new String[]{"task_title", "task_fromtime", "task_endtime", "task_participants", "task_userids"}) {
                t.addProperty(f, q.get(f));
            }
            for (String f : new String[]{"task_agent", "task_wishcst", "task_dealcst"}) {
                t.addProperty(f, q.num(f, 0));
            }
            t.addProperty("task_status", 0);
            st.insert("agenttasks", "task_id", t);
            return Reply.ok("任务已新增");
        });
        for (int n = 1; n <= 6; n++) {
            final int step = n;
            s.on("/taskgw/step" + n + "_log_op", q -> logStep(st, q, step));
        }
        s.onUpload("260", (q, fileId) -> addFile(st, q, "step2_files", fileId));
        s.onUpload("261", (q, fileId) -> addFile(st, q, "step6_files", fileId));
    }

    /** op 1 saves what the step sent; op 2 also completes the step, so the task moves on to the next one. */
    static Object logStep(Store st, Req q, int step) {
        JsonObject t = task(st, q);
        if (t == null) {
            return Reply.fail(2, "任务不存在");
        }
        for (Map.Entry<String, String> p : q.params.entrySet()) {
            String k = p.getKey();
            if ((k.startsWith("step" + step + "_") || (step == 2 && k.equals("setp2_cstnames"))) && DEFAULTS.has(k)) {
                if (DEFAULTS.get(k).getAsJsonPrimitive().isNumber()) {
                    t.addProperty(k, q.num(k, 0));
                } else {
                    t.addProperty(k, p.getValue());
                }
            }
        }
        if (q.num("op", 1) != 2) {
            return Reply.ok("已保存");
        }
        if (step == 3) {
            t.addProperty("step3_logdate", Store.now());
        }
        if (step == 6) {
            t.addProperty("task_logendtime", Store.now());
        }
        t.addProperty("task_status", Math.max(step, num(t, "task_status")));
        return Reply.ok(STEP_DONE[step]);
    }

    /** The user's tasks (as captain or member), newest first. */
    static List<JsonObject> tasks(Store st, Req q) {
        List<JsonObject> rows = st.where("agenttasks", t -> member(t, q.userId()));
        rows.sort((a, b) -> Long.compare(num(b, "task_id"), num(a, "task_id")));
        return rows;
    }

    static boolean member(JsonObject t, long userId) {
        return num(t, "user_id") == userId
                || Arrays.asList(t.get("task_userids").getAsString().split("_")).contains(String.valueOf(userId));
    }

    static JsonObject task(Store st, Req q) {
        return task(st, q, q.num("task_id", 0));
    }

    static JsonObject task(Store st, Req q, long id) {
        JsonObject t = st.find("agenttasks", "task_id", id);
        return t != null && member(t, q.userId()) ? t : null;
    }

    /** The row with every field present and the picture lists as arrays. */
    static JsonObject full(JsonObject t) {
        JsonObject d = DEFAULTS.deepCopy();
        for (Map.Entry<String, JsonElement> e : t.entrySet()) {
            d.add(e.getKey(), e.getValue());
        }
        for (String f : new String[]{"step2_files", "step6_files"}) {
            if (!d.has(f)) {
                d.add(f, new JsonArray());
            }
        }
        return d;
    }

    static void addFile(Store st, Req q, String field, long fileId) {
        JsonObject t = task(st, q, q.num("file_refid", 0));
        if (t == null) {
            return;
        }
        if (!t.has(field)) {
            t.add(field, new JsonArray());
        }
        JsonObject f = new JsonObject();
        f.addProperty("file_id", fileId);
        t.getAsJsonArray(field).add(f);
    }
}

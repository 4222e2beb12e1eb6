/* Stand-in backend (stubs/server): the start — login, token login, logout, SMS codes, password reset, the trial account, the start picture and stored files. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;
import java.util.UUID;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        Random random = new Random();

        s.onOpen("/usergw/login", q -> {
            JsonObject u = byMobile(st, q.get("loginname"));
            if (u == null || !u.get("loginpass").getAsString().equalsIgnoreCase(q.get("loginpass"))) {
                return Reply.fail(2, "手机号或密码错误");
            }
            return loggedIn(q, u, "登录成功");
        });
        s.onOpen("/usergw/tokenlg", q -> {
            for (JsonObject u : st.table("users")) {
                if (u.get("user_devid").getAsString().equals(q.get("devid")) && u.get("user_token").getAsString().equals(q.get("token"))) {
                    return loggedIn(q, u, "登录成功");
                }
            }
            return Reply.fail(2, "登录已失效，请重新登录");
        });
        s.on("/usergw/logout", q -> {
            q.logout();
            return Reply.ok("已退出登录");
        });

        s.onOpen("/appgw/sms_send", q -> {
            String mobile = q.get("mobile");
            if (byMobile(st, mobile) == null) {
                return Reply.fail(4, "该手机号未注册");
            }
            return sendCode(s, mobile, String.valueOf(100000 + random.nextInt(900000)));
        });
        s.onOpen("/appgw/chkfind", q -> code(st, q.get("chkcode")) != null ? Reply.ok("验证成功") : Reply.fail(1, "验证码错误"));
        s.onOpen("/appgw/resetpwd", q -> {
            JsonObject c = code(st, q.get("chkcode"));
            if (c == null) {
                return Reply.fail(1, "验证码错误");
            }
            st.table("smscodes").remove(c);
            byMobile(st, c.get("mobile").getAsString()).addProperty("loginpass", q.get("passwd"));
            return Reply.ok("密码已重置");
        });

        s.onOpen("/appgw/sms_xp", q -> sendCode(s, q.get("xp_mobile"), String.valueOf(100000 + random.nextInt(900000))));
        s.onOpen("/appgw/cstxp", q -> {
            String mobile = q.get("xp_mobile");
            JsonObject c = code(st, mobile + q.get("xp_chkcode"));
            if (c == null) {
                return Reply.fail(1, "验证码错误");
            }
            st.table("smscodes").remove(c);
            JsonObject u = byMobile(st, mobile);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("user_name", q.get("xp_name"));
                u.addProperty("user_mobile", mobile);
                u.addProperty("user_depart", q.get("xp_building") + " " + q.get("xp_title"));
                u.addProperty("user_address", q.get("xp_company"));
                u.addProperty("user_idcard", "");
                u.addProperty("loginpass", "");
                u.addProperty("user_iconid", 0);
                u.addProperty("user_wx2dimg", 0);
                u.addProperty("user_bdid", 1);
                u.addProperty("tel_version", 1);
                u.addProperty("user_token", UUID.randomUUID().toString());
                u.addProperty("user_devid", UUID.randomUUID().toString());
                st.insert("users", "user_id", u);
            }
            JsonObject r = Reply.ok("体验账号已开通");
            r.addProperty("user_token", u.get("user_token").getAsString());
            r.addProperty("user_tokendevid", u.get("user_devid").getAsString());
            return r;
        });

        s.onOpen("/appgw/startpic", q -> {
            JsonObject d = new JsonObject();
            d.addProperty("file_id", st.table("config").get(0).get("startpic_id").getAsLong());
            return Reply.data(d);
        });
        StubServer.Route upload = q -> {
            JsonArray retitem = new JsonArray();
            JsonArray ids = new JsonArray();
            for (String[] f : q.files) {
                JsonObject row = new JsonObject();
                row.addProperty("file_refclass", q.get("file_refclass"));
                row.addProperty("file_refid", q.num("file_refid", 0));
                row.addProperty("file_id", Long.parseLong(f[1]));
                row.addProperty("file_time", Store.now());
                st.table("files").add(row);
                StubServer.UploadHook hook = s.uploadHooks.get(q.get("file_refclass"));
                if (hook != null) {
                    hook.stored(q, Long.parseLong(f[1]));
                }
                JsonObject item = new JsonObject();
                item.addProperty("file_id", Long.parseLong(f[1]));
                retitem.add(item);
                ids.add(Long.parseLong(f[1]));
            }
            if (ids.size() == 0) {
                return Reply.fail(13, "未提交附件");
            }
            JsonObject data = new JsonObject();
            data.add("retitem", retitem);
            data.add("files", ids);
            JsonObject r = Reply.data(data);
            r.addProperty("msg", "上传成功");
            return r;
        };
        s.on("/file/fileupload", upload);
        s.on("/file/single_upload", upload);
        s.onPrefix("/file/load/", q -> {
            Reply.File f = st.file(Long.parseLong(q.path.substring("/file/load/".length()).trim()));
            return f != null ? f : Reply.fail(404, "文件不存在");
        }, true);
    }

    static JsonObject byMobile(Store st, String mobile) {
        for (JsonObject u : st.table("users")) {
            if (u.get("user_mobile").getAsString().equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject loggedIn(Req q, JsonObject u, String msg) {
        q.login(u.get("user_id").getAsLong());
        JsonObject data = u.deepCopy();
        data.remove("loginpass");
        JsonObject r = Reply.data(data);
        r.addProperty("msg", msg);
        return r;
    }

    /** Texts nothing: the code goes to the server's log, where the tester reads it. */
    private static JsonObject sendCode(StubServer s, String mobile, String code) {
        List<JsonObject> codes = s.store.table("smscodes");
        codes.removeIf(c -> c.get("mobile").getAsString().equals(mobile));
        JsonObject c = new JsonObject();
        c.addProperty("mobile", mobile);
        c.addProperty("code", code);
        codes.add(c);
        s.log("sms to " + mobile + ": " + code);
        return Reply.ok("验证码已发送");
    }

    /** The apps send the phone number and the code run together: chkcode = mobile + code. */
    private static JsonObject code(Store st, String chkcode) {
        for (JsonObject c : st.table("smscodes")) {
            if ((c.get("mobile").getAsString() + c.get("code").getAsString()).equals(chkcode)) {
                return c;
            }
        }
        return null;
    }
}

/* Stand-in backend (stubs/server): the home tab's sales — orders (认筹/小订/认购) and their WeChat pay code, loan applications and their repayment plans. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;
import static stubserver.Reply.paged;
import static stubserver.Store.num;
import static stubserver.Store.pick;
import static stubserver.Store.str;


/**
 * Tables: orders (user_id, order_cstid, order_money, order_type 0 认筹 / 1 小订 / 2 认购, order_roomid or 0,
 * cst_idcard as the app sends it (hex), order_status 0 待付 / 1 已付 / 2 过期 / 3 取消) and loanapplies (user_id,
 * cst_id, loan_money, loan_months, loan_rate in %, loan_repaytype, loan_roomid, loan_status 0–4 as
 * RENT_MONEY_str, loan_givendate, loan_paidnum: instalments paid so far). An order holds its room: 认购 sells
 * it, the others keep it held.
 */
final class HomeSalesRoutes {

    private HomeSalesRoutes() {
    }

    static final int CANCELLED = 3;
    static final String[] ORDER_TYPES = {"认筹", "小订", "认购"};
    static final String[] ORDER_STATUS = {"待付", "已付", "过期", "取消"};
    static final String[] PAYWAYS = {"等额本息", "等额本金", "按月结息,到期还本", "到期一次还本付息"};
    static final String[] LOAN_STATUS = {"审批中", "审批不通过", "审批通过，待发放", "已放款，还款中", "贷款还清结束"};

    static void register(StubServer s) {
        Store st = s.store;

        s.on("/ordergw/order", q -> {
            JsonObject c = CustomerRoutes.own(st, q, q.num("order_cstid", 0));
            long type = q.num("order_type", 0), roomId = q.num("order_roomid", 0);
            JsonObject room = st.find("rooms", "room_id", roomId);
            String error = c == null ? "客户不存在" : money(q.get("order_money")) <= 0 ? "请输入金额"
                    : type != 0 && room == null ? "请选择房源信息" : room != null && num(room, "room_status") != 0 ? "该房源不属于可售状态" : null;
            if (error != null) {
                JsonObject r = Reply.fail(2, error);
                r.add("data", new JsonObject());
                return r;
            }
            JsonObject o = new JsonObject();
            o.addProperty("user_id", q.userId());
            o.addProperty("order_cstid", num(c, "cst_id"));
            o.addProperty("order_money", money(q.get("order_money")));
            o.addProperty("order_type", type);
            o.addProperty("order_note", q.get("order_note"));
            o.addProperty("order_roomid", room == null ? 0 : roomId);
            o.addProperty("cst_idcard", q.get("cst_idcard"));
            o.addProperty("order_status", 0);
            o.addProperty("order_time", Store.now());
            o.addProperty("order_paytime", "");
            st.insert("orders", "order_id", o);
            if (room != null) {
                room.addProperty("room_status", type == 2 ? 1 : 2);
            }
            JsonObject d = new JsonObject();
            d.addProperty("retid", num(o, "order_id"));
            JsonObject r = Reply.data(d);
            r.addProperty("msg", "订单已生成，请付款");
            return r;
        });
        s.on("/ordergw/orderlist", q -> {
            List<JsonObject> items = mine(st, q, "orders", "order_time");
            items.replaceAll(o -> {
                JsonObject i = pick(o, "order_id", "order_money", "order_type", "order_time");
                i.addProperty("order_status", ORDER_STATUS[(int) num(o, "order_status")]);
                i.addProperty("cst_name", name(st, num(o, "order_cstid")));
                return i;
            });
            return Reply.data(paged(q, items, 10));
        });
        s.onPrefix("/ordergw/orderinfo/", q -> {
            JsonObject o = own(st, q, "orders", "order_id", Long.parseLong(q.path.substring("/ordergw/orderinfo/".length()).trim()));
            if (o == null) {
                return Reply.fail(1, "订单不存在");
            }
            JsonObject d = pick(o, "order_money", "order_status", "order_id", "order_time", "order_paytime", "order_note", "cst_idcard");
            d.addProperty("order_type", ORDER_TYPES[(int) num(o, "order_type")]);
            d.addProperty("order_statusname", ORDER_STATUS[(int) num(o, "order_status")]);
            JsonObject c = st.find("customers", "cst_id", num(o, "order_cstid"));
            d.addProperty("cst_name", str(c, "cst_name"));
            d.addProperty("cst_mobile", str(c, "cst_mobile"));
            JsonObject room = st.find("rooms", "room_id", num(o, "order_roomid"));
            d.addProperty("order_room", room == null ? "" : HomeRoomRoutes.roomName(st, room));
            return Reply.data(d);
        }, false);
        s.on("/ordergw/wxpayimg", q -> {
            JsonObject o = own(st, q, "orders", "order_id", q.num("order_id", 0));
            return o == null ? Reply.fail(1, "订单不存在") : payCode("wxp://dlmsite/order/" + num(o, "order_id") + "/" + str(o, "order_money"));
        });

        s.on("/cstgw/cstloanapply", q -> {
            JsonObject c = CustomerRoutes.own(st, q, q.num("cstid", 0));
            JsonObject room = st.find("rooms", "room_id", q.num("roomid", 0));
            if (c == null || room == null || money(q.get("money")) <= 0 || q.num("months", 0) <= 0) {
                return Reply.fail(2, c == null ? "客户不存在" : room == null ? "请选择房源信息" : "请填写借款金额和期限");
            }
            JsonObject l = new JsonObject();
            l.addProperty("user_id", q.userId());
            l.addProperty("cst_id", num(c, "cst_id"));
            l.addProperty("loan_money", money(q.get("money")));
            l.addProperty("loan_months", q.num("months", 0));
            l.addProperty("loan_rate", q.num("rate", 0));
            l.addProperty("loan_repaytype", q.num("repaytype", 0));
            l.addProperty("loan_note", q.get("note"));
            l.addProperty("loan_roomid", num(room, "room_id"));
            l.addProperty("cst_idcard", q.get("cst_idcard"));
            l.addProperty("loan_status", 0);
            l.addProperty("loan_applydate", Store.now());
            l.addProperty("loan_givendate", "");
            l.addProperty("loan_paidnum", 0);
            st.insert("loanapplies", "loan_id", l);
            return Reply.ok("借款申请已提交");
        });
        s.on("/cstgw/loanapplylist", q -> {
            List<JsonObject> items = mine(st, q, "loanapplies", "loan_applydate");
            items.replaceAll(l -> {
                JsonObject i = pick(l, "loan_id", "loan_money", "loan_months", "loan_applydate", "loan_status");
                i.addProperty("cst_name", name(st, num(l, "cst_id")));
                return i;
            });
            return Reply.data(paged(q, items, 10));
        });
        s.on("/cstgw/cstloaninfo", q -> {
            JsonObject l = own(st, q, "loanapplies", "loan_id", q.num("loan_id", 0));
            if (l == null) {
                return Reply.fail(1, "借款不存在");
            }
            JsonObject d = pick(l, "loan_money", "loan_months", "loan_rate", "loan_applydate", "loan_givendate", "loan_note", "cst_idcard");
            JsonObject c = st.find("customers", "cst_id", num(l, "cst_id"));
            d.addProperty("cst_name", str(c, "cst_name"));
            d.addProperty("cst_mobile", str(c, "cst_mobile"));
            d.addProperty("cst_address", str(c, "cst_address"));
            d.addProperty("loan_payway", PAYWAYS[(int) num(l, "loan_repaytype")]);
            d.addProperty("loan_status", LOAN_STATUS[(int) num(l, "loan_status")]);
            JsonObject room = st.find("rooms", "room_id", num(l, "loan_roomid"));
            d.addProperty("loan_room", room == null ? "" : HomeRoomRoutes.roomName(st, room));
            JsonArray plan = plan(l);
            JsonObject payitems = new JsonObject();
            payitems.addProperty("total", plan.size());
            payitems.add("items", plan);
            d.add("payitems", payitems);
            return Reply.data(d);
        });
    }

    private static String name(Store st, long cstId) {
        return str(st.find("customers", "cst_id", cstId), "cst_name");
    }

    private static JsonObject own(Store st, Req q, String table, String idField, long id) {
        JsonObject o = st.find(table, idField, id);
        return o != null && num(o, "user_id") == q.userId() ? o : null;
    }

    /** The user's rows, the newest (by timeField) first. */
    private static List<JsonObject> mine(Store st, Req q, String table, String timeField) {
        List<JsonObject> rows = st.where(table, r -> num(r, "user_id") == q.userId());
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, timeField)).reversed());
        return rows;
    }

    private static long money(String s) {
        try {
            return Math.round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The monthly instalments from the month after the loan was given, by its repayment type; paid ones carry their date. */
    private static JsonArray plan(JsonObject l) throws Exception {
        JsonArray items = new JsonArray();
        String given = str(l, "loan_givendate");
        if (given.isEmpty()) {
            return items;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(day.parse(given));
        int n = (int) num(l, "loan_months");
        for (int i = 1; i <= n; i++) {
            c.add(Calendar.MONTH, 1);
            JsonObject item = new JsonObject();
            item.addProperty("repay_index", i);
            item.addProperty("repay_money", instalment(l, i));
            item.addProperty("repay_dateplan", day.format(c.getTime()));
            item.addProperty("repay_datelog", i <= num(l, "loan_paidnum") ? day.format(c.getTime()) : "");
            items.add(item);
        }
        return items;
    }

    /** Instalment i of a loan by its repayment type (0 equal instalments, 1 equal principal, 2 interest then principal, 3 all at the end). */
    static long instalment(JsonObject l, long i) {
        double p = num(l, "loan_money"), r = num(l, "loan_rate") / 1200.0;
        long n = num(l, "loan_months"), type = num(l, "loan_repaytype");
        double m = type == 0 ? p * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1)
                : type == 1 ? p / n + (p - p * (i - 1) / n) * r
                : type == 2 ? p * r + (i == n ? p : 0)
                : i == n ? p + p * r * n : 0;
        return Math.round(m);
    }

    /** A square PNG of black and white cells drawn from the text's hash: the order's pay code. */
    private static Reply.File payCode(String text) throws Exception {
        int cells = 25, px = 8, seed = text.hashCode();
        BufferedImage img = new BufferedImage(cells * px, cells * px, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < cells * px; y++) {
            for (int x = 0; x < cells * px; x++) {
                int cell = (y / px) * cells + x / px;
                boolean dark = Integer.rotateLeft(seed * 31 + cell * 0x9E3779B9, cell % 32) < 0;
                img.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply.File(out.toByteArray(), "image/png");
    }
}

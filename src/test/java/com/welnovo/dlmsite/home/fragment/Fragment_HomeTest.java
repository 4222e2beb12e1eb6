/*
 * Checks the home tab's dashboard and the screens it opens. Users 3 to 5 are added and orders are
 * inserted with chosen amounts and times, so the week and month sales columns have a fixed order.
 * The test then reads the notice, the first to-do and agent rows, and both columns, where the week
 * column depends on whether the 1st of the month falls in the current week. It follows the notice
 * and a to-do into their screens. A second case moves note and building ids past int range and
 * checks that the notices still open from the home tab and from the notice list.
 */
package com.welnovo.dlmsite.home.fragment;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Cstunfollow;
import com.welnovo.dlmsite.customer.activity.DealRecordActivity;
import com.welnovo.dlmsite.customer.activity.OrderActivity;
import com.welnovo.dlmsite.home.activity.Activity_Main;
import com.welnovo.dlmsite.home.activity.Detail_HomeNote;
import com.welnovo.dlmsite.home.activity.MyNoticeActivity;
import com.welnovo.dlmsite.home.activity.MyNoticeActivityTest;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

public class Fragment_HomeTest extends AppTestBase {

    @Test
    public void homeShowsNoticeTodosAndTheWeekAndMonthChampionsInTheirColumns() {
        // Index 0 is empty so that names[u] is the name for user id u.
        String[] names = {"", "张伟", "李娜", "王芳", "赵刚", "孙悦"};
        // Users 3 to 5 are added next to users 1 and 2, which are already in the store.
        for (int u = 3; u <= 5; u++) {
            JsonObject user = new JsonObject();
            user.addProperty("user_id", u);
            user.addProperty("user_name", names[u]);
            user.addProperty("user_iconid", 0);
            server.store.table("users").add(user);
        }
        // this week: 王芳 > 赵刚 > 孙悦 > 张伟 > 李娜; this month 李娜 also sold a lot on the 1st
        int[] weekRank = {3, 4, 5, 1, 2};
        // Each user in weekRank gets one order dated now, worth less the later it stands: i = 0
        // gives user 3 5,000,000 and i = 4 gives user 2 1,000,000.
        for (int i = 0; i < 5; i++) {
            order(weekRank[i], (5 - i) * 1000000, Store.now());
        }
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // User 2 also gets a 20,000,000 order on the 1st of this month, which puts user 2 first
        // for the month.
        order(2, 20000000, day(first) + " 00:00:00");

        Activity_Main main = mainAt(0);
        TextView notice = main.findViewById(R.id.notice_text);
        ListView cst = main.findViewById(R.id.cst_lv);
        ListView agent = main.findViewById(R.id.agent_lv);
        // The month column ending with user 1's name shows that every order has been counted
        // before any assertion runs.
        waitFor("the dashboard", () -> notice.getText().toString().equals("元旦值班安排")
                && cst.getCount() > 0 && agent.getCount() > 0 && column(main, "month").endsWith("张伟"));
        assertEquals("王强", ((Bean_Cstunfollow.ItemsBean) cst.getItemAtPosition(0)).cst_name);
        assertEquals("郑好 | 培训", row(agent, 0));
        // on days when this week reaches back to the 1st, the week counts 李娜's big sale too
        Calendar monday = Calendar.getInstance();
        // Steps back to this week's Monday: Sunday (1) gives (1+5)%7 = 6 days back, Monday (2)
        // gives 0, and Wednesday (4) gives 2.
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        // Dates in yyyy-MM-dd form compare correctly as strings, so this tells whether the 1st
        // falls on or after Monday.
        boolean firstInWeek = day(first).compareTo(day(monday)) >= 0;
        // When the 1st lies in this week, user 2's big order counts for the week too and moves
        // user 2 from last place to first.
        assertEquals(firstInWeek ? "李娜 王芳 赵刚 孙悦 张伟" : "王芳 赵刚 孙悦 张伟 李娜", column(main, "week"));
        assertEquals("李娜 王芳 赵刚 孙悦 张伟", column(main, "month"));

        notice.performClick();
        Detail_HomeNote note = next(main, Detail_HomeNote.class);
        waitFor("the announcement", () -> text(note, R.id.notes_title).equals("元旦值班安排"));
        assertEquals("元旦三天售楼处正常开放，值班表见附件。", text(note, R.id.notes_content));

        // a to-do opens its booking in DealRecordActivity, and from there OrderActivity books the next one
        cst.performItemClick(null, 0, 0);
        DealRecordActivity deal = next(main, DealRecordActivity.class);
        // The to-do opens the booking screen with from_type 101.
        assertEquals(101, deal.getIntent().getIntExtra("from_type", 0));
        waitFor("the booking", () -> text(deal, R.id.deal_record_order_time).equals("2026-12-05 10:00:00"));
        deal.findViewById(R.id.deal_record_cancle_next_btn).performClick();
        OrderActivity order = next(deal, OrderActivity.class);
        // Booking the next visit hands the follow-up's id and the customer's name on to
        // OrderActivity.
        assertEquals(1, order.getIntent().getLongExtra("follow_id", 0));
        assertEquals("王强", order.getIntent().getStringExtra("follow_name"));
    }

    @Test
    public void theOfficesConfigAndNoticesUnderSixteenDigitIdsStillOpen() {
        for (JsonObject n : server.store.table("notes")) {
            // Adding a sixteen-digit base to each note id keeps the ids distinct while pushing
            // them past int range.
            n.addProperty("note_id", 1075874045051968L + n.get("note_id").getAsLong());
        }
        for (JsonObject bd : server.store.table("buildings")) {
            bd.addProperty("bd_loan", 1080181096620032L);
            bd.addProperty("bd_logo", 1080181097668608L);
        }
        Activity_Main main = mainAt(0);
        TextView notice = main.findViewById(R.id.notice_text);
        waitFor("the notice", () -> notice.getText().toString().equals("元旦值班安排"));
        notice.performClick();
        Detail_HomeNote note = next(main, Detail_HomeNote.class);
        waitFor("the announcement", () -> text(note, R.id.notes_content).equals("元旦三天售楼处正常开放，值班表见附件。"));

        main.findViewById(R.id.notes_list).performClick();
        MyNoticeActivity notices = next(main, MyNoticeActivity.class);
        // Page 1 of the notice screen's pager holds the office's announcements.
        ListView office = MyNoticeActivityTest.list(notices.findViewById(R.id.viewpager_task), 1);
        waitFor("the announcements", () -> rows(office) == 3);
        office.performItemClick(null, 0, 0);
        Detail_HomeNote listed = next(notices, Detail_HomeNote.class);
        waitFor("the listed announcement", () -> text(listed, R.id.notes_title).equals("元旦值班安排"));
    }

    /**
     * Inserts an order for customer 1 with type 2, status 1 and the given user, amount and time;
     * the store assigns its order_id.
     */
    private static void order(long userId, long money, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", userId);
        o.addProperty("order_cstid", 1);
        o.addProperty("order_money", money);
        o.addProperty("order_type", 2);
        o.addProperty("order_status", 1);
        o.addProperty("order_time", time);
        server.store.insert("orders", "order_id", o);
    }

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Builds the five ids named which_one to which_five, for example "week_one", looks each one up
     * by name and joins their texts with spaces.
     */
    private static String column(Activity_Main main, String which) {
        StringBuilder sb = new StringBuilder();
        for (String n : new String[]{"one", "two", "three", "four", "five"}) {
            int id = main.getResources().getIdentifier(which + "_" + n, "id", main.getPackageName());
            sb.append(sb.length() > 0 ? " " : "").append(((TextView) main.findViewById(id)).getText());
        }
        return sb.toString().trim();
    }
}

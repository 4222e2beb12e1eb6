/*
 * Tests the score screen reached from main tab 4. It covers the week and month score pages and a
 * total equal to the sum of the five week sections. It also covers the study, agent and attendance
 * detail screens, each fed by rows the test inserts in the previous week. open waits until both
 * pages have text and sit at different x positions, and week() picks the leftmost page as the week
 * page.
 */
package com.welnovo.dlmsite.home.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyScoreActivityTest extends AppTestBase {

    /**
     * Monday of last week at ten, computed when the class loads. LocalDate prints as
     * year-month-day, so the string matches the server's date-time format and the inserted rows
     * fall in the previous calendar week.
     */
    private static final String LAST_WEEK = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1) + " 10:00:00";

    private static MyScoreActivity open() {
        Activity_Main main = mainAt(4);
        main.findViewById(R.id.mine_perfor_ll).performClick();
        MyScoreActivity score = next(main, MyScoreActivity.class);
        ViewPager pages = score.findViewById(R.id.my_score_viewpager);
        // Two children with differing getLeft values show the pager has laid them out side by
        // side, which week() needs to tell the pages apart.
        waitFor("the week and month scores", () -> pages.getChildCount() == 2
                && pages.getChildAt(0).getLeft() != pages.getChildAt(1).getLeft()
                && ((TextView) pages.getChildAt(0).findViewById(R.id.study_score_sum)).getText().length() > 0
                && ((TextView) pages.getChildAt(1).findViewById(R.id.study_score_sum)).getText().length() > 0);
        return score;
    }

    /** The page laid out first: the week's. */
    private static View week(MyScoreActivity score) {
        ViewPager pages = score.findViewById(R.id.my_score_viewpager);
        // The child with the smaller left offset is the first page, the week's; child index alone
        // need not match page order.
        return pages.getChildAt(pages.getChildAt(0).getLeft() < pages.getChildAt(1).getLeft() ? 0 : 1);
    }

    @Test
    public void weekScoresAddUpAndTheStudyDetailListsLastWeeksTests() {
        JsonObject t = new JsonObject();
        t.addProperty("user_id", 1);
        t.addProperty("subject_id", 2);
        t.addProperty("test_score", 95);
        t.addProperty("test_time", LAST_WEEK);
        // The test row gets its log_id from the store, in subject 2 with score 95.
        server.store.insert("testlogs", "log_id", t);
        MyScoreActivity score = open();
        View week = week(score);
        int sum = 0;
        for (int id : new int[]{R.id.attendance_score_sum, R.id.study_score_sum, R.id.agent_score_sum,
                R.id.work_course_score_sum, R.id.work_result_score_sum}) {
            // The five section sums are parsed and added, so the total must equal exactly their
            // sum.
            sum += Integer.parseInt(((TextView) week.findViewById(id)).getText().toString());
        }
        assertEquals("总分 " + sum, text(score, R.id.my_score_total));
        // The prefix is stripped so the raw study score can be matched against the detail title.
        String study = ((TextView) week.findViewById(R.id.study_score_grade)).getText().toString().replace("原始分 ", "");

        week.findViewById(R.id.study_score_ll).performClick();
        AttendInfoActivity info = next(score, AttendInfoActivity.class);
        TextView title = info.findViewById(R.id.acbar_title);
        waitFor("the study detail", () -> title.getText().toString().contains("——"));
        assertEquals("上周学习考试 —— " + study, title.getText().toString());
        ListView list = info.findViewById(R.id.learn_listview);
        // populateItems fills the list's rows without a layout pass, so texts can read them.
        shadowOf(list).populateItems();
        assertTrue(texts(list), texts(list).contains("☆ 销售接待流程 | 分数 95 |  + 10分"));
    }

    @Test
    public void agentDetailShowsEachKindOfContactOnItsOwnRow() {
        // Clearing the table first leaves only the six links inserted here.
        server.store.table("agentlinks").clear();
        // Op 1 appears twice, op 2 once and op 4 three times; these counts line up with the call,
        // text and talk rows below.
        int[] ops = {1, 1, 2, 4, 4, 4};
        for (int op : ops) {
            JsonObject l = new JsonObject();
            l.addProperty("agent_id", 1);
            l.addProperty("link_op", op);
            l.addProperty("link_time", LAST_WEEK);
            server.store.insert("agentlinks", "alink_id", l);
        }
        MyScoreActivity score = open();
        week(score).findViewById(R.id.agent_score_ll).performClick();
        AttendInfoActivity info = next(score, AttendInfoActivity.class);
        waitFor("the agent detail", () -> text(info, R.id.acbar_title).contains("——"));
        String rows = texts(info.findViewById(R.id.agent_ll));
        // Three talks at 3 points each give 9.
        assertTrue(rows, rows.contains("经纪人洽谈 | 人数 3 |  + 9分"));
        // Two calls at 0.5 each give 1.0.
        assertTrue(rows, rows.contains("经纪人电话 | 人数 2 |  + 1.0分"));
        // One text gives 0.2.
        assertTrue(rows, rows.contains("经纪人短信 | 人数 1 |  + 0.2分"));
    }

    @Test
    public void attendanceDetailTakesOffEightHoursADayOfApprovedLeave() {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1);
        // Removing user 1's other applies leaves only the leave inserted here to count.
        server.store.table("applies").removeIf(a -> a.get("user_id").getAsInt() == 1);
        JsonObject a = new JsonObject();
        a.addProperty("user_id", 1);
        a.addProperty("apply_type", 0);
        a.addProperty("apply_status", 20);
        a.addProperty("apply_fromtime", monday + " 09:00:00");
        // Monday 09:00 to Tuesday 18:00 spans two calendar days.
        a.addProperty("apply_endtime", monday.plusDays(1) + " 18:00:00");
        server.store.insert("applies", "apply_id", a);
        MyScoreActivity score = open();
        View week = week(score);
        // The raw attendance score shown on the week page must equal the figure in the detail
        // title.
        assertEquals("原始分 68", ((TextView) week.findViewById(R.id.attendance_score_grade)).getText().toString());
        week.findViewById(R.id.attendance_score_ll).performClick();
        AttendInfoActivity info = next(score, AttendInfoActivity.class);
        waitFor("the attendance detail", () -> text(info, R.id.acbar_title).contains("——"));
        assertEquals("上周考勤分 —— 68", text(info, R.id.acbar_title));
        String rows = texts(info.findViewById(R.id.worktime_ll));
        // Two days at eight hours each give 16 hours, and 32 points off is two points per hour.
        assertTrue(rows, rows.startsWith("事假 | 时长  16 | -32分"));
    }
}

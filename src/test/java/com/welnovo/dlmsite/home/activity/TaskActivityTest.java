/*
 * Checks the task screen's two pager pages: customer tasks with their progress and deal tasks with
 * their dates. Its helpers open the screen through daily management and fetch a pager page's list
 * once it has rows. Those helpers are reused by other tests. A second case gives every customer
 * task a sixteen-digit file id and checks that both task kinds still list and open their detail
 * and ranking screens.
 */
package com.welnovo.dlmsite.home.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;

import static com.welnovo.dlmsite.home.activity.DailyScreens.*;
import static org.junit.Assert.assertEquals;

public class TaskActivityTest extends AppTestBase {

    /** Logged in, daily management open, then its 任务 item. */
    static TaskActivity open() {
        DailyManageActivity daily = InspectionActivityTest.daily();
        daily.findViewById(R.id.dailymanage_task).performClick();
        return next(daily, TaskActivity.class);
    }

    /** Page 0 (customer tasks) or 1 (deal tasks), loaded. */
    static ListView tasks(TaskActivity a, int page) throws ReflectiveOperationException {
        // Page 0 holds customer tasks and page 1 holds deal tasks.
        return loaded(a, R.id.viewpager_task, page, "tasks");
    }

    /** The list on page i of a screen's pager, once it has rows. */
    static ListView loaded(Activity a, int pager, int i, String what) throws ReflectiveOperationException {
        ListView list = page((ViewPager) a.findViewById(pager), i).findViewById(R.id.lv_refresh_fragment_project);
        // The wait label names what was awaited, and the list is returned only after it holds at
        // least one row.
        waitFor(what, () -> rows(list) > 0);
        return list;
    }

    @Test
    public void pagesListMyCustomerTasksWithProgressAndMyDealTasks() throws Exception {
        TaskActivity a = open();
        // Customer task rows end with logged over planned, so "完成 8/15" means 8 of 15 customers.
        assertEquals("滨江片区团队拓客 | 开始 2026-12-05 00:00:00 | 结束 2026-12-20 00:00:00 | 周末外展活动 | 完成 8/15"
                + " || 十二月个人拓客 | 开始 2026-12-01 00:00:00 | 结束 2026-12-31 00:00:00 | 完成本月拓客目标 | 完成 9/10", listed(tasks(a, 0)));
        assertEquals("认购冲刺月 | 开始 2026-12-01 00:00:00 | 结束 2026-12-31 00:00:00 || 认筹冲刺周 | 开始 2026-12-10 00:00:00"
                + " | 结束 2026-12-20 00:00:00 || 年终成交冲刺 | 开始 2026-12-01 00:00:00 | 结束 2026-12-31 00:00:00", listed(tasks(a, 1)));
    }

    @Test
    public void tasksWhosePictureHasASixteenDigitFileIdStillListAndOpen() throws Exception {
        for (JsonObject t : server.store.table("csttasks")) {
            // This value lies beyond int range, so the lists and detail screens must handle file
            // ids as long values.
            t.addProperty("fileid", 1078431989819392L);
        }
        TaskActivity a = open();
        clickRow(tasks(a, 0), 0);
        TalkTaskInfoActivity talk = next(a, TalkTaskInfoActivity.class);
        waitFor("the customer task", () -> texts(talk.findViewById(R.id.talk_task_plan_cst)).equals("15"));

        ListView deals = tasks(a, 1);
        clickRow(deals, 2);
        // Clicking row index 2 and then its deal layout opens the deal detail screen, whose
        // completion ratio must read 62.5%.
        deals.getChildAt(2).findViewById(R.id.layout_dealcst).performClick();
        Detail_DealCst deal = next(a, Detail_DealCst.class);
        waitFor("the deal task", () -> texts(deal.findViewById(R.id.tv_cstexpend_scale)).equals("62.5%"));
        // Row index 1's deal layout opens the ranking screen instead, where the current user is
        // first.
        deals.getChildAt(1).findViewById(R.id.layout_dealcst).performClick();
        Detail_DealCst_Sort sprint = next(a, Detail_DealCst_Sort.class);
        waitFor("the ranking", () -> texts(sprint.findViewById(R.id.tv_myrank)).equals("我的排名：1"));
    }
}

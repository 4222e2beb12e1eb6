/*
 * Creates tasks through AddTaskActivity started from the task screen. add() picks a task kind and
 * sets the title. goals() fills the customer, agent and WeChat goals and a date range. members()
 * ticks rows in SelectGroupActivity and returns them to the form. After a save, the tests read the
 * new csttasks row from the store and check the reloaded task lists. A personal task with no
 * customer goal is refused without a request, leaving the seeded 6 tasks.
 */
package com.welnovo.dlmsite.home.activity;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.welnovo.dlmsite.home.activity.DailyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddTaskActivityTest extends AppTestBase {

    /** 任务's add button, then one kind of task; the title field has the focus, as after typing in it. */
    static AddTaskActivity add(TaskActivity a, String kind, String title) {
        a.findViewById(R.id.acbar_right).performClick();
        choose(kind);
        // The kind's choice starts AddTaskActivity for a result, and that result later drives the
        // task list reload through returnTo.
        AddTaskActivity add = startedForResult(a, AddTaskActivity.class);
        type(add, R.id.add_task_title, title);
        // The title's focus is set by hand because typing through the helper does not move it.
        shadowOf(add).setCurrentFocus(add.findViewById(R.id.add_task_title));
        return add;
    }

    /** A 拓客 task's goals (12 customers, 3 agents, 20 WeChat followers) and its days, 1 to 5 December. */
    private static void goals(AddTaskActivity add) {
        type(add, R.id.add_task_cst_num, "12");
        type(add, R.id.add_task_agent_num, "3");
        type(add, R.id.add_task_weixin_num, "20");
        add.findViewById(R.id.add_task_start_time_ll).performClick();
        // Dates are picked as year, month, day, and are stored as midnight: 2026-12-01 00:00:00.
        pickTime(2026, 12, 1);
        add.findViewById(R.id.add_task_end_time_ll).performClick();
        pickTime(2026, 12, 5);
    }

    /** Ticks these rows of the first group in the members picker and hands them back. */
    private static void members(AddTaskActivity add, int... rows) {
        add.findViewById(R.id.add_task_join_name_ll).performClick();
        SelectGroupActivity group = startedForResult(add, SelectGroupActivity.class);
        ListView people = group.findViewById(R.id.select_personnel_lv);
        // The first group has 3 people; rows 0 and 1 become "张伟,李娜" and ids 1,2 in the sprint
        // test.
        waitFor("the first group", () -> people.getCount() == 3);
        for (int row : rows) {
            clickRow(people, row);
        }
        // The right action bar button confirms the ticks, and returnTo hands the result back to
        // the form.
        group.findViewById(R.id.acbar_right).performClick();
        returnTo(add, group);
    }

    @Test
    public void personalTaskIsPublishedAndTheCustomerTaskListReloads() throws Exception {
        TaskActivity a = TaskActivityTest.open();
        ListView tasks = TaskActivityTest.tasks(a, 0);
        AddTaskActivity add = add(a, "个人拓客任务", "月初拓客");
        // The action bar title joins 新增 with the chosen kind.
        assertEquals("新增个人拓客任务", texts(add.findViewById(R.id.acbar_title)));
        goals(add);
        add.findViewById(R.id.btn_save).performClick();
        waitFor("the task", add::isFinishing);
        assertEquals("任务已发布", ShadowToast.getTextOfLatestToast());

        returnTo(a, add);
        // Waits until the new task heads page 0, which means the list was reloaded after the
        // result came back.
        waitFor("the reloaded list", () -> listed(tasks).startsWith("月初拓客 | "));
        // Rows are joined with " || ", so element 0 is the new task; the goal of 12 appears as the
        // denominator in 完成 5/12.
        assertEquals("月初拓客 | 开始 2026-12-01 00:00:00 | 结束 2026-12-05 00:00:00 | 完成 5/12", listed(tasks).split(" \\|\\| ")[0]);
    }

    @Test
    public void sprintTaskWithChosenMembersIsPublishedAsADealTask() throws Exception {
        TaskActivity a = TaskActivityTest.open();
        AddTaskActivity add = add(a, "团队认购冲刺任务", "元旦认购冲刺");
        type(add, R.id.add_task_sprint_num, "4");
        add.findViewById(R.id.add_task_end_time_ll).performClick();
        pickTime(2026, 12, 31);
        members(add, 0, 1);
        assertEquals("张伟,李娜", texts(add.findViewById(R.id.add_task_join_name)));
        add.findViewById(R.id.btn_save).performClick();
        waitFor("the task", add::isFinishing);

        JsonObject task = last(server, "csttasks");
        // A sprint task is stored with task_type 4, the chosen member ids "1,2" and the sprint
        // number 4 as task_goal.
        assertEquals("4 | 1,2 | 4", task.get("task_type") + " | " + task.get("task_teamids").getAsString() + " | " + task.get("task_goal"));
        TaskActivity again = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // A fresh TaskActivity shows the sprint on page 1; its start is whatever the store holds,
        // since no start was picked, and the end is 12-31.
        assertTrue(listed(TaskActivityTest.tasks(again, 1)).startsWith("元旦认购冲刺 | 开始 " + task.get("task_fromtime").getAsString()
                + " | 结束 2026-12-31 00:00:00 || "));
    }

    @Test
    public void teamCustomerTaskPostsItsGoals() throws Exception {
        TaskActivity a = TaskActivityTest.open();
        ListView tasks = TaskActivityTest.tasks(a, 0);
        AddTaskActivity add = add(a, "团队拓客任务", "团队月初拓客");
        goals(add);
        members(add, 1);
        add.findViewById(R.id.btn_save).performClick();
        waitFor("the task", add::isFinishing);

        JsonObject task = last(server, "csttasks");
        // A team customer task is stored with task_type 6 and the three goals 12, 3 and 20.
        assertEquals("6 | 12 3 20", task.get("task_type") + " | " + task.get("task_goal") + " " + task.get("task_goalagent")
                + " " + task.get("task_goalweixin"));
        returnTo(a, add);
        waitFor("the reloaded list", () -> listed(tasks).startsWith("团队月初拓客 | "));
        String row = listed(tasks).split(" \\|\\| ")[0];
        // Only the goal part of the progress is checked, e.g. "…/12".
        assertTrue(row, row.endsWith("/12"));
    }

    @Test
    public void personalTaskWithoutACustomerGoalIsNotSent() {
        AddTaskActivity add = add(TaskActivityTest.open(), "个人拓客任务", "拓客");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写拓客量...", ShadowToast.getTextOfLatestToast());
        settle(300);
        // The store still holds its 6 seeded tasks, so nothing was posted.
        assertEquals(6, server.store.table("csttasks").size());
        assertFalse(add.isFinishing());
    }
}

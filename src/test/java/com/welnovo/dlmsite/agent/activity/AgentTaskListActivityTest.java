/*
 * Tests adding a task from the task list. Required fields are checked before anything is sent, a
 * full form is saved to the stub server, and the list reloads once the form's result is handed
 * back. taskList() is shared setup, also used by the task detail tests, that opens the list from
 * the 经纪人 tab and waits for its seven seeded tasks. The first test then logs in as another user to
 * check that a chosen member sees the new task in their own list.
 */
package com.welnovo.dlmsite.agent.activity;

import android.widget.ListView;
import android.widget.TabWidget;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Attend_Approver;
import com.welnovo.dlmsite.home.activity.Activity_Main;
import com.welnovo.dlmsite.mine.activity.CompanyContactActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AgentTaskListActivityTest extends AppTestBase {

    static AgentTaskListActivity taskList() {
        Activity_Main main = mainAt(2);
        main.findViewById(R.id.agent_moretask_tv).performClick();
        AgentTaskListActivity list = next(main, AgentTaskListActivity.class);
        ListView lv = list.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the tasks", () -> rows(lv) == 7);
        return list;
    }

    private AddNewTaskActivity add(AgentTaskListActivity list) {
        list.findViewById(R.id.acbar_right).performClick();
        return next(list, AddNewTaskActivity.class);
    }

    @Test
    public void anAddedTaskIsReadBackByTheList() {
        AgentTaskListActivity list = taskList();
        ListView lv = list.findViewById(R.id.lv_refresh_fragment_project);
        assertEquals("万达商圈经纪人拓展 | 第一步 | 2026-12-01 至 2026-12-31", row(lv, 6));
        AddNewTaskActivity add = add(list);
        // The captain field is already filled in from the logged-in user before anything is typed.
        assertEquals("张伟", text(add, R.id.add_task_captain));
        type(add, R.id.add_new_task_title, "湖畔别墅圈层");
        type(add, R.id.add_task_agent, "4");
        type(add, R.id.add_task_intention_cst, "6");
        // the title keeps the focus, as on a device (Robolectric tracks it apart from the views)
        shadowOf(add).setCurrentFocus(add.findViewById(R.id.add_new_task_title));
        // Each date dialog is confirmed without changes, so both the start and the end become
        // today.
        for (int id : new int[]{R.id.add_new_task_start_time_ll, R.id.add_new_task_end_time_ll}) {
            add.findViewById(id).performClick();
            assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(add, R.id.add_new_task_end_time));

        add.findViewById(R.id.add_task_players_ll).performClick();
        CompanyContactActivity contacts = next(add, CompanyContactActivity.class);
        ListView people = contacts.findViewById(R.id.list_contact);
        waitFor("the colleagues", () -> people.getCount() > 0);
        // Lays out the contact rows so that getChildAt(i) returns a view for each position clicked
        // below.
        shadowOf(people).populateItems();
        for (int i = 0; i < people.getCount(); i++) {
            String name = ((Bean_Attend_Approver.ItemsBean) people.getItemAtPosition(i)).user_name;
            if (name.equals("李娜") || name.equals("王芳")) {
                people.performItemClick(people.getChildAt(i), i, i);
            }
        }
        // Confirms the chosen colleagues; answer() then passes their names and ids to the form.
        contacts.findViewById(R.id.acbar_right).performClick();
        answer(add, contacts);
        add.findViewById(R.id.add_task_save).performClick();
        waitFor("the reply", () -> "任务已新增".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        JsonObject t = server.store.find("agenttasks", "task_id", 9);
        // Worked check on task 9: 4 agents and 6 intention customers as typed, and 0 deal
        // customers because that field was left empty.
        assertEquals("李娜,王芳 2_101 4 6 0", t.get("task_participants").getAsString() + " " + t.get("task_userids").getAsString() + " "
                + t.get("task_agent").getAsInt() + " " + t.get("task_wishcst").getAsInt() + " " + t.get("task_dealcst").getAsInt());

        answer(list, add);
        // The reloaded list grows from 7 to 8 rows and puts the new task first, with today as both
        // its start and end.
        waitFor("the new task", () -> rows(lv) == 8);
        assertEquals("湖畔别墅圈层 | 第一步 | " + today + " 至 " + today, row(lv, 0));

        // each member sees it in their own list
        Activity_Main hers = next(login("13800000002", "123456"), Activity_Main.class);
        ((TabWidget) hers.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        // Tab 2 of the second user's main screen. That user's list holds 3 tasks, with the new one
        // on top.
        hers.findViewById(R.id.agent_moretask_tv).performClick();
        ListView her = next(hers, AgentTaskListActivity.class).findViewById(R.id.lv_refresh_fragment_project);
        waitFor("her tasks", () -> rows(her) == 3);
        assertEquals("湖畔别墅圈层 | 第一步 | " + today + " 至 " + today, row(her, 0));
    }

    @Test
    public void aTaskNeedsATitleAndPlayersBeforeItIsSent() {
        AddNewTaskActivity add = add(taskList());
        // An empty form is refused for its missing title first; the players are checked only once
        // a title has been typed.
        add.findViewById(R.id.add_task_save).performClick();
        assertEquals("请输入标题...", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_new_task_title, "湖畔别墅圈层");
        add.findViewById(R.id.add_task_save).performClick();
        assertEquals("请选择队员...", ShadowToast.getTextOfLatestToast());
        // Leaves time for any late request to reach the log before the log is checked.
        settle(200);
        assertTrue(!server.log.toString().contains("agttaskadd"));
    }
}

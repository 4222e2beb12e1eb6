/*
 * Checks the 经纪人 tab of the main screen. It waits for the task list to load and reads two of its
 * rows. It then follows the row click, the all-agents link and the add menu, checking through
 * next() which screen each one started.
 */
package com.welnovo.dlmsite.agent;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.activity.AddAgentActivity;
import com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivity;
import com.welnovo.dlmsite.agent.activity.AllAgentActivity;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Framgment_AgentTest extends AppTestBase {

    @Test
    public void tabListsTheNewestTasksAndOpensItsScreens() {
        Activity_Main main = mainAt(2);
        ListView tasks = main.findViewById(R.id.agent_lv);
        waitFor("the tasks", () -> tasks.getAdapter().getCount() == 5);
        ListAdapter a = tasks.getAdapter();
        assertEquals("老城区门店合作 | 结束 | 2026-11-01 至 2026-11-30", texts(a.getView(0, null, tasks)));
        assertEquals("高新园区圈层活动 | 第四步 | 2026-12-05 至 2027-01-05", texts(a.getView(3, null, tasks)));

        // Position 3 is the fourth row; its intent carries task_id 4 and step 3, so here the id
        // and the position differ by one.
        tasks.performItemClick(a.getView(3, null, tasks), 3, 3);
        AgentTaskInfoActivity info = next(main, AgentTaskInfoActivity.class);
        assertEquals(4L, info.getIntent().getLongExtra("task_id", 0));
        assertEquals(3, info.getIntent().getIntExtra("step", -1));

        main.findViewById(R.id.agent_all_tv).performClick();
        next(main, AllAgentActivity.class);

        main.findViewById(R.id.acbar_right).performClick();
        // The add menu is a dialog, so its items are searched in the latest dialog's window rather
        // than in the activity.
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(menu).contains("新增经纪人 | 批量导入"));
        menu.findViewById(R.id.tv_push).performClick();
        next(main, AddAgentActivity.class);
    }
}

/*
 * Fills in step one of an agent task: the key person, and agents chosen from a picker that lists
 * all four by name initial. Save and next each report a missing field. The chosen rows come back
 * as a comma-joined name list. After submitting, the task page reads the step back and unlocks
 * step two, and the stored task holds status 1 and the agents' ids.
 */
package com.welnovo.dlmsite.agent.activity;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.answer;
import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.open;
import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskOneActivityTest extends AppTestBase {

    @Test
    public void theKeyPersonAndThePickedAgentsCompleteStepOne() {
        AgentTaskInfoActivity info = open(0);
        TaskOneActivity one = step(info, R.id.agent_task_info_one_ll, TaskOneActivity.class);
        one.findViewById(R.id.acbar_right).performClick();
        assertEquals("请填写关键人...", ShadowToast.getTextOfLatestToast());
        // Next reports the missing agents while the key person is also still empty.
        one.findViewById(R.id.agent_next_btn).performClick();
        assertEquals("请选择全民经纪人...", ShadowToast.getTextOfLatestToast());

        one.findViewById(R.id.task_one_next_ll).performClick();
        TaskOneSelectAgentActivity pick = next(one, TaskOneSelectAgentActivity.class);
        assertEquals("选择全民经纪人", text(pick, R.id.acbar_title));
        ListView lv = pick.findViewById(R.id.task_one_select_lv);
        waitFor("the agents", () -> lv.getCount() == 4);
        // by the initial of the name: 冯达 韩梅 钱进 郑好
        assertTrue(row(lv, 2).contains("钱进 | 13700002001"));
        // Picks rows 2 and 3, 钱进 and 郑好; the position is passed as the id too.
        for (int i : new int[]{2, 3}) {
            View row = lv.getAdapter().getView(i, null, lv);
            lv.performItemClick(row, i, i);
        }
        pick.findViewById(R.id.acbar_right).performClick();
        answer(one, pick);
        // The names come back joined by commas, with no comma at the end.
        assertEquals("钱进,郑好", text(one, R.id.task_one_text));

        // The read-back below shows the '&' kept as typed.
        type(one, R.id.task_one_ed, "见王总 & 李经理");
        one.findViewById(R.id.agent_next_btn).performClick();
        waitFor("the reply", () -> "关键人已确定".equals(ShadowToast.getTextOfLatestToast()));
        answer(info, one);
        waitFor("the step read back", () -> text(info, R.id.agent_task_info_one).equals("关键人：见王总 & 李经理\n全民经纪人：钱进,郑好"));
        assertTrue(info.findViewById(R.id.agent_task_info_tow_ll).isClickable());
        JsonObject task = server.store.find("agenttasks", "task_id", 1);
        // step1_logids "1,2" are the ids of 钱进 and 郑好.
        assertEquals("1 1,2", task.get("task_status").getAsString() + " " + task.get("step1_logids").getAsString());
    }
}

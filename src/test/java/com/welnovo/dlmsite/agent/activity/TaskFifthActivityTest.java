/*
 * Fills in step five of an agent task: planned counts of agents at intention, talks and signing,
 * plus the three name lists. Counts alone are refused until the intention list is set. The
 * intention list comes from the real picker screen, and picked() answers the other two directly.
 * After saving, the task page reads the step back and unlocks step six.
 */
package com.welnovo.dlmsite.agent.activity;

import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.answer;
import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.open;
import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.step;
import static com.welnovo.dlmsite.agent.activity.TaskSecondActivityTest.picked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskFifthActivityTest extends AppTestBase {

    @Test
    public void theAgentsWonCompleteStepFive() {
        AgentTaskInfoActivity info = open(4);
        TaskFifthActivity five = step(info, R.id.agent_task_info_five_ll, TaskFifthActivity.class);
        type(five, R.id.task_fifth_intention, "2");
        type(five, R.id.task_fifth_talk, "1");
        type(five, R.id.task_fifth_signing, "1");
        five.findViewById(R.id.agent_next_btn).performClick();
        assertEquals("请填写意向经纪人名单...", ShadowToast.getTextOfLatestToast());

        // the picker for 意向 offers the agents still at 新增
        five.findViewById(R.id.task_fifth_complete_intention_ll).performClick();
        TaskOneSelectAgentActivity pick = next(five, TaskOneSelectAgentActivity.class);
        ListView lv = pick.findViewById(R.id.task_one_select_lv);
        // Only one agent is offered, so row 0 is 冯达, who appears in the read-back.
        waitFor("the agents", () -> lv.getCount() == 1);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        pick.findViewById(R.id.acbar_right).performClick();
        // Hands the picker's result back to the step-five screen.
        answer(five, pick);
        // picked() skips the picker and answers with names and ids that end in a comma; the
        // read-back shows them without it.
        picked(five, R.id.task_fifth_complete_talk_ll, "郑好,", "2,");
        picked(five, R.id.task_fifth_complete_signing_ll, "钱进,", "1,");
        five.findViewById(R.id.agent_next_btn).performClick();
        waitFor("the reply", () -> "经纪人发展已记录".equals(ShadowToast.getTextOfLatestToast()));
        // Delivers step five's result to the task page.
        answer(info, five);
        waitFor("the step read back", () -> text(info, R.id.agent_task_info_five).equals("意向数量：2（计划）\n洽谈数量：1（计划）"
                + "\n签约数量：1（计划）\n意向名单：冯达\n洽谈名单：郑好\n签约名单：钱进"));
        assertTrue(info.findViewById(R.id.agent_task_info_six_ll).isClickable());
    }
}

package com.welnovo.dlmsite.agent.activity;

import android.content.Intent;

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
import static org.robolectric.Shadows.shadowOf;

public class TaskFourthActivityTest extends AppTestBase {

    @Test
    public void theDealsCompleteStepFour() {
        AgentTaskInfoActivity info = open(3);
        TaskFourthActivity four = step(info, R.id.agent_task_info_four_ll, TaskFourthActivity.class);
        assertEquals("0", text(four, R.id.task_fourth_raise));
        four.findViewById(R.id.acbar_right).performClick();
        assertEquals("请填写认筹数量...", ShadowToast.getTextOfLatestToast());

        type(four, R.id.task_fourth_raise, "3");
        type(four, R.id.task_fourth_subscribe, "2");
        four.findViewById(R.id.task_fourth_complete_raise_ll).performClick();
        Intent picker = shadowOf(four).peekNextStartedActivity();
        assertEquals(3, picker.getIntExtra("cststatus", 0));
        picked(four, R.id.task_fourth_complete_raise_ll, "杨磊,赵敏,", "4,5,");
        picked(four, R.id.task_fourth_complete_subscribe_ll, "赵敏,", "5,");
        four.findViewById(R.id.agent_next_btn).performClick();
        waitFor("the reply", () -> "成交已记录".equals(ShadowToast.getTextOfLatestToast()));
        answer(info, four);
        waitFor("the step read back", () -> text(info, R.id.agent_task_info_four).equals(
                "认筹数量：3（计划）\n认购数量：2（计划）\n认筹名单：杨磊,赵敏\n认购名单：赵敏"));
        assertEquals("4,5", server.store.find("agenttasks", "task_id", 4).get("step4_logorderids").getAsString());
        assertTrue(info.findViewById(R.id.agent_task_info_five_ll).isClickable());
    }
}

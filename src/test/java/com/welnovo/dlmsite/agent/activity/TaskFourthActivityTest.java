/*
 * Fills in step four of an agent task: planned 认筹 and 认购 counts, each with a name list taken from
 * a customer picker. A 认筹 count left at its default "0" is refused on save. The pick helper checks
 * that each picker offers exactly one customer, chooses it and returns the choice. After
 * submitting, the task page shows the step, unlocks step five, and the stored task carries the
 * order ids.
 */
package com.welnovo.dlmsite.agent.activity;

import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.bean.Bean_Agtsimplelist;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.answer;
import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.open;
import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskFourthActivityTest extends AppTestBase {

    /** Opens the customer picker, which offers only the customers at that stage, and saves it with all of them. */
    private static void pick(TaskFourthActivity four, int view, String offered) {
        four.findViewById(view).performClick();
        TaskOneSelectAgentActivity pick = next(four, TaskOneSelectAgentActivity.class);
        ListView lv = pick.findViewById(R.id.task_one_select_lv);
        // Waits for any row first, so the single-row check below sees the loaded list and not an
        // empty one.
        waitFor("the customers", () -> lv.getCount() > 0);
        assertEquals(offered, ((Bean_Agtsimplelist.ItemsBean) lv.getItemAtPosition(0)).cst_name);
        assertEquals(1, lv.getCount());
        // Selecting row 0 and confirming with the title bar's right button returns the choice.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        pick.findViewById(R.id.acbar_right).performClick();
        answer(four, pick);
    }

    @Test
    public void theDealsCompleteStepFour() {
        AgentTaskInfoActivity info = open(3);
        TaskFourthActivity four = step(info, R.id.agent_task_info_four_ll, TaskFourthActivity.class);
        // The count starts at "0" and save still asks for it, so zero counts as not filled in.
        assertEquals("0", text(four, R.id.task_fourth_raise));
        four.findViewById(R.id.acbar_right).performClick();
        assertEquals("请填写认筹数量...", ShadowToast.getTextOfLatestToast());

        type(four, R.id.task_fourth_raise, "3");
        type(four, R.id.task_fourth_subscribe, "2");
        pick(four, R.id.task_fourth_complete_raise_ll, "杨磊");
        pick(four, R.id.task_fourth_complete_subscribe_ll, "赵敏");
        four.findViewById(R.id.agent_next_btn).performClick();
        waitFor("the reply", () -> "成交已记录".equals(ShadowToast.getTextOfLatestToast()));
        answer(info, four);
        waitFor("the step read back", () -> text(info, R.id.agent_task_info_four).equals(
                "认筹数量：3（计划）\n认购数量：2（计划）\n认筹名单：杨磊\n认购名单：赵敏"));
        // The stored task is found by task_id 4, and its order ids read "4".
        assertEquals("4", server.store.find("agenttasks", "task_id", 4).get("step4_logorderids").getAsString());
        assertTrue(info.findViewById(R.id.agent_task_info_five_ll).isClickable());
    }
}

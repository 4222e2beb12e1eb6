/*
 * Fills in step three of an agent task, which is an event. The fields are title, headcount, place
 * and materials, plus a form from a choice dialog and a date from a date dialog. A turnout of 0 is
 * refused. With 22, and customer and agent lists answered through picked(), the step is submitted,
 * and the task page reads every field back and unlocks step four.
 */
package com.welnovo.dlmsite.agent.activity;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.answer;
import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.open;
import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.step;
import static com.welnovo.dlmsite.agent.activity.TaskSecondActivityTest.picked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TaskThirdActivityTest extends AppTestBase {

    @Test
    public void thePlannedAndHeldEventCompleteStepThree() {
        AgentTaskInfoActivity info = open(2);
        TaskThirdActivity three = step(info, R.id.agent_task_info_three_ll, TaskThirdActivity.class);
        type(three, R.id.task_third_name, "业主答谢酒会");
        type(three, R.id.task_third_num, "30");
        type(three, R.id.task_third_address, "会所宴会厅");
        type(three, R.id.task_third_prepare, "请柬 & 礼品");
        three.findViewById(R.id.task_third_shape_ll).performClick();
        // Lets the form dialog show before its 酒会 choice is clicked.
        settle(50);
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "酒会"));
        three.findViewById(R.id.task_third_time_ll).performClick();
        // Accepting the date dialog unchanged keeps the current date.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // Today's date, in the same yyyy-MM-dd form the screen shows.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(three, R.id.task_third_time));

        // A turnout of 0 must stop submission with a toast.
        type(three, R.id.task_third_come_num, "0");
        three.findViewById(R.id.agent_next_btn).performClick();
        assertEquals("到场人数不能为0...", ShadowToast.getTextOfLatestToast());
        type(three, R.id.task_third_come_num, "22");
        picked(three, R.id.task_third_cst_ll, "陈静,", "3,");
        picked(three, R.id.task_third_agent_ll, "冯达,韩梅,", "3,4,");
        three.findViewById(R.id.agent_next_btn).performClick();
        waitFor("the reply", () -> "活动已完成".equals(ShadowToast.getTextOfLatestToast()));
        answer(info, three);
        waitFor("the step read back", () -> text(info, R.id.agent_task_info_three).startsWith("活动标题：业主答谢酒会"));
        // Only one date was picked, yet the planned and actual start both show it.
        assertEquals("活动标题：业主答谢酒会\n活动形式：酒会\n计划参加人数：30\n实际到场人数：22\n活动场地：会所宴会厅"
                + "\n物料准备：请柬 & 礼品\n计划开始日期：" + today + "\n实际开始日期：" + today
                + "\n意向客户：陈静\n意向经纪人：冯达,韩梅", text(info, R.id.agent_task_info_three));
        assertTrue(info.findViewById(R.id.agent_task_info_four_ll).isClickable());
    }
}

/*
 * Tests the task detail screen: its header, the step texts done so far, which step rows are shown
 * and clickable, the step intro dialog and the picture previews. open() gets there from the task
 * list, and step() opens one step's screen. save() clicks a step screen's save, waits for its
 * toast, then calls answer(), which hands the result back so the detail screen reloads. Other test
 * classes import answer() for the same hand-back between any two screens.
 */
package com.welnovo.dlmsite.agent.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.BigImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AgentTaskInfoActivityTest extends AppTestBase {

    /** Logs in and opens, from the tab's task list, the seeded task that has reached this step (0 … 6). */
    static AgentTaskInfoActivity open(int step) {
        AgentTaskListActivity list = AgentTaskListActivityTest.taskList();
        ListView lv = list.findViewById(R.id.lv_refresh_fragment_project);
        // The seven seeded tasks are listed so that row 6 - step holds the given step: open(3)
        // clicks row 3, and open(0) clicks row 6.
        lv.performItemClick(lv.getAdapter().getView(6 - step, null, lv), 6 - step, 6 - step);
        AgentTaskInfoActivity info = next(list, AgentTaskInfoActivity.class);
        // The title stays empty until the task's data has loaded.
        waitFor("the task", () -> text(info, R.id.agent_task_title).length() > 0);
        return info;
    }

    /** Opens a step screen from its row on the task. */
    static <T extends Activity> T step(AgentTaskInfoActivity info, int row, Class<T> screen) {
        info.findViewById(row).performClick();
        return next(info, screen);
    }

    /** Hands what a finished step screen (or its picker) answered back to the screen that started it. */
    static void answer(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        // receiveResult needs the intent that started the screen, plus its result code and data.
        // The assert above makes sure the screen has really finished before its result is read.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Saves a step screen and hands its answer back to the task. */
    static void save(AgentTaskInfoActivity info, Activity step) {
        step.findViewById(R.id.acbar_right).performClick();
        // The result is handed back only after the toast appears, when the step screen has
        // finished.
        waitFor("the save", () -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
        answer(info, step);
    }

    @Test
    public void showsTheStepsDoneSoFarAndTheirPictures() {
        AgentTaskInfoActivity info = open(3);
        assertEquals("高新园区圈层活动", text(info, R.id.acbar_title));
        assertEquals("经纪人（3）、意向客户（8）、成交客户（2）", text(info, R.id.agent_task_target));
        assertEquals("队长：张伟", text(info, R.id.agent_task_captain));
        assertEquals("关键人：物业经理\n全民经纪人：钱进", text(info, R.id.agent_task_info_one));
        assertEquals("经纪人名单：钱进,郑好\n客户名单：王强,杨磊", text(info, R.id.agent_task_info_tow));
        assertTrue(text(info, R.id.agent_task_info_three).startsWith("活动标题：购房沙龙\n活动形式：沙龙\n计划参加人数：30\n实际到场人数：26"));
        // steps one to four are shown, and only the fourth (the one to do) opens
        assertEquals(View.VISIBLE, info.findViewById(R.id.agent_task_info_four_ll).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.agent_task_info_five_ll).getVisibility());
        assertTrue(info.findViewById(R.id.agent_task_info_four_ll).isClickable());
        assertFalse(info.findViewById(R.id.agent_task_info_three_ll).isClickable());

        info.findViewById(R.id.agent_four_title_introduce).performClick();
        // The intro text opens as a dialog, so it is read from the latest dialog.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("第四步：促成一套或一批成交"));

        assertEquals(View.VISIBLE, info.findViewById(R.id.agent_task_info_tow_img2).getVisibility());
        info.findViewById(R.id.agent_task_info_tow_img2).performClick();
        BigImageActivity big = next(info, BigImageActivity.class);
        assertEquals("http://api.example:777/file/load/2", big.getIntent().getStringExtra("img_url"));
    }

    @Test
    public void aStepTwoPictureRemovedMeanwhileIsNoLongerPreviewedAfterAStepIsSaved() {
        AgentTaskInfoActivity info = open(3);
        assertEquals(View.VISIBLE, info.findViewById(R.id.agent_task_info_tow_img2).getVisibility());
        // Removes the second step-two file straight from the stored task, so only a reload can
        // show the change.
        server.store.find("agenttasks", "task_id", 4).getAsJsonArray("step2_files").remove(1);

        TaskFourthActivity four = step(info, R.id.agent_task_info_four_ll, TaskFourthActivity.class);
        type(four, R.id.task_fourth_raise, "3");
        type(four, R.id.task_fourth_subscribe, "2");
        save(info, four);
        // A step-four text that starts with the planned count 3 shows the task was read again;
        // only then are the previews compared.
        waitFor("the task reloaded", () -> text(info, R.id.agent_task_info_four).startsWith("认筹数量：3（计划）"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.agent_task_info_tow_img1).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.agent_task_info_tow_img2).getVisibility());
    }
}

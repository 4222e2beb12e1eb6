/*
 * Fills in the last step of an agent task, the training and meeting texts plus pictures, and then
 * finishes the whole task. Saving without a picture is refused; after one photo the save goes
 * through and the page reads the step back. Reopening the step and pressing next completes the
 * task: status becomes 6, an end time is set, and the step is no longer clickable.
 */
package com.welnovo.dlmsite.agent.activity;

import android.view.View;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.answer;
import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.open;
import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.save;
import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.step;
import static com.welnovo.dlmsite.agent.activity.TaskSecondActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

public class TaskSixthActivityTest extends AppTestBase {

    @Test
    public void trainingMeetingAndPicturesFinishTheTask() throws Exception {
        AgentTaskInfoActivity info = open(5);
        TaskSixthActivity six = step(info, R.id.agent_task_info_six_ll, TaskSixthActivity.class);
        type(six, R.id.task_sixth_training, "新盘卖点培训");
        type(six, R.id.task_sixth_develop, "季度发展大会");
        // There is no picture yet, so save stops with a toast.
        six.findViewById(R.id.acbar_right).performClick();
        assertEquals("请上传两张图片...", ShadowToast.getTextOfLatestToast());
        photo(six, R.id.task_six_add_img, "0cameraimg.jpg");
        save(info, six);
        waitFor("the step read back", () -> text(info, R.id.agent_task_info_six).equals("培训：新盘卖点培训\n发展大会：季度发展大会"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.agent_task_info_six_img1).getVisibility());

        // Opened again to press next, which the first visit did not do.
        TaskSixthActivity again = step(info, R.id.agent_task_info_six_ll, TaskSixthActivity.class);
        again.findViewById(R.id.agent_next_btn).performClick();
        waitFor("the reply", () -> "任务已完成".equals(ShadowToast.getTextOfLatestToast()));
        answer(info, again);
        assertFalse(info.findViewById(R.id.agent_task_info_six_ll).isClickable());
        JsonObject task = server.store.find("agenttasks", "task_id", 6);
        assertEquals(6, task.get("task_status").getAsInt());
        // The end time is only checked for being non-empty.
        assertTrue(task.get("task_logendtime").getAsString().length() > 0);
    }
}

/*
 * Fills in step two of an agent task: an agent list, a customer list and a picture. picked() and
 * photo() are shared with the other step tests. picked() fakes a picker's answer to the screen's
 * last started intent, and photo() walks the add-picture sheet to the camera and returns a picture
 * file. The test saves once and checks the stored file and status 1. It then reopens the step and
 * submits it, which moves the task to status 2 and unlocks step three.
 */
package com.welnovo.dlmsite.agent.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.answer;
import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.open;
import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.save;
import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskSecondActivityTest extends AppTestBase {

    /** What the picker answers: names and ids, each ending in a comma. */
    static void picked(Activity a, int view, String names, String ids) {
        // The click starts the picker, and the result below answers that same intent, so the
        // picker screen never runs.
        a.findViewById(view).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("name", names).putExtra("id", ids));
    }

    /** Takes a picture through the camera choice of the add-picture sheet. */
    static void photo(Activity a, int addView, String file) throws Exception {
        // Granted first so that the camera choice starts the camera without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(addView).performClick();
        // Gives the sheet dialog time to show before it is searched.
        settle(50);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(sheet, "相机");
        Intent camera = shadowOf(a).getNextStartedActivity();
        Files.copy(new File("stubs/server/data/files/1.png").toPath(), new File(a.getCacheDir(), "images/" + file).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The result carries no data, so the picture is known only through the file copied above.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void theIntentListAndItsPictureCompleteStepTwo() throws Exception {
        AgentTaskInfoActivity info = open(1);
        TaskSecondActivity two = step(info, R.id.agent_task_info_tow_ll, TaskSecondActivity.class);
        picked(two, R.id.task_second_complete_agent_ll, "郑好,", "2,");
        picked(two, R.id.task_second_complete_cst_ll, "王强,杨磊,", "1,4,");
        photo(two, R.id.task_second_img_add, "0cameraimg.jpg");
        save(info, two);
        // Names sent with trailing commas read back without them.
        waitFor("the step read back", () -> text(info, R.id.agent_task_info_tow).equals("经纪人名单：郑好\n客户名单：王强,杨磊"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.agent_task_info_tow_img1).getVisibility());
        JsonObject task = server.store.find("agenttasks", "task_id", 2);
        assertEquals(1, task.getAsJsonArray("step2_files").size());
        // Saving leaves the status at 1; the next button below raises it to 2.
        assertEquals(1, task.get("task_status").getAsInt());

        // opened again, it shows the stored picture and moves the task on
        TaskSecondActivity again = step(info, R.id.agent_task_info_tow_ll, TaskSecondActivity.class);
        // With a picture already stored, the camera button is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.task_second_camera).getVisibility());
        again.findViewById(R.id.agent_next_btn).performClick();
        waitFor("the reply", () -> "意向名单已确定".equals(ShadowToast.getTextOfLatestToast()));
        answer(info, again);
        assertTrue(info.findViewById(R.id.agent_task_info_three_ll).isClickable());
        // task is the same stored object read above, so its status now shows the update.
        assertEquals(2, task.get("task_status").getAsInt());
    }
}

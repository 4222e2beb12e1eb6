/*
 * Checks the interaction list's per-agent counts of calls, texts and face-to-face photos, and that
 * acting on a row raises its count. The activity is built through an ActivityController from the
 * intent the main screen started, so the test can pause and resume it to force a reload. A call
 * logs op=1 for the agent's link. A photo goes through the camera intent and an upload, and ends
 * as a stored link record with link_op 4.
 */
package com.welnovo.dlmsite.agent.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AgentInteractActivityTest extends AppTestBase {

    @Test
    public void callsAndFaceToFacePhotosAreCountedPerAgent() throws Exception {
        Activity_Main main = mainAt(2);
        main.findViewById(R.id.agent_interact_tv).performClick();
        ActivityController<AgentInteractActivity> c = Robolectric.buildActivity(AgentInteractActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AgentInteractActivity interact = c.get();
        ListView lv = interact.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the links", () -> rows(lv) == 4);
        // name | calls | texts | face-to-face photos
        assertEquals("钱进 | 3 | 2 | 1", row(lv, 3));
        assertEquals("郑好 | 1 | 1 | 0", row(lv, 2));

        lv.getAdapter().getView(3, null, lv).findViewById(R.id.agent_agtlink_item_phone).performClick();
        Intent dial = shadowOf(interact).getNextStartedActivity();
        assertEquals("tel:13700002001", dial.getDataString());
        waitFor("the call to be logged", () -> server.log.toString().contains("agtlink?link_id=1&op=1"));
        // The call count goes from 3 to 4 only after the screen reloads, and this pause and resume
        // brings that about.
        c.pause().resume();
        waitFor("the new count", () -> row(lv, 3).equals("钱进 | 4 | 2 | 1"));

        // The permission is granted before the click so that the face button starts the camera
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.agent_agtlink_item_face).performClick();
        Intent camera = shadowOf(interact).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Puts a picture in the cache's images folder, at the path the screen reads after a
        // capture, before the result is delivered.
        Files.copy(new File("stubs/server/data/files/1.png").toPath(),
                new File(interact.getCacheDir(), "images/cameraimg.jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(interact).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor("the upload", () -> "图片上传完成".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the photo counted", () -> row(lv, 2).equals("郑好 | 1 | 1 | 1"));
        // The upload adds link record 17 for agent 2 with link_op 4, the photo operation.
        JsonObject link = server.store.find("agentlinks", "alink_id", 17);
        assertEquals(2, link.get("agent_id").getAsInt());
        assertEquals(4, link.get("link_op").getAsInt());
    }
}

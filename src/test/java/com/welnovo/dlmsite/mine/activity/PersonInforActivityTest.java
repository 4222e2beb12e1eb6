/*
 * Covers PersonInforActivity, opened by tapping the avatar on the mine tab: replacing the avatar
 * through the album and crop intents and uploading it, changing the password, and logging out.
 * Intents the activity starts are answered by hand with receiveResult, and a file is written where
 * the crop step is expected to leave its picture. Each test then checks the toast, the user held
 * in DlmSiteApp and the server's stored user or request log.
 */
package com.welnovo.dlmsite.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonInforActivityTest extends AppTestBase {

    private static PersonInforActivity open() throws Exception {
        Activity_Main main = mainAt(4);
        main.findViewById(R.id.iv_usericon).performClick();
        return next(main, PersonInforActivity.class);
    }

    @Test
    public void newAvatarFromTheAlbumIsUploadedAndBecomesTheUsers() throws Exception {
        PersonInforActivity person = open();
        // The profile: the avatar and the WeChat code, both stored pictures.
        for (int id : new int[]{R.id.iconView, R.id.weichartView}) {
            ImageView v = person.findViewById(id);
            // Both the avatar and the WeChat code must show a Glide drawable before the avatar is
            // changed.
            waitFor("a stored picture", () -> v.getDrawable() instanceof GlideDrawable);
        }
        person.findViewById(R.id.iconView).performClick();
        // choose picks 相册 in the dialog, which must start an ACTION_PICK intent.
        choose("相册");
        Intent pickIntent = shadowOf(person).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // A picked image is returned, after which the activity must start the crop intent.
        shadowOf(person).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(person).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop app writes its picture where the app asked.
        File cropped = new File(new File(person.getCacheDir(), "images"), "cropimg.jpg");
        // The cropped file must exist before the crop result arrives, since the upload that
        // follows reads it.
        Files.write(cropped.toPath(), Files.readAllBytes(Paths.get("stubs/server/data/files/1.png")));
        // Cleared so the wait below sees only the toast from the upload.
        ShadowToast.reset();
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor("the upload", () -> ShadowToast.getLatestToast() != null);

        assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
        long iconId = DlmSiteApp.g_user.user_iconid;
        // The avatar id must change from its stored 2 and match the user's row on the server.
        assertNotEquals(2, iconId);
        assertEquals(iconId, server.store.find("users", "user_id", 1).get("user_iconid").getAsLong());
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndThenLogsIn() throws Exception {
        PersonInforActivity person = open();
        person.findViewById(R.id.linear1).performClick();
        Activity_SetNewPwd pwd = next(person, Activity_SetNewPwd.class);
        type(pwd, R.id.oldpwd, "654321");
        type(pwd, R.id.newpassworld, "abc12345");
        type(pwd, R.id.resumpassworld, "abc12345");
        // Cleared so the wait sees only the answer to this attempt.
        ShadowToast.reset();
        pwd.findViewById(R.id.reset).performClick();
        waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open for another try.
        assertFalse(pwd.isFinishing());

        type(pwd, R.id.oldpwd, "123456");
        pwd.findViewById(R.id.reset).performClick();
        waitFor("the change", pwd::isFinishing);

        DlmSiteApp.g_agentid = 0;
        login("13800000001", "123456");
        // The old password no longer logs in; only the new one does.
        assertFalse(DlmSiteApp.isLogin());
        login("13800000001", "abc12345");
        assertTrue(DlmSiteApp.isLogin());
    }

    @Test
    public void logoutReturnsToLoginAndForgetsTheLogin() throws Exception {
        PersonInforActivity person = open();
        person.findViewById(R.id.signout).performClick();
        waitFor("the logout", person::isFinishing);
        assertEquals(LoginNativeActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
        assertFalse(DlmSiteApp.isLogin());
        // The token stays stored but as an empty string; a removed key would read as null here.
        assertEquals("", DlmSiteApp.g_SharedPreferences.getString("token", null));
        // Logging out must also reach the server.
        assertTrue(server.log.contains("GET server.example/usergw/logout"));
    }

}

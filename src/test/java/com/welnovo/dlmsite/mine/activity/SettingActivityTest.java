/*
 * Exercises SettingActivity and the screens it opens: about, office phone numbers, feedback, cache
 * clearing and the welcome pages. Each test reaches it through open(), which clicks the settings
 * row on main tab 4 and takes the activity started next. Results are checked the way a user would
 * see them, through toasts and view text, and also through the fake server's request log and
 * stored tables. Where the network matters, offline() is called just before the action under test.
 */
package com.welnovo.dlmsite.mine.activity;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.home.activity.Activity_Main;
import com.welnovo.dlmsite.home.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {

    private static SettingActivity open() {
        Activity_Main main = mainAt(4);
        main.findViewById(R.id.mine_setting_ll).performClick();
        return next(main, SettingActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndBuild() {
        SettingActivity setting = open();
        setting.findViewById(R.id.aboutdlm).performClick();
        AboutDlm about = next(setting, AboutDlm.class);
        assertEquals("版本号：1.0", text(about, R.id.version));
        assertEquals("编译号：1", text(about, R.id.build));
    }

    @Test
    public void aboutPhoneOffersToWriteTheOfficeNumbers() {
        // The contact permissions are granted before the screen opens, since the confirm step
        // writes the office numbers into contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        SettingActivity setting = open();
        setting.findViewById(R.id.aboutdlm_freecall).performClick();
        Activity_AboutDlmPhone phone = next(setting, Activity_AboutDlmPhone.class);
        // Both conditions are needed, because the layout being visible alone does not show that
        // the free_tel_list request was made.
        waitFor("the numbers", () -> phone.findViewById(R.id.layout_about_phone).getVisibility() == View.VISIBLE
                && server.log.contains("GET api.example/usergw/free_tel_list"));
        // The toasts are cleared so that the wait ends on the toast from the confirm tap, not on
        // an older one.
        ShadowToast.reset();
        phone.findViewById(R.id.confirm_dialog).performClick();
        waitFor("the contacts written", () -> ShadowToast.getLatestToast() != null);
        assertEquals("多乐檬电话写入成功，谢谢", ShadowToast.getTextOfLatestToast());
        // The default of -1 makes a missing tel_version key fail the check instead of passing by
        // accident.
        assertEquals(1, DlmSiteApp.g_SharedPreferences.getInt("tel_version", -1));
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsAWrittenOne() {
        SettingActivity setting = open();
        setting.findViewById(R.id.feedback).performClick();
        Feedback feedback = next(setting, Feedback.class);
        feedback.findViewById(R.id.uploadfeedback).performClick();
        // The empty check runs at once: the toast is read straight after the click with no wait,
        // and the feedback table must still be empty.
        assertEquals("您还没有提建议哦", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.table("feedback").isEmpty());

        // The final check compares this exact text, so an ampersand or spaces lost in form
        // encoding would fail it.
        type(feedback, R.id.feedback, "价格 & 户型都满意，希望增加 客户生日提醒");
        feedback.findViewById(R.id.uploadfeedback).performClick();
        waitFor("the feedback", feedback::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("价格 & 户型都满意，希望增加 客户生日提醒", server.store.table("feedback").get(0).get("fb_content").getAsString());
    }

    @Test
    public void feedbackWithoutNetworkSaysItFailed() {
        SettingActivity setting = open();
        setting.findViewById(R.id.feedback).performClick();
        Feedback feedback = next(setting, Feedback.class);
        type(feedback, R.id.feedback, "离线时的建议");
        // offline() is called after typing and just before the upload, so only the upload meets
        // the missing network.
        offline();
        ShadowToast.reset();
        feedback.findViewById(R.id.uploadfeedback).performClick();
        waitFor("the failure", () -> ShadowToast.getLatestToast() != null);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // Unlike the success case, the screen must not start finishing when the upload fails.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        // A 2048-byte file is put in the external cache dir so that the size label has a known
        // amount to report.
        File junk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[2048]);
        SettingActivity setting = open();
        TextView clear = setting.findViewById(R.id.clearcache);
        // 2048 / 1024 gives the 2.00KB shown here, so nothing else may be in the cache when the
        // screen opens.
        assertEquals("清除缓存（2.00KB)", clear.getText().toString());
        // The click opens a MaterialDialog whose positive button starts the clearing, and the
        // checks after it read the result without waiting.
        clear.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(junk.exists());
        assertEquals("清除缓存（0B)", clear.getText().toString());
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void welcomePagesFromSettingsEndBackInSettings() {
        SettingActivity setting = open();
        setting.findViewById(R.id.text_wellcome).performClick();
        WelcomeActivity welcome = next(setting, WelcomeActivity.class);
        ((ViewPager) welcome.findViewById(R.id.viewPager_welcome)).setCurrentItem(2);
        // Idling the main looper lets the move to the third page (index 2) finish before the image
        // on it is clicked.
        ShadowLooper.idleMainLooper();
        welcome.findViewById(R.id.imageView1).performClick();
        assertTrue(welcome.isFinishing());
        // When opened from settings, the welcome pages close back to it and start no other screen.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(setting.isFinishing());
    }
}

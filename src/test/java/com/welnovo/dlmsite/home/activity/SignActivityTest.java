/*
 * Tests the sign-in screen in two roles. Opened from the home tab, it records a sign-in with the
 * found place, a photo and a note; with the place cleared, it refuses to send. Opened from an
 * inspection check, it files a report on that check, and the check list then shows the check as
 * reported. Camera and location permissions are granted before every test in this class.
 */
package com.welnovo.dlmsite.home.activity;

import android.Manifest;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.welnovo.dlmsite.home.activity.DailyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SignActivityTest extends AppTestBase {

    @Before
    public void cameraAndPlace() {
        grant(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The home tab's 签到 item, with the place found. */
    static SignActivity open() {
        Activity_Main main = mainAt(0);
        main.findViewById(R.id.home_img_sign).performClick();
        SignActivity sign = next(main, SignActivity.class);
        ShadowLooper.idleMainLooper();
        return sign;
    }

    @Test
    public void signInWithPlaceAndPhotoIsRecorded() throws Exception {
        SignActivity sign = open();
        assertEquals("北京市东城区东长安街1号", texts(sign.findViewById(R.id.sign_place)));
        sign.findViewById(R.id.sign_pic).performClick();
        takePhoto(sign);
        type(sign, R.id.sign_supply, "早班到岗");
        sign.findViewById(R.id.sign_commit_btn).performClick();
        // The screen finishes only after the photo has uploaded and the sign-in is sent, so
        // waiting on isFinishing covers both.
        waitFor("the photo upload", sign::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        JsonObject row = last(server, "signs");
        assertEquals("1 | 北京市东城区东长安街1号 | 早班到岗", row.get("user_id") + " | " + row.get("check_place").getAsString()
                + " | " + row.get("check_note").getAsString());
        // The new sign row refers to the most recently stored file by its id.
        assertEquals(last(server, "files").get("file_id"), row.get("check_fileid"));
    }

    @Test
    public void reportAnswersACheckAndTheCheckListShowsIt() throws Exception {
        InspectionActivity a = InspectionActivityTest.open(InspectionActivityTest.daily());
        ListView checks = InspectionActivityTest.checks(a, 0);
        clickRow(checks, 0);
        // Clicking the first check row opens the sign screen for a result, as a report on that
        // check.
        SignActivity report = startedForResult(a, SignActivity.class);
        ShadowLooper.idleMainLooper();
        // In report mode the screen shows the report title, the checker's name, the check time and
        // the place.
        assertEquals("报告 | 王芳 | 2026-12-16 15:00:00 | 北京市东城区东长安街1号", String.join(" | ", texts(report.findViewById(R.id.acbar_title)),
                texts(report.findViewById(R.id.user_name)), texts(report.findViewById(R.id.from_time)), texts(report.findViewById(R.id.sign_place))));
        type(report, R.id.sign_supply, "在售楼处接待");
        report.findViewById(R.id.sign_commit_btn).performClick();
        waitFor("the report", report::isFinishing);
        // The note is written to the check request whose check_id is 5.
        assertEquals("在售楼处接待", server.store.find("checkreqs", "check_id", 5).get("checkreq_note").getAsString());

        // Handing the report's result back makes the inspection screen reload its checks.
        returnTo(a, report);
        waitFor("the reloaded checks", () -> listed(checks).startsWith("王芳 | 2026-12-16 15:00:00 | 20"));
        // Keeps only the first row and drops everything up to its last " | ", which leaves the
        // status column.
        assertEquals("已报告", listed(checks).split(" \\|\\| ")[0].replaceAll(".* \\| ", ""));
    }

    @Test
    public void signInWithoutPlaceOrNoteIsNotSent() {
        SignActivity sign = open();
        type(sign, R.id.sign_place, "");
        sign.findViewById(R.id.sign_commit_btn).performClick();
        // An empty place is refused with a toast asking for the address.
        assertEquals("请输入签到地址", ShadowToast.getTextOfLatestToast());
        settle(300);
        // The signs table keeps its four rows, so nothing was sent.
        assertEquals(4, server.store.table("signs").size());
        assertFalse(sign.isFinishing());
    }
}

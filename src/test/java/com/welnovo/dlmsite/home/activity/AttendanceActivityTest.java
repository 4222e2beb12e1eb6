/*
 * Covers the attendance screen, reached from daily management. The screen has a leave application
 * form and a pager whose page 1 lists approvals waiting on the user. One test fills the form,
 * chooses an approver and attaches a camera photo. It checks the applies row, its pic, and the
 * approves row linked by apply_id. Other tests check that an application without a type is
 * refused, and that the approval page shows an error when offline and loads after a retry.
 */
package com.welnovo.dlmsite.home.activity;

import android.Manifest;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.widget.MultiStateView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.welnovo.dlmsite.home.activity.DailyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AttendanceActivityTest extends AppTestBase {

    /** Logged in, daily management open, then its 考勤 item. */
    static AttendanceActivity open() {
        DailyManageActivity daily = InspectionActivityTest.daily();
        daily.findViewById(R.id.dailymanage_attendance).performClick();
        return next(daily, AttendanceActivity.class);
    }

    static ListView approvals(AttendanceActivity a) throws ReflectiveOperationException {
        // Waits for pager page 1 to load and returns the activity's approvals ListView; it is
        // shared with AttendanceInfoActivityTest.
        return TaskActivityTest.loaded(a, R.id.viewpager, 1, "approvals");
    }

    @Test
    public void leaveApplicationWithPhotoGoesToTheChosenApprover() throws Exception {
        // The camera permission must be granted before the photo chooser can use the camera.
        grant(Manifest.permission.CAMERA);
        AttendanceActivity a = open();
        // Row 2 of the approvals page is 李娜's annual leave, the row that
        // AttendanceInfoActivityTest opens.
        assertEquals("李娜 | 2026-12-21 09:00:00 | 年假 | 待审批", listed(approvals(a)).split(" \\|\\| ")[2]);

        a.findViewById(R.id.attendance_approval_type).performClick();
        choose("病假");
        a.findViewById(R.id.attendance_approval_start_time).performClick();
        // Here pickTime takes month, day, hour and minute, without a year.
        pickTime(12, 28, 9, 0);
        a.findViewById(R.id.attendance_approval_end_time).performClick();
        pickTime(12, 29, 18, 0);
        type(a, R.id.attendance_approval_reason, "看病复查");
        // The approver list is fetched from /minegw/userlist; its choice dialog cannot be used
        // until that response arrives.
        waitFor("the approvers", () -> server.log.stream().anyMatch(line -> line.contains("/minegw/userlist")));
        settle(300);
        a.findViewById(R.id.attendance_approval_approval_layout).performClick();
        choose("李娜（销售部）");
        a.findViewById(R.id.attendance_approval_camera).performClick();
        choose("相机");
        takePhoto(a);
        // The duration label is computed on the screen from the two chosen times, before anything
        // is sent.
        assertEquals("2天1小时", text(a, R.id.attendance_approval_timenums));

        a.findViewById(R.id.attendance_apply_btn).performClick();
        // The photo is uploaded after the application is saved, so the wait is for the pics array
        // and not for the finish.
        waitFor("the photo upload", () -> last(server, "applies").getAsJsonArray("pics").size() == 1);
        JsonObject apply = last(server, "applies");
        // 病假 is stored as apply_type 1.
        assertEquals(1, apply.get("apply_type").getAsInt());
        assertEquals("2026-12-28 09:00:00 / 2026-12-29 18:00:00 / 看病复查",
                apply.get("apply_fromtime").getAsString() + " / " + apply.get("apply_endtime").getAsString() + " / " + apply.get("apply_note").getAsString());
        JsonObject approve = last(server, "approves");
        assertEquals(apply.get("apply_id"), approve.get("apply_id"));
        // The approves row goes to the chosen approver, whose user_id is 2.
        assertEquals(2, approve.get("user_id").getAsInt());
        assertTrue(a.isFinishing());
    }

    @Test
    public void applicationWithoutATypeIsNotSent() {
        AttendanceActivity a = open();
        type(a, R.id.attendance_approval_reason, "事由");
        a.findViewById(R.id.attendance_apply_btn).performClick();
        assertEquals("请选择申请类型", ShadowToast.getTextOfLatestToast());
        settle(300);
        // The 6 seeded applies are unchanged, so no request was made.
        assertEquals(6, server.store.table("applies").size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void approvalListShowsTheErrorWhenOfflineAndLoadsOnRetry() throws Exception {
        DailyManageActivity daily = InspectionActivityTest.daily();
        // The network is cut before the screen opens, so the first approval load fails.
        offline();
        daily.findViewById(R.id.dailymanage_attendance).performClick();
        AttendanceActivity a = next(daily, AttendanceActivity.class);
        View state = page(a.findViewById(R.id.viewpager), 1).findViewById(R.id.include_list_multiStateView_fragment_project);
        waitFor("the error view", () -> shows(state, MultiStateView.ViewState.ERROR));

        online();
        // The retry button inside the error view reloads the page, and the list then shows the 3
        // seeded rows.
        state.findViewById(R.id.retry).performClick();
        waitFor("the list", () -> shows(state, MultiStateView.ViewState.CONTENT));
        assertEquals(3, rows(approvals(a)));
    }
}

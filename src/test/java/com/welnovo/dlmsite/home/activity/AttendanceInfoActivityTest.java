/*
 * Covers the approval detail screen, AttendanceInfoActivity, opened from the pending row on the
 * attendance approvals page. One test agrees with the application and passes it to a next
 * approver. It then checks the new approves row, that the application's status stays 0, and that
 * the reopened detail lists both approvers. The other test checks that a decision without a note
 * is refused and leaves the approval row unchanged.
 */
package com.welnovo.dlmsite.home.activity;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.welnovo.dlmsite.home.activity.DailyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AttendanceInfoActivityTest extends AppTestBase {

    /** 考勤, page 我的审批, the row of 李娜's annual leave (waiting for the seeded user). */
    private AttendanceInfoActivity openPending(AttendanceActivity a) throws ReflectiveOperationException {
        clickRow(AttendanceActivityTest.approvals(a), 2);
        AttendanceInfoActivity info = startedForResult(a, AttendanceInfoActivity.class);
        // The name field being filled is the sign that the application has loaded.
        waitFor("the application", () -> texts(info.findViewById(R.id.attendance_info_name)).length() > 0);
        return info;
    }

    @Test
    public void approverAgreesAndPassesTheApplicationOn() throws Exception {
        AttendanceActivity a = AttendanceActivityTest.open();
        AttendanceInfoActivity info = openPending(a);
        assertEquals("李娜 | 待审批 | 年假 | 2026-12-21 09:00:00 | 2026-12-23 18:00:00 | 3天1小时 | 年假回老家",
                String.join(" | ", texts(info.findViewById(R.id.attendance_info_name)), texts(info.findViewById(R.id.attendance_info_status)),
                        texts(info.findViewById(R.id.attendance_info_leave_type)), texts(info.findViewById(R.id.attendance_info_start_time)),
                        texts(info.findViewById(R.id.attendance_info_end_time)), texts(info.findViewById(R.id.attendance_approval_timenums)),
                        texts(info.findViewById(R.id.attendance_info_leave_reason))));

        info.findViewById(R.id.attendance_info_type).performClick();
        choose("同意");
        // Choosing 同意 brings up a next-approver field, whose list comes from a second
        // /minegw/userlist request.
        waitFor("the approvers", () -> server.log.stream().filter(line -> line.contains("/minegw/userlist")).count() == 2);
        settle(300);
        info.findViewById(R.id.attendance_approval_approval_layout).performClick();
        choose("王芳");
        type(info, R.id.attendance_info_note, "同意，请交接好工作");
        info.findViewById(R.id.attendance_info_save).performClick();
        waitFor("the approval", info::isFinishing);
        assertEquals("审批完成", ShadowToast.getTextOfLatestToast());
        JsonObject next = last(server, "approves");
        // The agreed application is passed to 王芳, user_id 101, as a new approves row for apply_id
        // 4.
        assertEquals(101, next.get("user_id").getAsInt());
        assertEquals(4, next.get("apply_id").getAsInt());
        // Application 4 keeps apply_status 0 while another approval is pending.
        assertEquals(0, server.store.find("applies", "apply_id", 4).get("apply_status").getAsInt());

        returnTo(a, info);
        ListView list = page(a.findViewById(R.id.viewpager), 1).findViewById(R.id.lv_refresh_fragment_project);
        // The approvals page reloads after the result, and the row now shows 同意.
        waitFor("the reloaded list", () -> listed(list).contains("李娜 | 2026-12-21 09:00:00 | 年假 | 同意"));
        AttendanceInfoActivity again = openPending(a);
        ListView approvers = again.findViewById(R.id.attendance_info_lv);
        waitFor("the approvers", () -> approvers.getCount() == 2);
        String shown = listed(approvers);
        assertTrue(shown.startsWith("张伟 | "));
        // Approvers are joined with " || " in order: the user's agreement with its note, then 王芳
        // still 待审批.
        assertTrue(shown.endsWith("同意，请交接好工作 | 同意 || 王芳 | 待审批"));
    }

    @Test
    public void approvalWithoutANoteIsNotSent() throws Exception {
        AttendanceInfoActivity info = openPending(AttendanceActivityTest.open());
        info.findViewById(R.id.attendance_info_type).performClick();
        choose("不同意");
        info.findViewById(R.id.attendance_info_save).performClick();
        assertEquals("请输入意见", ShadowToast.getTextOfLatestToast());
        settle(300);
        // Approve row 4 keeps approve_status 0, so the 不同意 decision was not sent.
        assertEquals(0, server.store.find("approves", "approve_id", 4).get("approve_status").getAsInt());
        assertFalse(info.isFinishing());
    }
}

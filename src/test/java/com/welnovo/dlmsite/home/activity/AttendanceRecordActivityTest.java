/*
 * Covers the record of the user's own attendance applications, opened from the attendance screen's
 * action bar. One test checks the three rows, newest first, and opens the refused one to read its
 * details and approver. Another shifts every apply_id by a 16-digit offset to check that long ids
 * still list and open. The last resets the server, so the first load fails and the list shows its
 * error state.
 */
package com.welnovo.dlmsite.home.activity;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.widget.MultiStateView;

import org.junit.Test;

import static com.welnovo.dlmsite.home.activity.DailyScreens.*;
import static org.junit.Assert.assertEquals;

public class AttendanceRecordActivityTest extends AppTestBase {

    @Test
    public void recordListsMyApplicationsAndOpensOneToRead() {
        AttendanceActivity a = AttendanceActivityTest.open();
        a.findViewById(R.id.acbar_right).performClick();
        AttendanceRecordActivity record = next(a, AttendanceRecordActivity.class);
        ListView list = record.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("my applications", () -> rows(list) > 0);
        // Rows are sorted by start time, newest first, and separated by " || ".
        assertEquals("2026-12-15 09:00:00 | 病假 | 待审批 || 2026-12-08 09:00:00 | 外出公干 | 不同意 || 2026-12-03 09:00:00 | 事假 | 同意",
                listed(list));

        clickRow(list, 1);
        AttendanceInfoActivity info = startedForResult(record, AttendanceInfoActivity.class);
        // The approver list having one row shows that the detail has loaded.
        waitFor("the application", () -> ((ListView) info.findViewById(R.id.attendance_info_lv)).getCount() == 1);
        assertEquals("张伟 | 不同意 | 外出公干 | 去总部开会", String.join(" | ", texts(info.findViewById(R.id.attendance_info_name)),
                texts(info.findViewById(R.id.attendance_info_status)), texts(info.findViewById(R.id.attendance_info_leave_type)),
                texts(info.findViewById(R.id.attendance_info_leave_reason))));
        assertEquals("李娜 | 2026-12-06 15:00:00 | 近期项目紧，请改期 | 不同意", listed(info.findViewById(R.id.attendance_info_lv)));
        // The decision section is hidden when the user opens their own application from the
        // record.
        assertEquals(View.GONE, info.findViewById(R.id.attendance_info_show).getVisibility());
    }

    @Test
    public void applicationsUnderSixteenDigitIdsListAndOpen() throws Exception {
        for (String table : new String[] {"applies", "approves"}) {
            for (JsonObject r : server.store.table(table)) {
                // Both tables are shifted by the same amount, so approves rows still match their
                // applies rows. The ids are beyond int range but below 2^53, so they stay exact as
                // JSON doubles.
                r.addProperty("apply_id", 1083176904739840L + r.get("apply_id").getAsLong());
            }
        }
        AttendanceActivity a = AttendanceActivityTest.open();
        clickRow(AttendanceActivityTest.approvals(a), 2);
        AttendanceInfoActivity toApprove = startedForResult(a, AttendanceInfoActivity.class);
        // The approvals page and the detail must both keep the long id for the right application
        // to load.
        waitFor("the application to approve", () -> texts(toApprove.findViewById(R.id.attendance_info_leave_type)).equals("年假"));

        a.findViewById(R.id.acbar_right).performClick();
        AttendanceRecordActivity record = next(a, AttendanceRecordActivity.class);
        ListView list = record.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("my applications", () -> rows(list) == 3);
        clickRow(list, 1);
        AttendanceInfoActivity mine = startedForResult(record, AttendanceInfoActivity.class);
        waitFor("my application", () -> texts(mine.findViewById(R.id.attendance_info_leave_reason)).equals("去总部开会"));
    }

    @Test
    public void aRefusedFirstLoadShowsTheErrorView() throws Exception {
        AttendanceActivity a = AttendanceActivityTest.open();
        server.reset(); // the server restarts: the session has ended and the list is refused
        a.findViewById(R.id.acbar_right).performClick();
        AttendanceRecordActivity record = next(a, AttendanceRecordActivity.class);
        // The record list's multi-state view must reach ERROR when its first load is refused.
        waitFor("the error view", () -> shows(record.findViewById(R.id.include_list_multiStateView_fragment_project), MultiStateView.ViewState.ERROR));
    }
}

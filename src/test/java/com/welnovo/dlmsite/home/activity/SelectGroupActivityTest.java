/*
 * Covers the participant picker opened from a team task form. It lists three departments and shows
 * a clicked department's people. It refuses to finish while nobody is picked, and returns the
 * picked person's id and name. A second case goes offline before the picker opens, so no
 * departments load and the same refusal applies.
 */
package com.welnovo.dlmsite.home.activity;

import android.app.Activity;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.welnovo.dlmsite.home.activity.DailyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SelectGroupActivityTest extends AppTestBase {

    @Test
    public void departmentsListTheirPeopleAndAtLeastOneMustBePicked() {
        // The task form is opened from the task screen with the team task type and a title, which
        // gives it a participant row.
        AddTaskActivity add = AddTaskActivityTest.add(TaskActivityTest.open(), "团队拓客任务", "周末外展");
        add.findViewById(R.id.add_task_join_name_ll).performClick();
        SelectGroupActivity group = startedForResult(add, SelectGroupActivity.class);
        ListView departs = group.findViewById(R.id.select_group_lv);
        ListView people = group.findViewById(R.id.select_personnel_lv);
        waitFor("the departments", () -> departs.getCount() == 3);
        assertEquals("销售部 || 策划部 || 客服部", listed(departs));

        // Clicking department index 1 fills the people list with just that department's staff.
        clickRow(departs, 1);
        assertEquals("赵磊 | 13800000102 || 孙浩 | 13800000104", listed(people));
        group.findViewById(R.id.acbar_right).performClick();
        assertEquals("请至少选择一个参与人...", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the picker open, so the user can still choose someone.
        assertFalse(group.isFinishing());

        clickRow(people, 1);
        group.findViewById(R.id.acbar_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(group).getResultCode());
        // The result carries the person's id under "userid" and the name under "name".
        assertEquals("104 孙浩", shadowOf(group).getResultIntent().getStringExtra("userid") + " "
                + shadowOf(group).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void finishingWithoutTheDepartmentsAsksForAParticipant() {
        AddTaskActivity add = AddTaskActivityTest.add(TaskActivityTest.open(), "团队拓客任务", "周末外展");
        // Going offline before the picker opens makes its department request fail.
        offline();
        add.findViewById(R.id.add_task_join_name_ll).performClick();
        SelectGroupActivity group = startedForResult(add, SelectGroupActivity.class);
        // Pending work is given time to run, yet the department list stays empty.
        settle(300);
        assertEquals(0, group.<ListView>findViewById(R.id.select_group_lv).getCount());
        group.findViewById(R.id.acbar_right).performClick();
        assertEquals("请至少选择一个参与人...", ShadowToast.getTextOfLatestToast());
        assertFalse(group.isFinishing());
    }
}

/*
 * Opens daily management from the home tab, checks its title, then taps each of its three items in
 * turn and checks that each one started its matching screen.
 */
package com.welnovo.dlmsite.home.activity;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DailyManageActivityTest extends AppTestBase {

    @Test
    public void homeMenuOpensDailyManagementWhoseItemsOpenTheirScreens() {
        Activity_Main main = mainAt(0);
        main.findViewById(R.id.home_img_manage).performClick();
        DailyManageActivity daily = next(main, DailyManageActivity.class);
        assertEquals("日常管理", text(daily, R.id.acbar_title));

        // The two arrays are paired by index, so an item and its expected screen must be added,
        // removed or moved together.
        int[] items = {R.id.dailymanage_inspection, R.id.dailymanage_attendance, R.id.dailymanage_task};
        Class<?>[] screens = {InspectionActivity.class, AttendanceActivity.class, TaskActivity.class};
        for (int i = 0; i < items.length; i++) {
            daily.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(daily).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

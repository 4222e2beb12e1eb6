/*
 * Tests Detail_DealCst, reached through a row on page 1 of TaskActivity's deal list. One test
 * checks its rendered goal figures. The other checks that a screen closed before its reply arrives
 * does not break the app. closedBeforeTheReply is shared with Detail_DealCst_SortTest, which
 * passes its own row, screen and request path.
 */
package com.welnovo.dlmsite.home.activity;

import android.app.Activity;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.welnovo.dlmsite.home.activity.DailyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Detail_DealCstTest extends AppTestBase {

    @Test
    public void dealTaskRowOpensGoalDoneAndRate() throws Exception {
        TaskActivity a = TaskActivityTest.open();
        ListView deals = TaskActivityTest.tasks(a, 1);
        // clickRow lays the list out, so getChildAt(2) below returns a real row view; the row's
        // layout_dealcst area is what opens the detail.
        clickRow(deals, 2);
        deals.getChildAt(2).findViewById(R.id.layout_dealcst).performClick();
        Detail_DealCst d = next(a, Detail_DealCst.class);
        waitFor("the task", () -> texts(d.findViewById(R.id.tv_cstexpend_goal)).length() > 0);
        // The goal is 8 with 5 logged, and 5 / 8 = 62.5%, the rate shown last.
        assertEquals("年终成交冲刺 | 年底前完成认购目标 | 8 | 5 | 62.5%", String.join(" | ", texts(d.findViewById(R.id.acbar_title)),
                texts(d.findViewById(R.id.tv_cstexpend_note)), texts(d.findViewById(R.id.tv_cstexpend_goal)),
                texts(d.findViewById(R.id.tv_cstexpend_log)), texts(d.findViewById(R.id.tv_cstexpend_scale))));
    }

    @Test
    public void closingTheTaskBeforeItsReplyKeepsTheAppRunning() throws Exception {
        closedBeforeTheReply(2, Detail_DealCst.class, "/taskgw/numtaskinfo");
    }

    /** Opens deal row i and closes it at once; its reply then arrives for a destroyed screen. */
    static void closedBeforeTheReply(int i, Class<? extends Activity> screen, String path) throws Exception {
        TaskActivity a = TaskActivityTest.open();
        ListView deals = TaskActivityTest.tasks(a, 1);
        clickRow(deals, i);
        deals.getChildAt(i).findViewById(R.id.layout_dealcst).performClick();
        // Only create runs, so the screen's request goes out without the screen ever resuming;
        // tapping back and destroying it closes it before the reply.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, shadowOf(a).getNextStartedActivity()).create();
        c.get().findViewById(R.id.acbar_Back).performClick();
        c.destroy();
        // The test passes if nothing throws once the reply lands: seeing the path in the server
        // log and then settling gives the reply's callback time to run against the destroyed
        // screen.
        waitFor("the reply", () -> server.log.toString().contains(path));
        settle(300);
    }
}

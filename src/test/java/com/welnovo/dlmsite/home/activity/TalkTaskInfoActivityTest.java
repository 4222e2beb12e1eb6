/*
 * Opens the first customer task from the task screen's first page and checks that its details
 * screen shows the title, the start and end times, the planned customer count and the count logged
 * so far.
 */
package com.welnovo.dlmsite.home.activity;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;

import static com.welnovo.dlmsite.home.activity.DailyScreens.*;
import static org.junit.Assert.assertEquals;

public class TalkTaskInfoActivityTest extends AppTestBase {

    @Test
    public void customerTaskRowOpensItsGoalAndCount() throws Exception {
        TaskActivity a = TaskActivityTest.open();
        clickRow(TaskActivityTest.tasks(a, 0), 0);
        TalkTaskInfoActivity info = next(a, TalkTaskInfoActivity.class);
        waitFor("the task", () -> texts(info.findViewById(R.id.talk_task_title)).length() > 0);
        // The last two fields are the planned count, 15, and the logged count, 8.
        assertEquals("滨江片区团队拓客 | 2026-12-05 00:00:00 | 2026-12-20 00:00:00 | 15 | 8", String.join(" | ",
                texts(info.findViewById(R.id.talk_task_title)), texts(info.findViewById(R.id.talk_task_start)),
                texts(info.findViewById(R.id.talk_task_end)), texts(info.findViewById(R.id.talk_task_plan_cst)),
                texts(info.findViewById(R.id.talk_task_log_cst))));
    }
}

package com.welnovo.dlmsite.home.activity;

import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;

import static com.welnovo.dlmsite.home.activity.DailyScreens.*;
import static org.junit.Assert.assertEquals;

public class Detail_DealCstTest extends AppTestBase {

    @Test
    public void dealTaskRowOpensGoalDoneAndRate() throws Exception {
        TaskActivity a = TaskActivityTest.open();
        ListView deals = TaskActivityTest.tasks(a, 1);
        clickRow(deals, 2);
        deals.getChildAt(2).findViewById(R.id.layout_dealcst).performClick();
        Detail_DealCst d = next(a, Detail_DealCst.class);
        waitFor("the task", () -> texts(d.findViewById(R.id.tv_cstexpend_goal)).length() > 0);
        assertEquals("年终成交冲刺 | 年底前完成认购目标 | 8 | 5 | 62.5%", String.join(" | ", texts(d.findViewById(R.id.acbar_title)),
                texts(d.findViewById(R.id.tv_cstexpend_note)), texts(d.findViewById(R.id.tv_cstexpend_goal)),
                texts(d.findViewById(R.id.tv_cstexpend_log)), texts(d.findViewById(R.id.tv_cstexpend_scale))));
    }
}

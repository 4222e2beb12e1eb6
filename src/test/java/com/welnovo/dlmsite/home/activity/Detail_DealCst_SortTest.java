/*
 * Tests Detail_DealCst_Sort, opened from row 1 of TaskActivity's deal list. It checks the title,
 * the user's rank and the ranking rows. It then reuses closedBeforeTheReply for a ranking screen
 * destroyed before its rank request returns.
 */
package com.welnovo.dlmsite.home.activity;

import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;

import static com.welnovo.dlmsite.home.activity.DailyScreens.*;
import static org.junit.Assert.assertEquals;

public class Detail_DealCst_SortTest extends AppTestBase {

    @Test
    public void sprintTaskRowOpensTheTeamRanking() throws Exception {
        TaskActivity a = TaskActivityTest.open();
        ListView deals = TaskActivityTest.tasks(a, 1);
        clickRow(deals, 1);
        deals.getChildAt(1).findViewById(R.id.layout_dealcst).performClick();
        Detail_DealCst_Sort d = next(a, Detail_DealCst_Sort.class);
        waitFor("the ranking", () -> texts(d.findViewById(R.id.layout_rank)).length() > 0);
        assertEquals("认筹冲刺周 | 我的排名：1", texts(d.findViewById(R.id.acbar_title)) + " | " + texts(d.findViewById(R.id.tv_myrank)));
        // Collapsing runs of spaces lets the check ignore the padding between each rank and name.
        assertEquals("第1名 张伟 | 第2名 李娜 | 第3名 王芳", texts(d.findViewById(R.id.layout_rank)).replaceAll(" +", " "));
    }

    @Test
    public void closingTheRankingBeforeItsReplyKeepsTheAppRunning() throws Exception {
        Detail_DealCstTest.closedBeforeTheReply(1, Detail_DealCst_Sort.class, "/taskgw/ranktaskinfo");
    }
}

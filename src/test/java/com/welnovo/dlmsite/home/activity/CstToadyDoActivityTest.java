/*
 * Checks the customer to-do screen opened from the home tab. One test reads the loaded rows and
 * follows a row into DealRecordActivity with its extras. The other starts the screen while the
 * server is offline, expects MultiStateView's error page, and then goes online and retries.
 */
package com.welnovo.dlmsite.home.activity;

import android.content.Intent;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.customer.activity.DealRecordActivity;
import com.welnovo.dlmsite.widget.MultiStateView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CstToadyDoActivityTest extends AppTestBase {

    @Test
    public void listsTheCustomersDueByTodayAndOpensTheBooking() {
        Activity_Main main = mainAt(0);
        main.findViewById(R.id.cst_today).performClick();
        CstToadyDoActivity todo = next(main, CstToadyDoActivity.class);
        ListView list = todo.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the to-dos", () -> rows(list) == 3);
        assertEquals("王强 | 2026-12-05 | 回访", row(list, 0));
        assertEquals("杨磊 | 2026-12-15 | 认筹", row(list, 2));

        // Position 1 is the second row, so the extras belong to that customer: id 2, the
        // follower's name, and from_type 104.
        list.performItemClick(null, 1, 1);
        Intent deal = shadowOf(todo).getNextStartedActivity();
        assertEquals(DealRecordActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals(2, deal.getLongExtra("cst_id", 0));
        assertEquals("陈静", deal.getStringExtra("follow_name"));
        assertEquals(104, deal.getIntExtra("from_type", 0));
    }

    @Test
    public void aFailedLoadShowsTheErrorPageAndRetryLoads() {
        Activity_Main main = mainAt(0);
        main.findViewById(R.id.cst_today).performClick();
        // Going offline after the click but before next builds the screen makes its first load
        // fail.
        offline();
        CstToadyDoActivity todo = next(main, CstToadyDoActivity.class);
        MultiStateView state = todo.findViewById(R.id.include_list_multiStateView_fragment_project);
        waitFor("the error page", () -> state.getView(MultiStateView.ViewState.ERROR).isShown());
        online();
        state.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).performClick();
        ListView list = todo.findViewById(R.id.lv_refresh_fragment_project);
        // Also requiring isShown checks that the retry swapped the error page back to the list,
        // not only that rows arrived.
        waitFor("the to-dos", () -> rows(list) == 3 && list.isShown());
    }
}

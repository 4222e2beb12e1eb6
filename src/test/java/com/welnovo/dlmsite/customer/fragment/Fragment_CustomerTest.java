/*
 * Checks the overdue list on the customer tab (tab 1) of the main screen. It expects 5 rows,
 * ordered by date. Clicking row 0 opens the loan record screen for cst_id 4, and clicking row 2
 * opens the booking record screen. Clicking the month tab must request the plan with type=0.
 */
package com.welnovo.dlmsite.customer.fragment;

import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.customer.activity.DealRecordActivity;
import com.welnovo.dlmsite.home.activity.Activity_Main;
import com.welnovo.dlmsite.loan.activity.LoanDealRecordActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Fragment_CustomerTest extends AppTestBase {

    @Test
    public void tabListsTheFirstOverdueBookingsAndOpensEachInItsRecordScreen() {
        Activity_Main main = mainAt(1);
        ListView overdue = main.findViewById(R.id.over_cus_lv);
        // Only the first 5 overdue items appear here, while FollowRecordCusActivity lists 7.
        waitFor("overdue bookings", () -> overdue.getCount() == 5);
        shadowOf(overdue).populateItems();
        assertTrue(texts(overdue), texts(overdue).startsWith("吴霞 | 2026-11-25"));
        assertTrue(texts(overdue), texts(overdue).contains("王强 | 2026-12-05"));

        overdue.performItemClick(overdue.getChildAt(0), 0, 0);
        // Row 0 is a loan matter and carries cst_id 4 as a long extra; 0 is the default if the
        // extra is missing.
        assertEquals(4, next(main, LoanDealRecordActivity.class).getIntent().getLongExtra("cst_id", 0));
        overdue.performItemClick(overdue.getChildAt(2), 2, 0);
        DealRecordActivity deal = next(main, DealRecordActivity.class);
        // The booking's text is searched in the whole window, so the test does not depend on which
        // view holds it.
        waitFor("the booking", () -> texts(deal.getWindow().getDecorView()).contains("电话回访，了解购房预算"));

        main.findViewById(R.id.tv_month_cst).performClick();
        // The month tab is checked only by the request it makes, not by what it shows.
        waitFor("the month's plan", () -> server.log.toString().contains("/minegw/cstplan?type=0"));
    }
}

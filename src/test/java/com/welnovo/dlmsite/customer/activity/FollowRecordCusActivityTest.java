/*
 * Drives the customer follow-up screen through its three lists: overdue (page 0), waiting (page 1)
 * and handled (page 2). Each test opens the screen from the main screen's customer tab and clicks
 * an overdue row. The row then opens either the booking record screen or the loan record screen.
 * The first test saves a follow-up that books a next one, then checks that the row counts move
 * between the lists. It also reopens the handled record to read the saved result back.
 */
package com.welnovo.dlmsite.customer.activity;

import android.view.View;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;
import com.welnovo.dlmsite.loan.activity.LoanDealRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.welnovo.dlmsite.customer.activity.AddCustomerActivtyTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowRecordCusActivityTest extends AppTestBase {

    @Test
    public void handlingAnOverdueBookingMovesItToHandledAndBooksTheNextOne() {
        FollowRecordCusActivity follow = open();
        ListView overdue = list(follow, 0);
        ListView waiting = list(follow, 1);
        ListView handled = list(follow, 2);
        // The seeded store gives 7 overdue, 2 waiting and 2 handled rows; the later counts are
        // checked against these.
        waitFor("lists", () -> rows(overdue) == 7 && rows(waiting) == 2 && rows(handled) == 2);

        // The shadow ListView builds its child views only here, and getChildAt returns them only
        // after this call.
        shadowOf(overdue).populateItems();
        // Row 2 of the overdue list is a booking, so it opens DealRecordActivity; row 0 opens the
        // loan screen in the second test.
        overdue.performItemClick(overdue.getChildAt(2), 2, 0);
        DealRecordActivity deal = next(follow, DealRecordActivity.class);
        waitFor("the booking", () -> text(deal, R.id.deal_record_ovder_matters).equals("电话回访，了解购房预算"));
        // Saving before any result is entered must be refused with a toast and must not finish the
        // screen.
        deal.findViewById(R.id.deal_record_cancle_btn).performClick();
        assertEquals("请填写跟进结果...", ShadowToast.getTextOfLatestToast());

        deal.findViewById(R.id.deal_record_way_ll).performClick();
        choose("电话");
        type(deal, R.id.deal_record_result_ed, "预算两百万，约下周看盘");
        deal.findViewById(R.id.deal_record_order_next_time_ll).performClick();
        choose("确定");
        deal.findViewById(R.id.deal_record_order_next_type_ll).performClick();
        choose("看盘");
        type(deal, R.id.deal_record_order_next_content, "带看三居样板间");
        // The same button saves once way, result, next time, next type and next content are all
        // set.
        deal.findViewById(R.id.deal_record_cancle_btn).performClick();
        waitFor("saved", deal::isFinishing);
        assertEquals("跟进已保存", ShadowToast.getTextOfLatestToast());

        back(follow, deal);
        // Handling one booking moves one row from overdue to handled and adds the newly booked
        // follow-up to waiting: 7→6, 2→3, 2→3.
        waitFor("lists again", () -> rows(overdue) == 6 && rows(waiting) == 3 && rows(handled) == 3);
        shadowOf(waiting).populateItems();
        assertTrue(texts(waiting), texts(waiting).startsWith("王强"));
        shadowOf(handled).populateItems();
        // Row 0 of the handled list is expected to be the booking just saved, so its result text
        // must match what was typed.
        handled.performItemClick(handled.getChildAt(0), 0, 0);
        DealRecordActivity seen = next(follow, DealRecordActivity.class);
        waitFor("the handled booking", () -> text(seen, R.id.deal_record_result_text).equals("预算两百万，约下周看盘"));
        assertEquals("电话", text(seen, R.id.deal_record_way_text));
        // A handled record offers the cancel-next button, which is the only thing checked about
        // the booked follow-up here.
        assertEquals(View.VISIBLE, seen.findViewById(R.id.deal_record_cancle_next_btn).getVisibility());
    }

    @Test
    public void anOverdueLoanMatterOpensTheLoanRecordScreen() {
        FollowRecordCusActivity follow = open();
        ListView overdue = list(follow, 0);
        waitFor("overdue", () -> rows(overdue) == 7);
        shadowOf(overdue).populateItems();
        overdue.performItemClick(overdue.getChildAt(0), 0, 0);
        LoanDealRecordActivity loan = next(follow, LoanDealRecordActivity.class);
        waitFor("the loan matter", () -> text(loan, R.id.loan_deal_follow_note).equals("抵押登记缺房产证复印件"));
    }

    /**
     * Opens the follow-up screen from tab 1 of the main screen through its more-tasks link.
     */
    private static FollowRecordCusActivity open() {
        Activity_Main main = mainAt(1);
        main.findViewById(R.id.cst_moretask_tv).performClick();
        return next(main, FollowRecordCusActivity.class);
    }

    /** The list of a page: 0 overdue, 1 waiting, 2 handled. */
    private static ListView list(FollowRecordCusActivity follow, int page) {
        // Maps the page index to the activity's field name, e.g. 1 gives "wait_listview"; any
        // index outside 0..2 throws ArrayIndexOutOfBoundsException.
        return field(follow, new String[]{"nofollow", "wait", "followed"}[page] + "_listview");
    }
}

/*
 * Drives LoanCombActivity, opened from the loan tab, through its list of customers to book for
 * repayment and its followed and unfollowed pages. The list helper walks the decor view for the
 * ListView whose adapter has a given class, so each page's list is found by adapter type rather
 * than by id. Tests check both what the screen shows (rows, toasts, the result code, the next
 * activity and its extras) and what reached the server, through the request log and the cstfollows
 * and customers tables.
 */
package com.welnovo.dlmsite.loan.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.customer.activity.CstpProAdd_Activity;
import com.welnovo.dlmsite.customer.activity.DealRecordActivity;
import com.welnovo.dlmsite.customer.adapter.Adapter_Cst_Followed;
import com.welnovo.dlmsite.customer.adapter.Adapter_Cst_Unfollow;
import com.welnovo.dlmsite.customer.adapter.Adapter_Customer;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoanCombActivityTest extends AppTestBase {

    /**
     * Clicks loan_comb on the main screen and returns the LoanCombActivity that click started.
     */
    private static LoanCombActivity open() {
        Activity_Main main = mainAt(3);
        main.findViewById(R.id.loan_comb).performClick();
        return next(main, LoanCombActivity.class);
    }

    /** The list of the shown pages whose adapter is of this class. */
    private static ListView list(View v, Class<?> adapter) {
        if (v instanceof ListView) {
            ListAdapter a = ((ListView) v).getAdapter();
            // A ListView with headers or footers returns a HeaderViewListAdapter from getAdapter,
            // so the wrapped adapter is tested instead; checking the wrapper alone would never
            // match the page adapters.
            if (adapter.isInstance(a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a)) {
                return (ListView) v;
            }
        }
        // Depth-first over children in index order; the first match wins, and a leaf or a subtree
        // without a match gives null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = list(((ViewGroup) v).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(ListView lv, int i) {
        // The row is built with getView rather than taken from the laid-out children, so rows off
        // screen can be clicked too; position and id are both i.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    @Test
    public void bookingACustomerForRepaymentFollowUpAddsHisBooking() {
        LoanCombActivity comb = open();
        ListView lv = comb.findViewById(R.id.listview);
        waitFor("the customers to book", () -> lv.getCount() > 0);
        // The name column (text before the first " | ") is kept to compare with the customer
        // stored on the new booking.
        String name = row(lv, 0).split(" \\| ")[0];

        click(lv, 0);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The row click raises a dialog; pressing its 确定 button accepts the choice for that
        // customer.
        click(picker.getWindow().getDecorView(), "确定");
        comb.findViewById(R.id.patch_order_btn).performClick();
        // The activity finishing is the sign that the booking request came back.
        waitFor("the booking", comb::isFinishing);
        assertEquals("已预约1位客户", ShadowToast.getTextOfLatestToast());
        // The caller must receive result code 3 from the finished activity.
        assertEquals(3, shadowOf(comb).getResultCode());

        // Exactly one follow-up with bookclass 回款 shows that one picked customer makes one
        // booking.
        List<JsonObject> rows = server.store.where("cstfollows", f -> f.get("follow_bookclass").getAsString().equals("回款"));
        assertEquals(1, rows.size());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The booking time is today's date at midnight, built with the default time zone the same
        // way the expected string is.
        assertEquals(today + " 00:00:00", rows.get(0).get("follow_booktime").getAsString());
        JsonObject c = server.store.find("customers", "cst_id", rows.get(0).get("follow_cstid").getAsLong());
        assertEquals(name, c.get("cst_name").getAsString());
    }

    @Test
    public void savingWithNoCustomerPickedSendsNothing() {
        LoanCombActivity comb = open();
        // The log size before the click marks where this test's requests begin.
        int requests = server.log.size();
        comb.findViewById(R.id.patch_order_btn).performClick();
        assertEquals("请选择要预约的客户...", ShadowToast.getTextOfLatestToast());
        // Settling lets anything the click queued reach the log before the check that no batch
        // booking was sent.
        settle(200);
        assertTrue(server.log.subList(requests, server.log.size()).stream().noneMatch(l -> l.contains("cstbatchbook")));
    }

    @Test
    public void followedBookingsOpenTheirRecordAndNewFollowUpsOpenTheProblemForm() {
        LoanCombActivity comb = open();
        comb.findViewById(R.id.loan_comb_followed).performClick();
        View root = comb.getWindow().getDecorView();
        // The followed page's list is looked up only after it appears in the view tree; a
        // reference taken earlier would be null.
        waitFor("the followed page", () -> list(root, Adapter_Cst_Followed.class) != null);
        ListView followed = list(root, Adapter_Cst_Followed.class);
        waitFor("the followed bookings", () -> rows(followed) == 1);
        assertTrue(row(followed, 0).startsWith("黄勇 | 26-11-20"));
        click(followed, 0);
        DealRecordActivity deal = next(comb, DealRecordActivity.class);
        // The record opens for customer 7 with from_type 101.
        assertEquals(7L, deal.getIntent().getLongExtra("cst_id", 0));
        assertEquals(101, deal.getIntent().getIntExtra("from_type", 0));

        // The followed page also loads customers with cststatus -10000 and fromstatus 51; they
        // fill the Adapter_Customer list clicked below.
        assertTrue(server.log.stream().anyMatch(l -> l.endsWith("/cstgw/cstlist2?cststatus=-10000&fromstatus=51")));
        ListView added = list(root, Adapter_Customer.class);
        waitFor("the customers", () -> added.getCount() > 0);
        click(added, 0);
        CstpProAdd_Activity add = next(comb, CstpProAdd_Activity.class);
        assertEquals("问题客户添加", text(add, R.id.acbar_title));
        // Only a positive cst_id is required, since which customer comes first depends on the
        // list.
        assertTrue(add.getIntent().getLongExtra("cst_id", 0) > 0);
    }

    @Test
    public void unfollowedPageListsTheRepaymentBookingsStillToDo() {
        LoanCombActivity comb = open();
        comb.findViewById(R.id.loan_comb_nofollow).performClick();
        View root = comb.getWindow().getDecorView();
        ListView unfollowed = list(root, Adapter_Cst_Unfollow.class);
        waitFor("the bookings still to do", () -> rows(unfollowed) > 0);

        // The unfollowed page asks for the first page of repayment bookings still to do.
        assertTrue(server.log.stream().anyMatch(l -> l.contains("/followgw/moneyunfollow?page=1")));
        assertEquals("赵敏 | 2027-01-10 | 签约", row(unfollowed, 0));
    }

}

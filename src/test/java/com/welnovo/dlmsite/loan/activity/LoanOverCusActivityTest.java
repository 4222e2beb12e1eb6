/*
 * Checks the overdue loan matters list and its LoanDealRecordActivity, and the loans list with
 * each loan's next instalment and its LoanInfoActivity plan. Both activities are built directly
 * with Robolectric after login. Saving a matter as handled must be written to the moneyfollows
 * table and, once the list is paused and resumed, drop that matter from it.
 * LoanDealRecordActivity.isRefresh is static and so outlives a test; the first test clears it
 * before building the list and again at the end.
 */
package com.welnovo.dlmsite.loan.activity;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** No code starts LoanOverCusActivity (nor LoanCusActivity): they are built here after a login. */
public class LoanOverCusActivityTest extends AppTestBase {

    @Test
    public void aLoanMatterHandledToTheEndLeavesTheOverdueList() {
        login();
        LoanDealRecordActivity.isRefresh = false;
        ActivityController<LoanOverCusActivity> over = Robolectric.buildActivity(LoanOverCusActivity.class).setup();
        ListView lv = over.get().findViewById(R.id.lv_refresh_fragment_project);
        // Four overdue matters are stored, the oldest booking first.
        waitFor("the overdue matters", () -> rows(lv) == 4);
        assertTrue(row(lv, 0).startsWith("吴霞 | 2026-11-25 | 抵押"));

        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        LoanDealRecordActivity delayed = next(over.get(), LoanDealRecordActivity.class);
        // The record loads asynchronously, so the test waits for its status text before reading
        // the other fields.
        waitFor("the matter", () -> text(delayed, R.id.loan_deal_status).equals("审批中"));
        assertEquals("7天", text(delayed, R.id.loan_deal_deal_day));
        assertEquals("客户出差，下周补齐", text(delayed, R.id.loan_deal_follow_reslut_ed));

        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        LoanDealRecordActivity deal = next(over.get(), LoanDealRecordActivity.class);
        waitFor("the matter", () -> text(deal, R.id.loan_deal_follow_note).equals("贷款材料缺收入证明"));
        deal.findViewById(R.id.loan_deal_type_ll).performClick();
        // Dialog fragments are committed asynchronously; executing pending transactions attaches
        // the dialog so getLatestDialog returns it.
        deal.getFragmentManager().executePendingTransactions();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "处理完毕");
        type(deal, R.id.loan_deal_follow_reslut_ed, "收入证明已补交");
        deal.findViewById(R.id.loan_deal_save).performClick();
        waitFor("the save", deal::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject f = server.store.find("moneyfollows", "follow_id", 1);
        // Follow-up 1 is saved with status 1 and the typed result text.
        assertEquals(1, f.get("follow_status").getAsInt());
        assertEquals("收入证明已补交", f.get("follow_result").getAsString());

        // Pause then resume makes the list load again; the handled matter leaves it, so four rows
        // become three.
        over.pause().resume();
        waitFor("the reload", () -> rows(lv) == 3);
        LoanDealRecordActivity.isRefresh = false;
    }

    @Test
    public void aLoanListedWithItsNextInstalmentOpensItsDetails() {
        login();
        LoanCusActivity loans = Robolectric.buildActivity(LoanCusActivity.class).setup().get();
        ListView lv = loans.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the loans", () -> rows(lv) == 2);
        // loan 1: 200000 over 12 months at 6%, two instalments paid since 2026-09-20
        assertEquals("吴霞 | 13900001008 | 17213 | 应还 2026-12-20 | 未还款", row(lv, 0));

        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        LoanInfoActivity info = next(loans, LoanInfoActivity.class);
        ListView plan = info.findViewById(R.id.borrowing_info_lv);
        // Twelve plan rows, one per month; the third holds the same instalment of 17213.
        waitFor("the plan", () -> plan.getCount() == 12);
        assertEquals("吴霞", text(info, R.id.name_tv));
        assertTrue(row(plan, 2).contains("17213"));
    }
}

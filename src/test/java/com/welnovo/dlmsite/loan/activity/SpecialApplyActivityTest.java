/*
 * Covers SpecialApplyActivity, which files a special application for a customer and then shows
 * SpecialListActivity. The type is chosen in a dialog, the customer in TaskOneSelectAgentActivity,
 * and the days and reason are typed before sending. A list row reads name | phone | status
 * followed by label and value pairs, ending with the approval opinion when there is one. Three
 * applications are stored beforehand, so a saved application brings the list to four and a refused
 * one leaves it at three.
 */
package com.welnovo.dlmsite.loan.activity;

import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.activity.TaskOneSelectAgentActivity;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class SpecialApplyActivityTest extends AppTestBase {

    private static SpecialApplyActivity open() {
        Activity_Main main = mainAt(3);
        main.findViewById(R.id.loan_special_apply).performClick();
        return next(main, SpecialApplyActivity.class);
    }

    @Test
    public void anApplicationForAPickedCustomerHeadsTheList() {
        SpecialApplyActivity apply = open();
        apply.findViewById(R.id.special_apply_type_ll).performClick();
        // The type chooser is a dialog fragment; pending transactions are run so the dialog exists
        // before its option is clicked.
        apply.getFragmentManager().executePendingTransactions();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "延期面签");
        assertEquals("延期面签", text(apply, R.id.special_apply_type_text));

        apply.findViewById(R.id.special_apply_cst_ll).performClick();
        TaskOneSelectAgentActivity pick = next(apply, TaskOneSelectAgentActivity.class);
        ListView people = pick.findViewById(R.id.task_one_select_lv);
        waitFor("the customers", () -> people.getCount() > 0);
        // Rows containing 赵敏 are clicked, each built with getView; acbar_right confirms and back
        // returns the pick to the form.
        for (int i = 0; i < people.getCount(); i++) {
            if (row(people, i).contains("赵敏")) {
                people.performItemClick(people.getAdapter().getView(i, null, people), i, i);
            }
        }
        pick.findViewById(R.id.acbar_right).performClick();
        back(apply, pick);
        assertEquals("赵敏", text(apply, R.id.special_apply_cst_text));

        type(apply, R.id.special_apply_day_ed, "10");
        type(apply, R.id.special_apply_content_ed, "银行面签排期已满");
        // The send button keeps the id add_commun_btn.
        apply.findViewById(R.id.add_commun_btn).performClick();
        waitFor("the application", apply::isFinishing);
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());

        // After sending, the form finishes and starts SpecialListActivity.
        SpecialListActivity list = next(apply, SpecialListActivity.class);
        ListView lv = list.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the applications", () -> rows(lv) == 4);
        // The new application is 待审批 and has no opinion yet, so its row ends at the 审批意见： label.
        assertEquals("赵敏 | 13900001005 | 待审批 | 申请类型： | 延期面签 | 延期天数： | 10 | 申请原因： | 银行面签排期已满 | 审批意见：", row(lv, 0));
        assertEquals("徐涛 | 13900001009 | 不同意 | 申请类型： | 全款分期 | 延期天数： | 0 | 申请原因： | 客户申请全款分三期支付 | 审批意见： | 不符合分期条件", row(lv, 1));
    }

    @Test
    public void anApplicationWithoutACustomerIsRefusedAndNotListed() {
        SpecialApplyActivity apply = open();
        apply.findViewById(R.id.acbar_right).performClick();
        // The list opened from the title button fixes the starting count of three.
        ListView seeded = next(apply, SpecialListActivity.class).findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the applications", () -> rows(seeded) == 3);

        type(apply, R.id.special_apply_content_ed, "原因");
        apply.findViewById(R.id.add_commun_btn).performClick();
        // Without a customer the form still finishes, with the 请选择客户 toast, and the list it opens
        // keeps three rows.
        waitFor("the answer", apply::isFinishing);
        assertEquals("请选择客户", ShadowToast.getTextOfLatestToast());
        ListView lv = next(apply, SpecialListActivity.class).findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the applications", () -> rows(lv) == 3);
    }
}

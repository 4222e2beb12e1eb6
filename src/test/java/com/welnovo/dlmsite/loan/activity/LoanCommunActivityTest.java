/*
 * Covers LoanCommunActivity: its list of topics, posting a topic through AddCommunActivity with a
 * receiver picked in CompanyContactActivity, replying inside CommunInfoActivity, and the error
 * view when loading fails. Topic rows read as sender → receiver | time | text and thread rows as
 * author | time | text. Results between activities are handed on by hand with receiveResult or
 * back, and each step then waits for the list count the server's answer should give.
 */
package com.welnovo.dlmsite.loan.activity;

import android.view.View;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;
import com.welnovo.dlmsite.mine.activity.CompanyContactActivity;
import com.welnovo.dlmsite.widget.MultiStateView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoanCommunActivityTest extends AppTestBase {

    private static LoanCommunActivity open() {
        Activity_Main main = mainAt(3);
        main.findViewById(R.id.loan_commun).performClick();
        return next(main, LoanCommunActivity.class);
    }

    @Test
    public void aNewTopicToAColleagueIsListedFirst() {
        LoanCommunActivity commun = open();
        ListView lv = commun.findViewById(R.id.lv_refresh_fragment_project);
        // Three topics are stored before the test, newest first.
        waitFor("the topics", () -> rows(lv) == 3);
        assertEquals("张伟 → 李娜 | 2026-12-15 16:20:00 | 周杰面签时间需要和银行协调", row(lv, 0));

        commun.findViewById(R.id.acbar_right).performClick();
        AddCommunActivity add = next(commun, AddCommunActivity.class);
        type(add, R.id.note_edit, "吴霞的抵押资料何时补齐？");
        add.findViewById(R.id.add_commun_btn).performClick();
        // Sending with no receiver is refused with a toast and the screen stays open, so the same
        // add screen is used after picking.
        assertEquals("请选择接收人...", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.add_commun_name_ll).performClick();
        CompanyContactActivity contacts = next(add, CompanyContactActivity.class);
        ListView people = contacts.findViewById(R.id.list_contact);
        waitFor("the colleagues", () -> people.getCount() > 1);
        // Every row whose text contains 李娜 is clicked, each built with getView so rows off screen
        // are reachable; acbar_right then confirms the pick.
        for (int i = 0; i < people.getCount(); i++) {
            if (row(people, i).contains("李娜")) {
                people.performItemClick(people.getAdapter().getView(i, null, people), i, i);
            }
        }
        contacts.findViewById(R.id.acbar_right).performClick();
        back(add, contacts);
        // The picked receiver's name now shows on the add screen.
        assertEquals("李娜", text(add, R.id.add_commun_name_text));

        add.findViewById(R.id.add_commun_btn).performClick();
        waitFor("the new topic", add::isFinishing);
        assertEquals("主题已发布", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass results back on its own, so the add screen's result code is
        // fed to commun by hand; the test then expects a reload to four topics.
        shadowOf(commun).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        waitFor("the reload", () -> rows(lv) == 4);
        // The new topic comes first; its time is left unchecked because it is set when the topic
        // is saved.
        assertTrue(row(lv, 0).startsWith("张伟 → 李娜 | "));
        assertTrue(row(lv, 0).endsWith(" | 吴霞的抵押资料何时补齐？"));
    }

    @Test
    public void aReplyShowsInTheTopicsThread() {
        LoanCommunActivity commun = open();
        ListView lv = commun.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the topics", () -> rows(lv) == 3);
        // The third topic opens its thread of three messages.
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        CommunInfoActivity info = next(commun, CommunInfoActivity.class);
        ListView thread = info.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the thread", () -> rows(thread) == 3);
        assertEquals("张伟 | 2026-12-10 09:30:00 | 赵敏的签约款本周能否到账？", row(thread, 0));
        assertEquals("李娜 | 2026-12-10 11:00:00 | 已催客户，预计周五到账", row(thread, 1));

        type(info, R.id.note_edit, "周五已到账");
        info.findViewById(R.id.commun_info_send_btn).performClick();
        waitFor("the reply", () -> rows(thread) == 4);
        assertTrue(row(thread, 3).endsWith(" | 周五已到账"));
        // After a reply is sent the edit box is emptied.
        assertEquals("", text(info, R.id.note_edit));
    }

    @Test
    public void aFailedLoadShowsTheErrorView() {
        Activity_Main main = mainAt(3);
        // The network goes off before the click, so the first load already fails and the
        // MultiStateView must show its ERROR view.
        offline();
        main.findViewById(R.id.loan_commun).performClick();
        LoanCommunActivity commun = next(main, LoanCommunActivity.class);
        MultiStateView state = commun.findViewById(R.id.include_list_multiStateView_fragment_project);
        View error = state.getView(MultiStateView.ViewState.ERROR);
        waitFor("the error view", () -> error.getVisibility() == View.VISIBLE);
    }
}

/*
 * Checks the customer list screen opened from the SCRM tab. Search and the level and status
 * filters narrow the same list, and a row opens that customer's survey. A failed load shows an
 * error view whose retry button loads again.
 */
package com.welnovo.dlmsite.customer.activity;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;
import com.welnovo.dlmsite.widget.MultiStateView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AllCustomerActivtyTest extends AppTestBase {

    @Test
    public void listsTheUsersCustomersBySearchAndLevelAndPicksOneForItsSurvey() {
        Activity_Main main = mainAt(1);
        main.findViewById(R.id.cst_all_tv).performClick();
        AllCustomerActivty all = next(main, AllCustomerActivty.class);
        ListView list = all.findViewById(R.id.lv_refresh_fragment_project);
        // rows counts list rows, so waitFor holds until the user's nine customers arrive.
        waitFor("customers", () -> rows(list) == 9);
        assertEquals("选择客户", text(all, R.id.acbar_title));

        EditText search = all.findViewById(R.id.edit_search);
        // Search runs on the keyboard's search action, so setText alone leaves the list unchanged.
        search.setText("周");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("search", () -> rows(list) == 1);
        assertTrue(texts(list), texts(list).startsWith("周杰"));

        // Clearing the text and searching again brings back all nine, so the filters below start
        // from the full list.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("all again", () -> rows(list) == 9);
        all.findViewById(R.id.all_cst_level).performClick();
        choose("A");
        waitFor("level A", () -> rows(list) == 3);
        all.findViewById(R.id.all_cst_status).performClick();
        // Filters stack: level A leaves three, and adding status 认筹 leaves one, 杨磊.
        choose("认筹");
        waitFor("level A, 认筹", () -> rows(list) == 1);

        list.performItemClick(null, 0, 0);
        CstActivity_Survey survey = next(all, CstActivity_Survey.class);
        // The picked customer's name travels to the survey in the cst_name extra.
        assertEquals("杨磊", survey.getIntent().getStringExtra("cst_name"));
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndRetryLoads() {
        Activity_Main main = mainAt(1);
        main.findViewById(R.id.cst_problem_tv).performClick();
        // Going offline before the list screen is obtained makes its first load fail.
        offline();
        AllCustomerActivty all = next(main, AllCustomerActivty.class);
        MultiStateView state = all.findViewById(R.id.include_list_multiStateView_fragment_project);
        waitFor("error", () -> state.getView(MultiStateView.ViewState.ERROR).isShown());

        online();
        // The retry button sits inside the error view itself, so it is found from that view.
        state.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).performClick();
        waitFor("content", () -> state.getView(MultiStateView.ViewState.CONTENT).isShown());
        assertEquals(9, rows(all.findViewById(R.id.lv_refresh_fragment_project)));
    }
}

/*
 * Covers the agent to-do screen opened from tab 0 of the main screen. One test checks the single
 * due row and the DealRecordActivity intent it starts, including the cst_id and from_type extras.
 * The other resets the server first, so the first load is refused and the list shows its error
 * state.
 */
package com.welnovo.dlmsite.home.activity;

import android.content.Intent;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.customer.activity.DealRecordActivity;
import com.welnovo.dlmsite.widget.MultiStateView;

import org.junit.Test;

import static com.welnovo.dlmsite.home.activity.DailyScreens.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AgentToadyDoActivityTest extends AppTestBase {

    @Test
    public void listsTheAgentsDueByTodayAndOpensTheBooking() {
        Activity_Main main = mainAt(0);
        main.findViewById(R.id.agent_today).performClick();
        AgentToadyDoActivity todo = next(main, AgentToadyDoActivity.class);
        ListView list = todo.findViewById(R.id.lv_refresh_fragment_project);
        // The seed has exactly one agent due by today.
        waitFor("the to-dos", () -> rows(list) == 1);
        assertEquals("郑好 | 2026-12-15 | 培训", row(list, 0));

        // A null view is passed, which shows that the click handler uses only the position.
        list.performItemClick(null, 0, 0);
        // The intent is read rather than the activity launched, so only its target and extras are
        // checked.
        Intent deal = shadowOf(todo).getNextStartedActivity();
        assertEquals(DealRecordActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals(4, deal.getLongExtra("cst_id", 0));
        // from_type 103 marks the agent to-do list as where the booking was opened from.
        assertEquals(103, deal.getIntExtra("from_type", 0));
    }

    @Test
    public void aRefusedFirstLoadShowsTheErrorView() throws Exception {
        Activity_Main main = mainAt(0);
        server.reset(); // the server restarts: the session has ended and the list is refused
        main.findViewById(R.id.agent_today).performClick();
        AgentToadyDoActivity todo = next(main, AgentToadyDoActivity.class);
        // With the session lost on the first load, the multi-state view must reach ERROR, not stay
        // loading.
        waitFor("the error view", () -> shows(todo.findViewById(R.id.include_list_multiStateView_fragment_project), MultiStateView.ViewState.ERROR));
    }
}

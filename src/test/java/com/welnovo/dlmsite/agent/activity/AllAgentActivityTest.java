/*
 * Drives the all-agents list screen against the stubbed server and checks what it shows. The first
 * test reads rows, flips the sign-count sort twice, checks the last request's query, then opens
 * one agent's detail page. The second test makes the first load fail and checks that retry brings
 * the list back. The asserts read the server's request log and data store, which the base class
 * shares.
 */
package com.welnovo.dlmsite.agent.activity;

import android.view.View;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;
import com.welnovo.dlmsite.widget.MultiStateView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AllAgentActivityTest extends AppTestBase {

    @Test
    public void listsTheUsersAgentsWithTheirCustomerCountsAndSorts() {
        AllAgentActivity all = AddAgentActivityTest.allAgents();
        ListView lv = all.findViewById(R.id.lv_refresh_fragment_project);
        // newest first; 意向 / 到访 / 成交 / 签约 counted from the agent's customers
        assertEquals("韩梅 | 0 | 0 | 0 | 0", row(lv, 0));
        // Row 3 is the last of the four rows.
        assertEquals("钱进 | 1 | 1 | 1 | 1", row(lv, 3));
        assertEquals("郑好 | 1 | 1 | 1 | 0", row(lv, 1 + 1));

        all.findViewById(R.id.btn_agent_sign).performClick();
        // The reorder arrives asynchronously, so the test polls instead of asserting at once.
        waitFor("most signed first", () -> row(lv, 0).equals("冯达 | 1 | 1 | 1 | 1"));
        all.findViewById(R.id.btn_agent_sign).performClick();
        waitFor("fewest signed first", () -> row(lv, 3).equals("钱进 | 1 | 1 | 1 | 1"));
        // Stripping everything up to the last '&' leaves only the final query parameter, so
        // "a=1&sorttype=7" becomes "sorttype=7".
        assertEquals("sorttype=7", server.log.get(server.log.size() - 1).replaceAll(".*&", ""));

        // Opens the detail page from row 3, 钱进, whose agent id is 1.
        AgentInfoAvtivity info = AddAgentActivityTest.agentInfo(all, 3);
        assertEquals(1L, info.getIntent().getLongExtra("agent_id", 0));
        assertEquals("钱进", text(info, R.id.acbar_title));
    }

    @Test
    public void aFailedLoadShowsTheErrorViewAndRetryLoadsAgain() {
        Activity_Main main = mainAt(2);
        // Going offline before the menu click makes the screen's first load fail.
        offline();
        main.findViewById(R.id.agent_all_tv).performClick();
        AllAgentActivity all = next(main, AllAgentActivity.class);
        MultiStateView state = all.findViewById(R.id.include_list_multiStateView_fragment_project);
        View error = state.getView(MultiStateView.ViewState.ERROR);
        waitFor("the error view", () -> error.getVisibility() == View.VISIBLE);

        online();
        // Back online, the retry must fetch all 4 agents and switch the state view to its content
        // page.
        error.findViewById(R.id.retry).performClick();
        ListView lv = all.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the agents", () -> rows(lv) == 4);
        assertEquals(View.VISIBLE, state.getView(MultiStateView.ViewState.CONTENT).getVisibility());
    }
}

/*
 * Checks the list of customers an agent brought, opened from that agent's info page. Its title
 * names the agent, it holds the agent's two customers, and a row opens customer info with a
 * cst_id.
 */
package com.welnovo.dlmsite.customer.activity;

import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.activity.AddAgentActivityTest;
import com.welnovo.dlmsite.agent.activity.AgentInfoAvtivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CstActivity_agentTest extends AppTestBase {

    @Test
    public void listsTheCustomersTheAgentBrought() {
        AgentInfoAvtivity info = AddAgentActivityTest.agentInfo(AddAgentActivityTest.allAgents(), 3);
        info.findViewById(R.id.agent_info_cst).performClick();
        CstActivity_agent cst = next(info, CstActivity_agent.class);

        assertEquals("钱进发展的客户", text(cst, R.id.acbar_title));
        ListView lv = cst.findViewById(R.id.lv_cstagent);
        waitFor("the customers", () -> lv.getCount() == 2);
        // Both rows are joined into one string, so the check does not depend on their order.
        String shown = row(lv, 0) + " / " + row(lv, 1);
        assertTrue(shown, shown.contains("王强") && shown.contains("黄勇"));
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // A missing cst_id would read as the default 0, so a value above 0 shows the id was
        // passed.
        assertTrue(next(cst, CustomerInfoActivity.class).getIntent().getLongExtra("cst_id", 0) > 0);
    }
}

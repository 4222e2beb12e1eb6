/*
 * Covers the commission settlement request for one agent, opened from the settlement list. The
 * first test reads the amounts, submits part of what is left and checks the stored note. It then
 * cycles the list screen so the list reloads, showing the lower balance and the new pending entry
 * in the agent's detail. The second test checks that a blank amount is stopped before any request,
 * and that an amount above what is left is sent but leaves the screen open and the store
 * unchanged.
 */
package com.welnovo.dlmsite.agent.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KnotApplyActivityTest extends AppTestBase {

    @Test
    public void anApplicationLowersWhatIsLeftToSettle() {
        Activity_Main main = mainAt(2);
        main.findViewById(R.id.agent_knot_tv).performClick();
        // Built through a controller from the started intent, not next(), so the list screen can
        // later be taken through pause and restart.
        ActivityController<AgentKontActivity> c = Robolectric.buildActivity(AgentKontActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AgentKontActivity kont = c.get();
        ListView lv = kont.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the agents", () -> rows(lv) == 3);

        lv.getAdapter().getView(0, null, lv).findViewById(R.id.agtpay_item_apply).performClick();
        KnotApplyActivity apply = next(kont, KnotApplyActivity.class);
        // What is left to settle is owed minus already settled: 4500.0 − 2000.0 = 2500.0, the same
        // cap the hint gives.
        assertEquals("钱进 4500.0 2000.0 2500.0", text(apply, R.id.agent_knot_name) + " " + text(apply, R.id.agent_knot_shoudle)
                + " " + text(apply, R.id.agent_knot_already) + " " + text(apply, R.id.agent_knot_can));
        assertEquals("最多可结算佣金2500.0", ((TextView) apply.findViewById(R.id.agent_knot_num_ev)).getHint().toString());

        type(apply, R.id.agent_knot_num_ev, "500");
        type(apply, R.id.note_edit, "第三期 结佣");
        apply.findViewById(R.id.agent_knot_apply_btn).performClick();
        waitFor("the reply", () -> "结佣申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(apply.isFinishing());
        // The new row gets apply_id 4, after the three rows already in the table.
        assertEquals("第三期 结佣", server.store.find("cashes", "apply_id", 4).get("apply_note").getAsString());

        // Leaving and returning through the lifecycle is what makes the list fetch the balances
        // again.
        c.pause().stop().restart().start().resume();
        // 2500.0 left minus the 500 applied for gives 2000.0.
        waitFor("the new balance", () -> row(lv, 0).contains("待结：2000.0"));
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        AgentKnotInfoActivity info = next(kont, AgentKnotInfoActivity.class);
        ListView cash = AgentKontActivityTest.page(info, 1);
        waitFor("the settlements", () -> rows(cash) == 3);
        assertTrue(row(cash, 0).endsWith("| 500.0 | --- | 审批中 | 2000"));
    }

    @Test
    public void anEmptyAmountIsNotSentAndOneAboveWhatIsLeftIsRefused() {
        AgentKontActivity kont = AgentKontActivityTest.open();
        ListView lv = kont.findViewById(R.id.lv_refresh_fragment_project);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.agtpay_item_apply).performClick();
        KnotApplyActivity apply = next(kont, KnotApplyActivity.class);

        // Spaces alone count as empty, so there is a toast and no agtpayapply request.
        type(apply, R.id.agent_knot_num_ev, "  ");
        apply.findViewById(R.id.agent_knot_apply_btn).performClick();
        assertEquals("请输入结算金额", ShadowToast.getTextOfLatestToast());
        assertFalse(server.log.toString().contains("agtpayapply"));

        type(apply, R.id.agent_knot_num_ev, "1500");
        apply.findViewById(R.id.agent_knot_apply_btn).performClick();
        // The amount above the 1500 cap still goes out as a request; settle(300) then gives the
        // reply time to arrive.
        waitFor("the request", () -> server.log.toString().contains("agtpayapply?apply_agentid=2&apply_money=1500"));
        settle(300);
        assertFalse(apply.isFinishing());
        // The table still has three rows, so the refused amount was not stored.
        assertEquals(3, server.store.table("cashes").size());
    }
}

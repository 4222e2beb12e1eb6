/*
 * Reaches one agent's info screen through the interaction list and checks what it shows: the
 * contact row, status, type, training, the check box, five funnel counts and the bookings. It then
 * follows three links. A booking row opens the deal record. The SMS button starts a messaging
 * intent and is also logged on the server. The customer link opens the agent's customers, with the
 * agent's id and name as extras.
 */
package com.welnovo.dlmsite.agent.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.customer.activity.CstActivity_agent;
import com.welnovo.dlmsite.customer.activity.DealRecordActivity;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AgentInfoAvtivityTest extends AppTestBase {

    @Test
    public void showsTheAgentItsFiguresAndItsBookings() {
        Activity_Main main = mainAt(2);
        main.findViewById(R.id.agent_interact_tv).performClick();
        AgentInteractActivity interact = next(main, AgentInteractActivity.class);
        ListView links = interact.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the links", () -> rows(links) == 4);
        links.performItemClick(links.getAdapter().getView(3, null, links), 3, 3);
        // Row 3 of the interaction list is the agent with link_id 1 and agent id 1, as the logged
        // request and the extras below show.
        AgentInfoAvtivity info = next(interact, AgentInfoAvtivity.class);

        waitFor("the info", () -> text(info, R.id.name_tv).equals("钱进"));
        assertEquals("钱进", text(info, R.id.acbar_title));
        // The phone view's parent row is read as a whole: the label, the number, and two more
        // figures from the same row.
        assertEquals("电话 | 13700002001 | 3 | 2", texts((android.view.View) info.findViewById(R.id.phone_tv).getParent()));
        assertEquals("签约", text(info, R.id.now_status_tv));
        assertEquals("全民经纪人个人", text(info, R.id.agent_info_type));
        assertEquals("1", text(info, R.id.agent_info_training));
        assertTrue(((CheckBox) info.findViewById(R.id.agent_info_weichart)).isChecked());
        // 新增 认筹 来访 认购 签约, from the agent's two customers (新增 and 签约)
        assertEquals("2 1 1 1 1", text(info, R.id.agent_info_new) + " " + text(info, R.id.agent_info_intention) + " "
                + text(info, R.id.agent_info_come) + " " + text(info, R.id.agent_info_subscribe) + " " + text(info, R.id.agent_info_sign));

        ListView follows = info.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the bookings", () -> rows(follows) == 3);
        assertEquals("2026-12-20 | 签约 | 跟进", row(follows, 0));
        assertEquals("2026-12-02 | 2026-12-02 | 来访 | 查看", row(follows, 2));
        follows.performItemClick(follows.getAdapter().getView(0, null, follows), 0, 0);
        // The first booking belongs to customer 3, so that customer's deal record is opened.
        assertEquals(3L, next(info, DealRecordActivity.class).getIntent().getLongExtra("cst_id", 0));

        info.findViewById(R.id.phone_img_sms).performClick();
        assertEquals("smsto:13700002001", shadowOf(info).getNextStartedActivity().getDataString());
        // op=2 is the code logged for a text message; the entry reaches the log only after the
        // send, so the test waits for it.
        waitFor("the text to be logged", () -> server.log.toString().contains("agtlink?link_id=1&op=2"));

        info.findViewById(R.id.agent_info_cst).performClick();
        Intent cst = shadowOf(info).getNextStartedActivity();
        assertEquals(CstActivity_agent.class.getName(), cst.getComponent().getClassName());
        assertEquals(1L, cst.getLongExtra("agentid", 0));
        assertEquals("钱进", cst.getStringExtra("agent_name"));
    }
}

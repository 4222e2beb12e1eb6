/*
 * Works through the bookings on an agent's info page. The first booking is handled in the deal
 * record screen, which saves the result and books the next one. A handled booking can lead on to a
 * fresh booking, and the page's own button books another. Each change is checked by the page's row
 * count and by the agentfollows records of the fake server.
 */
package com.welnovo.dlmsite.customer.activity;

import android.content.Intent;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.activity.AgentInfoAvtivity;
import com.welnovo.dlmsite.bean.Bean_Agent_Followlist;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class DealRecordActivityTest extends AppTestBase {

    @Test
    public void anAgentsBookingIsHandledAndAnotherIsBookedFromTheAgentsPage() {
        login();
        AgentInfoAvtivity info = Robolectric.buildActivity(AgentInfoAvtivity.class, new Intent().putExtra("agent_id", 1L)).setup().get();
        ListView follows = info.findViewById(R.id.lv_refresh_fragment_project);
        // Agent 1 has three bookings at first.
        waitFor("the bookings", () -> rows(follows) == 3);

        // The adapter's own row view is passed to the click rather than null.
        follows.performItemClick(follows.getAdapter().getView(0, null, follows), 0, 0);
        DealRecordActivity deal = next(info, DealRecordActivity.class);
        waitFor("the booking", () -> text(deal, R.id.deal_record_ovder_matters).equals("签合作协议"));
        assertEquals("签约", text(deal, R.id.deal_record_type_text));
        deal.findViewById(R.id.deal_record_way_ll).performClick();
        choose("微信");
        type(deal, R.id.deal_record_result_ed, "协议已发对方确认");
        deal.findViewById(R.id.deal_record_order_next_time_ll).performClick();
        choose("确定");
        deal.findViewById(R.id.deal_record_order_next_type_ll).performClick();
        choose("培训");
        // This button saves the result together with the next booking, so the page gains a fourth
        // row.
        deal.findViewById(R.id.deal_record_cancle_btn).performClick();
        waitFor("saved", deal::isFinishing);
        assertEquals("跟进已保存", ShadowToast.getTextOfLatestToast());
        back(info, deal);
        waitFor("the next booking", () -> rows(follows) == 4);
        // The handled booking, follow_id 3, now stores the chosen way.
        assertEquals("微信", server.store.find("agentfollows", "follow_id", 3).get("follow_type").getAsString());

        // Rows can move after the new booking, so the handled one is found by follow_id 3 rather
        // than by position.
        for (int i = 0; i < 4; i++) {
            if (((Bean_Agent_Followlist.ItemsBean) follows.getAdapter().getItem(i)).follow_id == 3) {
                follows.performItemClick(follows.getAdapter().getView(i, null, follows), i, i);
            }
        }
        DealRecordActivity handled = next(info, DealRecordActivity.class);
        waitFor("the handled booking", () -> text(handled, R.id.deal_record_result_text).equals("协议已发对方确认"));
        handled.findViewById(R.id.deal_record_cancle_next_btn).performClick();
        // The default of 1 would show a missing extra, so 0 proves the extra was set to 0.
        assertEquals(0, next(handled, OrderActivity.class).getIntent().getIntExtra("from_activity", 1));

        info.findViewById(R.id.agent_info_btn).performClick();
        OrderActivity order = next(info, OrderActivity.class);
        order.findViewById(R.id.order_time_ll).performClick();
        choose("确定");
        order.findViewById(R.id.order_type_ll).performClick();
        choose("洽谈");
        order.findViewById(R.id.order_btn).performClick();
        waitFor("booked", order::isFinishing);
        back(info, order);
        waitFor("five bookings", () -> rows(follows) == 5);
        // Exactly one open 洽谈 booking with follow_status 0 exists: the one just made.
        assertEquals(1, server.store.where("agentfollows", f -> f.get("follow_bookclass").getAsString().equals("洽谈")
                && f.get("follow_status").getAsInt() == 0).size());
    }
}

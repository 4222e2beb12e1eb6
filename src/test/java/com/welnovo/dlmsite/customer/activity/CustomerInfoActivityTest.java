/*
 * Checks the customer info page for 王强, reached each time from the customers of agent 钱进. It
 * covers the shown fields, a call that opens the dialer and is counted on the server, and an edit
 * through the add-customer screen. It also covers a booking that needs a time, and a status code
 * shown as text. Every test logs in first, and open() is called again after changes so the page is
 * read fresh.
 */
package com.welnovo.dlmsite.customer.activity;

import android.content.Intent;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerInfoActivityTest extends AppTestBase {

    @Before
    public void logIn() {
        login();
    }

    @Test
    public void showsTheCustomerWithItsBookingsCountsACallAndSavesAnEdit() {
        CustomerInfoActivity info = open();
        assertEquals("13900001001", text(info, R.id.phone_tv));
        assertEquals("新增", text(info, R.id.now_status_tv));
        assertEquals("自然来访", text(info, R.id.cst_from_text));
        ListView bookings = info.findViewById(R.id.lv_refresh_fragment_project);
        // The bookings list fills asynchronously, and two bookings exist at first.
        waitFor("bookings", () -> rows(bookings) == 2);

        info.findViewById(R.id.phone_img_phone).performClick();
        // The phone button opens the dialer and also reports the call, so the customer's
        // cst_phonenum on the server becomes 1.
        assertEquals(Intent.ACTION_DIAL, shadowOf(info).getNextStartedActivity().getAction());
        waitFor("call counted", () -> server.store.find("customers", "cst_id", 1).get("cst_phonenum").getAsInt() == 1);

        info.findViewById(R.id.acbar_right).performClick();
        // Editing reuses the add-customer screen, prefilled with this customer.
        AddCustomerActivty edit = next(info, AddCustomerActivty.class);
        assertEquals("王强", text(edit, R.id.name_ed));
        type(edit, R.id.address_ed, "示例市新区8号");
        edit.findViewById(R.id.add_cus_save_btn).performClick();
        waitFor("saved", edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        CustomerInfoActivity again = open();
        assertEquals("示例市新区8号", text(again, R.id.address_tv));
        // The phone button's text shows the call count, which is 1 after the call above.
        assertEquals("1", text(again, R.id.phone_img_phone));
    }

    @Test
    public void aBookingNeedsATimeAndShowsInTheRecordsOnceMade() {
        CustomerInfoActivity info = open();
        ListView bookings = info.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("bookings", () -> rows(bookings) == 2);
        // On this page the button with this id starts a booking, not a save.
        info.findViewById(R.id.add_cus_save_btn).performClick();
        OrderActivity order = next(info, OrderActivity.class);
        order.findViewById(R.id.order_btn).performClick();
        // A booking without a time is refused.
        assertEquals("请选择预约时间...", ShadowToast.getTextOfLatestToast());

        order.findViewById(R.id.order_time_ll).performClick();
        choose("确定");
        order.findViewById(R.id.order_type_ll).performClick();
        choose("认购");
        type(order, R.id.note_edit, "带首付款来认购");
        order.findViewById(R.id.order_btn).performClick();
        waitFor("booked", order::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        back(info, order);
        // After the booking, the info page's list reloads to three rows; populateItems lays them
        // out so their texts can be read.
        waitFor("three bookings", () -> rows(bookings) == 3);
        shadowOf(bookings).populateItems();
        assertTrue(texts(bookings), texts(bookings).contains("认购"));
    }

    @Test
    public void aCustomerWhoseLoanIsBeingApprovedShowsTheApprovalStatus() {
        // Sets the status in the fake server's store before the page loads; status 80 shows as 审批.
        server.store.find("customers", "cst_id", 1).addProperty("cst_status", 80);
        CustomerInfoActivity info = open();
        assertEquals("审批", text(info, R.id.now_status_tv));
    }

    /** 王强, from the customers his agent 钱进 brought. */
    private static CustomerInfoActivity open() {
        CstActivity_agent agent = Robolectric.buildActivity(CstActivity_agent.class,
                new Intent().putExtra("agentid", 1L).putExtra("agent_name", "钱进")).setup().get();
        ListView list = agent.findViewById(R.id.lv_cstagent);
        waitFor("the agent's customers", () -> list.getCount() == 2);
        // 王强 must be row 0, since row 0 is the one clicked.
        assertTrue(texts(list), texts(list).startsWith("王强"));
        list.performItemClick(null, 0, 0);
        CustomerInfoActivity info = next(agent, CustomerInfoActivity.class);
        waitFor("info", () -> text(info, R.id.name_tv).equals("王强"));
        return info;
    }
}

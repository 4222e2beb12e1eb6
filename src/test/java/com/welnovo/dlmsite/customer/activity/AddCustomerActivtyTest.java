/*
 * Drives the add-customer screen through Robolectric against the fake server from AppTestBase,
 * then checks what reaches the server's customer store. One path imports a phone contact and picks
 * level, purpose and source, starting from the SCRM tab's add menu. Other paths check the
 * required-field and id-card refusals, an old customer's referral used as the source, and a
 * customer added from an agent's page. Screens are chained with next and back, and asynchronous
 * loads are awaited with waitFor before any row is clicked.
 */
package com.welnovo.dlmsite.customer.activity;

import android.Manifest;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.activity.AddAgentActivityTest;
import com.welnovo.dlmsite.agent.activity.AgentInfoAvtivity;
import com.welnovo.dlmsite.contact.ContactActivity;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AddCustomerActivtyTest extends AppTestBase {

    @Test
    public void addsAContactFromThePhoneWithLevelPurposeAndSource() {
        // Tab 1 is the SCRM tab; its action-bar button opens the add menu, whose 新增客户 line starts
        // the screen.
        Activity_Main main = mainAt(1);
        main.findViewById(R.id.acbar_right).performClick();
        choose("新增客户");
        AddCustomerActivty add = next(main, AddCustomerActivty.class);

        // Contacts can be read only once the permission is granted, so this must come before the
        // import click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // One contact row of name, number and id; the number carries a country prefix and
        // separators, so "+86 139-1234-5678" must arrive as "13912345678".
        provide(ContactsContract.AUTHORITY, new Object[]{"赵六", "+86 139-1234-5678", "1"});
        add.findViewById(R.id.agent_import).performClick();
        ContactActivity contacts = next(add, ContactActivity.class);
        ListView list = contacts.findViewById(R.id.country_lvcountry);
        // The contact list fills asynchronously, so the row is clicked only after it appears.
        waitFor("contacts", () -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        back(add, contacts);
        assertEquals("13912345678", text(add, R.id.phone_ed));

        add.findViewById(R.id.add_cst_level_ll).performClick();
        choose("A");
        add.findViewById(R.id.add_cst_purpos_ll).performClick();
        choose("强烈");
        add.findViewById(R.id.include_cus_from_text).performClick();
        CstSourceActivity source = next(add, CstSourceActivity.class);
        source.findViewById(R.id.cst_source_advertising).performClick();
        back(add, source);
        // The source screen's advertising button shows here as 自然来访 and is stored as source 20
        // below.
        assertEquals("自然来访", text(add, R.id.cus_from_tv));

        add.findViewById(R.id.add_cst_checkbox).performClick();
        add.findViewById(R.id.add_cus_save_btn).performClick();
        // The screen finishes only once the save has gone through, so finishing marks the end of
        // the request.
        waitFor("saved", add::isFinishing);
        assertEquals("新增客户成功", ShadowToast.getTextOfLatestToast());
        JsonObject c = server.store.where("customers", r -> r.get("cst_mobile").getAsString().equals("13912345678")).get(0);
        assertEquals("赵六", c.get("cst_name").getAsString());
        // As stored: level A is 2, purpose 强烈 is 20 and the ticked box gives cst_hasweixin 1.
        assertEquals(2, c.get("cst_level").getAsInt());
        assertEquals(20, c.get("room_wishlevel").getAsInt());
        assertEquals(20, c.get("cst_source").getAsInt());
        assertEquals(1, c.get("cst_hasweixin").getAsInt());
        assertEquals(1, c.get("user_id").getAsInt());
    }

    @Test
    public void nameAndPhoneAreRequiredAndAnIdCardMustBeValid() {
        // Built directly with a from_type extra, instead of through the main screen's menu.
        AddCustomerActivty add = Robolectric.buildActivity(AddCustomerActivty.class,
                new android.content.Intent().putExtra("from_type", 101)).setup().get();
        // With name and phone empty, the save is refused before anything else is checked.
        add.findViewById(R.id.add_cus_save_btn).performClick();
        assertEquals("请把姓名电话填上哦", ShadowToast.getTextOfLatestToast());

        type(add, R.id.name_ed, "钱七");
        type(add, R.id.phone_ed, "13912340000");
        // The number has eighteen digits but is refused for its birth date, so the check looks
        // past length to the date it holds.
        type(add, R.id.idcard_ed, "110105198513180071");
        add.findViewById(R.id.add_cus_save_btn).performClick();
        assertEquals("身份证号码中的出生日期无效", ShadowToast.getTextOfLatestToast());
        // A refusal keeps the screen open and sends no cstadd request, which the server log would
        // otherwise record.
        assertFalse(add.isFinishing());
        assertFalse(server.log.toString().contains("cstadd"));
    }

    @Test
    public void anOldCustomersReferralIsTheSource() {
        login();
        AddCustomerActivty add = Robolectric.buildActivity(AddCustomerActivty.class,
                new android.content.Intent().putExtra("from_type", 101)).setup().get();
        type(add, R.id.name_ed, "钱七");
        type(add, R.id.phone_ed, "13912340000");
        add.findViewById(R.id.include_cus_from_text).performClick();
        CstSourceActivity source = next(add, CstSourceActivity.class);
        source.findViewById(R.id.cst_source_old_promote).performClick();
        ListView old = source.findViewById(R.id.cst_source_old);
        // The old-promote button loads the customers who bought, and five rows come back from the
        // fake server.
        waitFor("customers who bought", () -> old.getCount() == 5);
        old.performItemClick(null, 0, 0);
        back(add, source);
        // Picking a referral shows that customer's name as the source; the save stores source 22
        // and a ref_id for that customer.
        assertEquals("赵敏", text(add, R.id.cus_from_tv));

        add.findViewById(R.id.add_cus_save_btn).performClick();
        waitFor("saved", add::isFinishing);
        JsonObject c = server.store.where("customers", r -> r.get("cst_name").getAsString().equals("钱七")).get(0);
        assertEquals(22, c.get("cst_source").getAsInt());
        assertEquals(5, c.get("ref_id").getAsInt());
    }

    @Test
    public void aCustomerAnAgentRecommendsKeepsTheIdCardEntered() {
        // The agent page, reached through AddAgentActivityTest's helpers, shows 钱进 once it has
        // loaded; its import button starts a customer whose source is already that agent.
        AgentInfoAvtivity info = AddAgentActivityTest.agentInfo(AddAgentActivityTest.allAgents(), 3);
        waitFor("the info", () -> text(info, R.id.name_tv).equals("钱进"));
        info.findViewById(R.id.agent_import).performClick();
        AddCustomerActivty add = next(info, AddCustomerActivty.class);
        assertEquals("钱进", text(add, R.id.cus_from_tv));

        type(add, R.id.name_ed, "钱七");
        type(add, R.id.phone_ed, "13912340000");
        type(add, R.id.idcard_ed, "110101199003071233");
        add.findViewById(R.id.add_cus_save_btn).performClick();
        waitFor("saved", add::isFinishing);
        JsonObject c = server.store.where("customers", r -> r.get("cst_name").getAsString().equals("钱七")).get(0);
        // The stored id card is compared with its exact stored form, not with the digits typed.
        assertEquals("313130313031313939303033303731323333", c.get("cst_idcard").getAsString());
    }

    /** A screen's private field (its lists that sit on pager pages with the same view ids). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object screen, String name) {
        // Looks only at fields declared on the screen's own runtime class, since getDeclaredField
        // skips inherited ones. setAccessible lets a private value be read, and any lookup failure
        // becomes an AssertionError, so the calling test fails instead of going on.
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

}

/*
 * Covers the call screen opened from the home tab. It shows customer, agent and device contact
 * lists grouped by name initial, and places calls through the call service against a minute
 * balance shown in the title. Picking a row fills the number, and a call adds a row to the calls
 * table and shows a dialog. Reopening the screen then shows one minute fewer. With no minutes
 * left, the screen offers the device dialer and stores no call.
 */
package com.welnovo.dlmsite.contact;

import android.Manifest;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Activity_DlmPhoneTest extends AppTestBase {

    @Test
    public void callsACustomerThroughTheCallServiceAndCountsTheMinute() {
        Activity_Main main = mainAt(0);
        main.findViewById(R.id.home_img_tel).performClick();
        Activity_DlmPhone phone = next(main, Activity_DlmPhone.class);
        ListView list = phone.findViewById(R.id.cstList);
        // The list and the minute count load separately, so the test waits for both together.
        waitFor("the customers", () -> rows(list) == 9 && text(phone, R.id.acbar_title).equals("剩余通话时间  292分钟"));
        assertEquals("C | 陈静 | 13900001003", row(list, 0));
        assertEquals("L | 刘洋 | 13900001002", row(list, 2));

        phone.findViewById(R.id.btn_phephonecall).performClick();
        // An empty number field stops the call with a toast.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // The row view is not needed; position 0, 陈静, fills the number field.
        list.performItemClick(null, 0, 0);
        assertEquals("13900001003", text(phone, R.id.edit_Phone));
        phone.findViewById(R.id.btn_phephonecall).performClick();
        List<JsonObject> calls = server.store.table("calls");
        // Three calls were stored before, so the new one is at index 3.
        waitFor("the call", () -> calls.size() == 4 && ShadowDialog.getLatestDialog() != null);
        assertEquals("13900001003", calls.get(3).get("call_phone").getAsString());

        main.findViewById(R.id.home_img_tel).performClick();
        Activity_DlmPhone again = next(main, Activity_DlmPhone.class);
        // Reopened after the call, the balance drops from 292 to 291.
        waitFor("the minutes left", () -> text(again, R.id.acbar_title).equals("剩余通话时间  291分钟"));
    }

    @Test
    public void withNoMinutesLeftOffersTheDeviceDialerInstead() {
        // Setting the card to 8 minutes makes the title show 0 minutes left.
        server.store.find("callcards", "user_id", 1).addProperty("card_minutes", 8);
        Activity_Main main = mainAt(0);
        main.findViewById(R.id.home_img_tel).performClick();
        Activity_DlmPhone phone = next(main, Activity_DlmPhone.class);
        waitFor("the minutes left", () -> text(phone, R.id.acbar_title).equals("剩余通话时间  0分钟"));
        type(phone, R.id.edit_Phone, "13900001005");
        phone.findViewById(R.id.btn_phephonecall).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的时长已用完"));
        // Still the three stored calls: no call went to the service.
        assertEquals(3, server.store.table("calls").size());
    }

    @Test
    public void listsTheAgentsAndThePhonesContactsByInitial() {
        // Two device contacts, each given as a name, a number and a third value.
        provide("com.android.contacts", new Object[]{"张三", "+86 139-1234-5678", "7"}, new Object[]{"Anna", "010-6400 0001", "8"});
        // Both contact permissions are granted so the screen can read the provided rows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Activity_Main main = mainAt(0);
        main.findViewById(R.id.home_img_tel).performClick();
        Activity_DlmPhone phone = next(main, Activity_DlmPhone.class);
        phone.findViewById(R.id.select_AgtBto).performClick();
        ListView agents = phone.findViewById(R.id.cstList);
        waitFor("the agents", () -> rows(agents) == 4);
        assertEquals("F | 冯达 | 13700002003", row(agents, 0));

        phone.findViewById(R.id.select_TwoBto).performClick();
        ListView local = phone.findViewById(R.id.contactList);
        waitFor("the phone's contacts", () -> rows(local) == 2);
        // Anna, under A, comes first.
        assertEquals("A | Anna | 010-6400 0001", row(local, 0));
        local.performItemClick(null, 1, 1);
        // Picking 张三 keeps only the digits: "+86 139-1234-5678" becomes "8613912345678".
        assertEquals("8613912345678", text(phone, R.id.edit_Phone));
    }
}

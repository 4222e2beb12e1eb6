/*
 * Covers three screens opened from the SCRM tab's 客户维护 menu: batch booking, birthday care and
 * holiday care. Each screen is built through a controller from the menu's intent, so a test can
 * take it through pause and restart and watch the lists reload. The greeting tests text a customer
 * from the unsent list and wait for the greeting to be stored. They then cycle the screen and
 * expect the name to move to the sent list. populateItems forces list rows into child views, and
 * picker wheels are found by walking the latest dialog's view tree.
 */
package com.welnovo.dlmsite.customer.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.welnovo.dlmsite.customer.activity.AddCustomerActivtyTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Activity_CstMaintainTest extends AppTestBase {

    @Test
    public void batchBookingBooksTheChosenCustomersAndNeedsOne() {
        CstBatchFollowActivity batch = open(R.id.text_batchbooking, CstBatchFollowActivity.class).get();
        ListView list = batch.findViewById(R.id.listview);
        // All 9 customers load before anything is chosen.
        waitFor("customers", () -> list.getCount() == 9);
        batch.findViewById(R.id.patch_order_btn).performClick();
        assertEquals("请选择要预约的客户...", ShadowToast.getTextOfLatestToast());

        // Lays the rows out as children so that row 0 can be clicked and read.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Setting the third wheel to 8 makes the row's type 面签, as read back below.
        wheels().get(2).setValue(8);
        choose("确定");
        assertEquals("面签", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.patch_order_item_type)).getText().toString());
        batch.findViewById(R.id.patch_order_btn).performClick();
        // The screen closes itself once the booking is done.
        waitFor("booked", batch::isFinishing);
        assertEquals("已预约1位客户", ShadowToast.getTextOfLatestToast());
        List<JsonObject> booked = server.store.where("cstfollows", f -> f.get("follow_bookclass").getAsString().equals("面签"));
        assertEquals(1, booked.size());
        // Only customer 1, the clicked row, was booked.
        assertEquals(1, booked.get(0).get("follow_cstid").getAsInt());
    }

    @Test
    public void birthdayCareListsTheMonthsBirthdaysAndMovesAGreetedOne() {
        ActivityController<CustomerBirthday> c = open(R.id.text_birthdaycare, CustomerBirthday.class);
        CustomerBirthday care = c.get();
        care.findViewById(R.id.acbar_right).performClick();
        // Runs the main looper so the month dialog is showing before its wheels are looked up.
        ShadowLooper.idleMainLooper();
        // The second wheel is set to 12, which reads back as the title ending in "-12".
        wheels().get(1).setValue(12);
        choose("确定");
        assertTrue(text(care, R.id.acbar_right).endsWith("-12"));
        // The two lists are taken from the screen's own fields, read by name.
        ListView unsent = field(care, "no_listview");
        ListView sent = field(care, "yse_listview");
        waitFor("王强's birthday", () -> texts(populated(unsent)).contains("王强"));

        greet(unsent, "王强");
        // The greeting is stored on the server before the screen is cycled, so the reload sees it.
        waitFor("greeting", () -> !server.store.where("greetings", g -> g.get("cst_id").getAsInt() == 1).isEmpty());
        c.pause().stop().restart().start().resume();
        waitFor("greeted", () -> texts(populated(sent)).contains("王强") && !texts(populated(unsent)).contains("王强"));
    }

    @Test
    public void holidayCareListsWhoIsStillToGreetForTheHoliday() {
        ActivityController<CustomerCare> c = open(R.id.text_holidaycare, CustomerCare.class);
        CustomerCare care = c.get();
        ListView holidays = care.findViewById(R.id.custcare_holiday_lv);
        ListView unsent = field(care, "no_listview");
        ListView sent = field(care, "yse_listview");
        // The two lists together hold all 9 customers.
        waitFor("holidays", () -> holidays.getCount() > 0 && unsent.getCount() + sent.getCount() == 9);
        assertTrue(texts(populated(unsent)).contains("王强"));

        greet(unsent, "王强");
        waitFor("greeting", () -> !server.store.where("greetings", g -> g.get("cst_id").getAsInt() == 1).isEmpty());
        c.pause().stop().restart().start().resume();
        waitFor("greeted", () -> texts(populated(sent)).contains("王强") && !texts(populated(unsent)).contains("王强"));
    }

    /** Opens the care screen from the SCRM tab's 客户维护 menu. */
    private static <T extends Activity> ActivityController<T> open(int item, Class<T> screen) {
        Activity_Main main = mainAt(1);
        main.findViewById(R.id.cst_maintain_tv).performClick();
        Activity_CstMaintain maintain = next(main, Activity_CstMaintain.class);
        maintain.findViewById(item).performClick();
        // Builds the care screen from the intent that the menu item started, so the caller gets a
        // controller.
        return Robolectric.buildActivity(screen, shadowOf(maintain).getNextStartedActivity()).setup();
    }

    /** Texts the customer from an unsent row. */
    private static void greet(ListView unsent, String name) {
        // Searches the laid-out rows; if no row has the name, an AssertionError carrying the name
        // is thrown.
        for (View row : rowViews(unsent)) {
            if (texts(row).contains(name)) {
                row.findViewById(R.id.sms).performClick();
                return;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Returns the list itself, now with child rows, for texts() to read.
     */
    private static View populated(ListView list) {
        shadowOf(list).populateItems();
        return list;
    }

    private static List<View> rowViews(ListView list) {
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<>();
        // Collects the laid-out child rows in order.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The wheels of the picker shown last. */
    private static List<NumberPicker> wheels() {
        List<NumberPicker> found = new ArrayList<>();
        // Wheels are gathered depth first in view-tree order, and that order decides what indexes
        // 1 and 2 mean in the tests.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View v, List<NumberPicker> found) {
        // A NumberPicker is itself a ViewGroup, so it is matched first and its inner views are not
        // searched.
        if (v instanceof NumberPicker) {
            found.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }
}

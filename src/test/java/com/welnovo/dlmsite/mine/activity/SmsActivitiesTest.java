/*
 * Each test opens its screen from a row on main tab 4, waits for the list to load, and filters the
 * list by a status chosen through the action bar's right button. It then ticks rows and taps send.
 * sent() checks that the resulting intent targets the SMS app and returns it, so the test can read
 * the address extra, where each chosen number is followed by ';'.
 */
package com.welnovo.dlmsite.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** AgentSmsActivity and CstSmsActivity: pick people from the list and hand their numbers to the phone's SMS app. */
public class SmsActivitiesTest extends AppTestBase {

    private static <T extends Activity> T open(int item, Class<T> screen) {
        Activity_Main main = mainAt(4);
        main.findViewById(item).performClick();
        return next(main, screen);
    }

    /**
     * populateItems makes the ListView create its child views; without it getChildAt would give
     * null. The position is also passed as the row id.
     */
    private static void tap(ListView list, int position) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static Intent sent(Activity sms) {
        sms.findViewById(R.id.sms_send).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so sent can read
        // each send tap only once.
        Intent intent = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("vnd.android-dir/mms-sms", intent.getType());
        return intent;
    }

    @Test
    public void agentsOfAStatusArePickedAndTexted() {
        AgentSmsActivity sms = open(R.id.mine_sms_agent, AgentSmsActivity.class);
        ListView list = sms.findViewById(R.id.list_cstmsm);
        // The list starts with 4 agents and choosing 签约 (signed) cuts it to 2, so the change in
        // count shows the filter ran.
        waitFor("the user's agents", () -> list.getCount() == 4);
        sms.findViewById(R.id.acbar_right).performClick();
        choose("签约");
        waitFor("the signed agents", () -> list.getCount() == 2);
        tap(list, 0);
        tap(list, 1);
        // Rows 0 and 1 of the filtered list give these two numbers in list order, each followed by
        // ';'.
        assertEquals("13700002001;13700002004;", sent(sms).getStringExtra("address"));
    }

    @Test
    public void selectAllTextsEachCustomerOfTheStatusOnce() {
        CstSmsActivity sms = open(R.id.mine_sms_ll, CstSmsActivity.class);
        ListView list = sms.findViewById(R.id.list_cstmsm);
        waitFor("the user's customers", () -> list.getCount() == 9);
        sms.findViewById(R.id.acbar_right).performClick();
        choose("意向");
        waitFor("the customers with intent", () -> list.getCount() == 1);
        tap(list, 0);
        // Pressing select all after the row was already ticked by hand must still give its number
        // once, not twice.
        sms.findViewById(R.id.radioButton_checkall).performClick();
        assertEquals("13900001002;", sent(sms).getStringExtra("address"));
    }

    @Test
    public void pickingAnotherStatusAfterSelectAllTextsOnlyTheCustomersCheckedThere() {
        CstSmsActivity sms = open(R.id.mine_sms_ll, CstSmsActivity.class);
        ListView list = sms.findViewById(R.id.list_cstmsm);
        waitFor("the user's customers", () -> list.getCount() == 9);
        // Select all is pressed on the unfiltered list of 9 rows. After the status changes, only
        // the row ticked there is sent, and the button reads 全选 (select all) again.
        sms.findViewById(R.id.radioButton_checkall).performClick();
        sms.findViewById(R.id.acbar_right).performClick();
        choose("意向");
        waitFor("the customers with intent", () -> list.getCount() == 1);
        tap(list, 0);
        assertEquals("13900001002;", sent(sms).getStringExtra("address"));
        assertEquals("全选", text(sms, R.id.radioButton_checkall));
    }
}

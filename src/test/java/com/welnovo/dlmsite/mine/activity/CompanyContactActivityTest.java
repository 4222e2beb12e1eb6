/*
 * Checks CompanyContactActivity, opened from the mine tab: the colleagues listed with department
 * and phone, the logged-in user left out, rows grouped under one pinyin initial each, and a tap on
 * a colleague sending a call-back request and showing a dialog. The screen also requests the
 * minutes left, and the test waits for that request as well as for the list.
 */
package com.welnovo.dlmsite.mine.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompanyContactActivityTest extends AppTestBase {

    @Test
    public void listsTheCompanysPeopleAndCallsOneBack() {
        Activity_Main main = mainAt(4);
        main.findViewById(R.id.mine_contact_ll).performClick();
        CompanyContactActivity contacts = next(main, CompanyContactActivity.class);
        ListView list = contacts.findViewById(R.id.list_contact);
        // Both the list and the minutes-left request must arrive before rows are read.
        waitFor("the people and the minutes left", () -> list.getCount() > 0 && server.log.contains("GET api.example/usergw/leftmin"));
        shadowOf(list).populateItems();
        String rows = texts(list);
        assertTrue(rows, rows.contains("李娜 | 销售部 | 13800000002"));
        assertTrue(rows, !rows.contains("张伟"));
        // one header per pinyin initial, in order, each colleague under their own
        StringBuilder sections = new StringBuilder();
        // Each row's letter goes in only when its header is visible, with " | " before every group
        // but the first; each name follows after a space, so 王芳 and 吴静 sharing W give "W 王芳 吴静".
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = row.findViewById(R.id.catalog);
            if (letter.getVisibility() == View.VISIBLE) {
                sections.append(i > 0 ? " | " : "").append(letter.getText());
            }
            sections.append(' ').append(((TextView) row.findViewById(R.id.tv_contact_title)).getText());
        }
        assertEquals("C 陈静 | L 李娜 | S 孙浩 | W 王芳 吴静 | Z 赵磊", sections.toString());

        int li = 0;
        // The colleague's position is found from the item object, not the row text.
        while (!((com.welnovo.dlmsite.bean.Bean_Attend_Approver.ItemsBean) list.getItemAtPosition(li)).user_name.equals("李娜")) {
            li++;
        }
        list.performItemClick(list.getChildAt(li), li, li);
        // The tap must request a call-back between the user's phone and 李娜's phone, and a dialog
        // must be showing.
        waitFor("the call back", () -> server.log.contains("GET call.example/interface/call/mobile/13800000001/pwd/1/phone/13800000002")
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}

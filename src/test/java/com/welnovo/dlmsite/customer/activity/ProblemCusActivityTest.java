/*
 * Covers the problem-customer list and its edit form, CstpProAdd_Activity. open() reaches the list
 * from tab 3 of the main screen and waits for its 6 rows. edit() opens the form for a given row.
 * The tests save a focus flag and note and read them back after the list reloads. They also check
 * that an empty note is stopped before any request, while a blank note goes out and is refused by
 * the server.
 */
package com.welnovo.dlmsite.customer.activity;

import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProblemCusActivityTest extends AppTestBase {

    private static ProblemCusActivity open() {
        Activity_Main main = mainAt(3);
        main.findViewById(R.id.cst_more_ovder_tv).performClick();
        ProblemCusActivity list = next(main, ProblemCusActivity.class);
        ListView lv = list.findViewById(R.id.lv_procst);
        // The seed holds 6 problem customers; the tests index rows up to 5 against this count.
        waitFor("the problem customers", () -> lv.getCount() == 6);
        return list;
    }

    /** Opens the problem form of the list's row i. */
    private static CstpProAdd_Activity edit(ProblemCusActivity list, int i) {
        ListView lv = list.findViewById(R.id.lv_procst);
        // The row view comes from the adapter and not from getChildAt, so populateItems is not
        // needed before the click.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        return next(list, CstpProAdd_Activity.class);
    }

    @Test
    public void markingAProblemCustomerForFocusIsReadBack() {
        ProblemCusActivity list = open();
        ListView lv = list.findViewById(R.id.lv_procst);
        // Row 5 is the customer with cst_id 5, the record that the store lookups below read.
        assertEquals("赵敏 | 13900001005 | 0天", row(lv, 5));

        CstpProAdd_Activity add = edit(list, 5);
        // An existing problem opens the form in edit mode, with its title and saved note filled
        // in.
        assertEquals("问题修改", text(add, R.id.acbar_title));
        assertEquals("认购已过期限，客户拖延签约", text(add, R.id.note_problme));
        CheckBox focus = add.findViewById(R.id.isprocsthard);
        assertFalse(focus.isChecked());
        focus.setChecked(true);
        type(add, R.id.note_problme, "客户称下月签约 & 付款");
        add.findViewById(R.id.add_cstpro).performClick();
        waitFor("the save", add::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject p = server.store.find("problemcsts", "cst_id", 5);
        assertEquals(1, p.get("pbm_isfocus").getAsInt());
        // Saving from this form sets pbm_isfocus but leaves pbm_isreport at 0.
        assertEquals(0, p.get("pbm_isreport").getAsInt());

        int requests = server.log.size();
        // Hands the form's result back to the list by hand, because Robolectric does not deliver
        // it; the list should answer with a reload.
        shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        // The first request logged after the result must be the problem list fetch, so the check
        // looks at the log entry at the old size.
        waitFor("the reload", () -> server.log.size() > requests && server.log.get(requests).endsWith("/cstgw/cstpbmlist"));
        // Gives the reloaded adapter time to take the new data before the row is opened again.
        settle(300);
        CstpProAdd_Activity again = edit(list, 5);
        assertTrue(((CheckBox) again.findViewById(R.id.isprocsthard)).isChecked());
        assertEquals("客户称下月签约 & 付款", text(again, R.id.note_problme));
    }

    @Test
    public void anEmptyNoteIsNotSent() {
        CstpProAdd_Activity add = edit(open(), 0);
        int requests = server.log.size();
        // An empty note must be caught on the client: a toast, no finish, and the request log
        // unchanged.
        type(add, R.id.note_problme, "");
        add.findViewById(R.id.add_cstpro).performClick();
        assertEquals("请填写问题说明", ShadowToast.getTextOfLatestToast());
        settle(200);
        assertFalse(add.isFinishing());
        assertEquals(requests, server.log.size());
    }

    @Test
    public void aNoteTheServerRefusesKeepsTheFormOpen() {
        CstpProAdd_Activity add = edit(open(), 0);
        // Spaces pass the client check, so a request is sent; the server refuses it and the form
        // stays open showing "上传失败".
        type(add, R.id.note_problme, "   ");
        add.findViewById(R.id.add_cstpro).performClick();
        waitFor("the refusal", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }
}

/*
 * Checks the add-visit screen opened from the SCRM tab's add menu. A visit is saved only with an
 * imported customer and a note, and a saved visit raises the customer's visit count on the fake
 * server and stores the note.
 */
package com.welnovo.dlmsite.customer.activity;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class AddVisitingActivityTest extends AppTestBase {

    @Test
    public void aVisitOfAnImportedCustomerIsCountedAndANoteIsRequired() {
        AddVisitingActivity visit = open();
        visit.findViewById(R.id.agent_import).performClick();
        CustomerContactActivity contacts = next(visit, CustomerContactActivity.class);
        ListView list = contacts.findViewById(R.id.cust_contact_lv);
        // The customer picker loads nine customers; row 2 is 陈静, whose current visit count of 1
        // shows on import.
        waitFor("customers", () -> list.getCount() == 9);
        list.performItemClick(null, 2, 0);
        back(visit, contacts);
        assertEquals("陈静", text(visit, R.id.name_ed));
        assertEquals("1", text(visit, R.id.visiting_num_text));
        visit.findViewById(R.id.acbar_right).performClick();
        // The action-bar button saves, but with no note the save is refused.
        assertEquals("请添加备注...", ShadowToast.getTextOfLatestToast());

        type(visit, R.id.note_edit, "带父母来看样板间");
        visit.findViewById(R.id.acbar_right).performClick();
        waitFor("saved", visit::isFinishing);
        assertEquals("来访已登记", ShadowToast.getTextOfLatestToast());
        JsonObject c = server.store.find("customers", "cst_id", 3);
        // The count goes from the shown 1 to 2, and the note lands in a visits record for the same
        // cst_id.
        assertEquals(2, c.get("cst_visitnum").getAsInt());
        assertEquals("带父母来看样板间", server.store.find("visits", "cst_id", 3).get("visit_note").getAsString());
    }

    @Test
    public void aVisitWithoutACustomerIsRefusedAndKeepsTheNote() {
        AddVisitingActivity visit = open();
        type(visit, R.id.note_edit, "路过看看");
        // Saving with a note but no imported customer is refused; the screen stays open and keeps
        // what was typed.
        visit.findViewById(R.id.acbar_right).performClick();
        assertEquals("请先导入客户...", ShadowToast.getTextOfLatestToast());
        assertFalse(visit.isFinishing());
        assertEquals("路过看看", text(visit, R.id.note_edit));
    }

    /**
     * Tab 1's add menu, line 新增来访.
     */
    private static AddVisitingActivity open() {
        Activity_Main main = mainAt(1);
        main.findViewById(R.id.acbar_right).performClick();
        choose("新增来访");
        return next(main, AddVisitingActivity.class);
    }
}

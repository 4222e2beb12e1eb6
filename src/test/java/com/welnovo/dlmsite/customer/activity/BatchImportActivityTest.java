/*
 * Checks batch import of phone contacts: as customers from the SCRM tab's add menu and as agents
 * from the agents tab. Before each test the contacts provider holds three contacts, and the
 * customer tab leaves out any contact whose number already belongs to a customer. A settings
 * screen sets level, purpose, source and a box for all imported customers. The save is refused
 * until something is selected, and the result is read back from the fake server's store.
 */
package com.welnovo.dlmsite.customer.activity;

import android.provider.ContactsContract;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BatchImportActivityTest extends AppTestBase {

    @Before
    public void phoneContacts() {
        // Rows of name, number and id; the numbers use prefix, dash and space forms, so the import
        // must normalise them, as "139 1234 0007" is stored as 13912340007.
        provide(ContactsContract.AUTHORITY, new Object[]{"赵六", "+86 139-1234-5678", "1"}, new Object[]{"王强", "13900001001", "2"},
                new Object[]{"孙七", "139 1234 0007", "3"});
    }

    @Test
    public void importsTheNewContactsAsCustomersWithTheSettings() {
        BatchImportActivity batch = open(1);
        ListView list = batch.findViewById(R.id.task_one_select_lv);
        waitFor("new contacts", () -> list.getCount() == 2);
        // 王强's number 13900001001 is already on a customer, so only the other two contacts are
        // offered.
        assertTrue(texts(list), !texts(list).contains("王强"));

        batch.findViewById(R.id.acbar_right).performClick();
        BatchImportSettingActivity setting = next(batch, BatchImportSettingActivity.class);
        setting.findViewById(R.id.batch_import_setting_level_ll).performClick();
        choose("B");
        setting.findViewById(R.id.batch_import_setting_wishlevel_ll).performClick();
        choose("一般");
        setting.findViewById(R.id.batch_import_setting_source_ll).performClick();
        CstSourceActivity source = next(setting, CstSourceActivity.class);
        source.findViewById(R.id.cst_source_company_task).performClick();
        back(setting, source);
        // The action-bar button accepts the settings and returns to the list.
        setting.findViewById(R.id.batch_import_checkbox).performClick();
        setting.findViewById(R.id.acbar_right).performClick();
        back(batch, setting);

        batch.findViewById(R.id.batch_impotr_save_btn).performClick();
        // Nothing is selected at first, so the save is refused; after the checkbox click, both
        // listed contacts are imported.
        assertEquals("请至少选择一个...", ShadowToast.getTextOfLatestToast());
        batch.findViewById(R.id.batch_import_checkbox).performClick();
        batch.findViewById(R.id.batch_impotr_save_btn).performClick();
        waitFor("imported", batch::isFinishing);
        assertEquals("成功导入2位客户", ShadowToast.getTextOfLatestToast());
        JsonObject c = server.store.where("customers", r -> r.get("cst_mobile").getAsString().equals("13912340007")).get(0);
        assertEquals("孙七", c.get("cst_name").getAsString());
        // As stored: level B is 1, purpose 一般 is 10, the company-task source is 30 and
        // cst_hasweixin is 0.
        assertEquals(1, c.get("cst_level").getAsInt());
        assertEquals(10, c.get("room_wishlevel").getAsInt());
        assertEquals(30, c.get("cst_source").getAsInt());
        assertEquals(0, c.get("cst_hasweixin").getAsInt());
    }

    @Test
    public void theAgentsTabImportsContactsAsAgents() {
        BatchImportActivity batch = open(2);
        ListView list = batch.findViewById(R.id.task_one_select_lv);
        // On the agents tab all three contacts are listed, 王强 included.
        waitFor("new contacts", () -> list.getCount() == 3);
        // The adapter's own row view is passed rather than null, and only this first row is
        // selected.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        batch.findViewById(R.id.batch_impotr_save_btn).performClick();
        waitFor("imported", batch::isFinishing);
        assertEquals("成功导入1位经纪人", ShadowToast.getTextOfLatestToast());
        // The agent is matched by the first row's name, read from the adapter, so the check does
        // not rely on row order; it must belong to user 1 with agent_status 0.
        List<JsonObject> agents = server.store.where("agents", a -> a.get("user_id").getAsInt() == 1 && a.get("agent_status").getAsInt() == 0
                && a.get("agent_name").getAsString().equals(((com.welnovo.dlmsite.bean.Bean_Batch.ItemsBean) list.getAdapter().getItem(0)).name));
        assertEquals(1, agents.size());
    }

    @Test
    public void aPhoneWithOnlyTheCompanysOwnLinesOpensWithAnEmptyList() {
        // Replaces the @Before contacts for this test with two lines that the screen treats as the
        // company's own.
        provide(ContactsContract.AUTHORITY, new Object[]{"示例公司客服", "4008001234", "1"}, new Object[]{"来电专线", "13900009999", "2"});
        BatchImportActivity batch = open(1);
        // There is no state change to wait for, so a fixed settle gives pending work time before
        // the checks. They confirm no existcheck request was made and the list stays empty without
        // the screen closing.
        settle(1000);
        assertFalse(batch.isFinishing());
        assertFalse(server.log.toString().contains("existcheck"));
        assertEquals(0, ((ListView) batch.findViewById(R.id.task_one_select_lv)).getCount());
    }

    /** The 批量导入 line of the add menu on the SCRM (1) or agents (2) tab. */
    private static BatchImportActivity open(int tab) {
        Activity_Main main = mainAt(tab);
        main.findViewById(R.id.acbar_right).performClick();
        choose("批量导入");
        return next(main, BatchImportActivity.class);
    }
}

/*
 * Tests the add-agent form end to end against the stub server. Each test types the fields, clicks
 * save, waits for the toast and then checks the record in server.store, or the list and info
 * screens after they reload. allAgents() and agentInfo() reach the all-agents list from the 经纪人
 * tab and open one row's info screen. answer() hands a finished form's result back to the screen
 * that started it, and that is what makes the screen reload. The refusal tests check that the form
 * stays open and, through server.log, that no add request was sent.
 */
package com.welnovo.dlmsite.agent.activity;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivityTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddAgentActivityTest extends AppTestBase {

    /**
     * Opens the all-agents screen from tab 2 and returns only once the list holds its four seeded
     * agents, so callers can use rows 0 to 3.
     */
    public static AllAgentActivity allAgents() {
        Activity_Main main = mainAt(2);
        main.findViewById(R.id.agent_all_tv).performClick();
        AllAgentActivity all = next(main, AllAgentActivity.class);
        ListView lv = all.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the agents", () -> rows(lv) == 4);
        return all;
    }

    /** The info screen of the agent in row i of the all-agents list. */
    public static AgentInfoAvtivity agentInfo(AllAgentActivity all, int i) {
        ListView lv = all.findViewById(R.id.lv_refresh_fragment_project);
        // The row index i is passed as both the position and the id of the click.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        return next(all, AgentInfoAvtivity.class);
    }

    @Test
    public void anAddedAgentIsReadBackByTheList() {
        AllAgentActivity all = allAgents();
        ListView lv = all.findViewById(R.id.lv_refresh_fragment_project);
        all.findViewById(R.id.acbar_right).performClick();
        AddAgentActivity add = next(all, AddAgentActivity.class);
        type(add, R.id.name_ed, "孙悦");
        type(add, R.id.phone_ed, "13711112222");
        type(add, R.id.idcard_ed, "110101199003071233");
        add.findViewById(R.id.add_agent_type_ll).performClick();
        settle(50);
        // The type picker is a dialog. click() returns false when no view shows that text, and the
        // assert turns that into a failure.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "中介个人"));
        assertEquals("中介个人", text(add, R.id.now_status_tv));
        add.findViewById(R.id.add_cus_save_btn).performClick();
        waitFor("the reply", () -> "经纪人已添加".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());

        // The new agent is stored with id 7 and, for the type picked above, with agent_type 10.
        JsonObject a = server.store.find("agents", "agent_id", 7);
        assertEquals("孙悦", a.get("agent_name").getAsString());
        assertEquals(10, a.get("agent_type").getAsInt());
        assertEquals("110101199003071233", a.get("agent_idcard").getAsString());
        // the 已加微信 box was left unticked
        assertEquals(0, a.get("agent_hasweixin").getAsInt());

        // The list reloads only after it receives the form's result. The fifth row then appears
        // first, with all four counts at 0.
        answer(all, add);
        waitFor("the new agent", () -> rows(lv) == 5);
        assertEquals("孙悦 | 0 | 0 | 0 | 0", row(lv, 0));
    }

    @Test
    public void anEditedAgentIsReadBackByItsInfo() {
        AgentInfoAvtivity info = agentInfo(allAgents(), 2);
        waitFor("the info", () -> text(info, R.id.name_tv).equals("郑好"));
        assertEquals("洽谈", text(info, R.id.now_status_tv));

        info.findViewById(R.id.acbar_right).performClick();
        AddAgentActivity edit = next(info, AddAgentActivity.class);
        assertEquals("郑好", text(edit, R.id.acbar_title));
        assertEquals("13700002002", text(edit, R.id.phone_ed));
        edit.findViewById(R.id.agent_add_status_redio3).performClick();
        type(edit, R.id.note_edit, "已签合作协议");
        edit.findViewById(R.id.add_cus_save_btn).performClick();
        waitFor("the reply", () -> "经纪人已修改".equals(ShadowToast.getTextOfLatestToast()));

        // The info screen reloads only after it gets the edit form's result; after that, the
        // status shows the value of the third radio button.
        answer(info, edit);
        waitFor("the new status", () -> text(info, R.id.now_status_tv).equals("签约"));
        assertEquals("已签合作协议", text(info, R.id.agent_info_note));
    }

    @Test
    public void missingNameOrPhoneAndAWrongIdCardAreRefusedBeforeSending() {
        AddAgentActivity add = form();
        add.findViewById(R.id.add_cus_save_btn).performClick();
        assertEquals("请把姓名电话填上哦", ShadowToast.getTextOfLatestToast());

        type(add, R.id.name_ed, "孙悦");
        type(add, R.id.phone_ed, "13711112222");
        // This number differs from the accepted one only in its last digit, the check digit, so it
        // fails the check-digit test before any request is made.
        type(add, R.id.idcard_ed, "110101199003071234");
        add.findViewById(R.id.add_cus_save_btn).performClick();
        assertEquals("身份证号码校验位错误，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        // Leaves time for any late request to reach the stub, so the log check below would catch
        // it.
        settle(200);
        assertFalse(add.isFinishing());
        assertFalse(server.log.toString().contains("/agtgw/agtadd"));
    }

    @Test
    public void aSaveThatCannotReachTheServerKeepsTheFormToSendAgain() {
        AddAgentActivity add = form();
        type(add, R.id.name_ed, "孙悦");
        type(add, R.id.phone_ed, "13711112222");
        // With the server unreachable, the save must fail, leave the form open and keep what was
        // typed, so the same click can be sent again after online().
        offline();
        add.findViewById(R.id.add_cus_save_btn).performClick();
        waitFor("the failure", () -> "保存失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals("孙悦", text(add, R.id.name_ed));

        online();
        add.findViewById(R.id.add_cus_save_btn).performClick();
        waitFor("the reply", () -> "经纪人已添加".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("孙悦", server.store.find("agents", "agent_id", 7).get("agent_name").getAsString());
    }

    @Test
    public void aPhoneThatIsAlreadyAnAgentsIsRefusedAndKeepsTheForm() {
        AddAgentActivity add = form();
        type(add, R.id.name_ed, "孙悦");
        // This phone already belongs to a seeded agent, so the server refuses the add and the form
        // stays filled in.
        type(add, R.id.phone_ed, "13700002002");
        add.findViewById(R.id.add_cus_save_btn).performClick();
        waitFor("the refusal", () -> "该手机号已是您的经纪人".equals(ShadowToast.getTextOfLatestToast()));
        settle(200);
        assertFalse(add.isFinishing());
        assertEquals("孙悦", text(add, R.id.name_ed));
    }

    /** The add-agent form, from the 经纪人 tab's add menu. */
    private static AddAgentActivity form() {
        Activity_Main main = mainAt(2);
        main.findViewById(R.id.acbar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_push).performClick();
        return next(main, AddAgentActivity.class);
    }
}

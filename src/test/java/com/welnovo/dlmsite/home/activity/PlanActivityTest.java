/*
 * Drives the weekly plan screen against the stub server's store. It reads the "logged/planned"
 * counter, inserts a customer stamped with the current time, and refreshes to see the logged half
 * rise by one. It then opens the plan editor through the action-bar menu, raises the planned count
 * by one and saves. It checks that exactly one matching plan row exists for this week's Monday,
 * and hands a cancelled result back so the plan screen re-reads both halves.
 */
package com.welnovo.dlmsite.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlanActivityTest extends AppTestBase {

    @Test
    public void weekPlanCountsTheWeeksCustomersAndTakesAnEditedPlan() {
        // The main screen opened at tab index 4 holds the plan entry that the next line clicks.
        Activity_Main main = mainAt(4);
        main.findViewById(R.id.mine_plan_ll).performClick();
        PlanActivity plan = next(main, PlanActivity.class);
        TextView added = plan.findViewById(R.id.plan_add_this);
        // The counter reads "logged/planned", so "3/5" splits into logged 3 and planned 5; waiting
        // for the slash makes sure the week has loaded before the text is parsed.
        waitFor("this week's plan", () -> added.getText().toString().contains("/"));
        String[] before = added.getText().toString().split("/");
        int logged = Integer.parseInt(before[0]), planned = Integer.parseInt(before[1]);

        // A customer added now counts for this week.
        JsonObject c = new JsonObject();
        c.addProperty("user_id", 1);
        c.addProperty("cst_name", "新客户");
        c.addProperty("cst_status", 20);
        // LocalDateTime.toString gives an ISO form with a 'T'; swapping it for a space and keeping
        // the first 19 characters gives the "yyyy-MM-dd HH:mm:ss" form the store's times use.
        c.addProperty("cst_addtime", LocalDateTime.now().toString().replace('T', ' ').substring(0, 19));
        server.store.insert("customers", "cst_id", c);
        // Clicking the week button again fetches the counts anew, so the new customer shows up as
        // one more logged.
        plan.findViewById(R.id.plan_week).performClick();
        waitFor("the new count", () -> added.getText().toString().equals((logged + 1) + "/" + planned));

        plan.findViewById(R.id.acbar_right).performClick();
        choose("修改本周计划");
        // The editor's intent is kept so the result handed back at the end can be matched to this
        // request.
        Intent edit = shadowOf(plan).peekNextStartedActivity();
        AddPlan_Next next = next(plan, AddPlan_Next.class);
        TextView adds = next.findViewById(R.id.cst_add_next);
        waitFor("the plan to edit", () -> adds.getText().toString().equals("" + planned));
        next.findViewById(R.id.btn_add1).performClick();
        assertEquals("" + (planned + 1), adds.getText().toString());
        next.findViewById(R.id.btn_plan_save).performClick();
        String monday = LocalDate.now().with(DayOfWeek.MONDAY).toString();
        // Exactly one plan row must match this week's Monday, kind "cst", type 1, user 1 and the
        // raised count: with planned 5, plan_add must be 6.
        waitFor("the saved plan", () -> server.store.where("plans", p -> p.get("plan_start").getAsString().equals(monday)
                && p.get("plan_kind").getAsString().equals("cst") && p.get("plan_type").getAsInt() == 1
                && p.get("user_id").getAsInt() == 1 && p.get("plan_add").getAsInt() == planned + 1).size() == 1);

        // Even a cancelled result makes the plan screen reload, after which both the extra
        // customer and the raised plan show.
        shadowOf(plan).receiveResult(edit, Activity.RESULT_CANCELED, null);
        waitFor("the plan read back", () -> added.getText().toString().equals((logged + 1) + "/" + (planned + 1)));
    }
}

/*
 * Builds the problem-customer detail screen directly with the extras it reads, after a login. It
 * checks that the customer loads and that the signed flag and overdue days are shown. It then
 * submits a report. The test checks the toast and the OK result, and checks that the store's
 * problemcsts row has the report flag and note set.
 */
package com.welnovo.dlmsite.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** No code starts ProblemCstInfoActivity: it is built here, after a login, with the extras it reads. */
public class ProblemCstInfoActivityTest extends AppTestBase {

    @Test
    public void reportingAProblemCustomerIsRecorded() {
        login();
        // cst_id must be a long and expired_days an int; the screen's text checks below depend on
        // isSing being true and expired_days being 16.
        Intent intent = new Intent().putExtra("cst_id", 5L).putExtra("order_time", "2026-11-02")
                .putExtra("isSing", true).putExtra("expired_days", 16);
        ProblemCstInfoActivity info = Robolectric.buildActivity(ProblemCstInfoActivity.class, intent).setup().get();
        TextView name = info.findViewById(R.id.name_tv);
        waitFor("the customer", () -> name.getText().toString().equals("赵敏"));
        // With isSing true the date label reads "认购日期：".
        assertEquals("认购日期：", text(info, R.id.issing_text));
        // expired_days 16 is shown with the 天 suffix.
        assertEquals("16天", text(info, R.id.cst_overdue_time_text));

        type(info, R.id.cst_problem_explain_text, "客户资金未到位，申请公司协助");
        info.findViewById(R.id.cst_report_btn).performClick();
        waitFor("the report", info::isFinishing);
        assertEquals("已上报", ShadowToast.getTextOfLatestToast());
        // The screen finishes with RESULT_OK, which the list screen relies on to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        JsonObject p = server.store.find("problemcsts", "cst_id", 5);
        // After a report, pbm_isreport becomes 1 and the typed explanation is stored as
        // pbm_reportnote.
        assertEquals(1, p.get("pbm_isreport").getAsInt());
        assertEquals("客户资金未到位，申请公司协助", p.get("pbm_reportnote").getAsString());
    }
}

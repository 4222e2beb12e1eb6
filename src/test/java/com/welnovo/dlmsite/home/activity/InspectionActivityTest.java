/*
 * Tests InspectionActivity, reached from DailyManageActivity, whose pager holds checks on the
 * user, checks the user asked for, and a colleague list to tick. The open, daily and checks
 * helpers are reused by Detail_InspectionActivityTest. Both tests count new requests against the
 * five rows the checkreqs table starts with.
 */
package com.welnovo.dlmsite.home.activity;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.welnovo.dlmsite.home.activity.DailyScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InspectionActivityTest extends AppTestBase {

    /** Logged in, daily management open, then its 查岗 item. */
    static InspectionActivity open(DailyManageActivity daily) {
        // The inspection item is tapped on the given daily screen, so a test can reopen the
        // inspections from the same parent.
        daily.findViewById(R.id.dailymanage_inspection).performClick();
        return next(daily, InspectionActivity.class);
    }

    static DailyManageActivity daily() {
        // login runs before the build so the screen starts as a logged-in user.
        login();
        return Robolectric.buildActivity(DailyManageActivity.class).setup().get();
    }

    /** Page 0 (checks on me) or 1 (checks I asked for), loaded. */
    static ListView checks(InspectionActivity a, int page) throws ReflectiveOperationException {
        // Loading goes through TaskActivityTest.loaded, which the task screen's tests also use
        // with the same pager id.
        return TaskActivityTest.loaded(a, R.id.viewpager_task, page, "checks");
    }

    @Test
    public void checkingTwoColleaguesAsksEachOnceAndShowsInTheRecord() throws Exception {
        DailyManageActivity daily = daily();
        InspectionActivity a = open(daily);
        assertEquals("王芳 | 2026-12-16 15:00:00 | -------- | 报告 || 李娜 | 2026-12-10 10:00:00 | 2026-12-10 10:05:12 | 已报告",
                listed(checks(a, 0)));
        // page selects the third pager page and takes its view from the adapter, where the
        // colleague list lives.
        ListView colleagues = page((ViewPager) a.findViewById(R.id.viewpager_task), 2).findViewById(R.id.list_tocheck);
        waitFor("colleagues", () -> colleagues.getCount() == 6);
        assertEquals("陈静 | 客服部 || 李娜 | 销售部 || 孙浩 | 策划部 || 王芳 | 销售部 || 吴静 | 客服部 || 赵磊 | 策划部", listed(colleagues));

        clickRow(colleagues, 1);
        // Rows 1 and 5 are ticked; the expected touser_id values 2 and 102 are those two
        // colleagues.
        clickRow(colleagues, 5);
        a.findViewById(R.id.on_inspection_btn).performClick();
        waitFor("the request", a::isFinishing);
        assertEquals("已向2位同事发出查岗", ShadowToast.getTextOfLatestToast());
        List<JsonObject> all = server.store.table("checkreqs");
        // Indexes 5 and 6 are the two rows added after the five the table starts with.
        assertEquals("[2, 102]", "[" + all.get(5).get("touser_id") + ", " + all.get(6).get("touser_id") + "]");

        // Reopening from the same daily screen reloads page 1, whose newest entry is the colleague
        // just checked and still unreported.
        InspectionActivity again = open(daily);
        String shown = listed(checks(again, 1));
        assertTrue(shown.startsWith("赵磊 | "));
        assertTrue(shown.contains("-------- | 未报告 || 李娜 | "));
    }

    @Test
    public void checkWithNobodyTickedIsNotSent() throws Exception {
        InspectionActivity a = open(daily());
        // The colleague page is shown, but nobody is ticked.
        page((ViewPager) a.findViewById(R.id.viewpager_task), 2);
        a.findViewById(R.id.on_inspection_btn).performClick();
        assertEquals("请选择要查岗的同事", ShadowToast.getTextOfLatestToast());
        settle(300);
        // Still five rows: the button refused before sending any request.
        assertEquals(5, server.store.table("checkreqs").size());
        assertFalse(a.isFinishing());
    }
}

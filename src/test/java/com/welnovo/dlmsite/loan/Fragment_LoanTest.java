/*
 * Exercises the loan tab reached through mainAt(3) against the test server: the list of problem
 * customers and its month button, the list of focus customers, and the title button that opens a
 * web page with the session cookie. Each test waits on list counts or on the server's request log,
 * then compares rendered rows with stored customer data. Overdue day counts are built by overdue
 * from today's date, so the expected rows stay right on whatever day the suite runs.
 */
package com.welnovo.dlmsite.loan;

import android.webkit.WebView;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;
import com.welnovo.dlmsite.home.activity.DetailActivity_WebView;
import com.welnovo.dlmsite.loan.activity.LoanFocusActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Fragment_LoanTest extends AppTestBase {

    @Test
    public void showsTheFiveMostOverdueProblemCustomersAndTheMonthsFigures() {
        Activity_Main main = mainAt(3);
        ListView lv = main.findViewById(R.id.cst_today_lv);
        // The list fills after an asynchronous request, so rows are read only once waitFor sees
        // all five; reading earlier would find an empty adapter.
        waitFor("the problem customers", () -> lv.getCount() == 5);
        // the user has six; days overdue come from their oldest open follow-up
        assertEquals("吴霞 | 13900001008 | " + overdue("2026-11-25"), row(lv, 0));
        assertEquals("黄勇 | 13900001006 | " + overdue("2026-12-05"), row(lv, 1));
        // A literal 0天 instead of an overdue(...) call, so this row's expectation does not move
        // with today's date.
        assertEquals("杨磊 | 13900001004 | 0天", row(lv, 4));

        main.findViewById(R.id.tv_month_cst).performClick();
        // Only the newest logged request is checked, so the click itself must be what sends the
        // month request with type=0 and offset=0.
        waitFor("the month's figures", () -> server.log.get(server.log.size() - 1).endsWith("/minegw/cstplan?type=0&offset=0"));
    }

    @Test
    public void theFocusListHoldsTheCustomersMarkedForFocus() {
        Activity_Main main = mainAt(3);
        main.findViewById(R.id.loan_focus_cst).performClick();
        LoanFocusActivity focus = next(main, LoanFocusActivity.class);
        ListView lv = focus.findViewById(R.id.lv_procst);
        // The focus list holds the first two problem customers, in the same order and with the
        // same overdue counts as the main list.
        waitFor("the focus customers", () -> lv.getCount() == 2);
        assertEquals("吴霞 | 13900001008 | " + overdue("2026-11-25"), row(lv, 0));
        assertEquals("黄勇 | 13900001006 | " + overdue("2026-12-05"), row(lv, 1));
    }

    @Test
    public void theTitleButtonOpensTheRepaymentNotesPageWithTheSessionCookie() {
        Activity_Main main = mainAt(3);
        main.findViewById(R.id.acbar_right).performClick();
        DetailActivity_WebView web = next(main, DetailActivity_WebView.class);
        WebView wv = web.findViewById(R.id.wv);
        assertEquals("http://app.example:777/web/open/5", shadowOf(wv).getLastLoadedUrl());
        assertEquals("回款须知", text(web, R.id.acbar_title));
        // The DLMSESSION cookie is looked up for the very address the WebView loaded.
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("http://app.example:777/web/open/5").contains("DLMSESSION="));
    }

    /** Days from a seeded booking day to today, as the lists show them. */
    private static String overdue(String booked) {
        // ChronoUnit.DAYS.between counts whole days from the booking to today: ten days after the
        // booking gives "10天"; a booking in the future would give a negative number.
        return ChronoUnit.DAYS.between(LocalDate.parse(booked), LocalDate.now()) + "天";
    }
}

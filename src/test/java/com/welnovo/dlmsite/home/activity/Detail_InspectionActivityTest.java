/*
 * Opens the reported entry on the first inspection page and checks that Detail_InspectionActivity
 * shows the reporter, the request and sign times, the place and the note, plus a visible photo
 * view.
 */
package com.welnovo.dlmsite.home.activity;

import android.view.View;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;

import static com.welnovo.dlmsite.home.activity.DailyScreens.*;
import static org.junit.Assert.assertEquals;

public class Detail_InspectionActivityTest extends AppTestBase {

    @Test
    public void reportedCheckOpensWithWhoReportedWhenWhereAndThePhoto() throws Exception {
        InspectionActivity a = InspectionActivityTest.open(InspectionActivityTest.daily());
        // On page 0, row 1 is the check already reported; row 0 is still awaiting its report.
        clickRow(InspectionActivityTest.checks(a, 0), 1);
        Detail_InspectionActivity d = next(a, Detail_InspectionActivity.class);
        // Waiting on the place text means the detail reply has been rendered before all fields are
        // read at once.
        waitFor("the report", () -> texts(d.findViewById(R.id.sign_place)).length() > 0);
        assertEquals("查岗详情 | 李娜 | 2026-12-10 10:00:00 | 2026-12-10 10:05:12 | 示例市示例路1号售楼处 | 在接待客户",
                String.join(" | ", texts(d.findViewById(R.id.acbar_title)), texts(d.findViewById(R.id.user_name)),
                        texts(d.findViewById(R.id.from_time)), texts(d.findViewById(R.id.sign_time)),
                        texts(d.findViewById(R.id.sign_place)), texts(d.findViewById(R.id.sign_supply))));
        assertEquals(View.VISIBLE, d.findViewById(R.id.UrlTouchImageView).getVisibility());
    }
}

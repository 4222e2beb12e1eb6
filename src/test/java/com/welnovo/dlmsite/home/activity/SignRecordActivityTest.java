/*
 * Opens the sign-in record from the sign screen's action bar. It checks that only the current
 * user's sign-ins are listed, newest first, with time, place and note. Opening the oldest row
 * shows the same fields on the detail screen, with its picture view visible.
 */
package com.welnovo.dlmsite.home.activity;

import android.Manifest;
import android.view.View;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;

import static com.welnovo.dlmsite.home.activity.DailyScreens.*;
import static org.junit.Assert.assertEquals;

public class SignRecordActivityTest extends AppTestBase {

    @Test
    public void recordListsMySignInsNewestFirstAndOpensOne() throws Exception {
        // Only the location permissions are granted, since this test takes no photo.
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        SignActivity sign = SignActivityTest.open();
        sign.findViewById(R.id.acbar_right).performClick();
        SignRecordActivity record = next(sign, SignRecordActivity.class);
        ListView list = record.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("my sign-ins", () -> rows(list) > 0);
        assertEquals("2026-12-16 09:05:02 | 示例市示例路1号售楼处 | 接待来访客户 || 2026-12-15 08:58:40 | 示例市滨江路88号示例花园 | 外出拓客"
                + " || 2026-12-14 09:02:11 | 示例市示例路1号售楼处 | 早班签到", listed(list));

        // Row index 2 is the oldest of the three sign-ins.
        clickRow(list, 2);
        Detail_InspectionActivity d = next(record, Detail_InspectionActivity.class);
        waitFor("the sign-in", () -> texts(d.findViewById(R.id.sign_place)).length() > 0);
        assertEquals("签到详情 | 2026-12-14 09:02:11 | 示例市示例路1号售楼处 | 早班签到", String.join(" | ", texts(d.findViewById(R.id.acbar_title)),
                texts(d.findViewById(R.id.sign_time)), texts(d.findViewById(R.id.sign_place)), texts(d.findViewById(R.id.sign_supply))));
        // The detail screen must show the picture view for the sign-in's photo.
        assertEquals(View.VISIBLE, d.findViewById(R.id.UrlTouchImageView).getVisibility());
    }
}

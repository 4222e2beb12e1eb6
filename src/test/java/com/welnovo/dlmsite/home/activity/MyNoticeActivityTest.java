/*
 * Opens the notices screen from the home tab and checks both pager pages: the user's own notices
 * and the office's announcements. Each page must load and open Detail_HomeNote for a tapped row.
 * list() finds a page's list by the shared id, searching only that page's view so the two lists
 * with the same id are told apart.
 */
package com.welnovo.dlmsite.home.activity;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyNoticeActivityTest extends AppTestBase {

    @Test
    public void listsTheUsersNoticesAndTheOfficesAnnouncementsAndOpensEach() {
        Activity_Main main = mainAt(0);
        main.findViewById(R.id.notes_list).performClick();
        MyNoticeActivity notices = next(main, MyNoticeActivity.class);
        ViewPager pages = notices.findViewById(R.id.viewpager_task);
        ListView mine = list(pages, 0), office = list(pages, 1);
        // Two notices and three announcements are the fixture counts; both are awaited before
        // reading the first rows.
        waitFor("both lists", () -> rows(mine) == 2 && rows(office) == 3);
        assertEquals("您有客户认筹即将到期 | 2026-12-14 08:30:00", row(mine, 0));
        assertEquals("元旦值班安排 | 2026-12-15 10:00:00", row(office, 0));

        // Positions index each adapter, so 2 is the third announcement and 1 the second notice.
        office.performItemClick(null, 2, 2);
        Detail_HomeNote note = next(notices, Detail_HomeNote.class);
        waitFor("the announcement", () -> text(note, R.id.notes_title).equals("十二月销售冲刺动员"));
        mine.performItemClick(null, 1, 1);
        Detail_HomeNote own = next(notices, Detail_HomeNote.class);
        waitFor("the notice", () -> text(own, R.id.notes_content).equals("系统将于周六凌晨升级，期间暂停使用两小时。"));
    }

    /** The list on the pager's page: both pages use the same ids. */
    public static ListView list(ViewPager pages, int page) {
        // This assumes the pager's children are in page order.
        return (ListView) ((ViewGroup) pages.getChildAt(page)).findViewById(R.id.lv_refresh_fragment_project);
    }
}

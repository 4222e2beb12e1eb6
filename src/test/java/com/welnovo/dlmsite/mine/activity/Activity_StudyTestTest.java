/*
 * Checks Activity_StudyTest, opened from the mine tab, which shows two lists side by side: the
 * subjects and, for each subject, its latest test with time and score. One extra test log is
 * stored before opening so that one subject's latest result is a known new record. Clicking a row
 * of tests must start DetailActivity_WebView for that subject.
 */
package com.welnovo.dlmsite.mine.activity;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_Main;
import com.welnovo.dlmsite.home.activity.DetailActivity_WebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Activity_StudyTestTest extends AppTestBase {

    @Test
    public void listsTheSubjectsAndEachSubjectsLatestTest() {
        // A test for subject 5 later than any stored one, so that subject's row must show this
        // score of 77 and this time.
        JsonObject t = new JsonObject();
        t.addProperty("user_id", 1);
        t.addProperty("subject_id", 5);
        t.addProperty("test_score", 77);
        t.addProperty("test_time", "2026-12-18 09:30:00");
        server.store.insert("testlogs", "log_id", t);
        Activity_Main main = mainAt(4);
        main.findViewById(R.id.mine_study_ll).performClick();
        Activity_StudyTest study = next(main, Activity_StudyTest.class);
        ListView subjects = study.findViewById(R.id.lv_study);
        ListView tests = study.findViewById(R.id.lv_test);
        waitFor("both lists", () -> subjects.getCount() == 5 && tests.getCount() == 5);

        // populateItems lays the rows out as children, so texts can read them and getChildAt
        // returns real views.
        shadowOf(subjects).populateItems();
        assertTrue(texts(subjects), texts(subjects).startsWith("楼盘基础知识 | 销售接待流程 | 按揭贷款政策"));
        shadowOf(tests).populateItems();
        String rows = texts(tests);
        assertTrue(rows, rows.contains("楼盘基础知识 | 2026-12-08 15:00:00 | 93"));
        assertTrue(rows, rows.contains("销售接待流程 | 2026-11-20 15:00:00 | 85"));
        assertTrue(rows, rows.contains("客户跟进话术 | 2026-12-18 09:30:00 | 77"));
        assertTrue(rows, rows.contains("认购与签约规范 | 2026-12-11 15:00:00 | 55"));

        // The fifth row belongs to subject 5; the started intent is read directly instead of
        // running the web activity, and it carries type 2 and id 5.
        tests.performItemClick(tests.getChildAt(4), 4, 4);
        Intent exam = shadowOf(study).getNextStartedActivity();
        assertEquals(DetailActivity_WebView.class.getName(), exam.getComponent().getClassName());
        assertEquals(2, exam.getIntExtra("type", 0));
        assertEquals(5, exam.getIntExtra("id", 0));
    }
}

/*
 * Builds CstActivity_Survey directly from an intent. The first test drives HouseTypeSelect in pick
 * mode, saves a second house type and reads it back from a fresh survey. The second test seeds one
 * file row and opens a face-to-face talk's pictures in Activity_bigImage.
 */
package com.welnovo.dlmsite.home.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.customer.activity.CstActivity_Survey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HouseTypeSelect and Activity_bigImage as a customer's survey opens them. */
public class HouseTypeSelectTest extends AppTestBase {

    /**
     * Navigation is skipped, so callers run login first; each call builds a new activity that
     * loads the survey again.
     */
    private static CstActivity_Survey survey(long cstId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CstActivity_Survey.class);
        intent.putExtra("cst_id", cstId);
        intent.putExtra("cst_name", name);
        return Robolectric.buildActivity(CstActivity_Survey.class, intent).setup().get();
    }

    @Test
    public void savesTheFloorPlanShownAsTheSurveysHouseType() {
        login();
        CstActivity_Survey svy = survey(3, "陈静");
        waitFor("the survey", () -> text(svy, R.id.survey_housetype1_tv).equals("二室一厅一卫"));
        svy.findViewById(R.id.survey_housetype2_tv).performClick();
        HouseTypeSelect types = next(svy, HouseTypeSelect.class);
        waitFor("the floor plans", () -> text(types, R.id.bigimg_area).startsWith("二室一厅一卫"));
        ((ViewPager) types.findViewById(R.id.slider)).setCurrentItem(1);
        settle(100);
        assertEquals("三面采光，主卧朝南", text(types, R.id.bigimg_house_desc));
        types.findViewById(R.id.btn_sure).performClick();
        // The screen finishing marks the end of the save, after which its toast is read.
        waitFor("the save", types::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // A second survey for the same customer reads back what was stored: the second house type
        // changed while the first kept its value.
        CstActivity_Survey again = survey(3, "陈静");
        waitFor("the survey read back", () -> text(again, R.id.survey_housetype2_tv).equals("三室一厅一卫"));
        assertEquals("二室一厅一卫", text(again, R.id.survey_housetype1_tv));
    }

    @Test
    public void showsAFaceToFaceTalksPictures() {
        JsonObject file = new JsonObject();
        file.addProperty("file_refclass", "270");
        file.addProperty("file_refid", 2);
        file.addProperty("file_id", 1);
        // The row ties file 1 to reference class "270" and reference id 2, which is what makes the
        // talk opened below show exactly one picture.
        server.store.table("files").add(file);
        login();
        CstActivity_Survey svy = survey(1, "王强");
        ListView faces = svy.findViewById(R.id.survey_face_lv);
        // Customer 1 has two talks, so position 1 is the second one.
        waitFor("the talks", () -> faces.getAdapter().getCount() == 2);
        faces.performItemClick(null, 1, 1);
        Activity_bigImage pics = next(svy, Activity_bigImage.class);
        ViewPager slider = pics.findViewById(R.id.slider);
        waitFor("the pictures", () -> slider.getAdapter() != null && slider.getAdapter().getCount() == 1);
        assertTrue(text(pics, R.id.acbar_title).endsWith("—— 拜访"));
    }
}

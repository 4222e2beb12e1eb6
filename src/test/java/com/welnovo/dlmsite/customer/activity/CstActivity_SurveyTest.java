/*
 * Checks the survey screen of customer 王强, reached each time through the customer list built for
 * surveys. It covers the shown survey and opening a house-type picker and a talk's pictures. It
 * also covers four edit steps: purpose and key persons, agreement note, a question, and a talk
 * with photos picked from a gallery and uploaded. After each save the survey is opened again with
 * open(), so values are read as the server now holds them; every test logs in first.
 */
package com.welnovo.dlmsite.customer.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.home.activity.Activity_bigImage;
import com.welnovo.dlmsite.home.activity.HouseTypeSelect;
import com.welnovo.dlmsite.home.promote.GalleryPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CstActivity_SurveyTest extends AppTestBase {

    @Before
    public void logIn() {
        login();
    }

    @Test
    public void showsTheChosenCustomersSurveyAndOpensAHouseTypeAndATalksPictures() {
        CstActivity_Survey survey = open();
        // These values come from 王强's survey in the fake server's store.
        assertEquals("A", text(survey, R.id.survey_level_tv));
        assertEquals("改善性住房", text(survey, R.id.survey_intent_tv));
        assertEquals("老公、老婆", text(survey, R.id.survey_keyman_tv));
        assertEquals("一般认同", text(survey, R.id.survey_agree_tv));
        assertEquals("三室二厅一卫", text(survey, R.id.survey_housetype1_tv));
        ListView faces = survey.findViewById(R.id.survey_face_lv);
        // faces is the list of talks, and two exist before any is added.
        assertEquals(2, faces.getCount());
        assertTrue(texts(survey.findViewById(R.id.survey_query_lv)).contains("对口哪所小学"));

        survey.findViewById(R.id.survey_housetype2_tv).performClick();
        Intent house = shadowOf(survey).getNextStartedActivity();
        assertEquals(HouseTypeSelect.class.getName(), house.getComponent().getClassName());
        // The house-type picker receives the saved house type as a five-element int array.
        assertArrayEquals(new int[]{10, 11, 0, 0, 0}, house.getIntArrayExtra("housetype1_arr"));
        faces.performItemClick(null, 1, 0);
        Activity_bigImage pictures = next(survey, Activity_bigImage.class);
        // Row 1 of the talks opens the pictures of the talk with face_id 2.
        assertEquals(2, pictures.getIntent().getIntExtra("face_id", 0));
    }

    @Test
    public void purposeAndKeyPersonAreSavedAndAPurposeIsRequired() {
        CstActivity_Survey survey = open();
        survey.findViewById(R.id.survey_btn_intent).performClick();
        AddCstsvy2Activity step = next(survey, AddCstsvy2Activity.class);
        // The purpose step opens with the saved key persons ticked, such as the wife box.
        assertTrue(((android.widget.CheckBox) step.findViewById(R.id.check_cstsvy2_woman)).isChecked());
        // Clearing the purpose makes the save refuse with a prompt.
        type(step, R.id.tv_cstsvy2_aim, "");
        step.findViewById(R.id.add_cstsvy2).performClick();
        assertEquals("请选择购房目的", ShadowToast.getTextOfLatestToast());

        step.findViewById(R.id.tv_cstsvy2_aim).performClick();
        choose("投资");
        step.findViewById(R.id.check_cstsvy2_young).performClick();
        step.findViewById(R.id.add_cstsvy2).performClick();
        waitFor("saved", step::isFinishing);
        assertEquals("投资", text(open(), R.id.survey_intent_tv));
        // Ticking the young box adds 小孩 to the saved key persons 老公、老婆.
        assertEquals("老公、老婆、小孩", text(open(), R.id.survey_keyman_tv));
    }

    @Test
    public void agreementKeepsItsLevelWhenOnlyTheNoteChanges() {
        CstActivity_Survey survey = open();
        survey.findViewById(R.id.survey_btn_agree).performClick();
        AddCstsvy3Activity step = next(survey, AddCstsvy3Activity.class);
        type(step, R.id.note_edit_cstsvy3, "价格可以接受了");
        step.findViewById(R.id.add_cstsvy3).performClick();
        waitFor("saved", step::isFinishing);
        CstActivity_Survey again = open();
        // Only the note is typed, so the agreement level stays 一般认同 after saving.
        assertEquals("一般认同", text(again, R.id.survey_agree_tv));
        assertEquals("价格可以接受了", text(again, R.id.survey_agreenote_tv));
    }

    @Test
    public void aQuestionNeedsItsTextAndIsListedOnceSaved() {
        CstActivity_Survey survey = open();
        survey.findViewById(R.id.survey_btn_query).performClick();
        AddQuerisActivity step = next(survey, AddQuerisActivity.class);
        step.findViewById(R.id.add_svyqueryop).performClick();
        // Saving without a question title is refused.
        assertEquals("请输入问题", ShadowToast.getTextOfLatestToast());
        type(step, R.id.edit_title, "物业费多少");
        type(step, R.id.edit_content, "每月每平米2.8元");
        step.findViewById(R.id.add_svyqueryop).performClick();
        waitFor("saved", step::isFinishing);
        // A saved question shows as title and answer joined by " | ".
        assertTrue(texts(open().findViewById(R.id.survey_query_lv)).contains("物业费多少 | 每月每平米2.8元"));
    }

    @Test
    public void aTalkIsSavedWithPhotosPickedFromThePhone() throws IOException {
        // The photos are real files in a temporary folder, because the gallery lists paths taken
        // from MediaStore.
        File dir = Files.createTempDirectory("photos").toFile();
        String[] photos = {picture(dir, "a.png"), picture(dir, "b.png"), picture(dir, "c.png")};
        // Each MediaStore row is just a file path, and the storage permission lets the gallery
        // read them.
        provide(MediaStore.AUTHORITY, new Object[]{photos[0]}, new Object[]{photos[1]}, new Object[]{photos[2]});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        CstActivity_Survey survey = open();
        survey.findViewById(R.id.survey_btn_face).performClick();
        AddSvyfaceopActivity step = next(survey, AddSvyfaceopActivity.class);
        step.findViewById(R.id.acbar_right).performClick();
        // Without a time the save is refused; 确定 then accepts the time dialog, and 拜访 sets the
        // talk type.
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        step.findViewById(R.id.push_source_address_ed).performClick();
        choose("确定");
        step.findViewById(R.id.push_source_introduce_ed).performClick();
        choose("拜访");

        step.findViewById(R.id.add_img).performClick();
        // The add-image button starts an intent that resolves to the gallery screen, so the
        // gallery is built from a copy of that intent.
        Intent pick = shadowOf(step).getNextStartedActivity();
        assertEquals(GalleryPickActivity.class.getName(),
                step.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        GalleryPickActivity gallery = Robolectric.buildActivity(GalleryPickActivity.class, new Intent(pick)).setup().get();
        GridView grid = gallery.findViewById(R.id.gallery_pick_grid);
        assertEquals(3, grid.getCount());
        // populateItems lays out the grid so that getChildAt returns cells to click.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        gallery.findViewById(R.id.gallery_pick_ok).performClick();
        // Cells 0 and 2 are picked, so the result carries the first and third paths in that order.
        assertArrayEquals(new String[]{photos[0], photos[2]}, shadowOf(gallery).getResultIntent().getStringArrayExtra("all_path"));
        // Hands the gallery's result back to the step as if the gallery had just finished.
        shadowOf(step).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

        step.findViewById(R.id.acbar_right).performClick();
        // Saving uploads each picked photo as a file with file_refclass "270", so two such files
        // mark the end of the save.
        waitFor("photos uploaded", () -> server.store.where("files", f -> f.get("file_refclass").getAsString().equals("270")).size() == 2);
        ListView faces = open().findViewById(R.id.survey_face_lv);
        assertEquals(3, faces.getCount());
        // A third talk now lists its type and picture count as 拜访 | 查看图片(2).
        assertTrue(texts(faces), texts(faces).contains("拜访 | 查看图片(2)"));
    }

    /** The survey of 王强, chosen in the customer list the SCRM tab opens for surveys. */
    private static CstActivity_Survey open() {
        // Built with fromsurvey set, then narrowed by search to 王强, so that row 0 is that
        // customer.
        AllCustomerActivty all = Robolectric.buildActivity(AllCustomerActivty.class,
                new Intent().putExtra("fromsurvey", true)).setup().get();
        ListView list = all.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("customers", () -> rows(list) == 9);
        EditText search = all.findViewById(R.id.edit_search);
        search.setText("王强");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("王强", () -> rows(list) == 1);
        list.performItemClick(null, 0, 0);
        CstActivity_Survey survey = next(all, CstActivity_Survey.class);
        // The survey loads asynchronously, and the phone number showing marks it as loaded.
        waitFor("survey", () -> text(survey, R.id.survey_mobile_tv).equals("13900001001"));
        return survey;
    }

    private static String picture(File dir, String name) throws IOException {
        File f = new File(dir, name);
        // The bytes begin with the first four bytes of the PNG signature, enough to look like a
        // picture without being a complete image.
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        return f.getAbsolutePath();
    }
}

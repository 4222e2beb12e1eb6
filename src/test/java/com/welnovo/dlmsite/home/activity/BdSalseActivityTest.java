/*
 * Drives the sales-office screen end to end against the shared `server` from AppTestBase. Each
 * test reaches the screen through office(), then works one part of it: the pager, the valuation
 * tab, the share dialog, the pictures, the gallery, the news list and the map. Rendered text is
 * read through the texts/row helpers, and started screens through the Robolectric activity shadow.
 * The expected strings therefore track the fixtures the server holds for the first building.
 */
package com.welnovo.dlmsite.home.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonArray;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.amap.AmapActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.widget.BannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BdSalseActivityTest extends AppTestBase {

    /** The sales office from the home tab's shortcut, once its details have arrived. */
    private static BdSalseActivity office() {
        // Index 0 is the main tab that carries the sales-office shortcut; MyScoreActivityTest
        // passes 4 to reach a different tab.
        Activity_Main main = mainAt(0);
        main.findViewById(R.id.home_img_task).performClick();
        BdSalseActivity bd = next(main, BdSalseActivity.class);
        // Waiting on the static DlmSiteApp.g_roomDetail as well as the name means callers get the
        // screen only after both the rendered detail and that shared field are set, not just one
        // of them.
        waitFor("the office", () -> text(bd, R.id.bd_name).equals("望京示例花园") && DlmSiteApp.g_roomDetail != null);
        return bd;
    }

    @Test
    public void showsTheHouseShopAndValuationPages() {
        BdSalseActivity bd = office();
        ViewPager pages = bd.findViewById(R.id.viewpager_bdsales);
        // Each pager child fills from its own reply, so both first discount titles are awaited
        // before either page is read.
        waitFor("both pages", () -> texts(pages.getChildAt(0)).contains("认购享九八折") && texts(pages.getChildAt(1)).contains("商铺首付分期"));
        String house = texts(pages.getChildAt(0));
        // Passing the page text as the message makes a failure print what was actually rendered.
        assertTrue(house, house.contains("58000") && house.contains("学区房") && house.contains("样板间开放 | 3号楼主体封顶"));
        // Floor plans come out as name and area pairs in list order, so a reordering or a dropped
        // plan breaks the match.
        assertTrue(house.contains("二室一厅一卫 | 89㎡ | 三室一厅一卫 | 110㎡ | 三室二厅二卫 | 128㎡"));
        String shop = texts(pages.getChildAt(1));
        assertTrue(shop, shop.contains("社区底商，临望京街") && shop.contains("年回报约6%") && shop.contains("商业街招商启动"));

        // The valuation tab reuses the screen's list; settle lets the click's work run before the
        // row count is polled.
        bd.findViewById(R.id.bdsalse_value).performClick();
        settle(200);
        ListView values = bd.findViewById(R.id.lv_bdsales);
        waitFor("the valuation table", () -> rows(values) == 4);
        assertEquals("地段 | 望京核心区，距地铁站300米", row(values, 0));
        // The empty placeholder sits in the list's parent, so looking it up through getParent
        // checks that a filled list hid it.
        assertFalse(((View) values.getParent()).findViewById(R.id.empty).isShown());
    }

    @Test
    public void eachPagesFirstDiscountOpensThatPagesArticle() {
        BdSalseActivity bd = office();
        ViewPager pages = bd.findViewById(R.id.viewpager_bdsales);
        waitFor("both pages", () -> texts(pages.getChildAt(0)).contains("认购享九八折") && texts(pages.getChildAt(1)).contains("商铺首付分期"));

        // Each page inflates its own tv_sales_cheap, so searching from the page child picks that
        // page's first discount rather than the activity-wide first match.
        pages.getChildAt(0).findViewById(R.id.tv_sales_cheap).performClick();
        Intent sales = shadowOf(bd).getNextStartedActivity();
        assertEquals(DetailActivity_WebView.class.getName(), sales.getComponent().getClassName());
        // Id and title are joined into one string so a mismatch shows both; 1 and 3 are the ids of
        // the first discount on the house and shop pages in the fixtures.
        assertEquals("1 认购享九八折", sales.getIntExtra("id", 0) + " " + sales.getStringExtra("title"));

        pages.getChildAt(1).findViewById(R.id.tv_sales_cheap).performClick();
        Intent shop = shadowOf(bd).getNextStartedActivity();
        assertEquals(DetailActivity_WebView.class.getName(), shop.getComponent().getClassName());
        assertEquals("3 商铺首付分期", shop.getIntExtra("id", 0) + " " + shop.getStringExtra("title"));
    }

    @Test
    public void bannerPicturesUnderSixteenDigitFileIdsAreShown() throws Exception {
        JsonArray files = new JsonArray();
        // The id is added as a JSON number, and the expected URL carries exactly these sixteen
        // digits, so any rounding or reformatting of the id on its way to the banner fails the
        // test.
        files.add(1060025378012160L);
        // The banner is added to the first building before the screen opens, so the detail reply
        // already carries it.
        server.store.table("buildings").get(0).add("bd_banner", files);
        BdSalseActivity bd = office();
        BannerView banner = ((ViewPager) bd.findViewById(R.id.viewpager_bdsales)).getChildAt(0).findViewById(R.id.slider);
        // The banner request showing in the server log marks that the screen asked for the
        // pictures; settle then lets the reply reach the view.
        waitFor("the banner", () -> server.log.toString().contains("/roomgw/banner"));
        settle(300);
        // BannerView keeps its built URLs in the private mBannerList, which is read by reflection
        // because the check is on the URLs, not on loaded images.
        Field urls = BannerView.class.getDeclaredField("mBannerList");
        urls.setAccessible(true);
        assertEquals(Collections.singletonList("http://estate-server.example:777/file/load/1060025378012160"), urls.get(banner));
    }

    @Test
    public void sharesThePageShownToWeChatAndQQ() {
        BdSalseActivity bd = office();
        bd.findViewById(R.id.acbar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_weinxin1).performClick();
        // Taking the last entry of the static request list ties the check to this click even if
        // the list holds older requests.
        assertEquals("http://estate-server.example/wxbd/bdinfo/1",
                WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1).message.mediaObject.webpageUrl);

        // Switching to the house-type tab changes what is shared, so the second URL ends in the
        // room-type path instead of the building-info path.
        bd.findViewById(R.id.bdsalse_housetype).performClick();
        bd.findViewById(R.id.acbar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_qq1).performClick();
        assertEquals("http://estate-server.example/wxbd/bdroomtype/1",
                Tencent.sharedBundles.get(Tencent.sharedBundles.size() - 1).getString("targetUrl"));
    }

    @Test
    public void opensThePicturesTheFloorPlansAndABigFloorPlan() {
        BdSalseActivity bd = office();
        bd.findViewById(R.id.layout_bigpic).performClick();
        Activity_bigImage pics = next(bd, Activity_bigImage.class);
        ViewPager slider = pics.findViewById(R.id.slider);
        // All four pictures are present before filtering; choosing a category below narrows the
        // slider to one and appends that category to the office name in the title.
        waitFor("the pictures", () -> slider.getAdapter() != null && slider.getAdapter().getCount() == 4);
        pics.findViewById(R.id.acbar_right).performClick();
        choose("样板间");
        assertEquals("望京示例花园 —— 样板间", text(pics, R.id.acbar_title));
        assertEquals(1, slider.getAdapter().getCount());

        // Opened from here, HouseTypeSelect only shows plans: the title is the plans heading, all
        // three plans are in the slider, and btn_sure stays hidden, unlike the survey flow in
        // HouseTypeSelectTest.
        bd.findViewById(R.id.tv_banner_big).performClick();
        HouseTypeSelect types = next(bd, HouseTypeSelect.class);
        waitFor("the floor plans", () -> text(types, R.id.bigimg_area).equals("二室一厅一卫   89㎡"));
        assertEquals("主力户型", text(types, R.id.acbar_title));
        assertEquals(3, ((ViewPager) types.findViewById(R.id.slider)).getAdapter().getCount());
        assertFalse(types.findViewById(R.id.btn_sure).isShown());

        // The third gallery item's third child opens the big image; the expected URL ends in file
        // id 2.
        ViewGroup gallery = bd.findViewById(R.id.mygallery);
        ((ViewGroup) gallery.getChildAt(2)).getChildAt(2).performClick();
        BigImageActivity big = next(bd, BigImageActivity.class);
        assertEquals("查看大图", text(big, R.id.acbar_title));
        assertEquals("http://estate-server.example:777/file/load/2", big.getIntent().getStringExtra("img_url"));
    }

    @Test
    public void listsTheNewsAndOpensOne() {
        BdSalseActivity bd = office();
        bd.findViewById(R.id.sales_building_news).performClick();
        NoticeListActivity news = next(bd, NoticeListActivity.class);
        ListView list = news.findViewById(R.id.lv_refresh_fragment_project);
        waitFor("the news", () -> rows(list) == 3);
        assertEquals("动态列表", text(news, R.id.acbar_title));
        assertEquals("样板间开放 | 起：2026-12-12 | 止：2026-12-31", row(list, 0));
        // No view is passed, so the screen's listener has to work from the position alone; row 0
        // opens the article with id 4.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(DetailActivity_WebView.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getIntExtra("id", 0));
    }

    @Test
    public void showsTheOfficeOnTheMapAndWhatIsNearby() {
        BdSalseActivity bd = office();
        bd.findViewById(R.id.sales_building_assort).performClick();
        AmapActivity map = next(bd, AmapActivity.class);
        AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
        // The office's marker is added first, so index 0 is checked for its title and latitude,
        // with a 1e-6 tolerance for the double.
        waitFor("the office's marker", () -> !amap.markers.isEmpty());
        assertEquals("望京示例花园", amap.markers.get(0).options.getTitle());
        assertEquals(39.9965, amap.markers.get(0).options.getPosition().latitude, 1e-6);

        map.findViewById(R.id.acbar_right).performClick();
        choose("学校");
        // More than one marker means the chosen category's places arrived; the office marker stays
        // at index 0, so the first place is at index 1.
        waitFor("the schools", () -> amap.markers.size() > 1);
        Marker school = amap.markers.get(1);
        assertEquals("望京实验学校", school.options.getTitle());
    }
}

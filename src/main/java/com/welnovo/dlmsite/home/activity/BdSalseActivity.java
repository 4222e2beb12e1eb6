/*
 * Shows one building project's detail screen as three swipeable pages: a sales venue page, a shop
 * page and a valuation list. The pages can be switched with three tab labels or by swiping. Each
 * page binds its views from its own inflated layout and starts its own asynchronous HTTP requests;
 * their success callbacks fill the views, store discount and note ids and titles in fields, and
 * build image galleries. The shop layout reuses the sales layout's view ids, so clicks from both
 * pages reach the same onClick cases, which compare the clicked view with the shop fields to pick
 * the right title and id. cur_pager, kept current by the page callback, chooses the share address
 * and is passed on to the house-type screen.
 */
package com.welnovo.dlmsite.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.amap.AmapActivity;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Banner;
import com.welnovo.dlmsite.bean.Bean_Bdsale;
import com.welnovo.dlmsite.bean.Bean_RoomBasic;
import com.welnovo.dlmsite.bean.Bean_RoomDetail;
import com.welnovo.dlmsite.bean.Bean_ShopDetail;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.adapter.Adapter_BdSales;
import com.welnovo.dlmsite.utils.MyOnPageChangeListener;
import com.welnovo.dlmsite.utils.MyViewPagerAdapter;
import com.welnovo.dlmsite.utils.ScreenUtil;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.utils.ShareDialog;
import com.welnovo.dlmsite.widget.BannerView;
import com.hkm.slider.TouchView.TouchImageView;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every bound view. The map click needs bean_roomDetail and sharing
 * needs DlmSiteApp.g_roomDetail; the detail response sets both, and bean_roomDetail is null until
 * then.
 */
public class BdSalseActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton img_btn;
    private TextView acbar_title,title_img;

    private TextView bdsalse_bd,bdsalse_housetype,bdsalse_value,bd_name,bd_opentime,bd_submittime,bd_developer,bd_types,bd_year,
            bd_structure, bd_decoration, bd_greenrate, bd_parking, bd_propcost,bd_address,bd_phone,bd_feature,shop_developer,shop_opentime,shop_submittime, bis_position,bis_invvalue,
            bis_invback;

    private TextView tv_sales_cheap,tv_shop_cheap,tv_sales_cheap2,tv_shop_cheap2,sales_shop_news,sales_shop_discount;
    private TextView sales_building_price,sales_building_news,sales_building_add_info,shop_add_info,sales_shop_adtitle,sales_shop_adcontent,sales_building_add_info2,shop_add_info2,shop_address,
            sales_building_adtitle, sales_building_adcontent,sales_building_discount;

    private ImageView sales_shop_assort;
    private TextView layout_bigpic;
    private ViewPager viewpager_bdsales;
    private List<View> view_list;
    private LinearLayout sales_shop_type,mygallery_shop,tv_banner_big_shop,shop_banner_big;
    private BannerView mBannerView;
    /**
     * Takes 0 for sales, 1 for shop and 2 for valuation. Only the page-change callback in findView
     * writes it; the share and house-type clicks read it.
     */
    private int cur_pager = 0;//区分卖场、店铺

    /**
     * Server ids of the second discount and second note on the sales page. They stay 0 until the
     * basic-info response gives a non-empty title, so a tap before that sends id 0.
     */
    int cheapid2 = 0;
    int noteid2 = 0;

    /**
     * Ids of the first discount and first note on the sales page, filled by the same response
     * under the same rule.
     */
    int cheapid = 0;
    int noteid = 0;

    /**
     * Titles sent as the detail screen's title extra, paired with the ids above; they stay null
     * until a non-empty title arrives.
     */
    String discount_dc_title,discount_dc_title2;
    String note_dc_title,note_dc_title2;

    /**
     * Shop-page counterparts of the sales titles and ids, chosen in onClick when the clicked view
     * is a shop view.
     */
    String shop_discount_title,shop_discount_title2;
    String shop_note_title,shop_note_title2;
    int shopcheapid,shopcheapid2,shopnoteid,shopnoteid2;

    String cheaptitle;
    String notetitle;
    String cheaptitle2;
    String notetitle2;

    LinearLayout layout_detailshow,sales_building_type,mLinearLayout,tv_banner_big;
    private TextView tv_detailshow;


    private ImageView bdsalse_bd_line;
    private Bean_RoomDetail bean_roomDetail;
    /**
     * True while the detail block is expanded. It starts collapsed, and each tap on tv_detailshow
     * flips it along with the label, the arrow and the visibility.
     */
    boolean isShow = false;
    private ImageView sales_building_assort;


    /**
     * House-type images from the sales basic response. initHoseType reads this list while building
     * the gallery and again each time an image is tapped.
     */
    List<Bean_RoomBasic.TypefileEntity.FilesEntity> imgFileList = new ArrayList<>();
    private ListView lv_bdsales;//估值表
    private List<Bean_Bdsale.ItemsEntity> list_value = new ArrayList<>();//估值表数据源
    private Adapter_BdSales adapter_bdSales;//估值表适配器

    /**
     * Shop-page house-type images, used the same way by initShopType.
     */
    List<Bean_ShopDetail.TypefileEntity.FilesEntity> shopimgFileList = new ArrayList<>();



    /**
     * Only the layout is set here; views are bound, pages built and requests sent in findView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdsales);

    }



    @Override
    public void onClick(View v) {
        // One Intent is made up front and filled by whichever case starts a screen. The back,
        // share, tab and toggle cases leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.acbar_Back://回退
                finish();
                break;
            case R.id.acbar_right://分享
                String url = "";
                // Picks the share address by page. For example, with the shop page shown cur_pager
                // is 1 and the second address is used; any other value leaves url empty.
                switch (cur_pager) {
                    case 0://卖场
                        url = "http://estate-server.example/wxbd/bdinfo/";
                        break;
                    case 1://店铺
                        url = "http://estate-server.example/wxbd/bdroomtype/";
                        break;
                    case 2://估值信息
                        url = "http://estate-server.example/wxbd/bdgood/";
                        break;
                    default:
                        break;
                }


                // Sharing waits until g_roomDetail is set. The shared link is the page's address
                // with the user's bd id appended, and the building name and address go along with
                // it.
                if (DlmSiteApp.g_roomDetail != null) {
                    ShareDialog.showShareDialog(this, DlmSiteApp.g_roomDetail.bd_name, DlmSiteApp.g_roomDetail.bd_address, url + DlmSiteApp.g_user.user_bdid);
                }


                break;
            // The tab labels only move the pager; highlighting and cur_pager follow from the
            // page-change callback set up in findView.
            case R.id.bdsalse_bd://点击卖场按钮
                viewpager_bdsales.setCurrentItem(0);
                break;
            case R.id.bdsalse_housetype:
                viewpager_bdsales.setCurrentItem(1);
                break;
            case R.id.bdsalse_value:
                viewpager_bdsales.setCurrentItem(2);
                break;
            case R.id.layout_bigpic:
                // The name comes from what the bd_name view shows, which is the layout's text
                // until the detail response fills it.
                intent.setClass(mActivity, Activity_bigImage.class);
                intent.putExtra("bd_name", bd_name.getText().toString());
                startActivity(intent);
                break;
            case R.id.tv_detailshow:
                // Collapses or expands the detail block. The label, the arrow drawable and the
                // visibility of layout_detailshow always change together, and then isShow is
                // flipped.
                if (isShow) {
                    tv_detailshow.setText("详情");
                    SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(this, tv_detailshow, R.mipmap.ic_triangle_down, 4);
                    layout_detailshow.setVisibility(View.GONE);
                    isShow = isShow ? false : true;
                } else {
                    tv_detailshow.setText("收起");
                    SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(this, tv_detailshow, R.mipmap.ic_triangle_up, 2);
                    layout_detailshow.setVisibility(View.VISIBLE);
                    isShow = isShow ? false : true;
                }
                break;

            // Opens the notice list with news set to false. The shop page's discount header has
            // this same id, so a tap on either page lands here.
            case R.id.sales_building_discount:
                intent.setClass(mActivity, NoticeListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("news", false);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // Both pages' first discount rows have this id. If v is tv_shop_cheap, the shop title
            // and id are sent; otherwise the sales ones are.
            case R.id.tv_sales_cheap:
                intent.setClass(mActivity, DetailActivity_WebView.class);
                intent.putExtra("title", v == tv_shop_cheap ? shop_discount_title : discount_dc_title);
                intent.putExtra("id", v == tv_shop_cheap ? shopcheapid : cheapid);
                startActivity(intent);
                break;
            // Second discount row on either page, resolved the same way through tv_shop_cheap2.
            case R.id.tv_sales_cheap2:
                intent.setClass(mActivity, DetailActivity_WebView.class);
                intent.putExtra("title", v == tv_shop_cheap2 ? shop_discount_title2 : discount_dc_title2);
                intent.putExtra("id", v == tv_shop_cheap2 ? shopcheapid2 : cheapid2);
                startActivity(intent);
                break;

            // Opens the notice list with news set to true; the shop page's news label shares this
            // id.
            case R.id.sales_building_news:
                intent.setClass(mActivity, NoticeListActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("news", true);
                intent.putExtras(bundle2);
                startActivity(intent);
                break;
            // First note row on either page. If v is shop_add_info, the shop note title and id are
            // sent; otherwise the sales ones are.
            case R.id.sales_building_add_info:
                intent.setClass(mActivity, DetailActivity_WebView.class);
                intent.putExtra("title", v == shop_add_info ? shop_note_title : note_dc_title);
                intent.putExtra("id", v == shop_add_info ? shopnoteid : noteid);
                startActivity(intent);
                break;
            // Second note row on either page, resolved the same way through shop_add_info2.
            case R.id.sales_building_add_info2:
                intent.setClass(mActivity, DetailActivity_WebView.class);
                intent.putExtra("title", v == shop_add_info2 ? shop_note_title2 : note_dc_title2);
                intent.putExtra("id", v == shop_add_info2 ? shopnoteid2 : noteid2);
                startActivity(intent);
                break;
            // Opens house-type selection with the building name and the current page index under
            // the shop key. From the shop page, whose banner view shares this id, it receives 1.
            case R.id.tv_banner_big:
                intent.setClass(mActivity, HouseTypeSelect.class);
                intent.putExtra("bd_name", bd_name.getText().toString());
                intent.putExtra("isfrombdsale", true);
                intent.putExtra("shop", cur_pager);
                startActivity(intent);
                break;
            // The shop page's map image shares this id, so from either page the map opens with the
            // sales detail's name, address and city. Nothing happens while bean_roomDetail is
            // null.
            case R.id.sales_building_assort:
                if (bean_roomDetail != null) {
                    intent.setClass(mActivity, AmapActivity.class);
                    intent.putExtra("bd_name", bean_roomDetail.bd_name);
                    intent.putExtra("bd_address", bean_roomDetail.bd_address);
                    intent.putExtra("bd_city", bean_roomDetail.bd_city);
                    startActivity(intent);
                }
                break;
        }

    }




    /**
     * Binds the title bar and tab labels, inflates the three pages and lets each page's init
     * method bind its views and start its requests, then wires the pager. The pages are inflated
     * without a parent view, which the InflateParams suppression covers.
     */
    @Override
    @SuppressLint("InflateParams")
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("微楼盘");
        title_img = (TextView) findViewById(R.id.acbar_right);
        title_img.setOnClickListener(this);
        //设置右侧的分享图标
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, title_img, R.mipmap.app_share, 3);

        viewpager_bdsales = (ViewPager) findViewById(R.id.viewpager_bdsales);
        view_list = new ArrayList<>();
        bdsalse_bd = (TextView) findViewById(R.id.bdsalse_bd);
        bdsalse_bd.setOnClickListener(this);
        bdsalse_bd_line = (ImageView) findViewById(R.id.bdsalse_bd_line);
        bdsalse_housetype = (TextView) findViewById(R.id.bdsalse_housetype);
        bdsalse_housetype.setOnClickListener(this);
        bdsalse_value = (TextView) findViewById(R.id.bdsalse_value);
        bdsalse_value.setOnClickListener(this);

        //设置viewpager布局
        LayoutInflater inflater = getLayoutInflater();
        // The order of inflation fixes the pager positions: 0 sales, 1 shop, 2 valuation. These
        // match the cur_pager cases in onClick and the page callback below.
        View view1 = inflater.inflate(R.layout.fragment_sales_building, null);
        View view2 = inflater.inflate(R.layout.shoplayout, null);
        View view3 = inflater.inflate(R.layout.bdsale_value, null);

        // Each init method binds its page's views before sending requests, so every view a
        // callback fills already exists when a response comes back.
        initHouseSales(view1);
        initShop(view2);
        initBdValues(view3);
        view_list.add(view1);
        view_list.add(view2);
        view_list.add(view3);

        //适配器
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(view_list);

        //设置viewpager适配器
        viewpager_bdsales.setAdapter(adapter);
        viewpager_bdsales.setCurrentItem(0);
        // The callback sets all three tab labels to black, records the position in cur_pager, then
        // highlights one tab. Any position other than 0 or 2 highlights the house-type tab.
        new MyOnPageChangeListener(viewpager_bdsales, bdsalse_bd, bdsalse_bd_line, new MyOnPageChangeListener.onPageSelect() {
            @Override
            public void onPageSelected(int position) {
                bdsalse_bd.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                bdsalse_housetype.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                bdsalse_value.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                cur_pager = position;
                if (position == 0) {
                    bdsalse_bd.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                } else if (position == 2) {
                    bdsalse_value.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                } else {
                    bdsalse_housetype.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                }
            }
        });
    }

    /**
     * 卖场
     */
    private void initHouseSales(View holder) {

        // Binds the sales page's views by searching the inflated page, not the activity, and then
        // sends the banner, basic-info and detail requests for this page.
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, title_img, R.mipmap.app_share, 3);

        mBannerView = (BannerView) holder.findViewById(R.id.slider);
        sales_building_type = (LinearLayout) holder.findViewById(R.id.sales_building_type);
        layout_detailshow = (LinearLayout) holder.findViewById(R.id.layout_detailshow);
        tv_banner_big = (LinearLayout) holder.findViewById(R.id.tv_banner_big);
        sales_building_price = (TextView) holder.findViewById(R.id.sales_building_price);
        layout_bigpic= (TextView) holder.findViewById(R.id.layout_bigpic);
        sales_building_assort = (ImageView) holder.findViewById(R.id.sales_building_assort);
        sales_building_assort.setOnClickListener(this);
        sales_building_news = (TextView) holder.findViewById(R.id.sales_building_news);
        sales_building_discount = (TextView) holder.findViewById(R.id.sales_building_discount);

        sales_building_news.setOnClickListener(this);
        sales_building_discount.setOnClickListener(this);

        bd_developer = (TextView) holder.findViewById(R.id.bd_developer);
        bd_opentime = (TextView) holder.findViewById(R.id.bd_opentime);
        bd_submittime = (TextView) holder.findViewById(R.id.bd_submittime);
        bd_types = (TextView) holder.findViewById(R.id.bd_types);

        tv_detailshow = (TextView) holder.findViewById(R.id.tv_detailshow);
        tv_detailshow.setOnClickListener(this);

        bd_year = (TextView) holder.findViewById(R.id.bd_year);
        bd_structure = (TextView) holder.findViewById(R.id.bd_structure);
        bd_feature = (TextView) holder.findViewById(R.id.bd_feature);
        bd_name = (TextView) holder.findViewById(R.id.bd_name);
        bd_decoration = (TextView) holder.findViewById(R.id.bd_decoration);
        bd_greenrate = (TextView) holder.findViewById(R.id.bd_greenrate);
        bd_parking = (TextView) holder.findViewById(R.id.bd_parking);
        bd_propcost = (TextView) holder.findViewById(R.id.bd_propcost);

        sales_building_adtitle = (TextView) holder.findViewById(R.id.sales_building_adtitle);
        sales_building_adcontent = (TextView) holder.findViewById(R.id.sales_building_adcontent);

        mLinearLayout = (LinearLayout) holder.findViewById(R.id.mygallery);

        bd_address = (TextView) holder.findViewById(R.id.bd_address);
        bd_phone = (TextView) holder.findViewById(R.id.bd_phone);
        tv_sales_cheap = (TextView) holder.findViewById(R.id.tv_sales_cheap);
        tv_sales_cheap2 = (TextView) holder.findViewById(R.id.tv_sales_cheap2);
        sales_building_add_info = (TextView) holder.findViewById(R.id.sales_building_add_info);
        sales_building_add_info2 = (TextView) holder.findViewById(R.id.sales_building_add_info2);

        // Listeners must be set before the basic-info response arrives. setOnClickListener makes a
        // view clickable, so the later setClickable(false) calls are what turn off rows with no
        // content.
        tv_sales_cheap.setOnClickListener(this);
        tv_sales_cheap2.setOnClickListener(this);
        sales_building_add_info.setOnClickListener(this);
        sales_building_add_info2.setOnClickListener(this);
        layout_bigpic.setOnClickListener(this);
        tv_banner_big.setOnClickListener(this);

        // The three requests run asynchronously and can finish in any order. Each callback touches
        // only its own views, so no order between them is needed.
        getBannerInfo();
        getRoomBasic();
        getRoomDetail();
    }

    /**
     * Fetches the banner file ids. On status 0 it builds a file-load address for each id by
     * appending the id to the file base path, then hands the list to the banner view. For any
     * other status the banner is left as it is, and an empty files list gives an empty address
     * list.
     */
    private void getBannerInfo(){
        JsonAbsRequest<Bean_net<Bean_Banner>> request = new JsonAbsRequest<Bean_net<Bean_Banner>>("http://estate-server.example:777/roomgw/banner") { };
        request.setHttpListener(new HttpListener<Bean_net<Bean_Banner>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Banner> bean_banner, Response<Bean_net<Bean_Banner>> response) {
                if (bean_banner.status == 0) {
                    List<String> urlList = new ArrayList<>();
                    for (int i = 0; i < bean_banner.data.files.size(); i++) {
                        urlList.add("http://estate-server.example:777/file/load/" + String.valueOf(bean_banner.data.files.get(i)));
                    }
                    mBannerView.setBannerData(urlList);
                }
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(request);
    }
    /**
     * On status 0, stores the detail both in the app-wide field and in bean_roomDetail, which
     * makes the share and map clicks usable, and then fills the detail rows.
     */
    private void getRoomDetail(){
        JsonAbsRequest<Bean_net<Bean_RoomDetail>> request = new JsonAbsRequest<Bean_net<Bean_RoomDetail>>("http://estate-server.example:777/roomgw/detail") { };
        request.setHttpListener(new HttpListener<Bean_net<Bean_RoomDetail>>() {
            @Override
            public void onSuccess(Bean_net<Bean_RoomDetail> bean, Response<Bean_net<Bean_RoomDetail>> response) {
                if (bean.status == 0) {
                    DlmSiteApp.g_roomDetail = bean.data;
                    bean_roomDetail = bean.data;
                    bd_developer.setText(bean.data.bd_developer);
                    bd_opentime.setText(bean.data.bd_opentime);
                    bd_submittime.setText(bean.data.bd_submittime);
                    bd_types.setText(bean.data.bd_types);
                    // Appending "" makes the argument a String, so setText shows the value as
                    // text. The green rate gets a % sign and parking a 个 suffix; for example, a
                    // green rate of 35 is shown as "35%".
                    bd_year.setText(bean.data.bd_year + "");
                    bd_structure.setText(bean.data.bd_structure);
                    bd_decoration.setText(bean.data.bd_decoration);
                    bd_greenrate.setText(bean.data.bd_greenrate + "%");
                    bd_parking.setText(bean.data.bd_parking + "个");
                    bd_propcost.setText(bean.data.bd_propcost + "");
                    bd_address.setText(bean.data.bd_address);
                    bd_phone.setText(bean.data.bd_phone);
                    bd_feature.setText(bean.data.bd_feature);
                    bd_name.setText(bean.data.bd_name);
                }
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(request);
    }

    /**
     * On status 0, builds the tag chips, fills the price and ad text, sets up two discount rows
     * and two note rows, loads the map preview and then builds the house-type gallery.
     */
    private void getRoomBasic(){
        JsonAbsRequest<Bean_net<Bean_RoomBasic>> request = new JsonAbsRequest<Bean_net<Bean_RoomBasic>>("http://estate-server.example:777/roomgw/basic") { };
        request.setHttpListener(new HttpListener<Bean_net<Bean_RoomBasic>>() {
            @Override
            public void onSuccess(Bean_net<Bean_RoomBasic> bean, Response<Bean_net<Bean_RoomBasic>> response) {
                if(bean.status==0){
                    // Tags are split on single spaces, and each piece becomes a rounded chip
                    // followed by a two-space spacer. For example, "A B" adds four views; two
                    // spaces in a row produce an empty chip.
                    String[] types = bean.data.bd_tags.split(" ");
                    if(types.length>0){
                        for(int i=0;i<types.length;i++){
                            TextView tv = new TextView(mActivity);
                            tv.setText(types[i]);
                            tv.setPadding(10, 6, 10, 6);
                            tv.setTextSize(14);
                            tv.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.bg_corner_circle));
                            TextView tv2 = new TextView(mActivity);
                            tv2.setText("  ");
                            sales_building_type.addView(tv);
                            sales_building_type.addView(tv2);
                        }
                    }else{
                        sales_building_type.setVisibility(View.GONE);
                    }

                    sales_building_price.setText(bean.data.bd_price+"");
                    sales_building_adtitle.setText(bean.data.ad_title);
                    sales_building_adcontent.setText(bean.data.ad_content);

                    // First discount row: an empty list or an empty title only disables the click
                    // and keeps the layout's text. A title sets the row text plus the title and id
                    // that onClick sends.
                    if(bean.data.discount.size()>0){
                        if(bean.data.discount.get(0).dc_title.length()==0 ){
                            tv_sales_cheap.setClickable(false);
                        }else{
                            tv_sales_cheap.setText(bean.data.discount.get(0).dc_title);
                            discount_dc_title = bean.data.discount.get(0).dc_title;
                            cheapid = bean.data.discount.get(0).dc_id;
                            cheaptitle = bean.data.discount.get(0).dc_title;
                        }
                    }else{
                        tv_sales_cheap.setClickable(false);
                    }


                    // The second row differs: with fewer than two discounts it is hidden rather
                    // than disabled. For example, a single discount shows row one and hides row
                    // two.
                    if(bean.data.discount.size()>1){
                        if(bean.data.discount.get(1).dc_title.length()==0 ){
                            tv_sales_cheap2.setClickable(false);
                        }else{
                            tv_sales_cheap2.setText(bean.data.discount.get(1).dc_title);
                            discount_dc_title2 = bean.data.discount.get(1).dc_title;
                            cheapid2 = bean.data.discount.get(1).dc_id;
                            cheaptitle2 = bean.data.discount.get(1).dc_title;
                        }
                    }else{
                        tv_sales_cheap2.setVisibility(View.GONE);
                    }

                    // The note rows follow the same pattern, filling noteid and note_dc_title for
                    // the first row.
                    if(bean.data.note.size()>0){
                        if(bean.data.note.get(0).dc_title.length()==0 ){
                            sales_building_add_info.setClickable(false);
                        }else{
                            sales_building_add_info.setText(bean.data.note.get(0).dc_title);
                            note_dc_title = bean.data.note.get(0).dc_title;
                            noteid = bean.data.note.get(0).dc_id;
                            notetitle = bean.data.note.get(0).dc_title;
                        }
                    }else{
                        sales_building_add_info.setClickable(false);
                    }


                    // With fewer than two notes, the second note row is hidden; with an empty
                    // title it stays visible but is not clickable.
                    if(bean.data.note.size()>1){
                        if(bean.data.note.get(1).dc_title.length()==0 ){
                            sales_building_add_info2.setClickable(false);
                        }else{
                            sales_building_add_info2.setText(bean.data.note.get(1).dc_title);
                            note_dc_title2 = bean.data.note.get(1).dc_title;
                            noteid2 = bean.data.note.get(1).dc_id;
                            notetitle2 = bean.data.note.get(1).dc_title;
                        }
                    }else{
                        sales_building_add_info2.setVisibility(View.GONE);
                    }

                    // The list is refilled in place before the gallery is built, because each
                    // image's click listener looks up this same list later.
                    imgFileList.clear();
                    imgFileList.addAll(bean.data.typefile.files);

                    // The map preview is loaded into sales_building_assort, the same view whose
                    // tap opens the map screen. The placeholder shows until the image arrives, and
                    // disk caching keeps both source and resized copies.
                    Glide.with((Activity) mActivity)
                            .load("http://estate-server.example:777/file/load/" + bean.data.bd_mapfileid)
                            .placeholder(R.mipmap.ba_map)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter().dontAnimate()
                            .into(sales_building_assort);

                    // The gallery is built only after a successful response, and it appends to
                    // mLinearLayout without clearing it first.
                    initHoseType();
                }
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(request);
    }
    /**
     * For each house-type file, builds a vertical column with the type label, the area label with
     * ㎡ and a zoomable image, then adds it to the sales gallery followed by a 35 by 35 pixel
     * spacer. For example, three files add six views.
     */
    private void initHoseType(){
        for (int i = 0; i < imgFileList.size(); i++) {
            LinearLayout layout1 = new LinearLayout(this);
            layout1.setOrientation(LinearLayout.VERTICAL);
            layout1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView area = new TextView(this);
            TextView type = new TextView(this);
            TouchImageView icon = new TouchImageView(this);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            type.setTextColor(ContextCompat.getColor(this, R.color.black));
            layout1.setPadding(0, 20, 0, 0);
            layout1.addView(type);
            layout1.addView(area);
            layout1.addView(icon);
            // The labels are 80 by 20 dp and the image 80 by 120 dp with weight 1;
            // ScreenUtil.dp2px converts dp to pixels for this screen.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(this, 80), ScreenUtil.dp2px(this, 20));
            area.setLayoutParams(layoutParams);
            type.setLayoutParams(layoutParams);
            icon.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dp2px(this, 80), ScreenUtil.dp2px(this, 120), 1.0f));
            area.setTextSize(12);
            type.setTextSize(12);
            area.setGravity(Gravity.CENTER_VERTICAL);
            type.setGravity(Gravity.CENTER_VERTICAL);
            area.setText(imgFileList.get(i).house_area + "㎡");
            type.setText(imgFileList.get(i).house_type);
            Glide.with(mActivity).load("http://estate-server.example:777/file/load/" + imgFileList.get(i).file_id)
                    .placeholder(R.mipmap.ba_map)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter().dontAnimate()
                    .into(icon);
            mLinearLayout.addView(layout1);
            View view2 = new View(this);
            view2.setLayoutParams(new ViewGroup.LayoutParams(35, 35));
            mLinearLayout.addView(view2);
            // A final copy of the loop index is captured because the listener is an anonymous
            // class. At tap time the listener reads imgFileList at that index to build the
            // full-size image address.
            final int ii = i;
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, BigImageActivity.class);
                    intent.putExtra("img_url", "http://estate-server.example:777/file/load/" + imgFileList.get(ii).file_id);
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * 估值信息
     */
    private void initBdValues(View holder) {
        // The empty view shows while list_value has no items, which includes the time before the
        // response arrives.
        lv_bdsales = (ListView) holder.findViewById(R.id.lv_bdsales);
        lv_bdsales.setEmptyView(holder.findViewById(R.id.empty));

        // The adapter was built with this same list object, so later updates clear and refill it
        // in place instead of assigning a new list.
        adapter_bdSales = new Adapter_BdSales(this, list_value);
        lv_bdsales.setAdapter(adapter_bdSales);

        getValuelist();
    }
    /**
     * 估值信息获取
     */
    public void getValuelist() {
        // On status 0, replaces the list's contents with the response items and notifies the
        // adapter; any other status keeps the current rows.
        JsonAbsRequest<Bean_net<Bean_Bdsale>> request = new JsonAbsRequest<Bean_net<Bean_Bdsale>>("http://estate-server.example:777/roomgw/pointlist") { };
        request.setHttpListener(new HttpListener<Bean_net<Bean_Bdsale>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Bdsale> bean, Response<Bean_net<Bean_Bdsale>> response) {
                if(bean.status==0){
                    list_value.clear();
                    list_value.addAll(bean.data.items);
                    adapter_bdSales.notifyDataSetChanged();
                }
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(request);
    }

    /**
     * Binds the shop page from a layout that reuses the sales page's view ids. Its clicks
     * therefore reach the sales cases in onClick, where the shop fields are told apart by view
     * identity. tv_banner_big_shop and shop_banner_big refer to the same view.
     */
    private void initShop(View holder) {
        sales_shop_type = (LinearLayout) holder.findViewById(R.id.sales_building_type);
        mygallery_shop = (LinearLayout) holder.findViewById(R.id.mygallery);
        tv_banner_big_shop = (LinearLayout) holder.findViewById(R.id.tv_banner_big);
        shop_banner_big = (LinearLayout) holder.findViewById(R.id.tv_banner_big);
        sales_shop_assort = (ImageView) holder.findViewById(R.id.sales_building_assort);
        sales_shop_adtitle = (TextView) holder.findViewById(R.id.sales_building_adtitle);
        sales_shop_adcontent = (TextView) holder.findViewById(R.id.sales_building_adcontent);
        shop_address = (TextView) holder.findViewById(R.id.bd_address);
        shop_developer = (TextView) holder.findViewById(R.id.bd_developer);
        shop_opentime = (TextView) holder.findViewById(R.id.bd_opentime);
        shop_submittime = (TextView) holder.findViewById(R.id.bd_submittime);
        bis_position = (TextView) holder.findViewById(R.id.bis_position);
        bis_invvalue = (TextView) holder.findViewById(R.id.bis_invvalue);
        bis_invback = (TextView) holder.findViewById(R.id.bis_invback);
        sales_shop_discount = (TextView) holder.findViewById(R.id.sales_building_discount);
        tv_shop_cheap = (TextView) holder.findViewById(R.id.tv_sales_cheap);
        tv_shop_cheap2 = (TextView) holder.findViewById(R.id.tv_sales_cheap2);
        sales_shop_news = (TextView) holder.findViewById(R.id.sales_building_news);
        shop_add_info = (TextView) holder.findViewById(R.id.sales_building_add_info);
        shop_add_info2 = (TextView) holder.findViewById(R.id.sales_building_add_info2);
        //设置点击监听事件
        tv_shop_cheap.setOnClickListener(this);
        tv_shop_cheap2.setOnClickListener(this);
        sales_shop_news.setOnClickListener(this);
        shop_add_info.setOnClickListener(this);
        shop_add_info2.setOnClickListener(this);
        sales_shop_discount.setOnClickListener(this);
        sales_shop_assort.setOnClickListener(this);
        tv_banner_big_shop.setOnClickListener(this);
        //返回数据
        getShopValue();
    }

    /**
     * 店铺信息
     */
    public void getShopValue() {
        // Works like the sales basic-info request, but for the shop page. It fills the ad text,
        // address, developer, dates and the three bis fields, then two discount and two note rows
        // under the same rules, the map preview and the shop gallery.
        JsonAbsRequest<Bean_net<Bean_ShopDetail>> request = new JsonAbsRequest<Bean_net<Bean_ShopDetail>>("http://estate-server.example:777/roomgw/shopbasic") { };
        request.setHttpListener(new HttpListener<Bean_net<Bean_ShopDetail>>() {
            @Override
            public void onSuccess(Bean_net<Bean_ShopDetail> bean, Response<Bean_net<Bean_ShopDetail>> response) {
                if(bean.status==0){
                    sales_shop_adtitle.setText(bean.data.ad_title);
                    sales_shop_adcontent.setText(bean.data.ad_content);
                    shop_address.setText(bean.data.bd_address);
                    shop_developer.setText(bean.data.bd_developer);
                    shop_opentime.setText(bean.data.bd_opentime);
                    shop_submittime.setText(bean.data.bd_submittime);
                    bis_position.setText(bean.data.bis_position);
                    bis_invvalue.setText(bean.data.bis_invvalue);
                    bis_invback.setText(bean.data.bis_invback);

                    if(bean.data.discount.size()>0){
                        if(bean.data.discount.get(0).dc_title.length()==0 ){
                            tv_shop_cheap.setClickable(false);
                        }else{
                            tv_shop_cheap.setText(bean.data.discount.get(0).dc_title);
                            // The shop page keeps its own title and id fields, so each page's
                            // discount and note rows open that page's entries.
                            shop_discount_title = bean.data.discount.get(0).dc_title;
                            shopcheapid = bean.data.discount.get(0).dc_id;
                            cheaptitle = bean.data.discount.get(0).dc_title;
                        }
                    }else{
                        tv_shop_cheap.setClickable(false);
                    }


                    // As on the sales page, a missing second discount hides the row, while an
                    // empty title only disables it.
                    if(bean.data.discount.size()>1){
                        if(bean.data.discount.get(1).dc_title.length()==0 ){
                            tv_shop_cheap2.setClickable(false);
                        }else{
                            tv_shop_cheap2.setText(bean.data.discount.get(1).dc_title);
                            shop_discount_title2 = bean.data.discount.get(1).dc_title;
                            shopcheapid2 = bean.data.discount.get(1).dc_id;
                            cheaptitle2 = bean.data.discount.get(1).dc_title;
                        }
                    }else{
                        tv_shop_cheap2.setVisibility(View.GONE);
                    }

                    if(bean.data.note.size()>0){
                        if(bean.data.note.get(0).dc_title.length()==0 ){
                            shop_add_info.setClickable(false);
                        }else{
                            shop_add_info.setText(bean.data.note.get(0).dc_title);
                            shop_note_title = bean.data.note.get(0).dc_title;
                            shopnoteid = bean.data.note.get(0).dc_id;
                            notetitle = bean.data.note.get(0).dc_title;
                        }
                    }else{
                        shop_add_info.setClickable(false);
                    }


                    // A missing second note hides the row; an empty title only disables it.
                    if(bean.data.note.size()>1){
                        if(bean.data.note.get(1).dc_title.length()==0 ){
                            shop_add_info2.setClickable(false);
                        }else{
                            shop_add_info2.setText(bean.data.note.get(1).dc_title);
                            shop_note_title2 = bean.data.note.get(1).dc_title;
                            shopnoteid2 = bean.data.note.get(1).dc_id;
                            notetitle2 = bean.data.note.get(1).dc_title;
                        }
                    }else{
                        shop_add_info2.setVisibility(View.GONE);
                    }

                    // The shop list is refilled in place because the shop image listeners read it
                    // again when tapped.
                    shopimgFileList.clear();
                    shopimgFileList.addAll(bean.data.typefile.files);

                    Glide.with((Activity) mActivity)
                            .load("http://estate-server.example:777/file/load/" + bean.data.bd_mapfileid)
                            .placeholder(R.mipmap.ba_map)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter().dontAnimate()
                            .into(sales_shop_assort);

                    initShopType();
                }
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(request);
    }
    /**
     * Builds the same columns as initHoseType, but reads shopimgFileList and appends to the shop
     * page's gallery without clearing it.
     */
    private void initShopType(){

        for (int i = 0; i < shopimgFileList.size(); i++) {
            LinearLayout layout1 = new LinearLayout(this);
            layout1.setOrientation(LinearLayout.VERTICAL);
            layout1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView area = new TextView(this);
            TextView type = new TextView(this);
            TouchImageView icon = new TouchImageView(this);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            type.setTextColor(ContextCompat.getColor(this, R.color.black));
            layout1.setPadding(0, 20, 0, 0);
            layout1.addView(type);
            layout1.addView(area);
            layout1.addView(icon);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(this, 80), ScreenUtil.dp2px(this, 20));
            area.setLayoutParams(layoutParams);
            type.setLayoutParams(layoutParams);
            icon.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dp2px(this, 80), ScreenUtil.dp2px(this, 120), 1.0f));
            area.setTextSize(12);
            type.setTextSize(12);
            area.setGravity(Gravity.CENTER_VERTICAL);
            type.setGravity(Gravity.CENTER_VERTICAL);

            area.setText(shopimgFileList.get(i).house_area + "㎡");
            type.setText(shopimgFileList.get(i).house_type);
            Glide.with(mActivity).load("http://estate-server.example:777/file/load/" + shopimgFileList.get(i).file_id)
                    .placeholder(R.mipmap.ba_map)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter().dontAnimate()
                    .into(icon);
            mygallery_shop.addView(layout1);
            View view2 = new View(this);
            view2.setLayoutParams(new ViewGroup.LayoutParams(35, 35));
            mygallery_shop.addView(view2);
            // The captured index lets each shop image look up its own file id in shopimgFileList
            // when tapped.
            final int ii = i;
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, BigImageActivity.class);
                    intent.putExtra("img_url", "http://estate-server.example:777/file/load/" + shopimgFileList.get(ii).file_id);
                    startActivity(intent);
                }
            });
        }
    }



    /**
     * After finishing, asks the runtime to run garbage collection. Runtime.gc is only a request,
     * so the VM decides when memory is actually reclaimed.
     */
    @Override
    public void finish() {
        super.finish();
        Runtime.getRuntime().gc();
    }


}

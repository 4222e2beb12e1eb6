/*
 * Shows a swipeable full-screen gallery in one of two modes, chosen by the "issurvey" extra.
 * Survey mode loads the image ids of one visit record by face_id, titles it by face_way, and
 * counts pages against face_filenum. Room mode loads image groups, builds one URL list and a
 * parallel array of group type names, and lets an action sheet filter the gallery by type.
 * imgURLList is shared between the network callbacks and updAdapter, and each rebuild wraps it in
 * a new UrlPagerAdapter whose page changes drive the "n / total" counter. Filtering reads
 * bean_roomPics, which is set only after the room request succeeds.
 */
package com.welnovo.dlmsite.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_BDPics;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.hkm.slider.GalleryWidget.BasePagerAdapter;
import com.hkm.slider.GalleryWidget.GalleryViewPager;
import com.hkm.slider.GalleryWidget.UrlPagerAdapter;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class Activity_bigImage extends BaseActivity implements BasePagerAdapter.OnItemChangeListener, ActionSheet.ActionSheetListener {

    private GalleryViewPager mViewPager;
    private TextView acbar_title, bigimg_num, title_img;

    /**
     * Set by a successful room request and read by initSlider and updAdapter.
     */
    private Bean_BDPics bean_roomPics;

    /**
     * Handed to every pager adapter and refilled in place when the type filter changes.
     */
    private List<String> imgURLList = new ArrayList<String>();
    /**
     * One name per image group, in the same order as bean_roomPics.items, so an action sheet index
     * maps straight into it.
     */
    private String[] imgTypeList = null;
    UrlPagerAdapter pagerAdapter;
    String bd_name = "", face_time = "";
    /**
     * Image count for the current filter, used as the counter's total in room mode.
     */
    int imgtotal = 0;

    int face_id = 0, face_way = 0, face_filenum = 0;
    /**
     * Current filter; it starts as the all-images label, so choosing that label first rebuilds
     * nothing.
     */
    String orgImgtype = "全部";
    boolean issurvey = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allbigpic);
    }

    @Override
    public void findView() {
        issurvey = getIntent().getBooleanExtra("issurvey", false);

        acbar_title = (TextView) findViewById(R.id.acbar_title);
        bigimg_num = (TextView) findViewById(R.id.bigimg_roomnum);
        findViewById(R.id.acbar_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_img = (TextView) findViewById(R.id.acbar_right);

        mViewPager = (GalleryViewPager) findViewById(R.id.slider);
        if (issurvey) { //客情看
            face_time = getIntent().getStringExtra("face_time");
            face_id = getIntent().getIntExtra("face_id", 0);
            // Only 0 selects the first title; any other value, including the -1 default, selects
            // the second.
            face_way = getIntent().getIntExtra("face_way", -1);
            face_filenum = getIntent().getIntExtra("face_filenum", 0);
            if (face_way == 0)
                acbar_title.setText(face_time + " —— 来访");
            else
                acbar_title.setText(face_time + " —— 拜访");
            getPiclist2();
        }//酒店图片
        else {
            bd_name = getIntent().getStringExtra("bd_name");

            acbar_title.setText(bd_name + " —— 全部");

            SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, title_img, R.mipmap.liebiao, 3);
            // Only room mode makes the title icon open the type filter sheet.
            title_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionSheet();
                }
            });
            getPiclist();
        }
    }

    //酒店图片列表返回
    public void getPiclist() {
        String url = "http://api.example:777/roomgw/roomfiles";
        final JsonAbsRequest request = new JsonAbsRequest<Bean_net<Bean_BDPics>>(url) {
        };

        DlmSiteApp.g_liteHttp.executeAsync(request.setHttpListener(new HttpListener<Bean_net<Bean_BDPics>>() {
            @Override
            public void onSuccess(Bean_net<Bean_BDPics> bean, Response<Bean_net<Bean_BDPics>> response) {
                if (bean.status == 0) {
                    bean_roomPics = bean.data;
                    initSlider();
                }
            }
        }));
    }

    //客情图片返回
    public void getPiclist2() {
        // The record id is appended as a path segment.
        String url = "http://api.example:777/cstgw/facefiles/" + face_id;
        final JsonAbsRequest request = new JsonAbsRequest<Bean_net<Bean_surpic>>(url) {
        };

        DlmSiteApp.g_liteHttp.executeAsync(request.setHttpListener(new HttpListener<Bean_net<Bean_surpic>>() {
            @Override
            public void onSuccess(Bean_net<Bean_surpic> bean, Response<Bean_net<Bean_surpic>> response) {
                if (bean.status == 0) {
                    // Each integer id becomes a load URL, e.g. id 17 gives .../file/load/17.
                    for (Integer id : bean.data.items) {
                        imgURLList.add("http://api.example:777/file/load/" + id);
                    }
                    // In this mode the counter's total is face_filenum from the intent, not the
                    // size of this list.
                    pagerAdapter = new UrlPagerAdapter(mActivity, imgURLList);
                    pagerAdapter.setOnItemChangeListener(Activity_bigImage.this);
                    mViewPager.setAdapter(pagerAdapter);
                }
            }
        }));
    }

    //酒店图片初始化
    public void initSlider() {
        // The array is sized by groups, not images: groups holding 3 and 5 ids give 8 URLs and 2
        // type names.
        imgTypeList = new String[bean_roomPics.items.size()];
        int i = 0;
        for (Bean_BDPics.PicItem picItem : bean_roomPics.items) {
            for (String picid : picItem.file_ids) {
                imgURLList.add("http://api.example:777/file/load/" + picid);
            }
            imgTypeList[i] = picItem.file_typename;
            i++;
        }
        imgtotal = imgURLList.size();

        pagerAdapter = new UrlPagerAdapter(this, imgURLList);
        pagerAdapter.setOnItemChangeListener(this);
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void finish() {
        super.finish();
        // Asks the runtime to collect garbage as the gallery closes; the runtime may ignore the
        // request.
        Runtime.getRuntime().gc();
    }

    @Override
    public void onItemChange(int currentPosition) {
        // Positions are zero-based, so the first of 8 images shows "1 / 8".
        if (issurvey)
            bigimg_num.setText(Integer.toString(currentPosition + 1) + " / " + face_filenum);
        else
            bigimg_num.setText(Integer.toString(currentPosition + 1) + " / " + Integer.toString(imgtotal));
    }

    private void showActionSheet() {
        // The cancel button carries the all-images label, so cancelling the sheet works as the
        // "show all" choice.
        ActionSheet.createBuilder(this, getFragmentManager())
                .setCancelButtonTitle("全部")
                .setCancelableOnTouchOutside(true)
                .setOtherButtonTitles(imgTypeList)
                .setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        // Only the cancel case is handled here; type choices arrive through onOtherButtonClick.
        if (isCancel) {
            acbar_title.setText(bd_name + " —— " + "全部");
            updAdapter("全部");
        }
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        acbar_title.setText(bd_name + " —— " + imgTypeList[index]);
        updAdapter(imgTypeList[index]);
    }

    public void updAdapter(String imgType) {
        // Picking the filter already shown returns without rebuilding the adapter.
        if (!imgType.equals(orgImgtype)) {
            orgImgtype = imgType;
            pagerAdapter = null;
            // The list is cleared and refilled in place, then wrapped in a fresh adapter so the
            // pager starts over with the new contents.
            imgURLList.clear();

            if (imgType.equals("全部")) {
                for (Bean_BDPics.PicItem picItem : bean_roomPics.items) {
                    for (String picid : picItem.file_ids) {
                        imgURLList.add("http://api.example:777/file/load/" + picid);
                    }
                }
            } else {
                for (Bean_BDPics.PicItem picItem : bean_roomPics.items) {
                    // Every group whose type name matches is included, in group order.
                    if (picItem.file_typename.equals(imgType)) {
                        for (String picid : picItem.file_ids) {
                            imgURLList.add("http://api.example:777/file/load/" + picid);
                        }
                    }
                }
            }
            imgtotal = imgURLList.size();

            pagerAdapter = new UrlPagerAdapter(this, imgURLList);
            pagerAdapter.setOnItemChangeListener(this);
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(pagerAdapter);
        }
    }


}

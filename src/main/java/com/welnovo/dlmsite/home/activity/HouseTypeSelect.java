/*
 * Lets a user browse room-type pictures fetched from the room gateway and save the room type of
 * the picture on screen into one of five survey slots for a customer. findView reads the intent
 * extras, sets up the views and starts getPiclist, whose response fills items, the room-number
 * list and the combined picture list before initSlider builds the pager. Paging calls
 * onItemChange, which updates the captions and stores the shown picture's type name in housetype.
 * The room-number action sheet narrows the picture list and rebuilds the slider. The confirm
 * button runs dataUpdate, which depends on housetype having been set by onItemChange and sends all
 * five slots in one request.
 */
package com.welnovo.dlmsite.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_FStatus;
import com.welnovo.dlmsite.bean.Bean_RoomPics;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.DialogUtil;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.hkm.slider.GalleryWidget.BasePagerAdapter;
import com.hkm.slider.GalleryWidget.GalleryViewPager;
import com.hkm.slider.GalleryWidget.UrlPagerAdapter;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseTypeSelect extends BaseActivity implements View.OnClickListener, BasePagerAdapter.OnItemChangeListener {
    private ImageButton img_btn;
    private TextView acbar_title;
    private Button btn_sure;

    /**
     * Action-sheet choices: position 0 means all room types, and position i (from 1) matches
     * items[i - 1].
     */
    private List<Integer> list_housetype = new ArrayList<>();
    private Map<Integer, String> map_housetype = new HashMap<>();
    /**
     * Pictures currently fed to the pager; onItemChange indexes this list by pager position, so it
     * must stay in step with imgURLList.
     */
    private List<Bean_RoomPics.ItemsEntity.FileitemsEntity> fileitems_use = new ArrayList<>();
    private List<Bean_RoomPics.ItemsEntity> items = new ArrayList<>();

    private List<String> imgURLList = new ArrayList<>();

    private UrlPagerAdapter pagerAdapter;
    private GalleryViewPager mViewPager;

    private TextView bigimg_area;
    private TextView bigimg_roomnum;
    private TextView bigimg_house_desc;
    private int shop = 0;
    private int which;
    private int svy_housetype1;
    private int svy_housetype2;
    private int svy_housetype3;
    private int svy_housetype4;
    private int svy_housetype5;
    /**
     * Room-type name of the picture last shown; dataUpdate turns it into a code through map_house.
     */
    String housetype;
    private long cst_id;

    private boolean isfrombdsale = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houseselect);
    }

    /**
     * Maps room-type names to the numeric codes sent by dataUpdate.
     */
    Map<String, Integer> map_house = new HashMap<String, Integer>();

    @Override
    public void findView() {
        map_house = ListMessage.getMap_keystr(ListMessage.Room_Model_str, ListMessage.Room_Model_arr);
        cst_id = getIntent().getLongExtra("cst_id", 0);
        which = getIntent().getIntExtra("witchhouse", 0);
        shop = getIntent().getIntExtra("shop", 0);
        // Replaces the default five-zero array, so slots that are not being edited keep the values
        // passed in and are sent back unchanged.
        housetype1_arr = getIntent().getIntArrayExtra("housetype1_arr");
        isfrombdsale = getIntent().getBooleanExtra("isfrombdsale", false);
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("户型选择");
        map_housetype = ListMessage.getMap_keyint(ListMessage.HOUSE_TYPE_arr, ListMessage.HOUSE_TYPE_str);
        bigimg_area = (TextView) findViewById(R.id.bigimg_area);
        bigimg_roomnum = (TextView) findViewById(R.id.bigimg_roomnum);
        bigimg_house_desc = (TextView) findViewById(R.id.bigimg_house_desc);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        mViewPager = (GalleryViewPager) findViewById(R.id.slider);
        getPiclist();
        bigimg_roomnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionSheet();
            }
        });
        // When opened from the sale screen the page only displays pictures, so the confirm button
        // is hidden and dataUpdate cannot run.
        if(isfrombdsale) {
            acbar_title.setText("主力户型");
            btn_sure.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the captions from the picture at the new pager position and records its type name for
     * dataUpdate.
     */
    @Override
    public void onItemChange(int currentPosition) {
        // Skips the update when no pictures are loaded, so the list lookup below is never run on
        // an empty list.
        if (fileitems_use.size() != 0) {
            bigimg_area.setText(fileitems_use.get(currentPosition).house_type + "   " + fileitems_use.get(currentPosition).house_area + "㎡");
            bigimg_house_desc.setText(fileitems_use.get(currentPosition).house_desc);
            housetype = fileitems_use.get(currentPosition).house_type;
        }
    }

    public void getPiclist() {
        String url;
        // An intent extra shop of 1 adds the shop=1 query parameter; any other value requests the
        // plain list.
        if (shop == 1) {
            url = "http://dokemon.example:777/roomgw/bdtypefiles?shop=1";
        } else {
            url = "http://dokemon.example:777/roomgw/bdtypefiles";
        }
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_RoomPics>>(url) {

        }.setHttpListener(new HttpListener<Bean_net<Bean_RoomPics>>() {
            @Override
            public void onSuccess(Bean_net<Bean_RoomPics> bean, Response<Bean_net<Bean_RoomPics>> response) {
                response.printInfo();
                // Status 0 is success; any other status changes nothing, so the pager keeps its
                // previous pictures.
                if (bean.status == 0) {
                    fileitems_use.clear();
                    items.clear();
                    items.addAll(bean.data.items);
                    list_housetype.clear();
                    // entry 0 stands for all room types
                    list_housetype.add(0);
                    // Example: items with roomnum 2 and 3 give list_housetype [0, 2, 3] and a
                    // picture list holding the files of both items in order.
                    for (Bean_RoomPics.ItemsEntity picItem : items) {
                        list_housetype.add(picItem.roomnum);
                        fileitems_use.addAll(picItem.fileitems);
                    }
                    initSlider();
                }
            }
        }));
    }

    /**
     * Rebuilds the URL list from fileitems_use and attaches a new adapter; when the list is empty
     * no new adapter is set.
     */
    public void initSlider() {
        imgURLList.clear();
        if (fileitems_use.size() != 0) {
            for (Bean_RoomPics.ItemsEntity.FileitemsEntity picid : fileitems_use) {
                // Each picture is loaded by its file_id from the file service.
                imgURLList.add("http://dokemon.example:777/file/load/" + picid.file_id);
            }
            pagerAdapter = new UrlPagerAdapter(this, imgURLList);
            pagerAdapter.setOnItemChangeListener(this);
            mViewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Labels come from map_housetype, looked up by each value in list_housetype, so label order
     * matches list_housetype.
     */
    private void showActionSheet() {
        String[] strings = new String[list_housetype.size()];
        for (int i = 0; i < list_housetype.size(); i++) {
            strings[i] = map_housetype.get(list_housetype.get(i));
        }
        ActionSheet.createBuilder(this, getFragmentManager())
                .setCancelButtonTitle("取消")
                .setCancelableOnTouchOutside(true).setOtherButtonTitles(strings)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        fileitems_use.clear();
                        // Index 0 restores the pictures of every item. Any other index selects the
                        // one item at index - 1, because list_housetype carries the extra leading
                        // 0. Example: with list [0, 2, 3], tapping index 2 shows the pictures of
                        // items[1], whose roomnum is 3.
                        if (index == 0) {
                            for (Bean_RoomPics.ItemsEntity picItem : items) {
                                fileitems_use.addAll(picItem.fileitems);
                            }
                            bigimg_roomnum.setText(map_housetype.get(index));
                        } else {
                            fileitems_use.addAll(items.get(index - 1).fileitems);
                            bigimg_roomnum.setText(map_housetype.get(items.get(index - 1).roomnum));
                        }
                        // The slider is rebuilt so that pager positions again match the new
                        // fileitems_use.
                        initSlider();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                HouseTypeSelect.this.finish();
                break;
            case R.id.btn_sure:
                dataUpdate();
                break;
        }

    }

    /**
     * One slot for each of the svy_housetype1 to svy_housetype5 query parameters; slot k - 1 is
     * edited when which equals k.
     */
    int[] housetype1_arr = new int[]{0, 0, 0, 0, 0};

    public void dataUpdate() {
        // A null result means housetype was never set or its name has no code, so nothing is sent.
        if (map_house.get(housetype) == null) {
            ToastUtil.show(mActivity, "请选择户型");
            return;
        }
        // The intent extra witchhouse picks the slot: 1 to 5 map to slots 0 to 4. Any other value
        // leaves the array as it is, but it is still submitted.
        switch (which) {
            case 1:
                housetype1_arr[0] = map_house.get(housetype);
                break;
            case 2:
                housetype1_arr[1] = map_house.get(housetype);
                break;
            case 3:
                housetype1_arr[2] = map_house.get(housetype);
                break;
            case 4:
                housetype1_arr[3] = map_house.get(housetype);
                break;
            case 5:
                housetype1_arr[4] = map_house.get(housetype);
                break;
        }
        DialogUtil.showSubmitDialog(mActivity, "正在保存...");
        // Every slot is sent on each save, so the other four values must hold the ones received
        // through the intent.
        String url = "http://dokemon.example:777/cstgw/cstsvy4?id=" + cst_id + "&svy_housetype1=" + housetype1_arr[0] + "&svy_housetype2=" + housetype1_arr[1] + "&svy_housetype3=" + housetype1_arr[2] + "&svy_housetype4=" + housetype1_arr[3] + "&svy_housetype5=" + housetype1_arr[4];
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_FStatus>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_FStatus>>() {
                              @Override
                              public void onSuccess(Bean_net<Bean_FStatus> bean_fStatus, Response<Bean_net<Bean_FStatus>> response) {
                                  DialogUtil.cancel();
                                  // A non-zero status reports failure and leaves the page open so
                                  // the user can retry.
                                  if (bean_fStatus.status != 0) {
                                      ToastUtil.show(mActivity, "上传失败");
                                      return;
                                  }
                                  ToastUtil.show(mActivity, "上传成功");
                                  finish();
                              }

                              @Override
                              public void onFailure(HttpException e, Response<Bean_net<Bean_FStatus>> response) {
                                  // Network or parse errors also close the progress dialog, so it
                                  // does not stay on screen.
                                  super.onFailure(e, response);
                                  DialogUtil.cancel();
                                  ToastUtil.show(mActivity, "上传失败");
                              }
                          }
        ));
    }
}

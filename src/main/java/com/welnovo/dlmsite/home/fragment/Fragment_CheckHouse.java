/*
 * Drives a sales-control screen: it loads the building units, lets the user pick one by group and
 * name, draws that unit's rooms as a floor-by-floor grid, and opens a detail dialog when a room is
 * tapped. findView sets up the picker and views, then calls getUnitList; its response feeds
 * updUnit, which fills the picker and loads the first unit through getUnitInfo, whose response
 * feeds updRoom. Each room view is tagged with its room id and routed to onClick, which calls
 * getRoomBasic. All three requests run asynchronously on the shared DlmSiteApp.g_liteHttp client.
 */
package com.welnovo.dlmsite.home.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.OptionsPickerView;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseFragment;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Roomgw_RoomDetail;
import com.welnovo.dlmsite.bean.Bean_UnitInfo;
import com.welnovo.dlmsite.bean.Bean_UnitList;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.DlmUtils;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 销控首页
 */

public class Fragment_CheckHouse extends BaseFragment implements View.OnClickListener {
    /**
     * Picker data for the two linked columns: options1Items holds each distinct unit_group once,
     * and options2Items at the same index holds that group's unit names.
     */
    ArrayList<String> options1Items = new ArrayList<>();
    ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Units from the last successful unit-list response; the picker listener searches it to turn a
     * chosen group and name back into a unit_id.
     */
    List<Bean_UnitList.Unit> m_unitList;
    private Button sales_check_area, sales_check_unit;
    private LinearLayout sales_unit_info, tvOptions;
    private String room_name;
    OptionsPickerView pvOptions;
    /**
     * Maps a room's integer room_type to its label for the detail dialog; findView replaces this
     * empty map with one built from ListMessage.Room_Model_arr and Room_Model_str.
     */
    Map<Integer, String> map = new HashMap<>();
    private LinearLayout mLl_floor;
    /**
     * Guard that keeps one room-detail request or dialog active at a time; onClick sets it, and it
     * is cleared on dismiss or when a request ends without a status-0 result.
     */
    boolean isDialogShow = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sales_check, null);
    }

    @Override
    public void findView() {
        map = ListMessage.getMap_keyint(ListMessage.Room_Model_arr, ListMessage.Room_Model_str);
        pvOptions = new OptionsPickerView<>(mActivity);
        pvOptions.setCancelable(true);
        pvOptions.setTitle("选择单元");
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String unit_group = options1Items.get(options1);
                String unit_name = options2Items.get(options1).get(option2);
                sales_check_area.setText(unit_group);
                sales_check_unit.setText(unit_name);
                for (Bean_UnitList.Unit unit : m_unitList) {
                    if (unit.unit_group.equals(unit_group) && unit.unit_name.equals(unit_name)) {
                        getUnitInfo(unit.unit_id);
                        break;
                    }
                }
            }
        });
        tvOptions = (LinearLayout) mRootView.findViewById(R.id.sale_unit_option);
        tvOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvOptions.show();
            }
        });
        sales_check_area = (Button) mRootView.findViewById(R.id.sales_check_area);
        sales_check_unit = (Button) mRootView.findViewById(R.id.sales_check_unit);
        sales_unit_info = (LinearLayout) mRootView.findViewById(R.id.sale_unit_info);
        mLl_floor = (LinearLayout) mRootView.findViewById(R.id.budling_ll);
        // Called last because its response runs updUnit, which writes into the buttons and
        // pvOptions assigned above.
        getUnitList();
    }

    @Override
    public void onClick(View v) {
        // Taps while the flag is set are dropped, so repeated taps do not start several lookups;
        // the tag is the room_id that updRoom put on the view.
        if (!isDialogShow) {
            isDialogShow = true;
            getRoomBasic(v.getTag().toString());// 查询房间基础信息
        }
    }

    //查询单元列表信息
    public void getUnitList() {
        JsonAbsRequest<Bean_net<Bean_UnitList>> request = new JsonAbsRequest<Bean_net<Bean_UnitList>>("http://api.example:777/roomgw/unitlist") {
        };
        request.setHttpListener(new HttpListener<Bean_net<Bean_UnitList>>() {
            @Override
            public void onSuccess(Bean_net<Bean_UnitList> bean, Response<Bean_net<Bean_UnitList>> response) {
                // Only status 0 is used; any other status leaves the picker and grid as they were.
                if (bean.status == 0) {
                    m_unitList = bean.data.items;
                    updUnit(m_unitList);
                }
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(request);
    }

    //查询房间基础信息
    public void getRoomBasic(String id) {
        JsonAbsRequest<Bean_net<Bean_Roomgw_RoomDetail>> request = new JsonAbsRequest<Bean_net<Bean_Roomgw_RoomDetail>>("http://api.example:777/roomgw/roombasic/" + id) {
        };
        request.setHttpListener(new HttpListener<Bean_net<Bean_Roomgw_RoomDetail>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Roomgw_RoomDetail> bean, Response<Bean_net<Bean_Roomgw_RoomDetail>> response) {
                // The dialog lists areas, type, unit and total price and note; map turns the
                // integer room_type into its label.
                if (bean.status == 0) {
                    //初始化dialog
                    new MaterialDialog.Builder(mActivity)
                            .title("    " + bean.data.room_name + "详情")
                            .content("    建筑面积    " + bean.data.room_bdarea + "\n    室内面积    " + bean.data.room_inarea + "\n    户        型    "
                                    + map.get(bean.data.room_type) + "\n    单        价    " + bean.data.room_price + "\n    总        价    "
                                    + bean.data.room_sumprice + "\n    备        注    " + bean.data.room_note)
                            .dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Dismissing the dialog is what frees the guard after a
                                    // successful lookup.
                                    isDialogShow = false;
                                }
                            })
                            .show();
                }
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Roomgw_RoomDetail>> response) {
                // The guard stays set only when a result exists with status 0, meaning a dialog is
                // up and its dismiss listener will clear it; a missing result or another status
                // clears it here so the next tap can retry.
                isDialogShow = response.getResult() != null && response.getResult().status == 0;
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(request);
    }

    //查询单元房间信息
    public void getUnitInfo(long unit_id) {
        JsonAbsRequest<Bean_net<Bean_UnitInfo>> request = new JsonAbsRequest<Bean_net<Bean_UnitInfo>>("http://api.example:777/roomgw/unitinfo/" + unit_id) {
        };
        request.setHttpListener(new HttpListener<Bean_net<Bean_UnitInfo>>() {
            @Override
            public void onSuccess(Bean_net<Bean_UnitInfo> bean, Response<Bean_net<Bean_UnitInfo>> response) {
                // Only a status-0 response redraws the grid; otherwise the previous unit stays on
                // screen.
                if (bean.status == 0) {
                    updRoom(bean.data);
                }
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(request);
    }

    //刷新房间显示状态
    public void updRoom(Bean_UnitInfo unitInfo) {
        // Backgrounds indexed by room_status, so a status must be 0, 1 or 2.
        int[] roombg = {R.mipmap.ic_sale, R.mipmap.ic_sale_alreday, R.mipmap.ic_hold};
        // Clears the grid of the previous unit so rows do not pile up when another unit is picked.
        if (sales_unit_info.getChildCount() > 0)
            sales_unit_info.removeAllViews();
        // Builds one empty horizontal row per floor, tagged floor0 at the top down to
        // floor(floors-1) at the bottom, so rooms can find their row by tag.
        for (int i = 0; i < unitInfo.floors; i++) {
            LinearLayout floor = new LinearLayout(mActivity);
            floor.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DlmUtils.dp2px(40)));
            floor.setOrientation(LinearLayout.HORIZONTAL);
            floor.setTag("floor" + i);
            sales_unit_info.addView(floor);
        }
        // Walk state: lastShowfloor counts rows down from floors, and lastRealfloor remembers the
        // current room_floor, starting at -1 so the first room always opens a row.
        int lastShowfloor = unitInfo.floors, lastRealfloor = -1;
        LinearLayout floor = null;
        mLl_floor.removeAllViews();
        for (Bean_UnitInfo.ItemsEntity room : unitInfo.items) {
            // Rooms must come grouped by floor, with at most floors distinct floors; each change
            // of room_floor moves one row up, and the first floor met fills the bottom row.
            // Example with floors 3 and rooms on floors 1, 1, 2, 3: floor 1 fills floor2, floor 2
            // fills floor1, floor 3 fills floor0.
            if (room.room_floor != lastRealfloor) {
                lastRealfloor = room.room_floor;
                lastShowfloor--;
                floor = (LinearLayout) sales_unit_info.findViewWithTag("floor" + lastShowfloor);//查找该层对应的view
                TextView floorLabel = new TextView(mActivity);
                floorLabel.setText(String.valueOf(lastRealfloor));
                floorLabel.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.actionbar));
                floorLabel.setGravity(Gravity.CENTER);
                floorLabel.setTextSize(DlmUtils.dp2px(6));
                floorLabel.setLayoutParams(new LinearLayout.LayoutParams(DlmUtils.dp2px(20), DlmUtils.dp2px(40)));
                // Each label goes in at index 0, so the label added last sits on top; in the
                // example above the labels read 3, 2, 1 from the top, lining up with rows floor0
                // to floor2.
                mLl_floor.addView(floorLabel, 0);
            }
            TextView bt = new TextView(mActivity);
            // onClick reads this room_id tag to request the room's details.
            bt.setTag(room.room_id);
            bt.setText(room.room_name);
            bt.setTextSize(DlmUtils.dp2px(6));
            bt.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bg_blue_circle));
            bt.setPadding(DlmUtils.dp2px(6), 0, DlmUtils.dp2px(6), 0);
            bt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DlmUtils.dp2px(40)));
            bt.setGravity(Gravity.CENTER);
            bt.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            room_name = room.room_name;
            // Puts the roombg icon matching the room's status on the room view through
            // SetDrawbleOrientationUtil.
            SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, bt, roombg[room.room_status], 1);
            bt.setOnClickListener(this);
            // floor is the row found for the current room_floor; it is set on the first pass
            // because lastRealfloor starts at -1.
            floor.addView(bt);
        }
    }

    //刷新单元选择器的数据
    public void updUnit(List<Bean_UnitList.Unit> unitList) {
        // Clearing first lets a later unit-list response rebuild the picker instead of appending
        // to the old entries.
        options1Items.clear();
        options2Items.clear();
        for (Bean_UnitList.Unit unit : unitList) {
            // indexOf keeps groups in first-seen order. Example: units (A,1), (A,2), (B,1) give
            // options1Items [A, B] and options2Items [[1, 2], [1]].
            int index1 = options1Items.indexOf(unit.unit_group);
            if (index1 < 0) {
                index1 = options1Items.size();
                options1Items.add(unit.unit_group);
                options2Items.add(new ArrayList<String>());
            }
            options2Items.get(index1).add(unit.unit_name);
        }
        // Needs a non-empty unitList; the first unit is also the first name of the first group, so
        // the buttons match the grid that getUnitInfo loads.
        sales_check_area.setText(options1Items.get(0));
        sales_check_unit.setText(options2Items.get(0).get(0));
        getUnitInfo(unitList.get(0).unit_id);//调取第一个单元的信息
        // The true flag links the columns so the second lists the chosen group's names; setCyclic
        // turns off wraparound scrolling in all three columns.
        pvOptions.setPicker(options1Items, options2Items, true);
        pvOptions.setCyclic(false, false, false);// 设置是否循环滚动
    }

}

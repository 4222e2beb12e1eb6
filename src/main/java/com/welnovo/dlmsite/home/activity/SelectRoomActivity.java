/*
 * Lets the user pick a room and returns it to the caller. getUnitList fetches all units; updUnit
 * groups them by unit_group into a two-level picker, selects the first unit and fetches its rooms
 * through getUnitInfo. updRoom then draws one horizontal row per floor plus a floor-label column,
 * placing each room as a clickable label coloured by status. Tapping an available room returns its
 * tag as "order_roomid" with result code 1; picking another unit in the picker reloads the grid.
 */
package com.welnovo.dlmsite.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_UnitInfo;
import com.welnovo.dlmsite.bean.Bean_UnitList;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.DlmUtils;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRoomActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView acbar_title;// 标题
	private ImageButton img_btn;// 返回按钮

	/**
	 * Show the current group and unit; their texts are also built into each room's returned tag.
	 */
	private Button sales_check_area;// 房源选择区域按钮
	private Button sales_check_unit;// 房源选择单元按钮
	private LinearLayout sales_unit_info;// 房源信息显示
	private LinearLayout mLl_floor;
	
	private String room_name;


	OptionsPickerView pvOptions;
	/**
	 * Distinct group names in first-seen order; options2Items.get(i) holds the unit names of group
	 * i.
	 */
	ArrayList<String> options1Items = new ArrayList<>();
	ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

	/**
	 * Kept so a picker selection, which yields only names, can be mapped back to a unit id.
	 */
	List<Bean_UnitList.Unit> m_unitList;

	Map<Integer, String> map = new HashMap<>();
	private LinearLayout tvOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_room);
	}

	@Override
	public void findView() {
		// 初始化顶部导航栏
		img_btn = (ImageButton) findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		acbar_title = (TextView) findViewById(R.id.acbar_title);
		acbar_title.setText("房间选择");
		map = ListMessage.getMap_keyint(ListMessage.Room_Model_arr,	ListMessage.Room_Model_str);
		pvOptions = new OptionsPickerView(mActivity);
		pvOptions.setCancelable(true);
		pvOptions.setTitle("选择单元");
		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// 返回的分别是三个级别的选中位置
				String unit_group = options1Items.get(options1);
				String unit_name = options2Items.get(options1).get(option2);
				sales_check_area.setText(unit_group);
				sales_check_unit.setText(unit_name);
				// A unit is matched on both group and name; the first match is loaded, and with no
				// match the grid is left unchanged.
				for (Bean_UnitList.Unit unit : m_unitList) {
					if (unit.unit_group.equals(unit_group)
							&& unit.unit_name.equals(unit_name)) {
						getUnitInfo(unit.unit_id);
						break;
					}
				}
			}
		});
		tvOptions = (LinearLayout) findViewById(R.id.sale_unit_option);
		tvOptions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pvOptions.show();
			}
		});

		sales_check_area = (Button) findViewById(R.id.sales_check_area);
		sales_check_unit = (Button) findViewById(R.id.sales_check_unit);
		sales_unit_info = (LinearLayout) findViewById(R.id.sale_unit_info);
		mLl_floor = (LinearLayout) findViewById(R.id.budling_ll);
		// Called last because updUnit writes into the area and unit buttons, which must be looked
		// up first.
		getUnitList();
	}

	// 获取单元列表
	public void getUnitList() {
		DlmSiteApp.g_liteHttp.executeAsync(
				new JsonAbsRequest<Bean_net<Bean_UnitList>>("http://api.example:777/roomgw/unitlist") {
				}.setHttpListener(new HttpListener<Bean_net<Bean_UnitList>>() {
					@Override
					public void onSuccess(Bean_net<Bean_UnitList> myData,
											 Response<Bean_net<Bean_UnitList>> response) {
						if (myData.status == 0) {
							m_unitList = myData.data.items;
							updUnit(m_unitList);
						}
					}
				}));
	}

	/**
	 * The unit id is appended to the request path.
	 */
	public void getUnitInfo(long unit_id) {
		DlmSiteApp.g_liteHttp.executeAsync(
				new JsonAbsRequest<Bean_net<Bean_UnitInfo>>("http://api.example:777/roomgw/unitinfo/"
						+ unit_id) {
				}.setHttpListener(new HttpListener<Bean_net<Bean_UnitInfo>>() {
					@Override
					public void onSuccess(
							Bean_net<Bean_UnitInfo> myData,
							Response<Bean_net<Bean_UnitInfo>> response) {
						if (myData.status == 0) {
							updRoom(myData.data);
						}
					}
				}));
	}

	public void updRoom(Bean_UnitInfo unitinfo) {
		// Indexed by room_status, so a status must be 0, 1 or 2; 0 is the only status the click
		// handler accepts.
		int[] roombg = new int[] { R.mipmap.ic_sale,
				R.mipmap.ic_sale_alreday, R.mipmap.ic_hold };

		// Removes the previous unit's rows and floor labels before this unit is drawn.
		if (sales_unit_info.getChildCount() > 0) {
			sales_unit_info.removeAllViews();
		}
		mLl_floor.removeAllViews();

		// set floors
		for (int i = 0; i < unitinfo.floors; i++) {
			LinearLayout ll = new LinearLayout(mActivity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					DlmUtils.dp2px(40));
			ll.setLayoutParams(params);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setTag("floor" + i);
			sales_unit_info.addView(ll);
		}
		// Counts down from floors so each new floor value takes the next row upward; with floors =
		// 3 and rooms on floors 1, 1, 2, 3, floor 1 goes to row "floor2", floor 2 to "floor1" and
		// floor 3 to "floor0". Rooms must therefore arrive grouped by floor, with at most floors
		// distinct floor values.
		int lastShowfloor = unitinfo.floors;
		int lastRealfloor = -1;

		LinearLayout ll = null;
		// set rooms
		for (final Bean_UnitInfo.ItemsEntity room : unitinfo.items) {

			// lastRealfloor starts at -1, so the first room always opens a row and ll is set
			// before any room is added.
			if (room.room_floor != lastRealfloor) {
				lastRealfloor = room.room_floor;
				// 设置第几层为楼层名
				lastShowfloor--;
				ll = (LinearLayout) sales_unit_info.findViewWithTag("floor"
						+ lastShowfloor);
				
				TextView tv_floor = new TextView(mActivity);
				tv_floor.setText(String.valueOf(lastRealfloor));
				tv_floor.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.actionbar));
				tv_floor.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				tv_floor.setTextSize(DlmUtils.dp2px(6f));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DlmUtils.dp2px(20), DlmUtils.dp2px(40));
				tv_floor.setLayoutParams(params);
				// Inserting at index 0 stacks labels in reverse, so labels 1, 2, 3 read 3, 2, 1
				// downwards, lining up with the rows.
				mLl_floor.addView(tv_floor, 0);
			}
			// 设置选房按钮
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					DlmUtils.dp2px(40));
			TextView bt = new TextView(mActivity);
			// The tag is the room id, a comma, then area, unit and room name run together; room 42
			// in area "A", unit "U1", named "302" gives "42,AU1302".
			bt.setTag(room.room_id + ","
					+ sales_check_area.getText().toString()
					+ sales_check_unit.getText().toString() + room.room_name);

			bt.setText(room.room_name);
			bt.setTextSize(DlmUtils.dp2px(6f));
			bt.setBackground(ContextCompat.getDrawable(mActivity,R.drawable.bg_blue_circle));
			bt.setPadding(DlmUtils.dp2px(6),0,DlmUtils.dp2px(6),0);
			bt.setLayoutParams(params);
			bt.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			bt.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
			room_name=room.room_name;
			SetDrawbleOrientationUtil.newInstance()
					.setDrawbleOrientation(mActivity, bt,
							roombg[room.room_status], 1);
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rooms with a status other than 0 only show a toast; the caller receives
					// result code 1, not RESULT_OK, on a pick.
					if(room.room_status!=0){
						ToastUtil.show(mActivity,"该房源不属于可售状态");
					}
					else {
						Intent intent = new Intent();
						intent.putExtra("order_roomid", v.getTag().toString());
						setResult(1,intent);
						finish();
					}
				}
			});
			// Adds to the row chosen at the most recent floor change.
			ll.addView(bt);
		}
	}

	/**
	 * Groups units into the picker's two levels; units (G1,U1), (G2,U1), (G1,U2) give
	 * options1Items [G1, G2] and options2Items [[U1, U2], [U1]].
	 */
	public void updUnit(List<Bean_UnitList.Unit> unitList) {
		options1Items.clear();
		options2Items.clear();
		for (Bean_UnitList.Unit unit : unitList) {
			int index1 = options1Items.indexOf(unit.unit_group);
			if (index1 < 0) {
				index1 = options1Items.size();
				options1Items.add(unit.unit_group);
				options2Items.add(new ArrayList<String>());
			}
			options2Items.get(index1).add(unit.unit_name);
		}
		// The first unit always creates index 0 of both lists, so these defaults name the same
		// unit whose info is fetched next.
		sales_check_area.setText(options1Items.get(0));
		sales_check_unit.setText(options2Items.get(0).get(0));
		getUnitInfo(unitList.get(0).unit_id);
		// The picker gets its lists only after they are fully rebuilt.
		pvOptions.setPicker(options1Items, options2Items, true);
		pvOptions.setCyclic(false, false, false);
	}

	@Override
	public void onClick(View v) {
	}
}

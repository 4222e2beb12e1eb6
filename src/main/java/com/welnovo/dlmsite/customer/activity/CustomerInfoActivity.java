/*
 * Shows one customer's details and a paged list of that customer's follow-up records, both fetched
 * asynchronously by the customer id taken from the starting Intent. findView wires the views,
 * builds lookup maps that turn numeric codes into labels, then starts getData for the detail panel
 * and getRecordList for the first record page. Pull-to-refresh, load-more and the error view's
 * retry button all share the page counter, the list behind the adapter and the mRefresh_reqnet
 * flag. Two tabs switch between the detail scroll view and the record list. Editing, ordering and
 * opening a record launch other screens, and a RESULT_OK return reloads both requests.
 */
package com.welnovo.dlmsite.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Cst_Info;
import com.welnovo.dlmsite.bean.Bean_Cstfollowlist;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.adapter.Adapter_Cstfollowlist;
import com.welnovo.dlmsite.utils.UsePhoneUtils;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private TextView acbar_title, title_img;
    private ImageButton img_btn;
    private TextView inspection_text1, line_inspection_text1;
    private TextView inspection_text2, line_inspection_text2;
    private CheckBox checkBox;
    private RelativeLayout mRl;
    private ScrollView mScroll;
    private TextView mText_name, mText_phone, mText_address, mText_status;
    private Button mText_phone_num;
    private Button mText_sms_num;
    private TextView mText_from, mText_level, mText_intention, mText_note, mText_num;
    private Button mBtn_order;
    private Bean_Cst_Info bean;
    /**
     * Start empty and are replaced in findView; a code with no entry makes get return null, which
     * is then passed to setText.
     */
    private Map<Integer, String> map_cst_status = new HashMap<>();
    private Map<Integer, String> map_room_model = new HashMap<>();
    private Map<Integer, String> map_buy_intention = new HashMap<>();
    private Map<Integer, String> map_room_area = new HashMap<>();
    private Map<Integer, String> map_room_price = new HashMap<>();
    private Map<Integer, String> map_level = new HashMap<>();
    private MultiStateView multiStateView;
    private RefreshLayout refreshLayout;
    private ListView listView;
    /**
     * The same instance is handed to the adapter, so it is only cleared and appended in place
     * before notifyDataSetChanged; reassigning it would detach the adapter.
     */
    private List<Bean_Cstfollowlist.ItemsBean> list = new ArrayList<>();
    private Adapter_Cstfollowlist adapter_cstfollowlist = null;
    /**
     * Stays 0 if the Intent has no "cst_id" extra, and is placed into both request URLs as is.
     */
    private long cst_id = 0;
    /**
     * One-based number of the next page to request; advanced only after a successful response that
     * reports more pages.
     */
    private int page = 1;
    /**
     * False while a pull-to-refresh request is running; reset in onEnd so a second pull cannot
     * start an overlapping refresh.
     */
    boolean mRefresh_reqnet = true;
    /**
     * Empty until getData succeeds, so the call and SMS buttons pass an empty number before the
     * details arrive.
     */
    private String phone_num = "";
    private String cst_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cusinfo);
    }

    @Override
    public void findView() {
        cst_id = getIntent().getLongExtra("cst_id", 0);
        // Null when the extra is absent; the title is then set from that null.
        cst_name = getIntent().getStringExtra("cst_name");
        // map_cst_status is also passed to the adapter, so the record rows and the status field
        // decode codes the same way.
        map_cst_status = ListMessage.getMap_keyint(ListMessage.Cst_state_arr, ListMessage.Cst_state_str);
        map_room_model = ListMessage.getMap_keyint(ListMessage.Room_Model_arr, ListMessage.Room_Model_str);
        map_buy_intention = ListMessage.getMap_keyint(ListMessage.Cst_Buy_arr, ListMessage.Cst_Buy_str);
        map_room_area = ListMessage.getMap_keyint(ListMessage.Room_Area_arr, ListMessage.Room_Area_str);
        map_room_price = ListMessage.getMap_keyint(ListMessage.Room_Price_arr, ListMessage.Room_Price_str);
        map_level = ListMessage.getMap_keyint(ListMessage.Cst_Level_arr, ListMessage.Cst_Level_str);
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText(cst_name);
        title_img = (TextView) findViewById(R.id.acbar_right);
        title_img.setText("修改");
        title_img.setOnClickListener(this);
        inspection_text1 = (TextView) findViewById(R.id.inspection_text1);
        inspection_text1.setOnClickListener(this);
        line_inspection_text1 = (TextView) findViewById(R.id.line_inspection_text1);
        inspection_text2 = (TextView) findViewById(R.id.inspection_text2);
        inspection_text2.setOnClickListener(this);
        line_inspection_text2 = (TextView) findViewById(R.id.line_inspection_text2);
        mScroll = (ScrollView) findViewById(R.id.cst_info_scroll);
        mRl = (RelativeLayout) findViewById(R.id.cst_info_order_record_rl);
        mText_name = (TextView) findViewById(R.id.name_tv);
        mText_phone = (TextView) findViewById(R.id.phone_tv);
        mText_address = (TextView) findViewById(R.id.address_tv);
        mText_status = (TextView) findViewById(R.id.now_status_tv);
        mText_phone_num = (Button) findViewById(R.id.phone_img_phone);
        mText_phone_num.setVisibility(View.VISIBLE);
        mText_phone_num.setOnClickListener(this);
        mText_sms_num = (Button) findViewById(R.id.phone_img_sms);
        mText_sms_num.setVisibility(View.VISIBLE);
        mText_sms_num.setOnClickListener(this);
        mBtn_order = (Button) findViewById(R.id.add_cus_save_btn);
        mBtn_order.setOnClickListener(this);
        mText_from = (TextView) findViewById(R.id.cst_from_text);
        mText_level = (TextView) findViewById(R.id.cst_info_level_text);
        mText_intention = (TextView) findViewById(R.id.cst_info_intention_text);
        mText_note = (TextView) findViewById(R.id.cst_info_note_text);
        mText_num = (TextView) findViewById(R.id.cst_info_num_text);
        checkBox = (CheckBox) findViewById(R.id.cst_info_checkbox);

        multiStateView = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_fragment_project);
        listView = (ListView) findViewById(R.id.lv_refresh_fragment_project);
        // The adapter shares the list field, which keeps getRecordList's in-place updates visible
        // to it.
        adapter_cstfollowlist = new Adapter_Cstfollowlist(this, list, map_cst_status);
        listView.setAdapter(adapter_cstfollowlist);
        listView.setOnItemClickListener(this);
        // Shows LOADING until the first record request either succeeds (CONTENT or EMPTY) or fails
        // (ERROR).
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from page 1 via reNewRecordList.
                multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                reNewRecordList();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores a pull while the previous refresh has not reached onEnd; that spinner is
                // still stopped there.
                if (mRefresh_reqnet) {
                    reNewRecordList();
                    // This is the same call getRecordList makes when no pages remain; a later
                    // successful response sets it back to false if more pages exist.
                    refreshLayout.setLoading(true);
                }
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Requests whatever page the last success left in page, so it appends the next
                // page rather than reloading.
                getRecordList();
            }
        });
        // The two requests run independently; either may finish first.
        getData();
        getRecordList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                // bean is null until getData succeeds, so edit and order taps before then do
                // nothing.
                if (bean != null) {
                    Intent change = new Intent(this, AddCustomerActivty.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    change.putExtra("from_type", 100);
                    change.putExtra("cst_id", cst_id);
                    change.putExtras(bundle);
                    startActivity(change);
                    // This screen closes after opening the editor, so it is not refreshed through
                    // onActivityResult for this path.
                    finish();
                }
                break;
            case R.id.add_cus_save_btn:
                if (bean != null) {
                    Intent sa = new Intent(this, OrderActivity.class);
                    sa.putExtra("follow_id", cst_id);//传follow_id
                    sa.putExtra("follow_name", bean.cst_name);
                    sa.putExtra("from_activity", 1);//1为从客户详情来的
                    // Request code 0 is the one onActivityResult checks before reloading.
                    startActivityForResult(sa, 0);
                }
                break;
            case R.id.inspection_text1:
                setTexColor(inspection_text1, line_inspection_text1);
                mScroll.setVisibility(View.VISIBLE);
                mRl.setVisibility(View.GONE);
                break;
            case R.id.inspection_text2:
                setTexColor(inspection_text2, line_inspection_text2);
                mScroll.setVisibility(View.GONE);
                mRl.setVisibility(View.VISIBLE);
                break;
            case R.id.phone_img_phone:
                // Uses the mobile number stored by getData, which is still empty if the details
                // have not loaded.
                UsePhoneUtils.cstcall(phone_num, this, cst_id);
                break;
            case R.id.phone_img_sms:
                UsePhoneUtils.cstsms(phone_num, this, cst_id);
                break;
            default:
                break;
        }
    }

    private void getData() {

        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Cst_Info>>("http://api.example:777/cstgw/cstinfo?id=" + cst_id) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Cst_Info>>() {

            @Override
            public void onSuccess(Bean_net<Bean_Cst_Info> data, Response<Bean_net<Bean_Cst_Info>> response) {
                // Only onSuccess is handled, so on a non-zero status or a failed request bean and
                // the fields keep their earlier values.
                if (data.status == 0) {
                    bean = data.data;
                    mText_name.setText(data.data.cst_name);
                    mText_phone.setText(data.data.cst_mobile);
                    phone_num = data.data.cst_mobile;
                    mText_address.setText(data.data.cst_address);
                    mText_phone_num.setText(String.valueOf(data.data.cst_phonenum));
                    mText_sms_num.setText(String.valueOf(data.data.cst_smsnum));
                    // Status, level and intention are numeric codes decoded through the maps built
                    // in findView.
                    mText_status.setText(map_cst_status.get(data.data.cst_status));
                    mText_from.setText(data.data.cst_sourcename);
                    mText_level.setText(map_level.get(data.data.cst_level));
                    mText_intention.setText(map_buy_intention.get(data.data.room_wishlevel));
                    mText_note.setText(data.data.cst_note);
                    mText_num.setText(String.valueOf(data.data.cst_visitnum));
                    // Only the value 1 ticks the box; any other value clears it.
                    if (data.data.cst_hasweixin == 1) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }


                }
            }

        }));

    }

    private void reNewRecordList() {
        // Blocks further pulls until onEnd; the list itself is not cleared here but only in
        // onSuccess, and only when page 1 returns items.
        this.mRefresh_reqnet = false;
        page = 1;
        getRecordList();
    }

    /**
     * Requests 16 records per page (reqnum=16).
     */
    private void getRecordList() {
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Cstfollowlist>>("http://api.example:777/followgw/cstfollowlist?page=" + page + "&reqnum=16&cst_id=" + cst_id) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Cstfollowlist>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstfollowlist> data, Response<Bean_net<Bean_Cstfollowlist>> response) {
                if (data.status == 0) {
                    // An empty page shows the EMPTY state without clearing, so earlier rows stay
                    // in the list behind it.
                    if (data.data.items.size() > 0) {
                        // Only a page-1 response replaces the rows; later pages append.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(data.data.items);
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                    // Example with pagenum 3: page 1 loads and page becomes 2, load-more fetches 2
                    // and page becomes 3, then page 3 loads and 3 < 3 is false, so
                    // setLoading(true) runs and page stays 3.
                    if (page < data.data.pagenum) {
                        refreshLayout.setLoading(false);
                        page++;
                    } else {
                        refreshLayout.setLoading(true);
                    }
                    adapter_cstfollowlist.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Cstfollowlist>> response) {
                // Shows the error view whose retry button restarts at page 1; the list and page
                // are left unchanged.
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);

            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Cstfollowlist>> response) {
                // onEnd runs after success or failure, re-enabling pull-to-refresh and stopping
                // the spinner either way.
                mRefresh_reqnet = true;
                refreshLayout.setRefreshing(false);


            }
        }));

    }

    /**
     * Resets both tabs to grey with hidden underlines, then highlights the chosen tab and shows
     * its underline, so exactly one tab is marked.
     */
    public void setTexColor(TextView tv, TextView line) {
        inspection_text1.setTextColor(Color.parseColor("#333333"));
        inspection_text2.setTextColor(Color.parseColor("#333333"));
        line_inspection_text1.setVisibility(View.INVISIBLE);
        line_inspection_text2.setVisibility(View.INVISIBLE);
        tv.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
        line.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row from the adapter; its follow_id is sent under the "cst_id" key, with
        // from_type 101.
        Bean_Cstfollowlist.ItemsBean pos = (Bean_Cstfollowlist.ItemsBean) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, DealRecordActivity.class);
        intent.putExtra("cst_id", pos.follow_id);
        intent.putExtra("follow_name", pos.cst_name);
        intent.putExtra("from_type", 101);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the order screen and the record screen use request code 0; only a RESULT_OK return
        // reloads the first record page and the details.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                reNewRecordList();
                getData();
            }
        }
    }
}

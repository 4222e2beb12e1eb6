/*
 * Shows one leave application with its approval history and, when opened as a pending approval,
 * lets the user agree or disagree, choose a next approver and submit. findView reads the intent
 * extras, binds views and builds the status and type lookup maps. It then starts two independent
 * asynchronous requests: one fills the detail views and history list, the other collects candidate
 * approvers into mApproverLiast. The conclusion sheet, approver sheet and note field feed
 * upApplyInfo, which the onattandance flag guards so that only one submission is in flight. A
 * successful submission sets result code 3 and finishes the activity.
 */
package com.welnovo.dlmsite.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_ApplyInfo;
import com.welnovo.dlmsite.bean.Bean_Attend_Approver;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.adapter.Adapter_AttendanceRecord;
import com.welnovo.dlmsite.utils.StringUtils;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.welnovo.dlmsite.widget.NoScrollListView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤审批
 */
public class AttendanceInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton img_btn;
    private NoScrollListView mListview;
    /**
     * Approval history rows; the adapter holds this same list object, so it is refilled in place
     * rather than replaced.
     */
    private List<Bean_ApplyInfo.ApprovelistEntity> list = new ArrayList<>();
    Adapter_AttendanceRecord adapter;
    private TextView acbar_title;

    private TextView mText_name;
    private TextView mText_status;
    private TextView mText_approval;
    private TextView mText_leave_type;
    private TextView mText_start_time;
    private TextView mText_end_time;
    private TextView mText_leave_reason;
    private Button attendance_info_save;
    private TextView attendance_info_type;
    private ImageView attendance_info_pic;
    private EditText attendance_info_note;
    private LinearLayout attendance_approval_approval_layout;
    private TextView attendance_approval_timenums;

    /**
     * Maps an integer apply status to its display text; filled in findView from ListMessage
     * arrays.
     */
    private Map<Integer, String> apply_status;
    /**
     * Maps an integer leave type to display text; this initial empty map is replaced in findView.
     */
    private Map<Integer, String> apply_type = new HashMap<>();
    /**
     * Maps the conclusion text shown in attendance_info_type to the integer status sent on
     * submission; built from Apply_status_str and Apply_status_arr.
     */
    private Map<String, Integer> str_apply_type = new HashMap<>();

    private long applyid = 0;
    /**
     * Status of the loaded application; upApplyInfo declares its own local status, so this field
     * is not the value that gets submitted.
     */
    private int status = 0;
    /**
     * Approver picked in Approval_Pop; stays 0, and is sent as 0, if none is picked.
     */
    int touserid = 0;
    int isshow = -1;
    boolean onattandance = false;//是否进行了审批操作

    /**
     * Candidate approvers from getMinegwData, kept in the same order as the names Approval_Pop
     * shows.
     */
    private List<Bean_Attend_Approver.ItemsBean> mApproverLiast = new ArrayList<>();
    private LinearLayout attendance_info_show;
    private LinearLayout attendance_info_hide;
    boolean fromRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_attendanceinfo);
    }

    @Override
    public void findView() {
        // Extras are read before any view work: applyid selects the record, and fromRecord and
        // isshow decide both the visible section and the endpoint getApplyInfo uses.
        applyid = getIntent().getLongExtra("applyid", 0);
        isshow = getIntent().getIntExtra("isshow", -1);
        fromRecord = getIntent().getBooleanExtra("fromRecord", false);

        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("请假审批");
        mText_name = (TextView) findViewById(R.id.attendance_info_name);
        mText_status = (TextView) findViewById(R.id.attendance_info_status);
        mText_approval = (TextView) findViewById(R.id.attendance_approval_approval_tv);
        attendance_approval_timenums = (TextView) findViewById(R.id.attendance_approval_timenums);
        mText_leave_type = (TextView) findViewById(R.id.attendance_info_leave_type);
        mText_start_time = (TextView) findViewById(R.id.attendance_info_start_time);
        mText_end_time = (TextView) findViewById(R.id.attendance_info_end_time);
        mText_leave_reason = (TextView) findViewById(R.id.attendance_info_leave_reason);
        attendance_info_save = (Button) findViewById(R.id.attendance_info_save);
        attendance_info_save.setOnClickListener(this);
        attendance_info_note = (EditText) findViewById(R.id.attendance_info_note);
        attendance_approval_approval_layout = (LinearLayout) findViewById(R.id.attendance_approval_approval_layout);
        attendance_approval_approval_layout.setOnClickListener(this);
        attendance_info_type = (TextView) findViewById(R.id.attendance_info_type);
        attendance_info_type.setOnClickListener(this);
        attendance_info_pic = (ImageView) findViewById(R.id.attendance_info_pic);

        attendance_info_hide = (LinearLayout) findViewById(R.id.attendance_info_hide);
        attendance_info_show = (LinearLayout) findViewById(R.id.attendance_info_show);
        mListview = (NoScrollListView) findViewById(R.id.attendance_info_lv);
        // The adapter keeps a reference to list, which getApplyInfo later refills.
        adapter = new Adapter_AttendanceRecord(this, list);
        mListview.setAdapter(adapter);

        apply_status = ListMessage.getMap_keyint(ListMessage.Apply_status_arr, ListMessage.Apply_status_str2);
        apply_type = ListMessage.getMap_keyint(ListMessage.Apply_Type_arr, ListMessage.Apply_Type_str);
        str_apply_type = ListMessage.getMap_keystr(ListMessage.Apply_status_str, ListMessage.Apply_status_arr);

        // Only when fromRecord is false and isshow is exactly 0 are these visibilities left
        // untouched; a missing isshow extra gives -1, which also switches to attendance_info_hide.
        if (fromRecord || isshow != 0) {
            attendance_info_show.setVisibility(View.GONE);
            attendance_info_hide.setVisibility(View.VISIBLE);
        }
        // The two requests are independent and may complete in either order.
        getApplyInfo();
        getMinegwData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.attendance_info_type:
                ActionSheet.createBuilder(this, getFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("不同意", "同意")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // The index follows the button order: 0 is 不同意 and hides the
                                // approver picker, 1 is 同意 and shows it.
                                if (index == 0) {
                                    attendance_info_type.setText("不同意");
                                    attendance_approval_approval_layout.setVisibility(View.GONE);
                                } else {
                                    attendance_info_type.setText("同意");
                                    attendance_approval_approval_layout.setVisibility(View.VISIBLE);
                                }
                            }
                        }).show();
                break;
            case R.id.attendance_approval_approval_layout://审批人
                Approval_Pop(mApproverLiast);
                break;
            case R.id.attendance_info_save:
                // The flag is set before sending so repeated taps do nothing; upApplyInfo clears
                // it on validation or network failure, and on success the activity finishes.
                if (!onattandance) {
                    onattandance = true;
                    upApplyInfo();
                }
                break;
        }
    }

    private void getMinegwData() {
        String requesturl = "http://server.example:777/minegw/userlist?notme=1";
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Attend_Approver>>(requesturl) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Attend_Approver>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Attend_Approver> bean_attend_approver, Response<Bean_net<Bean_Attend_Approver>> response) {
                // Approvers are appended only on status 0; this runs once from findView, so the
                // list is not cleared first.
                if (bean_attend_approver.status == 0) {
                    mApproverLiast.addAll(bean_attend_approver.data.items);
                }
            }
        }));

    }

    /**
     * Names are copied in list order so a tapped index maps straight back to the same approver;
     * with no approvers loaded yet, the sheet offers only cancel.
     */
    private void Approval_Pop(List<Bean_Attend_Approver.ItemsBean> list) {
        List<String> approvers_list = new ArrayList<>();
        for (Bean_Attend_Approver.ItemsBean approver : list) {
            approvers_list.add(approver.user_name);
        }
        final String[] names = new String[approvers_list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = approvers_list.get(i);
        }
        ActionSheet.createBuilder(this, getFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(names)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        mText_approval.setText(names[index]);
                        // Reads from mApproverLiast rather than the parameter; the only caller
                        // passes that same list.
                        touserid = mApproverLiast.get(index).user_id;
                    }
                }).show();
    }

    private void getApplyInfo() {
        String requesturl;
        // With fromRecord the id is sent as applyid; otherwise the same id is sent as approveid to
        // the approval view endpoint.
        if (fromRecord) {
            requesturl = "http://server.example:777/minegw/apply?applyid=" + applyid;
        } else {
            requesturl = "http://server.example:777/minegw/approveview?approveid=" + applyid;
        }
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_ApplyInfo>>(requesturl) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_ApplyInfo>>() {
            @Override
            public void onSuccess(Bean_net<Bean_ApplyInfo> bean_applyInfo, Response<Bean_net<Bean_ApplyInfo>> response) {
                if (bean_applyInfo.status == 0) {
                    mText_name.setText(bean_applyInfo.data.applyinfo.apply_user);
                    mText_status.setText(apply_status.get(bean_applyInfo.data.applyinfo.apply_status));
                    status = bean_applyInfo.data.applyinfo.apply_status;
                    mText_leave_type.setText(apply_type.get(bean_applyInfo.data.applyinfo.apply_type));
                    mText_start_time.setText(bean_applyInfo.data.applyinfo.apply_fromtime);
                    mText_end_time.setText(bean_applyInfo.data.applyinfo.apply_endtime);
                    mText_leave_reason.setText(bean_applyInfo.data.applyinfo.apply_note);
                    // Both times must be in yyyy-MM-dd HH:mm form for the duration to be computed.
                    getTime4Nums(bean_applyInfo.data.applyinfo.apply_fromtime, bean_applyInfo.data.applyinfo.apply_endtime);
                    // Clearing first keeps a reload from duplicating history rows.
                    list.clear();
                    list.addAll(bean_applyInfo.data.approvelist);
                    adapter.notifyDataSetChanged();
                    // Only the first picture id is shown; an empty pics list leaves the image view
                    // untouched.
                    if (bean_applyInfo.data.pics.size() != 0)
                        Glide.with((Activity) AttendanceInfoActivity.this.mActivity)
                                .load("http://server.example:777/file/load/" + String.valueOf(bean_applyInfo.data.pics.get(0)))
                                .placeholder(R.mipmap.head_def)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()
                                .dontAnimate()
                                .into(attendance_info_pic);
                }
            }
        }));
    }

    private void upApplyInfo() {
        String note = attendance_info_note.getText().toString();
        String type = attendance_info_type.getText().toString();
        // Each failed check resets onattandance so the user can tap save again.
        if (StringUtils.isBlank(note)) {
            ToastUtil.show(this, "请输入意见");
            onattandance = false;
            return;
        }
        if (StringUtils.isBlank(type)) {
            ToastUtil.show(this, "请选择结论");
            onattandance = false;
            return;
        }
        // The conclusion text becomes a status code through str_apply_type; this local status
        // shadows the field of the same name.
        int status = str_apply_type.get(type);
        String encodedNote;
        try {
            // The note goes directly into the query string, so it is URL-encoded; UTF-8 is a
            // charset every Java platform must support, so the catch is not expected to run.
            encodedNote = URLEncoder.encode(note, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String requesturl = "http://server.example:777/minegw/approve?approveid=" + applyid + "&touserid=" + touserid
                + "&apprstatus=" + status + "&approve_note=" + encodedNote;

        DlmSiteApp.g_liteHttp.executeAsync(new StringRequest(requesturl) {
        }.setHttpListener(new HttpListener<String>() {
            @Override
            public void onSuccess(String s, Response<String> response) {
                super.onSuccess(s, response);
                ToastUtil.show(AttendanceInfoActivity.this, "审批完成");
                // Result code 3 is returned to the caller; AttendanceRecordActivity reloads on any
                // result.
                setResult(3);
                finish();
            }

            @Override
            public void onFailure(HttpException e, Response<String> response) {
                super.onFailure(e, response);
                ToastUtil.show(AttendanceInfoActivity.this, "审批失败" + e.toString());
                // Cleared only on failure so that a retry is possible.
                onattandance = false;
            }
        }));
    }

    /**
     * Shows the span between two "yyyy-MM-dd HH:mm" times as days plus hours. For example, 58
     * hours gives 2 days with a remainder of 10, which adds 10 / 8 = 1 day and 10 % 8 = 2 hours,
     * so it shows "3天2小时".
     */
    @SuppressLint("SimpleDateFormat")
    public void getTime4Nums(String start, String end) {
        // Minutes are parsed but then dropped by the whole-hour division, so a span of 2h59m
        // counts as 2 hours.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long daysUse = 0;
        try {
            Date startdt = df.parse(start);
            Date enddt = df.parse(end);
            long diff = enddt.getTime() - startdt.getTime();
            // whole hours between start and end
            daysUse = diff / (1000 * 60 * 60 );

        } catch (ParseException e) {
            // If either time fails to parse, daysUse stays 0 and the text reads 0天0小时.
            e.printStackTrace();
        }
        // Full 24-hour periods become days, and the leftover hours are counted in 8-hour units.
        // For example, 20 hours gives 0 days, then 20 / 8 = 2 more days and 20 % 8 = 4 hours,
        // shown as 2天4小时.
        long jishuDay = daysUse/24;
        long yushuDay_Hour = (daysUse%24);
        long hours = yushuDay_Hour % 8;
        jishuDay += yushuDay_Hour / 8;

        attendance_approval_timenums.setText(jishuDay + "天" + hours + "小时");
    }

}

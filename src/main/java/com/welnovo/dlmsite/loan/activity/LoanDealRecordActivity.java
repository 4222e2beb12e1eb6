/*
 * Shows one follow-up record for an unpaid loan and lets the user save a follow-up result with a
 * chosen handling type. findView reads the record id from the intent, binds the views and calls
 * getData, whose success callback fills the screen and stores follow_delay. follow_delay picks
 * which option list the action sheet shows, and the chosen option sets deal_type. When the user
 * saves, update turns deal_type into the op parameter of the save request; on success it raises
 * the static isRefresh flag and closes the screen.
 */
package com.welnovo.dlmsite.loan.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Cstunpayinfo;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**处理记录的 记录页
 */
public class LoanDealRecordActivity extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener{
    private ImageButton img_btn;
    private TextView acbar_title;
    /**
     * Read from the "cst_id" intent extra and defaults to 0 when that extra is missing; both the
     * load request and the save request send it as follow_id.
     */
    private long follow_id = 0;
    /**
     * Starts at 0 and changes only through the action sheet, which copies it from
     * ListMessage.deal_type_arr or deal_type_arr1. update sends op=0 for 0, op=1 for 1, and op=2
     * with a days value for any other number.
     */
    private int deal_type = 0;
    /**
     * Copied from the server record in getData. A value of 0 selects the
     * deal_type_str/deal_type_arr pair; any other value selects the pair ending in 1.
     */
    private int follow_delay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN moves the window up instead of resizing it, so the edit fields stay visible
        // when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_loan_deal);
    }

    @Override
    public void findView() {
        // The id has to be read before getData runs at the end of this method, because the load
        // request is built from follow_id.
        follow_id = getIntent().getLongExtra("cst_id",0);
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("处理记录");
        mText_start_time = (TextView) findViewById(R.id.loan_deal_start_time);
        mText_end_time = (TextView) findViewById(R.id.loan_deal_end_time);
        mText_follow_type = (TextView) findViewById(R.id.loan_deal_follow_type);
        mText_follow_status = (TextView) findViewById(R.id.loan_deal_follow_status);
        mText_follow_note = (TextView) findViewById(R.id.loan_deal_follow_note);
        mText_dealy_type = (TextView) findViewById(R.id.loan_deal_type_text);
        // This is the label shown before the user picks anything; deal_type stays 0 until a choice
        // is made.
        mText_dealy_type.setText("跟进");
        mText_daynum = (TextView) findViewById(R.id.loan_deal_num);
        mText_dealy_num = (TextView) findViewById(R.id.loan_deal_deal_day);
        mText_dealy_status = (TextView) findViewById(R.id.loan_deal_status);
        mEd_follow_result = (EditText) findViewById(R.id.loan_deal_follow_reslut_ed);
        mEd_dealy_num = (EditText) findViewById(R.id.loan_deal_delay_num_ed);
        mLl_dealy_status = (LinearLayout) findViewById(R.id.loan_deal_deal_status_ll);
        mLl_dealy = (LinearLayout) findViewById(R.id.loan_deal_type_ll);
        mLl_dealy.setOnClickListener(this);
        mLl_dealy_num = (LinearLayout) findViewById(R.id.loan_deal_delay_num_ll);
        mLl_dealy_day = (LinearLayout) findViewById(R.id.loan_deal_deal_day_ll);
        mBtn_save = (Button) findViewById(R.id.loan_deal_save);
        mBtn_save.setOnClickListener(this);
        // getData is called last because its callback writes into every view bound above.
        getData();

    }

    private TextView mText_start_time,//刚开始时间
            mText_end_time,//跟进时间
            mText_follow_type,//跟进类型
            mText_follow_status,//跟进状态

            mText_follow_note,//跟进说明

            mText_dealy_type,//处理类型

            mText_daynum,
            mText_dealy_num,//处理天数

            mText_dealy_status;//处理状态
    private EditText mEd_follow_result,//跟进结果
            mEd_dealy_num;//编辑延期天数

    private LinearLayout mLl_dealy_status//处理状态的布局
            ,mLl_dealy,//处理类型的布局
            mLl_dealy_num,//编辑延期天数的布局
            mLl_dealy_day;//处理天数的布局
    private Button mBtn_save;//保存按键

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acbar_Back:this.finish();break;
            case R.id.loan_deal_type_ll://处理类型的布局
                // Until getData succeeds, follow_delay is still 0, so the first option list is
                // shown.
                if (follow_delay==0){
                    showDealType(ListMessage.deal_type_str);
                }else {
                    showDealType(ListMessage.deal_type_str1);
                }
                break;
            case R.id.loan_deal_save://保存按键
                update();
                break;
            default:
                break;
        }
    }

    //处理记录更新接口
    private void update() {
        // An empty follow-up result only shows a toast and sends no request.
        if (mEd_follow_result.getText().toString().length()<=0){
            ToastUtil.show(this,"请填写跟进结果...");
        }else {
            String url = null;
            if (deal_type==0){
                url = "http://api.example:777/followgw/cstunpaylog?follow_id="+follow_id+"&follow_result="
                        +Uri.encode(mEd_follow_result.getText().toString())+"&op=0";
            }else if (deal_type==1){
                url = "http://api.example:777/followgw/cstunpaylog?follow_id="+follow_id+"&follow_result="
                        +Uri.encode(mEd_follow_result.getText().toString())+"&op=1";
            }else {
                // A day count is needed only in the op=2 branch. Empty text returns early; the
                // text is URL-encoded as typed and is not checked to be a number.
                if (mEd_dealy_num.getText().toString().isEmpty()){
                    ToastUtil.show(mActivity,"请填写延期天数...");
                    return;
                }
                url = "http://api.example:777/followgw/cstunpaylog?follow_id="+follow_id+"&follow_result="
                        +Uri.encode(mEd_follow_result.getText().toString())+"&op=2&days="
                        +Uri.encode(mEd_dealy_num.getText().toString());

            }
            // The empty braces create an anonymous subclass of JsonAbsRequest with Bean_net as its
            // type argument.
            DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net>(url) {

            }.setHttpListener(new HttpListener<Bean_net>() {
                @Override
                public void onSuccess(Bean_net bean_net, Response<Bean_net> response) {
                    ToastUtil.show(mActivity,bean_net.msg);
                    // isRefresh is static, so its value outlives this activity after finish;
                    // nothing in this class sets it back to false.
                    isRefresh = true;
                    finish();
                }

                @Override
                public void onFailure(HttpException e, Response<Bean_net> response) {
                    // A failed save leaves the screen open with the typed values, so the user can
                    // press save again.
                    ToastUtil.show(mActivity,"保存失败...");
                }
            }));

        }
    }


    //接口获取处理记录接口
    public void getData(){
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Cstunpayinfo>>("http://api.example:777/followgw/cstunpayinfo?follow_id="+follow_id) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Cstunpayinfo>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstunpayinfo> bean, Response<Bean_net<Bean_Cstunpayinfo>> response) {
                // Only status 0 is applied to the views; any other status leaves the screen
                // unchanged.
                if (bean.status==0){
                        mText_start_time.setText(bean.data.follow_booktime);
                        mText_end_time.setText(bean.data.follow_time);
                        mText_follow_type.setText(bean.data.follow_bookclass);
                        mEd_follow_result.setText(bean.data.follow_result);
                        // A status of 0 shows "待跟进"; any other value shows "已跟进结束".
                        if (bean.data.follow_status==0){
                            mText_follow_status.setText("待跟进");
                        }else {
                            mText_follow_status.setText("已跟进结束");
                        }
                    mText_follow_note.setText(bean.data.follow_bookevent);
                    // Shows the days and hours that have passed since follow_time, using timePoor.
                    mText_daynum.setText(timePoor(bean.data.follow_time));

                    // Stored here so a later tap on the handling-type row shows the option list
                    // that matches this record.
                    follow_delay = bean.data.follow_delay;

                    // A value of 1 shows the days with "审批中", 2 shows only "审批不通过", and 3 shows
                    // the days with "审批通过". For 0 or any other value, both rows keep the
                    // visibility set in the layout.
                    if (bean.data.follow_delay==1){
                        mLl_dealy_day.setVisibility(View.VISIBLE);
                        mText_dealy_num.setText(bean.data.follow_days+"天");
                        mLl_dealy_status.setVisibility(View.VISIBLE);
                        mText_dealy_status.setText("审批中");
                    }else if (bean.data.follow_delay==2){
                        mLl_dealy_status.setVisibility(View.VISIBLE);
                        mText_dealy_status.setText("审批不通过");
                    }else if (bean.data.follow_delay==3){
                        mLl_dealy_day.setVisibility(View.VISIBLE);
                        mText_dealy_num.setText(bean.data.follow_days+"天");
                        mLl_dealy_status.setVisibility(View.VISIBLE);
                        mText_dealy_status.setText("审批通过");
                    }
                }
            }
        }));
    }

    //处理类型选择框
    private void showDealType(String[] STR_show) {
        // This activity is passed as the listener, so the index of the tapped option arrives in
        // onOtherButtonClick.
        ActionSheet.createBuilder(this, getFragmentManager())
                .setCancelButtonTitle("取消")
                .setCancelableOnTouchOutside(true)
                .setOtherButtonTitles(STR_show)
                .setListener(this).show();
    }

    //处理类型选择框结束
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }
    //处理类型点击事件
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The index points into the string array that was shown, and the parallel _arr array at
        // the same index gives the numeric type. Both arrays come from the same follow_delay
        // branch used in onClick.
        if (follow_delay==0){
            mText_dealy_type.setText(ListMessage.deal_type_str[index]);
            deal_type = ListMessage.deal_type_arr[index];
        }else {
            mText_dealy_type.setText(ListMessage.deal_type_str1[index]);
            deal_type = ListMessage.deal_type_arr1[index];
        }

        // The delay-days input is shown only for type 2, the case in which update reads it.
        if (deal_type==2){
            mLl_dealy_num.setVisibility(View.VISIBLE);
        }else {
            mLl_dealy_num.setVisibility(View.GONE);
        }
    }

    //判断时间差
    @SuppressLint("SimpleDateFormat")
    public String timePoor(String old_time){
        // Stays null when old_time cannot be parsed, so null is returned in that case.
        String result = null;
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");//日期格式
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Formatting the current time with df2 and parsing it back drops the milliseconds.
        String now = df2.format(curDate);//当前时间
        try {
            Date d1 = df2.parse(now);
            // df1 parses only a leading yyyy-MM-dd, so d2 is midnight of that day. For example, if
            // now is 1 day, 5 hours and 30 minutes later, diff is 106200000 ms, day is 1, and hour
            // is 29 minus 24, which is 5.
            Date d2 = df1.parse(old_time);
            //毫秒ms
            long diff = d1.getTime() - d2.getTime();
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

            // Only days and hours go into the text, so the example above gives "1天5时".
            result = day+"天"+hour+"时";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Public and static, so the flag can be read without an instance of this activity; update sets
     * it to true after a successful save.
     */
    public static boolean isRefresh = false;
}

/*
 * Builds and submits a new task whose kind comes from the integer "task_type" intent extra.
 * findView reads that type and calls showView, which sets the title and shows only the rows that
 * type needs. The date rows open a day picker that writes the start or end text, and the
 * participant row opens SelectGroupActivity, whose result fills task_teamids. The save button runs
 * saveData, which checks the type's fields, posts a URL-encoded form to one of two endpoints and
 * closes the screen with result 4 when the server answers with status 0.
 */
package com.welnovo.dlmsite.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class AddTaskActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton img_btn;
    private TextView acbar_title;
    private Button btn_save;
    private TextView add_task_start_time, add_task_end_time;     // 开始时间 结束时间
    private EditText add_task_title;                            // 标题
    private TextView mText_sprint,mText_name;

    private EditText mEd_cst_num,mEd_agent_num, mEd_weixin_num,mEd_sprint; //拓客量  经纪人目标  微信关注目标 计划认筹/认购
    private LinearLayout add_task_start_time_ll,add_task_end_time_ll,mLl_name,mLl_talk,mLl_sprint;
    /**
     * Replaced by a new picker each time a date row is tapped; see showTimeChoose.
     */
    private TimePickerView pvTime;

    // 判断点击的是 开始时间还是 结束时间
    private boolean isStart = true;
    private int task_type = 0;         //任务类型 0 :个人拓客任务  6:团队拓客任务  3:团队冲刺 认筹  4:团队冲刺 认购
    /**
     * Holds the "userid" extra returned by SelectGroupActivity; saveData refuses to send any type
     * other than 0 while this is still empty.
     */
    private String task_teamids = "";                   //参与团队成员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtask);
    }

    @Override
    public void findView(){
        // Defaults to 0, the personal task form, when the extra is absent.
        task_type = getIntent().getIntExtra("task_type", 0);

        img_btn       = (ImageButton)findViewById(R.id.acbar_Back);
        acbar_title = (TextView)findViewById(R.id.acbar_title);

        btn_save      = (Button)findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        img_btn.setOnClickListener(this);

        add_task_start_time = (TextView)findViewById(R.id.add_task_start_time);
        add_task_end_time = (TextView)findViewById(R.id.add_task_end_time);
        mText_sprint = (TextView)findViewById(R.id.add_task_sprint_text);
        add_task_title = (EditText)findViewById(R.id.add_task_title);

        mEd_cst_num = (EditText)findViewById(R.id.add_task_cst_num);
        mEd_agent_num = (EditText)findViewById(R.id.add_task_agent_num);
        mEd_weixin_num = (EditText)findViewById(R.id.add_task_weixin_num);
        mEd_sprint = (EditText)findViewById(R.id.add_task_sprint_num);


        add_task_start_time_ll = (LinearLayout)findViewById(R.id.add_task_start_time_ll);
        add_task_end_time_ll = (LinearLayout)findViewById(R.id.add_task_end_time_ll);
        mLl_name = (LinearLayout)findViewById(R.id.add_task_join_name_ll);
        mText_name = (TextView)findViewById(R.id.add_task_join_name);

        add_task_start_time_ll.setOnClickListener(this);
        add_task_end_time_ll.setOnClickListener(this);
        mLl_name.setOnClickListener(this);

        mLl_talk = (LinearLayout)findViewById(R.id.add_task_talk_ll);
        mLl_sprint = (LinearLayout)findViewById(R.id.add_task_sprint_ll);
        // Must run after all the views above are found, since showView changes their visibility
        // and text.
        showView(task_type);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.add_task_start_time_ll:
                // Hides the keyboard, which may still be up from one of the EditTexts, before the
                // picker is shown over the form.
                InputMethodManager mInputMethodManager =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                // The flag is also passed as an argument, and the picker's listener keeps its own
                // final copy, so a later tap cannot redirect where an open picker writes its date.
                isStart = true;

                showTimeChoose(isStart);
                break;
            case R.id.add_task_end_time_ll:
                InputMethodManager mInputMethodManager1 =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mInputMethodManager1.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                isStart = false;
                showTimeChoose(isStart);
                break;
            case R.id.add_task_join_name_ll:
                Intent intent = new Intent(this,SelectGroupActivity.class);
                // Request code 0 is the one onActivityResult checks before reading the chosen
                // members.
                startActivityForResult(intent,0);
                break;
            case R.id.btn_save:           //保存数据
                saveData();
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a fresh year-month-day picker that starts at the current date; type true
     * writes to the start field and false to the end field.
     */
    private void showTimeChoose(final boolean type) {
        // 时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if(type){
                    // getTime returns "yyyy-MM-dd HH:mm", so the first ten characters are the date
                    // alone and the time of day is dropped.
                    add_task_start_time.setText(getTime(date).substring(0, 10));    //获取日期 年月日
                }else{
                    add_task_end_time.setText(getTime(date).substring(0, 10));
                }
            }
        });
        pvTime.show();

    }

    /**
     * Checks run in order and stop at the first failure with a toast: title; then, by type, either
     * the sprint count (type 3, or any type other than 0 and 6) or the three expansion goals plus
     * the start date (types 0 and 6); then the end date; then, for every non-zero type, at least
     * one participant. A count that is exactly the string "0" is treated like an empty one.
     */
    private void saveData() {
        if(add_task_title.getText().toString().isEmpty()){
            ToastUtil.show(this,"请输入标题...");
            return;
        }
        if(task_type == 3){
            if(mEd_sprint.getText().toString().isEmpty() || mEd_sprint.getText().toString().equals("0")){
                ToastUtil.show(this,"请填写计划认筹数...");
                return;
            }
        }else if(task_type != 0 && task_type != 6){
            if(mEd_sprint.getText().toString().isEmpty() || mEd_sprint.getText().toString().equals("0")){
                ToastUtil.show(this,"请填写计划认购数...");
                return;
            }
        }else{   // 拓客任务
            if(mEd_cst_num.getText().toString().isEmpty() || mEd_cst_num.getText().toString().equals("0")){
                ToastUtil.show(this,"请填写拓客量...");
                return;
            }
            if(mEd_agent_num.getText().toString().isEmpty() || mEd_agent_num.getText().toString().equals("0")){
                ToastUtil.show(this,"请填写经纪人目标...");
                return;
            }
            if(mEd_weixin_num.getText().toString().isEmpty() || mEd_weixin_num.getText().toString().equals("0")){
                ToastUtil.show(this,"请填写微信关注目标...");
                return;
            }
            // The start date is required only on this branch, so the sprint types can be sent with
            // it empty.
            if(add_task_start_time.getText().toString().isEmpty()){
                ToastUtil.show(this,"请选择开始时间...");
                return;
            }
        }

        if(add_task_end_time.getText().toString().isEmpty()){
            ToastUtil.show(this,"请结束时间...");
        }else{
            LinkedList<NameValuePair> pList = new LinkedList<>();
            pList.add(new NameValuePair("task_title", add_task_title.getText().toString()));
            pList.add(new NameValuePair("task_fromtime", add_task_start_time.getText().toString()));
            pList.add(new NameValuePair("task_endtime", add_task_end_time.getText().toString()));
            pList.add(new NameValuePair("task_type",String.valueOf(task_type)));

            // The participant check comes after the four base pairs are built, so a missing
            // selection drops that list and nothing is sent.
            if(task_type != 0){  //团队任务 冲刺
                if(task_teamids.isEmpty()){
                    ToastUtil.show(this,"请至少选择一个参与人...");
                    return;
                }
                // Both sprint types send their planned count under the same key, task_goalorder;
                // the task_type value tells them apart.
                if(task_type == 3 || task_type == 4){   //认筹 计划数
                    pList.add(new NameValuePair("task_goalorder",mEd_sprint.getText().toString()));
                }
                pList.add(new NameValuePair("task_teamids",task_teamids));
            }
            // Type 6 passes both this block and the one above, so it sends participant ids
            // together with the three goals.
            if(task_type == 0 || task_type == 6){   // 个人任务 and 团队拓客 post the same goals
                pList.add(new NameValuePair("task_goalcst",mEd_cst_num.getText().toString()));
                pList.add(new NameValuePair("task_goalagent",mEd_agent_num.getText().toString()));
                pList.add(new NameValuePair("task_goalweixin",mEd_weixin_num.getText().toString()));
            }
            String url="";
            // Sprint types go to the order-task endpoint, every other type to the customer-task
            // one.
            if(task_type == 3 || task_type == 4){
                url = "http://server.example:777/taskgw/ordertaskadd";
            }else{
                url = "http://server.example:777/taskgw/csttaskadd";
            }
            JsonRequest<Bean_net> jsonRequest = new JsonRequest<>(url, Bean_net.class);
            jsonRequest.setMethod(HttpMethods.Post).setHttpBody(new UrlEncodedFormBody(pList))
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            // Disabled before sending so a second tap cannot post the same task twice; onEnd turns
            // it back on whatever the outcome.
            btn_save.setClickable(false);
            DlmSiteApp.g_liteHttp.executeAsync(jsonRequest.setHttpListener(new HttpListener<Bean_net>() {
                @Override
                public void onSuccess(Bean_net bean, Response<Bean_net> response) {
                    // The server's message is shown for every reply, including refusals whose
                    // status is not 0.
                    ToastUtil.show(mActivity,bean.msg);
                    // Result 4 is set only on success.
                    if (bean.status == 0) {
                        setResult(4);
                        finish();
                    }
                }

                @Override
                public void onEnd(Response<Bean_net> response) {
                    btn_save.setClickable(true);
                    // A failed or refused post leaves the screen open, so the task can be sent
                    // again.
                    if (response.getException() != null) {
                        ToastUtil.show(mActivity, "保存失败，请稍后重试");
                    }
                }
            }));
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTime(Date date) {
        // A new formatter is made on each call; showTimeChoose uses only the date part of its
        // output.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * The parameter has the same name as the field, and findView passes the field. Types 3 and 4
     * share the sprint row and differ only in the title and the row label.
     */
    private void showView(int task_type){
        if(task_type == 0){
            acbar_title.setText("新增个人拓客任务");
            mLl_talk.setVisibility(View.VISIBLE);
            mLl_name.setVisibility(View.GONE);
        }else if(task_type == 6){
            acbar_title.setText("新增团队拓客任务");
            mLl_talk.setVisibility(View.VISIBLE);
            mLl_name.setVisibility(View.VISIBLE);
        }else{
            mLl_sprint.setVisibility(View.VISIBLE);
            mLl_name.setVisibility(View.VISIBLE);
            if(task_type == 3){ //冲刺 认筹 认购
                acbar_title.setText("新增团队认筹冲刺任务");
                mText_sprint.setText("计划认筹");
            }else if(task_type == 4){
                acbar_title.setText("新增团队认购冲刺任务");
                mText_sprint.setText("计划认购");
            }
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selection is ignored and leaves any earlier participants in place; a new
        // selection replaces the previous one rather than adding to it.
        if (requestCode==0 && resultCode == RESULT_OK){
            task_teamids = data.getStringExtra("userid");
            mText_name.setText(data.getStringExtra("name"));
        }
    }
}

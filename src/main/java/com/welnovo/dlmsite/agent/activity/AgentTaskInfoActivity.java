/*
 * Shows the details of one agent task, organized as six steps, and lets the user open an editor
 * screen for the step the task has reached. The task id and current step come from the launching
 * intent. findView binds the views and starts an asynchronous load. It then sets step visibility,
 * clickability and coloring from the intent's step. When the load succeeds, the callback fills the
 * texts and step images and stores the bean that the step-click handlers copy into intents. Step 2
 * and step 6 image file ids are written into static lists on TaskSecondActivity and
 * TaskSixthActivity, and the image-click handlers read them back by index. When an editor returns
 * RESULT_OK, the data is reloaded and the step widgets are redrawn from the returned step.
 */
package com.welnovo.dlmsite.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Agent_Infoss;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.activity.BigImageActivity;
import com.welnovo.dlmsite.home.activity.TaskActivity;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能：任务详细信息
 */
public class AgentTaskInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton img_btn;            //标题栏的返回
    private TextView acbar_title;            //标题栏的title
    private TextView mText_title;            //任务标题
    private TextView mText_start_time;        //任务开始日期
    private TextView mText_end_time;        //任务结束日期
    private TextView mText_target;            //目标
    private TextView mText_captain;            //队长
    private TextView mText_player;            //队员
    /**
     * Read from the "task_id" intent extra in findView (0 when absent). It is sent to every step
     * editor and appended to the detail request query.
     */
    private long task_id = 0;            //任务id
    /**
     * The initializer 1 is always replaced in findView by the "step" extra, which defaults to 0.
     * Values 0 to 5 mark the step in progress and 6 a finished task. onActivityResult compares
     * against this value but never assigns it, so it keeps the launch value.
     */
    private int step = 1;                //任务进度

    private TextView mText_one;            //第一步内容
    private TextView mText_tow;            //第二步内容
    private TextView mText_three;        //第三步内容
    private TextView mText_four;        //第四步内容
    private TextView mText_five;        //第五步内容
    private TextView mText_six;            //第六步内容
    private LinearLayout mLl_one;        //第一步背景线
    private LinearLayout mLl_tow;        //第二步背景线
    private LinearLayout mLl_three;        //第三步背景线
    private LinearLayout mLl_four;        //第四步背景线
    private LinearLayout mLl_five;        //第五步背景线
    private LinearLayout mLl_six;        //第六步背景线
    private LinearLayout mLl_one_title;            //第一步内容
    private LinearLayout mLl_tow_title;            //第二步内容
    private LinearLayout mLl_three_title;        //第三步内容
    private LinearLayout mLl_four_title;            //第四步内容
    private LinearLayout mLl_five_title;            //第五步内容
    private LinearLayout mLl_six_title;            //第六步内容
    private ImageView mImg_one;            //第一步背景图
    private ImageView mImg_two;            //第二步背景图
    private ImageView mImg_three;            //第三步背景图
    private ImageView mImg_four;            //第四步背景图
    private ImageView mImg_five;            //第五步背景图
    private ImageView mImg_six;            //第六步背景图

    private LinearLayout mLl_one_introduce;        //第一步说明
    private LinearLayout mLl_tow_introduce;        //第二步说明
    private LinearLayout mLl_three_introduce;    //第三步说明
    private LinearLayout mLl_four_introduce;    //第四步说明
    private LinearLayout mLl_five_introduce;    //第五步说明
    private LinearLayout mLl_six_introduce;        //第六步说明

    private ImageView mImg_two1;    //第二步第一张图片
    private ImageView mImg_two2;    //第二步第二张图片
    private ImageView mImg_six1;    //第六步第一张图片
    private ImageView mImg_six2;    //第六步第二张图片

    /**
     * Null until the first response with status 0 arrives. While it is null, each step-title case
     * in onClick returns early, so no editor is launched.
     */
    private Bean_Agent_Infoss bean_agent_infoss;//接收到的任务详情
    private TextView mText_intention_num;//意向人数
    private TextView mText_intention_list;//意向名单
    private TextView mText_sub_num;//认筹人数
    private TextView mText_sub_list;//认筹名单
    private TextView mText_talk_num;//洽谈人数
    private TextView mText_talk_list;//洽谈名单
    private TextView mText_raise_num;//签约人数
    private TextView mText_raise_list;//签约名单
    private TextView mText_sining_num;//签约笔数
    private TextView mText_singing_list;//签约名单
    /**
     * View ids whose clicks are fully handled inside the onClick switch: the back button, the six
     * explanation views and the four enlarged-image views. onClick checks this set after the
     * switch to skip the shared startActivityForResult call.
     */
    Integer[] intentC_array = {R.id.acbar_Back, R.id.acbar_right, R.id.agent_one_title_introduce, R.id.agent_two_title_introduce, R.id.agent_three_title_introduce, R.id.agent_task_info_six_img1,
            R.id.agent_task_info_six_img2, R.id.agent_four_title_introduce, R.id.agent_five_title_introduce, R.id.agent_six_title_introduce, R.id.agent_task_info_tow_img1,
            R.id.agent_task_info_tow_img2};
    /**
     * Wrapped in a List only so onClick can use contains(); the boxed Integer from v.getId() is
     * compared by value.
     */
    List<Integer> intentC_list = new ArrayList<>(Arrays.asList(intentC_array));

    /**
     * Only sets the layout. Every findViewById lookup lives in findView, which has to run after
     * setContentView, or the lookups find no views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_task_info);
    }

    /**
     * Binds every view, starts the network load, then draws the step widgets from the intent's
     * step without waiting for the response. The response later fills only texts and step images
     * and leaves visibility and clickability alone.
     */
    @Override
    public void findView() {

        // A missing extra gives 0, which still goes into the request query as task_id=0.
        task_id = getIntent().getLongExtra("task_id", 0);//1.得到任务id
        step = getIntent().getIntExtra("step", 0);//任务进度

        //1.绑定标题栏的返回并且监听
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        // Every click in this screen goes to this activity's onClick, which tells the sources
        // apart by view id.
        img_btn.setOnClickListener(this);
        //2.绑定标题栏的title
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        //3.绑定开始日期
        mText_start_time = (TextView) findViewById(R.id.agent_task_info_start_time);
        //4.绑定结束日期
        mText_end_time = (TextView) findViewById(R.id.agent_task_info_end_time);
        //5.绑定任务标题
        mText_title = (TextView) findViewById(R.id.agent_task_title);
        //6.绑定目标
        mText_target = (TextView) findViewById(R.id.agent_task_target);
        //7.绑定队长
        mText_captain = (TextView) findViewById(R.id.agent_task_captain);
        //8.绑定队员
        mText_player = (TextView) findViewById(R.id.agent_task_player);
        //9.绑定第一步内容
        mText_one = (TextView) findViewById(R.id.agent_task_info_one);
        //10.绑定第二步内容
        mText_tow = (TextView) findViewById(R.id.agent_task_info_tow);
        //11.绑定第三步内容
        mText_three = (TextView) findViewById(R.id.agent_task_info_three);
        //12.绑定第四步内容
        mText_four = (TextView) findViewById(R.id.agent_task_info_four);
        //13.绑定第五步内容
        mText_five = (TextView) findViewById(R.id.agent_task_info_five);
        //14.绑定第六步内容
        mText_six = (TextView) findViewById(R.id.agent_task_info_six);
        //15.绑定第一步背景线
        mLl_one = (LinearLayout) findViewById(R.id.one_ll_bg);
        //16.绑定第二步背景线
        mLl_tow = (LinearLayout) findViewById(R.id.two_ll_bg);
        //17.绑定第三步背景线
        mLl_three = (LinearLayout) findViewById(R.id.three_ll_bg);
        //18.绑定第四步背景线
        mLl_four = (LinearLayout) findViewById(R.id.four_ll_bg);
        //19.绑定第五步背景线
        mLl_five = (LinearLayout) findViewById(R.id.five_ll_bg);
        //20.绑定第六步背景线
        mLl_six = (LinearLayout) findViewById(R.id.six_ll_bg);
        //21.绑定第一步的title点击
        mLl_one_title = (LinearLayout) findViewById(R.id.agent_task_info_one_ll);
        //22.绑定第二步的title点击
        mLl_tow_title = (LinearLayout) findViewById(R.id.agent_task_info_tow_ll);
        //23.绑定第三步的title点击
        mLl_three_title = (LinearLayout) findViewById(R.id.agent_task_info_three_ll);
        //24.绑定第四步的title点击
        mLl_four_title = (LinearLayout) findViewById(R.id.agent_task_info_four_ll);
        //25.绑定第五步的title点击
        mLl_five_title = (LinearLayout) findViewById(R.id.agent_task_info_five_ll);
        //26.绑定第六步的title点击
        mLl_six_title = (LinearLayout) findViewById(R.id.agent_task_info_six_ll);
        //27.添加title的监听
        mLl_one_title.setOnClickListener(this);
        // Setting a click listener also makes a view clickable in Android, so these six calls
        // re-enable all step titles. updateStepButtons must run after them to turn off all but
        // one.
        mLl_tow_title.setOnClickListener(this);
        mLl_three_title.setOnClickListener(this);
        mLl_four_title.setOnClickListener(this);
        mLl_five_title.setOnClickListener(this);
        mLl_six_title.setOnClickListener(this);
        //28.绑定第一步图片
        mImg_one = (ImageView) findViewById(R.id.agent_one_img);
        //29.绑定第二步图片
        mImg_two = (ImageView) findViewById(R.id.agent_two_img);
        //30.绑定第三步图片
        mImg_three = (ImageView) findViewById(R.id.agent_three_img);
        //31.绑定第四步图片
        mImg_four = (ImageView) findViewById(R.id.agent_four_img);
        //32.绑定第五步图片
        mImg_five = (ImageView) findViewById(R.id.agent_five_img);
        //33.绑定第六步图片
        mImg_six = (ImageView) findViewById(R.id.agent_six_img);
        //34.绑定第一步说明
        mLl_one_introduce = (LinearLayout) findViewById(R.id.agent_one_title_introduce);
        //35.绑定第二步说明
        mLl_tow_introduce = (LinearLayout) findViewById(R.id.agent_two_title_introduce);
        //36.绑定第三步说明
        mLl_three_introduce = (LinearLayout) findViewById(R.id.agent_three_title_introduce);
        //37.绑定第四步说明
        mLl_four_introduce = (LinearLayout) findViewById(R.id.agent_four_title_introduce);
        //38.绑定第五步说明
        mLl_five_introduce = (LinearLayout) findViewById(R.id.agent_five_title_introduce);
        //39.绑定第六步说明
        mLl_six_introduce = (LinearLayout) findViewById(R.id.agent_six_title_introduce);
        //40.添加说明的点击事件
        mLl_one_introduce.setOnClickListener(this);
        mLl_tow_introduce.setOnClickListener(this);
        mLl_three_introduce.setOnClickListener(this);
        mLl_four_introduce.setOnClickListener(this);
        mLl_five_introduce.setOnClickListener(this);
        mLl_six_introduce.setOnClickListener(this);
        //41.绑定第二步中的两张图片
        mImg_two1 = (ImageView) findViewById(R.id.agent_task_info_tow_img1);
        mImg_two2 = (ImageView) findViewById(R.id.agent_task_info_tow_img2);
        //42.绑定第六步中的两张图片
        mImg_six1 = (ImageView) findViewById(R.id.agent_task_info_six_img1);
        mImg_six2 = (ImageView) findViewById(R.id.agent_task_info_six_img2);
        //43.添加第二步中两张图片的点击事件
        mImg_two1.setOnClickListener(this);
        mImg_two2.setOnClickListener(this);
        //44.添加第六步中两张图片的点击事件
        mImg_six1.setOnClickListener(this);
        mImg_six2.setOnClickListener(this);

        // executeAsync returns at once. The three calls below therefore run before the response,
        // and the bean is still null at that point.
        getData();// 获取网络接口数据

        // Order matters: updateStepButtons must follow the setOnClickListener calls above, or its
        // setClickable(false) would be undone.
        updateStepButtons(step);// 判断任务进度显示内容
        showContentText(step);// 显示内容文字
        showImg(step);// 显示内容图片

    }

    //设置图片
    private void showImg(int step) {
        // Hides all six step images, then shows only the one at index step. Step 0 shows the first
        // and step 5 the sixth. Step 6, or any value outside 0 to 6, leaves all six hidden.
        mImg_one.setVisibility(View.GONE);
        mImg_two.setVisibility(View.GONE);
        mImg_three.setVisibility(View.GONE);
        mImg_four.setVisibility(View.GONE);
        mImg_five.setVisibility(View.GONE);
        mImg_six.setVisibility(View.GONE);
        // Cases 0 to 5 map one-to-one onto the six images. For example, step 3 makes only
        // mImg_four visible.
        switch (step) {
            case 0:
                mImg_one.setVisibility(View.VISIBLE);
                break;
            case 1:
                mImg_two.setVisibility(View.VISIBLE);
                break;
            case 2:
                mImg_three.setVisibility(View.VISIBLE);
                break;
            case 3:
                mImg_four.setVisibility(View.VISIBLE);
                break;
            case 4:
                mImg_five.setVisibility(View.VISIBLE);
                break;
            case 5:
                mImg_six.setVisibility(View.VISIBLE);
                break;
            // A finished task shows no current-step image.
            case 6:    //任务完毕
                break;
        }
    }

    // 设置内容
    private void showContentText(int step) {

        // Shows step titles cumulatively. Every title up to and including the current step is
        // visible: step 2 shows titles one to three, and steps 5 and 6 both show all six. Any
        // other value leaves all titles hidden.
        mLl_one_title.setVisibility(View.GONE);
        mLl_tow_title.setVisibility(View.GONE);
        mLl_three_title.setVisibility(View.GONE);
        mLl_four_title.setVisibility(View.GONE);
        mLl_five_title.setVisibility(View.GONE);
        mLl_six_title.setVisibility(View.GONE);
        // Each case repeats the previous case's calls plus one more title, so case n shows n+1
        // titles, capped at six.
        switch (step) {
            case 0:
                mLl_one_title.setVisibility(View.VISIBLE);
                break;
            case 1:
                mLl_one_title.setVisibility(View.VISIBLE);
                mLl_tow_title.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLl_one_title.setVisibility(View.VISIBLE);
                mLl_tow_title.setVisibility(View.VISIBLE);
                mLl_three_title.setVisibility(View.VISIBLE);
                break;
            case 3:
                mLl_one_title.setVisibility(View.VISIBLE);
                mLl_tow_title.setVisibility(View.VISIBLE);
                mLl_three_title.setVisibility(View.VISIBLE);
                mLl_four_title.setVisibility(View.VISIBLE);
                break;
            case 4:
                mLl_one_title.setVisibility(View.VISIBLE);
                mLl_tow_title.setVisibility(View.VISIBLE);
                mLl_three_title.setVisibility(View.VISIBLE);
                mLl_four_title.setVisibility(View.VISIBLE);
                mLl_five_title.setVisibility(View.VISIBLE);
                break;
            case 5:
                mLl_one_title.setVisibility(View.VISIBLE);
                mLl_tow_title.setVisibility(View.VISIBLE);
                mLl_three_title.setVisibility(View.VISIBLE);
                mLl_four_title.setVisibility(View.VISIBLE);
                mLl_five_title.setVisibility(View.VISIBLE);
                mLl_six_title.setVisibility(View.VISIBLE);
                break;
            // Step 6 shows the same six titles as step 5. Only showImg and updateStepButtons treat
            // a finished task differently.
            case 6:
                mLl_one_title.setVisibility(View.VISIBLE);
                mLl_tow_title.setVisibility(View.VISIBLE);
                mLl_three_title.setVisibility(View.VISIBLE);
                mLl_four_title.setVisibility(View.VISIBLE);
                mLl_five_title.setVisibility(View.VISIBLE);
                mLl_six_title.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Three kinds of clicks come here. Back and ids in intentC_list act inside the switch.
     * Step-title ids fill the shared intent and then fall through to startActivityForResult with
     * request code 0, which onActivityResult checks.
     */
    @Override
    public void onClick(View v) {
        // Shared by all six step-title cases. The target class is set inside the case, so an id
        // with no matching case would reach startActivityForResult with no target.
        Intent intent = new Intent();
        intent.putExtra("task_id", task_id);
        switch (v.getId()) {
            case R.id.acbar_Back:
                // Always returns RESULT_OK, even when IS_CHANGE is false. A hardware back press
                // only sets a result when the list flag is set.
                Intent intent11 = new Intent(AgentTaskInfoActivity.this, AgentTaskListActivity.class);
                setResult(RESULT_OK, intent11);
                finish();
                break;
            case R.id.agent_one_title_introduce://第一步说明
                showActionSheet(1);
                break;
            case R.id.agent_task_info_one_ll://第一步
                // Copies the raw step-one bean fields so the editor starts from the stored values.
                if (bean_agent_infoss != null) {
                    intent.putExtra("step1_plan", bean_agent_infoss.step1_plan);
                    intent.putExtra("step1_log", bean_agent_infoss.step1_log);
                    intent.putExtra("step1_logids", bean_agent_infoss.step1_logids);
                    intent.setClass(this, TaskOneActivity.class);
                } else {
                    // Leaving onClick directly skips the launch below, so clicking a title before
                    // the data arrives does nothing.
                    return;
                }
                break;
            case R.id.agent_two_title_introduce://第二步说明
                showActionSheet(2);
                break;
            case R.id.agent_task_info_tow_ll://第二步
                if (bean_agent_infoss != null) {
                    intent.putExtra("step2_ids", bean_agent_infoss.step2_ids);
                    intent.putExtra("step2_names", bean_agent_infoss.step2_names);
                    intent.putExtra("step2_cstids", bean_agent_infoss.step2_cstids);
                    intent.putExtra("setp2_cstnames", bean_agent_infoss.setp2_cstnames);
                    intent.setClass(this, TaskSecondActivity.class);
                } else {
                    return;
                }
                break;
            // The index matches the second image view: img1 reads element 0 and img2 reads element
            // 1. This view is only visible when setTwoImg saw at least one id.
            case R.id.agent_task_info_tow_img1://大图一
                Intent intent_two1 = new Intent(this, BigImageActivity.class);
                // Built from the same file-load prefix used by setTwoImg, so the enlarged image
                // points to the same file id as the thumbnail.
                intent_two1.putExtra("img_url", "http://api.example:777/file/load/" + TaskSecondActivity.img_url.get(0));
                startActivity(intent_two1);
                break;
            case R.id.agent_task_info_tow_img2://大图二
                Intent intent_two2 = new Intent(this, BigImageActivity.class);
                intent_two2.putExtra("img_url", "http://api.example:777/file/load/" + TaskSecondActivity.img_url.get(1));
                startActivity(intent_two2);
                break;

            case R.id.agent_three_title_introduce://第三步说明
                showActionSheet(3);
                break;
            case R.id.agent_task_info_three_ll://第三步
                if (bean_agent_infoss != null) {
                    intent.putExtra("step3_taskname", bean_agent_infoss.step3_taskname);
                    intent.putExtra("step3_taskform", bean_agent_infoss.step3_taskform);
                    // The empty-string concatenation makes this extra a String no matter the
                    // field's type. step3_attent_log below gets the same treatment, so the
                    // receiver has to read both as strings.
                    intent.putExtra("step3_attent_plan", "" + bean_agent_infoss.step3_attent_plan);
                    intent.putExtra("step3_taskaddr", bean_agent_infoss.step3_taskaddr);
                    intent.putExtra("step3_taskdoc", bean_agent_infoss.step3_taskdoc);
                    intent.putExtra("step3_plandate", bean_agent_infoss.step3_plandate);
                    intent.putExtra("step3_wishagtids", bean_agent_infoss.step3_wishagtids);
                    intent.putExtra("step3_wishcstids", bean_agent_infoss.step3_wishcstids);
                    intent.putExtra("step3_attent_log", "" + bean_agent_infoss.step3_attent_log);

                    intent.putExtra("step3_wishcstnames", bean_agent_infoss.step3_wishcstnames);
                    intent.putExtra("step3_wishagtnames", bean_agent_infoss.step3_wishagtnames);

                    intent.setClass(this, TaskThirdActivity.class);
                } else {
                    return;
                }
                break;

            case R.id.agent_four_title_introduce://第四步说明
                showActionSheet(4);
                break;
            case R.id.agent_task_info_four_ll://第四步
                if (bean_agent_infoss != null) {
                    intent.putExtra("step4_logordernames", bean_agent_infoss.step4_logordernames);
                    intent.putExtra("step4_logorderids", bean_agent_infoss.step4_logorderids);
                    intent.putExtra("step4_logbuynames", bean_agent_infoss.step4_logbuynames);
                    intent.putExtra("step4_logbuyids", bean_agent_infoss.step4_logbuyids);
                    intent.putExtra("step4_planbuys", bean_agent_infoss.step4_planbuys);
                    intent.putExtra("step4_planorders", bean_agent_infoss.step4_planorders);
                    intent.setClass(this, TaskFourthActivity.class);
                } else {
                    return;
                }
                break;

            case R.id.agent_five_title_introduce://第五步说明
                showActionSheet(5);
                break;
            case R.id.agent_task_info_five_ll://第五步
                if (bean_agent_infoss != null) {
                    intent.putExtra("step5_plan_agtwish", bean_agent_infoss.step5_plan_agtwish);
                    intent.putExtra("step5_plan_agttalk", bean_agent_infoss.step5_plan_agttalk);
                    intent.putExtra("step5_plan_agtcorp", bean_agent_infoss.step5_plan_agtcorp);
                    intent.putExtra("step5_log_agtwishname", bean_agent_infoss.step5_log_agtwishname);
                    intent.putExtra("step5_log_agttalkname", bean_agent_infoss.step5_log_agttalkname);
                    intent.putExtra("step5_log_agtcorpname", bean_agent_infoss.step5_log_agtcorpname);
                    intent.putExtra("step5_log_agtwishids", bean_agent_infoss.step5_log_agtwishids);
                    intent.putExtra("step5_log_agttalkids", bean_agent_infoss.step5_log_agttalkids);
                    intent.putExtra("step5_log_agtcorpids", bean_agent_infoss.step5_log_agtcorpids);
                    intent.setClass(this, TaskFifthActivity.class);
                } else {
                    return;
                }
                break;

            case R.id.agent_six_title_introduce://第六步说明
                showActionSheet(6);
                break;
            case R.id.agent_task_info_six_ll://第六步
                if (bean_agent_infoss != null) {
                    intent.putExtra("step6_train", bean_agent_infoss.step6_train);
                    intent.putExtra("step6_meeting", bean_agent_infoss.step6_meeting);
                    intent.setClass(this, TaskSixthActivity.class);
                } else {
                    return;
                }
                break;
            case R.id.agent_task_info_six_img1://大图一
                Intent intent_six1 = new Intent(this, BigImageActivity.class);
                intent_six1.putExtra("img_url", "http://api.example:777/file/load/" + TaskSixthActivity.img_url.get(0));
                startActivity(intent_six1);
                break;
            case R.id.agent_task_info_six_img2://大图二
                Intent intent_six2 = new Intent(this, BigImageActivity.class);
                intent_six2.putExtra("img_url", "http://api.example:777/file/load/" + TaskSixthActivity.img_url.get(1));
                startActivity(intent_six2);
                break;

        }
        // Worked example: clicking agent_task_info_three_ll after data has loaded fills the intent
        // with task_id and nine step-three extras. TaskThirdActivity is set as the target, and
        // since that id is not in intentC_list, the intent launches with request code 0.
        if (!intentC_list.contains(v.getId())) {
            startActivityForResult(intent, 0);
        }

    }

    //显示说明
    private void showActionSheet(int tag) {
        // Tags 1 to 6 select the explanation for that step. Any other tag leaves the empty string,
        // and the dialog shows a blank title.
        String string = "";

        switch (tag) {
            case 1:
                string = "第一步：搞定一个关键人，使之成为全民经纪人";
                break;
            case 2:
                string = "第二步：通过关键人拿到一份意向名单";
                break;
            case 3:
                string = "第三步：策划一场活动";
                break;
            case 4:
                string = "第四步：促成一套或一批成交";
                break;
            case 5:
                string = "第五步：发展更多全民经纪人";
                break;
            case 6:
                string = "第六步：管理全民经纪人团队";
                break;
        }

        // The dialog only has a confirm button and no listener, so pressing it just closes the
        // dialog.
        new MaterialDialog.Builder(this)
                .title(string)
                .positiveText("确定")
                .show();
    }

    // 获取网络接口数据
    private void getData() {
        // Asks for the task's detail by appending task_id to the query. The empty anonymous
        // subclass lets the JSON request keep the generic type Bean_net<Bean_Agent_Infoss> for
        // parsing. The listener runs after the response, so every view it touches was bound
        // earlier in findView.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Agent_Infoss>>("http://api.example:777/taskgw/agttaskinfo?task_id=" + task_id) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Agent_Infoss>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Agent_Infoss> bean_agent_info, Response<Bean_net<Bean_Agent_Infoss>> response) {
                // Only status 0 updates anything. Any other status leaves all texts, images and
                // the bean unchanged, and the step titles stay inert while the bean is still null.
                if (bean_agent_info.status == 0) {
                    // These lists are static fields shared with the step editors. They are cleared
                    // before refilling, so a reload after an editor returns does not append a
                    // second copy of the same ids.
                    TaskSecondActivity.img_url.clear();
                    TaskSixthActivity.img_url.clear();

                    // Kept whole so onClick can forward its fields to the step editors without
                    // another request.
                    bean_agent_infoss = bean_agent_info.data;
                    mText_start_time.setText(bean_agent_info.data.task_fromtime);//开始时间
                    mText_end_time.setText(bean_agent_info.data.task_endtime);//结束时间
                    acbar_title.setText(bean_agent_info.data.task_title);//标题栏的标题
                    mText_title.setText(bean_agent_info.data.task_title);//任务标题
                    mText_target.setText("经纪人（" + bean_agent_info.data.task_agent + "）、意向客户（" + bean_agent_info.data.task_wishcst
                            + "）、成交客户（" + bean_agent_info.data.task_dealcst + "）");//任务目标
                    mText_captain.setText("队长：" + bean_agent_info.data.task_captain);//队长
                    mText_player.setText("队员：" + bean_agent_info.data.task_participants);//队员
                    mText_one.setText("关键人：" + bean_agent_info.data.step1_plan + "\n全民经纪人：" + bean_agent_info.data.step1_log);//第一步内容
                    mText_tow.setText("经纪人名单：" + bean_agent_info.data.step2_names + "\n客户名单：" + bean_agent_info.data.setp2_cstnames);//第二步内容
                    // Copies each step-two file id in response order. The first two end up in the
                    // thumbnails, and onClick reads indices 0 and 1.
                    for (int i = 0; i < bean_agent_info.data.step2_files.size(); i++) {
                        TaskSecondActivity.img_url.add(bean_agent_info.data.step2_files.get(i).file_id);
                    }
                    setTwoImg(TaskSecondActivity.img_url);
                    String log_time = "";
                    // Takes the first ten characters of a non-empty log date, e.g. a date-time
                    // text shortened to its date part. An empty value leaves "actual start date"
                    // blank.
                    if (!bean_agent_info.data.step3_logdate.isEmpty()) {
                        log_time = bean_agent_info.data.step3_logdate.substring(0, 10);
                    }

                    // The step-three text is only written when the activity name is non-empty.
                    // Otherwise mText_three keeps whatever it showed before, so a reload never
                    // blanks it.
                    if (!bean_agent_info.data.step3_taskname.isEmpty()) {
                        mText_three.setText("活动标题：" + bean_agent_info.data.step3_taskname
                                + "\n活动形式：" + ListMessage.actice_type_str[bean_agent_info.data.step3_taskform + 0]
                                + "\n计划参加人数：" + bean_agent_info.data.step3_attent_plan
                                + "\n实际到场人数：" + bean_agent_info.data.step3_attent_log
                                + "\n活动场地：" + bean_agent_info.data.step3_taskaddr
                                + "\n物料准备：" + bean_agent_info.data.step3_taskdoc
                                + "\n计划开始日期：" + bean_agent_info.data.step3_plandate
                                + "\n实际开始日期：" + log_time
                                + "\n意向客户：" + bean_agent_info.data.step3_wishcstnames
                                + "\n意向经纪人：" + bean_agent_info.data.step3_wishagtnames);
                    }
                    mText_four.setText("认筹数量：" + bean_agent_info.data.step4_planorders + "（计划）"
                            + "\n认购数量：" + bean_agent_info.data.step4_planbuys + "（计划）\n"
                            + "认筹名单：" + bean_agent_info.data.step4_logordernames +
                            "\n认购名单：" + bean_agent_info.data.step4_logbuynames);
                    mText_five.setText("意向数量：" + bean_agent_info.data.step5_plan_agtwish + "（计划）" +
                            "\n洽谈数量：" + bean_agent_info.data.step5_plan_agttalk + "（计划）" +
                            "\n签约数量：" + bean_agent_info.data.step5_plan_agtcorp + "（计划）\n" +
                            "意向名单：" + bean_agent_info.data.step5_log_agtwishname +
                            "\n洽谈名单：" + bean_agent_info.data.step5_log_agttalkname +
                            "\n签约名单：" + bean_agent_info.data.step5_log_agtcorpname);
                    // The same pattern as step two: it fills TaskSixthActivity.img_url, which
                    // setSixImg and the step-six enlarged-image clicks both read.
                    for (int i = 0; i < bean_agent_info.data.step6_files.size(); i++) {
                        TaskSixthActivity.img_url.add(bean_agent_info.data.step6_files.get(i).file_id);
                    }
                    // Called after the loop so the thumbnails reflect the complete list for this
                    // response.
                    setSixImg(TaskSixthActivity.img_url);
                    mText_six.setText("培训：" + bean_agent_info.data.step6_train + "\n发展大会：" + bean_agent_info.data.step6_meeting);
                }
            }
        }));
    }

    //设置第二步中的图片
    private void setTwoImg(List<Integer> img_url) {
        // Both thumbnails start hidden. A list of one id shows only the first, two ids show both,
        // and zero or more than two ids leave both hidden.
        mImg_two1.setVisibility(View.GONE);
        mImg_two2.setVisibility(View.GONE);
        // For one id, e.g. [17], the URL is the file-load prefix followed by "17". Glide shows the
        // default banner until the image loads, caches it on disk, fits it inside the view and
        // skips the fade-in.
        if (img_url.size() == 1) {
            mImg_two1.setVisibility(View.VISIBLE);
            // String.valueOf turns the Integer file id into text before it is appended to the
            // file-load prefix.
            Glide.with(mActivity).load("http://api.example:777/file/load/" + String.valueOf(img_url.get(0))).placeholder(R.mipmap.bg_default_banner).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate().into(mImg_two1);
        } else if (img_url.size() == 2) {
            mImg_two1.setVisibility(View.VISIBLE);
            mImg_two2.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load("http://api.example:777/file/load/" + String.valueOf(img_url.get(0))).placeholder(R.mipmap.bg_default_banner).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate().into(mImg_two1);
            Glide.with(mActivity).load("http://api.example:777/file/load/" + String.valueOf(img_url.get(1))).placeholder(R.mipmap.bg_default_banner).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate().into(mImg_two2);
        }
    }

    //设置第六步中的图片
    private void setSixImg(List<Integer> img_url) {
        // Same rules as setTwoImg for the step-six thumbnails: a size of 1 shows the first view, a
        // size of 2 shows both, and any other size hides both.
        mImg_six1.setVisibility(View.GONE);
        mImg_six2.setVisibility(View.GONE);
        if (img_url.size() == 1) {
            mImg_six1.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load("http://api.example:777/file/load/" + String.valueOf(img_url.get(0))).placeholder(R.mipmap.bg_default_banner).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate().into(mImg_six1);
        } else if (img_url.size() == 2) {
            mImg_six1.setVisibility(View.VISIBLE);
            mImg_six2.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load("http://api.example:777/file/load/" + String.valueOf(img_url.get(0))).placeholder(R.mipmap.bg_default_banner).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate().into(mImg_six1);
            Glide.with(mActivity).load("http://api.example:777/file/load/" + String.valueOf(img_url.get(1))).placeholder(R.mipmap.bg_default_banner).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().dontAnimate().into(mImg_six2);
        }
    }

    //判断任务进度显示内容
    private void updateStepButtons(int id) {
        // Colors are resolved from the application context kept in DlmSiteApp, so no activity
        // reference is needed. white marks steps reached so far and line_clolr marks the steps
        // still ahead.
        int white = ContextCompat.getColor(DlmSiteApp.g_context, R.color.white);
        int get_color = ContextCompat.getColor(DlmSiteApp.g_context, R.color.line_clolr);
        mLl_one.setBackgroundColor(white);
        mLl_tow.setBackgroundColor(white);
        mLl_three.setBackgroundColor(white);
        mLl_four.setBackgroundColor(white);
        mLl_five.setBackgroundColor(white);
        mLl_six.setBackgroundColor(white);

        // Every title is turned off first, so at most one title, the current step, ends up
        // clickable. Worked example: id 2 enables only the third title, colors lines four to six
        // with line_clolr and leaves lines one to three white.
        mLl_one_title.setClickable(false);
        mLl_tow_title.setClickable(false);
        mLl_three_title.setClickable(false);
        mLl_four_title.setClickable(false);
        mLl_five_title.setClickable(false);
        mLl_six_title.setClickable(false);
        // Each branch enables the title of step id+1 and colors the lines of every later step. Id
        // 0 colors lines two to six.
        if (id == 0) {
            mLl_one_title.setClickable(true);
            mLl_tow.setBackgroundColor(get_color);
            mLl_three.setBackgroundColor(get_color);
            mLl_four.setBackgroundColor(get_color);
            mLl_five.setBackgroundColor(get_color);
            mLl_six.setBackgroundColor(get_color);

        } else if (id == 1) {
            mLl_tow_title.setClickable(true);
            mLl_three.setBackgroundColor(get_color);
            mLl_four.setBackgroundColor(get_color);
            mLl_five.setBackgroundColor(get_color);
            mLl_six.setBackgroundColor(get_color);

        } else if (id == 2) {
            mLl_three_title.setClickable(true);
            mLl_four.setBackgroundColor(get_color);
            mLl_five.setBackgroundColor(get_color);
            mLl_six.setBackgroundColor(get_color);

        } else if (id == 3) {
            mLl_four_title.setClickable(true);
            mLl_five.setBackgroundColor(get_color);
            mLl_six.setBackgroundColor(get_color);

        } else if (id == 4) {
            mLl_five_title.setClickable(true);
            mLl_six.setBackgroundColor(get_color);

        } else if (id == 5) {
            // Id 5 colors nothing, since no step follows it. Any other id, such as 6 for a
            // finished task, leaves every title disabled and every line white.
            mLl_six_title.setClickable(true);

        }
    }

    //接收第二页返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from launches with request code 0 and RESULT_OK are handled. Cancelled
        // editors change nothing on this screen.
        if (requestCode == 0 && resultCode == RESULT_OK) {

            //1.判断任务进度是否变化
            int step_num = data.getIntExtra("step", 0);
            // Any difference between the editor's returned step and the step this screen was
            // opened with raises the static IS_CHANGE flags. Both task lists can then use the
            // flags, and onKeyDown reads the flag on AgentTaskListActivity.
            if (step_num != step) {
                AgentTaskListActivity.IS_CHANGE = true;
                TaskActivity.IS_CHANGE = true;
            }
            //重新加载数据
            getData();
            // The step widgets use the returned step right away, while the texts and images wait
            // for the reload started just above.
            updateStepButtons(step_num);// 判断任务进度显示内容
            showContentText(step_num);// 显示内容文字
            showImg(step_num);// 显示内容图片
        }
    }

    /**
     * Handles only the back key and passes all other keys to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets RESULT_OK for the list screen only when some editor changed the step during
            // this or an earlier visit. Otherwise it finishes without setting a result.
            if (AgentTaskListActivity.IS_CHANGE) {
                Intent intent = new Intent(
                        AgentTaskInfoActivity.this,
                        AgentTaskListActivity.class);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

}

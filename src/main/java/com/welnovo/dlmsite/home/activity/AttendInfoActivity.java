/*
 * Shows a breakdown of one score category for either last week or last month, picked by two Intent
 * extras. findView reads the extras, looks up the shared containers and dispatches on info_type to
 * one creat*View method. That method makes its section visible, binds that section's TextViews and
 * starts one asynchronous JSON request. The request's onSuccess callback fills those same views
 * and writes a total into the action-bar title, so each section's fields stay null unless that
 * section was chosen.
 */
package com.welnovo.dlmsite.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_agent_score;
import com.welnovo.dlmsite.bean.Bean_learn_score;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.bean.Bean_result_score;
import com.welnovo.dlmsite.bean.Bean_working_score;
import com.welnovo.dlmsite.bean.Bean_worktime_score;
import com.welnovo.dlmsite.home.adapter.Adapter_LearnScore;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself so the back button can use the activity as its listener
 * without a separate object.
 */
public class AttendInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton img_btn;
    //标题
    private TextView acbar_title;

    //考勤时间
    private LinearLayout mLl_worktime;
    /**
     * Each attendance row pairs a deduction text (grade) with the logged hours (time); the two are
     * filled together from the same response.
     */
    private TextView mText_things_grade, mText_things_time;
    private TextView mText_disease_grade, mText_disease_time;
    private TextView mText_leave_grade, mText_leave_time;
    private TextView mText_year_grade, mText_year_time;

    //学习考试
    private ListView learn_lv;
    /**
     * Public and static, so these three per-band scores are visible from other classes and outlive
     * this instance; they are written only when a learn response has at least one item, and
     * otherwise keep whatever value they last held.
     */
    public static int LEARN_6080_SCORE, LEARN_8090_SCORE, LEARN_90100_SCORE;
    /**
     * Backing list handed to Adapter_LearnScore; the adapter and this activity share the same
     * instance, so appending here and notifying the adapter is how new rows appear.
     */
    private List<Bean_learn_score.ItemsBean> learn_list = new ArrayList<>();
    private Adapter_LearnScore adapter_learnScore = null;
    private TextView mText_hint;

    //经纪人数
    private LinearLayout mLl_agent;
    private TextView mText_agent_add, mText_agent_add_num;
    private TextView mText_agent_come, mText_agent_come_num;
    private TextView mText_agent_phone, mText_agent_phone_num;
    private TextView mText_agent_sms, mText_agent_sms_num;
    private TextView mText_agent_talk, mText_agent_talk_num;

    //工作过程
    private LinearLayout mLl_working;
    private TextView mText_working_add, mText_working_add_num;
    private TextView mText_working_come, mText_working_come_num;
    private TextView mText_working_phone, mText_working_phone_num;
    private TextView mText_working_sms, mText_working_sms_num;

    //客户数量
    private LinearLayout mLl_result;
    private TextView mText_result_add, mText_result_add_num;
    private TextView mText_result_come, mText_result_come_num;
    private TextView mText_result_phone, mText_result_phone_num;

    /**
     * Read from the "type" extra and passed unchanged as the query parameter; in the title text, 0
     * selects the weekly wording and any other value selects the monthly wording.
     */
    private int type = 0; //type 0：上周  type 1：上月
    /**
     * Read from the "info_type" extra; a value outside 0 to 4 matches no branch in findView, so no
     * section is shown and no request is sent.
     */
    private int info_type = 0;
    //info_type 0:考勤 1：学习 2：经纪人 3：工作过程 4：客户数筛选成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById calls in findView and the creat* methods only resolve once this layout is
        // set.
        setContentView(R.layout.activity_my_score_info);
    }

    @Override
    public void findView() {

        // A missing extra falls back to 0, which the title logic treats as the weekly view.
        type = getIntent().getIntExtra("type", 0);

        info_type = getIntent().getIntExtra("info_type", 0);

        // This button is the only view given this activity as its click listener, which onClick
        // relies on.
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);

        //考勤容器
        mLl_worktime = (LinearLayout) findViewById(R.id.worktime_ll);
        //经纪人
        mLl_agent = (LinearLayout) findViewById(R.id.agent_ll);
        //工作过程
        mLl_working = (LinearLayout) findViewById(R.id.working_ll);
        //客户筛选
        mLl_result = (LinearLayout) findViewById(R.id.result_ll);


        //学习考试
        learn_lv = (ListView) findViewById(R.id.learn_listview);

        // Exactly one builder runs per screen, so only one section's views are bound and only one
        // request is issued.
        if (info_type == 0) {
            creatWorktimeView();
        } else if (info_type == 1) {
            creatLearnView();
        } else if (info_type == 2) {
            creatAgentView();
        } else if (info_type == 3) {
            creatWorkingView();
        } else if (info_type == 4) {
            creatResultView();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click ends the activity, because the back button is the only view registered with
        // this listener.
        finish();
    }

    //考勤
    private void creatWorktimeView() {
        // Only the chosen section is set visible here; the other containers keep the visibility
        // the layout gives them.
        mLl_worktime.setVisibility(View.VISIBLE);
        mText_things_grade = (TextView) findViewById(R.id.attend_info_things_grade);
        mText_things_time = (TextView) findViewById(R.id.attend_info_things_time);
        mText_disease_grade = (TextView) findViewById(R.id.attend_info_disease_grade);
        mText_disease_time = (TextView) findViewById(R.id.attend_info_disease_time);
        mText_leave_grade = (TextView) findViewById(R.id.attend_info_leave_grade);
        mText_leave_time = (TextView) findViewById(R.id.attend_info_leave_time);
        mText_year_grade = (TextView) findViewById(R.id.attend_info_year_grade);
        mText_year_time = (TextView) findViewById(R.id.attend_info_year_time);

        getWorktimeData(type);

    }

    /**
     * The parameter is final so the anonymous listener below can capture it; it shadows the field
     * of the same name.
     */
    public void getWorktimeData(final int type) {
        String url = "http://scores.example:777/minegw/worktime_score?type=" + type;

        // The empty braces create an anonymous subclass of the generic request, which keeps the
        // full Bean_net<Bean_worktime_score> type argument in the subclass's signature at runtime.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_worktime_score>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_worktime_score>>() {
            @Override
            public void onSuccess(Bean_net<Bean_worktime_score> bean_net, Response<Bean_net<Bean_worktime_score>> response) {

                // Views are updated only when status is 0; any other status leaves them as the
                // layout shows them, and only onSuccess is overridden here.
                if (bean_net.status == 0) {

                    // Each deduction is hours times the per-hour score for that kind of absence,
                    // prefixed with a minus sign; for example 3 hours at 2 points shows "-6分".
                    mText_things_grade.setText("-" + (bean_net.data.log_person_hour * bean_net.data.person_score) + "分");
                    mText_things_time.setText("时长  " + bean_net.data.log_person_hour);

                    mText_disease_grade.setText("-" + (bean_net.data.hospital_score * bean_net.data.log_hospital_hour) + "分");
                    mText_disease_time.setText("时长  " + bean_net.data.log_hospital_hour);

                    mText_leave_grade.setText("-" + (bean_net.data.adjust_score * bean_net.data.log_adjust_hour) + "分");
                    mText_leave_time.setText("时长  " + bean_net.data.log_adjust_hour);

                    mText_year_grade.setText("-" + (bean_net.data.year_socre * bean_net.data.log_year_hour) + "分");
                    mText_year_time.setText("时长  " + bean_net.data.log_year_hour);

                    if (type == 0) {
                        // The title score is 100 minus the sum of all four deductions, and the
                        // (int) cast drops any fraction; for example deductions of 6, 1.5, 0 and 0
                        // give 92.5, shown as 92.
                        acbar_title.setText("上周考勤分 —— " + (int) (100 - bean_net.data.log_person_hour * bean_net.data.person_score - bean_net.data.hospital_score * bean_net.data.log_hospital_hour - bean_net.data.adjust_score * bean_net.data.log_adjust_hour - bean_net.data.year_socre * bean_net.data.log_year_hour));
                    } else {
                        acbar_title.setText("上月考勤分 —— " + (int) (100 - bean_net.data.log_person_hour * bean_net.data.person_score - bean_net.data.hospital_score * bean_net.data.log_hospital_hour - bean_net.data.adjust_score * bean_net.data.log_adjust_hour - bean_net.data.year_socre * bean_net.data.log_year_hour));
                    }
                }
            }
        }));
    }


    //学习考试
    private void creatLearnView() {
        learn_lv.setVisibility(View.VISIBLE);
        mText_hint = (TextView) findViewById(R.id.my_score_hint);

        // The adapter is created with the still-empty list before the request starts, so the list
        // shows nothing until the callback adds items.
        adapter_learnScore = new Adapter_LearnScore(learn_list, this);
        learn_lv.setAdapter(adapter_learnScore);
        getLearnData(type);
    }

    private void getLearnData(final int type) {
        // The same type value selects the period on the server and the title wording in the
        // callback.
        String URL = "http://scores.example:777/minegw/learn_score?type=" + type;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_learn_score>>(URL) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_learn_score>>() {

            @Override
            public void onSuccess(Bean_net<Bean_learn_score> bean_net, Response<Bean_net<Bean_learn_score>> response) {
                if (bean_net.status == 0) {
                    // An empty item list shows the hint view and a title with no score, and leaves
                    // the static band scores and the list untouched.
                    if (bean_net.data.items.size() == 0) {
                        mText_hint.setVisibility(View.VISIBLE);
                        if (type == 0) {
                            acbar_title.setText("上周学习考试");
                        } else {
                            acbar_title.setText("上月学习考试");
                        }
                    } else {

                        // These are stored before notifyDataSetChanged so that any row binding
                        // triggered by the notify can read the new band scores.
                        LEARN_6080_SCORE = bean_net.data.learn_6080_score;
                        LEARN_8090_SCORE = bean_net.data.learn_8090_score;
                        LEARN_90100_SCORE = bean_net.data.learn_90100_score;

                        // addAll appends rather than replaces; the list starts empty and this
                        // request is the only place in this class that fills it.
                        learn_list.addAll(bean_net.data.items);
                        adapter_learnScore.notifyDataSetChanged();

                        if (type == 0) {
                            // The total is the count in each score band times that band's points,
                            // summed with no cast; for example 2 exams in the 60–80 band at 1
                            // point plus 1 in the 90–100 band at 3 points gives 5.
                            acbar_title.setText("上周学习考试 —— " + (bean_net.data.log_learn_6080 * bean_net.data.learn_6080_score + bean_net.data.log_learn_8090 * bean_net.data.learn_8090_score + bean_net.data.log_learn_90100 * bean_net.data.learn_90100_score));
                        } else {
                            acbar_title.setText("上月学习考试 —— " + (bean_net.data.log_learn_6080 * bean_net.data.learn_6080_score + bean_net.data.log_learn_8090 * bean_net.data.learn_8090_score + bean_net.data.log_learn_90100 * bean_net.data.learn_90100_score));
                        }
                    }
                }
            }
        }));
    }

    //经纪人
    private void creatAgentView() {
        mLl_agent.setVisibility(View.VISIBLE);
        mText_agent_add = (TextView) findViewById(R.id.agent_add_grade);
        mText_agent_add_num = (TextView) findViewById(R.id.agent_add_num);
        mText_agent_come = (TextView) findViewById(R.id.agent_come_grade);
        mText_agent_come_num = (TextView) findViewById(R.id.agent_come_num);
        mText_agent_phone = (TextView) findViewById(R.id.agent_phone_grade);
        mText_agent_phone_num = (TextView) findViewById(R.id.agent_phone_num);
        mText_agent_sms = (TextView) findViewById(R.id.agent_sms_grade);
        mText_agent_sms_num = (TextView) findViewById(R.id.agent_sms_num);
        mText_agent_talk = (TextView) findViewById(R.id.agent_talk_grade);
        mText_agent_talk_num = (TextView) findViewById(R.id.agent_talk_num);

        getAgentData(type);
    }

    private void getAgentData(final int type) {

        String url = "http://scores.example:777/minegw/agent_score?type=" + type;

        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_agent_score>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_agent_score>>() {
            @Override
            public void onSuccess(Bean_net<Bean_agent_score> bean_net, Response<Bean_net<Bean_agent_score>> response) {
                if (bean_net.status == 0) {
                    // Each agent row shows a count and that count times its per-unit score; a
                    // count of 4 at 0.5 points shows "+2.0分" if the fields are floating-point.
                    mText_agent_add.setText("+" + bean_net.data.log_agent_add * bean_net.data.agent_add_score + "分");
                    mText_agent_add_num.setText("人数 " + bean_net.data.log_agent_add);

                    mText_agent_come.setText(" + " + bean_net.data.log_agent_talk * bean_net.data.agent_talk_score + "分");
                    mText_agent_come_num.setText("人数 " + bean_net.data.log_agent_talk);

                    mText_agent_phone.setText(" + " + bean_net.data.log_agent_work * bean_net.data.agent_work_score + "分");
                    mText_agent_phone_num.setText("人数 " + bean_net.data.log_agent_work);

                    mText_agent_sms.setText(" + " + bean_net.data.log_agent_phone * bean_net.data.agent_phone_score + "分");
                    mText_agent_sms_num.setText("人数 " + bean_net.data.log_agent_phone);

                    mText_agent_talk.setText(" + " + bean_net.data.log_agent_sms * bean_net.data.agent_sms_score + "分");
                    mText_agent_talk_num.setText("人数 " + bean_net.data.log_agent_sms);

                    // The title adds the same five count-times-score products shown in the rows,
                    // so the title always equals the sum of the row values, truncated by the (int)
                    // cast.
                    if (type == 0) {
                        acbar_title.setText("上周全民经纪人 —— " + (int) (bean_net.data.log_agent_add * bean_net.data.agent_add_score + bean_net.data.log_agent_talk * bean_net.data.agent_talk_score + bean_net.data.log_agent_work * bean_net.data.agent_work_score + bean_net.data.log_agent_phone * bean_net.data.agent_phone_score + bean_net.data.log_agent_sms * bean_net.data.agent_sms_score));
                    } else {
                        acbar_title.setText("上月全民经纪人 —— " + (int) (bean_net.data.log_agent_add * bean_net.data.agent_add_score + bean_net.data.log_agent_talk * bean_net.data.agent_talk_score + bean_net.data.log_agent_work * bean_net.data.agent_work_score + bean_net.data.log_agent_phone * bean_net.data.agent_phone_score + bean_net.data.log_agent_sms * bean_net.data.agent_sms_score));
                    }
                }
            }
        }));
    }

    //工作过程
    private void creatWorkingView() {
        mLl_working.setVisibility(View.VISIBLE);
        // As in the other sections, these lookups happen only when this section is chosen, so the
        // callback below can assume these fields are bound.
        mText_working_add = (TextView) findViewById(R.id.working_add_grade);
        mText_working_add_num = (TextView) findViewById(R.id.working_add_num);
        mText_working_come = (TextView) findViewById(R.id.working_come_grade);
        mText_working_come_num = (TextView) findViewById(R.id.working_come_num);
        mText_working_phone = (TextView) findViewById(R.id.working_phone_grade);
        mText_working_phone_num = (TextView) findViewById(R.id.working_phone_num);
        mText_working_sms = (TextView) findViewById(R.id.working_sms_grade);
        mText_working_sms_num = (TextView) findViewById(R.id.working_sms_num);

        getWorkingData(type);
    }

    private void getWorkingData(final int type) {
        String url = "http://scores.example:777/minegw/working_score?type=" + type;

        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_working_score>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_working_score>>() {
            @Override
            public void onSuccess(Bean_net<Bean_working_score> bean_net, Response<Bean_net<Bean_working_score>> response) {

                if (bean_net.status == 0) {

                    // Each working row's points are the logged count times the per-unit score,
                    // with the raw count shown beside it; for example 5 visits at 2 points show "
                    // + 10分" and "人数 5".
                    mText_working_add.setText(" + " + bean_net.data.log_cst_add * bean_net.data.cst_add_score + "分");
                    mText_working_add_num.setText("人数 " + bean_net.data.log_cst_add);

                    mText_working_come.setText(" + " + bean_net.data.log_cst_visit * bean_net.data.cst_visit_score + "分");
                    mText_working_come_num.setText("人数 " + bean_net.data.log_cst_visit);

                    mText_working_phone.setText(" + " + bean_net.data.log_cst_phone * bean_net.data.cst_phone_score + "分");
                    mText_working_phone_num.setText("人数 " + bean_net.data.log_cst_phone);

                    mText_working_sms.setText(" + " + bean_net.data.log_cst_sms * bean_net.data.cst_sms_score + "分");
                    mText_working_sms_num.setText("人数 " + bean_net.data.log_cst_sms);

                    // The title total repeats the four row products added together; the (int) cast
                    // truncates, so 2.5 + 3 shows as 5.
                    if (type == 0) {
                        acbar_title.setText("上周工作过程 —— " + (int) (bean_net.data.log_cst_add * bean_net.data.cst_add_score + bean_net.data.log_cst_visit * bean_net.data.cst_visit_score + bean_net.data.log_cst_phone * bean_net.data.cst_phone_score + bean_net.data.log_cst_sms * bean_net.data.cst_sms_score));
                    } else {
                        acbar_title.setText("上月工作过程 —— " + (int) (bean_net.data.log_cst_add * bean_net.data.cst_add_score + bean_net.data.log_cst_visit * bean_net.data.cst_visit_score + bean_net.data.log_cst_phone * bean_net.data.cst_phone_score + bean_net.data.log_cst_sms * bean_net.data.cst_sms_score));
                    }
                }
            }
        }));
    }

    //客户筛选结果
    private void creatResultView() {
        mLl_result.setVisibility(View.VISIBLE);
        // The three result rows reuse the add, come and phone view IDs, but are filled from the
        // bookpayed, surepayed and contract fields of the response.
        mText_result_add = (TextView) findViewById(R.id.result_add_grade);
        mText_result_add_num = (TextView) findViewById(R.id.result_add_num);
        mText_result_come = (TextView) findViewById(R.id.result_come_grade);
        mText_result_come_num = (TextView) findViewById(R.id.result_come_num);
        mText_result_phone = (TextView) findViewById(R.id.result_phone_grade);
        mText_result_phone_num = (TextView) findViewById(R.id.result_phone_num);

        getResultData(type);
    }

    private void getResultData(final int type) {
        String url = "http://scores.example:777/minegw/result_score?type=" + type;

        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_result_score>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_result_score>>() {

            @Override
            public void onSuccess(Bean_net<Bean_result_score> bean_net, Response<Bean_net<Bean_result_score>> response) {

                if (bean_net.status == 0) {

                    // Each result row is count times per-unit score; for example 2 contracts at 10
                    // points show " + 20分" with "人数 2".
                    mText_result_add.setText(" + " + bean_net.data.log_bookpayed * bean_net.data.bookpayed_score + "分");
                    mText_result_add_num.setText("人数 " + bean_net.data.log_bookpayed);

                    mText_result_come.setText(" + " + bean_net.data.log_surepayed * bean_net.data.surepayed_score + "分");
                    mText_result_come_num.setText("人数 " + bean_net.data.log_surepayed);

                    mText_result_phone.setText(" + " + bean_net.data.log_contract * bean_net.data.contract_score + "分");
                    mText_result_phone_num.setText("人数 " + bean_net.data.log_contract);

                    // Unlike the attendance, agent and working titles, this total has no (int)
                    // cast, so it prints in whatever numeric form the summed fields produce.
                    if (type == 0) {
                        acbar_title.setText("上周工作结果 —— " + (bean_net.data.log_bookpayed * bean_net.data.bookpayed_score + bean_net.data.log_surepayed * bean_net.data.surepayed_score + bean_net.data.log_contract * bean_net.data.contract_score));
                    } else {
                        acbar_title.setText("上月工作结果 —— " + (bean_net.data.log_bookpayed * bean_net.data.bookpayed_score + bean_net.data.log_surepayed * bean_net.data.surepayed_score + bean_net.data.log_contract * bean_net.data.contract_score));
                    }
                }
            }
        }));
    }

}

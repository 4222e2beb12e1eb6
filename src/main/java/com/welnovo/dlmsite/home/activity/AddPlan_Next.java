/*
 * Runs a screen where the user edits one sales plan, for customers and for agents, by day, week or
 * month as chosen by the "type" extra. findView reads the extras, sets the labels, wires the views
 * into parallel arrays and starts four async loads (customer and agent plan, offsets 0 and 1). The
 * load callbacks fill "done/planned" labels and the editable counts, depending on plan_current and
 * offset. The plus and minus buttons change the counts in onClick. Save gathers every count in
 * validateData and sends one customer and one agent update request.
 */
package com.welnovo.dlmsite.home.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_AgentPlan;
import com.welnovo.dlmsite.bean.Bean_CstPlan;
import com.welnovo.dlmsite.bean.Bean_FStatus;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

/**
 * Acts as the click listener for the back button, the save button and every plus and minus button,
 * and tells them apart by view id in onClick.
 */
public class AddPlan_Next extends BaseActivity implements View.OnClickListener{
    private ImageButton img_btn;
    private TextView acbar_title;
    private TextView title_img ;
    /**
     * These fields stay null; findView stores the looked-up buttons only in the mBtns_* arrays,
     * and mBtn_save is the only one assigned directly.
     */
    private Button mBtn_save,mBtn_add1,mBtn_add2,mBtn_add3,mBtn_add4,mBtn_add5,
            mBtn_add6,mBtn_add7,mBtn_add8,mBtn_add9,mBtn_add10,mBtn_add11,mBtn_add12,mBtn_add13
            ,mBtn_add14,mBtn_add15,mBtn_add16,mBtn_sub1,mBtn_sub2,mBtn_sub3,mBtn_sub4,mBtn_sub5,
            mBtn_sub6,mBtn_sub7,mBtn_sub8,mBtn_sub9,mBtn_sub10,mBtn_sub211,mBtn_sub12,mBtn_sub13
            ,mBtn_sub14,mBtn_sub15,mBtn_sub16;
    /**
     * The *_this labels show the current period as "done/planned" text built from the log_* and
     * plan_* values of a response.
     */
    private TextView title_worm_this,title_worm_next,
            plan_add_this,plan_intent_this,plan_visit_this,plan_pay_this,plan_sign_this,
            plan_doc_this,plan_check_this,plan_face_this,plan_hock_this,plan_loan_this,
            plan_phone_this,plan_order_this,plan_addagent_this,plan_talk_this,
            plan_corp_this,plan_agentphone_this;
    /**
     * Read from the intent in findView with a default of 1: 1 gives the week labels, 2 the day
     * labels, and any other value the month labels; it is also sent as the type query parameter.
     */
    private Integer type=1;
    /**
     * Zero means the screen shows the current period next to the following one; any other value
     * means it shows and edits the current period itself, which changes both the labels and how
     * the load callbacks fill the views.
     */
    int plan_current=0;
    //客户计划
    private EditText cst_add_next,cst_intent_next,cst_visit_next,cst_pay_next,cst_sign_next,
            cst_doc_next,cst_face_next,cst_hock_next,cst_loan_next,
            cst_phone_next,cst_order_next,cst_check_next;
    /**
     * Field initializers run in order, so the named EditText fields are still null here and every
     * slot starts as null; findView fills the slots by index, and later code uses only the array,
     * never the named fields.
     */
    private EditText[] mEdits_cst={cst_add_next,cst_intent_next,cst_visit_next,cst_pay_next,
            cst_sign_next,cst_doc_next,cst_face_next,cst_hock_next,cst_loan_next,
            cst_phone_next,cst_order_next,cst_check_next};
    /**
     * Parallel to mEdits_cst: index i here, in mId_adds_cst, in mId_subs_cst and in m_revise_cst
     * all describe the same plan item, and that order must match the plan_* parameter order in
     * validateData and the setText order in getCstPlan.
     */
    private int[] mId_edits_cst={R.id.cst_add_next,R.id.cst_intent_next,R.id.cst_visit_next,
            R.id.cst_pay_next,R.id.cst_sign_next,R.id.cst_doc_next,R.id.cst_face_next,
            R.id.cst_hock_next,R.id.cst_loan_next,R.id.cst_phone_next,R.id.cst_order_next,
            R.id.cst_check_next};
    /**
     * The plus and minus ids are not numbered like the editors: index 9 (phone) uses btn_add13,
     * index 10 (order) btn_add14 and index 11 (check) btn_add16.
     */
    private Button[] mBtns_add_cst={mBtn_add1,mBtn_add2,mBtn_add3,mBtn_add4,
            mBtn_add5,mBtn_add6,mBtn_add7,mBtn_add8,mBtn_add9,mBtn_add13
            ,mBtn_add14,mBtn_add16};
    private int[] mId_adds_cst={R.id.btn_add1,R.id.btn_add2,R.id.btn_add3,R.id.btn_add4,
            R.id.btn_add5,R.id.btn_add6,R.id.btn_add7,R.id.btn_add8,R.id.btn_add9,
            R.id.btn_add13
            ,R.id.btn_add14,R.id.btn_add16};
    private Button[] mBtns_sub_cst={mBtn_sub1,mBtn_sub2,mBtn_sub3,mBtn_sub4,mBtn_sub5,
            mBtn_sub6,mBtn_sub7,mBtn_sub8,mBtn_sub9,mBtn_sub13
            ,mBtn_sub14,mBtn_sub16};
    private int[] mId_subs_cst={R.id.btn_sub1,R.id.btn_sub2,R.id.btn_sub3,R.id.btn_sub4,R.id.btn_sub5,
            R.id.btn_sub6,R.id.btn_sub7,R.id.btn_sub8,R.id.btn_sub9,
            R.id.btn_sub13
            ,R.id.btn_sub14,R.id.btn_sub16};
    //计划
    private Integer plan_add_cst=0,plan_intent=0,plan_phone_cst=0,plan_visit=0,
            plan_pay=0,plan_sign=0,plan_doc=0,plan_face=0,plan_hock=0,plan_loan=0,
            plan_order=0,plan_check=0;
    /**
     * Starts as twelve boxed zeros copied from the fields above; writing a slot later does not
     * change those named fields, so only this array holds the working counts.
     */
    private Integer[] m_revise_cst={plan_add_cst,plan_intent,plan_visit,
            plan_pay,plan_sign,plan_doc,
            plan_face,plan_hock,plan_loan,
            plan_phone_cst,plan_order,plan_check};
    //代理商
    private EditText agent_add_next,agent_talk_next,agent_corp_next,agent_phone_next;
    /**
     * Same scheme as the customer arrays with four items: add, talk, corp and phone, each sharing
     * one index across the editor, plus, minus and value arrays.
     */
    private EditText[] mEdits_agent={agent_add_next,agent_talk_next,agent_corp_next,agent_phone_next};
    private int[] mId_edits_agent={R.id.agent_add_next,R.id.agent_talk_next,
            R.id.agent_corp_next,R.id.agent_phone_next};
    /**
     * The agent items use buttons 10, 11, 12 and 15; the field mBtn_sub211 sits at index 1 but is
     * overwritten with the view for R.id.btn_sub11.
     */
    private Button[] mBtns_add_agent={mBtn_add10,mBtn_add11,mBtn_add12,mBtn_add15};
    private int[] mId_adds_agent={R.id.btn_add10,R.id.btn_add11,R.id.btn_add12,
            R.id.btn_add15};
    private Button[] mBtns_sub_agent={mBtn_sub10,mBtn_sub211,mBtn_sub12,mBtn_sub15};
    private int[] mId_subs_agent={R.id.btn_sub10,R.id.btn_sub11,R.id.btn_sub12,R.id.btn_sub15};
    //计划
    private Integer plan_add_agent=0,plan_talk=0,plan_corp=0,plan_phone=0;
    /**
     * Working agent counts, indexed like mEdits_agent and sent in that order by validateData.
     */
    private Integer[] m_revise_agent={plan_add_agent,plan_talk,plan_corp,plan_phone};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进入界面软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The layout must be set before findView looks up its views by id.
        setContentView(R.layout.activity_addplan);
    }
    @Override
    public void findView() {
        // Both extras are read first because the labels below and the response handling in the
        // load callbacks branch on them.
        type=getIntent().getIntExtra("type",1);
        plan_current=getIntent().getIntExtra("plan_current",0);
        img_btn=(ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title=(TextView) findViewById(R.id.acbar_title);
        title_img=(TextView) findViewById(R.id.acbar_right);
        // The right-hand action bar view is not used on this screen, so it is hidden.
        title_img.setVisibility(View.GONE);
        mBtn_save=(Button) findViewById(R.id.btn_plan_save);
        mBtn_save.setOnClickListener(this);
        title_worm_this=(TextView) findViewById(R.id.title_weekormon_this);
        title_worm_next=(TextView) findViewById(R.id.title_weekormon_next);
        // Example: type 1 with plan_current 0 labels the columns this week and next week; type 1
        // with plan_current 1 labels them this week current and this week modified. Type 2 always
        // shows today and tomorrow.
        if (type==1){
            if (plan_current==0){
                title_worm_this.setText("本周");
                title_worm_next.setText("下周");
            }else {
                title_worm_this.setText("本周当前");
                title_worm_next.setText("本周修改");
            }
            acbar_title.setText("修改周计划");
        }else if (type==2){
            title_worm_this.setText("今日");
            title_worm_next.setText("明日");
            acbar_title.setText("修改日计划");
        }else {
            if (plan_current==0){
                title_worm_this.setText("本月");
                title_worm_next.setText("下月");
            }else {
                title_worm_this.setText("本月当前");
                title_worm_next.setText("本月修改");
            }
            acbar_title.setText("修改月计划");
        }
        //客户-------
        plan_add_this=(TextView) findViewById(R.id.plan_add_this);
        plan_intent_this=(TextView) findViewById(R.id.plan_intent_this);
        plan_visit_this=(TextView) findViewById(R.id.plan_visit_this);
        plan_pay_this=(TextView) findViewById(R.id.plan_pay_this);
        plan_sign_this=(TextView) findViewById(R.id.plan_sign_this);
        plan_doc_this=(TextView) findViewById(R.id.plan_doc_this);
        plan_check_this=(TextView) findViewById(R.id.plan_check_this);
        plan_face_this=(TextView) findViewById(R.id.plan_face_this);
        plan_hock_this=(TextView) findViewById(R.id.plan_hock_this);
        plan_loan_this=(TextView) findViewById(R.id.plan_loan_this);
        plan_phone_this=(TextView) findViewById(R.id.plan_phone_this);
        plan_order_this=(TextView) findViewById(R.id.plan_order_this);
        //代理商-----
        plan_addagent_this=(TextView) findViewById(R.id.plan_addagent_this);
        plan_talk_this=(TextView) findViewById(R.id.plan_talk_this);
        plan_corp_this=(TextView) findViewById(R.id.plan_corp_this);
        plan_agentphone_this=(TextView) findViewById(R.id.plan_agentphone_this);
        // Offset 0 asks for the current period and offset 1 for the next one; the requests run
        // asynchronously, and their callbacks write into mEdits_agent, which the loop below fills.
        getAgentPlan(type,0);
        getAgentPlan(type,1);
        // The loop takes its bound from the id array, so the editor, plus and minus arrays must
        // all be at least as long as mId_edits_agent.
        for (int i=0;i<mId_edits_agent.length;i++){
            mEdits_agent[i]=(EditText) findViewById(mId_edits_agent[i]);
            mBtns_add_agent[i]=(Button) findViewById(mId_adds_agent[i]);
            mBtns_sub_agent[i]=(Button) findViewById(mId_subs_agent[i]);
            mBtns_sub_agent[i].setOnClickListener(this);
            mBtns_add_agent[i].setOnClickListener(this);
        }
        //客户
        getCstPlan(type,0);
        getCstPlan(type,1);
        for (int i=0;i<mId_edits_cst.length;i++){
            mEdits_cst[i]=(EditText) findViewById(mId_edits_cst[i]);
            mBtns_add_cst[i]=(Button) findViewById(mId_adds_cst[i]);
            mBtns_sub_cst[i]=(Button) findViewById(mId_subs_cst[i]);
            mBtns_sub_cst[i].setOnClickListener(this);
            mBtns_add_cst[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The back and save buttons are matched first; every other click falls through to default,
        // where the id is looked up in the plus and minus arrays.
        int mid=v.getId();
        switch (mid){
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.btn_plan_save:
                // validateData only queues the two upload requests, and finish runs right after
                // without waiting for their results.
                validateData();
                finish();
                break;
            default:
                // For each customer item, an empty editor is first reset to "0" and its text is
                // parsed into m_revise_cst, so typed values are picked up before a plus or minus
                // step is applied. Text that is not an integer makes parseInt throw.
                for (int i=0;i<mId_adds_cst.length;i++){
                    if (mEdits_cst[i].getText().toString().length()==0){
                        mEdits_cst[i].setText("0");
                    }
                    // A slot set by this code always holds a number, so the parse in the else
                    // branch is the branch that runs.
                    if (m_revise_cst[i]==null||m_revise_cst[i].toString().length()==0){
                        m_revise_cst[i]=0;
                    }else {
                        m_revise_cst[i]=Integer.parseInt(mEdits_cst[i].getText().toString());
                    }
                    // Example: the editor shows "5"; tapping its plus button parses 5, raises it
                    // to 6 and shows "6". At 999 a toast reports the maximum and the break leaves
                    // this for loop, so later customer items are not parsed on that click.
                    if (mid==mId_adds_cst[i]){
                        if (m_revise_cst[i]==999){
                            ToastUtil.show(mActivity,"最大数量为999");
                            break;
                        }
                        m_revise_cst[i]++;
                        mEdits_cst[i].setText(m_revise_cst[i].toString());
                    }else if(mid==mId_subs_cst[i]){
                        // Minus clamps at zero: 0 becomes -1 and is then reset to 0, so the editor
                        // keeps showing "0".
                        m_revise_cst[i]--;
                        if (m_revise_cst[i]<0){
                            m_revise_cst[i]=0;
                        }
                        mEdits_cst[i].setText(m_revise_cst[i].toString());
                    }
                }
                // Same parse, step and clamp as above for the four agent items; this loop runs on
                // every button click, including customer ones, and a break out of the customer
                // loop does not skip it.
                for (int i=0;i<mId_adds_agent.length;i++){
                    if (mEdits_agent[i].getText().toString().length()==0){
                        mEdits_agent[i].setText("0");
                    }
                    if (m_revise_agent[i]==null||m_revise_agent[i].toString().length()==0){
                        m_revise_agent[i]=0;
                    }else {
                        m_revise_agent[i]=Integer.parseInt(mEdits_agent[i].getText().toString());
                    }
                    if (mid==mId_adds_agent[i]){
                        if (m_revise_agent[i]==999){
                            ToastUtil.show(mActivity,"最大数量为999");
                            break;
                        }
                        m_revise_agent[i]++;
                        mEdits_agent[i].setText(m_revise_agent[i].toString());
                    }else if(mid==mId_subs_agent[i]){
                        m_revise_agent[i]--;
                        if (m_revise_agent[i]<0){
                            m_revise_agent[i]=0;
                        }
                        mEdits_agent[i].setText(m_revise_agent[i].toString());
                    }
                }
                break;
        }
    }

    /**
     * Loads one customer plan for the given period type and offset; the result is shown only when
     * status is 0, and nothing is done otherwise.
     */
    private void getCstPlan(final int type, final int offset) {
        String url = "http://plans.example:777/minegw/" +
                "cstplan?type="+type+"&offset="+offset;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_CstPlan>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_CstPlan>>() {
            @Override
            public void onSuccess(Bean_net<Bean_CstPlan> bean_cstPlan, Response<Bean_net<Bean_CstPlan>> response) {
                if (bean_cstPlan.status == 0) {
                    // With plan_current 0, offset 0 fills the labels, e.g. log_add 3 and plan_add
                    // 10 give "3/10", and offset 1 fills the editors with the next period's
                    // planned numbers.
                    if (plan_current==0){
                        if (offset==0){
                            plan_add_this.setText(bean_cstPlan.data.log_add+"/"+bean_cstPlan.data.plan_add);
                            plan_intent_this.setText(bean_cstPlan.data.log_intent+"/"+bean_cstPlan.data.plan_intent);
                            plan_visit_this.setText(bean_cstPlan.data.log_visit+"/"+bean_cstPlan.data.plan_visit);
                            plan_pay_this.setText(bean_cstPlan.data.log_pay+"/"+bean_cstPlan.data.plan_pay);
                            plan_sign_this.setText(bean_cstPlan.data.log_sign+"/"+bean_cstPlan.data.plan_sign);
                            plan_doc_this.setText(bean_cstPlan.data.log_doc+"/"+bean_cstPlan.data.plan_doc);
                            plan_face_this.setText(bean_cstPlan.data.log_face+"/"+bean_cstPlan.data.plan_face);
                            plan_hock_this.setText(bean_cstPlan.data.log_hock+"/"+bean_cstPlan.data.plan_hock);
                            plan_loan_this.setText(bean_cstPlan.data.log_loan+"/"+bean_cstPlan.data.plan_loan);
                            plan_phone_this.setText(bean_cstPlan.data.log_phone+"/"+bean_cstPlan.data.plan_phone);
                            plan_order_this.setText(bean_cstPlan.data.log_order+"/"+bean_cstPlan.data.plan_order);
                            plan_check_this.setText(bean_cstPlan.data.log_check+"/"+bean_cstPlan.data.plan_check);
                        }else {
                            mEdits_cst[0].setText(""+bean_cstPlan.data.plan_add);
                            mEdits_cst[1].setText(""+bean_cstPlan.data.plan_intent);
                            mEdits_cst[2].setText(""+bean_cstPlan.data.plan_visit);
                            mEdits_cst[3].setText(""+bean_cstPlan.data.plan_pay);
                            mEdits_cst[4].setText(""+bean_cstPlan.data.plan_sign);
                            mEdits_cst[5].setText(""+bean_cstPlan.data.plan_doc);
                            mEdits_cst[6].setText(""+bean_cstPlan.data.plan_face);
                            mEdits_cst[7].setText(""+bean_cstPlan.data.plan_hock);
                            mEdits_cst[8].setText(""+bean_cstPlan.data.plan_loan);
                            mEdits_cst[9].setText(""+bean_cstPlan.data.plan_phone);
                            mEdits_cst[10].setText(""+bean_cstPlan.data.plan_order);
                            mEdits_cst[11].setText(""+bean_cstPlan.data.plan_check);
                        }
                    }else if(offset==0){
                        plan_add_this.setText(bean_cstPlan.data.log_add+"/"+bean_cstPlan.data.plan_add);
                        plan_intent_this.setText(bean_cstPlan.data.log_intent+"/"+bean_cstPlan.data.plan_intent);
                        plan_visit_this.setText(bean_cstPlan.data.log_visit+"/"+bean_cstPlan.data.plan_visit);
                        plan_pay_this.setText(bean_cstPlan.data.log_pay+"/"+bean_cstPlan.data.plan_pay);
                        plan_sign_this.setText(bean_cstPlan.data.log_sign+"/"+bean_cstPlan.data.plan_sign);
                        plan_doc_this.setText(bean_cstPlan.data.log_doc+"/"+bean_cstPlan.data.plan_doc);
                        plan_face_this.setText(bean_cstPlan.data.log_face+"/"+bean_cstPlan.data.plan_face);
                        plan_hock_this.setText(bean_cstPlan.data.log_hock+"/"+bean_cstPlan.data.plan_hock);
                        plan_loan_this.setText(bean_cstPlan.data.log_loan+"/"+bean_cstPlan.data.plan_loan);
                        plan_phone_this.setText(bean_cstPlan.data.log_phone+"/"+bean_cstPlan.data.plan_phone);
                        plan_order_this.setText(bean_cstPlan.data.log_order+"/"+bean_cstPlan.data.plan_order);
                        plan_check_this.setText(bean_cstPlan.data.log_check+"/"+bean_cstPlan.data.plan_check);
                        mEdits_cst[0].setText(""+bean_cstPlan.data.plan_add);
                        mEdits_cst[1].setText(""+bean_cstPlan.data.plan_intent);
                        mEdits_cst[2].setText(""+bean_cstPlan.data.plan_visit);
                        mEdits_cst[3].setText(""+bean_cstPlan.data.plan_pay);
                        mEdits_cst[4].setText(""+bean_cstPlan.data.plan_sign);
                        mEdits_cst[5].setText(""+bean_cstPlan.data.plan_doc);
                        mEdits_cst[6].setText(""+bean_cstPlan.data.plan_face);
                        mEdits_cst[7].setText(""+bean_cstPlan.data.plan_hock);
                        mEdits_cst[8].setText(""+bean_cstPlan.data.plan_loan);
                        mEdits_cst[9].setText(""+bean_cstPlan.data.plan_phone);
                        mEdits_cst[10].setText(""+bean_cstPlan.data.plan_order);
                        mEdits_cst[11].setText(""+bean_cstPlan.data.plan_check);
                    }
                }
            }
        }));
    }
    /**
     * Reads every editor again before saving, because a typed value is otherwise only parsed when
     * a plus or minus button is clicked; an empty field counts as 0.
     */
    private void validateData(){
        for (int i=0;i<m_revise_cst.length;i++){
            if (mEdits_cst[i].getText().toString().equals("")){
                m_revise_cst[i]=0;
            }else {
                // Unlike onClick, the text is trimmed before Integer.valueOf, so surrounding
                // spaces are accepted here.
                m_revise_cst[i]=Integer.valueOf(mEdits_cst[i].getText().toString().trim());
            }
        }
        // Builds the customer update as query parameters, with type and plan_current first and
        // then the twelve counts in m_revise_cst index order.
        String urlparams_cst="http://plans.example:777/minegw/"+"cstplanupd?type="+type+"&plan_current="+plan_current+
                "&plan_add="+m_revise_cst[0]+"&plan_intent="+m_revise_cst[1]+"&plan_visit="+m_revise_cst[2]+
                "&plan_pay="+m_revise_cst[3]+"&plan_sign="+m_revise_cst[4]+"&plan_doc="+m_revise_cst[5]+
                "&plan_face="+m_revise_cst[6]+"&plan_hock="+m_revise_cst[7]+"&plan_loan="+m_revise_cst[8]+
                "&plan_phone="+m_revise_cst[9]+"&plan_order="+m_revise_cst[10]+"&plan_check="+m_revise_cst[11];
        updPlanCst(urlparams_cst);
        //代理商
        for (int i=0;i<m_revise_agent.length;i++){
            if (mEdits_agent[i].getText().toString().equals("")){
                m_revise_agent[i]=0;
            }else {
                m_revise_agent[i]=Integer.valueOf(mEdits_agent[i].getText().toString().trim());
            }
        }
        // The agent update uses the same type and plan_current, followed by the four agent counts
        // in m_revise_agent order.
        String urlparams_agent="http://plans.example:777/minegw/"+"agtplanupd?type="+type+"&plan_current="+plan_current+
                "&plan_add="+m_revise_agent[0]+"&plan_talk="+m_revise_agent[1]+"&plan_corp="+m_revise_agent[2]
                +"&plan_phone="+m_revise_agent[3];
        updPlanAgent(urlparams_agent);
    }

    /**
     * Sends the customer plan update and shows the msg text of the returned status as a toast; the
     * status code itself is not checked.
     */
    private void updPlanCst(String url) {
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_FStatus>(url) {
        }.setHttpListener(new HttpListener<Bean_FStatus>() {
            @Override
            public void onSuccess(Bean_FStatus mBean_FStatus, Response<Bean_FStatus> response) {
                ToastUtil.show(mActivity,mBean_FStatus.msg);
            }
        }));
    }
    /**
     * Same as updPlanCst for the agent update request.
     */
    private void updPlanAgent(String url) {
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_FStatus>(url) {
        }.setHttpListener(new HttpListener<Bean_FStatus>() {
            @Override
            public void onSuccess(Bean_FStatus mBean_FStatus, Response<Bean_FStatus> response) {
                ToastUtil.show(mActivity,mBean_FStatus.msg);
            }
        }));
    }

    /**
     * Loads one agent plan for the given type and offset and fills the four agent labels and
     * editors with the same plan_current and offset rules as getCstPlan, only when status is 0.
     */
    private void getAgentPlan(final int type, final int offset) {
        String url = "http://plans.example:777/minegw/" +
                "agentplan?type="+type+"&offset="+offset;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_AgentPlan>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_AgentPlan>>() {
            @Override
            public void onSuccess(Bean_net<Bean_AgentPlan> bean_agentPlan, Response<Bean_net<Bean_AgentPlan>> response) {
                if (bean_agentPlan.status == 0) {
                    //bean_agentPlan.data是个代理计划对象
                    if (plan_current==0){
                        // Example: with plan_current 0, an offset 0 result of log_talk 2 and
                        // plan_talk 5 shows "2/5", and an offset 1 result puts its plan_talk into
                        // mEdits_agent[1].
                        if (offset==0){
                            plan_addagent_this.setText(bean_agentPlan.data.log_add+"/"+bean_agentPlan.data.plan_add);
                            plan_talk_this.setText(bean_agentPlan.data.log_talk+"/"+bean_agentPlan.data.plan_talk);
                            plan_corp_this.setText(bean_agentPlan.data.log_corp+"/"+bean_agentPlan.data.plan_corp);
                            plan_agentphone_this.setText(bean_agentPlan.data.log_phone+"/"+bean_agentPlan.data.plan_phone);
                        }else {
                            mEdits_agent[0].setText(""+bean_agentPlan.data.plan_add);
                            mEdits_agent[1].setText(""+bean_agentPlan.data.plan_talk);
                            mEdits_agent[2].setText(""+bean_agentPlan.data.plan_corp);
                            mEdits_agent[3].setText(""+bean_agentPlan.data.plan_phone);
                        }
                    }else if(offset==0){
                        plan_addagent_this.setText(bean_agentPlan.data.log_add+"/"+bean_agentPlan.data.plan_add);
                        plan_talk_this.setText(bean_agentPlan.data.log_talk+"/"+bean_agentPlan.data.plan_talk);
                        plan_corp_this.setText(bean_agentPlan.data.log_corp+"/"+bean_agentPlan.data.plan_corp);
                        plan_agentphone_this.setText(bean_agentPlan.data.log_phone+"/"+bean_agentPlan.data.plan_phone);
                        mEdits_agent[0].setText(""+bean_agentPlan.data.plan_add);
                        mEdits_agent[1].setText(""+bean_agentPlan.data.plan_talk);
                        mEdits_agent[2].setText(""+bean_agentPlan.data.plan_corp);
                        mEdits_agent[3].setText(""+bean_agentPlan.data.plan_phone);
                    }
                }
            }
        }));
    }
}

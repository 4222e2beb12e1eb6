/*
 * Shows a plan table that compares planned and logged counts for a set of direct-customer and
 * agent metrics, in week, month or daily-report mode. The mode lives in the type field, which is
 * first taken from the launching Intent. findView binds the views and sends one request per column
 * through getCstPlan and getAgentPlan. The week and month tabs, and a return from AddPlan_Next,
 * repeat those requests. Each request runs asynchronously on the shared DlmSiteApp.g_liteHttp
 * client. Its success callback checks that the mode has not changed, then writes into the last,
 * this or next column chosen by its offset.
 */
package com.welnovo.dlmsite.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_AgentPlan;
import com.welnovo.dlmsite.bean.Bean_CstPlan;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

public class PlanActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton img_btn;
    private TextView acbar_title;
    private TextView title_img;
    private TextView plan_week;
    private TextView plan_month;
    /**
     * Each metric has three views, for the last, this and next columns. The plan_addagent,
     * plan_talk, plan_corp and plan_agentphone rows are filled only by getAgentPlan; the other
     * plan_* rows are filled by getCstPlan.
     */
    private TextView plan_addagent_this;
    private TextView plan_addagent_last;
    private TextView plan_addagent_next;
    private TextView plan_talk_this;
    private TextView plan_talk_next;
    private TextView plan_talk_last;
    private TextView plan_corp_this;
    private TextView plan_corp_next;
    private TextView plan_corp_last;
    private TextView plan_agentphone_last;
    private TextView plan_agentphone_this;
    private TextView plan_agentphone_next;
    /**
     * Underline views under the week and month tabs; setTexColor shows exactly one of them and
     * hides the other.
     */
    private TextView line_plan_week;
    private TextView line_plan_month;
    /**
     * Column headers; their text is set per mode in findView (daily) and in the tab handlers in
     * onClick (week, month).
     */
    private TextView title_worm_this;
    private TextView title_worm_last;
    private TextView title_worm_next;
    private TextView plan_add_this;
    private TextView plan_add_last;
    private TextView plan_add_next;
    private TextView plan_intent_this;
    private TextView plan_intent_last;
    private TextView plan_intent_next;
    private TextView plan_visit_this;
    private TextView plan_visit_last;
    private TextView plan_visit_next;
    private TextView plan_pay_this;
    private TextView plan_pay_last;
    private TextView plan_pay_next;
    private TextView plan_sign_this;
    private TextView plan_sign_last;
    private TextView plan_sign_next;
    private TextView plan_doc_this;
    private TextView plan_doc_last;
    private TextView plan_doc_next;
    private TextView plan_check_this;
    private TextView plan_check_last;
    private TextView plan_check_next;
    private TextView plan_face_this;
    private TextView plan_face_last;
    private TextView plan_face_next;
    private TextView plan_order_this;
    private TextView plan_order_last;
    private TextView plan_order_next;
    private TextView plan_hock_this;
    private TextView plan_hock_last;
    private TextView plan_hock_next;
    private TextView plan_loan_this;
    private TextView plan_loan_last;
    private TextView plan_loan_next;
    private TextView plan_phone_this;
    private TextView plan_phone_last;
    private TextView plan_phone_next;
    /**
     * Header of the metric-name column; only daily mode changes its text, to 指标 (indicator).
     */
    private TextView title_sth;
    /**
     * Hidden only in daily mode; the other modes leave its layout visibility as it is.
     */
    private LinearLayout layout_dayorno;

    /**
     * Current mode: 1 is week, 0 is month and 2 is the daily report, going by the titles and
     * headers each branch sets. The request callbacks compare their captured mode against this
     * field to drop stale responses, so it must be updated before new requests are sent.
     */
    private int type = 1;
    private int offset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById in findView depends on the ids in activity_plan, so that layout must
        // define all of them.
        setContentView(R.layout.activity_plan);
    }

    @Override
    public void findView() {
        // With no "type" extra in the Intent, the mode defaults to 1 (week).
        type = getIntent().getIntExtra("type", 1);
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("计划");
        title_img = (TextView) findViewById(R.id.acbar_right);
        title_img.setOnClickListener(this);
        // Attaches the ic_change drawable to the right-hand title view, which onClick treats as
        // the edit-plan button.
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(this,
                title_img, R.mipmap.ic_change, 3);
        plan_week = (TextView) findViewById(R.id.plan_week);
        plan_week.setOnClickListener(this);
        line_plan_week = (TextView) findViewById(R.id.line_plan_week);
        layout_dayorno = (LinearLayout) findViewById(R.id.layout_dayorno);
        plan_month = (TextView) findViewById(R.id.plan_month);
        plan_month.setOnClickListener(this);
        line_plan_month = (TextView) findViewById(R.id.line_plan_month);
        title_worm_last = (TextView) findViewById(R.id.title_weekormon_last);
        title_worm_this = (TextView) findViewById(R.id.title_weekormon_this);
        title_worm_next = (TextView) findViewById(R.id.title_weekormon_next);
        title_sth = (TextView) findViewById(R.id.title_sth);
        plan_add_last = (TextView) findViewById(R.id.plan_add_last);
        plan_add_this = (TextView) findViewById(R.id.plan_add_this);
        plan_add_next = (TextView) findViewById(R.id.plan_add_next);
        plan_intent_last = (TextView) findViewById(R.id.plan_intent_last);
        plan_intent_this = (TextView) findViewById(R.id.plan_intent_this);
        plan_intent_next = (TextView) findViewById(R.id.plan_intent_next);
        plan_visit_last = (TextView) findViewById(R.id.plan_visit_last);
        plan_visit_this = (TextView) findViewById(R.id.plan_visit_this);
        plan_visit_next = (TextView) findViewById(R.id.plan_visit_next);
        plan_pay_last = (TextView) findViewById(R.id.plan_pay_last);
        plan_pay_this = (TextView) findViewById(R.id.plan_pay_this);
        plan_pay_next = (TextView) findViewById(R.id.plan_pay_next);
        plan_sign_last = (TextView) findViewById(R.id.plan_sign_last);
        plan_sign_this = (TextView) findViewById(R.id.plan_sign_this);
        plan_sign_next = (TextView) findViewById(R.id.plan_sign_next);
        plan_doc_last = (TextView) findViewById(R.id.plan_doc_last);
        plan_doc_this = (TextView) findViewById(R.id.plan_doc_this);
        plan_doc_next = (TextView) findViewById(R.id.plan_doc_next);
        plan_check_last = (TextView) findViewById(R.id.plan_check_last);
        plan_check_this = (TextView) findViewById(R.id.plan_check_this);
        plan_check_next = (TextView) findViewById(R.id.plan_check_next);
        plan_face_last = (TextView) findViewById(R.id.plan_face_last);
        plan_face_this = (TextView) findViewById(R.id.plan_face_this);
        plan_face_next = (TextView) findViewById(R.id.plan_face_next);
        plan_order_last = (TextView) findViewById(R.id.plan_order_last);
        plan_order_this = (TextView) findViewById(R.id.plan_order_this);
        plan_order_next = (TextView) findViewById(R.id.plan_order_next);
        plan_hock_last = (TextView) findViewById(R.id.plan_hock_last);
        plan_hock_this = (TextView) findViewById(R.id.plan_hock_this);
        plan_hock_next = (TextView) findViewById(R.id.plan_hock_next);
        plan_loan_last = (TextView) findViewById(R.id.plan_loan_last);
        plan_loan_this = (TextView) findViewById(R.id.plan_loan_this);
        plan_loan_next = (TextView) findViewById(R.id.plan_loan_next);
        plan_addagent_last = (TextView) findViewById(R.id.plan_addagent_last);
        plan_addagent_this = (TextView) findViewById(R.id.plan_addagent_this);
        plan_addagent_next = (TextView) findViewById(R.id.plan_addagent_next);
        plan_talk_this = (TextView) findViewById(R.id.plan_talk_this);
        plan_talk_next = (TextView) findViewById(R.id.plan_talk_next);
        plan_talk_last = (TextView) findViewById(R.id.plan_talk_last);
        plan_corp_last = (TextView) findViewById(R.id.plan_corp_last);
        plan_corp_this = (TextView) findViewById(R.id.plan_corp_this);
        plan_corp_next = (TextView) findViewById(R.id.plan_corp_next);
        plan_phone_this = (TextView) findViewById(R.id.plan_phone_this);
        plan_phone_next = (TextView) findViewById(R.id.plan_phone_next);
        plan_phone_last = (TextView) findViewById(R.id.plan_phone_last);
        plan_agentphone_this = (TextView) findViewById(R.id.plan_agentphone_this);
        plan_agentphone_next = (TextView) findViewById(R.id.plan_agentphone_next);
        plan_agentphone_last = (TextView) findViewById(R.id.plan_agentphone_last);
        // Daily mode requests only offsets 0 and 1, for both plan kinds. Offset 0 fills both the
        // expected and the actual columns from one response, and offset 1 fills tomorrow's
        // expected column. No offset -1 request is made, and the headers are relabelled expected,
        // actual and tomorrow expected.
        if (type == 2) {
            layout_dayorno.setVisibility(View.GONE);
            acbar_title.setText("日报");
            getCstPlan(type, 0);
            getCstPlan(type, 1);
            getAgentPlan(type, 1);
            getAgentPlan(type, 0);
            title_worm_last.setText("预计");
            title_worm_this.setText("实际");
            title_worm_next.setText("明天预计");
            title_sth.setText("指标");
        } else {
            // Week and month modes request the previous (-1), current (0) and next (1) periods for
            // both plan kinds, six requests in all. Each offset writes its own column, so the
            // order in which the responses arrive does not change the final table.
            getCstPlan(type, 0);
            getCstPlan(type, -1);
            getCstPlan(type, 1);
            getAgentPlan(type, 1);
            getAgentPlan(type, -1);
            getAgentPlan(type, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Three paths: back closes the activity, the right-hand button opens plan editing, and the
        // two tabs switch mode and reload.
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                // The two entries become action-sheet indexes 0 and 1, meaning the current period
                // and the following period.
                String[] strings = new String[2];
                if (type == 1) {
                    strings[0] = "修改本周计划";
                    strings[1] = "修改下周计划";
                } else if (type == 0) {
                    strings[0] = "修改本月计划";
                    strings[1] = "修改下月计划";
                } else {
                    Intent intent = new Intent(this, AddPlan_Next.class);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, 1);
                    break;
                }
                // Cancel and a touch outside only dismiss the sheet. onDismiss is empty, so no
                // navigation or reload follows.
                ActionSheet.createBuilder(this, getFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(strings)
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // Index 0 (this period) sends plan_current 1, and index 1 (next
                                // period) sends plan_current 0. The type is read from the field
                                // when the button is pressed. Request code 1 is the code
                                // onActivityResult checks before reloading.
                                Intent intent = new Intent(PlanActivity.this, AddPlan_Next.class);
                                switch (index) {
                                    case 0:
                                        intent.putExtra("type", type);
                                        intent.putExtra("plan_current", 1);
                                        break;
                                    case 1:
                                        intent.putExtra("type", type);
                                        intent.putExtra("plan_current", 0);
                                        break;
                                }
                                startActivityForResult(intent, 1);
                            }
                        }).show();
                break;
            case R.id.plan_week:
                // The mode is set before the requests go out, so a response still in flight for
                // month mode fails the type check in its callback and is ignored. Until the new
                // responses arrive, the columns keep the text from the previous mode.
                type = 1;
                setTexColor(plan_week, line_plan_week);
                title_worm_last.setText("上周");
                title_worm_this.setText("本周");
                title_worm_next.setText("下周");
                getCstPlan(type, 0);
                getAgentPlan(type, 0);
                getCstPlan(type, -1);
                getAgentPlan(type, -1);
                getCstPlan(type, 1);
                getAgentPlan(type, 1);
                break;
            case R.id.plan_month:
                // Same order as the week tab: set the mode, highlight the tab, relabel the
                // headers, then send six requests with month mode in their query strings.
                type = 0;
                setTexColor(plan_month, line_plan_month);
                title_worm_last.setText("上月");
                title_worm_this.setText("本月");
                title_worm_next.setText("下月");
                getCstPlan(type, 0);
                getAgentPlan(type, 0);
                getCstPlan(type, -1);
                getAgentPlan(type, -1);
                getCstPlan(type, 1);
                getAgentPlan(type, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return with request code 1, whatever the resultCode, so edits made in
        // AddPlan_Next appear even if it sets no result. The request set for each mode matches
        // findView.
        if (requestCode == 1) {
            if (type == 2) {
                getCstPlan(type, 0);
                getCstPlan(type, 1);
                getAgentPlan(type, 1);
                getAgentPlan(type, 0);
            } else {
                getCstPlan(type, 0);
                getCstPlan(type, -1);
                getCstPlan(type, 1);
                getAgentPlan(type, 1);
                getAgentPlan(type, -1);
                getAgentPlan(type, 0);
            }
        }
    }

    /**
     * Resets both tabs to grey #666666 and hides both underlines, then gives tv the main colour
     * and shows tv2. Because of this reset, only one tab looks selected afterwards, whichever was
     * selected before.
     */
    public void setTexColor(TextView tv, TextView tv2) {
        plan_week.setTextColor(Color.parseColor("#666666"));
        plan_month.setTextColor(Color.parseColor("#666666"));
        line_plan_week.setVisibility(View.INVISIBLE);
        line_plan_month.setVisibility(View.INVISIBLE);
        tv.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
        tv2.setVisibility(View.VISIBLE);
    }

    /**
     * 获取直客计划
     */
    private void getCstPlan(final int type, final int offset) {
        // The mode and offset go straight into the query string. For example, type 0 with offset
        // -1 asks for the period shown under the 上月 (last month) header.
        String url = "http://api.example:777/minegw/cstplan?type=" + type + "&offset=" + offset;

        // The trailing {} creates an anonymous subclass of JsonAbsRequest. That keeps the generic
        // argument Bean_net<Bean_CstPlan> readable through reflection, so the JSON can be parsed
        // into that type.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_CstPlan>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_CstPlan>>() {
            @Override
            public void onSuccess(Bean_net<Bean_CstPlan> bean_cstPlanBean_net, Response<Bean_net<Bean_CstPlan>> response) {
                // Only status 0 is applied. No failure callback is overridden, so a nonzero status
                // or a failed request changes no views here.
                if (bean_cstPlanBean_net.status == 0 && type == PlanActivity.this.type) {
                    // This is the captured parameter, not the field. A response is used only if
                    // the field still holds the mode it was requested in.
                    if (type == 2) {
                        // In daily mode, offset 0 puts planned values in the last (expected)
                        // column and logged values in the this (actual) column. Offset 1 puts
                        // planned values in the next (tomorrow expected) column.
                        switch (offset) {
                            case 0:
                                // Appending "" passes a String to setText, so a numeric field is
                                // shown as text and not taken as a resource id.
                                plan_add_last.setText(bean_cstPlanBean_net.data.plan_add + "");
                                plan_intent_last.setText(bean_cstPlanBean_net.data.plan_intent + "");
                                plan_visit_last.setText(bean_cstPlanBean_net.data.plan_visit + "");
                                plan_pay_last.setText(bean_cstPlanBean_net.data.plan_pay + "");
                                plan_sign_last.setText(bean_cstPlanBean_net.data.plan_sign + "");
                                plan_doc_last.setText(bean_cstPlanBean_net.data.plan_doc + "");
                                plan_face_last.setText(bean_cstPlanBean_net.data.plan_face + "");
                                plan_hock_last.setText(bean_cstPlanBean_net.data.plan_hock + "");
                                plan_loan_last.setText(bean_cstPlanBean_net.data.plan_loan + "");
                                plan_phone_last.setText(bean_cstPlanBean_net.data.plan_phone + "");
                                plan_order_last.setText(bean_cstPlanBean_net.data.plan_order + "");
                                plan_check_last.setText(bean_cstPlanBean_net.data.plan_check + "");
                                plan_add_this.setText(bean_cstPlanBean_net.data.log_add + "");
                                plan_intent_this.setText(bean_cstPlanBean_net.data.log_intent + "");
                                plan_visit_this.setText(bean_cstPlanBean_net.data.log_visit + "");
                                plan_pay_this.setText(bean_cstPlanBean_net.data.log_pay + "");
                                plan_sign_this.setText(bean_cstPlanBean_net.data.log_sign + "");
                                plan_doc_this.setText(bean_cstPlanBean_net.data.log_doc + "");
                                plan_face_this.setText(bean_cstPlanBean_net.data.log_face + "");
                                plan_hock_this.setText(bean_cstPlanBean_net.data.log_hock + "");
                                plan_loan_this.setText(bean_cstPlanBean_net.data.log_loan + "");
                                plan_phone_this.setText(bean_cstPlanBean_net.data.log_phone + "");
                                plan_order_this.setText(bean_cstPlanBean_net.data.log_order + "");
                                plan_check_this.setText(bean_cstPlanBean_net.data.log_check + "");
                                break;
                            case 1:
                                plan_add_next.setText(bean_cstPlanBean_net.data.plan_add + "");
                                plan_intent_next.setText(bean_cstPlanBean_net.data.plan_intent + "");
                                plan_visit_next.setText(bean_cstPlanBean_net.data.plan_visit + "");
                                plan_pay_next.setText(bean_cstPlanBean_net.data.plan_pay + "");
                                plan_sign_next.setText(bean_cstPlanBean_net.data.plan_sign + "");
                                plan_doc_next.setText(bean_cstPlanBean_net.data.plan_doc + "");
                                plan_face_next.setText(bean_cstPlanBean_net.data.plan_face + "");
                                plan_hock_next.setText(bean_cstPlanBean_net.data.plan_hock + "");
                                plan_loan_next.setText(bean_cstPlanBean_net.data.plan_loan + "");
                                plan_phone_next.setText(bean_cstPlanBean_net.data.plan_phone + "");
                                plan_order_next.setText(bean_cstPlanBean_net.data.plan_order + "");
                                plan_check_next.setText(bean_cstPlanBean_net.data.plan_check + "");
                                break;
                        }
                    } else {
                        // For past and current periods, each cell shows "logged/planned": log_add
                        // 3 with plan_add 5 gives "3/5". The next period shows only the planned
                        // count.
                        switch (offset) {
                            case -1:
                                plan_add_last.setText(bean_cstPlanBean_net.data.log_add + "/" + bean_cstPlanBean_net.data.plan_add);
                                plan_intent_last.setText(bean_cstPlanBean_net.data.log_intent + "/" + bean_cstPlanBean_net.data.plan_intent);
                                plan_visit_last.setText(bean_cstPlanBean_net.data.log_visit + "/" + bean_cstPlanBean_net.data.plan_visit);
                                plan_pay_last.setText(bean_cstPlanBean_net.data.log_pay + "/" + bean_cstPlanBean_net.data.plan_pay);
                                plan_sign_last.setText(bean_cstPlanBean_net.data.log_sign + "/" + bean_cstPlanBean_net.data.plan_sign);
                                plan_doc_last.setText(bean_cstPlanBean_net.data.log_doc + "/" + bean_cstPlanBean_net.data.plan_doc);
                                plan_face_last.setText(bean_cstPlanBean_net.data.log_face + "/" + bean_cstPlanBean_net.data.plan_face);
                                plan_hock_last.setText(bean_cstPlanBean_net.data.log_hock + "/" + bean_cstPlanBean_net.data.plan_hock);
                                plan_loan_last.setText(bean_cstPlanBean_net.data.log_loan + "/" + bean_cstPlanBean_net.data.plan_loan);
                                plan_phone_last.setText(bean_cstPlanBean_net.data.log_phone + "/" + bean_cstPlanBean_net.data.plan_phone);
                                plan_order_last.setText(bean_cstPlanBean_net.data.log_order + "/" + bean_cstPlanBean_net.data.plan_order);
                                plan_check_last.setText(bean_cstPlanBean_net.data.log_check + "/" + bean_cstPlanBean_net.data.plan_check);
                                break;
                            case 0:
                                plan_add_this.setText(bean_cstPlanBean_net.data.log_add + "/" + bean_cstPlanBean_net.data.plan_add);
                                plan_intent_this.setText(bean_cstPlanBean_net.data.log_intent + "/" + bean_cstPlanBean_net.data.plan_intent);
                                plan_visit_this.setText(bean_cstPlanBean_net.data.log_visit + "/" + bean_cstPlanBean_net.data.plan_visit);
                                plan_pay_this.setText(bean_cstPlanBean_net.data.log_pay + "/" + bean_cstPlanBean_net.data.plan_pay);
                                plan_sign_this.setText(bean_cstPlanBean_net.data.log_sign + "/" + bean_cstPlanBean_net.data.plan_sign);
                                plan_doc_this.setText(bean_cstPlanBean_net.data.log_doc + "/" + bean_cstPlanBean_net.data.plan_doc);
                                plan_face_this.setText(bean_cstPlanBean_net.data.log_face + "/" + bean_cstPlanBean_net.data.plan_face);
                                plan_hock_this.setText(bean_cstPlanBean_net.data.log_hock + "/" + bean_cstPlanBean_net.data.plan_hock);
                                plan_loan_this.setText(bean_cstPlanBean_net.data.log_loan + "/" + bean_cstPlanBean_net.data.plan_loan);
                                plan_phone_this.setText(bean_cstPlanBean_net.data.log_phone + "/" + bean_cstPlanBean_net.data.plan_phone);
                                plan_order_this.setText(bean_cstPlanBean_net.data.log_order + "/" + bean_cstPlanBean_net.data.plan_order);
                                plan_check_this.setText(bean_cstPlanBean_net.data.log_check + "/" + bean_cstPlanBean_net.data.plan_check);
                                break;
                            case 1:
                                // The next column shows planned counts only; no log_* field is
                                // used for offset 1.
                                plan_add_next.setText(bean_cstPlanBean_net.data.plan_add + "");
                                plan_intent_next.setText(bean_cstPlanBean_net.data.plan_intent + "");
                                plan_visit_next.setText(bean_cstPlanBean_net.data.plan_visit + "");
                                plan_pay_next.setText(bean_cstPlanBean_net.data.plan_pay + "");
                                plan_sign_next.setText(bean_cstPlanBean_net.data.plan_sign + "");
                                plan_doc_next.setText(bean_cstPlanBean_net.data.plan_doc + "");
                                plan_face_next.setText(bean_cstPlanBean_net.data.plan_face + "");
                                plan_hock_next.setText(bean_cstPlanBean_net.data.plan_hock + "");
                                plan_loan_next.setText(bean_cstPlanBean_net.data.plan_loan + "");
                                plan_phone_next.setText(bean_cstPlanBean_net.data.plan_phone + "");
                                plan_order_next.setText(bean_cstPlanBean_net.data.plan_order + "");
                                plan_check_next.setText(bean_cstPlanBean_net.data.plan_check + "");
                                break;
                        }
                    }
                }
            }
        }));
    }

    /**
     * 获取中介计划
     */
    private void getAgentPlan(final int type, final int offset) {
        // Same query parameters and column mapping as getCstPlan, for the agent endpoint and the
        // Bean_AgentPlan fields.
        String url = "http://api.example:777/minegw/agentplan?type=" + type + "&offset=" + offset;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_AgentPlan>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_AgentPlan>>() {
            @Override
            public void onSuccess(Bean_net<Bean_AgentPlan> bean_agentPlanBean_net, Response<Bean_net<Bean_AgentPlan>> response) {
                // Uses the same guards as getCstPlan: status must be 0, and the captured mode must
                // still equal the field.
                if (bean_agentPlanBean_net.status == 0 && type == PlanActivity.this.type) {
                    if (type == 2) {
                        // The agent data.plan_phone and data.log_phone go into the plan_agentphone
                        // views, not the customer plan_phone row filled by getCstPlan.
                        switch (offset) {
                            case 0:
                                plan_addagent_last.setText(bean_agentPlanBean_net.data.plan_add + "");
                                plan_talk_last.setText(bean_agentPlanBean_net.data.plan_talk + "");
                                plan_corp_last.setText(bean_agentPlanBean_net.data.plan_corp + "");
                                plan_agentphone_last.setText(bean_agentPlanBean_net.data.plan_phone + "");
                                plan_addagent_this.setText(bean_agentPlanBean_net.data.log_add + "");
                                plan_talk_this.setText(bean_agentPlanBean_net.data.log_talk + "");
                                plan_corp_this.setText(bean_agentPlanBean_net.data.log_corp + "");
                                plan_agentphone_this.setText(bean_agentPlanBean_net.data.log_phone + "");
                                break;
                            case 1:
                                plan_addagent_next.setText(bean_agentPlanBean_net.data.plan_add + "");
                                plan_talk_next.setText(bean_agentPlanBean_net.data.plan_talk + "");
                                plan_corp_next.setText(bean_agentPlanBean_net.data.plan_corp + "");
                                plan_agentphone_next.setText(bean_agentPlanBean_net.data.plan_phone + "");
                                break;
                        }
                    } else {
                        // In week and month modes, the last and this columns show "logged/planned"
                        // as in getCstPlan. For example, log_talk 2 with plan_talk 4 shows "2/4".
                        switch (offset) {
                            case -1:
                                plan_addagent_last.setText(bean_agentPlanBean_net.data.log_add + "/" + bean_agentPlanBean_net.data.plan_add);
                                plan_talk_last.setText(bean_agentPlanBean_net.data.log_talk + "/" + bean_agentPlanBean_net.data.plan_talk);
                                plan_corp_last.setText(bean_agentPlanBean_net.data.log_corp + "/" + bean_agentPlanBean_net.data.plan_corp);
                                plan_agentphone_last.setText(bean_agentPlanBean_net.data.log_phone + "/" + bean_agentPlanBean_net.data.plan_phone);
                                break;
                            case 0:
                                plan_addagent_this.setText(bean_agentPlanBean_net.data.log_add + "/" + bean_agentPlanBean_net.data.plan_add);
                                plan_talk_this.setText(bean_agentPlanBean_net.data.log_talk + "/" + bean_agentPlanBean_net.data.plan_talk);
                                plan_corp_this.setText(bean_agentPlanBean_net.data.log_corp + "/" + bean_agentPlanBean_net.data.plan_corp);
                                plan_agentphone_this.setText(bean_agentPlanBean_net.data.log_phone + "/" + bean_agentPlanBean_net.data.plan_phone);
                                break;
                            case 1:
                                // Offset 1 fills only the planned counts for the following period.
                                plan_addagent_next.setText(bean_agentPlanBean_net.data.plan_add + "");
                                plan_talk_next.setText(bean_agentPlanBean_net.data.plan_talk + "");
                                plan_corp_next.setText(bean_agentPlanBean_net.data.plan_corp + "");
                                plan_agentphone_next.setText(bean_agentPlanBean_net.data.plan_phone + "");
                                break;
                        }
                    }
                }
            }
        }));
    }
}

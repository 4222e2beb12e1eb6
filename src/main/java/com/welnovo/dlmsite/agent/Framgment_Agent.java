/*
 * Drives the agent-management tab. It draws a chart of planned against logged counts for four
 * agent activities over a week or a month, and it shows a short list of agent tasks. findView
 * wires the views, fills the click map and labels, then starts both requests, and onResume repeats
 * the task request. Each request runs asynchronously through the shared LiteHttp client and, only
 * on status 0, refills the fields that the chart and list adapter read. onClick switches the
 * period and re-queries, opens the add menu, or looks up the target screen in the id-to-activity
 * map.
 */
package com.welnovo.dlmsite.agent;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.activity.AddAgentActivity;
import com.welnovo.dlmsite.agent.activity.AgentInteractActivity;
import com.welnovo.dlmsite.agent.activity.AgentKontActivity;
import com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivity;
import com.welnovo.dlmsite.agent.activity.AgentTaskListActivity;
import com.welnovo.dlmsite.agent.activity.AllAgentActivity;
import com.welnovo.dlmsite.agent.adapter.Adapter_AgentTaskList;
import com.welnovo.dlmsite.app.BaseFragment;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_AgentPlan;
import com.welnovo.dlmsite.bean.Bean_AgentTask_List;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.activity.BatchImportActivity;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.utils.SetListViewHeightUtil;
import com.welnovo.dlmsite.widget.CylinderView;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//经纪人管理
public class Framgment_Agent extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Period sent as the type query parameter: 1 when the week tab is chosen (the default), 0 for
     * the month tab. getAgentPlan reads it at call time.
     */
    private int cst_plan_type = 1;
    private ImageButton acbar_Back;
    private TextView acbar_title, agent_interact_tv, moretask_tv, agent_all_tv;
    private TextView agent_knot_tv, title_img;
    private ListView listView;
    /**
     * Kept in a field so the menu's click handlers can dismiss it; each showDialog call replaces
     * it with a new instance.
     */
    private Dialog dialog;
    private TextView mTv_Week, mTv_Month, mLine_Week, mLine_Month;
    private CylinderView cylinderview_agt;
    //任务
    private List<Bean_AgentTask_List.ItemsBean> mList_agentTask = new ArrayList<>();
    private Adapter_AgentTaskList adapter_agentTaskList = null;
    //点击跳转页面
    private Map<Integer, Class> mapClass_Login = new HashMap<>();
    //bean数据
    private ArrayList<Float> planList = new ArrayList<>();
    /**
     * planList and logList each hold four values, index-aligned with titleList in the order add,
     * talk, corp, train.
     */
    private ArrayList<Float> logList = new ArrayList<>();
    /**
     * Chart labels; their order must match the order in which getAgentPlan appends the plan and
     * log values.
     */
    private String[] options = {"新增", "洽谈", "签约", "培训"};
    private ArrayList<String> titleList = new ArrayList<>();

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the root element are not applied.
        return inflater.inflate(R.layout.fragment_agent, null);
    }

    @Override
    public void findView() {
        // Only these four ids open a screen through the map; onClick falls back to it for any id
        // it does not handle itself.
        mapClass_Login.put(R.id.agent_all_tv, AllAgentActivity.class);
        mapClass_Login.put(R.id.agent_interact_tv, AgentInteractActivity.class);
        mapClass_Login.put(R.id.agent_knot_tv, AgentKontActivity.class);
        mapClass_Login.put(R.id.agent_moretask_tv, AgentTaskListActivity.class);
        acbar_Back = (ImageButton) mRootView.findViewById(R.id.acbar_Back);
        acbar_Back.setVisibility(View.GONE);
        acbar_title = (TextView) mRootView.findViewById(R.id.acbar_title);
        acbar_title.setText("全民经纪人");
        title_img = (TextView) mRootView.findViewById(R.id.acbar_right);
        title_img.setOnClickListener(this);
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity,
                title_img, R.mipmap.tianjia, 3);
        moretask_tv = (TextView) mRootView.findViewById(R.id.agent_moretask_tv);
        moretask_tv.setOnClickListener(this);
        mTv_Week = (TextView) mRootView.findViewById(R.id.tv_week_cst);
        mTv_Month = (TextView) mRootView.findViewById(R.id.tv_month_cst);
        mLine_Week = (TextView) mRootView.findViewById(R.id.line_week_cst);
        mLine_Month = (TextView) mRootView.findViewById(R.id.line_month_cst);
        mTv_Week.setOnClickListener(this);
        mTv_Month.setOnClickListener(this);
        cylinderview_agt = (CylinderView) mRootView.findViewById(R.id.cylinderview_agt);
        // Cleared before refilling so a repeated findView does not duplicate the four labels.
        titleList.clear();
        titleList.addAll(Arrays.asList(options));
        agent_all_tv = (TextView) mRootView.findViewById(R.id.agent_all_tv);
        agent_all_tv.setOnClickListener(this);
        agent_interact_tv = (TextView) mRootView.findViewById(R.id.agent_interact_tv);
        agent_interact_tv.setOnClickListener(this);
        agent_knot_tv = (TextView) mRootView.findViewById(R.id.agent_knot_tv);
        agent_knot_tv.setOnClickListener(this);
        listView = (ListView) mRootView.findViewById(R.id.agent_lv);
        listView.setOnItemClickListener(this);
        // The adapter is built on mList_agentTask, which getTaskData refills in place, so
        // notifyDataSetChanged is enough to show new rows.
        adapter_agentTaskList = new Adapter_AgentTaskList(getActivity(), mList_agentTask);
        listView.setAdapter(adapter_agentTaskList);
        // The chart request comes after titleList is filled, because its callback hands titleList
        // to the chart.
        getAgentPlan();
        getTaskData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the task list each time the fragment returns to the foreground.
        getTaskData();
    }

    //获取经纪人统计
    private void getAgentPlan() {
        // The query is built from cst_plan_type at call time, so week sends type=1&offset=0 and
        // month sends type=0&offset=0. The empty anonymous subclass records the generic type
        // Bean_net<Bean_AgentPlan> in its declared superclass.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_AgentPlan>>("http://api.example:777/minegw/agentplan"
                + "?type=" + cst_plan_type + "&offset=0") {
        }
                .setHttpListener(new HttpListener<Bean_net<Bean_AgentPlan>>() {
                    @Override
                    public void onSuccess(Bean_net<Bean_AgentPlan> bean_agentPlanBean_net, Response<Bean_net<Bean_AgentPlan>> response) {
                        // Only status 0 updates the chart; any other status leaves the previous
                        // bars as they were.
                        if (bean_agentPlanBean_net.status == 0) {
                            // Both lists are cleared first so they hold exactly four entries after
                            // a successful reply, rather than growing with each period switch.
                            planList.clear();
                            logList.clear();
                            // Float.valueOf converts each field; if a field is text it must be
                            // numeric, or NumberFormatException is thrown.
                            planList.add(Float.valueOf(bean_agentPlanBean_net.data.plan_add));
                            planList.add(Float.valueOf(bean_agentPlanBean_net.data.plan_talk));
                            planList.add(Float.valueOf(bean_agentPlanBean_net.data.plan_corp));
                            planList.add(Float.valueOf(bean_agentPlanBean_net.data.plan_train));
                            logList.add(Float.valueOf(bean_agentPlanBean_net.data.log_add));
                            logList.add(Float.valueOf(bean_agentPlanBean_net.data.log_talk));
                            logList.add(Float.valueOf(bean_agentPlanBean_net.data.log_corp));
                            logList.add(Float.valueOf(bean_agentPlanBean_net.data.log_train));
                            // Plan values, logged values and labels go to the chart in matching
                            // order.
                            cylinderview_agt.renewCylinderView(planList, logList, titleList);
                        }
                    }
                }));
    }

    //获取经纪人任务列表
    private void getTaskData() {
        // Asks for page 1 with reqnum=5, that is the first five tasks; no further pages are
        // fetched here.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_AgentTask_List>>("http://api.example:777/taskgw"
                + "/agttasklist?reqnum=5&page=1") {
        }
                .setHttpListener(new HttpListener<Bean_net<Bean_AgentTask_List>>() {
                    @Override
                    public void onSuccess(Bean_net<Bean_AgentTask_List> bean_agentTask, Response<Bean_net<Bean_AgentTask_List>> response) {
                        if (bean_agentTask.status == 0) {
                            // Refilled in place so the adapter, which was given this same list,
                            // sees the new items.
                            mList_agentTask.clear();
                            mList_agentTask.addAll(bean_agentTask.data.items);
                            adapter_agentTaskList.notifyDataSetChanged();
                            // Called after notifyDataSetChanged so the helper works on the updated
                            // rows.
                            SetListViewHeightUtil.setLvHeight(listView);
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        int m_id = v.getId();
        // Created for every click but only used for the map-driven navigation below.
        Intent intent = new Intent();
        switch (m_id) {
            case R.id.acbar_right: //更多
                showDialog();
                break;
            case R.id.tv_week_cst:
                // The period is set before getAgentPlan, which reads it when building the URL. The
                // underline and colors mark the week tab as active.
                cst_plan_type = 1;
                getAgentPlan();
                mLine_Week.setVisibility(View.VISIBLE);
                mLine_Month.setVisibility(View.INVISIBLE);
                mTv_Week.setTextColor(ContextCompat.getColor(mActivity, R.color.primary));
                mTv_Month.setTextColor(ContextCompat.getColor(mActivity, R.color.black));

                break;
            case R.id.tv_month_cst:
                cst_plan_type = 0;
                getAgentPlan();
                mLine_Week.setVisibility(View.INVISIBLE);
                mLine_Month.setVisibility(View.VISIBLE);
                mTv_Week.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mTv_Month.setTextColor(ContextCompat.getColor(mActivity, R.color.primary));
                break;
            default:
                break;
        }
        // Every other click, such as agent_all_tv or agent_moretask_tv, opens the activity mapped
        // to that id in findView.
        if (m_id != R.id.tv_week_cst && m_id != R.id.tv_month_cst && m_id != R.id.acbar_right) {
            intent.setClass(getActivity(), mapClass_Login.get(m_id));
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), AgentTaskInfoActivity.class);
        // The row's bean is taken from the adapter at position. Its task_id and task_status go to
        // the detail screen under the keys task_id and step.
        Bean_AgentTask_List.ItemsBean bean = (Bean_AgentTask_List.ItemsBean) parent.getItemAtPosition(position);
        intent.putExtra("task_id", bean.task_id);
        intent.putExtra("step", bean.task_status);
        startActivity(intent);
    }

    //展示添加菜单dialog
    private void showDialog() {
        dialog = new Dialog(mActivity);
        // The title feature must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.srhouse_bar_right);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Vertical offset from the top edge under TOP gravity: a title view 120 pixels tall gives
        // lp.y = 70.
        lp.y = title_img.getHeight() - 50;
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        window.setAttributes(lp);
        // Shown before the lookups below; the menu views come from the dialog's content layout.
        dialog.show();
        TextView mText_push = (TextView) window.findViewById(R.id.tv_push);
        TextView mText_import = (TextView) window.findViewById(R.id.tv_cst_import);
        TextView mIntend = (TextView) window.findViewById(R.id.tv_cst_intend);
        // The third entry of the menu layout is hidden and the other two are relabeled, leaving
        // only the add and import options.
        mIntend.setVisibility(View.GONE);
        mText_push.setText("新增经纪人");
        mText_import.setText("批量导入");
        mText_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AddAgentActivity.class);
                startActivity(intent);
                // Dismissed after starting the activity so the menu is gone when the user returns.
                dialog.dismiss();
            }
        });
        mText_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BatchImportActivity.class);
                // Passes type=false to the import screen; the add entry passes no extras.
                intent.putExtra("type", false);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }
}

/*
 * Shows a customer dashboard with a week or month plan chart, five shortcut buttons and a short
 * list of follow-ups, and opens other screens from them. findView binds the views and builds the
 * adapter and maps, then starts both network requests. getCstPlan fills planList and logList and
 * redraws the chart, and getCusInfo refills cus_list for the adapter. onClick moves between week
 * and month, opens the add menu from showDialog, or starts the activity that mapClass_Login gives
 * for the tapped id. cst_plan_type is shared by the click handler and the plan response, which
 * uses it to drop replies for a period no longer selected.
 */
package com.welnovo.dlmsite.customer.fragment;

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
import com.welnovo.dlmsite.app.BaseFragment;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_CstPlan;
import com.welnovo.dlmsite.bean.Bean_Cstunfollow;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.activity.Activity_CstMaintain;
import com.welnovo.dlmsite.customer.activity.AddCustomerActivty;
import com.welnovo.dlmsite.customer.activity.AddVisitingActivity;
import com.welnovo.dlmsite.customer.activity.AllCustomerActivty;
import com.welnovo.dlmsite.customer.activity.BatchImportActivity;
import com.welnovo.dlmsite.customer.activity.DealRecordActivity;
import com.welnovo.dlmsite.customer.activity.FollowRecordCusActivity;
import com.welnovo.dlmsite.customer.activity.PublicCstActivity;
import com.welnovo.dlmsite.customer.adapter.Adapter_Cst_Unfollow;
import com.welnovo.dlmsite.loan.activity.LoanDealRecordActivity;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.utils.SetListViewHeightUtil;
import com.welnovo.dlmsite.widget.CylinderView;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Uses itself as the click listener for the title-bar button, the week and month tabs and the five
 * shortcut buttons, so onClick tells them apart by view id.
 */
public class Fragment_Customer extends BaseFragment  implements View.OnClickListener{
/*
* 增加 Vuew 属性和 监听器，实现往 完成进度数组填充View
* */
    private  ImageButton mBtn_Back;//返回键
    private  TextView mTv_Title;//活动标题
    private  TextView mTv_Right;//右上角图片
    Dialog dialog;

    //本月/本周Tv
    private  TextView mTv_Month;
    private  TextView mTv_Week;

    //本月/本周下划线
    private  TextView mLine_Month;
    private  TextView mLine_Week;

    //圆柱形进度条
    CylinderView cylinderview_cst;

    //空间用view
    private  View pro_finish1;
    private  View pro_finish2;
    private  View pro_finish3;
    private  View pro_finish4;
    private  View pro_finish5;
    private  View pro_finish6;
    /**
     * The array is built while the six fields are still null; findView then stores the looked-up
     * views straight into the slots by index, and the named fields are never assigned.
     */
    private View[] views_finish = {pro_finish1,pro_finish2,pro_finish3,
            pro_finish4,pro_finish5,pro_finish6};

    //数据用textview
    private TextView text_right1;
    private TextView text_right2;
    private TextView text_right3;
    private TextView text_right4;
    private TextView text_right5;
    private TextView text_right6;

    private TextView text_left1;
    private TextView text_left2;
    private TextView text_left3;
    private TextView text_left4;
    private TextView text_left5;
    private TextView text_left6;

    /**
     * Filled by index in findView the same way as views_finish; slot i holds text_left(i+1).
     */
    private TextView[] tv_options = {text_left1,text_left2,text_left3,
            text_left4,text_left5,text_left6};
    /**
     * Slot i holds text_right(i+1), looked up by name in findView.
     */
    private TextView[] tv_nums = {text_right1,text_right2,text_right3,
            text_right4,text_right5,text_right6};

    /**
     * Each response clears and refills this list with six planned counts, in the same order as
     * options.
     */
    ArrayList<Float>  planList = new ArrayList<Float>();
    /**
     * Holds the six achieved counts from the same response, index-aligned with planList and
     * titleList.
     */
    ArrayList<Float>  logList = new ArrayList<Float>();

    /**
     * Six chart labels; their order must match the order getCstPlan adds plan and log values.
     */
    private String[] options = {"新增" , "意向" , "来访" , "认筹" ,
            "认购" , "签约"};
    ArrayList<String> titleList = new ArrayList<>();




    //按钮
    private  TextView mTv_cst_all;
    private  TextView mTv_cst_maintain;
    private  TextView mTv_cst_moretask;
    private  TextView mTv_cst_public;
    private  TextView mTv_cst_problem;


    //1 本周，0 本月
    private int cst_plan_type=1;

    //列表项更跟踪
    private Adapter_Cst_Unfollow cus_adapter = null;
    private List<Bean_Cstunfollow.ItemsBean> cus_list = new ArrayList<>();
    private ListView cst_today_lv;//今日工作列表

    /**
     * Maps status codes to labels. It is replaced in findView before the adapter is built, so the
     * adapter gets that map and not this empty one.
     */
    private Map<Integer,String> mMap_cst_type = new Hashtable<>();
    /**
     * Maps each shortcut button id to the activity onClick starts; filled at the end of findView.
     */
    private Map<Integer,Class> mapClass_Login = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the layout's root layout parameters are not applied against
        // a container.
        return inflater.inflate(R.layout.fragment_customer,null);
    }


    /**
     * Runs the setup in order: views, listeners, adapter and maps, then both requests. The
     * requests go last because their callbacks use cus_adapter, cst_today_lv and cylinderview_cst.
     */
    @Override
    public void findView() {

        mMap_cst_type = ListMessage.getMap_keyint(ListMessage.Cst_status_arr, ListMessage.Cst_status_str);

        mBtn_Back= (ImageButton) mRootView.findViewById(R.id.acbar_Back);
        mBtn_Back.setVisibility( View.INVISIBLE);
        mTv_Title = (TextView) mRootView.findViewById(R.id.acbar_title);
        mTv_Title.setText("SCRM");
        mTv_Right = (TextView) mRootView.findViewById(R.id.acbar_right);
        mTv_Right.setOnClickListener(this);
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, mTv_Right, R.mipmap.tianjia, 3);


        // Finds ids by name at run time: i = 0 looks up "pro_finish1", "text_right1" and
        // "text_left1", up to i = 5 for the sixth of each.
        for (int i = 0;i<6;i++){
            views_finish[i] = mRootView.findViewById(getResources().getIdentifier("pro_finish" + (i + 1), "id", mActivity.getPackageName()));
            tv_nums[i] = (TextView) mRootView.findViewById(getResources().getIdentifier("text_right" + (i + 1), "id", mActivity.getPackageName()));
            tv_options[i] = (TextView) mRootView.findViewById(getResources().getIdentifier("text_left" + (i + 1), "id", mActivity.getPackageName()));
        }
//        初始化周月视图
        mTv_Week = (TextView) mRootView.findViewById(R.id.tv_week_cst);
        mTv_Month = (TextView) mRootView.findViewById(R.id.tv_month_cst);
        mLine_Week = (TextView) mRootView.findViewById(R.id.line_week_cst);
        mLine_Month = (TextView) mRootView.findViewById(R.id.line_month_cst);
//        初始化圆柱形进度条
        cylinderview_cst = (CylinderView) mRootView.findViewById(R.id.cylinderview_cst);

        // Clearing first keeps the labels at six if findView runs again.
        titleList.clear();
        titleList.addAll(Arrays.asList(options));



        mTv_Week.setOnClickListener(this);
        mTv_Month.setOnClickListener(this);



        mTv_cst_all = (TextView) mRootView.findViewById(R.id.cst_all_tv);
        mTv_cst_all.setOnClickListener(this);
        mTv_cst_maintain = (TextView) mRootView.findViewById(R.id.cst_maintain_tv);
        mTv_cst_maintain.setOnClickListener(this);
        mTv_cst_moretask = (TextView) mRootView.findViewById(R.id.cst_moretask_tv);
        mTv_cst_moretask.setOnClickListener(this);
        mTv_cst_public = (TextView) mRootView.findViewById(R.id.cst_public_tv);
        mTv_cst_public.setOnClickListener(this);
        mTv_cst_problem = (TextView) mRootView.findViewById(R.id.cst_problem_tv);
        mTv_cst_problem.setOnClickListener(this);


        cst_today_lv = (ListView) mRootView.findViewById(R.id.over_cus_lv);
        // The adapter keeps cus_list itself, so getCusInfo changes that same list in place and
        // then calls notifyDataSetChanged.
        cus_adapter = new Adapter_Cst_Unfollow(getActivity(), cus_list, mMap_cst_type, true);
        cst_today_lv.setAdapter(cus_adapter);
        cst_today_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bean_Cstunfollow.ItemsBean itemsBean = (Bean_Cstunfollow.ItemsBean) parent.getItemAtPosition(position);
                // follow_source 0 opens DealRecordActivity; any other value opens
                // LoanDealRecordActivity. The result comes back under request code 3.
                Intent intent = new Intent(getActivity(), itemsBean.follow_source == 0 ? DealRecordActivity.class : LoanDealRecordActivity.class);
                intent.putExtra("cst_id",itemsBean.follow_id);
                intent.putExtra("follow_name",itemsBean.cst_name);
                intent.putExtra("from_type",101);
                intent.putExtra("follow_time",itemsBean.follow_time);
                startActivityForResult(intent, 3);
            }
        });

        // The all-customers and problem buttons both map to AllCustomerActivty, and onClick gives
        // both the same extras, so they start the same intent.
        mapClass_Login.put(R.id.cst_all_tv, AllCustomerActivty.class);
        mapClass_Login.put(R.id.cst_moretask_tv, FollowRecordCusActivity.class);
        mapClass_Login.put(R.id.cst_maintain_tv, Activity_CstMaintain.class);
        mapClass_Login.put(R.id.cst_problem_tv, AllCustomerActivty.class);
        mapClass_Login.put(R.id.cst_public_tv, PublicCstActivity.class);

       getCstPlan();
       getCusInfo();

    }



    @Override
    public void onResume() {
        super.onResume();
  /*      在详情页添加跟进信息后刷新标识为true，
        此时重新请求网络刷新列表*/
        if (DealRecordActivity.isRefresh)
            getCusInfo();
    }

    @Override
    public void onClick(View v) {

        int m_id = v.getId();


        // Built for every click but only started for the navigation ids checked after the switch.
        Intent intent = new Intent();
        switch (m_id){
            case R.id.acbar_right://新增菜单
                showDialog();
                break;


            // The all and problem cases fall through on purpose: they add fromsurvey=true and then
            // also get from_type 100. The more-tasks and maintain cases get only from_type 100.
            case R.id.cst_all_tv:
            case R.id.cst_problem_tv://无效客户
                intent.putExtra("fromsurvey",true);
            case R.id.cst_moretask_tv://更多任务
            case R.id.cst_maintain_tv://客户维护
                intent.putExtra("from_type",100);
                break;
            case R.id.tv_week_cst:
                    // The type is set before getCstPlan so the URL and the later check in the
                    // response both use the new period.
                    cst_plan_type = 1;
                    getCstPlan();

                    mLine_Week.setVisibility(View.VISIBLE);
                    mLine_Month.setVisibility(View.INVISIBLE);
                    mTv_Week.setTextColor(ContextCompat.getColor(mActivity,R.color.maincolor));
                    mTv_Month.setTextColor(ContextCompat.getColor(mActivity,R.color.black));
                    break;
            case R.id.tv_month_cst:
                cst_plan_type = 0;
                getCstPlan();
                    mLine_Week.setVisibility(View.INVISIBLE);
                    mLine_Month.setVisibility(View.VISIBLE);
                    mTv_Week.setTextColor(ContextCompat.getColor(mActivity,R.color.black));
                    mTv_Month.setTextColor(ContextCompat.getColor(mActivity,R.color.maincolor));
                break;
        }
        // The week and month tabs and the add menu are excluded here. Every other id with this
        // listener is one of the five keys in mapClass_Login, so the lookup finds a class.
        if((m_id != R.id.tv_week_cst) &&
                (m_id != R.id.tv_month_cst)&&
                (m_id != R.id.acbar_right)

                ) {

            intent.setClass(getActivity(), mapClass_Login.get(m_id));
            startActivity(intent);

        }

    }

    //刷新列表的网络请求
    private void getCusInfo() {

        // Always asks for page 1 with 5 items, so the dashboard list shows at most one short page.
        String url = "http://api.example:777/followgw/cstexpire?page=1&reqnum=5&cst_id=0";

        // The empty anonymous subclass keeps the full generic type readable at run time, so the
        // response can be parsed into Bean_net<Bean_Cstunfollow>.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Cstunfollow>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Cstunfollow>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstunfollow> bean_cstunfollow, Response<Bean_net<Bean_Cstunfollow>> response) {
                // Only status 0 replaces the list; any other status leaves the rows already shown.
                if (bean_cstunfollow.status == 0) {
                    cus_list.clear();
                    cus_list.addAll(bean_cstunfollow.data.items);
                    // Runs after the list is refilled, so the new row count is what the height
                    // helper sees.
                    SetListViewHeightUtil.setLvHeight(cst_today_lv);
                    cus_adapter.notifyDataSetChanged();

                }
            }

        }));
    }

    //客户计划
    private void getCstPlan() {

        // Keeps the period this request was made for. Example: tap month (0), then week (1) before
        // the month reply arrives; that reply carries requestType 0, which no longer equals
        // cst_plan_type 1, so it is dropped.
        final int requestType = cst_plan_type;
        String url = "http://api.example:777/minegw/cstplan?type=" + requestType + "&offset=0";

        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_CstPlan>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_CstPlan>>() {
            @Override
            public void onSuccess(Bean_net<Bean_CstPlan> bean_cstPlan, Response<Bean_net<Bean_CstPlan>> response) {
                // Both lists are cleared so they never hold more than six values, even after many
                // replies.
                if (bean_cstPlan.status == 0 && requestType == cst_plan_type) {
                    planList.clear();
                    logList.clear();

                    // Adds in the fixed order add, intent, visit, order, pay, sign, which matches
                    // options.
                    planList.add((float) bean_cstPlan.data.plan_add);
                    planList.add((float) bean_cstPlan.data.plan_intent);
                    planList.add((float) bean_cstPlan.data.plan_visit);
                    planList.add((float) bean_cstPlan.data.plan_order);
                    planList.add((float) bean_cstPlan.data.plan_pay);
                    planList.add((float) bean_cstPlan.data.plan_sign);

                    logList.add((float) bean_cstPlan.data.log_add);
                    logList.add((float) bean_cstPlan.data.log_intent);
                    logList.add((float) bean_cstPlan.data.log_visit);
                    logList.add((float) bean_cstPlan.data.log_order);
                    logList.add((float) bean_cstPlan.data.log_pay);
                    logList.add((float) bean_cstPlan.data.log_sign);

                       // Passes three index-aligned six-entry lists; the chart gets the lists
                       // themselves, which the next reply clears and refills.
                       cylinderview_cst.renewCylinderView(planList,logList,titleList);


                }
            }
        }));

    }

    //右上角新增菜单对话框
    private void showDialog(){

        // A new dialog is made on every tap. The field keeps the latest one so the menu click
        // handlers can dismiss it.
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.srhouse_bar_right);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        // With top gravity, y is the offset down from the top of the window. For example, a title
        // button 120 pixels high gives y = 70.
        lp.y = mTv_Right.getHeight()- 50;
        window.setGravity(Gravity.TOP|Gravity.RIGHT );
        window.setAttributes(lp);

        dialog.show();

        // Views are looked up from the dialog window, where setContentView placed the menu layout.
        TextView mText_intend = (TextView) window.findViewById(R.id.tv_cst_intend);

        TextView mText_push = (TextView) window.findViewById(R.id.tv_push);

        TextView mText_import = (TextView) window.findViewById(R.id.tv_cst_import);


        // These labels are set in code, so they replace whatever text the menu layout holds.
        mText_push.setText("新增客户");
        mText_intend.setText("新增来访");
        mText_import.setText("批量导入");

        mText_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent intent=new Intent(mActivity, AddCustomerActivty.class);
                // Tells the add-customer screen it was opened from the dashboard menu, the same
                // value the list-item click sends.
                intent.putExtra("from_type",101);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        mText_intend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mActivity, AddVisitingActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });


        mText_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BatchImportActivity.class);
                // The import screen gets type=true; each menu action closes the dialog after
                // starting its activity.
                intent.putExtra("type", true);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

}

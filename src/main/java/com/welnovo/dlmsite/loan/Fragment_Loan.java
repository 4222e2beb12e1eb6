/*
 * Shows a loan screen with a cylinder chart comparing plan and log values across six stages, plus
 * a short preview of problem customers. findView binds the views and click handlers, seeds
 * titleList from options, and then starts two async requests. getData refills list_pro and
 * refreshes its adapter. getCstPlan refills planList and logList in the stage order of options and
 * redraws the chart. The week and month tabs set cst_plan_type and fetch the chart again.
 * Returning from the customer screen opened by a list tap reloads the problem list.
 */
package com.welnovo.dlmsite.loan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseFragment;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_CstPlan;
import com.welnovo.dlmsite.bean.Bean_ProCst;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.activity.CstpProAdd_Activity;
import com.welnovo.dlmsite.customer.activity.ProblemCusActivity;
import com.welnovo.dlmsite.customer.adapter.Adapter_ProCst;
import com.welnovo.dlmsite.home.activity.DetailActivity_WebView;
import com.welnovo.dlmsite.loan.activity.LoanCombActivity;
import com.welnovo.dlmsite.loan.activity.LoanCommunActivity;
import com.welnovo.dlmsite.loan.activity.LoanFocusActivity;
import com.welnovo.dlmsite.loan.activity.SpecialApplyActivity;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.widget.CylinderView;
import com.welnovo.dlmsite.widget.NoScrollListView;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fragment_Loan extends BaseFragment implements View.OnClickListener {

    private ImageButton mBtn_Back;
    private TextView mTv_Title;
    private TextView mTv_Right;

    private NoScrollListView cst_today_lv;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<Bean_ProCst.ItemsEntity> list_pro = new ArrayList<>();
    private Adapter_ProCst adapter_proCst;
    private TextView cst_more_ovder_tv;
    private TextView mText_apply;
    private TextView mText_comb;
    private TextView mText_commun;
    private TextView mText_cst;

    private TextView mTv_Week;
    private TextView mTv_Month;
    private TextView mLine_Week;
    private TextView mLine_Month;
    CylinderView cylinderview_loan;

    /**
     * There are six labels, and their order must match the order in which getCstPlan fills
     * planList and logList.
     */
    private String[] options = {"签约", "材料", "审批", "面签", "抵押", "放款"};
    /**
     * Sent as the type query value: the week tab sets it to 1 and the month tab sets it to 0. It
     * starts at the week value.
     */
    private int cst_plan_type = 1;
    /**
     * titleList, planList and logList are parallel lists, so index i in each describes the same
     * stage.
     */
    ArrayList<String> titleList = new ArrayList<>();
    ArrayList<Float> planList = new ArrayList<>();
    ArrayList<Float> logList = new ArrayList<>();

    @Override
    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout params declared on the XML root are not applied, hence
        // the lint suppression.
        return inflater.inflate(R.layout.fragment_loan, null);
    }

    /**
     * Assumes mRootView already holds the inflated layout. Ends by starting both network loads.
     */
    @Override
    public void findView() {

        mBtn_Back = (ImageButton) mRootView.findViewById(R.id.acbar_Back);
        // INVISIBLE hides the back button but keeps its space, so the title does not shift.
        mBtn_Back.setVisibility(View.INVISIBLE);

        mTv_Title = (TextView) mRootView.findViewById(R.id.acbar_title);
        mTv_Title.setText("回款");

        mTv_Right = (TextView) mRootView.findViewById(R.id.acbar_right);
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, mTv_Right, R.mipmap.liebiao, 3);
        mTv_Right.setOnClickListener(this);

        mTv_Week = (TextView) mRootView.findViewById(R.id.tv_week_cst);
        mTv_Month = (TextView) mRootView.findViewById(R.id.tv_month_cst);
        mLine_Week = (TextView) mRootView.findViewById(R.id.line_week_cst);
        mLine_Month = (TextView) mRootView.findViewById(R.id.line_month_cst);
        mTv_Week.setOnClickListener(this);
        mTv_Month.setOnClickListener(this);

        mText_apply = (TextView) mRootView.findViewById(R.id.loan_special_apply);
        mText_apply.setOnClickListener(this);
        mText_comb = (TextView) mRootView.findViewById(R.id.loan_comb);
        mText_comb.setOnClickListener(this);
        mText_commun = (TextView) mRootView.findViewById(R.id.loan_commun);
        mText_commun.setOnClickListener(this);
        mText_cst = (TextView) mRootView.findViewById(R.id.loan_focus_cst);
        mText_cst.setOnClickListener(this);

        // cylinderview
        cylinderview_loan = (CylinderView) mRootView.findViewById(R.id.cylinderview_loan);
        // Clearing first keeps titleList at exactly six entries if findView runs again.
        titleList.clear();
        titleList.addAll(Arrays.asList(options));

        // 问题客户提示信息
        cst_more_ovder_tv = (TextView) mRootView.findViewById(R.id.cst_more_ovder_tv);
        cst_more_ovder_tv.setOnClickListener(this);
        // The adapter is built over list_pro itself, so the later clear, add and
        // notifyDataSetChanged calls are enough to refresh the list.
        adapter_proCst = new Adapter_ProCst(mActivity, list_pro);
        cst_today_lv = (NoScrollListView) mRootView.findViewById(R.id.cst_today_lv);
        cst_today_lv.setAdapter(adapter_proCst);
        cst_today_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, CstpProAdd_Activity.class);
                // Position indexes list_pro directly, since the list view shows only what was
                // copied into it.
                intent.putExtra("cst_id", list_pro.get(position).id);
                intent.putExtra("cst_name", list_pro.get(position).cst_name);
                intent.putExtra("pbm_note", list_pro.get(position).pbm_note);
                intent.putExtra("isfromcstpro", true);
                // Turns the int flag into a boolean: 0 gives false, and any other value, such as
                // 2, gives true.
                if (list_pro.get(position).pbm_isfocus == 0) {
                    intent.putExtra("pbm_isfocus", false);
                } else {
                    intent.putExtra("pbm_isfocus", true);
                }
                // Request code 1; onActivityResult does not check it.
                startActivityForResult(intent, 1);
            }
        });

        getData();
        getCstPlan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return, whatever the request code or result, including a cancelled one.
        getData();
    }

    private void getCstPlan() {
        // Only the type varies, and offset is fixed at 0; the month tab, for example, sends
        // type=0.
        String url = "http://loanapi.example:777/minegw/cstplan" + "?type=" + cst_plan_type + "&offset=0";
        // The empty braces create an anonymous subclass, so the parameterized response type is
        // kept in the class signature where reflection can read it.
        JsonAbsRequest<Bean_net<Bean_CstPlan>> jsonR = new JsonAbsRequest<Bean_net<Bean_CstPlan>>(url) {
        };
        // Nothing cancels an earlier request, so after two quick tab taps the chart shows
        // whichever response's onSuccess runs last.
        DlmSiteApp.g_liteHttp.executeAsync(jsonR.setHttpListener(new HttpListener<Bean_net<Bean_CstPlan>>() {
            @Override
            public void onSuccess(Bean_net<Bean_CstPlan> bean_cstPlan, Response<Bean_net<Bean_CstPlan>> response) {
                // Any non-zero status, or a failed request (only onSuccess is overridden), leaves
                // the previous chart as it was.
                if (bean_cstPlan.status == 0) {
                    planList.clear();
                    logList.clear();

                    // The values are added in options order, sign through loan, at indexes 0 to 5.
                    planList.add(Float.valueOf(bean_cstPlan.data.plan_sign));
                    planList.add(Float.valueOf(bean_cstPlan.data.plan_doc));
                    planList.add(Float.valueOf(bean_cstPlan.data.plan_check));
                    planList.add(Float.valueOf(bean_cstPlan.data.plan_face));
                    planList.add(Float.valueOf(bean_cstPlan.data.plan_hock));
                    planList.add(Float.valueOf(bean_cstPlan.data.plan_loan));

                    // Log values use the same index order, so each of the three lists passed to
                    // the chart has six entries.
                    logList.add(Float.valueOf(bean_cstPlan.data.log_sign));
                    logList.add(Float.valueOf(bean_cstPlan.data.log_doc));
                    logList.add(Float.valueOf(bean_cstPlan.data.log_check));
                    logList.add(Float.valueOf(bean_cstPlan.data.log_face));
                    logList.add(Float.valueOf(bean_cstPlan.data.log_hock));
                    logList.add(Float.valueOf(bean_cstPlan.data.log_loan));
                    // The chart is redrawn from the freshly filled plan and log lists and the
                    // fixed titles.
                    cylinderview_loan.renewCylinderView(planList, logList, titleList);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_right:
                Intent intent = new Intent(getActivity(), DetailActivity_WebView.class);
                // The web view screen receives an id and a title as extras.
                intent.putExtra("id", 5);
                intent.putExtra("title", "回款须知");
                startActivity(intent);
                break;

            // Each of the next four cases opens its screen without extras and without waiting for
            // a result.
            case R.id.loan_special_apply:
                Intent apply_intent = new Intent(mActivity, SpecialApplyActivity.class);
                startActivity(apply_intent);
                break;
            case R.id.loan_comb:
                Intent comb_intent = new Intent(mActivity, LoanCombActivity.class);
                startActivity(comb_intent);
                break;
            case R.id.loan_commun:
                Intent commun_intent = new Intent(mActivity, LoanCommunActivity.class);
                startActivity(commun_intent);
                break;
            case R.id.loan_focus_cst:
                Intent focus_intent = new Intent(mActivity, LoanFocusActivity.class);
                startActivity(focus_intent);
                break;
            case R.id.cst_more_ovder_tv:
                // The full problem-customer list lives in its own screen; this fragment keeps only
                // a preview.
                Intent intent1 = new Intent(getActivity(), ProblemCusActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_week_cst:
                // The fetch is async, so the tab restyling below runs at once, before any data
                // arrives.
                cst_plan_type = 1;
                getCstPlan();

                // Only the selected tab's underline is visible, and INVISIBLE keeps the unselected
                // one's space so the tabs stay aligned.
                mLine_Week.setVisibility(View.VISIBLE);
                mLine_Month.setVisibility(View.INVISIBLE);
                // The selected tab takes the primary color and the other tab takes the neutral
                // text color.
                mTv_Week.setTextColor(ContextCompat.getColor(mActivity, R.color.primary));
                mTv_Month.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black_text_neutral));
                break;
            case R.id.tv_month_cst:
                // Mirrors the week case with type 0 and the tab styles swapped.
                cst_plan_type = 0;
                getCstPlan();

                mLine_Week.setVisibility(View.INVISIBLE);
                mLine_Month.setVisibility(View.VISIBLE);
                mTv_Week.setTextColor(ContextCompat.getColor(mActivity, R.color.common_black_text_neutral));
                mTv_Month.setTextColor(ContextCompat.getColor(mActivity, R.color.primary));
                break;

        }

    }

    // 问题客户
    private void getData() {
        // Loads the problem-customer list; it is called from findView and again after every return
        // through onActivityResult.
        JsonAbsRequest<Bean_net<Bean_ProCst>> jsonR = new JsonAbsRequest<Bean_net<Bean_ProCst>>("http://loanapi.example:777/cstgw/cstpbmlist") {
        };
        DlmSiteApp.g_liteHttp.executeAsync(jsonR.setHttpListener(new HttpListener<Bean_net<Bean_ProCst>>() {
            @Override
            public void onSuccess(Bean_net<Bean_ProCst> bean, Response<Bean_net<Bean_ProCst>> response) {
                if (bean.status == 0) {
                    // Clearing first stops repeated reloads from appending duplicates.
                    list_pro.clear();
                    // Only the first five entries are previewed here; the rest is reachable via "more"
                    if (bean.data.items.size() > 5) {
                        // For 8 items, indexes 0 to 4 are copied; for 3 items, the else branch
                        // adds all three.
                        for (int i = 0; i < 5; i++) {
                            list_pro.add(bean.data.items.get(i));
                        }
                    } else {
                        list_pro.addAll(bean.data.items);
                    }
                    // The adapter is notified only after the shared list is fully rebuilt.
                    adapter_proCst.notifyDataSetChanged();
                }
            }
        }));
    }

}

/*
 * Shows a paged list of customers awaiting repayment follow-up, fetched 16 rows at a time from the
 * moneyexpire endpoint into moneyexpire_list, which the adapter renders. All loading goes through
 * getMoneyexpire, which requests the current page. The success handler advances page while more
 * pages remain, so load-more simply calls it again. Pull-to-refresh, the error view's retry, and a
 * resume while LoanDealRecordActivity's static isRefresh flag is set all go through
 * renewMoneyexpire, which resets to page 1 first. The isRefresh field is cleared when a reload
 * starts and set again when a request ends, so a pull is ignored until then. Tapping a row opens
 * one of two record screens, chosen by the row's follow_source.
 */
package com.welnovo.dlmsite.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_LoanCst;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.activity.DealRecordActivity;
import com.welnovo.dlmsite.loan.adapter.Adapter_Moneyexpire;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class LoanOverCusActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton img_btn;
    private TextView acbar_title;

    private ListView listView;
    private MultiStateView multiStateView;
    private RefreshLayout refreshLayout;

    /**
     * Given to the adapter at creation and changed in place by the success handler, followed by
     * notifyDataSetChanged; the field itself is not reassigned in this class.
     */
    private List<Bean_LoanCst.ItemsBean> moneyexpire_list = new ArrayList<>();
    private Adapter_Moneyexpire moneyexpire_adapter = null;
    /**
     * Page the next request asks for, starting at 1; the success handler raises it only while it
     * is below the server's pagenum.
     */
    private int page = 1;
    /**
     * False while a reload from page 1 is pending and true after a request's onEnd;
     * pull-to-refresh acts only when it is true. It starts false, so a pull before the first
     * request ends does nothing.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_over_cus);
    }

    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);

        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("回款待跟进客户");

        listView = (ListView) findViewById(R.id.lv_refresh_fragment_project);

        moneyexpire_adapter = new Adapter_Moneyexpire(moneyexpire_list, this);
        listView.setAdapter(moneyexpire_adapter);
        listView.setOnItemClickListener(this);

        multiStateView = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_fragment_project);
        refreshLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);

        multiStateView = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        // Retry shows the loading state and reloads from page 1, not from the page that failed.
        multiStateView
                .getView(MultiStateView.ViewState.ERROR)
                .findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        multiStateView
                                .setViewState(MultiStateView.ViewState.LOADING);
                        renewMoneyexpire();
                    }
                });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // During a pending reload a pull starts nothing new; the spinner is cleared when
                // that request's onEnd calls setRefreshing(false).
                if (isRefresh) {
                    renewMoneyexpire();
                    // This is the same setLoading(true) call the success handler makes on the last
                    // page; the reload's reply sets it false again if more pages remain.
                    refreshLayout.setLoading(true);
                }
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // Load-more needs no page handling here, because after each successful reply page
                // already points at the next page, or stays at the last one once pagenum is
                // reached.
                getMoneyexpire();
            }
        });
        // First fetch, for page 1; the list starts empty, so there is nothing to clear.
        getMoneyexpire();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads a static flag of LoanDealRecordActivity that is not reset here, so every resume
        // while it is true reloads from page 1.
        if (LoanDealRecordActivity.isRefresh) {
            renewMoneyexpire();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    private void renewMoneyexpire() {
        // Clearing isRefresh first turns further pulls into no-ops until this request ends;
        // setting page to 1 makes the success handler clear the old rows before adding the new
        // ones.
        isRefresh = false;
        page = 1;
        getMoneyexpire();
    }

    private void getMoneyexpire() {
        // The URL takes page when the request is created, so a later change to page does not alter
        // a request already sent.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_LoanCst>>("http://api.example:777/followgw/moneyexpire?page=" + page + "&reqnum=16&cst_id=0") {
        }.setHttpListener(new HttpListener<Bean_net<Bean_LoanCst>>() {
            @Override
            public void onSuccess(Bean_net<Bean_LoanCst> bean, Response<Bean_net<Bean_LoanCst>> response) {
                // A non-zero status keeps the rows and shows the error view.
                if (bean.status == 0) {
                    // A zero total shows the empty view without clearing the list, so rows from an
                    // earlier load stay in the adapter.
                    if (bean.data.total > 0) {
                        if (page == 1)
                            moneyexpire_list.clear();
                        moneyexpire_list.addAll(bean.data.items);
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // Worked example with pagenum 3: the replies for pages 1 and 2 set loading
                    // false and advance page to 2, then 3; the page-3 reply sets loading true and
                    // page stays at 3.
                    if (page < bean.data.pagenum) {
                        refreshLayout.setLoading(false);
                        ++page;
                    } else
                        refreshLayout.setLoading(true);
                    moneyexpire_adapter.notifyDataSetChanged();
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_LoanCst>> response) {
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_LoanCst>> response) {
                // Runs after both success and failure, so isRefresh is restored even when a
                // request fails, letting retry or a pull start a reload.
                isRefresh = true;
                refreshLayout.setRefreshing(false);
            }
        }));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The row is read through the adapter view, so position maps to the adapter's item at that
        // index.
        Bean_LoanCst.ItemsBean bean = (Bean_LoanCst.ItemsBean) adapterView.getItemAtPosition(position);
        Intent intent;
        // A follow_source of 0 opens DealRecordActivity with from_type 101; any other value opens
        // LoanDealRecordActivity, whose static isRefresh flag onResume checks.
        if (bean.follow_source == 0) {
            intent = new Intent(mActivity, DealRecordActivity.class);
            intent.putExtra("from_type", 101);//回款待跟进客户
        }
        else {
            intent = new Intent(mActivity, LoanDealRecordActivity.class);
        }
        // Both targets get the row's follow_id as cst_id and its cst_name as follow_name.
        intent.putExtra("cst_id", bean.follow_id);
        intent.putExtra("follow_name", bean.cst_name);
        startActivity(intent);
    }
}

/*
 * Lists loan customers fetched in pages of 16 from a remote JSON endpoint, with pull-to-refresh,
 * scroll-to-load-more and a tap that opens a loan's details. findView binds the adapter to the
 * shared loan_list and starts the first fetch. getLoanlist is the only fetch path, and its
 * callbacks update loan_list, the page counter and the multi-state view. isRefresh gates
 * pull-to-refresh: it is false at start and while a reload started by renewLoanlist is in flight,
 * and onEnd sets it true again.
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
import com.welnovo.dlmsite.bean.Bean_Loanlist;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.loan.adapter.Adapter_Loanlist;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款客户
 */

public class LoanCusActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton img_btn;

    private TextView acbar_title;

    private ListView listView;
    private MultiStateView multiStateView;
    private RefreshLayout refreshLayout;

    /**
     * Shared with the adapter; callbacks edit it in place and then notify the adapter.
     */
    private List<Bean_Loanlist.ItemsBean> loan_list = new ArrayList<>();
    private Adapter_Loanlist apply_adapter = null;

    /**
     * Next page to request; the callback reads this field when the reply arrives, not when the
     * request was sent.
     */
    private int page = 1;
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrowingcus);
    }

    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("借款客户");

        apply_adapter = new Adapter_Loanlist(this, loan_list);
        listView = (ListView) findViewById(R.id.lv_refresh_fragment_project);
        listView.setOnItemClickListener(this);
        listView.setAdapter(apply_adapter);

        multiStateView = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_fragment_project);

        multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                        // Retry reloads from page 1.
                        renewLoanlist();
                    }
                });

        refreshLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh runs only when no renewLoanlist reload is pending, so repeated pulls
                // cannot stack reloads.
                if (isRefresh) {
                    renewLoanlist();
                    refreshLayout.setLoading(true);
                }
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more sends the current page number, already advanced by the last successful
                // reply.
                getLoanlist();
            }
        });

        getLoanlist();
    }

    private void renewLoanlist(){
        // Cleared here and set again only in onEnd, which blocks further pull-to-refresh until
        // this request finishes.
        isRefresh = false;
        page = 1;
        getLoanlist();
    }

    private void getLoanlist(){

        String url = "http://api.example:777/cstgw/cstloanlist?page=" + page + "&reqnum=16";
        // The empty braces make an anonymous subclass, which keeps the Bean_net<Bean_Loanlist>
        // type argument readable at runtime through its generic superclass.
        JsonAbsRequest<Bean_net<Bean_Loanlist>> stringRequest = new JsonAbsRequest<Bean_net<Bean_Loanlist>>(url) {};
        HttpListener<Bean_net<Bean_Loanlist>> listener = new HttpListener<Bean_net<Bean_Loanlist>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Loanlist> bean, Response<Bean_net<Bean_Loanlist>> response) {
                // A non-zero status changes neither the list, the page nor the view state; onEnd
                // still stops the spinner.
                if (bean.status == 0) {
                    if (bean.data.total > 0) {
                        // page here is the live field, so only replies handled while it is 1 clear
                        // the old rows.
                        if (page == 1){
                            loan_list.clear();
                        }
                        loan_list.addAll(bean.data.items);
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                    // Worked case with pagenum 2: the page-1 reply moves page to 2 and sets
                    // loading false, and the page-2 reply keeps page at 2 and sets loading true.
                    if (page < bean.data.pagenum) {
                        refreshLayout.setLoading(false);
                        page++;
                    } else {
                        refreshLayout.setLoading(true);
                    }

                    apply_adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Loanlist>> response) {
                // Failure shows the error view, whose retry button calls renewLoanlist.
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Loanlist>> response) {
                isRefresh = true;
                refreshLayout.setRefreshing(false);
            }
        };

        DlmSiteApp.g_liteHttp.executeAsync(stringRequest.setHttpListener(listener));
    }

    @Override
    public void onClick(View v) {
         // Only the back button registers this listener, so every click here closes the screen.
         finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the adapter through the parent view, and its loan_id is passed under
        // the key "loan_id".
        Bean_Loanlist.ItemsBean loan_itembean = (Bean_Loanlist.ItemsBean) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, LoanInfoActivity.class);
        intent.putExtra("loan_id", loan_itembean.loan_id);
        startActivity(intent);
    }

}

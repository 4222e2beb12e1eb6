/*
 * Shows a paged list from the agtpaylist endpoint and opens AgentKnotInfoActivity for a tapped
 * row, passing that row's agent_id and agent_name. findView wires the list, state view and refresh
 * layout, then sends the first request. Pull-to-refresh, retry and onRestart go through
 * renewAgtpaylist, which rewinds to page 1, while load-more calls getAgtpaylist for the current
 * page. page, isRefresh and list are shared by all of these callbacks.
 */
package com.welnovo.dlmsite.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.adapter.Adapter_Agtpaylist;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Agtpaylist;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class AgentKontActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton img_btn;
    private TextView acbar_title;

    /**
     * Next page to request: it is reset to 1 by renewAgtpaylist and incremented after each
     * successful page that is not the last.
     */
    private int page = 1;

    private List<Bean_Agtpaylist.ItemsBean> list = new ArrayList<>();
    private Adapter_Agtpaylist adapter_agtpaylist = null;
    /**
     * False from a renew until its request ends; pull-to-refresh does nothing while it is false.
     */
    private boolean isRefresh = false;
    private ListView listView;
    private MultiStateView multiStateView;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_kont);
    }

    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("结佣");

        listView = (ListView) findViewById(R.id.lv_refresh_fragment_project);
        listView.setOnItemClickListener(this);
        adapter_agtpaylist = new Adapter_Agtpaylist(this, list);
        listView.setAdapter(adapter_agtpaylist);
        multiStateView = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_fragment_project);

        // Retry shows the loading state and reloads from page 1.
        multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                renewAgtpaylist();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isRefresh) {
                    renewAgtpaylist();
                    refreshLayout.setLoading(true);
                }
            }
        });

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getAgtpaylist();
            }
        });

        getAgtpaylist();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        renewAgtpaylist();
    }

    private void renewAgtpaylist() {
        isRefresh = false;
        page = 1;
        getAgtpaylist();
    }

    private void getAgtpaylist() {
        // Keeps the page this request asks for, so onSuccess can tell whether page changed while
        // the request was in flight.
        final int reqPage = page;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Agtpaylist>>("http://api.example:777/agtgw/agtpaylist?page=" + reqPage + "&reqnum=16") {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Agtpaylist>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Agtpaylist> data, Response<Bean_net<Bean_Agtpaylist>> response) {
                // Drops a stale reply. If renewAgtpaylist reset page to 1 while page 3 was in
                // flight, the page-3 reply sees reqPage 3 != page 1 and returns without touching
                // the list; onEnd still runs for it.
                if (reqPage != page) {
                    return;
                }
                if (data.status == 0) {
                    if (data.data.total > 0) {
                        // Page 1 replaces the existing rows and later pages append; with a total
                        // of zero the list is left as it was and the empty view is shown.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(data.data.items);
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // Example with pagenum 2: success on page 1 moves page to 2; success on page 2
                    // leaves it at 2 and calls setLoading(true).
                    if (page < data.data.pagenum) {
                        refreshLayout.setLoading(false);
                        page++;
                    } else {
                        refreshLayout.setLoading(true);
                    }
                    adapter_agtpaylist.notifyDataSetChanged();
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Agtpaylist>> response) {
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Agtpaylist>> response) {
                // Runs after success or failure, re-enabling pull-to-refresh and stopping the
                // spinner.
                isRefresh = true;
                refreshLayout.setRefreshing(false);
            }
        }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row bean comes from the adapter by position; its agent_id and agent_name go under
        // the same keys that AgentKnotInfoActivity reads back in findView.
        Bean_Agtpaylist.ItemsBean bean = (Bean_Agtpaylist.ItemsBean) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, AgentKnotInfoActivity.class);
        intent.putExtra("agent_id", bean.agent_id);
        intent.putExtra("agent_name", bean.agent_name);
        startActivity(intent);
    }
}

/*
 * Shows a paged list of today's agent follow-ups, loaded from the agent_todo endpoint sixteen at a
 * time into cst_list, which the adapter displays. getData requests the page held in page, replaces
 * the list on page 1 and appends on later pages, then advances page while more pages remain.
 * renewData resets to page 1 and is used by pull-to-refresh, by the error view's retry button and
 * after a record screen returns OK. Tapping an item opens DealRecordActivity for that follow-up,
 * and an OK result from it reloads the list and sets the static isChange flag.
 */
package com.welnovo.dlmsite.home.activity;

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
import com.welnovo.dlmsite.bean.Bean_Cstunfollow;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.activity.DealRecordActivity;
import com.welnovo.dlmsite.home.adapter.Adapter_TodauDo;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日待办经纪人
 */

public class AgentToadyDoActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * Public and static so other code can see that a record changed; this class only ever sets it
     * to true.
     */
    public static boolean isChange = false;
    private ListView listView;
    private RefreshLayout refreshLayout;
    private MultiStateView multiStateView;
    /**
     * Next page to request, starting at 1.
     */
    private int page = 1;

    /**
     * False while a refresh started by renewData is running, so further pull gestures are ignored
     * until onEnd sets it back.
     */
    private boolean isRefresh = true;
    private List<Bean_Cstunfollow.ItemsBean> cst_list = new ArrayList<>();
    private Adapter_TodauDo adapter_todauDo = null;
    private ImageButton img_btn;
    private TextView acbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todaydo);
    }

    @Override
    public void findView() {
        img_btn = (ImageButton)findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView)findViewById(R.id.acbar_title);
        acbar_title.setText("今日待办经纪人");

        listView = (ListView) findViewById(R.id.lv_refresh_fragment_project);
        // The adapter is built on cst_list itself, so getData changes that list in place and then
        // calls notifyDataSetChanged.
        adapter_todauDo = new Adapter_TodauDo(this, cst_list,true,1);
        listView.setAdapter(adapter_todauDo);
        listView.setOnItemClickListener(this);

        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_fragment_project);
        multiStateView = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                renewData();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(isRefresh){
                    renewData();
                    refreshLayout.setLoading(true);
                }
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more does not check isRefresh and asks for whatever page currently holds.
                getData();
            }
        });
        getData();
    }

    private void renewData() {
        isRefresh=false;
        page = 1;
        getData();
    }

    private void getData() {
        JsonAbsRequest<Bean_net<Bean_Cstunfollow>> liteGet = new JsonAbsRequest<Bean_net<Bean_Cstunfollow>>("http://server.example:777/homegw/agent_todo?page="+page+"&reqnum=16") {};
        DlmSiteApp.g_liteHttp.executeAsync(liteGet.setHttpListener(new HttpListener<Bean_net<Bean_Cstunfollow>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstunfollow> bean, Response<Bean_net<Bean_Cstunfollow>> response) {
                // A non-zero status shows the error view, as a failed request does.
                if (bean.status == 0) {
                    if (bean.data.total > 0) {
                        // Only page 1 clears the list, so a refresh replaces the rows while
                        // load-more appends to them.
                        if (page == 1) {
                            cst_list.clear();
                        }
                        cst_list.addAll(bean.data.items);
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // Example with pagenum 3: loading page 1 moves page to 2, a load moves it to
                    // 3, and loading page 3 leaves page at 3 and makes the setLoading(true) call
                    // instead.
                    if (page < bean.data.pagenum) {
                        refreshLayout.setLoading(false);
                        page++;
                    } else {
                        refreshLayout.setLoading(true);
                    }
                    adapter_todauDo.notifyDataSetChanged();
                } else {
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Cstunfollow>> response) {
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Cstunfollow>> response) {
                // Runs after both success and failure, turning pull-to-refresh back on and
                // stopping the refresh spinner.
                isRefresh=true;
                refreshLayout.setRefreshing(false);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener; the retry button has its own.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bean_Cstunfollow.ItemsBean bean = (Bean_Cstunfollow.ItemsBean)parent.getItemAtPosition(position);
        Intent intent = new Intent(this, DealRecordActivity.class);
        intent.putExtra("cst_id", bean.follow_id);
        intent.putExtra("follow_name",bean.agent_name);
        intent.putExtra("from_type",103);
        // Request code 3 is the one onActivityResult matches.
        startActivityForResult(intent,3);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from page 1 so changes made on the record screen show up in the list.
        if(requestCode == 3 && resultCode == RESULT_OK ){
            isChange = true;
            renewData();
        }
    }
}

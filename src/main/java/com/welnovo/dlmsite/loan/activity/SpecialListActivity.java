/*
 * Shows the user's special applications as a paged list, fetched 16 rows at a time from the
 * cstapplylist endpoint. A code-to-label map built from the ListMessage apply-type arrays is
 * handed to the adapter together with the row list. getData requests the current page and advances
 * page after each reply that reports more pages. Load-more calls getData directly, while
 * pull-to-refresh and retry go through renewData, which resets to page 1. reqGen numbers the
 * reloads, so a success reply to a request sent before the latest reload is dropped instead of
 * being mixed into the fresh list.
 */
package com.welnovo.dlmsite.loan.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Cstapplylist;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.loan.adapter.Adapter_SpecialList;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialListActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton img_btn;
    private TextView acbar_title;

    private ListView listview;
    private MultiStateView multi;
    private RefreshLayout refresh;

    private List<Bean_Cstapplylist.ItemsBean> list = new ArrayList<>();
    /**
     * Replaced in findView by the map from ListMessage.getMap_keyint before the adapter is
     * created.
     */
    private Map<Integer,String> map = new HashMap<>();
    private Adapter_SpecialList adapter = null;

    /**
     * Gates pull-to-refresh: it is false at the start and during a reload, and each request's
     * onEnd sets it true.
     */
    private boolean isRefresh = false;
    private int page = 1;
    /**
     * Reload generation: each renewData increments it, and getData stamps each request with the
     * value current at send time.
     */
    private int reqGen = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_list);
    }

    @Override
    public void findView() {

        // Built before the adapter below, so the adapter receives the populated map rather than
        // the empty initial one.
        map = ListMessage.getMap_keyint(ListMessage.Apply_type_arr, ListMessage.Apply_type_str);

        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);

        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("特殊申请");

        listview = (ListView) findViewById(R.id.lv_refresh_fragment_project);
        adapter = new Adapter_SpecialList(this, list, map);
        listview.setAdapter(adapter);

        multi = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        // A non-zero status in the response shows the error view with retry.
        multi.setViewState(MultiStateView.ViewState.LOADING);
        refresh = (RefreshLayout) findViewById(R.id.refresh_fragment_project);
        multi
                .getView(MultiStateView.ViewState.ERROR)
                .findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reloads from page 1 under a new generation.
                        multi.setViewState(MultiStateView.ViewState.LOADING);
                        renewData();
                    }
                });
        refresh.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a reload is pending starts nothing; that request's onEnd clears the
                // spinner.
                if (isRefresh) {
                    renewData();
                    refresh.setLoading(true);
                }
            }
        });
        refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more keeps the current generation, so its reply is kept unless a reload
                // starts in the meantime.
                getData();
            }
        });
        getData();
    }

    private void renewData() {
        isRefresh = false;
        page = 1;
        // Bumping the generation before the fetch makes success replies to older requests, such as
        // a load-more still in flight, fail the gen check in onSuccess.
        ++reqGen;
        getData();
    }

    private void getData() {
        // Captured when the request is sent, for comparison in onSuccess.
        final int gen = reqGen;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Cstapplylist>>("http://api.example:777/cstgw/cstapplylist?page=" + page + "&reqnum=16") {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Cstapplylist>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstapplylist> bean, Response<Bean_net<Bean_Cstapplylist>> response) {
                // Example: a page-2 load-more sent with gen 0 is still pending when the user
                // pulls, so reqGen becomes 1 and page 1 is fetched; when the page-2 reply arrives,
                // 0 != 1 and it is discarded rather than appended to the refreshed list.
                if (gen != reqGen)
                    return;
                if (bean.status == 0) {
                    // A zero total shows the empty view and leaves the existing rows as they were.
                    if (bean.data.total > 0) {
                        if (page == 1)
                            list.clear();
                        list.addAll(bean.data.items);
                        multi.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multi.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // With pagenum 2, the page-1 reply sets loading false and moves page to 2; the
                    // page-2 reply sets loading true and leaves page at 2.
                    if (page < bean.data.pagenum) {
                        refresh.setLoading(false);
                        ++page;
                    } else
                        refresh.setLoading(true);
                    adapter.notifyDataSetChanged();
                } else {
                    multi.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Cstapplylist>> response) {
                // onFailure and onEnd do not compare gen, so they act on the outcome of any
                // request.
                multi.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Cstapplylist>> response) {
                isRefresh = true;
                refresh.setRefreshing(false);
            }
        }));
    }


    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any click that reaches here closes the
        // screen.
        finish();
    }
}

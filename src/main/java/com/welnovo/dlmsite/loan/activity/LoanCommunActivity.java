/*
 * Shows a paged list of topic items fetched as JSON from a remote endpoint, 16 per request, and
 * lets the user pull to reload, scroll to load more, open an item's details or add a new one.
 * findView wires the views, binds the adapter to the shared list and starts the first fetch.
 * getData is the single path for every fetch, and its callbacks update the list, the page counter
 * and the multi-state view. isRefresh stays false until the first request ends, so pull-to-refresh
 * is ignored before then; returning from the add screen with RESULT_OK reloads from page 1.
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
import com.welnovo.dlmsite.bean.Bean_Topiclist;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.loan.adapter.Adapter_Topiclist;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 回款沟通
 */
public class LoanCommunActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private ImageButton img_btn;
    private TextView acbar_title,title_img;
    private MultiStateView multi;
    private RefreshLayout refresh;

    /**
     * Number of the next page to request, starting at 1; it advances only after a successful reply
     * that reports more pages remain.
     */
    private int page = 1;
    private ListView listview;
    /**
     * Backing list handed to the adapter in findView; callbacks change it in place and then notify
     * the adapter, so it must not be swapped for a new list.
     */
    private List<Bean_Topiclist.ItemsBean> list = new ArrayList<>();
    private Adapter_Topiclist adapter = null;
    /**
     * Set true by renewData and by onEnd of each request; while it is false, a pull-to-refresh
     * gesture triggers no reload.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_commun);
    }

    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("回款沟通");
        title_img = (TextView) findViewById(R.id.acbar_right);
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, title_img, R.mipmap.tianjia, 3);
        title_img.setOnClickListener(this);


        listview = (ListView) findViewById(R.id.lv_refresh_fragment_project);
        listview.setOnItemClickListener(this);

        adapter = new Adapter_Topiclist(this, list);
        listview.setAdapter(adapter);

        multi = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        // Loading is shown until the first reply switches to content, empty or error.
        multi.setViewState(MultiStateView.ViewState.LOADING);
        refresh = (RefreshLayout) findViewById(R.id.refresh_fragment_project);

        multi.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry restarts from page 1 rather than re-requesting the page that
                        // failed.
                        multi.setViewState(MultiStateView.ViewState.LOADING);
                        renewData();
                    }
                });

        refresh.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing reloads until at least one request has ended or renewData has run.
                if (isRefresh) {
                    renewData();
                    // The loading flag is set to true here, the same value the success callback
                    // sets once the last page is reached.
                    refresh.setLoading(true);
                }
            }
        });

        refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more sends the page number currently stored, which the last successful
                // reply already advanced.
                getData();
            }
        });

        getData();
    }

    private void renewData(){
        // Because the flag is set directly here, pull-to-refresh stays enabled even while this
        // reload is in flight.
        isRefresh = true;
        page = 1;
        getData();
    }

    private void getData(){

        // Snapshot of the page this request asks for; for example, a page-2 load followed by a
        // refresh that resets page to 1 makes the page-2 reply stale when it arrives.
        final int reqPage = page;
        String url = "http://api.example:777/userhmgw/topiclist?page=" + page + "&reqnum=16";
        // The empty braces make an anonymous subclass, which keeps the Bean_net<Bean_Topiclist>
        // type argument in its generic superclass where it can be read at runtime.
        JsonAbsRequest<Bean_net<Bean_Topiclist>> stringRequest = new JsonAbsRequest<Bean_net<Bean_Topiclist>>(url) {};
        HttpListener<Bean_net<Bean_Topiclist>> listener = new HttpListener<Bean_net<Bean_Topiclist>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Topiclist> bean, Response<Bean_net<Bean_Topiclist>> response) {
                // A response for a page other than the current one is outdated and is dropped.
                if (reqPage != page) {
                    return;
                }
                // A non-zero status leaves the list as it is and shows the error view. onEnd still
                // stops the spinner.
                if (bean.status == 0) {
                    if (bean.data.total > 0) {
                        // Only the first page replaces existing rows; later pages are appended.
                        if (page == 1){
                            list.clear();
                        }
                        list.addAll(bean.data.items);
                        multi.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multi.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                    // Worked case with pagenum 3: replies for pages 1 and 2 advance page to 2 and
                    // then 3, while the reply for page 3 leaves it at 3 and sets the loading flag
                    // true.
                    if (page < bean.data.pagenum) {
                        refresh.setLoading(false);
                        page++;
                    } else {
                        refresh.setLoading(true);
                    }

                    adapter.notifyDataSetChanged();

                } else {
                    multi.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Topiclist>> response) {
                multi.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Topiclist>> response) {
                // Stops the swipe spinner and allows pull-to-refresh from now on.
                isRefresh = true;
                refresh.setRefreshing(false);
            }
        };

        // The request runs asynchronously; getData returns at once and all list and view updates
        // happen in the listener.
        DlmSiteApp.g_liteHttp.executeAsync(stringRequest.setHttpListener(listener));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                Intent intent = new Intent(this, AddCommunActivity.class);
                // Request code 0 is the value onActivityResult checks to reload after an add.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent1 = new Intent(this, CommunInfoActivity.class);
        // position indexes the backing list directly; the item's id travels under the extra key
        // "id".
        intent1.putExtra("id", list.get(position).id);
        startActivity(intent1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled add, or any other request code, leaves the list as it is.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            renewData();
        }
    }
}

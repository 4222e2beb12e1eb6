/*
 * Shows a paged list of public-pool customers fetched from a server and lets the user claim one.
 * getData requests the page held in page, 16 rows at a time. Its listener fills publicCst_list,
 * which the adapter renders, and advances page while more pages remain. Pull-to-refresh and the
 * retry button go back to page 1 through renewData, while load-more asks for the next page, and
 * mRefresh_reqnet holds off refreshes until a request has ended. Claiming a row posts its cst_id
 * and reloads from page 1, and a separate config request supplies the day counts shown in the help
 * dialog.
 */
package com.welnovo.dlmsite.customer.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_BdConfig;
import com.welnovo.dlmsite.bean.Bean_PublicCst;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.adapter.Adapter_PublicCst;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class PublicCstActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private MultiStateView multiStateView;
    /**
     * Handed to the adapter in findView; getData clears and appends to this same list in place and
     * then calls notifyDataSetChanged, so the field is never reassigned.
     */
    private List<Bean_PublicCst.ItemsBean> publicCst_list = new ArrayList<>();
    private Adapter_PublicCst adapter_publicCst = null;
    private ImageButton img_btn;
    private TextView acbar_title;
    private TextView title_img;
    private RefreshLayout refreshLayout;
    /**
     * False until a request's onEnd runs, and reset to false by renewData and load-more.
     * Pull-to-refresh is ignored while this is false, including before the first load finishes.
     */
    private boolean mRefresh_reqnet = false;
    /**
     * Next page to request, starting at 1; only a successful response that reports more pages
     * increments it, and renewData resets it to 1.
     */
    private int page = 1;
    /**
     * Day counts used in the help dialog's rules; they stay 0 until getBdConfig gets a status 0
     * response.
     */
    private int day_num_come = 0, day_num_public = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cst_public);
    }

    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("公海客户");
        title_img = (TextView) findViewById(R.id.acbar_right);
        title_img.setOnClickListener(this);
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, title_img, R.mipmap.top_problem, 3);
        multiStateView = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_fragment_project);
        listView = (ListView) findViewById(R.id.lv_refresh_fragment_project);
        listView.setOnItemClickListener(this);
        adapter_publicCst = new Adapter_PublicCst(this, publicCst_list);
        listView.setAdapter(adapter_publicCst);
        // Starts in the loading state; getData's callbacks later switch it to content, empty or
        // error.
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows loading again and reloads from page 1, which also clears the list
                // when that response arrives.
                multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                renewData();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.blue,
                R.color.green, R.color.red_violet, R.color.black_green);
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Skipped while mRefresh_reqnet is false, that is, before the first
                        // request ends or while a renewData or load-more request is still open, so
                        // reloads do not overlap.
                        if (mRefresh_reqnet) {
                            renewData();
                            // Same loading flag call that getData makes once the last page has
                            // arrived.
                            refreshLayout.setLoading(true);
                        }
                    }
                });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Closes the refresh gate until this load ends; page already holds the next page
                // because the previous success incremented it.
                mRefresh_reqnet = false;
                getData();
            }
        });
        // Both calls are asynchronous and independent, so the list and the day counts can arrive
        // in either order.
        getData();
        getBdConfig();
    }

    private void renewData() {
        mRefresh_reqnet = false;
        page = 1;
        getData();
    }

    private void getData() {
        // Asks for page number page with 16 items per page; the listener below runs once the
        // response arrives.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_PublicCst>>("http://server.example:777/cstgw/cstpublic?page=" + page + "&reqnum=16") {
        }.setHttpListener(new HttpListener<Bean_net<Bean_PublicCst>>() {
            @Override
            public void onSuccess(Bean_net<Bean_PublicCst> bean, Response<Bean_net<Bean_PublicCst>> response) {
                // A non-zero status leaves the list and view state as they are; onEnd still
                // reopens the refresh gate and stops the spinner.
                if (bean.status == 0) {
                    if (bean.data.total > 0) {
                        // Clearing only on page 1 makes renewData replace the rows while load-more
                        // appends to them.
                        if (page == 1) publicCst_list.clear();
                        publicCst_list.addAll(bean.data.items);
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    // With pagenum 3, the response for page 1 sets page to 2 and keeps load-more
                    // active, and the response for page 3 fails the check (3 < 3), so
                    // setLoading(true) runs and page stays 3.
                    if (page < bean.data.pagenum) {
                        refreshLayout.setLoading(false);
                        page++;
                    } else refreshLayout.setLoading(true);
                    adapter_publicCst.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_PublicCst>> response) {
                // Any failure shows the error view with its retry button, even if earlier pages
                // are already listed.
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_PublicCst>> response) {
                // Reopens pull-to-refresh and hides the refresh spinner after success or failure.
                mRefresh_reqnet = true;
                refreshLayout.setRefreshing(false);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                showActionSheet();
                break;
        }
    }

    private void showActionSheet() {
        new MaterialDialog.Builder(this)
                .title("公海客户")
                .content("为提高客户资源的利用效率和管理能力，对公海里的客户进行集中的分配和管理，从而激活休眠客户，最大化挖掘销售人员潜力。\n\n" +
                        "来源：\n1、公司已有的客户资源；\n2、一定时期内未来访/成单的客户。\n\n" +
                        "规则：\n1、"+day_num_come+"天内未来访的客户；\n2、"+day_num_public+"天内未认筹/认购的客户；\n3、"+day_num_come+"天内不能认领自己释放的客户。")
                .positiveText("确定")
                .show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter view at the tapped position, and its cst_id is
        // captured for the confirm callback.
        final Bean_PublicCst.ItemsBean bean = (Bean_PublicCst.ItemsBean) parent.getItemAtPosition(position);
        new MaterialDialog.Builder(this)
                .title("该客户即将成为你的新增客户")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the positive button claims the customer; cancelling does nothing.
                        addPubliccst(bean.cst_id);
                    }
                })
                .show();
    }

    /**
     * On status 0 this reloads from page 1 so the list matches the server after the claim, then
     * shows the server's message; any other status does nothing.
     */
    private void addPubliccst(long id) {
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net>("http://server.example:777/cstgw/cstpubadd?cst_id=" + id) {
        }.setHttpListener(new HttpListener<Bean_net>() {
            @Override
            public void onSuccess(Bean_net bean_net, Response<Bean_net> response) {
                if (bean_net.status == 0) {
                    renewData();
                    ToastUtil.show(mActivity, bean_net.msg);
                }
            }
        }));
    }

    private void getBdConfig() {
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_BdConfig>>("http://server.example:777/homegw/bdconfig") {
        }.setHttpListener(new HttpListener<Bean_net<Bean_BdConfig>>() {
            @Override
            public void onSuccess(Bean_net<Bean_BdConfig> bean, Response<Bean_net<Bean_BdConfig>> response) {
                if (bean.status == 0){
                    // Both counts change only on status 0; otherwise they keep their earlier
                    // values, which start at 0.
                    day_num_come = bean.data.bd_visitck_day;
                    day_num_public = bean.data.bd_orderck_day;
                }
            }
        }));
    }

}

/*
 * Shows a paged list of orders with pull-to-refresh, load-more on scroll, and loading, empty and
 * error states. reNewOrderList resets paging to page 1 and clears mRefresh_reqnet, which blocks
 * further pull refreshes until the request's onEnd sets it back. getOrderList requests page
 * mLvPage, ten orders at a time. A successful page 1 replaces the list and later pages append to
 * it. mLvPage advances while pages remain, and the RefreshLayout loading flag is set once the last
 * page is reached. onResume reloads from page 1 each time, and tapping a row opens
 * Activity_OrderInfo.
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
import com.welnovo.dlmsite.bean.Bean_OrderList;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.adapter.Adapter_Order;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class Activity_OrderList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton img_btn;
    private TextView acbar_title, title_img, mText_status;
    private RefreshLayout mRefreshOrder;
    private ListView lv_Order;
    private MultiStateView mMultiOrder;
    private Adapter_Order adapter = null;
    /**
     * The adapter wraps this same list object, so the list is mutated in place and followed by
     * notifyDataSetChanged; replacing it would detach the adapter.
     */
    private List<Bean_OrderList.ItemsBean> orderList = new ArrayList<>();

    /**
     * Number of the next page to request; it is reset to 1 on refresh and incremented only after a
     * page that is not the last.
     */
    int mLvPage = 1;
    /**
     * False while a refresh-started request is in flight; onEnd sets it true again.
     */
    boolean mRefresh_reqnet = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
    }

    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("订单列表");

        title_img = (TextView) findViewById(R.id.acbar_right);
        mText_status = (TextView) findViewById(R.id.title_status);
        mText_status.setVisibility(View.VISIBLE);

        mMultiOrder = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        mRefreshOrder = (RefreshLayout) findViewById(R.id.refresh_fragment_project);
        lv_Order = (ListView) findViewById(R.id.lv_refresh_fragment_project);
        lv_Order.setOnItemClickListener(this);

        adapter = new Adapter_Order(mActivity, orderList);
        lv_Order.setAdapter(adapter);

        // The loading state stays up until the first response sets content, empty or error.
        mMultiOrder.setViewState(MultiStateView.ViewState.LOADING);
        // Retry from the error view restarts from page 1, not from the page that failed.
        mMultiOrder.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiOrder.setViewState(MultiStateView.ViewState.LOADING);
                reNewOrderList();
            }
        });
        mRefreshOrder.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        mRefreshOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while an earlier refresh is still running is ignored, so two page-1
                // requests never overlap.
                if (mRefresh_reqnet) {
                    reNewOrderList();
                    mRefreshOrder.setLoading(true);
                }
            }
        });

        mRefreshOrder.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more asks for mLvPage, which the previous successful response already
                // advanced.
                getOrderList();
            }
        });
    }

    private void reNewOrderList() {
        mRefresh_reqnet = false;
        mLvPage = 1;
        getOrderList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity comes to the front, so returning from an order's details
        // reloads the list from page 1.
        reNewOrderList();
    }

    private void getOrderList() {
        // For example, mLvPage 3 requests page=3&reqnum=10.
        String url = "http://api.example:777/ordergw/orderlist?page=" + mLvPage + "&reqnum=10";

        JsonAbsRequest request = new JsonAbsRequest<Bean_net<Bean_OrderList>>(url) {
        };
        DlmSiteApp.g_liteHttp.executeAsync(request.setHttpListener(new HttpListener<Bean_net<Bean_OrderList>>() {
            @Override
            public void onSuccess(Bean_net<Bean_OrderList> bean_customer, Response<Bean_net<Bean_OrderList>> response) {
                super.onSuccess(bean_customer, response);
                if (bean_customer.status == 0) {
                    // A page with no items switches to the empty state and leaves orderList
                    // unchanged.
                    if (bean_customer.data.items.size() > 0) {
                        // Clearing only once new items have arrived keeps the old rows on screen
                        // during a refresh.
                        if (mLvPage == 1)
                            orderList.clear();
                        orderList.addAll(bean_customer.data.items);

                        mMultiOrder.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        mMultiOrder.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // With pagenum 3, pages 1 and 2 raise mLvPage to 2 and then 3; after page 3 it
                    // stays at 3 and the loading flag is set to true.
                    if (mLvPage < bean_customer.data.pagenum) {
                        mRefreshOrder.setLoading(false);
                        mLvPage++;
                    } else {
                        mRefreshOrder.setLoading(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_OrderList>> response) {
                super.onFailure(e, response);
                // Any failure, including one during load-more, replaces the list with the error
                // view and its retry button.
                mMultiOrder.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_OrderList>> response) {
                super.onEnd(response);
                // Re-enables pull refresh and stops the refresh spinner whatever the outcome.
                mRefresh_reqnet = true;
                mRefreshOrder.setRefreshing(false);
            }
        }));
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(Activity_OrderList.this, Activity_OrderInfo.class);
        // The order's order_id travels under the key "cst_id", which Activity_OrderInfo reads as
        // the id for its request URL.
        intent.putExtra("cst_id", orderList.get(position).order_id);
        startActivity(intent);
    }
}

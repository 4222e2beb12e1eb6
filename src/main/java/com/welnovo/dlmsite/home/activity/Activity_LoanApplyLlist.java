/*
 * Shows a paged list of loan applications inside a state container (loading, content, empty,
 * error) and a refresh layout that supports both pull-to-refresh and load-more. findView wires the
 * views and requests the first page. A pull or a retry goes through reNewOrderList, which resets
 * the page to 1 first, while load-more requests whatever page mLvPage currently holds. Each
 * successful page is written into orderList, the list the adapter was built with, and the adapter
 * is then notified to redraw. Tapping a row opens the detail screen for that row's loan.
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
import com.welnovo.dlmsite.bean.Bean_LoanApply;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.adapter.Adapter_Loanapply;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class Activity_LoanApplyLlist extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageButton img_btn;
	private TextView acbar_title;
	private RefreshLayout mRefreshOrder;
	private ListView lv_Order;
	private Adapter_Loanapply adapter = null;
	private MultiStateView mMultiOrder;
	/**
	 * Handed to the adapter in findView; the response handler clears and fills this same instance
	 * rather than assigning a new list.
	 */
	private List<Bean_LoanApply.ItemsEntity> orderList = new ArrayList<>();
	/**
	 * Page number for the next request, starting at 1; it advances only after a successful page
	 * whose number is below the server's pagenum.
	 */
	int mLvPage = 1;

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
		acbar_title.setText("借款列表");
		mMultiOrder = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
		mRefreshOrder = (RefreshLayout) findViewById(R.id.refresh_fragment_project);
		lv_Order = (ListView) findViewById(R.id.lv_refresh_fragment_project);
		lv_Order.setOnItemClickListener(this);
		adapter = new Adapter_Loanapply(mActivity, orderList);
		lv_Order.setAdapter(adapter);
		// Stays in the loading state until the first response changes it.
		mMultiOrder.setViewState(MultiStateView.ViewState.LOADING);
		// The retry button on the error view shows loading again and restarts from page 1.
		mMultiOrder.getView(MultiStateView.ViewState.ERROR)
				.findViewById(R.id.retry)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mMultiOrder.setViewState(MultiStateView.ViewState.LOADING);
						reNewOrderList();
					}
				});
		mRefreshOrder.setColorSchemeResources(R.color.blue, R.color.green,
				R.color.red_violet, R.color.black_green);
		mRefreshOrder
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						reNewOrderList();
						// Load-more is switched to true here; the success handler sets it back to
						// false only when more pages remain.
						mRefreshOrder.setLoading(true);
					}
				});
		mRefreshOrder.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				getOrderList();
			}
		});

		// The first request uses the initial page value of 1.
		getOrderList();
	}

	private void reNewOrderList() {
		mLvPage = 1;
		getOrderList();
	}

	/**
	 * Builds the request from the current mLvPage, so callers must set the page before calling.
	 */
	private void getOrderList() {
		final String url = "http://backend.example:777/cstgw/loanapplylist?page="
				+ mLvPage;
		// The empty braces create an anonymous subclass, a common idiom that keeps the generic
		// response type readable at runtime for JSON parsing.
		JsonAbsRequest<Bean_net<Bean_LoanApply>> req = new JsonAbsRequest<Bean_net<Bean_LoanApply>>(
				url) {
		};
		req.setHttpListener(new HttpListener<Bean_net<Bean_LoanApply>>() {
			@Override
			public void onSuccess(Bean_net<Bean_LoanApply> bean_customer,
					Response<Bean_net<Bean_LoanApply>> response) {
				super.onSuccess(bean_customer, response);
				// Any status other than 0 leaves the list and the view state unchanged.
				if (bean_customer.status == 0) {
					try {
						// Page 1 replaces the list and later pages append. With pagenum 3, page 1
						// moves mLvPage to 2 and page 2 moves it to 3. Page 3 is not below 3, so
						// the page number stays at 3 and load-more is set to true.
						if (bean_customer.data.items.size() > 0) {
							if (mLvPage == 1) {
								orderList.clear();
							}
							orderList.addAll(bean_customer.data.items);
							mMultiOrder.setViewState(MultiStateView.ViewState.CONTENT);
						} else {
							// An empty items list shows the empty view and leaves orderList as it
							// was.
							mMultiOrder.setViewState(MultiStateView.ViewState.EMPTY);
						}
						if (mLvPage < bean_customer.data.pagenum) {
							mRefreshOrder.setLoading(false);
							mLvPage++;
						} else {
							mRefreshOrder.setLoading(true);
						}
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						// malformed response: keep the current list state
					}
				}
			}

			@Override
			public void onFailure(HttpException e,
					Response<Bean_net<Bean_LoanApply>> response) {
				super.onFailure(e, response);
				// The error view carries the retry button wired in findView.
				mMultiOrder.setViewState(MultiStateView.ViewState.ERROR);
			}

			@Override
			public void onEnd(Response<Bean_net<Bean_LoanApply>> response) {
				super.onEnd(response);
				// Stops the pull-to-refresh spinner once the request has finished.
				mRefreshOrder.setRefreshing(false);
			}
		});
		DlmSiteApp.g_liteHttp.executeAsync(req);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acbar_Back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, Activity_LoanapplyInfo.class);
		// The position indexes orderList directly, so it relies on the adapter showing rows in
		// list order; loan_id goes under the "cst_id" key that the detail screen reads.
		intent.putExtra("cst_id", orderList.get(position).loan_id);
		startActivity(intent);
	}
}

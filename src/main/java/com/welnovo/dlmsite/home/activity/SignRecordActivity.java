/*
 * Shows the user's sign-in records as a paged list with pull-to-refresh, load-more and a retry
 * view. getSignReport fetches page mLvPage and appends the items to record_list, which backs the
 * adapter. renewSignReport restarts at page 1 and bumps mRequestSeq, so replies to requests sent
 * earlier are dropped. Tapping a row opens the detail screen for that record's check_id.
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
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class SignRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageButton img_btn;
    private TextView title_img;
    private TextView acbar_title;

    /**
     * Single list shared by the adapter and every page response; pages are appended in arrival
     * order and cleared on reset.
     */
    List<RecordSign.ItemsBean> record_list = new ArrayList<>();

    Adapter_SignRecord mAdapter_SignRecord;


    private RefreshLayout mRefreshLayout_Frament_customer;
    private MultiStateView mMultiStateView_Fragment_customer;
    private ListView mListView_Fragment_customer;
    /**
     * mLvPage is the page to request, starting at 1. mPageNum is the page count from the last
     * successful reply and is 0 before it. mRequestSeq is the generation counter for stale-reply
     * checks.
     */
    private int mLvPage = 1;
    private int mPageNum;
    private int mRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_record);

    }

    @Override
    public void findView() {

        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);

        acbar_title = (TextView)findViewById(R.id.acbar_title);
        acbar_title.setText("签到记录");

        mMultiStateView_Fragment_customer = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        mRefreshLayout_Frament_customer = (RefreshLayout) findViewById(R.id.refresh_fragment_project);
        mListView_Fragment_customer = (ListView) findViewById(R.id.lv_refresh_fragment_project);

        mAdapter_SignRecord = new Adapter_SignRecord(this, record_list);
        mListView_Fragment_customer.setAdapter(mAdapter_SignRecord);

        mMultiStateView_Fragment_customer.setViewState(MultiStateView.ViewState.CONTENT);
        // First load uses page 1 without bumping mRequestSeq; it is still accepted because the
        // captured sequence matches.
        getSignReport();

        mMultiStateView_Fragment_customer
                .getView(MultiStateView.ViewState.ERROR)
                .findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry shows the loading state and restarts from page 1 with a new
                        // generation.
                        mMultiStateView_Fragment_customer.setViewState(MultiStateView.ViewState.LOADING);
                        renewSignReport();
                    }
                });


        mRefreshLayout_Frament_customer.setColorSchemeResources(R.color.blue,
                R.color.green, R.color.red_violet, R.color.black_green);

        mRefreshLayout_Frament_customer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                record_list.clear();
                renewSignReport();
                mRefreshLayout_Frament_customer.setLoading(false);
            }
        });

        mRefreshLayout_Frament_customer.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // No request is sent once the last known page is reached. With mPageNum 3, a load
                // at page 3 stops, while a load at page 2 moves to 3 and fetches it. Before any
                // reply mPageNum is 0, so load-more does nothing.
                if (mLvPage >= mPageNum) {
                    mRefreshLayout_Frament_customer.setLoading(true);
                } else {
                    mRefreshLayout_Frament_customer.setLoading(false);
                    mLvPage++;
                    getSignReport();
                }
            }
        });
        mListView_Fragment_customer.setOnItemClickListener(this);
    }

    private void getSignReport() {

        // Captures the generation at send time for comparison in the callbacks.
        final int requestSeq = mRequestSeq;
        String url = "http://server.example:777/minegw/checklist?page=" + mLvPage;

        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<RecordSign>>(url) {
        }
                .setHttpListener(new HttpListener<Bean_net<RecordSign>>() {
                    @Override
                    public void onSuccess(Bean_net<RecordSign> record_sign, Response<Bean_net<RecordSign>> response) {
                        // Drops a reply from an earlier generation. If page 2 is requested with
                        // sequence 0 and a refresh then bumps it to 1, the late page-2 items are
                        // not appended to the fresh list.
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        // Only status 0 is treated as data; any other status goes to the error
                        // path.
                        if (record_sign.status == 0) {
                            mPageNum = record_sign.data.pagenum;
                            record_list.addAll(record_sign.data.items);
                            mRefreshLayout_Frament_customer.setRefreshing(false);
                            mMultiStateView_Fragment_customer.setViewState(MultiStateView.ViewState.CONTENT);
                            mAdapter_SignRecord.notifyDataSetChanged();
                        } else {
                            showLoadError();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<Bean_net<RecordSign>> response) {
                        if (requestSeq == mRequestSeq) {
                            showLoadError();
                        }
                    }
                }));


    }

    /**
     * The error view appears only when nothing is loaded; otherwise existing rows stay visible and
     * only the spinner stops.
     */
    private void showLoadError() {
        mRefreshLayout_Frament_customer.setRefreshing(false);
        if (record_list.isEmpty()) {
            mMultiStateView_Fragment_customer.setViewState(MultiStateView.ViewState.ERROR);
        }
    }

    /**
     * Page and generation are reset before clearing, so a pending reply cannot append to the
     * emptied list.
     */
    public void renewSignReport() {
        mLvPage = 1;
        mRequestSeq++;
        record_list.clear();
        mAdapter_SignRecord.notifyDataSetChanged();
        getSignReport();
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any click here closes the screen.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(SignRecordActivity.this, Detail_InspectionActivity.class);
        // The item comes from the adapter at the tapped position; its check_id is passed as "id",
        // and isSign true is passed along with it.
        RecordSign.ItemsBean items_sign = (RecordSign.ItemsBean) parent.getItemAtPosition(position);
        int check_id = items_sign.check_id;
        intent.putExtra("id", check_id);
        intent.putExtra("isSign", true);
        startActivity(intent);
    }
}

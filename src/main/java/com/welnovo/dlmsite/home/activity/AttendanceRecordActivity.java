/*
 * Lists the user's leave applications eight per page, with pull-to-refresh, load-more and a retry
 * button on the error view. Every call to getRecordData requests page mLvPage. renewecordData
 * resets that page to 1 and blocks further pull refreshes through mRefresh_reqnet until onEnd
 * clears the block. Each successful page advances mLvPage while pages remain. Tapping a row opens
 * AttendanceInfoActivity in record mode, and any result from it reloads the first page.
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
import com.welnovo.dlmsite.bean.Bean_AttendRecord;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.adapter.Adapter_AttendRecord;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤记录
 */
public class AttendanceRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageButton img_btn;
    private TextView acbar_title;
    private RefreshLayout mRefresh;
    private MultiStateView multiStateView;
    private ListView mListview;

    Adapter_AttendRecord adapter_attendRecord;
    /**
     * False while a reset load is running; onRefresh ignores pulls until onEnd sets it back to
     * true.
     */
    boolean mRefresh_reqnet = true;
    private List<Bean_AttendRecord.ItemsEntity> list = new ArrayList<>();
    /**
     * Next page to request, starting at 1.
     */
    private int mLvPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_record);
    }

    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);

        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("考勤记录");

        mListview = (ListView) findViewById(R.id.lv_refresh_fragment_project);
        mRefresh = (RefreshLayout) findViewById(R.id.refresh_fragment_project);
        multiStateView = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);

        //下拉刷新样式
        mRefresh.setColorSchemeResources(
                R.color.blue,
                R.color.green,
                R.color.red_violet,
                R.color.black_green);

        adapter_attendRecord = new Adapter_AttendRecord(this, list);
        mListview.setAdapter(adapter_attendRecord);
        mListview.setOnItemClickListener(this);

        // The retry button lives inside the error state view, so it is looked up through
        // multiStateView.
        multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                        renewecordData();
                    }
                }
        );
        mRefresh.setColorSchemeResources(R.color.blue,
                R.color.green,
                R.color.red_violet,
                R.color.black_green);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulls that arrive while a reset load is outstanding are ignored.
                if (mRefresh_reqnet) {
                    renewecordData();
                    mRefresh.setLoading(true);
                }
            }
        });
        mRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more requests whatever page mLvPage now holds, as advanced by the last
                // successful response.
                getRecordData();
            }
        });
        getRecordData();
    }

    private void renewecordData() {
        mRefresh_reqnet = false;
        mLvPage = 1;
        getRecordData();
    }

    private void getRecordData() {
        // reqnum fixes the page size at 8.
        String requesturl = "http://server.example:777/minegw/applylist?reqnum=8&page=" + mLvPage;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_AttendRecord>>(requesturl) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_AttendRecord>>() {
            @Override
            public void onSuccess(Bean_net<Bean_AttendRecord> bean_minegwapply, Response<Bean_net<Bean_AttendRecord>> response) {
                if (bean_minegwapply.status == 0) {
                    if (bean_minegwapply.data.total > 0) {
                        // Page 1 replaces the list so a refresh does not duplicate rows; later
                        // pages append to it.
                        if (mLvPage == 1) list.clear();
                        list.addAll(bean_minegwapply.data.items);
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                    // With pagenum 3, pages 1 and 2 advance mLvPage to 2 and then 3 and call
                    // setLoading(false); page 3 leaves mLvPage at 3 and calls setLoading(true).
                    if (mLvPage < bean_minegwapply.data.pagenum) {
                        mRefresh.setLoading(false);
                        mLvPage+=1;
                    } else mRefresh.setLoading(true);
                    adapter_attendRecord.notifyDataSetChanged();
                } else {
                    // A non-zero status shows the error view, the same as a network failure.
                    multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_AttendRecord>> response) {
                super.onFailure(e, response);
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_AttendRecord>> response) {
                super.onEnd(response);
                // onEnd runs after either outcome, so pull refresh is re-enabled and the spinner
                // stops whether the request succeeded or failed.
                mRefresh_reqnet = true;
                mRefresh.setRefreshing(false);
            }
        }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(AttendanceRecordActivity.this, AttendanceInfoActivity.class);
        Bean_AttendRecord.ItemsEntity entity = (Bean_AttendRecord.ItemsEntity) adapterView.getItemAtPosition(i);
        // With fromRecord set to true, the detail screen loads by applyid and switches to its
        // attendance_info_hide section.
        intent.putExtra("applyid", entity.apply_id);
        intent.putExtra("fromRecord", true);
        // Request code 5 is not checked when the result comes back.
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return, including a back press, reloads from page 1, so an approval made on the
        // detail screen shows up in the list.
        renewecordData();
    }
}

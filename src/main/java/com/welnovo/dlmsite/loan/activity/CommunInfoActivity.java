/*
 * Shows the paged reply thread of one topic and lets the user post a new reply to it. findView
 * reads the topic id from the "id" extra, wires a ListView to the shared list through
 * Adapter_CommunInfo, and starts the first page load. getData fetches pages of 16 replies, appends
 * them, and advances page only while the server reports more pages. Pull-to-refresh, the error
 * view's retry button and a finished send all go through renewData, which resets to page 1 so the
 * next successful load replaces the rows. isRefresh and page are shared between these UI callbacks
 * and the asynchronous listeners.
 */
package com.welnovo.dlmsite.loan.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Topiclist;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.loan.adapter.Adapter_CommunInfo;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CommunInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton img_btn;
    private TextView acbar_title;
    private ListView listview;
    private MultiStateView multi;
    private RefreshLayout refresh;
    /**
     * Backing store handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be swapped for a new list object.
     */
    private List<Bean_Topiclist.ItemsBean> list = new ArrayList<>();

    private Adapter_CommunInfo adapter = null;

    /**
     * Stays false until the first request ends, so a pull gesture before then does nothing; onEnd
     * sets it true after each request.
     */
    private boolean isRefresh = false;
    /**
     * 0 is used when the "id" extra is missing, and is then still sent to the server as topicid=0.
     */
    private long topicid=0;
    
    /**
     * Next page to request, counted from 1; getData leaves it unchanged when the server reports no
     * further page.
     */
    private int page = 1;
    
    private Button mBtn_send;
    private EditText mEd_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); //设置输入法变化时界面上移
        setContentView(R.layout.activity_commun_info);
    }

    @Override
    public void findView() {
        // Every request below builds its URL or form from topicid, so it has to be read before the
        // first getData call at the end of this method.
        topicid = getIntent().getLongExtra("id",0);
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("回款沟通回复");

        listview = (ListView) findViewById(R.id.lv_refresh_fragment_project);
        adapter = new Adapter_CommunInfo(this, list);
        listview.setAdapter(adapter);

        multi = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        // The loading state stays until the first response switches it to content, empty or error.
        multi.setViewState(MultiStateView.ViewState.LOADING);//显示一开始进来的载入

        refresh = (RefreshLayout) findViewById(R.id.refresh_fragment_project);

        // Retry lives inside the ERROR view, so it is reachable only after a failed load.
        multi.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multi.setViewState(MultiStateView.ViewState.LOADING);
                renewData();
            }
        });
        refresh.setColorSchemeResources(R.color.blue,
                R.color.green,
                R.color.red_violet,
                R.color.black_green);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isRefresh) {
                    renewData();
                    // Marks load-more as busy so scrolling to the bottom cannot start a second
                    // request while the reload runs; the response clears it again if more pages
                    // remain.
                    refresh.setLoading(true);
                }
            }
        });
        refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Requests whatever page currently holds, which the last successful response
                // already advanced.
                getData();
            }
        });
        mEd_content= (EditText)findViewById(R.id.note_edit);
        mBtn_send= (Button)findViewById(R.id.commun_info_send_btn);
        mBtn_send.setOnClickListener(this);
        getData();
    }

    /**
     * page is reset before getData so the URL asks for page 1 and the success handler clears the
     * old rows.
     */
    private void renewData() {
        isRefresh = true;
        page = 1;
        getData();
    }

    private void getData() {
        // Parameters travel in the query string; the empty anonymous subclass keeps the generic
        // type Bean_net<Bean_Topiclist> available for JSON parsing.
        JsonAbsRequest<Bean_net<Bean_Topiclist>> request = new JsonAbsRequest<Bean_net<Bean_Topiclist>>("http://app.example:777/userhmgw/topicinfo?topicid="+topicid+"&page="+page+"&reqnum=16") {
        };
        DlmSiteApp.g_liteHttp.executeAsync(request.setHttpListener(
                new HttpListener<Bean_net<Bean_Topiclist>>() {

                    @Override
                    public void onSuccess(Bean_net<Bean_Topiclist> ben, Response<Bean_net<Bean_Topiclist>> response) {
                        // A non-zero status changes no view and keeps page as it is; only onEnd
                        // then runs.
                        if (ben.status == 0) {

                            response.printInfo();

                            if (ben.data.total > 0) {

                                // Only the first page replaces the rows; later pages append.
                                if (page == 1) {
                                    list.clear();
                                }

                                list.addAll(ben.data.items);

                                multi.setViewState(MultiStateView.ViewState.CONTENT);

                            } else {

                                multi.setViewState(MultiStateView.ViewState.EMPTY);
                            }

                            // With pagenum 3: after page 1 loads, page becomes 2 and load-more is
                            // re-enabled; after page 3 loads, page stays 3 and load-more stays
                            // locked.
                            if (page < ben.data.pagenum) {
                                //还有下一页，允许继续加载
                                refresh.setLoading(false);
                                page++;
                            } else {
                                //已是最后一页
                                refresh.setLoading(true);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<Bean_net<Bean_Topiclist>> response) {

                        // The list keeps whatever rows it already had behind the error view.
                        multi.setViewState(MultiStateView.ViewState.ERROR);
                    }

                    @Override
                    public void onEnd(Response<Bean_net<Bean_Topiclist>> response) {

                        // Runs after success or failure, stopping the spinner and enabling
                        // pull-to-refresh from then on.
                        isRefresh = true;
                        refresh.setRefreshing(false);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.commun_info_send_btn:
                sendContent();
                break;
        }

    }

    //发送内容
    private void sendContent() {
        // Only emptiness is checked, so whitespace-only text is still sent.
        if (mEd_content.getText().toString().isEmpty()){
            ToastUtil.show(this,"请输入要发送的内容...");
        }else{
          //开始调用接口
            LinkedList<NameValuePair> pList = new LinkedList<>();
            pList.add(new NameValuePair("topicid", String.valueOf(topicid)));
            pList.add(new NameValuePair("talk_content", mEd_content.getText().toString()));

            //新建 body 解析传对象
            JsonRequest<Bean_net> jsonRequest = new JsonRequest<Bean_net>("http://app.example:777/userhmgw/topicgo", Bean_net.class);
            jsonRequest.setMethod(HttpMethods.Post)
                    .setHttpBody(new UrlEncodedFormBody(pList))
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            DlmSiteApp.g_liteHttp.executeAsync(jsonRequest.setHttpListener(new HttpListener<Bean_net>() {
                @Override
                public void onSuccess(Bean_net bean, Response<Bean_net> response) {
                    ToastUtil.show(mActivity,bean.msg);
                }

                @Override
                public void onEnd(Response<Bean_net> response) {
                    // Once the post finishes, the input is cleared and the thread reloads from
                    // page 1 so the new reply appears.
                    mEd_content.setText("");
                    renewData();
                }
            }));
        }
    }
}

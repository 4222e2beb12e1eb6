/*
 * Shows a paged task list loaded 16 items per request, with pull-to-refresh, load-more, a retry
 * button, and item taps that open task details. findView wires every view and listener and sends
 * the first request. Pull-to-refresh, retry and a returning add or detail screen all go through
 * updateDate, which resets page to 1 before calling getTaskData. getTaskData and its listener
 * share the page counter, the backing list and the refresh flag. Each accepted reply appends
 * items, advances page while the server reports more pages, and the end callback re-enables
 * pull-to-refresh.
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
import com.welnovo.dlmsite.agent.adapter.Adapter_AgentTaskList;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_AgentTask_List;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class AgentTaskListActivity extends BaseActivity implements View.OnClickListener,
        ListView.OnItemClickListener {
    //布局
    private TextView title_img;
    private TextView acbar_title;
    private ImageButton img_btn;
    private ListView mListview;
    private RefreshLayout mRefresh;
    private MultiStateView multiStateView;

    /**
     * Next page to request, starting at 1. A successful reply advances it only while it is below
     * the server's page count, and updateDate puts it back to 1.
     */
    private int page = 1;

    /**
     * Backing list shared with the adapter. It is changed only in the success callback, which then
     * calls notifyDataSetChanged so the ListView sees the new rows.
     */
    private List<Bean_AgentTask_List.ItemsBean> mList_agentTask = new ArrayList<>();
    private Adapter_AgentTaskList adapter_agentTaskList = null;

    /**
     * Public static flags read in onActivityResult: a screen returning with RESULT_OK triggers a
     * reload only when either flag is true.
     */
    public static boolean IS_CHANGE = false;
    public static boolean IS_ADD = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_task_list);
    }

    @Override
    public void findView() {
        img_btn= (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title= (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("精准圈层任务列表");
        title_img= (TextView) findViewById(R.id.acbar_right);
        // Puts the add icon on the right title text; tapping that text opens the new-task screen.
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(
                mActivity,title_img,R.mipmap.tianjia,3);
        title_img.setOnClickListener(this);

        mListview = (ListView) findViewById(R.id.lv_refresh_fragment_project);
        mListview.setOnItemClickListener(this);
        adapter_agentTaskList = new Adapter_AgentTaskList(this,mList_agentTask);
        mListview.setAdapter(adapter_agentTaskList);
        mRefresh = (RefreshLayout) findViewById(R.id.refresh_fragment_project);
        mRefresh.setColorSchemeResources(
                R.color.blue, R.color.green, R.color.red_violet,
                R.color.black_green);
        multiStateView= (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        // The retry button is looked up inside the ERROR layout of the state view. Pressing it
        // shows LOADING and reloads from page 1.
        View retryView = multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                updateDate();
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops overlapping refreshes: updateDate clears mRefresh_reqnet and only a
                // request's end callback sets it back, so a second pull while a reload is pending
                // does nothing.
                if (mRefresh_reqnet) {
                    updateDate();
                    // setLoading(true) is the same call made when the last page arrives; the
                    // success callback sets it to false again if more pages remain.
                    mRefresh.setLoading(true);
                }
            }
        });
        mRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more requests the current value of page, which the previous accepted reply
                // has already advanced.
                getTaskData();
            }
        });
        // First load, page 1.
        getTaskData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                Intent intent = new Intent(this,AddNewTaskActivity.class);
                // Request code 0 is shared with the detail screen, and onActivityResult treats
                // both alike.
                startActivityForResult(intent,0);
                break;
            default:
                break;
        }
    }

    private boolean mRefresh_reqnet = true;
    private void updateDate() {
        mRefresh_reqnet = false;
        // Resetting page before the request makes the reply clear the list. It also makes any
        // reply still pending for a later page fail the reqPage check.
        page = 1;
        getTaskData();
    }

    private void getTaskData() {
        // Snapshot of the page this request asks for, compared with page when the reply arrives. A
        // duplicate load-more for the same page is dropped, because the first reply has already
        // moved page on.
        final int reqPage = page;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_AgentTask_List>>(
                "http://server.example:777/taskgw/agttasklist?reqnum=16&page=" + page) {}
                .setHttpListener(new HttpListener<Bean_net<Bean_AgentTask_List>>() {
            @Override
            public void onSuccess(Bean_net<Bean_AgentTask_List> bean_agentTask,
                                  Response<Bean_net<Bean_AgentTask_List>> response) {
                // A non-zero status leaves the list, the page and the view state unchanged.
                // A reply for a page other than the current one (e.g. after a refresh) is ignored.
                if (bean_agentTask.status == 0 && reqPage == page) {
                    if (bean_agentTask.data.items.size() > 0) {
                        if (page == 1) {
                            mList_agentTask.clear();
                        }
                        mList_agentTask.addAll(bean_agentTask.data.items);
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // With pagenum 3, the replies for pages 1 and 2 move page to 2 and then 3 and
                    // keep load-more on. The page-3 reply leaves page at 3 and calls
                    // setLoading(true).
                    if (page < bean_agentTask.data.pagenum) {
                        mRefresh.setLoading(false);
                        page++;
                    } else {
                        mRefresh.setLoading(true);
                    }
                    adapter_agentTaskList.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_AgentTask_List>> res) {

                // A failure switches to the error view, whose retry button reloads from page 1.
                // The list itself is left as it was.
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_AgentTask_List>> res) {
                // End callback for every request, load-more included: it re-enables
                // pull-to-refresh and stops the refresh spinner.
                mRefresh_reqnet = true;
                mRefresh.setRefreshing(false);
            }

        }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this,AgentTaskInfoActivity.class);

        // The item is fetched through the parent, and its id and status are passed as task_id and
        // step.
        Bean_AgentTask_List.ItemsBean bean = (Bean_AgentTask_List.ItemsBean) parent.getItemAtPosition(position);
        intent.putExtra("task_id",bean.task_id);
        intent.putExtra("step",bean.task_status);
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the add screen and the detail screen use request code 0. This reload restarts
        // from page 1, so the list is replaced.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (IS_CHANGE || IS_ADD)
                updateDate();
        }
    }
}

/*
 * Shows the paged agent list, 16 per request, with four buttons that each flip a sort direction
 * and reload from page 1 in that order. findView wires views and listeners and makes the first
 * request with sort type 0. Pull-to-refresh, retry, sort clicks and a successful return from the
 * add-agent screen all go through renewData. getData and its listener share page, the backing
 * list, the sort type and a generation counter. renewData bumps the counter so replies to older
 * requests are dropped, and each accepted reply appends items and advances page while the server
 * reports more pages.
 */
package com.welnovo.dlmsite.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.adapter.Adapter_AllAgent;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Agent_List;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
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

public class AllAgentActivity extends BaseActivity implements View.OnClickListener,
        ListView.OnItemClickListener{
    private TextView title_img;
    private TextView acbar_title;
    private Button mBtn_purpose;//意向确定
    private Button mBtn_come;//到访
    private Button mBtn_confess;//成交
    private Button mBtn_sign;//签约
    private ImageButton img_btn;
    private ListView mListview;
    private RefreshLayout mRefresh;
    private MultiStateView multiStateView;

    /**
     * Maps a sort direction flag to its arrow icon, true to arrow_up and false to arrow_bottom. It
     * is filled in findView and read on every sort click.
     */
    private Map<Boolean,Integer> mMipmaps = new HashMap<>();

    private List<Bean_Agent_List.ItemsBean> agent_list = new ArrayList<>();
    private Adapter_AllAgent adapter_allagent = null;

    /**
     * Current direction of each sort button. Each starts false and flips on every press of its own
     * button, independent of the others.
     */
    private boolean mSort_purpose;
    private boolean mSort_come;
    private boolean mSort_confess;
    private boolean mSort_sign;

    /**
     * False while a renewData reload is pending. The request end callback sets it back, and
     * onRefresh checks it before starting another reload.
     */
    boolean mRefresh_reqnet = true;
    private int page = 1;
    /**
     * Generation counter: renewData increments it, and each reply carries the value its request
     * was issued with. Example: page 2 is pending when a sort button is pressed, mReqGen goes from
     * 0 to 1, and the page-2 reply carrying 0 is ignored.
     */
    private int mReqGen = 0;
    /**
     * Sort type sent as sorttype. It is 0 until a sort button is pressed, then 1 to 8 depending on
     * the last button pressed and its direction.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_agent);
    }

    @Override
    public void findView() {
        img_btn= (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title= (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("全部经纪人");
        title_img= (TextView) findViewById(R.id.acbar_right);
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(
                mActivity,title_img,R.mipmap.tianjia,3);
        title_img.setOnClickListener(this);

        mBtn_purpose = (Button) findViewById(R.id.btn_agent_purpose);
        mBtn_purpose.setOnClickListener(this);
        mBtn_come = (Button) findViewById(R.id.btn_agent_come);
        mBtn_come.setOnClickListener(this);
        mBtn_confess = (Button) findViewById(R.id.btn_agent_confess);
        mBtn_confess.setOnClickListener(this);
        mBtn_sign = (Button) findViewById(R.id.btn_agent_sign);
        mBtn_sign.setOnClickListener(this);

        mMipmaps.put(true,R.mipmap.arrow_up);
        mMipmaps.put(false,R.mipmap.arrow_bottom);

        mListview = (ListView) findViewById(R.id.lv_refresh_fragment_project);
        mListview.setOnItemClickListener(this);
        adapter_allagent = new Adapter_AllAgent(this,agent_list);
        mListview.setAdapter(adapter_allagent);

        mRefresh = (RefreshLayout) findViewById(R.id.refresh_fragment_project);
        mRefresh.setColorSchemeResources(
                R.color.blue, R.color.green, R.color.red_violet,
                R.color.black_green);
        multiStateView= (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        View retryView = multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                renewData();
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefresh_reqnet) {
                    renewData();
                    // setLoading(true) is the same call made when the last page arrives; the
                    // success callback sets it to false again if more pages remain.
                    mRefresh.setLoading(true);
                }
            }
        });
        mRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getData();
            }
        });
        getData();
    }

    private void renewData() {
        mRefresh_reqnet = false;
        // Bumped before the request is built, so the new request captures the new generation and
        // older replies no longer match.
        mReqGen++;
        page = 1;
        getData();
    }

    private void getData() {
        // Generation this request belongs to, checked first in onSuccess.
        final int reqGen = mReqGen;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Agent_List>>(
                "http://server.example:777/agtgw/agtlist?reqnum=16&page=" + page + "&sorttype=" + type) {}
                .setHttpListener(new HttpListener<Bean_net<Bean_Agent_List>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Agent_List> bean_agent,
                                  Response<Bean_net<Bean_Agent_List>> response) {
                if (reqGen != mReqGen) {
                    return;
                }
                // A non-zero status changes nothing: the list, page and view state stay as they
                // were.
                if (bean_agent.status == 0) {
                    if (bean_agent.data.items.size() > 0) {
                        if (page == 1)
                            agent_list.clear();
                        agent_list.addAll(bean_agent.data.items);
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                    // With pagenum 2, the page-1 reply moves page to 2 and keeps load-more on. The
                    // page-2 reply leaves page at 2 and calls setLoading(true).
                    if (page < bean_agent.data.pagenum) {
                        mRefresh.setLoading(false);
                        page++;
                    } else {
                        mRefresh.setLoading(true);
                    }
                    adapter_allagent.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Agent_List>> res) {

                // A failure shows the error view, whose retry button reloads from page 1 under the
                // current sort type.
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Agent_List>> res) {
                // End callback for every request, load-more included: it re-enables
                // pull-to-refresh and stops the spinner.
                mRefresh_reqnet = true;
                mRefresh.setRefreshing(false);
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
                Intent intent = new Intent(this,AddAgentActivity.class);
                startActivityForResult(intent,0);
                break;
            case R.id.btn_agent_purpose:
                // First press turns false into true, giving type 2 and the up arrow; a second
                // press gives type 1 and the down arrow. Only the last pressed button's type is
                // sent, while the other buttons keep their arrows.
                mSort_purpose = !mSort_purpose?true:false;
                type = mSort_purpose? 2:1;
                // The pressed view is cast to TextView, which Button extends, so the arrow is
                // drawn on that button.
                SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity,
                        (TextView) v, mMipmaps.get(mSort_purpose),3);
                renewData();
                break;
            case R.id.btn_agent_come:
                mSort_come = mSort_come?false:true;
                // Same pattern as the first button, with types 4 and 3.
                type = mSort_come?4:3;
                SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity,
                        (TextView) v, mMipmaps.get(mSort_come),3);
                renewData();
                break;
            // Types 6 and 5 here, and 8 and 7 for the sign button, follow the same rule: the even
            // type when the flag is true.
            case R.id.btn_agent_confess:
                mSort_confess = mSort_confess?false:true;
                type = mSort_confess?6:5;
                SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity,
                        (TextView) v, mMipmaps.get(mSort_confess),3);
                renewData();
                break;
            case R.id.btn_agent_sign:
                mSort_sign = mSort_sign?false:true;
                type = mSort_sign?8:7;
                SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity,
                        (TextView) v, mMipmaps.get(mSort_sign),3);
                renewData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,AgentInfoAvtivity.class);
        Bean_Agent_List.ItemsBean bean = (Bean_Agent_List.ItemsBean) parent.getItemAtPosition(position);
        intent.putExtra("agent_id",bean.agent_id);
        intent.putExtra("agent_name",bean.agent_name);
        // Started without a result, so returning from the detail screen does not reload the list.
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the add-agent screen is started for a result, with code 0. RESULT_OK reloads from
        // page 1 under the current sort type.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            renewData();
        }
    }
}

/*
 * Shows two paged lists for one agent, switched by swiping a ViewPager or tapping its two title
 * tabs: the issue page loads from the commlist endpoint and the settlement page from atgcashlist.
 * findView reads the agent id and name from the launching Intent, inflates both page layouts and
 * sends the first request for each, so the two lists load side by side. Each page keeps its own
 * page counter, in-flight flag, backing list and adapter. The get methods fetch the current page,
 * then append it and advance the counter, while the renew methods rewind to page one.
 * Pull-to-refresh, load-more and the error view's retry button all go through these methods.
 */
package com.welnovo.dlmsite.agent.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.adapter.Adapter_Atgcashlist;
import com.welnovo.dlmsite.agent.adapter.Adapter_Commlist;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Atgcashlist;
import com.welnovo.dlmsite.bean.Bean_Commlist;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.MyOnPageChangeListener;
import com.welnovo.dlmsite.utils.MyViewPagerAdapter;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class AgentKnotInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton img_btn;
    private TextView acbar_title;
    private TextView mText_title1, mText_title2;
    private ImageView mImg_cursor;
    private ViewPager viewPager;
    /**
     * Pages of the ViewPager in order: index 0 is the issue view and index 1 the settlement view;
     * onClick and onPageSelected both rely on this order.
     */
    private List<View> view_list = new ArrayList<>();

    /**
     * Read from the "agent_id" extra, staying 0 when the extra is absent, and placed as-is into
     * both request URLs.
     */
    private long agent_id = 0L;

    /**
     * Replaced in findView by a map built from ListMessage before initSettlementView runs, which
     * matters because the settlement adapter receives this map when it is created.
     */
    private Map<Integer, String> map = new Hashtable<>();

    private MultiStateView issue_mult;
    private ListView issue_listview;
    private RefreshLayout issue_refresh;
    /**
     * Next page to request for the issue list: it starts at 1, is reset to 1 by renewIssueData and
     * advances only after a successful page that is not the last.
     */
    private int issue_page = 1;
    /**
     * True once an issue request has ended, on success or failure; pull-to-refresh is ignored
     * while it is false, so a gesture made before the first response, or during a reload, does
     * nothing.
     */
    private boolean issue = false;
    private List<Bean_Commlist.ItemsBean> issue_list = new ArrayList<>();
    private Adapter_Commlist issue_adapter = null;

    private MultiStateView settle_mult;
    private ListView settle_listview;
    private RefreshLayout settle_refresh;
    /**
     * Settlement counterparts of the issue fields above, following the same rules.
     */
    private int settle_page = 1;
    private boolean settle = false;
    private List<Bean_Atgcashlist.ItemsBean> settle_list = new ArrayList<>();
    private Adapter_Atgcashlist settle_adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_knot_info);
    }

    @Override
    @SuppressLint("InflateParams")
    public void findView() {
        agent_id = getIntent().getLongExtra("agent_id", 0L);
        map = ListMessage.getMap_keyint(ListMessage.Agent_Knot_arr, ListMessage.Agent_Knot_str);

        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText(getIntent().getStringExtra("agent_name"));

        mText_title1 = (TextView) findViewById(R.id.agent_knot_info_text1);
        mText_title1.setOnClickListener(this);
        mText_title2 = (TextView) findViewById(R.id.agent_knot_info_text2);
        mText_title2.setOnClickListener(this);
        mImg_cursor = (ImageView) findViewById(R.id.agent_knot_info_img);

        viewPager = (ViewPager) findViewById(R.id.agent_knot_info_viewpager);
        viewPager.setCameraDistance(2.0f);
        // Both pages are inflated with no parent and share the same child ids, so their children
        // are looked up on each inflated view rather than on the activity.
        View issue_view = LayoutInflater.from(this).inflate(R.layout.agent_knot_issue, null);
        initIssueView(issue_view);
        View settlement = LayoutInflater.from(this).inflate(R.layout.agent_knot_settlement, null);
        initSettlementView(settlement);

        view_list.add(issue_view);
        view_list.add(settlement);
        viewPager.setAdapter(new MyViewPagerAdapter(view_list));
        viewPager.setCurrentItem(0);
        // The listener is created but not kept in a field. Its callback first resets both tabs to
        // the normal text color, then gives the main color to the first tab for page 0 and to the
        // second tab for any other page.
        new MyOnPageChangeListener(viewPager, mText_title1, mImg_cursor, new MyOnPageChangeListener.onPageSelect() {
            @Override
            public void onPageSelected(int i) {
                mText_title1.setTextColor(ContextCompat.getColor(mActivity, R.color.bigtext));
                mText_title2.setTextColor(ContextCompat.getColor(mActivity, R.color.bigtext));
                if (i == 0) {
                    mText_title1.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                } else {
                    mText_title2.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                }
            }
        });

    }

    /**
     * Binds the issue page's list, state view and refresh layout, shows the loading state and
     * sends the first request for page 1.
     */
    private void initIssueView(View view) {
        issue_listview = (ListView) view.findViewById(R.id.lv_refresh_fragment_project);
        issue_mult = (MultiStateView) view.findViewById(R.id.include_list_multiStateView_fragment_project);
        issue_refresh = (RefreshLayout) view.findViewById(R.id.refresh_fragment_project);

        issue_adapter = new Adapter_Commlist(this, issue_list);
        issue_listview.setAdapter(issue_adapter);

        issue_mult.setViewState(MultiStateView.ViewState.LOADING);
        // Retry on the error view restarts from page 1 rather than repeating the failed page.
        issue_mult.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                issue_mult.setViewState(MultiStateView.ViewState.LOADING);
                renewIssueData();
            }
        });

        issue_refresh.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        issue_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // renewIssueData clears the flag before requesting, so further pulls are ignored
                // until onEnd sets it again.
                if (issue) {
                    renewIssueData();
                    issue_refresh.setLoading(true);
                }
            }
        });
        // Load-more requests whatever issue_page holds, which onSuccess has already moved past the
        // last loaded page.
        issue_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getIssueData();
            }
        });

        getIssueData();

    }

    /**
     * Rewinds to page 1; rows are replaced only when the page-1 response arrives with a non-zero
     * total, so the old rows stay visible in the meantime.
     */
    private void renewIssueData() {
        issue = false;
        issue_page = 1;
        getIssueData();
    }

    /**
     * Sends an async request for issue_page with agent_id, the page and reqnum=16 in the query;
     * the listener below updates the list, the counter and the state view.
     */
    private void getIssueData() {
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Commlist>>("http://api.example:777/agtgw/commlist?agent_id=" + agent_id + "&page=" + issue_page + "&reqnum=16") {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Commlist>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Commlist> data, Response<Bean_net<Bean_Commlist>> response) {
                // A non-zero status leaves the list and the page counter unchanged and shows the
                // error view.
                if (data.status == 0) {
                    // With a total of zero the empty view is shown and issue_list is left as it
                    // was.
                    if (data.data.total > 0) {
                        // Page 1 replaces the existing rows and later pages append. For example,
                        // with pagenum 3, page 1 clears and adds, then pages 2 and 3 only add.
                        if (issue_page == 1) {
                            issue_list.clear();
                        }
                        issue_list.addAll(data.data.items);
                        issue_mult.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        issue_mult.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                    // Example with pagenum 3: after page 1 the counter becomes 2 and
                    // setLoading(false) is called; after page 3 the counter stays at 3 and
                    // setLoading(true) is called.
                    if (issue_page < data.data.pagenum) {
                        issue_refresh.setLoading(false);
                        issue_page++;
                    } else {
                        issue_refresh.setLoading(true);
                    }
                    issue_adapter.notifyDataSetChanged();

                } else {
                    issue_mult.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Commlist>> response) {
                issue_mult.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Commlist>> response) {
                // Runs after either success or failure, so it re-enables pull-to-refresh and stops
                // the refresh spinner in both cases.
                issue = true;
                issue_refresh.setRefreshing(false);
            }
        }));
    }

    private void initSettlementView(View view) {
        settle_listview = (ListView) view.findViewById(R.id.lv_refresh_fragment_project);
        settle_mult = (MultiStateView) view.findViewById(R.id.include_list_multiStateView_fragment_project);
        settle_refresh = (RefreshLayout) view.findViewById(R.id.refresh_fragment_project);

        // Unlike the issue adapter, this one also receives the ListMessage map.
        settle_adapter = new Adapter_Atgcashlist(this, settle_list, map);
        settle_listview.setAdapter(settle_adapter);

        settle_mult.setViewState(MultiStateView.ViewState.LOADING);
        settle_mult.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settle_mult.setViewState(MultiStateView.ViewState.LOADING);
                renewSettleData();
            }
        });

        settle_refresh.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        settle_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (settle) {
                    renewSettleData();
                    settle_refresh.setLoading(true);
                }
            }
        });
        settle_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getSettleData();
            }
        });
        // Starts the settlement load right after the issue load, both from page 1.
        getSettleData();
    }

    private void renewSettleData() {
        settle = false;
        settle_page = 1;
        getSettleData();
    }

    /**
     * Same flow as getIssueData, but against atgcashlist with reqnum=8 and the settle_* fields.
     */
    private void getSettleData() {
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Atgcashlist>>("http://api.example:777/agtgw/atgcashlist?agent_id=" + agent_id + "&page=" + settle_page + "&reqnum=8") {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Atgcashlist>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Atgcashlist> data, Response<Bean_net<Bean_Atgcashlist>> response) {
                if (data.status == 0) {
                    if (data.data.total > 0) {
                        if (settle_page == 1) {
                            settle_list.clear();
                        }
                        settle_list.addAll(data.data.items);
                        settle_mult.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        settle_mult.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                    if (settle_page < data.data.pagenum) {
                        settle_refresh.setLoading(false);
                        settle_page++;
                    } else {
                        settle_refresh.setLoading(true);
                    }
                    settle_adapter.notifyDataSetChanged();
                } else {
                    settle_mult.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Atgcashlist>> response) {
                settle_mult.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Atgcashlist>> response) {
                settle = true;
                settle_refresh.setRefreshing(false);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // The tab titles jump straight to pages 0 and 1 of view_list, and the page change callback
        // then recolors them.
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.agent_knot_info_text1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.agent_knot_info_text2:
                viewPager.setCurrentItem(1);
                break;
        }
    }
}

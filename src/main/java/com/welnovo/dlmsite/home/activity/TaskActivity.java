/*
 * Shows three paged task lists (expenditure, deal and agent) in a ViewPager under a row of tab
 * labels, each list filled from the server one page at a time. findView inflates the three pages
 * and hands each to an init method that binds its MultiStateView, RefreshLayout and ListView,
 * wires retry, pull-to-refresh and load-more, then calls its renew method. Each renew method
 * resets its page counter to 1 and clears its refresh flag before its get method sends an async
 * request. The response either replaces or extends the list and advances the page, and onEnd
 * re-enables pull-to-refresh. The action-bar add button opens a sheet of create-task screens, and
 * onActivityResult picks which list to reload, consulting the static IS_CHANGE for returns from
 * the agent detail screen.
 */
package com.welnovo.dlmsite.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.activity.AddNewTaskActivity;
import com.welnovo.dlmsite.agent.activity.AgentTaskInfoActivity;
import com.welnovo.dlmsite.agent.adapter.Adapter_AgentTaskList;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_AgentTask_List;
import com.welnovo.dlmsite.bean.Bean_CstDeal;
import com.welnovo.dlmsite.bean.Bean_CstExpend;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.adapter.Adapter_Cst_Deal;
import com.welnovo.dlmsite.home.adapter.Adapter_Cst_Expend;
import com.welnovo.dlmsite.utils.MyOnPageChangeListener;
import com.welnovo.dlmsite.utils.MyViewPagerAdapter;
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
 * <p/>
 * 此处有三个任务页面，以及两个跳转页面。
 * 两个跳转页面分别为agent界面的item和任务界面的item子项目
 */

public class TaskActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton mAcbar_back_img;
    private TextView mAcbar_title;
    /**
     * acbar_img is a TextView despite its name; it is the right-hand action-bar control whose
     * click opens the task-type ActionSheet in onClick.
     */
    private TextView acbar_img;
    // 上部分文字的显示
    private TextView mText_crl_expenditCapital;
    private TextView mText_crl_dealCapital;
    private TextView mText_crl_AgentPay;

    //下部分文字的显示
    private ImageView mImg_expenditCapital;
    private ImageView mImg_dealCapital;
    private ImageView mImg_AgentPay;

    //viewPager
    private ViewPager mVpg_task;

    /**
     * Holds the inflated pages in tab order: expenditure at 0, deal at 1, agent at 2. These
     * indexes must match the positions used by onClick and onPageSelected.
     */
    private List<View> mViews;


    /**
     * agent任务详情是否有改变，为true时从详情页返回后重新请求agent任务列表
     */
    public static boolean IS_CHANGE = false;

    /**
     * Only sets the layout here. Every view lookup, listener and first network request is done in
     * findView, which needs this layout already set so that findViewById can find the action bar,
     * tabs and pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);

    }

    /**
     * Builds the whole screen. The three pages are inflated with a null parent, which is why the
     * lint warning is suppressed, and each page's first request is sent as soon as its init method
     * runs.
     */
    @SuppressLint("InflateParams")
    @Override
    public void findView() {
        mAcbar_back_img = (ImageButton) findViewById(R.id.acbar_Back);
        mAcbar_back_img.setOnClickListener(this);
        mAcbar_title = (TextView) findViewById(R.id.acbar_title);
        mAcbar_title.setText("任务");
        acbar_img = (TextView) findViewById(R.id.acbar_right);
        acbar_img.setOnClickListener(this);
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, acbar_img, R.mipmap.tianjia, 3);
        // 实例化 上面的文字
        mText_crl_expenditCapital = (TextView) findViewById(R.id.tv_expendcst);
        mText_crl_dealCapital = (TextView) findViewById(R.id.tv_dealcst);
        mText_crl_AgentPay = (TextView) findViewById(R.id.tv_taskagent);
        mText_crl_expenditCapital.setOnClickListener(this);
        mText_crl_dealCapital.setOnClickListener(this);
        mText_crl_AgentPay.setOnClickListener(this);
        //实例化选中后的下划线
        mImg_expenditCapital = (ImageView) findViewById(R.id.line_expendcst);
        mImg_dealCapital = (ImageView) findViewById(R.id.line_dealcst);
        mImg_AgentPay = (ImageView) findViewById(R.id.line_taskagent);
        mVpg_task = (ViewPager) findViewById(R.id.viewpager_task);
        mViews = new ArrayList<>();
        LayoutInflater mInflater = getLayoutInflater();

        // The three init methods look up their children by the same IDs. They search inside their
        // own page view rather than the activity, so each tab binds its own MultiStateView,
        // RefreshLayout and ListView.
        View page_one = mInflater.inflate(R.layout.task_cst_expend, null);
        //初始化支出任务界面
        initCstExpend(page_one);

        View page_two = mInflater.inflate(R.layout.task_cst_deal, null);
        //初始化交易任务界面
        initCstDeal(page_two);

        View page_three = mInflater.inflate(R.layout.task_agent_expend, null);
        //初始化agent任务界面
        initAgentExpend(page_three);

        //加入View集合
        mViews.add(page_one);
        mViews.add(page_two);
        mViews.add(page_three);

        // The adapter takes pages in mViews order, so setCurrentItem(0) opens on the expenditure
        // list.
        mVpg_task.setAdapter(new MyViewPagerAdapter(mViews));
        //设置显示项目
        mVpg_task.setCurrentItem(0);
        // 构可一个新的viewPage监听 用来改变上部是字颜色和下部分划线的位置
        new MyOnPageChangeListener(mVpg_task, mText_crl_expenditCapital, mImg_expenditCapital, new MyOnPageChangeListener.onPageSelect() {
            @Override
            public void onPageSelected(int position) {
                // All three labels are first reset to the normal text color, then only the one
                // matching position is highlighted. Any position other than 0 or 1 falls through
                // to the agent label.
                mText_crl_expenditCapital.setTextColor(ContextCompat.getColor(mActivity, R.color.bigtext));
                mText_crl_dealCapital.setTextColor(ContextCompat.getColor(mActivity, R.color.bigtext));
                mText_crl_AgentPay.setTextColor(ContextCompat.getColor(mActivity, R.color.bigtext));
                if (position == 0) {
                    mText_crl_expenditCapital.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                } else if (position == 1) {
                    mText_crl_dealCapital.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                } else {
                    mText_crl_AgentPay.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                }
            }
        });


    }

    //******************************************************
    //******************交易和覆盖********************
    //******************************************************

    private boolean mRefresh_deal = false;
    /**
     * Rows of the deal tab. The list is changed in place: it is cleared on a page-1 response,
     * appended to on later pages, and then adapter_cst_deal is notified.
     */
    private List<Bean_CstDeal.ItemsEntity> cstdeal_list = new ArrayList<>();
    /**
     * Next page to request, counted from 1. renewCstDeal resets it, and only a successful response
     * that reports more pages advances it, so a failed load-more asks for the same page again.
     */
    private int deal_page = 1;
    private Adapter_Cst_Deal adapter_cst_deal = null;
    private MultiStateView deal_multi;
    private RefreshLayout deal_refresh;
    private ListView lv_cst_deal;

    /**
     * Starts the deal page in LOADING, then wires retry, pull-to-refresh and load-more, and
     * finally sends the first request through renewCstDeal. Unlike the other two tabs, no item
     * click is attached here.
     */
    private void initCstDeal(View view) {
        deal_multi = (MultiStateView) view.findViewById(R.id.include_list_multiStateView_fragment_project);
        deal_refresh = (RefreshLayout) view.findViewById(R.id.refresh_fragment_project);
        lv_cst_deal = (ListView) view.findViewById(R.id.lv_refresh_fragment_project);
        adapter_cst_deal = new Adapter_Cst_Deal(this, cstdeal_list);
        lv_cst_deal.setAdapter(adapter_cst_deal);
        // 网络状态
        deal_multi.setViewState(MultiStateView.ViewState.LOADING);
        // Retry does not check mRefresh_deal; it always restarts from page 1.
        deal_multi.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deal_multi.setViewState(MultiStateView.ViewState.LOADING);
                        renewCstDeal();
                    }
                });
        deal_refresh.setColorSchemeResources(
                R.color.blue,
                R.color.green,
                R.color.red_violet,
                R.color.black_green
        );
        deal_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mRefresh_deal is false from renewCstDeal until that request's onEnd. A pull
                // during that time starts nothing new, and the spinner is stopped by the pending
                // request's onEnd.
                if (mRefresh_deal) {

                    renewCstDeal();
                    // This runs after the async request is queued; the response later calls
                    // setLoading again based on pagenum.
                    deal_refresh.setLoading(true);
                }
            }
        });
        deal_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more asks for deal_page as it stands, which the last successful response
                // already moved past the rows on screen. It leaves mRefresh_deal alone, so a pull
                // can still start a reset while this request is pending.
                getCstDeal();
            }
        });
        renewCstDeal();

    }

    /**
     * 更新 交易任务请求
     */
    private void renewCstDeal() {
        // The flag and the page are reset before getCstDeal reads deal_page into the query string.
        // As a result the request is for page 1, and its success handler clears the old rows.
        mRefresh_deal = false;
        deal_page = 1;
        getCstDeal();

    }

    /**
     * 获取 交易任务请求
     */
    private void getCstDeal() {


        // The page number is appended to the query string using the value of deal_page when this
        // call runs, not when the response arrives.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_CstDeal>>
                ("http://tasks.example:777/taskgw/dealtasklist?page=" + deal_page) {

        }.setHttpListener(new HttpListener<Bean_net<Bean_CstDeal>>() {
            @Override
            public void onSuccess(Bean_net<Bean_CstDeal> bean_cstdeal, Response<Bean_net<Bean_CstDeal>> response) {
                // Any status other than 0 leaves the list and the page counter untouched and shows
                // the error view; onEnd still runs.
                if (bean_cstdeal.status == 0) {
                    // When total is 0 or below, the list is neither cleared nor appended to; only
                    // the view state changes to EMPTY.
                    if (bean_cstdeal.data.total > 0) {
                        // 总记录数>0
                        if (deal_page == 1) {
                            // 第一页
                            cstdeal_list.clear();
                        }
                        cstdeal_list.addAll(bean_cstdeal.data.items);
                        deal_multi.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        // 总记录数<=0
                        deal_multi.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // 检测是否存在更多
                    if (deal_page < bean_cstdeal.data.pagenum) {
                        // With pagenum 3, the page-1 and page-2 responses call setLoading(false)
                        // and move deal_page to 2 and then 3. The page-3 response finds 3 < 3
                        // false, calls setLoading(true) and leaves deal_page at 3.
                        deal_refresh.setLoading(false);
                        deal_page++;
                    } else {
                        deal_refresh.setLoading(true);
                    }
                    // The adapter is notified on every status-0 response, including the EMPTY
                    // case, so it always sees the list as it now stands.
                    adapter_cst_deal.notifyDataSetChanged();
                } else {
                    deal_multi.setViewState(MultiStateView.ViewState.ERROR);
                }

            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_CstDeal>> response) {
                deal_multi.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_CstDeal>> response) {
                // onEnd runs after both success and failure, so pull-to-refresh is re-enabled and
                // the spinner stopped either way.
                mRefresh_deal = true;
                deal_refresh.setRefreshing(false);
            }
        }));

    }

    //******************************************************
    //******************支出和覆盖********************
    //******************************************************
    private boolean mRefresh_expend = false;
    private List<Bean_CstExpend.ItemsEntity> cstexpend_list = new ArrayList<>();
    /**
     * Follows the same rules as deal_page: it starts at 1, is reset by renewCstExpend and advances
     * only when more pages are reported.
     */
    private int expend_page = 1;
    private Adapter_Cst_Expend adapter_cst_expend = null;
    private MultiStateView expend_multi;
    private RefreshLayout expend_refresh;
    private ListView lv_cst_expend;


    /**
     * Same wiring as initCstDeal, using the expenditure fields. It adds an item click that opens
     * TalkTaskInfoActivity for the tapped row.
     */
    private void initCstExpend(View view) {
        expend_multi = (MultiStateView) view.findViewById(R.id.include_list_multiStateView_fragment_project);
        expend_refresh = (RefreshLayout) view.findViewById(R.id.refresh_fragment_project);
        lv_cst_expend = (ListView) view.findViewById(R.id.lv_refresh_fragment_project);
        lv_cst_expend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read back from the adapter and cast to Bean_CstExpend.ItemsEntity,
                // and its task_id is passed as the task_id extra. The screen is opened with
                // startActivity, so it sends no result to onActivityResult.
                Bean_CstExpend.ItemsEntity itemsEntity = (Bean_CstExpend.ItemsEntity) parent.getItemAtPosition(position);
                Intent intent = new Intent(mActivity, TalkTaskInfoActivity.class);
                intent.putExtra("task_id", itemsEntity.task_id);
                startActivity(intent);
            }
        });
        adapter_cst_expend = new Adapter_Cst_Expend(this, cstexpend_list);
        lv_cst_expend.setAdapter(adapter_cst_expend);
        // 网络状态
        expend_multi.setViewState(MultiStateView.ViewState.LOADING);
        expend_multi.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expend_multi.setViewState(MultiStateView.ViewState.LOADING);
                        // Restarts from page 1 whatever the state of mRefresh_expend.
                        renewCstExpend();
                    }
                });
        expend_refresh.setColorSchemeResources(
                R.color.blue,
                R.color.green,
                R.color.red_violet,
                R.color.black_green
        );
        expend_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefresh_expend) {

                    // Ignored while mRefresh_expend is false, meaning from renewCstExpend until
                    // that request's onEnd.
                    renewCstExpend();
                    expend_refresh.setLoading(true);
                }
            }
        });
        expend_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getCstExpend();
            }
        });
        // Sends the first page-1 request for this tab right away, while the page is still in
        // LOADING.
        renewCstExpend();

    }

    /**
     * 更新 支出任务请求
     */
    private void renewCstExpend() {
        // The same reset-then-fetch order as renewCstDeal: expend_page must be 1 before
        // getCstExpend builds its query string.
        mRefresh_expend = false;
        expend_page = 1;
        getCstExpend();

    }

    /**
     * 获取 支出任务请求
     */
    private void getCstExpend() {


        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_CstExpend>>
                ("http://tasks.example:777/taskgw/csttasklist?page=" + expend_page) {

        }.setHttpListener(new HttpListener<Bean_net<Bean_CstExpend>>() {
            @Override
            public void onSuccess(Bean_net<Bean_CstExpend> bean_cstexpend, Response<Bean_net<Bean_CstExpend>> response) {
                // For a non-zero status this handler changes nothing: not the list, not the page
                // and not the view state. On the first request the view therefore stays in
                // LOADING, although onEnd still re-enables pull-to-refresh.
                if (bean_cstexpend.status == 0) {
                    if (bean_cstexpend.data.total > 0) {
                        // 总记录数>0
                        if (expend_page == 1) {
                            // 第一页
                            cstexpend_list.clear();
                        }
                        cstexpend_list.addAll(bean_cstexpend.data.items);
                        expend_multi.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        // 总记录数<=0
                        expend_multi.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // 检测是否存在更多
                    if (expend_page < bean_cstexpend.data.pagenum) {
                        // Load-more is enabled and the page advanced only while expend_page is
                        // below pagenum; on the last page setLoading(true) is called and the
                        // counter stays put.
                        expend_refresh.setLoading(false);
                        expend_page++;
                    } else {
                        expend_refresh.setLoading(true);
                    }
                    // Runs for both CONTENT and EMPTY outcomes of a status-0 response.
                    adapter_cst_expend.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_CstExpend>> response) {
                expend_multi.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_CstExpend>> response) {
                // Set after success or failure alike, so a later pull can start a new page-1
                // request.
                mRefresh_expend = true;
                expend_refresh.setRefreshing(false);
            }
        }));

    }

    //******************************************************
    //******************agent和覆盖********************
    //******************************************************
    private MultiStateView agentexpend_multi;
    private RefreshLayout agentexpend_refresh;
    private ListView lv_agentexpend;
    /**
     * Follows the same gate as mRefresh_deal: false while a renewAgentExpend request is pending,
     * true once its onEnd has run.
     */
    private boolean mRefresh_agentexpend = false;
    private int agentexpend_page = 1;
    /**
     * Rows of the agent tab. The item click indexes into this list directly by ListView position.
     */
    private List<Bean_AgentTask_List.ItemsBean> mList_agentTask = new ArrayList<>();
    private Adapter_AgentTaskList adapter_agentTaskList = null;

    /**
     * Same wiring as the other two tabs. It also adds an item click that opens
     * AgentTaskInfoActivity and expects a result back.
     */
    private void initAgentExpend(View view) {
        agentexpend_multi = (MultiStateView) view.findViewById(R.id.include_list_multiStateView_fragment_project);
        agentexpend_refresh = (RefreshLayout) view.findViewById(R.id.refresh_fragment_project);
        lv_agentexpend = (ListView) view.findViewById(R.id.lv_refresh_fragment_project);

        //*******************************************//
        //**************agent条目*****************//
        //******************************************//
        adapter_agentTaskList = new Adapter_AgentTaskList(this, mList_agentTask);
        lv_agentexpend.setAdapter(adapter_agentTaskList);
        // 网络状态
        agentexpend_multi.setViewState(MultiStateView.ViewState.LOADING);
        agentexpend_multi.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows LOADING again before the page-1 request, so the error view is
                        // replaced while it runs.
                        agentexpend_multi.setViewState(MultiStateView.ViewState.LOADING);
                        renewAgentExpend();

                    }
                });
        agentexpend_refresh.setColorSchemeResources(
                R.color.blue,
                R.color.green,
                R.color.red_violet,
                R.color.black_green
        );
        agentexpend_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefresh_agentexpend) {

                    // Runs only once the previous page-1 request has finished; otherwise this pull
                    // starts nothing.
                    renewAgentExpend();
                    agentexpend_refresh.setLoading(true);
                }
            }
        });
        agentexpend_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getAgentExpend();
            }
        });
        // Sends the first agent request before the item click listener is attached.
        renewAgentExpend();
        lv_agentexpend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Request code 0 lets onActivityResult tell a return from this detail screen apart
                // from the create-task screens, which use 1. The row's task_status is passed as
                // the step extra.
                Intent intent = new Intent(TaskActivity.this, AgentTaskInfoActivity.class);
                intent.putExtra("task_id", mList_agentTask.get(position).task_id);
                intent.putExtra("step", mList_agentTask.get(position).task_status);
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * 更新 agent支出任务请求
     */
    private void renewAgentExpend() {
        // Called from init, retry, pull-to-refresh and onActivityResult; each call restarts the
        // agent list from page 1.
        mRefresh_agentexpend = false;
        agentexpend_page = 1;
        getAgentExpend();

    }

    /**
     * 获取 agent支出任务请求
     */
    private void getAgentExpend() {


        // agentexpend_page is read here when the request is built, so a reset must happen before
        // this call to fetch page 1.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_AgentTask_List>>
                ("http://tasks.example:777/taskgw/agttasklist?page=" + agentexpend_page) {

        }.setHttpListener(new HttpListener<Bean_net<Bean_AgentTask_List>>() {
            @Override
            public void onSuccess(Bean_net<Bean_AgentTask_List> bean_agentexpend, Response<Bean_net<Bean_AgentTask_List>> response) {
                // As in the expenditure tab, a non-zero status leaves the list, the page and the
                // view state unchanged.
                if (bean_agentexpend.status == 0) {
                    if (bean_agentexpend.data.total > 0) {
                        // 总记录数>0
                        if (agentexpend_page == 1) {
                            // 第一页
                            mList_agentTask.clear();
                        }
                        mList_agentTask.addAll(bean_agentexpend.data.items);
                        agentexpend_multi.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        // 总记录数<=0
                        agentexpend_multi.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // 检测是否存在更多
                    if (agentexpend_page < bean_agentexpend.data.pagenum) {
                        // When another page exists, load-more is enabled and the next call fetches
                        // agentexpend_page + 1; otherwise setLoading(true) is called and the page
                        // is not advanced.
                        agentexpend_refresh.setLoading(false);
                        agentexpend_page++;
                    } else {
                        agentexpend_refresh.setLoading(true);
                    }
                    adapter_agentTaskList.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_AgentTask_List>> response) {
                agentexpend_multi.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_AgentTask_List>> response) {
                // Re-enables pull-to-refresh and stops the spinner whether the request succeeded
                // or failed.
                mRefresh_agentexpend = true;
                agentexpend_refresh.setRefreshing(false);
            }
        }));

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's ID: the back button, the add button, or one of the
        // three tab labels.
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                // The sheet offers five choices, and the index passed to onOtherButtonClick
                // follows the order of setOtherButtonTitles. Cancel or an outside tap closes it
                // without action.
                ActionSheet.createBuilder(this, getFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("个人拓客任务", "团队拓客任务", "团队认筹冲刺任务",
                                "团队认购冲刺任务","新增精准圈层任务")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // The first four indexes all open AddTaskActivity and differ only
                                // in the task_type extra. Index 4 opens AddNewTaskActivity with no
                                // extra. All five use request code 1.
                                switch (index) {
                                    case 0:
                                        Intent intent1 = new Intent(TaskActivity.this, AddTaskActivity.class);
                                        intent1.putExtra("task_type", 0);
                                        startActivityForResult(intent1, 1);
                                        break;
                                    case 1:
                                        Intent intent2 = new Intent(TaskActivity.this, AddTaskActivity.class);
                                        intent2.putExtra("task_type", 6);
                                        startActivityForResult(intent2, 1);
                                        break;
                                    case 2:
                                        Intent intent3 = new Intent(TaskActivity.this, AddTaskActivity.class);
                                        intent3.putExtra("task_type", 3);
                                        startActivityForResult(intent3, 1);
                                        break;
                                    case 3:
                                        Intent intent4 = new Intent(TaskActivity.this, AddTaskActivity.class);
                                        intent4.putExtra("task_type", 4);
                                        startActivityForResult(intent4, 1);
                                        break;
                                    case 4:
                                        Intent intent5 = new Intent(TaskActivity.this, AddNewTaskActivity.class);
                                        startActivityForResult(intent5, 1);
                                        break;

                                }

                            }
                        }).show();
                break;

            case R.id.tv_expendcst:
                // The tab labels only move the pager; their colors are changed by onPageSelected.
                mVpg_task.setCurrentItem(0);

                break;
            case R.id.tv_dealcst:
                mVpg_task.setCurrentItem(1);

                break;
            case R.id.tv_taskagent:
                mVpg_task.setCurrentItem(2);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from either request code reloads the agent list. Otherwise, request code 0
        // reloads it only when IS_CHANGE is true, and any other code reloads the expenditure list;
        // for example, backing out of AddTaskActivity without RESULT_OK refreshes the expenditure
        // tab. The deal list is never reloaded here.
        if (resultCode == RESULT_OK) {
            //发布任务界回调的
            //这里只需要刷新agent界面
            renewAgentExpend();
        } else {
            if (requestCode == 0) {
                //是agent任务详情界面的回调
                //如果agent任务详情有改变
                //这时候需要看IS_CHANGE
                if (IS_CHANGE) {
                    //去重新请求agent界面
                    renewAgentExpend();
                }
            } else {
                //发送界面是交易任务中的头部界面跳转
                renewCstExpend();
            }
        }
    }
}

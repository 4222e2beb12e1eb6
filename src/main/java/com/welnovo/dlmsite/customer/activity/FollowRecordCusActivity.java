/*
 * Shows three paged lists of follow-up records (not followed, waiting and followed) as pages of a
 * ViewPager. Each list has its own list view, adapter, state view, swipe layout, page counter and
 * refresh flag. A get method picks a customer or money endpoint from from_type, applies the
 * returned page to its list, and moves its page counter on while pages remain. The matching renew
 * method resets the counter to 1 and reloads. Pull-to-refresh, the error page's retry button and
 * an OK result from any item's detail screen go through the renew methods, while load-more calls
 * the get methods directly.
 */
package com.welnovo.dlmsite.customer.activity;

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

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Cstfollowed;
import com.welnovo.dlmsite.bean.Bean_Cstunfollow;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.adapter.Adapter_Cst_Followed;
import com.welnovo.dlmsite.customer.adapter.Adapter_Cst_Unfollow;
import com.welnovo.dlmsite.loan.activity.LoanDealRecordActivity;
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

/**
 * 客户跟进记录
 * 未跟进、待跟进、已跟进三个列表
 */
@SuppressWarnings("FieldCanBeLocal")
public class FollowRecordCusActivity extends BaseActivity implements View.OnClickListener {


    private TextView acbar_title;
    private ViewPager mViewpager;
    private TextView mText_no_follow, mText_stay_follow, mText_followed;
    private ImageView img_line;//下划线ImageView
    private ImageButton img_btn;//返回
    /**
     * Pager pages in fixed order: 0 not followed, 1 waiting, 2 followed. onClick and the
     * page-select callback both use these indexes.
     */
    private List<View> view_list;
    /**
     * Read from the launching intent in findView. Only FROM_CST selects the customer endpoints
     * and, in the first two lists, customer names. Any other value, including the default 0 when
     * the extra is absent, selects the money endpoints and agent names.
     */
    private int from_type = 0;//来源区别，从客户or从业务

    private ListView nofollow_listview;//未跟进列表
    //客户状态对应的文字
    private Map<Integer, String> mMap_cst_type = new Hashtable<>();
    /**
     * Set to true in onEnd when a request finishes and to false in renewNofollow. A
     * pull-to-refresh while a request runs, or before the first load has ended, is therefore
     * ignored.
     */
    private boolean mRefresh_no = false;//未跟进的客户列表刷新标记
    private RefreshLayout nofollow_refreshlayout;
    private MultiStateView nofollow_multistateview;
    private List<Bean_Cstunfollow.ItemsBean> nofollow_list = new ArrayList<>();
    /**
     * Starts at 1 and moves forward only after a successful page when the server reports more
     * pages. renewNofollow puts it back to 1.
     */
    private int nofollow_page = 1;//未跟进列表当前要加载的页数
    private Adapter_Cst_Unfollow nofollow_adapter = null;

    private ListView wait_listview;
    private MultiStateView wait_multistateview;
    private RefreshLayout wait_refreshlayout;
    /**
     * Same role as mRefresh_no, for the waiting list and renewWaitCst.
     */
    private boolean mRefresh_stay = false;//待处理的客户列表刷新标记
    /**
     * Same paging rule as nofollow_page, reset by renewWaitCst.
     */
    private int wait_page = 1;//待跟进列表当前要加载的页数
    private List<Bean_Cstunfollow.ItemsBean> wait_list = new ArrayList<>();
    private Adapter_Cst_Unfollow wait_adapter = null;

    private ListView followed_listview;
    private MultiStateView followed_multistateview;
    private RefreshLayout followed_refreshlayout;
    /**
     * Same role as mRefresh_no, for the followed list and renewFollowed.
     */
    private boolean mRefresh_followed = false;
    private List<Bean_Cstfollowed.ItemsBean> followed_list = new ArrayList<>();
    private Adapter_Cst_Followed followed_adapter = null;
    /**
     * Page to request next for the followed list; reset to 1 by renewFollowed.
     */
    private int followed_page = 1;

    /**
     * Compared with from_type. FROM_LOAN is also sent as the from_type extra to
     * DealRecordActivity.
     */
    public static final int FROM_CST = 100, FROM_LOAN = 101;//来源区别，从客户or从业务

    /**
     * Only sets the layout here; the widgets inside it are looked up in findView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_record);
    }

    /**
     * Wires the title bar, the three tab texts and the pager, builds the three list pages and
     * starts their first loads.
     */
    @Override
    public void findView() {

        // An absent extra yields 0, which matches neither FROM_CST nor FROM_LOAN and so takes the
        // non-customer branches.
        from_type = getIntent().getIntExtra("from_type", 0);

        // Must run before the three init methods. Each adapter is constructed with the current
        // mMap_cst_type reference and would otherwise keep the empty Hashtable from the field
        // initializer.
        mMap_cst_type = ListMessage.getMap_keyint(ListMessage.Cst_status_arr, ListMessage.Cst_status_str);

        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("客户跟进");

        mText_no_follow = (TextView) findViewById(R.id.over_cus_untreated_text);
        mText_no_follow.setOnClickListener(this);
        mText_stay_follow = (TextView) findViewById(R.id.over_cus_wait_text);
        mText_stay_follow.setOnClickListener(this);
        mText_followed = (TextView) findViewById(R.id.over_cus_treated_text);
        mText_followed.setOnClickListener(this);
        img_line = (ImageView) findViewById(R.id.line_over_cus_untreated);//跟随的下划线
        mViewpager = (ViewPager) findViewById(R.id.follow_record_viewpager);
        mViewpager.setCameraDistance(3.0f);
        view_list = new ArrayList<>();
        // Each page layout is inflated on its own, and the init methods look up widgets inside
        // that view. This lets the three layouts share ids such as refresh_fragment_project
        // without clashing.
        LayoutInflater inflater = getLayoutInflater();
         /*1. 未跟进*/
        View view_no_follow = inflater.inflate(R.layout.follow_record_un, null);
        // Each init call also sends that list's first request, so all three lists start loading
        // together rather than when their page is first shown.
        initNoFollow(view_no_follow);
        /* 2. 待跟进 */
        View view_stay_follow = inflater.inflate(R.layout.follow_record_wait, null);
        initStayFollow(view_stay_follow);
        /* 3. 已跟进 */
        View view_followed = inflater.inflate(R.layout.follow_record_followed, null);
        initFollowed(view_followed);

        // Add order sets the page indexes used by onClick and onPageSelected; reordering these
        // lines would mismatch tabs and pages.
        view_list.add(view_no_follow);
        view_list.add(view_stay_follow);
        view_list.add(view_followed);

        mViewpager.setAdapter(new MyViewPagerAdapter(view_list));
        mViewpager.setCurrentItem(0);

        //实例化一个OnPageChangeListener
        new MyOnPageChangeListener(mViewpager, mText_no_follow, img_line, new MyOnPageChangeListener.onPageSelect() {
            @Override
            public void onPageSelected(int position) {
                // Resets all three tabs to black, then highlights the selected one. Any position
                // other than 0 or 1 falls through to the followed tab.
                mText_no_follow.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mText_stay_follow.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mText_followed.setTextColor(ContextCompat.getColor(mActivity, R.color.black));

                if (position == 0) {
                    mText_no_follow.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                } else if (position == 1) {
                    mText_stay_follow.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                } else {
                    mText_followed.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                }
            }
        });
    }

    /**
     * Sets up the not-followed page (adapter, loading state, retry, pull-to-refresh, load-more and
     * item clicks) and then requests page 1.
     */
    private void initNoFollow(View view) {
        nofollow_multistateview = (MultiStateView) view.findViewById(R.id.include_list_multiStateView_fragment_project);
        nofollow_refreshlayout = (RefreshLayout) view.findViewById(R.id.refresh_fragment_project);
        nofollow_listview = (ListView) view.findViewById(R.id.lv_refresh_fragment_project);
        // The adapter is built over nofollow_list itself, so getNofollow changes that list in
        // place and calls notifyDataSetChanged rather than replacing it.
        nofollow_adapter = new Adapter_Cst_Unfollow(this, nofollow_list, mMap_cst_type, true);
        nofollow_listview.setAdapter(nofollow_adapter);

        nofollow_multistateview.setViewState(MultiStateView.ViewState.LOADING);//设置当前显示视图
        // The retry button sits inside the ERROR view, so it is reachable only after a failed
        // load; it shows LOADING and restarts from page 1.
        nofollow_multistateview.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//错误页重试
                nofollow_multistateview.setViewState(MultiStateView.ViewState.LOADING);
                renewNofollow();
            }
        });
        nofollow_refreshlayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        nofollow_refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Acts only once the previous request has ended. After starting a reload it passes
                // true to setLoading, the same value getNofollow uses when no page is left, until
                // the new response decides again.
                if (mRefresh_no) {
                    renewNofollow();
                    nofollow_refreshlayout.setLoading(true);
                }
            }
        });
        nofollow_refreshlayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            public void onLoad() {//向服务器请求新数据
                // Load-more calls getNofollow directly, with the page counter already advanced by
                // the last success, without resetting it or checking the refresh flag.
                getNofollow();
            }
        });

        nofollow_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//实现ListItem监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent;
                // The cast holds because the adapter was built over nofollow_list of
                // Bean_Cstunfollow.ItemsBean.
                Bean_Cstunfollow.ItemsBean mItem = (Bean_Cstunfollow.ItemsBean) parent.getItemAtPosition(position);
                // follow_source 0 opens DealRecordActivity and adds from_type FROM_LOAN. Any other
                // value opens LoanDealRecordActivity with no from_type extra. Both get follow_id
                // as cst_id and a name chosen by from_type.
                if (mItem.follow_source == 0) {//0 客户
                    mIntent = new Intent(mActivity, DealRecordActivity.class);
                    if (from_type == FROM_CST) {
                        mIntent.putExtra("follow_name", mItem.cst_name);
                    } else {
                        mIntent.putExtra("follow_name", mItem.agent_name);
                    }
                    mIntent.putExtra("from_type", FROM_LOAN);
                } else {//贷款
                    mIntent = new Intent(mActivity, LoanDealRecordActivity.class);
                    if (from_type == FROM_CST) {
                        mIntent.putExtra("follow_name", mItem.cst_name);
                    } else {
                        mIntent.putExtra("follow_name", mItem.agent_name);
                    }
                }
                mIntent.putExtra("cst_id", mItem.follow_id);
                // Request code 0 is the one onActivityResult checks before reloading all three
                // lists.
                startActivityForResult(mIntent, 0);
            }
        });

        getNofollow();
    }

    /**
     * Clearing the flag blocks a second pull from sending a duplicate request. Resetting to page 1
     * makes the next successful response clear the list before adding items.
     */
    private void renewNofollow() {
        mRefresh_no = false;
        nofollow_page = 1;
        getNofollow();
    }

    /**
     * Sends one asynchronous GET for the current page and returns at once; the list, page counter
     * and views are updated later in the listener callbacks.
     */
    private void getNofollow() {
        String mURL;
        // cstexpire for customer source; moneyexpire for any other from_type.
        if (from_type == FROM_CST) {
            mURL = "http://api.example:777/followgw/cstexpire";
        } else {
            mURL = "http://api.example:777/followgw/moneyexpire";
        }
        // The query uses the current nofollow_page with fixed reqnum=16 and cst_id=0. For example,
        // customer source on page 2 requests cstexpire?page=2&reqnum=16&cst_id=0.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Cstunfollow>>
                (mURL + "?page=" + nofollow_page + "&reqnum=16&cst_id=0") {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Cstunfollow>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstunfollow> mBean_net, Response<Bean_net<Bean_Cstunfollow>> mResponse) {

                // On a non-zero status the list and page are left as they were; a first-page
                // request shows the error view.
                if (mBean_net.status == 0) {
                    // When items exist, page 1 replaces the list and later pages append to it.
                    // When total is 0, only the EMPTY view is set and the list is not touched.
                    if (mBean_net.data.total > 0) {
                        if (nofollow_page == 1) {
                            nofollow_list.clear();
                        }
                        nofollow_list.addAll(mBean_net.data.items);
                        nofollow_multistateview.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        nofollow_multistateview.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // With pagenum 3, the successes for pages 1 and 2 move the counter to 2 and
                    // then 3 and pass false. The page 3 success fails 3 < 3, so the counter stays
                    // at 3 and true is passed. An empty result with pagenum 0 also takes the else
                    // branch.
                    if (nofollow_page < mBean_net.data.pagenum) {//当前请求的页数<服务器反馈的总页数
                        nofollow_refreshlayout.setLoading(false);
                        nofollow_page = nofollow_page + 1;//意味着可以加载下页的数据，页数+1
                    } else {
                        nofollow_refreshlayout.setLoading(true);//下拉不加载其他数据
                    }
                    nofollow_adapter.notifyDataSetChanged();
                } else if (nofollow_page == 1) {
                    nofollow_multistateview.setViewState(MultiStateView.ViewState.ERROR);
                }

            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Cstunfollow>> response) {
                // A transport failure sets ERROR whatever page was requested, so even a failed
                // load-more switches the state view away from content already loaded.
                nofollow_multistateview.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Cstunfollow>> response) {
                // Runs after the request ends, re-arming pull-to-refresh and stopping the refresh
                // spinner.
                mRefresh_no = true;
                nofollow_refreshlayout.setRefreshing(false);
            }
        }));
    }


    /**
     * Same set-up as initNoFollow, for the waiting page over wait_list. The adapter gets false as
     * its last argument, and item clicks always open DealRecordActivity.
     */
    private void initStayFollow(View view) {
        wait_listview = (ListView) view.findViewById(R.id.lv_refresh_fragment_project);
        wait_multistateview = (MultiStateView) view.findViewById(R.id.include_list_multiStateView_fragment_project);
        wait_refreshlayout = (RefreshLayout) view.findViewById(R.id.refresh_fragment_project);
        wait_adapter = new Adapter_Cst_Unfollow(this, wait_list, mMap_cst_type, false);
        wait_listview.setAdapter(wait_adapter);

        wait_multistateview.setViewState(MultiStateView.ViewState.LOADING);//设置当前显示视图
        // Retry from the error page restarts the waiting list from page 1.
        wait_multistateview.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//错误页重试
                wait_multistateview.setViewState(MultiStateView.ViewState.LOADING);
                renewWaitCst();
            }
        });
        wait_refreshlayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);


        wait_refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//向服务器请求新数据
                // Ignored until the previous waiting-list request has ended, as in the
                // not-followed page.
                if (mRefresh_stay) {
                    renewWaitCst();
                    wait_refreshlayout.setLoading(true);
                }
            }
        });
        wait_refreshlayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            public void onLoad() {//向服务器请求新数据
                // Appends the next page using the current wait_page, with no reset.
                getWaitCst();
            }
        });

        wait_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//实现ListItem监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Items here are Bean_Cstunfollow.ItemsBean, the same type as the not-followed
                // list.
                Bean_Cstunfollow.ItemsBean mItem = (Bean_Cstunfollow.ItemsBean) parent.getItemAtPosition(position);

                // Always DealRecordActivity with from_type FROM_LOAN. The name is the customer
                // name only for FROM_CST and the agent name otherwise.
                Intent mIntent = new Intent(mActivity, DealRecordActivity.class);
                mIntent.putExtra("cst_id", mItem.follow_id);
                if (from_type == FROM_CST) {
                    mIntent.putExtra("follow_name", mItem.cst_name);
                } else {
                    mIntent.putExtra("follow_name", mItem.agent_name);
                }
                mIntent.putExtra("from_type", FROM_LOAN);

                startActivityForResult(mIntent, 0);

            }
        });


        //第一加载
        getWaitCst();
    }

    /**
     * Same reset as renewNofollow, applied to the waiting list's flag and counter.
     */
    private void renewWaitCst() {
        mRefresh_stay = false;
        wait_page = 1;
        getWaitCst();
    }

    /**
     * Uses cstunfollow for customer source and moneyunfollow otherwise. The paging and state
     * handling match getNofollow, applied to wait_page, wait_list and the waiting widgets.
     */
    private void getWaitCst() {
        String mURL;
        if (from_type == FROM_CST) {
            mURL = "http://api.example:777/followgw/cstunfollow";
        } else {
            mURL = "http://api.example:777/followgw/moneyunfollow";
        }
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Cstunfollow>>
                (mURL + "?page=" + wait_page + "&reqnum=16&cst_id=0") {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Cstunfollow>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstunfollow> mBean_net, Response<Bean_net<Bean_Cstunfollow>> mResponse) {
                if (mBean_net.status == 0) {
                    // Page 1 replaces wait_list and later pages append. A total of 0 leaves the
                    // list unchanged and shows EMPTY.
                    if (mBean_net.data.total > 0) {
                        if (wait_page == 1) {
                            wait_list.clear();
                        }
                        wait_list.addAll(mBean_net.data.items);
                        wait_multistateview.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        wait_multistateview.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                    // The counter advances only while wait_page is below the server's pagenum;
                    // otherwise it stays put and true is passed.
                    if (wait_page < mBean_net.data.pagenum) {// 请求页<反馈总页数
                        wait_refreshlayout.setLoading(false);
                        wait_page = wait_page + 1;
                    } else {
                        wait_refreshlayout.setLoading(true);//下拉不加载其他数据
                    }
                    wait_adapter.notifyDataSetChanged();
                } else if (wait_page == 1) {
                    wait_multistateview.setViewState(MultiStateView.ViewState.ERROR);
                }
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Cstunfollow>> response) {
                // Re-arms pull-to-refresh for the waiting list once the request ends.
                mRefresh_stay = true;
                wait_refreshlayout.setRefreshing(false);
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Cstunfollow>> response) {
                // Any transport failure shows the error view, whatever the page.
                wait_multistateview.setViewState(MultiStateView.ViewState.ERROR);
            }
        }));

    }

    /**
     * Same set-up pattern for the followed page, but built on Adapter_Cst_Followed over
     * followed_list of Bean_Cstfollowed items.
     */
    private void initFollowed(View view) {

        followed_listview = (ListView) view.findViewById(R.id.lv_refresh_fragment_project);
        followed_multistateview = (MultiStateView) view.findViewById(R.id.include_list_multiStateView_fragment_project);
        followed_refreshlayout = (RefreshLayout) view.findViewById(R.id.refresh_fragment_project);
        followed_adapter = new Adapter_Cst_Followed(this, followed_list, mMap_cst_type);
        followed_listview.setAdapter(followed_adapter);

        followed_multistateview.setViewState(MultiStateView.ViewState.LOADING);//设置当前显示视图
        followed_multistateview.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//错误页重试
                followed_multistateview.setViewState(MultiStateView.ViewState.LOADING);
                renewFollowed();
            }
        });
        followed_refreshlayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        followed_refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored until the previous followed-list request has ended.
                if (mRefresh_followed) {
                    renewFollowed();
                    followed_refreshlayout.setLoading(true);
                }
            }
        });
        followed_refreshlayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            public void onLoad() {//向服务器请求新数据
                getFollowed();
            }
        });

        followed_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//实现ListItem监听
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cast to Bean_Cstfollowed.ItemsBean, matching followed_list.
                Bean_Cstfollowed.ItemsBean mItem = (Bean_Cstfollowed.ItemsBean) parent.getItemAtPosition(position);

                Intent mIntent = new Intent(mActivity, DealRecordActivity.class);
                mIntent.putExtra("cst_id", mItem.follow_id);
                // Unlike the other two lists, always passes cst_name, whatever from_type is.
                mIntent.putExtra("follow_name", mItem.cst_name);
                mIntent.putExtra("from_type", FROM_LOAN);

                startActivityForResult(mIntent, 0);
            }
        });

        getFollowed();
    }

    /**
     * Same reset as renewNofollow, for the followed list.
     */
    private void renewFollowed() {
        mRefresh_followed = false;
        followed_page = 1;
        getFollowed();
    }

    /**
     * Uses cstfollowed for customer source and moneyfollowed otherwise. The response is parsed as
     * Bean_Cstfollowed, and paging and state handling match getNofollow.
     */
    private void getFollowed() {

        String mURL;
        if (from_type == FROM_CST) {
            mURL = "http://api.example:777/followgw/cstfollowed";
        } else {
            mURL = "http://api.example:777/followgw/moneyfollowed";
        }
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Cstfollowed>>
                (mURL + "?page=" + followed_page + "&reqnum=16&cst_id=0") {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Cstfollowed>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstfollowed> mBean_net, Response<Bean_net<Bean_Cstfollowed>> mResponse) {
                if (mBean_net.status == 0) {
                    // Page 1 replaces followed_list and later pages append. A total of 0 leaves it
                    // unchanged and shows EMPTY.
                    if (mBean_net.data.total > 0) {
                        if (followed_page == 1) {
                            followed_list.clear();
                        }

                        followed_list.addAll(mBean_net.data.items);
                        followed_multistateview.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        followed_multistateview.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // For example, pagenum 2 moves the counter from 1 to 2 after the first page;
                    // the second page then passes true and keeps the counter at 2.
                    if (followed_page < mBean_net.data.pagenum) {//当前请求的页数<服务器反馈的总页数
                        followed_refreshlayout.setLoading(false);
                        followed_page = followed_page + 1;
                    } else {
                        followed_refreshlayout.setLoading(true);
                    }
                    followed_adapter.notifyDataSetChanged();
                } else if (followed_page == 1) {
                    followed_multistateview.setViewState(MultiStateView.ViewState.ERROR);
                }

            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Cstfollowed>> response) {
                followed_multistateview.setViewState(MultiStateView.ViewState.ERROR);

            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Cstfollowed>> response) {
                // Re-arms pull-to-refresh and stops the spinner once the followed request ends.
                mRefresh_followed = true;
                followed_refreshlayout.setRefreshing(false);
            }
        }));

    }


    /**
     * Back closes the activity. Each tab text selects the pager page at the same index it has in
     * view_list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.over_cus_untreated_text:
                mViewpager.setCurrentItem(0);
                break;
            case R.id.over_cus_wait_text:
                mViewpager.setCurrentItem(1);
                break;
            case R.id.over_cus_treated_text:
                mViewpager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }


    /**
     * Only a RESULT_OK return with request code 0 reloads, and every item click in this activity
     * launches with 0. All three lists restart from page 1, each clearing its refresh flag until
     * its own request ends.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 0) {
            renewNofollow();
            renewWaitCst();

            renewFollowed();
        }
    }

}

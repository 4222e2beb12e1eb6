/*
 * Shows two swipeable pages of paged score lists in one activity: a week list (request type=1) and
 * a month list (request type=0). Each page has its own page counter, reload flag, backing list and
 * adapter. Pull-to-refresh, the error view's retry button and the first load all fetch from page
 * 1, while load-more fetches the next page. onSuccess replaces or appends items, sets the page
 * state and decides whether more pages remain. The tab titles and the ViewPager are kept in step
 * through onClick and the page-select callback.
 */
package com.welnovo.dlmsite.mine.activity;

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
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Scorelist;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.loan.adapter.Adapter_Scorelist;
import com.welnovo.dlmsite.utils.MyOnPageChangeListener;
import com.welnovo.dlmsite.utils.MyViewPagerAdapter;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back button and both tab titles; onClick routes them by view
 * id.
 */
public class MinePerforActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView acbar_title;
    private ImageButton img_btn;
    private TextView mText_title1;
    private TextView mText_title2;
    private ImageView mImg_cursor;
    /**
     * Holds the two inflated pages in tab order, week at index 0 and month at index 1, matching
     * the positions used by onClick and onPageSelected.
     */
    private List<View> view_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView looks views up in this layout, so the layout must be set first; otherwise the
        // lookups find nothing and the setOnClickListener calls throw.
        setContentView(R.layout.activity_perfor);
    }

    @Override
    @SuppressLint("InflateParams")
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("绩效分析");
        mText_title1 = (TextView) findViewById(R.id.perfor_text1);
        mText_title1.setOnClickListener(this);
        mText_title2 = (TextView) findViewById(R.id.perfor_text2);
        mText_title2.setOnClickListener(this);
        mImg_cursor = (ImageView) findViewById(R.id.perfor_img);

        // Both pages inflate the same layout, so the same ids occur twice; each init method
        // therefore looks widgets up through its own page view to get that page's list, state view
        // and refresh layout.
        View view1 = LayoutInflater.from(this).inflate(R.layout.perfor_week_layout, null);
        initWeekView(view1);
        View view2 = LayoutInflater.from(this).inflate(R.layout.perfor_week_layout, null);
        initMonthView(view2);

        view_list.add(view1);
        view_list.add(view2);

        viewPager = (ViewPager) findViewById(R.id.perfor_viewpager);
        viewPager.setAdapter(new MyViewPagerAdapter(view_list));
        // Opens on the week page.
        viewPager.setCurrentItem(0);
        viewPager.setCameraDistance(2);
        MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener(viewPager, mText_title1,
                mImg_cursor, new MyOnPageChangeListener.onPageSelect() {
            @Override
            public void onPageSelected(int i) {
                // Both titles are reset to black first and then the selected one gets the main
                // colour (0 for week, any other index for month), so only one title is ever
                // highlighted.
                mText_title1.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mText_title2.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                if (i == 0)
                    mText_title1.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                else
                    mText_title2.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
            }
        });
    }

    //==============================================================================================
    private ListView week_listview;
    private MultiStateView week_multiStateView;
    private RefreshLayout week_refreshLayout;
    /**
     * 1-based number of the next page to request; it only advances after a successful reply that
     * reports more pages.
     */
    private int week_pager = 1;
    /**
     * False while a reload from page 1 is running; onRefresh ignores further pulls until onEnd
     * sets it back to true.
     */
    private boolean week_refresh = true;
    /**
     * Shared with week_adapter and changed in place, so notifyDataSetChanged is enough to show new
     * items.
     */
    private List<Bean_Scorelist.ItemsBean> week_list = new ArrayList<>();
    private Adapter_Scorelist week_adapter = null;

    private void initWeekView(View view) {
        week_listview = (ListView) view.findViewById(R.id.lv_refresh_fragment_project);
        week_adapter = new Adapter_Scorelist(this, week_list);
        week_listview.setAdapter(week_adapter);
        week_multiStateView = (MultiStateView) view.findViewById(R.id.include_list_multiStateView_fragment_project);
        week_refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_fragment_project);
        // The page stays in LOADING until the first reply sets CONTENT, EMPTY or ERROR.
        week_multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        // The retry button sits inside the error view; it shows loading again and reloads from
        // page 1.
        week_multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        week_multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                        renewWeeklist();
                    }
                });
        week_refreshLayout.setColorSchemeResources(R.color.blue, R.color.green,
                R.color.red_violet, R.color.black_green);
        week_refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (week_refresh) {
                    renewWeeklist();
                    // The same setLoading(true) call is made in onSuccess when the last page has
                    // arrived, while setLoading(false) is made when more pages remain.
                    week_refreshLayout.setLoading(true);
                }
            }
        });
        week_refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Requests whatever week_pager holds now, which onSuccess has already moved past
                // the last page that was shown.
                getWeekScorelist();
            }
        });
        getWeekScorelist();
    }

    /**
     * 从第一页重新加载周积分列表
     */
    private void renewWeeklist() {
        // The counter is reset before getWeekScorelist runs, because that method reads week_pager
        // when it builds the URL.
        week_refresh = false;
        week_pager = 1;
        getWeekScorelist();
    }

    /**
     * 获取周积分列表
     */
    private void getWeekScorelist() {
        // Copied so the reply can be checked against the page expected when it arrives.
        final int page = week_pager;
        String weekscoreURL = "http://api.example:777/minegw/scorelist/" + "?type=1&page=" + page + "&reqnum=8";
        JsonAbsRequest<Bean_net<Bean_Scorelist>> request =
                new JsonAbsRequest<Bean_net<Bean_Scorelist>>(weekscoreURL) {
                }.setHttpListener(new HttpListener<Bean_net<Bean_Scorelist>>() {
                    @Override
                    public void onSuccess(Bean_net<Bean_Scorelist> Bean_net,
                                          Response<Bean_net<Bean_Scorelist>> response) {
                        // A reply for a page other than the one now expected is out of date and
                        // is dropped.
                        if (page != week_pager) return;
                        // With a non-zero status nothing changes here and the counter stays put,
                        // so the next load asks for the same page again.
                        if (Bean_net.status == 0) {
                            // When the total is zero or less the EMPTY view is shown and the list
                            // is left as it is.
                            if (Bean_net.data.total > 0) {
                                // Page 1 replaces the list; any later page is appended.
                                if (week_pager == 1) week_list.clear();
                                week_list.addAll(Bean_net.data.items);
                                week_multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            } else {
                                week_multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            }
                            // Example with pagenum 3: page 1 moves the counter to 2, page 2 moves
                            // it to 3, and page 3 fails the test, so setLoading(true) is called
                            // and the counter stays at 3.
                            if (week_pager < Bean_net.data.pagenum) {
                                week_refreshLayout.setLoading(false);
                                week_pager += 1;
                            } else week_refreshLayout.setLoading(true);
                            week_adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<Bean_net<Bean_Scorelist>> response) {
                        // A failure shows the error view with its retry button and leaves the page
                        // counter unchanged.
                        week_multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }

                    @Override
                    public void onEnd(Response<Bean_net<Bean_Scorelist>> response) {
                        // onEnd runs after both success and failure, so the reload flag is cleared
                        // and the spinner stops either way.
                        week_refresh = true;
                        week_refreshLayout.setRefreshing(false);
                    }
                });
        // Runs in the background; the listener callbacks above come later.
        DlmSiteApp.g_liteHttp.executeAsync(request);
    }

    //==============================================================================================
    private ListView month_listview;
    private MultiStateView month_multiStateView;
    private RefreshLayout month_refreshLayout;
    /**
     * The month fields work the same way as the week fields above, but for the second page.
     */
    private int month_pager = 1;
    private boolean month_refresh = true;
    private List<Bean_Scorelist.ItemsBean> month_list = new ArrayList<>();
    private Adapter_Scorelist month_adapter = null;

    /**
     * Wires the month page exactly as initWeekView wires the week page, then starts its first
     * load.
     */
    private void initMonthView(View view) {
        month_listview = (ListView) view.findViewById(R.id.lv_refresh_fragment_project);
        month_adapter = new Adapter_Scorelist(this, month_list);
        month_listview.setAdapter(month_adapter);
        month_multiStateView = (MultiStateView) view.findViewById(R.id.include_list_multiStateView_fragment_project);
        month_refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_fragment_project);
        month_multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        month_multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        month_multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                        renewMonthlist();
                    }
                });
        month_refreshLayout.setColorSchemeResources(R.color.blue, R.color.green,
                R.color.red_violet, R.color.black_green);
        month_refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (month_refresh) {
                    renewMonthlist();
                    month_refreshLayout.setLoading(true);
                }
            }
        });
        month_refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getMonthScorelist();
            }
        });
        getMonthScorelist();
    }

    /**
     * 从第一页重新加载月积分列表
     */
    private void renewMonthlist() {
        month_refresh = false;
        month_pager = 1;
        getMonthScorelist();
    }

    /**
     * 获取月积分列表
     */
    private void getMonthScorelist() {
        // No page number is copied here, so onSuccess tests and advances whatever month_pager
        // holds when the reply arrives.
        String scoreURL = "http://api.example:777/minegw/scorelist/" + "?type=0&page=" + month_pager + "&reqnum=8";
        JsonAbsRequest<Bean_net<Bean_Scorelist>> request =
                new JsonAbsRequest<Bean_net<Bean_Scorelist>>(scoreURL) {
                }.setHttpListener(new HttpListener<Bean_net<Bean_Scorelist>>() {
                    @Override
                    public void onSuccess(Bean_net<Bean_Scorelist> Bean_net, Response<Bean_net<Bean_Scorelist>> response) {
                        if (Bean_net.status == 0) {
                            if (Bean_net.data.total > 0) {
                                if (month_pager == 1) month_list.clear();
                                month_list.addAll(Bean_net.data.items);
                                month_multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            } else {
                                month_multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                            }
                            // Uses the same paging rule as the week list: the counter advances
                            // only while it is below pagenum.
                            if (month_pager < Bean_net.data.pagenum) {
                                month_refreshLayout.setLoading(false);
                                month_pager += 1;
                            } else month_refreshLayout.setLoading(true);
                            month_adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response<Bean_net<Bean_Scorelist>> response) {
                        month_multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }

                    @Override
                    public void onEnd(Response<Bean_net<Bean_Scorelist>> response) {
                        month_refresh = true;
                        month_refreshLayout.setRefreshing(false);
                    }
                });
        DlmSiteApp.g_liteHttp.executeAsync(request);
    }


    @Override
    public void onClick(View v) {
        // The back button closes the screen and each title switches the pager to its page; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.perfor_text1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.perfor_text2:
                viewPager.setCurrentItem(1);
                break;
        }
    }


}

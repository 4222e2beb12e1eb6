/*
 * Shows two paged, pull-to-refresh lists of notes in a two-tab ViewPager: system notices and
 * company announcements. Each tab runs the same cycle. An init method wires the tab's list, retry
 * button and refresh and load listeners, then calls its renew method. The renew method resets the
 * page counter to 1 and calls the fetch method, which requests that page asynchronously; the fetch
 * listener fills the list, sets the view state and advances the counter. A per-tab flag is cleared
 * by renew and set again in the request's onEnd, so a pull-to-refresh is ignored in between.
 * Tapping an item opens Detail_HomeNote with the note id and a flag naming the tab it came from.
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

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Notes;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.adapter.Adapter_Notes;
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

public class MyNoticeActivity extends BaseActivity  implements View.OnClickListener ,AdapterView.OnItemClickListener{
    private TextView acbar_title;
    private ImageButton img_btn;

    private TextView mText_expendcst,mText_dealcst,mText_taskagent;
    private ImageView mImg_expendcst,mImg_dealcst,mImg_taskagent;
    private ViewPager mVpg_task;
    private List<View> view_list;

    /**
     * True when a pull-to-refresh may start a first-page reload of the system list; renewMyNotes
     * clears it and the request's onEnd sets it again.
     */
    private boolean mRefresh__mynotes = true;

    private ListView lv_mynotes;
    private MultiStateView multi_mynotes;
    private RefreshLayout refresh_mynotes;

    private List<Bean_Notes.ItemsEntity> mynotes_list = new ArrayList<>();

    /**
     * Next page to request for the system list. It starts at 1, renewMyNotes resets it to 1, and
     * only a successful response with pages remaining advances it.
     */
    private int mynotes_page = 1;

    private Adapter_Notes adapter_notes = null;

    private Adapter_Notes adapter_bdnotes = null;

    /**
     * Same role as mRefresh__mynotes, for the company-announcement list.
     */
    private boolean mRefresh__bdnotes = true;

    private ListView lv_bdnotes;
    private MultiStateView multi_bdnotes;
    private RefreshLayout refresh_bdnotes;

    private List<Bean_Notes.ItemsEntity> bdnotes_list = new ArrayList<>();

    /**
     * Next page to request for the company-announcement list, handled like mynotes_page.
     */
    private int bdnotes_page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout set here holds every view that findView looks up, so findView has to run
        // after this call.
        setContentView(R.layout.activity_task);
    }

    /**
     * Pages are inflated with a null parent, which the lint check named here warns about; the
     * inflated views are handed to MyViewPagerAdapter instead.
     */
    @SuppressLint("InflateParams")
    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("通知");

        mText_expendcst = (TextView) findViewById(R.id.tv_expendcst);
        mText_dealcst = (TextView) findViewById(R.id.tv_dealcst);
        mText_taskagent = (TextView) findViewById(R.id.tv_taskagent);
        mText_expendcst.setText("系统通知");
        mText_dealcst.setText("公司公告");
        mText_expendcst.setOnClickListener(this);
        mText_dealcst.setOnClickListener(this);
        // The layout offers a third tab, but this screen uses only two, so the third title and its
        // underline are hidden and the title gets no click listener.
        mText_taskagent.setVisibility(View.GONE);

        mImg_expendcst = (ImageView) findViewById(R.id.line_expendcst);
        mImg_dealcst = (ImageView) findViewById(R.id.line_dealcst);
        mImg_taskagent = (ImageView) findViewById(R.id.line_taskagent);
        mImg_taskagent.setVisibility(View.GONE);

        // 初始化ViewPager及其页面
        mVpg_task = (ViewPager) findViewById(R.id.viewpager_task);
        view_list = new ArrayList<>();
        LayoutInflater inflater=getLayoutInflater();
        // Both page layouts use the same view ids, so each init method looks them up inside its
        // own inflated page rather than through the activity. Each init method also starts its
        // first network load before the pager adapter is set.
        View view1=inflater.inflate(R.layout.task_cst_expend,null);// 系统通知
        initMyNotes(view1);
        View view2=inflater.inflate(R.layout.task_cst_deal,null);// 公司公告
        initBdNotes(view2);
        // Adding in this order makes index 0 the system notices and index 1 the company notices,
        // which matches the setCurrentItem values in onClick and the position checks below.
        view_list.add(view1);
        view_list.add(view2);
        // ViewPager绑定页面
        mVpg_task.setAdapter(new MyViewPagerAdapter(view_list));
        mVpg_task.setCurrentItem(0);
        new MyOnPageChangeListener(mVpg_task,mText_expendcst,mImg_expendcst,new MyOnPageChangeListener.onPageSelect() {
            @Override
            public void onPageSelected(int position) {
                // Both titles are reset to black first, then only the selected one is painted in
                // maincolor; any position other than 0 or 1 leaves both black.
                mText_expendcst.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mText_dealcst.setTextColor(ContextCompat.getColor(mActivity,R.color.black));

                if (position==0) {
                    mText_expendcst.setTextColor(ContextCompat.getColor(mActivity,R.color.maincolor));
                } else if (position==1) {
                    mText_dealcst.setTextColor(ContextCompat.getColor(mActivity,R.color.maincolor));
                }
            }
        });
    }

    /**
     * Wires the system-notice page and starts its first load. The adapter is bound to
     * mynotes_list, so later fetches only change that list and call notifyDataSetChanged.
     */
    private void initMyNotes(View view1) {
        multi_mynotes = (MultiStateView) view1.findViewById(R.id.include_list_multiStateView_fragment_project);
        refresh_mynotes = (RefreshLayout) view1.findViewById(R.id.refresh_fragment_project);
        lv_mynotes = (ListView) view1.findViewById(R.id.lv_refresh_fragment_project);

        adapter_notes = new Adapter_Notes(this, mynotes_list);
        lv_mynotes.setAdapter(adapter_notes);
        lv_mynotes.setOnItemClickListener(this);

        multi_mynotes.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Retry shows LOADING before refetching page 1. The state changes again
                        // only when a response sets CONTENT or EMPTY, or a failure sets ERROR.
                        multi_mynotes.setViewState(MultiStateView.ViewState.LOADING);
                        renewMyNotes();
                    }
                });


        refresh_mynotes.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        refresh_mynotes.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while a renew-started request is still out is ignored; that
                // request's onEnd then stops the spinner.
                if (mRefresh__mynotes) {
                    renewMyNotes();
                    refresh_mynotes.setLoading(true);
                }
            }
        });
        refresh_mynotes.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more fetches whatever page mynotes_page holds, which the last successful
                // response has already advanced.
                getMyNotes();
            }
        });

        renewMyNotes();
    }

    private void renewMyNotes() {
        mRefresh__mynotes = false;
        mynotes_page = 1;
        getMyNotes();
    }

    private void getMyNotes() {
        JsonAbsRequest<Bean_net<Bean_Notes>> request = new JsonAbsRequest<Bean_net<Bean_Notes>>("http://notes-server.example:777/note/mynotes?page="+ mynotes_page) {
        };
        // The page number is captured at send time so the listener can compare it with
        // mynotes_page. For example, if renewMyNotes resets the counter to 1 while page 2 is
        // pending, the page-2 response sees 2 != 1 and is dropped.
        final int page = mynotes_page;

        HttpListener<Bean_net<Bean_Notes>> listener = new HttpListener<Bean_net<Bean_Notes>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Notes> data,
                                  Response<Bean_net<Bean_Notes>> response) {
                // A nonzero status, or a response for a page other than the current one, leaves
                // the list, the view state and the page counter as they were.
                if (data.status == 0 && page == mynotes_page) {
                    if (data.data.total > 0) {
                        // Only a first-page response clears the list, so a refresh replaces the
                        // items while later pages append to them.
                        if (mynotes_page == 1) {
                            mynotes_list.clear();
                        }

                        mynotes_list.addAll(data.data.items);
                        multi_mynotes.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        // With total 0 the page shows EMPTY and the list is not cleared; the
                        // adapter is still notified below.
                        multi_mynotes.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // Example: with pagenum 3, the responses for page 1 and page 2 each call
                    // setLoading(false) and advance the counter, to 2 and then to 3. The page-3
                    // response fails the check, so setLoading(true) is called and the counter
                    // stays at 3.
                    if (mynotes_page < data.data.pagenum) {
                        refresh_mynotes.setLoading(false);
                        mynotes_page++;
                    } else {
                        refresh_mynotes.setLoading(true);
                    }
                    adapter_notes.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e,
                                  Response<Bean_net<Bean_Notes>> r) {
                // Failure shows the ERROR state, whose retry button restarts from page 1.
                multi_mynotes.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Notes>> response) {
                mRefresh__mynotes = true;
                // Re-enables pull-to-refresh and stops the refresh spinner once the request ends.
                refresh_mynotes.setRefreshing(false);
            }

        };
        // The request runs through the app-wide LiteHttp instance held in DlmSiteApp, and this
        // method returns before any callback fires.
        DlmSiteApp.g_liteHttp.executeAsync(request.setHttpListener(listener));
    }

    /**
     * 公司公告
     * @param view2 view
     */
    private void initBdNotes(View view2) {
        // Wires the company-announcement page the same way as initMyNotes, with its own list,
        // adapter, flag and page counter.
        multi_bdnotes = (MultiStateView) view2.findViewById(R.id.include_list_multiStateView_fragment_project);
        refresh_bdnotes = (RefreshLayout) view2.findViewById(R.id.refresh_fragment_project);
        lv_bdnotes = (ListView) view2.findViewById(R.id.lv_refresh_fragment_project);

        adapter_bdnotes = new Adapter_Notes(this, bdnotes_list);
        lv_bdnotes.setAdapter(adapter_bdnotes);
        lv_bdnotes.setOnItemClickListener(this);

        multi_bdnotes.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multi_bdnotes.setViewState(MultiStateView.ViewState.LOADING);
                renewBdNotes();
            }
        });

        refresh_bdnotes.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        refresh_bdnotes.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefresh__bdnotes) {
                    renewBdNotes();
                    refresh_bdnotes.setLoading(true);
                }
            }
        });
        refresh_bdnotes.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getBdNotes();
            }
        });

        renewBdNotes();
    }

    private void renewBdNotes() {
        mRefresh__bdnotes = false;
        bdnotes_page = 1;
        getBdNotes();
    }

    private void getBdNotes() {
        // Requests the page that bdnotes_page holds. The listener reads bdnotes_page when the
        // response arrives, not a copy taken at send time, so clearing on page 1 and advancing
        // follow whatever the counter holds then.
        JsonAbsRequest<Bean_net<Bean_Notes>> request = new JsonAbsRequest<Bean_net<Bean_Notes>>("http://notes-server.example:777/note/bdnotes?page="+ bdnotes_page) {
        };

        HttpListener<Bean_net<Bean_Notes>> listener = new HttpListener<Bean_net<Bean_Notes>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Notes> data,
                                  Response<Bean_net<Bean_Notes>> response) {
                // A nonzero status leaves the list, the view state and the counter unchanged;
                // otherwise the same total and pagenum handling as for the system list applies.
                if (data.status == 0) {
                    if (data.data.total > 0) {
                        if (bdnotes_page == 1) {
                            bdnotes_list.clear();
                        }

                        bdnotes_list.addAll(data.data.items);
                        multi_bdnotes.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multi_bdnotes.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    if (bdnotes_page < data.data.pagenum) {
                        refresh_bdnotes.setLoading(false);
                        bdnotes_page++;
                    } else {
                        refresh_bdnotes.setLoading(true);
                    }
                    adapter_bdnotes.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e,
                                  Response<Bean_net<Bean_Notes>> r) {
                multi_bdnotes.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Notes>> response) {
                mRefresh__bdnotes = true;
                refresh_bdnotes.setRefreshing(false);
            }

        };
        DlmSiteApp.g_liteHttp.executeAsync(request.setHttpListener(listener));
    }

    @Override
    public void onClick(View view) {
        // The title taps switch pages by index, 0 for system notices and 1 for company notices;
        // the hidden third title has no listener, so it never reaches this switch.
        switch (view.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.tv_expendcst:
                mVpg_task.setCurrentItem(0);
                break;
            case R.id.tv_dealcst:
                mVpg_task.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, Detail_HomeNote.class);
        // The item is read through parent, so one handler serves both lists and takes the note
        // from whichever adapter was tapped.
        intent.putExtra("id", ((Bean_Notes.ItemsEntity) parent.getItemAtPosition(position)).note_id);
        // The "type" extra is true for company announcements and false for system notices, so the
        // detail screen receives which list the id belongs to.
        if (parent == lv_bdnotes) {
            intent.putExtra("type", true);
        }else{
            intent.putExtra("type", false);
        }
        startActivity(intent);
    }
}

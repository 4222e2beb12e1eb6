/*
 * Builds a four-page screen on a ViewPager, with one page per tab title: a booking page where
 * customers are picked and given dates, two paged lists of unfollowed and followed records, and a
 * customer list that opens an add screen. findView inflates each page layout, and the matching
 * init method wires it up and immediately starts that page's first asynchronous request through
 * DlmSiteApp.g_liteHttp. Responses fill lists that the adapters already hold by reference, then
 * notifyDataSetChanged redraws them. The two paged lists share one pattern: a next-page counter, a
 * ready flag set in onEnd that gates pull-to-refresh, and RefreshLayout's loading flag, which is
 * set false while more pages remain and true on the last page.
 */
package com.welnovo.dlmsite.loan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_AllCustomer;
import com.welnovo.dlmsite.bean.Bean_Cstfollowed;
import com.welnovo.dlmsite.bean.Bean_Cstunfollow;
import com.welnovo.dlmsite.bean.Bean_Cstlesslist;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.activity.CstpProAdd_Activity;
import com.welnovo.dlmsite.customer.activity.DealRecordActivity;
import com.welnovo.dlmsite.customer.adapter.Adapter_Cst_Followed;
import com.welnovo.dlmsite.customer.adapter.Adapter_Cst_Unfollow;
import com.welnovo.dlmsite.customer.adapter.Adapter_Customer;
import com.welnovo.dlmsite.customer.adapter.Adapter_PatchOrder;
import com.welnovo.dlmsite.utils.MyOnPageChangeListener;
import com.welnovo.dlmsite.utils.MyViewPagerAdapter;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the back button, the four tab titles and the save button. Its onItemClick is
 * attached only to the booking list, because the followed and add lists install their own
 * anonymous item listeners.
 */
public class LoanCombActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the four inflated page views in tab order. The index in this list is the ViewPager
     * position that onClick selects and that onPageSelected highlights.
     */
    private List<View> view_list = new ArrayList<>();
    private ImageButton img_btn;
    private TextView acbar_title;
    private TextView mText_order, mText_nofollow, mText_followed, mText_add;
    private ImageView mImg_cursor;
    private ViewPager viewPager;


    /**
     * 预约开发
     */
    private ListView listView;
    private CheckBox checkBox;
    private TimePickerView pvTime;
    private Button mBtn_order;
    /**
     * Shared by reference with adapter_patchOrder. Each item's isTrue and book_date fields are the
     * selection state that onItemClick and the date picker write and that cstmorebook reads.
     */
    private List<Bean_Cstlesslist.ItemsBean> beanList = new ArrayList<>();
    private Adapter_PatchOrder adapter_patchOrder = null;


    /**
     * 未跟进
     */
    private MultiStateView nofollow_mult;
    private RefreshLayout nofollow_refresh;
    private ListView nofollow_listview;
    /**
     * False until the current unfollowed request reaches onEnd, and while a refresh is in flight.
     * Pull-to-refresh is ignored while it is false, so a second page-1 request cannot start on top
     * of one that is running.
     */
    private boolean nofollow_ref = false;
    /**
     * The next page to request, starting at 1. It advances only after a successful response when
     * more pages remain, and renewNofollowData resets it to 1 so the next success replaces the
     * list instead of appending to it.
     */
    private int nofollow_page = 1;
    private List<Bean_Cstunfollow.ItemsBean> nofollow_list = new ArrayList<>();
    private Adapter_Cst_Unfollow nofollow_adapter = null;

    /**
     * 跟进中
     */
    private boolean mRefresh_followed = false;
    private List<Bean_Cstfollowed.ItemsBean> followed_list = new ArrayList<>();
    private Adapter_Cst_Followed followed_adapter = null;
    private int followed_page = 1;
    /**
     * This initial empty table is replaced in findView before any adapter is created, so both
     * follow adapters receive the map built from ListMessage.
     */
    private Map<Integer, String> mMap_cst_type = new Hashtable<>();

    private MultiStateView followed_multistateview;
    private RefreshLayout followed_refreshlayout;
    private ListView followed_listview;


    /**
     * 新增跟进
     */
    private ListView lv_cstagent;
    private Adapter_Customer cus_adapter = null;
    private List<Bean_AllCustomer.ItemsBean> cus_list = new ArrayList<>();
    /**
     * Both maps are rebuilt in initAddView before Adapter_Customer captures them.
     */
    private Map<Integer, String> mMap_cst_state = new HashMap<>();
    private Map<Integer, String> mMap_cst_level = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view that findView looks up comes from this layout, so the content view must be
        // set before those lookups run.
        setContentView(R.layout.activity_loan_comb);
    }


    @Override
    public void findView() {
        // Built before the init methods run, because the unfollowed and followed adapters capture
        // whichever map reference exists at construction time.
        mMap_cst_type = ListMessage.getMap_keyint(ListMessage.Cst_status_arr, ListMessage.Cst_status_str);
        img_btn = findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = findViewById(R.id.acbar_title);
        acbar_title.setText("回款梳理");
        mText_order = findViewById(R.id.loan_comb_order);
        mText_order.setOnClickListener(this);
        mText_nofollow = findViewById(R.id.loan_comb_nofollow);
        mText_nofollow.setOnClickListener(this);
        mText_followed = findViewById(R.id.loan_comb_followed);
        mText_followed.setOnClickListener(this);
        mText_add = findViewById(R.id.loan_comb_add);
        mText_add.setOnClickListener(this);
        mImg_cursor = findViewById(R.id.loan_comb_cursor);
        // Each page is inflated without a parent and initialized before it is added to the list.
        // Since every init method also fires its first request, all four pages start loading as
        // soon as the screen is built, not when they are first shown.
        View view1 = LayoutInflater.from(this).inflate(R.layout.patch_order, null);
        initOrderView(view1);

        View view2 = LayoutInflater.from(this).inflate(R.layout.loan_nofollow, null);
        initNofollowView(view2);

        View view3 = LayoutInflater.from(this).inflate(R.layout.loan_followed, null);
        initFollowedView(view3);

        View view4 = LayoutInflater.from(this).inflate(R.layout.loan_add, null);
        initAddView(view4);

        view_list.add(view1);
        view_list.add(view2);
        view_list.add(view3);
        view_list.add(view4);
        viewPager = findViewById(R.id.loan_comb_viewpager);
        viewPager.setCameraDistance(4);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(new MyViewPagerAdapter(view_list));
        // The callback first resets all four titles to black, then colours the selected one.
        // Positions 0 to 2 map to their own titles, and any other position, which here can only be
        // 3, falls to the add title.
        new MyOnPageChangeListener(viewPager, mText_order, mImg_cursor, new MyOnPageChangeListener.onPageSelect() {
            @Override
            public void onPageSelected(int position) {
                mText_order.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mText_nofollow.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mText_followed.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mText_add.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                if (position == 0) {
                    mText_order.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                } else if (position == 1) {
                    mText_nofollow.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                } else if (position == 2) {
                    mText_followed.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                } else {
                    mText_add.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                }
            }
        });
    }

    /**
     * 预约开发
     */
    private void initOrderView(View view) {

        // The booking list reports row taps to this activity's onItemClick, which toggles the
        // selection.
        mBtn_order = view.findViewById(R.id.patch_order_btn);
        mBtn_order.setOnClickListener(this);
        listView = view.findViewById(R.id.listview);
        adapter_patchOrder = new Adapter_PatchOrder(this, beanList);
        listView.setAdapter(adapter_patchOrder);
        listView.setOnItemClickListener(this);

        // Called only here, once per screen. Its results are appended to beanList.
        getCstlesslist();
    }


    /**
     * 显示CustomTimePicker
     */
    private void showTimeChoose(final TextView view, final CheckBox checkBox, final Bean_Cstlesslist.ItemsBean bean) {
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // A new picker is created on every row tap and stored in pvTime, replacing the previous
        // one, and it opens on today's date.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                view.setText(getTime(date));
                checkBox.setChecked(true);
                bean.isTrue = true;
                // Stores the same string that is shown in the row, formatted as yyyy-MM-dd by
                // getTime.
                bean.book_date = getTime(date);
            }
        });
        pvTime.show();
    }


    @SuppressLint("SimpleDateFormat")
    public String getTime(Date date) {
        // Formats the date as yyyy-MM-dd, then replaces any occurrence of "1990" with the current
        // year, then passes the result through getStr4Up. For example, a picked date in year 1990
        // comes back carrying the current year instead.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String s = format.format(date);
        String s1 = s.replace("1990", year + "");
        return getStr4Up(s1);
    }

    public String getStr4Up(String s) {
        // Turns spaces and colons into dashes, so "12:30 05" becomes "12-30-05". A yyyy-MM-dd
        // string contains neither character and passes through unchanged.
        String s3 = s.replace(" ", "-").replace(":", "-");
        return s3;
    }

    public void getCstlesslist() {
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Cstlesslist>>("http://api.example:777/cstgw/cstlesslist") {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Cstlesslist>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstlesslist> bean_cstlesslistBean_net, Response<Bean_net<Bean_Cstlesslist>> response) {
                // A status of 0 is treated as success. Items are appended without clearing the
                // list, and no failure handler is set, so a failed request leaves the page empty.
                if (bean_cstlesslistBean_net.status == 0) {
                    beanList.addAll(bean_cstlesslistBean_net.data.items);
                    adapter_patchOrder.notifyDataSetChanged();
                }
            }
        }));
    }


    /**
     * Builds two parallel comma-separated lists in beanList order, so the nth customer id pairs
     * with the nth date. For example, selected beans with cst_id 5 and 9 give userlist "5,9,",
     * which is sent as "[5,9]". The dates go into brackets the same way, without quotes.
     */
    private void cstmorebook() {
        String userlist = "";
        String datelist = "";
        for (Bean_Cstlesslist.ItemsBean bean : beanList) {
            if (bean.isTrue) {
                datelist = datelist + bean.book_date + ",";
                userlist = userlist + bean.cst_id + ",";
            }
        }
        // An empty userlist means no bean is selected, so the user is prompted and no request is
        // made.
        if (userlist.length() == 0) {
            ToastUtil.show(this, "请选择要预约的客户...");
        } else {
            LinkedList<NameValuePair> pList = new LinkedList<NameValuePair>();
            //必须遵循Json标准
            pList.add(new NameValuePair("userlist", "[" + userlist.substring(0, userlist.length() - 1) + "]"));
            pList.add(new NameValuePair("datelist", "[" + datelist.substring(0, datelist.length() - 1) + "]"));

            JsonRequest<Bean_net> postRequest = new JsonRequest<>("http://api.example:777/followgw/cstbatchbook", Bean_net.class);
            // Both lists are sent as url-encoded form fields in a POST body.
            postRequest.setHttpBody(new UrlEncodedFormBody(pList));
            postRequest.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<Bean_net>() {
                @Override
                public void onSuccess(Bean_net s, Response<Bean_net> response) {
                    response.printInfo();
                    if (s.status == 0) {
                        ToastUtil.show(mActivity, s.msg);
                        // Result code 3 is reported to the caller only when the server returns
                        // status 0.
                        setResult(3);
                    }
                }

                @Override
                public void onFailure(HttpException e, Response<Bean_net> response) {
                    ToastUtil.show(mActivity, e.toString());
                }

                @Override
                public void onEnd(Response<Bean_net> response) {
                    // A failed request leaves the screen open, so the booking can be sent again.
                    if (response.getException() == null) {
                        // A response with a nonzero status but no exception still closes the
                        // screen, without setting result 3.
                        finish();//返回
                    }
                }
            });
            DlmSiteApp.g_liteHttp.executeAsync(postRequest);
        }
    }


    /**
     * 未跟进的控件初始化
     */
    private void initNofollowView(View view) {
        // The unfollowed and followed layouts use the same view ids. Each lookup is scoped to its
        // own inflated page, so the ids do not collide.
        nofollow_listview = view.findViewById(R.id.lv_refresh_fragment_project);
        nofollow_refresh = view.findViewById(R.id.refresh_fragment_project);
        nofollow_mult = view.findViewById(R.id.include_list_multiStateView_fragment_project);
        nofollow_adapter = new Adapter_Cst_Unfollow(this, nofollow_list, mMap_cst_type, false);
        nofollow_listview.setAdapter(nofollow_adapter);
        // Retry switches to the loading state and restarts from page 1 through renewNofollowData.
        nofollow_mult.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nofollow_mult.setViewState(MultiStateView.ViewState.LOADING);
                renewNofollowData();
            }
        });

        nofollow_refresh.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        nofollow_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Acts only after the previous request has ended. The loading flag is set while
                // page 1 reloads, and the success handler then sets it again from the new page
                // count.
                if (nofollow_ref) {
                    renewNofollowData();
                    nofollow_refresh.setLoading(true);
                }
            }
        });
        nofollow_refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more requests nofollow_page, which the previous successful response has
                // already advanced to the next page.
                getNofollowData();
            }
        });

        getNofollowData();
    }

    /**
     * 从网络刷新获取数据
     */
    private void renewNofollowData() {
        // Clearing the flag first makes further pulls ignored until this request's onEnd runs.
        nofollow_ref = false;
        nofollow_page = 1;
        getNofollowData();
    }

    private void getNofollowData() {
        // Only the page number varies between calls; the other query values are fixed.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Cstunfollow>>("http://api.example:777/followgw/moneyunfollow" + "?page=" + nofollow_page + "&reqnum=16&cst_id=" + 0) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Cstunfollow>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstunfollow> bean_net, Response<Bean_net<Bean_Cstunfollow>> response) {
                if (bean_net.status == 0) {
                    // When total is above zero, page 1 replaces the list and later pages append to
                    // it.
                    if (bean_net.data.total > 0) {
                        if (nofollow_page == 1) {
                            nofollow_list.clear();
                        }
                        nofollow_list.addAll(bean_net.data.items);
                        nofollow_mult.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        nofollow_mult.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // With pagenum 3, pages 1 and 2 each advance the counter and set loading
                    // false. Page 3 fails the check, so the counter stays at 3 and loading is set
                    // true.
                    if (nofollow_page < bean_net.data.pagenum) {
                        nofollow_refresh.setLoading(false);
                        nofollow_page++;
                    } else {
                        nofollow_refresh.setLoading(true);
                    }
                    nofollow_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Cstunfollow>> response) {
                // The counter is not advanced on failure, so the next load or retry asks for the
                // same page again.
                nofollow_mult.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Cstunfollow>> response) {
                // onEnd runs after both success and failure. It re-enables pull-to-refresh and
                // stops the refresh spinner.
                nofollow_ref = true;
                nofollow_refresh.setRefreshing(false);
            }
        }));
    }


    /**
     * 已跟进的控件的初始化
     */
    private void initFollowedView(View view3) {
        followed_listview = view3.findViewById(R.id.lv_refresh_fragment_project);
        followed_multistateview = view3.findViewById(R.id.include_list_multiStateView_fragment_project);
        followed_refreshlayout = view3.findViewById(R.id.refresh_fragment_project);
        //实例化适配器
        followed_adapter = new Adapter_Cst_Followed(this, followed_list, mMap_cst_type);
        //加载适配器
        followed_listview.setAdapter(followed_adapter);
        //启动启动前的界面状态
        followed_multistateview.setViewState(MultiStateView.ViewState.LOADING);
        // Unlike the unfollowed page, this page enters the loading state before its first request.
        // Retry here restarts from page 1 through renewFollowed.
        followed_multistateview.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followed_multistateview.setViewState(MultiStateView.ViewState.LOADING);
                renewFollowed();
            }
        });

        followed_refreshlayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        followed_refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mirrors the unfollowed page: the pull is ignored until the last followed request
                // ends, and page 1 is then reloaded.
                if (mRefresh_followed) {
                    renewFollowed();
                    followed_refreshlayout.setLoading(true);
                }
            }
        });
        followed_refreshlayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getFollowed();
            }
        });

        followed_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's item comes from the adapter's data. Its follow_id is sent under the
                // "cst_id" extra key, and the detail screen is opened with request code 0.
                Bean_Cstfollowed.ItemsBean bean = (Bean_Cstfollowed.ItemsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(mActivity, DealRecordActivity.class);
                intent.putExtra("cst_id", bean.follow_id);
                intent.putExtra("follow_name", bean.cst_name);
                intent.putExtra("from_type", 101);//表示从回款梳理前来的流水详情
                startActivityForResult(intent, 0);
            }
        });

        getFollowed();
    }


    private void renewFollowed() {
        // Same reset as renewNofollowData: pulls are blocked until onEnd runs, and the next
        // success replaces the list.
        mRefresh_followed = false;
        followed_page = 1;
        getFollowed();
    }


    private void getFollowed() {
        // Uses the same paging query as the unfollowed request, against the followed endpoint.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Cstfollowed>>("http://api.example:777/followgw/moneyfollowed" + "?page=" + followed_page + "&reqnum=16&cst_id=" + 0) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Cstfollowed>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstfollowed> bean_cstfollowedBean_net, Response<Bean_net<Bean_Cstfollowed>> response) {


                if (bean_cstfollowedBean_net.status == 0) {

                    if (bean_cstfollowedBean_net.data.total > 0) {
                        //刷新清除，加载累加
                        if (followed_page == 1) {
                            followed_list.clear();
                        }
                        followed_list.addAll(bean_cstfollowedBean_net.data.items);
                        followed_multistateview.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        followed_multistateview.setViewState(MultiStateView.ViewState.EMPTY);
                    }

                    // Advances followed_page only while pages remain. On the last page the counter
                    // stays where it is and the loading flag is set true.
                    if (followed_page < bean_cstfollowedBean_net.data.pagenum) {
                        followed_refreshlayout.setLoading(false);
                        followed_page++;
                    } else {
                        followed_refreshlayout.setLoading(true);
                    }
                    followed_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Cstfollowed>> response) {
                followed_multistateview.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Cstfollowed>> response) {
                // Runs after success or failure, so a failed load does not leave pull-to-refresh
                // blocked.
                mRefresh_followed = true;
                followed_refreshlayout.setRefreshing(false);
            }
        }));


    }


    /**
     * 新增跟进
     */
    private void initAddView(View view4) {
        // The state and level maps are built before the adapter is created, because
        // Adapter_Customer takes them as constructor arguments.
        mMap_cst_state = ListMessage.getMap_keyint(ListMessage.Cst_Status_arr, ListMessage.Cst_Status_str);
        mMap_cst_level = ListMessage.getMap_keyint(ListMessage.Cst_Level_arr, ListMessage.Cst_Level_str);
        lv_cstagent = view4.findViewById(R.id.lv_cstagent);
        cus_adapter = new Adapter_Customer(mActivity, cus_list,
                mMap_cst_state, mMap_cst_level);
        lv_cstagent.setAdapter(cus_adapter);
        lv_cstagent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, CstpProAdd_Activity.class);
                // The click position indexes cus_list directly, which is the same list the adapter
                // displays.
                intent.putExtra("cst_id", cus_list.get(position).cst_id);
                intent.putExtra("cst_name", cus_list.get(position).cst_name);
                startActivity(intent);
            }
        });
        getCusInfo();
    }


    private void getCusInfo() {
        String url = "http://api.example:777/cstgw/cstlist2";
        // The query values are fixed and there is no paging, so every success replaces the whole
        // list.
        url = url + "?cststatus=-10000" + "&fromstatus=" + 51;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_AllCustomer>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_AllCustomer>>() {
            @Override
            public void onSuccess(Bean_net<Bean_AllCustomer> bean_customer, Response<Bean_net<Bean_AllCustomer>> response) {

                if (bean_customer.status == 0) {
                    cus_list.clear();
                    cus_list.addAll(bean_customer.data.items);
                    cus_adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_AllCustomer>> response) {
                // Defers to the listener's default failure handling, and cus_list keeps its
                // previous contents.
                super.onFailure(e, response);
            }
        }));
    }


    @Override
    public void onClick(View v) {
        // The four tab titles select pages 0 to 3, in the same order the pages were added to
        // view_list.
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.loan_comb_order:
                viewPager.setCurrentItem(0);
                break;
            case R.id.loan_comb_nofollow:
                viewPager.setCurrentItem(1);
                break;
            case R.id.loan_comb_followed:
                viewPager.setCurrentItem(2);
                break;
            case R.id.loan_comb_add:
                viewPager.setCurrentItem(3);
                break;

            /**
             * 预约开发
             */
            case R.id.patch_order_btn://保存按钮

                // Sends every selected booking. The screen closes only if the request ends without
                // an exception.
                cstmorebook();
                break;
            case R.id.loan_comb_checkbox://全选按钮
                if (checkBox.isChecked()) {
                    checkBox.setText("全不选");
                    checkBox.setTextColor(ContextCompat.getColor(this, R.color.maincolor));
                } else {
                    checkBox.setText("全选");
                    checkBox.setTextColor(ContextCompat.getColor(this, R.color.black));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's tag is cast to the adapter's Holder to reach its checkbox and time text.
        // Tapping a selected row clears both the row and the bean. Tapping an unselected row only
        // opens the picker, and the row becomes selected once a date is picked.
        Adapter_PatchOrder.Holder holder = (Adapter_PatchOrder.Holder) view.getTag();
        Bean_Cstlesslist.ItemsBean bean = (Bean_Cstlesslist.ItemsBean) parent.getItemAtPosition(position);
        if (bean.isTrue) {
            holder.checkBox.setChecked(false);
            holder.time.setText("");
            bean.isTrue = false;
            bean.book_date = "";
        } else {
            showTimeChoose(holder.time, holder.checkBox, bean);
        }
    }
}

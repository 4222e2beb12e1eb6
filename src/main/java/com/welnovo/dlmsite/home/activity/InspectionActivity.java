/*
 * Shows three swipeable pages for checking on staff: a paged list of checks aimed at the current
 * user, a paged record of the checks the user has sent, and a list of subordinates to pick from
 * and check now or at a chosen time. findView builds the pages, wires their listeners and starts
 * one request per page. Each request fills a list that backs an adapter and then notifies it. Page
 * counters move forward on each successful load and go back to 1 on a pull-to-refresh. A flag
 * blocks a second refresh until the request's onEnd clears it. Subordinate selections gather user
 * ids in toids, and checkOthers sends them.
 */
package com.welnovo.dlmsite.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.pickerview.TimePickerView;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Attend_Approver;
import com.welnovo.dlmsite.bean.Bean_Ckeckme;
import com.welnovo.dlmsite.bean.Bean_FStatus;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.adapter.Adapter_CheckMe;
import com.welnovo.dlmsite.home.adapter.Adapter_CheckRe;
import com.welnovo.dlmsite.utils.MyOnPageChangeListener;
import com.welnovo.dlmsite.utils.MyViewPagerAdapter;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class InspectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private ImageButton img_btn;
    private TextView acbar_title;
    private ViewPager mVpg_check;
    private List<View> view_list;
    private TextView inspection_text1;
    private TextView inspection_text2;
    private TextView inspection_text3;
    private ImageView line_inspection_text1;
    private ImageView line_inspection_text2;
    private ImageView line_inspection_text3;
    //查给下属信息的
    private List<Bean_Attend_Approver.ItemsBean> check_re_list = new ArrayList<>();
    /**
     * Second copy of the subordinate list. The department filter reads from it, so the filter
     * always starts from the full list.
     */
    private List<Bean_Attend_Approver.ItemsBean> check_on_list = new ArrayList<>();
    private ListView mLv_checkre;
    private Adapter_CheckRe adapter_checkRe = null;
    private TextView check_all;
    private TextView check_depart;
    private Button order_inspection_btn;
    private Button on_inspection_btn;
    /**
     * Tracks whether the select-all toggle is on, so the check_all label and behaviour can switch
     * on the next tap.
     */
    private boolean ischeckall = false;
    /**
     * User ids chosen on the subordinate page, in the order they were picked. checkOthers joins
     * them into the request, and both check buttons refuse to send while it is empty.
     */
    private List<Integer> toids = new ArrayList<>();
    /**
     * Filled on a successful subordinate load: "全部" first, then each distinct user_depart in the
     * order it first appears. Its positions match the ActionSheet button indexes.
     */
    private List<String> departList = new ArrayList<>();
    /**
     * Holds the result of the last department filter. It is cleared each time the filter sheet
     * opens, so picks don't pile up.
     */
    private List<Bean_Attend_Approver.ItemsBean> cstnametList = new ArrayList<>();
    private RefreshLayout mRefresh_checkme; //关于查岗的
    private ListView mLv_checkme;
    private List<Bean_Ckeckme.ItemsBean> check_me_list = new ArrayList<>();
    private Adapter_CheckMe adapter_checkme = null;
    private MultiStateView multiStateView_checkme;
    /**
     * False while a pull-to-refresh of the my-checks page is running, which drops further refresh
     * gestures until onEnd resets it.
     */
    boolean mRefresh_reqnet = true;
    private TextView title_img; //标题

    /**
     * Next page to request for the my-checks list. It starts at 1 and only goes up after a page
     * loads and the server reports more pages.
     */
    private int mLvPage_checkme = 1;
    /**
     * Next page to request for the check-record list, following the same rules as mLvPage_checkme.
     */
    private int page = 1;
    /**
     * Blocks a refresh of the check-record page while one is running. onEnd of getCheckreqlist
     * sets it back to true.
     */
    private boolean isRefresh = true;
    private List<Bean_Ckeckme.ItemsBean> list = new ArrayList<>(); //查岗记录的
    private Adapter_CheckMe adapter = null;
    private ListView listView;
    private MultiStateView multiStateView;
    private RefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection);
        //查看人记录  与别人的查岗  查岗记录
    }


    @SuppressLint("InflateParams")
    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("查岗");
        mVpg_check = (ViewPager) findViewById(R.id.viewpager_task);
        view_list = new ArrayList<View>();

        inspection_text1 = (TextView) findViewById(R.id.inspection_text1);
        inspection_text1.setOnClickListener(this);
        line_inspection_text1 = (ImageView) findViewById(R.id.line_inspection_text1);
        // The field names and the view ids are crossed here: inspection_text2 holds the view with
        // id inspection_text3, and inspection_text3 holds id inspection_text2. onClick and
        // onPageSelected follow the view ids, so tapping this view opens page 2.
        inspection_text2 = (TextView) findViewById(R.id.inspection_text3);
        inspection_text2.setOnClickListener(this);
        line_inspection_text2 = (ImageView) findViewById(R.id.line_inspection_text2);
        inspection_text3 = (TextView) findViewById(R.id.inspection_text2);
        inspection_text3.setOnClickListener(this);
        line_inspection_text3 = (ImageView) findViewById(R.id.line_inspection_text3);
        LayoutInflater inflater = getLayoutInflater();
        View view1 = inflater.inflate(R.layout.inspect_checked, null);
        View view2 = inflater.inflate(R.layout.activity_my_insp, null);
        View view3 = inflater.inflate(R.layout.inspect_tocheck, null);


        // Pages are added in the order view1, view2, view3. So page 0 is the my-checks list, page
        // 1 the check record (activity_my_insp) and page 2 the subordinate picker
        // (inspect_tocheck).
        initChecked(view1);
        initCheckOther(view3);
        initInspectionRecord(view2);
        view_list.add(view1);
        view_list.add(view2);
        view_list.add(view3);

        mVpg_check.setAdapter(new MyViewPagerAdapter(view_list));
        mVpg_check.setCurrentItem(0);
        new MyOnPageChangeListener(mVpg_check, inspection_text1, line_inspection_text1
                , new MyOnPageChangeListener.onPageSelect() {
            @Override
            public void onPageSelected(int position) {
                inspection_text1.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                inspection_text2.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                inspection_text3.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                // Every label is first reset to black, then only the label for the shown page is
                // tinted. Page 2 maps to the inspection_text2 field, which holds the view with id
                // inspection_text3.
                if (position == 0) {
                    inspection_text1.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                } else if (position == 2) {
                    inspection_text2.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                } else {
                    inspection_text3.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                }
            }
        });

        // All three loads start together and finish in any order. Each one touches only its own
        // list, adapter and state views.
        getMinegw_checkmelist(); //查我的岗
        getMinegw_checkreqlist();//查看下属信息的
        getCheckreqlist(); //查岗记录的
    }

    //查看下属的信息
    private void initCheckOther(View view2) {
        check_all = (TextView) view2.findViewById(R.id.check_all);
        check_depart = (TextView) view2.findViewById(R.id.check_depart);
        order_inspection_btn = (Button) view2.findViewById(R.id.order_inspection_btn);
        on_inspection_btn = (Button) view2.findViewById(R.id.on_inspection_btn);
        check_all.setOnClickListener(this);
        check_depart.setOnClickListener(this);
        order_inspection_btn.setOnClickListener(this);
        on_inspection_btn.setOnClickListener(this);
        mLv_checkre = (ListView) view2.findViewById(R.id.list_tocheck);
        // The listener is registered twice on this list, which is harmless because the second call
        // replaces the first.
        mLv_checkre.setOnItemClickListener(this);
        mLv_checkre.setEmptyView(view2.findViewById(R.id.empty));
        adapter_checkRe = new Adapter_CheckRe(InspectionActivity.this, check_re_list);
        mLv_checkre.setAdapter(adapter_checkRe);
        mLv_checkre.setOnItemClickListener(this);
    }

    /**
     * Requests the user list with notme=1 and fills both subordinate lists and the department
     * names. A non-zero status or an empty item list changes nothing. A failure only shows a
     * toast.
     */
    private void getMinegw_checkreqlist() {
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Attend_Approver>>("http://api.example:777/minegw/userlist?notme=1") {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Attend_Approver>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Attend_Approver> bean_attend_approver, Response<Bean_net<Bean_Attend_Approver>> response) {
                if (bean_attend_approver.status == 0 && bean_attend_approver.data.items.size() != 0) {
                    //讲部门的信息加入进去
                    departList.add("全部");
                    check_re_list.addAll(bean_attend_approver.data.items);
                    check_on_list.addAll(bean_attend_approver.data.items);
                    adapter_checkRe.notifyDataSetChanged();
                for (Bean_Attend_Approver.ItemsBean bean : check_re_list) {
                    if (!departList.contains(bean.user_depart)) {
                        departList.add(bean.user_depart);
                    }
                }
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Attend_Approver>> response) {
                ToastUtil.show(InspectionActivity.this, "下属列表加载失败");
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Attend_Approver>> response) {
            }
        }));
    }

    //查看下属服务
    private void checkOthers(String time) {
        int size = toids.size();
        StringBuilder ids = new StringBuilder();
        ids.append(toids.get(0));
        for (int i = 1; i < size; i++) {
            ids.append("_");
            ids.append(toids.get(i));
        }
        String url = "http://api.example:777/minegw/checkreq?fromtime=" + time + "&toids=" + ids;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_FStatus>(url) {
        }.setHttpListener(new HttpListener<Bean_FStatus>() {
            @Override
            public void onSuccess(Bean_FStatus bean_fStatus, Response<Bean_FStatus> response) {
                super.onSuccess(bean_fStatus, response);
                ToastUtil.show(InspectionActivity.this, bean_fStatus.msg);
                finish();
            }

            @Override
            public void onEnd(Response<Bean_FStatus> response) {
                super.onEnd(response);
            }
        }));
    }

    private TimePickerView pvTime;
    String ordertime;

    //选择时间的框
    private void showTimeChoose() {
        pvTime = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                ordertime = getTime(date);
                checkOthers(ordertime);
            }
        });
        pvTime.show();
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTime(Date date) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String s = format.format(date);
        String s3 = s.replace("1990", year + "").replace(" ", "-").replace(":", "-");
        return s3;
    }

    //我的查看方法
    private void initChecked(View view1) {
        mRefresh_checkme = (RefreshLayout) view1.findViewById(R.id.refresh_fragment_project);
        mLv_checkme = (ListView) view1.findViewById(R.id.lv_refresh_fragment_project);
        mLv_checkme.setOnItemClickListener(this);
        mRefresh_checkme.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        multiStateView_checkme = (MultiStateView) view1.findViewById(R.id.include_list_multiStateView_fragment_project);
        multiStateView_checkme.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiStateView_checkme.setViewState(MultiStateView.ViewState.LOADING);
                updateCheckmeData();
            }
        });

        mRefresh_checkme.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefresh_reqnet) {
                    updateCheckmeData();
                    // Marks the list as loading so load-more stays quiet during the refresh.
                    // getMinegw_checkmelist sets it back to false if more pages remain.
                    mRefresh_checkme.setLoading(true);
                }
            }
        });
        mRefresh_checkme.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getMinegw_checkmelist();
            }
        });
        adapter_checkme = new Adapter_CheckMe(InspectionActivity.this, check_me_list, 1);
        mLv_checkme.setAdapter(adapter_checkme);
    }

    /**
     * Clears the in-flight flag first, so further pull gestures are ignored, and rewinds to page
     * 1. That makes the next success replace the list rather than append to it.
     */
    private void updateCheckmeData() {
        //更改数据
        mRefresh_reqnet = false;
        mLvPage_checkme = 1;
        getMinegw_checkmelist();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                //返回
                finish();
                break;
            case R.id.inspection_text1:
                mVpg_check.setCurrentItem(0);
                break;
            case R.id.inspection_text2:
                mVpg_check.setCurrentItem(1);
                break;
            case R.id.inspection_text3:
                mVpg_check.setCurrentItem(2);
                break;
            case R.id.check_depart:
                //按部门筛选
                cstnametList.clear();
                String[] strings1 = new String[departList.size()];
                for (int i = 0; i < strings1.length; i++) {
                    strings1[i] = departList.get(i);
                }
                ActionSheet.createBuilder(this, getFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(strings1)
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // For "全部" the whole list is copied once and the loop stops.
                                // Otherwise each subordinate whose user_depart equals the chosen
                                // name is kept. With departments [全部, A, B], index 1 keeps only
                                // department A.
                                for (Bean_Attend_Approver.ItemsBean bean : check_on_list) {
                                    if (departList.get(index).equals("全部")) {
                                        cstnametList.addAll(check_on_list);
                                        break;
                                    } else {
                                        if (departList.get(index).equals(bean.user_depart)) {
                                            cstnametList.add(bean);
                                        }
                                    }
                                }
                                adapter_checkRe.changeLlist(cstnametList);
                            }
                        })
                        .show();
                break;
            case R.id.check_all:
                // Does nothing until subordinates have loaded.
                if (check_re_list.size() == 0) {
                    return;
                }
                // The toggle flips every item's isTrue flag and redraws. Turning it off empties
                // toids. Turning it on appends every user_id onto whatever toids already holds.
                if (ischeckall) {
                    //取消全选
                    for (Bean_Attend_Approver.ItemsBean itemsBean : check_re_list) {
                        itemsBean.isTrue = false;
                        adapter_checkRe.notifyDataSetChanged();
                    }
                    toids.clear();
                    check_all.setText("全选");
                    ischeckall = false;
                } else {
                    for (Bean_Attend_Approver.ItemsBean itemsBean : check_re_list) {
                        itemsBean.isTrue = true;
                        toids.add(itemsBean.user_id);
                        adapter_checkRe.notifyDataSetChanged();
                    }
                    check_all.setText("取消全选");
                    ischeckall = true;
                }
                break;
            case R.id.order_inspection_btn:
                //定时查岗
                if (toids.size() == 0) {
                    ToastUtil.show(mActivity, "请选择要查岗的同事");
                    return;
                }
                showTimeChoose();
                break;
            case R.id.on_inspection_btn:
                if (toids.size() == 0) {
                    ToastUtil.show(mActivity, "请选择要查岗的同事");
                    return;
                }
                //获取当前时间，将时间传参进去
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String time = formatter.format(curDate);
                //将时间转换为字符串,进行网络请求
                checkOthers(time);
                break;
        }
    }

    //查我的岗
    public void getMinegw_checkmelist() {
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Ckeckme>>("http://api.example:777/minegw/checkmelist?reqnum=12&page=" + mLvPage_checkme) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Ckeckme>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Ckeckme> bean_ckeckme, Response<Bean_net<Bean_Ckeckme>> response) {
                // A non-zero status leaves the list and the state view untouched, though onEnd
                // still resets the refresh flags.
                if (bean_ckeckme.status == 0) {
                    if (bean_ckeckme.data.items.size() > 0) {
                        if (mLvPage_checkme == 1) {
                            check_me_list.clear();
                        }
                        check_me_list.addAll(bean_ckeckme.data.items);
                        multiStateView_checkme.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView_checkme.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    if (mLvPage_checkme < bean_ckeckme.data.pagenum) {
                        mRefresh_checkme.setLoading(false);
                        mLvPage_checkme++;
                    } else {
                        mRefresh_checkme.setLoading(true);
                    }
                    adapter_checkme.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Ckeckme>> response) {
                multiStateView_checkme.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Ckeckme>> response) {
                mRefresh_reqnet = true;
                mRefresh_checkme.setRefreshing(false);
            }
        }));
    }

    //查看结果跳转
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mLv_checkme) {
            Bean_Ckeckme.ItemsBean check = (Bean_Ckeckme.ItemsBean) parent.getItemAtPosition(position);
            // An empty checkreq_checktime means the check has not been answered yet. It opens
            // SignActivity with request code 2 so the user can respond. Otherwise it opens the
            // read-only detail view.
            if (check.checkreq_checktime.length() == 0) {
                //跳转进行查岗
                Intent intent = new Intent(InspectionActivity.this, SignActivity.class);
                intent.putExtra("isReport", 3);
                intent.putExtra("name_checked", check.user_name);
                intent.putExtra("from_time", check.checkreq_fromtime);
                intent.putExtra("id", check.check_id);
                startActivityForResult(intent, 2);
            } else {
                //跳转查看查岗结果
                Intent intent = new Intent(this, Detail_InspectionActivity.class);
                intent.putExtra("id", check.check_id);
                intent.putExtra("ischeckme", true);
                startActivity(intent);
            }
        } else if (parent == mLv_checkre) {
            boolean orgcheck;
            // The row's checkbox comes from the adapter's view holder. Its state before the toggle
            // decides whether the user's id is added to or removed from toids, and the item's
            // isTrue flag is set to match.
            Adapter_CheckRe.Holder holder = (Adapter_CheckRe.Holder) view.getTag();
            orgcheck = holder.checkBox.isChecked();
            holder.checkBox.toggle();
            if (!orgcheck) {
                orgcheck = true;
            } else {
                orgcheck = false;
            }
            check_re_list.get(position).isTrue = orgcheck;
            if (orgcheck) {
                //加入id
                toids.add(check_re_list.get(position).user_id);
            } else {
                // Every matching entry is removed, so an id added twice (for example by select-all
                // after a single pick) is fully cleared.
                for (Iterator<Integer> it = toids.iterator(); it.hasNext(); ) {
                    Integer id2 = it.next();
                    if (check_re_list.get(position).user_id == id2) {
                        it.remove();
                    }
                }
            }
        } else if (parent == listView) {
            Intent intent = new Intent(this, Detail_InspectionActivity.class);
            Bean_Ckeckme.ItemsBean itemsBean = (Bean_Ckeckme.ItemsBean) parent.getItemAtPosition(position);
            if (itemsBean.checkreq_checktime.length() > 0) {
                intent.putExtra("id", itemsBean.check_id);
                intent.putExtra("ischeckre", true);
                intent.putExtra("name_checked", itemsBean.user_name);
                startActivity(intent);
            }
        }
    }

    //查看查岗记录
    private void initInspectionRecord(View view3) {
        listView = (ListView) view3.findViewById(R.id.lv_refresh_fragment_project);
        adapter = new Adapter_CheckMe(InspectionActivity.this, list, 2);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setFooterDividersEnabled(true);
        //列表底部的加载提示
        text_foot = new TextView(this);
        // A width of -1 is the same value as MATCH_PARENT, so the centred footer text spans the
        // row.
        text_foot.setWidth(-1);
        text_foot.setText("上拉加载更多");
        text_foot.setGravity(Gravity.CENTER);
        listView.addFooterView(text_foot, null, false);
        multiStateView = (MultiStateView) view3.findViewById(R.id.include_list_multiStateView_fragment_project);
        refreshLayout = (RefreshLayout) view3.findViewById(R.id.refresh_fragment_project);
        multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiStateView.setViewState(MultiStateView.ViewState.LOADING);
                renewCheckreqlist();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isRefresh) {
                    renewCheckreqlist();
                    refreshLayout.setLoading(true);
                }
            }
        });
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getCheckreqlist();
            }
        });

    }

    private void renewCheckreqlist() {
        isRefresh = false;
        page = 1;
        getCheckreqlist();
    }

    /**
     * Loads one page of 16 sent checks. Page 1 clears the list and resets the footer text. Items
     * are always appended, and the state view is chosen by the total list size, not by the size of
     * this page. Once page reaches pagenum, the footer says there is no more and load-more is
     * locked.
     */
    private void getCheckreqlist() {
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Ckeckme>>("http://api.example:777/minegw/checkreqlist?reqnum=16&page=" + page) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Ckeckme>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Ckeckme> bean_ckeckme, Response<Bean_net<Bean_Ckeckme>> response) {
                if (bean_ckeckme.status == 0) {
                    if (page == 1) {
                        list.clear();
                        text_foot.setText("上拉加载更多");
                    }
                    list.addAll(bean_ckeckme.data.items);
                    if (list.size() > 0) {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    if (page < bean_ckeckme.data.pagenum) {
                        refreshLayout.setLoading(false);
                        page++;
                    } else {
                        text_foot.setText("没有更多了");
                        refreshLayout.setLoading(true);
                    }
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Ckeckme>> response) {
                multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Ckeckme>> response) {
                isRefresh = true;
                refreshLayout.setRefreshing(false);
            }
        }));
    }

    /**
     * Created in initInspectionRecord and relabelled by getCheckreqlist as paging goes on.
     */
    TextView text_foot;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from the SignActivity launch in onItemClick. Result code 3 is the
        // only one that reloads the my-checks list from page 1, so the answered check shows up.
        if (requestCode == 2 && resultCode == 3) {
            updateCheckmeData();
        }
    }

}

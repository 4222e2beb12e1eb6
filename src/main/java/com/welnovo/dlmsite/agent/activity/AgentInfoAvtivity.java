/*
 * Shows one agent's profile and that agent's follow-up records in a two-page ViewPager, using the
 * agent id and name from the launching Intent. findView builds both pages: binding the profile
 * page starts getData, and binding the records page starts the first getListData. The profile bean
 * that getData stores is later used by the edit, call, SMS and add-record buttons. The records
 * list is paged through a shared page counter, which pull-to-refresh, load-more, retry and
 * onActivityResult all drive. Returning with RESULT_OK from any screen started for a result
 * reloads both pages.
 */
package com.welnovo.dlmsite.agent.activity;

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

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.adapter.Adapter_Agent_Followlist;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Agent_Followlist;
import com.welnovo.dlmsite.bean.Bean_Agent_Info;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.activity.AddCustomerActivty;
import com.welnovo.dlmsite.customer.activity.CstActivity_agent;
import com.welnovo.dlmsite.customer.activity.DealRecordActivity;
import com.welnovo.dlmsite.customer.activity.OrderActivity;
import com.welnovo.dlmsite.utils.MyOnPageChangeListener;
import com.welnovo.dlmsite.utils.MyViewPagerAdapter;
import com.welnovo.dlmsite.utils.UsePhoneUtils;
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

/**
 * A single onClick handles all buttons by switching on the view id, and onItemClick opens a
 * follow-up record.
 */
public class AgentInfoAvtivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView mText_tab1, mText_tab2, mText_name, agent_info_from, mText_phone, mText_address, mText_status, mText_new, mText_intention, mText_come, agent_info_cst, mText_sign, mText_type, mText_subscribe, mText_note, mText_training;
    private TextView acbar_title;
    private ImageView mImg_cuscur;
    private ViewPager viewPager;
    private ImageButton img_btn;
    private CheckBox agent_info_weichart;
    private TextView title_img;
    /**
     * Stays null until getData gets a response with status 0. The call, SMS and add-record
     * handlers do nothing while it is null, but the edit handler passes it on as it is.
     */
    private Bean_Agent_Info.DataBean bean;


    /**
     * Defaults to 0 when the extra is absent. It goes into both request URLs and is passed to
     * every screen this activity opens.
     */
    private long agent_id = 0;

    private Button mBtn_add, mBtn_import, mBtn_phone, mBtn_sms;

    /**
     * Rebuilt in findView from ListMessage. The status map object is handed to the list adapter,
     * so it must be assigned before initViewRecord runs.
     */
    private Map<Integer, String> map_agent_type = new HashMap<>();
    private Map<Integer, String> map_agent_status = new HashMap<>();

    private ListView mListview;
    private Adapter_Agent_Followlist adapter_agtfollowlist = null;

    /**
     * The adapter holds this same list object, so it is only ever cleared and appended in place,
     * never replaced.
     */
    private List<Bean_Agent_Followlist.ItemsBean> mList_agtfollowlist = new ArrayList<>();
    private List<View> view_list = new ArrayList<>();

    private MultiStateView multistateview;
    private RefreshLayout refreshlayout;
    /**
     * Set from the loaded profile and passed to the import screen. It stays empty until getData
     * succeeds.
     */
    private String name = "";
    private String agent_name = "";

    /**
     * Next page to request. It starts at 1, advances after each successful load while more pages
     * remain, and is reset to 1 by refresh and by activity results.
     */
    private int page = 1;
    /**
     * Set false while a pull-to-refresh request is in flight and back to true in onEnd, so
     * repeated pulls cannot start overlapping refreshes. Load-more and retry do not check it.
     */
    private boolean isRefresh = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_info);
    }

    @Override
    @SuppressLint("InflateParams")
    public void findView() {
        // Read before any view is bound, because the title and both requests built during binding
        // use these values.
        agent_id = getIntent().getLongExtra("agent_id", 0);
        agent_name = getIntent().getStringExtra("agent_name");
        // Must come before initViewRecord, which hands map_agent_status to the adapter.
        map_agent_type = ListMessage.getMap_keyint(ListMessage.Agent_type_arr, ListMessage.Agent_type_str);
        map_agent_status = ListMessage.getMap_keyint(ListMessage.Agent_status_arr, ListMessage.Agent_status_str);

        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);

        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText(agent_name);

        title_img = (TextView) findViewById(R.id.acbar_right);
        title_img.setText("修改");
        title_img.setOnClickListener(this);

        mText_tab1 = (TextView) findViewById(R.id.agent_info_text1);
        mText_tab1.setOnClickListener(this);
        mText_tab2 = (TextView) findViewById(R.id.agent_info_text2);
        mText_tab2.setOnClickListener(this);

        mImg_cuscur = (ImageView) findViewById(R.id.agent_info_img);
        agent_info_from = (TextView) findViewById(R.id.agent_info_from);

        viewPager = (ViewPager) findViewById(R.id.agent_info_viewpager);
        viewPager.setCameraDistance(2);
        // Page order matters: index 0 is the profile and index 1 is the records. The tab click
        // handlers and onPageSelected rely on it.
        View view1 = LayoutInflater.from(this).inflate(R.layout.agent_info_layout, null);
        initViewInfo(view1);
        View view2 = LayoutInflater.from(this).inflate(R.layout.agent_info_order_record, null);
        initViewRecord(view2);
        view_list.add(view1);
        view_list.add(view2);
        viewPager.setAdapter(new MyViewPagerAdapter(view_list));
        viewPager.setCurrentItem(0);
        // The callback first resets both tabs to black, then colours the selected one with
        // maincolor. No reference to the listener object is kept here.
        new MyOnPageChangeListener(viewPager, mText_tab1, mImg_cuscur, new MyOnPageChangeListener.onPageSelect() {
            @Override
            public void onPageSelected(int position) {
                mText_tab1.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mText_tab2.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                if (position == 0) {
                    mText_tab1.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                } else {
                    mText_tab2.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                }
            }

        });
    }

    /**
     * Every profile widget is bound before getData is called at the end, because the response
     * callback writes into these fields.
     */
    private void initViewInfo(View view) {
        mText_note = (TextView) view.findViewById(R.id.agent_info_note);
        mText_name = (TextView) view.findViewById(R.id.name_tv);
        mText_phone = (TextView) view.findViewById(R.id.phone_tv);
        mText_address = (TextView) view.findViewById(R.id.address_tv);

        mText_status = (TextView) view.findViewById(R.id.now_status_tv);
        mText_new = (TextView) view.findViewById(R.id.agent_info_new);
        mText_intention = (TextView) view.findViewById(R.id.agent_info_intention);
        mText_come = (TextView) view.findViewById(R.id.agent_info_come);
        agent_info_cst = (TextView) view.findViewById(R.id.agent_info_cst);
        agent_info_cst.setOnClickListener(this);
        agent_info_weichart = (CheckBox) view.findViewById(R.id.agent_info_weichart);
        mText_sign = (TextView) view.findViewById(R.id.agent_info_sign);
        mText_type = (TextView) view.findViewById(R.id.agent_info_type);
        mText_training = (TextView) view.findViewById(R.id.agent_info_training);
        mText_subscribe = (TextView) view.findViewById(R.id.agent_info_subscribe);
        mBtn_import = (Button) view.findViewById(R.id.agent_import);
        mBtn_import.setOnClickListener(this);
        mBtn_phone = (Button) view.findViewById(R.id.phone_img_phone);
        // The call and SMS buttons are made visible here, and their labels are later replaced by
        // the contact counts from the profile.
        mBtn_phone.setVisibility(View.VISIBLE);
        mBtn_phone.setOnClickListener(this);
        mBtn_sms = (Button) view.findViewById(R.id.phone_img_sms);
        mBtn_sms.setOnClickListener(this);
        mBtn_sms.setVisibility(View.VISIBLE);

        getData();
    }

    /**
     * Wires the records page: the adapter over mList_agtfollowlist, the error-state retry,
     * pull-to-refresh and load-more. It then fetches the first page.
     */
    private void initViewRecord(View view) {
        mBtn_add = (Button) view.findViewById(R.id.agent_info_btn);
        mBtn_add.setOnClickListener(this);
        multistateview = (MultiStateView) view.findViewById(R.id.include_list_multiStateView_fragment_project);
        refreshlayout = (RefreshLayout) view.findViewById(R.id.refresh_fragment_project);
        mListview = (ListView) view.findViewById(R.id.lv_refresh_fragment_project);

        adapter_agtfollowlist = new Adapter_Agent_Followlist(this, mList_agtfollowlist, map_agent_status);
        mListview.setAdapter(adapter_agtfollowlist);
        mListview.setOnItemClickListener(this);

        // Retry shows the loading state and restarts from page 1 through renewListData.
        multistateview.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multistateview.setViewState(MultiStateView.ViewState.LOADING);
                renewListData();
            }
        });

        refreshlayout.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        //实现下拉刷新
        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Ignored while a refresh is still running. It then sets the same loading flag
                // that getListData sets to true on the last page and to false when more pages
                // remain.
                if (isRefresh) {
                    renewListData();
                    refreshlayout.setLoading(true);
                }
            }
        });
        refreshlayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Requests the current page value, which the previous successful load already
                // advanced.
                getListData();
            }
        });
        getListData();
    }

    /**
     * Restarts paging. The page-1 response clears the list before appending, and isRefresh stays
     * false until onEnd.
     */
    private void renewListData() {
        isRefresh = false;
        page = 1;
        getListData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                // Opens the edit screen with the current bean (possibly null) and from_type 100.
                // Request code 0 routes its result to onActivityResult.
                Intent change = new Intent(this, AddAgentActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("bean", bean);
                change.putExtras(bundle2);
                change.putExtra("from_type", 100);
                change.putExtra("agent_id", agent_id);
                startActivityForResult(change, 0);
                break;
            case R.id.agent_import:
                // Passes the agent id under the key cst_id, with from_type 102 and the loaded
                // name. It is not started for a result, so returning does not reload.
                Intent impo_intent = new Intent(this, AddCustomerActivty.class);
                impo_intent.putExtra("from_type", 102);
                impo_intent.putExtra("cst_id", agent_id);
                impo_intent.putExtra("name", name);
                startActivity(impo_intent);
                break;
            case R.id.agent_info_text1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.agent_info_text2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.phone_img_phone:
                if (bean == null) break;
                UsePhoneUtils.agtcall(bean.agent_mobile, mActivity, agent_id);
                break;
            case R.id.phone_img_sms:
                if (bean == null) break;
                UsePhoneUtils.agentsms(bean.agent_mobile, mActivity, agent_id);
                break;
            case R.id.agent_info_cst:
                // Opens the customer list for this agent. It uses the name from the launching
                // Intent, not the loaded profile.
                Intent cst_intent = new Intent(this, CstActivity_agent.class);
                cst_intent.putExtra("agentid", agent_id);
                cst_intent.putExtra("agent_name", agent_name);
                startActivity(cst_intent);
                break;
            case R.id.agent_info_btn:
                if (bean == null) break;
                // Starts the add-record screen for a result with request code 0, so a successful
                // save reloads the profile and the list from page 1.
                Intent intent = new Intent(this, OrderActivity.class);
                intent.putExtra("follow_id", agent_id);
                intent.putExtra("follow_name", bean.agent_name);
                intent.putExtra("from_activity", 0);
                startActivityForResult(intent, 0);
                break;
        }

    }

    /**
     * Fetches the profile asynchronously and applies it only when status is 0. There is no failure
     * handler, so on any other outcome the fields and bean keep their previous contents.
     */
    private void getData() {
        JsonAbsRequest request = new JsonAbsRequest<Bean_net<Bean_Agent_Info.DataBean>>("http://api.example:777/agtgw/agtinfo?agent_id=" + agent_id) {
        };
        DlmSiteApp.g_liteHttp.executeAsync(request.setHttpListener(new HttpListener<Bean_net<Bean_Agent_Info.DataBean>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Agent_Info.DataBean> agentBean, Response<Bean_net<Bean_Agent_Info.DataBean>> response) {
                if (agentBean.status == 0) {
                    bean = agentBean.data;
                    name = agentBean.data.agent_name;
                    mText_name.setText(agentBean.data.agent_name);
                    mText_phone.setText(agentBean.data.agent_mobile);
                    mText_address.setText(agentBean.data.agent_address);
                    mText_address.setText(agentBean.data.agent_address);
                    // Status and type codes are shown through the label maps built in findView.
                    // Numeric counters go through String.valueOf, so a count of 0 displays as "0".
                    mText_status.setText(map_agent_status.get(agentBean.data.agent_status));

                    mText_new.setText(String.valueOf(agentBean.data.numadd));
                    mText_intention.setText(String.valueOf(agentBean.data.numorder));
                    mText_come.setText(String.valueOf(agentBean.data.numvisit));
                    mText_sign.setText(String.valueOf(agentBean.data.numcontract));
                    mText_type.setText(map_agent_type.get(agentBean.data.agent_type));
                    mText_subscribe.setText(String.valueOf(agentBean.data.numsure));
                    mText_note.setText(agentBean.data.agent_note);

                    mBtn_sms.setText(String.valueOf(agentBean.data.link_smsnum));
                    mBtn_phone.setText(String.valueOf(agentBean.data.link_phonenum));
                    mText_training.setText(String.valueOf(agentBean.data.train_num));
                    //微信号码
                    if (agentBean.data.agent_hasweixin == 1) {
                        agent_info_weichart.setChecked(true);
                    } else {
                        agent_info_weichart.setChecked(false);
                    }
                }
            }
        }));
    }


    /**
     * Requests page `page` with 8 items per page and handles the result only when status is 0. A
     * positive total appends the items, clearing first when page is 1, and shows content; a zero
     * total shows the empty state.
     */
    private void getListData() {

        JsonAbsRequest request = new JsonAbsRequest<Bean_net<Bean_Agent_Followlist>>("http://api.example:777/followgw/agtfollowlist?page=" + page + "&reqnum=8&agent_id=" + agent_id) {
        };
        DlmSiteApp.g_liteHttp.executeAsync(request.setHttpListener(new HttpListener<Bean_net<Bean_Agent_Followlist>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Agent_Followlist> bean_agtfollowlist, Response<Bean_net<Bean_Agent_Followlist>> response) {
                if (bean_agtfollowlist.status == 0) {
                    if (bean_agtfollowlist.data.total > 0) {
                        if (page == 1) mList_agtfollowlist.clear();
                        mList_agtfollowlist.addAll(bean_agtfollowlist.data.items);
                        multistateview.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        multistateview.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // Example with pagenum 3. Loading page 1 sets page to 2 and re-enables
                    // load-more, and loading page 2 sets it to 3. Loading page 3 leaves page at 3
                    // and sets loading to true.
                    if (page < bean_agtfollowlist.data.pagenum) {
                        refreshlayout.setLoading(false);
                        page++;
                    } else {
                        refreshlayout.setLoading(true);
                    }
                    // The adapter is notified after the shared list has changed. The list is only
                    // mutated when status is 0.
                    adapter_agtfollowlist.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Agent_Followlist>> response) {
                multistateview.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_Agent_Followlist>> response) {
                isRefresh = true;
                refreshlayout.setRefreshing(false);
            }

        }));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the row item from the adapter, then opens the record detail with follow_id sent as
        // cst_id and from_type 102. Request code 0 reloads this screen on success.
        Bean_Agent_Followlist.ItemsBean bean = (Bean_Agent_Followlist.ItemsBean) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, DealRecordActivity.class);
        intent.putExtra("cst_id", bean.follow_id);
        intent.putExtra("follow_name", bean.agent_name);
        intent.putExtra("from_type", 102);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == -1) {
            getData();
            page = 1;
            getListData();
        }
    }
}

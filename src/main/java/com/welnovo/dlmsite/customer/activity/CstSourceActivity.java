/*
 * Lets the user pick where a customer came from and hands the choice back to the caller as an
 * activity result with result code CST_SOURCE. Three category labels finish at once with a fixed
 * cst_source and name. Four others bring one ListView into view and, the first time each is shown,
 * fetch its rows asynchronously into a list that its adapter already wraps. Tapping a row in the
 * visible list returns that row's id, a cst_source chosen by the current type, and the row's
 * display name. The search box filters whichever list SEARCH_TAG points at by substring match, so
 * each tab click sets type, SEARCH_TAG and list visibility together.
 */
package com.welnovo.dlmsite.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Agtsimplelist;
import com.welnovo.dlmsite.bean.Bean_Agttasklist2;
import com.welnovo.dlmsite.bean.Bean_Cstlesslist;
import com.welnovo.dlmsite.bean.Bean_Csttasklist2;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.adapter.Adapter_Agttasklist2;
import com.welnovo.dlmsite.customer.adapter.Adapter_CstFromAgt;
import com.welnovo.dlmsite.customer.adapter.Adapter_CstFromTalk;
import com.welnovo.dlmsite.customer.adapter.Adapter_Cstlesslist;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class CstSourceActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private ImageButton img_btn;
    private TextView acbar_title;

    private EditText mEd_search;

    private ListView mLv_agt;//代理商
    private ListView mLv_talk;//电话营销
    private ListView mLv_old;//老用户推介
    private ListView mLv_layer;//圈层任务

    private TextView mText_classify;//销售发展
    private TextView mText_develop;//代理商
    private TextView mText_advertising;//自然来访
    private TextView mText_agent_promote;//电话营销
    private TextView mText_old_promote;//老用户
    private TextView mText_layer;//圈层任务
    private TextView mText_company;//公司

    //代理商
    private List<Bean_Agtsimplelist.ItemsBean> agtsimple_list = new ArrayList<>();
    /**
     * Wraps agtsimple_list directly, so appending to that list and calling notifyDataSetChanged is
     * how fetched rows reach the screen; a search swaps the adapter's list to
     * agtsimple_search_list.
     */
    private Adapter_CstFromAgt agtsimple_adapter = null;

    //电话营销来源
    private List<Bean_Csttasklist2.ItemsBean> csttask_list = new ArrayList<>();
    private Adapter_CstFromTalk adapter_cstFromTalk = null;

    //老用户推介
    private List<Bean_Cstlesslist.ItemsBean> beanList = new ArrayList<>();
    private Adapter_Cstlesslist adapter_cstlesslist = null;

    //圈子任务
    private List<Bean_Agttasklist2.ItemsBean> agtlist_list = new ArrayList<>();
    private Adapter_Agttasklist2 agttasklist_adapter = null;

    /**
     * Selects which bean class onItemClick casts the tapped row to: 101 agent, 102 telemarketing
     * task, 103 old-user referral, anything else a circle task. It starts at 101 and is changed
     * only by the tab clicks in onClick.
     */
    private int type = 101;
    /**
     * One flag per lazily fetched list, where true means the list still needs fetching. onClick
     * clears it before the request returns, and the request callbacks set it back to true on a
     * non-zero status or a failure, so the next tab click retries.
     */
    private boolean isFirst_agt = true;
    private boolean isFirst_develop = true;
    private boolean isFirst_old = true;
    private boolean isFirst_layer = true;

    /**
     * Values handed back to the caller. cst_source and name keep whatever the last click set, and
     * ref_id is filled in only by onItemClick.
     */
    private long cst_source = 0;
    private long ref_id = 0;
    private String name = "";

    private String txtsearch = "" ;
    /**
     * Chooses the list the search box filters. The tab clicks set it to the same 101 to 104 code
     * as type, and the starting 100, like any value other than 101, 102 or 104, falls through to
     * the old-user referral filter.
     */
    private int SEARCH_TAG = 100;//代理商、电话营销、老用户推介、圈层任务

    /**
     * Reused buffers for search results. Each search clears and refills one of them and hands it
     * to the matching adapter, so the full lists above stay untouched and remain the source for
     * the next search.
     */
    private List<Bean_Agtsimplelist.ItemsBean> agtsimple_search_list=new ArrayList<>();
    private List<Bean_Csttasklist2.ItemsBean> csttask_search_list=new ArrayList<>();
    private List<Bean_Cstlesslist.ItemsBean> beanList_search_list=new ArrayList<>();

    //客户来源,值为：101
    public static final int CST_SOURCE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cst_source);
    }

    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);

        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("客户来源");

        mLv_agt = (ListView) findViewById(R.id.cst_source_right_lv);
        mLv_agt.setOnItemClickListener(this);
        mLv_talk = (ListView) findViewById(R.id.cst_source_right);
        mLv_talk.setOnItemClickListener(this);
        mLv_old = (ListView) findViewById(R.id.cst_source_old);
        mLv_old.setOnItemClickListener(this);
        mLv_layer = (ListView) findViewById(R.id.cst_source_layer);
        mLv_layer.setOnItemClickListener(this);

        mText_classify = (TextView) findViewById(R.id.cst_source_classify);
        mText_classify.setOnClickListener(this);
        mText_develop = (TextView) findViewById(R.id.cst_source_develop);
        mText_develop.setOnClickListener(this);
        mText_advertising = (TextView) findViewById(R.id.cst_source_advertising);
        mText_advertising.setOnClickListener(this);
        mText_agent_promote = (TextView) findViewById(R.id.cst_source_agent_promote);//电话营销
        mText_agent_promote.setOnClickListener(this);
        mText_old_promote = (TextView) findViewById(R.id.cst_source_old_promote);//老用户推介
        mText_old_promote.setOnClickListener(this);
        mText_layer = (TextView) findViewById(R.id.cst_source_layer_task);//圈子任务
        mText_layer.setOnClickListener(this);
        mText_company = (TextView) findViewById(R.id.cst_source_company_task);//公司
        mText_company.setOnClickListener(this);

        // Each adapter is built around its shared backing list, so the fetch callbacks only need
        // to call notifyDataSetChanged.
        agtsimple_adapter = new Adapter_CstFromAgt(this,agtsimple_list,false,true,false);
        mLv_agt.setAdapter(agtsimple_adapter);
        adapter_cstFromTalk = new Adapter_CstFromTalk(this,csttask_list);
        mLv_talk.setAdapter(adapter_cstFromTalk);
        adapter_cstlesslist = new Adapter_Cstlesslist(this,beanList);
        mLv_old.setAdapter(adapter_cstlesslist);
        agttasklist_adapter = new Adapter_Agttasklist2(this,agtlist_list);
        mLv_layer.setAdapter(agttasklist_adapter);

        mEd_search = (EditText) findViewById(R.id.edit_search);
        // A search runs only on the keyboard's search action, and it matches the query against the
        // full list of the tab that SEARCH_TAG names.
        mEd_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    txtsearch = v.getText().toString();
                    if (SEARCH_TAG == 101) {
                        traverseAgtSearch(txtsearch);
                    } else if (SEARCH_TAG == 102) {
                        traverseCstSearch(txtsearch);
                    } else if (SEARCH_TAG == 104) {
                        traverseLayerSearch(txtsearch);
                    } else {
                        traverseCstlessSearch(txtsearch);
                    }
                    // Both paths return false, which reports the editor action as not consumed.
                    return false;
                }
                return false;
            }
        });
    }

    //代理商遍历
    private void traverseAgtSearch(String txt) {
        // Keeps rows whose agent_name contains txt. The match is case-sensitive, e.g. "ab" keeps
        // "abc" but not "Abc", and an empty query matches every row because contains("") is true,
        // which shows the full list again.
        agtsimple_search_list.clear();
        for (Bean_Agtsimplelist.ItemsBean bean : agtsimple_list) {
            if (bean.agent_name.contains(txt)) {
                agtsimple_search_list.add(bean);
            }
        }
        agtsimple_adapter.setList(agtsimple_search_list);
        agtsimple_adapter.notifyDataSetChanged();
    }

    //电话营销遍历
    private void traverseCstSearch(String txt) {
        // Same filter on task_title for telemarketing tasks; the adapter shows csttask_search_list
        // until the next search replaces its contents.
        csttask_search_list.clear();
        for (Bean_Csttasklist2.ItemsBean bean : csttask_list) {
            if (bean.task_title.contains(txt)){
                csttask_search_list.add(bean);
            }
        }
        adapter_cstFromTalk.setList(csttask_search_list);
        adapter_cstFromTalk.notifyDataSetChanged();
    }

    //圈层任务遍历
    private void traverseLayerSearch(String txt) {
        // Unlike the other filters, this one builds a fresh list and a fresh adapter on each
        // search and sets them on mLv_layer, so after a search agttasklist_adapter is no longer
        // the adapter attached to that view.
        List<Bean_Agttasklist2.ItemsBean> layer_search_list = new ArrayList<>();
        for (Bean_Agttasklist2.ItemsBean bean : agtlist_list) {
            if (bean.task_title.contains(txt)) {
                layer_search_list.add(bean);
            }
        }
        mLv_layer.setAdapter(new Adapter_Agttasklist2(this, layer_search_list));
    }

    //老用户推介
    private void traverseCstlessSearch(String txt) {
        // Same filter on cst_name for old-user referrals.
        beanList_search_list.clear();
        for (Bean_Cstlesslist.ItemsBean bean : beanList) {
            if (bean.cst_name.contains(txt)) {
                beanList_search_list.add(bean);
            }
        }
        adapter_cstlesslist.setList(beanList_search_list);
        adapter_cstlesslist.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Built before the switch so that the shared exit step after it can fill the intent for
        // any click that ends the screen.
        Intent intent = new Intent(this,AddCustomerActivty.class);
        switch (v.getId()){
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.cst_source_classify://销售发展
                changeBg(mText_classify);
                cst_source = 0;
                name = "销售发展";
                break;
            case R.id.cst_source_develop://代理商
                changeBg(mText_develop);
                // List tabs set type and SEARCH_TAG to the same code, show only their own ListView
                // and fetch its rows once.
                type = 101;
                SEARCH_TAG = 101;
                mLv_agt.setVisibility(View.VISIBLE);
                mLv_talk.setVisibility(View.GONE);
                mLv_old.setVisibility(View.GONE);
                mLv_layer.setVisibility(View.GONE);
                // The flag is cleared at once, so repeated taps while the request is still running
                // do not start a second fetch.
                if (isFirst_agt) {
                    getAgtsimplelist();
                    isFirst_agt = false;
                }
                break;
            case R.id.cst_source_advertising://自然来访
                changeBg(mText_advertising);
                name = "自然来访";
                cst_source = 20;
                break;
            case R.id.cst_source_old_promote://老用户推介
                changeBg(mText_old_promote);
                type = 103;
                SEARCH_TAG = 103;
                mLv_old.setVisibility(View.VISIBLE);
                mLv_talk.setVisibility(View.GONE);
                mLv_agt.setVisibility(View.GONE);
                mLv_layer.setVisibility(View.GONE);
                name = "老用户推介";
                if (isFirst_old) {
                    getCstlesslist();
                    isFirst_old = false;
                }
                break;
            case R.id.cst_source_agent_promote://电话营销
                changeBg(mText_agent_promote);
                type = 102;
                SEARCH_TAG = 102;
                mLv_talk.setVisibility(View.VISIBLE);
                mLv_agt.setVisibility(View.GONE);
                mLv_old.setVisibility(View.GONE);
                mLv_layer.setVisibility(View.GONE);
                if (isFirst_develop) {
                    getCsttasklist2();
                    isFirst_develop = false;
                }
                break;
            case R.id.cst_source_layer_task://圈层任务
                changeBg(mText_layer);
                type = 104;
                SEARCH_TAG=104;
                mLv_layer.setVisibility(View.VISIBLE);
                mLv_talk.setVisibility(View.GONE);
                mLv_agt.setVisibility(View.GONE);
                mLv_old.setVisibility(View.GONE);
                name = "圈层任务";
                if (isFirst_layer) {
                    getagttasklist();
                    isFirst_layer = false;
                }
                break;
            case R.id.cst_source_company_task:
                changeBg(mText_company);
                name = "公司";
                cst_source = 30;
                break;
        }
        //代理商、电话营销、老用户推介、圈层任务只切换列表，其余直接返回
        if (v.getId()!=R.id.cst_source_develop && v.getId()!=R.id.cst_source_agent_promote
                && v.getId()!=R.id.cst_source_old_promote && v.getId()!=R.id.cst_source_layer_task){
            // Reached by every click except the four list tabs, including the back button, which
            // has already called finish(). The caller gets the current cst_source and name, e.g.
            // cst_source 20 after the advertising label or 30 after the company label.
            intent.putExtra("cst_source", cst_source);
            intent.putExtra("name", name);
            setResult(CST_SOURCE, intent);
            finish();
        }
    }

    /**
     * Fetches the agent list through the app-wide LiteHttp client. The trailing {} creates an
     * anonymous subclass of JsonAbsRequest, which keeps the full generic response type recorded in
     * the class at runtime.
     */
    private void getAgtsimplelist(){
        String tUrl = "http://api.example:777/agtgw/agtsimplelist?status=-1";
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Agtsimplelist>>( tUrl ) {
        }.setHttpListener( new HttpListener<Bean_net<Bean_Agtsimplelist>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Agtsimplelist> agtSimpleResult, Response<Bean_net<Bean_Agtsimplelist>> response) {
                // Only status 0 counts as success. Rows are appended to the list that the adapter
                // wraps, and the flag keeps a second successful fetch from appending them again.
                if (agtSimpleResult.status == 0) {
                    agtsimple_list.addAll(agtSimpleResult.data.items);
                    agtsimple_adapter.notifyDataSetChanged();
                } else {
                    // Resetting the flag lets the next tap on the agent tab retry the request; the
                    // same happens on a transport failure.
                    isFirst_agt = true;
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Agtsimplelist>> response) {
                isFirst_agt = true;
            }
        } ));
    }

    /**
     * Same pattern as getAgtsimplelist for telemarketing tasks, feeding csttask_list and guarded
     * by isFirst_develop.
     */
    private void getCsttasklist2(){
        String tUrl = "http://api.example:777/taskgw/csttasklist2";
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Csttasklist2>>( tUrl ) {
        }.setHttpListener( new HttpListener<Bean_net<Bean_Csttasklist2>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Csttasklist2> cstTaskResult, Response<Bean_net<Bean_Csttasklist2>> response) {
                if (cstTaskResult.status == 0) {
                    csttask_list.addAll(cstTaskResult.data.items);
                    adapter_cstFromTalk.notifyDataSetChanged();
                } else {
                    isFirst_develop = true;
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Csttasklist2>> response) {
                isFirst_develop = true;
            }
        } ));
    }

    //老用户推介
    private void getCstlesslist(){
        // Same pattern for old-user referrals, feeding beanList and guarded by isFirst_old.
        String tUrl = "http://api.example:777/cstgw/cstoldlist";
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Cstlesslist>>( tUrl ) {
        }.setHttpListener( new HttpListener<Bean_net<Bean_Cstlesslist>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstlesslist> cstLessResult, Response<Bean_net<Bean_Cstlesslist>> response) {
                if (cstLessResult.status == 0) {
                    beanList.addAll(cstLessResult.data.items);
                    adapter_cstlesslist.notifyDataSetChanged();
                } else {
                    isFirst_old = true;
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Cstlesslist>> response) {
                isFirst_old = true;
            }
        } ));
    }

    //圈层任务
    private void getagttasklist(){
        // Same pattern for circle tasks, feeding agtlist_list and guarded by isFirst_layer.
        String tUrl = "http://api.example:777/taskgw/agttasklist2";
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Agttasklist2>>( tUrl ) {
        }.setHttpListener( new HttpListener<Bean_net<Bean_Agttasklist2>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Agttasklist2> bean, Response<Bean_net<Bean_Agttasklist2>> response) {
                if (bean.status == 0) {
                    agtlist_list.addAll(bean.data.items);
                    agttasklist_adapter.notifyDataSetChanged();
                } else {
                    isFirst_layer = true;
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_Agttasklist2>> response) {
                isFirst_layer = true;
            }
        } ));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This local variable shadows the field, so the returned name comes from the tapped row in
        // every branch.
        String name;
        // type decides the cast, and it matches the visible list because each tab click sets both
        // together. Example: after the old-user tab, type is 103, so the row is read as
        // Bean_Cstlesslist.ItemsBean and the result carries its cst_id with cst_source 22.
        if (type == 101){
            Bean_Agtsimplelist.ItemsBean bean = (Bean_Agtsimplelist.ItemsBean) parent.getItemAtPosition(position);
            ref_id = bean.agent_id;
            name = bean.agent_name;
            cst_source = 1;
        }else if (type==102){
            Bean_Csttasklist2.ItemsBean bean = (Bean_Csttasklist2.ItemsBean) parent.getItemAtPosition(position);
            ref_id = bean.task_id;
            cst_source = 21;

            // Concatenating with "" turns a null title into the text "null" instead of passing
            // null.
            name = "" + bean.task_title;
        }else if (type==103){
            Bean_Cstlesslist.ItemsBean bean = (Bean_Cstlesslist.ItemsBean) parent.getItemAtPosition(position);
            ref_id = bean.cst_id;
            cst_source = 22;
            name = "" + bean.cst_name;
        }else {
            Bean_Agttasklist2.ItemsBean bean = (Bean_Agttasklist2.ItemsBean) parent.getItemAtPosition(position);
            ref_id = bean.task_id;
            cst_source = 23;
            name = "" + bean.task_title;
        }
        Intent intent = new Intent(this,AddCustomerActivty.class);
        intent.putExtra("ref_id", ref_id);
        intent.putExtra("cst_source", cst_source);
        intent.putExtra("name", name);
        // The result carries ref_id, cst_source and name under result code CST_SOURCE, and the
        // screen then closes.
        setResult(CST_SOURCE, intent);
        finish();
    }

    /**
     * Resets the category labels named here to white, then gives the tapped label the line_clolr
     * background to mark the latest choice.
     */
    private void changeBg(TextView view){
        mText_classify.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.white));
        mText_develop.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.white));
        mText_advertising.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.white));
        mText_agent_promote.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.white));
        mText_old_promote.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.white));
        mText_layer.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));

        view.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.line_clolr));
    }
}

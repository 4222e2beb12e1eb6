/*
 * Lists customers one page at a time and lets the user narrow the list by keyword, level and
 * status, with every filter change reloading from page 1. findView reads the intent flags, wires
 * the views and issues the first request, and getCusInfo builds the query from the shared page
 * counter and filter fields. Its success handler either replaces the list (page 1) or appends to
 * it, then advances the counter while pages remain. A tapped row is either returned to the caller
 * as a result or opens a detail or survey screen, depending on the two intent flags.
 */
package com.welnovo.dlmsite.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_AllCustomer;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.adapter.Adapter_Customer;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.widget.MultiStateView;
import com.welnovo.dlmsite.widget.RefreshLayout;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部客户activity
 */
public class AllCustomerActivty extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Built over cus_list in findView; the list is edited in place and this adapter is notified,
     * so cus_list must never be reassigned.
     */
    private Adapter_Customer cus_adapter = null;
    private List<Bean_AllCustomer.ItemsBean> cus_list = new ArrayList<>();
    private EditText mEd_search;
    private TextView mText_level;
    private TextView mText_status;

    /**
     * Replaced in findView by maps built from ListMessage's parallel arrays, then handed to the
     * adapter for display.
     */
    private Map<Integer, String> mMap_cst_state = new HashMap<Integer, String>(); //客户状态返回值
    private Map<Integer, String> mMap_cst_level = new HashMap<Integer, String>(); //客户等级返回值

    private MultiStateView mMulti_Seccar;
    private RefreshLayout mRefresh_Seccar;
    private ListView lv_allcst;
    private ImageButton img_btn; //返回
    private TextView acbar_title; //主题
    private TextView title_img; //头地方控件
    /**
     * Read from the "isOrder" extra; when true, a row tap returns the customer to the caller
     * instead of opening another screen.
     */
    boolean isFromOrder; //是否从订单里来：true，不是从订单里来：false
    /**
     * Next page to request; reset to 1 by reNewCstList and advanced only by a successful reply
     * that reports more pages.
     */
    int mLvPage = 1;
    /**
     * Cleared by reNewCstList and set again in onEnd, so pull-to-refresh is ignored while a page-1
     * reload is in flight; paging loads do not clear it.
     */
    boolean mRefresh_reqnet = true;

    boolean fromsurvey = false;

    /**
     * The last submitted search text, URL-encoded into every request; the empty default sends no
     * name filter text.
     */
    private String keyword = "";
    /**
     * Initial filter values sent unchanged until an action-sheet choice replaces them; they are
     * reset only by a new choice, not by cancelling.
     */
    private int cstlevel = -1;
    private int cststatus = -10000;

    /**
     * 显示界面，加载界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allcus);
    }

    /***
     * 找控件，实例化，加载数据
     */
    @Override
    public void findView() {
        isFromOrder = getIntent().getBooleanExtra("isOrder", false);
        fromsurvey = getIntent().getBooleanExtra("fromsurvey", false);

        //获取对应的资源数组
        mMap_cst_state = ListMessage.getMap_keyint(ListMessage.Cst_Status_arr, ListMessage.Cst_Status_str); //客户状态返回值
        mMap_cst_level = ListMessage.getMap_keyint(ListMessage.Cst_Level_arr, ListMessage.Cst_Level_str); //客户等级返回值

        //头部背景，返回键
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);

        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("全部客户");

        title_img = (TextView) findViewById(R.id.acbar_right);
        // The final argument is passed as-is to the utility, which places the add icon on the
        // right-side title view.
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, title_img, R.mipmap.tianjia, 3);
        title_img.setOnClickListener(this);

        //分类、搜索部分，重置界面动画
        mText_level = (TextView) findViewById(R.id.all_cst_level);
        mText_level.setOnClickListener(this);
        mText_status = (TextView) findViewById(R.id.all_cst_status);
        mText_status.setOnClickListener(this);
        mEd_search = (EditText) findViewById(R.id.edit_search);
        mEd_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action commits the text; typing alone does not change
                // the keyword or reload. Returning false leaves the event unconsumed, so default
                // editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = v.getText().toString();
                    reNewCstList();
                }
                return false;
            }
        });

        mMulti_Seccar = (MultiStateView) findViewById(R.id.include_list_multiStateView_fragment_project);
        mRefresh_Seccar = (RefreshLayout) findViewById(R.id.refresh_fragment_project);
        lv_allcst = (ListView) findViewById(R.id.lv_refresh_fragment_project);
        lv_allcst.setOnItemClickListener(this);

        cus_adapter = new Adapter_Customer(mActivity, cus_list, mMap_cst_state, mMap_cst_level);
        lv_allcst.setAdapter(cus_adapter);


        // Shows the loading state until the first reply switches to CONTENT, EMPTY or ERROR.
        mMulti_Seccar.setViewState(MultiStateView.ViewState.LOADING);
        //重试请求
        mMulti_Seccar.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes back to page 1 rather than repeating the page that failed.
                mMulti_Seccar.setViewState(MultiStateView.ViewState.LOADING);
                reNewCstList();
            }
        });

        mRefresh_Seccar.setColorSchemeResources(R.color.blue, R.color.green, R.color.red_violet, R.color.black_green);
        //刷新
        mRefresh_Seccar.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefresh_reqnet) {
                    reNewCstList();
                    mRefresh_Seccar.setLoading(true);
                }
            }
        });
        //加载，分页请求
        mRefresh_Seccar.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                getCusInfo();
            }
        });
        // Survey mode changes only the title and hides the add button; loading is the same in both
        // modes.
        if (fromsurvey) {
            acbar_title.setText("选择客户");
            title_img.setVisibility(View.INVISIBLE);
        }
        getCusInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mEd_search.clearFocus();
        // Coming back to this screen reloads page 1 behind the current content instead of showing
        // the loading state again.
        mMulti_Seccar.setViewState(MultiStateView.ViewState.CONTENT);
        reNewCstList();
    }

    /**
     * 重新加载客户数据，第一页
     */
    private void reNewCstList() {
        // The order matters: the guard flag and page counter must be reset before getCusInfo reads
        // mLvPage to build the URL.
        mRefresh_reqnet = false;
        mLvPage = 1;
        getCusInfo();
    }

    /**
     * 请求接口加载数据
     */
    private void getCusInfo() {
        // Each request asks for 16 rows of page mLvPage, using the current keyword, level and
        // status.
        String url = "http://api.example:777/cstgw/cstlist?page=" + mLvPage + "&reqnum=16&cstname=" + encodeParam(keyword) + "&cstlevel=" + cstlevel + "&cststatus=" + cststatus;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_AllCustomer>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_AllCustomer>>() {
            @Override
            public void onSuccess(Bean_net<Bean_AllCustomer> bean_customer, Response<Bean_net<Bean_AllCustomer>> response) {
                // A non-zero status changes nothing: the list, the view state and the page counter
                // all stay as they were.
                if (bean_customer.status == 0) {
                    // The list is cleared only when page 1 brings items; an empty reply switches
                    // to the EMPTY view without clearing it.
                    if (bean_customer.data.items.size() > 0) {
                        if (mLvPage == 1) {
                            cus_list.clear();
                        }
                        cus_list.addAll(bean_customer.data.items);
                        mMulti_Seccar.setViewState(MultiStateView.ViewState.CONTENT);
                    } else {
                        mMulti_Seccar.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                    // Example: with pagenum 3, page 1 sets mLvPage to 2 and the load listener
                    // stays armed; when page 3 arrives, 3 < 3 fails, so the counter stops and
                    // setLoading(true) is called.
                    if (mLvPage < bean_customer.data.pagenum) {
                        mRefresh_Seccar.setLoading(false);
                        mLvPage += 1;
                    } else {
                        mRefresh_Seccar.setLoading(true);
                    }
                    cus_adapter.notifyDataSetChanged();
                }
            }


            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_AllCustomer>> response) {
                mMulti_Seccar.setViewState(MultiStateView.ViewState.ERROR);
            }

            @Override
            public void onEnd(Response<Bean_net<Bean_AllCustomer>> response) {
                // Runs after the request finishes, so the refresh guard and the spinner are reset
                // on both success and failure.
                mRefresh_reqnet = true;
                mRefresh_Seccar.setRefreshing(false);
            }
        }));


    }

    /**
     * UTF-8 is supported on every Java platform, so the checked exception cannot occur in practice
     * and is only rethrown unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 点击事件监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Any click first removes focus from the search box.
        mEd_search.clearFocus();
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right: //添加客户
                Intent intent = new Intent(this, AddCustomerActivty.class);
                // Tells the add screen which screen opened it.
                intent.putExtra("from_type", 101);
                startActivity(intent);
                break;
            case R.id.all_cst_status:
                sorting(ListMessage.Cst_Status_str1, 1);
                break;
            case R.id.all_cst_level:
                sorting(ListMessage.Cst_Level_str1, 0);
                break;
        }
    }

    /**
     * 弹出分类搜索框
     *
     * @param showArray 第一部分固定显示字符串
     * @param type      某种标志（当前哪个按钮，为后面接口的传参做准备）
     */
    private void sorting(String[] showArray, int type) {
        // The tag holds the filter type as text so the listener can tell the level sheet (0) from
        // the status sheet (1).
        ActionSheet.createBuilder(this, getFragmentManager())
                .setTag("" + type)
                .setCancelButtonTitle("取消")
                .setCancelableOnTouchOutside(true)
                .setOtherButtonTitles(showArray)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        // Cancelling keeps the current filter but still reloads page 1.
                        if (isCancel) {
                            reNewCstList();
                        }
                    }

                    /**
                     * 结果返回
                     * @param actionSheet
                     * @param index ：选中按钮的位置
                     */
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Each option index is looked up in the arr1 array that matches the titles
                        // shown. For example, picking the second status option sets cststatus to
                        // Cst_Status_arr1[1].
                        switch (Integer.parseInt(actionSheet.getTag())) {
                            case 0:
                                cstlevel = ListMessage.Cst_Level_arr1[index];
                                break;
                            case 1:
                                cststatus = ListMessage.Cst_Status_arr1[index];
                                break;
                        }
                        reNewCstList();
                    }
                }).show();
    }

    /**
     * ListView点击选中事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isFromOrder) {  //传一个id到对应界面
            Intent intent = new Intent();
            // In this branch the id is sent as a String with result code 1, while the other
            // branches pass the raw cst_id. Receivers must read the extra with the matching type.
            intent.putExtra("cst_id", "" + cus_list.get(position).cst_id);
            intent.putExtra("cst_name", cus_list.get(position).cst_name);
            intent.putExtra("cst_phone", cus_list.get(position).cst_mobile);
            setResult(1, intent);
            finish();
            finish();
        } else {
            if (fromsurvey) {
                Intent intent = new Intent(this, CstActivity_Survey.class);
                intent.putExtra("cst_id", cus_list.get(position).cst_id);
                intent.putExtra("cst_name", cus_list.get(position).cst_name);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, CustomerInfoActivity.class);
                intent.putExtra("cst_id", cus_list.get(position).cst_id);
                intent.putExtra("cst_name", cus_list.get(position).cst_name);
                startActivity(intent);
            }
        }
    }

    /**
     * 返回键：设置结果码后关闭页面
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {       //捕捉返回键动作
        // Back is consumed here: it always sets result code 2 with an empty intent and closes,
        // instead of using the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent();
            //设置结果，并进行传送
            setResult(2, intent);
            finish();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

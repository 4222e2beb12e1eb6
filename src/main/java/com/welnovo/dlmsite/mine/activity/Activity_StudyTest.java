/*
 * Shows a two-page swipeable screen: the first page lists study subjects and the second lists exam
 * records, and each list is fetched asynchronously once, when its page is built. findView ties the
 * tab labels and the ViewPager together. Tapping a label moves the pager, and the page-change
 * callback recolours the labels so that only the selected one uses the main colour. Both lists use
 * the same item type and adapter class and share one item-click handler, which opens a web-view
 * detail screen with the item id and a type value that tells the two lists apart.
 */
package com.welnovo.dlmsite.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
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
import com.welnovo.dlmsite.bean.Bean_Study;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.activity.DetailActivity_WebView;
import com.welnovo.dlmsite.mine.Adapter_StydyTest;
import com.welnovo.dlmsite.utils.MyOnPageChangeListener;
import com.welnovo.dlmsite.utils.MyViewPagerAdapter;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class Activity_StudyTest extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ViewPager mVpg_task;

    private ImageButton img_btn;
    private TextView acbar_title;
    private TextView title_img;

    private TextView mText_expendcst;
    private TextView mText_dealcst;
    private TextView mText_taskagent;

    private ImageView mImg_expendcst;
    private ImageView mImg_dealcst;
    private ImageView mImg_taskagent;
    /**
     * Holds the two inflated pages in order, study at index 0 and exam at index 1; the tab click
     * handler and the page-selected callback both rely on that order.
     */
    private List<View> view_list;

    private ListView lv_study;
    /**
     * The adapter is built on this same list instance and responses add into it in place, so the
     * list must be kept rather than reassigned or the adapter would stop seeing new items.
     */
    private List<Bean_Study.ItemsEntity> study_list = new ArrayList<>();
    private Adapter_StydyTest adapter_study = null;
    private ListView lv_test;
    private List<Bean_Study.ItemsEntity> test_list = new ArrayList<>();
    private Adapter_StydyTest adapter_test = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
    }

    /**
     * The pages are inflated with a null root, which is what this lint suppression covers.
     */
    @SuppressLint("InflateParams")
    @Override
    public void findView() {

        // 返回
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        // 标题
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("学习考试");

        mText_expendcst = (TextView) findViewById(R.id.tv_expendcst);
        mText_dealcst = (TextView) findViewById(R.id.tv_dealcst);
        mText_taskagent = (TextView) findViewById(R.id.tv_taskagent);
        mText_expendcst.setText("学习");
        mText_dealcst.setText("考试");

        mText_expendcst.setOnClickListener(this);
        mText_dealcst.setOnClickListener(this);
        // The third tab and its underline are hidden, leaving exactly two tabs to match the two
        // pages added to the pager.
        mText_taskagent.setVisibility(View.GONE);
        mImg_expendcst = (ImageView) findViewById(R.id.line_expendcst);
        mImg_dealcst = (ImageView) findViewById(R.id.line_dealcst);
        mImg_taskagent = (ImageView) findViewById(R.id.line_taskagent);
        mImg_taskagent.setVisibility(View.GONE);

        mVpg_task = (ViewPager) findViewById(R.id.viewpager_task);
        view_list = new ArrayList<>();

        LayoutInflater layoutInflater = getLayoutInflater();
        // Each page is inflated and its list wired, which also starts that list's request, before
        // the page is added to view_list.
        View view1 = layoutInflater.inflate(R.layout.layout_studylist, null);
        initStudyList(view1);
        View view2 = layoutInflater.inflate(R.layout.layout_testlist, null);
        initTestList(view2);
        view_list.add(view1);
        view_list.add(view2);

        mVpg_task.setAdapter(new MyViewPagerAdapter(view_list));
        // The pager opens on the study page.
        mVpg_task.setCurrentItem(0);
        // ViewPager滑动监听
        new MyOnPageChangeListener(mVpg_task, mText_expendcst, mImg_expendcst,
                new MyOnPageChangeListener.onPageSelect() {
                    @Override
                    public void onPageSelected(int position) {
                        // Both labels are reset to the normal colour first, and only the one
                        // matching the position is then given the main colour. For example,
                        // position 1 leaves the study label in bigtext and the exam label in
                        // maincolor. Any other position leaves both labels reset.
                        mText_expendcst.setTextColor(ContextCompat.getColor(mActivity, R.color.bigtext));
                        mText_dealcst.setTextColor(ContextCompat.getColor(mActivity, R.color.bigtext));
                        if (position == 0) {
                            mText_expendcst.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                        } else if (position == 1) {
                            mText_dealcst.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                        }
                    }
                });
    }

    /**
     * The adapter is bound to the still-empty list before the fetch starts, so the list shows
     * nothing until the response fills it.
     */
    private void initStudyList(View view1) {
        lv_study = (ListView) view1.findViewById(R.id.lv_study);
        adapter_study = new Adapter_StydyTest(this, study_list);
        lv_study.setAdapter(adapter_study);
        lv_study.setOnItemClickListener(this);
        getStudyList();
    }

    private void getStudyList() {
        // Runs asynchronously on the app-wide client. The empty anonymous subclass keeps the
        // parameterised response type available to the request for JSON parsing.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Study>>("http://api.example:777/appgw/subjectlist") {
                                           }.setHttpListener(new HttpListener<Bean_net<Bean_Study>>() {
                                               @Override
                                               public void onSuccess(Bean_net<Bean_Study> bean_Study, Response<Bean_net<Bean_Study>> response) {
                                                   // Items are appended rather than replacing the
                                                   // list's contents, so each call adds one batch; any
                                                   // non-zero status leaves the list unchanged.
                                                   if (bean_Study.status == 0) {
                                                       study_list.addAll(bean_Study.data.items);
                                                       adapter_study.notifyDataSetChanged();
                                                   }
                                               }
                                           }
        ));
    }

    /**
     * Mirrors initStudyList for the exam page, binding its own adapter and list before fetching.
     */
    private void initTestList(View view2) {
        lv_test = (ListView)view2. findViewById(R.id.lv_test);
        adapter_test = new Adapter_StydyTest(this, test_list);
        lv_test.setAdapter(adapter_test);
        lv_test.setOnItemClickListener(this);
        getTestList();
    }

    private void getTestList() {
        // Uses the same request pattern as getStudyList, against the exam-record endpoint.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Study>>("http://api.example:777/minegw/testlogs") {
                                           }.setHttpListener(new HttpListener<Bean_net<Bean_Study>>() {
                                               @Override
                                               public void onSuccess(Bean_net<Bean_Study> bean_Study, Response<Bean_net<Bean_Study>> response) {
                                                   // Items are appended only when status is 0, as in
                                                   // the study request.
                                                   if (bean_Study.status == 0) {
                                                       test_list.addAll(bean_Study.data.items);
                                                       adapter_test.notifyDataSetChanged();
                                                   }
                                               }
                                           }
        ));
    }

    @Override
    public void onClick(View v) {
        // Tapping either label only changes the pager page; the label colours are then updated by
        // the page-change callback.
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.tv_expendcst:
                mVpg_task.setCurrentItem(0);
                break;
            case R.id.tv_dealcst:
                mVpg_task.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the clicked parent, so one handler serves both lists; the cast
        // holds because both adapters are built on ItemsEntity lists.
        Bean_Study.ItemsEntity entity = (Bean_Study.ItemsEntity) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, DetailActivity_WebView.class);
        intent.putExtra("id", entity.id);
        // The two lists are told apart by reference: a click from lv_study sends type 1, and a
        // click from any other list sends type 2.
        if (parent == lv_study) {
            intent.putExtra("title", "学习详情");
            intent.putExtra("type", 1);
        } else {
            intent.putExtra("title", "考试详情");
            intent.putExtra("type", 2);
        }
        startActivity(intent);
    }
}

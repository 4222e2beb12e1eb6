/*
 * Home screen that links shortcut views to other activities and fills four areas from asynchronous
 * JSON requests: a banner carousel, a notice marquee with configuration values, weekly and monthly
 * sales-champion names, and two short to-do lists. findView binds the views, builds the
 * view-id-to-activity map that onClick reads, and then starts every request. Each response
 * callback changes views or fields only when the reply's status is 0, so any other status leaves
 * the earlier content in place. getBdConfig stores the notice id that onClick later sends with the
 * notice, and it copies configuration values into DlmSiteApp statics. onResume reloads a to-do
 * list when the matching activity's static flag is set.
 */
package com.welnovo.dlmsite.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseFragment;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_BdConfig;
import com.welnovo.dlmsite.bean.Bean_Cstunfollow;
import com.welnovo.dlmsite.bean.Bean_HomeBanner;
import com.welnovo.dlmsite.bean.Bean_UserRank;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.contact.Activity_DlmPhone;
import com.welnovo.dlmsite.customer.activity.DealRecordActivity;
import com.welnovo.dlmsite.home.activity.AgentToadyDoActivity;
import com.welnovo.dlmsite.home.activity.BdSalseActivity;
import com.welnovo.dlmsite.home.activity.CstToadyDoActivity;
import com.welnovo.dlmsite.home.activity.DailyManageActivity;
import com.welnovo.dlmsite.home.activity.Detail_HomeNote;
import com.welnovo.dlmsite.home.activity.MyNoticeActivity;
import com.welnovo.dlmsite.home.activity.SalesActivity;
import com.welnovo.dlmsite.home.activity.SignActivity;
import com.welnovo.dlmsite.home.adapter.Adapter_TodauDo;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.utils.SetListViewHeightUtil;
import com.welnovo.dlmsite.widget.BannerView;
import com.welnovo.dlmsite.widget.MarqueeButton;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Home extends BaseFragment implements View.OnClickListener {
    private MarqueeButton marqueeButton;
    private BannerView mBannerView;
    private ImageView notes_list;
    private TextView home_img_sales;
    private TextView home_img_manage;
    private TextView home_img_task;
    private TextView home_img_sign;
    private TextView home_img_tel;
    //待办事项
    private TextView mLl_cst;
    private TextView mLl_agent;
    //销冠
    private CircleImageView rank_week;
    private CircleImageView rank_mon;
    /**
     * Bound in initRankView to the month_five and week_five views, so these show the fifth-ranked
     * name of each board, not a champion avatar.
     */
    private TextView tv_mon_champion;
    private TextView tv_week_champion;
    //销冠名次
    private TextView week_one;
    private TextView week_two;
    private TextView week_three;
    private TextView week_four;
    private TextView month_one;
    private TextView month_two;
    private TextView month_three;
    private TextView month_four;
    //cst
    private ListView cst_lv;
    /**
     * Backing list for the customer to-do adapter; getRedayCstInfo clears and refills this same
     * instance rather than assigning a new list.
     */
    private List<Bean_Cstunfollow.ItemsBean> cst_list = new ArrayList<>();

    //agent
    private ListView agent_lv;
    private List<Bean_Cstunfollow.ItemsBean> agent_list = new ArrayList<>();
    //待办配置的adapter
    private Adapter_TodauDo cst_adapter = null;
    private Adapter_TodauDo agent_adapter = null;
    //通知ID
    private long bd_noteid;
    /**
     * Filled in findView and read by onClick to choose the activity each clicked view opens.
     */
    private Map<Integer, Class> mapClass_Login = new HashMap<>();

    @Override
    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the root's layout params are not taken from the
        // container; the SuppressLint annotation silences the lint warning for this.
        View v = inflater.inflate(R.layout.fragment_home, null);
        return v;
    }

    @Override
    public void findView() {
        // Every lookup goes through mRootView, so this method can only do its work once that root
        // view exists.
        mBannerView = (BannerView) mRootView.findViewById(R.id.slider);
        marqueeButton = (MarqueeButton) mRootView.findViewById(R.id.notice_text);
        notes_list = (ImageView) mRootView.findViewById(R.id.notes_list);
        marqueeButton.setOnClickListener(this);
        notes_list.setOnClickListener(this);

        home_img_sales = (TextView) mRootView.findViewById(R.id.home_img_sales);
        home_img_sales.setOnClickListener(this);
        home_img_manage = (TextView) mRootView.findViewById(R.id.home_img_manage);
        home_img_manage.setOnClickListener(this);
        home_img_task = (TextView) mRootView.findViewById(R.id.home_img_task);
        home_img_task.setOnClickListener(this);
        home_img_sign = (TextView) mRootView.findViewById(R.id.home_img_sign);
        home_img_sign.setOnClickListener(this);
        home_img_tel = (TextView) mRootView.findViewById(R.id.home_img_tel);
        home_img_tel.setOnClickListener(this);

        mLl_cst = (TextView) mRootView.findViewById(R.id.cst_today);
        mLl_cst.setOnClickListener(this);
        mLl_agent = (TextView) mRootView.findViewById(R.id.agent_today);
        mLl_agent.setOnClickListener(this);
        //销冠名次
        week_one = (TextView) mRootView.findViewById(R.id.week_one);
        week_two = (TextView) mRootView.findViewById(R.id.week_two);
        week_three = (TextView) mRootView.findViewById(R.id.week_three);
        week_four = (TextView) mRootView.findViewById(R.id.week_four);
        month_one = (TextView) mRootView.findViewById(R.id.month_one);
        month_two = (TextView) mRootView.findViewById(R.id.month_two);
        month_three = (TextView) mRootView.findViewById(R.id.month_three);
        month_four = (TextView) mRootView.findViewById(R.id.month_four);
        //为cst设置适配器
        cst_lv = (ListView) mRootView.findViewById(R.id.cst_lv);
        // Both to-do lists use the same adapter class and differ only in the list passed and the
        // last argument, 0 here and 1 for the agent list.
        cst_adapter = new Adapter_TodauDo(mActivity, cst_list, false, 0);
        cst_lv.setAdapter(cst_adapter);
        cst_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the clicked row's item from the adapter and opens DealRecordActivity with
                // that item's follow_id and customer name.
                Bean_Cstunfollow.ItemsBean bean = (Bean_Cstunfollow.ItemsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(mActivity, DealRecordActivity.class);
                intent.putExtra("cst_id", bean.follow_id);
                intent.putExtra("follow_name", bean.cst_name);
                // from_type is 101 for customer rows and 102 for agent rows, which is how the
                // target activity can tell the two lists apart.
                intent.putExtra("from_type", 101);
                startActivity(intent);
            }
        });
        //为agent设置适配器
        agent_lv = (ListView) mRootView.findViewById(R.id.agent_lv);
        agent_adapter = new Adapter_TodauDo(mActivity, agent_list, false, 1);
        agent_lv.setAdapter(agent_adapter);
        agent_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bean_Cstunfollow.ItemsBean bean = (Bean_Cstunfollow.ItemsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(mActivity, DealRecordActivity.class);
                intent.putExtra("cst_id", bean.follow_id);
                // Agent rows send agent_name as follow_name where customer rows send cst_name.
                intent.putExtra("follow_name", bean.agent_name);
                intent.putExtra("from_type", 102);
                startActivity(intent);
            }
        });
        //点击控件ID与目标页面的对应关系
        mapClass_Login.put(R.id.home_img_sales, SalesActivity.class);
        mapClass_Login.put(R.id.notes_list, MyNoticeActivity.class);
        mapClass_Login.put(R.id.home_img_manage, DailyManageActivity.class);
        mapClass_Login.put(R.id.home_img_task, BdSalseActivity.class);
        mapClass_Login.put(R.id.home_img_sign, SignActivity.class);
        mapClass_Login.put(R.id.notice_text, Detail_HomeNote.class);
        mapClass_Login.put(R.id.cst_today, CstToadyDoActivity.class);
        mapClass_Login.put(R.id.agent_today, AgentToadyDoActivity.class);
        mapClass_Login.put(R.id.home_img_tel,Activity_DlmPhone.class);
        // The requests start only after every view and adapter is bound, because their callbacks
        // write into those fields.
        getBannerInfo();
        initRankView();
        initRedayView();
        getBdConfig();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only one list reloads per resume: when both flags are set, the agent branch runs and the
        // customer list is not requested on this pass.
        if (AgentToadyDoActivity.isChange) {
            getRedayAgentInfo();
        } else if (CstToadyDoActivity.isChange) {
            getRedayCstInfo();
        }
    }

    /**
     * 获取轮播图信息
     */
    private void getBannerInfo() {
        // The empty braces make an anonymous subclass, so the generic response type is kept at
        // runtime for JSON parsing; the same pattern recurs in each request below.
        JsonAbsRequest<Bean_net<Bean_HomeBanner>> req = new JsonAbsRequest<Bean_net<Bean_HomeBanner>>("http://server.example:777/homegw/banner") {
        };
        req.setHttpListener(new HttpListener<Bean_net<Bean_HomeBanner>>() {
            @Override
            public void onSuccess(Bean_net<Bean_HomeBanner> bean_banner, Response<Bean_net<Bean_HomeBanner>> response) {
                // A status other than 0 leaves the banner untouched; only status 0 replaces its
                // content.
                if (bean_banner.status == 0) {
                    // Three parallel lists share one index per banner: image address built from
                    // file_id, link from banner_url, and title from dc_title. For example, item 2
                    // lands at index 2 in all three. An empty item list passes three empty lists.
                    List<String> urlList = new ArrayList<>();
                    List<String> urls = new ArrayList<>();
                    List<String> dctitle = new ArrayList<>();
                    for (int i = 0; i < bean_banner.data.items.size(); i++) {
                        urlList.add("http://server.example:777/file/load/" + bean_banner.data.items.get(i).file_id);
                        urls.add(bean_banner.data.items.get(i).banner_url);
                        dctitle.add(bean_banner.data.items.get(i).dc_title);
                    }
                    mBannerView.setBannerData(urlList, urls, dctitle, 0);
                }
            }
        });
        // Runs asynchronously; the listener above fills the banner later, after this method has
        // already returned.
        DlmSiteApp.g_liteHttp.executeAsync(req);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every shortcut; only the notice marquee adds extras before the target
        // class is set from the map.
        Intent intent = new Intent();
        if (v.getId() == R.id.notice_text) {//通知详情
            // Sends the id stored by getBdConfig, together with a type flag of true, to
            // Detail_HomeNote.
            intent.putExtra("id", bd_noteid);
            intent.putExtra("type", true);
        }
        intent.setClass(mActivity, mapClass_Login.get(v.getId()));
        startActivity(intent);
    }

    /**
     * 初始化待办数据
     */
    private void initRedayView() {
        getRedayAgentInfo();
        getRedayCstInfo();
    }

    private void getRedayCstInfo() {
        //获取CST待办
        JsonAbsRequest<Bean_net<Bean_Cstunfollow>> req = new JsonAbsRequest<Bean_net<Bean_Cstunfollow>>("http://server.example:777/homegw/cst_todo?page=1&reqnum=5") {
        };
        req.setHttpListener(new HttpListener<Bean_net<Bean_Cstunfollow>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstunfollow> bean, Response<Bean_net<Bean_Cstunfollow>> response) {
                if (bean.status == 0) {
                    // Clear-then-addAll replaces the rows while keeping the list object the
                    // adapter was built with.
                    cst_list.clear();
                    cst_list.addAll(bean.data.items);
                    cst_adapter.notifyDataSetChanged();
                    // Resizes the ListView through SetListViewHeightUtil after the adapter has
                    // been told about the new rows, so the size is computed from the current data.
                    SetListViewHeightUtil.setLvHeight(cst_lv);
                }
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(req);
    }

    private void getRedayAgentInfo() {
        //获取AGENT待办
        JsonAbsRequest<Bean_net<Bean_Cstunfollow>> req = new JsonAbsRequest<Bean_net<Bean_Cstunfollow>>("http://server.example:777/homegw/agent_todo?page=1&reqnum=5") {
        };
        req.setHttpListener(new HttpListener<Bean_net<Bean_Cstunfollow>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstunfollow> bean, Response<Bean_net<Bean_Cstunfollow>> response) {
                if (bean.status == 0) {
                    // Same refresh sequence as the customer list: replace rows in place, notify
                    // the adapter, then resize agent_lv.
                    agent_list.clear();
                    agent_list.addAll(bean.data.items);
                    agent_adapter.notifyDataSetChanged();
                    SetListViewHeightUtil.setLvHeight(agent_lv);
                }
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(req);
    }

    /**
     * 初始化销冠排行榜
     */
    private void initRankView() {
        rank_week = (CircleImageView) mRootView.findViewById(R.id.rank_week);
        rank_mon = (CircleImageView) mRootView.findViewById(R.id.rank_mon);
        tv_mon_champion = (TextView) mRootView.findViewById(R.id.month_five);
        // The fifth-place views are bound here rather than in findView, so they exist only after
        // initRankView runs.
        tv_week_champion = (TextView) mRootView.findViewById(R.id.week_five);
        //获取周排行榜数据 type=0 type=0：周排行榜，type=1：月排行榜
        getUserRank(0);
        //获取月排行榜数据type=1 type=0：周排行榜，type=1：月排行榜
        getUserRank(1);
    }

    /**
     * 获取销冠排行榜
     * 冠军头像（user_iconid）
     * 冠军名字（user_name）
     * :type:type=0：周排行榜，type=1：月排行榜
     */
    private void getUserRank(final int type) {
        // The type argument goes straight into the query string, and the callback captures it to
        // choose between the week views and the month views.
        JsonAbsRequest<Bean_net<Bean_UserRank>> req = new JsonAbsRequest<Bean_net<Bean_UserRank>>("http://server.example:777/homegw/user_rank?type=" + type) {
        };
        req.setHttpListener(new HttpListener<Bean_net<Bean_UserRank>>() {
            @Override
            public void onSuccess(Bean_net<Bean_UserRank> bean, Response<Bean_net<Bean_UserRank>> response) {

                if (bean.status == 0) {
                    if (type == 0) {
                        // The week avatar comes from item 0, with head_def as a placeholder, full
                        // disk caching, fitCenter scaling and no fade.
                        Glide.with((Activity) mActivity)
                                .load("http://server.example:777/file/load/" + bean.data.items.get(0).user_iconid)
                                .placeholder(R.mipmap.head_def)   //占位图
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()  //中心点缩放
                                .dontAnimate()
                                .into(rank_week);
                        // Names fill in a cascade: each slot is written only if every earlier name
                        // was non-empty. For example, if item 2's name is empty, week_one and
                        // week_two are set, and slots three to five keep their previous text.
                        if (!bean.data.items.get(0).user_name.isEmpty()) {
                            week_one.setText(bean.data.items.get(0).user_name);
                            // The first three slots also get a rank icon, number_one to
                            // number_three, through SetDrawbleOrientationUtil with 1 as the last
                            // argument.
                            SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, week_one, R.mipmap.number_one, 1);
                            if (!bean.data.items.get(1).user_name.isEmpty()) {
                                week_two.setText(bean.data.items.get(1).user_name);
                                SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, week_two, R.mipmap.number_two, 1);
                                if (!bean.data.items.get(2).user_name.isEmpty()) {
                                    week_three.setText(bean.data.items.get(2).user_name);
                                    SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, week_three, R.mipmap.number_three, 1);
                                    if (!bean.data.items.get(3).user_name.isEmpty()) {
                                        // The fourth slot receives text only, with no rank icon.
                                        week_four.setText(bean.data.items.get(3).user_name);
                                        if (!bean.data.items.get(4).user_name.isEmpty()) {
                                            // Item 4 goes into the week_five view, the fifth place
                                            // on the board.
                                            tv_week_champion.setText(bean.data.items.get(4).user_name);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The month board follows the same cascade as the week board, writing into
                        // the month_* views.
                        if (!bean.data.items.get(0).user_name.isEmpty()) {
                            month_one.setText(bean.data.items.get(0).user_name);
                            SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, month_one, R.mipmap.number_one, 1);
                            if (!bean.data.items.get(1).user_name.isEmpty()) {
                                month_two.setText(bean.data.items.get(1).user_name);
                                SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, month_two, R.mipmap.number_two, 1);
                                if (!bean.data.items.get(2).user_name.isEmpty()) {
                                    month_three.setText(bean.data.items.get(2).user_name);
                                    SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, month_three, R.mipmap.number_three, 1);
                                    if (!bean.data.items.get(3).user_name.isEmpty()) {
                                        month_four.setText(bean.data.items.get(3).user_name);
                                        if (!bean.data.items.get(4).user_name.isEmpty()) {
                                            tv_mon_champion.setText(bean.data.items.get(4).user_name);
                                            Glide.with((Activity) mActivity)
                                                    .load("http://server.example:777/file/load/" + bean.data.items.get(0).user_iconid)
                                                    .placeholder(R.mipmap.head_def)   //占位图
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .fitCenter()  //中心点缩放
                                                    .dontAnimate()
                                                    .into(rank_mon);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(req);
    }

    /**
     * 获取BD配置：logo、贷款配置、BD ID及通知标题
     */
    private void getBdConfig() {
        JsonAbsRequest<Bean_net<Bean_BdConfig>> req = new JsonAbsRequest<Bean_net<Bean_BdConfig>>("http://server.example:777/homegw/bdconfig") {
        };
        req.setHttpListener(new HttpListener<Bean_net<Bean_BdConfig>>() {
            @Override
            public void onSuccess(Bean_net<Bean_BdConfig> bean, Response<Bean_net<Bean_BdConfig>> response) {
                if (bean.status == 0) {
                    // These values go into application-wide statics, so other screens can read
                    // them once this request has succeeded.
                    DlmSiteApp.g_logo_id = bean.data.bd_logo;
                    DlmSiteApp.g_bdloan = bean.data.bd_loan;
                    DlmSiteApp.bd_id = bean.data.bd_id;
                    // An empty notice title makes the marquee unclickable and shows a fixed
                    // welcome text instead; otherwise the title is shown.
                    if (bean.data.bd_notetitle.isEmpty()) {
                        marqueeButton.setClickable(false);
                    }
                    if (bean.data.bd_notetitle.isEmpty()) {
                        marqueeButton.setText("欢迎使用示例应用");
                    } else {
                        marqueeButton.setText(bean.data.bd_notetitle);
                    }
                    // Saved for onClick, which passes it as the notice id when the marquee is
                    // tapped.
                    bd_noteid = bean.data.bd_noteid;
                }
            }
        });
        DlmSiteApp.g_liteHttp.executeAsync(req);
    }
}

/*
 * Builds the personal page. findView wires each entry to this fragment as its click listener, and
 * onStart fills in the current user's name, department and avatar from DlmSiteApp.g_user. onClick
 * opens the activity matching the tapped view. The avatar request uses a signature key that stays
 * the same within a year unless imgupdated is set; in that case the current time is added once, so
 * Glide fetches a fresh image instead of its cached copy.
 */
package com.welnovo.dlmsite.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseFragment;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.home.activity.DetailActivity_WebView;
import com.welnovo.dlmsite.home.activity.MyScoreActivity;
import com.welnovo.dlmsite.home.activity.PlanActivity;
import com.welnovo.dlmsite.mine.activity.Activity_StudyTest;
import com.welnovo.dlmsite.mine.activity.AgentSmsActivity;
import com.welnovo.dlmsite.mine.activity.CompanyContactActivity;
import com.welnovo.dlmsite.mine.activity.CstSmsActivity;
import com.welnovo.dlmsite.mine.activity.PersonInforActivity;
import com.welnovo.dlmsite.mine.activity.SettingActivity;

import java.util.Date;

/**
 * 我 fragment
 */
public class Fragment_Mine extends BaseFragment implements View.OnClickListener{

    private TextView mine_setting_ll, mine_plan_ll, mine_results_ll;
    private TextView mTv_UserName ,mTv_UserPart;
    private TextView mine_study_ll,mine_perfor_ll, mine_sms_ll, mine_contact_ll,mine_sms_agent;

    private ImageView mCircleImageView;

    /**
     * Public and static so code outside this fragment can set it; onStart reads and clears it, so
     * each time it is set, only one avatar load is forced fresh.
     */
    public static boolean imgupdated = false;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no parent passed, layout_ attributes on the layout's root element are not applied.
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    /**
     * 初始化相应控件
     */
    @Override
    public void findView() {
        // Every view registered here needs a matching id case in onClick, which builds the Intent
        // from the tapped view's id.
        mine_setting_ll = (TextView) mRootView.findViewById(R.id.mine_setting_ll);
        mine_setting_ll.setOnClickListener(this);
        mTv_UserName = (TextView)mRootView.findViewById(R.id.username);
        mTv_UserPart = (TextView)mRootView.findViewById(R.id.userrank);
        //通话计划
        mine_plan_ll = (TextView) mRootView.findViewById(R.id.mine_plan_ll);
        mine_plan_ll.setOnClickListener(this);
        //计算器
        mine_results_ll = (TextView) mRootView.findViewById(R.id.mine_results_ll);
        mine_results_ll.setOnClickListener(this);
        //学习测试
        mine_study_ll = (TextView) mRootView.findViewById(R.id.mine_study_ll);
        mine_study_ll.setOnClickListener(this);
        //个人信息
        mCircleImageView = (ImageView) mRootView.findViewById(R.id.iv_usericon);
        mCircleImageView.setOnClickListener(this);
        //我的绩效
        mine_perfor_ll = (TextView) mRootView.findViewById(R.id.mine_perfor_ll);
        mine_perfor_ll.setOnClickListener(this);
        //客户短信
        mine_sms_ll = (TextView) mRootView.findViewById(R.id.mine_sms_ll);
        mine_sms_ll.setOnClickListener(this);
        //通讯录
        mine_contact_ll = (TextView) mRootView.findViewById(R.id.mine_contact_ll);
        mine_contact_ll.setOnClickListener(this);
        //代理人短信
        mine_sms_agent = (TextView) mRootView.findViewById(R.id.mine_sms_agent);
        mine_sms_agent.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read on every onStart, so changes to g_user appear whenever the page returns to the
        // foreground.
        mTv_UserName.setText(DlmSiteApp.g_user.user_name);
        mTv_UserPart.setText(DlmSiteApp.g_user.user_depart);

        Date now = new Date();
        // getYear counts years since 1900, so the key changes only once a year; when imgupdated is
        // set the millisecond clock is appended, giving a key Glide has not cached yet.
        String signkey = ""+now.getYear();
        if (imgupdated)
        {
            imgupdated = false;
            signkey += now.getTime();
        }
        // The same key goes into the query string and into the StringSignature, so the request
        // address and Glide's cache key change together.
        String url = "http://files.example:777/file/load/" + DlmSiteApp.g_user.user_iconid+ "?nounce=" + signkey;

        Glide.with(mActivity).load(url)
                .signature(new StringSignature(signkey))
                .placeholder(R.mipmap.head_def)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .into(mCircleImageView);
    }


    @Override
    public void onClick(View v) {
        int m_id = v.getId();

        // One Intent is built per tap; each case sets its target class and any extras, and the
        // Intent is started after the switch.
        Intent intent = new Intent();
        switch (m_id){
            case R.id.mine_sms_agent:
                //代理人短信
                intent.setClass(mActivity, AgentSmsActivity.class);
                break;
            case R.id.mine_contact_ll:
                //通讯录
                intent.putExtra("from",true);
                intent.setClass(mActivity, CompanyContactActivity.class);
                break;
            case R.id.mine_sms_ll:
                //客户短信
                intent.setClass(mActivity, CstSmsActivity.class);
                break;
            case R.id.mine_plan_ll:
                intent.setClass(mActivity,PlanActivity.class);
                break;
            case R.id.mine_study_ll:
                intent.setClass(mActivity,Activity_StudyTest.class);
                break;
            case R.id.iv_usericon:
                //跳转个人信息页面
                intent.setClass(mActivity, PersonInforActivity.class);
                break;
            case R.id.mine_perfor_ll:
                intent.setClass(mActivity, MyScoreActivity.class);
                break;
            case R.id.mine_results_ll:
                intent.setClass(mActivity, DetailActivity_WebView.class);
                // The web view activity is given the title 计算器 and type 3; what type selects is
                // decided by DetailActivity_WebView.
                intent.putExtra("title","计算器");
                intent.putExtra("type",3);
                break;
            case R.id.mine_setting_ll:
                intent.setClass(mActivity, SettingActivity.class);
                break;
        }
        startActivity(intent);
    }

}

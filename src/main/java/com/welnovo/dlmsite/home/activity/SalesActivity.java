/*
 * Builds the sales screen as a tab host with two tabs, or three when DlmSiteApp.g_bdloan is
 * non-zero, and opens a list screen from the action-bar right button depending on the selected
 * tab. findView fills three parallel lists (tab name, icon, fragment class), then turns each index
 * into one tab in that order. The tab-change listener records the chosen tab in type and swaps the
 * right button's icon. onClick reads that shared type to decide which activity to start.
 */
package com.welnovo.dlmsite.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.home.fragment.Fragment_CheckHouse;
import com.welnovo.dlmsite.home.fragment.Fragment_SalesLoan;
import com.welnovo.dlmsite.home.fragment.Fragment_Subscribe;
import com.welnovo.dlmsite.utils.FragmentTabHost;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;

import java.util.ArrayList;
import java.util.List;

public class SalesActivity extends BaseActivity implements View.OnClickListener {

	private TextView acbar_title;// 标题
	private TextView title_img;// 标题图片
	private ImageButton img_btn;// 返回按钮

	private FragmentTabHost mTabHost;// TabHost
	/**
	 * The three lists are read by the same index when tabs are built, so they must always be
	 * filled together and stay the same length.
	 */
	List<String> mMainTabHostNames = new ArrayList<>();// TabHost名字
	List<Integer> mMainTabHostIcons = new ArrayList<>();// TabHost图标
	List<Class> mMainTabHostClass = new ArrayList<>();// TabHost界面

	/**
	 * Stays 0 until the tab-change listener runs; it is then 1 for the sales tab, 2 for the loan
	 * tab and 3 for the check-house tab.
	 */
	private int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
    }

    @Override
    public void findView() {
		// Tab order follows insertion order; the non-zero case only appends the loan tab after the
		// same first two.
		if (DlmSiteApp.g_bdloan == 0) {
			mMainTabHostNames.add("查房");
			mMainTabHostNames.add("销售");
			mMainTabHostIcons.add(R.drawable.tab_sales_view_selector);
			mMainTabHostIcons.add(R.drawable.tab_sales_view_selector);
			mMainTabHostClass.add(Fragment_CheckHouse.class);
			mMainTabHostClass.add(Fragment_Subscribe.class);
		} else {
			mMainTabHostNames.add("查房");
			mMainTabHostNames.add("销售");
			mMainTabHostNames.add("借款申请");
			mMainTabHostIcons.add(R.drawable.tab_sales_view_selector);
			mMainTabHostIcons.add(R.drawable.tab_sales_view_selector);
			mMainTabHostIcons.add(R.drawable.tab_sales_view_selector);
			mMainTabHostClass.add(Fragment_CheckHouse.class);
			mMainTabHostClass.add(Fragment_Subscribe.class);
			mMainTabHostClass.add(Fragment_SalesLoan.class);
		}

		/** 用于控制顶部导航栏 **/
		img_btn = (ImageButton) findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		acbar_title = (TextView) findViewById(R.id.acbar_title);
		acbar_title.setText("微销售");
		title_img = (TextView) findViewById(R.id.acbar_right);
		title_img.setOnClickListener(this);

		// 初始化FragmentTabHost
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// The host must be set up with the fragment container before any tab is added.
		mTabHost.setup(this, getFragmentManager(),
				R.id.sales_fragmentContainer);

		for (int i = 0; i < mMainTabHostNames.size(); i++) {
			// The tab tag is the displayed name, and onTabChanged compares against these exact
			// strings, so renaming a tab means changing both places.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mMainTabHostNames.get(i))
					.setIndicator(getTabView(i));
			mTabHost.addTab(tabSpec, mMainTabHostClass.get(i), null);
			// getChildAt(i) matches tab i because each tab's indicator is added to the widget in
			// loop order.
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.common_item_selector);
		}
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("销售")) {
					type=1;
					SetDrawbleOrientationUtil.newInstance()
							.setDrawbleOrientation(mActivity, title_img,
									R.mipmap.liebiao, 3);
				} else if (tabId.equals("借款申请")) {
					type=2;
					SetDrawbleOrientationUtil.newInstance()
							.setDrawbleOrientation(mActivity, title_img,
									R.mipmap.liebiao, 3);
				}else if (tabId.equals("查房")) {
					// The check-house tab shows a different right-button icon, and type 3 is
					// ignored by onClick, so the button does nothing here.
					type=3;
					SetDrawbleOrientationUtil.newInstance()
							.setDrawbleOrientation(mActivity, title_img,
									R.drawable.top_red, 3);
				}

			}
		});
    }

    /** 构建Tab指示器布局 **/
	private View getTabView(int index) {
		// Inflates a fresh indicator for each tab, labelled and iconed from the lists at the same
		// index.
		View view = View.inflate(this, R.layout.tab_sales_view, null);
		TextView textveiw1 = (TextView) view.findViewById(R.id.tab_sales_text1);
		ImageView textveiw2 = (ImageView) view
				.findViewById(R.id.tab_sales_text2);
		textveiw2.setImageResource(mMainTabHostIcons.get(index));
		textveiw1.setText(mMainTabHostNames.get(index));
		textveiw1.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
		return view;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acbar_Back:
			finish();
			break;

		// With type 0 or 3 neither branch runs, so the tap is ignored; being the last case, it
		// needs no break.
		case R.id.acbar_right:
			if (type == 1) {
				Intent intent = new Intent(SalesActivity.this,
						Activity_OrderList.class);
				startActivity(intent); 
			} else if (type == 2) {
				Intent intent = new Intent(SalesActivity.this,
						Activity_LoanApplyLlist.class);
				startActivity(intent); 

			}
		}
	}
}

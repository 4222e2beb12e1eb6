/*
 * Sets up the main tabbed screen. On creation it tints the status bar on API 19 and above,
 * registers for push with an account and a tag built from the logged-in user, and registers itself
 * with ScreenManager. It then builds five tabs and checks for a new startup image. Three parallel
 * arrays give each tab its label, icon and fragment class by index. The startup image is
 * downloaded only when the server's file id differs from the stored one, and the stored id is
 * updated only after the download succeeds. Leaving the screen with back needs two presses within
 * two seconds.
 */
package com.welnovo.dlmsite.home.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.Framgment_Agent;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.fragment.Fragment_Customer;
import com.welnovo.dlmsite.home.fragment.Fragment_Home;
import com.welnovo.dlmsite.loan.Fragment_Loan;
import com.welnovo.dlmsite.mine.Fragment_Mine;
import com.welnovo.dlmsite.utils.FragmentTabHost;
import com.welnovo.dlmsite.utils.ScreenManager;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.FileRequest;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;

public class Activity_Main extends Activity {
	private FragmentTabHost mTabHost;
	/**
	 * The label, icon and fragment arrays are read by the same index, and findView loops over
	 * exactly 5, so each array needs at least 5 entries in matching order.
	 */
	final String[] mMainTabHostNames = { "首页", "SCRM", "经纪人", "回款", "我" };
	final int[] mMainTabHostIcons = { R.drawable.bg_tab_main_firstpage,
			R.drawable.bg_tab_main_house, R.drawable.bg_tab_main_car,
			R.drawable.bg_main_tab_customer, R.drawable.bg_main_tab_personal };
	final Class<?>[] mMainTabHostClass = { Fragment_Home.class,
			Fragment_Customer.class, Framgment_Agent.class,
			Fragment_Loan.class, Fragment_Mine.class };
	/**
	 * In milliseconds.
	 */
	private static final int BACK_PRESSED_INTERVAL = 2000;
	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long currentBackPressedTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip the tinting.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.maincolor);// 通知栏所需颜色
		}
		// The push account and tag come from DlmSiteApp.g_user, which must already be filled
		// before this activity is created.
		XGPushManager.registerPush(DlmSiteApp.getContext(), "dsite_" + DlmSiteApp.g_user.user_id);
		XGPushManager.setTag(DlmSiteApp.getContext(), "dtag_" + DlmSiteApp.g_user.user_bdid);
		ScreenManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.activity_main);
		findView();
		chkstartpic();
	}

	public void findView() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab; fragments are placed into main_fragmentContainer.
		mTabHost.setup(this, getFragmentManager(), R.id.main_fragmentContainer);
		for (int i = 0; i < 5; i++) {
			TabHost.TabSpec tabSpec = mTabHost
					.newTabSpec(mMainTabHostNames[i])
					.setIndicator(getTabView(i));
			mTabHost.addTab(tabSpec, mMainTabHostClass[i], null);
			// The indicator at index i exists because addTab for i has just run.
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.common_item_selector);
		}
	}

	private View getTabView(int i) {
		View view = View.inflate(this, R.layout.tab_item_view, null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.tab_item_imgIcon);
		TextView textveiw = (TextView) view
				.findViewById(R.id.tab_item_textTitle);
		imageView.setImageResource(mMainTabHostIcons[i]);
		textveiw.setText(mMainTabHostNames[i]);
		textveiw.setTextColor(ContextCompat.getColor(this, R.color.black ));
		return view;
	}

	private void chkstartpic() {
		final String url = "http://backend.example:777/appgw/startpic";
		JsonAbsRequest<Bean_net<Bean_startpic>> req = new JsonAbsRequest<Bean_net<Bean_startpic>>(
				url) {
		};
		req.setHttpListener(new HttpListener<Bean_net<Bean_startpic>>() {
			@Override
			public void onSuccess(Bean_net<Bean_startpic> bean_startpic,
					Response<Bean_net<Bean_startpic>> response) {
				if (bean_startpic.status == 0) {
					// A stored value of 0 means no image has been saved yet.
					long startpic = DlmSiteApp.g_SharedPreferences.getLong("startpic", 0);//取出存着的startpic
					// With a stored id of 0 and a server id of 42, the image is downloaded and 42
					// is stored; on the next launch the ids match and no download starts.
					if (startpic != bean_startpic.data.file_id) {
						final String fileurl = "http://backend.example:777/file/load/" + bean_startpic.data.file_id;
						final long file_id = bean_startpic.data.file_id;
						// The file is written to DlmSiteApp.disk_startpic.
						FileRequest fileReq = new FileRequest(fileurl, DlmSiteApp.disk_startpic);
						fileReq.setHttpListener(new HttpListener<File>() {
							@Override
							public void onSuccess(File file, Response<File> response) {
								// The id is stored only on success, so a failed download is tried
								// again on the next launch.
								DlmSiteApp.disklong_upd("startpic", file_id);//更新startpic
							}
						});
						DlmSiteApp.g_liteHttp.executeAsync(fileReq);
					}
				}
			}
		});
		DlmSiteApp.g_liteHttp.executeAsync(req);
	}

	/**
	 * Shape of the start-picture response data; only file_id is read.
	 */
	public class Bean_startpic {
		public long file_id = 0;
		public int status = 1;
		public String msg = "";
	}

	@Override
	public void onBackPressed() {
		// A press at 10000 ms (10000 − 0 > 2000) stores the time and shows the toast. A second
		// press at 11500 ms gives a gap of 1500, which is not above 2000, so the activity
		// finishes. A gap of exactly 2000 also finishes.
		if (System.currentTimeMillis() - currentBackPressedTime > BACK_PRESSED_INTERVAL) {
			currentBackPressedTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();
		} else {
			// 退出程序
			finish();
		}
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets the translucent-status bit, and AND with its complement clears only that
			// bit. Nothing takes effect until setAttributes runs.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}

/*
 * Shows messages by returning a new Fragment_Dc from createFragment; findView has no body, so this
 * activity binds no views itself.
 */
package com.welnovo.dlmsite.home.activity;

import android.app.Fragment;

import com.welnovo.dlmsite.app.SingleFragmentActivity;
import com.welnovo.dlmsite.home.fragment.Fragment_Dc;

/**
 * 消息Activity
 */
public class NoticeListActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new Fragment_Dc();
	}

	@Override
	public void findView() {
	}
}

/*
 * Shows an about screen with a fixed title and a back button that closes it. The two text views
 * show the installed app's version code and version name, each after a prefix string from
 * resources.
 */
package com.welnovo.dlmsite.mine.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;

public class AboutDlm extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutdlm);
	}

	@Override
	public void findView() {
		final TextView mText_version =(TextView) findViewById(R.id.version);
		TextView mText_bkbar  = (TextView)findViewById(R.id.acbar_title);
		mText_bkbar.setText("关于多客檬");
		findViewById(R.id.acbar_Back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView mText_Build =(TextView) findViewById(R.id.build);
		try {
			PackageManager pm=getPackageManager();
			// Looks up this app's own package. The version texts are filled only if the lookup
			// succeeds; otherwise they keep whatever the layout sets.
			PackageInfo pinfo=pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			// versionCode is an int, so its decimal digits are appended, e.g. prefix + 12.
			mText_Build.setText(getString(R.string.dlm_app_build)+pinfo.versionCode);
			mText_version.setText(getString(R.string.dlm_app_version)+pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
}

}

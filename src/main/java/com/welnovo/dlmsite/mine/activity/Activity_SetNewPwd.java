/*
 * Changes the user's password. onClick handles back and submit; submit checks the three fields in
 * a fixed order and shows a toast for the first failed check. Once all pass, resetPassWorld hashes
 * the old and new passwords, sends both to the server, and closes the screen when the reply status
 * is 0.
 */
package com.welnovo.dlmsite.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_FStatus;
import com.welnovo.dlmsite.utils.StringUtils;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.welnovo.dlmsite.widget.ClearEditText;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.litesuits.http.utils.HexUtil;
import com.litesuits.http.utils.MD5Util;

public class Activity_SetNewPwd extends BaseActivity implements View.OnClickListener{

	private ClearEditText newpassworld;
	private ClearEditText resumpassworld;
	private String resumPasworld;
	private Button reset;
	private String newPassworld;
	private ImageButton mImgbtn_back;
	private TextView mText_title;
	private ClearEditText oldpwd;
	private String oldPassworld;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_new_passworld);
	}
	
	@Override
	public void findView() {
		mImgbtn_back = (ImageButton) findViewById(R.id.acbar_Back);
		mText_title = (TextView) findViewById(R.id.acbar_title);
		mText_title.setText("修改密码");
		
		reset = (Button) findViewById(R.id.reset);
		oldpwd = (ClearEditText) findViewById(R.id.oldpwd);
		newpassworld = (ClearEditText) findViewById(R.id.newpassworld);
		resumpassworld = (ClearEditText) findViewById(R.id.resumpassworld);
		mImgbtn_back.setOnClickListener(this);
		reset.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.acbar_Back:
			finish();
			break;
		case R.id.reset:
			 // Fields are read untrimmed here; resetPassWorld reads them again and trims them
			 // before hashing.
			 oldPassworld =oldpwd.getText().toString();
			 newPassworld = newpassworld.getText().toString();
			 resumPasworld = resumpassworld.getText().toString();
			// Checks run in order and stop at the first failure, e.g. a new password "abc" with an
			// empty confirmation reports the length, not the missing confirmation.
			if (StringUtils.isBlank(oldPassworld)) {
				Toast.makeText(mActivity, "请输入密码", Toast.LENGTH_SHORT).show();
			}else if (StringUtils.isBlank(newPassworld)) {
				Toast.makeText(mActivity, "请输入新密码", Toast.LENGTH_SHORT).show();
			}else if (newPassworld.length() < 6) {
				Toast.makeText(mActivity, "密码不能少于6位", Toast.LENGTH_SHORT).show();
			}else if (StringUtils.isBlank(resumPasworld)) {
				Toast.makeText(mActivity, "请确认新密码", Toast.LENGTH_SHORT).show();
			}else if (StringUtils.haoemptychar(newPassworld)) {
				Toast.makeText(mActivity, "密码中不可有空格", Toast.LENGTH_SHORT).show();
			}else{		
				// Compared untrimmed, so a trailing space in only one field counts as a mismatch.
				if (newPassworld.equals(resumPasworld)) {
					resetPassWorld();
				} else {
					ToastUtil.show(this, "密码不一致，请重新输入");
				}
			}
			break;
		}
	}
	
	
	private void resetPassWorld() {
		// Each password is trimmed, a fixed suffix is appended, and the 16-byte MD5 digest is
		// hex-encoded into 32 characters.
		final String pwd_old = HexUtil.encodeHexStr(MD5Util.md5(oldpwd.getText().toString().trim() + "dlmbsite"));
		final String pwd_new = HexUtil.encodeHexStr(MD5Util.md5(newpassworld.getText().toString().trim() + "dlmbsite"));
		String url = "http://api.example:777/minegw/modifypwd?oldpwd=" + pwd_old + "&newpwd=" + pwd_new ;
		JsonAbsRequest<Bean_FStatus> putRequest = new JsonAbsRequest<Bean_FStatus>(url){};
		DlmSiteApp.g_liteHttp.executeAsync(putRequest.setHttpListener(new HttpListener<Bean_FStatus>() {
			@Override
			public void onSuccess(Bean_FStatus bank, Response<Bean_FStatus> response) {
				// The server's message is shown for every reply; only status 0 closes the screen,
				// so other values leave the fields for another try.
				ToastUtil.show(Activity_SetNewPwd.this, bank.msg);
				if (bank.status == 0) {
					finish();
				}
			}
		}));
	}
}

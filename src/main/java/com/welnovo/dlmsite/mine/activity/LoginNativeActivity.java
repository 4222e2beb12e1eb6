/*
 * Signs a user in with phone number and password, pre-filling the phone saved at the last valid
 * attempt. validateData fills mPhone and mPassword and saves the phone, and login reads them to
 * build the request. The password is sent as a hex MD5 digest of itself plus a fixed suffix. Reply
 * status 1 opens the main screen directly. Status 0 first stores the cookie, user, agent id and
 * version in DlmSiteApp and the token and device id in preferences, then opens it. Any other
 * status shows the server message. The screen also opens the password-reset SMS flow and the trial
 * login.
 */
package com.welnovo.dlmsite.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_User;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.activity.Activity_Main;
import com.welnovo.dlmsite.utils.StringUtils;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.litesuits.http.utils.HexUtil;
import com.litesuits.http.utils.MD5Util;

import java.util.ArrayList;

/**
 * 手动登陆
 */
public class LoginNativeActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton mImgButton_Login_Back;// 返回按钮
	private EditText mEdit_Login_Phone;// 手机号码输入框
	private EditText mEdit_Login_Pass;// 密码输入框
	private Button mBtn_Login;// 登陆按纽
	private TextView mText_Login_Title;// 标题
	private TextView mText_forget;// 忘记密码
	private TextView mText_experience;
	private LinearLayout app_ligon;
	/**
	 * Phone saved in preferences, or "0" when none has been saved.
	 */
	String phoneNum;
	int mTabWidget;
	/**
	 * Written by validateData and read by login, so login must call validateData first.
	 */
	String mPhone, mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}

	@Override
	public void findView() {
		// "0" is the not-saved default, so a stored value of "0" also leaves the field empty.
		phoneNum = DlmSiteApp.g_SharedPreferences.getString("phoneNum", "0");
		mTabWidget = getIntent().getIntExtra("TabWidget", 0);
		app_ligon = (LinearLayout) findViewById(R.id.app_login);
		app_ligon.setVisibility(View.GONE);
		mEdit_Login_Phone = (EditText) findViewById(R.id.regist_editPhone);
		if (!phoneNum.equals("0")) {
			mEdit_Login_Phone.setText(phoneNum);
		}
		mEdit_Login_Pass = (EditText) findViewById(R.id.regist_editPassword);
		mImgButton_Login_Back = (ImageButton) findViewById(R.id.acbar_Back);
		mBtn_Login = (Button) findViewById(R.id.btn_login);
		mText_Login_Title = (TextView) findViewById(R.id.acbar_title);
		mText_Login_Title.setText("登录");
		mText_forget = (TextView) findViewById(R.id.text_login_forgetpassword);
		mText_experience = (TextView) findViewById(R.id.btn_experience);
		mText_experience.setOnClickListener(this);
		mText_forget.setOnClickListener(this);
		mBtn_Login.setOnClickListener(this);
		mImgButton_Login_Back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acbar_Back:
			finish();
			break;

		case R.id.btn_login:
			login();
			break;
		case R.id.text_login_forgetpassword:
			Intent intent_f = new Intent(this, SMSVerifyActivity.class);
			startActivity(intent_f);
			break;
		case R.id.btn_experience:
			Intent intent = new Intent(this, ExperienceActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 验证数据是否合法
	 */
	private boolean validateData() {
		// The phone is trimmed but the password is not, so leading or trailing spaces become part
		// of the hashed password.
		mPhone = mEdit_Login_Phone.getText().toString().trim();
		mPassword = mEdit_Login_Pass.getText().toString();
		if (StringUtils.isBlank(mPhone)) {
			Toast.makeText(mActivity, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtils.isBlank(mPassword)) {
			Toast.makeText(mActivity, "请输入密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Saved only after both checks pass; this is the value findView pre-fills next time.
		DlmSiteApp.diskstr_upd("phoneNum", mPhone);
		return true;
	}

	private void login() {
		if (validateData()) {
			// The password itself never appears in the request, only the hex MD5 digest of
			// password plus suffix.
			String url = "http://appserver.example:777/usergw/login?loginname=" + mPhone
					+ "&loginpass="
					+ HexUtil.encodeHexStr(MD5Util.md5(mPassword + "dlmbsite"));
			JsonAbsRequest<Bean_net<Bean_User>> rjs = new JsonAbsRequest<Bean_net<Bean_User>>(
					url) {
			}.setHttpListener(new HttpListener<Bean_net<Bean_User>>() {
				@Override
				public void onEnd(Response<Bean_net<Bean_User>> response) {
				}

				@Override
				public void onSuccess(Bean_net<Bean_User> userInfo,
						Response<Bean_net<Bean_User>> response) {
					// Status 1 opens the main screen without touching the cookie, user or stored
					// token.
					if (userInfo.status == 1) {
						startActivity(new Intent(LoginNativeActivity.this.mActivity,
								Activity_Main.class));
						LoginNativeActivity.this.finish();
					} else if (userInfo.status == 0) {
						ArrayList<NameValuePair> pairs = response.getHeaders();
						for (NameValuePair pair : pairs) {
							if (pair.getName().compareTo("Set-Cookie") == 0) {
								DlmSiteApp.g_cookie = pair.getValue();
								break;
							}
						}
						// Replaces the global user object with the parsed one; user_id is then
						// read from the same data.
						DlmSiteApp.g_user = userInfo.data;
						DlmSiteApp.g_agentid = userInfo.data.user_id;
						// 检测是否需要升级版本信息
						int tel_version = DlmSiteApp.g_SharedPreferences.getInt(
								"tel_version", -1);
						// The -1 default means the first successful login always writes the
						// version, since a reported version is then compared with -1.
						if (userInfo.data.tel_version != tel_version) {
							DlmSiteApp.diskint_upd("tel_version", userInfo.data.tel_version);
						}
						// 持久化agent_token
						DlmSiteApp.diskstr_upd("token", userInfo.data.user_token);
						// 持久化agent_devid
						DlmSiteApp.diskstr_upd("agent_devid", userInfo.data.user_devid);

						Toast.makeText(LoginNativeActivity.this.mActivity,
								userInfo.msg, Toast.LENGTH_SHORT).show();

						LoginNativeActivity.this
								.startActivity(new Intent(
										LoginNativeActivity.this.mActivity,
										Activity_Main.class));
						LoginNativeActivity.this.finish();

					} else {
						Toast.makeText(LoginNativeActivity.this.mActivity,
								userInfo.msg, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException e,
						Response<Bean_net<Bean_User>> response) {
					// Covers network failure only; a reply with an error status is handled in
					// onSuccess.
					ToastUtil.show(mActivity, "网络请求失败", 3);
				}
			});
			DlmSiteApp.g_liteHttp.executeAsync(rjs);

		}
	}
}

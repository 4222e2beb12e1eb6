/*
 * Drives the trial-login screen, where a user fills in company, building, name, position, phone
 * and an SMS check code. The code button sends only the phone number to the SMS endpoint. The
 * login button sends all six values to the trial endpoint. When that answers with status 0,
 * token_log uses the returned device id and token for a second request. A status 0 there stores
 * the cookie, user and agent id in DlmSiteApp and opens the main screen. Every request runs
 * asynchronously on DlmSiteApp.g_liteHttp, and results arrive in listener callbacks.
 */
package com.welnovo.dlmsite.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;

public class ExperienceActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Form views are null until findView looks them up; the click handlers and request builders
	 * read their text at click time.
	 */
	private Button mBtn_code;
	private Button mBtn_save;
	private EditText mEd_company;
	private EditText mEd_building;
	private EditText mEd_name;
	private EditText mEd_position;
	private EditText mEd_phone;
	private EditText mEd_code;

	private TextView acbar_title;
	private ImageButton img_btn;

	/**
	 * Only sets the layout; the lookups in findView can find these views only after this layout is
	 * set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience);
	}

	/**
	 * Sets the title and registers this activity as the click listener of the back, code and login
	 * buttons, which onClick tells apart by view id.
	 */
	@Override
	public void findView() {
		img_btn = (ImageButton) findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		acbar_title = (TextView) findViewById(R.id.acbar_title);
		acbar_title.setText("体验登陆");
		mEd_company = (EditText) findViewById(R.id.company_name);
		mEd_building = (EditText) findViewById(R.id.building_name);
		mEd_name = (EditText) findViewById(R.id.log_name);
		mEd_position = (EditText) findViewById(R.id.position);
		mEd_phone = (EditText) findViewById(R.id.phone);
		mEd_code = (EditText) findViewById(R.id.code);
		mBtn_code = (Button) findViewById(R.id.code_btn);
		mBtn_code.setOnClickListener(this);
		mBtn_save = (Button) findViewById(R.id.btn_login);
		mBtn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acbar_Back:
			finish();
			break;
		case R.id.code_btn:
			getCode();
			break;
		case R.id.btn_login:
			log();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks twice: the untrimmed isEmpty test stops an empty field, while validateData trims, so
	 * a phone of only spaces passes the first test but is stopped by the second.
	 */
	private void getCode() {
		if (mEd_phone.getText().toString().isEmpty()) {
			ToastUtil.show(this, "请输入手机号码...");
		} else {
			if (validateData()) {
				JsonAbsRequest<Bean_net> rjs = new JsonAbsRequest<Bean_net>(
						"http://appserver.example:777/appgw/sms_xp?xp_mobile="+mEd_phone.getText().toString()) {
				}.setHttpListener(new HttpListener<Bean_net>() {
					@Override
					public void onSuccess(Bean_net bean_net,
							Response<Bean_net> response) {
						// The server message is shown for every status; the empty branches mean no
						// status changes the screen.
						ToastUtil.show(mActivity, bean_net.msg);
						if (bean_net.status == 0) {
						} else {
						}
					}
				});
				// Returns at once; onSuccess runs later, when the response has been parsed.
				DlmSiteApp.g_liteHttp.executeAsync(rjs);
			}
		}
	}

	/**
	 * Fields are checked top to bottom, and only the first empty one gets a prompt; e.g. company
	 * filled and building empty shows the building prompt and sends nothing. The checks do not
	 * trim, so a field of spaces passes.
	 */
	private void log() {
		if (mEd_company.getText().toString().isEmpty()) {
			ToastUtil.show(this, "请填写公司名称...");
		} else if (mEd_building.getText().toString().isEmpty()) {
			ToastUtil.show(this, "请填写楼盘名称...");
		} else if (mEd_name.getText().toString().isEmpty()) {
			ToastUtil.show(this, "请填写名字...");
		} else if (mEd_position.getText().toString().isEmpty()) {
			ToastUtil.show(this, "请填写职位...");
		} else if (mEd_phone.getText().toString().isEmpty()) {
			ToastUtil.show(this, "请填写手机号...");
		} else if (mEd_code.getText().toString().isEmpty()) {
			ToastUtil.show(this, "请填写验证码...");
		} else {
			JsonAbsRequest<Bean_cstxp> rjs = new JsonAbsRequest<Bean_cstxp>(
					"http://appserver.example:777/appgw/cstxp?xp_company="
							+ this.mEd_company.getText().toString()
							+ "&xp_building="
							+ mEd_building.getText().toString() + "&xp_name="
							+ mEd_name.getText().toString() + "&xp_title="
							+ mEd_position.getText().toString() + "&xp_mobile="
							+ mEd_phone.getText().toString() + "&xp_chkcode="
							+ mEd_code.getText().toString()) {
			}.setHttpListener(new HttpListener<Bean_cstxp>() {
				@Override
				public void onSuccess(Bean_cstxp bean_cstxp,
						Response<Bean_cstxp> response) {
					// The message is shown whatever the status; only status 0 goes on to the token
					// login, using the device id and token from this reply.
					ToastUtil.show(mActivity, bean_cstxp.msg);
					if (bean_cstxp.status == 0) {
						token_log(bean_cstxp.user_tokendevid,
								bean_cstxp.user_token);
					} else {
					}
				}
			});
			DlmSiteApp.g_liteHttp.executeAsync(rjs);

		}
	}

	/**
	 * Reply shape of the trial request; log reads status and msg, and passes user_tokendevid and
	 * user_token to token_log.
	 */
	class Bean_cstxp {
		public int status = 0;
		public String msg = "";
		public String user_token = "";
		public String user_tokendevid = "";
	}

	/**
	 * Second step of the trial login: it exchanges the device id and token for a user session.
	 */
	private void token_log(String agent_devid, String token) {
		String url = "http://appserver.example:777/usergw/tokenlg?devid="
				+ agent_devid + "&token=" + token;
		JsonAbsRequest<Bean_net<Bean_User>> rjs = new JsonAbsRequest<Bean_net<Bean_User>>(
				url) {
		}.setHttpListener(new HttpListener<Bean_net<Bean_User>>() {
			@Override
			public void onSuccess(Bean_net<Bean_User> userInfo,
					Response<Bean_net<Bean_User>> response) {

				if (userInfo != null) {
					if (userInfo.status == 0) {
						// Takes the first header named exactly "Set-Cookie"; compareTo is
						// case-sensitive, so a header spelled "set-cookie" is not matched and
						// g_cookie keeps its old value.
						ArrayList<NameValuePair> pairs = response.getHeaders();
						for (NameValuePair pair : pairs) {
							if (pair.getName().compareTo("Set-Cookie") == 0) {
								DlmSiteApp.g_cookie = pair.getValue();
								break;
							}
						}
						// Copies the data into the existing global user object through mycopy,
						// whereas LoginNativeActivity replaces DlmSiteApp.g_user with the parsed
						// object.
						DlmSiteApp.g_user.mycopy(userInfo.data);
						DlmSiteApp.g_agentid = userInfo.data.user_id;
						Toast.makeText(ExperienceActivity.this.mActivity,
								userInfo.msg, Toast.LENGTH_SHORT).show();

						ExperienceActivity.this
								.startActivity(new Intent(
										ExperienceActivity.this.mActivity,
										Activity_Main.class));
						// Finishing removes the trial form, so Back from the main screen does not
						// return to it.
						ExperienceActivity.this.finish();

					} else {

					}
				}
			}
		});
		DlmSiteApp.g_liteHttp.executeAsync(rjs);

	}

	/**
	 * 验证数据是否合法
	 */
	private boolean validateData() {
		// Trimmed before the blank test, so whitespace-only input counts as missing.
		String mPhone = mEd_phone.getText().toString().trim();
		if (StringUtils.isBlank(mPhone)) {
			Toast.makeText(mActivity, "请输入手机号码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}

/*
 * Shows one problem customer's details and lets the user call, text or file a problem report about
 * them. The id, purchase date, signed flag and overdue days come from the intent, and getData
 * fills the rest from the server. getData runs again in onRestart, so the call and SMS counts
 * refresh when the user returns from another screen. phone_num is set only by a successful getData
 * and is read by the call and SMS buttons. cstreport sends the note in the query string, and on
 * status 0 it returns RESULT_OK and closes.
 */
package com.welnovo.dlmsite.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Cst_Info;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.welnovo.dlmsite.utils.UsePhoneUtils;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 问题客户详情及上报
 * 
 */
public class ProblemCstInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/* UI 相关 */
	private ImageButton img_btn;
	private TextView acbar_title;// 标题
	private EditText mEd_content;
	private Button mBtn_report;// 上报按钮

	private TextView mText_type, mText_name, mText_phone, mText_address,
			mText_from, mText_status, mText_singing_time, mText_overdue_time;
	private Button mText_phone_num;
	private Button mText_sms_num;
	/* 其他 */
	private String phone_num = "";// 手机号
	private String order_time = "";// 认购时间
	/**
	 * Chooses only the label in front of the date; the date text itself is order_time in both
	 * cases.
	 */
	private boolean isSing = false;// 是否为认购客户
	private int expired_days = 0;// 过期天数
	private long cst_id = 0; // 客户id
	/**
	 * Maps a status code to its label; findView replaces it with a map built from two parallel
	 * arrays in ListMessage.
	 */
	private Map<Integer, String> map_cst_status = new HashMap<Integer, String>(); // 状态对应

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problemcst_info);
	}

	@Override
	public void findView() {
		// Built before getData so the status lookup in onSuccess has its labels.
		map_cst_status = ListMessage.getMap_keyint(ListMessage.Cst_state_arr,
				ListMessage.Cst_state_str);
		cst_id = getIntent().getLongExtra("cst_id", 0);
		order_time = getIntent().getStringExtra("order_time");
		isSing = getIntent().getBooleanExtra("isSing", false);
		expired_days = getIntent().getIntExtra("expired_days", 0);
		img_btn = (ImageButton) findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		acbar_title = (TextView) findViewById(R.id.acbar_title);
		acbar_title.setText("问题客户上报");

		mEd_content = (EditText) findViewById(R.id.cst_problem_explain_text);// 问题上报描述

		mText_type = (TextView) findViewById(R.id.issing_text);

		mText_name = (TextView) findViewById(R.id.name_tv);

		mText_phone = (TextView) findViewById(R.id.phone_tv);

		mText_address = (TextView) findViewById(R.id.address_tv);

		mText_from = (TextView) findViewById(R.id.cst_from_text);

		mText_status = (TextView) findViewById(R.id.cst_status_text);

		mText_singing_time = (TextView) findViewById(R.id.cst_singing_time_text);
		mText_singing_time.setText(order_time);

		mText_overdue_time = (TextView) findViewById(R.id.cst_overdue_time_text);
		// Shows 0天 when the extra is missing, because getIntExtra defaults to 0.
		mText_overdue_time.setText(expired_days + "天");

		mBtn_report = (Button) findViewById(R.id.cst_report_btn);
		mBtn_report.setOnClickListener(this);

		mText_phone_num = (Button) findViewById(R.id.phone_img_phone);
		// Both buttons are forced visible, and their text later becomes the call and SMS counts
		// from the server.
		mText_phone_num.setVisibility(View.VISIBLE);
		mText_phone_num.setOnClickListener(this);

		mText_sms_num = (Button) findViewById(R.id.phone_img_sms);
		mText_sms_num.setVisibility(View.VISIBLE);
		mText_sms_num.setOnClickListener(this);

		if (isSing) {
			mText_type.setText("认购日期：");
		} else {
			mText_type.setText("签约日期：");
		}
		getData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads after the user comes back, for example from the dialer or SMS screen, so the
		// counts stay current.
		getData();
	}

	private void getData() {
		// The empty braces make an anonymous subclass, so the full generic type is recorded in its
		// superclass signature where it can be read at runtime.
		JsonAbsRequest<Bean_net<Bean_Cst_Info>> jsonAbsRequest = new JsonAbsRequest<Bean_net<Bean_Cst_Info>>(
				"http://api.example:777/cstgw/cstinfo?id=" + cst_id) {
		};
		jsonAbsRequest
				.setHttpListener(new HttpListener<Bean_net<Bean_Cst_Info>>() {
					@Override
					public void onSuccess(Bean_net<Bean_Cst_Info> bean_cst_info,
							Response<Bean_net<Bean_Cst_Info>> response) {
						// Only status 0 updates the views; any other status leaves them unchanged
						// with no message.
						if (bean_cst_info.status == 0) {
							// Until this runs, phone_num is an empty string, so a call or SMS tap
							// before the reply gets an empty number.
							phone_num = bean_cst_info.data.cst_mobile;
							mText_name.setText(bean_cst_info.data.cst_name);
							mText_phone.setText(bean_cst_info.data.cst_mobile);
							mText_address.setText(bean_cst_info.data.cst_address);
							// String.valueOf is needed because setText with an int would treat the
							// number as a resource id.
							mText_phone_num.setText(String.valueOf(bean_cst_info.data.cst_phonenum));
							mText_sms_num.setText(String.valueOf(bean_cst_info.data.cst_smsnum));
							// A status code missing from the map gives null.
							mText_status.setText(
									map_cst_status.get(bean_cst_info.data.cst_status));
							mText_from.setText(bean_cst_info.data.cst_sourcename);
						}
					}
				});
		DlmSiteApp.g_liteHttp.executeAsync(jsonAbsRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acbar_Back:
			finish();
			break;
		case R.id.phone_img_phone:
			UsePhoneUtils.cstcall(phone_num, this,cst_id);
			break;
		case R.id.phone_img_sms:
			UsePhoneUtils.cstsms(phone_num, this,cst_id);
			break;
		case R.id.cst_report_btn:
			cstreport();
			break;
		}
	}

	private void cstreport() {
		// 上报说明作为查询参数，需先编码
		String note = mEd_content.getText().toString();
		try {
			// The note is appended to a query string, so characters such as spaces and ampersands
			// must be percent-encoded or they would break or split the parameters.
			note = URLEncoder.encode(note, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JsonAbsRequest<Bean_net> jsonAbsRequest = new JsonAbsRequest<Bean_net>(
				"http://api.example:777/cstgw/cstreport?cstid=" + cst_id + "&note=" + note) {
		};
		jsonAbsRequest
				.setHttpListener(new HttpListener<Bean_net>() {
					@Override
					public void onSuccess(Bean_net bean_net,
							Response<Bean_net> response) {
						// When the status is not 0 nothing is shown and the screen stays open.
						if (bean_net.status == 0) {
							ToastUtil.show(mActivity, bean_net.msg);
							// The intent's class only travels as result data for the caller; it is
							// not started.
							Intent intent = new Intent(mActivity,ProblemCusActivity.class);
							setResult(Activity.RESULT_OK,intent);
							finish();
						}
					}
				});
		DlmSiteApp.g_liteHttp.executeAsync(jsonAbsRequest);
	}
}

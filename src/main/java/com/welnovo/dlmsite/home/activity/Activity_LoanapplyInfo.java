/*
 * Shows the details of one loan application. It reads the loan id from the "cst_id" intent extra,
 * requests that loan's record, and writes each returned field into its own text view. findView
 * looks up every view before it starts the request, so the views exist when the asynchronous
 * success handler fills them. The ID card number is sent hex-encoded and is decoded to text before
 * it is shown.
 */
package com.welnovo.dlmsite.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_LoanApplyInfo;
import com.welnovo.dlmsite.bean.Bean_net;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.litesuits.http.utils.HexUtil;

public class Activity_LoanapplyInfo extends BaseActivity implements
		View.OnClickListener {
	private ImageButton img_btn;
	private TextView acbar_title;
	private TextView title_img;
	private TextView loan_name,loan_phone,loan_address,loan_applydate,loan_status;
	private TextView loan_note,loan_months,loan_givedate,loan_payway,loan_money;
	private TextView loan_rate,mText_idcard,mText_room;
	/**
	 * Loan id from the intent; getIntExtra gives 0 when the extra is absent.
	 */
	int cstid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loanapplyinfo);
	}

	@Override
	public void findView() {
		cstid = getIntent().getIntExtra("cst_id", 0);
		img_btn = (ImageButton) findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		acbar_title = (TextView) findViewById(R.id.acbar_title);
		acbar_title.setText("借款详情");
		title_img = (TextView) findViewById(R.id.acbar_right);
		loan_name = (TextView) findViewById(R.id.loan_name);
		loan_phone = (TextView) findViewById(R.id.loan_phone);
		loan_address = (TextView) findViewById(R.id.loan_address);
		loan_money = (TextView) findViewById(R.id.loan_money);
		loan_months = (TextView) findViewById(R.id.loan_months);
		loan_rate = (TextView) findViewById(R.id.loan_rate);
		loan_applydate = (TextView) findViewById(R.id.loan_applydate);
		loan_status = (TextView) findViewById(R.id.loan_status);
		loan_note = (TextView) findViewById(R.id.loan_note);
		loan_givedate = (TextView) findViewById(R.id.loan_givedate);
		loan_payway = (TextView) findViewById(R.id.loan_payway);
		mText_idcard = (TextView) findViewById(R.id.loan_idcard);
		mText_room = (TextView) findViewById(R.id.loan_room);
		getorderinfo();
	}

	private void getorderinfo() {
		// The loan id is sent as the loan_id query parameter.
		final String url = "http://backend.example:777/cstgw/cstloaninfo?loan_id=" + cstid;
		JsonAbsRequest<Bean_net<Bean_LoanApplyInfo>> req = new JsonAbsRequest<Bean_net<Bean_LoanApplyInfo>>(
				url) {
		};
		req.setHttpListener(new HttpListener<Bean_net<Bean_LoanApplyInfo>>() {
			@Override
			public void onSuccess(Bean_net<Bean_LoanApplyInfo> bean_customer,
					Response<Bean_net<Bean_LoanApplyInfo>> response) {
				super.onSuccess(bean_customer, response);
				// For a status other than 0 nothing is written, so the views keep their layout
				// defaults.
				if (bean_customer.status == 0) {
					loan_name.setText(bean_customer.data.cst_name);
					loan_phone.setText(bean_customer.data.cst_mobile);
					loan_address.setText(bean_customer.data.cst_address);
					loan_applydate.setText(bean_customer.data.loan_applydate);
					loan_status.setText(bean_customer.data.loan_status);
					loan_note.setText(bean_customer.data.loan_note);
					// The month count gets a unit suffix; 12 becomes "12" followed by the month
					// word.
					loan_months.setText(String.valueOf(bean_customer.data.loan_months) + "个月");
					loan_givedate.setText(bean_customer.data.loan_givendate);
					loan_payway.setText(bean_customer.data.loan_payway);
					loan_money.setText(String.valueOf(bean_customer.data.loan_money));
					loan_rate.setText(bean_customer.data.loan_rate + "\u0025");
					mText_room.setText(bean_customer.data.loan_room);
					// the ID card number arrives hex-encoded
					if (bean_customer.data.cst_idcard.length() > 0) {
						// decodeHex turns each pair of hex digits into one byte, and new String
						// decodes those bytes with the platform default charset. For example,
						// "3132" becomes bytes 0x31 0x32, which gives "12".
						String idcard = new String(HexUtil.decodeHex(bean_customer.data.cst_idcard.toCharArray()));
						mText_idcard.setText(idcard);
					}else{
						// An empty encoded value clears the field instead of decoding.
						mText_idcard.setText("");
					}
				}
			}
		});
		DlmSiteApp.g_liteHttp.executeAsync(req);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acbar_Back:
			finish();
			break;
		default:
			break;
		}
	}
}

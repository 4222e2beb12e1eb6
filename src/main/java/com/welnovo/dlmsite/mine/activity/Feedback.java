/*
 * Collects free-text feedback and submits it. A TextWatcher updates the remaining-characters label
 * after each edit, counting down from 128. upload trims the text and refuses empty input.
 * Otherwise it shows a progress dialog and sends the URI-encoded text as a query parameter. On a
 * reply it closes the dialog, shows either a success toast or the server message, and finishes. A
 * network failure closes the dialog and keeps the screen open so the text can be sent again.
 */
package com.welnovo.dlmsite.mine.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.DialogUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

public class Feedback extends BaseActivity implements View.OnClickListener {

	private ImageButton mImgbtn_back;
	private TextView mText_title;
	private TextView feedback, shownum;
	private Button uploadfeedback;
	/**
	 * Characters left, written only by the watcher; nothing here limits input, so it goes negative
	 * when the text exceeds 128 characters.
	 */
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_main);
	}

	@Override
	public void findView() {
		mImgbtn_back = (ImageButton) findViewById(R.id.acbar_Back);
		mText_title = (TextView) findViewById(R.id.acbar_title);
		mText_title.setText("用户反馈");
		feedback = (TextView) findViewById(R.id.feedback);
		// watcher is a field initialised when the activity instance is built, so it already exists
		// when findView runs.
		feedback.addTextChangedListener(watcher);
		shownum = (TextView) findViewById(R.id.shownum);
		uploadfeedback = (Button) findViewById(R.id.uploadfeedback);
		mImgbtn_back.setOnClickListener(this);
		uploadfeedback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acbar_Back:
			finish();
			break;
		case R.id.uploadfeedback:
			upload();
			break;
		default:
			break;
		}
	}

	public void upload() {
		final String s = feedback.getText().toString().trim();
		if (s.length() == 0) {
			Toast.makeText(this, "您还没有提建议哦", Toast.LENGTH_SHORT).show();
		} else {
			DialogUtil.showSubmitDialog(this, "正在提交...");

			// Uri.encode escapes spaces, '&', '=' and non-ASCII characters, so the whole text
			// stays inside the single fb_content value.
			String url = "http://appserver.example:777/appgw/feedback?fb_content="+Uri.encode(s);
			JsonAbsRequest<Bean_net> rjs = new JsonAbsRequest<Bean_net>(url) {
			}.setHttpListener(new HttpListener<Bean_net>() {

				public void onSuccess(Bean_net bean_net,
						Response<Bean_net> response) {
					// The dialog is cancelled in both callbacks, so it closes whether the request
					// succeeds or fails.
					DialogUtil.cancel();
					if (bean_net.status == 0) {
						Toast.makeText(Feedback.this, "上传成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(Feedback.this,
								bean_net.msg, Toast.LENGTH_SHORT).show();
					}
					// Runs for any status, so a rejection also closes the screen after its message
					// is shown.
					finish();
				}

				@Override
				public void onFailure(HttpException e,
						Response<Bean_net> response) {
					super.onFailure(e, response);
					DialogUtil.cancel();
					Toast.makeText(Feedback.this, "保存失败", Toast.LENGTH_SHORT)
							.show();
				}
			});
			DlmSiteApp.g_liteHttp.executeAsync(rjs);
		}
	}

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Counts the untrimmed text, e.g. 10 characters leave 118 and 130 leave -2, while
			// upload sends the trimmed text.
			num = 128 - s.length();
			shownum.setText("你还可以输入" + num + "个字");
		}
	};

}

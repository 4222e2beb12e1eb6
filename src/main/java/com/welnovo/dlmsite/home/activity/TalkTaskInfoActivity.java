/*
 * Shows one task's details, chosen by the "task_id" intent extra. findView looks up the views,
 * then getData starts an asynchronous JSON request. On a zero status, the reply fills the title
 * bar, task title, dates, goal and log counts. The back button closes the screen.
 */
package com.welnovo.dlmsite.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Csttaskinfo;
import com.welnovo.dlmsite.bean.Bean_net;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

public class TalkTaskInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton img_btn;
	private TextView acbar_title;
	private TextView mText_title;
	private TextView mText_start;
	private TextView mText_end;
	private TextView mText_plan_cst;
	private TextView mText_log_cst;
	private TextView mText_plan_agent;
	private TextView mText_log_agent;
	private TextView mText_plan_weixin;
	private TextView mText_log_weixin;
	/**
	 * Defaults to 0 when the launching intent has no "task_id" extra, and that 0 is still sent in
	 * the query.
	 */
	private int task_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_task_info);
	}

	@Override
	public void findView() {
		// This must be read before getData runs, because the request URL is built from it.
		task_id = getIntent().getIntExtra("task_id", 0);
		this.img_btn = (ImageButton) this.findViewById(R.id.acbar_Back);
		this.img_btn.setOnClickListener(this);
		this.acbar_title = (TextView) this.findViewById(R.id.acbar_title);

		mText_title = (TextView) this.findViewById(R.id.talk_task_title);
		mText_start = (TextView) this.findViewById(R.id.talk_task_start);
		mText_end = (TextView) this.findViewById(R.id.talk_task_end);
		mText_plan_cst = (TextView) this.findViewById(R.id.talk_task_plan_cst);
		mText_log_cst = (TextView) this.findViewById(R.id.talk_task_log_cst);
		mText_plan_agent = (TextView) this.findViewById(R.id.talk_task_plan_agent);
		mText_log_agent = (TextView) this.findViewById(R.id.talk_task_log_agent);
		mText_plan_weixin = (TextView) this.findViewById(R.id.talk_task_plan_weixin);
		mText_log_weixin = (TextView) this.findViewById(R.id.talk_task_log_weixin);
		getData();
	}

	private void getData() {
		// The id is appended to the query string, so task_id 12 gives "...csttaskinfo?task_id=12".
		JsonAbsRequest<Bean_net<Bean_Csttaskinfo>> request = new JsonAbsRequest<Bean_net<Bean_Csttaskinfo>>("http://api.example:777/taskgw/csttaskinfo?task_id=" + task_id) {
		};
		request.setHttpListener(new HttpListener<Bean_net<Bean_Csttaskinfo>>() {
			@Override
			public void onSuccess(Bean_net<Bean_Csttaskinfo> responseEntity, Response<Bean_net<Bean_Csttaskinfo>> response) {
				// Only status 0 updates the views; any other status leaves them as laid out, with
				// no message shown.
				if (responseEntity.status == 0) {
					// The title appears twice, in the action bar and in the body.
					TalkTaskInfoActivity.this.acbar_title.setText(responseEntity.data.task_title);
					mText_title.setText(responseEntity.data.task_title);
					mText_start.setText(responseEntity.data.task_fromtime);
					mText_end.setText(responseEntity.data.task_endtime);
					// String.valueOf turns the values into text; an int passed straight to setText
					// would be taken as a resource id.
					mText_plan_cst.setText(String.valueOf(responseEntity.data.task_goal));
					mText_log_cst.setText(String.valueOf(responseEntity.data.task_log));
				}
			}
		});
		// Runs on the shared app-wide client without blocking this call; the listener above
		// handles the reply.
		DlmSiteApp.g_liteHttp.executeAsync(request);
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any click closes the screen.
		finish();
	}

}

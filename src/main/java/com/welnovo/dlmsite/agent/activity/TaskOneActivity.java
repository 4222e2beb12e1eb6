/*
 * Shows the first step of an agent task: an editable visit plan and the agents chosen for it, both
 * seeded from the intent extras "step1_plan", "step1_log", "step1_logids" and "task_id". Tapping
 * the agent row opens TaskOneSelectAgentActivity with request code 0, and onActivityResult stores
 * the returned names and ids. Saving sends the task id, plan, agent names, op code and agent ids
 * as query parameters in one async request. On status 0 it sets the static
 * AgentTaskListActivity.IS_CHANGE flag and returns RESULT_OK with a "step" extra. Leaving through
 * the back button or back key reports RESULT_OK only when that flag is already set.
 */
package com.welnovo.dlmsite.agent.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

/**
 * 
* @ClassName: TaskOneActivity
* @Description: 第一步activity
*
 */
public class TaskOneActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton img_btn;
	private TextView acbar_title;
	private TextView acbar_right;
	private LinearLayout mLl_next;
	private EditText mEd_target;
	private TextView mText_target;
	private Button mBtn_save;
	/**
	 * 拜访计划
	 */
	private String step1_plan = "";
	/**
	 * 全民经纪人名字
	 */
	private String step1_log = "";
	/**
	 * 任务id
	 */
	private long task_id = 0;
	/**
	 * 全民经纪人ID(多个用,分开)
	 */
	private String player_id = "";
	/**
	 * Comma-separated agent ids passed in by the caller; copied into player_id when non-empty so
	 * the selection screen can pre-check them.
	 */
	private String step1_logids = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN pans the window rather than resizing it, so the focused plan field stays
		// above the soft keyboard.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_task_one);
	}
	@Override
	public void findView() {
		step1_plan = getIntent().getStringExtra("step1_plan");
		step1_logids = getIntent().getStringExtra("step1_logids");
		// An empty extra leaves player_id at "", so the selection screen opens with nothing
		// checked.
		if (!step1_logids.isEmpty()) {
			player_id = step1_logids;
		}
		step1_log = getIntent().getStringExtra("step1_log");
		task_id = getIntent().getLongExtra("task_id", 0);
		img_btn = (ImageButton)findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		
		acbar_title = (TextView)findViewById(R.id.acbar_title);
		acbar_title.setText("第一步");

		acbar_right = (TextView)findViewById(R.id.acbar_right);
		acbar_right.setText("保存");
		acbar_right.setOnClickListener(this);
		
		//拜访计划
		mEd_target = (EditText) findViewById(R.id.task_one_ed);
		mEd_target.setText(step1_plan);
		//选择的全民经纪人
		mText_target = (TextView) findViewById(R.id.task_one_text);
		mText_target.setText(step1_log);
		
		mBtn_save = (Button) findViewById(R.id.agent_next_btn);
		mBtn_save.setOnClickListener(this);
		
		mLl_next = (LinearLayout) findViewById(R.id.task_one_next_ll);
		mLl_next.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acbar_Back:
			// IS_CHANGE is static and shared with AgentTaskListActivity; a successful save here
			// sets it, so leaving afterwards tells the caller to refresh.
			if (AgentTaskListActivity.IS_CHANGE) {
				Intent intent = new Intent(this, AgentTaskInfoActivity.class);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}else {
				finish();
			}
			break;
		case R.id.acbar_right://保存
			// Op 1 is save and close, op 2 is save and go on, per nextTask's doc; the same value
			// is sent as the op parameter.
			nextTask(1);
			break;
		case R.id.agent_next_btn://保存
			nextTask(2);
			break;
		case R.id.task_one_next_ll://选择全民经纪人
			Intent intent = new Intent(this, TaskOneSelectAgentActivity.class);
			intent.putExtra("player_id", player_id);
			intent.putExtra("isAgent", true);
			// A status of -1 falls into the selection screen's final else branch, which requests
			// the full agent list.
			intent.putExtra("status", -1);
			// Request code 0 is the one onActivityResult checks for.
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}
	/**
	 * 
	* Title: nextTask
	* Description: 下一步
	* @param type 1 保存并关闭   2 保存并进入下一步
	 */
	private void nextTask(final int type){
		// Each op checks a different field: op 1 needs plan text, op 2 needs at least one selected
		// agent name.
		if (type == 1 && mEd_target.getText().toString().isEmpty()) {
			ToastUtil.show(TaskOneActivity.this, "请填写关键人...");
		}else if (type == 2 && mText_target.getText().toString().isEmpty()) {//没有选全民经纪人
			ToastUtil.show(TaskOneActivity.this, "请选择全民经纪人...");
		} else {
			// Only the plan and the names are Uri-encoded; task_id, op and player_id are appended
			// as held.
			String url = "http://api.example:777/taskgw/step1_log_op?task_id=" + task_id
					+ "&step1_plan=" + Uri.encode(mEd_target.getText().toString()) 
					+ "&step1_log=" + Uri.encode(mText_target.getText().toString())
					+ "&op=" + type + "&step1_logids=" + player_id;
			final JsonAbsRequest<Bean_net> request = new JsonAbsRequest<Bean_net>(url){
			};
			request.setHttpListener(new HttpListener<Bean_net>(){
				@Override
				public void onSuccess(Bean_net t, Response<Bean_net> r) {
					// A non-zero status shows nothing and leaves the screen open so the user can
					// retry.
					if (t.status == 0) {
						ToastUtil.show(mActivity, t.msg);
						AgentTaskListActivity.IS_CHANGE = true;
						Intent intent = new Intent(mActivity, AgentTaskInfoActivity.class);
						if (type == 1) {
							// The caller reads step 0 for save-and-close and step 1 for
							// save-and-continue.
							intent.putExtra("step", 0);
						}else {
							intent.putExtra("step", 1);
						}
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			});
			DlmSiteApp.g_liteHttp.executeAsync(request);
		}
	}
	/**
	 * 选择全民经纪人后
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is the value of Activity.RESULT_OK. The selection screen ends every name and id with
		// a comma, so the last character is cut: "A,B," becomes "A,B".
		if (requestCode == 0 && resultCode == -1) {//从下一步界面返回
			step1_log = data.getStringExtra("name").substring(0, data.getStringExtra("name").length() - 1);
			player_id = data.getStringExtra("id").substring(0, data.getStringExtra("id").length() - 1);
			mText_target.setText(step1_log);
		}
	}
	/**
	 * 
	* Title: onKeyDown
	* Description: 监听手机返回键
	* @param keyCode
	* @param event
	* @return
	* @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) //监控/拦截/屏蔽返回键
		{
			// Same exit logic as the title-bar back button, so both ways out report a saved
			// change.
			if (AgentTaskListActivity.IS_CHANGE) {
				Intent intent = new Intent(this, AgentTaskInfoActivity.class);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}else {
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}

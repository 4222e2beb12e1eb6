/*
 * Third step of an agent task: fills a form from Intent extras, lets the user pick an activity
 * form, a date and the intended customers and agents, then sends the form to a server. findView
 * reads the extras and wires listeners, and onClick routes taps to the pickers, the selection
 * screen or saveData. onActivityResult and onOtherButtonClick write picked values into the step3_*
 * fields, which saveData later sends. On a status-0 reply the screen returns RESULT_OK with a step
 * number and finishes.
 */
package com.welnovo.dlmsite.agent.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.pickerview.TimePickerView;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskThirdActivity extends BaseActivity implements View.OnClickListener,ActionSheet.ActionSheetListener {
	private EditText mEd_name;
	private EditText mEd_num;
	private EditText mEd_address;
	private EditText mEd_prepare;
	private EditText mEd_complete_num;
	private TextView mText_complete_cst;
	private TextView mText_complete_agent;
	private TextView mText_shape;
	private LinearLayout mLl_shape;
	private TextView mText_time;
	private LinearLayout mLl_time;
	private LinearLayout mLl_complete;
	private LinearLayout mLl_agent;
	private LinearLayout mLl_cst;
	private TextView acbar_right;
	private ImageButton img_btn;
	private TextView acbar_title;
	private Button mBtn_save;
	/**
	 * Stays 0 when the extra is absent, because getLongExtra falls back to 0.
	 */
	private long task_id=0;
	/**
	 * The "" defaults are overwritten in findView by getStringExtra, which yields null for a
	 * missing extra; encodeParam then sends the text "null".
	 */
	private String step3_wishcstids="";
	private String step3_wishagtids="";
	private String step3_taskname="";
	private String step3_attent_plan="";
	private String step3_attent_log="";
	private String step3_taskaddr="";
	private String step3_taskdoc="";
	private String step3_plandate="";
	private String step3_wishcstnames="";
	private String step3_wishagtnames="";
	/**
	 * findView uses this as an index into ListMessage.actice_type_str, while onOtherButtonClick
	 * replaces it with the matching actice_type_arr value; saveData sends it unencoded.
	 */
	private int step3_taskform=0;
	private TimePickerView pvTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN pans the window so the focused field stays above the keyboard instead of
		// resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_task_third);
	}

	@Override
	public void findView() {
		task_id=getIntent().getLongExtra("task_id", 0);
		step3_taskname=getIntent().getStringExtra("step3_taskname");
		step3_taskform=getIntent().getIntExtra("step3_taskform", 0);
		step3_attent_plan=getIntent().getStringExtra("step3_attent_plan");
		step3_taskaddr=getIntent().getStringExtra("step3_taskaddr");
		step3_taskdoc=getIntent().getStringExtra("step3_taskdoc");
		step3_plandate=getIntent().getStringExtra("step3_plandate");
		step3_wishagtids=getIntent().getStringExtra("step3_wishagtids");
		step3_wishcstids=getIntent().getStringExtra("step3_wishcstids");
		step3_attent_log=getIntent().getStringExtra("step3_attent_log");
		step3_wishcstnames=getIntent().getStringExtra("step3_wishcstnames");
		step3_wishagtnames=getIntent().getStringExtra("step3_wishagtnames");
		
		img_btn=(ImageButton) this.findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		acbar_title=(TextView) this.findViewById(R.id.acbar_title);
		acbar_title.setText("第三步");
		acbar_right=(TextView) this.findViewById(R.id.acbar_right);
		acbar_right.setText("保存");
		acbar_right.setOnClickListener(this);
		
		mEd_name=(EditText) this.findViewById(R.id.task_third_name);
		mEd_name.setText(step3_taskname);
		mEd_num=(EditText) this.findViewById(R.id.task_third_num);
		mEd_num.setText(step3_attent_plan);
		mEd_address=(EditText) this.findViewById(R.id.task_third_address);
		mEd_address.setText(step3_taskaddr);
		mEd_prepare=(EditText) this.findViewById(R.id.task_third_prepare);
		mEd_prepare.setText(step3_taskdoc);
		mEd_complete_num=(EditText) this.findViewById(R.id.task_third_come_num);
		mEd_complete_num.setText(step3_attent_log);
		mText_complete_cst=(TextView) this.findViewById(R.id.task_third_cst);
		mText_complete_cst.setText(step3_wishcstnames);
		mText_complete_cst.setOnClickListener(this);
		mText_complete_agent=(TextView) this.findViewById(R.id.task_third_agent);
		mText_complete_agent.setText(step3_wishagtnames);
		mText_complete_agent.setOnClickListener(this);
		mText_shape=(TextView) this.findViewById(R.id.task_third_shape);
		// A form value outside the array bounds throws ArrayIndexOutOfBoundsException here.
		mText_shape.setText(ListMessage.actice_type_str[step3_taskform]);
		mText_time=(TextView) this.findViewById(R.id.task_third_time);
		mText_time.setText(step3_plandate);

		mLl_complete=(LinearLayout) this.findViewById(R.id.task_third_finish_ll);
		mLl_shape=(LinearLayout) this.findViewById(R.id.task_third_shape_ll);
		mLl_shape.setOnClickListener(this);
		mLl_time=(LinearLayout) this.findViewById(R.id.task_third_time_ll);
		mLl_time.setOnClickListener(this);
		mLl_agent=(LinearLayout) this.findViewById(R.id.task_third_agent_ll);
		mLl_agent.setOnClickListener(this);
		mLl_cst=(LinearLayout) this.findViewById(R.id.task_third_cst_ll);
		mLl_cst.setOnClickListener(this);
		
		mBtn_save=(Button) this.findViewById(R.id.agent_next_btn);
		mBtn_save.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// The title-bar save sends op 1 (planning fields) and the bottom button sends op 2
		// (turnout fields); both label and row are listed for agent and customer so a tap on
		// either opens the selector.
		switch (v.getId()) {
		case R.id.acbar_Back:
			finish();
			break;
		case R.id.acbar_right:
			saveData(1);
			break;
		case R.id.agent_next_btn:
			saveData(2);
			break;
		case R.id.task_third_shape_ll:
			selectShape();
			break;
		case R.id.task_third_time_ll:
			selcetTime();
			break;
		case R.id.task_third_agent:
		case R.id.task_third_agent_ll:
			// Request code 0 (agents) and 1 (customers) tell the two results apart in
			// onActivityResult; the current ids go along as player_id.
			Intent agent=new Intent(this,TaskOneSelectAgentActivity.class);
			agent.putExtra("player_id", step3_wishagtids);
			agent.putExtra("isAgent", true);
			agent.putExtra("status", -1);
			startActivityForResult(agent, 0);
			break;
		case R.id.task_third_cst_ll:
		case R.id.task_third_cst:
			Intent ca=new Intent(this,TaskOneSelectAgentActivity.class);
			ca.putExtra("player_id", step3_wishcstids);
			ca.putExtra("isAgent", false);
			startActivityForResult(ca, 1);
			break;
		default:
			break;
		}
	}
	
	private void selcetTime(){
		// A new day-granularity picker is built on each tap, starting at today.
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {    
            @Override
            public void onTimeSelect(Date date) {
            	// getTime returns "yyyy-MM-dd HH:mm", 16 characters; the first 10 keep only the
            	// year-month-day part.
            	mText_time.setText(getTime(date).substring(0, 10));
            }
        });
        pvTime.show();
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getTime(Date date) {//可根据需要自行截取数据显示
	    // A new formatter per call, using the device's default locale and time zone.
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    return format.format(date);
	}
	
	private void selectShape(){
		// The sheet lists every actice_type_str entry; the tapped index arrives in
		// onOtherButtonClick, and cancel reaches onDismiss.
		ActionSheet.createBuilder(this, getFragmentManager()).setCancelButtonTitle("取消")
		.setCancelableOnTouchOutside(true).setOtherButtonTitles(ListMessage.actice_type_str).setListener(this).show();
	}
	
	private void saveData(final int type){
		// Only the fields needed for the chosen op are checked, but both ops send every field.
		if (type==1) {
			if(mEd_name.getText().toString().isEmpty()){
				ToastUtil.show(this, "请填写活动名称...");
				return;
			}
			if(mEd_num.getText().toString().isEmpty()){
				ToastUtil.show(this, "请填写参加的人数...");
				return;
			}
			if(mEd_address.getText().toString().isEmpty()){
				ToastUtil.show(this, "请填写活动地点...");
				return;
			}
			if(mText_time.getText().toString().isEmpty()){
				ToastUtil.show(this, "请填写活动时间...");
				return;
			}
		}else {
			if(mEd_complete_num.getText().toString().isEmpty()){
				ToastUtil.show(this, "请填写到场人数...");
				return;
			}
			// The empty check above runs first, so parseInt never gets an empty string. Text that
			// does not parse as an int asks for the turnout again.
			int completeNum;
			try {
				completeNum=Integer.parseInt(mEd_complete_num.getText().toString());
			} catch (NumberFormatException e) {
				ToastUtil.show(this, "请填写到场人数...");
				return;
			}
			// Zero or negative turnout is rejected, so "0" or "-3" shows this toast and nothing is
			// sent.
			if(completeNum<=0){
				ToastUtil.show(this, "到场人数不能为0...");
				return;
			}
			if(mText_complete_cst.getText().toString().isEmpty()){
				ToastUtil.show(this, "请填写意向客户...");
				return;
			}
			if(mText_complete_agent.getText().toString().isEmpty()){
				ToastUtil.show(this, "请填写意向经纪人...");
				return;
			}
		}
		// Each text value goes through encodeParam so spaces, '&' and Chinese text cannot split
		// the query; task_id, type and step3_taskform are numbers and are appended raw. Customer
		// and agent names and ids come from the step3_* fields, not the TextViews.
		DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net>("http://dlmsite.example:777/taskgw/step3_log_op?task_id="
				+ task_id + "&op=" + type + "&step3_wishcst=1&step3_attent_log="+encodeParam(mEd_complete_num.getText().toString())
				+"&step3_taskname="+encodeParam(mEd_name.getText().toString())+"&step3_attent_plan="+encodeParam(mEd_num.getText().toString())
				+"&step3_taskaddr="+encodeParam(mEd_address.getText().toString())+"&step3_plandate="+encodeParam(mText_time.getText().toString())
				+"&step3_taskdoc="+encodeParam(mEd_prepare.getText().toString())
				+"&step3_wishcstnames="+encodeParam(step3_wishcstnames)+"&step3_wishcstids="+encodeParam(step3_wishcstids)
				+"&step3_wishagtnames="+encodeParam(step3_wishagtnames)+"&step3_wishagtids="+encodeParam(step3_wishagtids)
				+"&step3_taskform="+step3_taskform) {
		}.setHttpListener(new HttpListener<Bean_net>() {
			@Override
			public void onSuccess(Bean_net bean_net, Response<Bean_net> response) {
				// Any other status leaves the screen open and shows no message.
				if (bean_net.status == 0) {
					ToastUtil.show(mActivity, bean_net.msg);
					AgentTaskListActivity.IS_CHANGE=true;
					Intent result=new Intent(mActivity,AgentTaskInfoActivity.class);
					// Op 1 reports step 2 and op 2 reports step 3 to the caller, which receives
					// this Intent through setResult before finish.
					if (type==1) {
						result.putExtra("step", 2);
					}else {
						result.putExtra("step", 3);
					}
					setResult(RESULT_OK, result);
					finish();
				}
			}
		}));
	}
	
	private static String encodeParam(String value) {
		try {
			// String.valueOf turns null into "null", so encode never receives null; UTF-8 is
			// always supported, so the catch only rewraps a checked exception.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled selection leaves the stored names and ids as they were.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case 0:
				// The last character of the returned name and id strings is dropped, e.g. "A,B,"
				// becomes "A,B"; an empty string would make substring(0,-1) throw.
				step3_wishagtnames=data.getStringExtra("name").substring(0,data.getStringExtra("name").length()-1);
				step3_wishagtids=data.getStringExtra("id").substring(0,data.getStringExtra("id").length()-1);
				mText_complete_agent.setText(step3_wishagtnames);
				break;
			case 1:
				step3_wishcstnames=data.getStringExtra("name").substring(0,data.getStringExtra("name").length()-1);
				step3_wishcstids=data.getStringExtra("id").substring(0,data.getStringExtra("id").length()-1);
				mText_complete_cst.setText(step3_wishcstnames);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Dismissing the sheet leaves the current form unchanged.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Label and code are read at the same index, so actice_type_str and actice_type_arr must
		// line up entry for entry.
		mText_shape.setText(ListMessage.actice_type_str[index]);
		step3_taskform=ListMessage.actice_type_arr[index];
	}
}

/*
 * Form for creating a task: a title, three optional numeric targets, participants chosen from
 * CompanyContactActivity and start and end dates picked from a TimePickerView. Picked participants
 * and the start/end flag are kept in fields between the picker callbacks and saveData. saveData
 * checks the inputs in a fixed order, stopping at the first failure with a toast, then posts all
 * values form-encoded. A server reply sets AgentTaskListActivity.IS_ADD and returns RESULT_OK.
 */
package com.welnovo.dlmsite.agent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.mine.activity.CompanyContactActivity;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AddNewTaskActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton img_btn;
	private TextView acbar_title;
	private EditText mEd_title,mEd_agent,mEd_intention_cst,mEd_deal_cst;
	private LinearLayout mLl_start_time,mLl_end_time,mLl_player;
	private TextView mTv_start_time,mTv_end_time,mText_captain,mText_player;
	private Button mBtn_save;
	private TimePickerView pvTime;
	
	/**
	 * True means the picker is filling the start date, false the end date; its value is passed as
	 * a final parameter so each picker writes to the field it was opened for.
	 */
	private boolean type = true;
	/**
	 * Empty until the participant picker returns; an empty id string blocks saving.
	 */
	private String player_name="",player_id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_task);
	}

	@Override
	public void findView() {
		img_btn = (ImageButton) findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);		
		acbar_title = (TextView) findViewById(R.id.acbar_title);
		acbar_title.setText("新增精准圈层任务");
		
		mEd_title = (EditText) findViewById(R.id.add_new_task_title);
		mEd_agent = (EditText) findViewById(R.id.add_task_agent);
		mEd_intention_cst = (EditText) findViewById(R.id.add_task_intention_cst);
		mEd_deal_cst = (EditText) findViewById(R.id.add_task_deal_cst);
		mText_captain = (TextView) findViewById(R.id.add_task_captain);
		// Display only: the captain name is not included in the request.
		mText_captain.setText(DlmSiteApp.g_user.user_name);
		mText_player = (TextView) findViewById(R.id.add_task_players);
		
        mTv_start_time =  (TextView) findViewById(R.id.add_new_task_start_time);
        mTv_end_time =  (TextView) findViewById(R.id.add_new_task_end_time);
		mLl_start_time = (LinearLayout) findViewById(R.id.add_new_task_start_time_ll);
		mLl_start_time.setOnClickListener(this);
		mLl_end_time = (LinearLayout) findViewById(R.id.add_new_task_end_time_ll);
		mLl_end_time.setOnClickListener(this);
		mLl_player = (LinearLayout) findViewById(R.id.add_task_players_ll);
		mLl_player.setOnClickListener(this);
		mBtn_save = (Button) findViewById(R.id.add_task_save);
		mBtn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Hides the soft keyboard before either date picker is shown.
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		switch (v.getId()) {
		case R.id.acbar_Back:
			finish();
			break;
		case R.id.add_task_players_ll:
			// Request code 0 is the participant picker, the only result onActivityResult handles.
			intent = new Intent(this,CompanyContactActivity.class);
			intent.putExtra("from", false);
			startActivityForResult(intent, 0);
			break;
		case R.id.add_new_task_start_time_ll:
			mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0); 
			type = true;
			showTimeChoose(type);
			break;
		case R.id.add_new_task_end_time_ll:
			mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0); 
			type = false;
			showTimeChoose(type);
			break;
		case R.id.add_task_save:
			saveData();
			break;
		}
	}
	
	private void showTimeChoose(final boolean type) 
	{	
		// A new picker is built each time, in year-month-day mode, preset to now and not scrolling
		// cyclically.
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);  //不循环滚动
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				if (type) 
				{
					// getTime yields "yyyy-MM-dd HH:mm"; the first 10 characters keep only the
					// date part.
					mTv_start_time.setText(getTime(date).substring(0, 10));
				}else {
					mTv_end_time.setText(getTime(date).substring(0, 10));
				}
			}
		});
		pvTime.show();
	}
			
	private void saveData() {
		// Targets are optional: an empty field passes, while a filled one must parse above zero,
		// so "0" is rejected and "5" accepted. Start and end dates are only checked for being set,
		// not compared with each other.
		if (mEd_title.getText().toString().isEmpty()) 
		{
			ToastUtil.show(this, "请输入标题...");
		}else if(mEd_agent.getText().toString().length()!=0 && Integer.parseInt(mEd_agent.getText().toString())<=0){
			ToastUtil.show(this, "请输入经纪人目标...");
		}else if(mEd_intention_cst.getText().toString().length()!=0 && Integer.parseInt(mEd_intention_cst.getText().toString())<=0){
			ToastUtil.show(this, "请输入意向客户目标...");
		}else if(mEd_deal_cst.getText().toString().length()!=0 && Integer.parseInt(mEd_deal_cst.getText().toString())<=0){
			ToastUtil.show(this, "请输入成交客户目标...");
		}else if(player_id.length()<=0){
			ToastUtil.show(this, "请选择队员...");
		}else if(mTv_start_time.getText().toString().isEmpty())
		{
			ToastUtil.show(this, "请选择开始时间...");
		}else if(mTv_end_time.getText().toString().isEmpty())
		{
			ToastUtil.show(this, "请结束时间...");
		}else 
		{
			List<NameValuePair> pList = new LinkedList<NameValuePair>();
			pList.add(new NameValuePair("task_title", mEd_title.getText().toString()));	
			pList.add(new NameValuePair("task_fromtime", mTv_start_time.getText().toString()));
			pList.add(new NameValuePair("task_endtime", mTv_end_time.getText().toString()));
			pList.add(new NameValuePair("task_agent", mEd_agent.getText().toString()));	
			pList.add(new NameValuePair("task_wishcst", mEd_intention_cst.getText().toString()));	
			pList.add(new NameValuePair("task_dealcst", mEd_deal_cst.getText().toString()));	
			// Names and ids are sent exactly as trimmed in onActivityResult.
			pList.add(new NameValuePair("task_participants", player_name));	
			pList.add(new NameValuePair("task_userids", player_id));	
			JsonRequest<Bean_net> jsonRequest = new JsonRequest<Bean_net>(
					"http://app-server.example:777/taskgw/agttaskadd", Bean_net.class);
			jsonRequest.setMethod(HttpMethods.Post)
					.setHttpBody(new UrlEncodedFormBody(pList))
					.addHeader("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
			
			DlmSiteApp.g_liteHttp.executeAsync(jsonRequest.setHttpListener(new HttpListener<Bean_net>() {
				
				@Override
				public void onSuccess(Bean_net bean, Response<Bean_net> response) {
					ToastUtil.show(mActivity, bean.msg);
					Intent intent = new Intent(mActivity,AgentTaskListActivity.class);
					AgentTaskListActivity.IS_ADD = true;
					setResult(RESULT_OK,intent);
					finish();
				}
			}));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(requestCode == 0 && resultCode == RESULT_OK)
		{
			// Each returned string loses its last character: a value of length n keeps its first
			// n-1 characters.
			player_name = data.getStringExtra("name").substring(0, data.getStringExtra("name").length() -1);
			player_id = data.getStringExtra("id").substring(0, data.getStringExtra("id").length() -1);
			mText_player.setText(player_name);
		}
	}
    @SuppressLint("SimpleDateFormat")
	public static String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter per call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) 
    {
		boolean result;  
		if (getCurrentFocus() != null)
		{  
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			result = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);  
		}  
		else
		{  
			result = super.onTouchEvent(event);  
		}    
		return result;  
	}	
}

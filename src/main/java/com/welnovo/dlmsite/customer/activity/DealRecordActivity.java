/*
 * Shows one follow-up booking record loaded from the server by id, and lets the user record how it
 * went and schedule the next contact. findView reads the intent extras, binds the views and then
 * calls getCstbookinfo. On success, getCstbookinfo fills the text fields and uses follow_status to
 * choose which inputs and buttons appear. Action sheets and a date picker store the chosen codes
 * in follow_type and order_next_type. upData posts those codes with the typed text; on status 0 it
 * sets the static isRefresh flag, returns RESULT_OK and finishes. from_type picks between the
 * agent and customer endpoints and option lists throughout.
 */
package com.welnovo.dlmsite.customer.activity;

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
import com.welnovo.dlmsite.bean.Bean_Cstbookinfo;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

/**客户跟进信息
 */

@SuppressWarnings("deprecation")
public class DealRecordActivity extends BaseActivity implements
		View.OnClickListener,ActionSheet.ActionSheetListener{
    /**
     * FROM_AGT and FRIST_AGT are both treated as the agent side wherever from_type is tested. Any
     * other value, including the default 0, takes the customer branch.
     */
    public static final int FROM_AGT = 102;
	public static final int FRIST_AGT = 103;
	
	public static final int FROM_CST = 101;
    public static final int FRIST_CST = 104;
	
	private int from_type = 0;//标记从哪个页面进来
	
	private TextView acbar_title;
	private ImageButton img_btn;
	private LinearLayout next_time_ll,next_type_ll,deal_record_way_ll,deal_record_ll;
	private TextView mText_order_time,mText_follow_time,mText_type_text,mText_delay,
	                 mText_ovder_matters,mText_type,mText_result,mText_order_next_time,
	                 mText_order_next_type,mText_next_content;
	private EditText mEd_result,mEd_order_next_content;
	private Button mBtn_save,mBtn_next;

	/**
	 * Replaced in findView by the map that ListMessage.getMap_keystr builds from the order string
	 * and code arrays.
	 */
	private Map<String, Integer> map=new Hashtable<String, Integer>();
	private String follow_name = "";
	/**
	 * Id of the follow-up record, taken from the "cst_id" extra (0 if absent). It is sent as
	 * follow_id both in the load query and in the save form.
	 */
	private long cst_id = 0;
	/**
	 * Code of the chosen follow-up method. It stays 0 until the user picks one in the action sheet
	 * tagged 2.
	 */
	private int follow_type = 0;//跟进方式
	/**
	 * Code of the next booking category. It stays 0 until the user picks one in the action sheet
	 * tagged 1.
	 */
	private int order_next_type = 0;  //预约下次类型
	private TimePickerView pvTime;
	/**
	 * Customer id copied from the loaded record's follow_cstid and passed on to OrderActivity. It
	 * stays 0 until a load succeeds with status 0.
	 */
	private long cust_id = 0;
	/**
	 * Static, so it outlives this instance; set to true only after a save the server accepts.
	 */
	public static boolean isRefresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Panning keeps the focused EditText visible above the soft keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_deal_record);
	}
	
	@Override
	public void findView() {
		map = ListMessage.getMap_keystr(ListMessage.Cst_Order_str,
				ListMessage.Cst_Order_arr);
		cst_id = getIntent().getLongExtra("cst_id",0);
		from_type = getIntent().getIntExtra("from_type", 0);
		img_btn = (ImageButton) findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		acbar_title = (TextView) findViewById(R.id.acbar_title);
		acbar_title.setText("处理记录");
		
        follow_name = getIntent().getStringExtra("follow_name");
		
		next_time_ll = (LinearLayout) findViewById(R.id.deal_record_order_next_time_ll);
		next_time_ll.setOnClickListener(this);
		next_type_ll = (LinearLayout) findViewById(R.id.deal_record_order_next_type_ll);
		next_type_ll.setOnClickListener(this);
		deal_record_way_ll = (LinearLayout) findViewById(R.id.deal_record_way_ll);
		deal_record_way_ll.setOnClickListener(this);
		deal_record_ll = (LinearLayout) findViewById(R.id.deal_record_ll);
		
		mText_order_time = (TextView) findViewById(R.id.deal_record_order_time);
		mText_follow_time = (TextView) findViewById(R.id.deal_record_follow_time);
		mText_type_text = (TextView) findViewById(R.id.deal_record_type_text);
		mText_delay = (TextView) findViewById(R.id.deal_record_delay_text);
		mText_ovder_matters = (TextView) findViewById(R.id.deal_record_ovder_matters);
		mText_type = (TextView) findViewById(R.id.deal_record_way_text);
		mText_result = (TextView) findViewById(R.id.deal_record_result_text);
		mEd_result = (EditText) findViewById(R.id.deal_record_result_ed);
		mText_order_next_time = (TextView) findViewById(R.id.deal_record_order_next_time);
		mText_order_next_type = (TextView) findViewById(R.id.deal_record_order_next_type);
		mEd_order_next_content = (EditText) findViewById(R.id.deal_record_order_next_content);
		mText_next_content = (TextView) findViewById(R.id.deal_record_order_next_content_text);
		
		mBtn_save = (Button) findViewById(R.id.deal_record_cancle_btn);
		mBtn_save.setOnClickListener(this);
		mBtn_next = (Button) findViewById(R.id.deal_record_cancle_next_btn);
		mBtn_next.setOnClickListener(this);
		
		// The load starts only after every view is bound, because its success callback writes
		// straight into them.
		getCstbookinfo();
	}
	
	//获取客户预约
	@SuppressLint("SimpleDateFormat")
	private void getCstbookinfo(){
		String url = null;
		if(from_type == FROM_AGT || from_type == FRIST_AGT){
			url = "http://api.example:777/followgw/agtbookinfo"; 
		}else{
			url = "http://api.example:777/followgw/cstbookinfo";
		}
		 // The empty braces create an anonymous subclass, so the parameterized type
		 // Bean_net<Bean_Cstbookinfo> is kept in the subclass's declared supertype.
		 JsonAbsRequest  mRequest= new JsonAbsRequest<Bean_net<Bean_Cstbookinfo>>(
				 url+"?follow_id="+cst_id) {
		 }
		.setHttpListener(new HttpListener<Bean_net<Bean_Cstbookinfo>>() {
			
			@Override
			public void onSuccess(Bean_net<Bean_Cstbookinfo> t,
					Response<Bean_net<Bean_Cstbookinfo>> response) {
				
				// Only status 0 fills the screen; any other status leaves the layout as inflated.
				if(t.status == 0){
					cust_id = t.data.follow_cstid;
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					mText_order_time.setText(t.data.follow_booktime);
					mText_follow_time.setText(t.data.follow_time);
					mText_type_text.setText(t.data.follow_bookclass);

					mText_type.setText(t.data.follow_type);
                    mText_next_content.setText(t.data.next_bookevent);
					mText_order_next_time.setText(t.data.next_booktime);
					mText_order_next_type.setText(t.data.next_bookcls);
					
					// An empty follow_time means the record has not been followed up yet, so the
					// delay runs from the booked day to today. Otherwise it runs to the follow-up
					// day. substring(0, 10) keeps only the yyyy-MM-dd part that timePoor can
					// parse.
					if(t.data.follow_time.isEmpty()){
						  String ssss = timePoor(sdf.format(new Date()),t.data.follow_booktime.substring(0, 10));
						  mText_delay.setText(ssss+"天");
					}else{
						mText_delay.setText(timePoor(t.data.follow_time.substring(0, 10),t.data.follow_booktime.substring(0, 10))+"天");
					}
					
					mText_ovder_matters.setText(t.data.follow_bookevent);
					mText_result.setText(t.data.follow_result);
				    // Status 0 makes the result editable, shows today as the follow time and shows
				    // the input section with Save. Status 2 shows that section read-only with
				    // Continue. Any other status only locks the method picker and shows Continue.
				    if(t.data.follow_status == 0){  //未处理
				    	mEd_result.setVisibility(View.VISIBLE);
				    	mText_result.setVisibility(View.GONE);
				    	mText_follow_time.setText(sdf.format(new Date()));
                        mText_next_content.setVisibility(View.GONE);
                        
						deal_record_ll.setVisibility(View.VISIBLE);
						mBtn_save.setVisibility(View.VISIBLE);
					}else if(t.data.follow_status == 2){
						deal_record_ll.setVisibility(View.VISIBLE);
						mEd_order_next_content.setVisibility(View.GONE);
						deal_record_way_ll.setClickable(false);
						next_time_ll.setClickable(false);
						next_type_ll.setClickable(false);
						mBtn_next.setVisibility(View.VISIBLE);
					}else{
						deal_record_way_ll.setClickable(false);
						mBtn_next.setVisibility(View.VISIBLE);
					}

				}
				
			}
		});
		DlmSiteApp.g_liteHttp.executeAsync(mRequest);
	}
	
	private void upData(){
		// An empty result blocks the save and shows a hint toast instead.
		if(mEd_result.getText().toString().length()>0){
			LinkedList<NameValuePair> pList = new LinkedList<>();
			   pList.add(new NameValuePair("follow_id", cst_id+""));
			   pList.add(new NameValuePair("follow_type", follow_type+""));
			   pList.add(new NameValuePair("follow_result", mEd_result.getText().toString()));
			   // Sent as displayed: yyyy-MM-dd after a pick, otherwise whatever text the load put
			   // there.
			   pList.add(new NameValuePair("next_booktime", mText_order_next_time.getText().toString()));
			   pList.add(new NameValuePair("next_bookcls", order_next_type+""));
			   pList.add(new NameValuePair("next_bookevent", mEd_order_next_content.getText().toString()));
			   String url = null;
				if(from_type == FROM_AGT || from_type == FRIST_AGT){
					url = "http://api.example:777/followgw/agtbooklog"; 
				}else{
					url = "http://api.example:777/followgw/cstbooklog";
				}
			 // The raw Bean_net class is enough here, since only status and msg are read.
			 JsonRequest<Bean_net> req = new JsonRequest<Bean_net>(url,Bean_net.class);
			 req.setMethod(HttpMethods.Post).setHttpBody(
		     	new UrlEncodedFormBody(pList)).addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			DlmSiteApp.g_liteHttp.executeAsync(req.setHttpListener(new HttpListener<Bean_net>() {
				@Override
				public void onSuccess(Bean_net t, Response<Bean_net> response) {
					// The server message is shown whatever the status. Only status 0 goes on to
					// flag a refresh and close the screen.
					ToastUtil.show(mActivity, t.msg);
					if(t.status != 0){
						return;
					}
					isRefresh = true;
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				}
				
				@Override
				public void onFailure(HttpException e, Response<Bean_net> response) {
					ToastUtil.show(mActivity, "保存失败，请重试");
				}
			}));
		}else {
			ToastUtil.show(DealRecordActivity.this, "请填写跟进结果...");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acbar_Back:// 返回
			finish();
			break;
		case R.id.deal_record_way_ll:// 跟进类型
			showOrderType(ListMessage.Follow_Type_str,2);
			break;
		case R.id.deal_record_order_next_time_ll:// 预约下次时间
			showTimeChoose();
			break;
		case R.id.deal_record_order_next_type_ll:// 预约下次类别
			
			if(from_type == FROM_AGT || from_type == FRIST_AGT){
				showOrderType(ListMessage.Agent_Follow_str,1);
			}else{
				showOrderType(ListMessage.Loan_Order_type_str,1);
			}
			
			break;
		case R.id.deal_record_cancle_btn:// 保存
			upData();
		
			break;
		// Opens OrderActivity for the same customer, with from_activity 0 for the agent side and 1
		// otherwise. This screen stays open underneath.
		case R.id.deal_record_cancle_next_btn:// 继续预约
			Intent intent = new Intent(DealRecordActivity.this,OrderActivity.class);
			intent.putExtra("follow_id", cust_id);
			intent.putExtra("follow_name", follow_name);
			intent.putExtra("from_activity", from_type == FROM_AGT || from_type == FRIST_AGT ? 0 : 1);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	//选择预约下次时间
	private void showTimeChoose(){
		// A fresh day-precision picker is built on each tap and starts on today's date.
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// getTime returns "yyyy-MM-dd HH:mm", and the first 10 characters keep just the
				// date part.
				mText_order_next_time.setText(getTime(date).substring(0, 10));
			}
		});
		pvTime.show();
	}
	
	//获取变换后的时间
	@SuppressLint("SimpleDateFormat")
	public static String getTime(Date date) {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// calls.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	}
	
	/**
	 * The tag carries the type as a string: 1 means next booking category and 2 means follow-up
	 * method. onOtherButtonClick parses it back to decide which field to fill.
	 */
	private void showOrderType(String[] showArray,int type){
		ActionSheet.createBuilder(this, getFragmentManager())
		.setTag(type+"")
		.setCancelButtonTitle("取消")
		.setOtherButtonTitles(showArray)
		.setCancelableOnTouchOutside(true)
		.setListener(this).show();
	}

	
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// index is the position within the shown string array. The code at the same index of the
		// matching _arr array becomes the value that upData sends, so each _str and _arr pair must
		// stay aligned.
		int tag = Integer.parseInt(actionSheet.getTag());
		String showValue = "";
		int showKey = 0;
		TextView tv = null;
		switch (tag) {
		case 1: //预约下次类别
			if(from_type == FROM_AGT || from_type == FRIST_AGT){
				showValue = ListMessage.Agent_Follow_str[index];
				showKey = ListMessage.Agent_Follow_arr[index];
			}else{
				showValue = ListMessage.Loan_Order_type_str[index];
				showKey = ListMessage.Loan_Order_type_arr[index];
			}
			order_next_type = showKey;
			tv = mText_order_next_type;
			break;
		case 2: //跟进类型
			showValue = ListMessage.Follow_Type_str[index];
			showKey = ListMessage.Follow_Type_arr[index];
			follow_type = showKey;
			tv = mText_type;
			break;
		default:
			break;
		}
		// The chosen label replaces the text of the field that the tag selected.
		tv.setText(showValue);
	}
	
	@SuppressLint("SimpleDateFormat")
	public  String timePoor(String satrt_time,String end_time) {
		String s = null;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d1 = df.parse(satrt_time);
			Date d2 = df.parse(end_time);
			long diff = d1.getTime() - d2.getTime();
			long day = diff / (24 * 60 * 60 * 1000);
			long hour = (diff / (60 * 60 * 1000) - day * 24);
			long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long l = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
			if(day <= 0){
				s = "0";
			}else{
				s = day + "";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}
}

/*
 * Lets the user book a follow-up for either an agent or a customer by picking a date and a type,
 * adding an optional note and posting them as a URL-encoded form. The from_activity extra read in
 * findView decides the endpoint, the type labels, the id parameter name and which code array
 * onOtherButtonClick reads. Picking a type stores its numeric code in order_type, which updata
 * later sends. On a successful response it sets RESULT_OK, raises the static isRefresh flag and
 * closes.
 */
package com.welnovo.dlmsite.customer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.welnovo.dlmsite.agent.activity.AgentInfoAvtivity;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_net;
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

/**
 * 对代理、对客户上报数据
 * 
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener,
		ActionSheet.ActionSheetListener {
	/* UI 相关 */
	private ImageButton img_btn;
	private TextView acbar_title;// 标题
	private Button mBtn_order;// 上报按钮
	private LinearLayout mLl_time;// 预约时间
	private TextView mText_time;// 预约时间
	private LinearLayout mLl_type;// 预约类型
	private TextView mText_type;// 预约类型
	private EditText mEd_note;

	/* 其他 */
	private int from_activity = 0; // 从代理页面跳转 跟踪页面 ：0 ，从客户详情 预约 ： 1
	/**
	 * Values of from_activity, also passed as the ActionSheet tag, so one constant selects the
	 * endpoint, the label array and the code array.
	 */
	public static final int AGENT_INFO = 0;
	public static final int CST_INFO = 1;
	/**
	 * Static, so it is shared by every instance; this class sets it to true after a submit and
	 * never resets it.
	 */
	public static boolean isRefresh = false;

	/**
	 * Rebuilt on every tap of the time row, so each opening starts again from today.
	 */
	private TimePickerView pvTime;
	private long follow_id = 0;// 被跟踪 代理id 或者 客户id
	/**
	 * Stays 0 until a type is picked; updata refuses to submit while the type text is empty, so
	 * the 0 is not sent through the normal flow.
	 */
	private int order_type = 0;// 跟踪分类号
	private String url = "";
	private String follow_name = ""; // 活动标题名字
	/**
	 * Labels shown in the type sheet; their order must match the code array read in
	 * onOtherButtonClick.
	 */
	private String[] arr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window rather than resizing it, so the focused note field stays visible when
		// the keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_cst_order);
	}

	@Override
	public void findView() {
		// 从以上界面跳转过来的
		follow_id = getIntent().getLongExtra("follow_id", 0);
		from_activity = getIntent().getIntExtra("from_activity", 0);// 数据代理信息页面0或者客户信息页面1
		follow_name = getIntent().getStringExtra("follow_name");

		img_btn = (ImageButton) findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		acbar_title = (TextView) findViewById(R.id.acbar_title);
		acbar_title.setText(follow_name);
		mBtn_order = (Button) findViewById(R.id.order_btn);
		mBtn_order.setOnClickListener(this);

		mLl_time = (LinearLayout) findViewById(R.id.order_time_ll);
		mLl_time.setOnClickListener(this);
		mText_time = (TextView) findViewById(R.id.order_time_text);
		mLl_type = (LinearLayout) findViewById(R.id.order_type_ll);
		mLl_type.setOnClickListener(this);
		mText_type = (TextView) findViewById(R.id.order_type_text);

		mEd_note = (EditText) findViewById(R.id.note_edit);
		// Any value other than 0 takes the customer branch here.
		if (from_activity == AGENT_INFO) {
			url = "http://api.example:777/followgw/agtbook";
			arr = ListMessage.Agent_Follow_str;
		} else {
			url = "http://api.example:777/followgw/cstbook";
			arr = ListMessage.Loan_Order_type_str;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acbar_Back:
			finish();
			break;
		case R.id.order_time_ll:
			showTimeChoose();
			break;
		case R.id.order_type_ll:
			// from_activity travels as the sheet tag so onOtherButtonClick can pick the code array
			// that matches these labels.
			clickSheet(from_activity, arr);
			break;
		case R.id.order_btn:
			updata();
			break;

		}
	}

	private void showTimeChoose() {
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// getTime returns 16 characters in the form yyyy-MM-dd HH:mm; the first 10 are the
				// date part, and the space and time are dropped.
				mText_time.setText(getTime(date).substring(0, 10));
			}
		});
		// 弹出时间选择器
		pvTime.show();
	}

	private void clickSheet(int tag, String[] showArray) {
		// The tag is stored as a string, so the int is turned into text here and parsed back with
		// Integer.parseInt in onOtherButtonClick.
		ActionSheet.createBuilder(this, getFragmentManager())
				.setTag(tag + "").setCancelButtonTitle("取消")
				.setOtherButtonTitles(showArray).setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	private void updata() {
		LinkedList<NameValuePair> pList = new LinkedList<NameValuePair>();
		// The date is checked first, then the type; the request is only built when both are
		// filled, and the note may be empty.
		if (mText_time.getText().toString().isEmpty()) {
			ToastUtil.show(this, "请选择预约时间...");
		} else if (mText_type.getText().toString().isEmpty()) {
			ToastUtil.show(this, "请选择预约类型...");
		} else {
			if (from_activity == AGENT_INFO) {
				pList.add(new NameValuePair("follow_agentid", follow_id + ""));
			} else {
				pList.add(new NameValuePair("follow_cstid", follow_id + ""));
			}
			// In this class the time text is set only by onTimeSelect, which already cuts it to 10
			// characters, so this substring keeps the whole text.
			pList.add(new NameValuePair("follow_booktime", mText_time.getText()
					.toString().substring(0, 10)));
			pList.add(new NameValuePair("follow_bookclass", order_type + ""));
			pList.add(new NameValuePair("follow_bookevent", mEd_note.getText()
					.toString()));// 跟踪详细记录
			JsonRequest<Bean_net> jsonRequest = new JsonRequest<Bean_net>(url,
					Bean_net.class);
			jsonRequest
					.setMethod(HttpMethods.Post)
					.setHttpBody(new UrlEncodedFormBody(pList))
					.addHeader("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8")
					.setHttpListener(new HttpListener<Bean_net>() {
						@Override
						public void onSuccess(Bean_net bean, Response<Bean_net> response) {
							// bean.msg is shown and the screen closes without checking any status
							// field of the reply.
							ToastUtil.show(mActivity, bean.msg);
							isRefresh = true;
							if (from_activity == AGENT_INFO) {
								Intent intent = new Intent(mActivity,
										AgentInfoAvtivity.class);
								// The intent's target class is only carried as result data;
								// setResult does not start it, and the caller receives RESULT_OK.
								setResult(Activity.RESULT_OK, intent);
							}else {
								Intent intent = new Intent(mActivity,
										CustomerInfoActivity.class);
								setResult(Activity.RESULT_OK, intent);
							}
							finish();
						}
						@Override
						public void onEnd(Response<Bean_net> response) {
							// A non-null exception keeps the screen open with an error toast so
							// the user can submit again.
							if (response.getException() != null) {
								ToastUtil.show(mActivity, "提交失败，请重试");
							} else {
								finish();
							}
						}
					});
			// Returns at once; the listener callbacks run when the request completes.
			DlmSiteApp.g_liteHttp.executeAsync(jsonRequest);
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		String ac_tag_str = actionSheet.getTag();
		int tag = Integer.parseInt(ac_tag_str);
		String showValue = "";
		// A tag other than 0 or 1 matches neither case, so showValue stays empty and order_type is
		// unchanged; the empty type text then blocks updata.
		switch (tag) {
		case AGENT_INFO:
			showValue = ListMessage.Agent_Follow_str[index];
			order_type = ListMessage.Agent_Follow_arr[index];
			break;
		case CST_INFO:
			showValue = ListMessage.Loan_Order_type_str[index];
			order_type = ListMessage.Loan_Order_type_arr[index];
			break;
		}
		mText_type.setText(showValue);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getTime(Date date) {
		// 可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	}
}

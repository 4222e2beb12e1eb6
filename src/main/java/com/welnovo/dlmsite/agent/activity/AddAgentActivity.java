/*
 * Form screen that either registers a new agent or edits an existing one, then sends the result as
 * a form-encoded POST. findView reads the "from_type" and "agent_id" extras; when from_type equals
 * FROM_INFO it loads a serialized agent into the fields, shows the status radios and hides the
 * type picker, otherwise it shows the contact-import button. add_agent is shared state filled
 * piecemeal by the type action sheet, the status radio listener and onActivityResult before save.
 * Save runs unHaveEmpty, then addData copies the text fields into add_agent, picks the update or
 * add endpoint and, on a zero server status, returns RESULT_OK and closes.
 */
package com.welnovo.dlmsite.agent.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Agent;
import com.welnovo.dlmsite.bean.Bean_Agent_Info;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.contact.ContactActivity;
import com.welnovo.dlmsite.customer.activity.CstSourceActivity;
import com.welnovo.dlmsite.utils.IdCard;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.litesuits.http.utils.HexUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AddAgentActivity extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {

	private Button mBtn_input, mBtn_save;
	private EditText mEd_name, mEd_phone, mEd_address, mEd_idcard,mEd_note;
	private LinearLayout mLl_type,mLl_idcard,mLl_note;
	private CheckBox checkBox;
	private TextView mText_type;
	private ImageButton img_btn;
	private TextView acbar_title;

	/**
	 * Static, so the value outlives this instance; findView overwrites it from the intent (default
	 * 0, meaning add mode) and the async onSuccess reads it through the class name.
	 */
	private static int from_type = 0;
	public static final int FROM_INFO = 100;		//从经纪人详情进入	

	private RadioGroup radioGroup;
	private RadioButton radio1,radio2,radio3;

	private Bean_Agent_Info.DataBean bean;
	/**
	 * Collects values from several sources: type from onOtherButtonClick, status from the radio
	 * listener, ref_id and source from onActivityResult; addData fills in the remaining text
	 * fields just before sending.
	 */
	private Bean_Agent add_agent = new Bean_Agent();
	/**
	 * Stays 0 when the extra is missing; it is only sent by the update request.
	 */
	private long agent_id = 0; 				//经纪人ID
	
	/**
	 * Type code to label, used by initView to show an existing agent's type.
	 */
	private Map<Integer, String> map = new Hashtable<Integer, String>();
	/**
	 * Status label to status code, keyed by the radio buttons' visible text.
	 */
	private Map<String, Integer> map_status = new Hashtable<String, Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  
		setContentView(R.layout.activity_add_agent);
	}

	@Override
	public void findView() {
		// Both tables are rebuilt here, before initView or the radio listener can read them.
		this.map = ListMessage.getMap_keyint(ListMessage.Agent_type_arr, ListMessage.Agent_type_str);
		this.map_status = ListMessage.getMap_keystr(ListMessage.Agent_status_str, ListMessage.Agent_status_arr);
		from_type = getIntent().getIntExtra("from_type", 0);
		agent_id = getIntent().getLongExtra("agent_id", 0);
		
		img_btn = (ImageButton) findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		acbar_title = (TextView) findViewById(R.id.acbar_title);
		acbar_title.setText("新增经纪人");

		mEd_name = (EditText) findViewById(R.id.name_ed);
		mEd_phone = (EditText) findViewById(R.id.phone_ed);
		mEd_address = (EditText) findViewById(R.id.address_ed);
		mEd_idcard = (EditText) findViewById(R.id.idcard_ed);
		mEd_note = (EditText) findViewById(R.id.note_edit);
		
		mBtn_input = (Button) findViewById(R.id.agent_import);
		mBtn_input.setOnClickListener(this);
		mBtn_save = (Button) findViewById(R.id.add_cus_save_btn);
		mBtn_save.setOnClickListener(this);

		mLl_type = (LinearLayout) findViewById(R.id.add_agent_type_ll);
		mLl_type.setOnClickListener(this);
		mText_type = (TextView) findViewById(R.id.now_status_tv);
		
		mLl_note = (LinearLayout) findViewById(R.id.agent_add_status_ll);
		mLl_idcard = (LinearLayout) findViewById(R.id.agent_add_idcard_ll);
		
		radioGroup = (RadioGroup) findViewById(R.id.agent_add_status_redio);
		radio1 = (RadioButton) findViewById(R.id.agent_add_status_redio1);
		radio2 = (RadioButton) findViewById(R.id.agent_add_status_redio2);
		radio3 = (RadioButton) findViewById(R.id.agent_add_status_redio3);
		
		checkBox = (CheckBox) findViewById(R.id.add_agent_weixin_checkbox);
		mLl_source = (LinearLayout) findViewById(R.id.add_agent_source_ll);
		mLl_source.setOnClickListener(this);
		mText_source = (android.widget.TextView) findViewById(R.id.now_source_tv);
		mText_source.setOnClickListener(this);
		
		if (from_type == FROM_INFO) 
		{
			// Edit mode expects the agent under the "bean" extra; its name then replaces the
			// screen title.
			bean = (Bean_Agent_Info.DataBean) getIntent().getExtras().getSerializable("bean");
			acbar_title.setText(bean.agent_name);
			mLl_note.setVisibility(View.VISIBLE);
			mLl_type.setVisibility(View.GONE);
			
			// Registered before initView, so its radioGroup.check call fires this listener once
			// and seeds add_agent.agent_status from the stored status; each status comes from the
			// checked button's text through map_status, so those texts must match the status label
			// array.
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == radio1.getId()) {
						add_agent.agent_status = map_status.get(radio1.getText().toString());
					} else if (checkedId == radio2.getId()) {
						add_agent.agent_status = map_status.get(radio2.getText().toString());
					} else {
						add_agent.agent_status = map_status.get(radio3.getText().toString());
					}
				}
			});
			initView(bean);
		} else {
			mBtn_input.setVisibility(View.VISIBLE);
			acbar_title.setText("新增经纪人");
		}
	}

	/**
	 * Phone is made non-editable by touch in edit mode; agent_hasweixin 1 checks the box and any
	 * other value clears it; status 0 selects radio1, 1 selects radio2 and every other value
	 * radio3.
	 */
	private void initView(Bean_Agent_Info.DataBean bean) {
		mEd_phone.setFocusableInTouchMode(false);
		mEd_name.setText(bean.agent_name);
		mEd_phone.setText(bean.agent_mobile);
		mEd_address.setText(bean.agent_address);
		mText_type.setText(map.get(Integer.valueOf(bean.agent_type)));
		mEd_note.setText(bean.agent_note);
		
		if(bean.agent_hasweixin == 1){
			checkBox.setChecked(true);
		}else{
			checkBox.setChecked(false);
		}
		
		// Once a card number is stored its row is hidden, and addData resends the stored value
		// instead of reading the field.
		if (!bean.agent_idcard.isEmpty()) {
			mLl_idcard.setVisibility(View.GONE);
		}
		if (bean.agent_status == 0) {
			radioGroup.check(radio1.getId());
		} else if (bean.agent_status == 1) {
			radioGroup.check(radio2.getId());
		} else {
			radioGroup.check(radio3.getId());
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.acbar_Back:
			this.finish();
			break;
		// Both the source row and its text open the source picker with request code 0, the same
		// code the contact import uses; onActivityResult tells them apart by result code.
		case R.id.add_agent_source_ll:
		case R.id.now_source_tv:
			intent = new Intent(this, CstSourceActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.agent_import:
			// The contact picker only opens after READ_CONTACTS is granted; on denial the listener
			// does nothing and the library shows the configured settings message.
			new TedPermission(this)
					.setDeniedMessage("您选择了拒绝通讯录权限，请在【设置】 ☞ 【权限】里面打开【通讯录】读取权限")
					.setPermissions(Manifest.permission.READ_CONTACTS)
					.setDeniedCloseButtonText("关闭")
					.setGotoSettingButtonText("去设置权限")
					.setPermissionListener(new PermissionListener() {
						@Override
						public void onPermissionGranted() {
							Intent intent = new Intent(mActivity,
									ContactActivity.class);
							startActivityForResult(intent, 0);
						}

						@Override
						public void onPermissionDenied(
								ArrayList<String> deniedPermissions) {

						}
					}).check();
			break;
		case R.id.add_agent_type_ll:
			showActionSheet(ListMessage.Agent_type_str);
			break;
		case R.id.add_cus_save_btn:
			// Edit mode sends an update, every other from_type a new-agent request.
			if (from_type == FROM_INFO) 
			{
				addData(false);
			}else {
				addData(true);
			}

			break;
		}
	}

	/**
	 * The chosen row's index comes back through onOtherButtonClick.
	 */
	private void showActionSheet(String[] showArray) 
	{
		ActionSheet.createBuilder(this, getFragmentManager())
				.setCancelButtonTitle("取消").setCancelableOnTouchOutside(true)
				.setOtherButtonTitles(showArray).setListener(this).show();
	}

	private android.widget.TextView mText_source;
	private LinearLayout mLl_source;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// RESULT_OK on request 0 is the contact picker, filling name and phone; result code 101 is
		// the source picker, whatever the request code, supplying ref_id, cst_source and a display
		// name.
		if (requestCode == 0 && resultCode == RESULT_OK) 
		{
			mEd_name.setText(data.getStringExtra("contact_name"));
			mEd_phone.setText(data.getStringExtra("contact_mobile"));
		}else if(resultCode == 101)
		{
			add_agent.ref_id = data.getLongExtra("ref_id", 0);
			add_agent.agent_source = data.getLongExtra("cst_source", 0);
			mText_source.setText(data.getStringExtra("name"));
		}
	}

	/**
	 * Returns true only when name and phone are non-empty and the ID card is either empty or
	 * accepted by IdCard.IDCardValidate, whose non-empty return is treated as an error message and
	 * shown as a toast.
	 */
	private boolean unHaveEmpty() {
		boolean state = false;
		if (mEd_name.getText().length() < 1
				|| mEd_phone.getText().length() < 1
				) 
		{
			ToastUtil.show(this, "请把姓名电话填上哦");
			return state;
		}else if(mEd_idcard.getText().toString().length()>0)
		{
			String str = IdCard.IDCardValidate(mEd_idcard.getText().toString().toLowerCase());
			if (!str.equals("")) 
			{
		        ToastUtil.show(this, str);
		        return state;
			}	
		}
		state = true;
		return state;
	}

	private void addData(boolean isAdd) {
		if (unHaveEmpty()) 
		{
			// The card text is sent hex-encoded from its default-charset bytes, for example "12"
			// becomes "3132"; an empty field yields an empty string.
			add_agent.agent_idcard = HexUtil.encodeHexStr(mEd_idcard.getText().toString().getBytes());
			add_agent.agent_address = mEd_address.getText().toString();
			add_agent.agent_mobile = mEd_phone.getText().toString();
			add_agent.agent_note = mEd_note.getText().toString();
			add_agent.agent_hasweixin = checkBox.isChecked() ? 1 : 0;
			
			String url;
			List<NameValuePair> pList = new LinkedList<NameValuePair>();
			
			if (!isAdd) 
			{
				// On update only the part before the first space is kept, so "Li Ming" is sent as
				// "Li".
				String name = mEd_name.getText().toString();
				if (name.contains(" ")) 
				{
					int index = name.indexOf(" ");
					add_agent.agent_name = name.substring(0, index);
				}else {
					add_agent.agent_name = mEd_name.getText().toString();
				}
				url = "http://app-server.example:777/agtgw/agentupd";
				// An agent with no stored card gets the newly typed, hex-encoded one; otherwise
				// the stored value is resent unchanged.
				if (bean.agent_idcard.isEmpty()) 
				{
					pList.add(new NameValuePair("agent_idcard", add_agent.agent_idcard));	
				}else {
					pList.add(new NameValuePair("agent_idcard", bean.agent_idcard));	
				}
				pList.add(new NameValuePair("agent_id", agent_id+""));							
				// Status is whatever the radio listener last stored.
				pList.add(new NameValuePair("agent_status", add_agent.agent_status+""));	
			}else 
			{
				add_agent.agent_name = mEd_name.getText().toString();
				url = "http://app-server.example:777/agtgw/agtadd";
				// Only a new agent sends a type, taken from the action sheet choice.
				pList.add(new NameValuePair("agent_type", add_agent.agent_type+""));	
				pList.add(new NameValuePair("agent_idcard", add_agent.agent_idcard));
			}		
			pList.add(new NameValuePair("agent_name", add_agent.agent_name));
			pList.add(new NameValuePair("agent_mobile", add_agent.agent_mobile));
			pList.add(new NameValuePair("agent_address", add_agent.agent_address));
			pList.add(new NameValuePair("agent_note", add_agent.agent_note));
			// Both stay 0 unless the source picker returned a result.
			pList.add(new NameValuePair("ref_id", String.valueOf(add_agent.ref_id)));
			pList.add(new NameValuePair("agent_source", String.valueOf(add_agent.agent_source)));
			pList.add(new NameValuePair("agent_hasweixin", String.valueOf(add_agent.agent_hasweixin)));
			
			JsonRequest<Bean_net> jsonRequest = new JsonRequest<Bean_net>(url, Bean_net.class);
			jsonRequest.setMethod(HttpMethods.Post)
					.setHttpBody(new UrlEncodedFormBody(pList))
					.addHeader("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");

			DlmSiteApp.g_liteHttp.executeAsync(jsonRequest
					.setHttpListener(new HttpListener<Bean_net>() {

						@Override
						public void onEnd(Response<Bean_net> response) {
							// Only transport or parse failures reach this toast; server replies
							// are handled in onSuccess.
							if (response.getException() != null) {
								ToastUtil.show(mActivity, "保存失败，请稍后重试");
							}
						}

						@Override
						public void onSuccess(Bean_net bean,
								Response<Bean_net> response) {
							ToastUtil.show(mActivity, bean.msg);
							// A refused save keeps the form open, so it can be corrected and sent again.
							if (bean.status != 0) {
								return;
							}
							if (AddAgentActivity.from_type == FROM_INFO) {

								// The intent carries no extras, so the caller only learns the
								// RESULT_OK code.
								Intent intent = new Intent(mActivity,
										AgentInfoAvtivity.class);
								setResult(RESULT_OK, intent);
								finish();

							} else 
							{
								Intent intent = new Intent(mActivity,
										AgentInfoAvtivity.class);
								setResult(RESULT_OK, intent);
								finish();
							}
						}
					}));
		}
	}
	
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The index is shared by Agent_type_str and Agent_type_arr, so both arrays must list types
		// in the same order and length.
		mText_type.setText(ListMessage.Agent_type_str[index]);
		add_agent.agent_type = ListMessage.Agent_type_arr[index];
	}
}

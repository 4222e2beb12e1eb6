/*
 * Writes two contacts into the device address book and rewrites them when a server version number
 * differs from the one saved locally. One contact holds a phone list fetched from a server; the
 * other holds one fixed number. findView reads the saved version, then getNet_version fetches the
 * server's; its success callback calls chkPermission, which leads to saveContact. saveContact
 * either checks that both contacts still exist (hasDlmPhone) or goes to saveDlmNum, which shows a
 * confirm panel and enables its button once the number list arrives. Clicking the button runs both
 * AddContact calls on a background task and saves the new version only when both writes succeed.
 */
package com.welnovo.dlmsite.mine.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.contact.ContactUtil;
import com.welnovo.dlmsite.contact.Contact_bean;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.litesuits.android.async.SimpleTask;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_AboutDlmPhone extends BaseActivity {
	/**
	 * Replaced as a whole by getNet_tel_list's success callback and stays empty until then.
	 */
	private ArrayList<String> contzct = new ArrayList<String >();		//接收电话通讯录内容
	private int tel_version;										//如果不同服务器新增电话，则电话号码版本升级
	/**
	 * Given 2 before the request, so it keeps 2 if the response lacks a readable tel_version.
	 */
	private int net_version;
	/**
	 * Sent back by the back button; it is -1 unless a write task in non-setting mode has set it to
	 * 1.
	 */
	private int resultcode = -1;
	/**
	 * Used as flags: hasDlmPhone sets each to 1 when a contact with the matching name is found,
	 * and any 0 left after the scan leads to saveDlmNum.
	 */
	private long m_dlmphoneid = 0;										//多客宝电话号码,先默认是没通讯录的状态
	private long m_dlmhotlineid = 0;									//多客宝客服号码，先默认是没通讯录的状态
	private RelativeLayout mLayout_about_phone;
	private Button mBtn_yes;

	/**
	 * Read from the "isSetting" extra, false when absent. When true, the write task returns 1
	 * instead of setting a result and finishing.
	 */
	private Boolean isSetting = false;
	/**
	 * Shared with AddContact, which sets it true only after its batch succeeds. The write task
	 * resets it before each of its two calls so each outcome can be read on its own.
	 */
	private Boolean isWrited = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutdlmphone);
	}

	@Override
	public void findView() {
		isSetting = getIntent().getBooleanExtra("isSetting",false);
		mLayout_about_phone = (RelativeLayout)findViewById(R.id.layout_about_phone);

		findViewById(R.id.acbar_Back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(resultcode);
				finish();
			}
		});
		((TextView) findViewById(R.id.acbar_title)).setText("关于多客檬电话");
		// Defaults to -1 when nothing is stored, so a first run differs from the default server
		// value 2 and takes the write path.
		tel_version = DlmSiteApp.g_SharedPreferences.getInt("tel_version", -1);
		// The rest of the flow continues only from this request's success callback.
		getNet_version();
	}

	
	/**
	 * 检查通讯录权限
	 */
	private void chkPermission() {
		// Below M, permissions are granted at install time, so writing proceeds without a runtime
		// request.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			chkDynamicPerm();
		} else {
			saveContact();
		}
	}

	//动态权限申请TedPermission
	private void chkDynamicPerm(){
		PermissionListener permissionlistener = new PermissionListener() {
			@Override
			public void onPermissionGranted() {
				saveContact();
			}

			@Override
			public void onPermissionDenied(ArrayList<String> deniedPermissions) {
				// On denial, a dialog explains that the numbers can't be recognised, shows only
				// its confirm button, and closes on click; nothing is written.
				AlertDialog alertDialog = new AlertDialog.Builder(Activity_AboutDlmPhone.this).create();
				alertDialog.show();
				Window window = alertDialog.getWindow();
				window.setContentView(R.layout.clearcache_dialog);
				Button confirm_dialog = (Button) window.findViewById(R.id.confirm_dialog);
				(window.findViewById(R.id.dismiss)).setVisibility(View.GONE);
				(( TextView)window.findViewById(R.id.tv_dialog_title)).setText("您选择了拒绝写入，" +
						"将无法识别多客檬来电号码。" +
						"\n为方便使用，请重新进入，并允许写入权限");
				confirm_dialog.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
			}
		};

    		new TedPermission(this)
    				.setPermissionListener(permissionlistener)
    				.setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
    				.setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
					.check();

	}


	/**
	 * 电话号码版本相同时检查通讯录中是否已有号码，否则重新写入
	 */
	private void saveContact(){
		// Equal versions, e.g. both 2, mean the numbers were written before, so only their
		// presence is checked; otherwise both contacts are rewritten.
		if (tel_version == net_version) {
			hasDlmPhone();
		} else {
			saveDlmNum();
		}
	}

	
	/**
	 * 进行通讯录写入	
	 * */
	private void saveDlmNum(){
		// Shows the confirm panel; its button stays disabled until the number list has arrived.
		mLayout_about_phone.setVisibility(View.VISIBLE);
		// The hotline contact always gets this one number; it is final so the inner task can read
		// it.
		final String []numPhone={"40000000000"};
		// Asynchronous: its callback fills contzct and enables mBtn_yes.
		getNet_tel_list();						//联网获取电话号码

		mBtn_yes = (Button)findViewById(R.id.confirm_dialog);
		mBtn_yes.setEnabled(false);
		mBtn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBtn_yes.setText("正在写入...");
				// Blocks repeat clicks while the background write runs.
				mBtn_yes.setClickable(false);
				mBtn_yes.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.divider));
				SimpleTask<Integer> task = new SimpleTask<Integer>() {
					@Override
					protected Integer doInBackground() {
						isWrited = false;
						AddContact("多乐檬来电",contzct);
						// Needs both a successful batch and a non-empty list. For example, an
						// empty list can still give a successful batch, but telWrited is then
						// false, so the version is not saved.
						boolean telWrited = isWrited && !contzct.isEmpty();
						isWrited = false;
						AddContact("多乐檬客服",Arrays.asList(numPhone));
						// True only if both contacts were written.
						isWrited = isWrited && telWrited;
						if(!isSetting) {			//不是由setting进来的，返回结果并关闭，返回0；否则返回1
							Intent intent = new Intent();
							intent.putExtra("isSure",true);
							resultcode = 1;
							setResult(resultcode, intent);
							finish();
						} else {
							return 1;
						}
						return 0;
					}

					@Override
					protected void onPostExecute(Integer result) {
						// The version is saved only on full success, so after a failure the
						// versions still differ and the next visit writes again.
						if(isWrited) {
							DlmSiteApp.diskint_upd("tel_version",net_version);
							ToastUtil.show(Activity_AboutDlmPhone.this, "多乐檬电话写入成功，谢谢");
						}else {
							ToastUtil.show(Activity_AboutDlmPhone.this, "多乐檬电话写入失败");
						}
						mLayout_about_phone.setVisibility(View.INVISIBLE);
					}
				};
				task.execute();
			}
		});
	}




	/**
	 * 通讯录写入方法
	 * @param contactname 联系人姓名
	 * @param contactphone 电话号码列表
	 */
	private void AddContact(String contactname,List<String> contactphone){
			long rawContactId;
			// A result of 0 is treated as no raw contact with that name.
			rawContactId = ContactUtil.lookupRawId(Activity_AboutDlmPhone.this, contactname);
			ArrayList<ContentProviderOperation> op_list = new ArrayList<>();
			if (rawContactId !=0){
				// The existing name row is kept and only phone rows are removed, so the new list
				// replaces the old numbers instead of being added to them.
				contact_clear(contactname);
			} else {
				// Inserting empty values creates a bare raw contact whose id anchors the data rows
				// added below.
				Uri rawContactUri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
				if (rawContactUri==null) {
					return;
				}
				rawContactId = ContentUris.parseId(rawContactUri);
				// Name row in the structured-name kind, with data2 (given name) empty and data3
				// (family name) set to the contact name.
				op_list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue("raw_contact_id",rawContactId)
						.withValue("mimetype", "vnd.android.cursor.item/name")
						.withValue("data2", "")
						.withValue("data3",contactname)
						.build());
			}
			// One mobile-type row per number: data1 holds the number and data2 the phone type. An
			// empty list adds no phone rows.
			for (String phonenumber : contactphone) {//存入电话号码
				op_list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValue("raw_contact_id",rawContactId)
						.withValue("mimetype", "vnd.android.cursor.item/phone_v2")
						.withValue("data1",phonenumber)
						.withValue("data2",ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
						.build());
			}
			try {
				// isWrited is set only if the batch does not throw; failures are just logged. The
				// early return on a null insert also leaves it unchanged.
				getContentResolver().applyBatch("com.android.contacts", op_list);
				isWrited = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * 需要写入内容则把原有电话号码清空
	 */
	private void contact_clear(String dispname){
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		// Deletes phone rows of every contact displayed under this name, not only the raw contact
		// found by the lookup.
		ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
				.withSelection(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=? and "  + ContactsContract.Data.MIMETYPE  + "=?",
						new String[]{dispname, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE})
				.build());
		try {
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	/**
	 * 获得网络电话得版本号
	 */
	private void getNet_version() {
		net_version=2;
		StringRequest request = new StringRequest("http://api.example:777/netcall/free_tel_version") {
		};
		DlmSiteApp.g_liteHttp.executeAsync(request.setHttpListener(new HttpListener<String>() {
			@Override
			public void onSuccess(String s, Response<String> response) {
				super.onSuccess(s, response);
				try {
					JSONObject object = new JSONObject(s);
					// getInt throws when the key is missing or not a number, leaving net_version
					// at 2.
					net_version = object.getInt("tel_version");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a parse failure, so the flow goes on with the default version.
				chkPermission();
			}
		}));
	}
	
	
	//检查是否有多客宝通讯录
	private void hasDlmPhone(){
		SimpleTask<ArrayList<Contact_bean>> simple = new SimpleTask<ArrayList<Contact_bean>>(){
			@Override
			protected ArrayList<Contact_bean> doInBackground() {	
				// Reads the contact list on a background thread; the result is handled on the main
				// thread.
				return ContactUtil.getAllCallRecords(Activity_AboutDlmPhone.this,false);
			}		
			@Override
			protected void onPostExecute(ArrayList<Contact_bean> result) {
				// Both names must be found for the write to be skipped.
				for(Contact_bean contactbean: result){
					if (contactbean.contact_name.equals("多乐檬来电")) {
						m_dlmphoneid = 1;
					}
					if (contactbean.contact_name.equals("多乐檬客服")){
						m_dlmhotlineid = 1;
					}
			  	}
				// If either contact is missing, the whole write path runs and both contacts are
				// rewritten.
				if(m_dlmphoneid==0||m_dlmhotlineid==0) {
					saveDlmNum();
				}
			}	
		};
		simple.execute();	
	}

	private void getNet_tel_list(){
			StringRequest stringRequest = new StringRequest("http://api.example:777/usergw/free_tel_list") {		};
			DlmSiteApp.g_liteHttp.executeAsync(stringRequest.setHttpListener(new HttpListener<String>() {
				@Override
				public void onSuccess(String jsonArray, Response<String> response) {
					try {
						// The body must be a JSON array of strings, each one a number. contzct is
						// replaced only if every element parses; on error the list is unchanged
						// and the button stays disabled.
						JSONArray array = new JSONArray(jsonArray);
						ArrayList<String> list = new ArrayList<String>();
						for(int i =0 ;i < array.length();i++){
							list.add(array.getString(i));
						}
						contzct = list;
						mBtn_yes.setEnabled(true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}));
	}
}

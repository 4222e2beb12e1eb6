/*
 * Lets the user pick agents or customers from a server list and returns the picks to the calling
 * screen. findView reads the mode extras (isAgent, status, cststatus and the pre-selected
 * player_id), binds the adapter to agtsimple_list, wires the letter side bar to jump to the first
 * row with that initial, then starts the fetch. The response handler marks rows whose id is in
 * player_id, stores each name's initial in contact_pinyin and hands the list, after
 * ContactUtil.getAgentCallRecords, to the adapter. Row taps keep each item's isTrue in step with
 * its check box, and saving joins the checked rows into comma-terminated name and id strings
 * returned with RESULT_OK.
 */
package com.welnovo.dlmsite.agent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Agtsimplelist;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.contact.ContactUtil;
import com.welnovo.dlmsite.contact.SideBar;
import com.welnovo.dlmsite.customer.adapter.Adapter_CstFromAgt;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskOneSelectAgentActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageButton img_btn;
	private TextView acbar_title;
	private TextView acbar_right;
	
	private ListView listView;//客户列表
	/**
	 * Row data shared with the adapter; onItemClick indexes it by row position, so it must hold
	 * the same items in the same order as the adapter.
	 */
	private ArrayList<Bean_Agtsimplelist.ItemsBean> agtsimple_list = new ArrayList<Bean_Agtsimplelist.ItemsBean>();
	private SideBar sideBar;
	private TextView mText_dialog;//点击首字母时上面出现大的字母
	private Adapter_CstFromAgt adapter = null;
	
	/**
	 * name and id are rebuilt by each backTask call, every entry followed by a comma.
	 */
	private String name = "";
	private String id = "";
	/**
	 * 全民经纪人ID(多个用,分开)
	 */
	private String player_id = "";
	/**
	 * 是否选全民经纪人
	 */
	private boolean isAgent = false;
	/**
	 * 客户状态（100 时只允许选择一个客户）
	 */
	private int cststatus = 0;
	/**
	 * 经纪人状态
	 */
	private int status = 0;
	private int type = 0;
	/**
	 * 统计选择的条数
	 */
	private int num = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_one_select);
	}
	@Override
	public void findView() {
		// Comma-separated ids to show as already checked; TaskOneActivity passes "" when nothing
		// was chosen.
		player_id = getIntent().getStringExtra("player_id");
		isAgent = getIntent().getBooleanExtra("isAgent", false);//判断是选经纪人还是客户
		type = getIntent().getIntExtra("type", 0);
		cststatus = getIntent().getIntExtra("cststatus", 0);
		status = getIntent().getIntExtra("status", 0);
		
		img_btn = (ImageButton)findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		
		acbar_title = (TextView)findViewById(R.id.acbar_title);
		if (!isAgent) {
			acbar_title.setText("选择客户");
		}else {
			acbar_title.setText("选择全民经纪人");
		}

		acbar_right = (TextView)findViewById(R.id.acbar_right);
		acbar_right.setText("保存");
		acbar_right.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.task_one_select_lv);
		adapter = new Adapter_CstFromAgt(this, agtsimple_list, true, isAgent, true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		//右边快速选择列表
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		mText_dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(mText_dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A position of -1 means no row starts with that letter, so the list is left where
				// it is.
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
		// Fetched after the adapter exists, because the response handler pushes the loaded rows
		// into it.
		getAgtsimplelist();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acbar_Back:
			finish();
			break;
		case R.id.acbar_right://保存
			backTask();
			break;

		default:
			break;
		}
	}
	/**
	 * 
	* Title: backTask
	* Description: 返回选择结果
	 */
	private void backTask(){
		// Reset on every save so a refused attempt does not carry its picks into the next one.
		// Checking agents 3 and 7 gives id "3,7," and num 2.
		num = 0;
		name = "";
		id = "";
		for (Bean_Agtsimplelist.ItemsBean bean_Agtsimplelist : agtsimple_list) {
			if (isAgent) {//如果是选全民经纪人
				if (bean_Agtsimplelist.isTrue) {
					name += bean_Agtsimplelist.agent_name + ",";
					id += bean_Agtsimplelist.agent_id + ",";
					num++;
				}
			}else {
				if (bean_Agtsimplelist.isTrue) {
					name += bean_Agtsimplelist.cst_name + ",";
					id += bean_Agtsimplelist.cst_id + ",";
					num++;
				}
			}
		}
		
		// name is non-empty exactly when at least one row is checked, since each checked row adds
		// at least a comma.
		if (name.length() > 0) {
			// The one-customer rule for cststatus 100 is checked before the cap of 10, so 11 picks
			// in agent mode show the "too many" message and nothing is returned.
			if (cststatus == 100 && num > 1) {
				ToastUtil.show(TaskOneSelectAgentActivity.this, "只允许选择一个客户");
			}else {
				if (num > 10) {
					ToastUtil.show(TaskOneSelectAgentActivity.this, "选择的太多了，请去掉几个");
				}else {
					Intent intent = new Intent();
					intent.putExtra("name", name);
					intent.putExtra("id", id);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		}else {
			if (isAgent) {
				ToastUtil.show(TaskOneSelectAgentActivity.this, "请最少选择一个经纪人...");
			}else {
				ToastUtil.show(TaskOneSelectAgentActivity.this, "请最少选择一个客户...");
			}
			
		}
	}
	/**
	 * 获取经纪人或客户列表
	 */
	private void getAgtsimplelist() {
		String url = "";
		if (isAgent) {//如果是选全民经纪人
			// Status 0, 1 and 2 are passed through as the query value; any other value, such as -1
			// from TaskOneActivity, requests status=-1, marked as all.
			if (status == 0) {
				url = "http://api.example:777/agtgw/agtsimplelist?status=0";
			}else if (status == 1) {
				url = "http://api.example:777/agtgw/agtsimplelist?status=1";
			}else if (status == 2) {
				url = "http://api.example:777/agtgw/agtsimplelist?status=2";
			}else {//全部
				url = "http://api.example:777/agtgw/agtsimplelist?status=-1";
			}
		}else {
			// cststatus 100 fetches the same unfiltered list as 0; it only limits backTask to a
			// single pick.
			if (cststatus == 0 || cststatus == 100) {
				url = "http://api.example:777/cstgw/cstlist2";
			}else {
				url = "http://api.example:777/cstgw/cstlist2?cststatus=" + cststatus;
			}
		}
		final JsonAbsRequest<Bean_net<Bean_Agtsimplelist>> request = new JsonAbsRequest<Bean_net<Bean_Agtsimplelist>>(url){};
		request.setHttpListener(new HttpListener<Bean_net<Bean_Agtsimplelist>>(){

			@Override
			public void onSuccess(Bean_net<Bean_Agtsimplelist> t,
					Response<Bean_net<Bean_Agtsimplelist>> r) {
				if (t.status == 0) {
					r.printInfo();
					// Cleared before refilling so a repeated response does not duplicate rows.
					agtsimple_list.clear();
					if (isAgent) {//如果是选全民经纪人
						if (!player_id.isEmpty()) {
							// The ids are matched as whole strings against agent_id + "", so "3,7"
							// checks agents 3 and 7 but not 37; a value without a comma must equal
							// the id exactly.
							if (player_id.contains(",")) {
								String[] arr = player_id.split(",");
								List<String> list_arr = Arrays.asList(arr);
								for (int i = 0; i < t.data.items.size(); i++) {
									if (list_arr.contains(t.data.items.get(i).agent_id + "")) {
										t.data.items.get(i).isTrue = true;
									}
									// Stores the initial character ContactUtil derives from the
									// agent's name, for the letter side bar.
									t.data.items.get(i).contact_pinyin = ContactUtil.str2pinyin(t.data.items.get(i).agent_name);
									agtsimple_list.add(t.data.items.get(i));
								}
							}else {
								for (int i = 0; i < t.data.items.size(); i++) {
									if (player_id.equals(t.data.items.get(i).agent_id + "")) {
										t.data.items.get(i).isTrue = true;
									}
									t.data.items.get(i).contact_pinyin = ContactUtil.str2pinyin(t.data.items.get(i).agent_name);
									agtsimple_list.add(t.data.items.get(i));
								}
							}
						}else {
							for (int i = 0; i < t.data.items.size(); i++) {
								t.data.items.get(i).contact_pinyin = ContactUtil.str2pinyin(t.data.items.get(i).agent_name);
								agtsimple_list.add(t.data.items.get(i));
							}
						}
					}else {
						// Customer mode applies the same pre-check to cst_id and takes the initial
						// from cst_name.
						if (!player_id.isEmpty()) {
							if (player_id.contains(",")) {
								String[] arr = player_id.split(",");
								List<String> list_arr = Arrays.asList(arr);
								for (int i = 0; i < t.data.items.size(); i++) {
									if (list_arr.contains(t.data.items.get(i).cst_id + "")) {
										t.data.items.get(i).isTrue = true;
									}
									t.data.items.get(i).contact_pinyin = ContactUtil.str2pinyin(t.data.items.get(i).cst_name);
									agtsimple_list.add(t.data.items.get(i));
								}
							}else {
								for (int i = 0; i < t.data.items.size(); i++) {
									if (player_id.equals(t.data.items.get(i).cst_id + "")) {
										t.data.items.get(i).isTrue = true;
									}
									t.data.items.get(i).contact_pinyin = ContactUtil.str2pinyin(t.data.items.get(i).cst_name);
									agtsimple_list.add(t.data.items.get(i));
								}
							}
						}else {
							for (int i = 0; i < t.data.items.size(); i++) {
								//给客户名字添加拼音
								char pinyin = ContactUtil.str2pinyin(t.data.items.get(i).cst_name);
								t.data.items.get(i).contact_pinyin = pinyin;
								agtsimple_list.add(t.data.items.get(i));
							}
						}
					}
					// The field is reassigned to the list getAgentCallRecords returns, so later
					// taps and saves act on the list the adapter was given.
					agtsimple_list = ContactUtil.getAgentCallRecords(agtsimple_list);
					adapter.updateListView(agtsimple_list);
				}
			}
		});
		DlmSiteApp.g_liteHttp.executeAsync(request);
	}
	/**
	 * listview item点击事件（选择）
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		final Adapter_CstFromAgt.Holder holder = (Adapter_CstFromAgt.Holder) view.getTag();
		// The holder comes from the row view's tag; after the toggle the new check state is copied
		// into the item so backTask can read it.
		holder.checkBox.toggle();
		agtsimple_list.get(position).isTrue = holder.checkBox.isChecked();
	}
}

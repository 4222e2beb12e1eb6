/*
 * Lists the customers developed by one agent, whose id and display name arrive as intent extras.
 * findView builds status and level lookup maps, binds them together with the shared list to
 * Adapter_Customer, and starts an asynchronous fetch. On success the callback replaces the list
 * contents and refreshes the adapter. Tapping a row opens CustomerInfoActivity for that customer.
 */
package com.welnovo.dlmsite.customer.activity;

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
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_AllCustomer;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.adapter.Adapter_Customer;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CstActivity_agent extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ListView lv_cstagent;
	private ImageButton img_btn;
	private TextView acbar_title;

	private long agentid;
	private String agent_name;
	/*
	 *客户列表
	 */
	private Adapter_Customer cus_adapter = null;
	/**
	 * The adapter holds this same list instance, so it is filled in place (clear, then addAll)
	 * rather than reassigned.
	 */
	private List<Bean_AllCustomer.ItemsBean> cus_list = new ArrayList<Bean_AllCustomer.ItemsBean>();
	
	/**
	 * Map status and level codes to display text; findView builds them from the parallel
	 * ListMessage arrays before creating the adapter.
	 */
	private Map<Integer, String> mMap_cst_state = new HashMap<Integer, String>();
	private Map<Integer, String> mMap_cst_level = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cstagent);
	}
	
	@Override
	public void findView() {
		
		// Defaults to 0 when the extra is absent, and the request is then still sent with
		// agent_id=0.
		agentid = getIntent().getLongExtra("agentid", 0);
		agent_name = getIntent().getStringExtra("agent_name");
		
		mMap_cst_state = ListMessage.getMap_keyint(ListMessage.Cst_Status_arr, ListMessage.Cst_Status_str);
		mMap_cst_level = ListMessage.getMap_keyint(ListMessage.Cst_Level_arr, ListMessage.Cst_Level_str);
		
		img_btn = (ImageButton)findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		
		acbar_title = (TextView)findViewById(R.id.acbar_title);
		acbar_title.setText(agent_name + "发展的客户");
		
		lv_cstagent = (ListView)findViewById(R.id.lv_cstagent);
		cus_adapter = new Adapter_Customer(mActivity, cus_list, mMap_cst_state, mMap_cst_level);
		lv_cstagent.setAdapter(cus_adapter);
		lv_cstagent.setOnItemClickListener(this);
		
		getCusInfo();
	}
	
	/**
	 * 获取代理下面的客户信息
	 */
	private void getCusInfo(){
		// The agent id is appended as the last query parameter after a fixed cststatus value.
		String url = "http://api.example:777/cstgw/cstlist2?cststatus=-10000&agent_id=" + agentid;
		JsonAbsRequest<Bean_net<Bean_AllCustomer>> jsObjRequest =	
			new JsonAbsRequest<Bean_net<Bean_AllCustomer>>(url){};
		
		jsObjRequest.setHttpListener(new HttpListener<Bean_net<Bean_AllCustomer>>(){
			@Override
			public void onSuccess(Bean_net<Bean_AllCustomer> bean_customer, Response<Bean_net<Bean_AllCustomer>> response) {
				// Only status 0 updates the list; other statuses and request failures leave the
				// current rows as they are.
				if(bean_customer.status == 0){
					cus_list.clear();
					cus_list.addAll(bean_customer.data.items);
					cus_adapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onFailure(HttpException e, Response<Bean_net<Bean_AllCustomer>>  response) {
				super.onFailure(e, response);
			}
		});
		DlmSiteApp.g_liteHttp.executeAsync(jsObjRequest);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acbar_Back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CustomerInfoActivity.class);
		// position indexes cus_list directly, which lines up with the rows because the adapter
		// shows this same list.
		intent.putExtra("cst_id",cus_list.get(position).cst_id);
		intent.putExtra("cst_name",cus_list.get(position).cst_name);
		startActivity(intent);
	}
}

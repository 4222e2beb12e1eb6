/*
 * Lists problem customers loaded from the server and opens CstpProAdd_Activity with the tapped
 * customer's details. The list is loaded once when the views are set up and again whenever any
 * started activity returns. getData refills the shared list_pro in place and then tells the
 * adapter to redraw.
 */
package com.welnovo.dlmsite.customer.activity;

import android.annotation.SuppressLint;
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
import com.welnovo.dlmsite.bean.Bean_ProCst;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.adapter.Adapter_ProCst;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题客户列表页面
 */
public class ProblemCusActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/* UI 相关 */
	private ImageButton img_btn;
	private TextView acbar_title;// 标题
	private ListView lv_procst;

	/* 其他 */
	private Adapter_ProCst adapter_proCst;

	/**
	 * getData refills this one instance instead of assigning a new list, which keeps the reference
	 * handed to the adapter current.
	 */
	private List<Bean_ProCst.ItemsEntity> list_pro = new ArrayList<Bean_ProCst.ItemsEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem_cus);
	}

	@SuppressLint("InflateParams")
	@Override
	public void findView() {
		img_btn = (ImageButton) findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		acbar_title = (TextView) findViewById(R.id.acbar_title);
		acbar_title.setText("问题客户");

		adapter_proCst = new Adapter_ProCst(mActivity, list_pro);
		lv_procst = (ListView) findViewById(R.id.lv_procst);
		lv_procst.setAdapter(adapter_proCst);
		lv_procst.setOnItemClickListener(this);

		getData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads for every request and result code, including a cancelled return.
		getData();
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mActivity, CstpProAdd_Activity.class);
		// Values are read from the row at the tapped position, so list_pro must still match what
		// the adapter shows.
		intent.putExtra("cst_id", list_pro.get(position).id);
		intent.putExtra("cst_name", list_pro.get(position).cst_name);
		intent.putExtra("pbm_note", list_pro.get(position).pbm_note);
		intent.putExtra("isfromcstpro", true);
		// The int flag becomes a boolean: 0 gives false and any other value gives true.
		if (list_pro.get(position).pbm_isfocus == 0) {
			intent.putExtra("pbm_isfocus", false);
		}else {
			intent.putExtra("pbm_isfocus", true);
		}
		// onActivityResult does not check this request code.
		startActivityForResult(intent, 1);
	}

	private void getData() {
		JsonAbsRequest<Bean_net<Bean_ProCst>> jsonAbsRequest = new JsonAbsRequest<Bean_net<Bean_ProCst>>(
				"http://api.example:777/cstgw/cstpbmlist") {
		};
		jsonAbsRequest
				.setHttpListener(new HttpListener<Bean_net<Bean_ProCst>>() {
					@Override
					public void onSuccess(Bean_net<Bean_ProCst> bean,
							Response<Bean_net<Bean_ProCst>> response) {
						// The old rows are replaced only when status is 0; otherwise the current
						// list stays on screen.
						if (bean.status == 0) {
							list_pro.clear();
							list_pro.addAll(bean.data.items);
							adapter_proCst.notifyDataSetChanged();
						}
					}
				});

		DlmSiteApp.g_liteHttp.executeAsync(jsonAbsRequest);
	}

}

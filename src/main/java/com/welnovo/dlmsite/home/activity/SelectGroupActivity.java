/*
 * Lets the user choose participants from a set of groups and returns the chosen users to the
 * caller. getData fetches group names and one user list per group; the group list shows the names
 * and tapping a group copies its users into the list backing the personnel adapter. Tapping a user
 * flips that row's checkbox and writes the state onto the user bean. The finish button gathers the
 * checked users of the currently shown group into comma-joined ids and names, checks the count is
 * between 1 and 20, and returns them with RESULT_OK.
 */
package com.welnovo.dlmsite.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Usergroups;
import com.welnovo.dlmsite.bean.Bean_Usergroups.UserlistBean;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.home.adapter.Adapter_Userliset;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectGroupActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView acbar_title;// 标题
	private TextView title_img;// 标题图片
	private ImageButton img_btn;// 返回按钮

	private ListView personnel_lv;
	private ListView gruop_lv;
	private SimpleAdapter group_adapter = null;
	/**
	 * Each map has the single key "group_name", which the SimpleAdapter binds to the row's text
	 * view.
	 */
	private ArrayList<Map<String, String>> group_list = new ArrayList<>();

	/**
	 * Indexed together with group_list: tapping group position p reads user_lists.get(p).
	 */
	private List<List<UserlistBean>> user_lists = new ArrayList<>();
	/**
	 * This is the list object handed to the personnel adapter, so it is cleared and refilled
	 * rather than replaced to keep the adapter showing it.
	 */
	private List<UserlistBean> user_list = new ArrayList<>();
	private Adapter_Userliset user_adapter = null;

	/**
	 * Index of the group whose users are on screen; starts at 0 to match getData showing the first
	 * group.
	 */
	private int list_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_group);
	}

	@Override
	public void findView() {
		/** 标题 **/
		img_btn = (ImageButton) findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);
		acbar_title = (TextView) findViewById(R.id.acbar_title);
		acbar_title.setText("参与人选择");
		title_img = (TextView) findViewById(R.id.acbar_right);
		title_img.setText("完成");
		title_img.setOnClickListener(this);

		personnel_lv = (ListView) findViewById(R.id.select_personnel_lv);
		user_adapter = new Adapter_Userliset(SelectGroupActivity.this,user_list);
		personnel_lv.setAdapter(user_adapter);

		gruop_lv = (ListView) findViewById(R.id.select_group_lv);
		group_adapter = new SimpleAdapter(this, group_list,
				R.layout.group_textview, new String[] { "group_name" },
				new int[] { R.id.gruop_name });
		gruop_lv.setAdapter(group_adapter);

		gruop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				user_list.clear();
				list_id = position;
				// addAll copies references to the same beans, so checkbox states written through
				// user_list also land in user_lists, where traverseSelected reads them.
				user_list.addAll(user_lists.get(position));
				user_adapter.notifyDataSetChanged();
			}
		});
		personnel_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Relies on the row view's tag being the adapter's Holder.
				Adapter_Userliset.Holder holder = (Adapter_Userliset.Holder)view .getTag();
				holder.checkBox.toggle();
				// Stores the checkbox's new state on the bean so it survives row recycling and
				// switching groups.
				user_list.get(position).isTrue=holder.checkBox.isChecked();;
			}
		});
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.acbar_Back:
			finish();
			break;
		case R.id.acbar_right: 
			// Only the currently shown group is scanned; checks made in other groups are kept on
			// their beans but not returned.
			traverseSelected(list_id);
		}
	}

	private void traverseSelected(int poi) {
		String userid = "";
		String name = "";
		int num = 0;
		// Empty when the group request has not succeeded yet, so there is nothing to select.
		if (user_lists.isEmpty()) {
			ToastUtil.show(SelectGroupActivity.this, "请至少选择一个参与人...");
			return;
		}
		for (UserlistBean bean : user_lists.get(poi)) {
			if (bean.isTrue) {
				// Each pick appends a trailing comma; for ids 5 and 9 this gives "5,9,", and the
				// substring below trims it to "5,9".
				userid += bean.user_id + ",";
				name += bean.user_name + ",";
				num++;
			}
		}
		if (num == 0) {
			ToastUtil.show(SelectGroupActivity.this, "请至少选择一个参与人...");
		} else if (num > 20) {
			ToastUtil.show(SelectGroupActivity.this, "最多选择20个参与人...");
		} else {
			Intent intent = new Intent();
			intent.putExtra("userid", userid.substring(0, userid.length() - 1));
			intent.putExtra("name", name.substring(0, name.length() - 1));
			setResult(RESULT_OK, intent);
			SelectGroupActivity.this.finish();
		}
	}

	// 获取组群信息
	private void getData() {
		DlmSiteApp.g_liteHttp
				.executeAsync(new JsonAbsRequest<Bean_net<Bean_Usergroups>>(
						"http://api.example:777/minegw/userdepart") {
				}.setHttpListener(new HttpListener<Bean_net<Bean_Usergroups>>() {
					@Override
					public void onSuccess(
							Bean_net<Bean_Usergroups> myData,
							Response<Bean_net<Bean_Usergroups>> response) {
						// Only status 0 fills the lists; any other status leaves the screen empty
						// without a message.
						if (myData.status == 0) {
							for (String string : myData.data.departlist) {
								Map<String, String> smap= new HashMap<>();
								smap.put("group_name", string);
								group_list.add(smap);
							}
							group_adapter.notifyDataSetChanged();
							user_lists.addAll(myData.data.userlist);
							user_list.clear();
							// Shows the first group's users by default, matching list_id's
							// starting value of 0.
							user_list.addAll(user_lists.get(0));
							user_adapter.notifyDataSetChanged();
						}
					}
				}));
	}
}

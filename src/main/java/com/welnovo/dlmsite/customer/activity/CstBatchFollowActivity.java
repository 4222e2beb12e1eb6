/*
 * Batch appointment screen that loads customers to book, lets the user give each one a date and a
 * category, and posts every chosen row in one form request. onCreate builds the picker data once:
 * month labels, day labels per month and category labels. Tapping an unchosen row opens a
 * three-column picker whose selection is written into the row bean and its view holder, and
 * tapping a chosen row clears it. The book button gathers each bean with book_type of 0 or more
 * into three comma-joined, bracketed lists for the server. After a request that ends without an
 * exception the screen closes, having set result code 3 if the server reported status 0.
 */
package com.welnovo.dlmsite.customer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_Cstlesslist;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.adapter.Adapter_PatchOrder;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CstBatchFollowActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ImageButton img_btn;
	private TextView acbar_title;
	
	private ListView listView;
	/**
	 * Row beans also carry selection state: onItemClick resets book_type to -1 when a row is
	 * cleared, and cstmorebook sends only rows whose book_type is 0 or more.
	 */
	private List<Bean_Cstlesslist.ItemsBean> beanList = new ArrayList<>();
	private Adapter_PatchOrder adapter_patchOrder = null;
	
	private Button mBtn_order;
    private OptionsPickerView pvOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patch_order);
		initSelect();
	}

	@Override
	public void findView() {
		img_btn = (ImageButton)findViewById(R.id.acbar_Back);
		img_btn.setOnClickListener(this);

		acbar_title = (TextView)findViewById(R.id.acbar_title);
		acbar_title.setText("批量预约");
		
		mBtn_order = (Button)findViewById(R.id.patch_order_btn);
		mBtn_order.setOnClickListener(this);

		listView = (ListView)findViewById(R.id.listview);
		adapter_patchOrder = new Adapter_PatchOrder(this, beanList);
		listView.setAdapter(adapter_patchOrder);
		listView.setOnItemClickListener(this);


		getCstlesslist();
	}

	/**
	 * 获取要预约的客户
	 */
	public void getCstlesslist(){
		JsonAbsRequest<Bean_net<Bean_Cstlesslist>> jsObjRequest =
				new JsonAbsRequest<Bean_net<Bean_Cstlesslist>>("http://api.example:777/cstgw/cstlesslist"){};
		jsObjRequest.setHttpListener(new HttpListener<Bean_net<Bean_Cstlesslist>>(){
			@Override
			public void onSuccess(Bean_net<Bean_Cstlesslist> bean_cstlesslistBean_net, Response<Bean_net<Bean_Cstlesslist>> response) {
				// Rows are appended without clearing, so each call adds to whatever beanList
				// already holds.
				if(bean_cstlesslistBean_net.status == 0){
					beanList.addAll(bean_cstlesslistBean_net.data.items);
					adapter_patchOrder.notifyDataSetChanged();
				}
			}
		});
		DlmSiteApp.g_liteHttp.executeAsync(jsObjRequest);
	}

	/**
	 * 请求批量预约
	 */
	private void cstmorebook() {
		String userlist = "";
		String datelist = "";
		String classlist = "";
		// Each chosen row adds its value and a trailing comma to all three strings, keeping the
		// lists aligned by position.
		for (Bean_Cstlesslist.ItemsBean bean : beanList) {
			if (bean.book_type >= 0) {
				datelist += bean.book_date + ",";
				userlist += bean.cst_id + ",";
				classlist += bean.book_type + ",";
			}
		}

		// An empty user list means no row was chosen, so nothing is sent.
		if (userlist.length() == 0) {
			ToastUtil.show(this, "请选择要预约的客户...");
		} else {
			LinkedList<NameValuePair> pList = new LinkedList<>();
			// The trailing comma is cut and the list wrapped in brackets; e.g. chosen rows with
			// ids 5 and 9 give userlist "[5,9]".
			pList.add(new NameValuePair("userlist", "[" + userlist.substring(0, (userlist.length() - 1)) + "]"));
			pList.add(new NameValuePair("datelist", "[" + datelist.substring(0, (datelist.length() - 1)) + "]"));
			pList.add(new NameValuePair("classlist", "[" + classlist.substring(0, (classlist.length() - 1)) + "]"));

			JsonRequest<Bean_net> postRequest = new JsonRequest<>("http://api.example:777/followgw/cstmorebook", Bean_net.class);
			postRequest.setHttpBody(new UrlEncodedFormBody(pList));
			postRequest.setMethod(HttpMethods.Post).setHttpListener(new HttpListener<Bean_net>() {
				@Override
				public void onSuccess(Bean_net s, Response<Bean_net> response) {
					if (s.status == 0) {
						ToastUtil.show(mActivity, s.msg);
						// Result code 3 is set only when the server returns status 0. onEnd then
						// closes the screen unless the request failed.
						setResult(3);
					}
				}

				@Override
				public void onFailure(HttpException e, Response<Bean_net> response) {
					ToastUtil.show(mActivity, e.toString());
				}

				@Override
				public void onEnd(Response<Bean_net> response) {
					if (response.getException() == null) {
						finish();
					}
				}
			});
			DlmSiteApp.g_liteHttp.executeAsync(postRequest);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.acbar_Back:
				finish();
				break;
			case R.id.patch_order_btn:
				cstmorebook();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both the visible holder and the bean are changed, so the row shows the new state at once
		// and cstmorebook sees it later.
		Adapter_PatchOrder.Holder holder = (Adapter_PatchOrder.Holder) view.getTag();
		Bean_Cstlesslist.ItemsBean bean = (Bean_Cstlesslist.ItemsBean) parent.getItemAtPosition(position);
		// isTrue marks a chosen row; tapping it again clears the date, the category and the
		// checkbox and sets book_type to -1 so cstmorebook skips it.
		if (bean.isTrue) {
			holder.checkBox.setChecked(false);
			holder.time.setText("");
			holder.type.setText("");
			bean.isTrue = false;
			bean.book_date = "";
			bean.book_type = -1;
		} else {
			showSelect(holder.time, holder.type, holder.checkBox, bean);
		}
	}

	/**
	 * 显示选择时间和类别
	 * @param view1	时间
	 * @param view2	类别
	 */
    @SuppressLint("SimpleDateFormat")
	private void showSelect(final TextView view1, final TextView view2, final CheckBox checkBox, final Bean_Cstlesslist.ItemsBean bean) {
		// Today's month and day decide the year: a picked month and day earlier than today are
		// booked for next year.
		final Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);

		//条件选择器
		pvOptions = new OptionsPickerView(mActivity);
		pvOptions.setTitle("选择时间和类别");

		pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// options1 is a 0-based month like Calendar.MONTH and option2 a 0-based day index.
				// E.g. on June 15 (month 5), month 2 with index 9 gives March 10 of next year,
				// while month 5 with index 19 gives June 20 of this year.
				if (options1 < month) {
					calendar.set(Calendar.YEAR,year + 1);
				} else if (options1 == month && option2 + 1 < day) {
					calendar.set(Calendar.YEAR, year + 1);
				}

				calendar.set(Calendar.MONTH,options1);
				calendar.set(Calendar.DAY_OF_MONTH,option2 + 1);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String format = sdf.format(calendar.getTime());
				bean.book_date = format;
				// options3 indexes Loan_BatchBook_type_str1, the array that also fills the third
				// picker column, so the stored type is the category's position.
				bean.book_type = options3;
				view1.setText(format);
				view2.setText(ListMessage.Loan_BatchBook_type_str1[options3]);
				checkBox.setChecked(true);
				bean.isTrue = true;
			}

		});
		//三级联动效果
		pvOptions.setPickerLast(months, days, options3List, true);
		// Starts on today's month and day; day - 1 turns the 1-based day into a list index.
		pvOptions.setSelectOptions(month, day - 1, 0);
		//设置是否循环滚动
		pvOptions.setCyclic(false,false,false);
		pvOptions.setCancelable(false);
		pvOptions.show();
	}
	
	

    /**
     * Filled once by initSelect from onCreate and reused by every picker that showSelect opens.
     */
    ArrayList<String> months = new ArrayList<>();
    ArrayList<ArrayList<String>> days = new ArrayList<>();
    ArrayList<String> options3List = new ArrayList<>();
    private void initSelect(){
        // Days per month, with index 0 for January; February becomes 29 when the computed year
        // passes the leap-year test.
        int months_big[] = {31,28,31,30,31,30,31,31,30,31,30,31};
        Date now = new Date();
        int year = now.getYear();
        // Once the current month is past February, any February picked falls in next year (see
        // onOptionsSelect), so that year is the one tested for leap.
        if (now.getMonth() > 1) {
            year += 1;
        }
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            months_big[1] = 29;
        }
        // Month labels are zero-padded, e.g. 3 becomes "03月", and index 0 is January to match
        // Calendar.MONTH.
        for(int i = 1;i<13;i++){
            if (i < 10) {
                months.add("0" + i +"月");
            } else {
                months.add(i + "月");
            }
        }
        for(int i = 0;i<12;i++){
            ArrayList<String> mday = new ArrayList<>();
            // One day list per month with zero-padded labels, e.g. "01日" through "31日" for
            // January.
            for(int j = 1;j<=months_big[i];j++){
                if (j < 10) {
                    mday.add("0" + j +"日");
                } else {
                    mday.add(j + "日");
                }
            }
            days.add(mday);
        }
        // The category column uses the same array that onOptionsSelect reads by index.
        Collections.addAll(options3List, ListMessage.Loan_BatchBook_type_str1);	//添加类别列表
    }

	
}

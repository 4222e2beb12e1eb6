/*
 * Shows the holidays of one month, and for a chosen holiday shows the greetings on two swipeable
 * pages, one for the sendno entries and one for the sendyes entries. Requests run in a chain:
 * getHolidayData fills the holiday list and then calls getNoSend with the first holiday's id,
 * while tapping a holiday calls getNoSend with that holiday's id. getNoSend replaces both page
 * lists in place and shows or hides each page's empty-state text by the counts the server returns.
 * Picking a month clears all three lists and starts the chain again, and onRestart starts it again
 * for the month in the action-bar label.
 */
package com.welnovo.dlmsite.customer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_CareDay;
import com.welnovo.dlmsite.bean.Bean_Holiday;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.adapter.Adapter_Holiday;
import com.welnovo.dlmsite.customer.adapter.Adapter_Holidaysty;
import com.welnovo.dlmsite.utils.MyOnPageChangeListener;
import com.welnovo.dlmsite.utils.MyViewPagerAdapter;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**客户关怀
 */
public class CustomerCare extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private ImageButton img_btn;
    private TextView acbar_title;
    /**
     * The month label, kept as "yyyy-MM"; tapping it opens the picker, and onRestart reads it back
     * as the month to query.
     */
    private TextView title_img;
    private ListView listview;
    private Adapter_Holiday holiday_adapter=null;
    /**
     * Holidays for the shown month, which is the data behind the top list; each item's holiday_id
     * selects the greetings shown in the pager.
     */
    private List<Bean_Holiday.ItemsBean> holiday_list=new ArrayList<>();
    private List<View> view_list=new ArrayList<>();
    private TextView mText_no;
    private TextView mText_yes;
    private ImageView mImg_line;
    private ViewPager viewPager;
    private TimePickerView pvTime;
    private String time="";
    private ListView yse_listview;
    private TextView yes_text;
    /**
     * Greeting lists for the selected holiday, handed to their adapters once and afterwards only
     * cleared and refilled, so notifyDataSetChanged sees the changes.
     */
    private List<Bean_CareDay.SendyesBean> yes_list=new ArrayList<>();
    private Adapter_Holidaysty yse_adapter=null;
    private ListView no_listview;
    private TextView no_text;
    private List<Bean_CareDay.SendyesBean> no_list=new ArrayList<>();
    private Adapter_Holidaysty no_adapter=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_custcare);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void findView() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        time=df.format(new Date());
        img_btn= (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title= (TextView) findViewById(R.id.acbar_title);
        title_img=(TextView)findViewById(R.id.acbar_right);
        title_img.setOnClickListener(this);
        // The first seven characters of "yyyy-MM-dd" give "yyyy-MM" for the label and for the
        // first holiday request.
        title_img.setText(time.substring(0,7));
        acbar_title.setText("节日关怀");
        listview= (ListView) findViewById(R.id.custcare_holiday_lv);
        holiday_adapter=new Adapter_Holiday(this,holiday_list);
        listview.setAdapter(holiday_adapter);
        // A tap on a holiday loads that holiday's greetings into the two pages; see onItemClick.
        listview.setOnItemClickListener(this);
        mText_no= (TextView) findViewById(R.id.custcare_holiday_text1);
        mText_no.setOnClickListener(this);
        mText_yes= (TextView) findViewById(R.id.custcare_holiday_text2);
        mText_yes.setOnClickListener(this);
        mImg_line= (ImageView) findViewById(R.id.custcare_holiday_img);
        View view= LayoutInflater.from(this).inflate(R.layout.customer_care_holiday,null);
        initNoSend(view);
        View view2= LayoutInflater.from(this).inflate(R.layout.customer_care_holiday,null);
        // Both page inits must come before the first request, because getNoSend's callback uses
        // the adapters and empty-state texts directly.
        initYesSend(view2);
        view_list.add(view);
        view_list.add(view2);
        viewPager= (ViewPager) findViewById(R.id.custcare_holiday_viewpager);
        viewPager.setCameraDistance(2);
        viewPager.setAdapter(new MyViewPagerAdapter(view_list));
        viewPager.setCurrentItem(0);
        // Same tab colouring as the birthday screen: both tabs are reset to black and then the
        // selected one alone gets maincolor.
        new MyOnPageChangeListener(viewPager,mText_no,mImg_line, new MyOnPageChangeListener.onPageSelect() {
            @Override
            public void onPageSelected(int position) {
                mText_no.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                mText_yes.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                if (position==0){
                    mText_no.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                }else {
                    mText_yes.setTextColor(ContextCompat.getColor(mActivity, R.color.maincolor));
                }
            }
        });
        getHolidayData(time.substring(0,7));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Loads the month shown in the label again, so a month picked earlier is kept; the label
        // is already seven characters long, so substring(0,7) leaves it as it is.
        getHolidayData(title_img.getText().toString().substring(0,7));
    }

    /**
     * Sends an async request for the month's holidays with "yyyy-MM" as the date query parameter;
     * on success it goes on to load greetings through getNoSend.
     */
    private void getHolidayData(String date){
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Holiday>>("http://api.example:777/appgw/holidaylist?date="+date) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Holiday>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Holiday> result, Response<Bean_net<Bean_Holiday>> response) {
                // Only status 0 is handled, and any other status leaves the lists as they were.
                if (result.status==0){
                    holiday_list.clear();
                    holiday_list.addAll(result.data.items);
                    holiday_adapter.notifyDataSetChanged();
                    // Selects the first holiday of the month by default; when the month has none,
                    // getNoSend still runs, with an empty id.
                    if (holiday_list.size()==0){
                        getNoSend("");
                    }else {
                        getNoSend(holiday_list.get(0).holiday_id+"");
                    }

                }
            }
        }));
    }

    private void initYesSend(View view){
        yse_listview=(ListView)view.findViewById(R.id.cust_care_lv);
        yse_adapter=new Adapter_Holidaysty(this,yes_list,true);
        yse_listview.setAdapter(yse_adapter);
        yes_text=(TextView)view.findViewById(R.id.cust_care_text);
    }
    private void initNoSend(View view){
        no_listview=(ListView)view.findViewById(R.id.cust_care_lv);
        no_adapter=new Adapter_Holidaysty(this,no_list,false);
        no_listview.setAdapter(no_adapter);
        no_text=(TextView)view.findViewById(R.id.cust_care_text);
    }

    /**
     * The id is added to the request path, and the reply is read into the same sendno/sendyes
     * shape used by the birthday screen.
     */
    private void getNoSend(String id){
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_CareDay>>("http://api.example:777/cstgw/cstdaygreet/"+id) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_CareDay>>() {
            @Override
            public void onSuccess(Bean_net<Bean_CareDay> result, Response<Bean_net<Bean_CareDay>> response) {
                if (result.status==0){
                    no_list.clear();
                    yes_list.clear();
                    // The server's counts choose each branch: a count of 0 shows that page's
                    // empty-state text and leaves its list empty.
                    if (result.data.sendnonum>0){
                        no_list.addAll(result.data.sendno);
                        no_text.setVisibility(View.GONE);
                    }else {
                        no_text.setVisibility(View.VISIBLE);
                    }
                    if (result.data.sendyesnum>0){
                        yes_list.addAll(result.data.sendyes);
                        yes_text.setVisibility(View.GONE);
                    }else {
                        yes_text.setVisibility(View.VISIBLE);
                    }
                    // Both adapters are notified after both lists are rebuilt, so the two pages
                    // change together.
                    no_adapter.notifyDataSetChanged();
                    yse_adapter.notifyDataSetChanged();
                }
            }
        }));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                showTimeChoose();
                break;
            case R.id.custcare_holiday_text1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.custcare_holiday_text2:
                viewPager.setCurrentItem(1);
                break;
        }
    }
    private void showTimeChoose(){//时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);

        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // All three lists are emptied and redrawn before the new request, so the old
                // month's holidays and greetings are not left on screen while it runs or if it
                // does not return status 0.
                holiday_list.clear();
                no_list.clear();
                yes_list.clear();
                holiday_adapter.notifyDataSetChanged();
                no_adapter.notifyDataSetChanged();
                yse_adapter.notifyDataSetChanged();
                // getTime gives "yyyy-MM-dd HH:mm", and its first seven characters give "yyyy-MM".
                getHolidayData(getTime(date).substring(0,7));
                title_img.setText(getTime(date).substring(0,7));
            }
        });
        pvTime.show();
    }
    @SuppressLint("SimpleDateFormat")
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter is built per call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the list's own adapter and cast to ItemsBean, and its holiday_id
        // is turned into a string to form the greeting request path.
        Bean_Holiday.ItemsBean bean= (Bean_Holiday.ItemsBean) parent.getItemAtPosition(position);
        getNoSend(bean.holiday_id+"");
    }
}

/*
 * Shows one month of customer birthday greetings on two swipeable pages, one page for the
 * response's sendno entries and one for its sendyes entries. findView builds both pages, wires the
 * tabs and the action-bar month label, and then requests the current month. Each response replaces
 * the contents of both lists in place, and the empty-state text on each page follows the counts
 * the server returns. Picking a month in the year-month picker, or coming back to the activity,
 * asks for the month again, and the action-bar label holds that month as "yyyy-MM".
 */
package com.welnovo.dlmsite.customer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Birthday;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.adapter.Adapter_Birthday;
import com.welnovo.dlmsite.utils.MyOnPageChangeListener;
import com.welnovo.dlmsite.utils.MyViewPagerAdapter;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**客户生日关怀
 */
public class CustomerBirthday extends BaseActivity implements View.OnClickListener {
    private ImageButton img_btn;
    private TextView acbar_title;
    /**
     * The right-hand action-bar text serves as both the month label and the button that opens the
     * picker, and onRestart reads its text back as the month to query.
     */
    private TextView title_img;

    private LinearLayout ll;
    private TextView mText_no;
    private TextView mText_yes;
    private ImageView mImg_line;
    private ViewPager viewPager;
    private TimePickerView pvTime;
    /**
     * Today's date as "yyyy-MM-dd", filled in by findView; only its first seven characters
     * ("yyyy-MM") are used.
     */
    private String time="";

    /**
     * Pager pages in order: index 0 is the sendno page and index 1 is the sendyes page, matching
     * tab text1 and text2.
     */
    private List<View> view_list=new ArrayList<>();

    private ListView yse_listview;
    private TextView yes_text;
    /**
     * Each list object is given to its adapter when the adapter is built and is later only cleared
     * and refilled, never reassigned, so notifyDataSetChanged sees the new rows.
     */
    private List<Bean_Birthday.SendyesBean> yes_list=new ArrayList<>();
    private Adapter_Birthday yes_adapter=null;
    private ListView no_listview;
    private TextView no_text;
    private List<Bean_Birthday.SendyesBean> no_list=new ArrayList<>();
    private Adapter_Birthday no_adapter=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; all view lookups and the first request are in findView.
        setContentView(R.layout.activity_user_custcare);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void findView() {
        // Cutting "yyyy-MM-dd" to its first seven characters gives "yyyy-MM", which serves both as
        // the label text and as the query parameter.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        time=df.format(new Date());
        img_btn= (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title= (TextView) findViewById(R.id.acbar_title);
        title_img=(TextView)findViewById(R.id.acbar_right);
        title_img.setOnClickListener(this);
        title_img.setText(time.substring(0,7));
        acbar_title.setText("生日关怀");
        ll= (LinearLayout) findViewById(R.id.holiday_head_ll);
        // The layout is shared with the holiday-care screen, and its holiday header is not used
        // here.
        ll.setVisibility(View.GONE);
        mText_no= (TextView) findViewById(R.id.custcare_holiday_text1);
        mText_no.setOnClickListener(this);
        mText_yes= (TextView) findViewById(R.id.custcare_holiday_text2);
        mText_yes.setOnClickListener(this);
        mImg_line= (ImageView) findViewById(R.id.custcare_holiday_img);

        // The same page layout is inflated twice, so each page has its own cust_care_lv and
        // cust_care_text; the lookups in initNoSend and initYesSend search only their own page.
        View view= LayoutInflater.from(this).inflate(R.layout.customer_care_holiday,null);
        initNoSend(view);
        View view2= LayoutInflater.from(this).inflate(R.layout.customer_care_holiday,null);
        // Both init calls must come before getData, because onSuccess uses no_adapter,
        // yes_adapter, no_text and yes_text directly.
        initYesSend(view2);
        view_list.add(view);
        view_list.add(view2);
        viewPager= (ViewPager) findViewById(R.id.custcare_holiday_viewpager);
        viewPager.setCameraDistance(2);
        viewPager.setAdapter(new MyViewPagerAdapter(view_list));
        viewPager.setCurrentItem(0);
        // Tab colouring: both tabs are first set back to black and then only the selected one gets
        // maincolor, so selecting position 1 leaves mText_no black and mText_yes highlighted.
        new MyOnPageChangeListener(viewPager,mText_no, mImg_line, new MyOnPageChangeListener.onPageSelect() {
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
        getData(time.substring(0,7));
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks again for the month shown in the label, so a month picked earlier is kept rather
        // than reset to today; the label already holds seven characters, so substring(0,7) returns
        // it unchanged.
        getData(title_img.getText().toString().substring(0,7));
    }

    /**
     * Sends an async JSON request with the "yyyy-MM" month as the date query parameter and parses
     * the reply as Bean_net<Bean_Birthday>.
     */
    private void getData(String date){
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Birthday>>("http://api.example:777/cstgw/cstbthgreet?date="+date) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Birthday>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Birthday> result, Response<Bean_net<Bean_Birthday>> response) {
                // The lists change only when status is 0; any other status leaves the previous
                // month's rows on screen.
                if (result.status==0){
                    // Both lists are cleared before they are refilled, so rows from the month
                    // shown before are not mixed in.
                    no_list.clear();
                    yes_list.clear();
                    // The server's count decides this branch, not the list size: a count of 0
                    // shows the page's empty-state text and leaves the list empty, and a count
                    // above 0 copies sendno in and hides the text.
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
                    no_adapter.notifyDataSetChanged();
                    yes_adapter.notifyDataSetChanged();

                }
            }
        }));
    }

    private void initYesSend(View view){
        yse_listview=(ListView)view.findViewById(R.id.cust_care_lv);
        yes_adapter=new Adapter_Birthday(this,yes_list,true);
        yse_listview.setAdapter(yes_adapter);
        yes_text=(TextView)view.findViewById(R.id.cust_care_text);
    }
    /**
     * The boolean given to Adapter_Birthday is false for the sendno page and true for the sendyes
     * page.
     */
    private void initNoSend(View view){
        no_listview=(ListView)view.findViewById(R.id.cust_care_lv);
        no_adapter=new Adapter_Birthday(this,no_list,false);
        no_listview.setAdapter(no_adapter);
        no_text=(TextView)view.findViewById(R.id.cust_care_text);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, the month label opens the picker, and each tab moves the pager
        // to its page (text1 to 0, text2 to 1).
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
        // The picker opens on today's year and month, not on the month the label shows, and it can
        // be dismissed without picking.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);

        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // getTime gives "yyyy-MM-dd HH:mm", and its first seven characters give "yyyy-MM"
                // for both the request and the label.
                getData(getTime(date).substring(0,7));
                title_img.setText(getTime(date).substring(0,7));
            }
        });
        pvTime.show();
    }
    @SuppressLint("SimpleDateFormat")
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter is built on each call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
}

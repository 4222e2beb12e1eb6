/*
 * Shows the details of one loan, picked by the "loan_id" intent extra, together with its repayment
 * records. findView binds the views and the adapter, then calls getLoanInfo, whose success
 * callback fills the customer and loan fields, appends the repayment rows to the list shared with
 * Adapter_LoanRecord, and stores the customer's mobile in number. The call and SMS buttons both
 * build their intents from number.
 */
package com.welnovo.dlmsite.loan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_LoanInfo;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.loan.adapter.Adapter_LoanRecord;
import com.welnovo.dlmsite.utils.SetListViewHeightUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.List;

public class LoanInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton img_btn;
    private TextView acbar_title;
    private  ListView mListview;

    private TextView mText_name;//姓名
    private TextView mText_phone;//电话
    private TextView  mText_address;//住址

    private Button mBtn_phone//拨打电话
            ,mBtn_sms;//信息

    private TextView mText_time//贷款时间
            ,mText_limit//期限
            ,mText_num//金额
            ,mText_rate//利率
            ,mText_type;//方式

    /**
     * Defaults to 0 when the intent has no "loan_id" extra; it is placed directly into the request
     * query.
     */
    private long loan_id = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrowing_info);
    }

    @Override
    public void findView() {
        loan_id = getIntent().getLongExtra("loan_id",0);
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("借款详情");

        mText_name = (TextView) findViewById(R.id.name_tv);
        mText_phone = (TextView) findViewById(R.id.phone_tv);
        mText_address = (TextView) findViewById(R.id.address_tv);
        mText_time = (TextView) findViewById(R.id.borrowing_info_time);
        mText_limit = (TextView) findViewById(R.id.borrowing_info_limit);
        mText_num = (TextView) findViewById(R.id.borrowing_info_num);
        mText_rate = (TextView) findViewById(R.id.borrowing_info_rate);
        mText_type = (TextView) findViewById(R.id.borrowing_info_type);

        mBtn_phone = (Button) findViewById(R.id.phone_img_phone);
        mBtn_phone.setOnClickListener(this);
        // Both contact buttons are made visible here, so they are tappable before the mobile
        // number has loaded.
        mBtn_phone.setVisibility(View.VISIBLE);

        mBtn_sms = (Button) findViewById(R.id.phone_img_sms);
        mBtn_sms.setOnClickListener(this);
        mBtn_sms.setVisibility(View.VISIBLE);




        mListview = (ListView)findViewById(R.id.borrowing_info_lv);
        // The adapter is bound to list before the request starts; the callback then fills that
        // same list and notifies the adapter.
        adapter = new Adapter_LoanRecord(LoanInfoActivity.this,list);
        mListview.setAdapter(adapter);
        getLoanInfo();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acbar_Back :this.finish();break;
            case R.id.phone_img_phone://拨打
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call. If the load has not succeeded, number is still empty.
                Uri data = Uri.parse("tel:" + number);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.phone_img_sms://信息
                // The smsto: scheme with ACTION_VIEW opens a messaging screen addressed to number.
                Uri uri = Uri.parse("smsto:"+number);
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(sendIntent);
                break;
            default:break;

        }
    }

    //接口借款信息
    private void getLoanInfo() {
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_LoanInfo>>("http://api.example:777/cstgw/cstloaninfo?loan_id="+loan_id) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_LoanInfo>>() {
            @Override
            public void onSuccess(Bean_net<Bean_LoanInfo> bean, Response<Bean_net<Bean_LoanInfo>> response) {
                if (bean.status==0){
                    // addAll appends rather than replaces; getLoanInfo runs only from findView, so
                    // the rows are added once per screen.
                    list.addAll(bean.data.payitems.items);
                    // SetListViewHeightUtil resizes mListview after the rows are added, before the
                    // adapter is notified.
                    SetListViewHeightUtil.setLvHeight(mListview);
                    adapter.notifyDataSetChanged();
                    mText_name.setText(bean.data.cst_name);
                    mText_phone.setText(bean.data.cst_mobile);

                    // Kept so the call and SMS handlers can use the number after the request
                    // finishes.
                    number = bean.data.cst_mobile;
                    mText_address.setText(bean.data.cst_address);
                    // substring(0,10) keeps the first ten characters, for example the date part of
                    // a longer timestamp, so loan_applydate must be at least ten characters long.
                    mText_time.setText(bean.data.loan_applydate.substring(0,10));
                    // Concatenating with an empty string passes text to setText, because a bare
                    // int would be read as a string resource id.
                    mText_limit.setText(""+bean.data.loan_months);
                    mText_num.setText(""+bean.data.loan_money);
                    mText_rate.setText(""+bean.data.loan_rate);
                    mText_type.setText(bean.data.loan_payway);
                }
            }
        }));
    }






    /**
     * Shared with the adapter and filled only by getLoanInfo.
     */
    private List<Bean_LoanInfo.PayitemsBean.ItemsBean> list = new ArrayList<>();
    private Adapter_LoanRecord adapter = null;
    /**
     * Starts empty and is set from cst_mobile when the load succeeds.
     */
    private String number = "";
}

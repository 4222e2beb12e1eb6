/*
 * Shows the details of one order, loaded from the server by the id in the "cst_id" intent extra.
 * findView binds the views, builds the status-label map and starts the asynchronous request. Its
 * success callback fills the views and, for an order with status 0, fills the phone, masked ID
 * card and room fields and stores order_id and price. onClick reads those two fields to open
 * PaymentActivity. Until a status-0 response has arrived, order_id stays 0 and price stays null.
 */
package com.welnovo.dlmsite.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_OrderInfo;
import com.welnovo.dlmsite.bean.Bean_net;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.litesuits.http.utils.HexUtil;

import java.util.HashMap;
import java.util.Map;

public class Activity_OrderInfo extends BaseActivity implements View.OnClickListener {

    private ImageButton img_btn;
    private TextView acbar_title;
    private TextView title_img;
    private TextView tv_order_name;
    private TextView tv_order_money;
    private TextView tv_order_status;
    private TextView tv_order_time;
    private TextView tv_order_paytime;
    private TextView tv_order_note;
    private TextView tv_order_type;
    private Button tv_order_topay;
    private TextView mText_phone;
    private TextView mText_idcard;
    private TextView mText_room;
    /**
     * Maps order status codes to display labels; it is rebuilt in findView and read in the success
     * callback to translate order_status.
     */
    Map<Integer, String> map = new HashMap<>();
    /**
     * Id used as the last path segment of the request URL; Activity_OrderList puts the order's
     * order_id under this key, and it defaults to 0 when the extra is missing.
     */
    int cstid;
    /**
     * order_id and price are written only when the loaded order has status 0, which is also the
     * only case where the pay button stays visible.
     */
    int order_id;
    int order_status;
    String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dorderinfo);
    }

    @Override
    public void findView() {
        // Built before the request starts, so the callback's lookup always sees the filled map; a
        // code absent from the arrays gives null.
        map = ListMessage.getMap_keyint(ListMessage.ORDERINFO_TYPE_arr, ListMessage.ORDERINFO_TYPE_str);
        cstid = getIntent().getIntExtra("cst_id", 0);
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("订单详情");

        title_img = (TextView) findViewById(R.id.acbar_right);

        tv_order_name = (TextView) findViewById(R.id.tv_order_name);
        tv_order_money = (TextView) findViewById(R.id.tv_order_money);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_paytime = (TextView) findViewById(R.id.tv_order_paytime);
        tv_order_note = (TextView) findViewById(R.id.tv_order_note);

        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tv_order_topay = (Button) findViewById(R.id.tv_order_topay);
        tv_order_topay.setOnClickListener(this);
        mText_phone = (TextView) findViewById(R.id.tv_order_phone);
        mText_idcard = (TextView) findViewById(R.id.tv_order_idcard);
        mText_room = (TextView) findViewById(R.id.tv_order_room);

        getorderinfo();
    }
    private void getorderinfo() {
        // The id is appended as a path segment, so cstid 42 requests .../orderinfo/42.
        String url = "http://api.example:777/ordergw/orderinfo/" + cstid;

        // The empty anonymous subclass keeps the generic type argument in its superclass
        // signature, where reflection can read the response type.
        JsonAbsRequest request = new JsonAbsRequest<Bean_net<Bean_OrderInfo>>(url) {
        };
        DlmSiteApp.g_liteHttp.executeAsync(request.setHttpListener(new HttpListener<Bean_net<Bean_OrderInfo>>() {
            @Override
            public void onSuccess(Bean_net<Bean_OrderInfo> bean_customer, Response<Bean_net<Bean_OrderInfo>> response) {
                super.onSuccess(bean_customer, response);
                // A status other than 0 leaves every view as the layout defined it.
                if (bean_customer.status == 0) {
                    tv_order_name.setText(bean_customer.data.cst_name);
                    tv_order_money.setText(String.valueOf(bean_customer.data.order_money));
                    tv_order_status.setText(map.get(bean_customer.data.order_status));
                    tv_order_time.setText(String.valueOf(bean_customer.data.order_time));
                    // An empty pay time is shown as a dash placeholder instead of a blank field.
                    if (bean_customer.data.order_paytime.length() == 0) {
                        tv_order_paytime.setText("------");
                    } else {
                        tv_order_paytime.setText(bean_customer.data.order_paytime);
                    }
                    tv_order_note.setText(bean_customer.data.order_note);
                    tv_order_type.setText(bean_customer.data.order_type);
                    // Orders with a non-zero status hide the pay button and skip the phone, ID
                    // card and room fields, so those fields keep their layout text.
                    if(bean_customer.data.order_status != 0){
                        tv_order_topay.setVisibility(View.GONE);
                    }
                    else{
                        if (bean_customer.data.cst_idcard.length() > 0) {
                            // The ID card arrives hex-encoded; the decoded bytes become a String
                            // in the platform default charset.
                            String idcard = new String(HexUtil.decodeHex(bean_customer.data.cst_idcard.toCharArray()));
                            // Keeps the first and last four characters around a fixed mask, e.g.
                            // "ABCDEFGHIJ" becomes "ABCD****GHIJ".
                            mText_idcard.setText(idcard.substring(0, 4) + "****" + idcard.substring(idcard.length() - 4, idcard.length()));
                        }else {
                            mText_idcard.setText("");
                        }
                        mText_phone.setText(bean_customer.data.cst_mobile);
                        mText_room.setText(bean_customer.data.order_room);
                        order_id = bean_customer.data.order_id;
                        // Stored as text because the payment screen receives it as a String extra.
                        price = "" + bean_customer.data.order_money;
                    }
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

            case R.id.tv_order_topay:
                Intent intent = new Intent(Activity_OrderInfo.this, PaymentActivity.class);
                // The order id is sent as a String under "retid", paired with the price captured
                // in the callback.
                intent.putExtra("retid", order_id + "");
                intent.putExtra("price", price);
                startActivity(intent);
                // Finishing here means leaving the payment screen does not return to this order's
                // details.
                finish();
                break;

        }
    }
}

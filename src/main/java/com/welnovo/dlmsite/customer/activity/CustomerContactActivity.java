/*
 * Shows a customer list loaded from the server and returns the tapped customer to the calling
 * screen as an activity result, then closes. The boolean extra "isOrder" changes the right-hand
 * column label, is passed to the adapter, and selects the result code: 1 when it is true,
 * RESULT_OK otherwise. In the result, the customer's id card is hex-decoded into text, and the id,
 * name, visit count and phone are copied as they are.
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
import com.welnovo.dlmsite.bean.Bean_Cstlesslist;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.customer.adapter.Adapter_CustContact;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.litesuits.http.utils.HexUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户导入
 */
public class CustomerContactActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private ImageButton img_btn;
    private TextView acbar_title;
    private ListView listView;
    private List<Bean_Cstlesslist.ItemsBean> beanList=new ArrayList<>();
    private Adapter_CustContact adapter=null;
    /**
     * Read from the launching intent's "isOrder" extra in findView, defaulting to false, and
     * decides both the display mode and the result code returned.
     */
    private boolean isorder=false;
    private TextView text_right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_contact);
    }

    @Override
    public void findView() {
        isorder=getIntent().getBooleanExtra("isOrder",false);
        img_btn= (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title= (TextView) findViewById(R.id.acbar_title);
        text_right=(TextView)findViewById(R.id.text_right);
        acbar_title.setText("客户导入");
        // The right-hand header label is changed only in order mode; otherwise it keeps the
        // layout's own text.
        if (isorder){
            text_right.setText("身份证");
        }
        listView=(ListView) findViewById(R.id.cust_contact_lv);
        listView.setOnItemClickListener(this);
        adapter=new Adapter_CustContact(this,beanList,isorder);
        listView.setAdapter(adapter);
        // Starts the load only after the adapter is attached, because the callback notifies that
        // adapter.
        getCstlesslist();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acbar_Back:
                finish();
                break;
        }
    }

    /**
     * Async request for the customer list; items from a status-0 reply are appended to beanList,
     * which is the list the adapter was built with.
     */
    public void getCstlesslist(){
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Cstlesslist>>("http://api.example:777/cstgw/cstlesslist") {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Cstlesslist>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Cstlesslist> result, Response<Bean_net<Bean_Cstlesslist>> response) {
                if (result.status==0){
                    beanList.addAll(result.data.items);
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is read from the list's adapter and cast to ItemsBean.
        Bean_Cstlesslist.ItemsBean bean_itemsBean= (Bean_Cstlesslist.ItemsBean) parent.getItemAtPosition(position);
        Intent intent=new Intent();

        intent.putExtra("cst_id",bean_itemsBean.cst_id);
        intent.putExtra("name",bean_itemsBean.cst_name);
        // cst_idcard holds hex text: it is decoded to bytes and then built into a String with the
        // platform default charset.
        intent.putExtra("cst_idcard",new String(HexUtil.decodeHex(bean_itemsBean.cst_idcard.toCharArray())));
        intent.putExtra("cst_visitnum",bean_itemsBean.cst_visitnum);
        intent.putExtra("cst_phone",bean_itemsBean.cst_mobile);
        // The caller tells the two modes apart by result code: 1 in order mode, and RESULT_OK (-1)
        // otherwise.
        if (isorder){
            setResult(1, intent);
        }else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}

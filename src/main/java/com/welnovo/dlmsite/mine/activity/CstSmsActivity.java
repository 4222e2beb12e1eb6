/*
 * Loads the customer list from the server, filtered by a status code chosen in an action sheet,
 * and lets the user tick customers to build an SMS recipient list. Each customer's isTrue flag and
 * the phoneList of mobile numbers are kept in step by item clicks, by the check-all toggle, and by
 * every successful reload, which clears both. Sending joins phoneList into one address string and
 * hands it to the system SMS app.
 */
package com.welnovo.dlmsite.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_AllCustomer;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.mine.Adapter_CstSms;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CstSmsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageButton mBtn_back;
    private TextView mText_title, mText_right, radioButton_checkall, sms_send;
    private ListView list_cstmsm;
    /**
     * Status filter sent as the cststatus query parameter; -10000 is the value used for the "全部"
     * choice.
     */
    int cststatus = -10000;
    Adapter_CstSms adapter_cstSms = null;
    List<Bean_AllCustomer.ItemsBean> list = new ArrayList<>();
    /**
     * Mobile numbers of the currently ticked customers, in click order; this list, not the isTrue
     * flags, feeds the send action.
     */
    List<String> phoneList = new ArrayList<>();
    /**
     * Tracks the check-all button's state; it is reset to false on every reload.
     */
    private boolean ischeckall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cstsms);
    }

    @Override
    public void findView() {
        mBtn_back = (ImageButton) findViewById(R.id.acbar_Back);
        mBtn_back.setOnClickListener(this);
        mText_title = (TextView) findViewById(R.id.acbar_title);
        mText_title.setText("群发客户短信");
        mText_right = (TextView) findViewById(R.id.acbar_right);
        SetDrawbleOrientationUtil.newInstance().setDrawbleOrientation(mActivity, mText_right, R.mipmap.liebiao, 3);
        mText_right.setOnClickListener(this);
        sms_send = (TextView) findViewById(R.id.sms_send);
        sms_send.setOnClickListener(this);
        list_cstmsm = (ListView) findViewById(R.id.list_cstmsm);
        // The empty view is shown while the list is empty, including before the first response
        // arrives.
        list_cstmsm.setEmptyView(findViewById(R.id.empty));
        radioButton_checkall = (TextView) findViewById(R.id.radioButton_checkall);
        radioButton_checkall.setOnClickListener(this);
        adapter_cstSms = new Adapter_CstSms(this, list);
        list_cstmsm.setAdapter(adapter_cstSms);
        list_cstmsm.setOnItemClickListener(this);
        getCusInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                ActionSheet.createBuilder(this, getFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("全部", "新增", "来访", "意向", "认筹", "认购", "签约")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // Maps the sheet index to a status code, for example index 2
                                // ("来访") to 20 and index 3 ("意向") to 10, so codes do not ascend
                                // with the index.
                                switch (index) {
                                    case 0:
                                        cststatus = -10000;
                                        break;
                                    case 1:
                                        cststatus = 0;
                                        break;
                                    case 2:
                                        cststatus = 20;
                                        break;
                                    case 3:
                                        cststatus = 10;
                                        break;
                                    case 4:
                                        cststatus = 30;
                                        break;
                                    case 5:
                                        cststatus = 50;
                                        break;
                                    case 6:
                                        cststatus = 60;
                                        break;
                                }
                                // Reloads with the new filter, and the reload drops all current
                                // selections.
                                getCusInfo();
                            }
                        }).show();
                break;
            case R.id.radioButton_checkall:
                // With no customers loaded, the check-all tap does nothing and its label keeps its
                // current text.
                if (list.size()==0){
                    return;
                }
                if (ischeckall){
                    for (Bean_AllCustomer.ItemsBean itemsBean:list){
                        itemsBean.isTrue=false;
                        adapter_cstSms.notifyDataSetChanged();
                    }
                    phoneList.clear();
                    radioButton_checkall.setText("全选");
                    ischeckall=false;

                }else {
                    // Clears phoneList first so numbers ticked one by one are not added a second
                    // time when all are selected.
                    phoneList.clear();
                    for (Bean_AllCustomer.ItemsBean itemsBean:list){
                        itemsBean.isTrue=true;
                        phoneList.add(itemsBean.cst_mobile);
                        adapter_cstSms.notifyDataSetChanged();
                    }
                    radioButton_checkall.setText("取消全选");
                    ischeckall=true;
                }

                break;
            case R.id.sms_send:
                // With nothing ticked, the tap does nothing.
                if (phoneList.size()==0){
                    return;
                }
                // Each number is followed by ";", for example "111;222;", as the address extra.
                StringBuilder mobile=new StringBuilder();
                for (String s:phoneList){
                    mobile.append(s);
                    mobile.append(";");
                }
                // The mms-sms type with ACTION_VIEW opens the SMS app with these recipients and an
                // empty body.
                Intent intent = new Intent(Intent.ACTION_VIEW);    //设置动作为查看用的
                intent.putExtra("address",mobile.toString());      //发送号码
                intent.putExtra("sms_body","");               //发送短信内容
                intent.setType("vnd.android-dir/mms-sms");    //短信类型
                startActivity(intent);
                break;
        }
    }

    private void getCusInfo() {
        String url = "http://api.example:777/cstgw/cstlist?cststatus=" + cststatus;
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_AllCustomer>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_AllCustomer>>() {
            @Override
            public void onSuccess(Bean_net<Bean_AllCustomer> bean_customer, Response<Bean_net<Bean_AllCustomer>> response) {
                // Only status 0 replaces the list; any other status leaves the current rows and
                // selections as they are.
                if (bean_customer.status == 0) {
                    list.clear();
                    phoneList.clear();
                    ischeckall = false;
                    radioButton_checkall.setText("全选");
                    list.addAll(bean_customer.data.items);
                    adapter_cstSms.notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The holder from the row view gives the checkbox, whose state is read before toggling.
        Adapter_CstSms.Holder holder =(Adapter_CstSms.Holder) view.getTag();
        boolean orgcheck=holder.checkBox.isChecked();
        holder.checkBox.toggle();
        // orgcheck is flipped to hold the state after the toggle, so true means the row has just
        // become ticked.
        if (!orgcheck){
            orgcheck=true;
        }else {
            orgcheck= false;
        }
        list.get(position).isTrue =orgcheck;
        if (orgcheck){
            phoneList.add(list.get(position).cst_mobile);

        }else {
            // Removes every entry equal to this customer's mobile, through the iterator so no
            // ConcurrentModificationException is thrown; two customers sharing a number both lose
            // it.
            for (Iterator iterator=phoneList.iterator();iterator.hasNext();){
                if (list.get(position).cst_mobile.equals((String)iterator.next())){
                    iterator.remove();
                };
            }
        }
    }
}

/*
 * Collects a customer loan application on one form and submits it as an asynchronous GET request.
 * findView binds the widgets and loads the repayment-type map. onClick either opens action sheets
 * for the interest rate and repayment type, or starts picker activities for the customer and the
 * room. Their answers arrive in onActivityResult and fill the shared fields cstid, name, phone,
 * idcard and order_roomid. Tapping the create button disables it, and upOrderInfo then runs
 * validateData, builds the query from those fields and the form text, and sends it. On a parsable
 * reply the server message is shown, the loan application list opens and the host activity
 * finishes.
 */
package com.welnovo.dlmsite.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseFragment;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.customer.activity.CustomerContactActivity;
import com.welnovo.dlmsite.home.activity.Activity_LoanApplyLlist;
import com.welnovo.dlmsite.home.activity.DetailActivity_WebView;
import com.welnovo.dlmsite.home.activity.SelectRoomActivity;
import com.welnovo.dlmsite.utils.IdCard;
import com.welnovo.dlmsite.utils.StringUtils;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;
import com.litesuits.http.utils.HexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SalesLoan extends BaseFragment implements View.OnClickListener {

    private EditText sales_loan_name;
    private EditText sales_loan_type;
    EditText sales_loan_num;
    private EditText sales_loan_interest;
    CheckBox sales_loan_agree;
    TextView sales_loan_argument;
    private EditText sales_subscribe_phone;
    private EditText sales_subscribe_idcard;
    private EditText sales_subscribe_room;
    EditText note_edit;
    private Button sales_loan_agreement_create;

    private String note = "";
    private String name = "";
    private String phone = "";
    private String price = "";
    private String time = "";       //期限
    EditText sales_loan_time;
    private String rate = "";
    private String returntype = "";
    private String order_roomid = "";
    private String idcard = "";

    /**
     * Customer id set by the customer picker. 0 means no customer is chosen yet, and validateData
     * rejects any value at or below 0.
     */
    private long cstid = 0;
    private LinearLayout mLl_choose_room;
    private LinearLayout sales_loan_name_btn;
    private LinearLayout sales_loan_type_btn;
    private LinearLayout sales_loan_rate_btn;
    /**
     * Maps each repayment-type label to its numeric code. The keys label the repayment sheet, and
     * the picked key's value becomes moneyreturn.
     */
    Map<String,Integer> map=new HashMap<String,Integer>();
    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout params on the layout's root are not
        // resolved against container. The lint warning for that is suppressed above.
        View view = inflater.inflate(R.layout.fragment_sales_loan, null);
        return view;
    }

    @Override
    public void findView() {
        // Must run before any tap on the repayment-type controls, since their sheet is built from
        // this map's keys.
        map= ListMessage.getMap_keystr(ListMessage.MONEY_RETURN_str, ListMessage.MONEY_RETURN_arr);
        sales_loan_name= (EditText) mRootView.findViewById(R.id.sales_loan_name);
        sales_loan_num= (EditText) mRootView.findViewById(R.id.sales_loan_num);
        sales_loan_type= (EditText) mRootView.findViewById(R.id.sales_loan_type);
        sales_loan_interest= (EditText) mRootView.findViewById(R.id.sales_loan_interest);
        sales_loan_time= (EditText) mRootView.findViewById(R.id.sales_loan_time);
        sales_subscribe_phone= (EditText) mRootView.findViewById(R.id.sales_subscribe_phone);
        sales_subscribe_idcard= (EditText) mRootView.findViewById(R.id.sales_subscribe_idcard);
        sales_subscribe_room= (EditText) mRootView.findViewById(R.id.sales_subscribe_room);
        // Both the room field and its surrounding row open the same room picker.
        sales_subscribe_room.setOnClickListener(this);
        //楼盘选择
        mLl_choose_room = (LinearLayout) mRootView.findViewById(R.id.loan_choose_room_ll);
        mLl_choose_room.setOnClickListener(this);
        note_edit= (EditText) mRootView.findViewById(R.id.note_edit);
        sales_loan_argument= (TextView) mRootView.findViewById(R.id.sales_loan_argument);
        sales_loan_agree= (CheckBox) mRootView.findViewById(R.id.sales_loan_agree);
        sales_loan_name_btn= (LinearLayout) mRootView.findViewById(R.id.sales_loan_name_btn);
        sales_loan_type_btn= (LinearLayout) mRootView.findViewById(R.id.sales_loan_type_btn);
        sales_loan_rate_btn= (LinearLayout) mRootView.findViewById(R.id.sales_loan_rate_btn);
        sales_loan_name_btn.setOnClickListener(this);
        sales_loan_type_btn.setOnClickListener(this);
        sales_loan_rate_btn.setOnClickListener(this);
        sales_loan_argument.setOnClickListener(this);
        sales_loan_interest.setOnClickListener(this);
        sales_loan_type.setOnClickListener(this);

        sales_loan_agreement_create = (Button) mRootView.findViewById(R.id.sales_loan_agreement_create);
        sales_loan_agreement_create.setOnClickListener(this);
        // The button starts clickable. onClick turns it off for the length of one submit so
        // repeated taps do not send a second request.
        sales_loan_agreement_create.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sales_loan_rate_btn:
            case R.id.sales_loan_interest:
                // Offers 25 rate choices from 0% to 24%. Sheet index i maps to the text i + "%",
                // so index 12 gives "12%". validateData later strips the sign.
                final String[] strings = new String[25];
                for (int i = 0; i < strings.length; i++) {
                    strings[i] = i + "%";
                }
                ActionSheet.createBuilder(mActivity, getFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(strings)
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // Only the visible text is set here. validateData reads the rate
                                // back from this field.
                                sales_loan_interest.setText(strings[index]);
                            }
                        }).show();
                break;
            case R.id.sales_loan_name_btn:
                Intent intent = new Intent();
                intent.setClass(getActivity(), CustomerContactActivity.class);
                intent.putExtra("isOrder", true);
                // Request code 0 is how onActivityResult tells a customer reply from a room reply.
                startActivityForResult(intent, 0);
                break;
            case R.id.sales_loan_type_btn:
            case R.id.sales_loan_type:
                //还款方式
                final List<String> stringss = new ArrayList<String>();
                // HashMap keys come back in no defined order, so the sheet order may differ from
                // the source lists. Each index is looked up only in strings1, which keeps each
                // label paired with its code.
                for (String key : map.keySet()) {
                    stringss.add(key);
                }
                final String[] strings1 = new String[stringss.size()];
                for (int i = 0; i < strings1.length; i++) {
                    strings1[i] = stringss.get(i);
                }
                ActionSheet.createBuilder(mActivity, getFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles(strings1)
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                sales_loan_type.setText(strings1[index]);
                                // The code sent to the server is this mapped value, not the label
                                // shown in the field.
                                moneyreturn= map.get(strings1[index]);
                            }
                        }).show();
                break;
            case R.id.loan_choose_room_ll:
            case R.id.sales_subscribe_room:
                Intent intent2 = new Intent(mActivity, SelectRoomActivity.class);
                intent2.putExtra("type", 0);
                // Request code 1 for the room picker. onActivityResult treats any code other than
                // 0 as a room reply.
                startActivityForResult(intent2, 1);
                break;
            case R.id.sales_loan_argument:
                Intent intent1 = new Intent(mActivity, DetailActivity_WebView.class);
                intent1.putExtra("type", 4);
                intent1.putExtra("title","借款协议");
                // The agreement page is opened for the id held in DlmSiteApp.bd_id.
                intent1.putExtra("id", DlmSiteApp.bd_id);
                startActivity(intent1);
                break;
            case R.id.sales_loan_agreement_create:
                // Disabled before validating. upOrderInfo or its request callbacks turn it back
                // on.
                sales_loan_agreement_create.setClickable(false);
                upOrderInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a reply with data and result code 1 is applied. Any other reply leaves every field
        // unchanged.
        if (data != null) {
            if (resultCode == 1) {
                if (requestCode == 0) {
                    // A missing cst_id yields 0, which keeps validateData failing on the customer
                    // check.
                    cstid = data.getLongExtra("cst_id", 0);
                    name = data.getStringExtra("name");
                    phone = data.getStringExtra("cst_phone");
                    idcard = data.getStringExtra("cst_idcard");

                    sales_loan_name.setText(name);
                    sales_subscribe_phone.setText(phone);
                    sales_subscribe_idcard.setText(idcard);
                } else {
                    // The extra holds "id,label". For example, "12,A-301" sets order_roomid to
                    // "12" and shows "A-301". An empty string leaves roomdata as two nulls, so
                    // nothing changes.
                    String room_data = data.getStringExtra("order_roomid");
                    String[] roomdata = new String[2];
                    if (room_data.length()!=0){
                        roomdata = room_data.split(",");
                    }
                    if (roomdata.length >= 2 && roomdata[0] != null) {
                        sales_subscribe_room.setText(roomdata[1]);
                        order_roomid = roomdata[0];
                    }
                }
            }
        }
    }

    /**
     * Copies the form text into the string fields, then checks the fields in a fixed order. Only
     * the first failing check shows a toast. It returns true only when every check passes,
     * including the checked agreement box.
     */
    private boolean validateData() {
        boolean back = false;
        price = sales_loan_num.getText().toString().trim();
        time = sales_loan_time.getText().toString().trim();
        returntype = sales_loan_type.getText().toString().trim();
        // Only the % sign is removed, with no trim, so "12%" becomes "12".
        rate = sales_loan_interest.getText().toString().replace("%", "");
        note = note_edit.getText().toString().trim();
        //身份证验证
        if (sales_subscribe_idcard.getText().toString().length() > 0) {
            String message = IdCard.IDCardValidate(sales_subscribe_idcard.getText().toString().toLowerCase());
            if (!message.equals("")) {
                ToastUtil.show(mActivity, message);
                return back;
            }
        }
        // A customer counts as chosen only when the picker supplied both a name and a positive id.
        if (name.equals("") || cstid <= 0) {
            Toast.makeText(mActivity, "请选择客户", Toast.LENGTH_SHORT).show();
        } else {
            if (sales_subscribe_idcard.getText().toString().length() <= 0) {
                ToastUtil.show(mActivity, "请输入身份证...");
            } else{
                if (StringUtils.isBlank(price)) {
                    Toast.makeText(mActivity, "请输入金额", Toast.LENGTH_SHORT).show();
                } else {
                    if (StringUtils.isBlank(time)) {
                        Toast.makeText(mActivity, "请选择还款期限", Toast.LENGTH_SHORT).show();
                    } else {
                        if (StringUtils.isBlank(rate)) {
                            Toast.makeText(mActivity, "请输入还款利率", Toast.LENGTH_SHORT).show();
                        } else {
                            if (StringUtils.isBlank(returntype)) {
                                Toast.makeText(mActivity, "请选择还款方式",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                //身份证验证
                                if (sales_subscribe_idcard.getText().toString().length() > 0) {
                                    String message = IdCard.IDCardValidate(sales_subscribe_idcard.getText().toString().toLowerCase());
                                    if (!message.equals("")) {
                                        ToastUtil.show(mActivity, message);
                                        return back;
                                    }
                                }
                                // An empty order_roomid means no room has been picked yet.
                                if (order_roomid.length()==0)
                                {
                                    ToastUtil.show(mActivity, "请选择房源信息...");
                                }
                                else{
                                    // The agreement box is checked last, so its toast appears only
                                    // once every other field is valid.
                                    if (!sales_loan_agree.isChecked()) {
                                        Toast.makeText(mActivity, "请阅读条款", Toast.LENGTH_SHORT).show();
                                    } else {
                                        back = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return back;
    }

    /**
     * Repayment code sent as repaytype. It stays 0 until an entry is picked from the repayment
     * sheet.
     */
    int moneyreturn=0;
    private void upOrderInfo() {
        if (validateData()) {
            // Text values are URL-encoded. cstid and moneyreturn go in as plain numbers. The ID
            // number is sent as hex of its bytes in the platform default charset, so "11" becomes
            // "3131".
            String url = "http://api.example:777/cstgw/cstloanapply?cstid=" + cstid +
                    "&money=" + Uri.encode(price) +
                    "&months=" + Uri.encode(time) +
                    "&rate=" + Uri.encode(rate) +
                    "&repaytype=" + moneyreturn +
                    "&note=" + Uri.encode(note)+
                    "&roomid=" + Uri.encode(order_roomid) +
                    "&cst_idcard=" + HexUtil.encodeHexStr(sales_subscribe_idcard.getText().toString().getBytes());
            // Runs off the calling thread, and the result arrives in the listener below.
            DlmSiteApp.g_liteHttp.executeAsync(new StringRequest(url) {
            }.setHttpListener(new HttpListener<String>() {
                @Override
                public void onSuccess(String s, Response<String> response) {
                    try {
                        JSONObject object = new JSONObject(s);
                        // A reply that is not JSON, or lacks "msg", throws JSONException and takes
                        // the catch path.
                        ToastUtil.show(mActivity, object.get("msg").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Returns without navigating, which leaves the form open for another try.
                        return;
                    }
                    startActivity(new Intent(mActivity,Activity_LoanApplyLlist.class));
                    // Closes the activity that hosts this fragment, so the list screen replaces
                    // the form.
                    mActivity.finish();
                    sales_loan_agreement_create.setClickable(true);
                }

                @Override
                public void onFailure(HttpException e, Response<String> response) {
                    sales_loan_agreement_create.setClickable(true);
                }

                @Override
                public void onEnd(Response<String> response) {
                    sales_loan_agreement_create.setClickable(true);
                }
            }));
        } else {
            // Validation already showed its toast, so this only restores the button for another
            // attempt.
            sales_loan_agreement_create.setClickable(true);
        }
    }
}

/*
 * Collects a subscription order for a chosen customer, submits it, then opens payment for the new
 * order. findView binds the form and records the order type from the tag of whichever radio button
 * is checked. onClick starts the customer or room picker, and onActivityResult copies their
 * answers into the shared fields cstid, name, phone, idcard and order_roomid. Tapping submit
 * disables the button; upOrderInfo then validates with validateData and sends the order as an
 * asynchronous GET request. A reply carrying msg and data.retid opens PaymentActivity with the
 * price and that id.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseFragment;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.customer.activity.CustomerContactActivity;
import com.welnovo.dlmsite.home.activity.PaymentActivity;
import com.welnovo.dlmsite.home.activity.SelectRoomActivity;
import com.welnovo.dlmsite.utils.IdCard;
import com.welnovo.dlmsite.utils.StringUtils;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;
import com.litesuits.http.utils.HexUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Subscribe extends BaseFragment implements View.OnClickListener {

    private LinearLayout sales_subscribe_name_btn;
    private EditText sales_subscribe_phone;
    private EditText sales_subscribe_room;
    private EditText sales_subscribe_name;
    private EditText sales_subscribe_price;
    private EditText sales_subscribe_idcard;
    private Button sales_sub_download_agreement;
    private EditText sales_subscribe_task;
    private LinearLayout choose_task_ll;
    private LinearLayout mLl_choose_room;
    private EditText note_edit;

    private String name = "";
    private String phone = "";
    private String price = "";
    private String others = "";
    /**
     * Order type string sent as order_type. "0" is the default and the only type that needs no
     * room.
     */
    private String order_type = "0";
    private String idcard = "";
    private String order_roomid = "";

    /**
     * Customer id from the picker. 0 means no customer is chosen.
     */
    private long cstid = 0;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_subscribe, null);
        return view;
    }

    @Override
    public void findView() {
        sales_subscribe_name = (EditText) mRootView.findViewById(R.id.sales_subscribe_name);
        sales_subscribe_phone = (EditText) mRootView.findViewById(R.id.sales_subscribe_phone);
        sales_subscribe_price = (EditText) mRootView.findViewById(R.id.sales_subscribe_price);
        sales_subscribe_idcard = (EditText) mRootView.findViewById(R.id.sales_subscribe_idcard);
        sales_subscribe_task = (EditText) mRootView.findViewById(R.id.sales_subscribe_task);
        sales_subscribe_room = (EditText) mRootView.findViewById(R.id.sales_subscribe_room);
        sales_subscribe_task.setOnClickListener(this);
        sales_subscribe_room.setOnClickListener(this);
        note_edit = (EditText) mRootView.findViewById(R.id.note_edit);
        sales_subscribe_name_btn = (LinearLayout) mRootView.findViewById(R.id.sales_subscribe_name_btn);
        sales_subscribe_name_btn.setOnClickListener(this);

        //下载合同按钮
        sales_sub_download_agreement = (Button) mRootView.findViewById(R.id.sales_sub_download_agreement);
        sales_sub_download_agreement.setOnClickListener(this);
        // Starts clickable. onClick disables it for the length of one submit.
        sales_sub_download_agreement.setClickable(true);

        //任务选择
        choose_task_ll = (LinearLayout) mRootView.findViewById(R.id.choose_task_ll);
        choose_task_ll.setOnClickListener(this);

        //楼盘选择
        mLl_choose_room = (LinearLayout) mRootView.findViewById(R.id.choose_room_ll);
        mLl_choose_room.setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup) mRootView.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button needs a tag, since the tag's string form becomes order_type.
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) mRootView.findViewById(radioButtonId);
                order_type = rb.getTag().toString();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This intent is used only by the customer branch. The room branch builds its own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.sales_subscribe_room:
            case R.id.choose_room_ll:
                Intent intent2 = new Intent(mActivity, SelectRoomActivity.class);
                intent2.putExtra("type", 1);
                // Request code 2 for the room picker. onActivityResult treats any code other than
                // 0 as a room reply.
                startActivityForResult(intent2, 2);
                break;
            case R.id.sales_subscribe_name_btn:
                intent.setClass(getActivity(), CustomerContactActivity.class);
                intent.putExtra("isOrder", true);
                // Request code 0 marks the reply as a customer choice in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.sales_sub_download_agreement:
                // Disabled before validating. upOrderInfo or its callbacks turn it back on.
                sales_sub_download_agreement.setClickable(false);
                upOrderInfo();
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a reply with data and result code 1 is applied. Any other reply leaves the fields
        // unchanged.
        if (data != null) {
            if (resultCode == 1) {
                if (requestCode == 0) {
                    // A missing cst_id yields 0, which keeps the customer check in validateData
                    // failing.
                    cstid = data.getLongExtra("cst_id", 0);

                    name = data.getStringExtra("name");
                    phone = data.getStringExtra("cst_phone");
                    idcard = data.getStringExtra("cst_idcard");

                    sales_subscribe_name.setText(name);
                    sales_subscribe_phone.setText(phone);
                    sales_subscribe_idcard.setText(idcard);
                } else {
                    // The extra holds "id,label". For example, "7,B-102" sets order_roomid to "7"
                    // and shows "B-102". A null or empty extra leaves roomdata as two nulls, so
                    // nothing changes.
                    String room_data = data.getStringExtra("order_roomid");
                    String[] roomdata = new String[2];
                    if (room_data != null && room_data.length() != 0) {
                        roomdata = room_data.split(",");
                    }
                    if (roomdata.length > 1 && roomdata[0] != null) {
                        sales_subscribe_room.setText(roomdata[1]);
                        order_roomid = roomdata[0];
                    }
                }
            }
        }
    }

    /**
     * Reads price and note from the form, then checks in order: customer, ID entered, price, room,
     * ID format. Only the first failure shows a toast. It returns true only when all checks pass.
     */
    private boolean validateData() {
        boolean back = false;
        price = sales_subscribe_price.getText().toString().trim();
        others = note_edit.getText().toString().trim();
        // Unlike the loan form, a customer here also needs a phone number from the picker.
        if (name.equals("") || phone.equals("") || cstid <= 0) {
            Toast.makeText(mActivity, "请选择客户", Toast.LENGTH_SHORT).show();
        } else {
            //身份证验证
            if (sales_subscribe_idcard.getText().toString().length() <= 0) {
                ToastUtil.show(mActivity, "请输入身份证...");
            } else {
                if (StringUtils.isBlank(price)) {
                    Toast.makeText(mActivity, "请输入金额", Toast.LENGTH_SHORT).show();
                } else {
                    // A room is required only when the order type is not "0".
                    if (!order_type.equals("0") && order_roomid.length()==0) {
                        ToastUtil.show(mActivity, "请选择房源信息...");
                    } else {
                        //身份证验证
                        if (sales_subscribe_idcard.getText().toString().length() > 0) {
                            // Any non-empty result from IDCardValidate is treated as the error
                            // text and shown.
                            String message = IdCard.IDCardValidate(sales_subscribe_idcard.getText().toString().toLowerCase());
                            if (!message.equals("")) {
                                ToastUtil.show(mActivity, message);
                                return back;
                            }
                        }
                        back = true;
                    }
                }
            }
        }
        return back;
    }

    private void upOrderInfo() {
        if (validateData()) {
            // Text values are URL-encoded, while cstid goes in as a plain number. The ID number is
            // sent as hex of its bytes in the platform default charset.
            String url = "http://api.example:777/ordergw/order?" +
                    "order_cstid=" + cstid +
                    "&order_money=" + Uri.encode(price) +
                    "&order_note=" + Uri.encode(others) +
                    "&order_type=" + Uri.encode(order_type) +
                    "&order_roomid=" + Uri.encode(order_roomid) +
                    "&cst_idcard=" + HexUtil.encodeHexStr(sales_subscribe_idcard.getText().toString().getBytes());
            // Runs off the calling thread, and the reply is handled in the listener below.
            DlmSiteApp.g_liteHttp.executeAsync(new StringRequest(url) {
            }.setHttpListener(new HttpListener<String>() {
                @Override
                public void onSuccess(String s, Response<String> response) {
                    try {
                        JSONObject object = new JSONObject(s);
                        ToastUtil.show(mActivity, object.get("msg").toString());
                        // The reply must hold a data object with retid. Without it a JSONException
                        // skips the payment screen.
                        JSONObject object1 = object.getJSONObject("data");
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PaymentActivity.class);
                        intent.putExtra("price", price);
                        intent.putExtra("retid", object1.get("retid").toString());
                        startActivity(intent);
                    } catch (JSONException e) {
                        // After a parse failure no screen opens, and the next line still restores
                        // the button.
                        e.printStackTrace();
                    }
                    sales_sub_download_agreement.setClickable(true);
                }

                @Override
                public void onFailure(HttpException e, Response<String> response) {
                    // A failed request leaves the form filled in so it can be sent again.
                    sales_sub_download_agreement.setClickable(true);
                }

                @Override
                public void onEnd(Response<String> response) {
                    sales_sub_download_agreement.setClickable(true);
                }
            }));
        } else {
            // Validation already showed its toast, so this only restores the button.
            sales_sub_download_agreement.setClickable(true);
        }
    }
}

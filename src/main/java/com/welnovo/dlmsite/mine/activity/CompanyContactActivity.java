/*
 * Shows the company contact list from a user-list request, and runs it in one of two modes chosen
 * by the boolean "from" extra. When "from" is true, tapping a contact places a call: through a
 * remote call service if minutes remain, otherwise by offering the device dialer. When "from" is
 * false, the list is a checkbox picker, and "完成" returns the chosen names and ids as a RESULT_OK
 * Intent. A PhoneStateListener is registered in findView and unregistered in onDestroy. It closes
 * the call-waiting dialog as soon as any call state is reported.
 */
package com.welnovo.dlmsite.mine.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.activity.AddNewTaskActivity;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Attend_Approver;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.contact.SideBar;
import com.welnovo.dlmsite.mine.Adapter_CompanyContact;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyContactActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mBtn_back;
    private TextView mText_title, mText_right;
    private ListView list_contact = null;
    private SideBar sideBar;
    private TextView mText_dialog;
    /**
     * Backing list shared with the adapter; each bean's isTrue flag records whether it is checked
     * in picker mode.
     */
    private ArrayList<Bean_Attend_Approver.ItemsBean> mContactList = new ArrayList<>();
    private Adapter_CompanyContact adapter = null;
    /**
     * True selects call mode; false selects multi-select picker mode with the right-hand "完成"
     * action.
     */
    private boolean from = false;
    AlertDialog alertDialog;
    private String name = "", id = "";
    private int num = 0;
    /**
     * Remaining call minutes from netcalltime; it stays 0 until that request succeeds, so earlier
     * taps get the dial-it-yourself dialog.
     */
    int calllefttime;
    ImageView imageView;
    private OnePhoneStateListener mPhoneStateListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companycontext);
    }

    @Override
    protected void onDestroy() {
        // Registering with LISTEN_NONE stops call-state callbacks into this finished activity; the
        // null check covers a destroy before findView registered it.
        if (mPhoneStateListener != null) {
            TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void findView() {
        // mText_right is only looked up and wired in picker mode, so it stays null in call mode.
        from = getIntent().getBooleanExtra("from", false);
        if (!from) {
            mText_right = (TextView) findViewById(R.id.acbar_right);
            mText_right.setText("完成");
            mText_right.setOnClickListener(this);
        }
        mBtn_back = (ImageButton) findViewById(R.id.acbar_Back);
        mBtn_back.setOnClickListener(this);
        mText_title = (TextView) findViewById(R.id.acbar_title);
        mText_title.setText("通讯录");
        // The adapter is handed the same mContactList instance, so later addAll calls on the field
        // reach the adapter's data.
        adapter = new Adapter_CompanyContact(mContactList, this, from);
        list_contact = (ListView) findViewById(R.id.list_contact);
        list_contact.setAdapter(adapter);
        // 监听ListView item
        list_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter_CompanyContact.ViewHolder viewHolder = (Adapter_CompanyContact.ViewHolder) view.getTag();
                Bean_Attend_Approver.ItemsBean itemsBean = (Bean_Attend_Approver.ItemsBean) parent.getItemAtPosition(position);
                if (from) {
                    // Skips the tap while the call-waiting dialog is up, so a second call request
                    // cannot be sent during a pending one.
                    if (!alertDialog.isShowing()) {
                        call(itemsBean.user_mobile);
                    }
                } else {
                    // Toggles the row's checkbox, then copies its new state into the bean so
                    // backTask sees it even after the row view is recycled.
                    viewHolder.checkBox.toggle();
                    mContactList.get(position).isTrue = viewHolder.checkBox.isChecked();

                }
            }
        });
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        mText_dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(mText_dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the touched letter to the first row in that section; -1 means
                // no row, and the list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    list_contact.setSelection(position);
                }
            }
        });
        // Created once here and reused for every remote call; the phone listener and the
        // item-click guard both test isShowing on this instance.
        alertDialog = new AlertDialog.Builder(mActivity, R.style.dialog).create();
        TelephonyManager telephony = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneStateListener = new OnePhoneStateListener();
        // Call-state events go to OnePhoneStateListener, which closes the waiting dialog.
        telephony.listen(mPhoneStateListener, OnePhoneStateListener.LISTEN_CALL_STATE);
        getMinegwData();
        netcalltime();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                backTask();
                break;
        }
    }

    /**
     * Gathers all checked contacts into comma- and underscore-terminated strings; for example,
     * checking users 3 and 7 gives id "3_7_" and num 2.
     */
    private void backTask() {
        name = "";
        id = "";
        num = 0;
        for (Bean_Attend_Approver.ItemsBean bean : mContactList) {
            if (bean.isTrue) {
                name += bean.user_name + ",";
                id += bean.user_id + "_";
                num++;
            }
        }
        // An empty name means nothing was checked; more than ten selections is refused, and the
        // activity then stays open.
        if (name.length() <= 0) {
            ToastUtil.show(this, "请最少选择一名队员...");
        } else if (num > 10) {
            ToastUtil.show(this, "最多选择十名队员...");
        } else {
            Intent intent = new Intent(this, AddNewTaskActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("id", id);
            // Returns the selection to the caller through setResult rather than starting
            // AddNewTaskActivity; the explicit component only tags the Intent.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Appends the server's user list (the notme=1 query) to mContactList and refreshes the
     * adapter; only a status of 0 is used.
     */
    private void getMinegwData() {
        String url = "http://api.example:777/minegw/userlist?notme=1";
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_Attend_Approver>>(url) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_Attend_Approver>>() {
            @Override
            public void onSuccess(Bean_net<Bean_Attend_Approver> bean_attend_approver, Response<Bean_net<Bean_Attend_Approver>> response) {
                if (bean_attend_approver.status == 0) {
                    mContactList.addAll(bean_attend_approver.data.items);
                    adapter.updateListView(mContactList);
                }
            }
        }));
    }

    /**
     * Picks the calling path from calllefttime: zero offers the system dialer, while anything else
     * asks the remote service to connect the current user's mobile to num.
     */
    private void call(final String num) {
        if (calllefttime==0){
            final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.clearcache_dialog);
            Button confirm_dialog = (Button) window
                    .findViewById(R.id.confirm_dialog);
            Button dismiss = (Button) window.findViewById(R.id.dismiss);
            TextView tv_dialog_title = (TextView) window
                    .findViewById(R.id.tv_dialog_title);
            tv_dialog_title.setText("您的时长已用完，请充值\n是否用本机直接拨打？");
            confirm_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to press call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + num);
                    intent.setData(data);
                    startActivity(intent);

                }
            });
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }else {
            // Both the caller's own mobile and the target number are placed in the URL path.
            String callurl = "http://call.example:666/interface/call/mobile/" + DlmSiteApp.g_user.user_mobile + "/pwd/1/phone/" + num;
            DlmSiteApp.g_liteHttp.executeAsync(new StringRequest(callurl) {
            }.setHttpListener(new HttpListener<String>() {
                @Override
                public void onSuccess(String s, Response<String> response) {
                    // Shows the shared waiting dialog once the request succeeds; imageView is
                    // captured here so the phone listener can stop its animation later.
                    alertDialog.show();
                    Window window = alertDialog.getWindow();
                    window.setContentView(R.layout.dialog_main_info);
                    imageView = (ImageView) window.findViewById(R.id.iv_app_icon);
                    Button dismiss = (Button) window.findViewById(R.id.dismiss);
                    dismiss.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    Animation operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.tip);
                    LinearInterpolator lin = new LinearInterpolator();
                    // A linear interpolator keeps the tip animation at a constant speed instead of
                    // easing in and out.
                    operatingAnim.setInterpolator(lin);
                    imageView.startAnimation(operatingAnim);

                }
            }));
        }

    }

    /**
     * Fetches data.leftmin into calllefttime; call() reads it on every tap.
     */
    private void netcalltime() {
        String callurl = "http://api.example:777/usergw/leftmin";
        DlmSiteApp.g_liteHttp.executeAsync(new StringRequest(callurl) {
        }.setHttpListener(new HttpListener<String>() {

            @Override
            public void onSuccess(String s, Response<String> response) {
                try {
                    JSONObject object1 = new JSONObject(s);
                    JSONObject object = object1.getJSONObject("data");
                    calllefttime = object.getInt("leftmin");


                } catch (JSONException e) {
                    // On malformed JSON or a missing key, calllefttime keeps its previous value,
                    // which is 0 if no earlier response was parsed.
                    e.printStackTrace();
                }
            }

        }));
    }

    class OnePhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://电话空闲
                case TelephonyManager.CALL_STATE_RINGING://电话正在响铃
                case TelephonyManager.CALL_STATE_OFFHOOK://接听电话或者拨打电话
                    // IDLE, RINGING and OFFHOOK all fall through to this branch, so any reported
                    // call state closes the dialog and stops the spinning icon.
                    if (alertDialog != null && alertDialog.isShowing()) {
                        imageView.clearAnimation();
                        alertDialog.dismiss();
                    }
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}

/*
 * Lets the user fill in a special application and submit it as a form POST to the cstapply
 * endpoint. The type is picked from an action sheet built on ListMessage.Apply_type_str, and the
 * chosen index is mapped to a code through the parallel Apply_type_arr. The customer comes back
 * from TaskOneSelectAgentActivity through onActivityResult, and the reason and delay days are
 * typed in. apply_class and apply_cstid keep the picks until the save button's upData sends them
 * along with the typed text. When the request ends without an exception, the screen opens
 * SpecialListActivity and closes itself.
 */
package com.welnovo.dlmsite.loan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.agent.activity.TaskOneSelectAgentActivity;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.SetDrawbleOrientationUtil;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.LinkedList;

public class SpecialApplyActivity extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {
    private ImageButton img_btn;
    private TextView acbar_title;
    private TextView mTv_Right;

    private LinearLayout mLl_apply_type;
    private LinearLayout mLl_apply_name;
    private LinearLayout mLl_apply_day;

    private TextView mText_apply_type;
    private TextView mText_apply_name;

    private EditText mEd_day;
    private EditText mEd_content;

    private Button mBtn_save;

    /**
     * Type code sent as apply_class; it stays 0 until a type is picked, and 0 is then sent as is.
     */
    private int apply_class = 0;

    /**
     * Customer id sent as apply_cstid; it stays empty until the picker returns a result.
     */
    private String apply_cstid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_apply);
    }

    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);

        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("特殊申请");

        mTv_Right = (TextView) findViewById(R.id.acbar_right);
        mTv_Right.setOnClickListener(this);
        // Adds the list icon to the right-hand action bar text, which opens SpecialListActivity.
        SetDrawbleOrientationUtil.newInstance()
                .setDrawbleOrientation(mActivity, mTv_Right, R.mipmap.liebiao, 3);

        mLl_apply_type = (LinearLayout) findViewById(R.id.special_apply_type_ll);
        mLl_apply_type.setOnClickListener(this);
        mLl_apply_name = (LinearLayout) findViewById(R.id.special_apply_cst_ll);
        mLl_apply_name.setOnClickListener(this);
        // Row holding the delay-days field, hidden or shown by the chosen type in
        // onOtherButtonClick.
        mLl_apply_day = (LinearLayout) findViewById(R.id.special_apply_day_ll);

        mEd_day = (EditText) findViewById(R.id.special_apply_day_ed);
        mEd_content = (EditText) findViewById(R.id.special_apply_content_ed);

        mText_apply_name = (TextView) findViewById(R.id.special_apply_cst_text);
        mText_apply_type = (TextView) findViewById(R.id.special_apply_type_text);

        mBtn_save = (Button) findViewById(R.id.add_commun_btn);
        mBtn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                // Opens the list without finishing, so going back returns to the half-filled form.
                Intent intent1 = new Intent(this, SpecialListActivity.class);
                startActivity(intent1);
                break;
            case R.id.special_apply_type_ll:
                showApplyType(ListMessage.Apply_type_str);
                break;
            case R.id.special_apply_cst_ll:
                // Request code 0 here is the one onActivityResult checks before it reads the
                // picked customer.
                Intent intent = new Intent(this, TaskOneSelectAgentActivity.class);
                intent.putExtra("isAgent", false);
                intent.putExtra("cststatus", 100);
                intent.putExtra("player_id", "");
                startActivityForResult(intent, 0);
                break;
            case R.id.add_commun_btn:
                // Sends the fields as they stand; no field is checked for being empty first.
                upData();
                break;
        }
    }

    private void upData() {
        // The order of this list is the order of the fields in the encoded body.
        LinkedList<NameValuePair> pList = new LinkedList<>();
        pList.add(new NameValuePair("apply_class", String.valueOf(apply_class)));
        pList.add(new NameValuePair("apply_cstid", String.valueOf(apply_cstid)));
        pList.add(new NameValuePair("apply_reason", mEd_content.getText().toString()));
        // Delay days are sent as raw text even when the day row is hidden, because hiding the row
        // does not clear mEd_day.
        pList.add(new NameValuePair("apply_delay", mEd_day.getText().toString()));
        // The reply is parsed into a raw Bean_net, so only top-level fields such as msg are read.
        JsonRequest<Bean_net> jsonRequest = new JsonRequest<Bean_net>("http://api.example:777/cstgw/cstapply", Bean_net.class);
        // The POST body is url-encoded from pList, and the header declares that content type with
        // a UTF-8 charset to match.
        jsonRequest
                .setMethod(HttpMethods.Post)
                .setHttpBody(new UrlEncodedFormBody(pList))
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        DlmSiteApp.g_liteHttp.executeAsync(jsonRequest.setHttpListener(new HttpListener<Bean_net>() {
            @Override
            public void onSuccess(Bean_net bean, Response<Bean_net> response) {
                // Shows the server's msg whatever its status value; whether to leave the form is
                // decided in onEnd.
                ToastUtil.show(mActivity, bean.msg);
            }

            @Override
            public void onEnd(Response<Bean_net> response) {
                // Runs after success or failure. On failure the form stays open with an error
                // toast; otherwise it closes and opens the list.
                if (response.getException() != null) {
                    ToastUtil.show(mActivity, "提交失败");
                    return;
                }
                Intent intent = new Intent(mActivity, SpecialListActivity.class);
                startActivity(intent);
                finish();
            }
        }));
    }

    /**
     * Cancel, or a touch outside, dismisses the sheet with no selection; tapping an entry calls
     * onOtherButtonClick with its index in showArray.
     */
    private void showApplyType(String[] showArray) {
        ActionSheet.createBuilder(this, getFragmentManager())
                .setCancelButtonTitle("取消")
                .setCancelableOnTouchOutside(true)
                .setOtherButtonTitles(showArray)
                .setListener(this).show();
    }

    /**
     * Nothing to do on dismiss: a cancelled sheet leaves the earlier type label and its code in
     * place.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean b) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int position) {
        // The same position indexes both arrays, so Apply_type_str and Apply_type_arr must line up
        // one to one; for example, the third label is always paired with the third code.
        mText_apply_type.setText(ListMessage.Apply_type_str[position]);
        apply_class = ListMessage.Apply_type_arr[position];
        // these apply types take no delay days
        if (apply_class == 10
                || apply_class == 11
                || apply_class == 20
                || apply_class == 30) {
            mLl_apply_day.setVisibility(View.GONE);
        } else {
            mLl_apply_day.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the previously chosen customer in place.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The last character of both extras is dropped, so a five-character id keeps its first
            // four; each extra must be present and at least one character long for substring to
            // succeed.
            mText_apply_name.setText(data.getStringExtra("name").substring(0, data.getStringExtra("name").length() - 1));
            apply_cstid = data.getStringExtra("id").substring(0, data.getStringExtra("id").length() - 1);
        }
    }
}

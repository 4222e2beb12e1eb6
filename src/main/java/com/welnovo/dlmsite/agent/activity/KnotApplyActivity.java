/*
 * Shows one agent's commission figures from a bean passed in the starting intent, and submits a
 * settlement request for an amount and note the user types. findView fills the labels from the
 * bean. The submit button calls agtpayapply, which rejects a blank amount, URL-encodes the inputs,
 * shows a progress dialog and sends the request. The dialog is closed in each callback branch, and
 * the screen closes only when the server answers with status 0.
 */
package com.welnovo.dlmsite.agent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_Agtpaylist;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.DialogUtil;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class KnotApplyActivity extends BaseActivity implements View.OnClickListener{
    //布局
    private TextView acbar_title;
    private ImageButton img_btn;

    /**
     * Passed in as the Serializable extra named bean. findView reads it before anything else, and
     * the request uses its agent_id.
     */
    private Bean_Agtpaylist.ItemsBean bean;

    private TextView mText_name;
    private TextView mText_shoudle;
    private TextView mText_already;
    private TextView mText_can;
    private EditText mEd_num;
    private EditText mEd_note;
    private Button mBtn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knot_apply);
    }
    @Override
    public void findView() {
        // getExtras returns null when the intent carries no extras, so the screen needs this extra
        // to open.
        bean = (Bean_Agtpaylist.ItemsBean)getIntent().getExtras().getSerializable("bean");
        img_btn= (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title= (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("结佣申请");
        mText_name = (TextView) findViewById(R.id.agent_knot_name);
        mText_name.setText(bean.agent_name);
        mText_shoudle = (TextView) findViewById(R.id.agent_knot_shoudle);
        // The parentheses add the two amounts before the empty-string prefix joins them. With
        // numeric fields of 300 already settled and 200 usable, the label reads 500, not 300200.
        mText_shoudle.setText("" + (bean.at_sumcash + bean.at_usable));//应结金额
        mText_already = (TextView) findViewById(R.id.agent_knot_already);
        mText_already.setText(String.valueOf(bean.at_sumcash));//已结金额
        mText_can = (TextView) findViewById(R.id.agent_knot_can);
        mText_can.setText(String.valueOf(bean.at_usable));//待结算的金额
        mEd_num = (EditText) findViewById(R.id.agent_knot_num_ev);
        // The hint shows at_usable, the same figure as the to-settle label.
        mEd_num.setHint("最多可结算佣金" + bean.at_usable);//待结算的金额
        mBtn_submit = (Button) findViewById(R.id.agent_knot_apply_btn);
        mBtn_submit.setOnClickListener(this);
        mEd_note = (EditText) findViewById(R.id.note_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.agent_knot_apply_btn:
                agtpayapply();
                break;
            default:
                break;
        }
    }

    private void agtpayapply() {
        String num = mEd_num.getText().toString();

        // Blank or whitespace-only input shows a prompt and sends nothing. No dialog has been
        // opened yet, so nothing needs closing.
        if (num.isEmpty() || num.trim().length() == 0) {
            ToastUtil.show(this,"请输入结算金额");
            return;
        }

        String note = mEd_note.getText().toString();
        try {
            // Encoding keeps spaces, Chinese text and characters such as & or = from breaking the
            // query string. The amount is trimmed first; the note keeps its spaces.
            num = URLEncoder.encode(num.trim(), "UTF-8");
            note = URLEncoder.encode(note, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available; the values are sent as typed otherwise
        }

        // The dialog opened here is closed in both success branches and in onFailure.
        DialogUtil.createDialog(this,"正在申请...");
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net>(
                "http://server.example:777/agtgw/agtpayapply?apply_agentid=" + bean.agent_id
                        + "&apply_money=" + num + "&apply_note=" + note) {}
                .setHttpListener(new HttpListener<Bean_net>() {
            @Override
            public void onSuccess(Bean_net bean_net,
                                  Response<Bean_net> response) {
                // On status 0 the server's message is shown and the screen closes. Any other
                // status closes the dialog, shows the message and keeps the inputs for another
                // try.
                if (bean_net.status == 0) {
                    ToastUtil.show(mActivity,bean_net.msg);
                    DialogUtil.cancel();
                    finish();
                } else {
                    DialogUtil.cancel();
                    ToastUtil.show(mActivity,bean_net.msg);
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net> response) {
                // A request failure shows a fixed message and leaves the inputs in place for a
                // retry.
                DialogUtil.cancel();
                ToastUtil.show(mActivity,"申请失败");
            }
        }));
    }
}

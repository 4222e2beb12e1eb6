/*
 * Edits a customer's project agreement level and its note, then saves them in one GET request.
 * findView reads the current level and note from the launching Intent and checks the matching
 * radio button. It then attaches a listener that keeps order_type in step with the selection.
 * onClick closes the screen or calls dataUpdate, which encodes the note and sends the id, note and
 * level asynchronously, finishing on success.
 */
package com.welnovo.dlmsite.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_FStatus;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.DialogUtil;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 说明 ：项目认同
 */
public class AddCstsvy3Activity extends BaseActivity implements View.OnClickListener{

    private ImageButton img_btn;
    private TextView acbar_title;
    private long cst_id = 0;//客户id

    /**
     * Only seeds order_type and the initial radio selection.
     */
    private int svy_agree = 0;//从前一页面获取的值
    private String svy_agreenote = "";//获取备注

    private TextView note_edit_cstsvy3;
    private Button add_cstsvy3;
    private RadioGroup group;
    private RadioButton radio_0;
    private RadioButton radio_1;
    private RadioButton radio_2;
    private RadioButton radio_3;
    /**
     * This is the level actually sent. It starts at the level passed in and changes through the
     * radio group listener.
     */
    private String order_type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcstsvy3);
    }

    @Override
    public void findView() {
        //获取cstid
        cst_id = getIntent().getLongExtra("cst_id", 0);
        svy_agree = getIntent().getIntExtra("svy_agree", 0);
        // Because order_type is seeded here, saving without touching the radios resends the level
        // passed in; a value outside 0..3 checks no button but is still sent unless one is picked.
        order_type = String.valueOf(svy_agree);
        svy_agreenote = getIntent().getStringExtra("svy_agreenote");

        img_btn = (ImageButton)findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView)findViewById(R.id.acbar_title);
        acbar_title.setText("项目认同");

        note_edit_cstsvy3 = (TextView)findViewById(R.id.note_edit_cstsvy3);
        add_cstsvy3 = (Button)findViewById(R.id.add_cstsvy3);
        add_cstsvy3.setOnClickListener(this);
        //备注显示
        note_edit_cstsvy3.setText(svy_agreenote);
        group = (RadioGroup)findViewById(R.id.radio_group);
        radio_0 = (RadioButton)findViewById(R.id.radio_0);
        radio_1 = (RadioButton)findViewById(R.id.radio_1);
        radio_2 = (RadioButton)findViewById(R.id.radio_2);
        radio_3 = (RadioButton)findViewById(R.id.radio_3);

        //选中判定
        switch (svy_agree){
            case 0:
                radio_0.setChecked(true);
                break;
            case 1:
                radio_1.setChecked(true);
                break;
            case 2:
                radio_2.setChecked(true);
                break;
            case 3:
                radio_3.setChecked(true);
                break;
        }


        //选中项对应认同程度
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the four buttons, such as -1 when the group is cleared, leaves
                // order_type unchanged.
                int radioButtonId = group.getCheckedRadioButtonId();
                switch (radioButtonId) {
                    case R.id.radio_0:
                        order_type = "0";
                        break;
                    case R.id.radio_1:
                        order_type = "1";
                        break;
                    case R.id.radio_2:
                        order_type = "2";
                        break;
                    case R.id.radio_3:
                        order_type = "3";
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.add_cstsvy3:
                dataUpdate();
                break;
        }
    }

    //调用项目认同更新
    public void dataUpdate(){

        // No field is validated here: an empty note is sent as an empty parameter, and the level
        // always comes from order_type.
        String note = note_edit_cstsvy3.getText().toString();
        //备注作为查询参数需编码
        String encodedNote;
        // Every Java platform supports UTF-8, so this fallback to the raw note is not expected to
        // run.
        try {
            encodedNote = URLEncoder.encode(note, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedNote = note;
        }
        DialogUtil.showSubmitDialog(mActivity, "正在保存...");
        // Uses the same cstsvy2 path as the intent form, but sends svy_agreenote and svy_agree
        // instead of the intent and key-person parameters.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_FStatus>>("http://api.example:777/cstgw/cstsvy2?id=" + cst_id +
                "&svy_agreenote=" + encodedNote +
                "&svy_agree=" + order_type) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_FStatus>>() {
            @Override
            public void onSuccess(Bean_net<Bean_FStatus> bean_fStatus, Response<Bean_net<Bean_FStatus>> response) {
                // Logs the response details first; success is judged by the transport alone,
                // without inspecting the returned status bean.
                response.printInfo();
                DialogUtil.cancel();
                ToastUtil.show(mActivity, "上传成功");
                AddCstsvy3Activity.this.finish();
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_FStatus>> response) {
                // The dialog is dismissed and the screen stays open, so the user can retry with
                // the same selection.
                super.onFailure(e, response);
                DialogUtil.cancel();
                ToastUtil.show(mActivity, "上传失败");
            }
        }));
    }
}

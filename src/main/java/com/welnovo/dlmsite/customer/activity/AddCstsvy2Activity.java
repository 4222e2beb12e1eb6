/*
 * Edits a customer's purchase intent and key-person selection and saves both in one GET request.
 * findView reads the current values from the launching Intent, checks four checkboxes from a bit
 * mask, and fills the note and intent fields. onClick either opens an action sheet to pick the
 * intent or calls dataUpdate. dataUpdate validates the form, rebuilds the mask, maps the intent
 * label to its number through map_intent, and sends the request asynchronously, closing the screen
 * on success.
 */
package com.welnovo.dlmsite.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.app.ListMessage;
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
import java.util.HashMap;
import java.util.Map;

/**
 * 说明 ：目的及关键人添加
 */
public class AddCstsvy2Activity extends BaseActivity implements View.OnClickListener{

    private ImageButton img_btn;
    private TextView acbar_title;
    /**
     * Maps each intent label to the number sent to the server; it is replaced in findView, so
     * dataUpdate depends on findView having run.
     */
    private Map<String, Integer> map_intent = new HashMap<>();
    private long cst_id = 0;//客户id

    private CheckBox check_cstsvy2_woman;
    private CheckBox check_cstsvy2_man;
    private CheckBox check_cstsvy2_oldman;
    private CheckBox check_cstsvy2_young;
    private EditText note_edit_keyman;
    private TextView tv_cstsvy2_aim;
    private Button add_cstsvy2;

    /**
     * Bit mask of key persons: 1 is check_cstsvy2_man, 2 check_cstsvy2_woman, 4
     * check_cstsvy2_oldman, 8 check_cstsvy2_young; for example 5 = 1|4 checks man and oldman.
     */
    private int keyman = 0;
    private String intent = "";
    private String note = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcstsvy2);
    }

    @Override
    public void findView() {
        //获取cstid
        cst_id = getIntent().getLongExtra("cst_id", 0);
        keyman = getIntent().getIntExtra("keyman",0);
        note = getIntent().getStringExtra("note");
        intent = getIntent().getStringExtra("intent");

        // Built from the same label array the action sheet lists, so the text later read from
        // tv_cstsvy2_aim serves as the lookup key.
        map_intent = ListMessage.getMap_keystr(ListMessage.cstaim_type_str, ListMessage.cstaim_type_arr);

        img_btn = (ImageButton)findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView)findViewById(R.id.acbar_title);
        acbar_title.setText("新增目的及关键人");

        tv_cstsvy2_aim = (TextView)findViewById(R.id.tv_cstsvy2_aim);
        add_cstsvy2 = (Button)findViewById(R.id.add_cstsvy2);
        add_cstsvy2.setOnClickListener(this);
        tv_cstsvy2_aim.setOnClickListener(this);

        note_edit_keyman = (EditText)findViewById(R.id.note_edit_keyman);
        check_cstsvy2_woman = (CheckBox)findViewById(R.id.check_cstsvy2_woman);
        check_cstsvy2_man = (CheckBox)findViewById(R.id.check_cstsvy2_man);
        check_cstsvy2_oldman = (CheckBox)findViewById(R.id.check_cstsvy2_oldman);
        check_cstsvy2_young = (CheckBox)findViewById(R.id.check_cstsvy2_young);
        //选中判断
        if ((keyman&1)==1) {
            check_cstsvy2_man.setChecked(true);
        }
        if((keyman&2)==2){
            check_cstsvy2_woman.setChecked(true);
        }
        if ((keyman&4)==4){
            check_cstsvy2_oldman.setChecked(true);
        }
        if ((keyman&8)==8){
            check_cstsvy2_young.setChecked(true);
        }
        note_edit_keyman.setText(note);
        tv_cstsvy2_aim.setText(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.tv_cstsvy2_aim:
                Approval_Pop();
                break;
            case R.id.add_cstsvy2:
                dataUpdate();
                break;
        }
    }

    //目的类型选择
    private void Approval_Pop() {
        ActionSheet.createBuilder(this, getFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(ListMessage.cstaim_type_str)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // index is the position in cstaim_type_str, so the shown text is one of
                        // the map's labels; cancelling leaves the previous text in place.
                        tv_cstsvy2_aim.setText(ListMessage.cstaim_type_str[index]);
                    }
                }).show();
    }

    //新增目的及关键人http
    public void dataUpdate(){
        // These locals shadow the fields, which only carry the initial values into the form.
        String note = note_edit_keyman.getText().toString();
        String intent = tv_cstsvy2_aim.getText().toString();
        // A purchase intent is required; with empty text no request is sent.
        if (intent.length() == 0) {
            ToastUtil.show(mActivity, "请选择购房目的");
            return;
        }
        int tag_man = 0;
        int tag_woman = 0;
        int tag_old = 0;
        int tag_young = 0;
        if (check_cstsvy2_woman.isChecked()) {
            tag_woman = 2;
        }
        if (check_cstsvy2_man.isChecked()){
            tag_man = 1;
        }
        if (check_cstsvy2_young.isChecked()){
            tag_young = 8;
        }
        if (check_cstsvy2_oldman.isChecked()){
            tag_old = 4;
        }
        // The mask is rebuilt from the checkboxes regardless of the initial keyman; for example,
        // man and young checked gives 1|8 = 9. A mask of 0 stops the save.
        int svy_keyman = tag_man|tag_old|tag_woman|tag_young;
        if (svy_keyman == 0) {
            ToastUtil.show(mActivity, "请选择关键人");
            return;
        }
        //备注作为查询参数需编码
        String encodedNote;
        // Every Java platform supports UTF-8, so the catch branch is not expected to run; if it
        // did, the note would be sent unencoded.
        try {
            encodedNote = URLEncoder.encode(note, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedNote = note;
        }
        // Both callbacks dismiss this dialog, so it stays up only while the request is pending.
        DialogUtil.showSubmitDialog(mActivity, "正在保存...");
        // Every value travels as a query parameter: the customer id, the encoded note, the intent
        // number looked up by label, and the mask.
        DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_FStatus>>("http://api.example:777/cstgw/cstsvy2?id=" + cst_id
                + "&svy_keynote=" + encodedNote +
                "&svy_intent=" + String.valueOf(map_intent.get(intent)) +
                "&svy_keyman=" + svy_keyman) {
        }.setHttpListener(new HttpListener<Bean_net<Bean_FStatus>>() {
            @Override
            public void onSuccess(Bean_net<Bean_FStatus> bean_fStatus, Response<Bean_net<Bean_FStatus>> response) {
                // Success is judged by the transport alone; the returned Bean_FStatus is not
                // inspected before the toast and finish.
                DialogUtil.cancel();
                ToastUtil.show(mActivity, "上传成功");
                AddCstsvy2Activity.this.finish();

            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_FStatus>> response) {
                // On failure the screen stays open with its inputs, so the user can submit again.
                super.onFailure(e, response);
                DialogUtil.cancel();
                ToastUtil.show(mActivity, "上传失败");
            }
        }));
    }
}

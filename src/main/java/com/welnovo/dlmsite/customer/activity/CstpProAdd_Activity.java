/*
 * Form for adding a problem note to a customer, or for editing one when the caller passes
 * isfromcstpro. findView reads the customer id and, in edit mode, prefills the title, the focus
 * checkbox and the note from the intent extras. The save button runs dataUpdate, which checks the
 * note, sends it with two 0/1 flags as query parameters, and on status 0 returns result code 1 to
 * the caller and finishes.
 */
package com.welnovo.dlmsite.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class CstpProAdd_Activity extends BaseActivity implements View.OnClickListener{
    private ImageButton img_btn;
    private TextView acbar_title;
    private EditText note_problme;
    private CheckBox isprocsthard;
    private CheckBox isupd;
    private Button add_cstpro;
    /**
     * Read from the intent in findView. cst_id defaults to 0, and pbm_note is null when that extra
     * is absent.
     */
    private long cst_id;
    private boolean isfromcstpro = false;
    private boolean pbm_isfocus = false;
    private String pbm_note;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procstadd);
    }

    @Override
    public void findView() {
        cst_id = getIntent().getLongExtra("cst_id",0);
        isfromcstpro = getIntent().getBooleanExtra("isfromcstpro",false);
        pbm_isfocus = getIntent().getBooleanExtra("pbm_isfocus",false);
        pbm_note = getIntent().getStringExtra("pbm_note");
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);

        acbar_title = (TextView)findViewById(R.id.acbar_title);
        acbar_title.setText("问题客户添加");

        note_problme = (EditText) findViewById(R.id.note_problme);

        isprocsthard = (CheckBox) findViewById(R.id.isprocsthard);
        isupd = (CheckBox) findViewById(R.id.isupd);

        add_cstpro = (Button) findViewById(R.id.add_cstpro);
        add_cstpro.setOnClickListener(this);

        // Edit mode prefills only the focus checkbox and the note; isupd keeps whatever state the
        // layout gives it.
        if (isfromcstpro){
            acbar_title.setText("问题修改");
            isprocsthard.setChecked(pbm_isfocus);
            note_problme.setText(pbm_note);
        }
    }

    public void dataUpdate(){
        String note = note_problme.getText().toString();
        // An empty note stops here with a toast and sends nothing; text made only of spaces still
        // passes.
        if (note.length()==0){
            ToastUtil.show(mActivity,"请填写问题说明");
        }else {
            int pro;
            // Checked sends 1 and unchecked sends 0, for both flags.
            if (!isprocsthard.isChecked()){
                pro = 0;
            }else {
                pro = 1;
            }
            int up;
            if (!isupd.isChecked()){
                up = 0;
            }else{
                up = 1;
            }
            // 问题说明作为查询参数，需要编码
            String encodedNote;
            try {
                // URLEncoder turns spaces into + and reserved characters into %XX escapes, e.g. "a
                // b&c" becomes "a+b%26c", so the note cannot split the query string.
                encodedNote = URLEncoder.encode(note, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedNote = note;
            }
            // The dialog is cancelled in both callbacks, so it closes whether the request
            // succeeds, returns an error status or fails.
            DialogUtil.showSubmitDialog(mActivity,"正在保存...");
            DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_net<Bean_FStatus>>( "http://api.example:777/cstgw/cstpbmadd?cstid="+cst_id
                    +"&pbm_note="+ encodedNote + "&pbm_isfocus="+pro+"&pbm_isreport="+ up) {
            }.setHttpListener( new HttpListener<Bean_net<Bean_FStatus>>() {
                @Override
                public void onSuccess(Bean_net<Bean_FStatus> bean_fStatus, Response<Bean_net<Bean_FStatus>> response) {
                    response.printInfo();
                    DialogUtil.cancel();
                    // A non-zero status keeps the screen open so the user can try again.
                    if (bean_fStatus.status != 0) {
                        ToastUtil.show(mActivity,"上传失败");
                        return;
                    }
                    ToastUtil.show(mActivity,"上传成功");
                    Intent intent = new Intent();
                    // Result code 1 tells the caller the save went through; the intent carries no
                    // extras.
                    setResult(1,intent);
                    finish();
                }

                @Override
                public void onFailure(HttpException e, Response<Bean_net<Bean_FStatus>> response) {
                    super.onFailure(e, response);
                    DialogUtil.cancel();
                    ToastUtil.show(mActivity,"上传失败");
                }
            } ));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.add_cstpro:
                dataUpdate();
                break;
        }
    }
}

/*
 * Creates a visit record for a customer. The import button opens CustomerContactActivity for a
 * result, which fills in the customer id, name and visit count. Save then checks that a customer
 * was imported and that a note was entered, sends both as query parameters, shows the server's
 * message and closes on success.
 */
package com.welnovo.dlmsite.customer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

//新增marketing的来访

public class AddVisitingActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton img_btn;
    private TextView acbar_title, title_img;
    private Button mBtn_import;
    private TextView mText_num;
    private EditText mEd_note;
    /**
     * Visit count shown after import; it is only displayed and never sent.
     */
    private int cst_visitnum = 0;
    /**
     * Stays 0 until an import returns an id, and cstvisitAdd refuses to save while it is 0.
     */
    private long cst_id = 0L;
    private TextView mEd_name;
    private String name = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens over the note field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_visiting);

    }

    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        title_img = (TextView) findViewById(R.id.acbar_right);
        acbar_title.setText("新增来访");
        title_img.setText("保存");
        title_img.setOnClickListener(this);
        mText_num = (TextView) findViewById(R.id.visiting_num_text);
        mEd_note = (EditText) findViewById(R.id.note_edit);
        mBtn_import = (Button) findViewById(R.id.agent_import);
        mBtn_import.setVisibility(View.VISIBLE);
        mBtn_import.setOnClickListener(this);
        mBtn_import.setText("客户导入");
        mEd_name = (TextView) findViewById(R.id.name_ed);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.acbar_right:
                cstvisitAdd();
                break;
            case R.id.agent_import:
                Intent intent =new Intent(this,CustomerContactActivity.class);
                // Request code 0 is the one onActivityResult checks for the import result.
                startActivityForResult(intent,0);
                break;
        }
    }

    private void cstvisitAdd() {
        // The customer check runs before the note check, so a missing customer is reported first.
        if(cst_id == 0L){
            ToastUtil.show(this,"请先导入客户...");
        }else if(mEd_note.getText().toString().isEmpty()){
            ToastUtil.show(this,"请添加备注...");
        }else {
            // the note is free text, so it is encoded before going into the query string
            String url = "http://api.example:777/cstgw/cstvisitadd?cstid="+cst_id+"&visit_note="+Uri.encode(mEd_note.getText().toString());
            JsonAbsRequest request = new JsonAbsRequest<Bean_net>(url) {
            };
            request.setHttpListener(new HttpListener<Bean_net>() {
                @Override
                public void onSuccess(Bean_net bean_net, Response<Bean_net> response) {
                    // Shows the msg field from the server reply and then closes the screen.
                    ToastUtil.show(mActivity, bean_net.msg );
                    finish();
                }
            });
            // No failure callback is set here, so on an error the screen stays open with the
            // entered note.
            DlmSiteApp.g_liteHttp.executeAsync(request);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SUCCESS == -1
        if(requestCode == 0 && resultCode == RESULT_OK){
            cst_visitnum = data.getIntExtra("cst_visitnum", 0);
            mText_num.setText(String.valueOf(cst_visitnum));
            name = data.getStringExtra("name");
            mEd_name.setText(name);
            // If the result has no cst_id extra this falls back to 0, which keeps saving blocked.
            cst_id = data.getLongExtra("cst_id", 0);
        }
    }
}

/*
 * Lets the user create a new topic by picking one recipient and typing text, then posting both to
 * the topic endpoint. Tapping the recipient row or its label opens CompanyContactActivity for a
 * result with request code 0. onActivityResult stores the returned name and id, and saveData
 * refuses to send until an id and non-empty text exist. The POST runs asynchronously through the
 * shared DlmSiteApp.g_liteHttp client, and on success the screen reports result -1 to its caller
 * before closing.
 */
package com.welnovo.dlmsite.loan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_net;
import com.welnovo.dlmsite.mine.activity.CompanyContactActivity;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.LinkedList;

public class AddCommunActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton img_btn;
    private TextView acbar_title;
    //接收人
    private LinearLayout mLl_name;
    private TextView mText_name;
    private EditText mEd_content;
    private Button mBtn_save;
    /**
     * Both start empty so saveData blocks sending until a contact has been returned; id is what
     * gets sent, while name is only displayed.
     */
    private String name="";
    private String id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_commun);
    }

    @Override
    public void findView() {
        img_btn = (ImageButton) findViewById(R.id.acbar_Back);
        img_btn.setOnClickListener(this);
        acbar_title = (TextView) findViewById(R.id.acbar_title);
        acbar_title.setText("新增主题");
        mLl_name= (LinearLayout)findViewById(R.id.add_commun_name_ll);
        mLl_name.setOnClickListener(this);
        mText_name= (TextView)findViewById(R.id.add_commun_name_text);
        mText_name.setOnClickListener(this);
        mEd_content= (EditText)findViewById(R.id.note_edit);
        mBtn_save= (Button)findViewById(R.id.add_commun_btn);
        mBtn_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.add_commun_name_ll:
            case R.id.add_commun_name_text:
                //联系人
                Intent intentContact=new Intent(this, CompanyContactActivity.class);
                // The "from" extra is passed as false to the contact picker; its meaning is
                // decided there.
                intentContact.putExtra("from",false);
                // Request code 0 is the one onActivityResult checks, so the two must stay in step.
                startActivityForResult(intentContact,0);
                break;
            case R.id.add_commun_btn:
                saveData();
                break;
        }
    }

    private void saveData() {
        // The recipient is checked before the content, so with both missing only the recipient
        // prompt appears.
        if (id.isEmpty()||id.length()<=0){
            ToastUtil.show(this,"请选择接收人...");
            return;
        }else if (mEd_content.getText().toString().isEmpty()){
            ToastUtil.show(this,"请输入主题...");
            return;
        }else{

            //开始新增主题
            LinkedList<NameValuePair> pList = new LinkedList<>();
            // Fields are sent URL-encoded: talk_toid carries the chosen contact id and
            // talk_content the text exactly as typed, without trimming.
            pList.add(new NameValuePair("talk_toid", id));
            pList.add(new NameValuePair("talk_content", mEd_content.getText().toString()));

            //新建 body 解析传对象
            JsonRequest<Bean_net> jsonRequest = new JsonRequest<Bean_net>("http://app.example:777/userhmgw/topicnew", Bean_net.class);
            jsonRequest.setMethod(HttpMethods.Post)
                    .setHttpBody(new UrlEncodedFormBody(pList))
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The screen closes and result -1 is set only on success; on failure the screen stays
            // open with the typed topic so it can be sent again.
            DlmSiteApp.g_liteHttp.executeAsync(jsonRequest.setHttpListener(new HttpListener<Bean_net>() {
                @Override
                public void onSuccess(Bean_net bean, Response<Bean_net> response) {
                    // The server's msg is shown as-is, whatever status it carries.
                    ToastUtil.show(mActivity,bean.msg);
                    setResult(-1);
                    finish();
                }

                @Override
                public void onFailure(HttpException e, Response<Bean_net> response) {
                    ToastUtil.show(mActivity,"提交失败，请重试...");
                }
            }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // -1 equals Activity.RESULT_OK; a cancelled picker leaves the earlier name and id
        // untouched.
        if (requestCode == 0 && resultCode == -1){

            // Each extra loses its final character, so a returned value of length 5 keeps
            // characters 0 to 3; both extras must be present and at least one character long,
            // since substring(0, -1) would throw.
            name=data.getStringExtra("name").substring(0,data.getStringExtra("name").length() -1);
            id=data.getStringExtra("id").substring(0,data.getStringExtra("id").length() -1);
            mText_name.setText(name);
        }
    }
}

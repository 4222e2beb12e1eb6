/*
 * Adds a question and its handling details to a customer. findView reads cst_id and binds the two
 * inputs, and the save button calls dataUpdate. dataUpdate checks that both inputs are filled,
 * shows a progress dialog and sends them with the id as query parameters of an asynchronous
 * request. Both callbacks cancel the dialog; success closes the screen, and failure leaves it open
 * with a toast.
 */
package com.welnovo.dlmsite.customer.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class AddQuerisActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mImgbtn_back;
    private TextView mText_title;
    private Button add_svyqueryop;
    private EditText edit_title, edit_content;
    private long cst_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addquerop);
    }

    @Override
    public void findView() {
        // Defaults to 0 when the extra is absent; it is sent as the id parameter.
        cst_id = getIntent().getLongExtra("cst_id", 0);
        mImgbtn_back = (ImageButton) findViewById(R.id.acbar_Back);
        mImgbtn_back.setOnClickListener(this);
        mText_title = (TextView) findViewById(R.id.acbar_title);
        mText_title.setText("增加问题");
        add_svyqueryop = (Button) findViewById(R.id.add_svyqueryop);
        add_svyqueryop.setOnClickListener(this);
        edit_title = (EditText) findViewById(R.id.edit_title);
        edit_content = (EditText) findViewById(R.id.edit_content);
    }

    /**
     * Title is checked before content, so only the first missing one is reported.
     */
    public void dataUpdate(){
        String title = edit_title.getText().toString();
        String content = edit_content.getText().toString();
        if (title.length()==0){
            ToastUtil.show(mActivity,"请输入问题");
            return;
        }
        if (content.length()==0){
            ToastUtil.show(mActivity,"请输入处理详情");
            return;
        }
        // Shown before the request starts; both onSuccess and onFailure cancel it.
        DialogUtil.showSubmitDialog(mActivity, "正在保存...");
        // Uri.encode percent-encodes both texts so spaces, non-ASCII characters, & and = in user
        // input stay inside their own parameter. The empty braces create an anonymous subclass
        // whose generic superclass records Bean_net<Bean_FStatus>.
        JsonAbsRequest<Bean_net<Bean_FStatus>> jsonAbsRequest = new JsonAbsRequest<Bean_net<Bean_FStatus>>("http://server.example:777/cstgw/svyqueryop?id=" + cst_id + "&query_intro="+Uri.encode(title)+"&query_result="+Uri.encode(content)) {
        };
        DlmSiteApp.g_liteHttp.executeAsync(jsonAbsRequest.setHttpListener(new HttpListener<Bean_net<Bean_FStatus>>() {
            @Override
            public void onSuccess(Bean_net<Bean_FStatus> bean_fStatus, Response<Bean_net<Bean_FStatus>> response) {
                DialogUtil.cancel();
                ToastUtil.show(mActivity,"上传成功");
                finish();
            }

            @Override
            public void onFailure(HttpException e, Response<Bean_net<Bean_FStatus>> response) {
                // Runs the listener's default failure handling before dismissing the dialog.
                super.onFailure(e, response);
                DialogUtil.cancel();
                ToastUtil.show(mActivity, "上传失败");
            }
        }));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acbar_Back:
                finish();
                break;
            case R.id.add_svyqueryop:
                dataUpdate();
                break;
            default:
                break;
        }
    }
}

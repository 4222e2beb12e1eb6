/*
 * Lets the user set a new password after phone verification, using the phone number and verify
 * code passed in the starting intent. A confirm click runs the field checks first, then sends one
 * asynchronous request with the password hashed. On a status 0 reply it closes the screen, and it
 * shows the server's message in every case.
 */
package com.welnovo.dlmsite.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_FStatus;
import com.welnovo.dlmsite.utils.DialogUtil;
import com.welnovo.dlmsite.utils.StringUtils;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.welnovo.dlmsite.widget.ClearEditText;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;
import com.litesuits.http.utils.HexUtil;
import com.litesuits.http.utils.MD5Util;

public class ResetPasswordActivity extends BaseActivity {
    private Button btnConfirm;
    private ClearEditText editNewPassword;
    private ClearEditText editConfirmPassword;
    private ImageButton mImgButton_Login_Back;
    private TextView mText_Login_Title;
    private String mPhone;
    private String mVerifyCode;
    private String mNewPassword;
    private String mConfirmPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
    }

    /**
     * Binds the two password fields, the confirm button and the back button; confirm is the only
     * path to a request.
     */
    public void findView() {
        editNewPassword = (ClearEditText) findViewById(R.id.newpassworld);
        editConfirmPassword = (ClearEditText) findViewById(R.id.resumpassworld);
        btnConfirm = (Button) findViewById(R.id.reset_password_btnConfirm);
        mImgButton_Login_Back = (ImageButton) findViewById(R.id.acbar_Back);
        mText_Login_Title = (TextView) findViewById(R.id.acbar_title);
        mText_Login_Title.setText("重置密码");
        mImgButton_Login_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirm();
            }
        });
    }

    /**
     * Reads the intent extras and the trimmed field values into the members that confirm uses
     * later, then checks them in order and shows a toast for the first failure. For example, a
     * 5-character password fails on length even if it differs from the confirmation.
     */
    private boolean validateData() {
        boolean valid = false;
        mVerifyCode = getIntent().getStringExtra("verify_code");
        mPhone = getIntent().getStringExtra("phone");
        mNewPassword = editNewPassword.getText().toString().trim();
        mConfirmPassword = editConfirmPassword.getText().toString().trim();
        if (StringUtils.isBlank(mNewPassword)) {
            Toast.makeText(mActivity, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (mNewPassword.length()<6) {
            Toast.makeText(mActivity, "密码不能少于6位", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isBlank(mConfirmPassword)) {
            Toast.makeText(mActivity, "请输入确认密码", Toast.LENGTH_SHORT).show();
        }else if (StringUtils.haoemptychar(mNewPassword)) {
            Toast.makeText(mActivity, "密码中不可有空格", Toast.LENGTH_SHORT).show();
        }else if (!mNewPassword.equals(mConfirmPassword)) {
            Toast.makeText(mActivity, "确认密码不正确", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * The button is disabled and a dialog shown before the request, so repeated taps cannot send
     * duplicates while one is in flight.
     */
    private void confirm() {
        if (validateData()) {
            btnConfirm.setEnabled(false);
            DialogUtil.showSubmitDialog(this, "正在提交...");
            String strAddr = "http://server.example:777/appgw/resetpwd";//重置密码
            // chkcode is the phone and verify code joined with no separator (phone 555, code 1234
            // give 5551234); passwd is the hex MD5 of the confirmed password plus a fixed suffix,
            // and it equals the new password because validation compared them.
            String strurl = strAddr + "?chkcode=" + mPhone + mVerifyCode + "&" +
                    "passwd=" + HexUtil.encodeHexStr(MD5Util.md5(mConfirmPassword + "dlmbsite"));
             DlmSiteApp.g_liteHttp.executeAsync(new JsonAbsRequest<Bean_FStatus>(strurl){
            }.setHttpListener(new HttpListener<Bean_FStatus>() {
                @Override
                public void onSuccess(Bean_FStatus fstatus, Response<Bean_FStatus> response) {
                    DialogUtil.cancel();
                    // Only status 0 closes the screen; otherwise the user stays and can retry
                    // after reading the server message.
                    if (fstatus.status == 0) {
                        finish();//修改成功
                    }
                    ToastUtil.show(mActivity, fstatus.msg);
                }
                @Override
                public void onEnd(Response<Bean_FStatus> response) {
                    DialogUtil.cancel();
                    btnConfirm.setEnabled(true);
                }

            }));
        }
    }
}

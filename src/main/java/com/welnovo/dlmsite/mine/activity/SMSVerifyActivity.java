/*
 * Runs the forgot-password SMS step: the user enters a phone number, requests a code, then submits
 * the phone and code to the server. findView wires the buttons. The code button calls
 * getVerifyCode, which validates the phone and sends an async sms_send request; its reply can
 * start the 60-second TimeCount and sets isReg. The next button reads isReg and otherwise calls
 * checkVerifyCode, which opens ResetPasswordActivity on status 0. The validators fill mPhone and
 * mVerifyCode, the response callbacks read them later, and onDestroy cancels the timer.
 */
package com.welnovo.dlmsite.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.BaseActivity;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_FStatus;
import com.welnovo.dlmsite.utils.StringUtils;
import com.welnovo.dlmsite.utils.ToastUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonAbsRequest;
import com.litesuits.http.response.Response;

public class SMSVerifyActivity extends BaseActivity {
    private ImageButton mImgButton_Login_Back;
    private TextView mText_Login_Title;

    private TimeCount mTimeCount;

    private EditText editPhone;
    private EditText editVerifyCode;
    private Button btnGetVerifyCode;
    private Button btnNext;
    private String mPhone;
    private String mVerifyCode;
    /**
     * Starts true, so the next button checks the code even if no code was ever requested. A
     * sms_send reply with status 4 turns it false, and a later reply with any other status turns
     * it back to true.
     */
    private boolean isReg = true;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verify);

    }


    @Override
    public void findView() {

        mImgButton_Login_Back = (ImageButton) findViewById(R.id.acbar_Back);
        mText_Login_Title = (TextView) findViewById(R.id.acbar_title);
        mText_Login_Title.setText("忘记密码");
        editPhone = (EditText) findViewById(R.id.sms_verify_editPhone);
        editVerifyCode = (EditText) findViewById(R.id.sms_verify_editVerifyCode);
        btnGetVerifyCode = (Button) findViewById(R.id.sms_verify_btnGetVerifyCode);
        btnNext = (Button) findViewById(R.id.sms_verify_btnNext);
        btnNext.setText("下一步");
        // Counts down 60000 ms in 1000 ms steps, so the button label shows about 60 ticks before
        // onFinish re-enables it.
        mTimeCount = new TimeCount(60000, 1000);
        // 退出登录界面
        mImgButton_Login_Back.setOnClickListener(new View.OnClickListener() {

                                                     @Override
                                                     public void onClick(View v) {
                                                         finish();
                                                     }
                                                 }
        );
        btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerifyCode();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReg) {
                    checkVerifyCode();
                } else {
                    Toast.makeText(mActivity, "您还没有注册哦", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Locks the code button while it counts and restores it at the end. Because it touches the
     * activity's views, onDestroy cancels it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btnGetVerifyCode.setText("获取验证码");
            btnGetVerifyCode.setClickable(true);
            btnGetVerifyCode.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.primary));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btnGetVerifyCode.setClickable(false);
            // Integer division drops the fraction, e.g. 59400 ms left is shown as 59.
            btnGetVerifyCode.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            btnGetVerifyCode.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.gray));
        }
    }

    /**
     * Reads both fields into mPhone and mVerifyCode but checks only the phone, showing one toast
     * for the first failure. A true result from StringUtils.validatePhone is what this code
     * reports as a bad format.
     */
    private boolean validatePhone() {
        boolean valid = false;
        mPhone = editPhone.getText().toString().trim();
        mVerifyCode = editVerifyCode.getText().toString().trim();
        if (StringUtils.isBlank(mPhone)) {
            Toast.makeText(mActivity, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else {
            if (StringUtils.validatePhone(mPhone)) {
                Toast.makeText(mActivity, "你输入的手机号码格式不对", Toast.LENGTH_SHORT).show();
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Runs the same checks as validatePhone plus a non-blank code, in the order phone blank, code
     * blank, phone format, so only the first problem is toasted.
     */
    private boolean validateData() {
        boolean valid = false;
        mPhone = editPhone.getText().toString().trim();
        mVerifyCode = editVerifyCode.getText().toString().trim();
        if (StringUtils.isBlank(mPhone)) {
            Toast.makeText(mActivity, "请输入手机号码", Toast.LENGTH_SHORT).show();
        } else {
            if (StringUtils.isBlank(mVerifyCode)) {
                Toast.makeText(mActivity, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                if (StringUtils.validatePhone(mPhone)) {
                    Toast.makeText(mActivity, "你输入的手机号码格式不对", Toast.LENGTH_SHORT).show();
                } else {
                    valid = true;
                }
            }
        }

        return valid;
    }

    private void getVerifyCode() {
        if (validatePhone()) {

            // The phone is URL-encoded before it is put into the query string.
            JsonAbsRequest<Bean_FStatus> request = new JsonAbsRequest<Bean_FStatus>("http://app.example:777/appgw/sms_send?mobile=" + Uri.encode(mPhone) + "&type=4") {
            };
            request.setHttpListener(new HttpListener<Bean_FStatus>() {
                @Override
                public void onSuccess(Bean_FStatus fstatus, Response<Bean_FStatus> response) {
                    ToastUtil.show(mActivity, fstatus.msg);
                    if (fstatus.status == 0) {
                        mTimeCount.start();
                    }
                    // Status 4 makes the next button show the not-registered toast instead of
                    // checking the code.
                    isReg = fstatus.status != 4;
                }
            });
            DlmSiteApp.g_liteHttp.executeAsync(request);
        }
    }

    private void checkVerifyCode() {
        if (validateData()) {
            // chkcode carries the encoded phone and code appended with no separator, e.g. phone
            // "100" and code "42" give chkcode=10042.
            JsonAbsRequest<Bean_FStatus> request = new JsonAbsRequest<Bean_FStatus>("http://app.example:777/appgw/chkfind?chkcode=" + Uri.encode(mPhone) + Uri.encode(mVerifyCode)) {
            };
            request.setHttpListener(new HttpListener<Bean_FStatus>() {
                @Override
                public void onSuccess(Bean_FStatus fstatus, Response<Bean_FStatus> response) {
                    ToastUtil.show(mActivity, fstatus.msg);
                    // On status 0 the checked phone and code go to ResetPasswordActivity under the
                    // extras "verify_code" and "phone". This screen is then finished, so back does
                    // not return to it.
                    if (fstatus.status == 0) {
                        Intent intent = new Intent(mActivity, ResetPasswordActivity.class);
                        intent.putExtra("verify_code", mVerifyCode);
                        intent.putExtra("phone", mPhone);
                        startActivity(intent);
                        ToastUtil.show(mActivity, fstatus.msg);
                        finish();
                    }
                }
            });
            DlmSiteApp.g_liteHttp.executeAsync(request);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimeCount.cancel();
    }
}

/*
 * Drives the forgotten-password flow from the login screen's forget link to SMSVerifyActivity,
 * where a phone number asks for a code, and then to ResetPasswordActivity, where a new password is
 * set. The first test proves that the new password logs in. The second proves that a refused
 * unregistered number does not block a later request for a registered one. Both tests start from
 * verify(), which builds a new LoginNativeActivity each time.
 */
package com.welnovo.dlmsite.mine.activity;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.DlmSiteApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ResetPasswordTest extends AppTestBase {

    @Test
    public void smsCodeOpensResetWhoseNewPasswordLogsIn() {
        SMSVerifyActivity verify = verify();
        type(verify, R.id.sms_verify_editPhone, "13800000002");
        verify.findViewById(R.id.sms_verify_btnGetVerifyCode).performClick();
        // The button only sends the request and the code arrives later, so the test waits until
        // one exists for this number before typing it.
        waitFor("the code", () -> smsCode("13800000002") != null);

        type(verify, R.id.sms_verify_editVerifyCode, smsCode("13800000002"));
        verify.findViewById(R.id.sms_verify_btnNext).performClick();
        // The reset screen is looked up only after the verify screen starts finishing, which the
        // test takes as the sign that the code was accepted.
        waitFor("the code check", verify::isFinishing);
        ResetPasswordActivity reset = next(verify, ResetPasswordActivity.class);
        type(reset, R.id.newpassworld, "abc12345");
        type(reset, R.id.resumpassworld, "abc12345");
        reset.findViewById(R.id.reset_password_btnConfirm).performClick();
        waitFor("the reset", reset::isFinishing);

        // Logging in with the new password shows that the reset reached the server, and not only
        // that the screen closed.
        login("13800000002", "abc12345");
        assertTrue(DlmSiteApp.isLogin());
    }

    @Test
    public void aCodeForARegisteredNumberAfterAnUnregisteredOneLeadsOnToReset() {
        SMSVerifyActivity verify = verify();
        type(verify, R.id.sms_verify_editPhone, "13800000009");
        verify.findViewById(R.id.sms_verify_btnGetVerifyCode).performClick();
        // This number is expected to be refused with the "number not registered" toast, and the
        // test waits for that exact text.
        waitFor("the refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        type(verify, R.id.sms_verify_editPhone, "13800000002");
        verify.findViewById(R.id.sms_verify_btnGetVerifyCode).performClick();
        waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(verify, R.id.sms_verify_editVerifyCode, smsCode("13800000002"));
        // The toasts are cleared so that the wait below ends only on a toast raised by the Next
        // tap, not on the earlier "code sent" one.
        ShadowToast.reset();
        verify.findViewById(R.id.sms_verify_btnNext).performClick();
        waitFor("the code check", () -> ShadowToast.getLatestToast() != null);
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        next(verify, ResetPasswordActivity.class);
    }

    /** The code screen, from 忘记密码？ on the login screen. */
    private static SMSVerifyActivity verify() {
        // setup() runs the activity through create, start and resume, so its views exist and
        // clicks are handled.
        LoginNativeActivity login = Robolectric.buildActivity(LoginNativeActivity.class).setup().get();
        login.findViewById(R.id.text_login_forgetpassword).performClick();
        return next(login, SMSVerifyActivity.class);
    }
}

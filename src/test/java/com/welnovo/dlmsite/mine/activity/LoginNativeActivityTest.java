/*
 * Checks that LoginNativeActivity refuses a wrong password with the server's toast and that an
 * empty phone or password is stopped on the device with its own toast.
 */
package com.welnovo.dlmsite.mine.activity;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.app.DlmSiteApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginNativeActivityTest extends AppTestBase {

    @Test
    public void wrongPasswordIsRefusedByTheServer() {
        login("13800000001", "654321");

        assertFalse(DlmSiteApp.isLogin());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPhoneOrPasswordShowsItsToastAndSendsNothing() {
        login("", "123456");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Neither empty field may send a login request.
        assertFalse(server.log.toString().contains("/usergw/login"));
    }
}

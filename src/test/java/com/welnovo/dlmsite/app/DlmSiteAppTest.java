/*
 * Checks that starting the app with a token and device id already stored logs in with no user
 * action and loads the user and agent id. The preferences are written with commit(), which is
 * synchronous, before onCreate() runs. The login finishes asynchronously, so the test waits for
 * it.
 */
package com.welnovo.dlmsite.app;

import com.welnovo.dlmsite.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DlmSiteAppTest extends AppTestBase {

    @Test
    public void startWithStoredTokenLogsInByItself() {
        DlmSiteApp app = (DlmSiteApp) RuntimeEnvironment.getApplication();
        assertFalse(DlmSiteApp.isLogin());
        app.getSharedPreferences("com.welnovo.dlmsite", 0).edit()
                .putString("token", "token-zhangwei-0001").putString("agent_devid", "dev-zhangwei-0001").commit();

        app.onCreate();

        waitFor("token login", DlmSiteApp::isLogin);
        assertEquals(1, DlmSiteApp.g_agentid);
        assertEquals("张伟", DlmSiteApp.g_user.user_name);
    }
}

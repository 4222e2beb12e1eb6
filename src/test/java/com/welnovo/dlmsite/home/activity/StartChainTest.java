/*
 * Follows the app's start-up chain twice. On a first launch it goes from the splash screen through
 * the welcome pages, the ad screen and a login with phone and password to the five-tab main
 * screen; there the push account is registered, the start picture reaches disk, and two back
 * presses exit. On a later launch, stored preferences skip the welcome pages and a stored token
 * logs in without the login screen.
 */
package com.welnovo.dlmsite.home.activity;

import android.support.v4.view.ViewPager;
import android.widget.TabWidget;

import com.tencent.android.tpush.XGPushManager;
import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.mine.activity.LoginNativeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartChainTest extends AppTestBase {

    @Test
    public void launcherLeadsThroughWelcomeAndLoginToTheFiveTabs() {
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        WelcomeActivity welcome = next(splash, WelcomeActivity.class);
        ((ViewPager) welcome.findViewById(R.id.viewPager_welcome)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        welcome.findViewById(R.id.imageView1).performClick();

        Activity_Ad ad = next(welcome, Activity_Ad.class);
        // Moves the main looper two seconds ahead so the ad screen's timed step runs and starts
        // the login screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        LoginNativeActivity login = next(ad, LoginNativeActivity.class);
        type(login, R.id.regist_editPhone, "13800000001");
        type(login, R.id.regist_editPassword, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", DlmSiteApp::isLogin);

        Activity_Main main = next(login, Activity_Main.class);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals("首页 | SCRM | 经纪人 | 回款 | 我", texts(tabs));
        // Logging in must have registered the user's account with the push manager.
        assertTrue(XGPushManager.registeredAccounts.contains("dsite_1"));
        // The start picture is downloaded to the path held in DlmSiteApp, so the wait lasts until
        // that file is non-empty.
        waitFor("start picture", () -> new File(DlmSiteApp.disk_startpic).length() > 0);

        main.onBackPressed();
        // The first back press only warns with a toast; the second one finishes the main screen.
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void nextLaunchSkipsWelcomeAndLogsInWithTheStoredToken() {
        DlmSiteApp app = (DlmSiteApp) RuntimeEnvironment.getApplication();
        // The "visit" flag marks the welcome pages as already seen.
        app.getSharedPreferences("dlm_visit_log", 0).edit().putBoolean("visit", true).commit();
        app.getSharedPreferences("com.welnovo.dlmsite", 0).edit()
                .putString("token", "token-zhangwei-0001").putString("agent_devid", "dev-zhangwei-0001").commit();
        // Running onCreate again makes the application read the token and device id just stored.
        app.onCreate();

        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // The splash screen finishes once it has started the ad screen.
        waitFor("the ad screen", () -> splash.isFinishing());
        Activity_Ad ad = next(splash, Activity_Ad.class);
        waitFor("token login", DlmSiteApp::isLogin);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Activity_Main main = next(ad, Activity_Main.class);
        assertFalse(main.isFinishing());
    }
}

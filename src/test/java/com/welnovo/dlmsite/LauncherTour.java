/*
 * Drives the first-run path under Robolectric, one screen at a time. Each step gives next() the
 * activity it just reached and gets back the one that activity started, and show() prints that
 * screen's class name and visible text. The steps must run in this order, because each screen is
 * started only by the one before it. The waits give timed moves and server replies time to finish.
 * After login, the loop clicks every tab of the main screen and prints the tab label and its
 * container's text.
 */
package com.welnovo.dlmsite;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TabWidget;

import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.home.activity.Activity_Ad;
import com.welnovo.dlmsite.home.activity.Activity_Main;
import com.welnovo.dlmsite.home.activity.Activity_Splash;
import com.welnovo.dlmsite.home.activity.WelcomeActivity;
import com.welnovo.dlmsite.mine.activity.LoginNativeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: the README's start command runs it (mvn test -Dtest=LauncherTour). It starts the app
 * from its launcher, goes the way a new user goes to the five tabs, and prints each screen it reaches.
 */
public class LauncherTour extends AppTestBase {

    @Test
    public void tour() {
        Activity_Splash splash = show(Robolectric.buildActivity(Activity_Splash.class).setup().get());
        WelcomeActivity welcome = show(next(splash, WelcomeActivity.class));
        ((ViewPager) welcome.findViewById(R.id.viewPager_welcome)).setCurrentItem(2);
        // Lets the page change finish before the welcome button is looked up and clicked.
        settle(100);
        welcome.findViewById(R.id.imageView1).performClick();
        Activity_Ad ad = show(next(welcome, Activity_Ad.class));
        // Nothing is clicked on the ad screen, so it moves to login by itself; about 2.1 s must
        // pass before next() looks for the login screen.
        settle(2100);
        LoginNativeActivity login = show(next(ad, LoginNativeActivity.class));
        type(login, R.id.regist_editPhone, "13800000001");
        type(login, R.id.regist_editPassword, "123456");
        System.out.println("   (login as 13800000001 / 123456)");
        login.findViewById(R.id.btn_login).performClick();
        // The login reply comes after the click, so the main screen is looked up only once the app
        // reports that it is logged in.
        waitFor("login", DlmSiteApp::isLogin);
        Activity_Main main = next(login, Activity_Main.class);
        settle(1500);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getChildTabViewAt(i).performClick();
            settle(1500);
            System.out.println("== Activity_Main, tab " + texts(tabs.getChildTabViewAt(i)));
            System.out.println("   " + texts(main.findViewById(R.id.main_fragmentContainer)));
        }
    }

    private static <T extends Activity> T show(T activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.println("   " + texts(activity.getWindow().getDecorView()));
        return activity;
    }
}

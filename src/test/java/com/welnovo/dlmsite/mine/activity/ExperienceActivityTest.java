/*
 * Covers the trial sign-up reached from LoginNativeActivity: the form is filled, an SMS code is
 * requested and typed, and sending it starts Activity_Main with the trial user set on DlmSiteApp.
 * The second test first logs in from a stored token, resets the server so that session ends, and
 * then checks that after a trial login the contacts screen still loads its colleagues.
 */
package com.welnovo.dlmsite.mine.activity;

import android.widget.ListView;
import android.widget.TabWidget;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ExperienceActivityTest extends AppTestBase {

    /** Fills the trial form with its SMS code and sends it; returns once the app's token login has started Activity_Main. */
    private static ExperienceActivity trial() {
        LoginNativeActivity login = Robolectric.buildActivity(LoginNativeActivity.class).setup().get();
        login.findViewById(R.id.btn_experience).performClick();
        ExperienceActivity xp = next(login, ExperienceActivity.class);
        type(xp, R.id.company_name, "示例地产");
        type(xp, R.id.building_name, "示例花园");
        type(xp, R.id.log_name, "王芳");
        type(xp, R.id.position, "经理");
        type(xp, R.id.phone, "13900000009");
        xp.findViewById(R.id.code_btn).performClick();
        // The code button makes the server produce an SMS code; smsCode reads it for that phone
        // number once it exists.
        waitFor("the code", () -> smsCode("13900000009") != null);

        type(xp, R.id.code, smsCode("13900000009"));
        xp.findViewById(R.id.btn_login).performClick();
        // peek leaves the started intent in place, so the caller can still take Activity_Main with
        // next.
        waitFor("the trial login", () -> shadowOf(xp).peekNextStartedActivity() != null);
        return xp;
    }

    @Test
    public void trialFormWithItsSmsCodeOpensTheApp() {
        next(trial(), Activity_Main.class);
        assertEquals("王芳", DlmSiteApp.g_user.user_name);
    }

    @Test
    public void afterTheSessionEndsATrialLoginAlsoServesTheHostsThatKeepTheOldCookie() throws Exception {
        DlmSiteApp app = (DlmSiteApp) RuntimeEnvironment.getApplication();
        // A stored token and device id, followed by a fresh onCreate, make the app log in by token
        // before the trial.
        app.getSharedPreferences("com.welnovo.dlmsite", 0).edit()
                .putString("token", "token-zhangwei-0001").putString("agent_devid", "dev-zhangwei-0001").commit();
        app.onCreate();
        waitFor("token login", DlmSiteApp::isLogin);
        server.reset(); // the server restarts: the session that api.example's cookie names has ended

        Activity_Main main = next(trial(), Activity_Main.class);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
        main.findViewById(R.id.mine_contact_ll).performClick();
        ListView list = next(main, CompanyContactActivity.class).findViewById(R.id.list_contact);
        // Seven colleagues must load.
        waitFor("the colleagues from api.example", () -> list.getCount() == 7);
    }
}

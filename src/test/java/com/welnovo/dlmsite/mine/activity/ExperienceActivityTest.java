package com.welnovo.dlmsite.mine.activity;

import android.widget.TextView;

import com.welnovo.dlmsite.AppTestBase;
import com.welnovo.dlmsite.R;
import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.home.activity.Activity_Main;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ExperienceActivityTest extends AppTestBase {

    @Test
    public void trialFormWithItsSmsCodeOpensTheApp() {
        LoginNativeActivity login = Robolectric.buildActivity(LoginNativeActivity.class).setup().get();
        login.findViewById(R.id.btn_experience).performClick();
        ExperienceActivity xp = next(login, ExperienceActivity.class);
        ((TextView) xp.findViewById(R.id.company_name)).setText("示例地产");
        ((TextView) xp.findViewById(R.id.building_name)).setText("示例花园");
        ((TextView) xp.findViewById(R.id.log_name)).setText("王芳");
        ((TextView) xp.findViewById(R.id.position)).setText("经理");
        ((TextView) xp.findViewById(R.id.phone)).setText("13900000009");
        xp.findViewById(R.id.code_btn).performClick();
        waitFor("the code", () -> smsCode("13900000009") != null);

        ((TextView) xp.findViewById(R.id.code)).setText(smsCode("13900000009"));
        xp.findViewById(R.id.btn_login).performClick();
        waitFor("the trial login", DlmSiteApp::isLogin);

        next(xp, Activity_Main.class);
        assertEquals("王芳", DlmSiteApp.g_user.user_name);
    }
}

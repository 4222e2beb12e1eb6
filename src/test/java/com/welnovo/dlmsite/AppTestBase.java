package com.welnovo.dlmsite;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.welnovo.dlmsite.app.DlmSiteApp;
import com.welnovo.dlmsite.bean.Bean_User;
import com.welnovo.dlmsite.home.activity.Activity_Main;
import com.welnovo.dlmsite.mine.activity.LoginNativeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started in this JVM on a free port;
 * the JVM's proxy setting sends every http URL the app names to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    /** Starts the in-process server, unless the proxy already points at one (the README's start command). */
    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null && System.getProperty("http.proxyPort") == null) {
            server = StubServer.start(0, new File("stubs/server/data"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    /**
     * A fresh server store, and the app's static state as a new process has it: the login, and
     * FileProvider's roots, which it keeps from the first data folder it saw while each test has
     * its own.
     */
    @Before
    public void resetServer() throws IOException, ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        if (server != null) {
            server.reset();
            online();
        }
        DlmSiteApp.g_agentid = 0;
        DlmSiteApp.g_cookie = "";
        DlmSiteApp.g_user = new Bean_User();
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds:
     * HTTP answers arrive from worker threads.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
            last = now;
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets answers arrive for a while, running the main looper. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }

    /** Logs in through the app's own login screen; returns that screen. */
    protected static LoginNativeActivity login(String phone, String password) {
        LoginNativeActivity login = Robolectric.buildActivity(LoginNativeActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.regist_editPhone)).setText(phone);
        ((TextView) login.findViewById(R.id.regist_editPassword)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", () -> DlmSiteApp.isLogin() || ShadowToast.getLatestToast() != null);
        return login;
    }

    /** The seeded sales user. */
    protected static LoginNativeActivity login() {
        return login("13800000001", "123456");
    }

    /** The code the server stand-in logged instead of texting it. */
    protected static String smsCode(String phone) {
        String code = null;
        for (String line : server.log) {
            if (line.startsWith("sms to " + phone + ": ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Logs in as the seeded user and shows Activity_Main at a tab: 0 首页, 1 SCRM, 2 经纪人, 3 回款, 4 我. */
    protected static Activity_Main mainAt(int tab) {
        Activity_Main main = next(login(), Activity_Main.class);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(tab).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Until online(): every request fails to connect, as with no network. */
    protected static void offline() {
        System.setProperty("http.proxyPort", "1");
    }

    protected static void online() {
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Builds and shows the activity that `from` started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** All the texts a view tree shows, joined by " | ". */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(sb.length() > 0 ? " | " : "").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}

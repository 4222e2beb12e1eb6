package com.welnovo.dlmsite;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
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
        type(login, R.id.regist_editPhone, phone);
        type(login, R.id.regist_editPassword, password);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", () -> login.isFinishing() || ShadowToast.getLatestToast() != null);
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

    /** The phone's content under an authority (contacts, pictures): every query answers these rows. */
    protected static void provide(String authority, Object[]... rows) {
        Rows.rows = rows;
        Robolectric.setupContentProvider(Rows.class, authority);
    }

    public static class Rows extends ContentProvider {
        static Object[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : rows) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A list's rows, without the loading footer a RefreshLayout adds. */
    public static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    /** The texts one row of a list shows. */
    public static String row(ListView list, int i) {
        return texts(list.getAdapter().getView(i, null, list));
    }

    /** The first view in the tree that shows this text, or null. */
    public static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the first view in the tree that shows this text; false when there is none. */
    public static boolean click(View v, String label) {
        View found = find(v, label);
        return found != null && found.performClick();
    }

    /** Clicks what shows this text in the newest dialog: an ActionSheet button, a picker's 确定. */
    public static void choose(String label) {
        ShadowLooper.idleMainLooper();
        if (!click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label)) {
            fail("no \"" + label + "\" in the dialog");
        }
        ShadowLooper.idleMainLooper();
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

    /** Hands what the child set as its result back to the screen that started it. */
    protected static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** All the texts a view tree shows, joined by " | ". */
    public static String texts(View v) {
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
